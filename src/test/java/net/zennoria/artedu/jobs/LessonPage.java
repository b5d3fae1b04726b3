/*
 * Base class of the lesson tests, holding one Phone per test and the helpers that drive it. lesson
 * opens the page, and go runs commands, turning a rejected command into a failure that carries the
 * screen dump. until and scrollTo repeat a scroll or swipe up to ten times. promotion, pay,
 * buyWholeLesson, selectClass and closePopups chain these into the page's common steps. The After
 * method resets the WeChat pay flag so that one test's payment result cannot carry into the next.
 */
package net.zennoria.artedu.jobs;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import backend.BackendServer;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.Phone;

import org.junit.After;

/** The lesson page (LessonHomeDetailActivity) as a student reaches and uses it on the phone: the helpers of the lesson jobs' tests. */
abstract class LessonPage extends AppTest {
    /**
     * JUnit makes a new instance for each test, so this starts null; lesson() or the test sets it,
     * and every helper needs it set.
     */
    Phone p;

    /** Sets the WeChat Pay stand-in back to unpaid. */
    @After
    public void leave() {
        WXAPIFactory.setPaid(false);
    }

    /** The student, logged in before, opens the app and taps this lesson on the home tab's page (0: music, 1: art). */
    Phone lesson(int page, String title) throws Exception {
        boolean asked = p != null; // a phone opened before in this test: the agreement was asked already
        login("13800000002");
        // A second phone opens MainActivity directly and declines the update, while the first goes
        // through home().
        p = asked ? phone(net.zennoria.artedu.ui.MainActivity.class) : home();
        if (asked) go("tap 以后再说");
        go("tap rbHome");
        for (int i = 0; i < page; i++) go("swipe home_viewpager");
        // The title may lie below the visible rows; if it never shows, the tap that follows fails
        // through go.
        until(title, "scroll cate_recommend_list");
        go("tap " + title);
        return p;
    }

    /** Lesson 1 for a student who has not bought it yet (the seed's purchase, its scholarship record and group buy taken back). */
    Phone lesson() throws Exception {
        // Removes every record of user 2 in these four collections, for all lessons, not only
        // lesson 1.
        BackendServer.coll("orders").removeIf(o -> o.getIntValue("payUserId") == 2);
        BackendServer.coll("scholarAuthors").removeIf(a -> a.getIntValue("userId") == 2);
        BackendServer.coll("groupLogs").removeIf(g -> g.getIntValue("userId") == 2);
        BackendServer.coll("groupOrders").removeIf(g -> g.getIntValue("payUserId") == 2);
        return lesson(0, "钢琴入门十讲");
    }

    /**
     * A command the Phone rejects with IllegalArgumentException becomes an AssertionError that
     * names the command and carries the screen dump from the moment it failed.
     */
    void go(String... commands) throws Exception {
        for (String c : commands) {
            try {
                p.command(c);
            } catch (IllegalArgumentException e) {
                throw new AssertionError(c + "\n" + p.screen(), e);
            }
        }
    }

    /** Repeats the command (a scroll, a swipe) until the screen shows this text, and says whether it does. */
    boolean until(String text, String command) throws Exception {
        // The screen is checked before each attempt, so no command runs when the text is already
        // there, and at most ten run.
        for (int i = 0; i < 10 && !p.screen().contains(text); i++) go(command);
        return p.screen().contains(text);
    }

    /** Scrolls the lesson page until the screen shows this text. */
    boolean scrollTo(String text) throws Exception { return until(text, "scroll listview"); }

    /**
     * Scrolls to the promotions, turns their pager to this one's page and taps it. The pager also turns on by itself every
     * 5 s, so a turn forward can pass the page; turning back a page at a time then finds it.
     */
    void promotion(String type) throws Exception {
        scrollTo("#cate_advert_viewpager");
        String shown = "\"" + type + "\"";
        // Tries backwards, then forwards, then backwards again, up to ten swipes each, so a page
        // passed by the pager's own turning is still reached.
        if (!until(shown, "swipe cate_advert_viewpager right") && !until(shown, "swipe cate_advert_viewpager")) until(shown, "swipe cate_advert_viewpager right");
        go("tap " + type);
    }

    /**
     * The tests expect the newest record of a collection at index 0.
     */
    static JSONObject last(String coll) { return BackendServer.coll(coll).get(0); }

    /** Pays the newest order on the pay screen with WeChat Pay, the stand-in set paid or not. */
    void pay(boolean paid) throws Exception {
        // Reads the order number from the KEY_DATA extra, so PayActivity must be on top; the
        // backend marks the order paid before the tap so the app's check afterwards sees it.
        if (paid) BackendServer.setPaid(p.top().getIntent().getStringExtra("KEY_DATA"));
        WXAPIFactory.setPaid(paid);
        go("tap pay_wx", "wait 1");
    }

    /** Opens the class list and orders the whole set of classes. */
    void buyWholeLesson() throws Exception {
        scrollTo("#ly_more_topic");
        // Opens the class list, goes to payment and confirms the order.
        go("tap ly_more_topic", "tap ly_go_pay", "tap 确定");
    }

    /** Picks a class from the lesson's class list, then closes the list. */
    void selectClass(String title) throws Exception {
        // Closing popups first makes the class-list button reachable, and closing them again after
        // the tap returns to the page itself.
        closePopups();
        scrollTo("#ly_more_topic");
        go("tap ly_more_topic");
        scrollTo(title);
        go("tap " + title);
        closePopups();
    }

    /** Closes the popups over the lesson page (the class list, a class's vote panel). */
    void closePopups() throws Exception {
        while (!p.screen().contains("FrameLayout #content")) go("back");
    }
}
