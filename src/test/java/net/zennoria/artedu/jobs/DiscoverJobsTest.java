/*
 * Drives the app from its main screen through a scripted Phone and checks the discovery screens
 * against the seed data held by BackendServer. Each test gets a phone from home() or phone(...)
 * and sends text commands such as tap, drag, swipe, type, scroll and back. It then asserts on the
 * text of screen() and on the class of top(). Some tests edit backend collections, the lesson-type
 * cache or the backend address before the app loads, so those edits must come before the phone is
 * opened. The helper once(...) catches lists that repeat an item after a refresh.
 */
package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import backend.BackendServer;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.Phone;
import net.zennoria.artedu.ui.LessonLiveEnityMatchActivity;
import net.zennoria.artedu.ui.MainActivity;
import net.zennoria.artedu.ui.SearchListActivity;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ImageDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;
import net.zennoria.artedu.ui.user.UserPhoneLoginActivity;

import org.junit.Test;

/** Discovering lessons, teachers, topics and search, the way a user goes on the phone from the main screen. */
public class DiscoverJobsTest extends AppTest {

    /**
     * True only when the text occurs and its first and last positions coincide, that is, exactly
     * once; for "ab ab" and "ab", indexOf gives 0 and lastIndexOf gives 3, so the result is false.
     */
    static boolean once(String screen, String text) {
        return screen.contains(text) && screen.indexOf(text) == screen.lastIndexOf(text);
    }

    @Test
    public void studyFeedShowsRecommendedPostsTopicsAndTheActivityType() throws Exception {
        Phone p = home();
        p.command("tap 推荐");
        String shown = p.screen();
        // Passing the whole screen as the message makes a failing assertion print everything that
        // was shown.
        assertTrue(shown, shown.contains("一分钟学会C大调音阶") && shown.contains("练琴手型示意") && shown.contains("活动"));
        p.command("tap 一分钟学会C大调音阶");
        assertEquals(ShortVideoDetailActivity2.class, p.top().getClass());
        p.command("back");
        p.command("tap 练琴手型示意");
        assertEquals(ImageDetailActivity.class, p.top().getClass());
        p.command("back");
        // The copy of the second video keeps all of its fields, and the new id and description
        // make it distinct; inserting it at index 0 puts it first in the backend's list after the
        // feed has already loaded.
        JSONObject post = (JSONObject) BackendServer.coll("videos").get(1).clone(); // meanwhile someone posts
        post.put("id", 9);
        post.put("description", "新的一条");
        BackendServer.coll("videos").add(0, post);
        // Dragging the list down reloads the feed; the next assertion needs the new post once and
        // the old post still only once, so the reload must replace the list rather than append to
        // it.
        p.command("drag recyclerView 0 600");
        shown = p.screen();
        assertTrue(shown, once(shown, "新的一条") && once(shown, "一分钟学会C大调音阶"));
        p.command("tap 活动");
        assertTrue(p.screen(), p.screen().contains("线下活动"));
    }

    @Test
    public void withNoActivityTypeTheStudyFeedKeepsItsOtherTabs() throws Exception {
        // Emptying the cache makes the app fetch lesson types from the backend, where the next
        // line clears isActivity on every type.
        net.zennoria.artedu.util.AppCache.getInstance().put("KEY_LESSON_TYPES", null);
        for (JSONObject t : BackendServer.coll("types")) t.put("isActivity", 0);
        // The finally block resets the cache even when the assertion fails.
        try {
            Phone p = home();
            p.command("tap 推荐");
            String shown = p.screen();
            // The other tabs stay, and no tab for the activity type appears.
            assertTrue(shown, shown.contains("一分钟学会C大调音阶") && shown.contains("话题") && !shown.contains("活动"));
        } finally {
            net.zennoria.artedu.util.AppCache.getInstance().put("KEY_LESSON_TYPES", null); // the next test's app fetches the seed's types
        }
    }

    @Test
    public void homeTabShowsOnePagePerLessonTypeWithItsLessonsAndTeachers() throws Exception {
        Phone p = home();
        p.command("tap rbHome");
        String shown = p.screen();
        // The type names appear, together with the first type's lessons and teacher; the drawing
        // lesson checked as absent is not on the first type's page.
        assertTrue(shown, shown.contains("音乐") && shown.contains("美术") && shown.contains("钢琴入门十讲") && shown.contains("声乐气息训练")
                && shown.contains("林老师") && !shown.contains("素描基础"));
        p.command("tap 钢琴入门十讲");
        assertEquals(LessonHomeDetailActivity.class, p.top().getClass());
        assertTrue(p.screen(), p.screen().contains("第一讲 认识键盘"));
    }

    @Test
    public void lessonListsFilterByStatusAndSubTypeAndShowEachLessonOnce() throws Exception {
        Phone p = home();
        p.command("tap rbHome");
        // The live filter keeps only the first lesson, the on-demand filter shows both, and the
        // sub-type tab then narrows the list to the voice lesson.
        p.command("tap 直播");
        String shown = p.screen();
        assertTrue(shown, shown.contains("钢琴入门十讲") && !shown.contains("声乐气息训练") && !shown.contains("素描"));
        p.command("tap 点播");
        shown = p.screen();
        assertTrue(shown, shown.contains("钢琴入门十讲") && shown.contains("声乐气息训练") && !shown.contains("素描"));
        p.command("tap 声乐");
        shown = p.screen();
        assertTrue(shown, !shown.contains("钢琴入门十讲") && shown.contains("声乐气息训练"));
        p.command("tap 声乐气息训练");
        assertTrue(p.screen(), p.screen().contains("气息基础"));
        p.command("back");
        // Two backs leave the lesson page and then the filtered list, returning to the home tab.
        p.command("back");
        p.command("tap 精品课程");
        shown = p.screen();
        assertEquals(LessonLiveEnityMatchActivity.class, p.top().getClass());
        // Both lists open LessonLiveEnityMatchActivity; the first is checked for lesson order, and
        // the second, reached after scrolling, for each lesson appearing once.
        assertTrue(shown, shown.indexOf("钢琴入门十讲") < shown.indexOf("声乐气息训练") && !shown.contains("素描"));
        p.command("back");
        p.command("scroll cate_recommend_list");
        p.command("tap 最新上线");
        shown = p.screen();
        assertEquals(LessonLiveEnityMatchActivity.class, p.top().getClass());
        assertTrue(shown, once(shown, "钢琴入门十讲") && once(shown, "声乐气息训练"));
    }

    @Test
    public void recommendedTeachersArePerLessonTypeAndTheirHomesNeedALogin() throws Exception {
        Phone p = home();
        p.command("tap rbHome");
        // Each lesson type has its own teachers: the first type shows only its teacher, and
        // switching to the other type swaps them.
        p.command("tap 推荐老师");
        String shown = p.screen();
        assertTrue(shown, shown.contains("林老师") && !shown.contains("陈老师"));
        p.command("tap 美术");
        shown = p.screen();
        assertTrue(shown, shown.contains("陈老师") && !shown.contains("林老师"));
        // Opening a teacher's home while logged out lands on the login screen; after logging in,
        // the same tap opens TeacherHomeActivity2.
        p.command("tap 陈老师");
        assertEquals(UserPhoneLoginActivity.class, p.top().getClass());
        p.command("back");
        login("13800000002");
        p.command("tap 陈老师");
        assertEquals(TeacherHomeActivity2.class, p.top().getClass());
        shown = p.screen();
        // The page offers following, and this teacher has no private-lesson button.
        assertTrue(shown, shown.contains("陈老师") && shown.contains("+关注") && !shown.contains("约私教"));
        p.command("swipe main_viewPager");
        assertTrue(p.screen(), p.screen().contains("素描基础：几何体"));
        p.command("back");
        // Robolectric's shadow of the top activity's LocationManager lists the listeners
        // registered for network updates; a non-empty list means the app asked for the phone's
        // location.
        android.location.LocationManager phoneLocation = (android.location.LocationManager) p.top().getSystemService(android.content.Context.LOCATION_SERVICE);
        assertFalse(org.robolectric.Shadows.shadowOf(phoneLocation).getLocationUpdateListeners(android.location.LocationManager.NETWORK_PROVIDER).isEmpty()); // the teachers' city: a fix is asked for
    }

    @Test
    public void searchShowsWhatMatchesTheWordsTypedAndTheEmptyStateOtherwise() throws Exception {
        Phone p = home();
        p.command("tap 搜索");
        // Searching with an empty key only shows the prompt to enter something.
        p.command("tap search_img_start");
        assertTrue(p.screen(), p.screen().contains("请输入搜索内容"));
        p.command("type search_edit_key 练琴");
        p.command("tap search_img_start");
        String shown = p.screen();
        // Results are grouped: the matching post and topic appear under their headings, and a
        // lesson that does not match is left out.
        assertTrue(shown, shown.contains("动态") && shown.contains("练琴手型示意") && shown.contains("专题") && shown.contains("每日练琴")
                && !shown.contains("钢琴入门十讲"));
        // The see-more link opens SearchListActivity for the posts group alone, so the topic is
        // absent there.
        p.command("tap 查看更多");
        shown = p.screen();
        assertEquals(SearchListActivity.class, p.top().getClass());
        assertTrue(shown, shown.contains("练琴手型示意") && !shown.contains("每日练琴"));
        p.command("back");
        // A new search from the results screen, using a word that matches nothing, shows the empty
        // state instead of the earlier results.
        p.command("type search_result_edit_key 小提琴");
        p.command("tap search_result_img_start");
        shown = p.screen();
        assertTrue(shown, shown.contains("没有找到相关内容") && !shown.contains("练琴手型示意"));
    }

    @Test
    public void teacherHomeShowsTheTeachersVideosLessonsAndPrivateLessonTab() throws Exception {
        // Logging in first lets the teacher's home open directly and show the already-followed
        // state.
        login("13800000002");
        Phone p = home();
        p.command("tap rbHome");
        p.command("tap tv_teacher_name");
        assertEquals(TeacherHomeActivity2.class, p.top().getClass());
        String shown = p.screen();
        assertTrue(shown, shown.contains("林老师") && shown.contains("钢琴与声乐教师") && shown.contains("已关注") && shown.contains("一分钟学会C大调音阶"));
        p.command("swipe main_viewPager");
        shown = p.screen();
        assertTrue(shown, shown.contains("钢琴入门十讲") && !shown.contains("素描"));
        // Tapping the private-lesson tab shows that offer's description.
        p.command("tap 约私教，199元/小时");
        assertTrue(p.screen(), p.screen().contains("一对一钢琴陪练，每次45分钟"));
    }

    @Test
    public void homeTabShowsTheNetworkErrorWhenTheBackendIsDownAndRetryLoadsTheTypes() throws Exception {
        // The cache is emptied so the home tab has to fetch types, and the backend address is
        // saved before being pointed at a local port the test treats as down.
        net.zennoria.artedu.util.AppCache.getInstance().put("KEY_LESSON_TYPES", null);
        String up = System.getProperty("artedu.backend");
        System.setProperty("artedu.backend", "http://127.0.0.1:1");
        Phone p = phone(MainActivity.class);
        p.command("tap 同意"); // no update is offered while the backend is down
        p.command("tap rbHome");
        String shown = p.screen();
        assertTrue(shown, shown.contains("#net_error") && !shown.contains("美术"));
        // The address is restored before the retry, so the retry reaches the backend and the type
        // pages appear.
        System.setProperty("artedu.backend", up);
        p.command("tap tv_retry");
        shown = p.screen();
        assertTrue(shown, !shown.contains("#net_error") && shown.contains("美术"));
    }
}
