/*
 * Shows the lesson message themes in a non-paged list. The URL is fixed, so step and pos are
 * ignored, and each loaded batch replaces the adapter items before load-more is marked finished.
 */
package net.zennoria.artedu.fragment;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.adapter.ImThemeAdapter;
import net.zennoria.artedu.model.response.PmsgTheme;

/**
 * 课程消息列表
 */
public class LessonIMUserFragment extends BaseLoadFragment<PmsgTheme> {

    private ImThemeAdapter adapter;

    public LessonIMUserFragment() {
        new ArrayList<>();
    }

    @Override
    public void onDataLoaded(List<PmsgTheme> items, int step) {
        adapter.setItems(items);
        showLoadMoreEnd();
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void onCreated() {
        adapter = new ImThemeAdapter(context);
        setup(adapter, 10, PmsgTheme.class);
        // setDividerHeight takes pixels.
        getListView().setDividerHeight(6);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so the theme list is refreshed on return from
        // another screen.
        reload();
    }

    @Override
    public String buildUrl(Integer step, Integer pos) {
        return null;
    }

    @Override
    public void onFirstPageLoaded(List<PmsgTheme> netData) {

    }

    @Override
    public String buildListUrl(Integer step, Integer pos) {
        return "/pmsg/get/themelist";
    }

    @Override
    public void onMoreDataLoaded(List<PmsgTheme> netData) {

    }
}
