/*
 * Receives WeChat Pay's reply. onCreate lets the WeChat API parse the launching intent, which
 * calls onResp, and then the activity closes. Each reply's errCode is broadcast under the action
 * "PayActivity.class".
 */
package net.zennoria.artedu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.zennoria.artedu.R;

/**
 * WeChat Pay's answer screen: passes the result code on to PayActivity.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id)).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every reply type is forwarded, not only pay replies. No package is set on this
        // broadcast, so it reaches any receiver registered for this action.
        sendBroadcast(new Intent("PayActivity.class").putExtra("errCode", resp.errCode));
    }
}
