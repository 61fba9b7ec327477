/*
 * Shows a promotion image inside the float-ball layout and takes it away after a timed stay.
 * loadImage preloads the image for a PromoteInfo through Glide, stores the drawable and its
 * intrinsic size on the info, and passes it to FloatBallHelper.setFloatData as type 6 or 7, the
 * types BaseFloatView.create maps to this class. The layout hands the info in through
 * setPromoteInfo before bindView, which reports the show, wires the clicks and sizes the image.
 * startEntryAnim either runs a per-second countdown or waits 5 seconds, and both paths end in
 * onFloatBallAnimEnd, which slides the layout fully off screen.
 */
package com.weldeno.moduel.floatball3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.weldeno.context.AppContext;
import com.weldeno.core.MainThreadScheduler;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.http.HttpClient2;
import com.weldeno.moduel.dialog.StatReporter;
import com.weldeno.moduel.floatball2.FloatBallHelper;
import com.weldeno.moduel.push.data.EventReporter;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.act.WebActivity;
import com.weldeno.util.Logger2;
import com.weldeno.moduel.floatball3.ClickThrottleListener;
import com.weldeno.util.ViewUtil;

public class ActImgFloatView extends BaseFloatView implements PromoteListener {
    private static final String TAG_ACT = "ActImgView";

    private ImageView imageView;
    private View closeView;
    TextView countdownText;
    /**
     * Non-null only while a mode-5 countdown runs; onRemove cancels and clears it.
     */
    CountdownTask pollTask;
    /**
     * Set by the layout through setPromoteInfo before attachTo, then read by bindView, the
     * countdown task and both timed endings.
     */
    PromoteInfo info;

    public ActImgFloatView(FloatBallLayout layout) {
        super(layout);
    }

    @Override // 实现接口 PromoteListener
    public void setPromoteInfo(PromoteInfo icon) {
        info = icon;
    }

    /**
     * Sizes the image from info.state and info.priority, which loadImage filled with the
     * drawable's intrinsic width and height, then shows the preloaded drawable; a GifDrawable is
     * started so it animates.
     */
    private void updateImage() {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        sizeImage(params, info.state, info.priority);
        imageView.setLayoutParams(params);
        if (info.iconDrawable != null) {
            Drawable drawable = info.iconDrawable;
            imageView.setImageDrawable(drawable);
            if (drawable instanceof GifDrawable) {
                ((GifDrawable) drawable).start();
            }
        }
    }

    @Override
    public void startEntryAnim() {

        // Mode 5 runs the countdown at once: each run shows the current value and reposts itself
        // every second until endTime reaches zero. Any other mode stays for a fixed 5000 ms.
        if (info.promoteMode == 5) {
            pollTask = new CountdownTask(this);
            pollTask.run();
        } else {

            MainThreadScheduler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (info != null) {
                        StatReporter.reportPromoteClose(info.logId);
                    }
                    onFloatBallAnimEnd();
                }
            }, 5000);
        }
    }

    // 销毁悬浮球, 清理资源
    @Override
    public void onRemove() {
        Logger2.d(TAG_ACT, "onRemove");
        // The flag is set before cancelling so that a countdown tick or the delayed 5-second
        // runnable that still fires finds removed set and does nothing.
        removed = true;
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    // 流转动画已经结束, 将悬浮球滑入侧边
    final void onFloatBallAnimEnd() {
        Logger2.d(TAG_ACT, "floatBallAnimEnd", removed);
        if (removed) {
            return;
        }
        // Clears the guard set by startFloatBallAnim so a later entry animation can start again.
        animRunning = false;

        // The slide is skipped while the layout is being dragged or settled; onSettleEnd posts a
        // fresh startFloatBallAnim once settling finishes.
        if (!floatLayout.isAnimating && !floatLayout.isTouching) {
            startSlideAnim();
        } else {
            Logger2.w(TAG_ACT, "startFloatBallSlideAnim error, isMoveUpAnimRun", floatLayout.isAnimating, "isTouch", floatLayout.isTouching);
        }
    }

    @Override
    protected void startSlideAnim()  {
        slidingOut = true;
        // Unlike the base half-hide, the offset is the whole layout width, so the ball leaves the
        // screen: a 120-px layout on the left goes from translationX 0 to -120 over 500 ms.
        int offsetX = floatLayout.isLeft() ? -floatLayout.getWidth() : floatLayout.getWidth();

        ObjectAnimator animator = ObjectAnimator.ofFloat(floatLayout, "translationX", 0, offsetX);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The layout is not reset through resetFloatType here; the helper's click listener
                // and float data are cleared instead.
                setMovingState(false, false);
                slidingOut = false;
                FloatBallHelper.getInstance().setListener(null);
                FloatBallHelper.setFloatData(0, null);
            }
        });
        animator.start();
    }

    @Override
    public int getLayoutId() {

        return LayoutRes.getLayoutResId("ch_layout_new_push_image");
    }

    @Override
    public void bindView(View root) {
        StatReporter.reportPromoteShow(info.logId);
        imageView = root.findViewById(IdRes.getIdResId("icon"));
        closeView = root.findViewById(IdRes.getIdResId("close"));
        countdownText = root.findViewById(IdRes.getIdResId("text"));

        // Mode 3 has no countdown text; other modes first show the raw endTime number, which the
        // countdown task then replaces with formatCountdown's text.
        if (info.promoteMode == 3) {
            countdownText.setVisibility(View.GONE);
        } else {
            countdownText.setVisibility(View.VISIBLE);
            countdownText.setText(info.endTime+"");
        }

        // Each ClickThrottleListener keeps its own timestamp, so the image, the close button and
        // the helper listener are throttled independently of one another.
        imageView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                Logger2.d(TAG_ACT, "imageView click");

                EventReporter.reportClick(info.promoteId, info.promoteMode, info.logId);

                // The web page opens only over a live, non-finishing activity, but the ball
                // collapses and drops the helper listener either way.
                Activity activity = SdkLifeCycle.getInstance().getActivity();
                if (activity != null && !activity.isFinishing()) {
                    String url = HttpClient2.withCommonParams(info.promoteLink);
                    WebActivity.launch(activity, url);
                }

                FloatBallHelper.getInstance().collapse();
                FloatBallHelper.getInstance().setListener(null);
            }
        });

        closeView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onSafeClick(View v) {
                Logger2.d(TAG_ACT, "closeView click");
                if (info != null) {
                    StatReporter.reportPromoteClose(info.logId);
                }
                FloatBallHelper.getInstance().collapse();
                FloatBallHelper.getInstance().setListener(null);
            }
        });

        // Overrides onThrottledClick instead of onSafeClick; the 2-second throttle applies the
        // same way.
        FloatBallHelper.getInstance().setListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                Logger2.d(TAG_ACT, "click");
                FloatBallHelper.getInstance().collapse();
                FloatBallHelper.getInstance().setListener(null);
            }
        });

        updateImage();
    }

    // 无需处理
    @Override
    public void setTouchState(boolean isTouch) {
    }

    // 无需处理
    @Override
    public void setMovingState(boolean isTouch, boolean isMoved) {
    }

    /**
     * Maps a design size of 163 units onto 90 dp: scale = limit / 163, and targetWidth is 90
     * design units in pixels. The longer side (width on ties) picks the branch: below targetWidth
     * it is raised to targetWidth, above 163 it is capped at limit, and in between both sides are
     * multiplied by scale. With 90 dp = 270 px, scale is about 1.656 and targetWidth is 149;
     * 300x150 gives 270x135, 120x60 gives 149x74, 150x100 gives 248x165, and 60x200 gives 81x270.
     */
    private void sizeImage(ViewGroup.LayoutParams lp, int width, int height) {
        int limit = ViewUtil.dpToPx(AppContext.getContext(), 90);
        float scale = limit / 163.0f;
        boolean isKeepWidth = true;
        int targetWidth = (int) (90 * scale);
        int realWidth = 0;
        int realHeight = 0;
        if (width >= height) {
            //横
            isKeepWidth = true;
        } else {//竖
            isKeepWidth = false;
        }
        if (isKeepWidth){
            if (width < targetWidth){//按设计尺寸缩放到下限
                    realWidth = targetWidth;
                    realHeight = targetWidth * height / width;
            }else {
                if (width >  163){//按设计尺寸缩放到上限
                    realWidth = limit;
                    realHeight = (limit * height) / width;
                }else {//全尺寸缩放
                    realWidth = (int) (width * scale);
                    realHeight = (int) (height * scale);
                }
            }

        }else {
            if (height < targetWidth){//按设计尺寸缩放到下限
                realHeight = targetWidth;
                realWidth = targetWidth * width / height;
            }else {
                if (height > 163){//按设计尺寸缩放到上限
                    realHeight = limit;
                    realWidth = (limit * width) / height;
                }else {//全尺寸缩放
                    realWidth = (int) (width * scale);
                    realHeight = (int) (height * scale);
                }
            }
        }
        lp.height = realHeight;
        lp.width = realWidth;
    }


    /**
     * Turns a count of seconds into text: a day or more shows whole days only (90061 gives "1"),
     * an hour or more shows whole hours only (7200 gives "2"), and less than an hour gives
     * zero-padded mm:ss (125 gives "02:05").
     */
    String formatCountdown(long timer) {
        String countdown = null;
        if (timer >= 86400) {
            long day = timer / 86400;
            countdown = day + "";
        } else if (timer >= 3600) {
            long hours = timer / 3600;
            countdown = hours + "";
        } else {
            StringBuffer buffer = new StringBuffer();
            long hour = timer / 3600;
            long min = timer % 3600 / 60;
            buffer.append(min < 10 ? ("0" + min + ":") : (min + ":"));

            long sec = timer % 3600 % 60;
            buffer.append(sec < 10 ? "0" + sec : sec + "");
            countdown = buffer.toString();
        }
        return countdown;
    }

    /**
     * Uses info.left when the helper reports canClose() and info.right otherwise. An empty URL
     * logs and returns without touching info. The preload bypasses both the disk and memory
     * caches, so each call fetches the image again.
     */
    public static void loadImage(final PromoteInfo info) {
        Context context = AppContext.getContext();
        String imgUrl = FloatBallHelper.getInstance().canClose() ? info.left : info.right;
        if (TextUtils.isEmpty(imgUrl)) {
            Logger2.w(TAG_ACT, "loadImage url null");
            return;
        }

        Glide.with(context).load((imgUrl))
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        Logger2.e(e, TAG_ACT, "onException", model);
                        // Returning false leaves failure handling to Glide; info stays unchanged,
                        // so no float data is sent.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (glideDrawable == null) {
                            Logger2.d(TAG_ACT, "onResourceReady glideDrawable = null");
                        } else {
                            // The intrinsic width and height go into info.state and info.priority,
                            // which updateImage later passes to sizeImage as width and height.
                            info.iconDrawable = glideDrawable;
                            info.state = glideDrawable.getIntrinsicWidth();
                            info.priority = glideDrawable.getIntrinsicHeight();

                            // Mode 3 is handed on as type 6 and mode 5 as type 7. Any other mode
                            // keeps the drawable but gets no setFloatData call.
                            if (info.promoteMode == 3) {
                                FloatBallHelper.setFloatData(6, info);
                            }

                            if (info.promoteMode == 5) {
                                FloatBallHelper.setFloatData(7, info);
                            }
                        }
                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                // 禁用内存缓存
                .skipMemoryCache(true)
                .preload();
    }
}
