/*
 * Crops a bitmap to a vertically centred band whose height is width divided by a width-to-height
 * ratio, as a Fresco postprocessor. The crop is passed through the base class's single-bitmap hook
 * before it is returned.
 */
package net.zennoria.artedulib.img;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * 截取处理
 */
public class CutProcess extends BasePostprocessor {
    /**
     * Left at 0 by the no-argument constructor, which makes the crop keep the full height.
     */
    private float widthHeightRatio;

    public CutProcess() {

    }

    public CutProcess(float widthHeightRatio) {
        this.widthHeightRatio = widthHeightRatio;
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        // Example: width 600, height 900 and ratio 1.5 give cutHeight 400 and clipPx 250.
        int cutHeight = widthHeightRatio > 0 ? (int) (width / widthHeightRatio) : height;
        int clipPx = (int) ((height - cutHeight) / 2f);

        CloseableReference<Bitmap> ref = bitmapFactory.createBitmap(sourceBitmap, 0, clipPx, width, cutHeight);

        try {
            super.process(ref.get());
            // The clone is returned while the original reference is closed in finally, so each
            // reference is released exactly once.
            return CloseableReference.cloneOrNull(ref);
        } finally {
            CloseableReference.closeSafely(ref);
        }
    }
}
