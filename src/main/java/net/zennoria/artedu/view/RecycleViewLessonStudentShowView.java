/*
 * Shows a lesson's horizontal strip of short videos with a "more" action. setData fetches the
 * lesson's list of excellent videos and hands it to the adapter; an empty list or a failed request
 * is reported through NoDataListener instead. The "more" button runs a second request for the
 * lesson's talk and opens the topic screen with it. The lesson stored by setData is shared by both
 * requests, so setData must run before "more" is tapped.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.LessonStudentShowRecyclerAdapter;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.LessonLiveType;
import net.zennoria.artedu.model.response.LessonStudentShareListResponse;
import net.zennoria.artedu.model.response.LessonTalkResponse;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoTopicMoreInfoActivity2;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RecycleViewLessonStudentShowView extends LinearLayout {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.tv_title)
    TextView titleView;
    @ViewInject(R.id.tv_more)
    TextView moreView;

    /**
     * Created once in initView and kept for the view's lifetime; setData only refills it with
     * items, a lesson id and a show limit.
     */
    private LessonStudentShowRecyclerAdapter adapter;
    /**
     * Optional; when it is null, empty and failed results are simply dropped.
     */
    private NoDataListener noDataListener;
    /**
     * Set by setData and read later by the "more" request for its lessonId.
     */
    private LessonLiveEntity lessonEntity;
    private Context context;
    private View rootView;

    public RecycleViewLessonStudentShowView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public RecycleViewLessonStudentShowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public RecycleViewLessonStudentShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Lets the host react, for example by hiding this view, when there is nothing to show.
     */
    public interface NoDataListener {
        void onNoData();
    }

    public void setNoDataBack(NoDataListener noDataListener) {
        this.noDataListener = noDataListener;
    }

    private void initView() {
        // Inflates into this view itself, so the injection below can find the child ids.
        rootView = LinearLayout.inflate(context, R.layout.layout_recycler_view_lesson_show, this);
        // xUtils fills the @ViewInject fields here, so it must follow the inflate; moving it
        // earlier would leave recyclerView null on the next lines.
        x.view().inject(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Items scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new LessonStudentShowRecyclerAdapter(context);
        recyclerView.setAdapter(adapter);

        moreView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                getShortVideoTalkInfo();
            }
        });
    }

    /**
     * lessonEntity must not be null, because its fields are read with no check; a null lessonType
     * keeps the title from the layout.
     */
    public void setData(LessonLiveEntity lessonEntity) {
        LessonLiveType type = lessonEntity.lessonType;
        if (type != null) {
            // Only the exact value 1 changes the title; any other value keeps the layout's title.
            if (type.isActivity == 1) {
                titleView.setText("花絮集锦");
            }
        }

        // Stored before the request so a "more" tap made while the list is still loading already
        // has the lesson id.
        this.lessonEntity = lessonEntity;
        adapter.setLessonId(lessonEntity.id);
        // The lesson id is appended straight to the path, for example id 42 gives
        // "...shortVideo?lessonId=42".
        String url = "/shortvideo/examine/get/excellent/shortVideo?lessonId=" + lessonEntity.id;
        HttpUtils.doGet(url, null, new IHttpCallback<LessonStudentShareListResponse>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetSuccess(LessonStudentShareListResponse results) {
                // Nothing is shown when the list is empty. A null videoList with a non-null data
                // is reported as no data.
                if (results != null && results.data != null && results.data.videoList != null
                        && results.data.videoList.size() >= 1) {
                    showExcellentVideos(results.data);
                } else {
                    // The null data, null results and empty list cases all end here.
                    if (noDataListener != null) {
                        noDataListener.onNoData();
                    }
                }
            }

            @Override
            public void onNetFail(int errorNo, String strMsg) {
                ToastUtils.show(context, strMsg);
                if (noDataListener != null) {
                    noDataListener.onNoData();
                }
            }
        });

    }


    /**
     * Hands over the server's showCount as the adapter's limit, next to the full list, and then
     * asks for a full redraw.
     */
    private void showExcellentVideos(LessonStudentShareListResponse.LessonStudentShareListResponse1 results) {
        adapter.setItems(results.videoList);
        adapter.setShowLimit(results.showCount);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called from the "more" button and also public; it reads lessonEntity.id, so it needs setData
     * to have run first.
     */
    public void getShortVideoTalkInfo() {
        String url = "/shortvideo/talk/add/show/talk?lessonId=" + lessonEntity.id;
        HttpUtils.doGet(url, null, new IHttpCallback<LessonTalkResponse>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetSuccess(LessonTalkResponse results) {
                // The talk payload goes under "item", with the "isTrue" flag and the lesson id,
                // for the topic detail screen.
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", results.data);
                bundle.putBoolean("isTrue", true);
                bundle.putLong("lessonId", lessonEntity.id);
                // Passing true here asks the helper to check the network before it starts the
                // screen.
                BaseActivity.startActivityIfNetworkAvailable(true, context, bundle, ShortVideoTopicMoreInfoActivity2.class);
            }

            @Override
            public void onNetFail(int errorNo, String strMsg) {
                // On failure only the message is shown, and no screen is opened.
                ToastUtils.show(context, strMsg);

            }
        });
    }


}
