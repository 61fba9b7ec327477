package androidx.lifecycle.livedata.core;

import com.ixdevel.res.RR;

/**
 * 资源 R 文件，按名称获取资源 id
 */
public final class R extends RR {
    private R() {
    }
}
