package cn.teldero.livesdk.studio.util.anim;

public interface IGiftAnimProvider {

    /**
     * @param mapping Animation mapping. For example, 'bellyband, rouge, feather...'.
     * @return If associate spec exist, then return {@link AnimSpec}, else return null.
     */
    AnimSpec obtainAnimSpec(String mapping);

    /**
     * Animation spec. It present some necessary information about it.
     */
    class AnimSpec {
        /**
         * Animation duration.
         */
        public final int duration;
        /**
         * Animation resources, assets is a acceptable one.
         */
        public final String[] res;

        AnimSpec(int duration, String[] res) {
            this.duration = duration;
            this.res = res;
        }
    }
}
