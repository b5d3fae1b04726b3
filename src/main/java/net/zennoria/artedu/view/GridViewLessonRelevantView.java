/*
 * Shows a titled grid of other lessons linked to one lesson, loaded over HTTP into a
 * RelevantLessonAdapter. Every constructor stores the context and runs initView, which inflates
 * the layout into this view and binds the annotated fields. setData then points the more link at
 * the teacher's home page and starts an asynchronous GET. Its reply either fills the grid or
 * triggers the NoDataCallback, which the handlers read only when the reply arrives, so it must be
 * set by then.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.RelevantLessonAdapter;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.LessonRelevantResponse;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GridViewLessonRelevantView extends LinearLayout
{
    /**
     * Filled by x.view().inject(this) in initView and null before that; each id must exist in the
     * inflated layout.
     */
    @ViewInject(R.id.gridview)
    ExpandableGridView gridView;
    @ViewInject(R.id.tv_more)
    TextView moreView;
    @ViewInject(R.id.tv_title)
    TextView titleView;
    private RelevantLessonAdapter adapter;
    private Context context;
    private NoDataCallback noDataCallback;
    /**
     * Raised when the section has nothing to show: when the request fails, or when the reply is
     * null or holds no lessons.
     */
    public interface NoDataCallback
    {
        void onNoData();
    }
    /**
     * The context is stored before initView because initView inflates and builds the adapter with
     * this.context.
     */
    public GridViewLessonRelevantView(Context context)
    {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Each call replaces the more-link listener and sends a new request; nothing here cancels an
     * earlier one, so the last reply to arrive decides what the grid shows.
     */
    public void setData(final LessonLiveEntity lesson){
        Log.d("mylog", "===== GridViewLessonRelevantView setData start");

        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putInt("showType", 1);
                // lesson.user is read at tap time, so the lesson must carry a user by then.
                b.putLong("KEY_TEACHER_ID", lesson.user.id);
                TeacherHomeActivity2.start(getContext(),b);

            }
        });

        String url = "/browse/lesson/get/other/lessons?lessonId=" + lesson.id;
        HttpUtils.doGet(url, null, new IHttpCallback<LessonRelevantResponse>() {
            @Override
            public void onNetFail(int code, String message) {
                ToastUtils.show(context, message);

                if (noDataCallback != null)
                    noDataCallback.onNoData();
            }

            @Override
            public void onNetSuccess(LessonRelevantResponse o) {
                Log.d("mylog", "===== GridViewLessonRelevantView setData onNetSuccess");

                // Needs at least one lesson; a null reply, null list or empty list goes to
                // onNoData and leaves whatever the adapter already held.
                if (o != null && o.data != null && o.data.size() >= 1)
                    showLessons(o.data);
                else {
                    if (noDataCallback != null)
                        noDataCallback.onNoData();
                }
            }

            @Override
            public void onNetResult() {

            }
        });
    }
    public void setNoDataBack(NoDataCallback callback){
        this.noDataCallback = callback;
    }

    private void initView()
    {
        // Inflates with this view as the parent, so the layout's children are added here and the
        // injection that follows can find them.
        inflate(context, R.layout.layout_grid_view_lesson_relevant,this);
        x.view().inject(this);

        adapter = new RelevantLessonAdapter(context);
        // Keeps the grid from taking focus when it is filled.
        gridView.setFocusable(false);
        gridView.setAdapter(adapter);

        titleView.setText("TA的其他课程");
    }

    public GridViewLessonRelevantView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public GridViewLessonRelevantView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void showLessons(List<LessonLiveEntity> lessons) {
        adapter.setLessons(lessons);
        adapter.notifyDataSetChanged();
    }

}
