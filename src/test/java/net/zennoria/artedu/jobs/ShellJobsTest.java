package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import backend.BackendServer;

import com.tencent.android.tpush.XGPushBaseReceiver;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.ShortVideoHomeFragment;
import net.zennoria.artedu.model.response.AdvertMediaData;
import net.zennoria.artedu.receiver.PushAction;
import net.zennoria.artedu.service.AdvertService;
import net.zennoria.artedu.ui.DowdloadUpdataActivity;
import net.zennoria.artedu.ui.GuideAct;
import net.zennoria.artedu.ui.MainActivity;
import net.zennoria.artedu.ui.SplashActivity;
import net.zennoria.artedu.ui.SplashActivity2;
import net.zennoria.artedu.ui.UserServiceActivity;
import net.zennoria.artedu.ui.lesson.LessonIMActivity;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.util.AdvertCache;
import net.zennoria.artedu.util.PrefsUtils;
import net.zennoria.artedu.util.UserLocalStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1-4: launch, service agreement, update check, push. */
public class ShellJobsTest extends AppTest {

    /** PrefsUtils keeps its first handle for the whole JVM; each test starts from this run's empty preferences and leaves none behind. */
    @Before
    public void freshPrefs() throws Exception {
        dropPrefs();
        PrefsUtils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void dropPrefs() throws Exception {
        java.lang.reflect.Field f = PrefsUtils.class.getDeclaredField("prefs");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static List<String> started(Activity a) {
        List<String> l = new ArrayList<>();
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) l.add(0, i.getComponent().getClassName());
        return l;
    }

    /** The ad splash with its countdown stopped, so only the test's own ticks count. */
    private SplashActivity2 adSplash() throws Exception {
        SplashActivity2 ad = Robolectric.buildActivity(SplashActivity2.class).setup().get();
        ((java.util.Timer) field(ad, "countdownTimer")).cancel();
        settle();
        return ad;
    }

    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void guideLastPageOpensTheAdSplashAndALaterRunSkipsTheGuide() {
        GuideAct guide = open(GuideAct.class, null);
        ViewPager pager = guide.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        for (int i = 0; i < pager.getChildCount(); i++) pager.getChildAt(i).performClick();
        assertEquals(List.of(SplashActivity2.class.getName()), started(guide));

        PrefsUtils.putBoolean2("isFirst", true);
        SplashActivity splash = open(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        assertEquals(List.of(SplashActivity2.class.getName()), started(splash));
    }

    @Test
    public void adSplashCountsDownToTheMainScreenOrIsSkipped() throws Exception {
        SplashActivity2 ad = adSplash();
        TimerTask tick = (TimerTask) field(ad, "countdownTask");
        for (int i = 0; i < 6; i++) tick.run();
        settle();
        assertEquals("0", ((android.widget.TextView) ad.findViewById(R.id.tv_end_time)).getText().toString());
        assertEquals(List.of(MainActivity.class.getName()), started(ad));
        assertTrue(ad.isFinishing());

        SplashActivity2 ad2 = adSplash();
        ad2.findViewById(R.id.tv_tiaoguo).performClick();
        assertEquals(List.of(MainActivity.class.getName()), started(ad2));
    }

    @Test
    public void theAdServiceCachesTheNextAdAndTappingItOpensItsTargetOverMain() throws Exception {
        adSplash();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("AD_COMMAND_ACTION_UPDATE_ADVERT", service.getAction());
        Robolectric.buildService(AdvertService.class, service).create().startCommand(0, 1);
        settle();
        for (int i = 0; i < 20 && AdvertCache.loadAdvert() == null; i++) settle();
        AdvertMediaData cached = AdvertCache.loadAdvert();
        assertNotNull(cached);
        assertTrue(new java.io.File(cached.fileLocalPath).length() > 0);

        SplashActivity2 ad = adSplash();
        assertEquals(View.VISIBLE, ad.findViewById(R.id.iv_view).getVisibility());
        ad.findViewById(R.id.iv_view).performClick();
        assertEquals(List.of(MainActivity.class.getName(), LessonHomeDetailActivity.class.getName()), started(ad));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void mainOpensOnTheStudyTabAndTheAgreementIsShownOnce() {
        BackendServer.coll("versions").get(0).put("versionCode", 1);
        MainActivity main = open(MainActivity.class, null);
        assertTrue(((RadioButton) main.findViewById(R.id.rbStudy)).isChecked());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof ShortVideoHomeFragment);
        Intent agreement = shadowOf(main).getNextStartedActivity();
        assertEquals(UserServiceActivity.class.getName(), agreement.getComponent().getClassName());

        UserServiceActivity us = open(UserServiceActivity.class, agreement);
        assertTrue(texts(us.getWindow().getDecorView()).contains("《服务协议》"));
        us.findViewById(R.id.tv_submit).performClick();
        assertTrue(us.isFinishing());
        assertTrue(UserLocalStore.getInstance().isProtocolAgreed());
        assertFalse(started(open(MainActivity.class, null)).contains(UserServiceActivity.class.getName()));
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndDownloadsIt() {
        BackendServer.coll("versions").get(0).put("versionCode", 1);
        assertFalse(started(open(MainActivity.class, null)).contains(DowdloadUpdataActivity.class.getName()));

        BackendServer.coll("versions").get(0).put("versionCode", 2);
        BackendServer.coll("versions").get(0).put("versionName", "2.0");
        MainActivity main = open(MainActivity.class, null);
        Intent offer = null;
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(DowdloadUpdataActivity.class.getName())) offer = i;
        }
        assertNotNull(offer);
        DowdloadUpdataActivity up = open(DowdloadUpdataActivity.class, offer);
        assertTrue(texts(up.getWindow().getDecorView()).contains("2.0"));
        assertEquals(View.VISIBLE, up.findViewById(R.id.tv_close).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        up.findViewById(R.id.tv_submit).performClick();
        assertEquals(View.VISIBLE, up.findViewById(R.id.ly_progressbar).getVisibility());
        DownloadManager dm = (DownloadManager) up.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(offer.getStringExtra("url"), shadowOf(shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1)).getUri().toString());
    }

    @Test
    public void aForcedUpdateCannotBeClosed() {
        BackendServer.coll("versions").get(0).put("versionCode", 2);
        BackendServer.coll("versions").get(0).put("isUpdate", 1);
        MainActivity main = open(MainActivity.class, null);
        Intent offer = null;
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(DowdloadUpdataActivity.class.getName())) offer = i;
        }
        assertEquals(View.GONE, open(DowdloadUpdataActivity.class, offer).findViewById(R.id.tv_close).getVisibility());
    }

    private void push(String msg) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(XGPushBaseReceiver.PUSH_MESSAGE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("custom_content", "{\"msg\":" + msg + "}"));
        settle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aChatPushShowsANotificationThatOpensTheChatAndReachesTheOpenApp() {
        open(MainActivity.class, null);
        push("{\"msgType\":2,\"title\":\"小明\",\"content\":\"你好\",\"fromUserId\":2,\"fromUserName\":\"小明\",\"themeId\":\"7\"}");
        Notification n = shadowOf(notifications()).getNotification(1);
        assertEquals("你好", shadowOf(n).getContentText());
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(LessonIMActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(2L, opens.getLongExtra("toUserId", 0));
        boolean inApp = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) inApp |= PushAction.MSG_PUSH_ACTION.equals(i.getAction());
        assertTrue(inApp);
    }

    @Test
    public void pushNotificationsFollowTheSettingAndOtherMessagesOpenTheApp() {
        push("{\"msgType\":1,\"title\":\"新的关注\",\"content\":\"小明关注了你\"}");
        Notification n = shadowOf(notifications()).getNotification(1);
        assertEquals(SplashActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        notifications().cancelAll();
        PrefsUtils.putBoolean2("sp_is_open_msg_notif", false);
        push("{\"msgType\":1,\"title\":\"新的关注\",\"content\":\"小红关注了你\"}");
        assertNull(shadowOf(notifications()).getNotification(1));
    }
}
