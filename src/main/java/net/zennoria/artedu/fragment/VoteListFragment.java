/*
 * Shows the ranking for one vote, whose id comes from the "type" argument: a header and a list of
 * the remaining entries. onCreated registers the adapter with page size 1000, adds the header and
 * fetches the top endpoint; reload fetches it again. applyListData gives the header the whole
 * response data and passes the top list to showResult, while onFirstPageLoaded gives the adapter
 * only the entries from index 3 on. Failed requests are ignored.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.adapter.VoteItemAdapter2;
import net.zennoria.artedu.model.response.ActivityVoteEntity;
import net.zennoria.artedu.model.response.ActivityVoteItemEntity;
import net.zennoria.artedu.model.response.VoteListResponse;
import net.zennoria.artedu.view.VoteRankingListHeaterView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

/**
 * 排行榜
 */
public class VoteListFragment extends BaseLoadFragment<ActivityVoteItemEntity> {

    VoteItemAdapter2 adapter;
    private VoteRankingListHeaterView headerView;
    /**
     * Entries from index 3 onward; rebuilt on each onFirstPageLoaded call.
     */
    private List<ActivityVoteItemEntity> topItems = new ArrayList<>();
    /**
     * Narrowed from the long "type" argument in onCreated.
     */
    private int voteId;
    /**
     * The value is stored under "type" and later used as the vote id in the request URL.
     */
    public static Fragment newInstance(long type) {

        Bundle args = new Bundle();
        args.putLong("type", type);
        Fragment fragment = new VoteListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public String buildUrl(Integer pageNum, Integer pageSize) {
        return null;
    }

    /**
     * Adds the ranking header and sets the divider height to 0.
     */
    private void setupAdapter(){
        headerView = new VoteRankingListHeaterView(context);
        getListView().addHeaderView(headerView);
        getListView().setDividerHeight(0);
    }
    private void loadTopData() {
        String url = "/vote/csite/top?voteId="+voteId;
        HttpUtils.doGet(url, null, new IHttpCallback<VoteListResponse>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetFail(int errorCode, String errorMsg) {
            }

            @Override
            public void onNetSuccess(VoteListResponse voteListResponse) {
                applyListData(voteListResponse);
            }
        });
    }
    @Override
    public void reload() {
        loadTopData();
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer pageSize) {
        return null;
    }

    @Override
    public void onFirstPageLoaded(List<ActivityVoteItemEntity> dataList) {
        // Skips the first three entries: five entries keep indices 3 and 4, and three or fewer
        // leave the list empty.
        topItems.clear();
        for (int i = 0; i < dataList.size(); i++) {
            if (i > 2) {
                topItems.add(dataList.get(i));
            }
        }
        adapter.setItems(topItems);
    }

    @Override
    public void onDataLoaded(List<ActivityVoteItemEntity> dataList, int pageNum) {

    }

    @Override
    public void onMoreDataLoaded(List<ActivityVoteItemEntity> dataList) {

    }

    @Override
    public void onCreated() {

        // The long argument is cast to int, so values beyond int range wrap.
        voteId = (int) arguments.getLong("type");
        adapter = new VoteItemAdapter2(getActivity());
        // Page size 1000.
        setup(adapter, 1000, ActivityVoteItemEntity.class);
        setupAdapter();
        loadTopData();
    }

    private void applyListData(VoteListResponse voteListResponse) {
        // A null response or a null or empty top list leaves the screen unchanged; data itself is
        // assumed non-null.
        if (voteListResponse != null) {
            List<ActivityVoteItemEntity> top3 = voteListResponse.data.top;
            if (top3 != null) {
                if (top3.size() > 0) {
                    VoteListResponse.Data voteData1 = voteListResponse.data;
                    ActivityVoteEntity vote = voteData1.vote;
                    List<ActivityVoteItemEntity> top2 = voteData1.top;
                    headerView.setData(voteData1);
                    // Resets to page 1 so the whole top list is treated as the first page.
                    pageNum = 1;
                    showResult(top2);
                    setEmptyVisible(false);

                }
            }

        }

    }
}
