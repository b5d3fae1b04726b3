/*
 * Resets a forgotten password with two requests handled by one click handler. The code button
 * checks only the phone, asks the server to send a check code, and then locks itself for 60
 * seconds. The submit button runs getInputError and posts the phone, the code and the new password
 * after SecurityUtils.encryptPassword. The countdown timer is the only state kept between clicks,
 * and onDestroy cancels it.
 */
package net.zennoria.artedu.ui.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.request.HttpPath;
import net.zennoria.artedu.model.request.PhoneCheckCode;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.util.EditTextChecker;
import net.zennoria.artedu.util.SecurityUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 忘记密码: phone + check code, then a new password.
 */
@ContentView(R.layout.activity_user_forget)
public class UserForgetActivity extends BaseTitleBarActivity {

    @ViewInject(R.id.edt_phone)
    private EditText phoneInput;

    @ViewInject(R.id.edt_check_code)
    private EditText checkCodeInput;

    @ViewInject(R.id.tv_get_check_code)
    private TextView getCodeButton;

    @ViewInject(R.id.edt_passwd)
    private EditText passwordInput;

    @ViewInject(R.id.edt_passwd_2)
    private EditText confirmPasswordInput;

    /**
     * null until a code request succeeds; replaced by each new countdown.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("忘记密码");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so no tick touches the button after the screen is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Returns the message for the first failing check, or null. The order decides which one shows:
     * an empty phone plus mismatched passwords reports only the phone. The confirm field has no
     * empty check of its own and fails only because it differs from the password.
     */
    private String getInputError() {
        if (EditTextChecker.isEmpty(phoneInput))
            return getString(R.string.please_input_phone);
        if (EditTextChecker.isEmpty(checkCodeInput))
            return getString(R.string.please_input_checkcode);
        if (EditTextChecker.isEmpty(passwordInput))
            return getString(R.string.please_input_passwd);
        if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString()))
            return getString(R.string.please_input_erro_passwd);
        return null;
    }

    @Event({R.id.tv_get_check_code, R.id.btn_submit})
    private void onClick(View view) {
        // Read once and used by both paths, so the code request and the submit send the same phone
        // text.
        String phone = phoneInput.getText().toString();
        if (view.getId() == R.id.tv_get_check_code) {
            if (EditTextChecker.isEmpty(phoneInput)) {
                ToastUtils.show(this, getString(R.string.please_input_phone));
                return;
            }
            PhoneCheckCode param = new PhoneCheckCode();
            param.phone = phone;
            param.isCheckRigster = 0;
            // SecurityUtils.getDeviceId is given the phone number to produce the device id.
            param.deviceid = SecurityUtils.getDeviceId(phone);
            HttpUtils.doGet(param, new IHttpCallback<BaseResult>() {
                @Override
                public void onNetFail(int errorCode, String message) {
                    ToastUtils.show(getBaseContext(), message);
                }

                @Override
                public void onNetSuccess(BaseResult result) {
                    ToastUtils.show(getBaseContext(), getString(R.string.send_msg_success));
                    // The button locks only after the server accepts the request, so a failed
                    // request can be retried at once.
                    startCountdown();
                }

                @Override
                public void onNetResult() {
                }
            });
            // Ends the code path; without this return the click would fall through into the submit
            // validation.
            return;
        }
        String error = getInputError();
        if (error != null) {
            ToastUtils.show(this, error);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("checkCode", checkCodeInput.getText().toString());
        // The password is never sent as typed: it goes through SecurityUtils.encryptPassword
        // together with the phone.
        map.put("pwd", SecurityUtils.encryptPassword(phone, passwordInput.getText().toString()));
        HttpUtils.doPost(HttpPath.HTTP_ACCOUNT_FORGET_PASSWD, map, new IHttpCallback<BaseResult>() {
            @Override
            public void onNetFail(int errorCode, String message) {
                ToastUtils.show(getBaseContext(), message);
            }

            @Override
            public void onNetSuccess(BaseResult result) {
                ToastUtils.show(getBaseContext(), getString(R.string.success));
                finish();
            }

            @Override
            public void onNetResult() {
            }
        });
    }

    /**
     * Disables the button for the whole run, so a new timer can only start after the previous one
     * has finished.
     */
    private void startCountdown() {
        getCodeButton.setEnabled(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59999 ms left shows as 59.
                getCodeButton.setText(millisUntilFinished / 1000 + getString(R.string.unti_second));
            }

            @Override
            public void onFinish() {
                // After 60 seconds the button is enabled again with its original label.
                getCodeButton.setEnabled(true);
                getCodeButton.setText(R.string.get_check_code);
            }
        };
        countDownTimer.start();
    }
}
