/*
 * Lets a user withdraw an amount from their wallet to an authorized WeChat account, with a pay
 * password needed before the apply request is sent. onCreate reads the wallet, registers a local
 * receiver for the WeChat authorization result, sets up the WeChat API, loads the real-name info
 * and wires the buttons. Submit goes through submitWithdraw, which opens either the pay-password
 * popup (leading to submitApply) or the set-password popup (leading to requestCheckCode and
 * submitPassword). wxLoginParam is filled only by RedDotReceiver, and it gates both the enabled
 * look of the submit button and the actual apply request.
 */
package net.zennoria.artedu.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.request.WXThreeLoginParam;
import net.zennoria.artedu.model.request.WithdrawDepositApplyParam;
import net.zennoria.artedu.model.request.WithdrawDepositApplyParam2;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.model.response.UserInfoResponse;
import net.zennoria.artedu.model.response.UserInfoResponse1;
import net.zennoria.artedu.model.response.UserWallet;
import net.zennoria.artedu.util.PopupBuilder;
import net.zennoria.artedu.util.SecurityUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.view.CustomImageView;
import net.zennoria.artedu.view.PayPwdView;
import net.zennoria.artedu.view.PwdInputMethodView;
import net.zennoria.artedulib.img.ImageFetcher;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_withdraw_deposit_apply)
public class WithdrawDepositApplyActivity extends BaseTitleBarActivity {

    @ViewInject(R.id.ly_bangding_wx)
    LinearLayout bindWxLayout;

    @ViewInject(R.id.ly_submit_on)
    LinearLayout submitLayout;

    @ViewInject(R.id.ly_submit_ok)
    LinearLayout submitOkLayout;

    @ViewInject(R.id.tv_wx_name)
    TextView wxNameText;

    @ViewInject(R.id.tv_overflow)
    TextView overflowText;

    @ViewInject(R.id.tv_wx_name2)
    TextView wxNameText2;

    @ViewInject(R.id.tv_wancheng)
    TextView finishText;

    @ViewInject(R.id.tv_hint)
    TextView hintText;

    @ViewInject(R.id.tv_show_all_money)
    TextView showAllMoneyText;

    @ViewInject(R.id.tv_tixianguize)
    TextView withdrawRuleText;

    @ViewInject(R.id.ed_money)
    EditText moneyEdit;

    @ViewInject(R.id.tv_submit)
    TextView submitText;

    @ViewInject(R.id.tv_tixian_num2)
    TextView withdrawNumText;

    @ViewInject(R.id.iv_image_header1)
    CustomImageView headerImage;

    /**
     * Comes from the launching extras under "wallet"; balance limits the amount and payPwd decides
     * which password popup opens.
     */
    private UserWallet userWallet;

    private IWXAPI wxApi;

    private RedDotReceiver redDotReceiver;

    /**
     * Null until a WeChat authorization broadcast arrives; submitApply reads openid and name from
     * it, so the pay popup refuses to submit while it is null.
     */
    private WXThreeLoginParam wxLoginParam;

    private CountDownTimer countDownTimer;

    /**
     * Reassigned each time the set-password popup is built, so a running countdown writes into the
     * most recently inflated button.
     */
    private TextView codeText;//获取验证码按钮

    private UserInfoResponse1 idCardInfo;

    /**
     * Fetches the real-name record with a GET and shows its idcardName in hintText; a failed call
     * appends the server message, and a success with no data shows a generic failure text.
     */
    private void loadIdCardInfo() {
        HttpUtils.doGet("/account/authinfo", null, new IHttpCallback<UserInfoResponse>() {
            @Override public void onNetFail(final int code, final String message) {
                hintText.setText("该账号实名认证信息获取失败,原因：" + message);
            }

            @Override public void onNetResult() {

            }

            @Override public void onNetSuccess(final UserInfoResponse response) {
                if (null != response && null != response.data) {
                    idCardInfo = response.data;
                    hintText.setText("该账号实名认证为：" + response.data.idcardName);
                } else {
                    hintText.setText("该账号实名认证信息获取失败");
                }
            }
        });
    }

    /**
     * Hides the soft keyboard only when the input method is active and a focused view with a
     * window token exists, so it is a no-op when nothing has focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Must run after userWallet is assigned, because the first step formats userWallet.balance
     * into the balance label.
     */
    private void bindListeners() {

        String allMoney =
            getResources().getString(R.string.title_income_lesson_format, userWallet.balance);
        showAllMoneyText.setText(allMoney);

        submitText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                submitWithdraw();
            }
        });

        finishText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                finish();
            }
        });

        // Starts WeChat authorization; the result comes back later as a local broadcast handled by
        // RedDotReceiver, not as a return value here.
        bindWxLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {

                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                wxApi.sendReq(req);
            }
        });

        withdrawRuleText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                WebActivity.open(WithdrawDepositApplyActivity.this, "提现须知",
                    "https://mapi.host.example//static/app/withdrawal.html");
            }
        });

        // Comes after the listener is set, because setOnClickListener makes a view clickable
        // again; RedDotReceiver turns it back on once an account is authorized.
        submitText.setClickable(false);
    }

    /**
     * Validates the typed amount and then branches: a non-empty payPwd opens the pay-password
     * popup, otherwise the set-password popup opens in first-time mode.
     */
    private void submitWithdraw() {

        final String num = moneyEdit.getText().toString().trim();
        if ((null == num) || (num.length() < 1)) {
            ToastUtils.show(WithdrawDepositApplyActivity.this, "请输入提现金额");
            return;
        }
        final Float numFloat;
        try {
            // Text that is not a number, such as "abc", lands in the catch and shows the same
            // prompt as an empty field.
            numFloat = Float.parseFloat(num);
        } catch (NumberFormatException e) {
            ToastUtils.show(WithdrawDepositApplyActivity.this, "请输入提现金额");
            return;
        }
        // The entered value is compared with balance directly, with no scaling; the multiplication
        // by 100 happens only later in submitApply.
        if (numFloat > userWallet.balance) {
            // Shows the over-balance notice and stops; no popup opens in this case.
            overflowText.setVisibility(View.VISIBLE);
            return;
        }
        final String payPassword = userWallet.payPwd;
        if ((null != payPassword) && (payPassword.length() > 0)) {
            showPayPasswordPopup();
        } else {
            showSetPasswordPopup(true);
        }
    }

    /**
     * Counts down 60 seconds in 1-second ticks on codeText; for example, 59500 ms left gives 59 by
     * integer division, followed by the unit string. When it finishes, the button shows the
     * get-code text again.
     */
    private void startCountDown() {
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override public void onTick(final long millisUntilFinished) {
                codeText.setText((millisUntilFinished / 1000) + getBaseContext().getResources()
                    .getString(R.string.unti_second));
            }

            @Override public void onFinish() {
                codeText.setText(R.string.get_check_code);
            }
        };
        countDownTimer.start();
    }

    /**
     * Builds the popup that asks for the existing pay password. The typed digits are shown in
     * plain view here, unlike in the set-password popup.
     */
    private void showPayPasswordPopup() {
        hideKeyboard();
        final LayoutInflater inflater = LayoutInflater.from(this);
        final View popupView = inflater.inflate(R.layout.pop_tixian_password, null);
        final PayPwdView payPasswordEdit = (PayPwdView)popupView.findViewById(R.id.ed_mpayview);// 取代控件
        // This local finishText hides the activity field of the same name, so the listener below
        // belongs to the popup's confirm button.
        final TextView finishText = (TextView)popupView.findViewById(R.id.tv_queding);// 确认
        final TextView cancelText2 = (TextView)popupView.findViewById(R.id.tv_quxiao);// 取消
        final TextView moneyNumText = (TextView)popupView.findViewById(R.id.tv_tixian_num);// 提现总额
        final TextView forgetPasswordText =
            (TextView)popupView.findViewById(R.id.tv_forget_password);// 忘记密码
        // Echoes the amount as typed, with no parsing, so the popup shows exactly what is in the
        // field.
        moneyNumText.setText("提现金额：" + moneyEdit.getText().toString().trim() + "元");
        payPasswordEdit.setInputMethodView((PwdInputMethodView)popupView
            .findViewById(R.id.tv_shurukuang));

        payPasswordEdit.setShowPassWord(true);
        // 设置监听输入完成
        payPasswordEdit.setInputCallBack(new PayPwdView.PasswordInputCallback() {
            @Override public void onInputFinish(final String psw) {

            }
        });
        final PopupWindow payPopupWin = new PopupBuilder(popupView, null).build();
        finishText.setOnClickListener(new View.OnClickListener() {
            // Needs a non-empty password and an authorized WeChat account before calling
            // submitApply. The popup is dismissed right after, while the request is still running
            // asynchronously.
            @Override public void onClick(final View v) {
                String payPassword = payPasswordEdit.getInputText(); // 支付密码
                if ((null == payPassword) || (payPassword.length() < 1)) {
                    ToastUtils.show(WithdrawDepositApplyActivity.this.context, "密码输入有误");
                    return;
                }
                if (null == wxLoginParam) {
                    ToastUtils.show(WithdrawDepositApplyActivity.this.context, "授权信息有误，请重新选择提现账户");
                    return;
                }
                submitApply(payPassword);
                payPopupWin.dismiss();
            }
        });
        cancelText2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                payPopupWin.dismiss();
            }
        });
        // Opens the set-password popup in change mode (isFirst false) and closes this popup.
        forgetPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showSetPasswordPopup(false);
                payPopupWin.dismiss();
            }
        });
    }

    /**
     * Requests a verification code; only a successful response starts the 60-second countdown on
     * codeText and shows the server message.
     */
    public void requestCheckCode() {
        HttpUtils.doGet("/wallet/paypwd/checkcode", null, new IHttpCallback<ResponseString>() {
            @Override public void onNetFail(int code, String message) {
                ToastUtils.show(context, message);
            }

            @Override public void onNetSuccess(ResponseString response) {
                startCountDown();
                ToastUtils.show(context, response.msg);
            }

            @Override public void onNetResult() {

            }
        });
    }

    /**
     * Handles the local "WECHAT-info" broadcast. It stores the WeChat profile from the
     * "WeiXinResponse" extra, shows its photo and name, and enables and restyles the submit
     * button.
     */
    public class RedDotReceiver extends BroadcastReceiver {

        /**
         * The context parameter here hides the activity's context field, so resources are read
         * through the broadcast's context.
         */
        @Override public void onReceive(final Context context, final Intent intent) {
            if (null != intent) {
                wxLoginParam =
                    (WXThreeLoginParam)intent.getSerializableExtra("WeiXinResponse");
                ImageFetcher.getInstance().setImageFromUrl(headerImage, wxLoginParam.photo);
                wxNameText.setText(wxLoginParam.name);
                wxNameText.setTextColor(context.getResources().getColor(R.color.color_cate_text));
                submitText.setClickable(true);
                submitText.setTextColor(context.getResources().getColor(R.color.main_color));
                submitText.setBackground(context.getResources().getDrawable(R.drawable.tv_shape6));
            }
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.title_wallet_output_apply));
        // intentExtras must contain a serializable UserWallet under "wallet", since bindListeners
        // reads its balance straight away.
        userWallet = (UserWallet)intentExtras.getSerializable("wallet");

        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach it;
        // onDestroy unregisters it.
        redDotReceiver = new RedDotReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction("WECHAT-info");
        LocalBroadcastManager.getInstance(this).registerReceiver(redDotReceiver, filter);

        // The same string resource serves as the app id both for creating the API and for
        // registering the app.
        wxApi =
            WXAPIFactory.createWXAPI(WithdrawDepositApplyActivity.this, getResources()
                    .getString(R.string.wx_app_id),
                true);
        wxApi.registerApp(getResources().getString(R.string.wx_app_id));

        loadIdCardInfo();

        // Comes last so that userWallet is already set when the balance label is formatted.
        bindListeners();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(redDotReceiver);
    }

    /**
     * Re-reads the amount, converts it to hundredths, encrypts the password and posts the apply
     * form with the WeChat openid and nickname. A success swaps the input layout for the done
     * layout.
     */
    private void submitApply(String payPassword) {
        final String num = moneyEdit.getText().toString().trim();
        Float fMon;
        try {
            // Multiplying by 100 moves the amount into hundredths. For example, "12.34" gives a
            // float close to 1234, and Math.round below turns it into exactly 1234.
            fMon = Float.parseFloat(num) * 100;
        } catch (NumberFormatException e) {
            ToastUtils.show(WithdrawDepositApplyActivity.this, "请输入提现金额");
            return;
        }
        String enPayPsw = SecurityUtils.encryptPassword(payPassword);

        final WithdrawDepositApplyParam2 p = new WithdrawDepositApplyParam2();
        p.pwd = enPayPsw;
        p.money = "" + Math.round(fMon);
        p.openId = wxLoginParam.openid;
        p.nickName = wxLoginParam.name;

        // The request object and a map holding the same four fields are both handed to doFormPost,
        // so the two must be kept in step when a field changes.
        final Map<String, String> map = new HashMap<String, String>();
        map.put("pwd", enPayPsw);
        map.put("money", "" + Math.round(fMon));
        map.put("openId", wxLoginParam.openid);
        map.put("nickName", wxLoginParam.name);

        HttpUtils.doFormPost(p, map, new IHttpCallback<ResponseString>() {
            @Override public void onNetFail(int code, final String message) {
                ToastUtils.show(WithdrawDepositApplyActivity.this.context, message);
            }

            @Override public void onNetResult() {

            }

            // Shows the confirmation panel, using the amount still in the field and the authorized
            // WeChat name.
            @Override public void onNetSuccess(final ResponseString response) {
                submitOkLayout.setVisibility(View.VISIBLE);
                submitLayout.setVisibility(View.GONE);
                final String num = moneyEdit.getText().toString().trim();
                withdrawNumText.setText("提现金额：" + num + "元");
                wxNameText2.setText(wxLoginParam.name);
                ToastUtils.show(WithdrawDepositApplyActivity.this.context, response.msg);
            }
        });
    }

    /**
     * Delegates launching to BaseActivity.startActivityIfNetworkAvailable with this activity's
     * class and the given bundle.
     */
    public static void start(final Context context, final Bundle bundle) {
        BaseActivity.startActivityIfNetworkAvailable(true, context, bundle,
            WithdrawDepositApplyActivity.class);
    }

    /**
     * Builds the popup that sets the pay password (isFirst true) or changes it (isFirst false);
     * only the title and hint differ between the two modes. The password and an SMS code are
     * needed before submitPassword runs.
     */
    private void showSetPasswordPopup(final boolean isFirst) {
        hideKeyboard();
        final LayoutInflater inflater = LayoutInflater.from(this);
        final View popupView = inflater.inflate(R.layout.pop_first_tixian_password, null);
        final PayPwdView payPasswordEdit = (PayPwdView)popupView.findViewById(R.id.ed_mpayview);// 取代控件
        final EditText checkCodeEdit = (EditText)popupView.findViewById(R.id.ed_yanzhengma);// 验证码输入框
        codeText = (TextView)popupView.findViewById(R.id.tv_huoqu_yanzhengma);
        final TextView titleText = (TextView)popupView.findViewById(R.id.tv_tixing_title);// 标题
        final TextView sendPhoneNumText =
            (TextView)popupView.findViewById(R.id.tv_send_phone_num);// 发送到的手机号码
        // The phone number is masked by replacing characters 3 to 6; for example, "13812345678"
        // becomes "138****5678".
        String phoneNum = UserSession.getUser().mobilePhone;
        if (null != phoneNum) {
            sendPhoneNumText.setText("点击获取验证码  我们将发送短信至"
                + new StringBuilder(phoneNum).replace(3, 7, "****"));
        } else {
            sendPhoneNumText.setText("点击获取验证码  我们将发送短信至您注册的手机号码。");
        }
        final TextView finishText = (TextView)popupView.findViewById(R.id.tv_queding);// 确认
        final TextView cancelText = (TextView)popupView.findViewById(R.id.tv_quxiao);// 取消
        final TextView hintText = (TextView)popupView.findViewById(R.id.tv_tixing_hint);// 提示
        final PwdInputMethodView inputMethodView =
            (PwdInputMethodView)popupView.findViewById(R.id.tv_shurukuang);

        // Keeps the two inputs apart: focusing the code field hides the custom password keypad,
        // and leaving it hides the system keyboard.
        checkCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    inputMethodView.setVisibility(View.GONE);
                } else {
                    InputMethodManager imm =
                        (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(checkCodeEdit.getWindowToken(), 0);// 隐藏键盘
                }
            }
        });
        if (isFirst) {
            titleText.setText("设置提现密码");
            hintText.setText("*为保证你的账户安全，请先设置您的提现密码");
        } else {
            titleText.setText("修改提现密码");
            hintText.setText("*请在下面输入你要更改的密码");
        }
        // 设置自定义输入法
        payPasswordEdit.setInputMethodView(inputMethodView);
        // Unlike the pay popup, the digits are masked while a new password is being set.
        payPasswordEdit.setShowPassWord(false);
        // 设置监听输入完成
        payPasswordEdit.setInputCallBack(new PayPwdView.PasswordInputCallback() {
            @Override public void onInputFinish(final String psw) {

            }
        });

        final PopupWindow setPopupWin = new PopupBuilder(popupView, null).build();
        // codeText was assigned from this popup just above, so the countdown started after the
        // request shows up on this button.
        codeText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                requestCheckCode();
            }
        });

        // The verification code is checked before the password, so an empty code is reported first
        // when both are missing.
        finishText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                final String financialPassword = payPasswordEdit.getInputText(); // 支付密码
                final String checkCode = checkCodeEdit.getText().toString().trim();
                if ((null == checkCode) || (checkCode.length() < 1)) {
                    ToastUtils.show(WithdrawDepositApplyActivity.this.context, "验证码不能为空");
                    return;
                }
                if ((null == financialPassword) || (financialPassword.length() < 1)) {
                    ToastUtils.show(WithdrawDepositApplyActivity.this.context, "密码输入有误");
                    return;
                }

                submitPassword(financialPassword, checkCode, isFirst);
                setPopupWin.dismiss();

            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View view) {
                setPopupWin.dismiss();
            }
        });
    }

    /**
     * Encrypts the password and posts it with the verification code. In first-time mode a success
     * goes straight on to the pay-password popup. userWallet.payPwd is not updated here, so
     * submitWithdraw still decides using the value from the launching extras.
     */
    private void submitPassword(String payPassword, String checkCode, final boolean isFirst) {

        String enPayPsw = SecurityUtils.encryptPassword(payPassword);
        WithdrawDepositApplyParam p = new WithdrawDepositApplyParam();
        p.pwd = enPayPsw;
        p.checkcode = checkCode;

        final Map<String, String> map = new HashMap<String, String>();
        map.put("pwd", enPayPsw);
        map.put("checkcode", checkCode);

        HttpUtils.doFormPost(p, map, new IHttpCallback<ResponseString>() {
            @Override public void onNetFail(int code, String message) {
                ToastUtils.show(context, message);
            }

            @Override public void onNetResult() {

            }

            @Override public void onNetSuccess(final ResponseString response) {
                if (isFirst) {
                    showPayPasswordPopup();
                }
                ToastUtils.show(context, response.msg);
            }
        });
    }

    /**
     * Set during instance initialization, before onCreate runs; the network callbacks and popups
     * use it for toasts.
     */
    private Context context = this;
}
