/*
 * Plays a frame animation in an ImageView from PNGs under the gift asset folder. The constructor
 * copies the frame names and splits the total duration evenly. start() posts the first tick, and
 * each handleMessage picks the current frame, starts a Picasso fetch and schedules the next tick.
 * When a fetch succeeds, loadInto decodes the bitmap on the scheduler's IO task and posts it back
 * to the view. The view's post shows the frame only if animStep still shows it as the latest one.
 * recycle() drops pending ticks and detaches the view, after which ticks return at once.
 */
package cn.teldero.livesdk.studio.util.anim;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.teldero.livesdk.common.util.TaskScheduler;
import cn.teldero.livesdk.generic.IRecycler;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;

public class GiftAnimHandler extends Handler implements IRecycler {
    private static final int ACTION_ANIM_ADVANCE = 937;
    private static final int DEFAULT_LOAD_SIZE = 80;

    private final String[] animAsset;
    private int animLength;
    private int frameDuration;
    private int animStep;

    private ImageView imageView;
    private boolean start;
    private boolean loadWithScaled = true;

    public GiftAnimHandler(ImageView imageView, String[] res, int duration) {
        this.imageView = imageView;
        this.animLength = res.length;

        this.animAsset = new String[animLength];
        int i = 0;
        for (String pic : res) {
            animAsset[i++] = pic;
        }
        // Gives the per-frame delay; for example, 3000 ms over 50 frames gives 60 ms.
        this.frameDuration = (int) (1F * duration / animLength);
    }

    @Override
    public void handleMessage(Message msg) {
        if (null == imageView) {
            return;
        }
        if (msg.what == ACTION_ANIM_ADVANCE) {
            // Captures the index before advancing, so animStep always holds the next frame; with
            // 50 frames, frame 49 is taken and animStep wraps to 0.
            final int sequence = animStep;
            if (++animStep >= animLength) {
                animStep = 0;
            }
            String fileName = animAsset[sequence];

            Picasso picasso = Picasso.with(imageView.getContext());
            final RequestCreator requestCreator = picasso.load(String.format("file:///android_asset/wml_gift/%s.png", fileName));
            if (loadWithScaled) {
                // Decodes at 80x80 instead of full size unless enableLoadScaled(false) was called.
                requestCreator.resize(DEFAULT_LOAD_SIZE, DEFAULT_LOAD_SIZE);
            }

            requestCreator.fetch(new com.squareup.picasso.Callback.EmptyCallback() {
                @Override
                public void onSuccess() {
                    // Draws only while the view is attached and shown; otherwise the frame is
                    // skipped but the loop keeps running.
                    if ((imageView != null) && (imageView.getParent() != null) && imageView.isShown()) {
                        loadInto(requestCreator, imageView, sequence);
                    }
                }
            });
            // Schedules the next tick whatever the fetch outcome, so slow loads drop frames
            // instead of slowing the timing.
            sendEmptyMessageDelayed(ACTION_ANIM_ADVANCE, frameDuration);
        }
    }

    @Override
    public void recycle() {
        removeCallbacksAndMessages(null);
        // Clears start so a later start() would post a tick again, but that tick returns early
        // while imageView is null.
        start = false;
        imageView = null;
    }

    public GiftAnimHandler enableLoadScaled(boolean enable) {
        loadWithScaled = enable;
        return this;
    }

    public void start() {
        // The flag keeps repeated start() calls from queuing extra tick chains.
        if (!start) {
            start = true;
            sendEmptyMessage(ACTION_ANIM_ADVANCE);
        }
    }

    private void loadInto(final RequestCreator requestCreator, final ImageView imageView, final int sequence) {
        final ImageView target = imageView;
        TaskScheduler.instance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap b = null;
                try {
                    // Performs the blocking load on the scheduler's task, not on the view's
                    // thread; an IOException leaves b null and the frame is skipped.
                    b = requestCreator.get();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (b != null) {
                    final BitmapDrawable image = new BitmapDrawable(target.getResources(), b);
                    target.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only show the frame if it is still the latest one requested
                            if (sequence == animStep - 1 || (sequence == animLength - 1 && animStep == 0)) {
                                // For example, with 50 frames, frame 49 passes once animStep has
                                // wrapped to 0; a frame outrun by later ticks is dropped.
                                target.setImageDrawable(image);
                            }
                        }
                    });
                }
            }
        }, "cn.teldero.sdk.live.TASK_SCHEDULER_IO");
    }
}
