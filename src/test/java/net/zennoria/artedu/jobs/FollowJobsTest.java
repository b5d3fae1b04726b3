/*
 * Exercises following, unfollowing and the fans list through the Phone, then reads the backend's
 * follows and users collections directly to confirm what the UI calls wrote. The static helpers
 * check for a follow record between two user ids, read a counter on a user record, or read the
 * text of a TextView on the top activity.
 */
package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import backend.BackendServer;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.Phone;
import net.zennoria.artedu.R;
import net.zennoria.artedu.ui.user.UserPhoneLoginActivity;

import org.junit.Test;

/** Follow and unfollow a user; my follows and fans. */
public class FollowJobsTest extends AppTest {

    /**
     * Linear scan of the follows collection for a record with this userId and this toUserId.
     */
    static boolean follows(long from, long to) {
        for (JSONObject f : BackendServer.coll("follows")) if (f.getLongValue("userId") == from && f.getLongValue("toUserId") == to) return true;
        return false;
    }

    /**
     * Reads an int field of the user with this id; when no such user exists it fails the test
     * instead of returning 0.
     */
    static int count(long user, String field) {
        for (JSONObject u : BackendServer.coll("users")) if (u.getLongValue("id") == user) return u.getIntValue(field);
        throw new AssertionError("no user " + user);
    }

    static String text(Phone p, int id) {
        return ((TextView) p.top().findViewById(id)).getText().toString();
    }

    @Test
    public void followingATeacherAddsHimToMyFollowsAndCountsMeAsAFan() throws Exception {
        login("13800000002");
        Phone p = home();
        p.command("tap rbMe");
        // The seed student already follows one user, so this counter starts at 1 and the backend's
        // interestCount becomes 2 after the new follow.
        assertEquals("1", text(p, R.id.tv_interest));
        p.command("tap rbHome");
        p.command("tap 推荐老师");
        p.command("tap 美术");
        p.command("tap 陈老师");
        p.command("tap cb_guanzhu");
        assertEquals("已关注", text(p, R.id.cb_guanzhu));
        assertEquals("1", text(p, R.id.tv_fans_num));
        // The backend must hold the follow from user 2 to user 3, with user 3's fan count raised
        // to 1.
        assertTrue(follows(2, 3));
        assertEquals(1, count(3, "fansCount"));
        assertEquals(2, count(2, "interestCount"));
        p.command("back");
        p.command("back");
        p.command("tap rbMe");
        p.command("tap ll_interest");
        String shown = p.screen();
        assertTrue(shown, shown.contains("陈老师") && shown.indexOf("陈老师") < shown.indexOf("林老师"));
        p.command("tap iv_insterest"); // the first row's: the newest follow
        // Unfollowing from the first row removes only the newest follow; the follow to user 1
        // stays, and user 3's fan count returns to 0.
        assertTrue(!follows(2, 3) && follows(2, 1));
        assertEquals(0, count(3, "fansCount"));
        shown = p.screen();
        assertTrue(shown, shown.contains("林老师") && !shown.contains("陈老师"));
    }

    @Test
    public void fansListShowsWhoFollowsMeWithoutFollowButtonsAndALapsedLoginAsksToLogIn() throws Exception {
        login("13800000001");
        Phone p = home();
        p.command("tap rbMe");
        p.command("tap ll_fans");
        String shown = p.screen();
        // Fan rows carry no follow button, so that view's id is absent from the dump.
        assertTrue(shown, shown.contains("小周") && !shown.contains("iv_insterest"));
        p.command("back");
        // Replaces user 1's token in the backend so that the app's saved login no longer matches;
        // the next fans request then sends the user to the login screen with its prompt.
        for (JSONObject u : BackendServer.coll("users")) if (u.getLongValue("id") == 1) u.put("token", "lapsed");
        p.command("tap ll_fans");
        assertEquals(UserPhoneLoginActivity.class, p.top().getClass());
        assertTrue(p.screen(), p.screen().contains("请先登录"));
    }
}
