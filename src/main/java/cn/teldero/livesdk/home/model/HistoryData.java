package cn.teldero.livesdk.home.model;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * im/history 的返回数据：直播间最近的消息。
 */
@Keep
public class HistoryData {
    @JSONField(name = "items")
    private List<HistoryItems> items;

    public HistoryData() {
    }

    public List<HistoryItems> getItems() {
        return items;
    }

    public void setItems(List<HistoryItems> items) {
        this.items = items;
    }
}
