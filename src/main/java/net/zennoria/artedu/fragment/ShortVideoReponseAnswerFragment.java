/*
 * Shows the paged list of answers to a reward question on one short video, fetched from the
 * rewardanswers endpoint. newInstance stores the video id in the arguments, and onCreated reads it
 * back before handing the adapter and a page size of 10 to setup. Both URL builders then embed
 * that id. Loaded pages are gathered in loadedAnswers, so each update gives the adapter the whole
 * list collected so far.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.adapter.ShortVideoAnswerRecyclerAdapter;
import net.zennoria.artedu.model.response.ShortVideoRewardAnswer;

/**
 * 悬赏问题回答列表
 */

public class ShortVideoReponseAnswerFragment extends BaseLoadRecyclerFragment<ShortVideoRewardAnswer> {
    private Long shortVideoId;
    private ShortVideoAnswerRecyclerAdapter answerAdapter;
    /**
     * Answers gathered across pages; onFirstPageLoaded resets it and onMoreDataLoaded extends it.
     */
    private final List<ShortVideoRewardAnswer> loadedAnswers = new ArrayList<>();

    public static ShortVideoReponseAnswerFragment newInstance(Long svid) {
        ShortVideoReponseAnswerFragment answerFragment = new ShortVideoReponseAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("key_svid", svid);
        answerFragment.setArguments(bundle);
        return answerFragment;
    }

    @Override
    public String buildUrl(Integer page, Integer count) {
        return "/shortvideo/operation/get/rewardanswers?sveId=" + shortVideoId + "&pageNum=" + page + "&count=" + count;
    }

    @Override
    public String buildListUrl(Integer page, Integer count) {
        // Adds one to the page index, so index 0 requests pageNum=1 and index 2 requests
        // pageNum=3; buildUrl passes the index unchanged.
        return "/shortvideo/operation/get/rewardanswers?sveId=" + shortVideoId + "&pageNum=" + (page + 1) + "&count=" + count;
    }

    @Override
    public void onCreated() {
        // Must run before any URL is built, since both builders read shortVideoId; the key matches
        // the one written by newInstance.
        shortVideoId = arguments.getLong("key_svid");
        answerAdapter = new ShortVideoAnswerRecyclerAdapter(getActivity());
        setup(answerAdapter, 10, ShortVideoRewardAnswer.class);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    /**
     * Exposes the id the adapter currently reports as selected.
     */
    public Long setupRecyclerView() {
        return answerAdapter.getSelectedId();
    }

    @Override
    public void onDataLoaded(List<ShortVideoRewardAnswer> response, int pageNum) {

    }

    @Override
    public void onMoreDataLoaded(List<ShortVideoRewardAnswer> response) {
        // A refresh (page 0) replaces the answers; later pages are appended.
        if (pageNum == 0) {
            loadedAnswers.clear();
        }
        loadedAnswers.addAll(response);
        // Passes a new list built from loadedAnswers instead of the live list, so later clears and
        // appends to the field act on a different list object.
        answerAdapter.setItems(new ArrayList<>(loadedAnswers));
    }

    @Override
    public void onFirstPageLoaded(List<ShortVideoRewardAnswer> response) {
        loadedAnswers.clear();
        loadedAnswers.addAll(response);
        answerAdapter.setItems(response);
    }
}
