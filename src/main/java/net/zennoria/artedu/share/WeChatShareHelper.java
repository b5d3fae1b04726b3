/*
 * Sends webpage and image messages to WeChat chat or timeline. The constructor creates and
 * registers the API object with the app id from resources. The public methods choose a scene and
 * pass the content to one of two private builders. Each builder wraps the content in a
 * WXMediaMessage inside a SendMessageToWX.Req, then sends it.
 */
package net.zennoria.artedu.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.zennoria.artedu.R;

public class WeChatShareHelper {

    private final IWXAPI api;

    public WeChatShareHelper(Context context) {
        String appId = context.getResources().getString(R.string.wx_app_id);
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    public void shareToTimeline(String webpageUrl, String desc, Bitmap thumb, String title) {
      sendWebpage(SendMessageToWX.Req.WXSceneTimeline, webpageUrl, desc, thumb, title);
    }

    public void shareToSession(String webpageUrl, String desc, Bitmap thumb, String title) {
        sendWebpage(SendMessageToWX.Req.WXSceneSession, webpageUrl, desc, thumb, title);
    }

    /**
     * Only type 1 targets a chat session. Every other value, including 0, shares to the timeline.
     */
    public void shareImage(Bitmap bitmap, int type) {
        if (type == 1) { // 标记1为分享给好友
            sendImage(SendMessageToWX.Req.WXSceneSession, bitmap);
        } else {
            sendImage(SendMessageToWX.Req.WXSceneTimeline, bitmap);
        }


    }

    private void sendImage(int scene, Bitmap bitmap) {
        WXImageObject imageObject = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // Scales the thumbnail to 200 px wide and keeps the aspect ratio with integer math. For
        // example, 1000x600 becomes 200x120. The bitmap must have a nonzero width.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 200, bitmap.getHeight() * 200 / bitmap.getWidth(), true);
        msg.setThumbImage(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives a transaction id of "img" followed by the current epoch milliseconds, so
        // back-to-back requests differ unless they land in the same millisecond.
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    private void sendWebpage(int scene, String webpageUrl, String desc, Bitmap bitmap, String title) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.description = desc;
        // Unlike sendImage, the webpage thumbnail is passed as given, with no scaling. No
        // transaction id is set here.
        msg.setThumbImage(bitmap);
        msg.title = title;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type gives the bare millisecond count. Otherwise the type is used as a prefix.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
