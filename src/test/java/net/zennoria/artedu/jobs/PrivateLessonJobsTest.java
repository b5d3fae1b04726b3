/*
 * Runs private-lesson flows for the student and teacher accounts against the privRules, privTimes,
 * privOrders, pushes and roomLogs collections. seededOrder moves the fixture's paid booking
 * relative to now, so a test controls whether it lies ahead or is already over. Payment is faked
 * as in the money tests: the order is marked paid on the backend, and WXAPIFactory's flag is on
 * only around the pay tap. The call tests stand in for the other phone with a push message, or
 * with a second RtcEngine joining the channel named by the order number.
 */
package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import backend.BackendServer;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.Phone;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Private lessons: booking from a teacher's home, my bookings, the teacher's offer and orders, the call room. */
public class PrivateLessonJobsTest extends AppTest {
    /** The phone plays the call screens' ringtone. */
    @Before
    public void ringtone() {
        // Every data source gets a default MediaInfo, so the shadowed MediaPlayer can prepare the
        // ringtone instead of failing on an unknown source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** The student on teacher 1's private-lesson tab, having tapped its first bookable day. */
    private Phone bookingDay() throws Exception {
        login("13800000002");
        Phone p = home("tap rbHome", "tap tv_teacher_name", "tap 约私教，199元/小时");
        // The teacher's private-lesson tab must show the seeded offer text before a day is picked.
        assertTrue(p.screen(), p.screen().contains("一对一钢琴陪练，每次45分钟"));
        p.command("tap 01日");
        return p;
    }

    /** The seeded paid booking (P1700950000001, student 2 with teacher 1), moved to start this far from now. */
    private static JSONObject seededOrder(long startsIn) {
        JSONObject o = BackendServer.coll("privOrders").get(0);
        // Both times are taken from the clock at call time, so the booking always lasts 30
        // minutes. For example, startsIn of two days puts the start 48 hours ahead.
        o.put("bookStartTime", System.currentTimeMillis() + startsIn);
        o.put("bookEndTime", System.currentTimeMillis() + startsIn + 30 * 60 * 1000L);
        return o;
    }

    @Test
    public void bookAPrivateLessonFromATeachersHomeAndPay() throws Exception {
        Phone p = bookingDay();
        // The default selection is one hour at the hourly 199.
        assertTrue(p.screen(), p.screen().contains("\"01小时00分钟\"") && p.screen().contains("\"199.0元\""));
        p.command("drag timepicker_hour2 0 -150"); // the end wheel one row on: 09:00 to 10:30
        // 1.5 hours × 199 = 298.5.
        assertTrue(p.screen(), p.screen().contains("\"01小时30分钟\"") && p.screen().contains("\"298.5元\""));
        p.command("tap tv_pay_money");
        JSONObject o = BackendServer.coll("privOrders").get(0);
        assertEquals(0, o.getIntValue("payStatus"));
        assertEquals(298.5f, o.getFloatValue("payPrice"), 0.01);
        // Ordering creates an unpaid record at the chosen price and moves the slot at privTimes
        // index 2 to status 2.
        assertEquals(2, BackendServer.coll("privTimes").get(2).getIntValue("status"));
        assertTrue(p.screen(), p.screen().contains("PayActivity"));

        BackendServer.setPaid(o.getString("orderNum"));
        com.tencent.mm.sdk.openapi.WXAPIFactory.setPaid(true);
        try {
            p.command("tap pay_wx");
        } finally {
            com.tencent.mm.sdk.openapi.WXAPIFactory.setPaid(false);
        }
        // A paid private order holds payStatus 2, and the student lands on the order info page
        // showing its number.
        assertEquals(2, o.getIntValue("payStatus"));
        String s = p.screen();
        assertTrue(s, s.contains("LessonSmallStudentOrderInfoActivity") && s.contains("订单号： " + o.getString("orderNum")));
    }

    @Test
    public void anUnpaidBookingStaysUnpaidAndATakenTimeCannotBeBookedAgain() throws Exception {
        Phone p = bookingDay();
        p.command("tap tv_pay_money");
        // Without the paid flag the pay screen stays on top and the order stays unpaid.
        p.command("tap pay_wx");
        assertTrue(p.screen(), p.screen().contains("PayActivity"));
        assertEquals(0, BackendServer.coll("privOrders").get(0).getIntValue("payStatus"));
        // back to the same times: the slots are held by the first booking
        p.command("back");
        p.command("tap tv_pay_money");
        // Booking the same times again is refused, because the unpaid first booking still holds
        // the slots.
        assertTrue(p.screen(), p.screen().contains("该时间段不可预约"));
        assertEquals(2, BackendServer.coll("privOrders").size()); // the seeded booking and the first one
    }

    @Test
    public void myBookingsAsAStudentAndCancelOne() throws Exception {
        // Moved two days out, the booking is listed as upcoming with its cancel entry.
        JSONObject o = seededOrder(2 * 86400000L);
        login("13800000002");
        Phone p = home("tap rbMsg", "tap 预约小班课");
        String s = p.screen();
        assertTrue(s, s.contains("林老师") && s.contains("已支付： ") && s.contains("199.0元") && s.contains("订单号： P1700950000001"));
        p.command("tap tv_tuike");
        // The dialog's second button confirms the cancellation.
        p.command("tap button2");
        assertTrue(p.screen(), p.screen().contains("退课成功") && !p.screen().contains("订单号： P1700950000001"));
        // Cancelling refunds: payStatus becomes 3, and the freed slot at privTimes index 3 returns
        // to bookable status 1.
        assertEquals(3, o.getIntValue("payStatus"));
        assertEquals(1, BackendServer.coll("privTimes").get(3).getIntValue("status"));
        p.command("tap 已完成");
        // The cancelled order moves to the finished tab, marked refunded.
        assertTrue(p.screen(), p.screen().contains("已退款：") && p.screen().contains("订单号： P1700950000001"));
    }

    @Test
    public void aBookingCannotBeCancelledWithinFifteenMinutesOfTheStart() throws Exception {
        login("13800000002");
        Phone p = home("tap rbMsg", "tap 预约小班课");
        // Left at its fixture times, the seeded booking offers entering the room, and no tv_tuike
        // view appears.
        assertTrue(p.screen(), p.screen().contains("进入教室") && !p.screen().contains("tv_tuike"));
    }

    @Test
    public void offerPrivateLessonsAsATeacherSetBookableTimesAndSeeTheOrders() throws Exception {
        // Clearing the offers makes the teacher create one from nothing.
        BackendServer.coll("privRules").clear();
        login("13800000001");
        Phone p = home("tap rbMsg", "tap 小班课");
        assertTrue(p.screen(), p.screen().contains("小周") && p.screen().contains("订单号： P1700950000001"));
        p.command("tap 私教课");
        p.command("tap tv_start_small_class");
        p.command("tap title_bar_right");
        // Saving with no description is refused with a prompt before any text is typed.
        assertTrue(p.screen(), p.screen().contains("请输入私教课介绍"));
        p.command("type ed_content 素描一对一");
        p.command("tap title_bar_right");
        p.command("type ed_money 150");
        p.command("tap title_bar_right");
        JSONObject rule = BackendServer.coll("privRules").get(0);
        // The saved offer is open, status 1, at 150 per hour.
        assertEquals(1, rule.getIntValue("status"));
        assertEquals(150f, rule.getFloatValue("price"), 0.01);
        assertTrue(p.screen(), p.screen().contains("150元/小时"));

        // a day of next month on the second calendar, then its first two half hours
        p.command("tap calendarView2");
        assertTrue(p.screen(), p.screen().contains("LessonSmallSetDataActivity") && p.screen().contains("08:00"));
        // The chosen day reaches the time screen as the long extra date, which is used below to
        // pick out that day's slots.
        long day = p.top().getIntent().getExtras().getLong("date");
        // Dragging down by 64 from the first row opens two half hours, so exactly two slots of
        // that day must end with status 1.
        p.command("drag v_color 0 64");
        int open = 0;
        for (JSONObject t : BackendServer.coll("privTimes")) if (t.getLongValue("date") == day && t.getIntValue("status") == 1) open++;
        assertEquals(2, open);
    }

    @Test
    public void holdThePrivateVideoLessonCallAndHangUp() throws Exception {
        JSONObject o = BackendServer.coll("privOrders").get(0);
        login("13800000001");
        Phone p = home("tap rbMsg", "tap 小班课", "tap 进入教室", "tap button1");
        assertTrue(p.screen(), p.screen().contains("LessonSmallRoomActivity") && p.screen().contains("等待小周"));
        p.command("tap iv_call_button");
        assertTrue(p.screen(), p.screen().contains("LessonSmallCallVideoActivity") && p.screen().contains("小周"));
        // Starting the call pushes first to user 2, the student.
        assertEquals(2, BackendServer.coll("pushes").get(0).getIntValue("toUserId"));

        // the student's phone answers: its call engine joins the lesson's channel
        RtcEngine student = RtcEngine.create(RuntimeEnvironment.getApplication(), "", new IRtcEngineEventHandler() { });
        student.joinChannel(null, o.getString("orderNum"), null, 2);
        p.command("tap ly_off");
        // Hanging up returns to the room screen without the call button.
        assertTrue(p.screen(), p.screen().contains("LessonSmallRoomActivity") && !p.screen().contains("iv_call_button"));

        student.leaveChannel();
        // After the student leaves and a wait of 1, the room reports that the other side has left.
        p.command("wait 1");
        assertTrue(p.screen(), p.screen().contains("对方已离开房间"));
        p.command("tap iv_live_back");
        assertTrue(p.screen(), p.screen().contains("LessonSmallActivity"));
        // Leaving the room logs operate 2 in roomLogs.
        assertEquals(2, BackendServer.coll("roomLogs").get(0).getIntValue("operate"));
    }

    /** The student's phone takes the teacher's call: accepted on the locked screen, it enters the room on unlock. */
    @Test
    public void acceptTheTeachersCallOnTheLockedScreenAndEnterOnUnlock() throws Exception {
        login("13800000002");
        Phone p = home();
        // A push of msgType 6 whose themeId is the booking number opens the answer screen.
        p.command("push {\"msg\":{\"msgType\":6,\"themeId\":\"P1700950000001\",\"fromUserId\":1}}");
        assertTrue(p.screen(), p.screen().contains("LessonSmallAnswerVideoActivity"));
        p.command("lock");
        // Accepted while the screen is locked, the call enters the room only after unlock.
        p.command("tap ly_on");
        p.command("unlock");
        assertTrue(p.screen(), p.screen().contains("LessonSmallRoomActivity"));
    }

    /** The call screen that a call push opens, closed before the booking it asks for has come back: it rings no more. */
    @Test
    public void aCallScreenClosedAtOnceRingsNoMore() throws Exception {
        login("13800000002");
        org.robolectric.android.controller.ActivityController<net.zennoria.artedu.ui.lesson.LessonSmallAnswerVideoActivity> call;
        synchronized (BackendServer.class) { // the backend answers once this lets go
            call = org.robolectric.Robolectric.buildActivity(net.zennoria.artedu.ui.lesson.LessonSmallAnswerVideoActivity.class,
                    new android.content.Intent(RuntimeEnvironment.getApplication(), net.zennoria.artedu.ui.lesson.LessonSmallAnswerVideoActivity.class).putExtra("channelID", "P1700950000001")).setup();
            // Back is pressed and the activity destroyed while the backend is held, so the booking
            // reply can only arrive after the screen is gone.
            call.get().onBackPressed();
            call.pause().stop().destroy();
        }
        // settle lets the held reply arrive, and the player field must still be null afterwards,
        // so the late reply started no ringtone.
        settle();
        java.lang.reflect.Field ringtone = call.get().getClass().getDeclaredField("player");
        ringtone.setAccessible(true);
        assertEquals(null, ringtone.get(call.get()));
    }

    @Test
    public void leavingTheRoomAfterTheBookedEndMovesTheOrderToThePastLessons() throws Exception {
        // It started 40 minutes ago and, lasting 30 minutes, ended 10 minutes ago.
        JSONObject o = seededOrder(-40 * 60 * 1000L);
        // Status 1 and a real start time equal to the booked start describe a lesson that began on
        // time.
        o.put("status", 1);
        o.put("realStartTime", o.getLongValue("bookStartTime"));
        login("13800000002");
        Phone p = home("tap rbMsg", "tap 预约小班课", "tap 进入教室", "tap button1");
        assertTrue(p.screen(), p.screen().contains("LessonSmallRoomActivity"));
        p.command("tap iv_live_back");
        // Leaving after the booked end turns status to 2, and the order is then listed as finished
        // with its actual time.
        assertEquals(2, o.getIntValue("status"));
        p.command("tap 已完成");
        assertTrue(p.screen(), p.screen().contains("订单号： P1700950000001") && p.screen().contains("实际上课： "));
    }

    @Test
    public void closedPrivateLessonsCannotBeBookedAndAPriceUnderTenIsRefused() throws Exception {
        login("13800000001");
        Phone p = home("tap rbMsg", "tap 小班课", "tap 私教课", "tap 关闭私教课");
        // Closing the offer sets its status to 0, and the button switches to reopening it.
        assertEquals(0, BackendServer.coll("privRules").get(0).getIntValue("status"));
        assertTrue(p.screen(), p.screen().contains("打开私教课"));
        p.command("tap ly_button_modify");
        p.command("tap title_bar_right");
        // A price of 9 is below the minimum of 10, and the stored 199 stays unchanged.
        p.command("type ed_money 9");
        p.command("tap title_bar_right");
        assertTrue(p.screen(), p.screen().contains("1小时课程价格不能低于10元"));
        assertEquals(199f, BackendServer.coll("privRules").get(0).getFloatValue("price"), 0.01);

        login("13800000002");
        // Three backs leave the teacher's screens before the student opens the teacher's home,
        // which must no longer offer booking.
        for (String c : new String[] {"back", "back", "back", "tap rbHome", "tap tv_teacher_name"}) p.command(c);
        assertTrue(p.screen(), p.screen().contains("课程，") && !p.screen().contains("约私教"));
    }
}
