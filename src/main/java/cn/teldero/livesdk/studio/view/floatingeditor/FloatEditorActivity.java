package cn.teldero.livesdk.studio.view.floatingeditor;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 以 Activity 承载的浮动输入界面；{@link #finishActivity()} 关闭当前打开的一个。
 */
public class FloatEditorActivity extends Activity {

    private static WeakReference<FloatEditorActivity> sCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sCurrent = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        if (sCurrent != null && sCurrent.get() == this) {
            sCurrent = null;
        }
        super.onDestroy();
    }

    /** 关闭当前的浮动输入界面 */
    public static void finishActivity() {
        FloatEditorActivity current = sCurrent != null ? sCurrent.get() : null;
        if (current != null && !current.isFinishing()) {
            current.finish();
        }
    }
}
