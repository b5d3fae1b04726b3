/*
 * Shows the user's orders as seven swipeable pages under a tab indicator, one page per order kind.
 * initTabs first binds an empty adapter to the pager and the indicator. It then fills the title
 * list and builds one fragment per title by index. Finally it pushes both lists into the adapter
 * and refreshes the adapter, then the indicator. Titles and fragments are matched only by their
 * position in the two lists.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.yujian.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.HomeFragmentPagerAdapter;
import net.zennoria.artedu.fragment.LessonColageFragment;
import net.zennoria.artedu.fragment.LessonRewardListFrament;
import net.zennoria.artedu.fragment.LessonSmallStudentOrderFragment;
import net.zennoria.artedu.fragment.MyAgentLessonListFrament;
import net.zennoria.artedu.fragment.MyOrderBuyLessonFragment;
import net.zennoria.artedu.fragment.MyOrderRedPacketFragment;
import net.zennoria.artedu.fragment.MyOrderRewardFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的订单
 */
@ContentView(R.layout.activity_my_order)
public class MyOrderActivity extends BaseActivity {

    @ViewInject(R.id.home_indicator)
    private TabPageIndicator indicator;

    @ViewInject(R.id.home_viewpager)
    private ViewPager viewPager;

    /**
     * Holds the pages in tab order. The same list object is handed to the adapter at construction
     * and again through setFragments.
     */
    private List<Fragment> fragments;

    private HomeFragmentPagerAdapter pagerAdapter;

    private List<CharSequence> tabTitles;

    @ViewInject(R.id.title_bar_back)
    ImageView backButton;

    public static void start(Context context, Bundle data) {
        BaseActivity.startActivityIfNetworkAvailable(false, context, data,
                MyOrderActivity.class);
    }

    private void initTabs() {
        // Starting from empty lists lets the indicator attach before any page exists. The real
        // content arrives later through setFragments and setTitles.
        fragments = new ArrayList<Fragment>(0);
        tabTitles = new ArrayList<CharSequence>(0);
        pagerAdapter = new HomeFragmentPagerAdapter(getSupportFragmentManager(),
                fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.tabTitles.add("购课");
        this.tabTitles.add("拼课");
        this.tabTitles.add("奖学");
        this.tabTitles.add("私教");
        this.tabTitles.add("分销");
        this.tabTitles.add("打赏");
        this.tabTitles.add("红包");


        // Each index i picks the fragment for the i-th title, so a new title needs a matching case
        // at the same index. An index with no case leaves fg null and adds no page, which leaves
        // the titles one longer than the fragments.
        int size = tabTitles.size();
        for (int i = 0; i < size; i++) {
            Fragment fg = null;
            switch (i) {
                case 0: {    //购课
                    fg = MyOrderBuyLessonFragment.newInstance();
                    break;
                }
                case 1: {    //拼课
                    fg = LessonColageFragment.newInstance();
                    break;
                }
                case 2: {    //奖学
                    fg = new LessonRewardListFrament();
                    break;
                }
                case 3: {    //私教
                    fg = LessonSmallStudentOrderFragment.newInstance(0);
                    break;
                }
                case 4: {    //分销
                    fg = new MyAgentLessonListFrament();
                    break;
                }
                case 5: {    //打赏
                    fg = MyOrderRewardFragment.newInstance();
                    break;
                }
                case 6: {    //红包
                    fg = MyOrderRedPacketFragment.newInstance();
                    break;
                }
            }

            if (fg != null) {
                fragments.add(fg);
            }
        }
        pagerAdapter.setFragments(fragments);
        pagerAdapter.setTitles(tabTitles);
        // The adapter is refreshed before the indicator so that the indicator rebuilds its tabs
        // from the updated page count and titles.
        pagerAdapter.notifyDataSetChanged();
        indicator.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        long index = intentExtras.getLong("id");
        initTabs();

    }
}
