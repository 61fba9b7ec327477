/*
 * Fetches the user-center profile from the server, caches it in a static instance and hands it to
 * callers through loadUserCenter. requestUserCenter sends a POST request, and parseUserCenter
 * turns the reply into a UserCenterInfo before the waiting callback is notified. The loading flag
 * keeps a second request from starting while one is in flight. Parsing also fills menu entries,
 * skin images and button links, and pushes red-dot counts into SessionStore and FloatBallHelper.
 * reset clears all static state so the next load fetches again.
 */
package com.weldeno.moduel.window;

import android.app.Activity;
import android.text.TextUtils;

import com.weldeno.core.Resettable;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionState;
import com.weldeno.core.SessionStore;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.moduel.floatball2.FloatBallHelper;
import com.weldeno.moduel.model.MenuItemState;
import com.weldeno.ui.widget.LoadingDialog2;
import com.weldeno.util.ImageLoader;
import com.weldeno.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCenterInfo implements Resettable {
    /**
     * Keys accepted by getLink; each key selects one of the link fields parsed from the "button"
     * object.
     */
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_KF = "kf";
    public static final String KEY_MSG = "msg";
    public static final String KEY_MONEY = "money";
    public static final String KEY_AUTH = "auth";
    public static final String KEY_PHONE_BOUND = "phone_bound";
    public static final String KEY_SET = "set";
    public static final String KEY_VIP = "vip";
    public static final String KEY_VIP_VALUE = "vip_value";

    /**
     * Only one waiting callback is held; a later load made before the reply arrives replaces it,
     * and it is set to null after each success or failure.
     */
    static HttpCallback<UserCenterInfo> pendingCallback;
    /**
     * Cached result for all callers, written under the class lock after a successful parse.
     */
    static UserCenterInfo instance;
    /**
     * True while a request is in flight, so requestUserCenter does not start a second one.
     */
    static boolean loading;

    private List<ListItem> menus;
    public String avatarLink;
    public String messageLink;
    public String kefuLink;
    public String walletLink;
    public String realnameLink;
    public String mobileLink;
    public String settingLink;
    public String vipLink;
    public String exLink;

    public String faceUrl;
    public String nickname;
    public boolean mobileBound;
    public boolean realnameAuthed;
    public int vipLevel;
    public long vipExp;
    public long nextExp;
    public String skinIcon;
    public String skinPortrait;
    public String skinLandscape;

    /**
     * Each nested section is parsed in its own try block, so a malformed section leaves only its
     * own fields at their defaults and logs the error.
     */
    private static UserCenterInfo parseUserCenter(JSONObject json) {
        UserCenterInfo data = new UserCenterInfo();
        data.faceUrl = json.optString("face");
        data.nickname = json.optString("nickname");
        data.vipLevel = json.optInt("vip_level");
        try {
            // Only the value 1 counts as true; 0, a missing key or any other number gives false.
            data.realnameAuthed = json.optInt("is_auth_realname") == 1;
            data.mobileBound = json.optInt("is_bind_mobile") == 1;
            data.vipExp = json.optLong("vip_exp");
            data.nextExp = json.optLong("next_exp");
            // The menus arrive as a JSON string; a missing key yields "", new JSONArray throws,
            // and the catch leaves menus null.
            String menuUrl = json.optString("menus");
            JSONArray array = new JSONArray(menuUrl);
            if (array.length() > 0) {
                List<ListItem> menus = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // A non-object element throws here and abandons the whole list, so menus stays
                    // null and the defaults below apply.
                    JSONObject item = array.getJSONObject(i);
                    ListItem bean = new ListItem();
                    bean.icon = item.optString("icon");
                    bean.link = item.optString("link");
                    bean.title = item.optString("title");
                    bean.menuDesc = item.optString("menu_desc");
                    bean.id = item.optString("id");
                    bean.openType = item.optInt("open_type");
                    bean.withoutData = item.optInt("without_data");
                    bean.showTitle = item.optInt("show_title");
                    bean.close = item.optInt("close");
                    bean.isRed = item.optInt("is_red");
                    bean.headIcon = item.optString("head_icon");
                    // Entries without a link are dropped; if every entry lacks one, menus becomes
                    // an empty list instead of null, so the defaults below are skipped, although
                    // getMenus still adds them.
                    if (!TextUtils.isEmpty(bean.link)) {
                        menus.add(bean);
                    }
                }
                data.menus = menus;
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
        // Four built-in entries are used when the menu array is missing, empty or malformed.
        if (data.menus == null) {
            List<ListItem> menus = new ArrayList<>();
            ListItem bean = new ListItem();
            bean.title = "游戏礼包";
            bean.link = "https://wap.gamehub.example/gift/sdkGifts";
            menus.add(bean);

            bean = new ListItem();
            bean.title = "任务中心";
            bean.link = "https://wap.gamehub.example/task/taskView";
            menus.add(bean);

            bean = new ListItem();
            bean.title = "活动中心";
            bean.link = "https://wap.gamehub.example/activity/activityView";
            menus.add(bean);

            bean = new ListItem();
            bean.title = "超级月卡";
            bean.link = "https://wap.gamehub.example/month/monthView";
            menus.add(bean);
            data.menus = menus;
        }
        try {
            String strSkin = json.optString("skin");
            // If the skin string does not parse, all three skin fields stay null and hasSkin
            // returns false.
            JSONObject skin = new JSONObject(strSkin);
            data.skinIcon = skin.optString("icon");
            data.skinLandscape = skin.optString("landscape");
            data.skinPortrait = skin.optString("portrait");
            if (!TextUtils.isEmpty(data.skinLandscape)) {
                if (SessionState.getInstance().isLoggedIn()) {
                }
                // Each non-empty orientation image is preloaded whatever the login state, so both
                // images may be fetched.
                ImageLoader.preload(data.skinLandscape);
            }
            if (!TextUtils.isEmpty(data.skinPortrait)) {
                if (!SessionState.getInstance().isLoggedIn()) {
                }
                ImageLoader.preload(data.skinPortrait);
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
        try {
            String strLink = json.optString("button");
            // If this parse fails, every link field stays null, and getLink then returns null
            // instead of "" for a known key.
            JSONObject links = new JSONObject(strLink);
            data.kefuLink = links.optString("kefu_link");
            data.avatarLink = links.optString("avatar_link");
            data.messageLink = links.optString("message_link");
            data.mobileLink = links.optString("mobile_link");
            data.realnameLink = links.optString("realname_link");
            data.walletLink = links.optString("wallet_link");
            data.settingLink = links.optString("setting_link");
            data.vipLink = links.optString("vip_link");
            data.exLink = links.optString("ex_link");
        } catch (Exception e) {
            Logger2.error(e);
        }
        try {
            String strRed = json.optString("reddot");
            JSONObject red = new JSONObject(strRed);
            // The three counts are stored together in one MenuItemState, and missing keys count as
            // 0.
            MenuItemState state = new MenuItemState();
            state.first = red.optInt("walltMsg");
            state.second = red.optInt("systemMsg");
            state.third = red.optInt("serviceMsg");
            SessionStore.getInstance().setSdkConfig(state);

            // The same flowballMsg value is passed both to SessionStore and to the float ball
            // status.
            int type = red.optInt("flowballMsg");
            SessionStore.getInstance().setLoginType(type);
            FloatBallHelper.getInstance().setStatus(type);
        } catch (Exception e) {
            Logger2.error(e);
        }
        return data;
    }

    /**
     * Every instance, including each one that parseUserCenter builds, registers itself with
     * SdkLifeCycle.
     */
    public UserCenterInfo() {
        SdkLifeCycle.getInstance().addLoginDisposable(this);
    }

    /**
     * 判断有无缓存皮肤
     *
     * @return 有效皮肤
     */
    public boolean hasSkin() {
        // Needs the icon plus at least one orientation image: icon "a", landscape "" and portrait
        // "b" gives true, while an empty icon gives false.
        return !TextUtils.isEmpty(skinIcon)
                && (!TextUtils.isEmpty(skinLandscape)
                || !TextUtils.isEmpty(skinPortrait));
    }

    /**
     * 获取对应的链接
     *
     * @param type View 类型
     */
    public String getLink(String type) {
        // A null or unknown type falls through every check and returns "".
        if (KEY_AVATAR.equals(type)) {
            return this.avatarLink;
        }
        if (KEY_KF.equals(type)) {
            return this.kefuLink;
        }
        if (KEY_MSG.equals(type)) {
            return this.messageLink;
        }
        if (KEY_MONEY.equals(type)) {
            return this.walletLink;
        }
        if (KEY_AUTH.equals(type)) {
            return this.realnameLink;
        }
        if (KEY_PHONE_BOUND.equals(type)) {
            return this.mobileLink;
        }
        if (KEY_SET.equals(type)) {
            return this.settingLink;
        }
        if (KEY_VIP.equals(type)) {
            return this.vipLink;
        }
        if (KEY_VIP_VALUE.equals(type)) {
            return this.exLink;
        }
        return "";
    }

    /**
     * 设置自定义的菜单数据
     *
     * @param menus 菜单数据
     */
    public static void setMenus(List<ListItem> menus) {
        // Does nothing until a load has cached an instance, so menus passed before then are not
        // kept.
        UserCenterInfo instance = UserCenterInfo.instance;
        if (instance != null) {
            instance.replaceMenus(menus);
        }
    }

    /**
     * 获取用户中心菜单栏信息
     *
     * @return 菜单数据
     */
    public List<ListItem> getMenus() {
        // Returns a new list, so callers can change it without touching the stored menus; an empty
        // result gets the same four default entries that parsing uses.
        List<ListItem> beans = new ArrayList<>();
        if (menus != null) {
            beans.addAll(menus);
        }
        if (beans.isEmpty()) {
            ListItem bean = new ListItem();
            bean.title = "游戏礼包";
            bean.link = "https://wap.gamehub.example/gift/sdkGifts";
            beans.add(bean);

            bean = new ListItem();
            bean.title = "任务中心";
            bean.link = "https://wap.gamehub.example/task/taskView";
            beans.add(bean);

            bean = new ListItem();
            bean.title = "活动中心";
            bean.link = "https://wap.gamehub.example/activity/activityView";
            beans.add(bean);

            bean = new ListItem();
            bean.title = "超级月卡";
            bean.link = "https://wap.gamehub.example/month/monthView";
            beans.add(bean);
        }
        return beans;
    }

    /**
     * 更新自定义菜单数据
     *
     * @param menus 待更新数据
     */
    private void replaceMenus(List<ListItem> menus) {
        // Example: with stored ids a and b and incoming ids b and c, c is not found, so changed
        // becomes true, the list becomes b and c, and the status is set to 1. Incoming a alone
        // replaces the list without setting the status.
        if (this.menus != null) {
            boolean changed = false;
            for (ListItem bean : menus) {
                boolean contains = false;
                for (ListItem value : this.menus) {
                    if (value.id.equals(bean.id)) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    changed = true;
                    break;
                }
            }
            this.menus.clear();
            this.menus.addAll(menus);
            Logger2.debug("WindowCtrl", "updateData addAll", menus.size());

            // 出现了之前没有的菜单 id 时更新提示状态
            if (changed) {
                SessionStore.getInstance().setLoginType(1);
                FloatBallHelper.getInstance().setStatus(1);
            }
        } else {
            // On the first call the caller's list object itself is stored, so later replacements
            // clear and refill that same list.
            this.menus = menus;
            Logger2.debug("WindowCtrl", "updateData", menus.size());
        }
    }

    /**
     * Serves the cached instance at once, and otherwise parks the callback and starts a request;
     * the check is repeated under the lock so a reply stored between the two checks is delivered
     * directly.
     */
    public static void loadUserCenter(Activity activity, HttpCallback<UserCenterInfo> callback) {
        if (instance != null) {
            if (callback != null) {
                callback.onSuccess(instance);
            }
        } else {
            synchronized (UserCenterInfo.class) {
                if (instance != null) {
                    if (callback != null) {
                        callback.onSuccess(instance);
                    }
                } else {
                    // Overwrites any callback still waiting, so with two loads before the reply
                    // only the second caller is notified.
                    pendingCallback = callback;
                }
            }
            // Reached even when the locked recheck found an instance, so the loading dialog is
            // shown and a request attempted in that case too.
            LoadingDialog2.show(activity);
            requestUserCenter();
        }
    }

    private static void requestUserCenter() {
        // The request already in flight will notify pendingCallback, so this call adds nothing.
        if (loading) {
            Logger2.debug("WindowCtrl", "getCtrlData loading");
            return;
        }
        loading = true;

        HttpRequest2 request = new HttpRequest2();

        request.setTimeout(10 * 1000);
        request.setUrl("https://wap.gamehub.example/sdk/userCenter");
        request.usePost();
        request.addSdkVersion();
        request.setEncryption(true, false);
        request.addAppId();
        request.addChannelId();
        request.addDeviceId();
        request.addUserId();
        request.addTimestamp();
        request.addSign();

        String accessToken = SessionStore.getInstance().getAccessToken();
        request.addParam("un", accessToken);
        String manufacture = android.os.Build.MANUFACTURER;
        String brand = android.os.Build.BRAND;
        String model = android.os.Build.MODEL;
        // Joins manufacturer, brand and model with '&', for example "A&B&C".
        String mt = manufacture + '&' + brand + '&' + model;
        request.addParam("mt", mt);
        String sysv = android.os.Build.VERSION.RELEASE;
        request.addParam("sysv", sysv);
        request.addParam("mac", SessionState.getInstance().getUserId());
        request.addParam("mit", SessionState.getInstance().getLoginState());

        HttpClient2.postJsonObject(request, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                // A null body is reported with failure code -1 and leaves instance unset, so the
                // next load tries again.
                if (json != null) {
                    UserCenterInfo info = parseUserCenter(json);
                    synchronized (UserCenterInfo.class) {
                        instance = info;
                    }
                    loading = false;
                    if (pendingCallback != null) {
                        pendingCallback.onSuccess(instance);
                    }
                } else {
                    if (pendingCallback != null) {
                        pendingCallback.onFailure(-1, "数据异常");
                    }
                }
                // Both flags are cleared on every path, so the next request can start and an old
                // callback is not reused.
                loading = false;
                pendingCallback = null;
            }

            @Override
            public void onFailure(int code, String message) {
                loading = false;
                if (pendingCallback != null) {
                    pendingCallback.onFailure(code, message);
                }
                pendingCallback = null;
            }
        });
    }

    @Override
    public void reset() {
        // Static state is cleared whichever instance is reset, so the next loadUserCenter fetches
        // again.
        Logger2.debug("WindowCtrl", "dispose");
        pendingCallback = null;
        loading = false;
        instance = null;
    }
}
