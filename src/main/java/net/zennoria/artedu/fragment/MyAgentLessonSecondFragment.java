/*
 * Shows a paged list of LessonPacketOrder rows for one lesson id in an AgentOrderAdapter.
 * createWithLessonId stores the id in the arguments bundle and onCreated reads it back before
 * calling setup. buildListUrl then sends the id as sellChannelLogId, so the id has to be read
 * before any list request is built.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;

import java.util.List;

import net.zennoria.artedu.adapter.AgentOrderAdapter;
import net.zennoria.artedu.model.response.LessonPacketOrder;

public class MyAgentLessonSecondFragment extends BaseLoadFragment<LessonPacketOrder> {

    private Long lessonId;
    AgentOrderAdapter adapter;

    public static MyAgentLessonSecondFragment createWithLessonId(Long lessonId) {
        MyAgentLessonSecondFragment f = new MyAgentLessonSecondFragment();
        Bundle arguments = new Bundle();
        // putLong takes a primitive long, so the boxed lessonId is unboxed here and must not be
        // null; onCreated reads the same key back.
        arguments.putLong("key_lesson_id", lessonId);
        f.setArguments(arguments);
        return f;
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public void onCreated() {
        // Bundle.getLong returns 0 when the key is absent, so a fragment built without the factory
        // queries for id 0.
        lessonId = Long.valueOf(arguments.getLong("key_lesson_id"));

        adapter = new AgentOrderAdapter(getActivity());
        setup(adapter, 10, LessonPacketOrder.class);
    }

    @Override
    public void onDataLoaded(List data, int totalCount) {
        adapter.loadItems(data, totalCount);
    }



    @Override
    public void onMoreDataLoaded(List<LessonPacketOrder> data) {

    }

    @Override
    public void onFirstPageLoaded(List<LessonPacketOrder> data) {

    }

    @Override
    public String buildUrl(Integer pageNum, Integer pageSize) {
        return null;
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer pageSize) {
        // With pageNum 2, pageSize 10 and lessonId 7 this yields
        // "/lesson/sell/channel/order/details?pageNum=2&count=10&sellChannelLogId=7".
        return "/lesson/sell/channel/order/details?pageNum=" + pageNum + "&count=" + pageSize + "&sellChannelLogId=" + lessonId;
    }


}
