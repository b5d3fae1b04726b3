/*
 * Shows the ranking of bargains under one rule in a single request. newInstance stores the rule
 * id, and onCreated reads it, sets up the adapter, turns off pull to refresh and restyles the
 * empty view. onResume reloads each time the screen comes back. Because paging is off, showResult
 * always sets the footer to state 1 (the state setup starts it in), so no further page is asked
 * for.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.BargainProgressAdapter;
import net.zennoria.artedu.model.response.LessonSalesBargainEvent;

import org.xutils.view.annotation.ViewInject;

/**
 * Progress of every bargain started under one bargain rule, as a single page.
 */
public class BargainRecordProgressFragment extends BaseLoadFragment<LessonSalesBargainEvent> {
    private BargainProgressAdapter progressAdapter;
    private long ruleId;

    @ViewInject(R.id.iv_nomsg)
    ImageView emptyIcon;
    @ViewInject(R.id.empty_txt)
    private TextView emptyText;

    public static Fragment newInstance(long ruleId) {
        Fragment fragment = new BargainRecordProgressFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("ruleId", ruleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDataLoaded(List<LessonSalesBargainEvent> events, int pageNum) {
        progressAdapter.loadItems(events, pageNum);
    }

    @Override
    public String buildListUrl(Integer page, Integer pageSize) {
        // page and pageSize are ignored, because the whole ranking comes in one reply.
        return "/lesson/bargain/get/ranking/list?ruleId=" + ruleId;
    }

    @Override
    public void onCreated() {
        ruleId = arguments.getLong("ruleId");
        progressAdapter = new BargainProgressAdapter(getActivity());
        // The page size of 10 only feeds the footer check in showResult, and paging being off
        // overrides that check.
        setup(progressAdapter, 10, LessonSalesBargainEvent.class);
        // Pull to refresh is disabled, so onResume's reload is what refreshes the list.
        getListRefreshLayout().setEnabled(false);
        // The cast requires the icon's parent to be a LinearLayout. Any other parent's params
        // would throw ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyIcon
                .getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // setMargins takes pixels: 400 above the icon, none on the other sides.
        layoutParams.setMargins(0, 400, 0, 0);
        emptyIcon.setLayoutParams(layoutParams);
        emptyIcon.setImageDrawable(context
                .getResources().getDrawable(R.drawable.icon_no_bargain_record));
        emptyText.setText(
                context.getResources().getString(R.string.no_bargin_record));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs after onActivityCreated's first reload, so the first show sends two
        // requests. The second reload bumps the generation, so the first reply is dropped.
        reload();
    }

    @Override
    public String buildUrl(Integer page, Integer pageSize) {
        return null;
    }

    @Override
    public void onFirstPageLoaded(List<LessonSalesBargainEvent> list) {

    }

    @Override
    public void onMoreDataLoaded(List<LessonSalesBargainEvent> list) {

    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

}
