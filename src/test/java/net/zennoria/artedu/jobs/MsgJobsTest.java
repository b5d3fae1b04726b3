package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import backend.BackendServer;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.R;
import net.zennoria.artedu.ui.MainActivity;
import net.zennoria.artedu.ui.MsgActivity;
import net.zennoria.artedu.ui.MsgDetailActivity;
import net.zennoria.artedu.ui.MyMsgFindActivity;
import net.zennoria.artedu.ui.ZanDetailActivity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedu.model.response.ResponseString;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

public class MsgJobsTest extends AppTest {
    private void get(String url) {
        HttpUtils.doGet(url, null, new IHttpCallback<ResponseString>() {
            public void onNetResult() { }
            public void onNetSuccess(ResponseString r) { }
            public void onNetFail(int errno, String error) { throw new AssertionError(error); }
        });
        settle();
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void activityHubShowsLikesAndMarksThemRead() {
        login("13800000002");
        get("/interest/favorite/shortVideo?sveId=1&isFavorite=1");
        login("13800000001");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        MainActivity m = c.get();
        m.findViewById(R.id.rbMsg).performClick();
        settle();
        View red = m.findViewById(R.id.iv_red_point);
        assertEquals(View.VISIBLE, red.getVisibility());
        assertTrue(texts(m.getWindow().getDecorView()).contains("系统通知"));
        m.findViewById(R.id.ly_huozan).performClick();
        Intent i = shadowOf(m).getNextStartedActivity();
        ZanDetailActivity z = open(ZanDetailActivity.class, i);
        String s = texts(z.getWindow().getDecorView());
        assertTrue(s.contains("一分钟学会C大调音阶"));
        assertTrue(s.contains("+1"));
        assertEquals(1, BackendServer.coll("reminds").get(0).getIntValue("isRead"));
        c.pause().resume();
        settle();
        assertEquals(View.GONE, red.getVisibility());
    }

    private MainActivity main(int tab) {
        MainActivity m = open(MainActivity.class, null);
        m.findViewById(tab).performClick();
        settle();
        return m;
    }

    @Test
    public void systemAndSubscriptionNotices() {
        login("13800000002");
        MainActivity m = main(R.id.rbHome);
        m.findViewById(R.id.home_msg).performClick();
        MsgActivity a = open(MsgActivity.class, shadowOf(m).getNextStartedActivity());
        assertTrue(texts(a.getWindow().getDecorView()).contains("欢迎来到艺术课堂"));
        a.findViewById(R.id.tv_msg_push).performClick();
        settle();
        System.out.println("SUB>>\n" + texts(a.getWindow().getDecorView()));
        assertTrue(texts(a.getWindow().getDecorView()).contains("你关注的老师发布了新课"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void noticeThemeOpensItsContentAndIsMarkedRead() {
        login("13800000002");
        MainActivity m = main(R.id.rbMe);
        m.findViewById(R.id.iv_right2).performClick();
        MyMsgFindActivity f = open(MyMsgFindActivity.class, shadowOf(m).getNextStartedActivity());
        ListView l = f.findViewById(R.id.listView);
        System.out.println("FIND>>\n" + texts(f.getWindow().getDecorView()));
        assertTrue(texts(l).contains("系统通知"));
        l.getChildAt(0).performClick();
        MsgDetailActivity d = open(MsgDetailActivity.class, shadowOf(f).getNextStartedActivity());
        System.out.println("DETAIL>>\n" + texts(d.getWindow().getDecorView()));
        assertTrue(texts(d.getWindow().getDecorView()).contains("欢迎来到艺术课堂"));
        assertEquals(1, BackendServer.coll("themes").get(0).getIntValue("isRead"));
    }
}
