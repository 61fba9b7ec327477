/*
 * Shows a list of studio cards in a RecyclerView, each with an avatar, cover image, live status,
 * watch count, name and an embedded live-stream player. onCreateViewHolder inflates a layout
 * looked up by name, and the holder's constructor finds its views and sets up the player once.
 * bind fills in the item's data and stops any earlier playback, but playback starts only when
 * outside code calls playVideo, playVideo1 or the stop button. Stopping and pausing go through
 * both this holder's LivePlayerHolder and the YzVideoPlayerManager singleton. The static
 * AllLivePage.isContinuePlay flag links the stop button's click to later binds.
 */
package cn.teldero.livesdk.home.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teldero.livesdk.common.util.BitmapUtils;
import cn.teldero.livesdk.common.util.Logger;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.util.media.LivePlayerHolder;
import cn.teldero.livesdk.common.view.BaseRecyclerAdapter;
import cn.teldero.livesdk.home.view.AllLivePage;
import cn.teldero.livesdk.home.view.controller.YzVideoPlayerManager;
import cn.teldero.livesdk.home.view.controller.LengthLimitFilter;
import cn.teldero.livesdk.studio.model.StudioDetails;
import android.support.v7.widget.RecyclerView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;
import java.util.Map;

public class VideosAdapter extends BaseRecyclerAdapter<StudioDetails, VideosAdapter.VideoPlayerHolder> {

    @Override
    public VideoPlayerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is resolved by resource name through ResUtil. Inflating with a null root
        // drops the XML root's layout parameters, so the constructor sets the card size itself.
        View itemView = View.inflate(parent.getContext(), ResUtil.getLayoutId(parent.getContext(), "wml_home_recycler_item_allpage_video"), null);
        return new VideoPlayerHolder(itemView, parent);
    }

    @Override
    public void onViewRecycled(VideoPlayerHolder holder) {
        // Pausing here stops a card that scrolls off screen and shows its stop button again, so a
        // reused holder never carries on playing unseen.
        holder.pauseVideo();
    }

    @Override
    protected void onBindItemViewHolder(VideoPlayerHolder holder, @Nullable StudioDetails itemData, int position) {
        holder.bind(itemData, position);
    }

    /**
     * The holder is its own info and error listener for its texture view, so player callbacks can
     * reach this card's views directly.
     */
    public static class VideoPlayerHolder extends RecyclerView.ViewHolder implements PLOnErrorListener, PLOnInfoListener {

        private String TAG = "VideosAdapter";
        /**
         * This is the last item given to bind. playVideo reads the playback URLs from it, and it
         * stays null until the first bind.
         */
        private StudioDetails studioDetails;
        private RelativeLayout mRootLayout;
        private PLVideoTextureView mVideoPlayer;
        private ImageView mCoverImage;
        private ImageButton mStopBtn;
        private ProgressBar mLoadingView;
        private ImageView mAvatarIv;
        private ImageView mAnchorStatusLogo;
        private TextView mNameTx;
        private ImageView mLiveState;
        private ImageView mWatchCountImg;
        private TextView mWatchCountTx;
        /**
         * The target is held in a field so the object handed to Picasso stays strongly reachable
         * while the load runs.
         */
        private AvatarTarget avatarTarget;
        private LivePlayerHolder playerHolder;

        VideoPlayerHolder(View itemView, ViewGroup parent) {
            super(itemView);
            mStopBtn = (ImageButton) itemView.findViewById(ResUtil.getViewId(itemView.getContext(), "wml_btn_stop"));
            mAnchorStatusLogo = (ImageView) itemView.findViewById(ResUtil.getViewId(itemView.getContext(), "wml_anchor_live_status_logo"));
            mVideoPlayer = (PLVideoTextureView) itemView.findViewById(ResUtil.getViewId(itemView.getContext(), "wml_qiniu_video"));
            mLoadingView = (ProgressBar) itemView.findViewById(ResUtil.getViewId(itemView.getContext(), "wml_iv_loading"));
            mRootLayout = (RelativeLayout) itemView.findViewById(ResUtil.getViewId(itemView.getContext(), "wml_rl_root"));
            // Fixes the card at 343 by 208 dp, converted to pixels, whatever the layout file says.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtil.dpToPx(343), ScreenUtil.dpToPx(208));
            mRootLayout.setLayoutParams(params);
            mAvatarIv = (ImageView) itemView.findViewById(ResUtil.getViewId(itemView.getContext(), "wml_iv_avatar"));
            mNameTx = (TextView) itemView.findViewById(ResUtil.getViewId(itemView.getContext(), "wml_tv_name"));
            mLiveState = (ImageView) itemView.findViewById(ResUtil.getViewId(itemView.getContext(), "wml_live_state"));
            mWatchCountTx = (TextView) itemView.findViewById(ResUtil.getViewId(itemView.getContext(), "wml_tv_watch_count"));
            mWatchCountImg = (ImageView) itemView.findViewById(ResUtil.getViewId(itemView.getContext(), "wml_tv_watch_count_logo"));

            // Playback is driven through this wrapper, which is attached to the texture view,
            // rather than through the view itself.
            playerHolder = new LivePlayerHolder(itemView.getContext());
            playerHolder.mountMediaController(mVideoPlayer);
            // These options take effect only when setAVOptions is called below. The timeout is 10
            // * 1000 = 10000.
            AVOptions avOptions = new AVOptions();
            avOptions.setInteger("live-streaming", 1);
            avOptions.setInteger("mediacodec", 0);
            avOptions.setInteger("timeout", 10 * 1000);
            avOptions.setInteger("log-level", 5);
            // Limits the nickname field to 14 through LengthLimitFilter. Its unit of count is set
            // by that class.
            InputFilter[] filters = {new LengthLimitFilter(14)};
            mNameTx.setFilters(filters);

            mVideoPlayer.setDisplayAspectRatio(3);
            mVideoPlayer.setAVOptions(avOptions);
            mVideoPlayer.setOnInfoListener(this);
            mVideoPlayer.setOnErrorListener(this);
            mVideoPlayer.setLooping(false);

            mCoverImage = (ImageView) itemView.findViewById(ResUtil.getViewId(itemView.getContext(), "wml_iv_cover"));
            // Hands the cover ImageView to the player, so bind's cover changes also affect what
            // the player displays.
            mVideoPlayer.setCoverView(mCoverImage);
            mStopBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the shared flag makes every later bind hide its stop button too (see
                    // the end of bind).
                    AllLivePage.isContinuePlay = true;
                    if (mStopBtn.getVisibility() == View.VISIBLE) {
                        mStopBtn.setVisibility(View.GONE);
                    }
                    // Start is skipped if already playing. It uses whatever media path was set
                    // before, since no path is set here.
                    if (!playerHolder.isPlaying()) {
                        playerHolder.start();
                    }
                }
            });
        }


        @Override
        public void onInfo(int what, int extra) {
            // Only the start and end of buffering are handled, and every other info code falls
            // through silently.
            switch (what) {
                case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
                    Logger.d("MEDIA_INFO_BUFFERING_START");
                    break;
                case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                    Logger.d("MEDIA_INFO_BUFFERING_END");
                    // The change is posted through ViewUtils.runOnUiThread. Clearing the
                    // indeterminate drawable before hiding stops the spinner animation, and
                    // nothing in this class shows the spinner again.
                    ViewUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLoadingView.setIndeterminateDrawable(null);
                            mLoadingView.setVisibility(View.GONE);
                        }
                    });
                    break;
            }
        }

        @Override
        public boolean onError(int errorCode) {
            // Error code -3 returns false and every other code returns true. The boolean goes back
            // to the player's error handling.
            switch (errorCode) {
                case -3:
                    return false;
            }
            return true;
        }

        /**
         * Stopping first matters because a recycled holder may still hold the stream of its
         * previous item.
         */
        void bind(StudioDetails bean, int position) {
            if (playerHolder != null) {
                playerHolder.stop();
            }
            studioDetails = bean;
            Context context = itemView.getContext();

            // The avatar URL is stored as the view tag, so AvatarTarget can check that the view
            // still shows this item before setting a late bitmap.
            mAvatarIv.setTag(bean.getAvatar());
            if (TextUtils.isEmpty(bean.getAvatar())) {
                mAvatarIv.setImageResource(ResUtil.getDrawableId(context, "wml_avatar_def"));
            } else {
                avatarTarget = new AvatarTarget(mAvatarIv, bean.getAvatar());
                Picasso.with(context)
                        .load(bean.getAvatar())
                        .placeholder(ResUtil.getDrawableId(context, "wml_avatar_def"))
                        .error(ResUtil.getDrawableId(context, "wml_avatar_def"))
                        .into(avatarTarget);
            }
            int statusLogo;
            int liveState;
            // The cover is made visible again on every bind, because the view may be reused from a
            // card whose cover was hidden.
            ViewUtils.visible(mCoverImage, true);
            int coverHolderRes = ResUtil.getDrawableId(context, "homepage_default");
            if (!TextUtils.isEmpty(studioDetails.getThumbnail())) {
                Picasso.with(context).load(studioDetails.getThumbnail()).placeholder(coverHolderRes).into(mCoverImage);
            } else {
                mCoverImage.setImageResource(coverHolderRes);
            }
            // Only status 2 gets the live drawables and a visible watch count. Any other status
            // gets the sleep drawables and hides the count.
            if (bean.getStatus() != 2) {
                liveState = ResUtil.getDrawableId(context, "wise_state_sleep");
                statusLogo = ResUtil.getDrawableId(context, "wise_zb_state_sleep");
                mWatchCountTx.setVisibility(View.GONE);
                mWatchCountImg.setVisibility(View.GONE);
            } else {
                statusLogo = ResUtil.getDrawableId(context, "wise_zb_state_live");
                liveState = ResUtil.getDrawableId(context, "wise_state_live");
                mWatchCountTx.setVisibility(View.VISIBLE);
                mWatchCountImg.setVisibility(View.VISIBLE);
            }
            mAnchorStatusLogo.setImageResource(statusLogo);
            mLiveState.setImageResource(liveState);
            long points = bean.getWatchCount();
            String viewsNumber;
            // Counts from 10000 up are truncated, not rounded, to one decimal in units of ten
            // thousand. For example, 123456 becomes "12" + "." + "3" + 万 = "12.3万", and 10000
            // becomes "1.0万".
            if (points < 10000) {
                viewsNumber = points + "";
            } else {
                viewsNumber = points + "";
                viewsNumber = viewsNumber.substring(0, viewsNumber.length() - 4) + "." + viewsNumber.substring(viewsNumber.length() - 4, viewsNumber.length() - 3) + "万";
            }
            mWatchCountTx.setText(viewsNumber);
            mNameTx.setText(bean.getNickname());

            // If a stop button was clicked on any card earlier, newly bound cards also hide their
            // stop buttons.
            if (AllLivePage.isContinuePlay) {
                if (mStopBtn.getVisibility() == View.VISIBLE) {
                    mStopBtn.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Stops both the globally tracked current video and this holder's player, and shows the
         * stop button so the user can restart.
         */
        public void netStopVideo() {
            if (mStopBtn.getVisibility() == View.GONE) {
                mStopBtn.setVisibility(View.VISIBLE);
            }
            YzVideoPlayerManager.instance().stopCurrentVideo();
            if (playerHolder != null) {
                playerHolder.stop();
            }
        }

        /**
         * Works like netStopVideo, but pauses instead of stopping, through both the manager and
         * this player.
         */
        public void pauseVideo() {
            if (mStopBtn.getVisibility() == View.GONE) {
                mStopBtn.setVisibility(View.VISIBLE);
            }
            YzVideoPlayerManager.instance().pauseCurrentVideo();
            if (playerHolder != null) {
                playerHolder.pause();
            }
        }

        public boolean isPlaying() {
            return playerHolder != null && playerHolder.isPlaying();
        }

        /**
         * Resumes without setting a media path, so it relies on a path set by an earlier
         * playVideo.
         */
        public void playVideo1() {
            if (mStopBtn.getVisibility() == View.VISIBLE) {
                mStopBtn.setVisibility(View.GONE);
            }
            if (!playerHolder.isPlaying()) {
                playerHolder.start();
            }
        }

        /**
         * Registers this card's texture view as the manager's current player, then starts the
         * first playback URL.
         */
        public void playVideo() {
            if (mStopBtn.getVisibility() == View.VISIBLE) {
                mStopBtn.setVisibility(View.GONE);
            }
            if (null != mVideoPlayer && null != studioDetails) {
                YzVideoPlayerManager.instance().setCurrentVideoPlayer(mVideoPlayer);
                String palyback = "";
                Map<String, String> playbackDict = studioDetails.getPlaybackVideos();
                if (!playbackDict.isEmpty()) {
                    // Takes the value for the first key in the map's key set, so which URL is
                    // chosen depends on the map's iteration order.
                    palyback = playbackDict.get(playbackDict.keySet().toArray(new String[playbackDict.size()])[0]);
                }
                // With an empty map or an empty URL, nothing starts, but the stop button stays
                // hidden.
                if (!TextUtils.isEmpty(palyback)) {
                    playerHolder.setMediaPath(palyback);
                    playerHolder.start();
                }
            }
        }
    }

    /**
     * Holds the ImageView weakly, so a pending image load does not keep a discarded view alive.
     */
    private static final class AvatarTarget implements Target {
        private WeakReference<ImageView> mImageViewRef;
        private String mAvatarUrl;

        AvatarTarget(ImageView imageView, String avatarUrl) {
            this.mImageViewRef = new WeakReference<>(imageView);
            this.mAvatarUrl = avatarUrl;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Does nothing if the view has been collected, the bitmap is null, or no URL was
            // recorded.
            if (null == mImageViewRef.get() || null == bitmap || TextUtils.isEmpty(mAvatarUrl)) {
                return;
            }
            Object object = mImageViewRef.get().getTag();
            // The tag is compared as text, so a missing tag becomes "null" and never matches a
            // real URL.
            if (TextUtils.equals(mAvatarUrl, String.valueOf(object))) {
                // Rounds the bitmap's corners with a 10 dp radius before showing it.
                mImageViewRef.get().setImageBitmap(BitmapUtils.radiusBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), ScreenUtil.dpToPx(10)));
            }
        }

        @Override
        public void onBitmapFailed(Drawable drawable) {
            // On failure, the default avatar is set without the tag check, so it can land on a
            // view since rebound to another item.
            if (null != mImageViewRef.get()) {
                mImageViewRef.get().setImageResource(ResUtil.getDrawableId(mImageViewRef.get().getContext(), "wml_avatar_def"));
            }
        }

        /**
         * Picasso passes the placeholder to this method for targets, so leaving it empty means the
         * view keeps its previous image until the load ends.
         */
        @Override
        public void onPrepareLoad(Drawable drawable) {

        }
    }

}
