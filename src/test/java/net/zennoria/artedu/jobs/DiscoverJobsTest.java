package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.ShortVideoHomeFragment;
import net.zennoria.artedu.fragment.ShortVideoListFragment2;
import net.zennoria.artedu.ui.CateListFragment2;
import net.zennoria.artedu.ui.HomeFragment;
import net.zennoria.artedu.ui.LessonListActivity;
import net.zennoria.artedu.ui.LessonLiveEnityMatchActivity;
import net.zennoria.artedu.ui.MainActivity;
import net.zennoria.artedu.ui.SearchActivity;
import net.zennoria.artedu.ui.SearchResultActivity;
import net.zennoria.artedu.ui.SearchListActivity;
import net.zennoria.artedu.ui.RecommendTeacherActivity;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.fragment.LessonLiveNewsFragment;
import net.zennoria.artedu.fragment.RecommendTeacherFragment;
import net.zennoria.artedu.fragment.TeacherHomeLessonFragment;
import net.zennoria.artedu.fragment.TeacherHomeSvFragment;
import net.zennoria.artedu.fragment.TeacherLessonSmallPlaceOrderFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Jobs 13-18 (issue 12); a tall phone so that list screens show all their rows. */
@Config(qualifiers = "w360dp-h1600dp")
public class DiscoverJobsTest extends AppTest {

    static <F extends Fragment> F frag(FragmentManager fm, Class<F> cls, int index) {
        for (Fragment f : fm.getFragments()) if (cls.isInstance(f) && index-- == 0) return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static String next(android.app.Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName();
    }

    @Test
    public void studyFeedShowsRecommendedPostsTopicsAndTheActivityType() {
        MainActivity main = open(MainActivity.class, null);
        next(main);
        ShortVideoHomeFragment study = frag(main.getSupportFragmentManager(), ShortVideoHomeFragment.class, 0);
        ViewPager pager = study.getView().findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("活动", pager.getAdapter().getPageTitle(2));
        ShortVideoListFragment2 feed = frag(study.getChildFragmentManager(), ShortVideoListFragment2.class, 0);
        String shown = texts(feed.getView());
        assertTrue(shown, shown.contains("一分钟学会C大调音阶") && shown.contains("练琴手型示意"));
        assertEquals(3, feed.getRecyclerView().getAdapter().getItemCount() - 1);
        RecyclerView grid = feed.getRecyclerView();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item1).performClick();
        assertEquals(".ui.shortvideo.ShortVideoDetailActivity2", next(main));
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_item1).performClick();
        assertEquals(".ui.shortvideo.ImageDetailActivity", next(main));
        assertTrue(texts(frag(study.getChildFragmentManager(), CateListFragment2.class, 0).getView()).contains("线下活动"));
    }

    @Test
    public void homeTabShowsOnePagePerLessonTypeWithItsLessonsAndTeachers() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.rbHome).performClick();
        settle();
        HomeFragment home = frag(main.getSupportFragmentManager(), HomeFragment.class, 0);
        ViewPager pager = home.getView().findViewById(R.id.home_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("美术", pager.getAdapter().getPageTitle(1));
        View music = musicPage(main);
        String shown = texts(music);
        assertTrue(shown, shown.contains("钢琴入门十讲") && shown.contains("声乐气息训练") && shown.contains("林老师") && !shown.contains("素描基础"));
        ListView list = music.findViewById(R.id.cate_recommend_list);
        for (int i = 0; i < list.getCount(); i++) if (list.getItemAtPosition(i) instanceof net.zennoria.artedu.model.response.LessonLiveEntity) {
            list.performItemClick(null, i, 0);
            break;
        }
        Intent lesson = shadowOf(main).getNextStartedActivity();
        assertEquals(".ui.live.LessonHomeDetailActivity", lesson.getComponent().getShortClassName());
        assertEquals(1L, lesson.getLongExtra("KEY_LESSON_ID", 0));
    }

    static View withText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText()) && root.isShown()) return root;
        if (root instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            View v = withText(((android.view.ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** Home tab, first lesson type's page (音乐), as a person opens it. */
    View musicPage(MainActivity main) {
        main.findViewById(R.id.rbHome).performClick();
        settle();
        while (next(main) != null) ;
        return frag(frag(main.getSupportFragmentManager(), HomeFragment.class, 0).getChildFragmentManager(), CateListFragment2.class, 0).getView();
    }

    @Test
    public void lessonListFiltersByStatusAndSubType() {
        MainActivity main = open(MainActivity.class, null);
        withText(musicPage(main), "直播").performClick();
        LessonListActivity list = open(LessonListActivity.class, shadowOf(main).getNextStartedActivity());
        View root = list.findViewById(R.id.lesson_list);
        String shown = texts(root);
        assertTrue(shown, shown.contains("钢琴入门十讲") && !shown.contains("声乐气息训练") && !shown.contains("素描"));
        withText(root, "点播").performClick();
        settle();
        shown = texts(root);
        assertTrue(shown, shown.contains("钢琴入门十讲") && shown.contains("声乐气息训练") && !shown.contains("素描"));
        withText(root, "声乐").performClick();
        settle();
        shown = texts(root);
        assertTrue(shown, !shown.contains("钢琴入门十讲") && shown.contains("声乐气息训练"));
        ((android.widget.ListView) root).performItemClick(null, 1, 0);
        assertEquals(2L, shadowOf(list).getNextStartedActivity().getLongExtra("KEY_LESSON_ID", 0));
    }

    @Test
    public void featuredAndNewLessonListsOfATypeShowEachLessonOnce() {
        MainActivity main = open(MainActivity.class, null);
        View music = musicPage(main);
        music.findViewById(R.id.cate_item_title).performClick();
        String shown = texts(open(LessonLiveEnityMatchActivity.class, shadowOf(main).getNextStartedActivity()).findViewById(R.id.id_content));
        assertTrue(shown, shown.indexOf("钢琴入门十讲") < shown.indexOf("声乐气息训练") && !shown.contains("素描"));
        music.findViewById(R.id.tv_shangxin).performClick(); // xUtils drops a second click within 300 ms; opening the list above took longer
        LessonLiveEnityMatchActivity latest = open(LessonLiveEnityMatchActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(texts(latest.findViewById(R.id.id_content)).contains("声乐气息训练"));
        assertEquals(2, frag(latest.getSupportFragmentManager(), LessonLiveNewsFragment.class, 0).getRecyclerView().getAdapter().getItemCount() - 1);
    }

    @Test
    public void recommendedTeachersArePerLessonTypeAndOpenTheTeachersHome() {
        login("13800000002");
        MainActivity main = open(MainActivity.class, null);
        musicPage(main).findViewById(R.id.tuijian_teacher).performClick();
        RecommendTeacherActivity teachers = open(RecommendTeacherActivity.class, shadowOf(main).getNextStartedActivity());
        ViewPager pager = teachers.findViewById(R.id.home_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        String shown = texts(frag(teachers.getSupportFragmentManager(), RecommendTeacherFragment.class, 0).getView());
        assertTrue(shown, shown.contains("林老师") && !shown.contains("陈老师"));
        withText(teachers.findViewById(R.id.home_indicator), "美术").performClick();
        settle();
        View art = frag(teachers.getSupportFragmentManager(), RecommendTeacherFragment.class, 1).getView();
        assertTrue(texts(art), texts(art).contains("陈老师") && !texts(art).contains("林老师"));
        ((View) withText(art, "陈老师").getParent()).performClick();
        Intent home = shadowOf(teachers).getNextStartedActivity();
        assertEquals(TeacherHomeActivity2.class.getName(), home.getComponent().getClassName());
        assertEquals(3L, home.getLongExtra("KEY_TEACHER_ID", 0));
    }

    @Test
    public void searchShowsWhatMatchesTheWordsTypedAndTheEmptyStateOtherwise() {
        MainActivity main = open(MainActivity.class, null);
        while (next(main) != null) ;
        main.findViewById(R.id.search).performClick();
        SearchActivity search = open(SearchActivity.class, shadowOf(main).getNextStartedActivity());
        search.findViewById(R.id.search_img_start).performClick();
        assertEquals("请输入搜索内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) search.findViewById(R.id.search_edit_key)).setText("钢琴");
        settle();
        search.findViewById(R.id.search_img_start).performClick();
        SearchResultActivity result = open(SearchResultActivity.class, shadowOf(search).getNextStartedActivity());
        View list = result.findViewById(R.id.search_list);
        String shown = texts(list);
        assertTrue(shown, shown.contains("课程") && shown.contains("钢琴入门十讲") && !shown.contains("声乐") && !shown.contains("林老师\n"));
        ((android.widget.EditText) result.findViewById(R.id.search_result_edit_key)).setText("小提琴");
        result.findViewById(R.id.search_result_img_start).performClick();
        settle();
        assertTrue(texts(result.findViewById(R.id.empty)).contains("没有找到相关内容"));
        assertTrue(texts(list), !texts(list).contains("钢琴入门十讲"));
    }

    static Intent teacher(long id) {
        return new Intent().putExtra("KEY_TEACHER_ID", id);
    }

    @Test
    public void teacherHomeShowsTheTeachersVideosLessonsAndPrivateLessonTab() {
        login("13800000002");
        TeacherHomeActivity2 home = open(TeacherHomeActivity2.class, teacher(1));
        String header = texts(home.findViewById(R.id.main_header));
        assertTrue(header, header.contains("林老师") && header.contains("钢琴与声乐教师") && header.contains("已关注"));
        ViewPager pager = home.findViewById(R.id.main_viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("约私教，199元/小时", pager.getAdapter().getPageTitle(2));
        FragmentManager fm = home.getSupportFragmentManager();
        assertTrue(texts(frag(fm, TeacherHomeSvFragment.class, 0).getView()).contains("一分钟学会C大调音阶"));
        String lessons = texts(frag(fm, TeacherHomeLessonFragment.class, 0).getView());
        assertTrue(lessons, lessons.contains("钢琴入门十讲") && !lessons.contains("素描"));
        pager.setCurrentItem(2);
        settle();
        assertTrue(texts(frag(fm, TeacherLessonSmallPlaceOrderFragment.class, 0).getView()).contains("一对一钢琴陪练，每次45分钟"));
    }

    @Test
    public void teacherWithoutOpenPrivateLessonsHasNoPrivateTabAndHomesNeedALogin() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        TeacherHomeActivity2.start(app, teacher(3).getExtras());
        assertEquals(".ui.user.UserPhoneLoginActivity", shadowOf(app).getNextStartedActivity().getComponent().getShortClassName());
        login("13800000002");
        TeacherHomeActivity2 home = open(TeacherHomeActivity2.class, teacher(3));
        ViewPager pager = home.findViewById(R.id.main_viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(texts(home.findViewById(R.id.main_header)).contains("+关注"));
        assertTrue(texts(frag(home.getSupportFragmentManager(), TeacherHomeLessonFragment.class, 0).getView()).contains("素描基础：几何体"));
    }

    @Test
    public void pullingTheFeedDownReplacesItsBatchInsteadOfRepeatingIt() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        ShortVideoListFragment2 feed = frag(frag(main.getSupportFragmentManager(), ShortVideoHomeFragment.class, 0).getChildFragmentManager(), ShortVideoListFragment2.class, 0);
        java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(feed.getRefreshLayout())).onRefresh();
        settle();
        assertEquals(3, feed.getRecyclerView().getAdapter().getItemCount() - 1);
        assertTrue(!feed.getRefreshLayout().isRefreshing());
    }

    @Test
    public void homeTabShowsTheNetworkErrorWhenTheBackendIsDownAndRetryLoadsTheTypes() {
        net.zennoria.artedu.util.AppCache.getInstance().put("KEY_LESSON_TYPES", null);
        String up = System.getProperty("artedu.backend");
        System.setProperty("artedu.backend", "http://127.0.0.1:1");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.rbHome).performClick();
        settle();
        View home = frag(main.getSupportFragmentManager(), HomeFragment.class, 0).getView();
        assertTrue(home.findViewById(R.id.net_error).isShown());
        ViewPager pager = home.findViewById(R.id.home_viewpager);
        assertEquals(0, pager.getAdapter().getCount());
        System.setProperty("artedu.backend", up);
        home.findViewById(R.id.tv_retry).performClick();
        settle();
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(!home.findViewById(R.id.net_error).isShown());
    }

    @Test
    public void moreResultsOfOneKindListOnlyThatKind() {
        Intent i = new Intent().putExtra("KEY_SEARCH_LESSON_TYPE", -1L).putExtra("KEY_SEARCH_CONTENT", "练琴").putExtra("KEY_SEARCH_TYPE", 0);
        SearchResultActivity result = open(SearchResultActivity.class, i);
        ListView list = result.findViewById(R.id.search_list);
        String shown = texts(list);
        assertTrue(shown, shown.contains("动态") && shown.contains("练琴手型示意") && shown.contains("专题") && shown.contains("每日练琴"));
        int more = -1;
        for (int n = 0; n < list.getCount(); n++) if (list.getItemAtPosition(n) instanceof net.zennoria.artedu.model.response.SearchMoreData) more = n;
        list.getChildAt(more).performClick();
        SearchListActivity topics = open(SearchListActivity.class, shadowOf(result).getNextStartedActivity());
        shown = texts(topics.findViewById(R.id.search_list));
        assertTrue(shown, shown.contains("专题") && shown.contains("每日练琴") && !shown.contains("练琴手型示意"));
    }
}
