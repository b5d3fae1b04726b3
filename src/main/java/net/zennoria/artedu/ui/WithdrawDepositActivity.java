/*
 * Shows the user's wallet balance and a paged list of past withdrawals, and controls access to the
 * withdraw flow. onCreate reads the serialized wallet from the intent extras, setupViews fills in
 * the balance and wires the adapters, and loadHistory fetches pages of ten records.
 * LoadMoreAdapter calls onLoadMore to fetch each further page. Tapping the withdraw area first
 * checks registration and real-name status. If the wallet has no withdrawal password, a popup sets
 * one with an SMS check code; otherwise WithdrawDepositApplyActivity opens with the wallet.
 * pageNumber is shared by the load callbacks and advances only after a full page arrives.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.LoadMoreAdapter;
import net.zennoria.artedu.adapter.WithdrawHistoryAdapter;
import net.zennoria.artedu.model.request.WithdrawDepositApplyParam;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.model.response.UserWallet;
import net.zennoria.artedu.model.response.WithdrawDepositHistoryResponse;
import net.zennoria.artedu.model.response.WithdrawDepositHistoryResponse2;
import net.zennoria.artedu.ui.user.UserHomeActivity;
import net.zennoria.artedu.ui.user.UserRegisterActivity2;
import net.zennoria.artedu.util.PopupBuilder;
import net.zennoria.artedu.util.SecurityUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.view.DialogHelper;
import net.zennoria.artedu.view.PayPwdView;
import net.zennoria.artedu.view.PwdInputMethodView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @desc : 提现记录页面
 */
@ContentView(R.layout.activity_withdraw_deposit)
public class WithdrawDepositActivity extends BaseTitleBarActivity implements LoadMoreAdapter.LoadMoreListener {
    @ViewInject(R.id.listView)
    ListView historyListView;
    @ViewInject(R.id.ly_no_history)
    LinearLayout noHistoryLayout;  //用于显示没有历史记录时的提示结构类似于占位图
    @ViewInject(R.id.ly_tixian)
    LinearLayout withdrawLayout;   //用于显示 申请提现的按钮布局
    @ViewInject(R.id.tv_myue_num)
    TextView balanceText;          //此文本框用于显示我的余额

    private WithdrawHistoryAdapter historyAdapter;

    /**
     * Next page to request, starting at 1. The network callbacks read it to tell a first-page
     * result, which can switch the whole screen to the placeholder, from a later page, which only
     * changes the load-more footer.
     */
    private int pageNumber = 1;  //默认显示第一页
    private int pageSize = 10;   //每页10条

    /**
     * Holds the most recently started countdown. A new timer is created and assigned each time a
     * check-code request succeeds.
     */
    private CountDownTimer checkCodeTimer;
    private TextView checkCodeText;  //显示输入密码的输入框 旁边的 获取验证码文本
    private UserWallet wallet; //声明了一个变量 wallet 用于存储当前用户的数据（UserWallet 类型）

    /**
     * Wraps historyAdapter and is the adapter the list view actually shows, so it is the one
     * notified after rows are added. It calls onLoadMore when more rows are wanted.
     */
    private LoadMoreAdapter loadMoreAdapter;

    /**
     * Hides the soft keyboard from whichever view has focus. It does nothing when no view is
     * focused or that view has no window token yet.
     */
    private void hideKeyboard(){
        InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if(imm.isActive()&&getCurrentFocus()!=null){
            if(getCurrentFocus().getWindowToken()!=null){
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    /**
     * Must run after wallet is assigned in onCreate, because it reads wallet.balance and the click
     * handler reads wallet.payPwd.
     */
    private void setupViews(){   //setupViews() 方法：该方法用于初始化视图元素
        // 设定金额
        balanceText.setText(wallet.balance + "");

        withdrawLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkAccountReady()) {  //调用 checkAccountReady() 方法检查账户是否准备就绪
                    return;
                }
                // A wallet whose payPwd was filled in by a successful submitWithdraw in set mode
                // takes the else branch, so the setup popup is not shown again.
                if (wallet.payPwd == null || wallet.payPwd.length() <= 0) {// 如果用户的提现密码为空或长度小于等于0（检查得到）
                    showPasswordDialog(true);// 显示设置提现密码的弹窗
                } else { //提现密码不为空
                    // The wallet travels to the apply screen as a Serializable extra under the key
                    // "wallet", the same key onCreate reads.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("wallet", wallet);
                    WithdrawDepositApplyActivity.start(WithdrawDepositActivity.this, bundle);
                }
            }
        });


        // The load-more listener is attached here, after the wrapper is given to the list, so
        // onLoadMore can reach loadHistory.
        historyAdapter = new WithdrawHistoryAdapter(this);
        loadMoreAdapter = new LoadMoreAdapter(this,historyAdapter);
        historyListView.setAdapter(loadMoreAdapter);
        loadMoreAdapter.setLoadMoreListener(this);
    }

    // 加载历史记录
    private void loadHistory() {
        // The server receives pageNumber as "p" and pageSize as "s". These values are read when
        // the request is built, so a later pageNumber++ does not affect a request already sent.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("p", pageNumber);
        params.put("s", pageSize);

        //HttpUtils.doGet：这是 HttpUtils 类中的一个方法，用于发送 GET 请求
        // "/withdraw/record/history2"：这是接口的路径
        //params：是刚才定义的 HashMap，用来传递请求的查询参数（p 和 s）
        HttpUtils.doGet("/withdraw/record/history2", params, new IHttpCallback<WithdrawDepositHistoryResponse>() {
            @Override
            public void onNetSuccess(WithdrawDepositHistoryResponse data) {
                //如果是第一页，并且没有返回数据，说明没有历史记录
                if (pageNumber == 1 && data == null) {
                    showEmptyHistory();  //调用 showEmptyHistory() 方法显示没有历史记录的提示
                    return;
                }
               // 如果返回的数据不为空，并且记录不为空
                if (data != null && data.data != null) {
                    // A response object can be present with no data or no records. Both cases fall
                    // through to showEmptyHistory below.
                    List<WithdrawDepositHistoryResponse2> records = data.data.records;
                    //如果记录的大小大于等于 1，说明有数据
                    if (records != null && records.size() >= 1) {
                        // appendRecords decides whether to advance pageNumber, based on whether
                        // the page came back full.
                        appendRecords(data.data.records);//追加记录
                        return;
                    }
                }
                // An empty or missing record list on a later page also reaches here; it only stops
                // paging and keeps the records already loaded visible.
                showEmptyHistory();  //如果没有数据，调用 showEmptyHistory() 方法
            }

            @Override
            public void onNetFail(int code, String msg) {
                // A failed first page shows the placeholder; a failed later page keeps the list
                // and marks the footer as failed.
                if (pageNumber == 1) {
                    setEmptyState(true);//显示为占位图状态
                } else {
                    // State 2 is set only here, for a failed request on a page after the first.
                    // Rows already shown stay visible.
                    loadMoreAdapter.setLoadState(2);
                }
                ToastUtils.show(WithdrawDepositActivity.this, "历史提现记录获取失败：" + msg);
            }

            @Override
            public void onNetResult() {
            }
        });
    }
    //显示空历史记录，调整状态
    private void showEmptyHistory() {
        // Both branches set load state 1. Only the first page also swaps the list for the
        // no-history layout, so an empty later page leaves earlier rows on screen.
        if (pageNumber == 1) {
            setEmptyState(true);//setEmptyState(true)：设置空状态
            loadMoreAdapter.setLoadState(1);
        } else {
            loadMoreAdapter.setLoadState(1);
        }
    }
    /**
     * Registration is checked before real-name status, so only one dialog appears per tap. The
     * dialogs' click handlers open the matching screen through startActivityIfNetworkAvailable.
     */
    private boolean checkAccountReady() { //用来检查用户账户是否准备好（即用户是否完成注册和实名认证
        UserAccount account = UserSession.getUser();
        // 检查是否完成手机号注册
        if (account.isRegisterComplete == 0) {
            // An isRegisterComplete of 0 counts as not registered. Any other value passes this
            // check.
            DialogHelper.showIconTitleDialog(this, getString(R.string.withdraw_deposit_dialog_phone), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityIfNetworkAvailable(true, WithdrawDepositActivity.this, null, UserRegisterActivity2.class);
                }
            }, null, R.drawable.icon_dialog_phone);
            return false;//显示弹窗并返回false 未完成注册
        }
        // 检查是否完成实名认证
        if (account.authenticationState != 1) {
            // Only an authenticationState of exactly 1 passes. Every other value opens the
            // real-name dialog and blocks the withdraw flow.
            DialogHelper.showIconTitleDialog(this, getString(R.string.withdraw_deposit_dialog_real_name), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityIfNetworkAvailable(true, WithdrawDepositActivity.this, null, UserHomeActivity.class);
                }
            }, null, R.drawable.icon_dialog_real_name);
            return false;
        }

        return true;
    }

    private void startCheckCodeCountdown() {   // 验证码倒计时
        // Runs for 60 seconds and ticks once per second. The label updated is the checkCodeText of
        // the most recently opened password popup.
        checkCodeTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59,400 ms remaining shows 59 followed by
                // the seconds suffix string.
                checkCodeText.setText(millisUntilFinished / 1000 + getBaseContext().getResources().getString(R.string.unti_second));
            }

            @Override
            public void onFinish() {
                checkCodeText.setText(R.string.get_check_code);
            }
        };
        checkCodeTimer.start();
    }

    // 请求发送验证码
    public void requestCheckCode() {

        // No query parameters are sent. The countdown starts only after the server answers
        // successfully, so a failed request leaves the label unchanged and shows the server
        // message instead.
        HttpUtils.doGet("/wallet/paypwd/checkcode", null, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetSuccess(ResponseString data) {
                startCheckCodeCountdown(); // 验证码倒计时
                ToastUtils.show(activityContext, data.msg);
            }

            @Override
            public void onNetFail(int code, String msg) {
                ToastUtils.show(activityContext, msg);
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.title_wallet_output2));
        // 获取钱包信息
        wallet = (UserWallet) intentExtras.getSerializable("wallet");
        // The wallet has to be read before setupViews, which dereferences it. setupViews has to
        // run before loadHistory, whose callbacks use loadMoreAdapter.
        setupViews();
        loadHistory();
    }

    /**
     * Shows either the list or the placeholder layout, never both.
     */
    private void setEmptyState(boolean empty){//如果为true史说明没有历史记录,false反之
        if(empty){
            historyListView.setVisibility(View.GONE);
            noHistoryLayout.setVisibility(View.VISIBLE);  //没有历史记录时的提示结构类似于占位图
        }else {
            historyListView.setVisibility(View.VISIBLE);
            noHistoryLayout.setVisibility(View.GONE);
        }
    }

    public static void start(Context context, Bundle data) {
        // Other screens open this page through this method, with data carrying the "wallet" extra
        // that onCreate expects.
        startActivityIfNetworkAvailable(true, context, data, WithdrawDepositActivity.class);
    }

    @Override
    public void onLoadMore() {
        // Reuses the current pageNumber. appendRecords has already advanced it after the previous
        // full page.
        loadHistory();
    }
    //将新的提现记录添加到适配器中，并通知适配器刷新界面，从而更新 UI
    private void appendRecords(List<WithdrawDepositHistoryResponse2> records) {
        // With pageSize 10, a page of 10 rows sets state 0 and moves pageNumber from 1 to 2. A
        // following page of 4 rows sets state 1 and leaves pageNumber at 2, so no page is skipped
        // or fetched twice after a full page.
        setEmptyState(false);//空历史状态更改
        if(records.size()<pageSize){
            loadMoreAdapter.setLoadState(1);
        }else {
            pageNumber++;
            loadMoreAdapter.setLoadState(0);
        }
        //数据返回，更新界面
        historyAdapter.addAll(records);
        // The wrapper is notified instead of historyAdapter, because the wrapper is what the list
        // view observes.
        loadMoreAdapter.notifyDataSetChanged();
    }

    // 设置提现密码
    private void showPasswordDialog(boolean isSetPassword) {
        // The keyboard is hidden first so it does not cover the popup, which has its own digit
        // keypad for the password.
        hideKeyboard();//隐藏键盘

        View view = LayoutInflater.from(this).inflate(R.layout.pop_first_tixian_password, null);
        PayPwdView payPwdView = (PayPwdView) view.findViewById(R.id.ed_mpayview);
        final EditText checkCodeEdit = (EditText) view.findViewById(R.id.ed_yanzhengma);
        checkCodeText = (TextView) view.findViewById(R.id.tv_huoqu_yanzhengma);
        TextView title = (TextView) view.findViewById(R.id.tv_tixing_title);
        TextView sendPhone = (TextView) view.findViewById(R.id.tv_send_phone_num);


        String phone = UserSession.getUser().mobilePhone;
        if (phone != null) {
            // StringBuilder.replace swaps characters 3 to 6 for four asterisks, so a number such
            // as 12345678901 shows as 123****8901.
            sendPhone.setText("点击获取验证码  我们将发送短信至" + new StringBuilder(phone).replace(3, 7, "****"));
        } else {
            sendPhone.setText("点击获取验证码  我们将发送短信至您注册的手机号码。");
        }

        TextView queding = (TextView) view.findViewById(R.id.tv_queding);
        TextView quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
        TextView hint = (TextView) view.findViewById(R.id.tv_tixing_hint);

        final PwdInputMethodView inputMethodView = (PwdInputMethodView) view.findViewById(R.id.tv_shurukuang);
        // Focusing the check-code field hides the custom password keypad so the system keyboard
        // can be used. Leaving the field hides the system keyboard again.
        checkCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputMethodView.setVisibility(View.GONE);
                } else {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(checkCodeEdit.getWindowToken(), 0);
                }
            }
        });

        // Only the title and hint differ between set and modify mode. The submitted request is the
        // same, and isSetPassword only changes what happens on success.
        if (isSetPassword) {
            title.setText("设置提现密码");
            hint.setText("*为保证你的账户安全，请先设置您的提现密码");
        } else {
            title.setText("修改提现密码");
            hint.setText("*请在下面输入你要更改的密码");
        }

        payPwdView.setInputMethodView(inputMethodView);
        payPwdView.setShowPassWord(false);
        // The finish callback is left empty, and the password is read from payPwdView when the
        // confirm button is pressed.
        payPwdView.setInputCallBack(new PayPwdView.PasswordInputCallback() {

            @Override
            public void onInputFinish(String passwordNum) {

            }
        });

        // The popup is built from the inflated view here, after the view's listeners are set.
        final PopupWindow popup = new PopupBuilder(view, null).build();
        // 点击获取验证码
        checkCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCheckCode();
            }
        });

        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = payPwdView.getInputText();
                String checkCode = checkCodeEdit.getText().toString().trim();
                // The check code is validated before the password and is trimmed first, so a code
                // made only of spaces is rejected.
                if (checkCode == null || checkCode.length() < 1) {
                    ToastUtils.show(activityContext, "验证码不能为空");
                    return;
                }

                if (password == null || password.length() < 1) {
                    ToastUtils.show(activityContext, "密码输入有误");
                    return;
                }
                // The popup closes right after the request is sent, without waiting for the
                // server's answer.
                submitWithdraw(password, checkCode, isSetPassword);
                popup.dismiss();
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });
    }
    // 把用户提现密码提交到后台
    private void submitWithdraw(String password, String checkCode, final boolean isSetPassword) {   //提交用户输入的密码

        // Only the encrypted form of the password leaves this method. Both the request object and
        // the form map carry that encrypted value.
        password = SecurityUtils.encryptPassword(password);
        //创建一个 WithdrawDepositApplyParam 对象，用来存储提交给后台的参数（例如加密后的密码和验证码）。
        WithdrawDepositApplyParam param = new WithdrawDepositApplyParam();
        param.pwd = password;
        param.checkcode = checkCode;
        // 创建一个 HashMap 对象用于发送表单数据，存储了密码和验证码
        HashMap<String, String> quryMap = new HashMap<>();
        quryMap.put("pwd", password);
        quryMap.put("checkcode", checkCode);
        // The request object and a form map with the same "pwd" and "checkcode" values are both
        // passed to doFormPost.
        HttpUtils.doFormPost(param, quryMap, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetSuccess(ResponseString data) {
                if (isSetPassword) {// 设置了密码，需要进行下一步操作
                    // Stores the encrypted password on the in-memory wallet. That makes it
                    // non-empty, so the next withdraw tap goes straight to the apply screen, which
                    // this success handler also opens now.
                    wallet.payPwd = param.pwd;
                    Bundle bundle = new Bundle();//Bundle 对象，并将钱包信息存入，用于传递给下一个页面。
                    bundle.putSerializable("wallet", wallet);
                    WithdrawDepositApplyActivity.start(WithdrawDepositActivity.this, bundle);  //启动提现申请界面
                }
                ToastUtils.show(activityContext, data.msg);
            }

            @Override
            public void onNetFail(int code, String msg) {
                ToastUtils.show(activityContext, msg);
            }

            @Override
            public void onNetResult() {
            }
        });
    }

}
