package net.zennoria.artedu;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;

import net.zennoria.upnp.upnp.service.UpnpDeviceService;

import org.fourthline.cling.mock.StandInTv;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part of ./start: opens the launcher activity (or -Dstart.activity with -Dstart.extras
 * "key=value,...", where 5L is a long and 5i an int), with the backend stand-in and a stand-in TV on the
 * network, then reads commands from standard input: tap ID|TEXT, type ID TEXT, swipe ID [left|right], back,
 * wait SECONDS, show, shot FILE.png, quit. Prints the screen after each command.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final java.util.Map<String, android.app.Service> services = new java.util.HashMap<>();
    private final java.util.Set<ActivityController<? extends Activity>> stopped = new java.util.HashSet<>();

    @Test
    public void run() throws Exception {
        int port = backend.BackendServer.start(Integer.getInteger("start.port", 0));
        System.setProperty("artedu.backend", "http://127.0.0.1:" + port);
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpnpDeviceService.class),
                Robolectric.setupService(UpnpDeviceService.class).onBind(null));
        StandInTv.add("客厅电视");
        String name = System.getProperty("start.activity");
        Intent intent = name == null
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("net.zennoria.artedu")
                : new Intent().setClassName("net.zennoria.artedu", name.startsWith(".") ? "net.zennoria.artedu" + name : name);
        String extras = System.getProperty("start.extras", "");
        for (String kv : extras.split(",")) {
            if (!kv.contains("=")) continue;
            String key = kv.substring(0, kv.indexOf('=')), value = kv.substring(kv.indexOf('=') + 1);
            if (value.matches("-?\\d+L")) intent.putExtra(key, Long.parseLong(value.substring(0, value.length() - 1)));
            else if (value.matches("-?\\d+i")) intent.putExtra(key, Integer.parseInt(value.substring(0, value.length() - 1)));
            else intent.putExtra(key, value);
        }
        open(intent);
        settle(500);
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty()) continue;
            try {
                switch (w[0]) {
                    case "tap": tap(line.trim().substring(4).trim()); break;
                    case "type": ((EditText) find(w[1])).setText(w.length > 2 ? w[2] : ""); break;
                    case "back": back(); break;
                    case "swipe": swipe((android.support.v4.view.ViewPager) find(w[1]), w.length > 2 && w[2].equals("right") ? -1 : 1); break;
                    case "wait": settle((long) (Double.parseDouble(w[1]) * 1000)); break;
                    case "shot": shot(w[1]); break;
                    case "show": break;
                    case "quit": return;
                    default: System.out.println("? commands: tap ID|TEXT, type ID TEXT, swipe ID [left|right], back, wait S, show, shot FILE, quit");
                }
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            settle(300);
            print();
        }
    }

    private Activity top() { return stack.peek().get(); }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        ComponentName c = intent.getComponent();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
        ActivityController<? extends Activity> under = stack.peek();
        if (under != null) under.pause();
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        android.content.res.TypedArray a = top().getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        if (under != null && !a.getBoolean(0, false)) {
            under.stop();
            stopped.add(under);
        }
        a.recycle();
    }

    /** Runs the phone for the given time, then until the screen is quiet and no request is running. */
    private void settle(long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) step(100, ms > 300 ? 100 : 5);
        long quietSince = System.currentTimeMillis();
        for (long end = quietSince + 5000; System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 300; ) {
            if (!ShadowLooper.getShadowMainLooper().isIdle() || requesting()) quietSince = System.currentTimeMillis();
            step(10, 5);
        }
    }

    private static boolean requesting() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("xTID#") && (t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED)) return true;
        }
        return false;
    }

    /** Runs the main looper for ms of phone time (and realMs of real time), following started activities, services and finished ones. */
    private void step(long ms, long realMs) throws Exception {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
        Thread.sleep(realMs);
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            startService(service);
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivity()) != null)) {
            if (next.getComponent() != null) open(next);
            else System.out.println("(intent " + next.getAction() + " " + next.getData() + ")");
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            int code = shadowOf(done.get()).getResultCode();
            Intent data = shadowOf(done.get()).getResultIntent();
            done.pause().stop().destroy();
            if (stack.isEmpty()) { System.out.println("(app closed)"); return; }
            shadowOf(top()).receiveResult(done.getIntent(), code, data);
            if (stopped.remove(stack.peek())) stack.peek().restart().start();
            stack.peek().resume();
        }
    }

    /** A swipe across a pager turns it one page (left: to the next page). */
    private void swipe(android.support.v4.view.ViewPager pager, int by) {
        pager.setCurrentItem(pager.getCurrentItem() + by, false);
    }

    /** Runs a started service as Android does: created once, then each start reaches onStartCommand. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        android.app.Service running = services.get(name);
        if (running == null) {
            running = Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(name), intent).create().get();
            services.put(name, running);
        }
        running.onStartCommand(intent, 0, services.size());
    }

    private void back() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) d.dismiss();
        else top().onBackPressed();
    }

    private View root() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) return d.getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    private View find(String key) {
        View v = find(root(), key);
        if (v == null) throw new IllegalArgumentException("no view " + key);
        return v;
    }

    private View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (key.equals(idName(v)) || (v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText())))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), key);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void tap(String key) {
        View v = find(key);
        View inner = v.isClickable() ? null : clickable(v);
        if (inner != null) v = inner;
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
    }

    /** The first clickable view inside v (a tap on a pager lands on its page). */
    private static View clickable(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.isClickable()) return v;
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return null; }
    }

    private void print() {
        if (stack.isEmpty()) return;
        System.out.println("== " + top().getClass().getName());
        print(root(), "  ");
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("  (toast) " + toast);
        ShadowToast.reset();
        System.out.flush();
    }

    private void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v), text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : "";
        boolean group = v instanceof ViewGroup;
        if (id != null || !text.isEmpty() || !group) {
            System.out.println(indent + v.getClass().getSimpleName() + (id != null ? " #" + id : "") + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (group) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + " ");
        }
    }

    private void shot(String file) throws Exception {
        View v = root();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(saved " + file + ")");
    }
}
