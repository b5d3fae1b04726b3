package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.android.tpush.XGPushBaseReceiver;


import backend.BackendServer;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.R;
import net.zennoria.artedu.ui.PayActivity;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.ui.lesson.LessonSmallActivity;
import net.zennoria.artedu.ui.lesson.LessonSmallAnswerVideoActivity;
import net.zennoria.artedu.ui.lesson.LessonSmallCallVideoActivity;
import net.zennoria.artedu.ui.lesson.LessonSmallPlaceOrderSetDateActivity;
import net.zennoria.artedu.ui.lesson.LessonSmallRoomActivity;
import net.zennoria.artedu.ui.lesson.LessonSmallSetDataActivity;
import net.zennoria.artedu.ui.lesson.LessonSmallSettingActivity;
import net.zennoria.artedu.ui.lesson.LessonSmallStudentOrderInfoActivity;
import net.zennoria.artedu.util.VideoRoomManager;
import net.zennoria.artedu.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Private lessons (jobs 42-45): booking from a teacher's home, my bookings, the teacher's offer and orders, the call room. */
public class PrivateLessonJobsTest extends AppTest {
    /** The phone plays the call screens' ringtone. */
    @Before
    public void ringtone() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Taps the visible view under root that shows this text (or its nearest clickable parent). */
    private static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view shows " + text + " in\n" + texts(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    private static String screen(Activity a) { return texts(a.getWindow().getDecorView()); }

    private <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return open(cls, i);
    }

    private static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A paid booking of teacher 1 by student 2 over two seeded slots, starting this far from now (in place of the seeded booking). */
    private static JSONObject paidOrder(long startsIn) {
        BackendServer.coll("privOrders").clear();
        long start = System.currentTimeMillis() + startsIn;
        JSONObject o = new JSONObject(true);
        o.put("id", 900);
        o.put("orderNum", "P900");
        o.put("bookFromUserId", 2);
        o.put("bookToUserId", 1);
        o.put("bookStartTime", start);
        o.put("bookEndTime", start + 30 * 60 * 1000L);
        o.put("payPrice", 199f);
        o.put("payStatus", 2);
        o.put("payTime", System.currentTimeMillis());
        o.put("status", 0);
        BackendServer.coll("privOrders").add(o);
        for (JSONObject s : BackendServer.coll("privTimes")) if (s.getIntValue("id") <= 2) { s.put("status", 2); s.put("orderUserId", 2); s.put("bookOrderNum", "P900"); }
        return o;
    }

    private LessonSmallPlaceOrderSetDateActivity pickFirstDate() {
        TeacherHomeActivity2 home = open(TeacherHomeActivity2.class, new Intent().putExtra("KEY_TEACHER_ID", 1L));
        tap(home.getWindow().getDecorView(), "约私教，199元/小时");
        settle();
        assertTrue(screen(home).contains("一对一钢琴陪练，每次45分钟"));
        AdapterView<?> grid = home.findViewById(R.id.gridView2);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        return next(home, LessonSmallPlaceOrderSetDateActivity.class);
    }

    @Test
    public void bookAPrivateLessonFromATeachersHomeAndPay() {
        login("13800000002");
        LessonSmallPlaceOrderSetDateActivity set = pickFirstDate();
        assertTrue(screen(set), screen(set).contains("01小时00分钟\n199.0元"));
        // roll the end wheel one row down: 09:00 to 10:30
        ViewGroup end = set.findViewById(R.id.timepicker_hour2);
        end.scrollTo(0, ((ViewGroup) end.getChildAt(0)).getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        end.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
        assertTrue(screen(set), screen(set).contains("01小时30分钟\n298.5元"));
        set.findViewById(R.id.tv_pay_money).performClick();
        settle();
        JSONObject o = BackendServer.coll("privOrders").get(0);
        assertEquals(0, o.getIntValue("payStatus"));
        assertEquals(298.5f, o.getFloatValue("payPrice"), 0.01);
        assertEquals(2, BackendServer.coll("privTimes").get(2).getIntValue("status"));
        assertEquals(2, BackendServer.coll("privTimes").get(0).getIntValue("status"));
        Intent payIntent = shadowOf(set).peekNextStartedActivity();
        PayActivity pay = next(set, PayActivity.class);
        assertEquals(o.getString("orderNum"), pay.getIntent().getStringExtra("KEY_DATA"));

        BackendServer.setPaid(o.getString("orderNum"));
        com.tencent.mm.sdk.openapi.WXAPIFactory.setPaid(true);
        try {
            pay.findViewById(R.id.pay_wx).performClick();
            settle();
            next(pay, WXPayEntryActivity.class);
            settle();
        } finally {
            com.tencent.mm.sdk.openapi.WXAPIFactory.setPaid(false);
        }
        assertTrue(pay.isFinishing());
        assertEquals(2, o.getIntValue("payStatus"));
        shadowOf(set).receiveResult(payIntent, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        LessonSmallStudentOrderInfoActivity mine = next(set, LessonSmallStudentOrderInfoActivity.class);
        assertTrue(screen(mine), screen(mine).contains("林老师"));
        assertTrue(screen(mine).contains("订单号： " + o.getString("orderNum")));
    }

    @Test
    public void anUnpaidBookingStaysUnpaidAndOutOfMyBookingsAndATakenTimeCannotBeBookedAgain() {
        login("13800000002");
        LessonSmallPlaceOrderSetDateActivity set = pickFirstDate();
        set.findViewById(R.id.tv_pay_money).performClick();
        settle();
        PayActivity pay = next(set, PayActivity.class);
        pay.findViewById(R.id.pay_wx).performClick();
        settle();
        next(pay, WXPayEntryActivity.class);
        settle();
        assertFalse(pay.isFinishing());
        assertEquals(0, BackendServer.coll("privOrders").get(0).getIntValue("payStatus"));
        LessonSmallStudentOrderInfoActivity mine = open(LessonSmallStudentOrderInfoActivity.class, null);
        assertFalse(screen(mine).contains("订单号： " + BackendServer.coll("privOrders").get(0).getString("orderNum")));
        // the same times again: the slots are held by the first booking
        set.findViewById(R.id.tv_pay_money).performClick();
        settle();
        assertEquals("该时间段不可预约", ShadowToast.getTextOfLatestToast());
        assertEquals(2, BackendServer.coll("privOrders").size()); // the seeded booking and the first one
    }

    @Test
    public void myBookingsAsAStudentAndCancelOne() {
        login("13800000002");
        JSONObject o = paidOrder(2 * 86400000L);
        LessonSmallStudentOrderInfoActivity mine = open(LessonSmallStudentOrderInfoActivity.class, null);
        String s = screen(mine);
        assertTrue(s, s.contains("林老师") && s.contains("已支付： ") && s.contains("199.0元"));
        tap(mine.getWindow().getDecorView(), ((TextView) mine.findViewById(R.id.tv_tuike)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        settle();
        assertEquals("退课成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, o.getIntValue("payStatus"));
        assertEquals(1, BackendServer.coll("privTimes").get(0).getIntValue("status"));
        assertFalse(screen(mine).contains("订单号： P900"));
        mine.findViewById(R.id.tv_success).performClick();
        settle();
        assertTrue(screen(mine), screen(mine).contains("已退款：") && screen(mine).contains("退课"));
    }

    @Test
    public void aBookingCannotBeCancelledWithinFifteenMinutesOfTheStart() {
        login("13800000002");
        JSONObject o = paidOrder(10 * 60 * 1000L);
        LessonSmallStudentOrderInfoActivity mine = open(LessonSmallStudentOrderInfoActivity.class, null);
        assertTrue(mine.findViewById(R.id.ly_in_room).getVisibility() == View.VISIBLE);
        assertTrue(mine.findViewById(R.id.tv_tuike).getVisibility() != View.VISIBLE);
        assertEquals(2, o.getIntValue("payStatus"));
    }

    @Test
    public void offerPrivateLessonsAsATeacherSetBookableTimesAndSeeTheOrders() {
        BackendServer.coll("privRules").clear();
        login("13800000001");
        LessonSmallActivity a = open(LessonSmallActivity.class, null);
        a.findViewById(R.id.tv_make_lesson).performClick();
        settle();
        a.findViewById(R.id.tv_start_small_class).performClick();
        LessonSmallSettingActivity setting = next(a, LessonSmallSettingActivity.class);
        setting.findViewById(R.id.title_bar_right).performClick();
        assertEquals("请输入私教课介绍", ShadowToast.getTextOfLatestToast());
        ((TextView) setting.findViewById(R.id.ed_content)).setText("素描一对一");
        setting.findViewById(R.id.title_bar_right).performClick();
        ((TextView) setting.findViewById(R.id.ed_money)).setText("150");
        setting.findViewById(R.id.title_bar_right).performClick();
        settle();
        assertTrue(setting.isFinishing());
        JSONObject rule = BackendServer.coll("privRules").get(0);
        assertEquals(1, rule.getIntValue("userId"));
        assertEquals(1, rule.getIntValue("status"));
        assertEquals(150f, rule.getFloatValue("price"), 0.01);
        a = open(LessonSmallActivity.class, null);
        a.findViewById(R.id.tv_make_lesson).performClick();
        settle();
        assertTrue(screen(a), screen(a).contains("150元/小时"));

        // pick the 10th of next month on the second calendar
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        c.add(java.util.Calendar.MONTH, 1);
        int cell = c.get(java.util.Calendar.DAY_OF_WEEK) - 1 + 9;
        ViewGroup cal = a.findViewById(R.id.calendarView2).findViewById(R.id.idcalendarView);
        View month = cal.getChildAt(0);
        float w = month.getWidth() / 7f, h = 48 * month.getResources().getDisplayMetrics().density;
        touch(month, (cell % 7) * w + w / 2, (cell / 7) * h + h / 2);
        LessonSmallSetDataActivity day = next(a, LessonSmallSetDataActivity.class);
        assertTrue(screen(day), screen(day).contains("08:00\n08:30"));
        ViewGroup rule2 = day.findViewById(R.id.recyclerView);
        for (int i = 2; i <= 3; i++) {
            View row = rule2.getChildAt(i), bar = row.findViewById(R.id.v_color);
            touch(rule2, bar.getX() + bar.getWidth() / 2f, row.getY() + row.getHeight() / 2f);
            settle();
        }
        int open = 0;
        for (JSONObject t : BackendServer.coll("privTimes")) if (t.getLongValue("date") == day.getIntent().getExtras().getLong("date") && t.getIntValue("status") == 1) open++;
        assertEquals(2, open);

        // the times set are the times a student can book
        login("13800000002");
        TeacherHomeActivity2 home = open(TeacherHomeActivity2.class, new Intent().putExtra("KEY_TEACHER_ID", 1L));
        tap(home.getWindow().getDecorView(), "约私教，150元/小时");
        settle();
        AdapterView<?> grid = home.findViewById(R.id.gridView2);
        assertEquals("10日", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_date)).getText().toString());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        LessonSmallPlaceOrderSetDateActivity set = next(home, LessonSmallPlaceOrderSetDateActivity.class);
        assertTrue(screen(set), screen(set).contains("09:00\n") && screen(set).contains("01小时00分钟\n150.0元"));
    }

    private <T extends Activity> ActivityController<T> start(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        settle();
        return c;
    }

    @Test
    public void holdThePrivateVideoLessonCallAnswerAndHangUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        JSONObject o = paidOrder(5 * 60 * 1000L);
        login("13800000001");
        LessonSmallActivity orders = open(LessonSmallActivity.class, null);
        assertTrue(screen(orders), screen(orders).contains("小周") && screen(orders).contains("未结算"));
        orders.findViewById(R.id.ly_in_room).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        LessonSmallRoomActivity teacherRoom = start(orders, LessonSmallRoomActivity.class).get();
        assertTrue(screen(teacherRoom).contains("等待小周"));
        teacherRoom.findViewById(R.id.iv_call_button).performClick();
        settle();
        LessonSmallCallVideoActivity calling = next(teacherRoom, LessonSmallCallVideoActivity.class);
        assertTrue(screen(calling).contains("小周"));

        // the student's phone (its own call engine) gets the call as a push
        java.lang.reflect.Field phone = VideoRoomManager.class.getDeclaredField("instance");
        phone.setAccessible(true);
        java.lang.reflect.Constructor<VideoRoomManager> k = VideoRoomManager.class.getDeclaredConstructor();
        k.setAccessible(true);
        phone.set(null, k.newInstance());
        login("13800000002");
        JSONObject push = BackendServer.coll("pushes").get(0);
        assertEquals(2, push.getIntValue("toUserId"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(XGPushBaseReceiver.PUSH_MESSAGE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("custom_content", push.toJSONString()));
        settle();
        Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("P900", ring.getStringExtra("channelID"));
        LessonSmallAnswerVideoActivity answer = open(LessonSmallAnswerVideoActivity.class, ring);
        assertTrue(screen(answer), screen(answer).contains("林老师"));
        answer.findViewById(R.id.ly_on).performClick();
        ActivityController<LessonSmallRoomActivity> studentRoom = start(answer, LessonSmallRoomActivity.class);
        assertEquals(View.GONE, teacherRoom.findViewById(R.id.iv_call_button).getVisibility());
        assertEquals(View.GONE, studentRoom.get().findViewById(R.id.ly_title_all_view).getVisibility());
        assertEquals(1, o.getIntValue("status"));
        assertTrue(o.getLongValue("realStartTime") > 0);

        // the student hangs up
        studentRoom.get().findViewById(R.id.iv_live_back).performClick();
        studentRoom.pause().stop().destroy();
        settle();
        assertEquals("对方已离开房间", ((TextView) teacherRoom.findViewById(R.id.tv_tixing_hint)).getText().toString());
        assertTrue(o.getLongValue("realEndTime") >= o.getLongValue("realStartTime"));
    }

    @Test
    public void leavingTheRoomAfterTheBookedEndMovesTheOrderToThePastLessons() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        JSONObject o = paidOrder(-40 * 60 * 1000L);
        o.put("status", 1);
        o.put("realStartTime", o.getLongValue("bookStartTime"));
        login("13800000002");
        LessonSmallStudentOrderInfoActivity mine = open(LessonSmallStudentOrderInfoActivity.class, null);
        mine.findViewById(R.id.ly_in_room).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ActivityController<LessonSmallRoomActivity> room = start(mine, LessonSmallRoomActivity.class);
        assertEquals(1, o.getIntValue("status"));
        room.get().findViewById(R.id.iv_live_back).performClick();
        room.pause().stop().destroy();
        settle();
        assertEquals(2, o.getIntValue("status"));
        mine.findViewById(R.id.tv_success).performClick();
        settle();
        assertTrue(screen(mine), screen(mine).contains("订单号： P900") && screen(mine).contains("实际上课： "));
    }

    @Test
    public void closedPrivateLessonsCannotBeBookedAndAPriceUnderTenIsRefused() {
        login("13800000001");
        LessonSmallActivity a = open(LessonSmallActivity.class, null);
        a.findViewById(R.id.tv_make_lesson).performClick();
        settle();
        tap(a.getWindow().getDecorView(), "关闭私教课");
        settle();
        assertEquals(0, BackendServer.coll("privRules").get(0).getIntValue("status"));
        assertTrue(screen(a).contains("打开私教课"));
        a.findViewById(R.id.ly_button_modify).performClick();
        LessonSmallSettingActivity setting = next(a, LessonSmallSettingActivity.class);
        setting.findViewById(R.id.title_bar_right).performClick();
        ((TextView) setting.findViewById(R.id.ed_money)).setText("9");
        setting.findViewById(R.id.title_bar_right).performClick();
        settle();
        assertEquals("1小时课程价格不能低于10元", ShadowToast.getTextOfLatestToast());
        assertEquals(199f, BackendServer.coll("privRules").get(0).getFloatValue("price"), 0.01);

        login("13800000002");
        TeacherHomeActivity2 home = open(TeacherHomeActivity2.class, new Intent().putExtra("KEY_TEACHER_ID", 1L));
        assertTrue(screen(home).contains("课程，"));
        assertFalse(screen(home).contains("约私教"));
    }
}
