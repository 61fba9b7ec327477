/*
 * Settings popup that shows the user's nickname, a switch for autoplay on mobile data, the cache
 * size with a clear button, and an entry to rename. init looks up the views, shows the current
 * cache size, attaches onClick to the four controls, starts an asynchronous user info request and
 * sets the switch from the Settings entry in Config. State is shared through Config entries:
 * fetchUserInfo replaces the stored user profile, and the rename flow reads it back. The switch
 * updates both the Settings entry and CommonPrefsHelper.
 */
package cn.teldero.livesdk.home.view.popup;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teldero.android.framework.JsonUtils;
import com.alibaba.fastjson.TypeReference;
import cn.teldero.livesdk.common.model.BaseResp;
import cn.teldero.livesdk.common.persistence.pref.CommonPrefsHelper;
import cn.teldero.livesdk.common.util.DataClearManager;
import cn.teldero.livesdk.common.util.HttpHelper;
import cn.teldero.livesdk.common.util.Logger;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.TaskScheduler;
import cn.teldero.livesdk.common.util.ToastUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.util.http.YZLiveHttpParser;
import cn.teldero.livesdk.common.view.widget.YZLiveLoadingProgress;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.generic.model.Settings;
import cn.teldero.livesdk.generic.model.UserInfo;
import cn.teldero.livesdk.home.ILiveHomeRepo;
import cn.teldero.livesdk.home.LiveHomeManagerImpl;
import cn.teldero.livesdk.home.model.User;

public class SettingPopup extends BasePopup implements View.OnClickListener {

    private ImageView mBackBtn;
    private TextView mTitle1;
    private TextView mNickName;
    private ImageButton mAutoPlaySwitch;
    private ImageButton mClearCacheBtn;
    private ImageButton mChangeName;
    private TextView mCacheSizeTx;
    private UserInfo userInfo;
    private ILiveHomeRepo homeRepo;

    public SettingPopup(Handler handler) {
        super(handler);
    }

    @Override
    public void release() {
    }

    @Override
    public int setContentLayout(Context context) {
        return ResUtil.getLayoutId(mActivity, "wml_home_dialog_setting");
    }

    @Override
    public Point setContentSize() {
        // Fixed width and height for the popup content.
        return new Point(256, 217);
    }

    @Override
    public void init(Context context) {

        String text = "3G/4G自动播放";

        homeRepo = LiveHomeManagerImpl.instance().homeRepo();
        mTitle1 = (TextView) mContentView.findViewById(getViewId("wml_tx_autoPlay"));
        mTitle1.setText(text);
        mNickName = (TextView) mContentView.findViewById(getViewId("wml_tx_name1"));
        mChangeName = (ImageButton) mContentView.findViewById(getViewId("wml_btn_name_change"));
        mAutoPlaySwitch = (ImageButton) mContentView.findViewById(getViewId("wml_btn_autoplay"));
        mClearCacheBtn = (ImageButton) mContentView.findViewById(getViewId("wml_btn_clear_cache"));

        mBackBtn = (ImageView) mContentView.findViewById(getViewId("wml_btn_back"));

        mCacheSizeTx = (TextView) mContentView.findViewById(getViewId("wml_tx_cachesize"));

        // Runs before any listener is attached, so the label already shows a size when the popup
        // first appears.
        updateCacheSize();

        mChangeName.setOnClickListener(this);

        mAutoPlaySwitch.setOnClickListener(this);

        mClearCacheBtn.setOnClickListener(this);

        mBackBtn.setOnClickListener(this);

        // The request is asynchronous, so the nickname label is filled in only when onSucceed
        // arrives.
        fetchUserInfo();

        Settings setting = (Settings) Config.get().configuration("cn.teldero.sdk.live.CONF_SETTING");
        // If there is no settings entry, the switch starts unselected.
        boolean autoPlay = setting != null && setting.isAutoPlayNoWlan();

        mAutoPlaySwitch.setSelected(autoPlay);

    }

    private void fetchUserInfo() {
        this.homeRepo.userInfo(new HttpHelper.HttpCallbackAdapter<User>() {
            @Override
            protected YZLiveHttpParser<User> provideContentParser() {
                // The anonymous TypeReference carries the full generic type BaseResp<User> to the
                // JSON parser, so the nested payload is built as a User rather than as untyped
                // JSON.
                return new YZLiveHttpParser<User>() {
                    @Override
                    public BaseResp<User> parse(String s) {
                        BaseResp<User> resp = JsonUtils.parseObject(s, new TypeReference<BaseResp<User>>() {
                        }.getType());
                        return resp;
                    }
                };
            }

            @Override
            public void onSucceed(User user) {
                // A response with no user or no user info is ignored, and the previously stored
                // profile stays in place.
                if (user != null && user.getUserInfo() != null) {
                    userInfo = user.getUserInfo();
                    UserInfo profile = (UserInfo) Config.get().configuration("cn.teldero.sdk.live.CONF_USER_PROFILE");
                    // The fetched info takes the appId and userId from the stored profile before
                    // it replaces that profile in Config, so those identifiers carry over from the
                    // existing entry.
                    userInfo.setAppId(profile.getAppId());
                    userInfo.setUserId(profile.getUserId());
                    Config.get().configuration("cn.teldero.sdk.live.CONF_USER_PROFILE", userInfo);
                    mNickName.setText(user.getUserInfo().getNickname());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mBackBtn) {
            close();
        } else if (v == mClearCacheBtn) {
            // The progress indicator is shown on the click thread and dismissed from the
            // background task once cleaning has finished.
            YZLiveLoadingProgress.show(mContentView);
            // Cleaning runs on the IO task scheduler so that deleting files does not block the
            // click handler.
            TaskScheduler.instance().execute(new Runnable() {
                @Override
                public void run() {
                    DataClearManager.cleanAppCacheData(mActivity);
                    YZLiveLoadingProgress.dismiss();
                    ToastUtil.show(mActivity, "清理成功");
                    // The size label is a view, so its refresh is posted back to the UI thread
                    // after cleaning.
                    ViewUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCacheSizeTx.setText(DataClearManager.getCacheDirSizeStr(mActivity));
                        }
                    });
                }
            }, "cn.teldero.sdk.live.TASK_SCHEDULER_IO");

        } else {
            if (v == mAutoPlaySwitch) {
                // The new state is the inverse of the button's current state. It is applied to the
                // in-memory Settings when present, to the button and to the stored preference, so
                // Config and the preference agree.
                boolean selected = mAutoPlaySwitch.isSelected();
                selected = !selected;
                Settings setting = (Settings) Config.get().configuration("cn.teldero.sdk.live.CONF_SETTING");
                if (setting != null) {
                    setting.enableAutoplayNoWlan(selected);
                }
                mAutoPlaySwitch.setSelected(selected);
                CommonPrefsHelper.instance().enablePlayWithoutWlan(v.getContext(), selected);

            }
            if (v == mChangeName) {
                // The rename popup receives modifyNameTime from the stored profile, which
                // fetchUserInfo may already have refreshed. On success only the nickname label
                // here is updated.
                UserInfo userInfo = (UserInfo) Config.get().configuration("cn.teldero.sdk.live.CONF_USER_PROFILE");
                ChangeNamePopup changeName = new ChangeNamePopup(homeHandler);
                changeName.show(mActivity, userInfo.getModifyNameTime(), new ChangeNamePopup.ChangeNameListener() {
                    @Override
                    public void onChanged(String newName) {
                        mNickName.setText(newName);
                    }
                });
            }

        }
    }

    private void updateCacheSize() {
        try {
            // If measuring the cache fails, the error is logged and "0MB" is shown instead of
            // leaving the label unset.
            mCacheSizeTx.setText(DataClearManager.getCacheDirSizeStr(mContentView.getContext()));
        } catch (Exception e) {
            Logger.e(e);
            mCacheSizeTx.setText("0MB");
        }
    }
}
