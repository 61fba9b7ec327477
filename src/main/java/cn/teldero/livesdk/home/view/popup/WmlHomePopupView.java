/*
 * Full-size relative layout that turns a released back key into a callback while the layout is
 * shown. dispatchKeyEvent consumes the back key's ACTION_UP when the view is visible and calls the
 * listener set through setOnBackKeyListener. Every other key event, including the back key's
 * ACTION_DOWN, follows normal dispatch.
 */
package cn.teldero.livesdk.home.view.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class WmlHomePopupView extends RelativeLayout {
    private OnBackKeyListener backKeyListener;

    public WmlHomePopupView(Context context) {
        this(context, null);
    }

    public WmlHomePopupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WmlHomePopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Layout params are set to fill the parent in both directions as soon as the view is
        // constructed.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean intercept = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (isShown()) {
                    // The release counts as handled even without a listener, so while this view is
                    // shown it never reaches the parent's normal dispatch.
                    intercept = true;
                    if (backKeyListener != null) {
                        backKeyListener.onBackKey();
                    }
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
