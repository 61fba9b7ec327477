/*
 * Shows a timed gift alert: the gift's picture plus a count such as "X5", drawn from per-character
 * images, which pops in scale whenever the count changes and slides out after a quiet period.
 * Callers pass gifts to update(). It either loads a new gift through setGift() or adds to the
 * running count, then show() makes the view visible and queues a dismissal on a main-thread
 * handler. Each later show or update pushes that dismissal back. dismiss() animates out, then
 * either reuses the view for a gift that arrived during the slide-out or reports completion and
 * clears the gift. Subclasses supply the two views, the gift details, the per-mapping duration and
 * the character images.
 */
package cn.teldero.livesdk.studio.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teldero.livesdk.common.util.ContextUtils;
import cn.teldero.livesdk.common.util.Logger;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.studio.model.GiftInfo;
import cn.teldero.livesdk.studio.util.anim.GiftAnimHandler;
import cn.teldero.livesdk.studio.util.anim.GiftAnimationProvider;
import cn.teldero.livesdk.studio.util.anim.IGiftAnimProvider;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;

/**
 * 礼物到访通知
 */
public abstract class GiftEffectAlertView extends RelativeLayout {
    /**
     * Message codes for GiftEffectHandler: ALERT_DISMISS calls dismiss(), and ALERT_CONTINUE drops
     * any queued dismiss and queues a new one after duration.
     */
    protected static final int ALERT_DISMISS = 0xa4;
    protected static final int ALERT_CONTINUE = 0x282;
    /**
     * In milliseconds: how long the count pops, how long the slide-out lasts, and how long an
     * alert stays after its last show or update unless configAnim sets another value.
     */
    protected static final int DURATION_ANIM_SCALE = 200,
        DURATION_ANIM_DISMISS = 300,
        DURATION_ALERT_DEFAULT = 3000;

    /**
     * Neither is assigned in this class, so a subclass must set both before setGift() or update()
     * runs; they are used without null checks.
     */
    protected SimpleDraweeView mGiftImage;
    protected TextView mGiftNumText;

    protected AlertAnimCallback alertAnimCallback;

    protected int duration = DURATION_ALERT_DEFAULT;
    protected long displayTime;

    private int giftNum = 1;
    private ObjectAnimator scaleEffectAnim;
    private Handler effectHandler;
    /**
     * Created by configAnim only when the gift's mapping resolves to a spec. It is started on
     * first display, then recycled and dropped in dismiss().
     */
    private GiftAnimHandler effectAnimHandler;

    private GiftInfo gift;
    private boolean isShow = false;
    /**
     * True only while the slide-out runs. During that time update() stores the newest gift in
     * pendingGift instead of changing the display.
     */
    private boolean isDismissing = false;
    private GiftInfo pendingGift;

    public GiftEffectAlertView(Context context) {
        this(context,null);
    }
    public GiftEffectAlertView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public GiftEffectAlertView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Fresco must be initialized before setGift() builds a DraweeController.
        Fresco.initialize(context);
        effectHandler = new GiftEffectHandler(this);

        // Starts hidden, so isShow() is false until show() makes the view visible.
        setVisibility(INVISIBLE);
    }

    public void setGift(GiftInfo gift) {
        this.gift = gift;

        if(gift != null) {
            Logger.d(String.format("Set gift effect alert model:: [ %s, %s ]", gift.getId(), gift.getName()));
            // Replaces any earlier total, so setGift() always starts a fresh tally.
            giftNum = gift.getCount();

            String imageUri = StringUtils.value(gift.getPic());
            if(!TextUtils.isEmpty(imageUri)) {
                Uri uri = Uri.parse(imageUri);
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();
                mGiftImage.setController(controller);
            }

            // configAnim may change duration here, before show() queues the dismissal that uses
            // it.
            configAnim(gift.getAnimMapping());
            updatePresentInfo(gift);
            updateAlertAmount(giftNum);
            scaleView(mGiftNumText, DURATION_ANIM_SCALE);
        }
    }

    public void setAlertAnimCallback(AlertAnimCallback callback) {
        this.alertAnimCallback = callback;
    }

    /**
     * A view holding no gift matches any gift, so a caller can reuse it for a new one.
     */
    public boolean match(GiftInfo info) {
        return gift == null || gift.equals(info);
    }
    public void show() {
        if(null != gift) {
            isShow = true;
            // Because isShow was just set, this test turns on real on-screen visibility. An alert
            // that is already visible skips the entrance work and only has its timer renewed.
            if (!isShow()) { // 只有在未显示时，才显示动画
                Logger.d(String.format("Show gift effect alert:: [ %s, %s ]", gift.getId(), gift.getName()));

                setVisibility(VISIBLE);
                if (null != alertAnimCallback) {
                    alertAnimCallback.onStartGiftAlert(this, gift);
                }

                displayTime = System.currentTimeMillis();
                if(null != effectAnimHandler) {
                    effectAnimHandler.start();
                }
            }

            // Sent on every call, so each show restarts the dismiss countdown.
            effectHandler.sendEmptyMessage(ALERT_CONTINUE);
        }
    }
    public void dismiss() {
        try {
            Logger.d("Dismiss gift effect alert:: " + (gift == null ? "No gift model" : String.format("[ %s, %s ]", gift.getId(), gift.getName())));
            if (null != effectAnimHandler) {
                effectAnimHandler.recycle();
                effectAnimHandler = null;
            }

            // Zeroed so that counts added by update() during the slide-out total only the new
            // gifts; for example, updates of 3 and 2 leave 5.
            giftNum = 0;
            duration = DURATION_ALERT_DEFAULT;
            isDismissing = true;
            // Fades to 0.2 alpha while sliding left by its own width over 300 ms.
            animate()
                    .alpha(0.2F)
                    .translationXBy(-getWidth()).setDuration(DURATION_ANIM_DISMISS)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Restores visibility, alpha and position so the same view can be
                            // shown again.
                            setVisibility(INVISIBLE);
                            setAlpha(1.0F);
                            setTranslationX(0);
                            isDismissing = false;
                            try {
                                if (null != pendingGift) { // 消失过程中收到的礼物，继续占用该条目重新显示
                                    GiftInfo next = pendingGift;
                                    // setGift() overwrites giftNum with the single count of next,
                                    // so the total gathered during the slide-out is saved and
                                    // restored. With 3 and 2 arriving, next holds 2 and setGift
                                    // sets 2, then 5 is put back and shown.
                                    int num = giftNum;
                                    pendingGift = null;
                                    // Cleared so that show() runs the entrance path again.
                                    isShow = false;
                                    setGift(next);
                                    giftNum = num;
                                    updateAlertAmount(giftNum);
                                    show();
                                    return;
                                }
                                // Reached only when no gift arrived during the slide-out.
                                if (null != alertAnimCallback) {
                                    alertAnimCallback.onFinishGiftAlert(GiftEffectAlertView.this, gift);
                                }

                                gift = null; // Clear handled gift anyway
                                isShow = false;
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                    }).start();
        } catch (Exception e) {
            // ignore
        }
    }

    public void update(GiftInfo gift) {
        if(null != gift) {
            Logger.d(String.format("Update gift effect alert model:: [ %s, %s ]", gift.getId(), gift.getName()));
            if(isDismissing) { // 消失动画中，结束后再显示
                pendingGift = gift;
                giftNum += gift.getCount();
                return;
            }
            if(null == this.gift) {
                setGift(gift);
            } else {
                // Same alert is already in use: add to the total, pop the count and postpone the
                // dismissal.
                giftNum += gift.getCount();

                updateAlertAmount(giftNum);
                scaleView(mGiftNumText, DURATION_ANIM_SCALE);
                effectHandler.sendEmptyMessage(ALERT_CONTINUE);
            }

            if(!isShow()) {
                show();
            }
        }
    }

    protected float getAnimationScaleRatio() {
        return 1.6F;
    }
    protected abstract void updatePresentInfo(GiftInfo gift);
    protected abstract int provideEffectDuration(String mapping);
    protected abstract EffectCharacterSpec provideEffectCharacterSpec(char c, boolean isHex);

    protected Handler getEffectHandler() {
        return effectHandler;
    }
    protected boolean configAnim(String mapping) {
        if(!TextUtils.isEmpty(mapping)) {
            IGiftAnimProvider.AnimSpec animSpec = GiftAnimationProvider.obtainAnimSpec(mapping);
            if(null != animSpec) {
                // Negative results clamp to 0, and 0 falls back to the default. A result of -5
                // gives 3000 ms, and 5000 gives 5000 ms.
                int keptDuration = Math.max(0, provideEffectDuration(mapping));

                effectAnimHandler = new GiftAnimHandler(mGiftImage, animSpec.res, animSpec.duration);
                setDuration(keptDuration == 0 ? DURATION_ALERT_DEFAULT : keptDuration);
                return true;
            }
        }
        return false;
    }

    protected boolean isShow() {
        // Needs both the flag and actual visibility; isShown() also requires every ancestor to be
        // visible.
        return isShow && isShown();
    }

    protected float getScaleAlertRatio() {
        return 1.6F;
    }

    void setDuration(int duration) {
        this.duration = duration;
    }

    private void scaleView(final View view, long duration) {
        // Cancels a running pop so that rapid updates restart it from the full ratio instead of
        // overlapping.
        if(null != scaleEffectAnim && scaleEffectAnim.isStarted()) {
            scaleEffectAnim.cancel();
        }

        float ratio = getScaleAlertRatio();
        // Runs from the ratio (1.6 by default) back to normal size, so the count appears large and
        // then shrinks.
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", ratio, 1.0F);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", ratio, 1.0F);

        try {
            scaleEffectAnim = ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY);
            scaleEffectAnim.setInterpolator(new LinearInterpolator());
            scaleEffectAnim.setDuration(duration).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (null != alertAnimCallback) {
                        alertAnimCallback.onGiftAlertAnimEnd(gift);
                    }
                    scaleEffectAnim = null;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    if (null != alertAnimCallback) {
                        alertAnimCallback.onGiftAlertAnimStart(animation);
                    }
                }
            });

            scaleEffectAnim.start();
        } catch(Exception e) {
            // ignore
        }
    }
    private void updateAlertAmount(int amount) {
        // An amount of 12 gives "X12", three characters that are each checked for an image.
        String amountStr = String.format("X%s", amount);

        SpannableStringBuilder spannable = new SpannableStringBuilder(amountStr);
        Context context = getContext();
        float iconSize = mGiftNumText.getTextSize();
        int pos = 0;
        for (char c : amountStr.toCharArray()) {
            // True only for the digits 0 to 9; the X gets false.
            boolean isHex = (c <= '9' && c >= '0');
            EffectCharacterSpec charSpec = provideEffectCharacterSpec(c, isHex);
            if(null != charSpec && !TextUtils.isEmpty(charSpec.charImage)) {
                Drawable drawable = ContextUtils.getDrawable(context, StringUtils.value(charSpec.charImage));
                if(null != drawable) {
                    // A positive spec size is used, otherwise the text size. Width keeps the
                    // drawable's aspect ratio: size 40 with a 30 by 20 image gives bounds of 60 by
                    // 40.
                    float size = charSpec.size > 0 ? charSpec.size : iconSize;
                    float radio = 1.0F * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                    drawable.setBounds(0, 0, (int) (size * radio), (int) size);
                    ImageSpan span = new ImageSpan(drawable, charSpec.verticalAlignment);
                    // Each span covers exactly one character, so characters without an image
                    // remain plain text.
                    spannable.setSpan(span, pos, pos + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            pos++;
        }

        mGiftNumText.setText(spannable);
    }

    /**
     * Holds the view weakly so that queued delayed dismissals don't keep it alive. It runs on the
     * main looper so dismiss() animates on the UI thread.
     */
    private static class GiftEffectHandler extends Handler {
        private WeakReference<GiftEffectAlertView> alertRef;

        GiftEffectHandler(GiftEffectAlertView alert) {
            super(Looper.getMainLooper());
            alertRef = new WeakReference<>(alert);
        }

        @Override
        public void handleMessage(Message msg) {
            GiftEffectAlertView effect = alertRef.get();
            switch (msg.what) {
                case ALERT_DISMISS: {
                    if(null != effect) {
                        effect.dismiss();
                    }

                    // Drops any other queued dismiss so that one cycle doesn't dismiss twice.
                    removeMessages(ALERT_DISMISS);
                } break;
                case ALERT_CONTINUE: {
                    removeMessages(ALERT_DISMISS);
                    // Keeps at most one dismiss pending; its delay is read from the view's current
                    // duration.
                    sendEmptyMessageDelayed(ALERT_DISMISS, effect.duration);
                } break;
            }
        }
    }

    /**
     * Describes how one count character is drawn: an image name resolved through ContextUtils, a
     * height (0 or less means the text size) and an ImageSpan alignment, baseline by default.
     */
    static class EffectCharacterSpec {
        final String charImage;
        final float size;
        final int verticalAlignment;

        EffectCharacterSpec(String charImage, float size) {
            this(charImage, size, ImageSpan.ALIGN_BASELINE);
        }

        EffectCharacterSpec(String charImage, float size, int verticalAlignment) {
            this.charImage = charImage;
            this.size = size;
            this.verticalAlignment = verticalAlignment;
        }
    }


    /**
     * Call order: onStartGiftAlert on first display, onGiftAlertAnimStart and onGiftAlertAnimEnd
     * around each count pop, and onFinishGiftAlert after a slide-out when no gift is pending.
     */
    public interface AlertAnimCallback {
        void onStartGiftAlert(GiftEffectAlertView alert, GiftInfo gift);
        void onGiftAlertAnimStart(Animator animator);
        void onGiftAlertAnimEnd(GiftInfo gift);
        void onFinishGiftAlert(GiftEffectAlertView alert, GiftInfo gift);
    }
}
