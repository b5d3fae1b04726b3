/*
 * Lists a student's orders for one lesson and lets each row pay, join the live room or cancel. The
 * lesson arrives under KEY, and onCreate shows its bundled orderList at once. onResume, which also
 * runs right after onCreate, replaces that list with the server list when the login check passes.
 * Pull-to-refresh and a successful cancel both reload through loadOrders. loadOrders feeds
 * showOrders, the single place where the adapter and the empty view are updated.
 */
package net.zennoria.artedu.ui.order;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.LessonOrderAdapter;
import net.zennoria.artedu.model.response.BaseListResult;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.LessonLiveOrder;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.ui.PayActivity;
import net.zennoria.artedu.ui.live.BaseLiveActivity;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_base_load)
public class LessonOrderOfStudentActivity extends BaseTitleBarActivity {
    @ViewInject(R.id.listView)
    ListView listView;
    @ViewInject(R.id.recyc_refresh_layout)
    SwipeRefreshLayout recycRefreshLayout;
    @ViewInject(R.id.listView_refresh_layout)
    SwipeRefreshLayout listRefreshLayout;
    @ViewInject(R.id.ic_emp)
    View emptyView;

    public static String KEY = "key";
    LessonOrderAdapter orderAdapter;
    LessonLiveEntity lessonEntity;

    /**
     * Wires the adapter's three row actions. Paying opens PayActivity with the order number,
     * joining starts the lesson room with the lesson's userId as the last argument, and canceling
     * calls cancelOrder.
     */
    private void setupAdapter() {
        orderAdapter = new LessonOrderAdapter(getBaseContext());
        listView.setAdapter(orderAdapter);
        orderAdapter.setOnClickOrderListener(new LessonOrderAdapter.OnOrderActionListener() {
            @Override
            public void onPayOrder(String payOrderNum) {
                PayActivity.start(LessonOrderOfStudentActivity.this, payOrderNum);
            }

            @Override
            public void onJoinRoom(Long lessonId, Long classId) {
                BaseLiveActivity.startLessonRoom(LessonOrderOfStudentActivity.this, lessonId, classId,
                        Long.valueOf(lessonEntity.userId));
            }

            @Override
            public void onCancelOrder(long classId) {
                cancelOrder(Long.valueOf(classId));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lessonEntity = (LessonLiveEntity) intentExtras.get(KEY);

        // The right button "详情" opens the lesson's detail page by lesson id.
        setTitleWithRightButton(lessonEntity.title, "详情", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LessonHomeDetailActivity.launch(activityContext, lessonEntity.id);
            }
        });

        // Only the list-view refresh layout is used here; the other one from the shared layout is
        // hidden.
        recycRefreshLayout.setVisibility(View.GONE);

        listRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders(lessonEntity.id);
                // The spinner is stopped right after the request is sent, not when the reply
                // arrives.
                listRefreshLayout.setRefreshing(false);
            }
        });
        setupAdapter();

        showOrders(lessonEntity.orderList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Orders are reloaded on every resume, so returning from payment or from the room shows
        // fresh state. Without a login, the list keeps what it last showed.
        if (UserSession.checkLogin(this)) {
            loadOrders(lessonEntity.id);
        }
    }

    private void loadOrders(Long lessonId) {
        // The lesson id is concatenated into the query string, so a null id is sent as the text
        // "null".
        HttpUtils.doGet("/lesson/order/myorder/student/lesson?lessonId=" + lessonId, null, new IHttpCallback<BaseListResult>() {
            @Override
            public void onNetFail(int resCode, String errorInfo) {
                ToastUtils.show(getBaseContext(), errorInfo);
            }

            @Override
            public void onNetSuccess(BaseListResult svr) {
                // The untyped data is serialized back to JSON text and parsed as a list of
                // LessonLiveOrder.
                List<LessonLiveOrder> list = JSON.parseArray(JSON.toJSONString(svr.data), LessonLiveOrder.class);
                showOrders(list);
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    private void showOrders(List<LessonLiveOrder> list) {
        // A null or empty list shows the empty view and clears the rows already in the adapter.
        if (list != null && list.size() > 0) {
            emptyView.findViewById(R.id.ic_emp).setVisibility(View.GONE);
            orderAdapter.setItems(list);
            orderAdapter.notifyDataSetChanged();
        } else {
            orderAdapter.setItems(new ArrayList<LessonLiveOrder>());
            orderAdapter.notifyDataSetChanged();
            emptyView.findViewById(R.id.ic_emp).setVisibility(View.VISIBLE);
        }
    }

    private void cancelOrder(Long classId) {
        // A failed cancel only shows the error toast. A successful one reloads the orders so the
        // canceled row updates.
        HttpUtils.doGet("/lesson/order/cancel?classId=" + classId, null, new IHttpCallback<BaseResult>() {
            @Override
            public void onNetFail(int resCode, String errorInfo) {
                ToastUtils.show(getBaseContext(), errorInfo);
            }

            @Override
            public void onNetSuccess(BaseResult svr) {
                loadOrders(lessonEntity.id);
            }

            @Override
            public void onNetResult() {

            }
        });
    }

}
