/*
 * Detects which game engine hosts the activity by inspecting the first child of the window content
 * view. It records the result in SdkState.runtimeEnv so that retrocedeHostViewFocus can later give
 * focus back to the engine's view. Detection must run first: with the default ENV_UNKNOWN, the
 * focus call does nothing. Unity is recognised by the exact class name of that child. Cocos2d-x is
 * recognised by a FrameLayout child, with its version chosen by a class probe and a child scan.
 */
package cn.teldero.livesdk.common.util;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.teldero.livesdk.config.SdkState;

/**
 * Desc:  宿主解析 UNITY3D|COCOS2D_2X|COCOS2D_3X
 */

public class HostViewHelper {

    /**
     * Arbitrary but distinct codes written to SdkState.runtimeEnv; only equality against these
     * constants is used.
     */
    private static final int ENV_UNKNOWN = 0;
    private static final int ENV_COCOS2D_2X = 69;
    private static final int ENV_COCOS2D_3X_LEGACY = 231;
    private static final int ENV_COCOS2D_3X = 574;
    private static final int ENV_UNITY3D = 969;

    private static final String UNITY_PLAYER = "com.unity3d.player.UnityPlayer";
    private static final String COCOS_2DX_EDIT_TEXT = "org.cocos2dx.lib.Cocos2dxEditText";

    public static void detectHostEnvironment(@NonNull Activity activity) {
        ViewGroup windowContentView = (ViewGroup) ViewUtils.findWindowContent(activity);

        View v;
        // With no content view or no first child, the method returns without changing runtimeEnv,
        // so any earlier value stays.
        if (null == windowContentView || null == (v = windowContentView.getChildAt(0))) return;

        int env = ENV_UNKNOWN;

        String className = v.getClass().getName();
        // An exact name match is used, so a subclass of UnityPlayer is not recognised as Unity.
        if (UNITY_PLAYER.equals(className)) {
            env = ENV_UNITY3D;
        } else if (v instanceof FrameLayout) {
            FrameLayout playerFrame = (FrameLayout) v;
            boolean cocos3x = false;
            // If Cocos2dxLocalStorage cannot be loaded, the host is taken as Cocos2d-x 2.x; if it
            // loads, it is 3.x, and the child scan below picks the variant.
            try {
                Class.forName("org.cocos2dx.lib.Cocos2dxLocalStorage");
                cocos3x = true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                env = ENV_COCOS2D_2X;
            }

            if (cocos3x) {
                boolean hasCocos2dxEditBoxLegacy = false;
                for (int i = 0, childCnt = playerFrame.getChildCount(); i < childCnt; i++) {
                    View child = playerFrame.getChildAt(i);
                    String childClazzName = child.getClass().getName();

                    // A Cocos2dxEditText directly under the frame selects the legacy 3.x code;
                    // without one, plain 3.x.
                    if (COCOS_2DX_EDIT_TEXT.equals(childClazzName)) {
                        hasCocos2dxEditBoxLegacy = true;
                        break;
                    }
                }

                if (hasCocos2dxEditBoxLegacy) env = ENV_COCOS2D_3X_LEGACY;
                else env = ENV_COCOS2D_3X;
            }
        }

       // A first child that is neither UnityPlayer nor a FrameLayout stores ENV_UNKNOWN here.
       SdkState.instance().runtimeEnv = env;

        // For ENV_UNKNOWN no case matches, so an empty name is logged.
        String envLog = "";
        switch (env) {
            case ENV_UNITY3D: envLog = "ENV_UNITY3D"; break;
            case ENV_COCOS2D_2X: envLog = "ENV_COCOS2D_2X"; break;
            case ENV_COCOS2D_3X: envLog = "ENV_COCOS2D_3X"; break;
            case ENV_COCOS2D_3X_LEGACY: envLog = "ENV_COCOS2D_3X_LEGACY"; break;
        }

        Logger.i("Current Game Env:: " + envLog);
    }

    public static void retrocedeHostViewFocus(@NonNull Activity activity) {
        ViewGroup windowContentView = (ViewGroup) ViewUtils.findWindowContent(activity);

        View v;
        if (null == windowContentView || null == (v = windowContentView.getChildAt(0))) return;

        // Reads the code stored by detectHostEnvironment; ENV_UNKNOWN or any other value matches
        // no case, so focus is left alone.
        int curRuntimeEnv = SdkState.instance().runtimeEnv;
        switch (curRuntimeEnv) {
            case ENV_UNITY3D:
                Logger.d("Return the view focus to UnityPlayer");
                v.requestFocus();
                break;
            case ENV_COCOS2D_2X:
            case ENV_COCOS2D_3X:
            case ENV_COCOS2D_3X_LEGACY:
                Logger.d("Returns Cocos2dx content view focus");

                // The cast holds when the first child is the same view detection saw, because the
                // Cocos codes are assigned only to a FrameLayout.
                FrameLayout cocos2dxContent = (FrameLayout) v;
                cocos2dxContent.requestFocus();

                boolean cocos2dLegacy2x = (curRuntimeEnv == ENV_COCOS2D_2X);
                View focusTarget = null, focusFallback = null;
                // The last GLSurfaceView child becomes the fallback. The first Cocos2dxEditText
                // becomes the target, but only in 2.x mode. In 3.x modes an edit text never
                // becomes the target.
                for (int i = 0, childCnt = cocos2dxContent.getChildCount(); i < childCnt; i++) {
                    View child = cocos2dxContent.getChildAt(i);

                    String childClazzName = child.getClass().getName();
                    if ((child instanceof GLSurfaceView)) {
                        Logger.d("Find the view focus fallback => " + childClazzName);
                        focusFallback = child;
                    } else if (null == focusTarget && cocos2dLegacy2x && TextUtils.equals(COCOS_2DX_EDIT_TEXT, childClazzName))  {
                        Logger.d("Find the view focus target => Cocos2dxEditText");
                        focusTarget = child;
                    }
                }

                // Returns the view focus.
                if (null != focusTarget) focusFallback = focusTarget;
                // The edit-text target wins over the GL view; e.g. in 2.x with both present, the
                // edit text gets focus, and in 3.x the GL view does.
                if (null != focusFallback) {
                    Logger.d("Returns the view focus target => " + focusFallback.getClass().getSimpleName());
                    focusFallback.requestFocus();
                }

                break;
        }
    }
}
