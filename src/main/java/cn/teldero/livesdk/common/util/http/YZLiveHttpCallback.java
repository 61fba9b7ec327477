package cn.teldero.livesdk.common.util.http;

import android.view.View;

import cn.teldero.livesdk.common.model.BaseResp;

/**
 * 请求回调
 *
 */
public interface YZLiveHttpCallback<T> {
    /** 获取附着的 progress 视图 */
    View progressAttachTo();

    /** 请求完成 */
    void onFinished();

    /** 解析数据包 */
    BaseResp<T> parseData(String dataJson);

    /** 请求成功 */
    void onSucceed(T data);

    /** 请求失败 */
    void onFailure(String msgTip, Exception e);
}
