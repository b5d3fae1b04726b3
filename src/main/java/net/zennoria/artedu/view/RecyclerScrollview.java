/*
 * Scroll container that takes over vertical drags from its children once the finger has moved far
 * enough. It records where the touch began and intercepts when a move goes past the system's touch
 * slop; otherwise it uses ScrollView's normal interception.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class RecyclerScrollview extends ScrollView {
    private float downY;
    private float moveY;
    /**
     * The system's scaled distance a finger may move before the motion counts as a scroll; it is
     * read in every constructor.
     */
    private int touchSlop;
    public RecyclerScrollview(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RecyclerScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RecyclerScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so a child moving or scrolling under the finger
                // does not change the measured distance.
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY=ev.getRawY();
                // With a slop of 8 px, a drag from 100 to 105 (a 5 px move) stays with the child,
                // while a drag to 110 (a 10 px move) returns true and the ScrollView takes the
                // gesture.
                if (Math.abs(moveY-downY)>touchSlop){
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
