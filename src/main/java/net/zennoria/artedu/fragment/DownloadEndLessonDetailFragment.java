/*
 * Keeps downloadList as a working copy of the lesson's classList rather than reading
 * DownloadStore. The list is filled in onCreated and again on each download-end broadcast.
 * Playback refuses expired entries, checking the package-price flag before the per-video pay type.
 * Deleting checked items removes their files and store records and drops them from both the
 * working copy and classList. The delete click calls setupAdapter directly, with no
 * storage-permission request, and the adapter is given no content type.
 */
package net.zennoria.artedu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.model.LiveLesson;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.DownloadAdapter;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.ui.shortvideo.ShortVideoFullPlayerActivity;
import net.zennoria.service.DownloadInfo;
import net.zennoria.service.DownloadStore;

import org.xutils.view.annotation.ViewInject;

/**
 * Lists the finished videos belonging to one lesson package, passed in as a serialized LiveLesson, with
 * the same check, select-all and delete editing as the short-video list.
 */
public class DownloadEndLessonDetailFragment extends BaseLoadFragment<DownloadInfo> {
    @ViewInject(R.id.tv_quanxuan)
    public TextView selectAllText;
    @ViewInject(R.id.tv_shanchu)
    public TextView deleteText;
    @ViewInject(R.id.ly_botton_view)
    public View bottomBar;
    /**
     * Deserialized from the "data" argument in onCreated. A null value makes loadDownloadList
     * throw when it reads classList.
     */
    private LiveLesson lessonData;
    private List<DownloadInfo> downloadList = new ArrayList<>();
    DownloadAdapter adapter;



    /**
     * The LiveLesson is stored under "data" and must be Serializable. onCreated reads it back from that
     * key.
     */
    public static Fragment newInstance(LiveLesson li) {
        DownloadEndLessonDetailFragment f = new DownloadEndLessonDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", li);
        f.setArguments(args);

        return f;
    }

    /**
     * Does nothing on an empty list. When isPakcetPrice is 1, that expiry test decides and
     * vodPayType is not consulted. Otherwise vodPayType 1 applies the same test: current epoch
     * milliseconds greater than entry.time.
     */
    private void playVideo(int position) {
        if (downloadList == null || downloadList.size() < 1) {
            return;
        }
        DownloadInfo entry = downloadList.get(position);
        if (entry.isPakcetPrice == 1) {
            //判断是否过期
            if (new Date().getTime() > entry.time) {
                ToastUtils.show(context, "该视频已过期,请重新购买");
                return;
            }
        } else if (entry.vodPayType == 1) {
            //判断时间
            if (new Date().getTime() > entry.time) {
                ToastUtils.show(context, "该视频已过期,请重新购买");
                return;
            }
        }
        boolean isPortrait = true;
        // Only a strictly wider frame plays landscape; a square one stays portrait.
        if (entry.width > entry.height) {
            isPortrait = false;
        }
        ShortVideoFullPlayerActivity.startWithFile(context, entry, isPortrait);
    }

    /**
     * Deletes checked entries from the finished store by URL and removes their files.
     * Deleted entries are also removed from lessonData.classList, so a reload does not bring them back.
     */
    private void setupAdapter() {
        final String downedKey = DownloadStore.downedKey(UserSession.getUser().id);
        // Iterating backwards keeps unvisited indexes stable while items are removed.
        for (int i = downloadList.size() - 1; i >= 0; i--) {
            DownloadInfo entry = downloadList.get(i);
            if (entry.isChecked) {
                File file = new File(entry.getCashFilePath());
                if (file.exists()) {
                    // On a failed file delete it returns at once. Earlier removals stand and the
                    // list is not redrawn.
                    if (!file.delete()) {
                        Toast.makeText(context, "文件删除失败，请检查是否有删除权限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                DownloadStore.getInstance(context).removeEntry(downedKey, entry.url);
                downloadList.remove(entry);
                // downloadList was filled by addAll from classList, so it holds the same entry
                // objects and remove(Object) can find them there.
                lessonData.classList.remove(entry);
            }
        }

        // An emptied list shows the empty state and hides the bottom bar, which ends edit mode.
        if (downloadList.size() > 0) {
            pageNum = 1;
            showResult(downloadList);
            setEmptyVisible(false);
        } else {
            pageNum = 1;
            onLoadFailed("");
            bottomBar.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the bottom bar visible a click toggles the row's check; otherwise it plays
                // the video.
                if (position < downloadList.size()) {
                    if (bottomBar.getVisibility() == View.VISIBLE) {
                        toggleItemChecked(position);
                    } else {
                        playVideo(position);
                    }
                }
            }
        });
        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the select-all state. 全选 checks every entry and highlights
                // delete; any other text unchecks all and dims it.
                if (selectAllText.getText().toString().trim().equals("全选")) {
                    for (int i = 0; i < downloadList.size(); i++) {
                        downloadList.get(i).isChecked = true;
                    }
                    if (downloadList.size() > 0) {
                        pageNum = 1;
                        showResult(downloadList);
                        setEmptyVisible(false);
                    }
                    selectAllText.setText("取消全选");
                    deleteText.setTextColor(context.getResources().getColor(R.color.main_color));
                } else {
                    for (int i = 0; i < downloadList.size(); i++) {
                        downloadList.get(i).isChecked = false;
                    }
                    if (downloadList.size() > 0) {
                        pageNum = 1;
                        showResult(downloadList);
                        setEmptyVisible(false);
                    }
                    selectAllText.setText("全选");
                    deleteText.setTextColor(context.getResources().getColor(R.color.color_search_text));
                }
            }
        });

        deleteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setupAdapter();
            }
        });
    }

    //加载下载完成列表
    private void loadDownloadList() {
        // Copies classList afresh on each call, with no check that each entry's file still exists.
        downloadList.clear();
        downloadList.addAll(lessonData.classList);

        if (downloadList.size() > 0) {
            pageNum = 1;
            setEmptyVisible(false);
            showResult(downloadList);
        } else {
            pageNum = 1;
            onLoadFailed("");
            bottomBar.setVisibility(View.GONE);
        }

    }

    /**
     * A download-end broadcast only re-copies lessonData.classList; ACTION_MSG, also in the
     * filter, is ignored.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null)
                return;
            if (intent.getAction().equals("com.zennoria.down.DOWNLOAD_END")) {
                reload();
            }
        }
    };

    /**
     * Must stay paired with the unregister in onDestroy, since unregistering a receiver that was
     * never registered throws IllegalArgumentException.
     */
    private void registerDownloadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zennoria.down.DOWNLOAD_END");
        intentFilter.addAction("ACTION_MSG");
        context.registerReceiver(downloadReceiver, intentFilter);
    }

    private void unregisterDownloadReceiver() {
        context.unregisterReceiver(downloadReceiver);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public void reload() {
        loadDownloadList();
    }

    @Override
    public void onCreated() {
        lessonData = (LiveLesson) arguments.getSerializable("data");
        adapter = new DownloadAdapter(getActivity());
        setup(adapter, 1000, DownloadInfo.class);
        bindListeners();
        loadDownloadList();
        registerDownloadReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterDownloadReceiver();
    }

    @Override
    public void onDataLoaded(List<DownloadInfo> dataList, int total) {
    }

    /*
    * 编辑时Item check状态的反转
    * */
    public void toggleItemChecked(int checkPosition) {
        DownloadInfo entry = null;
        entry = downloadList.get(checkPosition);
        if (entry.isChecked) {
            entry.isChecked = false;
        } else {
            entry.isChecked = true;
        }
        //刷新列表
        if (downloadList.size() > 0) {
            pageNum = 1;
            setEmptyVisible(false);
            showResult(downloadList);
        }

        boolean containNotChecked = false;
        for (int i = 0; i < downloadList.size(); i++) {
            if (!downloadList.get(i).isChecked) {
                containNotChecked = true;
                break;
            }
        }
        deleteText.setTextColor(context.getResources().getColor(R.color.color_search_text));
        for (DownloadInfo downloadEntry : downloadList) {
            if (downloadEntry.isChecked) {
                deleteText.setTextColor(context.getResources().getColor(R.color.main_color));
            }
        }

        if (containNotChecked) {
            selectAllText.setText("全选");
        } else {
            selectAllText.setText("取消全选");
        }
    }

    /**
     * Both URL builders return null; rows come from the lesson object, not a request.
     */
    @Override
    public String buildListUrl(Integer pageNum, Integer pageSize) {
        return null;
    }

    @Override
    public String buildUrl(Integer pageNum, Integer pageSize) {
        return null;
    }

    @Override
    public void onMoreDataLoaded(List<DownloadInfo> dataList) {

    }

    /**
     * Passes the rows to the adapter for display.
     */
    @Override
    public void onFirstPageLoaded(List<DownloadInfo> dataList) {
        adapter.setData(dataList);
    }

    /**
     * An empty list keeps the bar hidden whatever is requested; otherwise the bar follows the
     * argument. The adapter's check boxes always follow it, and a non-empty list is redrawn so
     * rows show the change.
     */
    public void setBottomBarVisibility(int visibility) {
        if (downloadList == null || downloadList.size() < 1) {
            bottomBar.setVisibility(View.GONE);
            adapter.setCheckVisibility(visibility);
            if (downloadList.size() > 0) {
                pageNum = 1;
                showResult(downloadList);
                setEmptyVisible(false);
            }
        } else {
            bottomBar.setVisibility(visibility);
            adapter.setCheckVisibility(visibility);
            if (downloadList.size() > 0) {
                pageNum = 1;
                showResult(downloadList);
                setEmptyVisible(false);
            }
        }
    }
}
