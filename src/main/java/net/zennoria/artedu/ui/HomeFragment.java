/*
 * Shows the home screen's lesson categories as swipeable pages under a tab indicator, one child
 * page per category. onActivityCreated first builds an adapter over two empty lists, then
 * loadLessonTypes takes the category list from the app-wide cache or, on a miss, fetches it from
 * the server and caches it. showLessonTypes refills those same lists and notifies both the adapter
 * and the indicator, so initViews must run before any load. Search, retry and message taps are
 * wired either by annotation or by listeners.
 */
package net.zennoria.artedu.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yujian.viewpagerindicator.TabPageIndicator3;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.HomeFragmentPagerAdapter;
import net.zennoria.artedu.util.AppCache;
import net.zennoria.artedu.util.DensityUtils;
import net.zennoria.artedu.fragment.BaseFragment;
import net.zennoria.artedu.model.response.LessonLiveType;
import net.zennoria.artedu.model.response.LessonTypeListResult;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_home)
public class HomeFragment extends BaseFragment {

    @ViewInject(R.id.home_viewpager)
    private ViewPager viewPager;
    @ViewInject(R.id.home_indicator)
    private TabPageIndicator3 indicator;

    @ViewInject(R.id.home_msg)
    ImageView msgButton;

    @ViewInject(R.id.rl_msg)
    RelativeLayout msgLayout;

    @ViewInject(R.id.iv_hot)
    ImageView hotImage;

    @ViewInject(R.id.loading_progress)
    private View loadingView;
    @ViewInject(R.id.net_error)
    private View netErrorView;
    @ViewInject(R.id.empty)
    private View emptyView;

    /**
     * Kept in step with titles: the page at index i is labelled by the title at index i.
     */
    private List<Fragment> fragments;
    private List<CharSequence> titles;
    private HomeFragmentPagerAdapter pagerAdapter;

    public static HomeFragment newInstance() {
        HomeFragment homeFragment = new HomeFragment();
        return homeFragment;
    }

    @Event(value = {R.id.btn_search, R.id.home_seacher_bar})
    private void onClick(View v) {
        // Both the search button and the search bar open the same search screen with the same
        // arguments.
        SearchActivity.start(getActivity(), -1L, "");
    }

    @Event(R.id.tv_retry)
    private void onRetryClick(View view) {
        // Retry goes back through the cache check; a failed fetch caches nothing, so this fetches
        // again.
        loadLessonTypes();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        loadLessonTypes();
    }

    private void loadLessonTypes() {
        // The cache key is app-wide, so after one successful fetch, later instances skip the
        // network. The cached value is cast unchecked to a list of lesson types.
        if (AppCache.getInstance().get("KEY_LESSON_TYPES") == null) {
            fetchLessonTypes();
        } else {
            showLessonTypes((List<LessonLiveType>) AppCache.getInstance().get("KEY_LESSON_TYPES"));
        }
    }

    private void initViews() {
        // These list objects are handed to the adapter and later cleared and refilled in place
        // rather than replaced.
        fragments = new ArrayList<>(0);
        titles = new ArrayList<>(0);
        pagerAdapter = new HomeFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // The indicator takes its tabs from the pager, so it is bound only after the adapter is
        // set.
        indicator.setViewPager(viewPager);

        msgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgActivity.start(getActivity(), null);
                // Opening messages hides the hot marker image.
                hotImage.setVisibility(View.GONE);
            }
        });


        msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgActivity.start(getActivity(), null);
                hotImage.setVisibility(View.GONE);
            }
        });

        indicator.setCurrentItem(0);
    }

    private void fetchLessonTypes() {
        HttpUtils.doGet("/browse/lesson/lessontypes", null, new IHttpCallback<LessonTypeListResult>() {
            @Override
            public void onNetFail(int code, String message) {
                DensityUtils.showMiddleOnly(loadingView, netErrorView, emptyView);
            }

            @Override
            public void onNetSuccess(LessonTypeListResult data) {
                // A null list is not cached, so the next load fetches again.
                if (data.data == null) {
                    DensityUtils.showLastOnly(loadingView, netErrorView, emptyView);
                } else {
                    // An empty list is still cached. showLessonTypes then returns without changing
                    // the pager, and later loads reuse that empty list without fetching.
                    AppCache.getInstance().put("KEY_LESSON_TYPES", data.data);
                    showLessonTypes(data.data);
                }
            }

            @Override
            public void onNetResult() {
                DensityUtils.hideAllThree(loadingView, netErrorView, emptyView);
            }
        });
    }

    private void showLessonTypes(List<LessonLiveType> list) {
        // Null or empty input leaves the current pages as they are.
        if (list == null || list.size() <= 0) {
            return;
        }
        fragments.clear();
        titles.clear();

        int size = list.size();
        for (int i = 0; i < size; i++) {
            LessonLiveType temp = list.get(i);
            // Types with isActivity equal to 1 get no page. For example, four types with one
            // flagged yield three tabs.
            if (temp.isActivity != 1) {
                fragments.add(CateListFragment2.newInstance(temp));
                titles.add(temp.name);
            }
        }
        pagerAdapter.setFragments(fragments);
        pagerAdapter.setTitles(titles);
        pagerAdapter.notifyDataSetChanged();
        // The indicator keeps its own tab views, so it needs a separate notify to rebuild them.
        indicator.notifyDataSetChanged();
    }


}
