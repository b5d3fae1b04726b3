/*
 * Lists the consignment sales detail records for one rule. newInstance stores the rule id in the
 * arguments, and onCreated reads it and registers the adapter with the base loader. Both URL
 * builders produce the same details request from that id, and loaded rows go to onDataLoaded.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.adapter.AgentDetailInfoAdapter;
import net.zennoria.artedu.model.response.LessonSellChannelLog;

public class MyAgentLessonDetailInfoFragment extends BaseLoadFragment<LessonSellChannelLog> {
    private long ruleId;
    private AgentDetailInfoAdapter adapter;
    private ArrayList<LessonSellChannelLog> dataList=new ArrayList<>();

    /**
     * Android recreates fragments through a public no-argument constructor, which is why the rule
     * id travels in the arguments Bundle rather than as a constructor parameter.
     */
    public MyAgentLessonDetailInfoFragment(){

    }

    public static Fragment newInstance( long ruleId) {
        Fragment fragment = new MyAgentLessonDetailInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("ruleId", ruleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String buildUrl(Integer page, Integer limit) {
        // For example, ruleId 12, page 1 and limit 10 give
        // "/lesson/sell/channel/details?ruleId=12&pageNum=1&count=10".
        return "/lesson/sell/channel/details?ruleId="+ruleId+"&pageNum="+page+"&count="+limit;
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }


    @Override
    public void onCreated() {
        // The key "ruleId" must match the one written in newInstance; a missing key reads as 0.
        ruleId = arguments.getLong("ruleId");
        adapter = new AgentDetailInfoAdapter(context);
        setup(adapter, 10, LessonSellChannelLog.class);
    }

    @Override
    public void onDataLoaded(List<LessonSellChannelLog> data, int total) {
        adapter.loadItems(data, total);
    }

    @Override
    public void onFirstPageLoaded(List<LessonSellChannelLog> data) {

    }

    @Override
    public void onMoreDataLoaded(List<LessonSellChannelLog> data) {

    }

    @Override
    public String buildListUrl(Integer page, Integer limit) {
        return "/lesson/sell/channel/details?ruleId="+ruleId+"&pageNum="+page+"&count="+limit;
    }


}
