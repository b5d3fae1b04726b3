package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewGroup;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.ui.CallToActivity;
import net.zennoria.artedu.ui.MainActivity;
import net.zennoria.artedu.ui.PayActivity;
import net.zennoria.artedu.ui.ShareMoreActivity;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.ui.MyOrderActivity;
import net.zennoria.artedu.ui.MyOrderBuyLessonDetailActivity;
import net.zennoria.artedu.ui.WithdrawDepositActivity;
import net.zennoria.artedu.ui.WithdrawDepositApplyActivity;
import net.zennoria.artedu.ui.user.UserWalletActivity;
import net.zennoria.artedu.util.SecurityUtils;
import net.zennoria.artedu.wxapi.WXEntryActivity;
import net.zennoria.artedu.ui.user.UserWalletLogActivity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class MoneyJobsTest extends AppTest {
    private void call(String url, Map<String, Object> p) {
        IHttpCallback<ResponseString> cb = new IHttpCallback<ResponseString>() {
            public void onNetResult() { }
            public void onNetSuccess(ResponseString r) { }
            public void onNetFail(int errno, String error) { throw new AssertionError(error); }
        };
        if (p == null) HttpUtils.doGet(url, null, cb); else HttpUtils.doPost(url, p, cb);
        settle();
    }

    private MainActivity main(int tab) {
        MainActivity m = open(MainActivity.class, null);
        m.findViewById(tab).performClick();
        settle();
        return m;
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void myOrdersListAPaidLessonAndItsDetail() {
        login("13800000002");
        Map<String, Object> p = new HashMap<>();
        p.put("lessonId", 1);
        p.put("days", 365);
        call("/lesson/order/create", p);
        String num = BackendServer.coll("orders").get(0).getString("orderNum");
        BackendServer.setPaid(num);
        call("/cashier/api/alipay/payQuery?orderId=" + num, null);
        MainActivity m = main(R.id.rbMe);
        m.findViewById(R.id.ly_my_order).performClick();
        MyOrderActivity o = open(MyOrderActivity.class, shadowOf(m).getNextStartedActivity());
        ListView l = o.findViewById(R.id.listView);
        String s = texts(l);
        assertTrue(s.contains("钢琴入门十讲") && s.contains("订单号： " + num));
        assertEquals(s.indexOf(num), s.lastIndexOf(num));
        l.getChildAt(0).performClick();
        MyOrderBuyLessonDetailActivity d = open(MyOrderBuyLessonDetailActivity.class, shadowOf(o).getNextStartedActivity());
        assertTrue(texts(d.getWindow().getDecorView()).contains("订单号： " + num));
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static TextView withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = withText(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    private UserWalletActivity wallet() {
        MainActivity m = main(R.id.rbMe);
        m.findViewById(R.id.ll_my_income).performClick();
        return open(UserWalletActivity.class, shadowOf(m).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void walletBalanceCoinExchangeAndHistory() {
        login("13800000001");
        UserWalletActivity w = wallet();
        assertEquals("120.5", ((TextView) w.findViewById(R.id.tv_myue_num)).getText().toString());
        assertEquals("300.0", ((TextView) w.findViewById(R.id.tv_mkebi_num)).getText().toString());
        w.findViewById(R.id.ly_duihuan).performClick();
        View pop = popup();
        pop.findViewById(R.id.tv_submit_duihuan).performClick();
        assertEquals("请输入要转出贝的数量", ShadowToast.getTextOfLatestToast());
        ((EditText) pop.findViewById(R.id.ed_out_num)).setText("100");
        pop.findViewById(R.id.tv_submit_duihuan).performClick();
        settle();
        assertEquals("130.5", ((TextView) w.findViewById(R.id.tv_myue_num)).getText().toString());
        assertEquals("200.0", ((TextView) w.findViewById(R.id.tv_mkebi_num)).getText().toString());
        withText(w.getWindow().getDecorView(), w.getString(R.string.btn_wallet_log)).performClick();
        UserWalletLogActivity log = open(UserWalletLogActivity.class, shadowOf(w).getNextStartedActivity());
        String s = texts(log.getWindow().getDecorView());
        assertTrue(s.contains("学币兑换现金 10.0") && s.contains("课程收入 +99"));
    }

    @Test
    public void coinExchangeOverTheCoinBalanceIsRefused() {
        login("13800000002");
        UserWalletActivity w = wallet();
        w.findViewById(R.id.ly_duihuan).performClick();
        ((EditText) popup().findViewById(R.id.ed_out_num)).setText("80");
        popup().findViewById(R.id.tv_submit_duihuan).performClick();
        settle();
        assertEquals("兑换失败，原因=学币不足", ShadowToast.getTextOfLatestToast());
        assertEquals(50f, BackendServer.coll("wallets").get(1).getFloatValue("balanceCoin"), 0);
    }

    private static void keys(View pop, String digits) {
        for (char c : digits.toCharArray()) withText(pop.findViewById(R.id.tv_shurukuang), String.valueOf(c)).performClick();
    }

    private WithdrawDepositActivity withdrawScreen() {
        UserWalletActivity w = wallet();
        w.findViewById(R.id.ly_tixian).performClick();
        return open(WithdrawDepositActivity.class, shadowOf(w).getNextStartedActivity());
    }

    private WithdrawDepositApplyActivity applyWithWeChat(String payPwd) {
        BackendServer.coll("wallets").get(0).put("payPwd", SecurityUtils.encryptPassword(payPwd));
        WithdrawDepositActivity d = withdrawScreen();
        d.findViewById(R.id.ly_tixian).performClick();
        WithdrawDepositApplyActivity a = open(WithdrawDepositApplyActivity.class, shadowOf(d).getNextStartedActivity());
        a.findViewById(R.id.ly_bangding_wx).performClick();
        open(WXEntryActivity.class, shadowOf(a).getNextStartedActivity());
        settle();
        assertEquals("微信用户", ((TextView) a.findViewById(R.id.tv_wx_name)).getText().toString());
        return a;
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void withdrawToWeChatLowersTheBalanceAndShowsInHistory() {
        login("13800000001");
        WithdrawDepositApplyActivity a = applyWithWeChat("123456");
        ((EditText) a.findViewById(R.id.ed_money)).setText("20");
        a.findViewById(R.id.tv_submit).performClick();
        View pop = popup();
        assertEquals("提现金额：20元", ((TextView) pop.findViewById(R.id.tv_tixian_num)).getText().toString());
        keys(pop, "123456");
        pop.findViewById(R.id.tv_queding).performClick();
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ly_submit_ok).getVisibility());
        assertEquals("提现金额：20元", ((TextView) a.findViewById(R.id.tv_tixian_num2)).getText().toString());
        assertEquals(100.5f, BackendServer.coll("wallets").get(0).getFloatValue("balance"), 0.001);
        assertEquals("微信用户", BackendServer.coll("withdraws").get(0).getString("nickName"));
        String s = texts(withdrawScreen().findViewById(R.id.listView));
        assertTrue(s.contains("20.00元") && s.contains("审核中"));
    }

    @Test
    public void withdrawOverTheBalanceOrWithAWrongPayPasswordIsRefused() {
        login("13800000001");
        WithdrawDepositApplyActivity a = applyWithWeChat("123456");
        ((EditText) a.findViewById(R.id.ed_money)).setText("200");
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_overflow).getVisibility());
        ((EditText) a.findViewById(R.id.ed_money)).setText("20");
        a.findViewById(R.id.tv_submit).performClick();
        View pop = popup();
        pop.findViewById(R.id.tv_queding).performClick();
        assertEquals("密码输入有误", ShadowToast.getTextOfLatestToast());
        keys(pop, "654321");
        pop.findViewById(R.id.tv_queding).performClick();
        settle();
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(120.5f, BackendServer.coll("wallets").get(0).getFloatValue("balance"), 0.001);
        assertTrue(BackendServer.coll("withdraws").isEmpty());
    }

    @Test
    public void firstWithdrawSetsThePayPasswordWithTheSmsCode() {
        login("13800000001");
        WithdrawDepositActivity d = withdrawScreen();
        assertEquals(View.VISIBLE, d.findViewById(R.id.ly_no_history).getVisibility());
        d.findViewById(R.id.ly_tixian).performClick();
        View pop = popup();
        assertEquals("设置提现密码", ((TextView) pop.findViewById(R.id.tv_tixing_title)).getText().toString());
        pop.findViewById(R.id.tv_huoqu_yanzhengma).performClick();
        settle();
        keys(pop, "123456");
        while (shadowOf(d).getNextStartedActivity() != null) { }
        ((EditText) pop.findViewById(R.id.ed_yanzhengma)).setText("x1");
        pop.findViewById(R.id.tv_queding).performClick();
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(d).getNextStartedActivity());
        d.findViewById(R.id.ly_tixian).performClick();
        pop = popup();
        pop.findViewById(R.id.tv_huoqu_yanzhengma).performClick();
        settle();
        keys(pop, "123456");
        ((EditText) pop.findViewById(R.id.ed_yanzhengma)).setText(BackendServer.checkCodes.get("wallet:1"));
        pop.findViewById(R.id.tv_queding).performClick();
        settle();
        assertEquals(WithdrawDepositApplyActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        assertEquals(SecurityUtils.encryptPassword("123456"), BackendServer.coll("wallets").get(0).getString("payPwd"));
    }

    @Test
    public void redPacketToATeacherIsAnOrderThatStaysUnpaidUntilBillingSaysPaid() {
        login("13800000002");
        TeacherHomeActivity2 t = open(TeacherHomeActivity2.class, new Intent().putExtra("KEY_TEACHER_ID", 1L));
        while (shadowOf(t).getNextStartedActivity() != null) { }
        t.findViewById(R.id.title_bar_img_share).performClick();
        settle();
        ShareMoreActivity share = open(ShareMoreActivity.class, shadowOf(t).getNextStartedActivity());
        GridView g = share.findViewById(R.id.gv_panel);
        for (int i = 0; i < g.getChildCount(); i++) if (texts(g.getChildAt(i)).contains(share.getString(R.string.go_call))) g.performItemClick(g.getChildAt(i), i, i);
        CallToActivity c = open(CallToActivity.class, shadowOf(share).getNextStartedActivity());
        assertEquals("林老师", ((TextView) c.findViewById(R.id.tv_name)).getText().toString());
        ((EditText) c.findViewById(R.id.et_price)).setText("300");
        c.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入金额（单个红包不超过200元）", ShadowToast.getTextOfLatestToast());
        ((EditText) c.findViewById(R.id.et_price)).setText("8.8");
        ((EditText) c.findViewById(R.id.ed_msg)).setText("谢谢老师");
        c.findViewById(R.id.tv_submit).performClick();
        settle();
        JSONObject packet = BackendServer.coll("redpackets").get(0);
        assertEquals("谢谢老师", packet.getString("message"));
        Intent pay = shadowOf(c).getNextStartedActivity();
        assertEquals(packet.getString("orderNum"), pay.getStringExtra("KEY_DATA"));
        PayActivity p = open(PayActivity.class, pay);
        p.sendBroadcast(new Intent("PayActivity.class").putExtra("errCode", 0));
        settle();
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        assertEquals(0, packet.getIntValue("payStatus"));
        assertEquals(120.5f, BackendServer.coll("wallets").get(0).getFloatValue("balance"), 0.001);
        BackendServer.setPaid(packet.getString("orderNum"));
        p.sendBroadcast(new Intent("PayActivity.class").putExtra("errCode", 0));
        settle();
        assertTrue(p.isFinishing());
        assertEquals(1, packet.getIntValue("payStatus"));
        assertEquals(129.3f, BackendServer.coll("wallets").get(0).getFloatValue("balance"), 0.001);
    }
}
