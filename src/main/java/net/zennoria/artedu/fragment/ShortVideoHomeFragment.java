/*
 * Builds the short video home screen's tab pager from the lesson type list, which is read from
 * AppCache or fetched from the server and then cached. setupTabs always adds a recommend tab and a
 * topic tab, adds a third tab for a lesson type flagged isActivity, attaches the page indicator
 * and opens the topic tab. Selecting any tab other than the topic tab calls e() on the shared
 * player manager. The host can call refreshTab, which may start location updates, and
 * releaseVideoPlayer.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.yujian.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.HomeFragmentPagerAdapter;
import net.zennoria.artedu.location.LocationHelper;
import net.zennoria.artedu.model.response.LessonLiveType;
import net.zennoria.artedu.model.response.LessonTypeListResult;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.CateListFragment2;
import net.zennoria.artedu.ui.SearchActivity;
import net.zennoria.artedu.util.AppCache;
import net.zennoria.artedu.util.UserLocalStore;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_short_video)
public class ShortVideoHomeFragment extends BaseFragment {

    @ViewInject(value = R.id.viewpager)
    ViewPager viewPager;
    @ViewInject(value = R.id.page_indicator)
    PageIndicator pageIndicator;
    private HomeFragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private List<CharSequence> tabTitles;
    /**
     * Set only in setupTabs, to the last lesson type whose isActivity is 1. It is never reset to
     * null.
     */
    private LessonLiveType activityType;

    private void setupTabs(List<LessonLiveType> lessonTypes) {
        for (int i = 0; i < lessonTypes.size(); i++) {
            LessonLiveType lessonType = lessonTypes.get(i);
            // If several types are flagged, the last one wins. If none is flagged, activityType
            // stays null and the activity tab is left out.
            if (lessonType.isActivity == 1) {
                activityType = lessonType;
            }
        }
        // Titles and fragments are added in the same order: index 0 is recommend, 1 is the topic
        // tab, and 2 is the activity category when one exists.
        fragments = new ArrayList<>(0);
        tabTitles = new ArrayList<>(0);

        tabTitles.add(getString(R.string.recommond_tab));
        tabTitles.add(getString(R.string.huati_tab));
        if (activityType != null) {
            tabTitles.add(activityType.name);
        }

        fragments.add(ShortVideoListFragment2.newInstance());
        fragments.add(ShortVideoTopicFragment2.newInstance());
        if (activityType != null) {
            fragments.add(CateListFragment2.newInstance(activityType));
        }
        pagerAdapter = new HomeFragmentPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 1 is the topic tab; any other selected tab calls the manager's e().
                if (position != 1) {
                    NiceVideoPlayerManager.h().e();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the topic tab rather than the first one.
        pageIndicator.setCurrentItem(1);
    }

    /**
     * Starts LocationHelper only when no location is stored, the activity reports location as
     * enabled, permission is granted, and still no location is stored. Any failed check returns
     * without starting. The host must be a BaseActivity.
     */
    private void ensureUserSession() {
        if (UserLocalStore.getInstance().getLocation() != null) {
            return;
        }
        BaseActivity act = (BaseActivity) getActivity();
        if (!act.ensureLocationEnabled()) {
            return;
        }
        if (act.requestLocationPermission()) {
            if (UserLocalStore.getInstance().getLocation() == null) {
                LocationHelper.getInstance().start(ArtEduApplication.getInstance().getApplicationContext());
            }
        }
    }

    /**
     * A cached list under KEY_LESSON_TYPES is used directly; on a miss, the list is requested from
     * the server.
     */
    private void loadLessonTypes() {
        List<LessonLiveType> lessonTypes = (List<LessonLiveType>) AppCache.getInstance().get("KEY_LESSON_TYPES");
        if (lessonTypes != null) {
            setupTabs(lessonTypes);
        } else {
            fetchLessonTypes();
        }
    }

    private void fetchLessonTypes() {
        HttpUtils.doGet("/browse/lesson/lessontypes", null, new IHttpCallback<LessonTypeListResult>() {
            @Override
            public void onNetSuccess(LessonTypeListResult data) {
                // A reply with null data is neither cached nor shown, and onNetFail does nothing,
                // so the pager stays without tabs. loadLessonTypes runs only from
                // onActivityCreated.
                if (data.data != null) {
                    AppCache.getInstance().put("KEY_LESSON_TYPES", data.data);
                    // A fragment left before the reply builds no tabs; the next one reads the cache.
                    if (isAdded()) {
                        setupTabs(data.data);
                    }
                }
            }

            @Override
            public void onNetFail(int code, String msg) {

            }

            @Override
            public void onNetResult() {

            }
        });
    }

    public static ShortVideoHomeFragment newInstance() {
        return new ShortVideoHomeFragment();
    }

    @Event(value = {R.id.search})
    private void onClick(View v) {
        if (v.getId() == R.id.search) {
            SearchActivity.start(getActivity(), -1L, "");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadLessonTypes();
    }

    /**
     * Always returns true. Location refresh runs only when there is a fourth fragment that is both
     * visible and resumed.
     */
    public boolean refreshTab() {
        if (fragments == null || fragments.size() < 4) {
            return true;
        }
        Fragment dingfragment = fragments.get(3);
        if (dingfragment.isVisible() && dingfragment.isResumed()) {
            //只刷新定的定位信息
            ensureUserSession();
        }
        return true;
    }

    public void releaseVideoPlayer() {
        //释放显示期间的播放资源
        if (NiceVideoPlayerManager.h().a() != null) {
            // Called only when the manager's a() returns non-null.
            NiceVideoPlayerManager.h().f();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
