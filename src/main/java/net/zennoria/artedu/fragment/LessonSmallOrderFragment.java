/*
 * Lists a teacher's private-lesson orders with paging turned off, filtered by a status of 0 or 1
 * that two radio buttons choose. onCreated builds the adapter, passes it with a size of 10 and the
 * item type to the base setup, then attaches this fragment to both buttons. Each check updates
 * status, which both URL builders embed, and calls reload; loaded items go to the adapter with
 * their total count.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.LessonSmallOrderAdapter;
import net.zennoria.artedu.model.response.PrivateLessonOrder;

import org.xutils.view.annotation.ViewInject;

public class LessonSmallOrderFragment extends BaseLoadFragment<PrivateLessonOrder> implements CompoundButton.OnCheckedChangeListener {
    @ViewInject(R.id.small_class_table)
    LinearLayout tableLayout;

    @ViewInject(R.id.tv_filed)
    RadioButton pendingRadio;

    @ViewInject(R.id.tv_success)
    RadioButton successRadio;

    private LessonSmallOrderAdapter adapter;
    /**
     * 0 for the tv_filed button and 1 for the other. It is read every time a URL is built, so it
     * must be set before reload runs.
     */
    public int status = 0;
    private List<LessonSmallOrderAdapter> list = new ArrayList<>();

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void onCreated() {
        adapter = new LessonSmallOrderAdapter(context);
        adapter.setFragment(this);
        setup(adapter, 10, PrivateLessonOrder.class);
        setupAdapter();
    }

    @Override
    public String buildUrl(Integer pageNo, Integer pageSize) {
        // With status 1, page 1 and size 10 this yields
        // /private/lesson/teacher/order/list?status=1&pageNum=1&count=10. buildListUrl returns the
        // same string.
        return "/private/lesson/teacher/order/list?status=" + status + "&pageNum=" + pageNo + "&count=" + pageSize;
    }

    @Override
    public String buildListUrl(Integer pageNo, Integer pageSize) {
        return "/private/lesson/teacher/order/list?status=" + status + "&pageNum=" + pageNo + "&count=" + pageSize;
    }

    @Override
    public void onFirstPageLoaded(List<PrivateLessonOrder> items) {

    }

    @Override
    public void onMoreDataLoaded(List<PrivateLessonOrder> items) {

    }

    @Override
    public void onDataLoaded(List<PrivateLessonOrder> items, int totalCount) {
        adapter.loadItems(items, totalCount);
    }

    private void setupAdapter() {
        tableLayout.setVisibility(View.VISIBLE);
        pendingRadio.setOnCheckedChangeListener(this);
        successRadio.setOnCheckedChangeListener(this);
    }

    public static Fragment newInstance(int type) {
        Fragment fragment = new LessonSmallOrderFragment();
        Bundle bundle = new Bundle();
        // The given type is stored under the type key; newInstance passes no other argument.
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a button becoming checked changes status and reloads, so an uncheck event never
        // causes a second reload. Any button other than tv_filed maps to status 1.
        if (isChecked) {
            if (buttonView.getId() == R.id.tv_filed) {
                status = 0;
            } else {
                status = 1;
            }
            reload();
        }
    }
}
