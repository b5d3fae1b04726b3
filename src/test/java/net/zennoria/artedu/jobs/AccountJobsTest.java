package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.R;
import net.zennoria.artedu.TestArtEduApplication;
import net.zennoria.artedu.ui.MainActivity;
import net.zennoria.artedu.ui.RealNameAuthenticationActivity;
import net.zennoria.artedu.ui.SplashActivity;
import com.tencent.authsdk.activity.ActionRecordActivity;
import com.tencent.authsdk.activity.IdcardOcrResultActivity;
import com.tencent.authsdk.activity.IdentityDetectActivity;
import net.zennoria.artedu.ui.user.LessonTypeSelectActivity;
import net.zennoria.artedu.ui.user.UploadImageActivity;
import net.zennoria.artedu.ui.user.UserForgetActivity;
import net.zennoria.artedu.ui.user.UserHomeActivity;
import net.zennoria.artedu.ui.user.UserInforActivity;
import net.zennoria.artedu.ui.user.UserRegisterActivity;
import net.zennoria.artedu.ui.user.UserRegisterActivity2;
import net.zennoria.artedu.wxapi.WXEntryActivity;
import com.tencent.mm.sns.WXSnsServer;
import net.zennoria.artedu.ui.user.UserPhoneLoginActivity;
import net.zennoria.artedu.util.SecurityUtils;
import net.zennoria.artedu.util.UserLocalStore;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedulib.net.HttpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends AppTest {
    static JSONObject user(long id) {
        for (JSONObject u : BackendServer.coll("users")) if (u.getLongValue("id") == id) return u;
        return null;
    }

    static void type(Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); }

    void tap(Activity a, int id) { a.findViewById(id).performClick(); settle(); }

    void tap(Activity a, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        settle();
    }

    static Intent next() { return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); }

    MainActivity meTab() {
        UserLocalStore.getInstance().setProtocolAgreed();
        MainActivity m = open(MainActivity.class, null);
        tap(m, R.id.rbMe);
        return m;
    }

    @Test
    public void phoneLoginNeedsTheAgreementAndSavesTheAccount() {
        UserPhoneLoginActivity a = open(UserPhoneLoginActivity.class, null);
        type(a, R.id.edt_phone, "13800000002");
        tap(a, R.id.btn_submit);
        assertEquals("请阅读并同意《服务协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        tap(a, R.id.rb_user_accpet);
        tap(a, R.id.btn_submit);
        assertEquals(a.getString(R.string.please_input_passwd), ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_passwd, "123456");
        tap(a, R.id.btn_submit);
        assertEquals(a.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertEquals("小周", UserSession.getUser().name);
        assertEquals(user(2).getString("token"), UserSession.getUser().token);
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefused() {
        UserPhoneLoginActivity a = open(UserPhoneLoginActivity.class, null);
        type(a, R.id.edt_phone, "13800000002");
        type(a, R.id.edt_passwd, "654321");
        tap(a, R.id.rb_user_accpet);
        tap(a, R.id.btn_submit);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(UserSession.getUser());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void aLapsedLoginBringsTheLoginScreenBack() {
        login("13800000002");
        user(2).put("token", "signed-in-elsewhere");
        meTab();
        assertNull(UserSession.getUser());
        Intent i;
        while ((i = next()) != null && !i.getComponent().getClassName().equals(UserPhoneLoginActivity.class.getName())) { }
        assertTrue(i != null);
    }

    @Test
    public void forgotPasswordSetsANewOneWithTheCheckCode() {
        UserForgetActivity a = open(UserForgetActivity.class, null);
        type(a, R.id.edt_phone, "13800000002");
        tap(a, R.id.tv_get_check_code);
        String code = BackendServer.checkCodes.get("13800000002");
        type(a, R.id.edt_check_code, code);
        type(a, R.id.edt_passwd, "abcdef");
        type(a, R.id.edt_passwd_2, "abcdef");
        tap(a, R.id.btn_submit);
        assertTrue(a.isFinishing());
        assertEquals(SecurityUtils.encryptPassword("13800000002", "abcdef"), user(2).getString("pwd"));
    }

    @Test
    public void meTabShowsTheAccountFromTheServer() {
        login("13800000002");
        user(2).put("fansCount", 7);
        MainActivity m = meTab();
        String s = texts(m.getWindow().getDecorView());
        assertTrue(s, s.contains("小周"));
        assertEquals("7", ((android.widget.TextView) m.findViewById(R.id.tv_fans)).getText().toString());
        assertEquals("1", ((android.widget.TextView) m.findViewById(R.id.tv_interest)).getText().toString());
    }

    @Test
    public void aLoginSurvivesARestartAndIsSentAsTheSession() throws Exception {
        login("13800000002");
        UserSession.refresh();
        HttpUtils.setHeader(null);
        TestArtEduApplication app = new TestArtEduApplication();
        java.lang.reflect.Method attach = android.content.ContextWrapper.class.getDeclaredMethod("attachBaseContext", android.content.Context.class);
        attach.setAccessible(true);
        attach.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();
        assertEquals("小周", UserSession.getUser().name);
        user(2).put("name", "小周周");
        MainActivity m = meTab();
        assertTrue(texts(m.getWindow().getDecorView()).contains("小周周"));
    }

    @Test
    public void weChatSignInGoesOnToTpLogin() {
        UserPhoneLoginActivity a = open(UserPhoneLoginActivity.class, null);
        tap(a, R.id.btn_wechat_login);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), i.getComponent().getClassName());
        open(WXEntryActivity.class, i);
        assertEquals(a.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertEquals("微信用户", UserSession.getUser().name);
        assertEquals(0, UserSession.getUser().isRegisterComplete);
        assertEquals(WXSnsServer.openid, BackendServer.coll("users").get(3).getString("openid"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void qqSignInGoesOnToTpLogin() {
        UserPhoneLoginActivity a = open(UserPhoneLoginActivity.class, null);
        tap(a, R.id.btn_qq_login);
        assertEquals("QQ用户", UserSession.getUser().name);
        assertEquals(UserPhoneLoginActivity.openId, BackendServer.coll("users").get(3).getString("openid"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void registerWithTheCheckCodeThenCompleteTheProfile() {
        UserPhoneLoginActivity login = open(UserPhoneLoginActivity.class, null);
        tap(login, R.id.tv_register);
        UserRegisterActivity a = open(UserRegisterActivity.class, shadowOf(login).getNextStartedActivity());
        type(a, R.id.edt_phone, "13900000009");
        tap(a, R.id.edt_get_check_code);
        assertEquals(a.getString(R.string.send_msg_success), ShadowToast.getTextOfLatestToast());
        String code = BackendServer.checkCodes.get("13900000009");
        type(a, R.id.edt_check_code, code.equals("000000") ? "111111" : "000000");
        type(a, R.id.edt_passwd, "secret");
        type(a, R.id.edt_passwd_2, "secret");
        tap(a, R.id.btn_submit);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(UserSession.getUser());
        type(a, R.id.edt_check_code, code);
        tap(a, R.id.btn_submit);
        assertEquals("13900000009", BackendServer.coll("users").get(3).getString("mobilePhone"));
        assertEquals(BackendServer.coll("users").get(3).getLongValue("id"), UserSession.getUser().id);
        Intent i = shadowOf(a).getNextStartedActivity();
        UserInforActivity info = open(UserInforActivity.class, i);
        type(info, R.id.edt_name, "新同学");
        tap(info, R.id.rb_female);
        tap(info, R.id.btn_submit);
        assertEquals(1, BackendServer.coll("users").get(3).getIntValue("isRegisterComplete"));
        assertEquals("新同学", UserSession.getUser().name);
        assertEquals(1, UserSession.getUser().isRegisterComplete);
        assertTrue(info.isFinishing());
    }

    @Test
    public void anUnboundSignInBindsAPhoneFromTheGoTab() {
        UserPhoneLoginActivity a = open(UserPhoneLoginActivity.class, null);
        tap(a, R.id.btn_wechat_login);
        open(WXEntryActivity.class, shadowOf(a).getNextStartedActivity());
        UserLocalStore.getInstance().setProtocolAgreed();
        MainActivity m = open(MainActivity.class, null);
        tap(m, R.id.rbMsg);
        Intent i;
        while ((i = shadowOf(m).getNextStartedActivity()) != null && !i.getComponent().getClassName().equals(UserRegisterActivity2.class.getName())) { }
        UserRegisterActivity2 b = open(UserRegisterActivity2.class, i);
        type(b, R.id.edt_phone, "13900000008");
        tap(b, R.id.edt_get_check_code);
        assertEquals(android.view.View.VISIBLE, b.findViewById(R.id.ly_ed_password).getVisibility());
        type(b, R.id.edt_check_code, BackendServer.checkCodes.get("13900000008"));
        type(b, R.id.edt_passwd, "secret");
        type(b, R.id.edt_passwd_2, "secret");
        tap(b, R.id.btn_submit);
        JSONObject u = BackendServer.coll("users").get(3);
        assertEquals(WXSnsServer.openid, u.getString("openid"));
        assertEquals("13900000008", u.getString("mobilePhone"));
        assertEquals(UserHomeActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editTheProfileAvatarAndLessonTypes() {
        open(SplashActivity.class, null);
        login("13800000002");
        MainActivity m = meTab();
        tap(m, R.id.iv_header);
        UserHomeActivity home = open(UserHomeActivity.class, shadowOf(m).getNextStartedActivity());
        assertEquals("实名认证：去认证", ((TextView) home.findViewById(R.id.tv_real_name)).getText().toString());
        tap(home, R.id.iv_header);
        Intent up = shadowOf(home).getNextStartedActivity();
        UploadImageActivity u = open(UploadImageActivity.class, up);
        tap(u, R.id.tv_pick);
        android.net.Uri pic = android.net.Uri.parse("content://media/external/images/1");
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(300, 200, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(u.getContentResolver()).registerInputStream(pic, new java.io.ByteArrayInputStream(png.toByteArray()));
        shadowOf(u).receiveResult(shadowOf(u).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(pic));
        tap(u, R.id.title_bar_right);
        assertEquals(Activity.RESULT_OK, shadowOf(u).getResultCode());
        String url = shadowOf(u).getResultIntent().getStringExtra("url");
        assertTrue(BackendServer.files.containsKey(url.substring(url.indexOf("/files/"))));
        shadowOf(home).receiveResult(up, Activity.RESULT_OK, shadowOf(u).getResultIntent());
        tap(home, R.id.tv_lesson_type);
        Intent ti = shadowOf(home).getNextStartedActivity();
        LessonTypeSelectActivity types = open(LessonTypeSelectActivity.class, ti);
        CheckBox box = (CheckBox) ((android.view.ViewGroup) types.findViewById(R.id.ll_types)).getChildAt(1);
        box.performClick();
        tap(types, R.id.title_bar_right);
        assertEquals(1, user(2).getIntValue("isComplateLessionInfo"));
        assertEquals(1, UserSession.getUser().isComplateLessionInfo);
        shadowOf(home).receiveResult(ti, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        assertEquals("擅长类型：" + box.getText(), ((TextView) home.findViewById(R.id.tv_lesson_type)).getText().toString());
        type(home, R.id.edt_introduction, "喜欢画画");
        tap(home, R.id.btn_submit);
        assertEquals(url, user(2).getString("headerPhoto"));
        assertEquals("喜欢画画", user(2).getJSONObject("homeInfor").getString("introduction"));
        assertEquals(1, user(2).getIntValue("isHomeComplete"));
        assertEquals(url, UserSession.getUser().headerPhoto);
        assertTrue(home.isFinishing());
    }

    static int sdkId(String name) { return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName()); }

    @Test
    public void theRealNameCheckFailsAtTheFaceCheckAndLeavesTheAccountUnverified() {
        login("13800000002");
        UserHomeActivity home = open(UserHomeActivity.class, null);
        tap(home, R.id.tv_real_name);
        RealNameAuthenticationActivity rn = open(RealNameAuthenticationActivity.class, shadowOf(home).getNextStartedActivity());
        tap(rn, R.id.tv_submit);
        IdcardOcrResultActivity id = open(IdcardOcrResultActivity.class, shadowOf(rn).getNextStartedActivity());
        type(id, sdkId("sdk_activity_idcard_input_name"), "周小明");
        type(id, sdkId("sdk_activity_idcard_input_idcard"), "11010519491231002X");
        tap(id, sdkId("sdk_activity_idcard_result_btn_next"));
        IdentityDetectActivity det = open(IdentityDetectActivity.class, shadowOf(id).getNextStartedActivity());
        assertTrue(texts(det.getWindow().getDecorView()).contains("请 周小明 本人进行人脸识别"));
        tap(det, "开始识别");
        ActionRecordActivity rec = open(ActionRecordActivity.class, shadowOf(det).getNextStartedActivity());
        assertEquals("网络异常，请重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(rec.isFinishing());
        id.onBackPressed();
        settle();
        assertTrue(!rn.isFinishing());
        assertEquals(0, UserSession.getUser().authenticationState);
        assertEquals(0, user(2).getIntValue("authenticationState"));
    }
}
