package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import backend.BackendServer;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.R;
import net.zennoria.artedu.ui.PayActivity;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The lesson page (LessonHomeDetailActivity) as a student uses it: the helpers of the lesson jobs' tests. */
abstract class LessonPage extends AppTest {
    private final java.util.List<org.robolectric.android.controller.ActivityController<LessonHomeDetailActivity>> pages = new java.util.ArrayList<>();

    /** Leaves the lesson pages (their vote poll stops) and sets the WeChat Pay stand-in back to unpaid. */
    @After
    public void leave() {
        for (org.robolectric.android.controller.ActivityController<LessonHomeDetailActivity> c : pages) c.pause().stop().destroy();
        WXAPIFactory.setPaid(false);
    }

    LessonHomeDetailActivity page(long id) {
        org.robolectric.android.controller.ActivityController<LessonHomeDetailActivity> c = Robolectric.buildActivity(LessonHomeDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LessonHomeDetailActivity.class).putExtra("KEY_LESSON_ID", id)).setup();
        pages.add(c);
        settle();
        return c.get();
    }

    LessonHomeDetailActivity lesson(long id) {
        BackendServer.coll("orders").removeIf(o -> o.getIntValue("payUserId") == 2); // a student who has not bought it yet
        login("13800000002");
        return page(id);
    }

    static View header(Activity a) {
        ListView lv = a.findViewById(R.id.listview);
        return lv.getAdapter().getView(0, null, lv);
    }

    static View popup() { return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(); }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    void tap(View root, String text) {
        View v = find(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        click(v);
    }

    void click(View v) {
        v.performClick();
        settle();
    }

    void confirm() { click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)); }

    static JSONObject last(String coll) { return BackendServer.coll(coll).get(0); }

    /** Pays the order the activity just opened PayActivity for through the WeChat Pay stand-in set paid, and hands the result back. */
    PayActivity pay(Activity a, boolean paid) { return pay(a, shadowOf(a).getNextStartedActivity(), paid); }

    PayActivity pay(Activity a, Intent payIntent, boolean paid) {
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
        if (paid) BackendServer.setPaid(payIntent.getExtras().getString("KEY_DATA"));
        WXAPIFactory.setPaid(paid);
        PayActivity pay = open(PayActivity.class, new Intent(payIntent));
        click(pay.findViewById(R.id.pay_wx));
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(pay).getNextStartedActivity()).setup();
        settle();
        shadowOf(a).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        settle();
        return pay;
    }

    void buyWholeLesson(LessonHomeDetailActivity a) {
        click(header(a).findViewById(R.id.ly_more_topic));
        click(popup().findViewById(R.id.ly_go_pay));
        confirm();
    }

    void selectClass(LessonHomeDetailActivity a, int position) {
        header(a).findViewById(R.id.ly_more_topic).performClick();
        ListView list = popup().findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

}
