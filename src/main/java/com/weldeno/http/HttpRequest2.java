/*
 * Collects the URL, a timeout and a string-to-string parameter map for one request; it sends
 * nothing itself. The constructor pulls SessionState and the app context, writes default fields,
 * and may back-fill SessionState's channel id and session token from app meta-data. Callers then
 * add groups of fields from SessionStore, SessionState, device helpers and game info through the
 * add methods or their alias names. HttpClient2 later signs the map returned by getParams, while
 * getUrl rebases the stored URL onto a root address read once from the app's properties file.
 */
package com.weldeno.http;

import android.content.Context;
import android.text.TextUtils;

import com.weldeno.context.AppContext;
import com.weldeno.core.SessionState;
import com.weldeno.core.SessionStore;
import com.weldeno.cache.AppInfoProvider;
import com.weldeno.cache.AppMetaInfo;
import com.weldeno.cache.ChannelInfo2;
import com.weldeno.cache.IpLocator;
import com.weldeno.cache.SourceInfo2;
import com.weldeno.moduel.game.GameInfo;
import com.weldeno.moduel.init.MiitHelper;
import com.weldeno.util.CommonUtils;
import com.weldeno.util.DeviceInfo;
import com.weldeno.util.NetworkUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用 HTTP 请求参数容器。
 *
 * <p>负责维护请求 URL、超时时间和参数 Map，并提供 SDK 各业务场景常用的公共参数拼装方法。
 * 该类本身不发请求，只负责把请求所需的上下文参数补齐。
 */
public class HttpRequest2 {

    /**
     * 请求地址。
     */
    private String url;
    /**
     * 超时时间。
     */
    private int timeout;
    /**
     * 请求参数 Map，键值皆为字符串。
     */
    private Map<String, String> params;
    /**
     * SDK 配置，用于获取运行时公共参数。
     */
    private SessionState sdkConfig;
    /**
     * Context，用于读取设备与应用信息。
     */
    private Context context;

    /**
     * Timeout defaults to 8000 ms. sdkConfig and context must be set before initDefaults because
     * it reads both.
     */
    public HttpRequest2() {
        this.timeout = 8000;
        this.params = new HashMap<>();
        this.sdkConfig = SessionState.getInstance();
        this.context = AppContext.getContext();
        initDefaults();
    }

    /**
     * 设置超时时间。
     *
     * @param timeout 超时毫秒数
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * 直接设置 {@link #url}。
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 拼接认证中心域名地址。
     *
     * @param endpoint 认证中心路径
     */
    public void setPassportUrl(String endpoint) {
        // The fixed host is not final: getUrl moves its path onto the configured root address when
        // one exists.
        this.url = "https://passport-sdk.example/" + endpoint;
    }

    /**
     * 以给定路径设置地址。
     *
     * @param endpoint 路径
     */
    public void setRawUrl(String endpoint) {
        // When no root address is configured, the stored URL is just the endpoint as given.
        this.url = baseUrl() + endpoint;
    }

    /**
     * 获取请求 URL。
     */
    public String getUrl() {
        // Rebasing runs on every read, so the stored url stays as set and a null url comes back
        // null.
        return onBase(url);
    }

    /** 后端根地址在应用配置（InternalConfig.CONFIG_FILE）中的键。 */
    private static final String BASE_URL_KEY = "CH_AUTH_URL";
    private static String baseUrl;

    /**
     * SDK 后端根地址：应用配置 assets/ch_developer_config.properties 的 CH_AUTH_URL，以 "/" 结尾；未配置时为空串。
     */
    public static synchronized String baseUrl() {
        // The result is cached in a static field after the first successful read and is never
        // re-read. When the context is not available yet, an empty string is returned without
        // caching, so a later call tries again.
        if (baseUrl == null) {
            Context ctx = AppContext.getContext();
            if (ctx == null) {
                return "";
            }
            String value = com.ixdevel.mwsdk.internal.AssetUtils.getProperties(ctx,
                    com.ixdevel.mwsdk.internal.biz.InternalConfig.CONFIG_FILE).get(BASE_URL_KEY);
            value = value == null ? "" : value;
            // Normalizes to a trailing slash so endpoints can be appended directly: a value
            // without one gets one added, and an empty value stays empty.
            baseUrl = value.isEmpty() || value.endsWith("/") ? value : value + "/";
        }
        return baseUrl;
    }

    /**
     * 配置了根地址时，代码里写死的绝对地址保留其路径与参数，换到同一根地址上；相对路径接在根地址后。
     */
    public static String onBase(String url) {
        String base = baseUrl();
        // Returned unchanged when no root is configured, the url is null, or it already starts
        // with the root, which keeps repeated calls from prefixing twice.
        if (TextUtils.isEmpty(base) || url == null || url.startsWith(base)) {
            return url;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // Finds the first slash after the scheme's //. For an absolute URL whose host is
            // followed by /v1/x?a=1 this yields root + v1/x?a=1, and a URL with no path after the
            // host maps to the root alone.
            int slash = url.indexOf('/', url.indexOf("//") + 2);
            return slash < 0 ? base : base + url.substring(slash + 1);
        }
        // Relative paths drop one leading slash, so /v1/x and v1/x both become root + v1/x.
        return base + (url.startsWith("/") ? url.substring(1) : url);
    }

    /**
     * 获取超时时间。
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * 获取完整参数集合。
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * 放入字符串参数，空值写为空字符串。
     */
    public void putParam(String key, String value) {
        // Null and empty both store an empty string, so the map never holds null values and the
        // signed join never prints null for fields set here.
        params.put(key, TextUtils.isEmpty(value) ? "" : value);
    }

    /**
     * 放入整型参数。
     */
    public void putParam(String key, int value) {
        putParam(key, String.valueOf(value));
    }

    /**
     * 添加可选参数 sourceId/version，通常由调用方决定是否需要。
     */
    public void addOptionalParams(boolean includeSource, boolean includeVersion) {
        // Without product info both defaults apply: the source id becomes 0 and the version entry
        // becomes "0". Each flag only decides whether its entry is written.
        int sourceId = 0;
        String version = null;
        SourceInfo2 product = sdkConfig.getProductInfo();
        if (product != null) {
            version = String.valueOf(product.version);
            sourceId = product.sourceId;
        }
        if (includeSource) {
            putParam("", sourceId);
        }
        if (includeVersion) {
            putParam("version", version == null ? "0" : version);
        }
    }

    /**
     * 添加会话相关参数（token、openId、accessToken）。
     */
    public void addSessionParams() {
        // The token property is cast to String, so a stored value of another type throws
        // ClassCastException here. Calling this again, as the token refresh retry does, overwrites
        // these three entries with current values.
        putParam("t", (String) SessionStore.getInstance().getProperty("token"));
        putParam("ui", SessionStore.getInstance().getUserId());
        putParam("un", SessionStore.getInstance().getAccessToken());
    }

    /**
     * 添加展示用户参数（用户名称）。
     */
    public void addUserParams() {
        putParam("", sdkConfig.getUserName());
    }

    /**
     * 添加 MAC 相关参数。
     */
    public void addMacParam() {
        // The mac entry is filled from SessionState's user id, not from any hardware reading.
        putParam("mac", sdkConfig.getUserId());
    }

    /**
     * 空方法，不做处理。
     */
    public void placeholder() {
        // no-op
    }

    /**
     * 添加渠道及设备名称/渠道 key。
     */
    public void addDeviceParams() {
        // A new ChannelInfo2 is filled by IpLocator on each call, and its channel key is written
        // under pos.
        ChannelInfo2 channelInfo = new ChannelInfo2();
        new IpLocator(context).fillLocationInfo(channelInfo);
        putParam("", channelInfo.channelId);
        putParam("", channelInfo.channelName);
        putParam("pos", channelInfo.channelKey);
    }

    /**
     * 添加设备标识参数。
     */
    public void addNetworkParams() {
        putParam("", DeviceInfo.getFirstDeviceCode(context));
        putParam("", DeviceInfo.getSecondDeviceCode(context));
        putParam("", DeviceInfo.getAndroidId(context));
    }

    /**
     * 添加运营商信息。
     */
    public void addLocationParams() {
        putParam("", DeviceInfo.getCarrierType(context));
    }

    /**
     * 添加网络类型。
     */
    public void addNetTypeParam() {
        putParam("", NetworkUtil2.getNetworkType(context));
    }

    /**
     * 添加 payUrl 参数，缺省为 "0"。
     */
    public void addLoginParam() {
        // Missing game info or a null payUrl both write "0", while an empty payUrl becomes an
        // empty string through putParam.
        GameInfo deviceInfo = SessionStore.getInstance().getDeviceInfo();
        String payUrl = deviceInfo == null ? null : deviceInfo.payUrl;
        putParam("", payUrl == null ? "0" : payUrl);
    }

    /**
     * 添加游戏、角色等业务信息。
     */
    public void addUserInfoParams() {
        GameInfo deviceInfo = SessionStore.getInstance().getDeviceInfo();
        String gameId = null;
        String gameName = null;
        String areaId = null;
        String areaName = null;
        String roleId = null;
        String ext1 = null;
        String ext2 = null;
        String payUrl = null;
        // Without game info every entry below is written as an empty string except the payUrl one,
        // which becomes "0".
        if (deviceInfo != null) {
            gameId = deviceInfo.gameId;
            gameName = deviceInfo.gameName;
            areaId = deviceInfo.serverId;
            areaName = deviceInfo.serverName;
            roleId = deviceInfo.roleToken;
            ext1 = deviceInfo.userId;
            ext2 = deviceInfo.extraData;
            payUrl = deviceInfo.payUrl;
        }
        // Keys and sources as written: server_id takes gameId, server_name gameName, role_id
        // serverId, role_name serverName and role_level roleToken, so a change on either side must
        // keep this pairing.
        putParam("server_id", gameId);
        putParam("server_name", gameName);
        putParam("role_id", areaId);
        putParam("role_name", areaName);
        putParam("role_level", roleId);
        putParam("", ext1);
        putParam("", payUrl == null ? "0" : payUrl);
        putParam("ssid", ext2);
    }

    // 调用方使用的其他名字（委托到上面的声明）
    public void addParam(String key, String value) { putParam(key, value); }
    public void addParam(String key, int value) { putParam(key, value); }
    public void put(String key, String value) { putParam(key, value); }
    public void put(String key, int value) { putParam(key, value); }
    public void addIntParam(String key, int value) { putParam(key, value); }
    public void setPath(String path) { setRawUrl(path); }
    public void setPayPath(String path) { setRawUrl(path); }
    public void setApiPath(String path) { setRawUrl(path); }
    public void setApi(String endpoint) { setPassportUrl(endpoint); }
    public void setFlags(boolean includeSource, boolean includeVersion) { addOptionalParams(includeSource, includeVersion); }
    public void setOptions(boolean includeSource, boolean includeVersion) { addOptionalParams(includeSource, includeVersion); }
    public void setEncryption(boolean includeSource, boolean includeVersion) { addOptionalParams(includeSource, includeVersion); }
    public void addSdkParams() { addOptionalParams(true, true); }
    public void addSdkVersion() { addOptionalParams(false, true); }
    public void addCommonParams() { addSessionParams(); }
    public void appendCommonParams() { addNetTypeParam(); }
    public void begin() { addSessionParams(); }
    public void addBaseParams() { addSessionParams(); }
    public void addAppParams() { addSessionParams(); }
    public void addUserId() { addSessionParams(); }
    public void addHeaders() { addSessionParams(); }
    public void addCommonHeaders() { addSessionParams(); }
    public void addGameParams() { addUserInfoParams(); }
    public void addRoleParams() { addUserInfoParams(); }
    public void addExtraParams() { addUserInfoParams(); }
    public void addChannelParams() { addDeviceParams(); }
    public void addChannelId() { addDeviceParams(); }
    public void addAppId() { addDeviceParams(); }
    public void addDeviceHeaders() { addMacParam(); }
    public void addDeviceId() { addNetworkParams(); }
    public void addAppHeaders() { addNetworkParams(); }
    public void addTimestamp() { addNetTypeParam(); }
    public void addTimeParams() { addLocationParams(); }
    public void addSign() { placeholder(); }
    public void addSignature() { placeholder(); }
    public void addSignParams() { placeholder(); }
    public void markAsStat() { placeholder(); }
    public void useFullUrl() { placeholder(); }
    public void usePost() { placeholder(); }
    public void setPost() { placeholder(); }
    public void setPostMethod() { placeholder(); }
    public void prepare() { removeEmptyKey(); }
    public void end() { removeEmptyKey(); }

    /**
     * 移除空 key 参数。
     */
    public void removeEmptyKey() {
        // Drops the entry stored under the empty key; prepare, end and the token refresh retry in
        // BaseCallback call it.
        params.remove("");
    }

    /**
     * 初始化默认参数：渠道、版本、设备信息等。
     */
    private void initDefaults() {
        putParam("", sdkConfig.getSdkType());
        putParam("", sdkConfig.getSdkVersionCode());
        putParam("", "");
        // Must run before the channel id is read on the following lines, since it may first set
        // the channel id from app meta-data.
        initServerConfig();
        putParam("", sdkConfig.getChannelId());
        putParam("", sdkConfig.getSdkVersionCode());
        putParam("", CommonUtils.getCommonParam());
        SourceInfo2 product = sdkConfig.getProductInfo();
        if (product != null) {
            putParam("", product.userId);
        } else {
            // Without product info the field is written as 0, so the entry is always present.
            putParam("", 0);
        }
        putParam("oaid", MiitHelper.getOaid());
    }

    /**
     * 初始化 Sdk 配置，必要时从应用信息中读取 appId/appKey。
     */
    private void initServerConfig() {
        AppMetaInfo loaded = null;
        // Meta-data is read only while the channel id is 0. The session token is back-filled from
        // its appKey only when the token is empty and the meta-data was read in this same call, so
        // an existing non-zero channel id leaves an empty token untouched.
        if (sdkConfig.getChannelId() == 0) {
            AppInfoProvider provider = new AppInfoProvider(context);
            loaded = provider.readAppMetaData();
            sdkConfig.setChannelId(loaded.appId);
        }
        if (TextUtils.isEmpty(sdkConfig.getSessionToken()) && loaded != null) {
            sdkConfig.setSessionToken(loaded.appKey);
        }
    }
}
