/*
 * Shows a teacher's orders for one lesson in three tabs over a ViewPager bound to a
 * TabPageIndicator. onCreate reads lessonId before calling setupPager. setupPager first attaches
 * an empty adapter to the pager and the indicator. It then fills the titles and builds one
 * fragment per title, hands both lists to the adapter and refreshes it.
 */
package net.zennoria.artedu.ui.order;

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
import net.zennoria.artedu.fragment.OrderOfTeacherDankeFragment;
import net.zennoria.artedu.fragment.OrderOfTeacherTaokeFragment;
import net.zennoria.artedu.fragment.OrderOfTeacherTuikeFragment;
import net.zennoria.artedu.ui.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_of_teacher)
public class OrderOfTeacherActivity2 extends BaseActivity {

    @ViewInject(R.id.home_indicator)
    private TabPageIndicator tabIndicator;
    @ViewInject(R.id.home_viewpager)
    private ViewPager viewPager;

    private List<Fragment> fragments;
    private List<CharSequence> titles;

    private HomeFragmentPagerAdapter pagerAdapter;

    /**
     * Read in onCreate before setupPager, since every fragment is created with it; Bundle.getLong
     * gives 0 if the key is missing.
     */
    private long lessonId;

    public static void start(Context context, Bundle intent) {
        BaseActivity.startActivityIfNetworkAvailable(true, context, intent,
                OrderOfTeacherActivity2.class);
    }

    @ViewInject(R.id.title_bar_back)
    ImageView backButton;

    private void setupPager() {
        fragments = new ArrayList<>(0);
        titles = new ArrayList<>(0);
        // The adapter is attached while both lists are still empty; the lists are filled
        // afterwards and the adapter is told to refresh.
        pagerAdapter = new HomeFragmentPagerAdapter(getSupportFragmentManager(),
                fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        titles.add("套课订单");
        titles.add("散课订单");
        titles.add("退课记录");

        // The loop index picks each fragment, so fragments end up in the same order as titles; an
        // added title needs a matching case here or it gets no page.
        for (int i = 0; i < titles.size(); i++) {
        	switch (i) {
			case 0:// 套课
				fragments.add(OrderOfTeacherTaokeFragment.createWithLessonId(lessonId));
				break;
			case 1:// 散课
				fragments.add(OrderOfTeacherDankeFragment.createWithLessonId(lessonId));
				break;
			case 2:// 退课
				fragments.add(OrderOfTeacherTuikeFragment.newInstance(lessonId));
				break;
			}
        }

        pagerAdapter.setFragments(fragments);
        pagerAdapter.setTitles(titles);
        // Refreshing after setFragments and setTitles makes the pager pick up the three pages
        // added after it was attached.
        pagerAdapter.notifyDataSetChanged();
        tabIndicator.a();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lessonId = intentExtras.getLong("lessonId");

        setupPager();
    }

}
