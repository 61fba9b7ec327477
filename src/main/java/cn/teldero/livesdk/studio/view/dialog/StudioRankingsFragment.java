/*
 * A dialog fragment that shows a streamer's header (avatar, nickname, fire points) and a fans
 * contribution ranking: a list plus the viewer's own entry. instantiate supplies the anchor and
 * the initial rankings. onStart fills the header and passes those rankings to update. update shows
 * the list and the self row, or a refresh area when there is nothing to show. Tapping the refresh
 * area calls loadRankings, which fetches rankings through the studio repo, shows a loading
 * progress while waiting, and sends the result back through update on the UI thread. Dismissing
 * the fragment notifies an optional one-shot listener and resets LiveHomePage.exits.
 */
package cn.teldero.livesdk.studio.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teldero.android.framework.JsonUtils;
import com.alibaba.fastjson.TypeReference;
import cn.teldero.livesdk.common.model.BaseResp;
import cn.teldero.livesdk.common.util.ContextUtils;
import cn.teldero.livesdk.common.util.HttpHelper;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.util.http.YZLiveHttpParser;
import cn.teldero.livesdk.common.view.widget.YZLiveLoadingProgress;
import cn.teldero.livesdk.home.LiveHomePage;
import cn.teldero.livesdk.home.view.controller.LengthLimitFilter;
import cn.teldero.livesdk.studio.ILiveStudioRepo;
import cn.teldero.livesdk.studio.LiveStudioManagerImpl;
import cn.teldero.livesdk.studio.model.AnchorInfo;
import cn.teldero.livesdk.studio.model.FansRankings;
import cn.teldero.livesdk.studio.model.RankInfo;
import cn.teldero.livesdk.studio.view.adapter.RankingsListAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.squareup.picasso.Picasso;

public class StudioRankingsFragment extends DialogFragment implements View.OnClickListener {

	Context context;
	private ImageView mAvatarImage;
	private TextView mNicknameText;
	private TextView mFiresText;

	private TextView mSelfSummaryName;
	private TextView mSelfSummaryRank;
	private TextView mSelfSummaryPoint;

	private ImageView mRanksImg;
	private TextView mRanksTx;
	private TextView mRanksName;
	private TextView mRanksPoint;
	private RecyclerView mRankingList;
	private RelativeLayout mRelativeLayoutSelf;
	private RelativeLayout mRelativeLayout;

	private AnchorInfo anchor;
	private FansRankings rankings;
	private DialogInterface.OnDismissListener dismissListener;
	private RankingsListAdapter adapter;
	protected ILiveStudioRepo studioRepo;
	private String mAccount;

	/**
	 * The data is stored in plain fields, not in fragment arguments, so it exists only on this
	 * instance.
	 */
	public static StudioRankingsFragment instantiate(AnchorInfo anchor, FansRankings rankings) {
		StudioRankingsFragment fragment = new StudioRankingsFragment();
		fragment.anchor = anchor;
		fragment.rankings = rankings;
		return fragment;
	}

	/**
	 * Same as above, but also sets the account that loadRankings passes to the repo.
	 */
	public static StudioRankingsFragment instantiate(AnchorInfo anchor, FansRankings rankings,String account) {
		StudioRankingsFragment fragment = new StudioRankingsFragment();
		fragment.anchor = anchor;
		fragment.rankings = rankings;
		fragment.mAccount = account;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses a no-title dialog with the Yzl.Dialog style, looked up by name.
		setStyle(DialogFragment.STYLE_NO_TITLE, ResUtil.getStyleId(getActivity(), "Yzl.Dialog"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(ResUtil.getLayoutId(getActivity(), "wml_studio_rankings"), null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		this.context = view.getContext();
		this.mAvatarImage = (ImageView) ViewUtils.findViewById(view, "wml_iv_avatar");
		this.mNicknameText = (TextView) ViewUtils.findViewById(view, "wml_tv_name");
		this.mFiresText = (TextView) ViewUtils.findViewById(view, "wml_tv_fire_points");

		this.mSelfSummaryName = (TextView) ViewUtils.findViewById(view, "wml_tv_self1");
		this.mSelfSummaryRank = (TextView) ViewUtils.findViewById(view, "wml_tv_self2");
		this.mSelfSummaryPoint = (TextView) ViewUtils.findViewById(view, "wml_tv_self3");
		this.mRanksImg = (ImageView) ViewUtils.findViewById(view, "wml_img_ranks");
		this.mRanksTx = (TextView) ViewUtils.findViewById(view, "wml_tx_ranks");
		this.mRanksName = (TextView) ViewUtils.findViewById(view, "wml_tx_name");
		this.mRanksPoint = (TextView) ViewUtils.findViewById(view, "wml_tx_point");

      studioRepo = LiveStudioManagerImpl.instance().studioRepo();
		this.mRankingList = (RecyclerView) ViewUtils.findViewById(view, "wml_list_live_studio_rankings");
		this.mRelativeLayoutSelf = (RelativeLayout) ViewUtils.findViewById(view, "wml_rank_myinfo1");
		// reflash_point is the empty-state and refresh area. It is the only view whose clicks
		// reach onClick.
		this.mRelativeLayout = (RelativeLayout) ViewUtils.findViewById(view, "reflash_point");
		this.mRelativeLayout.setOnClickListener(this);

		// One filter instance, with limit 14, is shared by the header nickname and the self
		// summary name.
		final InputFilter[] filters={new LengthLimitFilter(14)};
		this.mNicknameText.setFilters(filters);
		this.mSelfSummaryName.setFilters(filters);
		this.adapter = new RankingsListAdapter();
		this.mRankingList.setLayoutManager(new LinearLayoutManager(context));
		this.mRankingList.setAdapter(this.adapter);

		ViewUtils.findViewById(view, "wml_iv_close").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		// The window is null when there is no dialog. In that case the styling below is skipped.
		Dialog dialog = getDialog();
		Window window = dialog != null? dialog.getWindow() : null;
		if(null != window) {
			window.setBackgroundDrawableResource(android.R.color.transparent);
			View decor = window.getDecorView();
			// Hides the system UI and removes decor padding, so the window size comes from the
			// dimens below.
			ScreenUtil.hideSystemUi(decor, false);
			decor.setPadding(0, 0, 0, 0);

			WindowManager.LayoutParams wlp = window.getAttributes();
			wlp.gravity = Gravity.CENTER;
			wlp.width = ContextUtils.getDimens(context, "wml_studio_rankings_dialog_width");
			wlp.height = ContextUtils.getDimens(context, "wml_studio_rankings_dialog_height");
			window.setAttributes(wlp);

			window.setAttributes(wlp);
		}

	}

	/**
	 * Fetches fresh rankings for mAccount and shows a loading progress anchored to v until the
	 * request finishes.
	 */
	private void loadRankings(final View v){
		this.studioRepo.rankings(this.mAccount, 0, 10, new HttpHelper.HttpCallbackAdapter<FansRankings>() {
			@Override
			protected YZLiveHttpParser<FansRankings> provideContentParser() {
				return new YZLiveHttpParser<FansRankings>() {
					@Override
					public BaseResp<FansRankings> parse(String content) {
						// The TypeReference keeps the generic type BaseResp<FansRankings> when
						// fastjson parses the response.
						return JsonUtils.parseObject(content, new TypeReference<BaseResp<FansRankings>>() {}.getType());
					}
				};
			}

			@Override
			public void onSucceed(final FansRankings data) {
				// Success may arrive off the main thread, so update is posted to the UI thread.
				ViewUtils.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						update(data);
					}
				});
			}

			@Override
			public void onFailure(String msg, Exception error) {
				// On failure, the refresh area is shown again and the self row is hidden, so the
				// user can retry.
				super.onFailure(msg, error);
				mRelativeLayout.setVisibility(View.VISIBLE);
				mRelativeLayoutSelf.setVisibility(View.GONE);
			}

			@Override
			public void onFinished() {
				super.onFinished();
				// Called after success or failure, so the progress opened in loadRankings is
				// always closed.
				YZLiveLoadingProgress.dismiss();
			}
		});
		YZLiveLoadingProgress.show(v);

	}

	@Override
	public void onStart() {
		super.onStart();

		// Defaults apply when anchor is null: the default avatar drawable, an empty name and 0
		// fire points.
		String avatar = "";
		String nickname = "";
		int firePoints = 0;
		if(anchor != null) {
			avatar = StringUtils.value(anchor.getAvatar());
			nickname = StringUtils.value(anchor.getNickname());
			firePoints = anchor.getFirePoints();
		}

		Context context = getActivity();
		if (!TextUtils.isEmpty(avatar)) {
			Picasso.with(context).load(avatar).into(mAvatarImage);
		} else {
			mAvatarImage.setImageResource(ResUtil.getDrawableId(context, "wml_avatar_def"));
		}
		mNicknameText.setText(""+nickname);
		mFiresText.setText(""+firePoints);
		// The rankings passed to instantiate are shown on each start. If they are null, the
		// refresh area is shown instead.
		update(this.rankings);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// The listener runs at most once per registration, because it is cleared after the call.
		if(null != this.dismissListener) {
			this.dismissListener.onDismiss(dialog);
			this.dismissListener = null;
		}
		// Resets the shared exits flag on every dismiss, whether or not a listener is set.
		LiveHomePage.exits.set(false);
	}

	public StudioRankingsFragment setOnDismissListener(DialogInterface.OnDismissListener listener){
		this.dismissListener = listener;
		return this;
	}

	/**
	 * Visibility works as an exclusive pair. Null rankings or an empty list show the refresh area
	 * and hide the self row. Otherwise the self row shows and the adapter receives the list.
	 */
	public void update(FansRankings rankings) {
		if (rankings == null) {
			mRelativeLayout.setVisibility(View.VISIBLE);
			mRelativeLayoutSelf.setVisibility(View.GONE);
		} else {
			mRelativeLayout.setVisibility(View.GONE);
			mRelativeLayoutSelf.setVisibility(View.VISIBLE);
		}
		if(null != rankings) {
			RankInfo rankSelf = rankings.getRankingSelf();
			if(null != rankSelf) {
				String rank="" + rankSelf.getRank();
				// A zero contribution shows rank "0" whatever the rank value. Otherwise ranks
				// above 10 collapse, so rank 12 shows "10+" and rank 7 shows "7".
				if(rankSelf.getContribute() == 0) {
					rank="0";
				}else if(rankSelf.getRank() > 10) {
					rank="10+";
				}
				this.mSelfSummaryName.setText(""+rankSelf.getNickname());
				this.mSelfSummaryRank.setText(""+rank);
				this.mSelfSummaryPoint.setText(""+rankSelf.getContribute());
			}
			// Fills the self row from the same entry, with its own rank rules, and tolerates null.
			this.showSelfInfo(rankings.getRankingSelf());
			// When the list is empty, the refresh area takes over even though the self summary
			// texts were just set.
			if(rankings.getRankings().size() == 0) {
				mRelativeLayout.setVisibility(View.VISIBLE);
				mRelativeLayoutSelf.setVisibility(View.GONE);
			}else{
				this.adapter.updateData(rankings.getRankings());
			}
		}

	}

	/**
	 * Ranks 1 to 3 show a medal image in place of the number. Any exception while filling the
	 * views is swallowed.
	 */
	private void showSelfInfo(RankInfo mRandk){
		try {
			if(mRandk != null) {
				if(mRandk.getRank() > 0 && mRandk.getRank() <= 3) {
					mRanksTx.setVisibility(View.GONE);
					mRanksImg.setVisibility(View.VISIBLE);
					if(mRandk.getRank() == 1) {
						mRanksImg.setImageDrawable(ContextUtils.getDrawable(context, "win_no1icon"));
					}else if(mRandk.getRank() == 2) {
						mRanksImg.setImageDrawable(ContextUtils.getDrawable(context, "win_no2icon"));
					}else if(mRandk.getRank() == 3) {
						mRanksImg.setImageDrawable(ContextUtils.getDrawable(context, "win_no3icon"));
					}
				}else if(mRandk.getRank() > 3 || mRandk.getRank() == 0) {
					mRanksImg.setVisibility(View.GONE);
					mRanksTx.setVisibility(View.VISIBLE);
					mRanksTx.setText((mRandk.getRank() > 10 ? "10+" : ""+mRandk.getRank()) + "");
				}
				// The name and contribution are set for every non-null entry, whichever rank
				// branch ran.
				mRanksName.setText(mRandk.getNickname());
				mRanksPoint.setText(mRandk.getContribute()+"");
			}
		}catch(Exception e) {

		}
	}

	@Override
	public void onClick(View v) {
		// Only the refresh area starts a reload. Other views routed here are ignored.
		if(v == this.mRelativeLayout) {
			loadRankings(v);
		}
	}
}
