// Stand-in for the WeChat SDK: WeChat is installed, the user approves sign-in, shares succeed (what is shared is
// printed on the console), and pay
// answers unpaid (user cancel) unless a test calls setPaid(true); answers reach <package>.wxapi.WXEntryActivity
// (WXPayEntryActivity for pay) in the intent, as WeChat would start them.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sns.WXSnsServer;

public class WXAPIFactory {
    private static boolean paid;

    public static void setPaid(boolean paid) {
        WXAPIFactory.paid = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) { return createWXAPI(context, appId, false); }

    /**
     * checkSignature is ignored here, while the WeChat SDK uses it to verify WeChat's app
     * signature.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) { return true; }
            // Fixed true here; the WeChat SDK reports whether WeChat is on the device.
            public boolean isWXAppInstalled() { return true; }
            public boolean isWXAppSupportAPI() { return true; }

            // The WeChat SDK returns false when WeChat is missing or the request fails its
            // argument check; this stub never returns false.
            public boolean sendReq(BaseReq req) {
                BaseResp resp = newResp(req.getType());
                String entry = ".wxapi.WXEntryActivity";
                if (req instanceof SendAuth.Req) {
                    ((SendAuth.Resp) resp).code = WXSnsServer.newCode();
                    ((SendAuth.Resp) resp).state = ((SendAuth.Req) req).state;
                } else if (req instanceof SendMessageToWX.Req) {
                    WXMediaMessage m = ((SendMessageToWX.Req) req).message;
                    System.out.println("[WeChat share to " + (((SendMessageToWX.Req) req).scene == SendMessageToWX.Req.WXSceneTimeline ? "moments" : "a friend")
                            + "] " + (m.mediaObject instanceof WXWebpageObject ? m.title + " | " + m.description + " | " + ((WXWebpageObject) m.mediaObject).webpageUrl
                            : "an image of " + ((WXImageObject) m.mediaObject).imageData.length + " bytes"));
                } else if (req instanceof PayReq) {
                    resp.errCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
                    entry = ".wxapi.WXPayEntryActivity";
                }
                resp.transaction = req.transaction;
                Bundle b = new Bundle();
                resp.toBundle(b);
                String pkg = context.getPackageName();
                context.startActivity(new Intent().setClassName(pkg, pkg + entry).putExtras(b)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp = newResp(intent.getIntExtra("_wxapi_command_type", 0));
                if (resp == null) return false;
                resp.fromBundle(intent.getExtras());
                handler.onResp(resp);
                return true;
            }
        };
    }

    private static BaseResp newResp(int type) {
        switch (type) {
            case SendAuth.TYPE: return new SendAuth.Resp();
            case SendMessageToWX.TYPE: return new SendMessageToWX.Resp();
            case PayResp.TYPE: return new PayResp();
            default: return null;
        }
    }
}
