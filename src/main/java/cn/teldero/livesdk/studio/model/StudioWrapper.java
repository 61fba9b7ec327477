/*
 * Pairs a studio's details with mutable view state and danmaku preferences. The constructor
 * creates one State and one DanmakuPrefs, and the accessors return those same instances, so every
 * holder of the wrapper sees the same changes. State's fields are package-private, so code outside
 * this package can change them only through the setters and toggles.
 */
package cn.teldero.livesdk.studio.model;

import cn.teldero.livesdk.common.util.StringUtils;

public class StudioWrapper {
    private StudioDetails studioDetails;
    private State studioState;
    private DanmakuPrefs danmakuPrefs;

    public StudioWrapper(StudioDetails studio) {
        this.studioDetails = studio;
        this.studioState = new State();
        this.danmakuPrefs = new DanmakuPrefs();
    }

    public StudioDetails details() {
        return studioDetails;
    }

    public State state() {
        return studioState;
    }

    public DanmakuPrefs danmakuPrefs() {
        return danmakuPrefs;
    }

    public static final class State {
        boolean alertGift;
        boolean showDanmaku;
        boolean effectEnable;
        boolean gossipEnable;
        long gossipProhibit;
        float zoomedRatio;
        String curDefinition;
        String curPlayback;

        /**
         * The defaults turn on danmaku, gift alerts, effects and gossip; a ratio of 1 means not
         * zoomed, and the definition and playback start null.
         */
        State() {
            alertGift = true;
            showDanmaku = true;
            effectEnable = true;
            zoomedRatio = 1f;
            gossipEnable = true;
            gossipProhibit = 0;
        }

        public boolean isEffectEnable() {
            return effectEnable;
        }

        public boolean isAlertGift() {
            return alertGift;
        }

        public boolean isShowDanmaku() {
            return showDanmaku;
        }

        /**
         * Reports zoomed out only for ratios below 1, and setZoomedOut never stores a ratio above
         * 1.
         */
        public boolean isZoomedOut() {
            return zoomedRatio < 1f;
        }

        public String getCurDefinition() {
            return curDefinition;
        }

        public String getCurPlayback() {
            return curPlayback;
        }

        public float getZoomedRatio() {
            return zoomedRatio;
        }

        public boolean isGossipEnable() {
            return gossipEnable;
        }

        public long getGossipProhibit() {
            return gossipProhibit;
        }

        /**
         * Returns the new value after the flip, so a caller can act on it without reading the flag
         * again.
         */
        public boolean toggleEffects() {
            return (effectEnable = !effectEnable);
        }

        public void toggleGiftAlert() {
            alertGift = !alertGift;
        }

        public void toggleDanmakuDisplay() {
            showDanmaku = !showDanmaku;
        }

        public void setZoomedOut(float ratio) {
            // Clamps the ratio: 0.5 stays 0.5, 1.5 becomes 1, and 0 or -2 reset to 1, which means
            // not zoomed.
            zoomedRatio = ratio <= 0 ? 1f : Math.min(1, ratio);
        }

        public void setCurDefinition(String curDefinition) {
            this.curDefinition = curDefinition;
        }

        public void setCurPlayback(String curPlayback) {
            this.curPlayback = StringUtils.value(curPlayback);
        }

        public void enableGossip(boolean status, long duration) {
            gossipEnable = status;
            // Enabling clears the ban duration, while disabling stores it: enableGossip(false,
            // 600) keeps 600, but enableGossip(true, 600) stores 0.
            gossipProhibit = status ? 0 : duration;
        }
    }
}
