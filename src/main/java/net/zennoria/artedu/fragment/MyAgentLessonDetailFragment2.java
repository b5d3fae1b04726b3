/*
 * Lists the consignment sales rules for one lesson and reloads them whenever the screen resumes.
 * newInstance stores the lesson id, and onCreated reads it and builds the adapter with a
 * back-reference to this fragment. The adapter is then registered with the base loader, which
 * fetches from buildListUrl and delivers rows to onDataLoaded.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.adapter.AgentLessonDetailAdapter;
import net.zennoria.artedu.model.response.LessonSellChannelLog;
import net.zennoria.artedu.model.response.LessonSellChannelRule;

/**
 * 详情-销售数据-代销规则
 */
public class MyAgentLessonDetailFragment2 extends BaseLoadFragment<LessonSellChannelRule> {

    private long lessonId;
    private AgentLessonDetailAdapter adapter;
    private ArrayList<LessonSellChannelLog> dataList=new ArrayList<LessonSellChannelLog>();
    @Override
    public String buildUrl(Integer page, Integer limit) {
        return null;
    }


    @Override
    public String buildListUrl(Integer page, Integer limit) {
        // For example, lessonId 5, page 1 and limit 10 give
        // "/lesson/sell/channel/rule/list?lessonId=5&pageNum=1&count=10".
        return "/lesson/sell/channel/rule/list?lessonId="+lessonId+"&pageNum="+page+"&count="+limit;
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }



    @Override
    public void onFirstPageLoaded(List<LessonSellChannelRule> data) {

    }

    @Override
    public void onCreated() {
        // getLong returns 0 if the argument is missing, and that 0 would then be sent as
        // lessonId=0.
        lessonId = arguments.getLong("lessonId");
        adapter = new AgentLessonDetailAdapter(context);
        // Gives the adapter a handle on this fragment so that its rows can call back into it.
        adapter.setLessonDetailFragment(this);
        setup(adapter, 10, LessonSellChannelRule.class);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the rules after the user returns from another
        // screen, not just when the fragment is first shown.
        reload();
    }


    public static Fragment newInstance(long lessonId) {
        Fragment fragment = new MyAgentLessonDetailFragment2();
        Bundle bundle = new Bundle();
        bundle.putLong("lessonId", lessonId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onMoreDataLoaded(List<LessonSellChannelRule> data) {

    }


    @Override
    public void onDataLoaded(List<LessonSellChannelRule> data, int total) {
        adapter.loadItems(data, total);
    }
}
