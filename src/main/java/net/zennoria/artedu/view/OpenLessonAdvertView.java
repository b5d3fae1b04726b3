/*
 * A frame that inflates a layout holding a ViewPager, binds the pager through xUtils injection,
 * and advances it one page every three seconds while attached to a window. Attaching schedules the
 * first advance, and each handled message moves to the next item and schedules the following one.
 * Detaching drops every pending message, which ends the loop. No advance is queued while the
 * adapter is missing or holds fewer than two items.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.zennoria.artedu.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class OpenLessonAdvertView extends FrameLayout {


    @ViewInject(R.id.cate_advert_viewpager)
    private ViewPager viewPager;

    public OpenLessonAdvertView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Auto scroll only runs when this exceeds 1; it is read from the pager's adapter each time
     * an advance is scheduled.
     */
    private int itemCount;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                final int item = viewPager.getCurrentItem();
                viewPager.setCurrentItem(item + 1);
                OpenLessonAdvertView.this.scheduleAutoScroll();
            }
        }
    };

    private void initView(Context context) {
        inflate(context, R.layout.layout_cate_recommend_advert, this);
        // Injection has to follow inflate, because it looks the pager up among the children just
        // added.
        x.view().inject(OpenLessonAdvertView.this);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void scheduleAutoScroll() {
        itemCount = viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
        if (itemCount > 1) {
            // Any queued advance is removed first, so repeated attaches leave at most one pending.
            handler.removeMessages(1);
            final Message message = handler.obtainMessage(1);
            handler.sendMessageDelayed(message, 1000 * 3); //3秒钟后执行1的message
        }
    }

    public OpenLessonAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
}
