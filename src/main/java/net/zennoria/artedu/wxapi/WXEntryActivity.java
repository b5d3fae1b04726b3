/*
 * Turns a WeChat sign-in answer into a login request for the app's own screens. onCreate hands
 * WeChat's intent to the SDK, which reports the answer through onResp. A successful sign-in code
 * is exchanged for the user's profile on a background task. The profile fills a WXThreeLoginParam
 * that is broadcast inside the app.
 */
package net.zennoria.artedu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sns.WXSnsServer;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.request.WXThreeLoginParam;
import net.zennoria.artedu.util.Md5Util;
import net.zennoria.artedu.util.UserLocalStore;

import org.json.JSONObject;
import org.xutils.x;

/**
 * WeChat's answer screen: an approved sign-in is looked up and broadcast as "WECHAT-info", inside the
 * app only, for the login and withdrawal screens.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), true).handleIntent(getIntent(), this);
        // The background task sends with the application context, so it does not need this
        // finished activity.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types and any errCode besides ERR_OK, such as a cancelled or denied
        // sign-in, end here without a broadcast.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) return;
        final String code = ((SendAuth.Resp) resp).code;
        // The code-to-user lookup asks WeChat's web API, so it runs off the main thread.
        x.task().run(new Runnable() {
            @Override
            public void run() {
                JSONObject user = WXSnsServer.userinfo(code);
                // A reply carrying errcode is a failed lookup, so the listeners are told nothing.
                if (user.has("errcode")) return;
                WXThreeLoginParam login = new WXThreeLoginParam();
                login.openid = user.optString("openid");
                login.name = user.optString("nickname");
                login.photo = user.optString("headimgurl");
                // Only sex 1 gives 1; 2, 0 and a missing field, which optInt reads as 0, all give
                // 0.
                login.gender = user.optInt("sex") == 1 ? 1 : 0;
                long now = System.currentTimeMillis();
                // The token and timestamp share one reading of the clock: openid "o1" at now 1000
                // hashes "o1@1000".
                login.token = Md5Util.md5Hex(login.openid + "@" + now);
                login.timestamp = now;
                login.devicetoken = UserLocalStore.getInstance().getDeviceToken();
                login.registerChannel = 2;
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("WECHAT-info").putExtra("WeiXinResponse", login));
            }
        });
    }
}
