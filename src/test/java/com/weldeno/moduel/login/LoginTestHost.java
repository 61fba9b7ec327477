package com.weldeno.moduel.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.weldeno.context.AppContext;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.LoginEndpoints;
import standin.StandInServer;

/** Test host for the login jobs: a fresh SDK session on an activity, the stand-in server, the looper and clock. */
public final class LoginTestHost {

    private LoginTestHost() {
    }

    /** A new process's SDK state (no session, no lifecycle) and a resumed activity. */
    public static Activity start() throws Exception {
        StandInServer.start();
        for (String name : new String[]{"com.weldeno.core.SessionState", "com.weldeno.core.SessionStore",
                "com.weldeno.core.SdkLifeCycle"}) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType().getName().equals(name)) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // the image loader is one per process too (Glide and its application-wide request manager)
        Field glide = Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        glide.set(null, null);
        Field manager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        manager.setAccessible(true);
        manager.set(RequestManagerRetriever.get(), null);
        AppContext.setContext(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** An account made at the stand-in and logged in on the activity, as the SDK keeps a login answer. */
    public static LoginEndpoints.Account logIn(Activity activity, String prefix) throws Exception {
        SdkLifeCycle.getInstance().recordActivity(activity);
        LoginEndpoints.Account account = LoginEndpoints.createAccount(prefix + System.nanoTime() % 100000, "pw123456");
        Map<String, String> login = new HashMap<>();
        login.put("userid", account.userId);
        login.put("username", account.username);
        login.put("token", account.token);
        SessionStore.getInstance().saveLoginData(new AccountInfo2(login));
        return account;
    }

    /** Runs the main looper (moving the clock along) until done, or fails after 10 s. */
    public static void waitFor(BooleanSupplier done) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; top dialog: " + topDialog() + ", last toast: " + toastText());
            }
            main.idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            main.idle();
        }
    }

    /** The last shown dialog that is still showing. */
    public static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** A view of the top dialog by its resource name. */
    public static View view(String name) {
        Dialog d = topDialog();
        int id = d.getContext().getResources().getIdentifier(name, "id", d.getContext().getPackageName());
        return d.findViewById(id);
    }

    /** The text of the last toast (ToastUtil2's own layout or a plain toast). */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View v = toast.getView();
        if (v != null) {
            TextView text = (TextView) v.findViewById(v.getResources().getIdentifier("ch_toast_tv", "id",
                    v.getContext().getPackageName()));
            if (text != null) {
                return text.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(String name, String text) {
        ((EditText) view(name)).setText(text);
    }

    public static void click(String name) {
        view(name).performClick();
    }
}
