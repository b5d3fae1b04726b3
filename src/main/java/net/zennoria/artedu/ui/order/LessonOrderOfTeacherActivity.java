/*
 * Shows a teacher's earnings for one lesson: a header with four totals above a list of classes.
 * onCreate reads the lesson under KEY, builds the header and adapter in initHeader, and then calls
 * loadOrderSummary. The same request runs again on pull-to-refresh, and showSummary fills both the
 * list and the header from its reply.
 */
package net.zennoria.artedu.ui.order;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.LessonClassAdapter2;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.LessonOrderOrTeacherResponse;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_base_load)
public class LessonOrderOfTeacherActivity extends BaseTitleBarActivity {
    @ViewInject(R.id.listView)
    ListView listView;
    @ViewInject(R.id.recyc_refresh_layout)
    SwipeRefreshLayout recycRefreshLayout;
    @ViewInject(R.id.listView_refresh_layout)
    SwipeRefreshLayout listRefreshLayout;

    /**
     * Header labels found in the inflated header view by initHeader. They stay null until it runs,
     * so showSummary must come after it.
     */
    private TextView taokeMoneyText;
    private TextView taokeEbeiText;
    private TextView kejieMoneyText;
    private TextView kejieEbeiText;

    public static String KEY = "key";
    LessonClassAdapter2 classAdapter;
    LessonLiveEntity lessonEntity;

    private void initHeader() {
        // Inflated with a null parent, then attached to the list as a header row above the class
        // items.
        View headerView = LayoutInflater.from(activityContext).inflate(R.layout.header_order_of_teacher, null);
        taokeMoneyText = (TextView) headerView.findViewById(R.id.tv_taoke_money);
        taokeEbeiText = (TextView) headerView.findViewById(R.id.tv_taoke_ebei);
        kejieMoneyText = (TextView) headerView.findViewById(R.id.tv_kejie_money);
        kejieEbeiText = (TextView) headerView.findViewById(R.id.tv_kejie_ebei);

        classAdapter = new LessonClassAdapter2(getBaseContext());
        listView.setAdapter(classAdapter);
        listView.addHeaderView(headerView);

        recycRefreshLayout.setVisibility(View.GONE);

        listRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped before the request is sent, so it never waits for the
                // reply.
                listRefreshLayout.setRefreshing(false);
                loadOrderSummary();
            }
        });
    }

    private void loadOrderSummary() {
        HttpUtils.doGet("/lesson/order/get/lesson/order?lessonId=" + lessonEntity.id, null, new IHttpCallback<LessonOrderOrTeacherResponse>() {
            @Override
            public void onNetSuccess(LessonOrderOrTeacherResponse svr) {
                showSummary(svr.data);
            }

            // A failed request leaves the previous totals and list as they are and shows no
            // message.
            @Override
            public void onNetFail(int resCode, String errorInfo) {

            }

            @Override
            public void onNetResult() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lessonEntity = (LessonLiveEntity) intentExtras.get(KEY);
        setTitle(lessonEntity.title);

        initHeader();
        loadOrderSummary();
    }

    /**
     * The four totals all go through the same title_balance_format string. The taoke pair uses the
     * packet lesson sums and the kejie pair the plain lesson sums, each pair with an income figure
     * and a bei figure.
     */
    public void showSummary(LessonOrderOrTeacherResponse.LessonOrderOrTeacherResponse1 data) {
        classAdapter.setItems(data.classList);

        taokeMoneyText.setText(activityContext.getResources().getString(R.string.title_balance_format, data.packetLessonCashSumIncome));
        taokeEbeiText.setText(activityContext.getResources().getString(R.string.title_balance_format, data.packetLessonCashSumBei));
        kejieMoneyText.setText(activityContext.getResources().getString(R.string.title_balance_format, data.lessonCashSumIncome));
        kejieEbeiText.setText(activityContext.getResources().getString(R.string.title_balance_format, data.lessonCashSumBei));
    }
}
