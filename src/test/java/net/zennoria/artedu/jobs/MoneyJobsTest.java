/*
 * Drives the app's money screens end to end through Phone commands against the in-process
 * BackendServer, and checks both what the screen shows and what the backend collections hold
 * afterwards. Each test logs in a seeded account and walks from the home or me tab into orders,
 * the wallet, withdrawals or red packets. It then asserts on screen text, toasts and the activity
 * on top. Where a test needs the server to disagree with what a page hands on, it edits backend
 * records directly before the screen opens. Payment success is faked by marking the order paid on
 * the backend and switching WXAPIFactory's paid flag on only around the pay tap.
 */
package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.Phone;
import net.zennoria.artedu.ui.PayActivity;
import net.zennoria.artedu.ui.WithdrawDepositApplyActivity;
import net.zennoria.artedu.ui.order.LessonOrderOfStudentActivity;
import net.zennoria.artedu.util.SecurityUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MoneyJobsTest extends AppTest {
    @Test
    public void myOrdersListAPaidLessonAndItsDetail() throws Exception {
        login("13800000002");
        String num = "1700900000001";
        Phone p = home("tap rbMe");
        p.command("tap 我的订单");
        String s = p.screen();
        assertTrue(s, s.contains("钢琴入门十讲") && s.contains("订单号： " + num) && s.contains("林老师")); // the seller
        // The first and last index of the order number match only if it appears once, so the paid
        // order must not be listed twice.
        assertEquals(s.indexOf(num), s.lastIndexOf(num));
        p.command("tap 钢琴入门十讲");
        assertTrue(p.screen().contains("订单号： " + num));
        p.command("back");
        p.command("swipe home_viewpager");
        assertTrue(p.screen(), p.screen().contains("距离结束"));
        p.command("tap button_share");
        assertTrue(p.top().getIntent().getStringExtra("key_share_url").endsWith("/share/groupLogs/1"));
        p.command("back");
        p.command("swipe home_viewpager");
        // A later card of the home pager shows the lesson's progress: four classes, one attended.
        assertTrue(p.screen(), p.screen().contains("共4节") && p.screen().contains("已上1节"));
        p.command("tap 钢琴入门十讲");
        p.command("tap 陈老师");
        assertTrue(p.screen(), p.screen().contains("第二讲 双手配合") && p.screen().contains("您的佣金： 1.99元"));
    }

    /** The lesson's orders as its page handed them on (one still unpaid), then as the server has them now (a refund asked). */
    @Test
    public void anOrderRowRefreshedToALabelNoLongerPays() throws Exception {
        login("13800000002");
        // Server order 1 is moved to class 2, so the order reloaded from the server lines up with
        // the row handed on in the intent below, which also names class 2.
        BackendServer.coll("orders").stream().filter(o -> o.getIntValue("id") == 1).findFirst().get().put("classId", 2);
        // Parsed from JSON rather than fetched, this entity is the page's starting data: one
        // must-pay order with pay state 0, which by itself would offer payment.
        net.zennoria.artedu.model.response.LessonLiveEntity lesson = com.alibaba.fastjson.JSON.parseObject("{\"id\":1,\"title\":\"钢琴入门十讲\",\"userId\":1,"
                + "\"orderList\":[{\"id\":1,\"orderNum\":\"1700900000001\",\"isMustPay\":1,\"payOrderState\":0,\"classId\":2,\"classEntity\":{\"id\":2,\"liveStatus\":1}}]}",
                net.zennoria.artedu.model.response.LessonLiveEntity.class);
        Phone p = new Phone();
        p.open(new android.content.Intent(RuntimeEnvironment.getApplication(), LessonOrderOfStudentActivity.class).putExtra(LessonOrderOfStudentActivity.KEY, lesson));
        // After the reload the row shows the refund-cancel label and no pay button, so the
        // server's state, not the handed-on one, decides the row.
        assertTrue(p.screen(), p.screen().contains("取消退款") && !p.screen().contains("去支付"));
        p.command("tap 取消退款");
        // Tapping the label must not lead to a pay screen; the order page stays on top.
        assertTrue(p.screen(), p.top() instanceof LessonOrderOfStudentActivity);
    }

    /** The same row, handed on paid and reloaded as cancelled, shows the cancelled order's own fee. */
    @Test
    public void anOrderRowRefreshedToCancelledShowsItsOwnFee() throws Exception {
        login("13800000002");
        // The first server order now disagrees with the handed-on row: state 4 and price 59
        // against state 1 and price 99.
        JSONObject o = BackendServer.coll("orders").get(0);
        o.put("classId", 2);
        o.put("payOrderState", 4);
        o.put("orderPrice", 59);
        net.zennoria.artedu.model.response.LessonLiveEntity lesson = com.alibaba.fastjson.JSON.parseObject("{\"id\":1,\"title\":\"钢琴入门十讲\",\"userId\":1,"
                + "\"orderList\":[{\"id\":1,\"orderNum\":\"1700900000001\",\"isMustPay\":1,\"payOrderState\":1,\"orderPrice\":99,\"classId\":2,\"classEntity\":{\"id\":2,\"liveStatus\":2}}]}",
                net.zennoria.artedu.model.response.LessonLiveEntity.class);
        Phone p = new Phone();
        p.open(new android.content.Intent(RuntimeEnvironment.getApplication(), LessonOrderOfStudentActivity.class).putExtra(LessonOrderOfStudentActivity.KEY, lesson));
        // Only 59.00 may appear, so the fee shown comes from the reloaded order and not from the
        // 99 in the intent.
        assertTrue(p.screen(), p.screen().contains("已取消") && p.screen().contains("59.00元") && !p.screen().contains("99.00元"));
    }

    @Test
    public void walletBalanceCoinExchangeAndHistory() throws Exception {
        login("13800000001");
        Phone p = home("tap rbMe");
        p.command("tap 我的钱包");
        String s = p.screen();
        // The seeded wallet starts at a balance of 120.5 and 300 coins.
        assertTrue(s.contains("#tv_myue_num \"120.5\"") && s.contains("#tv_mkebi_num \"300.0\""));
        p.command("tap 兑换");
        p.command("tap tv_submit_duihuan");
        assertTrue(p.screen().contains("(toast) 请输入要转出贝的数量"));
        p.command("type ed_out_num 100");
        p.command("tap tv_submit_duihuan");
        s = p.screen();
        // Exchanging 100 coins moves them one for one: 120.5 + 100 = 220.5 balance and 300 − 100 =
        // 200 coins.
        assertTrue(s.contains("#tv_myue_num \"220.5\"") && s.contains("#tv_mkebi_num \"200.0\""));
        p.command("tap 钱包明细");
        s = p.screen();
        assertTrue(s.contains("学币兑换现金 100.0") && s.contains("课程收入 +99"));
    }

    @Test
    public void coinExchangeOverTheCoinBalanceIsRefused() throws Exception {
        login("13800000002");
        Phone p = home("tap rbMe");
        p.command("tap 我的钱包");
        p.command("tap 兑换");
        // 80 is more than this account's 50 coins, so the backend refuses and its toast carries
        // the reason.
        p.command("type ed_out_num 80");
        p.command("tap tv_submit_duihuan");
        assertTrue(p.screen().contains("(toast) 兑换失败，原因=学币不足"));
        // A delta of 0 demands that the stored coin balance is exactly 50, untouched by the
        // refused exchange.
        assertEquals(50f, BackendServer.coll("wallets").get(1).getFloatValue("balanceCoin"), 0);
    }

    /** Taps the digits on the pay-password keypad of the open panel. */
    private static void keys(Phone p, String digits) throws Exception {
        // Each character becomes its own tap command, so digits must hold only keypad labels, such
        // as 123456.
        for (char c : digits.toCharArray()) p.command("tap " + c);
    }

    /** The teacher, whose pay password is set, on the withdrawal form after authorising WeChat. */
    private Phone applyWithWeChat() throws Exception {
        // The password is stored already encrypted with SecurityUtils, the same value the
        // first-withdraw test finds written after setting one, so this flow skips the set-password
        // step.
        BackendServer.coll("wallets").get(0).put("payPwd", SecurityUtils.encryptPassword("123456"));
        login("13800000001");
        Phone p = home("tap rbMe");
        p.command("tap 我的钱包");
        p.command("tap 提现");
        p.command("tap 申请提现");
        p.command("tap 绑定微信");
        // Binding WeChat must fill in the account name before any amount is entered.
        assertTrue(p.screen().contains("#tv_wx_name \"微信用户\""));
        return p;
    }

    @Test
    public void withdrawToWeChatLowersTheBalanceAndShowsInHistory() throws Exception {
        Phone p = applyWithWeChat();
        p.command("type ed_money 20.3");
        p.command("tap 提交");
        assertTrue(p.screen().contains("#tv_tixian_num \"提现金额：20.3元\""));
        keys(p, "123456");
        p.command("tap tv_queding");
        assertTrue(p.screen().contains("#tv_tixian_num2 \"提现金额：20.3元\""));
        // 120.5 − 20.3 = 100.2; the 0.001 delta absorbs float rounding.
        assertEquals(100.2f, BackendServer.coll("wallets").get(0).getFloatValue("balance"), 0.001);
        assertEquals("微信用户", BackendServer.coll("withdraws").get(0).getString("nickName"));
        p.command("back");
        p.command("back");
        p.command("tap 提现");
        String s = p.screen();
        // Two backs return to the wallet, and the withdrawal list shows the amount with two
        // decimals and a pending state.
        assertTrue(s.contains("20.30元") && s.contains("审核中"));
    }

    @Test
    public void withdrawOverTheBalanceOrWithAWrongPayPasswordIsRefused() throws Exception {
        Phone p = applyWithWeChat();
        p.command("type ed_money 200");
        p.command("tap 提交");
        // 200 is more than the 120.5 balance, so the overflow warning view appears.
        assertTrue(p.screen().contains("#tv_overflow"));
        p.command("type ed_money 20");
        p.command("tap 提交");
        // Confirming with no digits typed gives the input error toast before any wrong password is
        // tried.
        p.command("tap tv_queding");
        assertTrue(p.screen().contains("(toast) 密码输入有误"));
        keys(p, "654321");
        p.command("tap tv_queding");
        assertTrue(p.screen().contains("(toast) 支付密码错误"));
        // Neither refusal changes the balance or creates a withdrawal record.
        assertEquals(120.5f, BackendServer.coll("wallets").get(0).getFloatValue("balance"), 0.001);
        assertTrue(BackendServer.coll("withdraws").isEmpty());
    }

    @Test
    public void firstWithdrawSetsThePayPasswordWithTheSmsCodeThenAsksForIt() throws Exception {
        login("13800000001");
        Phone p = home("tap rbMe");
        p.command("tap 我的钱包");
        p.command("tap 提现");
        assertTrue(p.screen().contains("暂无提现记录"));
        p.command("tap 申请提现");
        // With no pay password stored yet, applying opens the set-password panel instead of the
        // form.
        assertTrue(p.screen().contains("#tv_tixing_title \"设置提现密码\""));
        p.command("tap tv_huoqu_yanzhengma");
        keys(p, "123456");
        // A code that cannot match is rejected, and the panel must be reopened and a fresh code
        // requested.
        p.command("type ed_yanzhengma x1");
        p.command("tap tv_queding");
        assertTrue(p.screen().contains("(toast) 验证码错误"));
        p.command("tap 申请提现");
        p.command("tap tv_huoqu_yanzhengma");
        keys(p, "123456");
        // The code is read from the backend under the key wallet:1 instead of arriving by SMS.
        p.command("type ed_yanzhengma " + BackendServer.checkCodes.get("wallet:1"));
        p.command("tap tv_queding");
        assertEquals(WithdrawDepositApplyActivity.class, p.top().getClass());
        assertEquals(SecurityUtils.encryptPassword("123456"), BackendServer.coll("wallets").get(0).getString("payPwd"));
        p.command("tap 绑定微信");
        p.command("type ed_money 20");
        p.command("tap 提交");
        // With the password now set, submitting goes straight to the confirm panel showing 20.
        assertTrue(p.screen(), p.screen().contains("#tv_tixian_num \"提现金额：20元\""));
    }

    @Test
    public void redPacketToATeacherIsAnOrderThatStaysUnpaidUntilBillingSaysPaid() throws Exception {
        login("13800000002");
        Phone p = home("tap rbMe");
        p.command("tap ll_interest");
        p.command("tap 林老师");
        p.command("tap title_bar_img_share2");
        p.command("tap 打电话");
        assertTrue(p.screen().contains("#tv_name \"林老师\""));
        p.command("type et_price 300");
        p.command("tap tv_submit");
        // 300 is refused by the per-packet cap of 200 named in the toast.
        assertTrue(p.screen().contains("(toast) 请输入金额（单个红包不超过200元）"));
        p.command("type et_price 8.8");
        p.command("type ed_msg 谢谢老师");
        p.command("tap tv_submit");
        // The packet record exists as soon as the form is submitted, before any payment.
        JSONObject packet = BackendServer.coll("redpackets").get(0);
        assertEquals("谢谢老师", packet.getString("message"));
        assertEquals(PayActivity.class, p.top().getClass());
        p.command("tap 微信支付");
        // A pay tap while the backend has not marked it paid leaves payStatus 0 and the teacher's
        // balance at 120.5.
        assertEquals(0, packet.getIntValue("payStatus"));
        assertEquals(120.5f, BackendServer.coll("wallets").get(0).getFloatValue("balance"), 0.001);
        // Success needs both sides: the backend order marked paid and the WeChat stub reporting
        // payment. The flag is cleared in finally, so a failing tap cannot carry it into other
        // tests.
        BackendServer.setPaid(packet.getString("orderNum"));
        WXAPIFactory.setPaid(true);
        try {
            p.command("tap 微信支付");
        } finally {
            WXAPIFactory.setPaid(false);
        }
        assertTrue(!(p.top() instanceof PayActivity));
        assertEquals(1, packet.getIntValue("payStatus"));
        // The teacher is credited with the packet: 120.5 + 8.8 = 129.3.
        assertEquals(129.3f, BackendServer.coll("wallets").get(0).getFloatValue("balance"), 0.001);
    }
}
