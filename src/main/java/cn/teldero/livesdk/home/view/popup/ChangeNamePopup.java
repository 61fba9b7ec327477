/*
 * Shows a popup for changing the user's nickname, with a line saying how many changes remain. init
 * finds the views by resource name and wires the close and confirm buttons to onClick, and show
 * stores the listener and fills in the remaining-count line. On confirm, the text is checked
 * locally for emptiness, rejected characters, spaces and network before changeName sends it
 * through the home repository. A successful reply updates the cached profile's count, refreshes
 * the label, notifies the listener and closes the popup, while a failure picks a toast from the
 * exception message.
 */
package cn.teldero.livesdk.home.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teldero.android.framework.JsonUtils;
import com.alibaba.fastjson.TypeReference;
import cn.teldero.livesdk.common.model.BaseResp;
import cn.teldero.livesdk.common.util.HttpHelper;
import cn.teldero.livesdk.common.util.Logger;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ToastUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.util.http.YZLiveHttpParser;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.generic.model.UserInfo;
import cn.teldero.livesdk.home.LiveHomeManagerImpl;
import cn.teldero.livesdk.home.view.controller.LengthLimitFilter;
import cn.teldero.livesdk.studio.util.NetWork.NetworkUtil;
import cn.teldero.livesdk.studio.view.floatingeditor.FloatEditorActivity;

import java.util.Locale;

public class ChangeNamePopup extends BasePopup  implements View.OnClickListener {
    /**
     * Replaced on every show call and may be null, in which case a successful change only updates
     * the count and closes.
     */
    private ChangeNameListener nameListener;
    private EditText mInputEt;//修改昵称内容
    private TextView mAlertTx;//修改次数
    private TextView mConfirmBtn;//确认变更按钮
    private ImageView mCloseIv;

    /**
     * Assigned in both setContentLayout and init, and used for toasts and the network check.
     */
    Context mContext;

    ChangeNamePopup(Handler handler) {
        super(handler);
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * Hides the keyboard only when the input method manager reports active, then finishes the
     * floating editor activity; any exception, such as one from a missing focused view, is
     * swallowed so closing still goes ahead.
     */
    private void hidesoftkeyboard(){
        try {
            InputMethodManager imm = (InputMethodManager) mActivity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                //finish the activity
                FloatEditorActivity.finishActivity();
            }
        }catch (Exception e){
        }
    }

    @Override
    public void release() {

    }

    @Override
    public int setContentLayout(Context context) {
        mContext = context;
        // The layout is resolved by its name at runtime rather than through a generated id.
        return ResUtil.getLayoutId(context, "wml_home_dialog_changename");
    }

    @Override
    public Point setContentSize() {
        return new Point(206, 170);
    }

    @Override
    public void init(Context context) {
        mContext = context;
        mInputEt = (EditText) ViewUtils.findViewById(mContentView, "wml_input_name");
        mAlertTx = (TextView) ViewUtils.findViewById(mContentView, "wml_alert");
        mConfirmBtn = (TextView) ViewUtils.findViewById(mContentView, "wml_confirm");

        mCloseIv = (ImageView) ViewUtils.findViewById(mContentView, "wml_btn_back");
        mCloseIv.setOnClickListener(this);

        //设置输入长度限制
        mInputEt.setFilters(new InputFilter[]{new LengthLimitFilter(10)});

        mConfirmBtn.setOnClickListener(this);
    }

    /**
     * Returns true as soon as one char fails the isEmojiCharacter whitelist, so true means the
     * name holds a rejected character; an empty name returns false.
     */
    private boolean noContainsEmoji(String name) {
        int len = name.length();
        for (int i = 0; i < len; i++){
            char hs = name.charAt(i);
            if(isEmojiCharacter(hs)){
                return true;
            }
        }
        return false;
    }
    /**
     * 判断是否是Emoji
     *
     * @param codePoint 比较的单个字符
     */
    private boolean isEmojiCharacter(char codePoint) {
        // Whitelists NUL, tab, LF, CR, 0x20-0xD7FF and 0xE000-0xFFFD; a char is 16 bits, so the
        // 0x10000 range never matches, and each surrogate half of a supplementary character such
        // as most emoji (0xD800-0xDFFF) is flagged, as are other control chars and 0xFFFE/0xFFFF.
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF)));
    }

    @Override
    public void onClick(View v) {
        if (v == mConfirmBtn) {
            String newName = mInputEt.getText().toString();
            String content = newName;
            //匹配看是否有表情
            boolean isMatch = noContainsEmoji(content);
            // Checks run in order: empty, then bad characters or any space, then connectivity;
            // only the first failing check's toast is shown and no request is sent.
            if (newName.equals("")) {
                ToastUtil.show(mContext, "您的昵称为空，请重新输入");
                return;
            }
            if (isMatch || newName.contains(" ")) {
                ToastUtil.show(mContext, "您的昵称含有非法字符，请重新输入");
                return;
            }
            if (!NetworkUtil.isNetworkAvailable(mContext)) {
                ToastUtil.show(mContext,"暂无网络");
                return;
            }
           changeName(newName);
        }
        // The keyboard is hidden before closing so it does not stay open over the activity.
        if(v == mCloseIv){
            hidesoftkeyboard();
            close();
        }
    }

    public void show(Activity activity, int lastModifyTime, ChangeNameListener nameListener) {
        super.show(activity);
        this.nameListener = nameListener;
        // The counter is refreshed after the base show, from the value the caller passes in.
        updateLastTime(lastModifyTime);
    }

    /**
     * 修改用户名
     */
    private void changeName(String newName) {
        // Only the nickname argument carries a new value; the empty strings and -1 are passed for
        // the other fields.
        LiveHomeManagerImpl.instance().homeRepo().changeUserInfo("", newName, -1, "",
                new HttpHelper.HttpCallbackAdapter<UserInfo>() {
                    @Override
                    protected YZLiveHttpParser<UserInfo> provideContentParser() {
                        return new YZLiveHttpParser<UserInfo>() {
                            @Override
                            public BaseResp<UserInfo> parse(String response) {
                                // The anonymous TypeReference keeps the generic UserInfo type
                                // inside BaseResp so fastjson can build the nested object.
                                return (BaseResp<UserInfo>) JsonUtils.parseObject(response, new TypeReference<BaseResp<UserInfo>>() {
                                }.getType());
                            }
                        };
                    }

                    @Override
                    public View progressAttachTo() {
                        // The request's progress indicator is attached to the popup's content
                        // view.
                        return mContentView;
                    }

                    @Override
                    public void onSucceed(UserInfo data) {
                        int lastModifyNameTime = data.getModifyNameTime();
                        // Writes the returned count into the cached profile object, so later reads
                        // of that configuration entry see the new remaining count.
                        UserInfo userInfo = (UserInfo) Config.get().
                                configuration("cn.teldero.sdk.live.CONF_USER_PROFILE");
                        userInfo.setModifyNameTime(lastModifyNameTime);
                        // A returned count of 0 disables the confirm button through
                        // updateLastTime.
                        updateLastTime(lastModifyNameTime);
                        // The listener gets the nickname from the server reply, not the typed
                        // text, and is skipped when that is empty.
                        if (nameListener != null && !TextUtils.isEmpty(data.getNickname())) {
                            nameListener.onChanged(data.getNickname());
                        }
                        ToastUtil.show(mActivity,"修改成功");
                        close();
                    }

                    @Override
                    public void onFailure(String msg, Exception ex) {
                        super.onFailure(msg, ex);
                        Logger.e(ex.getLocalizedMessage());
                        // The toast is chosen by a substring of the exception message: a host
                        // connection failure, a string-value error for the submitted text, or else
                        // a generic failure.
                        if(ex.getMessage().contains("HttpHostConnectException")){
                            ToastUtil.show(mActivity,"网络异常，请检查下网络");
                        }else if(ex.getMessage().contains("Incorrect string value")){
                            ToastUtil.show(mActivity,"很抱歉！您输入的词汇含有敏感词！");
                        }else {
                            ToastUtil.show(mActivity.getApplicationContext(), "修改失败！");
                        }
                    }
                });
    }

    private void updateLastTime(int lastTime) {
        // Negative counts are shown as 0.
        if (lastTime < 0) {
            lastTime = 0;
        }
        int lastTimeLen = String.valueOf(lastTime).length();
        SpannableString spannable = new SpannableString(String.format(Locale.SIMPLIFIED_CHINESE, "您还可以再修改 %d 次昵称", lastTime));
        // The number starts at index 8, after the seven-character prefix and its space; for
        // lastTime 12 the length is 2, so chars 8 up to 10 are coloured.
        spannable.setSpan(new ForegroundColorSpan(0xFFFF9B65), 8, 8 + lastTimeLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mAlertTx.setText(spannable);
        // Confirm stays enabled only while at least one change remains.
        mConfirmBtn.setEnabled(lastTime > 0);
    }

    /**
     * Receives the server-confirmed nickname after a successful change.
     */
    public interface ChangeNameListener {
        void onChanged(String nickname);
    }
}
