/*
 * Base class for a live room screen that loads the room's data over HTTP and joins its IM chat
 * room. prepareStudio starts a chain of requests: the enter request (until it first succeeds),
 * then room details when they are not yet known, then anchor info, which ends in the subclass hook
 * onStudioPrepared. Each step runs from the previous step's success callback, and the loading
 * progress is hidden when a step fails or when the anchor request finishes. State is shared
 * through the studio wrapper and the stateFlags bit set. open must run before the IM calls because
 * it derives roomId; enterIMRoom registers this object as room observer, onRoomMessage hands
 * parsed messages to the subclass, and onStudioClose unregisters and leaves.
 */
package cn.teldero.livesdk.studio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.teldero.android.framework.JsonUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import cn.teldero.imsdk.IMessage;
import cn.teldero.imsdk.imsdk.IMService;
import cn.teldero.imsdk.imsdk.RoomMessage;
import cn.teldero.imsdk.imsdk.RoomMessageObserver;
import cn.teldero.livesdk.ILiveModuleBridge;
import cn.teldero.livesdk.common.model.BaseResp;
import cn.teldero.livesdk.common.util.HttpHelper;
import cn.teldero.livesdk.common.util.Logger;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.util.http.YZLiveHttpParser;
import cn.teldero.livesdk.common.view.widget.YZLiveLoadingProgress;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.generic.model.IMUserInfo;
import cn.teldero.livesdk.studio.model.AnchorInfo;
import cn.teldero.livesdk.studio.model.GossipState;
import cn.teldero.livesdk.studio.model.StudioDetails;
import cn.teldero.livesdk.studio.model.StudioEnterProfile;
import cn.teldero.livesdk.studio.model.StudioWrapper;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public abstract class LiveStudioSuper implements RoomMessageObserver, ILiveStudio {
    /**
     * Bit masks for stateFlags: EXIST is set by initialize and PREPARED once the enter request
     * succeeds, while VISIBLE and KEEP_AUDIO are only read in this class.
     */
    static int FLAGS_MASK_EXIST       = 1;
    static int FLAGS_MASK_PREPARED    = 1 << 1;
    static int FLAGS_MASK_VISIBLE     = 1 << 2;
    static int FLAGS_MASK_KEEP_AUDIO  = 1 << 3;
    protected String studioId;
    protected StudioWrapper studio;
    /**
     * -1 means no IM identity was found at construction; enterIMRoom refuses to join while it
     * stays -1.
     */
    protected int imUid = -1;
    /**
     * Numeric form of studioId, set in open and used as the IM room and as the message receiver.
     */
    protected int roomId = 0;
    protected short stateFlags;
    /**
     * Not assigned in this class; a subclass must set it before prepareStudio or
     * validateGossipProhibit runs, or those calls dereference null.
     */
    protected ILiveStudioRepo studioRepo;
    protected ILiveModuleBridge moduleBridge;
    /**
     * -1 until enterIMRoom first succeeds, then 0 and incremented for each sent message, so it
     * also serves as the joined-once guard.
     */
    private int msgLocalID = -1;
    /**
     * Held weakly so this object does not keep the Activity alive after it is gone.
     */
    private WeakReference<Context> contextRef;

    /**
     * With details known up front, studio is non-null, so after the enter request the flow goes
     * straight to loading the anchor.
     */
    LiveStudioSuper(StudioDetails details) {
        this.studioId = details.getId();
        this.studio = new StudioWrapper(details);
        initialize();
    }

    /**
     * Leaves studio null, so prepareStudio ends up fetching room details before the anchor.
     */
    LiveStudioSuper(String studioRoom) {
        this.studioId = StringUtils.value(studioRoom);
        initialize();
    }

    @Override
    public void injectModuleBridge(ILiveModuleBridge bridge) {
        this.moduleBridge = bridge;
    }

    @Override
    public void open(Activity activity) {
        this.contextRef = new WeakReference<>(activity);
        // studioId must be a decimal integer string here, otherwise parseInt throws
        // NumberFormatException.
        this.roomId = Integer.parseInt(studioId);
    }

    @Override
    public void close() {
    }

    @Override
    public void getAnchorAttrs(@NonNull String[] attributes) {
        // Fills the caller's array in place: index 0 gets the nickname and index 1 the avatar,
        // both empty strings while studio is null; an array of length 1 is rejected.
        if (attributes.length < 2) {
            throw new IllegalArgumentException("Attrs length must be greater than 1.");
        }
        attributes[0] = this.studio != null ? StringUtils.value(studio.details().getNickname()) : "";
        attributes[1] = this.studio != null ? StringUtils.value(studio.details().getAvatar()) : "";
    }

    @Override
    public String studioRoom() {
        return StringUtils.value(studioId);
    }

    @Override
    public StudioDetails studioDetails() {
        return studio == null ? null : studio.details();
    }

    @Override
    public boolean isVisibleToUser() {
        // Both bits must be set: stateFlags 5 (EXIST and VISIBLE) gives true, 4 alone gives false.
        return (stateFlags & FLAGS_MASK_EXIST) == FLAGS_MASK_EXIST && (stateFlags & FLAGS_MASK_VISIBLE) ==
                FLAGS_MASK_VISIBLE;
    }

    @Override
    public final void onRoomMessage(RoomMessage roomMessage) {
        Logger.i("Receive room message >> " + roomMessage);
        // The text field is read from the parsed content; an empty or missing text is passed on as
        // isNoTextBody rather than skipped, and exceptions from the lookup or the subclass handler
        // are dropped.
        JSONObject r = JsonUtils.parseObject(roomMessage.content);
        try {
            String text = r.getString("text");
            boolean isNoTextBody = TextUtils.isEmpty(text);
            onReceiveRoomMsg(roomMessage, r, text, isNoTextBody);
        } catch (Exception ex) {
            //NOP
        }
    }

    protected abstract void onReceiveRoomMsg(RoomMessage roomMessage, JSONObject r, String text, boolean
            isNoTextBody);

    protected void initialize() {
        // Sets the EXIST bit that isVisibleToUser requires; imUid is filled only when logged in
        // and IM attributes are stored.
        this.stateFlags |= FLAGS_MASK_EXIST;
        if (Config.get().isLogged() && Config.get().configuration("cn.teldero.sdk.live.CONF_USER_IM_ATTRS")
                != null) {
            this.imUid = ((IMUserInfo) Config.get().configuration("cn.teldero.sdk.live.CONF_USER_IM_ATTRS")).getUid();
        }
    }

    protected void recycle() {
        // Clears the reference so getContext returns null from here on; a second call does nothing
        // since the field is nulled.
        if (this.contextRef != null) {
            this.contextRef.clear();
            this.contextRef = null;
        }
    }

    protected abstract void onStudioPrepared();

    @Nullable
    protected Context getContext() {
        return this.contextRef != null ? this.contextRef.get() : null;
    }

    protected boolean isContextAvailable() {
        return this.contextRef != null && this.contextRef.get() != null;
    }

    protected void prepareStudio(View loadAnchor) {
        // The enter request runs only until it first succeeds and sets PREPARED; later calls
        // reload just the room details. The progress shown below is hidden by the load callbacks.
        if ((this.stateFlags & FLAGS_MASK_PREPARED) != FLAGS_MASK_PREPARED) {
            loadStudioEnter();
        } else {
            loadStudio();
        }
        YZLiveLoadingProgress.show(loadAnchor);
    }

    protected void validateGossipProhibit() {
        // The anonymous TypeReference keeps the generic BaseResp<GossipState> type so fastjson can
        // build the body.
        this.studioRepo.validateGossipStat(new HttpHelper.HttpCallbackAdapter<GossipState>() {
            @Override
            protected YZLiveHttpParser<GossipState> provideContentParser() {
                return new YZLiveHttpParser<GossipState>() {
                    @Override
                    public BaseResp<GossipState> parse(String content) {
                        return JsonUtils.parseObject(content, new TypeReference<BaseResp<GossipState>>()
                        {}.getType());
                    }
                };
            }

            @Override
            public void onSucceed(GossipState data) {
                onGossipStateValidate(data);
            }
        });
    }

    /**
     * Empty hook; subclasses override it to react to the mute state.
     */
    protected void onGossipStateValidate(GossipState state) {
    }

    protected boolean enterIMRoom(long delayed) {
        // Joins only when logged in, with a known imUid and not yet joined; setting msgLocalID to
        // 0 before posting makes a second call return false, and nothing here resets it, so the
        // join happens at most once per instance.
        if (Config.get().isLogged() && imUid != -1 && (msgLocalID < 0)) {
            msgLocalID = 0;
            final RoomMessageObserver lss = this;
            ViewUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Enters the room before registering the observer, after which room messages
                    // arrive through onRoomMessage.
                    IMService.getInstance().enterRoom(roomId);
                    IMService.getInstance().addRoomObserver(lss);
                }
            }, delayed);
            return true;
        }
        return false;
    }

    protected boolean sendTextMessage(String contents) {
        // contents must be non-null; an empty string sends nothing and returns false.
        if (contents.length() != 0) {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            try {
                jsonObject.putOpt("type", "message");
                jsonObject.putOpt("text", contents);
            } catch (JSONException e) {
                Logger.e("Build message failure", e);
                return false;
            }

            String content = jsonObject.toString();
            Logger.d("sendTextMessage: " + content);
            IMessage msg = new IMessage();
            msg.sender = this.imUid;
            msg.receiver = this.roomId;
            msg.setContent(content);
            msg.timestamp = IMService.now();
            msg.isOutgoing = true;
            // Post-increment: the first message after joining takes 0, the next 1.
            msg.msgLocalID = this.msgLocalID++;
            RoomMessage roomMsg = new RoomMessage();
            roomMsg.sender = msg.sender;
            roomMsg.receiver = msg.receiver;
            // Only this RoomMessage copy is sent; its content is the raw form produced by
            // IMessage.setContent from the JSON string.
            roomMsg.content = msg.content.getRaw();
            IMService im = IMService.getInstance();
            boolean r = im.sendRoomMessage(roomMsg);
            Logger.i(r ? "消息发送成功" : "消息发送失败");
            return r;
        }

        return false;
    }

    protected void onStudioClose() {
        // Captures roomId now so the posted task leaves the room that was open at close time.
        final int room = this.roomId;
        final RoomMessageObserver lss = this;
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unregisters the observer before leaving, the reverse of enterIMRoom's order.
                IMService.getInstance().removeRoomObserver(lss);
                IMService.getInstance().leaveRoom(room);
            }
        });
    }

    protected void syncStudioVisibleStat(boolean visible) {
        if (this.moduleBridge != null) {
            Bundle data = new Bundle();
            data.putString("cn.teldero.sdk.live.NOTIFICATION_ACTION",
                    "cn.teldero.sdk.live.NOTIFICATION_LIVE_STUDIO_VISIBILITY");
            // Playing is 1 when visible or when KEEP_AUDIO is set; for example, hidden with
            // KEEP_AUDIO gives playing 1 and visible 0.
            data.putInt("cn.teldero.sdk.live.STATE_LIVE_PLAYING", (visible || (this.stateFlags & FLAGS_MASK_KEEP_AUDIO) == FLAGS_MASK_KEEP_AUDIO) ? 1 : 0);
            data.putInt("cn.teldero.sdk.live.STATE_LIVE_STUDIO_VISIBLE", visible ? 1 : 0);
            this.moduleBridge.sendMessage(909, data);
        }
    }

    private void loadStudioEnter() {
        this.studioRepo.enter(studioId, new HttpHelper.HttpCallbackAdapter<StudioEnterProfile>() {
            @Override
            protected YZLiveHttpParser<StudioEnterProfile> provideContentParser() {
                return new YZLiveHttpParser<StudioEnterProfile>() {
                    @Override
                    public BaseResp<StudioEnterProfile> parse(String content) {
                        return JsonUtils.parseObject(content, new TypeReference<BaseResp<StudioEnterProfile>>
                                ()
                        {}.getType());
                    }
                };
            }

            @Override
            public void onSucceed(StudioEnterProfile data) {
                // Marks the enter step as done so later prepareStudio calls skip it.
                stateFlags |= FLAGS_MASK_PREPARED;
                // With details from the constructor only the anchor is needed; otherwise room
                // details are fetched first.
                if (studio != null) {
                    loadAnchorData();
                } else {
                    loadStudio();
                }
                GossipState gossipState = data.getGossipState();
                // When the enter reply reports a mute, gossip is turned off for its duration.
                if (gossipState != null && gossipState.isProhibited()) {
                    enableGossip(false, gossipState.getDuration());
                }
            }

            @Override
            public void onFailure(String error, Exception e) {
                Logger.e("onFailure: " + error, e);
                YZLiveLoadingProgress.dismiss();
            }
        });
    }

    private void loadStudio() {
        this.studioRepo.liveStudio(studioId, new HttpHelper.HttpCallbackAdapter<StudioDetails>() {
            @Override
            protected YZLiveHttpParser<StudioDetails> provideContentParser() {
                return new YZLiveHttpParser<StudioDetails>() {
                    @Override
                    public BaseResp<StudioDetails> parse(String content) {
                        return JsonUtils.parseObject(content, new TypeReference<BaseResp<StudioDetails>>
                                ()
                        {}.getType());
                    }
                };
            }

            @Override
            public void onSucceed(StudioDetails data) {
                // Replaces any earlier wrapper with the fresh details, which loadAnchorData then
                // reads.
                studio = new StudioWrapper(data);
                loadAnchorData();
                validateGossipProhibit();
            }

            @Override
            public void onFailure(String error, Exception e) {
                super.onFailure(error, e);
                YZLiveLoadingProgress.dismiss();
            }
        });
    }

    private void loadAnchorData() {
        // Requires studio to be non-null; both callers reach here only after it is set.
        this.studioRepo.liveAnchor(studio.details().getAccount(), new HttpHelper.HttpCallbackAdapter<AnchorInfo>() {
            @Override
            protected YZLiveHttpParser<AnchorInfo> provideContentParser() {
                return new YZLiveHttpParser<AnchorInfo>() {
                    @Override
                    public BaseResp<AnchorInfo> parse(String content) {
                        return JsonUtils.parseObject(content, new TypeReference<BaseResp<AnchorInfo>>() {
                        }.getType());
                    }
                };
            }

            @Override
            public void onSucceed(AnchorInfo anchorInfo) {
                // Copies the studio's account into the anchor info before attaching it to the
                // details, then signals the subclass that the studio is ready.
                anchorInfo.setAccount(studio.details().getAccount());
                studio.details().setAnchor(anchorInfo);
                onStudioPrepared();
            }

            @Override
            public void onFailure(String error, Exception e) {
                super.onFailure(error, e);
                Logger.e("onFailure: " + error, e);
            }

            @Override
            public void onFinished() {
                // Hides the loading progress shown by prepareStudio once this last request in the
                // chain ends.
                super.onFinished();
                YZLiveLoadingProgress.dismiss();
            }
        });
    }
}
