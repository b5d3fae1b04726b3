/*
 * Lets the user report a lesson/live or a short video by picking a reason from a grid. onCreate
 * requests the reason list and reads the target ids from the extras. The submit button sends the
 * selected reason to the lesson endpoint or to the short-video endpoint, depending on which id is
 * set. Either request closes the screen whether it succeeds or fails, and only success shows a
 * toast.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.ReportTypeAdapter;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.response.AppComplaint;
import net.zennoria.artedu.model.response.BaseListResult;
import net.zennoria.artedu.model.response.TeacherHomeResult;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_lesson_report)
public class ReportActivity extends BaseTitleBarActivity {
    @ViewInject(R.id.gv)
    GridView reasonGrid;

    private Long lessonId;
    private Long shortVideoId;
    private Long userId;

    private ReportTypeAdapter reasonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request goes out before reasonAdapter exists, so its success callback relies on the
        // adapter having been assigned by the time it runs.
        loadReasons();
        setTitle("举报内容");
        // Bundle.getLong returns 0 for a missing key, so each of these ids is 0, not null, when
        // start did not put it.
        lessonId = intentExtras.getLong("key_lesson_id");
        shortVideoId = intentExtras.getLong("key_short_video_id");
        userId = intentExtras.getLong("key_user_id");
        reasonAdapter = new ReportTypeAdapter(activityContext);
        reasonGrid.setAdapter(reasonAdapter);
    }

    @Event(R.id.tv_btn)
    private void onClick (View v) {
        if (v.getId() == R.id.tv_btn) {
            // A null selected text means no reason has been picked yet, and nothing is sent.
            if (reasonAdapter.getSelectedText() == null){
                ToastUtils.show(activityContext,"请选择举报内容！");
            }else {
                // Example: start(ctx, true, 42L, 7L) stores only the short video id, so lessonId
                // is 0. This test fails, and the short-video branch sends svId 42.
                if (lessonId != null && lessonId > 0 ){
                    submitLessonComplaint(reasonAdapter.getSelectedText(),lessonId);
                }else if (shortVideoId != null){
                    submitShortVideoComplaint(reasonAdapter.getSelectedText(),shortVideoId);
                }
            }
        }
    }

    private void loadReasons () {
        HttpUtils.doGet("/lesson/defend/get/complaintreason", null,
                new IHttpCallback<BaseListResult<AppComplaint>>() {
                    @Override
                    public void onNetSuccess(BaseListResult<AppComplaint> result) {
                        List<AppComplaint> reasons = result.data;
                        // With no data the grid stays empty, so no reason can be selected.
                        if (reasons == null) return;
                        // Serializes the received list to JSON and parses it back, which builds a
                        // fresh list of AppComplaint objects for the adapter.
                        List<AppComplaint> temp = JSON.parseArray(JSON.toJSONString(reasons), AppComplaint.class);
                        reasonAdapter.setItems(temp);
                        reasonAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNetFail(int errorCode, String message) {
                    }

                    @Override
                    public void onNetResult() {

                    }
                });
    }

    /**
     * mediaId and userId must not be null, because putLong unboxes them to primitive longs.
     */
    public static void start(Context context, boolean shortVideo, Long mediaId, Long userId) {
        Bundle bundle = new Bundle();
        if (shortVideo)
            bundle.putLong("key_short_video_id", mediaId);
        else
            bundle.putLong("key_lesson_id",mediaId);
        bundle.putLong("key_user_id", userId);
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //举报直播、课程详情接口
    private void submitLessonComplaint(String comment,long liveId){
        // The userId from the extras is sent as sellId, together with the lesson id and the reason
        // text as comment.
        final String url = "/lesson/defend/add/complaint";
        HashMap<String, Object> params = new HashMap<>();
        params.put("lessonId", liveId);
        params.put("comment", comment);
        params.put("sellId", userId);

        HttpUtils.doPost(url, params, new IHttpCallback<TeacherHomeResult>() {
            @Override
            public void onNetSuccess(TeacherHomeResult result) {
                ToastUtils.show(activityContext, activityContext.getString(R.string.submit_success));
                finish();
            }

            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetFail(int errorCode, String message) {
                // A failed submit still closes the screen, without a message.
                finish();
            }
        });
    }
    //举报动态详情接口
    private void submitShortVideoComplaint(String comment,long shortVideoId){
        final String url = "/shortvideo/operation/add/shortvideo/complaint";
        HashMap<String, Object> params = new HashMap<>();
        // Sends the field rather than the parameter; onClick passes that same field, so both hold
        // the same id. No user id is sent for short videos.
        params.put("svId", this.shortVideoId);
        params.put("content", comment);
        HttpUtils.doPost(url, params, new IHttpCallback<TeacherHomeResult>() {
            @Override
            public void onNetSuccess(TeacherHomeResult result) {
                ToastUtils.show(activityContext, activityContext.getString(R.string.submit_success));
                finish();
            }

            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetFail(int errorCode, String message) {
                finish();
            }
        });
    }
}
