/*
 * Opens a WeChat mini program page for a given user through the OpenSDK. The constructor reads the
 * app id and the mini program id from string resources, then creates and registers the API object.
 * That registration has to happen before any launch request is sent.
 */
package net.zennoria.artedu.share;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.zennoria.artedu.R;

/**
 * 拉起微信小程序
 */
public class MiniProgramLauncher {

    private final IWXAPI api;

    private final String miniProgramUserName;

    public MiniProgramLauncher(Context context) {
        String appId = context.getResources().getString(R.string.wx_app_id);
        miniProgramUserName = context.getResources().getString(R.string.wx_small_program);
        api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
    }

    public void launchMiniProgram(long userId) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "" + miniProgramUserName; // 填小程序原始id
        // The user id is added as a query parameter, so userId 42 gives
        // "pages/studio/studio?userId=42".
        req.path = "pages/studio/studio" + "?userId=" + userId;                  //拉起小程序页面的可带参路径
        // Only a configured id that exactly matches this literal picks type 0. Any other
        // configured id opens type 2.
        if (miniProgramUserName.equals("YOUR_MINI_PROGRAM_ID")) {
            req.miniprogramType = 0;// 正式版
        }
        else
            req.miniprogramType = 2;// 体验版
        api.sendReq(req);
    }

}
