/*
 * The three public loaders differ only in the Fresco postprocessor they hand to load: none, an
 * iterative box blur, or CutProcess with a width-to-height ratio. load builds one image request,
 * asks the shared pipeline for a decoded image, and subscribes a bitmap subscriber whose results
 * are delivered on the UI thread. Success, failure and cancellation each map to one method of
 * FrescoBitmapCallback, which always receives the parsed Uri.
 */
package net.zennoria.artedulib.img;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

/**
 * Loads a bitmap through the Fresco pipeline, optionally blurred or cut, and hands a copy of it to
 * the callback on the main thread.
 */
public class FrescoLoadUtil {
    /**
     * One shared instance; the class keeps no state, so separate calls do not affect each other.
     */
    private static final FrescoLoadUtil instance = new FrescoLoadUtil();

    public static FrescoLoadUtil getInstance() {
        return instance;
    }

    public void loadImageBitmap(String url, FrescoBitmapCallback<Bitmap> callback) {
        load(url, null, callback);
    }

    public void loadImageBitmapBlur(String url, float blurRadius, FrescoBitmapCallback<Bitmap> callback) {
        // The float radius is truncated, so a radius of 2.9 blurs with 2.
        load(url, new IterativeBoxBlurPostProcessor((int) blurRadius), callback);
    }

    public void loadImageBitmapCut(String url, float widthHeightRatio, FrescoBitmapCallback<Bitmap> callback) {
        load(url, new CutProcess(widthHeightRatio), callback);
    }

    private void load(String url, Postprocessor postprocessor, final FrescoBitmapCallback<Bitmap> callback) {
        // A null url throws here, before any callback is reached.
        final Uri uri = Uri.parse(url);
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        if (postprocessor != null) builder.setPostprocessor(postprocessor);
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(builder.build(), null);
        // UiThreadImmediateExecutorService runs these callbacks on the main thread, directly when
        // already on it, so the callback may touch views.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The pipeline recycles its bitmap after this call, so the callback gets a copy.
                if (bitmap == null) onFailure(uri, null);
                else callback.onSuccess(uri, bitmap.copy(bitmap.getConfig(), false));
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
                onFailure(uri, source.getFailureCause());
            }

            // Cancellation calls onCancel instead of onFailure.
            @Override
            public void onCancellation(DataSource<CloseableReference<CloseableImage>> source) {
                callback.onCancel(uri);
            }

            // Shared by the null-bitmap path and the pipeline-failure path; on the null-bitmap
            // path the throwable is null.
            private void onFailure(Uri uri, Throwable throwable) {
                callback.onFailure(uri, throwable);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
