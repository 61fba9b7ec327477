package cn.teldero.livesdk.common.model;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 分页数据：当前页的条目。
 */
@Keep
public class PagingBundle<T> {
    @JSONField(name = "items")
    private List<T> items;

    public PagingBundle() {
    }

    /** 当前页有数据 */
    public boolean isAvailable() {
        return items != null && !items.isEmpty();
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
