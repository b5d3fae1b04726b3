/*
 * Shows a titled grid of lessons recommended alongside one lesson, filled into a LessonGridAdapter
 * from an HTTP reply. Each constructor stores the context and runs initView, which inflates the
 * layout into this view, injects the fields and sets the fixed title. setData wires the more link
 * to open the lesson list for the lesson's type and starts an asynchronous GET. The reply either
 * fills the grid or fires the NoDataCallback registered through setNoDataBack, which is read only
 * when the reply arrives.
 */
package net.zennoria.artedu.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.LessonGridAdapter;
import net.zennoria.artedu.util.AppCache;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.LessonLiveType;
import net.zennoria.artedu.model.response.LessonRelevantResponse;
import net.zennoria.artedu.ui.LessonListActivity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GridViewLessonStudentRelevantView extends LinearLayout
{
    @ViewInject(R.id.gridview)
    ExpandableGridView gridView;
    @ViewInject(R.id.tv_more)
    TextView moreView;
    @ViewInject(R.id.tv_title)
    TextView titleView;

    private LessonGridAdapter adapter;
    private View rootView;
    private Context context;
    /**
     * Optional; every handler checks it for null before calling onNoData.
     */
    private NoDataCallback noDataCallback;
    public interface NoDataCallback
    {
        void onNoData();
    }
    public GridViewLessonStudentRelevantView(Context context)
    {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Each call replaces the more-link listener and sends a new request; earlier requests are not
     * cancelled here, so the last reply to arrive sets the grid.
     */
    public void setData(final LessonLiveEntity lesson){
        Log.d("mylog", "===== GridViewLessonStudentRelevantView setData start");

        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The more link expects the lesson type list to have been cached under
                // KEY_LESSON_TYPES before the tap.
                List<LessonLiveType> types = (List<LessonLiveType>)
                        AppCache.getInstance().get("KEY_LESSON_TYPES");

                // Opens LessonListActivity once for each cached type whose id equals the lesson's
                // type id: with lessonTypeId 3 and cached ids 1, 3 and 5, exactly one list opens,
                // and with no match the tap does nothing.
                for (int i = 0; i < types.size(); i++) {
                    LessonLiveType type = types.get(i);
                    if (lesson.lessonTypeId == type.id) {
                        // Casts the stored context, so this view must be built with an Activity
                        // context.
                        LessonListActivity.start((Activity) context, type, 0L, 0L);
                    }
                }


            }
        });

        // The lesson id goes straight into the query string of the recommendation endpoint.
        String url = "/browse/lesson/get/recommen/other/lesson?lessonId=" + lesson.id;
        HttpUtils.doGet(url, null, new IHttpCallback<LessonRelevantResponse>() {
            @Override
            public void onNetFail(int code, String message) {
                ToastUtils.show(context, message);
                if (noDataCallback != null)
                    noDataCallback.onNoData();
            }

            @Override
            public void onNetSuccess(LessonRelevantResponse o) {
                Log.d("mylog", "===== GridViewLessonStudentRelevantView setData onNetSuccess");
                // Needs one or more lessons; a null reply, null list or empty list calls onNoData
                // and leaves the adapter's earlier items unchanged.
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
        // Inflates into this view so the injection on the next line finds the grid, title and more
        // link.
        rootView = inflate(context, R.layout.layout_grid_view_lesson_relevant,this);
        x.view().inject(this);

        adapter = new LessonGridAdapter(context);
        gridView.setFocusable(false);
        gridView.setAdapter(adapter);

        titleView.setText("大家都在学");
    }

    public GridViewLessonStudentRelevantView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public GridViewLessonStudentRelevantView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Swaps the adapter items and tells the grid to redraw.
     */
    private void showLessons(List<LessonLiveEntity> lessons) {
        adapter.setItems(lessons);
        adapter.notifyDataSetChanged();
    }

}
