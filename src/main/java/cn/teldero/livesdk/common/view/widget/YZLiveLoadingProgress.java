/*
 * Indeterminate loading spinner with static helpers that attach one instance to the screen's root
 * content view, found by walking up from an anchor view. An instance can be wrapped in a full-size
 * mask that absorbs taps. show finds the parent with findSuitableParent, builds the spinner, keeps
 * it in the weak sInstanceRef and runs attach through ViewUtils.runOnUiThread. dismiss reads the
 * same reference and runs performDismiss, which removes the spinner and its mask. The static
 * isShowProgress flag stops the one-argument show from stacking spinners, while the two-argument
 * show dismisses the current spinner first.
 */
package cn.teldero.livesdk.common.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.teldero.livesdk.common.util.ContextUtils;
import cn.teldero.livesdk.common.util.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * 【用于显示一个自定义的Progress Loading】
 */
public class YZLiveLoadingProgress extends ProgressBar {

    /**
     * Static and shared by every instance: both show methods set it and only dismiss clears it.
     */
    public static boolean isShowProgress = false;

    /**
     * Per-instance flag checked by attach to skip a call that is already adding this view.
     */
    public boolean isShowing = false;

    public YZLiveLoadingProgress(Context context) {
        this(context, null);
    }

    public YZLiveLoadingProgress(Context context, AttributeSet attrs) {
        // A platform progress bar style is passed as the default style attribute.
        this(context, attrs, android.R.style.Widget_DeviceDefault_Light_ProgressBar);
    }

    public YZLiveLoadingProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**********************
     * Static builders
     **********************/
    private static final Object sLock = new Object();
    private static final String PROGRESS_MASK_TAG = "mask";
    private static final String PROGRESS_WITH_MASK_TAG = "with_mask";
    /**
     * A weak reference, so this static field does not keep the view or its Context alive; it
     * tracks only the most recently shown instance.
     */
    private static WeakReference<YZLiveLoadingProgress> sInstanceRef;

    /**
     * 【以给定的ancher显示progress，如果能找到一个当前界面的root view，那么该progress会自动attach过去】
     * 【已有progress显示时不会重复显示】
     *
     * @param ancher 用于查找root view的anchor，为空时不显示
     */
    @Nullable
    @UiThread
    public static YZLiveLoadingProgress show(@Nullable View ancher) {
        YZLiveLoadingProgress progress = null;
        // Returns null while another spinner is flagged as shown, so callers must handle a null
        // result.
        if (!isShowProgress) {
            isShowProgress = true;
            progress = showWithAnchor(ancher, true);
        }
        return progress;
    }

    /**
     * 【以给定的ancher显示progress，如果能找到一个当前界面的root view，那么该progress会自动attach过去】
     * 【会先关闭当前的progress】
     *
     * @param ancher 用于查找root view的anchor，为空时不显示
     * @param mask 是否显示一个mask
     */
    @Nullable
    public static YZLiveLoadingProgress show(@Nullable View ancher, boolean mask) {
        YZLiveLoadingProgress progress = null;
        if (ancher != null) {
            // The earlier spinner is dismissed first; the flag is then set again because dismiss
            // has just cleared it.
            dismiss();
            isShowProgress = true;
            progress = showWithAnchor(ancher, mask);
        }
        return progress;
    }

    /**
     * 【关闭当前的progress】
     */
    public static void dismiss() {
        // Double-checked: the outer test skips locking when nothing is tracked, and the inner test
        // reads the reference again under sLock. Exceptions are swallowed.
        if (sInstanceRef != null && sInstanceRef.get() != null) {
            try {
                synchronized (sLock) {
                    if (sInstanceRef != null && sInstanceRef.get() != null) {
                        final YZLiveLoadingProgress _iny = sInstanceRef.get();
                        ViewUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                _iny.performDismiss();
                            }
                        });
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // Cleared even when no instance was tracked, so the next one-argument show can run.
        isShowProgress = false;
    }

    /**
     * 【根据指定anchor尝试找到一个当前界面的root view，将该progress attach到该root view】
     */
    private static YZLiveLoadingProgress showWithAnchor(View anchor, boolean showMask) {
        final ViewGroup parent = findSuitableParent(anchor);
        YZLiveLoadingProgress tempInstance = null;
        if (parent != null) {
            tempInstance = buildAttachProgress(anchor.getContext(), showMask);
            try {
                // The reference is stored before the attach runnable runs, so a dismiss called
                // right after show can still find the instance.
                sInstanceRef = new WeakReference<>(tempInstance);
                final YZLiveLoadingProgress _iny = tempInstance;
                ViewUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _iny.attach(parent);
                    }
                });
            } catch (Exception ignored) {
            }
        }
        return tempInstance;
    }

    private static YZLiveLoadingProgress buildAttachProgress(Context context, boolean showMask) {
        YZLiveLoadingProgress progress = new YZLiveLoadingProgress(context);
        // With a mask, the spinner is placed inside the mask frame and tagged, so attach can tell
        // that it must add the mask instead of the spinner.
        if (showMask){
            progress.initMask();
            progress.setTag(PROGRESS_WITH_MASK_TAG);
        }
        return progress;
    }

    /**
     * 【向上寻找android.R.id.content，找不到时使用最外层的FrameLayout】
     */
    private static ViewGroup findSuitableParent(View ancher) {
        View curView = ancher;
        ViewGroup parent = null;
        // Every FrameLayout met on the way up overwrites parent, and the walk stops early at
        // android.R.id.content. For example, anchor → LinearLayout → content → decor FrameLayout
        // ends at content; with no content id, the outermost FrameLayout wins. A null anchor or no
        // FrameLayout gives null.
        do {
            if (curView instanceof FrameLayout) {
                if (curView.getId() == android.R.id.content) {
                    parent = (ViewGroup) curView;
                    break;
                } else {
                    parent = (ViewGroup) curView;
                }
            }

            if (curView != null) {
                ViewParent v = curView.getParent();
                curView = v instanceof View ? (View) v : null;
            }
        } while (curView != null);
        return parent;
    }

    private void init(Context context) {
        // A ColorDrawable with colour 0 is fully transparent, so only the animated drawable shows.
        ViewUtils.setBackground(this, new ColorDrawable(0));
        setIndeterminate(true);
        setIndeterminateDrawable(
                ContextUtils.getDrawable(context, "wml_loading_animation"));
        int pwidth = ContextUtils
                .getDimens(context, "wml_common_loading_prompt_width");
        int pheight = ContextUtils
                .getDimens(context, "wml_common_loading_prompt_height");

        // Centred FrameLayout params fit both the mask frame and a FrameLayout root.
        setLayoutParams(new FrameLayout.LayoutParams(pwidth, pheight, Gravity.CENTER));
    }

    private void initMask() {
        FrameLayout mask = new FrameLayout(getContext());
        mask.setTag(PROGRESS_MASK_TAG);
        mask.setBackgroundColor(
                ContextUtils.getColor(getContext(), "wml_common_loading_prompt_mask"));
        mask.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        // This makes the mask the spinner's parent, which attach and performDismiss rely on to
        // find the mask.
        mask.addView(this);
        // An empty click listener consumes taps on the mask so they do not reach the views beneath
        // it.
        mask.setOnClickListener(ViewUtils.emptyClick());
    }

    /**
     * 【将自己attach到指定的root布局，带mask时attach的是mask本身】
     */
    private void attach(ViewGroup root) {
        if (!isShowing) {
            isShowing = true;
            View result = this;
            // The mask is added in place of the spinner only when the spinner carries the
            // with-mask tag and its parent carries the mask tag.
            if (PROGRESS_WITH_MASK_TAG.equals(getTag())
                    && getParent() != null) {
                View s = (View) result.getParent();
                if (PROGRESS_MASK_TAG.equals(s.getTag())) {
                    result = s;
                }
            }
            root.addView(result);
            isShowing = false;
        }
    }

    /**
     * 【执行dismiss操作】
     */
    private void performDismiss() {
        // If the parent returned from detaching the spinner is the mask, the mask is also detached
        // from the root.
        ViewGroup parent = ViewUtils.detachParent(this);
        if (parent != null && PROGRESS_MASK_TAG.equals(parent.getTag())){
            ViewUtils.detachParent(parent);
        }
    }

}
