/*
 * Follows a cold start from the launcher intent through GuideAct and SplashActivity2, with their
 * dialogs, into MainActivity. It then switches the bottom tabs by their radio buttons and
 * relaunches to check that the ad kept from the first run is shown and opens a lesson. The timed
 * waits matter because the splash screens advance on timers. A second test checks that an ad whose
 * image cannot be fetched leaves AdvertCache empty.
 */
package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.RadioButton;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.Phone;
import net.zennoria.artedu.R;
import net.zennoria.artedu.ui.GuideAct;
import net.zennoria.artedu.ui.MainActivity;
import net.zennoria.artedu.ui.SplashActivity2;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.util.AppCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The launcher through the guide and the ad to the main tabs, and a later launch. */
public class LaunchJobTest extends AppTest {

    /**
     * Reads the checked state of the radio button with this id on the top activity; a missing view
     * makes isChecked throw a NullPointerException.
     */
    private static boolean checked(Phone p, int id) {
        return ((RadioButton) p.top().findViewById(id)).isChecked();
    }

    @Test
    public void theFirstLaunchGoesThroughTheGuideAndTheAdToTheTabsAndTheNextShowsTheCachedAd() throws Exception {
        login("13800000002");
        Application app = RuntimeEnvironment.getApplication();
        Phone p = new Phone();
        // Opening the package's launch intent starts the app the way the home screen would.
        p.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        p.command("wait 3");
        assertEquals(GuideAct.class, p.top().getClass());
        // By the time the guide shows, startup has already filled the lesson-type cache.
        assertFalse(((java.util.List<?>) AppCache.getInstance().get("KEY_LESSON_TYPES")).isEmpty());
        // Swiping to the next guide page and tapping it leaves the guide for the ad screen.
        p.command("swipe view_pager");
        p.command("tap view_pager");
        assertEquals(SplashActivity2.class, p.top().getClass());
        // The wait lets the splash timer run out; the next two taps dismiss the update prompt and
        // accept the agreement, after which the study tab is checked by default.
        p.command("wait 7");
        p.command("tap 以后再说");
        p.command("tap 同意");
        assertEquals(MainActivity.class, p.top().getClass());
        assertTrue(checked(p, R.id.rbStudy));

        p.command("tap rbMe");
        assertTrue(checked(p, R.id.rbMe) && !checked(p, R.id.rbStudy));
        assertTrue(p.screen().contains("我的订单"));
        p.command("tap rbMsg");
        assertTrue(checked(p, R.id.rbMsg) && !checked(p, R.id.rbMe));
        assertTrue(p.screen().contains("系统通知"));
        assertFalse(p.screen().contains("我的订单"));

        p.command("relaunch");
        p.command("wait 2.5"); // the ad's 5 s countdown runs on a real timer
        assertEquals(SplashActivity2.class, p.top().getClass());
        // A visible ad image on the second launch shows that the ad from the first run was kept;
        // tapping it leads to the lesson page.
        assertEquals(View.VISIBLE, p.top().findViewById(R.id.iv_view).getVisibility());
        p.command("tap iv_view");
        p.command("tap 以后再说");
        assertEquals(LessonHomeDetailActivity.class, p.top().getClass());
    }

    @Test
    public void anAdvertThatFailsToDownloadIsNotKeptForTheNextLaunch() throws Exception {
        backend.BackendServer.coll("adverts").get(0).put("url", "http://127.0.0.1:1/ad1.png"); // its host is down
        Phone p = phone(SplashActivity2.class);
        // After a second the download has failed, and loadAdvert returns null because nothing was
        // stored.
        p.command("wait 1");
        assertEquals(null, net.zennoria.artedu.util.AdvertCache.loadAdvert());
    }
}
