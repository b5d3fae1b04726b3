/*
 * Shows the current user's paged list of consignment orders, and opens a lesson's detail screen
 * when the adapter reports a lesson tap. onCreated builds the adapter with its click callback and
 * registers it with the base loader. The loader then fetches pages from the order-list URL and
 * hands them to onDataLoaded.
 */
package net.zennoria.artedu.fragment;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import net.zennoria.artedu.adapter.AgentLessonAdapter;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.LessonSellChannelLog;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;

/**
 * 我的代销
 */
public class MyAgentLessonListFrament extends BaseLoadFragment<LessonSellChannelLog> {
    @Override
    public String buildUrl(Integer page, Integer limit) {
        // For example, page 2 and limit 10 give
        // "/lesson/sell/channel/my/order/list?pageNum=2&count=10"; buildListUrl returns the same
        // string.
        return "/lesson/sell/channel/my/order/list?pageNum="+page+"&count="+limit;
    }

    @Override
    public String buildListUrl(Integer page, Integer limit) {
        return "/lesson/sell/channel/my/order/list?pageNum="+page+"&count="+limit;
    }


    @Override
    public boolean isPagingEnabled() {
        return true;
    }


    /**
     * Created in onCreated and used by onDataLoaded, so loads must not arrive before onCreated has
     * run.
     */
    AgentLessonAdapter adapter;

    @Override
    public void onCreated() {
         adapter = new AgentLessonAdapter(getActivity());
        adapter.setOnItemClickListener(new AgentLessonAdapter.OnItemClickListener() {
            @Override
            public void onLessonClick(LessonLiveEntity lesson) {
                // Navigation goes through the adapter's lesson callback, which passes the lesson
                // id to the detail screen; the list view's own item listener below does nothing.
                LessonHomeDetailActivity.launch(context,lesson.id);
            }
        });
        setup(adapter, 10, LessonSellChannelLog.class);
          getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              }
          });
    }

    @Override
    public void onDataLoaded(List<LessonSellChannelLog> data, int total) {
        adapter.loadItems(data,total);
    }

    @Override
    public void onFirstPageLoaded(List<LessonSellChannelLog> data) {

    }

    @Override
    public void onMoreDataLoaded(List<LessonSellChannelLog> data) {

    }

}
