/*
 * Shows two message lists, one built with MsgFragment.TYPE_SYSTEM and one with
 * MsgFragment.TYPE_SUBSCRIBE, as pages of a ViewPager with two text tabs above it. onCreate builds
 * the pager first and then wires the tabs and the back button. Both a swipe and a tab tap end in
 * updateTabColors, which turns one tab green and the other the category text colour. The tab index
 * and the page index are the same number: 0 for the first list and 1 for the second.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.MsgFragmentPagerAdapter;
import net.zennoria.artedu.fragment.MsgFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 信息
 */
@ContentView(R.layout.activity_msg)
public class MsgActivity extends BaseActivity {

    @ViewInject(R.id.title_bar_text)
    private TextView titleText;

    @ViewInject(R.id.title_bar_back)
    private ImageView backButton;

    @ViewInject(R.id.tv_msg_system)
    private TextView systemTab;

    @ViewInject(R.id.tv_msg_push)
    private TextView pushTab;

    @ViewInject(R.id.msg_viewpager)
    private ViewPager viewPager;

    private MsgFragmentPagerAdapter pagerAdapter;

    private List<Fragment> fragments;


    /**
     * Fills the fragment list in page order and hands it to the adapter. This order decides which
     * index opens which list, so the indices 0 and 1 used in bindTabClicks must follow it.
     */
    private void initPager() {
        titleText.setText("");
        fragments = new ArrayList<Fragment>();
        Fragment msgFragment = MsgFragment.newInstance(MsgFragment.TYPE_SYSTEM);
        fragments.add(msgFragment);

        Fragment msgFragment2 = MsgFragment.newInstance(MsgFragment.TYPE_SUBSCRIBE);
        fragments.add(msgFragment2);

        pagerAdapter = new MsgFragmentPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        // Only page selection is handled and the scroll callbacks are empty, so the colours change
        // when a page becomes selected, not while the user drags.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    private void bindTabClicks() {
        systemTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ViewPager does not fire onPageSelected when the requested page is already
                // current, so the colours are also set directly here.
                viewPager.setCurrentItem(0);
                updateTabColors(0);
            }
        });

        pushTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                updateTabColors(1);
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

        // Both steps use the @ViewInject views, so they run only after super.onCreate returns.
        initPager();
        bindTabClicks();
    }

    /**
     * Unboxes the index and compares it with MsgFragment.TYPE_SYSTEM. On a match the system tab
     * turns green and the push tab takes the category colour; any other value swaps the two
     * colours.
     */
    private void updateTabColors(final Integer tabID) {
        if (tabID == MsgFragment.TYPE_SYSTEM) {
            systemTab.setTextColor(getResources().getColor(R.color.green));
            pushTab.setTextColor(getResources().getColor(R.color.color_cate_text));
        } else {
            systemTab.setTextColor(getResources().getColor(R.color.color_cate_text));
            pushTab.setTextColor(getResources().getColor(R.color.green));

        }
    }

    /**
     * Opening is delegated to BaseActivity.startActivityIfNetworkAvailable, which receives the
     * caller's context and bundle together with this class.
     */
    public static void start(Context context, Bundle data) {
        BaseActivity.startActivityIfNetworkAvailable(true, context, data,
                MsgActivity.class);
    }

}
