/*
 * ListView meant to sit inside a scrolling parent. On finger down it asks the parent not to
 * intercept touches, so the list gets the whole gesture, and on finger up it gives interception
 * back. Every event is then dispatched as usual.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * @ModelName  ListView事件分发
 */

public class ScollorOrListIView extends ListView {
    public ScollorOrListIView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //当手指触摸listview时，让父控件交出onTouch事件
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }

        //当手指松开时，让父控件重新获取onTouch权限
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            this.getParent().requestDisallowInterceptTouchEvent(false);
        }
        // The request to the parent does not consume the event; the list still handles it
        // normally.
        return super.dispatchTouchEvent(ev);
    }

    public ScollorOrListIView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScollorOrListIView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
