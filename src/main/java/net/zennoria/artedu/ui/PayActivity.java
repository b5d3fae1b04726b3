/*
 * Pays for one order, whose id arrives in the "KEY_DATA" extra, through either Alipay or WeChat.
 * Each route first asks the server for payment parameters and hands them to that platform's SDK.
 * When the SDK reports success, the activity asks the server to confirm the order before it
 * finishes with RESULT_OK. Alipay results come back from a worker thread as what=1 on payHandler.
 * WeChat results come back as a broadcast to RedDotReceiver, which posts what=2. The receiver is
 * registered in onCreate and unregistered in onDestroy, so both result paths go through payHandler
 * while the activity exists.
 */
package net.zennoria.artedu.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.request.WXPayCollBackParam;
import net.zennoria.artedu.model.request.WXPayParam;
import net.zennoria.artedu.model.request.ZFBPayParam;
import net.zennoria.artedu.model.request.ZHFPayCollBackParam;
import net.zennoria.artedu.model.response.WXPayResponse;
import net.zennoria.artedu.model.response.ZFBPayResponse;
import net.zennoria.artedu.util.AliPayResult;
import net.zennoria.artedu.util.EditTextChecker;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_pay)
public class PayActivity extends BaseActivity {

    /**
     * Created and registered in onCreate; startWxPay calls sendReq on it, so it must be set before
     * any pay click.
     */
    private IWXAPI wxApi;

    private String wxAppId = "YOUR_WX_APP_ID";
    /**
     * Read once in onCreate and sent with every server request in this class: the two
     * payment-parameter requests and the two confirmation checks.
     */
    private String orderId;

    private RedDotReceiver payResultReceiver;

    /**
     * Built during activity construction, so it is bound to the main thread; the Alipay worker
     * thread and the receiver post here so that toasts and finish() run on that thread.
     */
    private Handler payHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    AliPayResult result = new AliPayResult((Map<String, String>) msg.obj);
                    result.getResult();

                    String resultStatus = result.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // A success reported by the SDK alone does not close the screen; only the
                        // server check below decides whether RESULT_OK is returned.
                        checkZhfPayCallback();

                    } else {
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // RedDotReceiver posts what=2 only when the broadcast's errCode is 0.
                    checkWxPayCallback();
                    break;
            }
        }
    };

    /**
     * Asks the server whether the order was paid through WeChat. A result of 0 returns RESULT_OK
     * with "key_result" true and closes the activity. Any other value shows the server's msg and
     * leaves the screen open for another attempt.
     */
    private void checkWxPayCallback() {
        WXPayCollBackParam param = new WXPayCollBackParam();
        param.orderId = orderId;
        HttpUtils.doGet(param, new IHttpCallback<ZFBPayResponse>() {
            @Override
            public void onNetSuccess(ZFBPayResponse zfbPayResponse) {
                if (zfbPayResponse.result == 0) {
                    Intent data = new Intent();
                    data.putExtra("key_result", true);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    Toast.makeText(PayActivity.this, zfbPayResponse.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetFail(int errorCode, String errorMessage) {
                Toast.makeText(PayActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same confirmation flow as checkWxPayCallback, but it sends ZHFPayCollBackParam after an
     * Alipay success; both read the reply as ZFBPayResponse.
     */
    private void checkZhfPayCallback() {
        ZHFPayCollBackParam param = new ZHFPayCollBackParam();
        param.orderId = orderId;
        HttpUtils.doGet(param, new IHttpCallback<ZFBPayResponse>() {
            @Override
            public void onNetSuccess(ZFBPayResponse zfbPayResponse) {
                if (zfbPayResponse.result == 0) {
                    Intent data = new Intent();
                    data.putExtra("key_result", true);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    Toast.makeText(PayActivity.this, zfbPayResponse.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetFail(int errorCode, String errorMessage) {
                Toast.makeText(PayActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Tapping ll_content finishes without calling setResult, so a caller that used startForResult
     * receives the default RESULT_CANCELED.
     */
    @Event({R.id.ll_content, R.id.pay_ali, R.id.pay_wx})
    private void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ll_content:
                finish();
                break;
            case R.id.pay_ali:
                startAliPay();
                break;
            case R.id.pay_wx:
                // The app check runs before any server request, so no WeChat payment parameters
                // are fetched when the app is absent.
                if (EditTextChecker.isWeChatAvailable(activityContext))
                    startWxPay();
                else
                    ToastUtils.show(activityContext, "未检测到微信app,请选择其他支付方式");
                break;
        }
    }

    /**
     * The server returns the signed fields, and they are copied one to one into PayReq. sendReq
     * only hands off to WeChat; the outcome arrives later through RedDotReceiver, not through this
     * callback.
     */
    private void startWxPay() {
        WXPayParam param = new WXPayParam();
        param.orderId = orderId;
        param.spbill_create_ip = "192.168.1.1";
        HttpUtils.doGet(param, new IHttpCallback<WXPayResponse>() {
            @Override
            public void onNetSuccess(WXPayResponse wxPayResponse) {
                WXPayResponse.WXPayResponse1 response = wxPayResponse.data;
                PayReq request = new PayReq();
                request.appId = response.appid;
                request.partnerId = response.partnerid;
                request.prepayId= response.prepayid;
                request.packageValue = response._package;
                request.nonceStr=response.noncestr;
                request.timeStamp=response.timestamp;
                request.sign=response.sign;
                wxApi.sendReq(request);
            }

            @Override
            public void onNetFail(int errorCode, String errorMessage) {
                Toast.makeText(PayActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    /**
     * The server's data field is a ready-made order string that is passed unchanged to the Alipay
     * SDK.
     */
    private void startAliPay() {
        ZFBPayParam param = new ZFBPayParam();
        param.orderId = orderId;
        HttpUtils.doGet(param, new IHttpCallback<ZFBPayResponse>() {
            @Override
            public void onNetSuccess(ZFBPayResponse payResponse) {
                startAlipaySdk(payResponse.data);
            }

            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetFail(int errorCode, String errorMessage) {
                Toast.makeText(PayActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created with a null app id; the next line registers wxAppId, which has to happen before
        // sendReq is called.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp(wxAppId);

        orderId = intentExtras.getString("KEY_DATA");

        // The action "PayActivity.class" must match the action of the broadcast carrying the
        // WeChat result. Because the receiver stays registered until onDestroy, a result that
        // arrives while the activity is in the background still reaches payHandler.
        payResultReceiver = new RedDotReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("PayActivity.class");
        registerReceiver(payResultReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

    /**
     * 调用支付宝支付sdk
     *
     * @param payInfo 服务器返回的参数
     */
    private void startAlipaySdk(final String payInfo) {
        // payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread and
        // returns its result Map through payHandler as what=1.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Plain launch: the caller gets no result back, though a confirmed payment still closes this
     * screen.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, PayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_DATA", orderId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The caller's onActivityResult receives RESULT_OK with "key_result" true only after the
     * server confirms the payment.
     */
    public static void startForResult(Activity context, String orderId, int requestCode) {
        Intent intent = new Intent(context, PayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_DATA", orderId);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * A broadcast without "errCode" reads as 0 and is treated as success. Any non-zero code is
     * ignored, leaving the screen open with no message.
     */
    public class RedDotReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int errorCode = intent.getIntExtra("errCode", 0);

            if (errorCode == 0) {
                Message msg = new Message();
                msg.what = 2;
                payHandler.sendMessage(msg);
            }
        }
    }

}
