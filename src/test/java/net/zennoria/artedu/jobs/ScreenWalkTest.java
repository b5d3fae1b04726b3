/*
 * Drives the launched app through its first screens with touches sent to real window coordinates,
 * and checks before each touch that the target has a size, fits inside its window and ends up
 * pressed. The one test starts from the launch intent, gets past the guide pager and the first-run
 * prompts, and logs in. It then visits settings, a teacher home page, sharing, study messages, a
 * lesson page, search, the live tab and the message tab, asserting the top activity or the screen
 * text after each hop. touch does the geometry and press checks, and pressed searches a view's
 * subtree for the press.
 */
package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.Phone;
import net.zennoria.artedu.ui.MainActivity;
import net.zennoria.artedu.ui.OpenLessonActivity;
import net.zennoria.artedu.ui.SettingActivity;
import net.zennoria.artedu.ui.ShareMoreActivity;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.ui.user.UserPhoneLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The first screens on a phone of 360 by 740 dp, walked by touches from the start: each control touched has a size, lies on the screen and takes the touch. */
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest extends AppTest {

    /** A finger put on the control's centre and lifted, sent through its window as the screen sends touches, then the phone settles. */
    private static void touch(Phone p, String key) throws Exception {
        // Touches go to the root view, so the window's own hit-testing picks the receiver as it
        // would for a finger; calling v directly would skip any parent that covers or intercepts
        // it.
        View v = p.view(key), window = v.getRootView();
        int[] at = new int[2];
        // Window-relative coordinates are the space the root view's dispatchTouchEvent reads x and
        // y in.
        v.getLocationInWindow(at);
        assertTrue(key + " has a size", v.getWidth() > 0 && v.getHeight() > 0);
        // At xhdpi the 360 dp window is 720 px wide, so a 100 px wide control at x 650 fails
        // because 750 > 720.
        assertTrue(key + " lies on the screen", at[0] >= 0 && at[1] >= 0 && at[0] + v.getWidth() <= window.getWidth() && at[1] + v.getHeight() <= window.getHeight());
        // The centre of a 200 by 60 control at (20, 100) is (120, 130).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        // Both events share this down time so the ACTION_UP is read as the end of the same
        // gesture.
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Runs the main looper past the tap timeout, plus 50 ms of margin, so a press that a
        // scrolling parent delays until that timeout has been applied before it is checked.
        ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getTapTimeout() + 50, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The press is checked before the up event, because lifting the finger clears the pressed
        // state.
        assertTrue(key + " takes the touch", pressed(v));
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        p.command("wait 1");
    }

    /** True when the view, or a view inside it (a pager's page), is pressed by the finger. */
    private static boolean pressed(View v) {
        // A leaf answers only for itself, and a group answers for its whole subtree, depth-first,
        // stopping at the first pressed view; a pager may pass the press to its page rather than
        // show it itself.
        if (v.isPressed()) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (pressed(((android.view.ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    @Test
    public void theFirstScreensAreReachedByTouchesOnControlsThatShow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone p = new Phone();
        // Starts from the package's launch intent, the same intent a launcher sends.
        p.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        p.command("wait 3");
        // The guide pager is swiped before its page is touched, and the wait that follows gives
        // the next screen time to come up.
        p.command("swipe view_pager");
        touch(p, "view_pager");
        p.command("wait 7");
        // These two touches answer the first-run prompts in order, so afterwards MainActivity must
        // be on top.
        touch(p, "以后再说");
        touch(p, "同意");
        assertEquals(MainActivity.class, p.top().getClass());

        // Touching this tab while logged out must lead to the phone login screen.
        touch(p, "rbMe");
        assertEquals(UserPhoneLoginActivity.class, p.top().getClass());
        p.command("type edt_phone 13800000002");
        touch(p, "rb_user_accpet");
        touch(p, "btn_submit");
        // The password is typed only after the first submit, so the login takes two submits.
        p.command("type edt_passwd 123456");
        touch(p, "btn_submit");
        touch(p, "rbMe");
        // The screen text is the assertion message, so a failure shows what was on screen.
        assertTrue(p.screen(), p.screen().contains("我的订单"));

        touch(p, "iv_right");
        assertEquals(SettingActivity.class, p.top().getClass());
        touch(p, "title_bar_back");
        // After going back from settings, this control opens the teacher home, whose share button
        // then opens ShareMoreActivity.
        touch(p, "ll_home");
        assertEquals(TeacherHomeActivity2.class, p.top().getClass());
        touch(p, "title_bar_img_share2");
        assertEquals(ShareMoreActivity.class, p.top().getClass());
        touch(p, "rl");
        touch(p, "title_bar_back");
        assertEquals(MainActivity.class, p.top().getClass());

        touch(p, "rbStudy");
        touch(p, "home_msg");
        assertTrue(p.screen(), p.screen().contains("系统消息"));
        touch(p, "title_bar_back");
        touch(p, "rbHome");
        // A lesson card reached by its title must open LessonHomeDetailActivity; the two touches
        // that follow open and close an input before going back.
        touch(p, "钢琴入门十讲");
        assertEquals(LessonHomeDetailActivity.class, p.top().getClass());
        touch(p, "说点什么");
        touch(p, "关闭");
        touch(p, "back");
        assertEquals(MainActivity.class, p.top().getClass());
        // Search by teacher must list a known teacher; two back controls then return to the main
        // screen before the live tab is tried.
        touch(p, "btn_search");
        touch(p, "search_type_teacher");
        assertTrue(p.screen(), p.screen().contains("林老师"));
        touch(p, "search_result_back");
        touch(p, "search_back");
        touch(p, "rbLive");
        assertEquals(OpenLessonActivity.class, p.top().getClass());
        touch(p, "open_lesson_close");
        touch(p, "rbMsg");
        assertTrue(p.screen(), p.screen().contains("系统通知"));
    }
}
