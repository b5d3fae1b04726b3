/*
 * Handles sign-in for the app by phone number and password, by WeChat authorization or by QQ
 * authorization, and stores the account returned by the server. Phone login checks the agreement
 * box and the inputs, then posts the request from submitLogin. WeChat login sends an authorization
 * request and waits for a local broadcast carrying the result. QQ login gets the openid and
 * profile from the QQ SDK and builds the same request type. Both third-party routes end in
 * loginWithThirdParty, and every successful login saves the account and closes the screen.
 */
package net.zennoria.artedu.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.EditTextChecker;
import net.zennoria.artedu.util.Md5Util;
import net.zennoria.artedu.util.SecurityUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserLocalStore;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.model.request.LoginPhone;
import net.zennoria.artedu.model.request.WXThreeLoginParam;
import net.zennoria.artedu.model.response.UserAccountResult;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.ui.WebActivity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.service.DownloadFileService;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Login screen whose layout and views are bound by xUtils annotations, so the injected fields are
 * only usable after onCreate has run super.onCreate.
 */
@ContentView(R.layout.activity_user_phone_login)
public class UserPhoneLoginActivity extends BaseTitleBarActivity {

    @ViewInject(R.id.edt_phone)
    private EditText phoneInput;

    @ViewInject(R.id.edt_passwd)
    private EditText passwordInput;

    @ViewInject(R.id.btn_submit)
    private TextView loginButton;

    @ViewInject(R.id.btn_forget)
    private TextView forgetButton;

    @ViewInject(R.id.tv_accept)
    private TextView agreementText;

    @ViewInject(R.id.tv_register)
    private TextView registerText;

    @ViewInject(R.id.btn_wechat_login)
    private LinearLayout wechatLoginButton;

    @ViewInject(R.id.btn_qq_login)
    private LinearLayout qqLoginButton;

    @ViewInject(R.id.tv_yinsi)
    TextView privacyText;

    @ViewInject(R.id.rb_user_accpet)
    RadioButton acceptCheckBox;

    ///////////////////////////qq登录，微信登录
    private String wxAppId = "YOUR_WECHAT_APP_ID";
    /**
     * WeChat API handle, created and registered with wxAppId in onCreate before setupListeners
     * attaches the button that uses it.
     */
    private IWXAPI wxApi;
    /**
     * QQ SDK instance built in onCreate from the qq_app_id string resource; the QQ button and
     * QqLoginListener both depend on it.
     */
    private Tencent qqApi;
    /**
     * Held so the same instance registered in onCreate can be unregistered in onDestroy.
     */
    private RedDotReceiver redDotReceiver;
    /**
     * Static and shared across instances; set to 0 when WeChat login starts and 1 when QQ login
     * starts.
     */
    public static int loginType;
    /**
     * Static copy of the last openid, taken from the WeChat broadcast or from the QQ login
     * response.
     */
    public static String openId;
    ///////////////////////////qq登录，微信登录

    //检查手机号和密码是否为空
    private String getPhoneError() {
        // Phone is checked before password, so when both are empty only the phone prompt is
        // returned; null means both fields have text.
        if (EditTextChecker.isEmpty(phoneInput)) {
            return getBaseContext().getResources().getString(R.string.please_input_phone);
        }
        if (EditTextChecker.isEmpty(passwordInput)) {
            return getBaseContext().getResources().getString(R.string.please_input_passwd);
        }
        return null;
    }

    private void setupListeners() {

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The agreement box is checked before the fields, so an unchecked box blocks the
                // request even when both fields are filled.
                if (!acceptCheckBox.isChecked()) {
                    ToastUtils.show(getBaseContext(), "请阅读并同意《服务协议》和《隐私政策》");
                    return;
                }

                String errorMsg = getPhoneError();
                if (errorMsg != null) {
                    ToastUtils.show(getBaseContext(), errorMsg);
                    return;
                }
                submitLogin();
            }
        });
        forgetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getBaseContext(), UserForgetActivity.class));
            }
        });

        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the service agreement in the in-app web view; the privacy link below works
                // the same way.
                WebActivity.open(UserPhoneLoginActivity.this, "服务协议", "https://mapi.app.example//static/app/userprotocol.html");
            }
        });
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.open(UserPhoneLoginActivity.this, "隐私政策", "https://mapi.app.example//static/app/useryinsi.html");
            }
        });
        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getBaseContext(), UserRegisterActivity.class));
                // The login screen closes once the register screen is opened.
                finish();
            }
        });


        /******微信第三方登录开始*****/
        wechatLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scope asks WeChat for user profile access; the result comes back through the
                // "WECHAT-info" broadcast handled by RedDotReceiver, not through this listener.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                wxApi.sendReq(req);
                // loginType is written after sendReq returns, so it records the chosen route even
                // though the result arrives later.
                loginType = 0;
            }
        });
        /******微信第三方登录结束*****/



        /*****qq第三方登录开始 *******/
        qqLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scope "all" is passed to the QQ SDK; the result is delivered to a new
                // QqLoginListener.
                qqApi.login(UserPhoneLoginActivity.this, "all", new QqLoginListener());
                loginType = 1;
            }
        });
        /*****qq第三方登录结束 *******/

    }

    /**
     * 提交
     */
    private void submitLogin() {
        Log.d("mylog", "requestSubmit login start");
        LoginPhone loginPhone = new LoginPhone();
        // pf is a fixed 2 for this request; the device token and location come from
        // UserLocalStore.
        loginPhone.devicetoken=UserLocalStore.getInstance().getDeviceToken();
        loginPhone.pf = 2;
        loginPhone.phone = phoneInput.getText().toString( );
        // The password sent is derived from both the phone text and the password text, so the same
        // password gives a different value for a different phone number.
        loginPhone.pwd = SecurityUtils.encryptPassword(phoneInput.getText().toString(), passwordInput.getText().toString());
        loginPhone.userLocation = UserLocalStore.getInstance().getLocation();
        HttpUtils.doPost(loginPhone, new IHttpCallback<UserAccountResult>() {
            @Override
            public void onNetFail(int errorCode, String message) {
                ToastUtils.show(getBaseContext(), message);
            }

            @Override
            public void onNetSuccess(UserAccountResult result) {
                Log.d("mylog", "requestSubmit login end");
                // The account is saved before the user is read back, so the registration check and
                // the user id below come from the account just stored.
                UserSession.saveAccount(result.data);
                ToastUtils.show(getBaseContext(), getBaseContext().getString(R.string.login_success));
                // An incomplete registration (flag 0) opens the profile screen, but this screen
                // still finishes below in both cases.
                if (UserSession.getUser().isRegisterComplete == 0) {
                    UserInforActivity.start(UserPhoneLoginActivity.this);
                }
                // Gives the download service the logged-in user's id.
                DownloadFileService.userId = UserSession.getUser().id;
                finish();
            }

            @Override
            public void onNetResult() {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String titleLeft = getResources().getString(R.string.login);
        String leftRegister = getResources().getString(R.string.register);
        setTitle(titleLeft);
        /******微信第三方登录*****/
        redDotReceiver = new RedDotReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WECHAT-info");
        //动态注册
        LocalBroadcastManager.getInstance(this).registerReceiver(redDotReceiver, intentFilter);


        /******qq第三方登录*****/
        qqApi = Tencent.createInstance(getResources().getString(R.string.qq_app_id), getApplicationContext());

        /******微信第三方登录*****/
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
        // Registration must happen before sendReq is called from the WeChat button.
        wxApi.registerApp(wxAppId);

        setupListeners();
        // Sent with the context's global sendBroadcast, not the local manager, so only receivers
        // registered with the system for "LOGIN-info" get it.
        Intent intent =new Intent();
        intent.setAction("LOGIN-info");
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(redDotReceiver); //解除注册
    }

    /**
     * Shared final step for WeChat and QQ: posts the parameters, saves the returned account and
     * closes the screen on success, or shows the server message with a failure suffix.
     */
    private void loginWithThirdParty(WXThreeLoginParam wxKey) {
        HttpUtils.doPost(wxKey, new IHttpCallback<UserAccountResult>() {
            @Override
            public void onNetFail(int errorCode, String message) {
                ToastUtils.show(getBaseContext(),message+"："+"三方登录失败");
            }

            @Override
            public void onNetSuccess(UserAccountResult result) {
                UserSession.saveAccount(result.data);
                ToastUtils.show(getBaseContext(),getBaseContext().getString(R.string.login_success));
                finish();
            }
            @Override
            public void onNetResult() {
            }
        });
    }


    /**
     * Receives the WeChat result on the main thread via the local broadcast manager.
     */
    public class RedDotReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent datas) {
            if (datas != null) {
                // The extra "WeiXinResponse" must hold a WXThreeLoginParam; its openid is stored
                // before the request is posted.
                WXThreeLoginParam wxKey = (WXThreeLoginParam) datas.getSerializableExtra("WeiXinResponse");
                openId = wxKey.openid;
                loginWithThirdParty(wxKey);
            }
        }
    }


    /*******qq第三方登录开始**********/
    private class QqLoginListener implements IUiListener {
        @Override
        public void onCancel() {
            Toast.makeText(activityContext, "取消操作", Toast.LENGTH_SHORT).show();
        }

        /**
         * First step of QQ login: reads the openid from the login response, then requests the
         * profile with the SDK's current token before building the request.
         */
        @Override
        public void onComplete(Object response) {  //response是登录成功后返回的结果，包含openid
            JSONObject jsonObject = (JSONObject) response;
            try {
                final String openid = jsonObject.getString("openid");
                openId = openid;
                //获取token
                QQToken qqToken = qqApi.getQQToken();
                // UserInfo uses the token that qqApi holds after the login that just completed.
                UserInfo userInfo = new UserInfo(getApplicationContext(), qqToken);
                userInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        JSONObject jsonObject = (JSONObject) response;
                        WXThreeLoginParam login = new WXThreeLoginParam();
                        login.openid= openid;
                        try {
                            login.name = jsonObject.getString("nickname");
                            // Only the gender value "男" maps to 1; any other value maps to 0.
                            if (jsonObject.getString("gender").equals("男")) {
                                login.gender = 1;
                            }else{
                                login.gender = 0;
                            }
                            // The figureurl_qq_2 avatar URL is used as the photo.
                            login.photo = jsonObject.getString("figureurl_qq_2");
                            long now = System.currentTimeMillis();
                            // The token is the MD5 hex of openid, "@", and the current
                            // milliseconds, with the same milliseconds sent as timestamp; for
                            // openid "abc" and now 1000 the input is "abc@1000".
                            login.token = Md5Util.md5Hex(openid+"@"+now);
                            login.timestamp=now;
                            login.devicetoken= UserLocalStore.getInstance().getDeviceToken();
                            // loginsource 1 and registerChannel 2 are fixed values sent with every
                            // QQ request.
                            login.loginsource= 1;
                            login.registerChannel = 2;
                            loginWithThirdParty(login);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.show(UserPhoneLoginActivity.this, "QQ登录异常了");
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {  //qq登录错误了
                        ToastUtils.show(UserPhoneLoginActivity.this, "QQ登录失败，错误码："+uiError.errorCode);
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.show(UserPhoneLoginActivity.this, "QQ登录失败了");
                    }
                });
            } catch (JSONException e) {
                // Reached when the login response has no openid; the exception text is shown to
                // the user.
                e.printStackTrace();
                Toast.makeText(activityContext, e + "", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public void onError(UiError e) {
            // Errors from the QQ login step itself end here; errors from the profile request are
            // handled by the inner listener.
            Toast.makeText(activityContext, "操作失败", Toast.LENGTH_SHORT).show();
        }
    }


/*******qq第三方登录结束**********/
}
