// Stand-in for the WeChat open SDK: WeChat takes each request (it opens the mini program).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            public boolean registerApp(String id) { return true; }
            // Nothing is sent or opened here; it only returns true.
            public boolean sendReq(BaseReq req) { return true; }
        };
    }
}
