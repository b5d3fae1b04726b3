/*
 * Lists the user's red packet records in a UserRedPacketAdapter, with paging and pull-to-refresh
 * turned off, and reloads them on every onResume. buildListUrl supplies the request address;
 * buildUrl returns null. The emptyImage field is filled by the xUtils ViewInject annotation, and
 * onCreated reads its layout params, so the field must be bound before onCreated runs.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.UserRedPacketAdapter;
import net.zennoria.artedu.model.response.UserRedPacket;

import org.xutils.view.annotation.ViewInject;

public class MyOrderRedPacketFragment extends BaseLoadFragment<UserRedPacket> {

    /**
     * xUtils binds this field to the view with id iv_nomsg in the fragment's layout; it stays null
     * if no such view exists.
     */
    @ViewInject(R.id.iv_nomsg)
    ImageView emptyImage;
    public static Fragment newInstance() {
        Fragment fragment = new MyOrderRedPacketFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    private UserRedPacketAdapter adapter;

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void onDataLoaded(List<UserRedPacket> data, int totalCount) {
        adapter.loadItems(data, totalCount);
    }

    @Override
    public void onMoreDataLoaded(List<UserRedPacket> data) {

    }

    @Override
    public void onFirstPageLoaded(List<UserRedPacket> data) {

    }

    @Override
    public String buildUrl(Integer pageNum, Integer pageSize) {
        return null;
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer pageSize) {
        // With pageNum 1 and pageSize 10 this yields
        // "/lesson/order/mypay/redPacket/log?pageNum=1&count=10".
        return "/lesson/order/mypay/redPacket/log?pageNum=" + pageNum + "&count=" + pageSize;
    }

    @Override
    public void onCreated() {
        adapter = new UserRedPacketAdapter(getActivity());
        setup(adapter, 10, UserRedPacket.class);
        getListRefreshLayout().setEnabled(false);
        // The cast throws ClassCastException unless the image's parent gives it
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) emptyImage.getLayoutParams();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the records each time the fragment resumes, after super.onResume has run.
        reload();
    }}
