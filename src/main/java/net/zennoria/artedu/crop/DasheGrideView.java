/*
 * Draws a dashed three-by-three guide grid over its own bounds: two horizontal lines at one and
 * two thirds of the height and two vertical lines at one and two thirds of the width, all with one
 * paint that every constructor prepares.
 */
package net.zennoria.artedu.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import net.zennoria.artedu.R;

public class DasheGrideView extends View{

    Paint paint;

    public DasheGrideView(Context context) {
        super(context);
        initPaint();
    }

    public DasheGrideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DasheGrideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getContext().getResources().getColor(R.color.white_touming));
        paint.setStrokeWidth(2.0f);
        //设置虚线轨迹
        PathEffect effect = new DashPathEffect(new float[]{20, 10}, 0);

        // The dash pattern is 20 pixels drawn and 10 skipped with zero phase, so each line repeats
        // a 30-pixel cycle.
        paint.setPathEffect(effect);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // x is a row offset taken from the height and y a column offset taken from the width.
        // Integer division means a 100-pixel-high view gets rows at 33 and 66, leaving 34 pixels
        // for the last third.
        int x = getHeight() / 3;
        int y = getWidth() / 3;

        // The view draws through a software layer so the dash path effect is rendered in software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        canvas.drawLine(0, x, getWidth(), x, paint);
        canvas.drawLine(0, x * 2, getWidth(), x * 2, paint);
        canvas.drawLine(y, 0, y, getHeight(), paint);
        canvas.drawLine(y*2, 0, y*2, getHeight(), paint);
    }
}
