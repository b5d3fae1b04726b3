// Stand-in for LiteAV's video view: an empty frame.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A no-op here; LiteAV's shows a log overlay.
     */
    public void showLog(boolean show) {}
    public void onDestroy() {}
}
