/*
 * Lets the user choose a cover image, shows it cropped, and uploads it as Base64 JPEG. The image
 * comes either from the video thumbnail extras when the screen starts or from the system content
 * picker. Both paths go through showImage, which crops the image and keeps it in bitmap, the only
 * state upload reads. The caller fixes the crop size through start or startWithVideo and reads the
 * uploaded url in its onActivityResult.
 */
package net.zennoria.artedu.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.request.WsFile;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Picks an image (or a video's cover), crops it to width:height and uploads it; the result extras
 * carry the uploaded image's "url".
 */
@ContentView(R.layout.activity_upload_image)
public class UploadImageActivity extends BaseTitleBarActivity {

    /**
     * Request code for the content picker, checked in onActivityResult.
     */
    private static final int REQ_PICK = 1;

    @ViewInject(R.id.iv_image)
    private ImageView imageView;

    /**
     * Target crop size from the extras. A value of 0 or less disables cropping in crop.
     */
    private int width;
    private int height;
    /**
     * The image that upload will send. It stays null until some image has been decoded.
     */
    private Bitmap bitmap;

    /**
     * Plain image upload: both video extras are null, so no default cover is shown.
     */
    public static void start(Activity activity, int width, int height, int requestCode) {
        startWithVideo(activity, width, height, null, null, requestCode);
    }

    /**
     * videoPath and thumbPath may be null. When they are given, onCreate uses the thumbnail file
     * first and otherwise generates a frame from the video.
     */
    public static void startWithVideo(Activity activity, int width, int height, String videoPath, String thumbPath, int requestCode) {
        Intent intent = new Intent(activity, UploadImageActivity.class);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("thumbPath", thumbPath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleWithRightButton("上传图片", "上传", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
        // getInt gives 0 for a missing extra, which leaves images uncropped.
        width = intentExtras.getInt("width");
        height = intentExtras.getInt("height");
        String thumbPath = intentExtras.getString("thumbPath");
        String videoPath = intentExtras.getString("videoPath");
        // A video's own thumbnail is the default cover until another image is picked.
        if (thumbPath != null && new File(thumbPath).exists()) {
            showImage(BitmapFactory.decodeFile(thumbPath));
        } else if (videoPath != null) {
            showImage(ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND));
        }
    }

    @Event(R.id.tv_pick)
    private void onPickClick(View view) {
        // Lets any app offering image content answer; the result arrives in onActivityResult with
        // REQ_PICK.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQ_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a uri leave the current image
        // as it was.
        if (requestCode != REQ_PICK || resultCode != RESULT_OK || data == null || data.getData() == null)
            return;
        try {
            // decodeStream returns null for data it cannot decode. crop passes that null through,
            // so bitmap becomes null and upload then asks for an image.
            showImage(BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData())));
        } catch (Exception e) {
            ToastUtils.show(this, "图片读取失败");
        }
    }

    private void showImage(Bitmap src) {
        // The cropped copy, not the source, is what gets shown and uploaded.
        bitmap = crop(src);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Center crop to the width:height ratio, scaled down to width when larger; 0 keeps the image.
     */
    private Bitmap crop(Bitmap src) {
        // A null image or a non-positive target size is returned unchanged.
        if (src == null || width <= 0 || height <= 0)
            return src;
        int w = src.getWidth(), h = src.getHeight();
        // This gives the largest centred box with the target ratio. For example, a 1000×1000
        // source with a 640×360 target gives cw = min(1000, 1000*640/360 = 1777) = 1000 and ch =
        // 1000*360/640 = 562.
        int cw = Math.min(w, h * width / height), ch = cw * height / width;
        // Guards against integer division collapsing a side to 0 on very small or very skewed
        // sources.
        if (cw <= 0 || ch <= 0)
            return src;
        // Offsets centre the box; in the example above the crop starts at (0, 219).
        Bitmap b = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
        // Only downscales. The 1000×562 crop becomes 640×360, while a 150×150 crop for a 200×200
        // target keeps its size.
        return cw > width ? Bitmap.createScaledBitmap(b, width, height, true) : b;
    }

    private void upload() {
        // Upload needs a decoded image, either a chosen one or the default video cover.
        if (bitmap == null) {
            ToastUtils.show(this, "请选择图片");
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Always JPEG at quality 90, whatever format was picked, to match the .jpg suffix sent
        // below.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        WsFile file = new WsFile();
        // NO_WRAP keeps the Base64 text on one line, without the line breaks the DEFAULT flag
        // inserts.
        file.file = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        file.fileType = 0;
        file.suffix = ".jpg";
        HttpUtils.doPost(file, new IHttpCallback<ResponseString>() {
            @Override
            public void onNetFail(int errorCode, String message) {
                ToastUtils.show(getBaseContext(), message);
            }

            @Override
            public void onNetSuccess(ResponseString result) {
                Intent data = new Intent();
                // result.data goes back under the url extra that callers such as UserHomeActivity
                // read.
                data.putExtra("url", result.data);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onNetResult() {
            }
        });
    }
}
