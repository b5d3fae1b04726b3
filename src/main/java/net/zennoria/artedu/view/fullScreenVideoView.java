/*
 * Lets a VideoView fill whatever space its layout grants. The three constructors pass straight to
 * VideoView, and only measuring is changed, so the video's own size plays no part in the result.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Takes the size its layout gives it instead of the video's aspect ratio, so the video fills it.
 */
public class fullScreenVideoView extends VideoView {
    public fullScreenVideoView(Context context) {
        super(context);
    }

    public fullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public fullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a default of 0, getDefaultSize returns the spec's size for EXACTLY and AT_MOST and
        // 0 for UNSPECIFIED, so inside a scrolling parent this view can measure to zero.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
