package cn.teldero.livesdk.home.view.widget.transform;

import android.view.View;

/**
 * 按条目离中心的距离缩放：居中的条目为最大比例，相距一个条目及以上为最小比例。
 */
public class ScaleTransformer implements DiscreteScrollItemTransformer {

    private float minScale = 0.8f;
    private float maxMinDiff = 0.2f;

    @Override
    public void transformItem(View view, float position) {
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(view.getHeight() / 2f);
        float closenessToCenter = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + maxMinDiff * closenessToCenter;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    public static class Builder {

        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public ScaleTransformer build() {
            transformer.maxMinDiff = 1f - transformer.minScale;
            return transformer;
        }
    }
}
