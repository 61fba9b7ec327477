package cn.teldero.android.framework;

import com.alibaba.fastjson.JSON;

/**
 * JSON 工具：即 fastjson 的 {@link JSON}（parseObject 等静态方法）。
 */
public abstract class JsonUtils extends JSON {
}
