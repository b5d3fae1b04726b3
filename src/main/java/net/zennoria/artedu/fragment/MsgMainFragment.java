/*
 * Hosts the message centre: a two-page ViewPager of MsgFragment lists, with two text tabs above it
 * whose colours follow the current page. Once the activity is created, initViewPager builds the
 * pages and the swipe listener, and then bindTabClicks wires the tabs. Both the swipe listener and
 * the tab clicks go through selectTab, so the highlight stays in step whichever way the user
 * changes page.
 */
package net.zennoria.artedu.fragment;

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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息中心
 */
@ContentView(R.layout.activity_msg)
public class MsgMainFragment extends BaseFragment {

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

    /**
     * Page fragments live in this list in page order, and the adapter is built from it with the
     * child fragment manager because the pages are nested inside this fragment.
     */
    private HomeFragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        // The title is blanked and the back arrow hidden, so this screen shows no title or back
        // navigation.
        titleText.setText("");
        backButton.setVisibility(View.GONE);

        fragments = new ArrayList<>();

        // Page order matters: index 0 must be TYPE_SYSTEM and index 1 TYPE_SUBSCRIBE, because
        // selectTab and the tab clicks compare pager positions against those constants.
        fragments.add(MsgFragment.newInstance(MsgFragment.TYPE_SYSTEM));
        fragments.add(MsgFragment.newInstance(MsgFragment.TYPE_SUBSCRIBE));

        pagerAdapter = new HomeFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                 // Fires for swipes and for programmatic page changes, keeping the tab colours
                 // matched to the page.
                 selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 标签点击
     */
    private void bindTabClicks() {
        systemTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCurrentItem reports onPageSelected only when the page actually changes, so
                // selectTab is also called directly to recolour when the tapped tab's page is
                // already showing; running it twice is harmless.
                viewPager.setCurrentItem(0);
                selectTab(0);
            }
        });

        pushTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                selectTab(1);
            }
        });
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Pager setup runs here, after the fragment's view exists, and before the tab clicks that
        // drive the pager are bound.
        super.onActivityCreated(savedInstanceState);
        initViewPager();
        bindTabClicks();
    }

    /**
     * Position 0 (TYPE_SYSTEM) highlights the system tab green; every other position, including any
     * third page, highlights the push tab.
     */
    private void selectTab(Integer position) {
        if (position == MsgFragment.TYPE_SYSTEM) {
            systemTab.setTextColor(getResources().getColor(R.color.green));
            pushTab.setTextColor(getResources().getColor(R.color.color_cate_text));
        } else {
            systemTab.setTextColor(getResources().getColor(R.color.color_cate_text));
            pushTab.setTextColor(getResources().getColor(R.color.green));
        }
    }
}
