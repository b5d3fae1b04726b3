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
import com.tencent.authsdk.activity.ActionRecordActivity;
import com.tencent.authsdk.activity.IdcardOcrResultActivity;
import com.tencent.authsdk.activity.IdentityDetectActivity;
import com.tencent.mm.sns.WXSnsServer;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.R;
import net.zennoria.artedu.TestArtEduApplication;
import net.zennoria.artedu.ui.HelpActivity;
import net.zennoria.artedu.ui.MainActivity;
import net.zennoria.artedu.ui.QRcodeActivity;
import net.zennoria.artedu.ui.RealNameAuthenticationActivity;
import net.zennoria.artedu.ui.SettingActivity;
import net.zennoria.artedu.ui.SuggestActivity;
import net.zennoria.artedu.ui.user.LessonTypeSelectActivity;
import net.zennoria.artedu.ui.user.UploadImageActivity;
import net.zennoria.artedu.ui.user.UserBlackListActivity;
import net.zennoria.artedu.ui.user.UserForgetActivity;
import net.zennoria.artedu.ui.user.UserHomeActivity;
import net.zennoria.artedu.ui.user.UserInforActivity;
import net.zennoria.artedu.ui.user.UserModifyActivity;
import net.zennoria.artedu.ui.user.UserPhoneLoginActivity;
import net.zennoria.artedu.ui.user.UserRegisterActivity2;
import net.zennoria.artedu.ui.user.UserRegisterActivity;
import net.zennoria.artedu.util.PrefsUtils;
import net.zennoria.artedu.util.SecurityUtils;
import net.zennoria.artedu.util.UserLocalStore;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.wxapi.WXEntryActivity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends AppTest {
    /** Lets go of PrefsUtils' handle, as a new process would have none. */
    static void dropPrefs() throws Exception {
        java.lang.reflect.Field f = PrefsUtils.class.getDeclaredField("prefs");
        f.setAccessible(true);
        f.set(null, null);
    }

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

    /** Whether the app has started this screen (from anywhere, e.g. a receiver) since the last look. */
    static boolean started(Class<?> cls) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return true;
        return false;
    }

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
        assertTrue(started(UserPhoneLoginActivity.class));
    }

    @Test
    public void aSignInWithoutAPhoneIsSentToBindOne() {
        UserPhoneLoginActivity a = open(UserPhoneLoginActivity.class, null);
        tap(a, R.id.btn_qq_login);
        meTab();
        assertNull(UserSession.getUser());
        assertTrue(started(UserRegisterActivity2.class));
    }

    @Test
    public void forgotPasswordSetsANewOneWithTheCheckCode() {
        UserPhoneLoginActivity login = open(UserPhoneLoginActivity.class, null);
        tap(login, R.id.btn_forget);
        UserForgetActivity a = open(UserForgetActivity.class, shadowOf(login).getNextStartedActivity());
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
        JSONObject t = new JSONObject();
        t.put("id", 5);
        t.put("ownerId", 2);
        t.put("isRead", 0);
        BackendServer.coll("pthemes").add(t);
        MainActivity m = meTab();
        assertEquals(android.view.View.VISIBLE, m.findViewById(R.id.iv_my_sixin_point).getVisibility());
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
        dropPrefs();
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
        login("13800000002");
        UserLocalStore.getInstance().setProtocolAgreed();
        MainActivity m = open(MainActivity.class, null);
        tap(m, R.id.rbHome);
        tap(m, R.id.rbMe);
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

    SettingActivity settings() {
        MainActivity m = meTab();
        tap(m, R.id.iv_right);
        return open(SettingActivity.class, shadowOf(m).getNextStartedActivity());
    }

    @Test
    public void settingsKeepTheTogglesAndLogOutDropsTheSession() {
        login("13800000002");
        SettingActivity a = settings();
        tap(a, R.id.iv_shortvideo_start);
        assertTrue(!a.findViewById(R.id.iv_shortvideo_start).isSelected());
        assertTrue(!PrefsUtils.getBoolean("sp_is_auto_play", true));
        tap(a, R.id.setting_root_logout);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertNull(UserSession.getUser());
        assertTrue(a.isFinishing());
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
    public void changePasswordChecksTheOldOne() {
        login("13800000002");
        SettingActivity s = settings();
        tap(s, R.id.setting_root_modify_pwd);
        UserModifyActivity a = open(UserModifyActivity.class, shadowOf(s).getNextStartedActivity());
        type(a, R.id.edt_passwd_old, "000000");
        type(a, R.id.edt_passwd, "abc123");
        type(a, R.id.edt_passwd_2, "abc124");
        tap(a, R.id.btn_submit);
        assertEquals(a.getString(R.string.please_input_erro_passwd), ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_passwd_2, "abc123");
        tap(a, R.id.btn_submit);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_passwd_old, "123456");
        tap(a, R.id.btn_submit);
        assertEquals(SecurityUtils.encryptPassword("13800000002", "abc123"), user(2).getString("pwd"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void feedbackFromTheHelpPageIsStored() {
        login("13800000002");
        SettingActivity s = settings();
        tap(s, R.id.setting_root_suggest);
        HelpActivity h = open(HelpActivity.class, shadowOf(s).getNextStartedActivity());
        tap(h, R.id.ll_suggest);
        SuggestActivity a = open(SuggestActivity.class, shadowOf(h).getNextStartedActivity());
        tap(a, R.id.btn_submit);
        assertEquals(a.getString(R.string.please_input_suggest), ShadowToast.getTextOfLatestToast());
        type(a, R.id.ed_content, "希望增加夜间模式");
        type(a, R.id.ed_contact, "13800000002");
        tap(a, R.id.btn_submit);
        JSONObject f = BackendServer.coll("suggests").get(0);
        assertEquals("希望增加夜间模式", f.getString("content"));
        assertEquals("13800000002", f.getString("contact"));
        assertEquals(2, f.getIntValue("userId"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void theBlacklistListsBlockedUsersAndUnblocks() {
        login("13800000002");
        JSONObject b = new JSONObject();
        b.put("id", 900);
        b.put("userId", 2);
        b.put("blackUserId", 3);
        BackendServer.coll("blacklist").add(b);
        SettingActivity s = settings();
        tap(s, R.id.ll_black_list);
        UserBlackListActivity a = open(UserBlackListActivity.class, shadowOf(s).getNextStartedActivity());
        android.view.View root = a.getWindow().getDecorView();
        assertTrue(texts(root), texts(root).contains("陈老师"));
        root.findViewById(R.id.tv_btn).performClick();
        settle();
        assertTrue(BackendServer.coll("blacklist").isEmpty());
        assertTrue(!texts(a.getWindow().getDecorView()).contains("陈老师"));
    }

    /** The camera's preview frame (Y800, the preview size) showing a QR code of text. */
    static byte[] frame(android.hardware.Camera camera, String text) throws Exception {
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, size.height, size.height);
        byte[] y = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(y, (byte) 255);
        for (int r = 0; r < size.height; r++) for (int c = 0; c < size.height; c++) if (m.get(c, r)) y[r * size.width + c] = 0;
        return y;
    }

    QRcodeActivity scan(String text) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO);
        QRcodeActivity a = open(QRcodeActivity.class, new Intent().putExtra("mType", 3).putExtra("sveId", 1L));
        java.lang.reflect.Field f = QRcodeActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        android.hardware.Camera camera = (android.hardware.Camera) f.get(a);
        shadowOf(camera).invokePreviewCallback(frame(camera, text));
        settle();
        return a;
    }

    @Test
    public void scanningAQrCodeHandsTheVideoToTheOtherScreen() throws Exception {
        login("13800000002");
        QRcodeActivity a = scan("zennoria://qrlogin/9f3c");
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否使用投屏?", shadowOf(d).getMessage().toString());
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("电脑操作设置成功", ShadowToast.getTextOfLatestToast());
        JSONObject q = BackendServer.coll("qrlogins").get(0);
        assertEquals("zennoria://qrlogin/9f3c", q.getString("qrcode"));
        assertEquals(3, q.getIntValue("type"));
        assertEquals(1, com.alibaba.fastjson.JSON.parseObject(q.getString("data")).getIntValue("sveId"));
        assertEquals(2, q.getIntValue("userId"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aForeignQrCodeIsRefused() throws Exception {
        login("13800000002");
        QRcodeActivity a = scan("https://example.com/x");
        assertEquals("无效二维码", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertTrue(BackendServer.coll("qrlogins").isEmpty());
    }
}
