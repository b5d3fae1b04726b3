/*
 * Helpers for showing images with Fresco: it loads URLs into SimpleDraweeViews with a
 * low-resolution first image or a blur postprocessor, and sets decoded bitmaps as plain View
 * backgrounds through FrescoLoadUtil callbacks. Init has to run before any of the others, because
 * the controller builders come from the initialised Fresco. Each view method replaces the view's
 * controller, passing the old one so Fresco can reuse it.
 */
package net.zennoria.artedulib.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import net.zennoria.artedulib.R;

public class ImageFresco {

    /**
     * Must run before any other method here, because Fresco.newDraweeControllerBuilder needs an
     * initialised Fresco.
     */
    public static void Init(Context context) {
        Fresco.initialize(context);
    }

    public static void loadImage(SimpleDraweeView imageView, String url) {
        Uri uri = Uri.parse(url);
        // A res: URI built from the package and the drawable id serves as the low-resolution image
        // shown first.
        Uri uriLow = Uri.parse("res://net.zennoria.artedulib/" + R.drawable.icon_default);
        loadImageUri(imageView, uri, uriLow);
    }

    /**
     * 加载网络图片
     *
     * @param imageView
     * @param uri
     * @param uriLow
     */
    public static void loadImageUri(SimpleDraweeView imageView, Uri uri, Uri uriLow) {

        // The low-resolution request displays until the main request finishes.
        PipelineDraweeControllerBuilder draweeController = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(ImageRequest.fromUri(uriLow)).setImageRequest(ImageRequest.fromUri(uri))
                .setOldController(imageView.getController());

        PipelineDraweeController pipelineDraweeController = (PipelineDraweeController) draweeController.build();

        imageView.setController(pipelineDraweeController);

    }

    /**
     * Only success changes the background. Cancel and failure leave the view as it was.
     */
    public static void loadImage(final View view, String url) {
        FrescoLoadUtil.getInstance().loadImageBitmap(url, new FrescoBitmapCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri imageUri, Bitmap result) {
                view.setBackground(new BitmapDrawable(result));
            }

            @Override
            public void onCancel(Uri imageUri) {
            }

            @Override
            public void onFailure(Uri imageUri, Throwable throwable) {
            }
        });
    }

    /**
     * Builds the blurred bitmap through FrescoLoadUtil and sets it as the background on success.
     */
    public static void setBlurToViewBackground(final View view, String url, float blurRadius) {
        FrescoLoadUtil.getInstance().loadImageBitmapBlur(url, blurRadius, new FrescoBitmapCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri imageUri, Bitmap result) {
                view.setBackground(new BitmapDrawable(result));
            }

            @Override
            public void onCancel(Uri imageUri) {
            }

            @Override
            public void onFailure(Uri imageUri, Throwable throwable) {
            }
        });
    }

    /**
     * Sets the bitmap cropped by widthHeightRatio as the background. Cancel and failure change
     * nothing.
     */
    public static void setCutToViewBackground(final View view, String url, float widthHeightRatio) {
        FrescoLoadUtil.getInstance().loadImageBitmapCut(url, widthHeightRatio, new FrescoBitmapCallback<Bitmap>() {
            @Override
            public void onSuccess(Uri imageUri, Bitmap result) {
                view.setBackground(new BitmapDrawable(result));
            }

            @Override
            public void onCancel(Uri imageUri) {
            }

            @Override
            public void onFailure(Uri imageUri, Throwable throwable) {
            }
        });
    }

    /**
     * 显示模糊背景
     *
     * @param simpleDraweeView
     * @param url
     */
    public static void showUrlBlur(SimpleDraweeView simpleDraweeView, String url) {
        // A null view returns early. Otherwise the defaults are 22 iterations at radius 5.
        if (simpleDraweeView == null) {
            return;
        }
        showUrlBlur(simpleDraweeView, url, 22, 5);
    }

    /**
     * 显示模糊背景
     *
     * @param simpleDraweeView
     * @param url
     */
    public static void showUrlBlur(SimpleDraweeView simpleDraweeView, String url, int iterations, int radius) {

        // Any exception, including one from a null view or URL, is printed and leaves the view
        // unchanged.
        try {
            Uri uri = Uri.parse(url);

            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
            IterativeBoxBlurPostProcessor bl = new IterativeBoxBlurPostProcessor(iterations, radius);
            builder.setPostprocessor(bl);
            ImageRequest request = builder.build();

            PipelineDraweeControllerBuilder draweeController = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setOldController(simpleDraweeView.getController())
                    .setImageRequest(request)
                    .setLowResImageRequest(ImageRequest.fromUri(uri));

            PipelineDraweeController pipelineDraweeController = (PipelineDraweeController) draweeController.build();
            simpleDraweeView.setController(pipelineDraweeController);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
