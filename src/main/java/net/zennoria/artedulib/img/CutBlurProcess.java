/*
 * Crops a bitmap to a vertically centred band whose height follows a width-to-height ratio, then
 * blurs that band in place with the inherited iterative box blur, for use as a Fresco
 * postprocessor. With no positive ratio the full height is kept, so only the blur applies.
 */
package net.zennoria.artedulib.img;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;

/**
 * 截取后模糊处理
 */
public class CutBlurProcess extends IterativeBoxBlurPostProcessor {
    /**
     * Stays 0 when the two-argument constructor is used, which disables cropping.
     */
    private float widthHeightRatio;

    public CutBlurProcess(float widthHeightRatio, int iterations, int radius) {
        super(iterations, radius);
        this.widthHeightRatio = widthHeightRatio;
    }

    public CutBlurProcess(int iterations, int radius) {
        super(iterations, radius);
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        // Example: a 1000x800 source with ratio 2 gives cutHeight 500 and clipPx 150, so rows 150
        // to 649 are kept. The ratio must be at least width/height so that clipPx stays
        // non-negative.
        int cutHeight = widthHeightRatio > 0 ? (int) (width / widthHeightRatio) : height;
        int clipPx = (int) ((height - cutHeight) / 2f);

        CloseableReference<Bitmap> ref = bitmapFactory.createBitmap(sourceBitmap, 0, clipPx, width, cutHeight);

        try {
            super.process(ref.get());
            // The caller gets its own clone, and the finally block closes the local reference, so
            // the crop lives only through the returned one.
            return CloseableReference.cloneOrNull(ref);
        } finally {
            CloseableReference.closeSafely(ref);
        }
    }

}
