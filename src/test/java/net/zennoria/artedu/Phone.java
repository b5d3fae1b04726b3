package net.zennoria.artedu;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushBaseReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part of ./start: opens the launcher activity (or -Dstart.activity with -Dstart.extras
 * "key=value,...", where 5L is a long and 5i an int), with the backend stand-in and a stand-in TV on the
 * network, then reads commands from standard input (see command) and prints the screen after each one.
 * Tests use it too: new Phone(), open(intent), command("tap 登录"), screen().
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final java.util.Map<String, android.app.Service> services = new java.util.HashMap<>();
    private final java.util.Set<ActivityController<? extends Activity>> stopped = new java.util.HashSet<>();
    private File pick, picture;
    private Intent outside; // an intent the last command started for another app (the installer, a browser)
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void run() throws Exception {
        int port = backend.BackendServer.start(Integer.getInteger("start.port", 0));
        System.setProperty("artedu.backend", "http://127.0.0.1:" + port);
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
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().equals("quit")) return;
            if (line.trim().isEmpty()) continue;
            try {
                command(line);
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            print();
        }
    }

    /**
     * The phone as its user finds it: the permissions the manifest asks for allowed, an empty media store, view animations run
     * by its frames, the app's UPnP service bound as the system binds it, a stand-in TV on the network, and the installed app
     * signed with the certificate of its APK (the build's debug certificate).
     */
    public Phone() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = signatures(new File(app.getApplicationInfo().sourceDir));
        Intent upnp = new Intent(app, UpnpDeviceService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(upnp, upnp.getComponent(), Robolectric.setupService(UpnpDeviceService.class).onBind(upnp));
        StandInTv.add("客厅电视");
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true); // they run as the phone draws its window (see draw)
        Media.files.clear();
        Robolectric.setupContentProvider(Media.class, "media");
    }

    /** Runs one command line as the user would, then lets the phone settle. */
    public void command(String line) throws Exception {
        String[] w = line.trim().split("\\s+", 3);
        ShadowToast.reset();
        outside = null;
        switch (w[0]) {
            case "tap": tap(line.trim().substring(4).trim()); break;
            case "longtap": touch(find(line.trim().substring(8).trim()), 0, 0, 0, android.view.ViewConfiguration.getLongPressTimeout() + 100); break;
            case "type": ((EditText) find(w[1])).setText(w.length > 2 ? w[2] : ""); break;
            case "back": back(); break;
            case "swipe": swipe((android.support.v4.view.ViewPager) find(w[1]), w.length > 2 && w[2].equals("right") ? -1 : 1); break;
            case "scroll": scroll(find(w[1]), w.length > 2 && w[2].equals("up") ? -1 : 1); break;
            case "drag": drag(find(w[1]), Float.parseFloat(w[2].split("\\s+")[0]), Float.parseFloat(w[2].split("\\s+")[1])); break;
            case "add": add(new File(w[1]), w.length > 2 ? Long.parseLong(w[2]) : 30); break;
            case "pick": pick = new File(w[1]); break;
            case "camera": picture = new File(w[1]); break;
            case "push": push(line.trim().substring(4).trim()); break;
            case "relaunch": relaunch(); break;
            case "home": home(); break;
            case "lock": lock(true); break;
            case "unlock": lock(false); break;
            case "wait": settle((long) (Double.parseDouble(w[1]) * 1000)); return;
            case "shot": shot(w[1]); break;
            case "show": break;
            default: System.out.println("? commands: tap ID|TEXT, longtap ID|TEXT, type ID TEXT, swipe ID [left|right], scroll ID [down|up], drag ID DX DY, "
                    + "add FILE [SECONDS], pick FILE, camera FILE.png, push JSON, relaunch, home, lock, unlock, back, wait S, show, shot FILE, quit");
        }
        settle(300);
    }

    public Activity top() { return stack.peek().get(); }

    /** Opens a screen as the launcher or `am start` would, and lets it settle. */
    public void open(Intent intent) throws Exception {
        start(intent);
        settle(500);
    }

    /** Finishes every screen and opens the app again from the launcher, in the same process (stored data stays). */
    private void relaunch() throws Exception {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> done = stack.pop();
            if (!stopped.remove(done)) done.pause().stop();
            done.destroy();
        }
        android.app.Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The Home key: the system asks apps to close their dialogs (reason "homekey") and the top screen goes to the background. */
    private void home() {
        if (stack.isEmpty()) return;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        if (stopped.add(stack.peek())) stack.peek().pause().stop();
    }

    /** The power key: the keyguard comes up and the screen goes off; unlocking it tells apps that the user is present. */
    private void lock(boolean on) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowKeyguardManager keyguard = shadowOf((android.app.KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE));
        keyguard.setinRestrictedInputMode(on);
        keyguard.setKeyguardLocked(on);
        app.sendBroadcast(new Intent(on ? Intent.ACTION_SCREEN_OFF : Intent.ACTION_USER_PRESENT));
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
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

    /**
     * Runs the phone for the given time, then until no request is running and the screen is quiet. The screen's own work counts
     * for a second of phone time: a spinning wheel draws frame after frame and a countdown ticks on its timer, as on a phone.
     */
    private void settle(long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) step(100, ms > 300 ? 100 : 5);
        untilQuiet(() -> { step(10, 5); return null; });
    }

    /** Takes steps until no request is running and the screen is quiet for 300 ms (its own work counting for a second of phone time), 5 s at most. */
    static void untilQuiet(java.util.concurrent.Callable<?> step) throws Exception {
        long quietSince = System.currentTimeMillis(), from = SystemClock.uptimeMillis();
        for (long end = quietSince + 5000; System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 300; ) {
            if (requesting() || SystemClock.uptimeMillis() - from < 1000 && !ShadowLooper.getShadowMainLooper().isIdle()) quietSince = System.currentTimeMillis();
            step.call();
        }
    }

    /** The phone's own work each step: the top window drawn (view animations run as frames are drawn), permission requests allowed, downloads fetched, the held picture before the camera. */
    private void system() throws Exception {
        if (stack.isEmpty()) return;
        draw(root());
        ShadowActivity.PermissionsRequest r = shadowOf(top()).getLastRequestedPermission();
        if (r != null && r != answered) {
            answered = r;
            int[] granted = new int[r.requestedPermissions.length];
            top().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, granted);
        }
        ShadowDownloadManager dm = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        for (long id = 0, seen = 0; seen < dm.getRequestCount() && id < 10000; id++) {
            DownloadManager.Request q = dm.getRequest(id);
            if (q == null) continue;
            seen++;
            ShadowDownloadManager.ShadowRequest d = Shadow.extract(q);
            if (d.getStatus() != 0 && d.getStatus() != DownloadManager.STATUS_PENDING) continue;
            try (InputStream in = new URL(d.getUri().toString()).openStream()) {
                File to = new File(d.getDestination().getPath());
                to.getParentFile().mkdirs();
                long n = Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
                d.setTotalSize(n);
                d.setBytesSoFar(n);
                d.setStatus(DownloadManager.STATUS_SUCCESSFUL);
                if (to.getName().endsWith(".apk")) archive(to);
            } catch (IOException e) {
                d.setStatus(DownloadManager.STATUS_FAILED);
            }
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        if (picture == null) return;
        for (java.lang.reflect.Field f : top().getClass().getDeclaredFields()) {
            if (f.getType() != Camera.class) continue;
            f.setAccessible(true);
            Camera camera = (Camera) f.get(top());
            if (camera != null && shadowOf(camera).isPreviewing()) shadowOf(camera).invokePreviewCallback(frame(camera));
        }
    }

    /**
     * What the system's package parser reads from a downloaded APK: its package, and the certificate of its signature, which
     * is read here in Java (Android's own jar reader is native).
     */
    private static void archive(File apk) throws IOException {
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        android.content.pm.PackageInfo info = pm.getPackageArchiveInfo(apk.getPath(), 0);
        if (info == null) return;
        info.signatures = signatures(apk);
        shadowOf(pm).setPackageArchiveInfo(apk.getPath(), info);
    }

    /** The certificate that signs an APK's manifest (null when it is not signed). */
    private static android.content.pm.Signature[] signatures(File apk) throws IOException {
        try (java.util.jar.JarFile jar = new java.util.jar.JarFile(apk, true)) {
            java.util.jar.JarEntry manifest = jar.getJarEntry("AndroidManifest.xml");
            jar.getInputStream(manifest).readAllBytes(); // the signature is checked as the entry is read
            java.security.cert.Certificate[] c = manifest.getCertificates();
            return c == null ? null : new android.content.pm.Signature[] {new android.content.pm.Signature(c[0].getEncoded())};
        } catch (java.security.cert.CertificateEncodingException e) {
            throw new IOException(e);
        }
    }

    /** Draws the window as the screen does each frame (at the frame's time, which view animations run by). */
    private static void draw(View w) throws Exception {
        if (w.getWidth() == 0 || w.getHeight() == 0) return;
        java.lang.reflect.Field f = View.class.getDeclaredField("mAttachInfo");
        f.setAccessible(true);
        Object info = f.get(w);
        java.lang.reflect.Field time = info.getClass().getDeclaredField("mDrawingTime");
        time.setAccessible(true);
        time.setLong(info, SystemClock.uptimeMillis());
        android.graphics.Picture frame = new android.graphics.Picture();
        w.draw(frame.beginRecording(w.getWidth(), w.getHeight()));
        frame.endRecording();
    }

    /** The held picture as the camera's preview frame (Y800 luminance at the preview size). */
    private byte[] frame(Camera camera) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        java.awt.image.BufferedImage src = javax.imageio.ImageIO.read(picture);
        byte[] y = new byte[size.width * size.height * 3 / 2];
        for (int r = 0; r < size.height; r++) {
            for (int c = 0; c < size.width; c++) {
                int p = src.getRGB(c * src.getWidth() / size.width, r * src.getHeight() / size.height);
                y[r * size.width + c] = (byte) ((((p >> 16) & 255) * 299 + ((p >> 8) & 255) * 587 + (p & 255) * 114) / 1000);
            }
        }
        return y;
    }

    /** Answers a picker or capture intent started for a result with the picked file, as the system's picker or camera would. */
    private boolean answer(Intent intent) throws Exception {
        Intent asked = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        String action = String.valueOf(asked.getAction());
        Intent data = new Intent();
        if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE) || action.equals(MediaStore.ACTION_VIDEO_CAPTURE)) {
            Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (out != null) {
                try (OutputStream o = "file".equals(out.getScheme()) ? new java.io.FileOutputStream(out.getPath())
                        : RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(out)) { Files.copy(pick.toPath(), o); }
            }
            data.setData(out);
        } else if (action.equals(Intent.ACTION_GET_CONTENT) || action.equals(Intent.ACTION_PICK)) {
            Uri uri = add(pick, 30);
            File f = Media.files.get(Media.files.size() - 1);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try { return new FileInputStream(f); } catch (IOException e) { throw new RuntimeException(e); }
            });
            data.setData(uri);
        } else {
            return false;
        }
        shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, data);
        return true;
    }

    /** Puts a file on the phone (its pictures or movies folder, a video as so many seconds long), so the media store lists it; returns its media Uri. */
    private Uri add(File file, long seconds) throws Exception {
        boolean video = Media.video(file);
        File to = new File(Environment.getExternalStoragePublicDirectory(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_DCIM), file.getName());
        to.getParentFile().mkdirs();
        if (!to.equals(file)) Files.copy(file.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        if (!Media.files.contains(to)) Media.files.add(to);
        Media.seconds.put(to, seconds);
        if (video) {
            for (String[] m : new String[][] {{"9", seconds * 1000 + ""}, {"18", "480"}, {"19", "360"}, {"24", "0"}}) {
                ShadowMediaMetadataRetriever.addMetadata(to.getPath(), Integer.parseInt(m[0]), m[1]);
            }
            ShadowMediaMetadataRetriever.addFrame(to.getPath(), seconds * 500000, Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888));
        }
        return Uri.parse((video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI) + "/" + (Media.files.indexOf(to) + 1));
    }

    /** The media store: the files put on the phone, newest first (videos at 480x360, with a frame for their thumbnail). */
    public static class Media extends ContentProvider {
        static final List<File> files = new ArrayList<>();
        static final java.util.Map<File, Long> seconds = new java.util.HashMap<>();
        static boolean video(File f) { return f.getName().matches("(?i).*\\.(mp4|3gp|mkv|mov|avi|webm)"); }
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(cols);
            boolean videos = uri.getPath().contains("/video/");
            String one = uri.getLastPathSegment();
            for (int i = files.size() - 1; i >= 0; i--) {
                File f = files.get(i);
                if (video(f) != videos || (one.matches("\\d+") && Integer.parseInt(one) != i + 1)) continue;
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                if (!videos) BitmapFactory.decodeFile(f.getPath(), o);
                Object[] row = new Object[cols.length];
                for (int j = 0; j < cols.length; j++) {
                    switch (cols[j]) {
                        case "_id": row[j] = i + 1; break;
                        case "_data": row[j] = f.getPath(); break;
                        case "_display_name": row[j] = f.getName(); break;
                        case "_size": row[j] = f.length(); break;
                        case "duration": row[j] = seconds.get(f) * 1000; break;
                        case "width": row[j] = videos ? 480 : o.outWidth; break;
                        case "height": row[j] = videos ? 360 : o.outHeight; break;
                        case "mime_type": row[j] = videos ? "video/mp4" : o.outMimeType; break;
                        default: row[j] = f.lastModified() / 1000;
                    }
                }
                c.addRow(row);
            }
            return c;
        }
        /** A scan (which a file Uri put into an intent asks for) answers with what it was given. */
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) { return extras != null ? extras : new android.os.Bundle(); }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The download manager as the system's answers before a download has begun: its total size is not known yet (-1). */
    @Implements(DownloadManager.class)
    public static class Downloads extends ShadowDownloadManager {
        @Implementation
        protected long enqueue(DownloadManager.Request request) {
            long id = super.enqueue(request);
            ((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).setTotalSize(-1);
            return id;
        }
    }

    /** A push message as XG's service delivers it: custom_content is the JSON the app's receiver reads. */
    private void push(String json) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(XGPushBaseReceiver.PUSH_MESSAGE).setPackage(app.getPackageName()).putExtra("custom_content", json));
    }

    /** True while an xUtils worker (a request on its way) is running. */
    static boolean requesting() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("xTID#") && (t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED)) return true;
        }
        return false;
    }

    /** Runs the main looper for ms of phone time (and realMs of real time), following started activities, services and finished ones. */
    private void step(long ms, long realMs) throws Exception {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
        Thread.sleep(realMs);
        if (!stack.isEmpty()) frame(root());
        system();
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            startService(service);
        }
        Intent next;
        Deque<Intent> started = new ArrayDeque<>(); // the newest comes first: started in the order they were asked for
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivity()) != null)) {
            started.push(next);
        }
        while ((next = started.poll()) != null) {
            if (next.getComponent() != null) start(next);
            else if (pick != null && answer(next)) pick = null;
            else outside = next;
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            int code = shadowOf(done.get()).getResultCode();
            Intent data = shadowOf(done.get()).getResultIntent();
            done.pause().stop().destroy();
            if (stack.isEmpty()) return;
            shadowOf(top()).receiveResult(done.getIntent(), code, data);
            if (stopped.remove(stack.peek())) stack.peek().restart().start();
            stack.peek().resume();
        }
    }

    /** A swipe across a pager turns it one page (left: to the next page). */
    private void swipe(android.support.v4.view.ViewPager pager, int by) {
        pager.setCurrentItem(pager.getCurrentItem() + by, false);
    }

    /** A drawn frame's part for views that scroll by animation (a pager turning to a tapped tab): each moves on, as drawing moves it. */
    private static void frame(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) frame(((ViewGroup) v).getChildAt(i));
    }

    /** Runs a started service as Android does: created once (and then bound to by whoever binds it), then each start reaches onStartCommand. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        android.app.Service running = services.get(name);
        if (running == null) {
            running = Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(name), intent).create().get();
            services.put(name, running);
            Intent bind = new Intent().setComponent(intent.getComponent());
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), running.onBind(intent));
        }
        running.onStartCommand(intent, 0, services.size());
    }

    /** The back key, sent through the top window (its popup, dialog or screen) as the phone sends keys; the home screen takes none. */
    private void back() {
        if (stack.isEmpty()) return;
        View w = root();
        w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The top window: the last shown of the showing popups, the showing dialog and the top activity. */
    @SuppressWarnings("unchecked")
    private View root() {
        if (stack.isEmpty()) throw new IllegalStateException("the app is closed");
        Dialog d = ShadowDialog.getLatestDialog();
        View dialog = d != null && d.isShowing() ? d.getWindow().getDecorView() : null, activity = top().getWindow().getDecorView();
        // A dialog the top screen shows stays over it, also one shown while the screen was being created (its window comes first).
        android.content.Context owner = d != null ? d.getContext() : null;
        while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) owner = ((android.content.ContextWrapper) owner).getBaseContext();
        if (dialog != null && owner == top()) activity = dialog;
        try {
            java.lang.reflect.Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> windows = (List<View>) f.get(WindowManagerGlobal.getInstance());
            for (int i = windows.size() - 1; i >= 0; i--) {
                View w = windows.get(i);
                if (w == dialog || w == activity || (w.getClass().getName().endsWith("PopupDecorView") && w.isAttachedToWindow())) return w;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return dialog != null ? dialog : activity;
    }

    /** The view with this id name or text, or its nth match on the screen when the key ends in @N (ed_price_num@2). */
    private View find(String key) {
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+)@(\\d+)").matcher(key);
        boolean n = nth.matches();
        View v = find(root(), n ? nth.group(1) : key, new int[] {n ? Integer.parseInt(nth.group(2)) : 1});
        if (v == null) throw new IllegalArgumentException("no view " + key);
        return v;
    }

    /** The view with this id name or text on the screen (ID@N or TEXT@N for the Nth). */
    public View view(String key) {
        return find(key);
    }

    /** True when v is shown and some of it lies within its window (a pager's other pages are off the screen). */
    private static boolean onScreen(View v) {
        return v.getVisibility() == View.VISIBLE && v.getGlobalVisibleRect(new Rect());
    }

    private View find(View v, String key, int[] left) {
        if (!onScreen(v)) return null;
        if ((key.equals(idName(v)) || (v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText())))) && --left[0] == 0) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), key, left);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Taps a view (or a notification by its title or text): the clickable view under the finger takes the click; a list
     * row without its own click listener is an item click; a view that only handles touches gets a real touch at its centre.
     */
    private void tap(String key) throws Exception {
        View v;
        try {
            v = find(key);
        } catch (IllegalArgumentException e) {
            if (tapNotification(key)) return;
            throw e;
        }
        View inner = v.isClickable() ? null : clickable(v);
        if (inner != null) v = inner;
        View touched = v;
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else if (v.isClickable()) {
            v.performClick();
        } else {
            touch(touched, 0, 0, 0, 16);
        }
    }

    /** Runs the content intent of the posted notification with this title or text, as a tap in the shade does. */
    private boolean tapNotification(String key) throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (android.service.notification.StatusBarNotification s : nm.getActiveNotifications()) {
            Notification n = s.getNotification();
            if (!key.equals(String.valueOf(shadowOf(n).getContentTitle())) && !key.equals(String.valueOf(shadowOf(n).getContentText()))) continue;
            if (n.contentIntent != null) n.contentIntent.send();
            if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(s.getTag(), s.getId());
            return true;
        }
        return false;
    }

    /** A finger on v's centre: down, then moves by (dx, dy) in steps, then up after hold ms, sent through the window as the screen sends touches. */
    private void touch(View v, float dx, float dy, int moves, long hold) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        View w = v.getRootView();
        long down = SystemClock.uptimeMillis();
        w.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= moves; i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            w.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / moves, y + dy * i / moves, 0));
        }
        ShadowLooper.idleMainLooper(hold, java.util.concurrent.TimeUnit.MILLISECONDS);
        w.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** A drag of DX DY pixels from v's centre (wheels, calendars, star bars, pull to refresh). */
    private void drag(View v, float dx, float dy) {
        touch(v, dx, dy, 10, 16);
    }

    /** Scrolls a list, recycler or scroll view by most of its height (down: to the rows below). */
    private void scroll(View v, int by) {
        int dy = by * v.getHeight() * 4 / 5;
        if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(dy);
        else v.scrollBy(0, dy);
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
        System.out.print(screen());
        System.out.flush();
    }

    /** What the screen shows: the top activity, the views of the top window, the last toast and the posted notifications. */
    public String screen() {
        if (stack.isEmpty()) return "(app closed)\n";
        StringBuilder b = new StringBuilder("== " + top().getClass().getName() + "\n");
        print(root(), "  ", b);
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) b.append("  (toast) ").append(toast).append('\n');
        if (outside != null) b.append("  (intent) ").append(outside.getAction()).append(' ').append(outside.getData()).append('\n');
        for (Notification n : shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            b.append("  (notification) ").append(shadowOf(n).getContentTitle()).append(": ").append(shadowOf(n).getContentText()).append('\n');
        }
        return b.toString();
    }

    private void print(View v, String indent, StringBuilder b) {
        if (!onScreen(v)) return;
        String id = idName(v), text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : "";
        boolean group = v instanceof ViewGroup;
        if (id != null || !text.isEmpty() || !group) {
            b.append(indent + v.getClass().getSimpleName() + (id != null ? " #" + id : "") + (text.isEmpty() ? "" : " \"" + text + "\"")).append('\n');
        }
        if (group) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + " ", b);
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
