/*
 * Shows, for one lesson id, a header with income amounts and sale counts above a list of
 * OrderOfTeacherDankeDetail rows. onCreated reads the id, inflates header_order_of_teacher, sets
 * its three titles and adds the header to the list. It then registers the adapter through setup
 * and calls setupAdapter. setupAdapter fetches the income summary with isPakcet=0 in a request
 * separate from the list, and showSummary writes the result into the header views. Both URL
 * builders return the same aloneLesson address without page parameters, and paging is off.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xiao.nicevideoplayer.f_2;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.OrderOfTeacherDankeAdapter;
import net.zennoria.artedu.model.response.OrderOfTeacherDankeDetail;
import net.zennoria.artedu.model.response.OrderOfTeacherDankeResponse;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

public class OrderOfTeacherDankeFragment extends BaseLoadFragment<OrderOfTeacherDankeDetail> {
    public static final Integer ZERO = 0;
    public static final Integer ONE = 1;
    /**
     * Read from the arguments in onCreated; the list URLs and the summary request all use it.
     */
    private long lessonId;
    private ListView listView;
    /**
     * This and the other header views are assigned in onCreated from the inflated header and are
     * written only by showSummary.
     */
    private TextView taokeMoneyView;
    private TextView taokeEbeiView;
    private TextView kejieMoneyView;
    private TextView kejieEbeiView;
    private TextView totalMoneyView;
    private TextView totalEbeiView;
    private TextView totalFenxiaoView;

    /**
     * Title views whose text onCreated sets to the per-lesson (节) labels.
     */
    private TextView soldTitleView;
    private TextView refundedTitleView;
    private TextView fenxiaoTitleView;

    private OrderOfTeacherDankeAdapter adapter;


    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void onDataLoaded(List<OrderOfTeacherDankeDetail> data, int totalCount) {
        adapter.loadItems(data, totalCount);
        // notifyDataSetChanged runs after loadItems, so the list redraws with the new rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreDataLoaded(List<OrderOfTeacherDankeDetail> data) {

    }

    @Override
    public void onFirstPageLoaded(List<OrderOfTeacherDankeDetail> data) {

    }

    @Override
    public String buildUrl(Integer pageNum, Integer pageSize) {
        // pageNum and pageSize are ignored; lessonId 5 yields
        // "/lesson/order/get/aloneLesson/order?lessonId=5".
        return "/lesson/order/get/aloneLesson/order?lessonId="+lessonId;
    }

    /**
     * 列表型分页数据API基础路径
     *
     * @param pageNum  页号
     * @param pageSize 分页大小
     */
    public String buildListUrl(Integer pageNum, Integer pageSize) {
        // Same address as buildUrl, so both builders request the full order list for the lesson in
        // one call.
        return "/lesson/order/get/aloneLesson/order?lessonId="+lessonId;
    }

    public void setupAdapter() {
        // isPakcet=0 selects the summary for this fragment; OrderOfTeacherTaokeFragment sends 1.
        // Only onCreated calls this method.
        HttpUtils.doGet("/lesson/order/get/lesson/income?lessonId="+ lessonId+"&isPakcet=0", null,
                new IHttpCallback<OrderOfTeacherDankeResponse>() {
                    @Override
                    public void onNetSuccess(OrderOfTeacherDankeResponse data) {
                        // data.data is the inner OrderOfTeacherDankeResponse1 that carries the
                        // income and count fields.
                        showSummary(data.data);
                    }

                    @Override
                    public void onNetFail(int resultCode, String errMsg) {
                        // On failure only a toast with the server's message is shown, and the
                        // header views stay unchanged.
                        ToastUtils.show(context,errMsg);
                    }

                    @Override
                    public void onNetResult() {

                    }
                });
    }

    public static Fragment createWithLessonId(long lessonId) {
        Fragment fragment = new OrderOfTeacherDankeFragment();
        Bundle arguments = new Bundle();
        // Stored under "KEY_TYPE", the key onCreated reads, so the two must stay the same.
        arguments.putLong("KEY_TYPE", lessonId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreated() {
        // getLong returns 0 when the key is missing, and both the list and summary requests then
        // use lesson id 0.
        lessonId = arguments.getLong("KEY_TYPE");
        listView = getListView();
        emptyOnFailure = false;
        listView.setDividerHeight(2);
        // Unlike most of the other order lists, this one leaves pull-to-refresh enabled.
        getListRefreshLayout().setEnabled(true);
        adapter = new OrderOfTeacherDankeAdapter(getActivity());
        // The header is inflated with a null parent, so the inflater does not apply the root
        // layout params from the XML.
        View v = LayoutInflater.from(context).inflate(R.layout.header_order_of_teacher, null);
        taokeMoneyView = (TextView)v.findViewById(R.id.tv_taoke_money);
        taokeEbeiView = (TextView)v.findViewById(R.id.tv_taoke_ebei);
        kejieMoneyView = (TextView)v.findViewById(R.id.tv_kejie_money);
        kejieEbeiView = (TextView)v.findViewById(R.id.tv_kejie_ebei);
        soldTitleView = (TextView)v.findViewById(R.id.tv_yishou_title);
        refundedTitleView = (TextView)v.findViewById(R.id.tv_yitui_title);
        fenxiaoTitleView = (TextView)v.findViewById(R.id.tv_fenxiao_title);
        // These labels use (节) for all three counts; the packet-lesson fragment uses (套) for sold
        // and distributed.
        soldTitleView.setText("已售（节）");
        refundedTitleView.setText("已退（节）");
        fenxiaoTitleView.setText("分销（节）");

        totalMoneyView = (TextView)v.findViewById(R.id.tv_heji_money);
        totalEbeiView = (TextView)v.findViewById(R.id.tv_heji_ebei);
        totalFenxiaoView = (TextView)v.findViewById(R.id.tv_heji_fenxiao);
        // With header dividers off, no divider is drawn under the header; the 2-pixel divider
        // applies between rows.
        listView.setHeaderDividersEnabled(false);
        listView.addHeaderView(v);
        // 100 is handed to setup as its count argument; neither URL builder uses it.
        setup(adapter, 100, OrderOfTeacherDankeDetail.class);
        // Runs after every header view is assigned, because the success callback calls
        // showSummary, which writes into them.
        setupAdapter();
    }


    private void showSummary(OrderOfTeacherDankeResponse.OrderOfTeacherDankeResponse1 data) {
        // The four income amounts are formatted by f_2.a; the three counts become decimal strings
        // through concatenation with "". The count fields go to totalMoneyView, totalEbeiView and
        // totalFenxiaoView, the views bound to the tv_heji_* ids.
        taokeMoneyView.setText(f_2.a(data.waitBillCashIncome));
        taokeEbeiView.setText(f_2. a(data.waitBillCoinIncome));
        kejieMoneyView.setText(f_2. a(data.billedCashIncome));
        kejieEbeiView.setText(f_2. a(data.billedCoinIncome));
        totalMoneyView.setText( data.lessonSellCount +"");
        totalEbeiView.setText( data.lessonBackCount+"");
        totalFenxiaoView.setText(data.lessonAgentCount+ "");
    }
}
