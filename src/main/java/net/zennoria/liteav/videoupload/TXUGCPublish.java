/*
 * Uploads a video file and then, if one is given, its cover image through HttpUtils.uploadImage,
 * each to /file/upload with the signature in the query, and completes with both URLs in one
 * TXPublishResult. publishVideo starts the chain, and each upload gets its own Step. A Step's
 * success starts the next upload or completes, and its failure ends the publish. The cancelled
 * flag is shared by every step: once canclePublish sets it, no further step, progress or
 * completion reaches the listener.
 */
package net.zennoria.liteav.videoupload;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseDataResult;

import org.xutils.common.Callback;

/**
 * Publishes a video: uploads the video file, then the cover, to the backend's /file/upload with
 * the signature, reports the video's upload progress, and completes with both URLs.
 */
public class TXUGCPublish {
    private final Context context;
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;
    private boolean cancelled;

    public TXUGCPublish(Context context) {
        this.context = context;
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /**
     * Returns 0 when the upload started, -1 without a signature or a video file.
     */
    public int publishVideo(final TXUGCPublishTypeDef.TXPublishParam param) {
        if (param.signature == null || param.videoPath == null || !new File(param.videoPath).isFile()) {
            return -1;
        }
        // Reset here so a publisher reused after canclePublish reports again.
        cancelled = false;
        final TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        upload(param.signature, param.videoPath, true, new Step() {
            @Override
            void done(String videoUrl) {
                result.videoURL = videoUrl;
                // The video id is the URL's last path segment: .../file/abc.mp4 gives abc.mp4.
                result.videoId = Uri.parse(videoUrl).getLastPathSegment();
                // The cover is uploaded only after the video succeeds. With no cover file, the
                // result completes with coverURL left null.
                if (param.coverPath == null || !new File(param.coverPath).isFile()) {
                    complete(result, 0, "publish success");
                    return;
                }
                upload(param.signature, param.coverPath, false, new Step() {
                    @Override
                    void done(String coverUrl) {
                        result.coverURL = coverUrl;
                        complete(result, 0, "publish success");
                    }
                });
            }
        });
        return 0;
    }

    /**
     * Only sets the flag. Success, progress and completion that arrive afterwards are not passed
     * on.
     */
    public void canclePublish() {
        cancelled = true;
    }

    private void complete(TXUGCPublishTypeDef.TXPublishResult result, int code, String msg) {
        result.retCode = code;
        result.descMsg = msg;
        if (!cancelled && listener != null) {
            listener.onPublishComplete(result);
        }
    }

    private abstract class Step extends IHttpCallback<BaseDataResult<String>>
            implements Callback.ProgressCallback<BaseDataResult<String>> {
        boolean reportProgress;
        /**
         * Each step has its own result for failures, so a failed upload never carries URLs that an
         * earlier step filled in.
         */
        TXUGCPublishTypeDef.TXPublishResult failed = new TXUGCPublishTypeDef.TXPublishResult();

        abstract void done(String url);

        @Override
        public void onNetSuccess(BaseDataResult<String> data) {
            if (!cancelled) done(data.data);
        }

        @Override
        public void onNetFail(int errno, String error) {
            // An errno of 0 is reported as -1, so a failure never shows the success code 0.
            // Nothing is reported once failed already holds a message.
            if (failed.descMsg == null) complete(failed, errno == 0 ? -1 : errno, error);
        }

        @Override
        public void onNetResult() {
        }

        @Override
        public void onWaiting() {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            if (reportProgress && !cancelled && listener != null) {
                listener.onPublishProgress(current, total);
            }
        }
    }

    private void upload(String signature, String path, boolean reportProgress, Step step) {
        step.reportProgress = reportProgress;
        // Uri.encode keeps characters such as & or = in the signature from splitting the query.
        HttpUtils.uploadImage("/file/upload?signature=" + Uri.encode(signature), path, step);
    }
}
