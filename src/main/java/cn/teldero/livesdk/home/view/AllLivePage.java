/*
 * Shows live studios in a horizontal swiping carousel that loads them page by page from the home
 * repository, and drives video playback for whichever item sits in the center. init wires the
 * scroll view, adapter and empty notice. updateLives fetches a page and either replaces or appends
 * the adapter data, falling back to the empty notice when nothing is available.
 * onCurrentItemChanged reacts to each newly centered item: it plays the item, or plays then pauses
 * it, depending on isAutoPlay. After a new start or a return from background it defers that play
 * by 600 ms, and it calls loadMore once the last item is centered.
 */
package cn.teldero.livesdk.home.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import cn.teldero.android.framework.JsonUtils;
import com.alibaba.fastjson.TypeReference;
import cn.teldero.livesdk.common.model.BaseResp;
import cn.teldero.livesdk.common.model.PagingBundle;
import cn.teldero.livesdk.common.persistence.pref.CommonPrefsHelper;
import cn.teldero.livesdk.common.util.HttpHelper;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ToastUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.util.http.YZLiveHttpParser;
import cn.teldero.livesdk.common.view.BaseRecyclerAdapter;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.home.LiveHomeManagerImpl;
import cn.teldero.livesdk.home.view.adapter.VideosAdapter;
import cn.teldero.livesdk.home.view.controller.YzVideoPlayerManager;
import cn.teldero.livesdk.home.view.widget.scrollview.DSVOrientation;
import cn.teldero.livesdk.home.view.widget.scrollview.DiscreteScrollView;
import cn.teldero.livesdk.home.view.widget.transform.ScaleTransformer;
import cn.teldero.livesdk.studio.model.StudioDetails;
import cn.teldero.livesdk.studio.util.NetWork.NetworkUtil;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public class AllLivePage extends HomeSubPage implements DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> {

    /**
     * Static, so every instance shares the view set by the most recent init; pause, stop, rePlay,
     * netStop and isVisibility dereference it without a check, so init must have run first.
     */
    private static DiscreteScrollView mRecyclerList;

    private VideosAdapter videosAdapter;

    private TextView mEmptyNotice;

    /**
     * Blocks repeat clicks: set true on the first forwarded click and reset only by init.
     */
    public static boolean isClickLivePage;

    /**
     * isContinuePlay lets isAutoPlay return true on a network that is neither WiFi nor allowed by
     * the preference.
     */
    public static boolean isContinuePlay,isClickNetDialog=false;

    private static Context mContext;

    /**
     * Set by onResume's delayed task; with startNew it makes onCurrentItemChanged skip the
     * immediate play and schedule a delayed one, after which both flags are cleared.
     */
    private boolean fromBackground;

    private final static int PER_PAGE = 10;

    /**
     * One-based page counter; loadMore increments it before requesting, and onFailure rolls it
     * back for pages above 1.
     */
    private int currentPageIndex = 1;

    /**
     * Adapter position of the centered item, -1 for none; onResume resets it so the next change
     * callback passes the inequality check even for an unchanged position.
     */
    private int centerPos = -1;

    private boolean startNew = true;

    private final String TAG = "AllLivePage";

    public AllLivePage(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int provideContentRes(Context context) {
        mContext = context;
        return ResUtil.getLayoutId(context, "wml_home_homepage");
    }

    @Override
    public void init(View contentView) {
        mRecyclerList = ViewUtils.findViewById(contentView, "wml_rcy_home_all_recyclerview");
        mRecyclerList.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.9f).build());
        mRecyclerList.setItemTransitionTimeMillis(100);
        mRecyclerList.setOrientation(DSVOrientation.HORIZONTAL);
        isClickLivePage = false;
        videosAdapter = new VideosAdapter();
        videosAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<StudioDetails>() {
            @Override
            public void onItemClicked(@NonNull StudioDetails studio, int position, View itemView) {
                // A click is forwarded only when the network is up, auto-play is allowed, no click
                // is pending and a handler exists; message 587 carries the clicked studio.
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    ToastUtil.show(getContext(), "暂无网络");
                } else if (isAutoPlay() && !isClickLivePage && homeHandler != null) {
                    isClickLivePage = true;
                    homeHandler.sendMessage(homeHandler.obtainMessage(587, studio));
                }
            }
        });


        mRecyclerList.setAdapter(videosAdapter);
        mRecyclerList.addOnItemChangedListener(this);
        mRecyclerList.setHasFixedSize(true);

        mEmptyNotice = ViewUtils.findViewById(contentView, "wml_empty_notice");
        // The first line, up to the first 开 character, gets 14 dp text and the remainder gets 12
        // dp.
        String info = "主播回家休息了！\n开播时间：10:00--24:00";
        SpannableString msp = new SpannableString(info);
        msp.setSpan(new AbsoluteSizeSpan(dip2px(14)), 0, info.indexOf("开"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new AbsoluteSizeSpan(dip2px(12)), info.indexOf("开"), info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEmptyNotice.setText(msp);
        mEmptyNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty notice requests page 1 again.
                updateLives(1);
            }
        });
    }

    /**
     * Rounds to the nearest pixel, e.g. 14 dp at density 3.0 gives 14*3+0.5 = 42.5, truncated to
     * 42; depends on the static mContext set at construction.
     */
    public static int dip2px(int dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5);
    }

    /**
     * Returns false whenever the network is unavailable; otherwise true for WiFi, for the stored
     * permission to play without WLAN, or for isContinuePlay.
     */
    public  boolean isAutoPlay(){
        boolean isPlay=false;
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            if (NetworkUtil.isWifi(mContext)) {
                isPlay=true;
            } else if (CommonPrefsHelper.instance().couldPlayWithoutWlan(mContext)){
                isPlay=true;
            }else if (isContinuePlay){
                isPlay=true;
            }
        }
        return isPlay;
    }

    public boolean isVisibility(){
        return mRecyclerList.getVisibility()==VISIBLE;
    }

    @Override
    public void close() {
        // Releases the shared player instance rather than a single holder's video.
        YzVideoPlayerManager.instance().releaseVideoPlayer();
    }

    @Override
    public void resume() {

    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        // Works only when the centered position really changes, so repeated callbacks for the same
        // item do nothing.
        if (centerPos != adapterPosition) {
            centerPos = adapterPosition;
            RecyclerView.ViewHolder centerVH=null;
            if (mRecyclerList!= null) {
                 // The holder is looked up from the scroll view's current item, and may be null
                 // when that item isn't laid out.
                 centerVH = mRecyclerList.findViewHolderForAdapterPosition(mRecyclerList.getCurrentItem());
            }
            boolean isPlay1=isAutoPlay();
            if (centerVH instanceof VideosAdapter.VideoPlayerHolder) {
                if (isPlay1) {
                    // Reads as homeHandler == null || (!fromBackground && !startNew): the
                    // immediate play is skipped after a new start or a return from background,
                    // since the delayed task below covers that case.
                    if (homeHandler==null||!fromBackground&&!startNew) {
                        ((VideosAdapter.VideoPlayerHolder) centerVH).playVideo();
                    }
                }else {
                    // Without auto-play permission the item is still started and then paused at
                    // once.
                    if (homeHandler==null||!fromBackground&&!startNew) {
                        ((VideosAdapter.VideoPlayerHolder) centerVH).playVideo();
                        pause();
                    }
                }
            }
            // Copied into a final local so the delayed Runnable sees the auto-play decision made
            // at scheduling time.
            final boolean isFlag=isPlay1;
            if (homeHandler!=null) {
                // The flags are cleared before posting, so only the first change after a start or
                // resume schedules the delayed play.
                if (fromBackground || startNew) {
                    fromBackground = false;
                    startNew = false;
                    homeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 600 ms later and only while the page is shown; it re-reads
                            // centerPos, which may have moved, plays only if not already playing,
                            // and pauses when auto-play was not allowed.
                            if (isShown()) {
                                RecyclerView.ViewHolder holder = mRecyclerList.findViewHolderForAdapterPosition(centerPos);
                                if (holder != null && holder instanceof VideosAdapter.VideoPlayerHolder) {
                                    VideosAdapter.VideoPlayerHolder videoVH = (VideosAdapter.VideoPlayerHolder) holder;
                                    if (!videoVH.isPlaying()) {
                                        videoVH.playVideo();
                                        if (!isFlag) {
                                            pause();
                                        }
                                    }
                                }
                            }
                        }
                    }, 600);
                }
            }
            // Loads the next page when the last item becomes centered, e.g. position 9 of 10
            // items; a list of exactly one item never triggers it.
            if (videosAdapter.getItemCount() == adapterPosition + 1&&videosAdapter.getItemCount()!=1) {
                loadMore();
            }
        }
    }


    /**
     * pause, stop, rePlay and netStop act only on the holder at centerPos, and do nothing when it
     * is off screen or not a video holder.
     */
    public void pause(){
        RecyclerView.ViewHolder holder = mRecyclerList.findViewHolderForAdapterPosition(centerPos);
        if (holder!=null&&holder instanceof VideosAdapter.VideoPlayerHolder) {
            ((VideosAdapter.VideoPlayerHolder) holder).pauseVideo();
        }
    }

    public void stop(){
        RecyclerView.ViewHolder holder = mRecyclerList.findViewHolderForAdapterPosition(centerPos);
        if (holder!=null&&holder instanceof VideosAdapter.VideoPlayerHolder) {
            ((VideosAdapter.VideoPlayerHolder) holder).netStopVideo();
        }
    }

    public void rePlay(){
        RecyclerView.ViewHolder holder = mRecyclerList.findViewHolderForAdapterPosition(centerPos);
        if (holder!=null&&holder instanceof VideosAdapter.VideoPlayerHolder) {
            ((VideosAdapter.VideoPlayerHolder) holder).playVideo1();
        }
    }

    public void netStop(){
        // Stops the shared player first, then the centered holder.
        YzVideoPlayerManager.instance().stopCurrentVideo();
        RecyclerView.ViewHolder holder = mRecyclerList.findViewHolderForAdapterPosition(centerPos);
        if (holder!=null&&holder instanceof VideosAdapter.VideoPlayerHolder) {
            ((VideosAdapter.VideoPlayerHolder) holder).netStopVideo();
        }
    }

    public void onResume() {
        if (homeHandler!=null) {
            // After 200 ms, centerPos is cleared and fromBackground set, so the next
            // onCurrentItemChanged treats its position as new and takes the delayed-play path; the
            // current video is stopped and the adapter rebinds.
            homeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    centerPos = -1;
                    fromBackground = true;
                    YzVideoPlayerManager.instance().stopCurrentVideo();
                    if (videosAdapter != null) {
                        videosAdapter.notifyDataSetChanged();
                    }
                }
            }, 200);
        }
    }

    private void loadMore() {
        currentPageIndex++;
        updateLives(currentPageIndex);
    }

    public void updateLives(int pageIndex) {
        // Requests PER_PAGE studios for the given page from the server id held in Config.
        LiveHomeManagerImpl.instance().homeRepo().allLives(Config.get()
                        .value("cn.teldero.sdk.live.CONF_SERVER_ID"), pageIndex,
                PER_PAGE, new HttpHelper.HttpCallbackAdapter<PagingBundle<StudioDetails>>() {
                    @Override
                    protected YZLiveHttpParser<PagingBundle<StudioDetails>> provideContentParser() {
                        return null;
                    }

                    @Override
                    public BaseResp<PagingBundle<StudioDetails>> parseData(String json) {
                        // The TypeReference keeps the nested generic types so fastjson can build
                        // the BaseResp with its PagingBundle of StudioDetails.
                        return JsonUtils.parseObject(json, new TypeReference<BaseResp<PagingBundle<StudioDetails>>>() {
                        }.getType());
                    }

                    @Override
                    public View progressAttachTo() {
                        // Progress is attached to this page only while loading the first page;
                        // later pages show none.
                        return AllLivePage.this.currentPageIndex <= 1 ? AllLivePage.this : null;
                    }

                    @Override
                    public void onSucceed(PagingBundle<StudioDetails> conn) {
                        // When the result is unavailable, the empty notice replaces the list only
                        // if nothing has been loaded yet; existing items stay on screen.
                        if (conn.isAvailable()) {
                            final List<StudioDetails> studios = conn.getItems();
                            ViewUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mEmptyNotice.setVisibility(View.GONE);
                                    mRecyclerList.setVisibility(View.VISIBLE);
                                    // Page 1 replaces the data; later pages append and notify only
                                    // the new range, e.g. 10 existing plus 10 new gives
                                    // notifyItemRangeInserted(10, 10).
                                    if (AllLivePage.this.currentPageIndex == 1) {
                                        videosAdapter.setData(studios);
                                        videosAdapter.notifyDataSetChanged();
                                    } else {
                                        int insertStart = videosAdapter.getItemCount();
                                        videosAdapter.addAll(studios);
                                        videosAdapter.notifyItemRangeInserted(insertStart, videosAdapter.getItemCount() - insertStart);
                                    }
                                    mRecyclerList.setOffscreenItems(1);
                                }
                            });
                        } else {
                            if (videosAdapter.isEmpty()) {
                                ViewUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRecyclerList.setVisibility(View.GONE);
                                        mEmptyNotice.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(String requestPath, Exception ex) {
                        ex.printStackTrace();
                        // Rolls the counter back so the next loadMore requests the same page
                        // again, e.g. a failed page 3 leaves the counter at 2.
                        if (AllLivePage.this.currentPageIndex > 1) {
                            AllLivePage.this.currentPageIndex--;
                        }
                        ViewUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The empty notice is shown only when no studios have been loaded;
                                // a failed later page keeps the current list.
                                if (videosAdapter.isEmpty()) {
                                    ViewUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mEmptyNotice.setVisibility(View.VISIBLE);
                                            mRecyclerList.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
    }
}
