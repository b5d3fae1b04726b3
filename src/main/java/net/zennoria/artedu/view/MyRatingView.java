/*
 * A rating view that, when a touch is lifted to the left of its own left edge, sets the rating to
 * 0 and then passes the event to ImageRatingView's handling.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyRatingView extends ImageRatingView {
    public MyRatingView(Context context) {
        this(context, null);
    }

    public MyRatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction())
        {
            case MotionEvent.ACTION_UP:
            {
                // getX is relative to this view, so a negative value means the finger is left of
                // it.
                if (x  < 0) {
                    this.setRating(0);
                }

            }
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
