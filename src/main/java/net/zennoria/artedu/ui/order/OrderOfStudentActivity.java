/*
 * Shows a student's orders in two swipeable pages, each an OrderOfStudentFragment built for a
 * different type, with two text tabs above them. Page 0 holds type 1 and page 1 holds type 0, so
 * the enroll tab jumps to page 1 and the purchased tab to page 0. Tab taps and swipes both end in
 * updateTabColors, which sets the current page's tab green and the other to the category text
 * colour.
 */
package net.zennoria.artedu.ui.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.HomeFragmentPagerAdapter;
import net.zennoria.artedu.fragment.MsgFragment;
import net.zennoria.artedu.fragment.OrderOfStudentFragment;
import net.zennoria.artedu.ui.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_of_student)
public class OrderOfStudentActivity extends BaseActivity {

    @ViewInject(R.id.title_bar_text)
    private TextView titleText;
    @ViewInject(R.id.title_bar_back)
    private ImageView backButton;
    @ViewInject(R.id.tv_baomingke)
    private TextView enrollTab;
    @ViewInject(R.id.tv_yigouke)
    private TextView purchasedTab;
    @ViewInject(R.id.msg_viewpager)
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private HomeFragmentPagerAdapter pagerAdapter;

    /**
     * The pager lists secondType first, so each page index is the opposite of its type: page 0 is
     * type 1, page 1 is type 0.
     */
    private int firstType = 0;
    private int secondType = 1;

    private void initPager() {
        fragments = new ArrayList<>();
        fragments.add(OrderOfStudentFragment.createWithType(secondType));
        fragments.add(OrderOfStudentFragment.createWithType(firstType));
        // The adapter gets the list in this order, which fixes the page indices the tab handlers
        // use.
        pagerAdapter = new HomeFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Swipes reach updateTabColors through onPageSelected, which passes the new page index,
        // not the fragment type.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initListeners() {
        enrollTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 1 holds the type 0 fragment. Colours are set right away; when the page
                // actually changes, onPageSelected sets the same colours again.
                viewPager.setCurrentItem(1);
                updateTabColors(1);
            }
        });

        purchasedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 0 holds the type 1 fragment.
                viewPager.setCurrentItem(0);
                updateTabColors(0);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar text is left empty on this screen.
        titleText.setText("");
        initListeners();
        initPager();
    }

    private void updateTabColors(Integer position) {
        // The enroll tab is green only when position equals MsgFragment.TYPE_SUBSCRIBE. The enroll tab
        // opens page 1, so the colouring is only right while that constant matches.
        if (position == MsgFragment.TYPE_SUBSCRIBE) {
            enrollTab.setTextColor(getResources().getColor(R.color.green));
            purchasedTab.setTextColor(getResources().getColor(R.color.color_cate_text));
        } else {
            enrollTab.setTextColor(getResources().getColor(R.color.color_cate_text));
            purchasedTab.setTextColor(getResources().getColor(R.color.green));
        }

    }
}
