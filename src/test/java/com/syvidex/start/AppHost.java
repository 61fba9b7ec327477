package com.syvidex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.soloader.SoLoader;
import com.syvidex.sdk.wrapper.runtime.RuntimeActivity;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Opcodes;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.bytecode.ClassHandler;
import org.robolectric.internal.bytecode.RobolectricInternals;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

import standin.StandInServer;

import java.io.InputStream;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodType;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
    private int toastsSeen;
    private final Map<Toast, Long> toastTimes = new IdentityHashMap<>();
    private Dialog focusedDialog;
    private final Map<WebView, String> webUrls = new java.util.WeakHashMap<>();
    private final Map<Thread, Long> busySince = new java.util.WeakHashMap<>();
    private final List<ShadowActivity.PermissionsRequest> granted = new ArrayList<>();
    /** Activities started for a result: the one that started it and the request code. */
    private final Map<Activity, Object[]> resultTo = new IdentityHashMap<>();
    private String phoneNumber;
    /** Set when the app ends its own process (Process.killProcess). */
    static volatile boolean ended;
    /** The host running the app now. */
    private static AppHost current;

    /** The device's part of Process.killProcess: the app's process ends (the host stops running it). */
    @Implements(android.os.Process.class)
    public static class ProcessEnd extends ShadowProcess {
        @Implementation
        protected static void killProcess(int pid) {
            if (current != null) current.capturePage(); // what the page was sent just before
            ended = true;
            throw new AppEnded();
        }
    }

    /** Unwinds the app's code when its process ends. */
    public static final class AppEnded extends Error {
    }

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
     * The app's classes (not enums) in the order their static initializers finished: Robolectric's instrumented
     * class initializers report to its ClassHandler, and InitOrder notes each report of the app's packages.
     */
    private static final Set<Class<?>> INITIALIZED = Collections.synchronizedSet(new LinkedHashSet<>());
    private static final String[] APP_PACKAGES = {
            "com.syvidex.", "com.ixdevel.", "com.weldeno.", "com.velretia.", "com.qq.", "com.privatra.", "cn.teldero."};

    /** Robolectric's class handler, passing everything on, noting which of the app's classes finished initializing. */
    static final class InitOrder implements ClassHandler {
        private final ClassHandler real;

        InitOrder(ClassHandler real) {
            this.real = real;
        }

        @Override
        public void classInitializing(Class<?> c) {
            real.classInitializing(c);
            if (isAppType(c.getName()) && !Enum.class.isAssignableFrom(c)) INITIALIZED.add(c);
        }

        @Override
        public MethodHandle getShadowCreator(Class<?> c) {
            return real.getShadowCreator(c);
        }

        @Override
        public MethodHandle findShadowMethodHandle(Class<?> c, String name, MethodType type, boolean isStatic,
                boolean isNative) throws IllegalAccessException {
            return real.findShadowMethodHandle(c, name, type, isStatic, isNative);
        }

        @Override
        public Object intercept(String signature, Object instance, Object[] params, Class<?> caller) throws Throwable {
            return real.intercept(signature, instance, params, caller);
        }

        @Override
        public <T extends Throwable> T stripStackTrace(T t) {
            return real.stripStackTrace(t);
        }
    }

    /**
     * The app's classes as a new process finds them (Robolectric keeps static state across the tests of one
     * sandbox, and a restart keeps the JVM): every static field of the app's classes that were initialized goes back
     * to its default, but the compile-time constants (resource ids, ...), then their static initializers run again,
     * in the order they first finished. Classes never initialized are fresh already; enums keep their constants.
     */
    static void freshProcess() throws Exception {
        Field handler = RobolectricInternals.class.getDeclaredField("classHandler");
        handler.setAccessible(true);
        if (!(handler.get(null) instanceof InitOrder)) handler.set(null, new InitOrder((ClassHandler) handler.get(null)));
        List<Class<?>> order;
        synchronized (INITIALIZED) {
            order = new ArrayList<>(INITIALIZED);
            INITIALIZED.clear();
        }
        // the classes without a static initializer (Robolectric reports none of them) that were loaded
        List<Class<?>> reset = new ArrayList<>(order);
        ClassLoader loader = AppHost.class.getClassLoader();
        for (String name : appClassNames()) {
            if (!((ClassTracker) loader).isClassLoaded(name)) continue;
            Class<?> c = Class.forName(name, false, loader);
            if (!order.contains(c) && !Enum.class.isAssignableFrom(c) && !hasStaticInitializer(c)) reset.add(c);
        }
        Map<Field, Object> before = new HashMap<>();
        for (Class<?> c : reset) {
            Set<String> constants = constants(c);
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !constants.contains(f.getName())) {
                    f.setAccessible(true);
                    before.put(f, f.get(null));
                    f.set(null, Array.get(Array.newInstance(f.getType(), 1), 0));
                }
            }
        }
        for (Class<?> c : order) {
            try {
                RobolectricInternals.performStaticInitialization(c);
            } catch (InvocationTargetException e) {
                // it reads what the application sets up (e.g. resource ids through its context): a new process runs it
                // later, with the same result; what it computed once stands
                for (Field f : c.getDeclaredFields()) {
                    if (before.containsKey(f)) f.set(null, before.get(f));
                }
            }
            INITIALIZED.add(c);
        }
    }

    private static boolean hasStaticInitializer(Class<?> c) {
        for (Method m : c.getDeclaredMethods()) {
            if (m.getName().equals("__staticInitializer__")) return true;
        }
        return false;
    }

    /** The names of the app's main classes (the class files in the app's packages beside RuntimeActivity's). */
    private static List<String> appClassNames() throws Exception {
        String self = RuntimeActivity.class.getName().replace('.', '/') + ".class";
        String at = AppHost.class.getClassLoader().getResource(self).toURI().getPath();
        java.nio.file.Path root = java.nio.file.Paths.get(at.substring(0, at.length() - self.length()));
        List<String> names = new ArrayList<>();
        for (String p : APP_PACKAGES) {
            java.nio.file.Path dir = root.resolve(p.replace('.', '/'));
            if (!java.nio.file.Files.isDirectory(dir)) continue;
            try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(dir)) {
                files.map(f -> root.relativize(f).toString()).filter(f -> f.endsWith(".class"))
                        .forEach(f -> names.add(f.substring(0, f.length() - 6).replace('/', '.')));
            }
        }
        return names;
    }

    /** The class's fields with a constant value (ConstantValue), read from its class file. */
    private static Set<String> constants(Class<?> c) throws java.io.IOException {
        Set<String> names = new HashSet<>();
        try (InputStream in = c.getClassLoader().getResourceAsStream(c.getName().replace('.', '/') + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public FieldVisitor visitField(int access, String name, String desc, String signature, Object value) {
                    if (value != null) names.add(name);
                    return null;
                }
            }, ClassReader.SKIP_CODE);
        }
        return names;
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
        current = this;
        ended = false;
        SoLoader.setInTestMode();
        freshProcess();
        arrangeMainProcess("com.syvidex.wrapperApp.demo");
        hostStorage();
        // the device's wall clock (the app's System.currentTimeMillis) is its uptime clock: set it to now
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ShadowChoreographer.setPaused(true); // frames come with the clock (not the clock with frames)
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.setAutoSchedule(true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        launch(app);
        return (RuntimeActivity) stack.get(0).get();
    }

    private void launch(Application app) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            launch = new Intent(Intent.ACTION_MAIN).setClassName(app, RuntimeActivity.class.getName());
        }
        startActivity(launch);
        settle(1500);
    }

    /**
     * The app's process ends (no callbacks: its windows, receivers, sensor listeners and queued tasks go) and the
     * launcher starts it again on the same device: files, preferences, databases and alarms stay.
     */
    public void restart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (View root : new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews())) {
            WindowManagerGlobal.getInstance().removeView(root, true);
        }
        ShadowDialog.reset();
        stack.clear();
        resultTo.clear();
        focusedDialog = null;
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearRegisteredReceivers();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        for (android.hardware.SensorEventListener l : shadowOf(sensors).getListeners()) sensors.unregisterListener(l);
        shadowOf(Looper.getMainLooper().getQueue()).reset();
        ended = false;
        freshProcess();
        Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        callbacks.setAccessible(true);
        ((List<?>) callbacks.get(app)).clear();
        Context base = app.getBaseContext();
        Field mBase = ContextWrapper.class.getDeclaredField("mBase");
        mBase.setAccessible(true);
        mBase.set(app, null);
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, base);
        app.onCreate();
        launch(app);
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity from = top();
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        started.add(cls.getName());
        stack.add(c);
        ShadowActivity.IntentForResult r = from == null ? null : shadowOf(from).getNextStartedActivityForResult();
        while (r != null && !r.intent.filterEquals(intent)) r = shadowOf(from).getNextStartedActivityForResult();
        if (r != null && r.requestCode >= 0) resultTo.put(c.get(), new Object[] {from, r.requestCode});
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
                for (View root : windows()) {
                    // the windows it leaked (a dialog still showing) go with it
                    if (ownerOf(root) == c.get() && root != c.get().getWindow().getDecorView()) {
                        WindowManagerGlobal.getInstance().removeView(root, true);
                    }
                }
                stack.remove(i);
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException e) {
                    System.out.println("  (" + c.get().getClass().getSimpleName() + " destroy: " + e + ")");
                }
                Object[] to = resultTo.remove(c.get());
                if (to != null && !((Activity) to[0]).isFinishing()) {
                    shadowOf((Activity) to[0]).callOnActivityResult((Integer) to[1],
                            shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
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
     * Runs what is due on the main looper now, starts/ends activities, until nothing happened for 400 ms of real
     * time (background threads, e.g. HTTP) or maxMs passed. The clock does not move (only wait moves it).
     */
    public void settle(long maxMs) throws Exception {
        run(maxMs, 0);
    }

    /** Lets the app run for ms of its clock: the uptime and wall clocks move to each task and alarm on the way. */
    public void runFor(long ms) throws Exception {
        run(120000, SystemClock.uptimeMillis() + ms);
        settle(3000);
    }

    private void run(long maxMs, long until) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + maxMs;
        long quietSince = System.currentTimeMillis();
        long clockAt = SystemClock.uptimeMillis();
        capturePage();
        while (!ended && System.currentTimeMillis() < end) {
            boolean busy = false;
            try {
                while (!main.isIdle() && !ended) {
                    main.runOneTask();
                    capturePage();
                    busy = true;
                }
            } catch (AppEnded e) {
                return;
            }
            busy |= followActivities();
            busy |= focusTopDialog();
            busy |= sendSms();
            capturePage();
            pageUrls();
            busy = busy || appThreadsBusy();
            if (!busy && until == 0 && SystemClock.uptimeMillis() - clockAt < 150 && frameScheduled()) {
                // a frame (layout, drawing) is due: up to 150 ms of frames after a step
                ShadowSystemClock.advanceBy(ShadowChoreographer.getFrameDelay());
                busy = true;
            }
            long now = System.currentTimeMillis();
            if (busy) {
                quietSince = now;
            } else if (until > 0 && now - quietSince >= 40) {
                long to = until;
                for (Looper l : ShadowLooper.getAllLoopers()) {
                    long next = shadowOf(l).getNextScheduledTaskTime().toMillis();
                    if (next > 0 && next < to) to = next;
                }
                if (to > SystemClock.uptimeMillis()) ShadowSystemClock.advanceBy(Duration.ofMillis(to - SystemClock.uptimeMillis()));
                if (to == until) return;
                quietSince = now;
                continue;
            } else if (until == 0 && now - quietSince > 400) {
                break;
            }
            Thread.sleep(5);
        }
    }

    private static boolean frameScheduled() throws Exception {
        Field f = android.view.Choreographer.class.getDeclaredField("mFrameScheduled");
        f.setAccessible(true);
        return f.getBoolean(android.view.Choreographer.getInstance());
    }

    /** A thread of the app's other than the main one is running, sleeping or blocked in the app's code. */
    private boolean appThreadsBusy() {
        boolean busy = false;
        long now = System.currentTimeMillis();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            boolean app = false;
            if (e.getKey() != Thread.currentThread() && e.getKey().getState() != Thread.State.WAITING) {
                for (StackTraceElement f : e.getValue()) app |= isAppType(f.getClassName());
            }
            if (!app) {
                busySince.remove(e.getKey());
            } else {
                // one busy for 3 s on end (a socket reader, a polling loop) no longer counts
                busy |= now - busySince.computeIfAbsent(e.getKey(), t -> now) < 3000;
            }
        }
        return busy;
    }

    private void capturePage() {
        WebView web = webView();
        if (web != null) {
            String url = shadowOf(web).getLastLoadedUrl();
            if (url != null && url != lastPageUrl) {
                lastPageUrl = url;
                if (url.startsWith("javascript:")) {
                    pageMessages.add(url.substring("javascript:".length()));
                }
            }
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        while (toastsSeen < toasts.size()) {
            Toast t = toasts.get(toastsSeen++);
            toastTimes.put(t, SystemClock.uptimeMillis());
            System.out.println("  toast: " + toastText(t));
        }
    }

    /** The last URL each shown WebView was told to load (not counting javascript: calls). */
    private void pageUrls() {
        for (View root : windows()) {
            List<WebView> webs = new ArrayList<>();
            findAll(root, WebView.class, webs);
            for (WebView w : webs) {
                String url = shadowOf(w).getLastLoadedUrl();
                if (url != null && !url.startsWith("javascript:")) webUrls.put(w, url);
            }
        }
    }

    private static String toastText(Toast t) {
        if (t.getView() == null) {
            try {
                Field text = shadowOf(t).getClass().getDeclaredField("text");
                text.setAccessible(true);
                return String.valueOf(text.get(shadowOf(t)));
            } catch (ReflectiveOperationException e) {
                return String.valueOf(e);
            }
        }
        StringBuilder sb = new StringBuilder();
        allTexts(t.getView(), sb);
        return sb.toString().trim();
    }

    private static void allTexts(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) allTexts(((ViewGroup) v).getChildAt(i), sb);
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
        List<T> all = new ArrayList<>();
        findAll(v, cls, all);
        return all.isEmpty() ? null : all.get(0);
    }

    private static <T> void findAll(View v, Class<T> cls, List<T> into) {
        if (cls.isInstance(v)) into.add(cls.cast(v));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) findAll(g.getChildAt(i), cls, into);
        }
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
            if (shown.get(i).isShowing() && shown.get(i).getWindow().getDecorView().isShown()) return shown.get(i);
        }
        return null;
    }

    /** The roots of the windows shown (activities, dialogs, PopupWindows, WindowManager views), the top one first. */
    public List<View> windows() {
        List<View> out = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown()) out.add(root);
        }
        // in the order of the activities; an activity's own window under its dialogs and pop-ups
        out.sort(java.util.Comparator.comparingInt(root -> {
            Activity a = ownerOf(root);
            int i = stack.size();
            for (int k = 0; k < stack.size(); k++) if (stack.get(k).get() == a) i = k;
            return i * 2 + (a != null && a.getWindow().getDecorView() == root ? 0 : 1);
        }));
        Collections.reverse(out);
        return out;
    }

    /** The activity a window belongs to (its own window, its dialogs, pop-ups and views), or null. */
    private Activity ownerOf(View root) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getWindow().getDecorView() == root) return c.get();
        }
        Context c = root.getContext();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow().getDecorView() == root) c = d.getContext();
        }
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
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

    /**
     * What a page in the SDK's web views calls: JSInterface.call(method, json) on the WebView of the topmost
     * window that has one, from a background thread (as ch_jsbridge.js does); the main looper runs meanwhile.
     */
    public Object webJs(String method, String json) throws Exception {
        Object bridge = null;
        for (View root : windows()) {
            List<WebView> webs = new ArrayList<>();
            findAll(root, WebView.class, webs);
            for (WebView w : webs) {
                if (bridge == null && w.isShown()) bridge = shadowOf(w).getJavascriptInterface("JSInterface");
            }
            if (bridge != null) break;
        }
        if (bridge == null) return "no web view with JSInterface";
        Method m = bridge.getClass().getMethod("call", String.class, String.class);
        final Object b = bridge;
        final Object[] out = new Object[1];
        Thread t = new Thread(() -> {
            try {
                out[0] = m.invoke(b, method, json);
            } catch (Exception e) {
                out[0] = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
            }
        }, "JavaBridge");
        t.start();
        long end = System.currentTimeMillis() + 10000;
        while (t.isAlive() && System.currentTimeMillis() < end && !ended) settle(50);
        return out[0];
    }

    /** The views with that resource name ("name" or "android:name") shown in any window, the top window first. */
    public List<View> views(String name) {
        List<View> out = new ArrayList<>();
        Application a = RuntimeEnvironment.getApplication();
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
        if (id == 0) return out;
        for (View root : windows()) {
            List<View> all = new ArrayList<>();
            findAll(root, View.class, all);
            for (View v : all) {
                if (v.getId() == id && v.isShown()) out.add(v);
            }
        }
        return out;
    }

    /** The n-th (1-based) shown view with that resource name, or null. */
    public View view(String name, int n) {
        List<View> all = views(name);
        return all.size() < n ? null : all.get(n - 1);
    }

    public View view(String name) {
        return view(name, 1);
    }

    public boolean type(String name, String text) {
        View v = view(name);
        if (!(v instanceof EditText)) return false;
        ((EditText) v).setText(text);
        return true;
    }

    public String click(String name) {
        return click(view(name), name);
    }

    /** Clicks v, or its nearest clickable ancestor when v itself is not clickable; a disabled view refuses. */
    private static String click(View v, String name) {
        if (v == null) return "false";
        if (!v.isEnabled()) return "false (" + name + " is disabled)";
        View c = v;
        while (!c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
        if (!c.isClickable()) c = v;
        if (!c.isEnabled()) return "false (" + name + " is disabled)";
        return String.valueOf(c.performClick());
    }

    /** Clicks the n-th shown text view whose text is text, through its nearest clickable ancestor. */
    public String clickText(String text, int n) {
        List<TextView> found = new ArrayList<>();
        for (View root : windows()) {
            List<TextView> all = new ArrayList<>();
            findAll(root, TextView.class, all);
            for (TextView t : all) {
                if (t.isShown() && t.getText() != null && text.equals(t.getText().toString().trim())) found.add(t);
            }
        }
        return click(found.size() < n ? null : found.get(n - 1), text);
    }

    /** Touch down and up at the centre of the view, through the root of its window. */
    public boolean tap(String name, int n) {
        View v = view(name, n);
        if (v == null) return false;
        float[] at = centre(v);
        touch(v, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(v, MotionEvent.ACTION_UP, at[0], at[1]);
        return true;
    }

    /** Presses the view, moves to screen point x,y in steps (the app runs between them), releases. */
    public boolean drag(String name, float x, float y) throws Exception {
        View v = view(name);
        if (v == null) return false;
        float[] at = centre(v);
        View root = v.getRootView();
        touch(v, MotionEvent.ACTION_DOWN, at[0], at[1]);
        for (int i = 1; i <= 10; i++) {
            touch(root, MotionEvent.ACTION_MOVE, at[0] + (x - at[0]) * i / 10, at[1] + (y - at[1]) * i / 10);
            settle(100);
        }
        touch(root, MotionEvent.ACTION_UP, x, y);
        return true;
    }

    /** The view's centre on the screen. */
    private static float[] centre(View v) {
        int[] in = new int[2];
        v.getLocationInWindow(in);
        int[] win = windowAt(v.getRootView());
        return new float[] {win[0] + in[0] + v.getWidth() / 2f, win[1] + in[1] + v.getHeight() / 2f};
    }

    private static int[] windowAt(View root) {
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        return lp instanceof WindowManager.LayoutParams
                ? new int[] {((WindowManager.LayoutParams) lp).x, ((WindowManager.LayoutParams) lp).y} : new int[2];
    }

    /** A touch at screen point x,y dispatched through the root of v's window. */
    private static void touch(View v, int action, float x, float y) {
        View root = v.getRootView();
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        int[] win = windowAt(root);
        e.offsetLocation(-win[0], -win[1]);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The device is turned over and back (accelerometer, with the magnetic field sensor steady). */
    public void shake() throws Exception {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor mag = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        for (int deg : new int[] {0, 60, 120, 150, 120, 60, 0}) {
            double r = Math.toRadians(deg);
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(mag).setValues(new float[] {0f, 20f, -40f}).setTimestamp(System.nanoTime()).build());
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
                    .setValues(new float[] {(float) (9.81 * Math.sin(r)), 0f, (float) (9.81 * Math.cos(r))})
                    .setTimestamp(System.nanoTime()).build());
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            settle(100);
        }
    }

    /** Picks row n (1-based) of the list view with that resource name. */
    public boolean item(String name, int n) {
        View v = view(name);
        if (!(v instanceof AdapterView)) return false;
        AdapterView<?> list = (AdapterView<?>) v;
        int pos = n - 1;
        if (pos >= list.getCount()) return false;
        return list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
    }

    /** Scrolls the list (RecyclerView, ListView) with that resource name to its end. */
    public boolean swipe(String name) {
        View v = view(name);
        if (v instanceof android.support.v7.widget.RecyclerView) {
            android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) v;
            if (rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0) return false;
            rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
            return true;
        }
        if (v instanceof AbsListView && ((AbsListView) v).getCount() > 0) {
            ((AbsListView) v).setSelection(((AbsListView) v).getCount() - 1);
            return true;
        }
        return false;
    }

    /** Clicks the link (ClickableSpan) whose text contains text in that text view. */
    public boolean link(String name, String text) {
        View v = view(name);
        if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof Spanned)) return false;
        Spanned s = (Spanned) ((TextView) v).getText();
        for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
            if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().contains(text)) {
                span.onClick(v);
                return true;
            }
        }
        return false;
    }

    /** The device has that app installed. */
    public void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Puts text on the clipboard. */
    public void clip(String text) {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** The device's own phone number (line 1); it can send SMS. */
    public void phone(String number) throws Exception {
        phoneNumber = number;
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number(number);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // the SMS service: answers its questions with "no" / nothing (Robolectric has none)
        Class<?> isms = com.android.internal.telephony.ISms.class;
        Field service = TelephonyManager.class.getDeclaredField("sISms");
        service.setAccessible(true);
        service.set(null, java.lang.reflect.Proxy.newProxyInstance(isms.getClassLoader(), new Class<?>[] {isms},
                (p, m, a) -> m.getReturnType() == boolean.class ? (Object) false
                        : m.getReturnType() == int.class ? (Object) 0 : m.getReturnType() == long.class ? (Object) 0L : null));
        shadowOf(tm).setIsSmsCapable(true);
        shadowOf(tm).setDeviceSmsCapable(true);
    }

    /**
     * The carrier's part of an SMS the app sent: the sent intent with RESULT_OK, and the message handed to the
     * stand-in server's SMS gateway (sms/receive: sender, destination, text).
     */
    private boolean sendSms() throws Exception {
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        ShadowSmsManager.TextSmsParams p = sms.getLastSentTextMessageParams();
        if (p == null) return false;
        sms.clearLastSentTextMessageParams();
        System.out.println("  sms sent to " + p.getDestinationAddress() + ": " + p.getText());
        String form = "sender=" + enc(phoneNumber) + "&destination=" + enc(p.getDestinationAddress()) + "&text=" + enc(p.getText());
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.PORT + "/sms/receive").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            c.getResponseCode();
            c.disconnect();
        } catch (java.io.IOException e) {
            System.out.println("  (sms gateway: " + e + ")");
        }
        if (p.getSentIntent() != null) {
            RuntimeEnvironment.getApplication().sendOrderedBroadcast(shadowOf(p.getSentIntent()).getSavedIntent(),
                    null, null, null, Activity.RESULT_OK, null, null);
        }
        return true;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    /**
     * The WebView's part for a page that redirects: requests the top WebView's URL and hands each redirect's URL to
     * its WebViewClient (the WebView loads it when the client does not take it).
     */
    public void follow() throws Exception {
        WebView web = null;
        for (View root : windows()) {
            if ((web = find(root, WebView.class)) != null) break;
        }
        if (web == null) {
            System.out.println("  no web view");
            return;
        }
        String url = shadowOf(web).getLastLoadedUrl();
        for (int i = 0; i < 10 && url != null && url.startsWith("http"); i++) {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setInstanceFollowRedirects(false);
            int code = c.getResponseCode();
            String next = c.getHeaderField("Location");
            c.disconnect();
            System.out.println("  " + code + " " + url);
            if (code / 100 != 3 || next == null) return;
            url = new URL(new URL(url), next).toString();
            final String to = url;
            WebResourceRequest req = new WebResourceRequest() {
                public android.net.Uri getUrl() { return android.net.Uri.parse(to); }
                public boolean isForMainFrame() { return true; }
                public boolean isRedirect() { return true; }
                public boolean hasGesture() { return false; }
                public String getMethod() { return "GET"; }
                public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
            };
            System.out.println("  redirect: " + url);
            if (shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, req)) return;
            web.loadUrl(url);
        }
    }

    /** The device's back key: a key event (down, up) through the root of the focused window. */
    public void back() {
        for (View root : windows()) {
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            if (lp instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) lp).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) {
                continue;
            }
            long now = SystemClock.uptimeMillis();
            root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
            root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
            return;
        }
    }

    /** Grants (or denies) what the top activity asked for last and gives it the result. Returns the permissions. */
    public String[] grantAsked() {
        return answerAsked(true);
    }

    public String[] answerAsked(boolean grant) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
            if (req != null && !granted.contains(req)) {
                granted.add(req);
                if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
                int[] results = new int[req.requestedPermissions.length];
                java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
                return req.requestedPermissions;
            }
        }
        return new String[0];
    }

    /** The texts on screen: every window (bottom to top), toasts shown, what the page was sent. */
    public String dump() {
        StringBuilder sb = new StringBuilder();
        pageUrls();
        Activity a = top();
        sb.append("activity: ").append(a == null ? "-" : a.getClass().getName()).append('\n');
        List<View> wins = windows();
        Collections.reverse(wins);
        for (View root : wins) {
            Activity owner = ownerOf(root);
            Object d = owner != null && owner.getWindow().getDecorView() == root ? owner : root;
            for (Dialog x : ShadowDialog.getShownDialogs()) if (x.getWindow().getDecorView() == root) d = x;
            sb.append(d instanceof Dialog ? "dialog: " : "window: ").append(d.getClass().getName()).append('\n');
            texts(root, sb, webUrls);
        }
        for (Map.Entry<Toast, Long> t : toastTimes.entrySet()) {
            if (!shadowOf(t.getKey()).isCancelled() && SystemClock.uptimeMillis() - t.getValue() < 3500) {
                sb.append("toast: ").append(toastText(t.getKey())).append('\n');
            }
        }
        sb.append("page was sent:").append(pageMessages.isEmpty() ? " -" : "").append('\n');
        for (String m : pageMessages) sb.append("  ").append(m).append('\n');
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb, Map<WebView, String> urls) {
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
        if (v instanceof WebView) sb.append("  url: ").append(urls.get(v)).append('\n');
        if (v instanceof master.flame.danmaku.ui.widget.DanmakuView) {
            for (master.flame.danmaku.danmaku.model.BaseDanmaku d
                    : ((master.flame.danmaku.ui.widget.DanmakuView) v).getCurrentVisibleDanmakus().getCollection()) {
                sb.append("  danmaku: ").append(d.text).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb, urls);
        }
    }
}
