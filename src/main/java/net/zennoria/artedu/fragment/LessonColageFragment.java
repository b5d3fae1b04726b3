/*
 * Lists the user's group-lesson records in a non-paged list and restyles the empty state for that
 * list. onCreated wires a LessonGroupLogAdapter through setup, turns off pull-to-refresh and sets
 * its own empty icon and message. Each loaded batch goes to adapter.loadItems together with its
 * step.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.LessonGroupLogAdapter;
import net.zennoria.artedu.model.response.LessonGroupLog;

import org.xutils.view.annotation.ViewInject;

public class LessonColageFragment extends BaseLoadFragment<LessonGroupLog> {
    private LessonGroupLogAdapter adapter;
    @ViewInject(R.id.empty_txt)
    private TextView emptyText;
    @ViewInject(R.id.iv_nomsg)
    ImageView emptyIcon;

    public static Fragment newInstance() {
        final Fragment f = new LessonColageFragment();
        final Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onDataLoaded(List<LessonGroupLog> items, int step) {
        adapter.loadItems(items, step);
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public String buildUrl(Integer step, Integer pos) {
        return null;
    }

    @Override
    public String buildListUrl(Integer step, Integer pos) {
        // step is sent unchanged as pageNum and pos as count.
        String url = "/lesson/group/get/group/logs?pageNum=" + step + "&count=" + pos;
        return url;
    }


    @Override
    public void onFirstPageLoaded(List<LessonGroupLog> netData) {
    }

    @Override
    public void onMoreDataLoaded(List<LessonGroupLog> netData) {
    }

    @Override
    public void onCreated() {
        adapter = new LessonGroupLogAdapter(getActivity());
        setup(adapter, 10, LessonGroupLog.class);
        getListRefreshLayout().setEnabled(false);

        // The cast assumes the icon sits in a LinearLayout. setMargins takes pixels, so the 400
        // top margin is a fixed pixel offset on every screen density.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) emptyIcon.getLayoutParams();
        linearParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        linearParams.setMargins(0, 400, 0, 0);

        emptyIcon.setLayoutParams(linearParams);
        emptyIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_my_no_bargain_record));
        emptyText.setText("还没有拼课记录");
    }

}
