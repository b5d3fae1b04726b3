package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import backend.BackendServer;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.R;
import net.zennoria.artedu.ui.MainActivity;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.ui.user.UserFansAndInsterestActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Job 19 (issue 12): follow and unfollow a user; my follows and fans. */
@Config(qualifiers = "w360dp-h1600dp")
public class FollowJobsTest extends AppTest {

    static boolean follows(long from, long to) {
        for (JSONObject f : BackendServer.coll("follows")) if (f.getLongValue("userId") == from && f.getLongValue("toUserId") == to) return true;
        return false;
    }

    static int count(long user, String field) {
        for (JSONObject u : BackendServer.coll("users")) if (u.getLongValue("id") == user) return u.getIntValue(field);
        throw new AssertionError("no user " + user);
    }

    @Test
    public void followingATeacherAddsHimToMyFollowsAndCountsMeAsAFan() {
        login("13800000002");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.rbMe).performClick();
        settle();
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_interest)).getText().toString());
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.findViewById(R.id.ll_interest).performClick();
        UserFansAndInsterestActivity mine = open(UserFansAndInsterestActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(texts(mine.findViewById(R.id.listView)).contains("林老师"));

        TeacherHomeActivity2 home = open(TeacherHomeActivity2.class, new Intent().putExtra("KEY_TEACHER_ID", 3L));
        home.findViewById(R.id.cb_guanzhu).performClick();
        settle();
        assertEquals("已关注", ((TextView) home.findViewById(R.id.cb_guanzhu)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_fans_num)).getText().toString());
        assertTrue(follows(2, 3));
        assertEquals(1, count(3, "fansCount"));
        assertEquals(2, count(2, "interestCount"));

        ListView list = mine.findViewById(R.id.listView);
        list.getChildAt(0).findViewById(R.id.iv_insterest).performClick();
        settle();
        String shown = texts(list);
        assertTrue(shown, shown.contains("陈老师") && !shown.contains("林老师"));
        assertTrue(!follows(2, 1));
        assertEquals(0, count(1, "fansCount"));
    }

    @Test
    public void fansListShowsWhoFollowsMeWithoutFollowButtonsAndALapsedLoginAsksToLogIn() {
        login("13800000001");
        UserFansAndInsterestActivity fans = open(UserFansAndInsterestActivity.class, new Intent().putExtra("type", 0));
        ListView list = fans.findViewById(R.id.listView);
        assertTrue(texts(list), texts(list).contains("小周"));
        assertTrue(!list.getChildAt(0).findViewById(R.id.iv_insterest).isShown());
        for (JSONObject u : BackendServer.coll("users")) if (u.getLongValue("id") == 1) u.put("token", "lapsed");
        fans = open(UserFansAndInsterestActivity.class, new Intent().putExtra("type", 0));
        assertEquals(".ui.user.UserPhoneLoginActivity", shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getShortClassName());
        assertEquals("请先登录", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
