/*
 * Shows the lessons related to a short video in a list that does not scroll itself, inside this
 * LinearLayout. Every constructor inflates the layout, injects the list and attaches an adapter
 * whose item click opens the lesson detail screen for that lesson's id. setData requests the
 * related lessons for a video. A failed or empty reply calls onNoData on the listener given to
 * setNoDataBack, and a non-empty reply fills the adapter and calls onDataLoaded.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.RelevantLessonAdapter2;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.RelevantLessonResponse;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ListviewRelevantView extends LinearLayout {

    /**
     * Filled by the xUtils injection in initView from the inflated layout, and null before that.
     */
    @ViewInject(R.id.listview)
    NoScrollListView listView;

    private Context context;
    private View rootView;
    private RelevantLessonAdapter2 adapter;
    /**
     * Optional: every use checks it for null, so without it results still show but nobody is told.
     */
    private DataStateListener dataStateListener;

    public ListviewRelevantView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * The video id is appended unencoded as the sveId query parameter, and entity must not be
     * null. The reply comes back through the callback, so this returns before the list changes.
     */
    public void setData(final ShortVideoEntity entity) {
        String url = "/browse/lesson/get/related/lesson?sveId=" + entity.id;
        HttpUtils.doGet(url, null, new IHttpCallback<RelevantLessonResponse>() {
            @Override
            public void onNetFail(int errorCode, String errorMsg) {
                // A failure shows the error message as a toast and is then handled the same as an
                // empty result.
                ToastUtils.show(context, errorMsg);
                if (dataStateListener != null) {
                    dataStateListener.onNoData();
                }
            }

            @Override
            public void onNetSuccess(RelevantLessonResponse data) {
                // A null reply, a null list and zero items all count as no data, and the adapter
                // keeps whatever it showed before.
                if (data == null || data.data == null || data.data.size() < 1) {
                    if (dataStateListener != null) {
                        dataStateListener.onNoData();
                    }
                } else {
                    showLessons(data.data);
                }
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    public void setNoDataBack(DataStateListener dataStateListener) {
        this.dataStateListener = dataStateListener;
    }

    public ListviewRelevantView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ListviewRelevantView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as root places the layout's views inside this view, which must happen
        // before injection can find R.id.listview.
        this.rootView = inflate(getContext(), R.layout.layout_listview_relevant, this);
        x.view().inject(this);
        adapter = new RelevantLessonAdapter2(getContext());
        listView.setFocusable(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the items last given by showLessons, and the cast requires
                // them to be LessonLiveEntity.
                LessonLiveEntity lesson = (LessonLiveEntity) adapter.getItem(position);
                LessonHomeDetailActivity.launch(context, lesson.id);
            }
        });
    }

    private void showLessons(List<LessonLiveEntity> data) {
        // Items are replaced and redrawn before the listener hears of it, so onDataLoaded sees the
        // new list in place.
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
        if (dataStateListener != null) {
            dataStateListener.onDataLoaded();
        }
    }

    /**
     * For each completed setData request exactly one method is called, if a listener is set:
     * onNoData on failure or an empty reply, otherwise onDataLoaded.
     */
    public interface DataStateListener {
        void onNoData();

        void onDataLoaded();
    }

}
