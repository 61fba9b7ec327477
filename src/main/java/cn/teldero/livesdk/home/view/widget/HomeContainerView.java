/*
 * Relative layout used as a container that catches taps and the back key. While shown, it consumes
 * a released back key and reports it to the listener. Key downs and all other keys go through
 * normal dispatch.
 */
package cn.teldero.livesdk.home.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import cn.teldero.livesdk.common.util.ViewUtils;

public class HomeContainerView extends RelativeLayout {

    private OnBackKeyListener backKeyListener;

    public HomeContainerView(Context context) {
        this(context, null);
    }

    public HomeContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registering an empty click listener makes the view clickable, so touches on it are
        // consumed here instead of reaching views behind it.
        setOnClickListener(ViewUtils.emptyClick());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean intercept = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (isShown()) {
                // Marked handled even when no listener is set, so a shown container always
                // swallows the back release.
                intercept = true;
                if (backKeyListener != null) {
                    backKeyListener.onBackKey();
                }
            }
        }

        if (!intercept) {
            intercept = super.dispatchKeyEvent(event);
        }

        return intercept;
    }

    public void setOnBackKeyListener(OnBackKeyListener backKeyListener) {
        this.backKeyListener = backKeyListener;
    }

    public interface OnBackKeyListener {
        void onBackKey();
    }
}
