package androidx.cursoradapter;

import com.ixdevel.res.RR;

public final class R extends RR {

    private R() {
    }
}
