/*
 * Shows the current user's downloaded lesson videos, one LiveLesson row per lessonVideoId, and
 * lets the user open a lesson or select and delete whole lessons. loadDownloaded reads the user's
 * downloaded entries from DownloadStore and moves entries whose cache file is gone back to the
 * downloading entries. It then rebuilds groups; this runs on every onResume and again whenever a
 * DOWNLOAD_END broadcast arrives. groups is the shared state: the list click handler, select-all,
 * deleteSelected and toggleItemChecked change its isChecked flags or contents and then push it to
 * the list with showResult. Edit mode is signalled by bottomBar being visible.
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.model.LiveLesson;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.LessonDownloadAdapter;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.DownloadEndLessonDetailActivity;
import net.zennoria.service.DownloadInfo;
import net.zennoria.service.DownloadStore;

import org.xutils.view.annotation.ViewInject;

/**
 * 直播课程
 */
public class DownloadEndLessonFragment extends BaseLoadFragment<LiveLesson> {

    /**
     * Created in onCreated and handed to setup; setBottomVisibility, openLessonDetail and
     * onFirstPageLoaded all assume it is already set.
     */
    LessonDownloadAdapter adapter;
    @ViewInject(R.id.tv_quanxuan)
    public TextView selectAllText;
    @ViewInject(R.id.tv_shanchu)
    public TextView deleteText;
    @ViewInject(R.id.ly_botton_view)
    public View bottomBar;
    /**
     * One entry per lesson, rebuilt from scratch by loadDownloaded. Its positions match list
     * positions, which the click handler and toggleItemChecked rely on when they index into it.
     */
    private List<LiveLesson> groups = new ArrayList<LiveLesson>();
    /**
     * Downloaded entries whose cache file still exists, filled by loadDownloaded and used only as
     * the source for building groups.
     */
    private List<DownloadInfo> downloadedTasks = new ArrayList<DownloadInfo>();

    /**
     * The type travels in the fragment arguments under "type".
     */
    public static Fragment newInstance(int type) {
        DownloadEndLessonFragment result = new DownloadEndLessonFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        result.setArguments(bundle);
        return result;
    }

    @Override
    public void onFirstPageLoaded(List<LiveLesson> data) {
        adapter.setData(data);
    }

    @Override
    public void onDataLoaded(List<LiveLesson> items, int total) {

    }

    /**
     * Shows or hides the edit bar and passes the same value to the adapter's edit mode. With no
     * lessons the bar stays GONE whatever is passed, but the adapter still gets the requested
     * mode. The list is redrawn so rows pick up the change.
     */
    public void setBottomVisibility(int visibility) {
        if (groups != null && groups.size() >= 1) {
            bottomBar.setVisibility(visibility);
            adapter.setEditMode(visibility);
            if (groups.size() > 0) {
                pageNum = 1;
                showResult(groups);
                setEmptyVisible(false);
            }
        } else {
            bottomBar.setVisibility(View.GONE);
            adapter.setEditMode(visibility);
            if (groups.size() > 0) {
                pageNum = 1;
                showResult(groups);
                setEmptyVisible(false);
            }
        }
    }

    /**
     * Passes the lesson at that list position to the detail screen as a Serializable under "data".
     */
    private void openLessonDetail(int position) {
        Bundle data = new Bundle();
        data.putSerializable("data", adapter.getItem(position));
        DownloadEndLessonDetailActivity.start(context, data);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public String buildUrl(Integer pageNum, Integer pageSize) {
        return null;
    }

    @Override
    public void onMoreDataLoaded(List<LiveLesson> items) {
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer pageSize) {
        return null;
    }

    /**
     * Walks groups from the end, so removing a lesson never shifts one not yet visited. For each
     * checked lesson it deletes every class's cache file and then that class's downloaded entry.
     * The lesson leaves groups only after all its classes are done. If a file exists but cannot be
     * deleted, a toast is shown and the method returns at once, without redrawing the list.
     */
    private void deleteSelected() {
        String key = DownloadStore.downedKey(UserSession.getUser().id);
        for (int i = groups.size() - 1; i >= 0; i--) {
            LiveLesson group = groups.get(i);
            if (group.isChecked) {
                for (int j = 0; j < group.classList.size(); j++) {
                    DownloadInfo file = group.classList.get(j);
                    File cachFile = new File(file.getCashFilePath());
                    if (cachFile.exists()) {
                        if (!cachFile.delete()) {
                            Toast.makeText(context, "文件删除失败，请检查是否有删除权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    DownloadStore.getInstance(context).removeEntry(key, file.url);
                }
                groups.remove(group);
            }
        }

        // With lessons left the list is redrawn; with none the load-failed state is shown and the
        // edit bar hidden, since nothing remains to edit.
        if (groups.size() > 0) {
            pageNum = 1;
            showResult(groups);
            setEmptyVisible(false);
        } else {
            pageNum = 1;
            onLoadFailed("");
            bottomBar.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        // Taps at or past groups.size() are ignored. While the edit bar is visible a tap toggles
        // that lesson's selection; otherwise it opens the lesson.
        getListView().setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < groups.size()) {
                    if (bottomBar.getVisibility() == View.VISIBLE) {
                        toggleItemChecked(position);
                    } else {
                        openLessonDetail(position);
                    }
                }
            }
        });

        selectAllText.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label's own text holds the select-all state: "全选" checks every lesson and
                // flips the label, any other text unchecks them all. The delete label turns
                // main_color when something is selected and color_search_text when nothing is.
                if (selectAllText.getText().toString().trim().equals("全选")) {

                    for (int i = 0; i < groups.size(); i++) {
                        groups.get(i).isChecked = true;
                    }
                    if (groups.size() > 0) {
                        pageNum = 1;
                        showResult(groups);
                        setEmptyVisible(false);
                    }
                    selectAllText.setText("取消全选");
                    deleteText.setTextColor(context.getResources().getColor(R.color.main_color));
                } else {
                    for (int i = 0; i < groups.size(); i++) {
                        groups.get(i).isChecked = false;
                    }
                    if (groups.size() > 0) {
                        pageNum = 1;
                        showResult(groups);
                        setEmptyVisible(false);
                    }
                    selectAllText.setText("全选");
                    deleteText.setTextColor(context.getResources().getColor(R.color.color_search_text));
                }
            }
        });

        deleteText.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteSelected runs only when requestStoragePermission returns true; the cast
                // requires the host activity to be a BaseActivity.
                BaseActivity activity = (BaseActivity) getActivity();
                if (!activity.requestStoragePermission()) {
                    return;
                }

                deleteSelected();
            }
        });
    }

    /**
     * Clears both lists before reading, so repeated calls from onResume and the receiver never
     * duplicate rows. When there are no downloaded entries at all, it shows the load-failed state
     * and hides the edit bar.
     */
    private void loadDownloaded() {
        downloadedTasks.clear();
        groups.clear();

        String downedKey = DownloadStore.downedKey(UserSession.getUser().id);
        String downKey = DownloadStore.downloadingKey(UserSession.getUser().id);
        HashMap<String, DownloadInfo> downloadedFiles = DownloadStore.getInstance(context).loadEntries(downedKey);
        LinkedHashMap<String, DownloadInfo> downloadingFiles = (LinkedHashMap<String, DownloadInfo>) DownloadStore.getInstance(context).loadEntries(downKey);
        if (downloadedFiles != null && downloadedFiles.size() > 0) {
            Iterator iterator1 = downloadedFiles.keySet().iterator();
            while (iterator1.hasNext()) {
                String k = (String) iterator1.next();
                DownloadInfo info = downloadedFiles.get(k);
                // Only lesson videos are listed here: entries with a non-zero lessonVideoId and a
                // zero shortVideoId.
                if (info.lessonVideoId != 0 && info.shortVideoId == 0) {
                    File cachFile = new File(info.getCashFilePath());
                    if (cachFile.exists()) {
                        downloadedTasks.add(info);
                    } else {
                        // file is gone: move the entry back to the downloading list
                        info.status = "STOP";
                        // The entry is saved to the downloading store as stopped with zero
                        // progress and then removed from the downloaded store, so it leaves this
                        // list on this pass.
                        info.progress = 0;
                        DownloadStore.getInstance(context).saveEntry(downKey, info);
                        DownloadStore.getInstance(context).removeEntry(downedKey, info.url);
                    }
                }
            }


            // The map keeps first-insertion order but the value from the last task of each lesson.
            // For example, tasks A(lesson 5), B(lesson 7) and C(lesson 5) give {5: C, 7: B}. That
            // produces lesson 5 with A and C (endNum 2) and then lesson 7 with B (endNum 1),
            // titled from C and B.
            Map<Long, DownloadInfo> lessonIds = new LinkedHashMap<Long, DownloadInfo>();
            for (int i = 0; i < downloadedTasks.size(); i++) {
                DownloadInfo task = downloadedTasks.get(i);
                lessonIds.put(task.lessonVideoId, task);
            }

            for (DownloadInfo value : lessonIds.values()) {

                LiveLesson group = new LiveLesson();
                group.lessonId = value.lessonVideoId;
                group.lessonLivePoster = value.lessonLivePoster;
                group.lessonLiveTitle = value.lessonLiveTitle;
                group.classNum = value.classNum;
                group.classList = new ArrayList<DownloadInfo>();
                for (int i = 0; i < downloadedTasks.size(); i++) {
                    DownloadInfo task = downloadedTasks.get(i);
                    if (task.lessonVideoId == group.lessonId) {
                        group.classList.add(task);
                    }
                }

                // endNum counts the classes actually downloaded, while classNum is copied from the
                // entry.
                group.endNum = group.classList.size();
                groups.add(group);
            }

            if (groups.size() > 0) {
                pageNum = 1;
                setEmptyVisible(false);
                showResult(groups);
            } else {
                pageNum = 1;
                onLoadFailed("");
                bottomBar.setVisibility(View.GONE);
            }
        } else {
            pageNum = 1;
            onLoadFailed("");
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Both actions are registered, but onReceive acts only on DOWNLOAD_END. Registration here
     * pairs with unregisterReceiver in onDestroy; unregistering a receiver that was never
     * registered throws.
     */
    private void registerReceiver() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("com.zennoria.down.DOWNLOAD_END");
        localIntentFilter.addAction("ACTION_MSG");
        context.registerReceiver(downloadReceiver, localIntentFilter);
    }

    private void unregisterReceiver() {
        context.unregisterReceiver(downloadReceiver);
    }

    @Override
    public void reload() {
        loadDownloaded();
    }

    /**
     * Any DOWNLOAD_END broadcast triggers a full reload.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.equals("com.zennoria.down.DOWNLOAD_END")) {
                    reload();
                }
            }

        }
    };

    /**
     * Builds the adapter, passes it to setup, wires the listeners and registers the receiver. The
     * data itself is loaded in onResume.
     */
    @Override
    public void onCreated() {
        arguments.getInt("type");
        setup(adapter = new LessonDownloadAdapter(getActivity()), 1000, LiveLesson.class);

        bindListeners();
        registerReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    /**
     * Reloading on every resume keeps the list in line with files added or removed while the
     * fragment was hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadDownloaded();
    }

    /**
     * Flips one lesson's selection, redraws, and then derives both bottom-bar labels from the
     * whole list rather than from the single change.
     */
    public void toggleItemChecked(int position) {
        LiveLesson group = groups.get(position);
        if (group.isChecked) {
            group.isChecked = false;
        } else {
            group.isChecked = true;
        }

        if (groups.size() > 0) {
            pageNum = 1;
            setEmptyVisible(false);
            showResult(groups);
        }

        // full stays true only if every lesson is checked. An empty list also leaves it true,
        // which sets the label to "取消全选".
        boolean full = true;
        for (int i = 0; i < groups.size(); i++) {
            if (!groups.get(i).isChecked) {
                full = false;
                break;
            }
        }

        // delete button
        deleteText.setTextColor(context.getResources().getColor(R.color.color_search_text));
        for (LiveLesson group1 : groups) {
            if (group1.isChecked) {
                deleteText.setTextColor(context.getResources()
                        .getColor(R.color.main_color));
            }
        }

        if (full) {
            selectAllText.setText("取消全选");
        } else {
            selectAllText.setText("全选");
        }
    }

}
