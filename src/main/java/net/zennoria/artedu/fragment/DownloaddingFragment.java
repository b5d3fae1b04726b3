/*
 * Lists the current user's unfinished downloads that have a non-zero shortVideoId, and relays
 * start, stop and delete requests to DownloadFileService. loadDownloading fills downloads from the
 * user's downloading entries in DownloadStore. The fragment then binds to the service and, once
 * connected, sends a message carrying a reply Messenger so the service can post status updates to
 * messageHandler. The handler patches entries in downloads and redraws single rows or the whole
 * list. Commands travel the other way as startService intents with actions ALL_START, ALL_STOP,
 * STOP_OR_START and DELETE. A header checkbox starts or stops all tasks, and a visible bottomBar
 * means taps select rows for deletion.
 */
package net.zennoria.artedu.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.DownloadingAdapter;
import net.zennoria.artedu.util.FileStorage;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.util.NetworkUtils;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.SettingActivity;
import net.zennoria.service.DownloadFileService;
import net.zennoria.service.DownloadStore;
import net.zennoria.service.DownloadInfo;

import org.xutils.view.annotation.ViewInject;

public class DownloaddingFragment extends BaseLoadFragment<DownloadInfo> {

    DownloadingAdapter adapter;
    @ViewInject(R.id.tv_quanxuan)
    public TextView selectAllText;
    @ViewInject(R.id.tv_shanchu)
    public TextView deleteText;
    @ViewInject(R.id.ly_botton_view)
    public View bottomBar;
    /**
     * Read from the "type" argument in onCreated and passed to the adapter.
     */
    public int fileType;
    private CheckBox startStopCheckBox;
    private View headerView;

    /**
     * Set in onServiceConnected and cleared by release.
     */
    private Messenger serviceMessenger;
    /**
     * Holds the result of bindService. It is cleared in release before unbinding, and
     * messageHandler drops every message while it is false.
     */
    private boolean serviceBound;
    /**
     * Rows shown in the list, in list order; rebuilt by loadDownloading and by message 9, and
     * shrunk by deleteSelected.
     */
    private List<DownloadInfo> downloads = new ArrayList<DownloadInfo>();

    public static Fragment newInstance(int type) {
        DownloaddingFragment result = new DownloaddingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        result.setArguments(bundle);
        return result;
    }

    @Override
    public void onFirstPageLoaded(List<DownloadInfo> data) {
        adapter.setData(data);
    }

    @Override
    public void onDataLoaded(List<DownloadInfo> items, int total) {

    }

    /**
     * Same rule as the edit toggle elsewhere: with no downloads the bar stays GONE whatever is
     * passed, but the adapter still receives the requested edit mode.
     */
    public void setBottomVisibility(int visibility) {
        if (downloads != null && downloads.size() >= 1) {
            bottomBar.setVisibility(visibility);
            adapter.setEditMode(visibility);
            if (downloads.size() > 0) {
                pageNum = 1;
                showResult(downloads);
                setEmptyVisible(false);
            }
        } else {
            bottomBar.setVisibility(View.GONE);
            adapter.setEditMode(visibility);
            if (downloads.size() > 0) {
                pageNum = 1;
                showResult(downloads);
                setEmptyVisible(false);
            }
        }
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
    public void onMoreDataLoaded(List<DownloadInfo> items) {
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer pageSize) {
        return null;
    }

    /**
     * Walks from the end, so remove(i) never shifts an index not yet visited. Each checked entry
     * gets a DELETE intent to the service and is removed from the local list right away, without
     * waiting for the service to reply.
     */
    private void deleteSelected() {
        for (int i = downloads.size() - 1; i >= 0; i--) {
            if (downloads.size() == 0) {
                break;
            }
            DownloadInfo info = downloads.get(i);
            if (info.isChecked) {
                deleteTask(info);
                downloads.remove(i);
            }
        }
        if (downloads.size() < 1) {
            onLoadFailed("");
            bottomBar.setVisibility(View.GONE);
        } else {
            showResult(downloads);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Inflates the header at full screen width and adds it to the list. The same method also wires
     * the list, select-all and delete listeners, so it must run once, before loadDownloading
     * touches headerView.
     */
    private void initHeader() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_download, null);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ArtEduApplication.screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        addHeaderView(headerView);
        startStopCheckBox = ((CheckBox) headerView.findViewById(R.id.cb_start_or_stop));
        startStopCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box sends an ALL_STOP intent with downloadType "ALL_START" and
                // relabels it 全部开启. Unchecking sends ALL_START with downloadType "ALL_STOP" and
                // relabels it 全部暂停.
                if (isChecked) {
                    startStopCheckBox.setText("全部开启");
                    stopAllTasks("ALL_START");
                } else {
                    startStopCheckBox.setText("全部暂停");
                    startAllTasks("ALL_STOP");
                }

            }
        });
        getListView().setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside edit mode a NETWORK_STOP entry is not toggled. Off Wi-Fi, a network
                // dialog offers to resume every NETWORK_STOP task or to open settings; on Wi-Fi
                // the tap does nothing. Any other entry is toggled on its own.
                if (position < downloads.size()) {
                    if (bottomBar.getVisibility() == View.VISIBLE) {
                        toggleItemChecked(position);
                    } else {
                        DownloadInfo info = downloads.get(position);
                        if (info.status.equals("NETWORK_STOP")) {
                            if (NetworkUtils.getNetworkType(context) != ConnectivityManager.TYPE_WIFI) {
                                NetworkUtils.showNetworkDialog(context, new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startAllTasks("NETWORK_STOP");
                                    }
                                }, new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SettingActivity.start(getActivity());
                                    }
                                });

                            }
                        } else {
                            toggleTask(info);
                        }
                    }
                }
            }
        });

        selectAllText.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the select-all state, as in the finished list. refreshList
                // redraws so every checkbox shows the new flags before the labels change.
                if (selectAllText.getText().toString().trim().equals("全选")) {

                    for (int i = 0; i < downloads.size(); i++) {
                        downloads.get(i).isChecked = true;
                    }
                    refreshList();
                    selectAllText.setText("取消全选");
                    deleteText.setTextColor(context.getResources().getColor(R.color.main_color));
                } else {
                    for (int i = 0; i < downloads.size(); i++) {
                        downloads.get(i).isChecked = false;
                    }
                    refreshList();
                    selectAllText.setText("全选");
                    deleteText.setTextColor(context.getResources().getColor(R.color.color_search_text));
                }
            }
        });

        deleteText.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteSelected runs only when requestStoragePermission returns true; the cast
                // requires a BaseActivity host.
                BaseActivity activity = (BaseActivity) getActivity();
                if (!activity.requestStoragePermission()) {
                    return;
                }
                deleteSelected();
            }
        });
    }

    /**
     * Rebuilds downloads, keeping only entries with a non-zero shortVideoId. If entries exist but
     * none match, the empty view is shown along with the failure state. The header and edit bar
     * hide in both empty cases and the header reappears when rows exist.
     */
    private void loadDownloading() {
        downloads.clear();
        String downKey = DownloadStore.downloadingKey(UserSession.getUser().id);
        HashMap<String, DownloadInfo> downloadingFiles = DownloadStore.getInstance(context).loadEntries(downKey);
        if (downloadingFiles != null && downloadingFiles.size() > 0) {
            Iterator iterator1 = downloadingFiles.keySet().iterator();
            while (iterator1.hasNext()) {
                String k = (String) iterator1.next();
                DownloadInfo info = downloadingFiles.get(k);
                if (info.shortVideoId != 0) {
                    downloads.add(info);
                }
            }
            if (downloads.size() > 0) {
                pageNum = 1;
                showResult(downloads);
                setEmptyVisible(false);
                headerView.setVisibility(View.VISIBLE);
            } else {
                pageNum = 1;
                setEmptyVisible(true);
                onLoadFailed("");
                bottomBar.setVisibility(View.GONE);
                headerView.setVisibility(View.GONE);
            }
        } else {
            pageNum = 1;
            onLoadFailed("");
            headerView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. serviceBound records whether
     * binding succeeded, so release unbinds only in that case.
     */
    public void bindDownloadService() {
        Intent service = new Intent(context, DownloadFileService.class);
        serviceBound = context.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Order matters: the adapter must exist before setup, and initHeader must run before
     * loadDownloading because loadDownloading sets headerView's visibility. Binding comes last, so
     * status messages arrive after the list is filled.
     */
    @Override
    public void onCreated() {
        this.fileType = arguments.getInt("type");
        adapter = new DownloadingAdapter(getActivity());
        adapter.setFileType(fileType);
        setup(adapter, 1000, DownloadInfo.class);

        FileStorage.getInstance().getDownloadDir(UserSession.getUser().id);
        initHeader();
        loadDownloading();

        bindDownloadService();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * Clearing serviceBound first makes messageHandler ignore any message it still handles, and
     * removeCallbacksAndMessages(null) drops queued ones, so no status update is applied after
     * destruction. Calling it twice is harmless because unbinding is guarded.
     */
    public void release() {
        if (serviceBound) {
            serviceBound = false;
            context.unbindService(serviceConnection);
        }
        serviceMessenger = null;
        messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Redraws from downloads with pageNum reset to 1. When the list is empty it shows the empty
     * and failure state and hides the edit bar.
     */
    public void refreshList() {
        if (downloads.size() > 0) {
            pageNum = 1;
            showResult(downloads);
            setEmptyVisible(false);
        } else {
            pageNum = 1;
            setEmptyVisible(true);
            onLoadFailed("");
            bottomBar.setVisibility(View.GONE);
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Keeps the service Messenger for later use and sends what=2 with replyTo set to a
            // Messenger over messageHandler, so the service's replies reach this fragment. A
            // RemoteException is only printed.
            serviceMessenger = new Messenger(binder);
            Messenger messenger = new Messenger(messageHandler);
            Message msg = new Message();
            msg.what = 2;
            msg.replyTo = messenger;
            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            // Messages that arrive after release are dropped here.
            if (!serviceBound) {
                return;
            }
            int what = msg.what;
            // status messages sent back by DownloadFileService
            switch (what) {
                // Cases 6 and 7 copy the incoming status onto the first entry with the same url,
                // then redraw that row. An entry whose url is not in the list only triggers the
                // redraw.
                case 6: {
                    DownloadInfo fileInfo = (DownloadInfo) msg.obj;
                    for (DownloadInfo file : downloads) {
                        if (file.url.equals(fileInfo.url)) {
                            file.status = fileInfo.status;
                            break;
                        }
                    }

                    adapter.refreshItem(fileInfo, getListView());
                }
                break;
                // Redraws the row from the message's object without changing any entry in
                // downloads.
                case 16: {
                    DownloadInfo downloadFileInfo = (DownloadInfo) msg.obj;
                    adapter.refreshItem(downloadFileInfo, getListView());
                }
                break;
                case 7: {
                    DownloadInfo fileInfo = (DownloadInfo) msg.obj;
                    for (DownloadInfo file : downloads) {
                        if (file.url.equals(fileInfo.url)) {
                            file.status = fileInfo.status;
                            break;
                        }
                    }

                    adapter.refreshItem(fileInfo, getListView());
                }
                break;
                // Rebuilds downloads from every entry in the downloading store and redraws the
                // whole list.
                case 9: {
                    String key = DownloadStore.downloadingKey(UserSession.getUser().id);
                    HashMap<String, DownloadInfo> downloadingFiles = DownloadStore.getInstance(context).loadEntries(key);
                    downloads.clear();
                    if (downloadingFiles != null) {
                        for (String k : downloadingFiles.keySet()) {
                            DownloadInfo file = downloadingFiles.get(k);
                            downloads.add(file);
                        }
                    }

                    refreshList();
                }
                break;
                // Reloads through loadDownloading, including its shortVideoId filter and header
                // visibility.
                case 5: {
                    loadDownloading();
                }
                break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Does nothing unless requestStoragePermission returns true. Otherwise it asks the service to
     * start all tasks, passing the caller's type as downloadType; the header passes "ALL_STOP" and
     * the network dialog passes "NETWORK_STOP".
     */
    public void startAllTasks(String type) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (!activity.requestStoragePermission()) {
            return;
        }

        Intent intent = new Intent(context, DownloadFileService.class);
        intent.setAction("ALL_START");
        intent.putExtra("downloadType", type);
        getActivity().startService(intent);
    }

    /**
     * The intent is built first, but nothing is sent unless requestStoragePermission returns true.
     */
    public void stopAllTasks(String type) {
        Intent intent = new Intent(context, DownloadFileService.class);
        intent.setAction("ALL_STOP");
        BaseActivity activity = (BaseActivity) getActivity();
        if (!activity.requestStoragePermission()) {
            return;
        }

        intent.putExtra("downloadType", type);
        getActivity().startService(intent);
    }

    /**
     * Sets a local status at once so the row redraws before the service replies. Any status other
     * than "STOP" becomes "WAITTING", while "STOP" stays "STOP". In both cases the same
     * STOP_OR_START intent carries the entry to the service.
     */
    public void toggleTask(DownloadInfo file) {
        if (!file.status.equals("STOP")) {
            file.status = "WAITTING";
            sendTaskAction("STOP_OR_START", file);
        } else {
            file.status = "STOP";
            sendTaskAction("STOP_OR_START", file);
        }

        adapter.refreshItem(file, getListView());
    }

    /**
     * The whole entry goes to the service as the "fileInfo" extra with action DELETE.
     */
    private void deleteTask(DownloadInfo file) {
        Intent intent = new Intent(context, DownloadFileService.class);
        intent.setAction("DELETE");
        intent.putExtra("fileInfo", file);
        getActivity().startService(intent);
    }

    private void sendTaskAction(String action, DownloadInfo file) {
        Intent intent = new Intent(context, DownloadFileService.class);
        intent.putExtra("fileInfo", file);
        intent.setAction(action);
        getActivity().startService(intent);
    }

    /**
     * Ignores positions past the end, flips one entry's selection, redraws, and then derives both
     * bottom-bar labels from the whole list.
     */
    public void toggleItemChecked(int position) {
        if (position >= downloads.size()) {
            return;
        }
        DownloadInfo task = downloads.get(position);
        if (task.isChecked) {
            task.isChecked = false;
        } else {
            task.isChecked = true;
        }

        refreshList();

        // full stays true only when every entry is checked. For example, with three entries of
        // which two are checked, it ends false, so the label reads "全选" while the delete label
        // still turns main_color.
        boolean full = true;
        for (int i = 0; i < downloads.size(); i++) {
            if (!downloads.get(i).isChecked) {
                full = false;
                break;
            }
        }

        // delete button
        deleteText.setTextColor(context.getResources().getColor(R.color.color_search_text));
        for (DownloadInfo task1 : downloads) {
            if (task1.isChecked) {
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
