/*
 * Sends QQ and QZone shares through the Tencent SDK. Each method fills a fresh Bundle, then passes
 * it to shareToQQ with the stored activity and a new QqShareListener that reports the result as a
 * toast. Webpage shares use req_type 1 with a target URL, title, image URL and summary.
 * Local-image shares use req_type 5 with a file path. The two QZone methods set cflag 1,
 * shareLocalImage sets cflag 2, and shareWebpage sets no cflag.
 */
package net.zennoria.artedu.share;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.Tencent;

public class QqShareHelper {

    private final Activity activity;

    private final Tencent tencent;

    /**
     * The same activity is used both to launch the share and as the listener's toast context, so
     * it must outlive the share flow.
     */
    public QqShareHelper(Activity activity, Tencent tencent) {
        this.activity = activity;
        this.tencent = tencent;
    }

    public void shareWebpage(String targetUrl, String summary,
                             String imageUrl, String title) {
        final Bundle params = new Bundle();
        params.putString("targetUrl", targetUrl);
        params.putString("title", title);
        params.putString("imageUrl", imageUrl);
        params.putString("summary", summary);
        params.putInt("req_type", 1);
        // A new listener is created for every call, so no state is carried from one share to the
        // next.
        tencent.shareToQQ(activity, params, new QqShareListener(activity));
    }

    public void shareWebpageToQZone(String targetUrl, String summary,
                                    String imageUrl, String title) {
        final Bundle params = new Bundle();
        params.putString("targetUrl", targetUrl);
        params.putString("title", title);
        params.putString("imageUrl", imageUrl);
        params.putString("summary", summary);
        params.putInt("cflag", 1);
        params.putInt("req_type", 1);
        tencent.shareToQQ(activity, params, new QqShareListener(activity));
    }

    public void shareLocalImage(String imagePath) {
        final Bundle params = new Bundle();
        params.putString("imageLocalUrl", imagePath);
        params.putInt("req_type", 5);
        params.putInt("cflag", 2);
        tencent.shareToQQ(activity, params, new QqShareListener(activity));
    }

    public void shareLocalImageToQZone(String imagePath) {
        final Bundle params = new Bundle();
        params.putString("imageLocalUrl", imagePath);
        params.putInt("req_type", 5);
        params.putInt("cflag", 1);
        tencent.shareToQQ(activity, params, new QqShareListener(activity));
    }

}
