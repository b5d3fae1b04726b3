/*
 * Lets a signed-in user change their password. A tap on the submit button runs the field checks.
 * Only when they pass are the old and new passwords each encrypted with the session user's mobile
 * phone and sent as query parameters of a GET request. On success the screen shows a toast and
 * closes. On a network failure it shows the server's message and stays open so the user can try
 * again.
 */
package net.zennoria.artedu.ui.user;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.EditTextChecker;
import net.zennoria.artedu.util.SecurityUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_modify_pwd)
public class UserModifyActivity extends BaseTitleBarActivity {


    @ViewInject(R.id.edt_passwd_old)
    private EditText oldPasswordInput;

    @ViewInject(R.id.edt_passwd)
    private EditText newPasswordInput;

    @ViewInject(R.id.edt_passwd_2)
    private EditText confirmPasswordInput;

    @ViewInject(R.id.btn_submit)
    private TextView submitButton;

    //获取密码错误
    private String getPasswordError() {
        // Checks run in a fixed order and return the first message found, so an empty old-password
        // field is reported even when the other two are also empty; null means every check passed.
        if (EditTextChecker.isEmpty(oldPasswordInput)) {
            return getBaseContext().getResources().getString(R.string.please_input_passwd_old);
        }
        if (EditTextChecker.isEmpty(newPasswordInput)) {
            return getBaseContext().getResources().getString(R.string.please_input_passwd_new);
        }

        if (EditTextChecker.isEmpty(confirmPasswordInput)) {
            return getBaseContext().getResources().getString(R.string.please_input_passwd_confirm);
        }
        // The raw texts are compared exactly, with no trimming, so "abc" and "abc " count as
        // different and produce the mismatch message.
        if (newPasswordInput.getText().toString().equals(
                confirmPasswordInput.getText().toString())) {
            return null;
        }
        return getBaseContext().getResources().getString(R.string.please_input_erro_passwd);
    }


    private void setupListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String errorMsg = getPasswordError();
                if (errorMsg != null) {
                    ToastUtils.show(getBaseContext(), errorMsg);
                    return;
                }
                // When the session holds no user, the click ends here without a toast or a
                // request.
                UserAccount userAccount = UserSession.getUser();
                if (userAccount != null) {
                    // Both passwords are combined with the account's phone number in the same way,
                    // so the server gets values in the same form the login screen produces.
                    String oldPwd = SecurityUtils.encryptPassword(userAccount.mobilePhone, oldPasswordInput.getText().toString());
                    String newPwd = SecurityUtils.encryptPassword(userAccount.mobilePhone, newPasswordInput.getText().toString());
                    updatePassword(oldPwd,newPwd);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("修改密码");
        setupListeners();
    }


    private void updatePassword(String oldPwd, String newPwd) {
        // Uri.encode escapes characters such as '+', '/' and '=' that the encrypted values may
        // hold, so they arrive intact as query parameters.
        String url = "/account/update/passwd?oldPwd=" + Uri.encode(oldPwd) + "&newPwd=" + Uri.encode(newPwd);
        HttpUtils.doGet(url, null, new IHttpCallback<BaseResult>() {
            @Override
            public void onNetFail(int errorCode, String message) {
                ToastUtils.show(getBaseContext(), message);
            }

            @Override
            public void onNetSuccess(BaseResult result) {
                // Only this success path closes the screen; onNetFail leaves the typed passwords
                // in place.
                ToastUtils.show(getBaseContext(),getBaseContext().getResources().getString(R.string.success));
                finish();
            }

            @Override
            public void onNetResult() {
            }
        });
    }
}
