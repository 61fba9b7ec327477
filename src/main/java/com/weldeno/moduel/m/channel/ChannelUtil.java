/*
 * Builds and orders the list of payment channels and picks a default from it. getAvailableChannels
 * reads channel ids from a JSON array held in the session GameInfo's sdkVersion field and turns
 * each known id into a Channel2 with createChannel. It moves the channel that matches the stored
 * pay-type preference to the front. Both resolve methods pick from such a list and need it to be
 * non-empty.
 */
package com.weldeno.moduel.m.channel;

import android.content.Context;
import android.text.TextUtils;

import com.weldeno.core.SessionStore;
import com.weldeno.cache.SdkPrefs;
import com.weldeno.moduel.game.GameInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ChannelUtil {
    /**
     * Returns the stored pay type if a channel in the list has it, and otherwise the first
     * channel's type. Example: with types [20, 2] and stored 24, the result is 20.
     */
    public static int resolveChannelId(Context context, List<Channel2> channels) {
        int firstId = channels.get(0).getType();
        int localPayType = SdkPrefs.getPt(context, firstId);
        return findChannelById(channels, localPayType) == null ? firstId : localPayType;
    }

    /**
     * The search uses the first channel's own type, so it matches at index 0 and returns the first
     * channel in the list.
     */
    public static Channel2 resolveChannel(Context context, List<Channel2> channels) {
        int firstId = channels.get(0).getType();
        SdkPrefs.getPt(context, firstId);
        Channel2 channel = findChannelById(channels, firstId);
        return channel == null ? channels.get(0) : channel;
    }

    /**
     * A linear search that returns the first channel with that type, or null when there is none.
     */
    private static Channel2 findChannelById(List<Channel2> channels, int channelId) {
        for (Channel2 channel : channels) {
            if (channel.getType() == channelId) {
                return channel;
            }
        }
        return null;
    }

    public static List<Channel2> getAvailableChannels(Context context) {
        // -1 means no stored preference, and it also turns off the move-to-front step below.
        int storedId = SdkPrefs.getPt(context, -1);
        Channel2 c = null;
        List<Channel2> result = new ArrayList();
        GameInfo gameInfo = SessionStore.getInstance().getDeviceInfo();
        if (!(gameInfo == null || TextUtils.isEmpty(gameInfo.sdkVersion))) {
            try {
                JSONArray array = new JSONArray(gameInfo.sdkVersion);
                for (int idx = 0; idx < array.length(); idx++) {
                    // optInt gives 0 for an entry that is not a number. Ids that createChannel
                    // doesn't know, 0 included, are skipped.
                    int id = array.optInt(idx);
                    Channel2 channel = createChannel(id);
                    if (channel != null) {
                        result.add(channel);
                        // remember the channel that was used last time
                        if (!(storedId == -1 || id != storedId)) {
                            c = channel;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        List<Channel2> ret;
        // The preferred channel goes first and the rest keep their JSON order. Example: ids [20,
        // 2, 22] with stored 2 give [2, 20, 22].
        if (c != null) {
            ret = new ArrayList();
            ret.add(c);
            result.remove(c);
            ret.addAll(result);
            return ret;
        }
        // When nothing valid was parsed, the fixed order 20, 24, 2, 25, 22 is used and the stored
        // preference is not applied to it.
        if (result.isEmpty()) {
            result.add(createChannel(20));
            result.add(createChannel(24));
            result.add(createChannel(2));
            result.add(createChannel(25));
            result.add(createChannel(22));
        }
        ret = result;
        return ret;
    }

    /**
     * Unknown ids return null, and each call builds a new instance.
     */
    public static Channel2 createChannel(int id) {
        if (id == 20) {
            return new IxdevelCoinItem();
        }
        if (id == 24) {
            return new BankCardChannel();
        }
        if (id == 2) {
            return new AlipayItem();
        }
        if (id == 25) {
            return new IpaynowItem();
        }
        if (id == 29) {
            return new IpaynowChannel();
        }
        if (id == 22) {
            return new UnionPayChannel();
        }
        if (id == 27) {
            return new OpenPageSimpleItem();
        }
        if (id == 28) {
            return new WechatMiniProgramChannel();
        }
        if (id == 30) {
            return new OpenPageItem();
        }
        if (id == 35) {
            return new HuabeiItem();
        }
        if (id == 36) {
            return new DigitalRmbItem();
        }
        return null;
    }
}
