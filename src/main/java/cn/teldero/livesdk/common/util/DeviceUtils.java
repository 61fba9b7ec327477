package cn.teldero.livesdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

/**
 * 设备信息工具。
 */
public class DeviceUtils {

    /** 当前系统版本是否不低于给定版本 */
    public static boolean fitSysVersion(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    /** 初始化设备信息：检测是否为模拟器并回调 */
    public static void init(Context context, EmulatorDetector.OnEmulatorDetectorListener listener) {
        EmulatorDetector.detect(listener);
    }

    /** 设备是否带有虚拟导航栏 */
    public static boolean hasNavigationBar(Activity activity) {
        if (activity == null) {
            return false;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        if (real.x != usable.x || real.y != usable.y) {
            return true;
        }
        boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }
}
