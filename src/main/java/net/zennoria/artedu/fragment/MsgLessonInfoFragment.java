/*
 * Shows a paged list of lesson messages for one theme, fed by the shared loading base class.
 * newInstance stores the theme id in the arguments, and onCreated reads it back and hands the
 * adapter to setup. The base class then asks buildUrl or buildListUrl for each request and passes
 * the results to onDataLoaded, which fills the adapter.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

import net.zennoria.artedu.adapter.LessonEvaluateAdapter;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.model.response.LessonEvaluateLastMsg;

public class MsgLessonInfoFragment extends BaseLoadFragment<LessonEvaluateLastMsg> {
    public static final Integer TYPE_FIRST = 0;
    public static final Integer TYPE_SECOND = 1;

    private Long themeId;
    private LessonEvaluateAdapter adapter;

    @Override
    public String buildUrl(Integer page, Integer limit) {
          // For example, themeId 42, page 1 and limit 10 give
          // "/msgs/get/lesson/interflow?themeId=42&pageNum=1&count=10"; buildListUrl returns the
          // same string.
          return "/msgs/get/lesson/interflow" + "?themeId=" + themeId + "&pageNum=" + page + "&count=" + limit;
    }

    @Override
    public String buildListUrl(Integer page, Integer limit) {
        UserSession.getUser();
        return "/msgs/get/lesson/interflow" + "?themeId=" + themeId + "&pageNum=" + page + "&count=" + limit;
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public void onCreated() {
        // The key is named for a message type but carries the theme id, so newInstance must store
        // a Long under it or this cast throws ClassCastException.
        themeId = (Long) arguments.getSerializable("KEY_MSG_TYPE");
        adapter = new LessonEvaluateAdapter(getActivity());
        getListView().setDividerHeight(18);
        setup(adapter, 10, LessonEvaluateLastMsg.class);
    }

    public static Fragment newInstance(Long themeId) {
        Fragment fragment = new MsgLessonInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_MSG_TYPE", themeId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onFirstPageLoaded(List<LessonEvaluateLastMsg> data) {
    }

    @Override
    public void onDataLoaded(List<LessonEvaluateLastMsg> data, int total) {
        // The page and its total are both handed to the adapter; the other load callbacks leave
        // the adapter untouched.
        adapter.loadItems(data, total);
    }

    @Override
    public void onMoreDataLoaded(List<LessonEvaluateLastMsg> data) {

    }
}
