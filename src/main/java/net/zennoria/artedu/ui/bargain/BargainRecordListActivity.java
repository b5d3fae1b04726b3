/*
 * Shows a bargain ranking for one rule. onCreate reads ruleId from the extras, attaches an empty
 * adapter and then requests the ranking list for that id. A non-empty result fills the adapter and
 * shows the list, while a null or empty result shows the no-data layout. A failure only shows the
 * server message in a toast.
 */
package net.zennoria.artedu.ui.bargain;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.BargainRecordAdapter2;
import net.zennoria.artedu.model.response.BargainRecordListResponse;
import net.zennoria.artedu.model.response.LessonSalesBargainEvent;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Reuses the lesson-selection layout, which supplies the listview and ly_no_data views injected
 * below.
 */
@ContentView(R.layout.activity_bargain_record_select_lesson)
public class BargainRecordListActivity extends BaseTitleBarActivity {

    @ViewInject(R.id.listview)
    ListView listView;
    @ViewInject(R.id.ly_no_data)
    LinearLayout emptyLayout;

    private long ruleId;

    private BargainRecordAdapter2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ruleId = intentExtras.getLong("ruleId");
        setTitle("砍价榜");

        // The adapter must be attached before loadRecords, because its callback writes into it.
        initAdapter();

        loadRecords();
    }

    public static void start(Context ctx, Bundle bundle) {
        BaseActivity.startActivityIfNetworkAvailable(true, ctx, bundle, BargainRecordListActivity.class);
    }

    private void initAdapter() {
        adapter = new BargainRecordAdapter2(activityContext);
        listView.setAdapter(adapter);
        // A divider height of 0 removes the ListView's built-in separators between rows.
        listView.setDividerHeight(0);
    }

    private void showRecords(List<LessonSalesBargainEvent> records) {
        // Replaces the adapter's items and asks the list to redraw with them.
        adapter.setItems(records);
        adapter.notifyDataSetChanged();
    }

    private void loadRecords() {
        // ruleId is appended as a query parameter. When the extra is absent, Bundle.getLong
        // returns 0 and that value is sent.
        HttpUtils.doGet("/lesson/bargain/get/ranking/list?ruleId=" + ruleId, null, new IHttpCallback<BargainRecordListResponse>() {
            @Override
            public void onNetFail(int errCode, String errMsg) {
                ToastUtils.show(activityContext, errMsg);
            }

            @Override
            public void onNetSuccess(BargainRecordListResponse data) {
                if (data != null) {
                    if (data.data != null && data.data.size() > 0) {
                        showRecords(data.data);
                        listView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        return;
                    }
                }
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

            @Override
            public void onNetResult() {

            }
        });
    }
}
