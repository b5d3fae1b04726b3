/*
 * Shows the signed-in user's finished short-video downloads, letting the user play one or, in edit
 * mode, check items and delete them. loadDownloadList reads the user's finished map from
 * DownloadStore and keeps entries with a non-zero shortVideoId and a zero lessonVideoId whose file
 * still exists. Entries whose file is missing go back to the downloading store as stopped.
 * downloadList is the shared state: row clicks, select-all, toggle and delete all change its
 * contents or isChecked flags, then redraw through showResult. A visible bottomBar makes a row
 * click toggle its check instead of playing, and a download-end broadcast reloads the list.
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.DownloadAdapter;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoFullPlayerActivity;
import net.zennoria.service.DownloadInfo;
import net.zennoria.service.DownloadStore;

import org.xutils.view.annotation.ViewInject;

public class DownloadEndFragment extends BaseLoadFragment<DownloadInfo> {
    /**
     * Read from the "type" argument in onCreated and passed to the adapter through setType.
     */
    public int contentType;
    @ViewInject(R.id.tv_quanxuan)
    public TextView selectAllText;
    @ViewInject(R.id.tv_shanchu)
    public TextView deleteText;
    @ViewInject(R.id.ly_botton_view)
    public View bottomBar;
    /**
     * Row positions from the list view index straight into this list, so it must stay in the order
     * last passed to showResult.
     */
    private List<DownloadInfo> downloadList = new ArrayList<>();
    DownloadAdapter adapter;

    public static Fragment newInstance(int type) {
        DownloadEndFragment f = new DownloadEndFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        f.setArguments(args);

        return f;
    }

    /**
     * Does nothing on an empty list. Entries with vodPayType 1 are refused with a toast once the
     * current epoch milliseconds exceed entry.time. Otherwise the file is opened in the
     * full-screen player.
     */
    private void playVideo(int position) {
        if (downloadList == null || downloadList.size() < 1) {
            return;
        }
        DownloadInfo entry = downloadList.get(position);
        if (entry.vodPayType == 1) {
            //判断时间
            if(new Date().getTime() > entry.time){
                ToastUtils.show(context,"该视频已过期,请重新购买");
                return;
            }
        }
        boolean isPortrait = true;
        // Only a strictly wider frame counts as landscape: 1920x1080 plays landscape, while
        // 1080x1080 stays portrait.
        if (entry.width > entry.height) {
            isPortrait = false;
        }
        ShortVideoFullPlayerActivity.startWithFile(context,entry,isPortrait);
    }

    /**
     * Deletes every checked entry: its file if present, then its record in the user's finished
     * store, then the list item.
     */
    private void setupAdapter() {
        final String downedKey = DownloadStore.downedKey(UserSession.getUser().id);
        // Walking from the end means removing item i never shifts items not yet visited.
        for (int i = downloadList.size() - 1; i >= 0; i--) {
            DownloadInfo entry = downloadList.get(i);
            if (entry.isChecked) {
                File file = new File(entry.getCashFilePath());
                if (file.exists()) {
                    // A failed file delete shows a toast and returns at once. Entries already
                    // processed stay removed, and the list is not redrawn.
                    if (!file.delete()) {
                        Toast.makeText(context, "文件删除失败，请检查是否有删除权限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Store records are keyed by the entry's URL, so the same key is used for removal.
                DownloadStore.getInstance(context).removeEntry(downedKey, entry.url);
                downloadList.remove(entry);
            }
        }


        // With nothing left, the empty state is shown and the bottom bar hidden. That also takes
        // the list out of edit mode, so clicks play again.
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
                // Positions at or past the end of downloadList are ignored.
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
                // The label text doubles as the mode flag. When it reads 全选, every item is
                // checked, the label flips and the delete text is highlighted. Any other text
                // unchecks all items and restores both.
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
                // Deletion runs only when the host activity, which must be a BaseActivity for this
                // cast, reports the storage permission as granted.
                if (!((BaseActivity) getActivity()).requestStoragePermission()) {
                    return;
                }
                setupAdapter();
            }
        });
    }

    //加载下载完成列表
    private void loadDownloadList() {
        // Cleared first so repeated reloads do not append duplicates.
        downloadList.clear();
        final String downedKey = DownloadStore.downedKey(UserSession.getUser().id);
        final String downingkey = DownloadStore.downloadingKey(UserSession.getUser().id);

        HashMap<String, DownloadInfo> downedMap = DownloadStore.getInstance(context).loadEntries(downedKey);
        // The cast requires loadEntries to return a LinkedHashMap for the downloading key; any
        // other map type throws ClassCastException.
        LinkedHashMap<String, DownloadInfo> downingMap = (LinkedHashMap<String, DownloadInfo>) DownloadStore.getInstance(context).loadEntries(downingkey);

        // A null or empty finished map ends the load with the empty state and a hidden bottom bar.
        if (downedMap == null || downedMap.size() <= 0) {
            pageNum = 1;
            onLoadFailed("");
            bottomBar.setVisibility(View.GONE);
            return;

        }

        for (DownloadInfo downloadEntry : downedMap.values()) {
            // Entries tied to a lesson video are skipped here and stay in the store untouched.
            if (downloadEntry.shortVideoId != 0 && downloadEntry.lessonVideoId == 0) {
                File fileCach = new File(downloadEntry.getCashFilePath());
                // A finished record without its file is reset to STOP with progress 0, written to
                // the downloading store, and dropped from the finished store.
                if (!fileCach.exists()) {
                    downloadEntry.status = "STOP";
                    downloadEntry.progress = 0;
                    DownloadStore.getInstance(context).saveEntry(downingkey, downloadEntry);
                    DownloadStore.getInstance(context).removeEntry(downedKey, downloadEntry.url);
                } else {
                    downloadList.add(downloadEntry);
                }
            }
        }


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
     * Only the download-end action triggers a reload. Other actions, including ACTION_MSG which
     * the filter also admits, are ignored.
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
     * Registered in onCreated and unregistered in onDestroy. Unregistering a receiver that was
     * never registered throws IllegalArgumentException, so the two must stay paired.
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
        contentType = arguments.getInt("type");

        adapter = new DownloadAdapter(getActivity());
        adapter.setType(contentType);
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

        boolean containChuDian = false;
        for (int i = 0; i < downloadList.size(); i++) {
            if (!downloadList.get(i).isChecked) {
                containChuDian = true;
                break;
            }
        }
        deleteText.setTextColor(context.getResources().getColor(R.color.color_search_text));
        for (DownloadInfo downloadEntry : downloadList) {
            if (downloadEntry.isChecked) {
                deleteText.setTextColor(context.getResources().getColor(R.color.main_color));
            }
        }


        if (containChuDian) {
            selectAllText.setText("全选");
        } else {
            selectAllText.setText("取消全选");
        }
    }

    /**
     * Both URL builders return null because the rows come from the local DownloadStore, not from a
     * request.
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
     * Hands the rows to the adapter for display.
     */
    @Override
    public void onFirstPageLoaded(List<DownloadInfo> dataList) {
        adapter.setData(dataList);
    }

    /**
     * 设置底部栏的隐藏/显示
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
