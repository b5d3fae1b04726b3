package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import backend.BackendServer;

import net.zennoria.artedu.R;
import net.zennoria.artedu.ui.LessonAgentShareActivity;
import net.zennoria.artedu.ui.MyOrderActivity;
import net.zennoria.artedu.ui.ShareMoreActivity;
import net.zennoria.artedu.ui.VotDetailsActivity;
import net.zennoria.artedu.ui.bargain.BargainRecordListActivity;
import net.zennoria.artedu.ui.live.LessonAdvanceActivity;
import net.zennoria.artedu.ui.live.LessonEndActivity;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.ui.live.LessonRoomActivity;
import net.zennoria.artedu.ui.order.OrderOfStudentActivity2;
import net.zennoria.upnp.app.DlnaDeviceSearchActivity;
import net.zennoria.upnp.upnp.service.UpnpDeviceService;

import org.fourthline.cling.mock.StandInTv;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 31 (live chat), 35, 36, 37, 39, 40 and 41: watching live, the promotions' own screens, voting, casting and attending. */
public class LessonRoomJobsTest extends LessonPage {

    /** Opens the live class 2 of lesson 1 on a lesson page as a trial and goes full screen, where the chat is. */
    LessonHomeDetailActivity watchLive() {
        BackendServer.coll("orders").removeIf(o -> o.getIntValue("payUserId") == 2); // a student who has not bought lesson 1
        LessonHomeDetailActivity a = page(1);
        selectClass(a, 1);
        TextView btn = a.findViewById(R.id.ibt_operate_with_img);
        if (btn.getText().toString().equals("报名试看")) {
            click(btn);
            selectClass(a, 1);
        }
        assertEquals("试看", btn.getText().toString());
        click(btn);
        assertEquals(View.VISIBLE, a.findViewById(R.id.live_player_view).getVisibility());
        return a;
    }

    @Test
    public void liveClassChatShowsAMessageInEveryMembersChat() {
        login("13800000002");
        LessonHomeDetailActivity a = watchLive(), b = watchLive();
        click(a.findViewById(R.id.enter_full_screen));
        click(b.findViewById(R.id.enter_full_screen));
        for (LessonHomeDetailActivity x : new LessonHomeDetailActivity[]{a, b}) {
            TextView online = x.findViewById(R.id.msg_list).findViewById(R.id.tv_pel_count);
            for (int i = 0; i < 40 && online.getText().length() == 0; i++) settle();
        }
        assertEquals("在线人数：2人", ((TextView) b.findViewById(R.id.msg_list).findViewById(R.id.tv_pel_count)).getText().toString());
        View chat = a.findViewById(R.id.msg_list);
        click(chat.findViewById(R.id.tv_input_btn));
        ((EditText) chat.findViewById(R.id.edit_text_msg)).setText("老师好");
        click(chat.findViewById(R.id.imageView_send));
        assertTrue(last("interMsgs").getString("msgContent").contains("老师好"));
        for (LessonHomeDetailActivity x : new LessonHomeDetailActivity[]{a, b}) {
            ListView list = x.findViewById(R.id.msg_list).findViewById(R.id.listView);
            assertEquals(1, list.getAdapter().getCount());
            assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("老师好"));
        }
    }

    @Test
    public void aLiveTrialEndsAfterAMinuteAndOffersToBuyTheLesson() {
        login("13800000002");
        LessonHomeDetailActivity a = watchLive();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        settle();
        assertEquals(View.GONE, a.findViewById(R.id.live_player_view).getVisibility());
        assertEquals("试看结束，是否去购买？", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        confirm();
        JSONObject o = last("orders");
        assertEquals(99f, o.getFloatValue("orderPrice"), 0);
        assertEquals(1, o.getIntValue("payOrderState"));
        assertEquals(o.getString("orderNum"), shadowOf(a).getNextStartedActivity().getStringExtra("KEY_DATA"));
    }

    @Test
    public void bargainRankingListsWhoBargained() {
        LessonHomeDetailActivity a = lesson(1);
        tap(header(a).findViewById(R.id.verticalPage), "砍价");
        click(popup().findViewById(R.id.tv_share));
        tap(header(a).findViewById(R.id.verticalPage), "砍价");
        click(popup().findViewById(R.id.tv_kanjia_list));
        Intent i = shadowOf(a).getNextStartedActivity();
        while (!i.getComponent().getClassName().equals(BargainRecordListActivity.class.getName())) i = shadowOf(a).getNextStartedActivity();
        BargainRecordListActivity list = open(BargainRecordListActivity.class, i);
        assertTrue(texts(list.getWindow().getDecorView()), texts(list.getWindow().getDecorView()).contains("小周"));
    }

    @Test
    public void buyingTheLessonMakesMeItsScholarshipAuthorWhoSharesIt() {
        LessonHomeDetailActivity a = lesson(1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        settle();
        tap(header(a).findViewById(R.id.verticalPage), "奖学");
        assertEquals("去购课", ((TextView) popup().findViewById(R.id.tv_queding)).getText().toString());
        click(popup().findViewById(R.id.tv_queding));
        confirm();
        pay(a, true);
        JSONObject author = last("scholarAuthors");
        assertEquals(2, author.getIntValue("userId"));
        assertTrue(texts(popup()).contains("您已获得本轮奖学活动的课代表资格"));
        click(popup().findViewById(R.id.tv_queding));
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareMoreActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("key_share_url").contains("/share/scholarAuthors/" + author.get("id")));
        assertTrue(myOrdersRow(2, net.zennoria.artedu.fragment.LessonRewardListFrament.class).contains("钢琴入门十讲"));
    }

    /** The first row of a tab of Me → my orders (MyOrderActivity), as the tab shows it. */
    String myOrdersRow(int tab, Class<?> cls) {
        MyOrderActivity orders = open(MyOrderActivity.class, null);
        ((android.support.v4.view.ViewPager) orders.findViewById(R.id.home_viewpager)).setCurrentItem(tab);
        settle();
        ListView list = null;
        for (android.support.v4.app.Fragment f : orders.getSupportFragmentManager().getFragments()) if (f.getClass() == cls) list = f.getView().findViewById(R.id.listView);
        return texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
    }

    @Test
    public void becomeAnAgentOfTheLessonAndShareItsLink() {
        LessonHomeDetailActivity a = lesson(1);
        click(header(a).findViewById(R.id.ly_click_fenxiao));
        confirm();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(LessonAgentShareActivity.class.getName(), i.getComponent().getClassName());
        LessonAgentShareActivity agent = open(LessonAgentShareActivity.class, i);
        JSONObject log = last("sellLogs");
        assertEquals(2, log.getIntValue("ownedUserId"));
        assertEquals(1, log.getIntValue("lessonId"));
        click(agent.findViewById(R.id.ll_share_url));
        assertTrue(shadowOf(agent).getNextStartedActivity().getStringExtra("key_share_url").contains("/share/sellLogs/" + log.get("id")));
        assertTrue(myOrdersRow(4, net.zennoria.artedu.fragment.MyAgentLessonListFrament.class).contains("钢琴入门十讲"));
    }

    @Test
    public void voteForAPlayerOncePerContest() {
        LessonHomeDetailActivity a = lesson(1);
        selectClass(a, 1);
        click(a.findViewById(R.id.iv_vot_ativity));
        VotDetailsActivity v = open(VotDetailsActivity.class, shadowOf(a).getNextStartedActivity());
        ListView players = (ListView) v.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listView);
        View row = players.getAdapter().getView(players.getHeaderViewsCount(), null, players);
        assertTrue(texts(row), texts(row).contains("小周"));
        click(row.findViewById(R.id.iv_left_button));
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, BackendServer.coll("voteItems").get(0).getIntValue("voteCount"));
        click(row.findViewById(R.id.iv_left_button));
        assertEquals("您已经投过票了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, BackendServer.coll("voteItems").get(0).getIntValue("voteCount"));
    }

    @Test
    public void castTheLiveClassToTheStandInTvThenPauseAndStop() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpnpDeviceService.class),
                Robolectric.setupService(UpnpDeviceService.class).onBind(null));
        StandInTv.add("客厅电视");
        login("13800000002");
        LessonHomeDetailActivity a = watchLive();
        click(a.findViewById(R.id.tv_touping));
        Intent i = shadowOf(a).getNextStartedActivity();
        while (!i.getComponent().getClassName().equals(DlnaDeviceSearchActivity.class.getName())) i = shadowOf(a).getNextStartedActivity();
        DlnaDeviceSearchActivity search = open(DlnaDeviceSearchActivity.class, i);
        ListView devices = search.findViewById(R.id.lv_devices);
        assertEquals("客厅电视", devices.getAdapter().getItem(0).toString());
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        settle();
        assertEquals(i.getStringExtra("KEY_URL"), StandInTv.get().getUri());
        assertEquals("PLAYING", StandInTv.get().getState());
        click(a.findViewById(R.id.restart_or_pause));
        assertEquals("PAUSED_PLAYBACK", StandInTv.get().getState());
        click(a.findViewById(R.id.btn_quit));
        assertEquals("STOPPED", StandInTv.get().getState());
        assertEquals(View.GONE, a.findViewById(R.id.dlna_player_view).getVisibility());
    }

    /** Opens my bought lessons from the Go tab's entry and starts the lesson's room. */
    LessonRoomActivity room() {
        LessonHomeDetailActivity a = lesson(1);
        buyWholeLesson(a);
        pay(a, true);
        Bundle b = new Bundle();
        b.putInt("lessonType", 1);
        b.putString("title", "已购课程");
        OrderOfStudentActivity2 list = open(OrderOfStudentActivity2.class, new Intent().putExtras(b));
        click(find(list.getWindow().getDecorView(), "钢琴入门十讲").getRootView().findViewById(R.id.btn_start_lesson));
        return open(LessonRoomActivity.class, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void attendingBeforeTheLiveClassStartsShowsTheCountdown() {
        BackendServer.coll("classes").get(1).put("liveStatus", 1);
        LessonRoomActivity r = room();
        Intent i = shadowOf(r).getNextStartedActivity();
        assertEquals(LessonAdvanceActivity.class.getName(), i.getComponent().getClassName());
        LessonAdvanceActivity adv = open(LessonAdvanceActivity.class, i);
        assertEquals("第二讲 双手配合", ((TextView) adv.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(r.isFinishing());
    }

    @Test
    public void attendingAfterTheClassEndedAsksForAndStoresMyRating() {
        BackendServer.coll("classes").get(1).put("liveStatus", 3);
        LessonRoomActivity r = room();
        LessonEndActivity end = open(LessonEndActivity.class, shadowOf(r).getNextStartedActivity());
        ((EditText) end.findViewById(R.id.edt_input)).setText("很有收获");
        click(end.findViewById(R.id.tv_good));
        JSONObject ev = last("lessonEvals");
        assertEquals(2, ev.getIntValue("classId"));
        assertEquals("很有收获", ev.getString("content"));
        assertEquals(View.VISIBLE, end.findViewById(R.id.ll_result).getVisibility());
        assertEquals("很有收获", ((TextView) end.findViewById(R.id.tv_pingjia)).getText().toString());
    }
}
