package com.syvidex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;
import com.syvidex.sdk.wrapper.runtime.RuntimeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's and the user's part under Robolectric (with @LazyApplication(ON)): a main process for the app,
 * the manifest's Application and launcher, starting the activities the app asks for, the looper and clock,
 * and what a user does (JS bridge calls from the page, typing, clicks, back, granting permissions).
 */
public class AppHost {

    private static Process mainProcess;

    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Everything RuntimeActivity sent to the page (javascript: URLs), in order. */
    public final List<String> pageMessages = new ArrayList<>();
    /** The activities started, in order (class names). */
    public final List<String> started = new ArrayList<>();
    private String lastPageUrl;
    private String lastToast;
    private Dialog focusedDialog;
    private final List<ShadowActivity.PermissionsRequest> granted = new ArrayList<>();

    /**
     * The process the app runs in is named after the package (CHApplication reads /proc/&lt;pid&gt;/cmdline):
     * a child process with that name stands for it and Robolectric's pid points at it.
     */
    public static synchronized void arrangeMainProcess(String packageName) throws Exception {
        if (mainProcess == null || !mainProcess.isAlive()) {
            mainProcess = new ProcessBuilder("bash", "-c", "exec -a " + packageName + " cat").start();
            final Process p = mainProcess;
            Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        }
        ShadowProcess.setPid((int) mainProcess.pid());
    }

    /**
     * The app's per-process state that a new process would not have (Robolectric keeps static state across the
     * tests of one sandbox). SINGLETONS: their static non-final fields typed with the app's own classes are cleared;
     * FIELDS ("class#field"): set to null / 0 / false, or emptied when a map or collection.
     */
    static final String[] SINGLETONS = {
            "com.syvidex.msdk.BaseYXMCore",
            "com.ixdevel.mwsdk.CHPlatform",
            "com.ixdevel.mwsdk.IxdeVelSdk",
            "com.ixdevel.mwsdk.internal.biz.InternalConfig",
            "com.ixdevel.mwsdk.internal.LoadingDialog",
            "com.ixdevel.mwsdk.manager.ChannelStateManager",
            "com.ixdevel.mwsdk.manager.OrderManager",
            "com.ixdevel.mwsdk.lifecycle.ExitHandler",
            // CORE
            "com.weldeno.core.SdkLifeCycle",
            "com.weldeno.core.SessionStore",
            "com.weldeno.core.SessionState",
            "com.weldeno.moduel.update.UpdateManager",
            "com.weldeno.moduel.diagnostic.BuryHelper",
            "com.weldeno.moduel.diagnostic.CrashHandler",
            "com.weldeno.moduel.game.GameHeart",
            "com.weldeno.moduel.game.PlayTimeCounter",
            // WEB
            "com.weldeno.moduel.dialog.WebDialogMgr",
            "com.weldeno.moduel.live.LiveManager",
            "com.velretia.sdk.upload.event.EventUploader",
            "com.velretia.sdk.support.EventCache",
            "com.velretia.sdk.support.LogCache",
            "com.qq.gdt.action.ConfigProvider",
            "com.qq.gdt.action.recorder.Recorder",
    };
    static final String[] FIELDS = {
            "com.weldeno.context.AppContext#context",
            "com.ixdevel.res.RR#appContext",
            "com.weldeno.ui.widget.LoadingDialog2#dialog",
            "com.weldeno.moduel.game.TokenRefresher#lastRefreshTime",
            "com.velretia.sdk.upload.event.api.ReportChannel#baseUrl",
            "com.qq.gdt.action.storage.RecordStorage#buffers",
    };
    private static final String[] APP_PACKAGES = {
            "com.syvidex.", "com.ixdevel.", "com.weldeno.", "com.velretia.", "com.qq.", "com.privatra.", "cn.teldero."};

    static void freshProcess() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> cls = load(name);
            if (cls == null) continue;
            for (Field f : cls.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && isAppType(f.getType().getName())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        for (String spec : FIELDS) {
            Class<?> cls = load(spec.substring(0, spec.indexOf('#')));
            if (cls == null) continue;
            Field f;
            try {
                f = cls.getDeclaredField(spec.substring(spec.indexOf('#') + 1));
            } catch (NoSuchFieldException e) {
                continue;
            }
            f.setAccessible(true);
            Object v = f.get(null);
            if (v instanceof java.util.Map) {
                ((java.util.Map<?, ?>) v).clear();
            } else if (v instanceof java.util.Collection) {
                ((java.util.Collection<?>) v).clear();
            } else if (!Modifier.isFinal(f.getModifiers())) {
                Class<?> t = f.getType();
                f.set(null, !t.isPrimitive() ? null : t == boolean.class ? (Object) false
                        : t == long.class ? (Object) 0L : t == int.class ? (Object) 0 : t == float.class ? (Object) 0f
                        : t == double.class ? (Object) 0d : t == short.class ? (Object) (short) 0
                        : t == byte.class ? (Object) (byte) 0 : (Object) (char) 0);
            }
        }
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name, false, AppHost.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static boolean isAppType(String type) {
        for (String p : APP_PACKAGES) {
            if (type.startsWith(p)) return true;
        }
        return false;
    }

    /** The device's storage as StatFs reports it: the host's disk (Robolectric reports 0 bytes by default). */
    static void hostStorage() {
        java.io.File disk = new java.io.File(System.getProperty("java.io.tmpdir"));
        int blocks = (int) Math.min(Integer.MAX_VALUE, disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE);
        int free = (int) Math.min(Integer.MAX_VALUE, disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, free, free);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks, free, free);
    }

    /** Creates the Application (manifest) in a fresh main process and starts the launcher. */
    public RuntimeActivity start() throws Exception {
        SoLoader.setInTestMode();
        freshProcess();
        arrangeMainProcess("com.syvidex.wrapperApp.demo");
        hostStorage();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            launch = new Intent(Intent.ACTION_MAIN).setClassName(app, RuntimeActivity.class.getName());
        }
        startActivity(launch);
        settle(1500);
        return (RuntimeActivity) stack.get(0).get();
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        started.add(cls.getName());
        stack.add(c);
        c.setup();
    }

    /** Starts what the app asked to start, ends what finished. Returns true when something changed. */
    private boolean followActivities() throws Exception {
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                continue; // e.g. the system's permission dialog: the "grant" step answers it
            }
            startActivity(next);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                stack.remove(i);
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException e) {
                    System.out.println("  (" + c.get().getClass().getSimpleName() + " destroy: " + e + ")");
                }
                if (top && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).resume();
                }
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Runs the main looper one task at a time with the clock moving along, starts/ends activities, until nothing
     * happened for 400 ms of real time (background threads, e.g. HTTP) or maxMs passed.
     */
    public void settle(long maxMs) throws Exception {
        run(maxMs, true);
    }

    /** Lets the app run for ms of real time (the looper, the clock and the activities as in settle). */
    public void runFor(long ms) throws Exception {
        run(ms, false);
    }

    private void run(long maxMs, boolean untilQuiet) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + maxMs;
        long quietSince = System.currentTimeMillis();
        capturePage();
        while (System.currentTimeMillis() < end) {
            boolean busy = false;
            while (!main.isIdle()) {
                main.runOneTask();
                capturePage();
                busy = true;
            }
            busy |= followActivities();
            busy |= focusTopDialog();
            capturePage();
            // a task the app scheduled within the next 5 s: move the clock there
            long wait = main.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
            if (!busy && main.getNextScheduledTaskTime().toMillis() > 0 && wait <= 5000) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(wait, 1)));
                busy = true;
            }
            long now = System.currentTimeMillis();
            if (busy) {
                quietSince = now;
            } else if (untilQuiet && now - quietSince > 400) {
                break;
            }
            Thread.sleep(20);
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
        }
    }

    private void capturePage() {
        WebView web = webView();
        if (web != null) {
            String url = shadowOf(web).getLastLoadedUrl();
            if (url != null && !url.equals(lastPageUrl)) {
                lastPageUrl = url;
                if (url.startsWith("javascript:")) {
                    pageMessages.add(url.substring("javascript:".length()));
                }
            }
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            lastToast = toast;
            System.out.println("  toast: " + toast);
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public RuntimeActivity runtime() {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() instanceof RuntimeActivity) return (RuntimeActivity) c.get();
        }
        return null;
    }

    public WebView webView() {
        RuntimeActivity a = runtime();
        return a == null ? null : find(a.getWindow().getDecorView(), WebView.class);
    }

    private static <T> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The window manager's part: a dialog that comes on top gets the window focus. */
    private boolean focusTopDialog() {
        Dialog d = topDialog();
        if (d == null || d == focusedDialog) return false;
        focusedDialog = d;
        d.onWindowFocusChanged(true);
        return true;
    }

    public Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** A call of the page's JS bridge: SDKInterface's method with its JSON argument (if any). */
    public Object callJs(String method, String json) throws Exception {
        Object bridge = shadowOf(webView()).getJavascriptInterface(RuntimeActivity.JS_INTERFACE_NAME);
        Object result;
        if (json == null) {
            Method m = bridge.getClass().getMethod(method);
            result = m.invoke(bridge);
        } else {
            Method m = bridge.getClass().getMethod(method, String.class);
            result = m.invoke(bridge, json);
        }
        return result;
    }

    /** A view of the top dialog or the top activity by its resource name ("name" or "android:name"). */
    public View view(String name) {
        Activity a = top();
        String pkg = a.getPackageName();
        String n = name;
        if (name.contains(":")) {
            pkg = name.substring(0, name.indexOf(':'));
            n = name.substring(name.indexOf(':') + 1);
        }
        int id = a.getResources().getIdentifier(n, "id", pkg);
        if (id == 0 && !name.contains(":")) {
            id = a.getResources().getIdentifier(n, "id", "android");
        }
        if (id == 0) return null;
        Dialog d = topDialog();
        View v = d == null ? null : d.getWindow().getDecorView().findViewById(id);
        return v != null ? v : a.getWindow().getDecorView().findViewById(id);
    }

    public boolean type(String name, String text) {
        View v = view(name);
        if (!(v instanceof EditText)) return false;
        ((EditText) v).setText(text);
        return true;
    }

    public boolean click(String name) {
        View v = view(name);
        return v != null && v.performClick();
    }

    public void back() {
        Dialog d = topDialog();
        if (d != null) {
            d.onBackPressed();
        } else {
            top().onBackPressed();
        }
    }

    /** Grants what the top activity asked for last and gives it the result. Returns the permissions. */
    public String[] grantAsked() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
            if (req != null && !granted.contains(req)) {
                granted.add(req);
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
                int[] results = new int[req.requestedPermissions.length];
                java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
                return req.requestedPermissions;
            }
        }
        return new String[0];
    }

    /** The texts on screen: activity, top dialog, what the page was sent. */
    public String dump() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        sb.append("activity: ").append(a == null ? "-" : a.getClass().getName()).append('\n');
        if (a != null) texts(a.getWindow().getDecorView(), sb);
        Dialog d = topDialog();
        if (d != null) {
            sb.append("dialog: ").append(d.getClass().getName()).append('\n');
            texts(d.getWindow().getDecorView(), sb);
        }
        sb.append("page was sent:").append(pageMessages.isEmpty() ? " -" : "").append('\n');
        for (String m : pageMessages) sb.append("  ").append(m).append('\n');
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            String name = "";
            if (v.getId() != View.NO_ID) {
                try {
                    name = v.getResources().getResourceEntryName(v.getId()) + ": ";
                } catch (RuntimeException ignored) {
                    // no name
                }
            }
            if (t != null && t.length() > 0) sb.append("  ").append(name).append(t).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb);
        }
    }
}
