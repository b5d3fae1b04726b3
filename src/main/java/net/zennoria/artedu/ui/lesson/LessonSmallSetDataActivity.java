/*
 * Shows a teacher's lesson time slots for one day and loads the schedule from the server. onCreate
 * takes the title and a date as a long from the intent extras. loadTimes fetches that day's slots
 * and gives the same list to a vertical and a horizontal time-rule view. The vertical view's
 * success callback calls loadTimes again, so both views are refilled together after it reports
 * success.
 */
package net.zennoria.artedu.ui.lesson;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.response.LessonSmallSetDataResponse;
import net.zennoria.artedu.model.response.PrivateLessonTime;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.view.PLTimeRuleHorizontalLayout;
import net.zennoria.artedu.view.PLTimeRuleVerticalView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_lesson_small_set_data)
public class LessonSmallSetDataActivity extends BaseTitleBarActivity {

    public static void launch(Context context, Bundle data) {
        BaseActivity.startActivityIfNetworkAvailable(
                true, context, data, LessonSmallSetDataActivity.class);
    }

    @ViewInject(R.id.recyclerView)
    PLTimeRuleVerticalView verticalRuleView;
    @ViewInject(R.id.timeRuleHarizontalLayout)
    PLTimeRuleHorizontalLayout horizontalRuleLayout;

    /**
     * Passed to the request exactly as it came in the "date" extra, and 0 when that extra is
     * missing.
     */
    private long date;

    // 加載老师 针对特定一天的排期表
    public void loadTimes() {
        HttpUtils.doGet("/private/lesson/teacher/times?date=" + date, null, new IHttpCallback<LessonSmallSetDataResponse>() {
            @Override
            public void onNetSuccess(LessonSmallSetDataResponse result) {
                if (result != null) {
                    List<PrivateLessonTime> data = result.data;
                    if ( data != null ) {
                        // A null or empty response leaves both views showing what they had before,
                        // so an empty day does not clear earlier slots.
                        if (data.size() > 0) {
                            verticalRuleView.setData(result.data);
                            horizontalRuleLayout.setData(result.data);
                        }
                    }
                }
            }
            @Override
            public void onNetFail(int errno, String errmsg) {
                // A failure only shows the server's message, and the views keep their earlier
                // data.
                ToastUtils.show(activityContext, errmsg);
            }

            @Override
            public void onNetResult() {
            	
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = intentExtras.getString("title");
        date = intentExtras.getLong("date");
        setTitle(title);

        // Once the vertical view reports success, the schedule is loaded again, so the horizontal
        // layout gets the same new data.
        verticalRuleView.setSuccessCallBack(new PLTimeRuleVerticalView.SuccessCallback() {
            @Override
            public void onSuccess() {
                loadTimes();
            }
        });
        loadTimes(); // 加载表格
    }

}
