/*
 * Shows the comments of one short video in a dark, unpaged list with an input bar below it.
 * newInstance stores the ShortVideoEntity under KEY_ENTITY. onCreated reads it first, because
 * buildListUrl needs entity.id, and then builds the adapter, calls setup and wires the input bar
 * in setupAdapter. showInput and setInputEnabled are public entry points that drive the input bar.
 * After a comment is sent, the reply target is cleared and the list reloads.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.EvaluateAdapter;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.model.response.ShortVideoEvaluate;
import net.zennoria.artedu.ui.PayActivity;
import net.zennoria.artedu.view.ImView;

import org.xutils.view.annotation.ViewInject;

public class ShortVideoCommentFragment extends BaseLoadFragment<ShortVideoEvaluate> {

    /**
     * xUtils fills these fields from the layout by id.
     */
    @ViewInject(R.id.imViewBottom)
    ImView inputView;
    @ViewInject(R.id.rl_all_view)
    public RelativeLayout rootLayout;

    private EvaluateAdapter adapter;
    private ShortVideoEntity entity;

    @Override
    public void onFirstPageLoaded(List<ShortVideoEvaluate> items) {
    }

    @Override
    public void onDataLoaded(List<ShortVideoEvaluate> items, int totalCount) {
        adapter.loadItems(items, totalCount);
    }

    @Override
    public void onMoreDataLoaded(List<ShortVideoEvaluate> items) {
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public String buildUrl(Integer pageNum, Integer count) {
        return null;
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer count) {
        // For example, entity id 42, page 1 and count 10 give ...?sveId=42&pageNum=1&count=10.
        return "/shortvideo/examine/get/evaluates?sveId=" + entity.id +
                "&pageNum=" + pageNum +
                "&count=" + count;
    }

    @Override
    public void onCreated() {
        entity = (ShortVideoEntity) arguments.getSerializable("KEY_ENTITY");
        rootLayout.setBackgroundColor(context.getResources().getColor(R.color.color_262932));
        adapter = new EvaluateAdapter(getActivity());
        // Gives the adapter a reference back to this fragment.
        adapter.setFragment(this);

        setup(adapter, 10, ShortVideoEvaluate.class);
        getListRefreshLayout().setEnabled(false);
        getListView().setDividerHeight(0);
        setupAdapter();
    }

    public void setInputEnabled(boolean enabled) {
        inputView.updateTipHint(enabled);
    }

    /**
     * Sets the target of the next comment by id and reply-to id and shows the hint. The keyboard
     * is hidden here, not opened.
     */
    public void showInput(String hint,Long id,Long replyToId){
        inputView.setReplyTarget(id,replyToId);
        inputView.setHint(hint);
        inputView.hideKeyboard();
    }

    public static Fragment newInstance(ShortVideoEntity entity) {
        Fragment fragment = new ShortVideoCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_ENTITY", entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupAdapter() {

        inputView.setActivity(getActivity());
        inputView.setmListener(new ImView.TipListener() {
            @Override
            public void onTipOrder(String tipId) {
                // A tip order drops any pending reply target before PayActivity starts with
                // request code 118.
                inputView.setReplyTarget(null,null);
                PayActivity.startForResult(getActivity(), tipId, 118);
            }
        });
        // Ties the input bar to this video's id, converted to Long.
        inputView.setId(Long.valueOf(entity.id));
        inputView.setSendListener(new ImView.SendListener() {
            @Override
            public void onSent() {
                // After sending, the reply target is reset and reload fetches the list again, so
                // the new comment appears.
                inputView.setReplyTarget(null,null);
                reload();
            }
        });
        inputView.setVisibility(View.VISIBLE);

    }

}
