/*
 * Shows the bargain records of one lesson, whose id comes from the arguments set in newInstance.
 * Through BaseLoadFragment, buildListUrl supplies the request path and onDataLoaded passes each
 * loaded page to the adapter. The list is reloaded on every resume. Pull-to-refresh and paging are
 * turned off, and the empty state gets its own icon, offset and text.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.BargainRecordAdapter;
import net.zennoria.artedu.model.response.LessonSalesBargainRule;

import org.xutils.view.annotation.ViewInject;

public class BargainRecordFragment extends BaseLoadFragment<LessonSalesBargainRule> {
    private BargainRecordAdapter adapter;
    private long lessonId;

    @ViewInject(R.id.iv_nomsg)
    ImageView emptyIcon;
    @ViewInject(R.id.empty_txt)
    private TextView emptyText;


    @Override
    public void onDataLoaded(List<LessonSalesBargainRule> rule, int pageNum) {
        adapter.loadItems(rule, pageNum);
    }

    @Override
    public String buildListUrl(Integer page, Integer pageSize) {
        // Example: lessonId 42, page 1, size 10 gives
        // "/lesson/bargain/get/bargin/record?lessonId=42&pageNum=1&count=10".
        return "/lesson/bargain/get/bargin/record?lessonId=" + lessonId + "&pageNum=" + page + "&count=" + pageSize;
    }

    @Override
    public void onCreated() {
        // The key must match the one used in newInstance. If the key is missing, Bundle.getLong
        // returns 0.
        lessonId = arguments.getLong("lessonid");
        adapter = new BargainRecordAdapter(getActivity(), this);
        setup(adapter, 10, LessonSalesBargainRule.class);
        getListRefreshLayout().setEnabled(false);
        // The cast requires emptyIcon to sit in a LinearLayout, or it throws ClassCastException.
        // The 400-pixel top margin pushes the empty icon down the screen.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyIcon
                .getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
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
        // Reloading on each resume refreshes the list after returning from another screen.
        reload();
    }

    public static Fragment newInstance(long lessonid) {
        Fragment fragment = new BargainRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("lessonid", lessonid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String buildUrl(Integer page, Integer pageSize) {
        return null;
    }

    @Override
    public void onFirstPageLoaded(List<LessonSalesBargainRule> list) {

    }

    @Override
    public void onMoreDataLoaded(List<LessonSalesBargainRule> list) {

    }

    /**
     * Returning false turns paging off for this list.
     */
    @Override
    public boolean isPagingEnabled() {
        return false;
    }

}
