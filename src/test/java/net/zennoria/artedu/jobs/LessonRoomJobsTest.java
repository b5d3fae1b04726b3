/*
 * Tests the lesson page's live room, its promotions' own screens, voting, casting and the room of
 * a bought lesson, reusing the LessonPage helpers. Time is driven both by wait commands and by
 * idling Robolectric's main looper, which fires timers such as the end of the live trial. Checks
 * read the records the app wrote through last() and the backend collections. One test switches
 * logins to run a teacher's phone beside the student's.
 */
package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import backend.BackendServer;

import net.zennoria.artedu.Phone;
import net.zennoria.artedu.R;
import net.zennoria.artedu.ui.LessonAgentShareActivity;
import net.zennoria.artedu.ui.MainActivity;
import net.zennoria.artedu.ui.ShareMoreActivity;
import net.zennoria.artedu.ui.VotDetailsActivity;
import net.zennoria.artedu.ui.bargain.BargainRecordListActivity;
import net.zennoria.artedu.ui.live.LessonAdvanceActivity;
import net.zennoria.artedu.ui.live.LessonEndActivity;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;

import org.fourthline.cling.mock.StandInTv;
import org.junit.Test;

/** Watching live with its chat, the promotions' own screens, voting, casting and my lesson's room. */
public class LessonRoomJobsTest extends LessonPage {

    /** Opens the live class 2 of lesson 1 as a trial on the lesson page of a student who has not bought it. */
    void watchLive() throws Exception {
        // Selects class 2, signs up for its trial, then selects the class again so that the trial
        // button shows.
        lesson();
        selectClass("第二讲 双手配合");
        go("tap 报名试看");
        selectClass("第二讲 双手配合");
        go("tap 试看");
        assertEquals(View.VISIBLE, p.top().findViewById(R.id.live_player_view).getVisibility());
    }

    @Test
    public void liveClassChatShowsMyMessage() throws Exception {
        watchLive();
        go("tap enter_full_screen");
        // Waits up to five seconds for the room to report one viewer before the message is sent.
        until("在线人数：1人", "wait 0.5");
        go("tap tv_input_btn", "type edit_text_msg 老师好", "tap imageView_send");
        // The message must reach the interMsgs collection and also appear in the room's chat.
        assertTrue(last("interMsgs").getString("msgContent").contains("老师好"));
        assertTrue(p.screen(), p.screen().contains("老师好"));
    }

    @Test
    public void aLiveTrialEndsAfterAMinuteAndOffersToBuyTheLesson() throws Exception {
        watchLive();
        // Advances the main looper by 61 s, past the trial's one-minute limit, without real
        // waiting; the short wait then lets the screen update.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        go("wait 0.5");
        assertEquals(View.GONE, p.top().findViewById(R.id.live_player_view).getVisibility());
        assertTrue(p.screen(), p.screen().contains("试看结束，是否去购买？"));
        // Confirming the purchase and then the order dialog creates an unpaid order priced 99 and
        // opens the pay screen with its number.
        go("tap 确定", "tap 确定");
        JSONObject o = last("orders");
        assertEquals(99f, o.getFloatValue("orderPrice"), 0);
        assertEquals(1, o.getIntValue("payOrderState"));
        assertEquals(o.getString("orderNum"), p.top().getIntent().getStringExtra("KEY_DATA"));
    }

    @Test
    public void bargainRankingListsWhoBargained() throws Exception {
        lesson();
        promotion("砍价");
        go("tap tv_share");
        while (!(p.top() instanceof LessonHomeDetailActivity) || !p.screen().contains("FrameLayout #content")) go("back");
        // Reopens the bargain promotion only after backing out to the lesson page itself, with no
        // popup left open.
        promotion("砍价");
        go("tap tv_kanjia_list");
        assertTrue(p.top() instanceof BargainRecordListActivity);
        // The ranking lists the sharing user with zero cuts, since nobody has bargained on the
        // event yet.
        assertTrue(p.screen(), p.screen().contains("小周") && p.screen().contains("砍0刀"));
    }

    @Test
    public void buyingTheLessonMakesMeItsScholarshipAuthorWhoSharesIt() throws Exception {
        lesson();
        promotion("奖学");
        assertTrue(p.screen(), p.screen().contains("去购课"));
        // Buying through the scholarship promotion and paying makes user 2 its author, and the
        // share link carries that author record's id.
        go("tap tv_queding", "tap 确定");
        pay(true);
        JSONObject author = last("scholarAuthors");
        assertEquals(2, author.getIntValue("userId"));
        assertTrue(p.screen(), p.screen().contains("您已获得本轮奖学活动的课代表资格"));
        go("tap tv_queding");
        assertTrue(p.top() instanceof ShareMoreActivity);
        assertTrue(p.top().getIntent().getStringExtra("key_share_url").contains("/share/scholarAuthors/" + author.get("id")));
    }

    @Test
    public void becomeAnAgentOfTheLessonAndShareItsLink() throws Exception {
        lesson();
        scrollTo("#ly_click_fenxiao");
        // Confirming the agent offer writes a sellLogs record owned by user 2 for lesson 1 and
        // opens the agent share screen.
        go("tap ly_click_fenxiao", "tap 确定");
        assertTrue(p.top() instanceof LessonAgentShareActivity);
        JSONObject log = last("sellLogs");
        assertEquals(2, log.getIntValue("ownedUserId"));
        assertEquals(1, log.getIntValue("lessonId"));
        go("tap ll_share_url");
        assertTrue(p.top().getIntent().getStringExtra("key_share_url").contains("/share/sellLogs/" + log.get("id")));
    }

    @Test
    public void voteForAPlayerOncePerContest() throws Exception {
        lesson(0, "钢琴入门十讲");
        selectClass("第二讲 双手配合");
        go("tap iv_vot_ativity");
        assertTrue(p.top() instanceof VotDetailsActivity);
        assertTrue(p.screen(), p.screen().contains("小周"));
        // The vote button lies further down the list, so the list is scrolled until its id shows.
        until("#iv_left_button", "scroll listView");
        go("tap iv_left_button");
        assertTrue(p.screen().contains("投票成功"));
        // The first vote counts and swaps the button to the voted drawable; a second tap shows no
        // success message and leaves the count at 1.
        assertEquals(1, BackendServer.coll("voteItems").get(0).getIntValue("voteCount"));
        assertEquals(R.drawable.icon_vot_button_yitou, shadowOf(((android.widget.ImageView) p.top().findViewById(R.id.iv_left_button)).getDrawable()).getCreatedFromResId());
        go("tap iv_left_button");
        assertTrue(p.screen(), !p.screen().contains("投票成功"));
        assertEquals(1, BackendServer.coll("voteItems").get(0).getIntValue("voteCount"));
        go("tap 小周");
        assertTrue(p.top() instanceof net.zennoria.artedu.ui.VoteUserDetailActivity);
        assertTrue(p.screen(), p.screen().contains("#tv_now_list_num \"1\""));
        go("tap iv_share");
        assertTrue(p.top() instanceof ShareMoreActivity);
        String out = console(p, "tap 微信好友");
        // The captured output of the WeChat friend share must hold the vote's title and
        // description and end with the link to vote 1.
        assertTrue(out, out.contains("[WeChat share to a friend] 钢琴小擂台 | 为你喜欢的演奏投票 | ") && out.contains("/share/votes/1\n"));
    }

    @Test
    public void castTheLiveClassToTheStandInTvThenPauseResumeAndStop() throws Exception {
        lesson(0, "钢琴入门十讲");
        go("tap 去观看", "wait 2"); // the first class plays
        selectClass("第二讲 双手配合");
        // Class 2 was already broadcast, so selecting it hides the video player and offers the
        // watch button instead.
        assertEquals(View.GONE, p.top().findViewById(R.id.nice_video_player).getVisibility());
        assertTrue(p.screen(), p.screen().contains("已直播") && p.screen().contains("\"去观看\""));
        go("tap 去观看");
        closePopups();
        // The device list appears after a second's wait; choosing the listed TV starts playback on
        // StandInTv, whose state the test reads.
        go("tap 投屏", "wait 1", "tap 客厅电视");
        assertTrue(p.top() instanceof LessonHomeDetailActivity);
        assertEquals("PLAYING", StandInTv.get().getState());
        go("wait 12");
        // After a 12 s wait the position reads 12 to 14 s, which allows for the time the earlier
        // steps took.
        assertTrue(p.screen(), p.screen().matches("(?s).*#position \"00:00:1[2-4]\".*"));
        assertEquals(2, ((android.widget.SeekBar) p.top().findViewById(dlna.emiao.net.dlna.R.id.seek)).getProgress()); // 12 s of the TV's 600
        // One button toggles pause and resume; quitting stops the TV and hides the casting player
        // view.
        go("tap restart_or_pause");
        assertEquals("PAUSED_PLAYBACK", StandInTv.get().getState());
        go("tap restart_or_pause");
        assertEquals("PLAYING", StandInTv.get().getState());
        go("tap 退出");
        assertEquals("STOPPED", StandInTv.get().getState());
        assertEquals(View.GONE, p.top().findViewById(R.id.dlna_player_view).getVisibility());
    }

    /** The room of my bought lesson counts down to its coming class; once the teacher has ended it, the room asks for a rating, then shows it. */
    @Test
    public void enterMyBoughtLessonsRoomBeforeAndAfterItsClass() throws Exception {
        login("13800000002");
        p = home("tap rbMsg", "tap tv_lesson_yigou");
        // The bought-lessons list shows four classes, one of them already held.
        assertTrue(p.screen(), p.screen().contains("共4节") && p.screen().contains("已上1节"));
        go("tap 进入教室");
        assertTrue(p.top() instanceof LessonAdvanceActivity);
        // The regex accepts a countdown to class 3 of zero days, zero hours and 00 to 49 minutes.
        assertTrue(p.screen(), p.screen().matches("(?s).*#tv_title \"第三讲 乐句与呼吸\".*#tv_time \"00天 00时 [0-4]\\d分.*"));
        login("13800000001"); // 林老师 goes live early on 第三讲, then ends it
        Phone teacher = phone(MainActivity.class);
        // The teacher's phone runs plain command rather than go, so a failure there surfaces as
        // the Phone's own exception.
        for (String c : new String[]{"tap 以后再说", "tap rbMsg", "tap 我的课程", "tap 钢琴入门十讲", "scroll lesson_detail_class_list", "tap 开始直播", "tap 竖屏直播", "tap 是", "wait 3", "back", "tap 是"}) teacher.command(c);
        login("13800000002");
        // Back as the student, reentering the room now opens the ended-class screen instead of the
        // countdown.
        go("back", "tap 进入教室");
        assertTrue(p.top() instanceof LessonEndActivity);
        assertTrue(p.screen(), p.screen().contains("林老师"));
        go("type edt_input 节奏太快", "tap 差评");
        JSONObject eval = last("lessonEvals");
        assertEquals("节奏太快", eval.getString("content"));
        // The poor rating is stored for classId 7 with evaluate 0, and the input form gives way to
        // the saved rating and its text.
        assertEquals(7, eval.getIntValue("classId"));
        assertEquals(0, eval.getIntValue("evaluate"));
        assertTrue(p.screen(), !p.screen().contains("#edt_input") && p.screen().contains("#tv_piangjia_value \"差评\"") && p.screen().contains("\"节奏太快\""));
        go("back", "tap 进入教室");
        assertTrue(p.screen(), p.screen().contains("#tv_pingjia \"节奏太快\"")); // my rating, not the empty form again
    }
}
