/*
 * Drives the account screens end to end on a simulated Phone against the in-process BackendServer,
 * then checks the screen dump, the top activity, UserSession and the server's stored collections.
 * Each test starts from home() or login(), inherited from AppTest, and sends text commands such as
 * tap, type, pick, camera and scroll. Static helpers look up a stored user by id, assert on screen
 * text, clear PrefsUtils' cached handle and write PNG files for the picker and camera. settings()
 * and myVideos() are shared navigation prefixes that leave the Phone on a given screen.
 */
package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sns.WXSnsServer;

import java.io.File;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.Phone;
import net.zennoria.artedu.R;
import net.zennoria.artedu.TestArtEduApplication;
import net.zennoria.artedu.ui.MainActivity;
import net.zennoria.artedu.ui.RealNameAuthenticationActivity;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.ui.user.UserHomeActivity;
import net.zennoria.artedu.ui.user.UserInforActivity;
import net.zennoria.artedu.ui.user.UserPhoneLoginActivity;
import net.zennoria.artedu.ui.user.UserRegisterActivity2;
import net.zennoria.artedu.util.PrefsUtils;
import net.zennoria.artedu.util.SecurityUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountJobsTest extends AppTest {
    /** Lets go of PrefsUtils' handle, as a new process would have none. */
    static void dropPrefs() throws Exception {
        java.lang.reflect.Field f = PrefsUtils.class.getDeclaredField("prefs");
        f.setAccessible(true);
        // The field is static, so set() gets a null target; the restart test calls this before
        // building a fresh application.
        f.set(null, null);
    }

    /**
     * A linear search that returns the stored object itself, or null when no id matches. A put()
     * on the result therefore changes what the server later serves, and several tests rely on
     * that.
     */
    static JSONObject user(long id) {
        for (JSONObject u : BackendServer.coll("users")) if (u.getLongValue("id") == id) return u;
        return null;
    }

    static void assertShows(Phone p, String text) {
        String s = p.screen();
        // The whole screen dump is the failure message, so a failed match shows what was actually
        // on screen.
        assertTrue(s, s.contains(text));
    }

    /** A 640x480 picture: a QR code of text in its middle, or blank when text is null. */
    static String png(String text) throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(640, 480, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // TYPE_INT_RGB starts all black, so every pixel is painted white before the code is drawn.
        for (int x = 0; x < 640; x++) for (int y = 0; y < 480; y++) img.setRGB(x, y, 0xffffff);
        if (text != null) {
            com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 400, 400);
            // The 400x400 matrix is centred: (640-400)/2 = 120 and (480-400)/2 = 40, and each set
            // bit becomes a black pixel.
            for (int x = 0; x < 400; x++) for (int y = 0; y < 400; y++) if (m.get(x, y)) img.setRGB(120 + x, 40 + y, 0);
        }
        File f = File.createTempFile("picture", ".png");
        // The file is removed when the JVM exits; its path is what the pick and camera commands
        // are given.
        f.deleteOnExit();
        javax.imageio.ImageIO.write(img, "png", f);
        return f.getPath();
    }

    @Test
    public void phoneLoginNeedsTheAgreementAndSavesTheAccount() throws Exception {
        // The checks come in a fixed order: the agreement box, then an empty password, then a
        // wrong one (654321) that must leave no session, then 123456. After that the session token
        // must equal the token stored for user 2.
        Phone p = home();
        p.command("tap rbMe");
        p.command("type edt_phone 13800000002");
        p.command("tap btn_submit");
        assertShows(p, "(toast) 请阅读并同意《服务协议》和《隐私政策》");
        p.command("tap rb_user_accpet");
        p.command("tap btn_submit");
        assertShows(p, "(toast) " + p.top().getString(R.string.please_input_passwd));
        p.command("type edt_passwd 654321");
        p.command("tap btn_submit");
        assertShows(p, "(toast) 手机号或密码错误");
        assertNull(UserSession.getUser());
        p.command("type edt_passwd 123456");
        p.command("tap btn_submit");
        assertShows(p, "(toast) " + p.top().getString(R.string.login_success));
        assertEquals(user(2).getString("token"), UserSession.getUser().token);
        p.command("tap rbMe");
        assertShows(p, "#tv_name \"小周\"");
    }

    @Test
    public void aLapsedLoginBringsTheLoginScreenBack() throws Exception {
        login("13800000002");
        // Replacing the stored token after login makes the client's saved token stale, so opening
        // Me must drop the session and show the phone login screen.
        user(2).put("token", "signed-in-elsewhere");
        Phone p = home();
        p.command("tap rbMe");
        assertNull(UserSession.getUser());
        assertEquals(UserPhoneLoginActivity.class, p.top().getClass());
    }

    @Test
    public void aSignInWithoutAPhoneIsSentToBindOne() throws Exception {
        Phone p = home();
        p.command("tap rbMe");
        p.command("tap btn_qq_login");
        // This QQ account has no phone, so the second Me tap ends on UserRegisterActivity2 with no
        // session instead of the profile.
        p.command("tap rbMe");
        assertNull(UserSession.getUser());
        assertEquals(UserRegisterActivity2.class, p.top().getClass());
    }

    @Test
    public void forgotPasswordSetsANewOneWithTheCheckCode() throws Exception {
        Phone p = home();
        p.command("tap rbMe");
        p.command("tap btn_forget");
        p.command("type edt_phone 13800000002");
        p.command("tap tv_get_check_code");
        // The server records each sent code per phone number, so the test reads the real code back
        // rather than assuming one.
        p.command("type edt_check_code " + BackendServer.checkCodes.get("13800000002"));
        p.command("type edt_passwd abcdef");
        p.command("type edt_passwd_2 abcdef");
        p.command("tap btn_submit");
        assertEquals(UserPhoneLoginActivity.class, p.top().getClass());
        // The stored pwd is SecurityUtils.encryptPassword(phone, password), so the check
        // recomputes it for the new password.
        assertEquals(SecurityUtils.encryptPassword("13800000002", "abcdef"), user(2).getString("pwd"));
    }

    @Test
    public void meTabShowsTheAccountFromTheServer() throws Exception {
        login("13800000002");
        // The seeded data is a fan count of 7 and one unread (isRead 0) pthemes entry owned by
        // user 2. The Me tab must show the dot, 7 fans and an interest count of 1.
        user(2).put("fansCount", 7);
        JSONObject t = new JSONObject();
        t.put("id", 5);
        t.put("ownerId", 2);
        t.put("isRead", 0);
        BackendServer.coll("pthemes").add(t);
        Phone p = home();
        p.command("tap rbMe");
        assertShows(p, "#iv_my_sixin_point");
        assertShows(p, "#tv_name \"小周\"");
        assertShows(p, "#tv_fans \"7\"");
        assertShows(p, "#tv_interest \"1\"");
    }

    @Test
    public void aLoginSurvivesARestartAndIsSentAsTheSession() throws Exception {
        login("13800000002");
        // This simulates a restart. The HTTP header and the PrefsUtils handle are cleared, then a
        // new TestArtEduApplication is attached to the existing base context by reflection, since
        // attachBaseContext is protected, before onCreate runs. onCreate must then restore the
        // user on its own.
        UserSession.refresh();
        HttpUtils.setHeader(null);
        dropPrefs();
        TestArtEduApplication app = new TestArtEduApplication();
        java.lang.reflect.Method attach = android.content.ContextWrapper.class.getDeclaredMethod("attachBaseContext", android.content.Context.class);
        attach.setAccessible(true);
        attach.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();
        assertEquals("小周", UserSession.getUser().name);
        // Renaming the user on the server afterwards proves that the Me tab shows the fetched
        // account and not the restored copy.
        user(2).put("name", "小周周");
        Phone p = home();
        p.command("tap rbMe");
        assertShows(p, "#tv_name \"小周周\"");
    }

    @Test
    public void weChatSignInGoesOnToTpLogin() throws Exception {
        Phone p = home();
        p.command("tap rbMe");
        p.command("tap btn_wechat_login");
        assertShows(p, "(toast) " + p.top().getString(R.string.login_success));
        assertEquals(MainActivity.class, p.top().getClass());
        assertEquals("微信用户", UserSession.getUser().name);
        assertEquals(0, UserSession.getUser().isRegisterComplete);
        // Index 3 is where the newly created account lands, after the records already in the users
        // collection; it keeps the WeChat openid.
        assertEquals(WXSnsServer.openid, BackendServer.coll("users").get(3).getString("openid"));
    }

    @Test
    public void qqSignInGoesOnToTpLogin() throws Exception {
        Phone p = home();
        p.command("tap rbMe");
        p.command("tap btn_qq_login");
        assertEquals(MainActivity.class, p.top().getClass());
        assertEquals("QQ用户", UserSession.getUser().name);
        assertEquals(UserPhoneLoginActivity.openId, BackendServer.coll("users").get(3).getString("openid"));
    }

    @Test
    public void registerWithTheCheckCodeThenCompleteTheProfile() throws Exception {
        Phone p = home();
        p.command("tap rbMe");
        p.command("tap tv_register");
        p.command("type edt_phone 13900000009");
        p.command("tap edt_get_check_code");
        assertShows(p, "(toast) " + p.top().getString(R.string.send_msg_success));
        String code = BackendServer.checkCodes.get("13900000009");
        // The typed code is always different from the sent one, so the first submit must show the
        // wrong-code toast and create no session.
        p.command("type edt_check_code " + (code.equals("000000") ? "111111" : "000000"));
        p.command("type edt_passwd secret");
        p.command("type edt_passwd_2 secret");
        p.command("tap btn_submit");
        assertShows(p, "(toast) 验证码错误");
        assertNull(UserSession.getUser());
        p.command("type edt_check_code " + code);
        p.command("tap btn_submit");
        // The new record holds the phone, and the session belongs to that same id.
        assertEquals("13900000009", BackendServer.coll("users").get(3).getString("mobilePhone"));
        assertEquals(BackendServer.coll("users").get(3).getLongValue("id"), UserSession.getUser().id);
        assertEquals(UserInforActivity.class, p.top().getClass());
        p.command("type edt_name 新同学");
        p.command("tap rb_female");
        p.command("tap btn_submit");
        // Completing the profile sets isRegisterComplete to 1 both on the server and in the
        // session.
        assertEquals(1, BackendServer.coll("users").get(3).getIntValue("isRegisterComplete"));
        assertEquals("新同学", UserSession.getUser().name);
        assertEquals(1, UserSession.getUser().isRegisterComplete);
        assertEquals(MainActivity.class, p.top().getClass());
    }

    @Test
    public void anUnboundSignInBindsAPhoneFromTheGoTab() throws Exception {
        Phone p = home();
        p.command("tap rbMe");
        p.command("tap btn_wechat_login");
        // After the WeChat sign-in the account has no phone, so rbMsg opens the bind form.
        // Requesting a code there reveals the password fields.
        p.command("tap rbMsg");
        p.command("type edt_phone 13900000008");
        p.command("tap edt_get_check_code");
        assertShows(p, "#ly_ed_password");
        p.command("type edt_check_code " + BackendServer.checkCodes.get("13900000008"));
        p.command("type edt_passwd secret");
        p.command("type edt_passwd_2 secret");
        p.command("tap btn_submit");
        // Binding adds the phone to the same record at index 3 rather than creating another
        // account.
        JSONObject u = BackendServer.coll("users").get(3);
        assertEquals(WXSnsServer.openid, u.getString("openid"));
        assertEquals("13900000008", u.getString("mobilePhone"));
        assertEquals(UserHomeActivity.class, p.top().getClass());
    }

    @Test
    public void editTheProfileAvatarAndLessonTypes() throws Exception {
        login("13800000002");
        Phone p = home();
        p.command("tap rbMe");
        p.command("tap iv_header");
        assertShows(p, "实名认证：去认证");
        // The first iv_header tap opens the profile; this second one, on the profile, opens the
        // avatar picker, which is fed a blank PNG.
        p.command("tap iv_header");
        p.command("pick " + png(null));
        p.command("tap tv_pick");
        p.command("tap 上传");
        p.command("tap tv_lesson_type");
        p.command("tap 钢琴");
        p.command("tap 保存");
        // Saving a lesson type sets isComplateLessionInfo to 1 on the server and in the session
        // before the profile itself is submitted.
        assertEquals(1, user(2).getIntValue("isComplateLessionInfo"));
        assertEquals(1, UserSession.getUser().isComplateLessionInfo);
        assertShows(p, "擅长类型：钢琴");
        p.command("type edt_introduction 喜欢画画");
        p.command("tap 女");
        p.command("tap btn_submit");
        String url = user(2).getString("headerPhoto");
        // The stored headerPhoto URL must name an uploaded file, whose key is the URL from /files/
        // onward.
        assertTrue(url, BackendServer.files.containsKey(url.substring(url.indexOf("/files/"))));
        assertEquals("喜欢画画", user(2).getJSONObject("homeInfor").getString("introduction"));
        assertEquals(1, user(2).getIntValue("isHomeComplete"));
        assertEquals(url, UserSession.getUser().headerPhoto);
        assertEquals(MainActivity.class, p.top().getClass());
        p.command("tap iv_header");
        // Reopening the profile must show the saved gender selected.
        assertTrue(((RadioButton) p.top().findViewById(R.id.rb_female)).isChecked());
    }

    @Test
    public void theRealNameCheckFailsAtTheFaceCheckAndLeavesTheAccountUnverified() throws Exception {
        login("13800000002");
        Phone p = home();
        p.command("tap rbMe");
        p.command("tap iv_header");
        p.command("tap tv_real_name");
        p.command("tap tv_submit");
        p.command("type sdk_activity_idcard_input_name 周小明");
        p.command("type sdk_activity_idcard_input_idcard 11010519491231002X");
        p.command("tap sdk_activity_idcard_result_btn_next");
        // The face check step fails with a network error toast. After going back,
        // authenticationState stays 0 both in the session and on the server.
        assertShows(p, "请 周小明 本人进行人脸识别");
        p.command("tap 开始识别");
        assertShows(p, "(toast) 网络异常，请重试！");
        p.command("back");
        assertEquals(RealNameAuthenticationActivity.class, p.top().getClass());
        assertEquals(0, UserSession.getUser().authenticationState);
        assertEquals(0, user(2).getIntValue("authenticationState"));
    }

    /** The settings screen, reached from the Me tab's gear. */
    Phone settings() throws Exception {
        Phone p = home();
        p.command("tap rbMe");
        p.command("tap iv_right");
        return p;
    }

    @Test
    public void settingsKeepTheTogglesAndLogOutDropsTheSession() throws Exception {
        login("13800000002");
        Phone p = settings();
        p.command("tap iv_shortvideo_start");
        // The auto-play toggle defaults to on (getBoolean's default is true); one tap deselects it
        // and stores false under sp_is_auto_play.
        assertTrue(!p.top().findViewById(R.id.iv_shortvideo_start).isSelected());
        assertTrue(!PrefsUtils.getBoolean("sp_is_auto_play", true));
        p.command("tap setting_root_logout");
        assertShows(p, "(toast) 退出成功");
        assertNull(UserSession.getUser());
        assertEquals(MainActivity.class, p.top().getClass());
        // After logout, a direct request to the user information endpoint must fail with errno 2.
        // The value -9 stays only if no callback ran, and settle() lets the request finish before
        // the check.
        final int[] answer = {-9};
        HttpUtils.doGet("/account/get/userinformation", null, new IHttpCallback<BaseResult>() {
            public void onNetResult() { }
            public void onNetSuccess(BaseResult r) { answer[0] = 0; }
            public void onNetFail(int errno, String error) { answer[0] = errno; }
        });
        settle();
        assertEquals(2, answer[0]);
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        login("13800000002");
        Phone p = settings();
        p.command("tap setting_root_modify_pwd");
        // The order matters here. Mismatched new passwords are refused first with a toast, then
        // the wrong old password 000000 is refused, then 123456 lets the change through.
        p.command("type edt_passwd_old 000000");
        p.command("type edt_passwd abc123");
        p.command("type edt_passwd_2 abc124");
        p.command("tap btn_submit");
        assertShows(p, "(toast) " + p.top().getString(R.string.please_input_erro_passwd));
        p.command("type edt_passwd_2 abc123");
        p.command("tap btn_submit");
        assertShows(p, "(toast) 原密码错误");
        p.command("type edt_passwd_old 123456");
        p.command("tap btn_submit");
        assertEquals(SecurityUtils.encryptPassword("13800000002", "abc123"), user(2).getString("pwd"));
        // After the change the dump names SettingActivity, the screen the change returns to.
        assertShows(p, "== net.zennoria.artedu.ui.SettingActivity");
    }

    @Test
    public void feedbackFromTheHelpPageIsStored() throws Exception {
        login("13800000002");
        Phone p = settings();
        p.command("tap setting_root_suggest");
        p.command("tap ll_suggest");
        // An empty submission is refused with a toast before anything is stored.
        p.command("tap btn_submit");
        assertShows(p, "(toast) " + p.top().getString(R.string.please_input_suggest));
        p.command("type ed_content 希望增加夜间模式");
        p.command("type ed_contact 13800000002");
        p.command("tap btn_submit");
        JSONObject f = BackendServer.coll("suggests").get(0);
        assertEquals("希望增加夜间模式", f.getString("content"));
        assertEquals("13800000002", f.getString("contact"));
        assertEquals(2, f.getIntValue("userId"));
        assertShows(p, "== net.zennoria.artedu.ui.HelpActivity");
    }

    @Test
    public void theBlacklistListsBlockedUsersAndUnblocks() throws Exception {
        login("13800000002");
        // The row with id 900 marks user 3 as blocked by user 2. tv_btn must remove it from the
        // server and from the list.
        JSONObject b = new JSONObject();
        b.put("id", 900);
        b.put("userId", 2);
        b.put("blackUserId", 3);
        BackendServer.coll("blacklist").add(b);
        Phone p = settings();
        p.command("tap ll_black_list");
        assertShows(p, "陈老师");
        p.command("tap tv_btn");
        assertTrue(BackendServer.coll("blacklist").isEmpty());
        assertTrue(!p.screen().contains("陈老师"));
    }

    /** The logged-in user's own videos on their home page (Me tab, 我的主页), scrolled to the first one's buttons. */
    Phone myVideos() throws Exception {
        login("13800000002");
        Phone p = home();
        p.command("tap rbMe");
        p.command("tap 我的主页");
        // The scroll brings the first video's buttons, including iv_to_tv, into view.
        p.command("scroll main_baseScrollView down");
        return p;
    }

    @Test
    public void scanningAQrCodeHandsTheVideoToTheOtherScreen() throws Exception {
        Phone p = myVideos();
        p.command("camera " + png("zennoria://qrlogin/9f3c"));
        p.command("tap iv_to_tv");
        assertShows(p, "是否使用投屏?");
        p.command("tap 确定");
        assertShows(p, "(toast) 电脑操作设置成功");
        assertEquals(TeacherHomeActivity2.class, p.top().getClass());
        JSONObject q = BackendServer.coll("qrlogins").get(0);
        assertEquals("zennoria://qrlogin/9f3c", q.getString("qrcode"));
        assertEquals(3, q.getIntValue("type"));
        assertEquals(3, com.alibaba.fastjson.JSON.parseObject(q.getString("data")).getIntValue("sveId"));
        assertEquals(2, q.getIntValue("userId"));
    }

    @Test
    public void aForeignQrCodeIsRefused() throws Exception {
        Phone p = myVideos();
        p.command("camera " + png("https://example.com/x"));
        p.command("tap iv_to_tv");
        assertShows(p, "(toast) 无效二维码");
        assertEquals(TeacherHomeActivity2.class, p.top().getClass());
        assertTrue(BackendServer.coll("qrlogins").isEmpty());
    }
}
