/*
 * Stacks a zoomable image view with the dashed thirds grid on top, both filling the layout, and
 * forwards image loading, view size and crop saving to the image view. The grid does not override
 * touch handling, so gestures fall through to the image view beneath it.
 */
package net.zennoria.artedu.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ZoomCropImageLayout extends RelativeLayout {

    private ZoomImageView imageView;
    private DasheGrideView gridView;

    public ZoomCropImageLayout(Context context) {
        super(context);
        setupUi(context);
    }

    public ZoomCropImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupUi(context);
    }

    public ZoomCropImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupUi(context);
    }


    private void setupUi(Context context){
        imageView = new ZoomImageView(context);

        addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        gridView = new DasheGrideView(context);

        // The grid is added second so that it draws above the image.
        addView(gridView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Writes the part of the image currently covering the view as a JPEG at destination.
     */
    public void saveCrop(String destination){
        imageView.saveCrop(destination);
    }

    public void setImage(String path){
        // The whole file is decoded at full size; decodeFile returns null for an unreadable path,
        // and such a path is then ignored.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        imageView.setImageBitmap(bitmap);
    }

    /**
     * The image view overwrites these values with its real size on its initial or resize draw, so
     * they mainly serve a crop taken before any draw.
     */
    public void setViewSize(int width, int height){
        imageView.setViewSize(width, height);
    }
}
