/*
 * Horizontal range selector with two draggable thumbs whose positions are fractions of the view
 * width, leftProgress and rightProgress in 0..1. findNearestThumb picks a thumb on touch, then
 * onTouchEvent jumps or drags it through setLeftProgress and setRightProgress, which keep a gap of
 * two thumb widths, notify the listener and redraw. onDraw turns the fractions into pixels and
 * labels each end with progress times duration, formatted by CountFormatter.
 */
package me.nereo.multi_image_selector.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xiao.nicevideoplayer.CountFormatter;

import net.zennoria.artedulib.R;

public class TwoWayRattingBar extends View {
    public interface OnProgressChangeListener {
        void onLeftProgressChanged(float percent);

        void onRightProgressChanged(float percent);
    }

    private float leftProgress = 0;
    private float rightProgress = 1.0f;
    private float lastTouchX;
    /**
     * 0 for none, 1 for the left thumb, 2 for the right; set on ACTION_DOWN and cleared on UP or
     * CANCEL.
     */
    private int touchedThumb;
    private Bitmap leftThumb;
    private Bitmap rightThumb;
    Rect textBounds = new Rect();
    private int normalColor;
    private int selectColor;
    private float normalStrokeWidth;
    private float selectStrokeWidth;
    Paint linePaint;
    Paint textPaint;
    /**
     * Scales progress into labels and is compared with 5000 in touch handling; with the default 0
     * every span counts as under 5000, so only widening drags pass.
     */
    private long duration = 0;
    private OnProgressChangeListener progressListener;

    public TwoWayRattingBar(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public TwoWayRattingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public TwoWayRattingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attributeSet, int defStyle) {
        // Both thumbs decode the same progress_icon resource into separate bitmaps; text color
        // defaults to the selected line color.
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.TwoWayRattingBar, defStyle, 0);
        normalColor = ta.getColor(R.styleable.TwoWayRattingBar_color_line_normal, getResources().getColor(R.color.white));
        selectColor = ta.getColor(R.styleable.TwoWayRattingBar_color_line_select, getResources().getColor(R.color.green));
        normalStrokeWidth = ta.getDimension(R.styleable.TwoWayRattingBar_stroke_width_normal, 2);
        selectStrokeWidth = ta.getDimension(R.styleable.TwoWayRattingBar_stroke_width_select, 4);
        leftThumb = BitmapFactory.decodeResource(context.getResources(), ta.getResourceId(R.styleable.TwoWayRattingBar_progress_icon, R.drawable.thumb_bar));
        rightThumb = BitmapFactory.decodeResource(context.getResources(), ta.getResourceId(R.styleable.TwoWayRattingBar_progress_icon, R.drawable.thumb_bar));
        float textSize = ta.getDimension(R.styleable.TwoWayRattingBar_text_size, 24);
        int textColor = ta.getColor(R.styleable.TwoWayRattingBar_text_color, selectColor);
        ta.recycle();
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.STROKE);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();

        //draw background line
        linePaint.setColor(normalColor);
        linePaint.setStrokeWidth(normalStrokeWidth);
        float leftCentX = leftThumb.getWidth() / 2;
        float rightCentX = rightThumb.getHeight() / 2;
        float cenY = height / 2;
        canvas.drawLine(leftCentX, cenY, width - rightCentX, cenY, linePaint);

        // The left thumb's left edge sits at width*leftProgress and the right thumb's right edge
        // at width*rightProgress; width 1000, thumbs 40, progress 0.2 and 0.8 draw thumbs over
        // 200..240 and 760..800.
        float leftX = width * leftProgress;
        float leftY = (height - leftThumb.getHeight()) / 2.0f;
        canvas.drawBitmap(leftThumb, leftX, leftY, linePaint);

        float rightX = width * rightProgress - rightThumb.getWidth();
        float rightY = (height - rightThumb.getHeight()) / 2.0f;
        canvas.drawBitmap(rightThumb, rightX, rightY, linePaint);

        int leftThumbOffset = leftThumb.getWidth();
        int rightThumbOffset = rightThumb.getWidth();

        linePaint.setColor(selectColor);
        linePaint.setStrokeWidth(selectStrokeWidth);
        // Selected line joins the thumb centers: in that example from 220 to 780.
        canvas.drawLine(leftX + leftThumbOffset / 2, cenY, width * rightProgress - rightThumbOffset / 2, cenY, linePaint);

        // Labels are progress times duration truncated to long; with duration 60000 and left 0.2
        // the left label formats 12000.
        String leftNumStr = CountFormatter.format((long) (leftProgress * duration));
        String rightNumStr = CountFormatter.format((long) (rightProgress * duration));
        textPaint.getTextBounds(rightNumStr, 0, rightNumStr.length(), textBounds);
        // Left label sits above the left thumb; the right label sits below, centred on the right
        // thumb's left edge by half the text width measured above.
        canvas.drawText(leftNumStr, leftX, cenY - leftThumb.getHeight() / 2, textPaint);
        canvas.drawText(rightNumStr, rightX - textBounds.width() / 2, cenY + rightThumb.getHeight(), textPaint);

    }

    /**
     * Does not redraw; the new labels appear on the next invalidate.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchedThumb = findNearestThumb(event.getX(), event.getY());
                lastTouchX = event.getX();
                // A touch outside the current range always jumps a thumb; inside it, the press is
                // ignored when the span from the touch to the right thumb times duration is under
                // 5000.
                if (rightProgress - lastTouchX / getWidth() < 0 || lastTouchX / getWidth() - leftProgress < 0) {

                } else if ((rightProgress - lastTouchX / getWidth()) * duration < 5000) {
                    break;
                }
                if (touchedThumb == 1) {
                    // Moves the left thumb to about the touched fraction: width 1000, left 0.2,
                    // touch 300 gives (300 - 0.2) / 1000 = 0.2998.
                    setLeftProgress((lastTouchX - leftProgress) / getWidth());
                } else if (touchedThumb == 2) {
                    // At full right, (width - (width - x)) / width is x / width, so touch 700 of
                    // 1000 gives 0.7; otherwise (rightProgress + x) / width, e.g. (0.8 + 700) /
                    // 1000 = 0.7008.
                    if (rightProgress == 1){
                        setRightProgress((getWidth() - (getWidth()-lastTouchX))/getWidth());
                    }else {
                        setRightProgress(((float) rightProgress + lastTouchX) / getWidth());
                    }
                }

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float delta = (event.getX() - lastTouchX) / getWidth();
                //while the range is under 5s, only moves that widen it are allowed
                if (touchedThumb == 1 && delta < 0 || touchedThumb == 2 && delta > 0 || !((rightProgress - leftProgress) * duration < 5000)) {
                    if (touchedThumb == 1) {
                        setLeftProgress(leftProgress + delta);
                    } else if (touchedThumb == 2) {
                        setRightProgress(rightProgress + delta);
                    }
                    // Only accepted moves advance lastTouchX, so a rejected stretch is still
                    // counted in the next accepted delta.
                    lastTouchX = event.getX();
                }

                break;
            }
            case MotionEvent.ACTION_UP:
                // Clearing the thumb makes later MOVE events change nothing until the next DOWN.
                touchedThumb = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchedThumb = 0;
                break;
        }
        return true;
    }


    /**
     * @param leftProgress between 0 and 1
     */
    public void setLeftProgress(float leftProgress) {

        // Clamps below at 0 and above at rightProgress minus two thumb widths as a fraction; width
        // 1000, thumb 40, right 0.8 caps left at 0.72.
        float pos = (leftProgress <= 0) ? 0 : leftProgress;
        pos = (pos >= (rightProgress - leftThumb.getWidth() * 1.0f / getWidth() * 2)) ? (rightProgress - leftThumb.getWidth() * 1.0f / getWidth() * 2) : pos;
        // Stores pos only when it is non-negative, which fails when the cap itself is below 0.
        if (pos >= 0) {
            this.leftProgress = pos;
        }
        if (progressListener != null) {
            progressListener.onLeftProgressChanged(pos);
        }
        invalidate();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.progressListener = listener;
    }

    /**
     * Floors at leftProgress plus two left-thumb widths and caps at 1; width 1000, thumb 40, left
     * 0.2 gives a floor of 0.28, and 1.3 is stored as 1.
     */
    public void setRightProgress(float rightProgress) {
        float pos = (rightProgress <= (leftProgress + leftThumb.getWidth() * 1.0f / getWidth() * 2)) ? (leftProgress + leftThumb.getWidth() * 1.0f / getWidth() * 2) : rightProgress;
        this.rightProgress = pos >= 1 ? 1 : pos;


        if (progressListener != null) {
            progressListener.onRightProgressChanged(this.rightProgress);
        }
        invalidate();
    }

    /**
     * Signed pixel distances from the touch to the left and right thumb positions decide: left
     * wins when its distance is smaller, ties go right; width 1000, left 0.2, right 0.8, touch 450
     * gives 250 vs 350, left, and touch 500 gives 300 vs 300, right.
     */
    private int findNearestThumb(float touchX,float touchY){
        int touchedThumb = 0;

        if (rightProgress == 1){
            // In this branch the right thumb is measured from the full width.
            if ((touchX - leftProgress * getWidth()) < 0 || (getWidth() -touchX) < 0 ){
                if ((touchX - leftProgress * getWidth()) - (getWidth() -touchX ) < 0) {
                    touchedThumb = 1;
                }else {
                    touchedThumb = 2;
                }

            }else {
                if ((touchX - leftProgress * getWidth()) < (getWidth() - touchX)) {
                    touchedThumb = 1;
                }else {
                    touchedThumb = 2;
                }
            }

        }else {
            // A touch beyond either end makes one distance negative, and comparing their
            // difference with 0 picks that outer thumb; touch 900 gives 700 vs -100, right.
            if ((touchX - leftProgress * getWidth()) < 0 || (rightProgress * getWidth() - touchX) < 0){
                if ((touchX - leftProgress * getWidth()) - (rightProgress * getWidth() - touchX) < 0){
                    touchedThumb = 1;
                }else {
                    touchedThumb = 2;
                }
            }else {
                if ((touchX - leftProgress * getWidth()) < (rightProgress * getWidth() - touchX)) {
                    touchedThumb = 1;
                } else {
                    touchedThumb = 2;
                }
            }
        }

        return touchedThumb;
    }
}
