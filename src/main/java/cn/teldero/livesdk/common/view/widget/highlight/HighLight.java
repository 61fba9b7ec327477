package cn.teldero.livesdk.common.view.widget.highlight;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 高亮引导：在界面上盖一层蒙版，镂空显示目标视图，并在其旁边显示提示布局；点击蒙版关闭。
 */
public class HighLight {

    /** 提示布局相对屏幕右下角的边距 */
    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    /** 计算提示布局的位置 */
    public interface OnPosCallback {
        /**
         * @param rightMargin  目标视图右边到屏幕右边的距离
         * @param bottomMargin 目标视图底边到屏幕底边的距离
         * @param rectF        目标视图在屏幕上的区域
         * @param marginInfo   输出：提示布局的边距
         */
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    /** 镂空的形状，缺省为圆角矩形 */
    public interface LightShape {
        void shape(Canvas canvas, RectF rectF, Paint paint);
    }

    private static class ViewPosInfo {
        View target;
        int layoutId;
        OnPosCallback callback;
        LightShape shape;
        RectF rectF;
        MarginInfo marginInfo;
    }

    private final Context context;
    private final List<ViewPosInfo> viewRects = new ArrayList<>();
    private int maskColor = 0xCC000000;
    private HighLightView hightLightView;

    public HighLight(Context context) {
        this.context = context;
    }

    public HighLight addHighLight(View view, int decorLayoutId, OnPosCallback onPosCallback, LightShape lightShape) {
        if (view == null) {
            return this;
        }
        ViewPosInfo info = new ViewPosInfo();
        info.target = view;
        info.layoutId = decorLayoutId;
        info.callback = onPosCallback;
        info.shape = lightShape;
        viewRects.add(info);
        return this;
    }

    public HighLight maskColor(int color) {
        this.maskColor = color;
        return this;
    }

    public void show() {
        Activity activity = findActivity(context);
        if (activity == null || hightLightView != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        hightLightView = new HighLightView(context);
        for (ViewPosInfo info : viewRects) {
            int[] loc = new int[2];
            info.target.getLocationOnScreen(loc);
            info.rectF = new RectF(loc[0], loc[1], loc[0] + info.target.getWidth(), loc[1] + info.target.getHeight());
            info.marginInfo = new MarginInfo();
            if (info.callback != null) {
                info.callback.getPos(decor.getWidth() - info.rectF.right, decor.getHeight() - info.rectF.bottom,
                        info.rectF, info.marginInfo);
            }
            if (info.layoutId != 0) {
                View tips = LayoutInflater.from(context).inflate(info.layoutId, hightLightView, false);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = (int) info.marginInfo.leftMargin;
                lp.topMargin = (int) info.marginInfo.topMargin;
                lp.rightMargin = (int) info.marginInfo.rightMargin;
                lp.bottomMargin = (int) info.marginInfo.bottomMargin;
                lp.gravity = (info.marginInfo.rightMargin != 0 ? android.view.Gravity.RIGHT : android.view.Gravity.LEFT)
                        | (info.marginInfo.bottomMargin != 0 ? android.view.Gravity.BOTTOM : android.view.Gravity.TOP);
                hightLightView.addView(tips, lp);
            }
        }
        hightLightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
        decor.addView(hightLightView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void remove() {
        if (hightLightView != null && hightLightView.getParent() instanceof ViewGroup) {
            ((ViewGroup) hightLightView.getParent()).removeView(hightLightView);
        }
        hightLightView = null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** 蒙版：整屏蒙色，目标区域镂空 */
    private class HighLightView extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        HighLightView(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            canvas.drawColor(maskColor);
            paint.setColor(Color.TRANSPARENT);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            int[] self = new int[2];
            getLocationOnScreen(self);
            for (ViewPosInfo info : viewRects) {
                if (info.rectF == null) {
                    continue;
                }
                RectF r = new RectF(info.rectF);
                r.offset(-self[0], -self[1]);
                if (info.shape != null) {
                    info.shape.shape(canvas, r, paint);
                } else {
                    float radius = Math.min(r.width(), r.height()) / 2f;
                    canvas.drawRoundRect(r, radius, radius, paint);
                }
            }
            paint.setXfermode(null);
            super.dispatchDraw(canvas);
        }
    }
}
