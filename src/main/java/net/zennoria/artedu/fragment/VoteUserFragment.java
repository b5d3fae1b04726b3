/*
 * Shows one player's details: a header plus a two-column list of posters parsed from the player's
 * posterList JSON string. onCreated reads playerId, registers the adapter with page size 10,
 * styles the list and fetches the player info; reload repeats that fetch. applyPlayerInfo fills
 * the header and passes the parsed posters to showResult. onFirstPageLoaded hands the whole list
 * to the adapter, while onDataLoaded splits it by alternating index into left and right lists.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.VoteUserAdapter;
import net.zennoria.artedu.model.VoteUserBean;
import net.zennoria.artedu.model.response.ActivityVoteEntity;
import net.zennoria.artedu.model.response.ActivityVoteItemEntity;
import net.zennoria.artedu.model.response.VoteUserInfoResponse;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.view.VotUserHeaterView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

/**
 * 选手详情
 */
public class VoteUserFragment extends BaseLoadFragment<VoteUserBean> {

    VoteUserAdapter adapter;
    /**
     * Even-indexed posters; cleared and rebuilt on every onDataLoaded call.
     */
    private List<VoteUserBean> leftItems = new ArrayList<>();
    /**
     * Odd-indexed posters, rebuilt alongside leftItems.
     */
    private List<VoteUserBean> rightItems = new ArrayList<>();
    private VotUserHeaterView headerView;
    /**
     * Narrowed from the long "playerId" argument in onCreated.
     */
    private int playerId;

    /**
     * Sets the background and divider to the search background color, hides dividers with height 0
     * and turns off footer dividers.
     */
    private void setupAdapter() {

        allView.setBackgroundColor(context.getResources().getColor(R.color.color_search_bg));
        headerView = new VotUserHeaterView(context);
        getListView().addHeaderView(headerView);
        getListView().setDivider(context.getResources().getDrawable(R.color.color_search_bg));
        getListView().setDividerHeight(0);
        getListView().setFooterDividersEnabled(false);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public String buildUrl(Integer pageNum, Integer pageSize) {
        return null;
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer pageSize) {
        return null;
    }

    @Override
    public void onFirstPageLoaded(List<VoteUserBean> dataList) {
        adapter.setItems(dataList);
    }

    @Override
    public void onDataLoaded(List<VoteUserBean> dataList, int pageNum) {
        leftItems.clear();
        rightItems.clear();
        // Example: posters P0, P1, P2, P3 give left P0, P2 and right P1, P3.
        for (int i = 0; i < dataList.size(); i++) {
            VoteUserBean model = dataList.get(i);
            if (i % 2 == 0) {
                leftItems.add(model);
            } else {
                rightItems.add(model);
            }
        }
        // The right list reaches the adapter only through setLists; loadItems receives just the
        // left one.
        adapter.setLists(leftItems, rightItems);
        adapter.loadItems(leftItems, pageNum);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreDataLoaded(List<VoteUserBean> dataList) {

    }

    @Override
    public void onCreated() {

        playerId = (int) arguments.getLong("playerId");
        long activityId = arguments.getLong("activityId");

        adapter = new VoteUserAdapter(getActivity());
        setup(adapter, 10, VoteUserBean.class);
        setupAdapter();
        loadPlayerInfo();
    }

    @Override
    public void reload() {
        loadPlayerInfo();
    }

    /**
     * modelId is stored as "playerId", the key onCreated reads.
     */
    public static Fragment newInstance(long modelId, long activityId) {

        Bundle args = new Bundle();
        args.putLong("playerId", modelId);
        args.putLong("activityId", activityId);
        Fragment fragment = new VoteUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadPlayerInfo() {
        String url = "/vote/csite/playerInfo?id=" + playerId;
        HttpUtils.doGet(url, null, new IHttpCallback<VoteUserInfoResponse>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetFail(int errorCode, String errorMsg) {
                // A failed request shows the error message and leaves the current content.
                ToastUtils.show(context, errorMsg);
            }

            @Override
            public void onNetSuccess(VoteUserInfoResponse result) {
                applyPlayerInfo(result);

            }
        });
    }

    private void applyPlayerInfo(VoteUserInfoResponse result) {
        // A null response or null player leaves the screen unchanged; data itself is assumed
        // non-null.
        if (result != null) {
            VoteUserInfoResponse.Data data = result.data;
            ActivityVoteItemEntity player = data.player;
            if (player != null) {
                ActivityVoteEntity voteData = data.vote;

                // posterList is a JSON string; the TypeReference keeps the element type so
                // fastjson builds VoteUserBean objects. There is no size check here, so an empty
                // poster list is still shown.
                List<VoteUserBean> postList2 = JSON.parseObject(player.posterList, new TypeReference<List<VoteUserBean>>() {
                });

                headerView.setData(data);
                // Resets to page 1 so the parsed posters are treated as the first page.
                pageNum = 1;
                showResult(postList2);
                setEmptyVisible(false);

            }
        }
    }
}
