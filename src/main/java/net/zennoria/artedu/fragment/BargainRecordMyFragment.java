/*
 * Shows the current user's own bargain ranking list, using the same BaseLoadFragment pattern as
 * the lesson record list. It takes no lesson id; the request carries only the page number and
 * count. Each loaded page goes to the adapter, and the list is reloaded on every resume.
 * Pull-to-refresh is off, and the empty state gets its own icon, a top offset and fixed text.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.BargainRecordAdapter3;
import net.zennoria.artedu.model.response.LessonSalesBargainEvent;

import org.xutils.view.annotation.ViewInject;

public class BargainRecordMyFragment extends BaseLoadFragment<LessonSalesBargainEvent> {
    private BargainRecordAdapter3 adapter;

    @ViewInject(R.id.iv_nomsg)
    ImageView emptyIcon;
    @ViewInject(R.id.empty_txt)
    private TextView emptyText;

    public static Fragment newInstance() {
        Fragment fragment = new BargainRecordMyFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDataLoaded(List<LessonSalesBargainEvent> rule, int pageNum) {
        adapter.loadItems(rule, pageNum);
    }

    @Override
    public String buildListUrl(Integer page, Integer pageSize) {
        // Example: page 2, size 10 gives "/lesson/bargain/get/my/rank/list?pageNum=2&count=10".
        return "/lesson/bargain/get/my/rank/list?pageNum=" + page + "&count=" + pageSize;
    }

    @Override
    public void onCreated() {
        adapter = new BargainRecordAdapter3(getActivity());
        setup(adapter, 10, LessonSalesBargainEvent.class);
        getListRefreshLayout().setEnabled(false);
        // The cast requires emptyIcon to sit in a LinearLayout. The 400-pixel top margin moves the
        // icon down.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyIcon
                .getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.setMargins(0, 400, 0, 0);
        emptyIcon.setLayoutParams(layoutParams);
        emptyIcon.setImageDrawable(context
                .getResources().getDrawable(R.drawable.icon_my_no_bargain_record));
        // The empty text is a fixed literal here, not a string resource.
        emptyText.setText(
                "还没有砍价");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so the list is current when the screen returns.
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
