package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import backend.BackendServer;

import net.zennoria.artedu.R;
import net.zennoria.artedu.ui.MyOrderActivity;
import net.zennoria.artedu.ui.PayActivity;
import net.zennoria.artedu.ui.ShareMoreActivity;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 30-36 and 38 on the lesson page (LessonHomeDetailActivity) as a student. */
public class LessonJobsTest extends LessonPage {
    @Test
    public void viewLessonShowsHeaderClassPriceTeacherPromotionsRelatedAndReviews() {
        LessonHomeDetailActivity a = lesson(1);
        String h = texts(header(a));
        for (String s : new String[]{"钢琴入门十讲", "林老师", "69.0元/套", "TA的其他课程", "声乐气息训练"}) assertTrue(s, h.contains(s));
        String player = texts(a.findViewById(R.id.classView));
        assertTrue(player, player.contains("第一讲 认识键盘") && player.contains("99.") && player.contains("元/套") && player.contains("报名试看"));
        ListView lv = a.findViewById(R.id.listview);
        assertTrue(texts(lv.getAdapter().getView(1, null, lv)).contains("第二讲什么时候直播？"));
    }

    @Test
    public void watchATrialOfARecordedClass() {
        LessonHomeDetailActivity a = lesson(1);
        click(a.findViewById(R.id.ibt_operate_with_img));
        assertEquals(0, last("orders").getIntValue("payOrderState"));
        assertEquals(1, last("orders").getIntValue("classId"));
        TextView btn = a.findViewById(R.id.ibt_operate_with_img);
        assertEquals("试看", btn.getText().toString());
        click(btn);
        assertEquals(View.VISIBLE, a.findViewById(R.id.nice_video_player).getVisibility());
        assertEquals("正在试看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyTheWholeLessonCreatesAnUnpaidOrderAndOpensPay() {
        LessonHomeDetailActivity a = lesson(1);
        buyWholeLesson(a);
        JSONObject o = last("orders");
        assertEquals(1, o.getIntValue("payOrderState"));
        assertEquals(99f, o.getFloatValue("orderPrice"), 0);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(o.getString("orderNum"), pay.getExtras().getString("KEY_DATA"));
    }

    @Test
    public void payAnswersUnpaidUntilTheStandInIsSetPaidThenTheClassPlays() {
        LessonHomeDetailActivity a = lesson(1);
        buyWholeLesson(a);
        Intent payIntent = shadowOf(a).getNextStartedActivity();
        PayActivity pay = open(PayActivity.class, new Intent(payIntent));
        click(pay.findViewById(R.id.pay_ali));
        for (int i = 0; i < 20 && !ShadowToast.showedToast("支付失败"); i++) settle();
        assertTrue(ShadowToast.showedToast("支付失败"));
        assertTrue(!pay(a, payIntent, false).isFinishing());
        assertEquals(1, last("orders").getIntValue("payOrderState"));
        PayActivity paid = pay(a, payIntent, true);
        assertTrue(paid.isFinishing());
        assertEquals(2, last("orders").getIntValue("payOrderState"));
        assertEquals("去观看", ((TextView) a.findViewById(R.id.ibt_operate_with_img)).getText().toString());
    }

    @Test
    public void refundAPaidLessonFromAnUpcomingLiveClass() {
        LessonHomeDetailActivity a = lesson(1);
        buyWholeLesson(a);
        pay(a, true);
        BackendServer.coll("classes").get(1).put("liveStatus", 1);
        selectClass(a, 1);
        TextView grey = a.findViewById(R.id.ibt_operate_grey);
        assertEquals("申请退款", grey.getText().toString());
        click(grey);
        confirm();
        confirm();
        assertEquals("取消报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, last("orders").getIntValue("payOrderState"));
    }

    @Test
    public void startAGroupBuyPaysTheGroupOrderAndSharesTheGroup() {
        LessonHomeDetailActivity a = lesson(1);
        tap(header(a).findViewById(R.id.verticalPage), "拼课");
        assertTrue(texts(popup()).contains("69.0元/套/"));
        click(popup().findViewById(R.id.tv_queding));
        JSONObject order = BackendServer.coll("groupOrders").get(0);
        assertEquals(69f, order.getFloatValue("price"), 0);
        assertEquals(0, last("groupLogs").getIntValue("status"));
        pay(a, true);
        assertEquals(1, order.getIntValue("status"));
        assertTrue(a.isFinishing());
        MyOrderActivity orders = open(MyOrderActivity.class, null);
        ListView list = orders.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.listView);
        assertTrue(texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list)).contains("钢琴入门十讲"));
    }

    @Test
    public void startABargainSharesItAndShowsInTheRanking() {
        LessonHomeDetailActivity a = lesson(1);
        tap(header(a).findViewById(R.id.verticalPage), "砍价");
        click(popup().findViewById(R.id.tv_share));
        JSONObject e = last("bargainEvents");
        assertEquals(2, e.getIntValue("userId"));
        assertEquals(1, BackendServer.coll("bargainRules").get(0).getIntValue("partakeCount"));
        assertEquals(ShareMoreActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentNeedsABoughtLessonThenPostsAndLists() {
        LessonHomeDetailActivity a = lesson(1);
        click(header(a).findViewById(R.id.tv_say));
        assertEquals("购买课程后才能发表评论", ShadowToast.getTextOfLatestToast());
        buyWholeLesson(a);
        pay(a, true);
        click(header(a).findViewById(R.id.tv_say));
        View pop = popup();
        click(pop.findViewById(R.id.tv_sure));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        click(header(a).findViewById(R.id.tv_say));
        ((EditText) popup().findViewById(R.id.ed_content)).setText("老师讲得真好");
        click(popup().findViewById(R.id.tv_sure));
        assertEquals("老师讲得真好", last("lessonMsgs").getString("content"));
        ListView lv = a.findViewById(R.id.listview);
        assertTrue(texts(lv.getAdapter().getView(1, null, lv)).contains("老师讲得真好"));
    }

    @Test
    public void replyToAReviewShowsUnderIt() {
        LessonHomeDetailActivity a = lesson(1);
        buyWholeLesson(a);
        pay(a, true);
        ListView lv = a.findViewById(R.id.listview);
        click(lv.getAdapter().getView(1, null, lv));
        assertEquals("回复小周", ((EditText) popup().findViewById(R.id.ed_content)).getHint().toString());
        ((EditText) popup().findViewById(R.id.ed_content)).setText("下周三晚上");
        click(popup().findViewById(R.id.tv_sure));
        assertEquals(1, last("lessonMsgs").getIntValue("parentEId"));
        ListView replies = lv.getAdapter().getView(1, null, lv).findViewById(R.id.no_scro_list);
        assertTrue(texts(replies.getAdapter().getView(0, null, replies)).contains("下周三晚上"));
    }

    @Test
    public void rateTheLessonLocksTheRatingIcons() {
        LessonHomeDetailActivity a = lesson(1);
        click(a.findViewById(R.id.iv_haoping));
        click(popup().findViewById(R.id.tv_queding));
        JSONObject ev = last("lessonEvals");
        assertEquals(2, ev.getIntValue("evaluate"));
        assertEquals(2, ev.getIntValue("userId"));
        assertTrue(!a.findViewById(R.id.iv_haoping).isClickable());
    }
}
