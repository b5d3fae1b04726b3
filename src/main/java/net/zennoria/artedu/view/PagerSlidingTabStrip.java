/*
 * Draws a horizontally scrollable row of text tabs that stays in step with a ViewPager.
 * setViewPager must be called once the pager has an adapter. It registers this strip as the page
 * change listener and builds one TextView per page inside the single LinearLayout child. Scroll
 * callbacks store the current page and its fractional offset, which onDraw uses to slide the
 * indicator between neighbouring tabs. Page selection restyles the tabs, and the colour and size
 * setters only redraw or restyle the tabs that already exist.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page of the pager, titled from the adapter. A tap selects the page; the selected tab
 * is underlined with the indicator and uses the pressed text size.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * Sole child of the scroll view, holding the tabs in page order, so child index equals page
     * index.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private ViewPager pager;
    /**
     * Page the indicator starts from, with currentOffset as the fraction (0 up to below 1) of the
     * way toward the next page; both are set by onPageScrolled.
     */
    private int currentPosition;
    private float currentOffset;
    private int indicatorColor = Color.parseColor("#FF666666");
    private int dividerColor = Color.parseColor("#1A000000");
    private float textSize = 14;
    private float tabPressedTextSize = 14;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        // HorizontalScrollView skips onDraw by default, so without this the indicator and dividers
        // would never be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(this);
        currentPosition = pager.getCurrentItem();
        tabsContainer.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Each tab gets the screen width divided by the page count, e.g. 1080 px over 4 pages
            // gives 270 px. Together the tabs span the display width, whatever the strip's own
            // width is.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels / pager.getAdapter().getCount(), LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        updateTabStyles();
    }

    public void setTabPressedTextSize(float tabPressedTextSize) {
        this.tabPressedTextSize = tabPressedTextSize;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Selected state lets a state-list colour mark the current tab, and only that tab uses
            // tabPressedTextSize, in sp.
            tab.setSelected(i == currentPosition);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == currentPosition ? tabPressedTextSize : textSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // Interpolates toward the next tab during a swipe. With offset 0.25, tab left 270 and next
        // left 540, the indicator left becomes 270 + 0.25 * 270 = 337.5. The last tab has no next
        // tab, so it skips this step.
        if (currentOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(indicatorColor);
        // The indicator is a 2 dp bar on the bottom edge, e.g. 6 px tall at density 3.
        canvas.drawRect(left, height - 2 * density, right, height, paint);
        paint.setColor(dividerColor);
        // A 1 dp divider sits at the right edge of every tab but the last, inset 12 dp from top
        // and bottom.
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            float x = tabsContainer.getChildAt(i).getRight();
            canvas.drawRect(x, 12 * density, x + density, height - 12 * density, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only records the state and redraws; text sizes switch in onPageSelected, not during the
        // swipe.
        currentPosition = position;
        currentOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
