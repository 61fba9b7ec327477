package cn.teldero.livesdk.common.model;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 直播接口的响应包：{code, msg, data}，code 为 {@link cn.teldero.livesdk.common.util.http.YZLiveApiCode#SUCCEED} 时成功。
 */
@Keep
public class BaseResp<T> {
    @JSONField(name = "code")
    private int code;

    @JSONField(name = "msg")
    private String msg;

    @JSONField(name = "data")
    private T data;

    public BaseResp() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
