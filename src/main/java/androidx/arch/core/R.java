package androidx.arch.core;

import com.ixdevel.res.RR;

public final class R extends RR {

    private R() {
    }
}
