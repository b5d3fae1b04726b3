// Stand-in for the Tencent AuthSDK's mask over the face camera: dark outside a circle whose ring shows the state.
package com.tencent.authsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class RecordMaskView extends View {
    /** Ring colours for mode 0 loading, 1 error, 2 no face, 3 tracking. */
    private static final int[] RING = {0xffcccccc, 0xffff3b30, 0xffff3b30, 0xff2d8cf0};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode;

    public RecordMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(getWidth(), getHeight()) * 0.4f;
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addCircle(cx, cy, radius, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffffffff);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(RING[mode & 3]);
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
