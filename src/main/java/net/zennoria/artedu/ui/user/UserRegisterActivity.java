/*
 * Registers a new account by phone. getCodeButton asks the server to send a verification code for
 * the entered phone. Once the server accepts, a 60-second countdown appears on that button. The
 * submit button checks all four fields and posts an AccountRegister with the password encrypted
 * using the phone. On success the countdown is cancelled, the account is stored in UserSession,
 * and the profile screen replaces this one.
 */
package net.zennoria.artedu.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.EditTextChecker;
import net.zennoria.artedu.util.SecurityUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserLocalStore;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.model.request.AccountRegister;
import net.zennoria.artedu.model.request.PhoneCheckCode;
import net.zennoria.artedu.model.response.UserAccountResult;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_phone_register)
public class UserRegisterActivity extends BaseTitleBarActivity {

    @ViewInject(R.id.edt_phone)
    private EditText phoneInput;

    @ViewInject(R.id.edt_check_code)
    private EditText checkCodeInput;

    /**
     * Typed as EditText but used only as a clickable label; its text is swapped by the countdown.
     */
    @ViewInject(R.id.edt_get_check_code)
    private EditText getCodeButton;

    @ViewInject(R.id.edt_passwd)
    private EditText passwordInput;

    @ViewInject(R.id.edt_passwd_2)
    private EditText confirmPasswordInput;

    @ViewInject(R.id.btn_submit)
    private TextView submitButton;

    /**
     * Stays null until the first code request succeeds; each later success replaces it with a new
     * timer.
     */
    private CountDownTimer countDownTimer;

    private String getRegisterError() {
        // The checks run in field order, and the password mismatch is tested last, so any empty
        // field is reported first.
        if (EditTextChecker.isEmpty(phoneInput)) {
            return getBaseContext().getResources().getString(R.string.please_input_phone);
        }
        if (EditTextChecker.isEmpty(checkCodeInput)) {
            return getBaseContext().getResources().getString(R.string.please_input_checkcode);
        }
        if (EditTextChecker.isEmpty(passwordInput)) {
            return getBaseContext().getResources().getString(R.string.please_input_passwd);
        }
        if (EditTextChecker.isEmpty(confirmPasswordInput)) {
            return getBaseContext().getResources().getString(R.string.please_input_again_passwd);
        }
        if (passwordInput.getText().toString().equals(
                confirmPasswordInput.getText().toString())) {
            return null;
        }
        return getBaseContext().getResources().getString(R.string.please_input_erro_passwd);
    }

    /**
     * 提交
     */
    private void submitRegister() {
        AccountRegister account = new AccountRegister();
        account.checkCode = checkCodeInput.getText().toString( );
        account.pf = 2;
        account.devicetoken=UserLocalStore.getInstance().getDeviceToken();
        account.phone = phoneInput.getText().toString();
        // The password is encrypted with the phone exactly as in
        // UserPhoneLoginActivity.submitLogin, so a later phone login sends the same value.
        account.pwd = SecurityUtils.encryptPassword(phoneInput.getText().toString(), passwordInput.getText().toString());
        account.userLocation = UserLocalStore.getInstance().getLocation();
        HttpUtils.doPost(account, new IHttpCallback<UserAccountResult>() {
            @Override
            public void onNetFail(int errorCode, String message) {
                ToastUtils.show(getBaseContext(), message);
            }

            @Override
            public void onNetSuccess(UserAccountResult result) {
                // The timer is cancelled before the screen finishes, so it stops writing to
                // getCodeButton once registration succeeds.
                cancelCountdown();
                UserSession.saveAccount(result.data);
                ToastUtils.show(getBaseContext(), getResources().getString(R.string.success));
                startActivity(new Intent(getBaseContext(), UserInforActivity.class));
                finish();
            }

            @Override
            public void onNetResult() {
            }
        });
    }

    private void setupListeners() {
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the phone field must be filled to request a code; the password fields are
                // not checked until submit.
                if (EditTextChecker.isEmpty(phoneInput)) {
                    String errorMsg = getBaseContext().getResources().getString(R.string.please_input_phone);
                    ToastUtils.show(getBaseContext(), errorMsg);
                    return;
                }
                //获取验证码
                sendCheckCode(phoneInput.getText().toString());
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String errorMsg = getRegisterError();
                if (errorMsg != null) {
                    ToastUtils.show(getBaseContext(), errorMsg);
                    return;
                }
                submitRegister();
            }
        });
    }

    private void startCountdown() {
        // The timer runs 60000 ms with a tick every 1000 ms. Integer division turns 58999 ms into
        // 58, shown before the seconds-unit string.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText(millisUntilFinished / 1000 + getBaseContext().getResources().getString(R.string.unti_second));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button's label goes back to the resource text.
                getCodeButton.setText(R.string.get_check_code);
            }
        };
        countDownTimer.start();
    }

    private void cancelCountdown() {
        // The guard covers a successful registration made before any code request has started a
        // timer.
        if (countDownTimer == null) {
            return;
        }
        countDownTimer.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.register));
        setupListeners();
    }

    private void sendCheckCode(String phone) {
        PhoneCheckCode psp = new PhoneCheckCode();
        psp.phone = phone;
        psp.isCheckRigster = 1;
        // The device id is derived from the phone through SecurityUtils.getDeviceId and is sent
        // along with the phone.
        psp.deviceid = SecurityUtils.getDeviceId(phone);
        HttpUtils.doGet(psp, new IHttpCallback<BaseResult>() {
            @Override
            public void onNetFail(int errorCode, String message) {
                ToastUtils.show(getBaseContext(), message);
            }

            @Override
            public void onNetSuccess(BaseResult result) {
                ToastUtils.show(getBaseContext(), getResources().getString(R.string.send_msg_success));
                // The countdown starts only after the server accepts; a failed request leaves the
                // button label unchanged.
                startCountdown();
            }

            @Override
            public void onNetResult() {
            }
        });
    }
}
