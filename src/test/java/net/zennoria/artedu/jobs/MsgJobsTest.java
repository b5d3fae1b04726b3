/*
 * Exercises messaging: reminders raised by likes and comments, system and subscription notices,
 * and private chat between two seeded accounts. Actions by one user are made with direct HttpUtils
 * requests through the call and send helpers while logged in as that user. The test then logs in
 * as the other user and checks badges, lists and read flags through Phone. Both helpers turn any
 * network failure into a test failure and call settle before returning, and the assertions on
 * backend collections that follow rely on this.
 */
package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.Phone;
import net.zennoria.artedu.model.request.LessonIMSendParam;
import net.zennoria.artedu.ui.MainActivity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedu.model.response.ResponseString;

import org.junit.Test;

public class MsgJobsTest extends AppTest {
    /**
     * A null parameter map makes call use GET; any map makes it POST.
     */
    private void get(String url) { call(url, null); }

    private void call(String url, java.util.Map<String, Object> p) {
        IHttpCallback<ResponseString> cb = new IHttpCallback<ResponseString>() {
            public void onNetResult() { }
            public void onNetSuccess(ResponseString r) { }
            // Any failure becomes an AssertionError, so a refused request fails the test.
            public void onNetFail(int errno, String error) { throw new AssertionError(error); }
        };
        if (p == null) HttpUtils.doGet(url, null, cb); else HttpUtils.doPost(url, p, cb);
        settle();
    }

    /** The logged-in user sends a chat message to this user, as the chat screen does. */
    private void send(long to, String text) {
        LessonIMSendParam m = new LessonIMSendParam();
        m.toUserId = to;
        // The content is a JSON text message of type 0. text is inserted unescaped, so it must
        // contain no quotes or backslashes.
        m.content = "{\"type\":0,\"text\":\"" + text + "\"}";
        HttpUtils.doPost(m, new IHttpCallback<ResponseString>() {
            public void onNetResult() { }
            public void onNetSuccess(ResponseString r) { }
            public void onNetFail(int errno, String error) { throw new AssertionError(error); }
        });
        settle();
    }

    @Test
    public void activityHubShowsLikesAndMarksThemRead() throws Exception {
        login("13800000002");
        get("/interest/favorite/shortVideo?sveId=1&isFavorite=1");
        login("13800000001");
        Phone p = home("tap rbMsg");
        String s = p.screen();
        assertTrue(s.contains("#iv_red_point") && s.contains("系统通知"));
        p.command("tap 获赞");
        s = p.screen();
        assertTrue(s.contains("一分钟学会C大调音阶") && s.contains("+1"));
        // Opening the likes list marks the reminder read on the backend, and back on the tab the
        // unread dot is gone.
        assertEquals(1, BackendServer.coll("reminds").get(0).getIntValue("isRead"));
        p.command("tap 全部");
        assertTrue(p.screen().contains("小周"));
        p.command("back");
        p.command("back");
        assertFalse(p.screen().contains("#iv_red_point"));
    }

    @Test
    public void systemAndSubscriptionNotices() throws Exception {
        login("13800000002");
        // The third message becomes an image post with svid 2 and contentType 2, so tapping it
        // must open the image detail screen.
        BackendServer.coll("msgs").get(2).put("content", "{\"title\":\"练琴手型示意\",\"svid\":2,\"contentType\":2}"); // an image post
        Phone p = home("tap rbHome");
        p.command("tap home_msg");
        assertTrue(p.screen().contains("欢迎来到艺术课堂"));
        p.command("tap 练琴手型示意");
        assertTrue(p.screen(), p.top() instanceof net.zennoria.artedu.ui.shortvideo.ImageDetailActivity);
        p.command("back");
        // The pager's second page holds subscription notices, and its lesson entry opens the
        // lesson detail.
        p.command("swipe msg_viewpager");
        assertTrue(p.screen().contains("你关注的老师发布了新课"));
        p.command("tap 钢琴入门十讲");
        assertTrue(p.top() instanceof net.zennoria.artedu.ui.live.LessonHomeDetailActivity);
    }

    @Test
    public void noticeThemeOpensItsContentAndIsMarkedRead() throws Exception {
        login("13800000002");
        Phone p = home("tap rbMe");
        p.command("tap 我的消息");
        p.command("tap 系统通知");
        assertTrue(p.screen().contains("欢迎来到艺术课堂"));
        // Opening the theme marks it read.
        assertEquals(1, BackendServer.coll("themes").get(0).getIntValue("isRead"));
    }

    @Test
    public void privateChatMessageIsStoredAndListedOnBothSides() throws Exception {
        login("13800000001");
        send(2, "欢迎试听");
        login("13800000002");
        Phone p = home("tap rbMe");
        p.command("tap 私信");
        String s = p.screen();
        assertTrue(s.contains("林老师") && s.contains("欢迎试听") && s.contains("#iv_red_point"));
        p.command("tap 林老师");
        assertTrue(p.screen().contains("欢迎试听"));
        // Sending with an empty box adds nothing; only the first message is stored.
        p.command("tap btn_send");
        assertEquals(1, BackendServer.coll("pmsgs").size());
        p.command("type edt_content 老师好，第二讲几点开始？");
        p.command("tap btn_send");
        assertTrue(p.screen().contains("老师好，第二讲几点开始？"));
        assertEquals(2, BackendServer.coll("pmsgs").size());

        login("13800000001");
        p = phone(MainActivity.class);
        // Logging in again brings back the agreement dialog on the main screen, which must be
        // dismissed first.
        p.command("tap 以后再说"); // the agreement is asked once
        p.command("tap rbMe");
        p.command("tap 私信");
        s = p.screen();
        assertTrue(s.contains("小周") && s.contains("老师好，第二讲几点开始？") && s.contains("#iv_red_point"));
        p.command("tap 小周");
        assertTrue(p.screen().contains("老师好，第二讲几点开始？"));
        p.command("type edt_content 晚上八点");
        p.command("tap btn_send");
        assertEquals(3, BackendServer.coll("pmsgs").size());
        // After user 1 replies, their side of each private theme is read while the other side
        // holds an unread reply; ownerId picks which value each theme must have.
        for (com.alibaba.fastjson.JSONObject t : BackendServer.coll("pthemes")) assertEquals(t.getIntValue("ownerId") == 1 ? 1 : 0, t.getIntValue("isRead"));
    }

    @Test
    public void atMeAndFollowFeedBadgesClearOnceTheirListsAreOpened() throws Exception {
        login("13800000001");
        java.util.Map<String, Object> c = new java.util.HashMap<>();
        c.put("sveId", 3);
        c.put("content", "手腕放松一点");
        // User 1's comment on video 3 gives user 2 the @me and follow badges checked next.
        call("/shortvideo/operation/add/evaluate", c);
        login("13800000002");
        Phone p = home("tap rbMsg");
        String s = p.screen();
        // Only the @me and follow dots show; the general unread dot stays off.
        assertTrue(s.contains("#iv_ai_wo_red_point") && s.contains("#iv_guanzhu_red_point") && !s.contains("#iv_red_point"));
        p.command("tap @我");
        assertTrue(p.screen().contains("我的第一次弹奏，求点评"));
        p.command("back");
        p.command("tap 关注动态");
        s = p.screen();
        assertTrue(s.contains("一分钟学会C大调音阶") && s.contains("林老师"));
        p.command("back");
        s = p.screen();
        // Opening each list clears its own dot.
        assertFalse(s.contains("#iv_ai_wo_red_point") || s.contains("#iv_guanzhu_red_point"));
    }

    @Test
    public void aChatPushReloadsTheOpenConversation() throws Exception {
        login("13800000001");
        send(2, "欢迎试听");
        login("13800000002");
        Phone p = home("tap rbMe");
        p.command("tap 私信");
        p.command("tap 林老师");
        assertTrue(p.screen().contains("欢迎试听"));
        login("13800000001");
        // The second message is stored while user 2's conversation is already open and not yet
        // reloaded.
        send(2, "改到周六");
        login("13800000002");
        // A chat push of msgType 2 arriving for the open conversation makes it reload, and the new
        // text appears.
        p.command("push {\"msg\":{\"msgType\":2,\"fromUserId\":1,\"fromUserName\":\"林老师\",\"themeId\":\"1_2\",\"title\":\"林老师\",\"content\":\"新私信\"}}");
        assertTrue(p.screen().contains("改到周六"));
    }
}
