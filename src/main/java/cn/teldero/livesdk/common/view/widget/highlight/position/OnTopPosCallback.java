package cn.teldero.livesdk.common.view.widget.highlight.position;

import android.graphics.RectF;

import cn.teldero.livesdk.common.view.widget.highlight.HighLight;

/**
 * 提示布局显示在目标视图上方：与目标右边对齐，底边在目标顶边之上 offset 处。
 */
public class OnTopPosCallback implements HighLight.OnPosCallback {

    protected float offset;

    public OnTopPosCallback() {
    }

    public OnTopPosCallback(float offset) {
        this.offset = offset;
    }

    @Override
    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        getPosition(rightMargin, bottomMargin, rectF, marginInfo);
    }

    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        marginInfo.rightMargin = rightMargin;
        marginInfo.bottomMargin = bottomMargin + rectF.height() + offset;
    }
}
