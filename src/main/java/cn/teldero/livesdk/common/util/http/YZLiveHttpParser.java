package cn.teldero.livesdk.common.util.http;

import cn.teldero.livesdk.common.model.BaseResp;

/**
 * 数据解析器
 *
 */
public interface YZLiveHttpParser<T> {
    /** 解析数据包 */
    BaseResp<T> parse(String dataJson);
}
