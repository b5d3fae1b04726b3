/*
 * Runs real-name identity verification through the Tencent auth SDK and reports success back to
 * the caller. A tap on the submit button is allowed only while the user's authenticationState is
 * 0, and it calls startIdentityAuth. That method fetches a biz token from the server, stores it in
 * bizToken and opens the SDK page. The SDK answers through mCallback, which, on a successful
 * result carrying ID card data, calls checkAuthResult with the same stored token. Only a nonzero
 * server answer there sets RESULT_OK and finishes, so a caller using startForResult sees OK only
 * after the server confirms.
 */
package net.zennoria.artedu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.authsdk.AuthConfig;
import com.tencent.authsdk.AuthSDKApi;
import com.tencent.authsdk.IDCardInfo;
import com.tencent.authsdk.callback.IdentityCallback;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 实名认证
 */
@ContentView(R.layout.activity_real_name_authentication)
public class RealNameAuthenticationActivity extends BaseTitleBarActivity {

    @ViewInject(R.id.tv_submit)
    TextView submitButton;
    /**
     * Written by startIdentityAuth and read later by mCallback, so the server check uses whatever
     * token the latest token request stored.
     */
    private String bizToken;   //从api获取的biztoken
    private IdentityCallback mCallback = new IdentityCallback() {
        @Override
        public void onIdentityResult(Intent intent) {
            intent.getBooleanExtra("index_back", false);//是否点击了返回键
            boolean isSucceed = intent.getBooleanExtra("extra_identity_status", false);//获取认证结果，true表示成功，false表示失败
            // When the status extra is false or absent nothing happens, and the screen stays open
            // so the user can tap submit again.
            if(isSucceed) {
                IDCardInfo info = intent.getExtras().getParcelable("extra_idcard_info");//回传的身份证信息
                // A success status without ID card info also leaves the screen open and skips the
                // server check.
                if (info != null) {
                    //认证成功后查询认证结果
                    checkAuthResult(bizToken);
                }
            }
        }
    };




    /**
     * Asks the server whether verification for this token passed: data 0 counts as failure and any
     * other value as success. Network failures end here without any message.
     */
    private void checkAuthResult(String bizToken) {
        final String url = "/qcloud/detect/auth/isAuth?bizToken=" + bizToken;
        HttpUtils.doGet(url, null, new IHttpCallback<BaseDataResult<Integer>>() {
            @Override
            public void onNetSuccess(BaseDataResult<Integer> result) {
                if(result.data==0){
                    ToastUtils.show(RealNameAuthenticationActivity.this, "认证失败");
                }else{
                    ToastUtils.show(RealNameAuthenticationActivity.this, "认证成功");
                    // RESULT_OK with no data is set before finish, so the caller's
                    // onActivityResult sees the success.
                    RealNameAuthenticationActivity.this.setResult(Activity.RESULT_OK, null);
                    RealNameAuthenticationActivity.this.finish();
                }
            }

            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetFail(int errorCode, String message) {

            }
        });

    }

    //开始实名认证
    public void startIdentityAuth() {
        // The token request must finish before the SDK page can open, because AuthConfig is built
        // from the returned token.
        String url = "/qcloud/detect/auth/get/BizToken";
        HttpUtils.doGet(url, null, new IHttpCallback<BaseDataResult<String>>() {
            @Override
            public void onNetSuccess(BaseDataResult<String> result) {
                bizToken = result.data;
                Log.d("mylog","biztoken received");
                // The SDK launch is posted to the UI thread, so it starts from the main thread
                // whatever thread delivers this callback.
                RealNameAuthenticationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The second argument is the package name taken from the app's R class.
                        AuthConfig.Builder build = new AuthConfig.Builder(bizToken, R.class.getPackage().getName());
                        AuthSDKApi.startMainPage(RealNameAuthenticationActivity.this, build.build(), mCallback);//直接跳转认证页面
                    }
                });
            }
            @Override
            public void onNetFail(int errorCode, String message) {

            }

            @Override
            public void onNetResult() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.shimingrenzheng));//设置标题
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only state 0 starts verification; any other state just shows the under-review
                // toast.
                if (UserSession.getUser().authenticationState == 0){

                    startIdentityAuth();

                }else {
                    Toast.makeText(activityContext, "正在审核中，请耐心等待", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    public static void startForResult(BaseActivity activity, int reqCode ) {
        // Nothing happens when checkLogin returns false. A logged-in user whose isRegisterComplete
        // is 0 only gets a toast, and the screen is not opened.
        if (UserSession.checkLogin(activity)) {
            if (UserSession.getUser().isRegisterComplete == 0) {
                ToastUtils.show(activity, activity.getString(R.string.please_register));
            } else {
                // reqCode comes back in the caller's onActivityResult, where RESULT_OK marks a
                // confirmed verification.
                BaseActivity.startActivityForResultIfNetworkAvailable(false, activity, null, RealNameAuthenticationActivity.class, reqCode);
            }
        }
    }
}
