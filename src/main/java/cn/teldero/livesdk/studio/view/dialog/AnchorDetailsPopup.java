/*
 * Shows a dialog with an anchor's avatar, nickname, follower count, fire points and description,
 * plus report and close buttons. The nested Builder collects the anchor, its follow count, an
 * auto-dismiss flag and an operation listener, and build() copies them into the dialog's Params
 * and DialogController. initContentView looks up the views and wires clicks, then onStart fills
 * those views from Params each time the dialog starts, so the views must already be bound. A
 * report click needs network, forwards the operation to the listener and closes the dialog; the
 * close button also closes it, and both paths set LiveHomePage.exits to false.
 */
package cn.teldero.livesdk.studio.view.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teldero.livesdk.common.util.ContextUtils;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.common.util.ToastUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.view.YZLiveDialog;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.home.LiveHomePage;
import cn.teldero.livesdk.home.view.controller.LengthLimitFilter;
import cn.teldero.livesdk.studio.model.AnchorInfo;
import cn.teldero.livesdk.studio.util.NetWork.NetworkUtil;

import com.squareup.picasso.Picasso;

/** 主播详情*/
public class AnchorDetailsPopup extends YZLiveDialog implements View.OnClickListener {
    /**
     * Display data filled in by Builder.build() and read in onStart; it keeps its defaults if the
     * dialog is constructed without the builder.
     */
    AnchorDetailsPopup.Params params = new AnchorDetailsPopup.Params();
    Context                   mContext;
    /**
     * Created in the constructor so that build() can assign the listener right after construction.
     */
    DialogController controller;

    private ImageView mAvatarImage;
    private TextView  mNicknameText;
    private TextView  mWatchNumText;
    private TextView  mFirePointsText;
    private TextView  mDescText;

    private Button    mReportBtn;
    private ImageView mCloseButton;

    /**
     * Fluent builder: autoDismiss defaults to true, and the other fields stay null or zero until
     * set.
     */
    public static class Builder {
        Context                   context;
        boolean                   autoDismiss;
        long                      watchAmount;
        OnAnchorOperateListener onAnchorOperateListener;
        AnchorInfo                anchor;

        public Builder(Context context) {
            this.context = context;
            this.autoDismiss = true;
        }

        /**
         * The follower count is captured here from getFollows(), and a null anchor gives 0.
         * onStart shows this captured value rather than reading the anchor again.
         */
        public Builder bindAnchor(AnchorInfo anchor) {
            this.anchor = anchor;
            this.watchAmount = anchor != null ? anchor.getFollows() : 0;
            return this;
        }

        public AnchorDetailsPopup.Builder setOnAnchorOperateListener(OnAnchorOperateListener onAnchorOperateListener) {
            this.onAnchorOperateListener = onAnchorOperateListener;
            return this;
        }

        public AnchorDetailsPopup.Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * Each call creates a new dialog from the current builder values. The listener goes on the
         * controller and the rest goes into params, whose autoDismiss field comes from the base
         * YZLiveDialog.P.
         */
        public AnchorDetailsPopup build() {
            AnchorDetailsPopup dialog = new AnchorDetailsPopup(context);
            dialog.params.anchor = anchor;
            dialog.params.watchAmount = watchAmount;
            dialog.params.autoDismiss = autoDismiss;
            dialog.controller.onAnchorOperateListener = onAnchorOperateListener;
            return dialog;
        }

        /**
         * Shortcut for build() followed by show(); the dialog itself is not returned to the
         * caller.
         */
        public void show() {
            build().show();
        }
    }

    private static final class Params extends YZLiveDialog.P {
        AnchorInfo anchor;
        long       watchAmount;
    }

    private static class DialogController {
        OnAnchorOperateListener onAnchorOperateListener;
    }

    AnchorDetailsPopup(Context context) {
        super(context);
        mContext = context;
        controller = new DialogController();
    }

    @Override
    protected int provideContentLayout() {
        return ResUtil.getLayoutId(getContext(), "wml_studio_anchor_details");
    }

    /**
     * Runs on every start, so reopening the same dialog renders it again from params. It depends
     * on the view fields bound in initContentView.
     */
    @Override
    protected void onStart() {
        super.onStart();

        String avatar = null;
        String name = null;
        String desc = null;
        int watchNums = 0;
        int firePoints = 0;

        // With a null anchor outside debug mode, every value stays null or 0. The default avatar
        // is then shown, and the text views get null text (shown as empty) and zero counts.
        AnchorInfo anchor = params.anchor;
        if (anchor != null) {
            avatar = anchor.getAvatar();
            name = StringUtils.value(anchor.getNickname());
            desc = anchor.getDescription();
            if (Config.get().isInDebugMode()) {
            }
            // A missing description becomes an empty string; the nickname also passes through
            // StringUtils.value.
            desc = StringUtils.value(desc, "");
            // The long count is narrowed to int for display.
            watchNums = (int) params.watchAmount;
            firePoints = anchor.getFirePoints();
            anchor.isFollowing();
        } else if (Config.get().isInDebugMode()) {
            avatar = "http://img5.duitang.com/uploads/item/201605/07/20160507075411_vauM8.jpeg";
            name = "";
            desc = "";
            watchNums = 666;
            firePoints = 66666;
        }

        Context context = this.getContext();
        // Picasso loads the avatar and resizes it to a square whose side is the dimension
        // resource. A null or empty URL uses the default drawable instead.
        if (!TextUtils.isEmpty(avatar)) {
            int size = ContextUtils.getDimens(context, "wml_studio_anchor_details_avatar_size");
            Picasso.with(context).load(avatar).resize(size, size).into(mAvatarImage);
        } else {
            mAvatarImage.setImageResource(ResUtil.getDrawableId(context, "wml_avatar_def"));
        }
        mNicknameText.setText(name);

        {
            // The label is followed by two spaces, and indexOf(' ') finds the first one at index
            // 2. The label colour therefore covers only the two label characters, and the number
            // keeps the view's own colour.
            String str = "关注  " + StringUtils.displayNumber(watchNums, false, 1);
            SpannableString str2 = new SpannableString(str);
            int color = ContextUtils.getColor(context, "wml_studio_anchor_details_label_text");
            str2.setSpan(new ForegroundColorSpan(color), 0, str.indexOf(' '), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mWatchNumText.setText(str2);
        }
        // Adding an empty string turns the int into text; for example, 66666 becomes "66666".
        mFirePointsText.setText(firePoints + "");
        mDescText.setText(desc);
    }

    @Override
    protected void initContentView(Context context, View contentView) {
        super.initContentView(context, contentView);
        // Replaces the constructor's context with the one the base class passes in. onClick uses
        // this context for the network check and the toast.
        this.mContext = context;

        mAvatarImage = ViewUtils.findViewById(contentView, "wml_iv_avatar");
        mNicknameText = ViewUtils.findViewById(contentView, "wml_tv_name");
        mWatchNumText = ViewUtils.findViewById(contentView, "wml_tv_views");
        mFirePointsText = ViewUtils.findViewById(contentView, "wml_tv_fire_points");
        mDescText = ViewUtils.findViewById(contentView, "wml_tv_desc_details");

        mReportBtn = ViewUtils.findViewById(contentView, "wml_btn_live_report");
        mCloseButton = ViewUtils.findViewById(contentView, "wml_iv_close");

        {
            // TextView filters also apply to text set later, so the nickname that onStart passes
            // to setText goes through LengthLimitFilter(14).
            InputFilter[] stripFilter = new InputFilter[1];
            stripFilter[0] = new LengthLimitFilter(14);
            mNicknameText.setFilters(stripFilter);
        }

        mReportBtn.setOnClickListener(this);
        mCloseButton.setOnClickListener(this);

        // The content container gets this listener too. Its clicks match no branch in onClick, so
        // they are consumed without closing the dialog.
        View content = ViewUtils.findViewById(contentView, "wml_content");
        content.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the report path sets this; the close button is checked directly in the dismiss
        // condition below.
        boolean bDissmiss = false;

        if (v == mReportBtn ) {
            // Without network, a toast is shown, the dialog stays open and the listener is not
            // called.
            if(!NetworkUtil.isNetworkAvailable(mContext)){
                ToastUtil.show(mContext,"暂无网络");
                return;
            }
            bDissmiss = true;
            if (controller.onAnchorOperateListener != null) {
                controller.onAnchorOperateListener.onAnchorOperate(v == mReportBtn
                        ? OnAnchorOperateListener.OPT_ANCHOR_REPORT
                        : OnAnchorOperateListener.OPT_ANCHOR_FOLLOW);
            }
        }

        // Dismissal is followed by clearing the shared LiveHomePage.exits flag; clicks on any
        // other view skip both steps.
        if (bDissmiss || v == mCloseButton) {
            this.dismiss();
            LiveHomePage.exits.set(false);
        }
    }

    /**
     * Operations are passed as string constants; this dialog's report button sends
     * OPT_ANCHOR_REPORT.
     */
    public interface OnAnchorOperateListener {
        String OPT_ANCHOR_REPORT = "cn.teldero.livesdk.live.ANCHOR_REPORT";
        String OPT_ANCHOR_FOLLOW = "cn.teldero.livesdk.live.ANCHOR_FOLLOW";

        void onAnchorOperate(String operation);
    }

}
