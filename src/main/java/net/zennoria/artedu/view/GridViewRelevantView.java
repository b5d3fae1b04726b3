/*
 * Shows short videos related to one short video in a grid, plus a more link to that video's first
 * topic. setData sends an asynchronous GET for the related videos and sets the grid's item clicks.
 * It also shows the more link or hides it, depending on the entity's topic list. The reply either
 * fills the RelevantVideoAdapter and reports onDataLoaded, or reports onNoData through the
 * RelevantCallback registered with setNoDataBack.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.RelevantVideoAdapter;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.response.RelevantShortVideoResponse;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.shortvideo.ImageDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;
import net.zennoria.artedu.ui.shortvideo.ShortVideoTopicMoreInfoActivity2;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GridViewRelevantView extends LinearLayout {
    @ViewInject(R.id.gridView)
    ExpandableGridView gridView;
    @ViewInject(R.id.tv_shortvideo_more)
    TextView moreView;

    private RelevantVideoAdapter adapter;
    private View rootView;
    private Context context;
    /**
     * Despite its name, this callback is also told through onDataLoaded when videos have been
     * shown.
     */
    private RelevantCallback noDataCallback;

    /**
     * Exactly one method fires per finished request: onDataLoaded after a non-empty reply,
     * onNoData after a failure or an empty reply.
     */
    public interface RelevantCallback {
        void onNoData();
        void onDataLoaded();
    }

    public GridViewRelevantView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void setData(final ShortVideoEntity entity) {
        // The entity id is sent as the sveId query parameter.
        String url = "/shortvideo/examine/get/related/shortVideo?sveId=" + entity.id;

        HttpUtils.doGet(url, null, new IHttpCallback<RelevantShortVideoResponse>() {
            @Override
            public void onNetFail(int code, String message) {
                ToastUtils.show(context, message);

                if (noDataCallback != null)
                    noDataCallback.onNoData();
            }

            @Override
            public void onNetSuccess(RelevantShortVideoResponse o) {
                // Needs at least one video; a null reply, null list or empty list goes to onNoData
                // and leaves the grid's previous items.
                if (o != null && o.data != null && o.data.size() >= 1)
                    showVideos(o.data);
                else {
                    if (noDataCallback != null)
                        noDataCallback.onNoData();
                }
            }

            @Override
            public void onNetResult() {

            }
        });

        // The tapped item is looked up in the adapter at tap time, so the click follows whatever
        // the grid currently holds.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShortVideoEntity video = (ShortVideoEntity)adapter.getItem(position);

                // contentType 0 opens the video detail screen; any other value opens the image
                // detail screen.
                if (video.contentType == 0)
                    ShortVideoDetailActivity2.startById(context, video.id, false, null);
                else
                    ImageDetailActivity.start(context, video.id, false);
            }
        });

        // The link is shown only when the entity has at least one topic. A gone view takes no
        // taps, so the click handler below runs only when that list is non-empty.
        if (entity.shortTalkList != null && entity.shortTalkList.size() > 0) {
            moreView.setVisibility(VISIBLE);
        }
        else {
            moreView.setVisibility(GONE);
        }

        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first topic is used; it is passed whole as the serializable "item"
                // extra.
                ShortVideoTalk talk = entity.shortTalkList.get(0);
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", talk);
                BaseActivity.startActivityIfNetworkAvailable(true, context, bundle, ShortVideoTopicMoreInfoActivity2.class);
            }
        });
    }

    public void setNoDataBack(RelevantCallback callback) {
        this.noDataCallback = callback;
    }

    private void initView() {
        rootView = inflate(context, R.layout.layout_grid_view_relevant, this);
        x.view().inject(this);

        // Keeps the grid from taking focus when it is filled.
        gridView.setFocusable(false);
        adapter = new RelevantVideoAdapter(context);
        gridView.setAdapter(adapter);
    }

    public GridViewRelevantView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public GridViewRelevantView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * onDataLoaded is called after the adapter is refreshed, so the listener sees the grid already
     * filled.
     */
    private void showVideos(List<ShortVideoEntity> videos) {
        adapter.setItems(videos);
        adapter.notifyDataSetChanged();

        if (noDataCallback != null)
            noDataCallback.onDataLoaded();
    }
}
