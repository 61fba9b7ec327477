package cn.teldero.livesdk.studio;

/**
 * Exact common keys to provide global usage.
 *
 */

public interface IStudioConstant {

    /**
     * report reasons
     */
    interface Report {

        String ILLEGAL_BEHAVIOR = "非法行为";
        String VIOLENT_REACTION = "暴力反动";
        String PORNOGRAPHIC_VULGARITY = "色情低俗";
        String PRIVATE_SERVERS_PLUGINS = "私服外挂";
    }
}
