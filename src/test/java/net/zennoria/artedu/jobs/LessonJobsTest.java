/*
 * Tests the lesson page as a student through the helpers of LessonPage, which drive the shared
 * Phone field p (lesson, go, scrollTo, last, pay, promotion, buyWholeLesson, selectClass and
 * until). Each test acts through UI commands and then checks both the screen text and records in
 * BackendServer collections, mostly through last(name). Edits to backend collections are made
 * before the page opens, so the app loads the edited data. Two tests open other activities
 * directly by intent with extras.
 */
package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import backend.BackendServer;

import net.zennoria.artedu.R;
import net.zennoria.artedu.ui.PayActivity;
import net.zennoria.artedu.ui.ShareMoreActivity;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;

import org.junit.Test;

/** The lesson page (LessonHomeDetailActivity) as a student. */
public class LessonJobsTest extends LessonPage {
    @Test
    public void viewLessonShowsHeaderClassPriceTeacherPromotionsRelatedAndReviews() throws Exception {
        lesson();
        String s = p.screen();
        for (String t : new String[]{"第一讲 认识键盘", "\"99.\"", "元/套", "报名试看"}) assertTrue(s, s.contains(t));
        // scrollTo reports whether the text was reached, so it serves as an assertion.
        assertTrue(scrollTo("TA的其他课程") && p.screen().contains("声乐气息训练"));
        assertTrue(scrollTo("课程好评率"));
        for (String t : new String[]{"钢琴入门十讲", "林老师"}) assertTrue(p.screen(), p.screen().contains(t));
        assertTrue(scrollTo("第二讲什么时候直播？"));
    }

    @Test
    public void watchATrialOfARecordedClass() throws Exception {
        // Class 1 is found by id in the backend's classes; get() throws if the seed lacks it.
        JSONObject c = BackendServer.coll("classes").stream().filter(x -> x.getIntValue("id") == 1).findFirst().get();
        // Adding a query string to the video address makes it signed, and the same address is
        // written to both URL lists.
        String video = c.getJSONArray("urlList").getJSONObject(0).getString("url") + "?sign=a&t=1"; // a signed address
        c.getJSONArray("urlList").getJSONObject(0).put("url", video);
        c.getJSONArray("vodUrlList").getJSONObject(0).put("url", video);
        lesson();
        go("tap 报名试看");
        // A trial sign-up stores an order in state 0 for class 1.
        assertEquals(0, last("orders").getIntValue("payOrderState"));
        assertEquals(1, last("orders").getIntValue("classId"));
        go("tap 试看");
        assertEquals(View.VISIBLE, p.top().findViewById(R.id.nice_video_player).getVisibility());
        assertTrue(p.screen().contains("正在试看"));
        String played = ((com.xiao.nicevideoplayer.NiceVideoPlayer) p.top().findViewById(R.id.nice_video_player)).getUrl();
        // The player's URL must carry the signed address unchanged in its videoUrl parameter, so
        // the query has to survive encoding.
        assertEquals(played, video, android.net.Uri.parse(played).getQueryParameter("videoUrl"));
        assertTrue(played, played.startsWith("https://mapi.school.example/common/"));
    }

    /** A bargain's page, opened from outside with its event: the lesson, its starter and the time left, while its helpers load. */
    @Test
    public void aBargainsPageShowsTheLessonAndTheTimeLeft() throws Exception {
        login("13800000002");
        // The event is parsed from JSON with its rule and lesson nested inside; the end time must
        // still lie ahead for the label to read as time remaining.
        net.zennoria.artedu.model.response.LessonSalesBargainEvent event = com.alibaba.fastjson.JSON.parseObject("{\"id\":1,\"ruleId\":1,\"status\":1,"
                + "\"endTime\":1893456000000,\"srcPrice\":99,\"user\":{\"name\":\"小周\"},\"ruleEntity\":{\"id\":1,\"userId\":1,\"isPackage\":1,\"days\":30,"
                + "\"lessonEntity\":{\"id\":1,\"title\":\"钢琴入门十讲\"}}}", net.zennoria.artedu.model.response.LessonSalesBargainEvent.class);
        p = new net.zennoria.artedu.Phone();
        p.open(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), net.zennoria.artedu.ui.LessonColagesDetailActivity.class)
                .putExtra("LessonSalesBargainEvent", event));
        assertTrue(p.screen(), p.top() instanceof net.zennoria.artedu.ui.LessonColagesDetailActivity && p.screen().contains("钢琴入门十讲"));
        assertFalse(p.screen(), p.screen().contains("网络不给力")); // the helpers' answer is taken, not failed
        assertEquals("距离结束：", ((android.widget.TextView) p.top().findViewById(R.id.tv_time_type)).getText().toString());
    }

    @Test
    public void buyTheWholeLessonCreatesAnUnpaidOrderAndOpensPay() throws Exception {
        lesson();
        buyWholeLesson();
        JSONObject o = last("orders");
        // The whole-lesson order is saved in state 1 at price 99, and PayActivity receives its
        // order number as KEY_DATA.
        assertEquals(1, o.getIntValue("payOrderState"));
        assertEquals(99f, o.getFloatValue("orderPrice"), 0);
        assertTrue(p.top() instanceof PayActivity);
        assertEquals(o.getString("orderNum"), p.top().getIntent().getStringExtra("KEY_DATA"));
    }

    @Test
    public void payAnswersUnpaidUntilTheStandInIsSetPaidThenTheClassPlays() throws Exception {
        lesson();
        buyWholeLesson();
        go("tap pay_ali");
        // Polls up to 20 times at 0.5 s, at most 10 s, until the payment failure shows.
        for (int i = 0; i < 20 && !p.screen().contains("支付失败"); i++) go("wait 0.5");
        assertTrue(p.screen(), p.screen().contains("支付失败"));
        // An unpaid answer leaves the order in state 1 on the pay screen; a paid one moves it to 2
        // and returns to the lesson, which then offers watching.
        pay(false);
        assertTrue(p.top() instanceof PayActivity);
        assertEquals(1, last("orders").getIntValue("payOrderState"));
        pay(true);
        assertTrue(p.top() instanceof LessonHomeDetailActivity);
        assertEquals(2, last("orders").getIntValue("payOrderState"));
        assertTrue(p.screen(), p.screen().contains("\"去观看\""));
    }

    @Test
    public void refundAPaidLessonFromAnUpcomingLiveClass() throws Exception {
        lesson(0, "钢琴入门十讲");
        selectClass("第三讲 乐句与呼吸");
        // Applying for a refund passes two confirmations and leaves the order in state 3.
        go("tap 申请退款", "tap 确定", "tap 确定");
        assertTrue(p.screen(), p.screen().contains("取消报名成功"));
        assertEquals(3, last("orders").getIntValue("payOrderState"));
    }

    @Test
    public void startAGroupBuyPaysTheGroupOrderAndSharesTheGroup() throws Exception {
        lesson();
        promotion("拼课");
        assertTrue(p.screen(), p.screen().contains("69.0元/套/"));
        // Confirming the group buy stores a group order at 69 with its log in status 0; paying
        // sets the order's status to 1.
        go("tap tv_queding");
        JSONObject order = BackendServer.coll("groupOrders").get(0);
        assertEquals(69f, order.getFloatValue("price"), 0);
        assertEquals(0, last("groupLogs").getIntValue("status"));
        pay(true);
        assertEquals(1, order.getIntValue("status"));
        // The paid lesson shows on the second page of the user's orders.
        go("tap rbMe", "tap 我的订单", "swipe home_viewpager");
        assertTrue(p.screen(), p.screen().contains("钢琴入门十讲"));
    }

    @Test
    public void aGroupBuyTheTeacherClosedIsNoLongerOffered() throws Exception {
        login("13800000001");
        // As the teacher, closing the group buy sets the group's status to 2.
        p = home("tap rbMsg", "tap 我的课程", "tap 钢琴入门十讲", "tap 拼课", "tap 关闭");
        assertEquals(2, BackendServer.coll("groups").get(0).getIntValue("status"));
        lesson();
        scrollTo("#cate_advert_viewpager");
        assertTrue(p.screen(), p.screen().contains("#cate_advert_viewpager"));
        // Swiping the promotion pager both ways must never reach the group-buy entry.
        assertFalse(until("\"拼课\"", "swipe cate_advert_viewpager") || until("\"拼课\"", "swipe cate_advert_viewpager right"));
    }

    @Test
    public void startABargainSharesItAndShowsInTheRanking() throws Exception {
        lesson();
        promotion("砍价");
        go("tap tv_share");
        JSONObject e = last("bargainEvents");
        // Sharing a bargain stores an event for user 2 and adds one to the rule's participant
        // count.
        assertEquals(2, e.getIntValue("userId"));
        assertEquals(1, BackendServer.coll("bargainRules").get(0).getIntValue("partakeCount"));
        assertTrue(p.top() instanceof ShareMoreActivity);
    }

    @Test
    public void commentNeedsABoughtLessonThenPostsAndLists() throws Exception {
        lesson();
        go("tap tv_say");
        // Commenting is refused before purchase; after buying and paying, an empty comment only
        // prompts for content.
        assertTrue(p.screen().contains("购买课程后才能发表评论"));
        buyWholeLesson();
        pay(true);
        go("tap tv_say", "tap tv_sure");
        assertTrue(p.screen().contains("请输入评论内容"));
        go("tap tv_say", "type ed_content 老师讲得真好", "tap tv_sure");
        assertEquals("老师讲得真好", last("lessonMsgs").getString("content"));
        assertTrue(scrollTo("老师讲得真好"));
    }

    @Test
    public void replyToAReviewShowsUnderIt() throws Exception {
        lesson(0, "钢琴入门十讲");
        scrollTo("第二讲什么时候直播？");
        go("tap 第二讲什么时候直播？");
        assertTrue(p.screen(), p.screen().contains("ed_content"));
        go("type ed_content 下周三晚上", "tap tv_sure");
        // A reply is stored with parentEId set to the review it answers.
        assertEquals(1, last("lessonMsgs").getIntValue("parentEId"));
        assertTrue(scrollTo("下周三晚上"));
    }

    @Test
    public void rateTheLessonLocksTheRatingIcons() throws Exception {
        lesson(1, "素描基础：几何体");
        go("tap iv_haoping", "tap tv_queding");
        JSONObject ev = last("lessonEvals");
        // A good rating is stored for lesson 3 with value 2 by user 2, and the rating icon stops
        // taking clicks.
        assertEquals(3, ev.getIntValue("lessonId"));
        assertEquals(2, ev.getIntValue("evaluate"));
        assertEquals(2, ev.getIntValue("userId"));
        assertTrue(!p.top().findViewById(R.id.iv_haoping).isClickable());
        assertTrue(p.screen(), p.screen().contains("20分钟"));
    }

    /** The lesson home screen (opened by intent): a free sign-up for an upcoming class takes the sign-up button away. */
    @Test
    public void signingUpForAnUpcomingClassOnTheLessonHomeLeavesNoSignUpButton() throws Exception {
        BackendServer.coll("classes").get(0).put("liveStatus", 4); // this screen's first class has a status
        BackendServer.coll("orders").get(0).put("payOrderState", 3); // the student's lesson order refunded: no class signed up
        login("13800000002");
        p = new net.zennoria.artedu.Phone();
        // The lesson id goes in as a long, since getLongExtra ignores an extra stored as an int.
        p.open(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), net.zennoria.artedu.ui.LessonHomeActivity.class).putExtra("KEY_LESSON_ID", 1L));
        p.command("tap 第三讲 乐句与呼吸");
        // Scrolling the comment list brings the selected class's action button into reach before
        // it is tapped.
        p.command("scroll lesson_home_comment_list");
        p.command("tap lesson_home_class_oper");
        assertTrue(p.screen(), p.screen().contains("(toast) 报名已成功"));
        // After the sign-up succeeds, the action button is no longer shown.
        assertFalse(p.screen(), p.top().findViewById(R.id.lesson_home_class_oper).isShown());
    }
}
