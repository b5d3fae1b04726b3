/*
 * Shows the entries of one vote event, identified by the hot_id argument, as a two-column list
 * under a header view. onCreated reads the id, registers the adapter with page size 10 and adds
 * the header; each onResume fetches the vote info, and applyVoteInfo stores it, fills the header
 * and passes the players to showResult. onDataLoaded splits rows by alternating index into left
 * and right lists for the adapter. reload is overridden empty, so in this class data is fetched
 * only from onResume.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.adapter.VoteAdapter;
import net.zennoria.artedu.model.response.ActivityVoteItemEntity;
import net.zennoria.artedu.model.response.VoteInfoResponse;
import net.zennoria.artedu.view.VotActivityHeaterView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

public class VoteActivityFragment extends BaseLoadFragment<ActivityVoteItemEntity> {

    VoteAdapter adapter;
    private long hotId;
    private VotActivityHeaterView headerView;
    /**
     * Even-indexed entries; cleared and rebuilt on every onDataLoaded call.
     */
    private List<ActivityVoteItemEntity> leftItems = new ArrayList<>();
    /**
     * Odd-indexed entries, rebuilt alongside leftItems.
     */
    private List<ActivityVoteItemEntity> rightItems = new ArrayList<>();
    /**
     * Set in applyVoteInfo before showResult and handed to the adapter in onDataLoaded; null until
     * the first successful fetch.
     */
    private VoteInfoResponse.Data voteData;

    /**
     * Stores hot_id, which onCreated reads back into hotId.
     */
    public static Fragment newInstance(long hotId) {

        Bundle args = new Bundle();
        args.putLong("hot_id", hotId);
        Fragment fragment = new VoteActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupHeader() {
        headerView = new VotActivityHeaterView(getActivity());
        getListView().addHeaderView(headerView);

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
     * Fetches vote info for hotId; a failed request is ignored and leaves the screen as it was.
     */
    public void setupAdapter() {
        String url = "/vote/csite/info?id=" + hotId;
        HttpUtils.doGet(url, null, new IHttpCallback<VoteInfoResponse>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetFail(int errorCode, String errorMsg) {
            }

            @Override
            public void onNetSuccess(VoteInfoResponse voteInfoResponse) {
                applyVoteInfo(voteInfoResponse);
            }
        });
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer pageSize) {
        return null;
    }

    @Override
    public void onFirstPageLoaded(List<ActivityVoteItemEntity> dataList) {
    }

    @Override
    public void onDataLoaded(List<ActivityVoteItemEntity> dataList, int pageNum) {
        leftItems.clear();
        rightItems.clear();
        // Example: entries A, B, C, D, E give left A, C, E and right B, D.
        for (int i = 0; i < dataList.size(); i++) {
            ActivityVoteItemEntity model = dataList.get(i);
            if (i % 2 == 0) {
                leftItems.add(model);
            } else {
                rightItems.add(model);
            }
        }
        adapter.setData(leftItems, rightItems, this, voteData);
        // Only the left list goes to loadItems; the right list reaches the adapter through
        // setData.
        adapter.loadItems(leftItems, pageNum);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onMoreDataLoaded(List<ActivityVoteItemEntity> dataList) {

    }

    @Override
    public void onCreated() {

        hotId = arguments.getLong("hot_id");
        adapter = new VoteAdapter(getActivity());
        setup(adapter, 10, ActivityVoteItemEntity.class);
        getListView().setDividerHeight(24);

        // Turns off the refresh indicator after setup.
        getListRefreshLayout().setRefreshing(false);

        setupHeader();
    }

    /**
     * Empty, so calls to reload fetch nothing here; onResume does the fetching.
     */
    @Override
    public void reload() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // headerView is created in onCreated, so its countdown is stopped when the fragment is
        // destroyed.
        headerView.stopCountdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        setupAdapter();
    }

    private void applyVoteInfo(VoteInfoResponse voteInfoResponse) {

        // A null response or a null or empty player list leaves the screen unchanged; data itself
        // is assumed non-null.
        if (voteInfoResponse != null) {
            List<ActivityVoteItemEntity> players = voteInfoResponse.data.players;
            if (players != null) {
                if (players.size() > 0) {
                    VoteInfoResponse.Data voteData1 = voteInfoResponse.data;
                    voteData = voteData1;
                    List<ActivityVoteItemEntity> postList2 = voteData1.players;
                    headerView.setData(voteData1.vote, postList2);
                    // Resets to page 1 so the full player list is treated as the first page;
                    // showLoadMoreEnd then ends paging because all players arrive in one response.
                    pageNum = 1;
                    showResult(postList2);
                    setEmptyVisible(false);
                    showLoadMoreEnd();

                }
            }

        }
    }
}
