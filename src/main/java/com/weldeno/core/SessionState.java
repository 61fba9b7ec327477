/*
 * Holds process-wide SDK and player state in a lazily created singleton: login progress, pay
 * flags, user identity, server and role, and named timestamps. The constructor registers each new
 * instance as a session-scoped Resettable with SdkLifeCycle. When that session is disposed, reset
 * drops the singleton and the next getInstance builds an empty one, while any code still holding
 * the old object keeps reading its old values. Most members are plain accessors.
 */
package com.weldeno.core;

import com.weldeno.cache.SourceInfo2;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * SDK 或 游戏当前的状态
 */
public class SessionState implements Resettable {

    private static final int SDK_TYPE = 1;

    int retryCount;
    int errorCode;
    private static SessionState instance;
    private Runnable pendingTask;
    boolean accountChanged;
    boolean debugMode;
    private int loginState;
    private boolean payInProgress;
    private boolean pendingPay;
    private boolean initialized;
    private boolean authenticated;
    /**
     * Zero until updateActiveTime is first called.
     */
    private long activeTime; //最后一次活跃操作时间

    /**
     * Created by the first markTime call, so lookups before then return 0 without allocating.
     */
    private Map<String, Long> timeMarks;

    //用户信息
    private String token;//用户Token
    private String userId;//用户Id
    private String userName;//用户名
    private String sessionToken;
    private String nickName;//用户昵称
    long sessionId;
    String serverName;
    String roleId;
    private int channelId;
    private SourceInfo2 productInfo;

    /**
     * Because registration happens here, each instance rebuilt after a reset is registered again
     * for the next session.
     */
    private SessionState() {
        SdkLifeCycle.getInstance().addDisposable(this);
    }

    public static SessionState getInstance() {
        if (instance == null) {
            synchronized (SessionState.class) {
                if (instance == null) instance = new SessionState();
            }
        }
        return instance;
    }

    public int getSdkVersionCode() {
        return 5004001;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public int getLoginState() {
        return loginState;
    }

    /**
     * Only loginState value 2 counts as logged in; no other value is interpreted here.
     */
    public boolean isLoggedIn() {
        return loginState == 2;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public int getSdkType() {
        return SDK_TYPE;
    }

    public void setProductInfo(SourceInfo2 productInfo) {
        this.productInfo = productInfo;
    }

    public SourceInfo2 getProductInfo() {
        return productInfo;
    }

    /**
     * Returns the product info's version field as a float, or 0 when no product info is set.
     */
    public float getAmount() {
        return productInfo != null ? productInfo.version : 0;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void markInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }


    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    @Override
    public void reset() {
        synchronized (SessionState.class) {
            instance = null;
        }
    }


    public void setPendingPay(boolean pendingPay) {
        this.pendingPay = pendingPay;
    }

    public boolean isPendingPay() {
        return pendingPay;
    }

    public boolean isPayInProgress() {
        return payInProgress;
    }

    public void setPayInProgress(boolean payInProgress) {
        this.payInProgress = payInProgress;
    }

    public Runnable getPendingTask() {
        return pendingTask;
    }

    public void setPendingTask(Runnable pendingTask) {
        this.pendingTask = pendingTask;
    }

    public void updateActiveTime() {
        activeTime = System.currentTimeMillis();
    }

    public long getActiveTime() {
        return activeTime;
    }

    /**
     * A later mark under the same key overwrites the earlier time.
     */
    public void markTime(String key) {
        if (timeMarks == null) timeMarks = new HashMap<>();
        timeMarks.put(key, System.currentTimeMillis());
    }

    /**
     * Returns 0 for a key that was never marked or before any mark exists.
     */
    public long getMarkedTime(String key) {
        return timeMarks != null && timeMarks.containsKey(key) ? timeMarks.get(key) : 0;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * Generated on first use as the current millis plus a random 0–999, for example t + 357, and
     * fixed afterwards; only a new instance created after reset gets a new id.
     */
    public long getSessionId() {
        if (sessionId == 0) {
            sessionId = System.currentTimeMillis() + new Random().nextInt(10 * 100);
        }
        return sessionId;
    }

    public boolean isAccountChanged() {
        return accountChanged;
    }

    public void setAccountChanged(boolean accountChanged) {
        this.accountChanged = accountChanged;
    }
}
