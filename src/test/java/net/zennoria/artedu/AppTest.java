package net.zennoria.artedu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import backend.BackendServer;

import net.zennoria.artedu.model.request.LoginPhone;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.model.response.UserAccountResult;
import net.zennoria.artedu.util.PrefsUtils;
import net.zennoria.artedu.util.SecurityUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Base of the app's tests: the backend stand-in on a free port of 127.0.0.1, reset before each test. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

    @Before
    public void backend() throws Exception {
        System.setProperty("artedu.backend", "http://127.0.0.1:" + BackendServer.start(0));
        BackendServer.reset();
        // PrefsUtils keeps its first handle for the JVM; each test's app gets fresh preferences.
        java.lang.reflect.Field prefs = PrefsUtils.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        PrefsUtils.init(RuntimeEnvironment.getApplication());
        // So is the in-app broadcast hub: the screens that earlier tests left open no longer listen.
        java.lang.reflect.Field hub = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        hub.setAccessible(true);
        hub.set(null, null);
        UserSession.saveAccount(null);
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(false); // a Phone turns them on
        // Each test is a fresh start of the app: the countdown timers that earlier tests' screens left ticking are stopped.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getClass().getName().equals("java.util.TimerThread")) stopAppTimer(t);
    }

    /** Does what Timer.cancel does (no more tasks, the thread ends) for a timer that runs the app's own tasks. */
    private static void stopAppTimer(Thread timer) throws Exception {
        java.lang.reflect.Field queue = timer.getClass().getDeclaredField("queue"), open = timer.getClass().getDeclaredField("newTasksMayBeScheduled");
        queue.setAccessible(true);
        open.setAccessible(true);
        Object q = queue.get(timer);
        java.lang.reflect.Field tasks = q.getClass().getDeclaredField("queue");
        tasks.setAccessible(true);
        synchronized (q) {
            boolean app = false;
            for (Object task : (Object[]) tasks.get(q)) app |= task != null && task.getClass().getName().startsWith("net.zennoria.");
            if (!app) return;
            open.setBoolean(timer, false);
            java.lang.reflect.Method clear = q.getClass().getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(q);
            q.notify();
        }
    }

    /** Logs in as the seed user with this phone (password 123456) the way the login screen does, and returns the account. */
    protected UserAccount login(String phone) {
        LoginPhone param = new LoginPhone();
        param.phone = phone;
        param.pwd = SecurityUtils.encryptPassword(phone, "123456");
        param.pf = 2;
        HttpUtils.doPost(param, new IHttpCallback<UserAccountResult>() {
            public void onNetResult() { }
            public void onNetSuccess(UserAccountResult result) { UserSession.saveAccount(result.data); }
            public void onNetFail(int errno, String error) { throw new AssertionError(error); }
        });
        settle();
        return UserSession.getUser();
    }

    /** Opens a screen as the app starts it, and lets its requests answer. */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        settle();
        return a;
    }

    /** The phone (see Phone) opened on this screen as the launcher would open it: a test then goes the user's way with its commands. */
    protected Phone phone(Class<? extends Activity> cls) throws Exception {
        Phone p = new Phone();
        p.open(new Intent(RuntimeEnvironment.getApplication(), cls));
        return p;
    }

    /** The main screen as a user first finds it (the update put off, the agreement accepted), then these commands. */
    protected Phone home(String... commands) throws Exception {
        Phone p = phone(net.zennoria.artedu.ui.MainActivity.class);
        p.command("tap 以后再说");
        p.command("tap 同意");
        for (String c : commands) p.command(c);
        return p;
    }

    /** What the app prints on the console (the stand-ins' output) while the phone runs this command. */
    protected static String console(Phone p, String command) throws Exception {
        java.io.PrintStream console = System.out;
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(out, true, "UTF-8"));
        try {
            p.command(command);
        } finally {
            System.setOut(console);
        }
        return out.toString("UTF-8");
    }

    /** Runs the main looper (10 ms of phone time a step) while the background requests come back (as Phone's settle). */
    protected void settle() {
        try {
            Phone.untilQuiet(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(5); return null; });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible views under v, joined by newlines: what the screen shows. */
    protected static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }
}
