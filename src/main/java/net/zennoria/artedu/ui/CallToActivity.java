/*
 * Screen for sending a red packet to another user. onCreate reads the recipient from the
 * userAccount extra and shows their photo and name. A text watcher keeps the amount a plain
 * decimal with at most two fraction digits, and submit checks the amount before sending a GET
 * request. A non-empty string in the response opens PayActivity with it; any other outcome shows a
 * failure toast.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.model.response.WsUserHome;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_call_to)
public class CallToActivity extends BaseTitleBarActivity {

    @ViewInject(R.id.et_price)
    EditText priceInput;

    @ViewInject(R.id.header_image)
    SimpleDraweeView headerImage;

    @ViewInject(R.id.tv_name)
    TextView nameText;

    @ViewInject(R.id.ed_msg)
    EditText messageInput;

    @ViewInject(R.id.tv_submit)
    TextView submitText;

    // 小数点后的数字的最大长度
    private static int maxDecimalDigits = 2;

    private WsUserHome recipient;


    private void setupViews() {
        headerImage.setImageURI(recipient.headerPhoto);
        nameText.setText(recipient.name);

        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().contains(".")){
                    // Counts digits after the point. For "12.345", 6 minus 1 minus index 2 gives
                    // 3, which is over the limit of 2, so the text becomes "12.34" with the cursor
                    // at the end.
                    int len = s.length()-1-s.toString().indexOf(".");
                    if(len > maxDecimalDigits) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + maxDecimalDigits + 1);
                        // setText fires this watcher again with the trimmed text, which passes
                        // every check unchanged, so the re-entry stops after one level.
                        priceInput.setText(s);
                        priceInput.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the point. On re-entry the watcher
                // sees a zero followed by the point and leaves it.
                if(s.toString().trim().substring(0).equals(".")){
                    s = "0"+s;
                    priceInput.setText(s);
                    priceInput.setSelection(2);
                }

                // Blocks leading zeros: "05" is cut back to "0", while "0.5" is kept because its
                // second character is the point.
                if (s.toString().startsWith("0")&&s.toString().trim().length()>1){
                    if(!s.toString().substring(1, 2).equals(".")){
                        priceInput.setText(s.subSequence(0,1));
                        priceInput.setSelection(1);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input, zero or negative amounts, and amounts over 200 all show the same
                // hint. 200 itself is accepted; 200.01 is not.
                if (priceInput.getText() == null || priceInput.getText().length() == 0) {
                    ToastUtils.show(activityContext, "请输入金额（单个红包不超过200元）");

                } else {
                    float price = Float.parseFloat(priceInput.getText().toString());
                    if (price <= 0) {
                        ToastUtils.show(activityContext, "请输入金额（单个红包不超过200元）");
                        return;
                    }

                    if (price > 200) {
                        ToastUtils.show(activityContext, "请输入金额（单个红包不超过200元）");
                        return;
                    }

                    sendRedPacket(price, recipient.id, messageInput.getText().toString());
                }

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText("送红包");

        // Must be set before setupViews, which reads its photo and name and, on submit, its id.
        recipient = (WsUserHome) intentExtras.getSerializable("userAccount");

        setupViews();
    }

    public static void launch(Context context, Bundle params) {
        // Passes true for requireLogin, so nothing opens when the user is not logged in.
        BaseActivity.startActivityIfNetworkAvailable(true, context, params, CallToActivity.class);
    }

    private void sendRedPacket(final Float money, final long targetUserId, String tip) {
        // The message is encoded before it goes into the query string, so characters such as & or #
        // in tip stay part of the message.
        HttpUtils.doGet("/wallet/send/redpacket?money=" + money + "&receiveUserId=" + targetUserId + "&message=" + Uri.encode(tip),
                null, new IHttpCallback<ResponseString>() {
                    @Override
                    public void onNetFail(int errCode, String errMsg) {
                        ToastUtils.show(activityContext, "红包发送失败，错误信息：" + errMsg);
                    }

                    @Override
                    public void onNetSuccess(ResponseString respData) {
                        // A null response, null data or an empty string counts as failure;
                        // otherwise the string is handed to PayActivity.
                        if (respData != null && respData.data != null && respData.data.length() > 0) {
                            PayActivity.start(activityContext, respData.data);
                        } else
                            ToastUtils.show(activityContext, "红包发送失败");
                    }

                    @Override
                    public void onNetResult() {

                    }
                });
    }
}
