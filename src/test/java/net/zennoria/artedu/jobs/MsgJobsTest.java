package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import backend.BackendServer;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.request.LessonIMSendParam;
import net.zennoria.artedu.receiver.PushAction;
import net.zennoria.artedu.ui.MainActivity;
import net.zennoria.artedu.ui.MsgActivity;
import net.zennoria.artedu.ui.MsgDetailActivity;
import net.zennoria.artedu.ui.MyMsgFindActivity;
import net.zennoria.artedu.ui.lesson.LessonIMActivity;
import net.zennoria.artedu.ui.lesson.LessonIMUserActivity;
import net.zennoria.artedu.ui.ZanDetailActivity;
import net.zennoria.artedu.ui.ZanDetailUserInfoActivity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedu.model.response.ResponseString;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

public class MsgJobsTest extends AppTest {
    private void get(String url) { call(url, null); }

    private void call(String url, java.util.Map<String, Object> p) {
        IHttpCallback<ResponseString> cb = new IHttpCallback<ResponseString>() {
            public void onNetResult() { }
            public void onNetSuccess(ResponseString r) { }
            public void onNetFail(int errno, String error) { throw new AssertionError(error); }
        };
        if (p == null) HttpUtils.doGet(url, null, cb); else HttpUtils.doPost(url, p, cb);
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
        z.findViewById(R.id.iv_more).performClick();
        ZanDetailUserInfoActivity likers = open(ZanDetailUserInfoActivity.class, shadowOf(z).getNextStartedActivity());
        assertTrue(texts(likers.getWindow().getDecorView()).contains("小周"));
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
        assertTrue(texts(l).contains("系统通知"));
        l.getChildAt(0).performClick();
        MsgDetailActivity d = open(MsgDetailActivity.class, shadowOf(f).getNextStartedActivity());
        assertTrue(texts(d.getWindow().getDecorView()).contains("欢迎来到艺术课堂"));
        assertEquals(1, BackendServer.coll("themes").get(0).getIntValue("isRead"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void privateChatMessageIsStoredAndListedOnBothSides() {
        login("13800000002");
        Intent push = new Intent().putExtra("name", "林老师").putExtra("toUserId", 1L);
        LessonIMActivity chat = open(LessonIMActivity.class, push);
        chat.findViewById(R.id.btn_send).performClick();
        settle();
        assertTrue(BackendServer.coll("pmsgs").isEmpty());
        ((EditText) chat.findViewById(R.id.edt_content)).setText("老师好，第二讲几点开始？");
        chat.findViewById(R.id.btn_send).performClick();
        settle();
        assertTrue(texts(chat.findViewById(R.id.lv_msg)).contains("老师好，第二讲几点开始？"));
        assertEquals(1, BackendServer.coll("pmsgs").size());

        login("13800000001");
        MainActivity m = main(R.id.rbMe);
        m.findViewById(R.id.ll_my_sixin).performClick();
        LessonIMUserActivity list = open(LessonIMUserActivity.class, shadowOf(m).getNextStartedActivity());
        ListView l = list.findViewById(R.id.listView);
        String s = texts(l);
        assertTrue(s.contains("小周") && s.contains("老师好，第二讲几点开始？"));
        assertEquals(View.VISIBLE, l.getChildAt(0).findViewById(R.id.iv_red_point).getVisibility());
        l.getChildAt(0).performClick();
        LessonIMActivity reply = open(LessonIMActivity.class, shadowOf(list).getNextStartedActivity());
        assertTrue(texts(reply.findViewById(R.id.lv_msg)).contains("老师好，第二讲几点开始？"));
        ((EditText) reply.findViewById(R.id.edt_content)).setText("晚上八点");
        reply.findViewById(R.id.btn_send).performClick();
        settle();
        assertEquals(2, BackendServer.coll("pmsgs").size());
        for (com.alibaba.fastjson.JSONObject t : BackendServer.coll("pthemes")) assertEquals(t.getIntValue("ownerId") == 1 ? 1 : 0, t.getIntValue("isRead"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void atMeAndFollowFeedBadgesClearOnceTheirListsAreOpened() {
        login("13800000001");
        java.util.Map<String, Object> p = new java.util.HashMap<>();
        p.put("sveId", 3);
        p.put("content", "手腕放松一点");
        call("/shortvideo/operation/add/evaluate", p);
        login("13800000002");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        MainActivity m = c.get();
        m.findViewById(R.id.rbMsg).performClick();
        settle();
        View aiWo = m.findViewById(R.id.iv_ai_wo_red_point), feed = m.findViewById(R.id.iv_guanzhu_red_point);
        assertEquals(View.VISIBLE, aiWo.getVisibility());
        assertEquals(View.VISIBLE, feed.getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.iv_red_point).getVisibility());
        m.findViewById(R.id.ly_ai_wo).performClick();
        ZanDetailActivity z = open(ZanDetailActivity.class, shadowOf(m).getNextStartedActivity());
        assertTrue(texts(z.getWindow().getDecorView()).contains("我的第一次弹奏，求点评"));
        m.findViewById(R.id.ly_guanzhudongtai).performClick();
        z = open(ZanDetailActivity.class, shadowOf(m).getNextStartedActivity());
        assertTrue(texts(z.getWindow().getDecorView()).contains("一分钟学会C大调音阶"));
        c.pause().resume();
        settle();
        assertEquals(View.GONE, aiWo.getVisibility());
        assertEquals(View.GONE, feed.getVisibility());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void aChatPushReloadsTheOpenConversation() {
        login("13800000001");
        LessonIMSendParam first = new LessonIMSendParam();
        first.toUserId = 2;
        first.content = "{\"type\":0,\"text\":\"欢迎试听\"}";
        HttpUtils.doPost(first, new IHttpCallback<ResponseString>() {
            public void onNetResult() { }
            public void onNetSuccess(ResponseString r) { }
            public void onNetFail(int errno, String error) { throw new AssertionError(error); }
        });
        settle();
        login("13800000002");
        LessonIMActivity chat = open(LessonIMActivity.class, new Intent().putExtra("name", "林老师").putExtra("toUserId", 1L).putExtra("themeId", "1_2"));
        assertTrue(texts(chat.findViewById(R.id.lv_msg)).contains("欢迎试听"));
        login("13800000001");
        LessonIMSendParam next = new LessonIMSendParam();
        next.toUserId = 2;
        next.content = "{\"type\":0,\"text\":\"改到周六\"}";
        HttpUtils.doPost(next, new IHttpCallback<ResponseString>() {
            public void onNetResult() { }
            public void onNetSuccess(ResponseString r) { }
            public void onNetFail(int errno, String error) { throw new AssertionError(error); }
        });
        settle();
        login("13800000002");
        chat.sendBroadcast(new Intent(PushAction.MSG_PUSH_ACTION));
        settle();
        assertTrue(texts(chat.findViewById(R.id.lv_msg)).contains("改到周六"));
    }
}
