/*
 * Lists a lesson's excellent student short videos in a paged ListView, ten per page with 18-pixel
 * dividers. The lesson id goes in through newInstance and is read back in onCreated. It is then
 * shared by the URL builders and the adapter, which also receives a reference to this fragment.
 * Each loaded page is passed to the adapter together with its page index.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

import net.zennoria.artedu.adapter.StudentShowAdapter;
import net.zennoria.artedu.model.response.ShortVideoEntity;

/**
 * 学生才艺展示
 */

public class StudentShowFragment extends BaseLoadFragment<ShortVideoEntity> {
    private Long lessonId;
    private StudentShowAdapter showAdapter;

    @Override
    public String buildUrl(Integer pageNum, Integer pageSize) {
        return "/shortvideo/examine/get/allExcellent/shortVideo?lessonId=" + lessonId + "&pageNum=" + pageNum + "&count=" + pageSize;
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer pageSize) {
        // Same URL as buildUrl; the page index is sent unchanged, with no +1 offset.
        return "/shortvideo/examine/get/allExcellent/shortVideo?lessonId=" + lessonId + "&pageNum=" + pageNum + "&count=" + pageSize;
    }

    @Override
    public void onCreated() {
        // newInstance stores the id with putSerializable, so it comes back as a Serializable and
        // is cast to Long; it is null if newInstance was given null.
        lessonId = (Long) arguments.getSerializable("KEY_MSG_TYPE");
        showAdapter = new StudentShowAdapter(getActivity());
        showAdapter.setLessonId(lessonId);
        showAdapter.setFragment(this);
        getListView().setDividerHeight(18);
        setup(showAdapter, 10, ShortVideoEntity.class);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public void onDataLoaded(List<ShortVideoEntity> response, int pageNum) {
        // The adapter receives the page index along with the items.
        showAdapter.loadItems(response, pageNum);
    }

    @Override
    public void onMoreDataLoaded(List<ShortVideoEntity> response) {

    }

    @Override
    public void onFirstPageLoaded(List<ShortVideoEntity> response) {

    }

    public static Fragment newInstance(Long lessonId) {
        Fragment fragment = new StudentShowFragment();
        Bundle args = new Bundle();
        args.putSerializable("KEY_MSG_TYPE", lessonId);
        fragment.setArguments(args);
        return fragment;
    }
}
