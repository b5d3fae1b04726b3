/*
 * Registers an account from a phone number and SMS check code. Tapping the get-code field sends a
 * check-code request. On success it starts a 60-second countdown shown in that field and shows or
 * hides the password fields based on the returned isRigster value. Tapping submit runs
 * validateInput, and only a null result lets register post the account. A successful post cancels
 * the countdown, saves the account into UserSession and opens UserHomeActivity. The password
 * layout is hidden in onCreate, so password checks apply only after a check-code response reveals
 * it.
 */
package net.zennoria.artedu.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.EditTextChecker;
import net.zennoria.artedu.util.UserLocalStore;
import net.zennoria.artedu.util.SecurityUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.request.AccountRegister;
import net.zennoria.artedu.model.request.PhoneCheckCode;
import net.zennoria.artedu.model.response.ResponseCode;
import net.zennoria.artedu.model.response.UserAccountResult;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 注册时获取验证码的页面
 * 
 */

@ContentView(R.layout.activity_user_phone_register2)
public class UserRegisterActivity2 extends BaseTitleBarActivity {
	/**
	 * Keeps the running countdown so cancelCountDown can stop it after registration succeeds; null
	 * until a check-code request first succeeds.
	 */
	private CountDownTimer countDownTimer;

	@ViewInject(R.id.edt_phone)
	private EditText phoneEdit;
	
	@ViewInject(R.id.edt_check_code)
	private EditText checkCodeEdit;
	
	@ViewInject(R.id.edt_get_check_code)
	private EditText getCheckCodeView;
	
	@ViewInject(R.id.edt_passwd)
	private EditText passwdEdit;
	
	@ViewInject(R.id.edt_passwd_2)
	private EditText passwdAgainEdit;
	
	@ViewInject(R.id.ly_ed_password)
	private LinearLayout passwordLayout;
	
	@ViewInject(R.id.btn_submit)
	private TextView submitButton;

	/**
	 * Returns the localized hint for the first failing check, in the order phone, check code, then
	 * password, repeat and equality; null means every check passed.
	 */
	private String validateInput() {
		if (EditTextChecker.isEmpty(this.phoneEdit)) {
			return getBaseContext().getResources().getString(
					R.string.please_input_phone);
		}
		if (EditTextChecker.isEmpty(this.checkCodeEdit)) {
			return getBaseContext().getResources().getString(
					R.string.please_input_checkcode);
		}

		// Password checks run only while the layout is visible, which happens only after a
		// check-code response with isRigster equal to 0.
		if (this.passwordLayout.getVisibility() == View.VISIBLE) {
			if (EditTextChecker.isEmpty(this.passwdEdit)) {
				return getBaseContext().getResources().getString(
						R.string.please_input_passwd);
			}
			if (EditTextChecker.isEmpty(this.passwdAgainEdit)) {
				return getBaseContext().getResources().getString(
						R.string.please_input_again_passwd);
			}
			if (!passwdEdit.getText().toString()
					.equals(passwdAgainEdit.getText().toString())) {
				return getBaseContext().getResources().getString(
						R.string.please_input_erro_passwd);
			}
		}
		return null;
	}

	private void register() {

		AccountRegister accountRegister = new AccountRegister();
		accountRegister.checkCode = this.checkCodeEdit.getText().toString();
		accountRegister.pf = 2;
		accountRegister.devicetoken = UserLocalStore.getInstance().getDeviceToken();
		accountRegister.phone = this.phoneEdit.getText().toString();
		// The password text is combined with the phone text by SecurityUtils before sending; when
		// the layout stayed hidden, whatever the password field holds, possibly empty, is passed
		// unchecked.
		accountRegister.pwd = SecurityUtils.encryptPassword(this.phoneEdit.getText().toString(), this.passwdEdit.getText().toString());
		accountRegister.userLocation = UserLocalStore.getInstance().getLocation();
		// openId and loginType come from static fields of UserPhoneLoginActivity, so they carry
		// whatever the login screen last stored there.
		accountRegister.opendId = UserPhoneLoginActivity.openId;
		accountRegister.registerSource = UserPhoneLoginActivity.loginType;

		if (UserSession.getUser() != null) {
			// Name and avatar are copied only when both are non-null; if either is missing,
			// neither is sent.
			if (UserSession.getUser().name != null
					&& UserSession.getUser().headerPhoto != null) {
				accountRegister.name = UserSession.getUser().name;
				accountRegister.headerUrl = UserSession.getUser().headerPhoto;
			}
		}

		HttpUtils.doPost(accountRegister, new IHttpCallback<UserAccountResult>() {
			@Override
			public void onNetFail(int code, String msg) {
				ToastUtils.show(UserRegisterActivity2.this.getBaseContext(), msg);
			}

			@Override
			public void onNetSuccess(UserAccountResult response) {
				// Stopping the timer keeps it from rewriting the get-code field after this screen
				// finishes.
				UserRegisterActivity2.this.cancelCountDown();
				UserSession.saveAccount(response.data);
				ToastUtils.show(UserRegisterActivity2.this.getBaseContext(),
						UserRegisterActivity2.this.getResources().getString(
								R.string.success));
				Intent intent = new Intent(UserRegisterActivity2.this,
						UserHomeActivity.class);
				startActivity(intent);
				UserRegisterActivity2.this.finish();
			}

			@Override
			public void onNetResult() {

			}
		});
	}

	private void bindListeners() {
		this.getCheckCodeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A check code is requested only for a non-empty phone field; otherwise the phone
				// hint is shown instead.
				if (!EditTextChecker.isEmpty(phoneEdit)) {
					String phone = phoneEdit.getText().toString();
					UserRegisterActivity2.this.requestCheckCode(phone);
				} else {
					String hint = getBaseContext().getResources().getString(
							R.string.please_input_phone);
					ToastUtils.show(UserRegisterActivity2.this.getBaseContext(), hint);
				}
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String msg = validateInput();
				if (msg != null) {
					ToastUtils.show(UserRegisterActivity2.this.getBaseContext(), msg);
				} else {
					register();
				}
			}
		});
	}

	private void startCountDown() {
		// Runs 60 000 ms in 1 000 ms ticks; each tick shows whole seconds left, so 42 500 ms
		// remaining shows 42 followed by the unit string.
		this.countDownTimer = new CountDownTimer(60 * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				getCheckCodeView
						.setText((millisUntilFinished / 1000)
								+ getBaseContext().getResources().getString(
										R.string.unti_second));
			}

			@Override
			public void onFinish() {
				// Restores the get-code label once the minute has passed.
				getCheckCodeView.setText(R.string.get_check_code);
			}
		}.start();
	}

	private void cancelCountDown() {
		if (this.countDownTimer == null) {
			return;
		}
		this.countDownTimer.cancel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleText(getResources().getString(R.string.register2));
		submitButton.setText(getResources().getString(R.string.register2));
		passwordLayout.setVisibility(View.GONE);
		bindListeners();
	}

	private void requestCheckCode(String phone) {
		PhoneCheckCode checkCode = new PhoneCheckCode();
		checkCode.phone = phone;
		// isCheckRigster is sent as 0, and the device id is derived from the same phone number by
		// SecurityUtils.
		checkCode.isCheckRigster = 0;
		checkCode.deviceid = SecurityUtils.getDeviceId(phone);

		HttpUtils.doGet(checkCode, new IHttpCallback<ResponseCode>() {
			@Override
			public void onNetFail(int code, String msg) {
				ToastUtils.show(UserRegisterActivity2.this.getBaseContext(), msg);
			}

			@Override
			public void onNetSuccess(ResponseCode response) {
				ResponseCode.ResponseCode2 responseCode2 = response.data;
				if (responseCode2 != null) {
					// Visibility changes only when data is present and isRigster is non-empty: 0
					// shows the password fields, any other number hides them. The success toast
					// and countdown follow regardless of data.
					if (responseCode2.isRigster.length() > 0) {
						if (Integer.parseInt(response.data.isRigster) == 0) {
							passwordLayout.setVisibility(View.VISIBLE);
						} else {
							passwordLayout.setVisibility(View.GONE);
						}
					}
				}
				ToastUtils.show(UserRegisterActivity2.this.getBaseContext(), UserRegisterActivity2.this
						.getResources().getString(R.string.send_msg_success));
				UserRegisterActivity2.this.startCountDown();
			}

			@Override
			public void onNetResult() {
			}
		});
	}
}
