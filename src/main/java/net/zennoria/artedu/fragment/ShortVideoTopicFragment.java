/*
 * Lists short-video topics from the hot-topics endpoint in a ListView with no dividers and with
 * pull-to-refresh enabled. onCreated hands the adapter to setup with a page size of 10. Each
 * loaded page then reaches the adapter through onDataLoaded together with its page index. After
 * the first resume, every return to the fragment reloads the list.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import java.util.List;

import net.zennoria.artedu.adapter.ShortVideoTopicAdapter;
import net.zennoria.artedu.model.response.ShortVideoTalk;

/**
 * 短视频话题列表
 */

public class ShortVideoTopicFragment extends BaseLoadFragment<ShortVideoTalk> {
    /**
     * Tab type values for newInstanceForType; the topic pager passes TYPE_HOT for its first tab.
     */
    public static final Integer TYPE_HOT = 0;
    public static final Integer TYPE_LATEST = 1;
    private ShortVideoTopicAdapter talkAdapter;
    private ListView listView;
    boolean hasResumed;
    @Override
    public String buildUrl(Integer pageNum, Integer pageSize) {
        return "/shortvideo/talk/hot?p=" + pageNum + "&s=" + pageSize;
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer pageSize) {
        return "/shortvideo/talk/hot?p=" + pageNum + "&s=" + pageSize;
    }

    @Override
    public void onCreated() {
        listView = getListView();
        listView.setDividerHeight(0);
        getListRefreshLayout().setEnabled(true);
        talkAdapter = new ShortVideoTopicAdapter(getActivity());
        listView.setHeaderDividersEnabled(false);
        setup(talkAdapter, 10, ShortVideoTalk.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows creation and is skipped, so the list is not loaded twice; every
        // later resume calls reload.
        if(!hasResumed){
            hasResumed = true;
        }else {
            reload();
        }
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public void onDataLoaded(List<ShortVideoTalk> response, int pageNum) {
        // The page index is forwarded so the adapter knows which page these items belong to; the
        // list view is then told to redraw.
        talkAdapter.loadItems(response, pageNum);
        talkAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreDataLoaded(List<ShortVideoTalk> response) {

    }

    @Override
    public void onFirstPageLoaded(List<ShortVideoTalk> response) {

    }
    public static Fragment newInstanceForType(Integer type) {
        Fragment fragment = new ShortVideoTopicFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable under KEY_TYPE.
        args.putSerializable("KEY_TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }
}
