/*
 * Lists the current user's unfinished downloads, read from DownloadStore under the user's
 * downloading key, and controls DownloadFileService through started intents with the actions
 * ALL_START, ALL_STOP, DELETE and STOP_OR_START. On creation it loads the stored entries and then
 * binds to the service, handing it a Messenger so the service can post status codes back to
 * messageHandler. That handler patches the shared lessons list and redraws single rows through the
 * adapter. The lessons list backs the rows, the check marks and the bottom select/delete bar.
 * While that bar is visible, taps toggle check marks instead of starting or pausing a download.
 */
package net.zennoria.artedu.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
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

public class DownloaddingLessonFragment extends BaseLoadFragment<DownloadInfo> {

    public int type;
    DownloadingAdapter adapter;
    @ViewInject(R.id.ly_botton_view)
    public View bottomView;

    @ViewInject(R.id.tv_quanxuan)
    public TextView selectAllView;
    @ViewInject(R.id.tv_shanchu)
    public TextView deleteView;

    /**
     * Set only once the bind completes, so it stays null until onServiceConnected has run.
     */
    private Messenger serviceMessenger;
    /**
     * Set in onDestroyCleanup so that service replies already queued on the main thread are
     * dropped instead of touching views that have been torn down.
     */
    private boolean destroyed;

    /**
     * Entries shown in the list, in the key order of the map returned by DownloadStore. Rows,
     * check marks and the handler's status updates all index into or search this list.
     */
    private List<DownloadInfo> lessons = new ArrayList<>();

    private View headerView;

    private CheckBox startOrStopCheckBox;

    /**
     * On connect, registers this fragment with the service by sending code 2 carrying a reply
     * Messenger. Every later status code reaches messageHandler through that reply path. A failed
     * send is only printed, so the list then gets no live updates.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceMessenger = new Messenger(service);
            Messenger activityMessenger = new Messenger(messageHandler);
            // hand the service a messenger to reply to
            Message message = new Message();
            message.what = 2;
            message.replyTo = activityMessenger;

            try {
                serviceMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {}
    };
    /**
     * Runs on the thread that created the fragment, which is the main thread, so it can touch
     * views directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            // message codes sent back by DownloadFileService
            switch (msg.what) {
                // The service asks for a full reload, which applies the same lessonVideoId filter
                // as the initial load.
                case 5:
                    loadLessons();
                    break;
                // Codes 6 and 7 do the same work. They copy the new status onto the first entry
                // with the same url, so the list's copy stays in step with the redrawn row. If no
                // url matches, only the row update runs.
                case 6:
                    DownloadInfo info = (DownloadInfo) msg.obj;
                    for (DownloadInfo downloadInfo : lessons) {
                        if (downloadInfo.url.equals(info.url)) {
                            downloadInfo.status = info.status;
                            break;
                        }
                    }
                    adapter.updateItem(info, getListView());
                    break;
                case 7:
                    DownloadInfo info2 = (DownloadInfo) msg.obj;
                    for (DownloadInfo downloadInfo : lessons) {
                        if (downloadInfo.url.equals(info2.url)) {
                            downloadInfo.status = info2.status;
                            break;
                        }
                    }
                    adapter.updateItem(info2, getListView());
                    break;
                // Only the visible row is redrawn from the message's object, and the lessons list
                // is left unchanged.
                case 16:
                    DownloadInfo info1 = (DownloadInfo) msg.obj;
                    adapter.updateItem(info1, getListView() );
                    break;
                // Rebuilds the list from the store. Unlike loadLessons, this keeps entries whose
                // lessonVideoId is 0 and does not touch the header.
                case 9:
                    String fileListKey = DownloadStore.downloadingKey(UserSession.getUser().id);
                    HashMap<String, DownloadInfo> infoMap = DownloadStore.getInstance(context).loadEntries(fileListKey);
                    lessons.clear();
                    if (infoMap != null) {
                        for (String url : infoMap.keySet()) {
                            DownloadInfo info4 = infoMap.get(url);
                            lessons.add(info4);
                        }
                    }
                    refreshList();
                    break;
            }
            super.handleMessage(msg);
        }
    };



    /**
     * Binding is asynchronous, and serviceMessenger is set only later in onServiceConnected.
     */
    public void setupAdapter() {
        Intent intent = new Intent(context, DownloadFileService.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onCreated() {
        // Throws if the fragment was not built through newInstance, because arguments would then
        // lack the bundle.
        type = arguments.getInt("type");
        adapter = new DownloadingAdapter(getActivity());
        adapter.setType(type);
        // The page size of 1000 lets the single local list fit on one page; the remote URL
        // builders return null.
        setup(adapter, 1000, DownloadInfo.class);
        FileStorage.getInstance().getDownloadDir(UserSession.getUser().id);
        initHeader();
        // The stored list is shown before the bind, so rows appear even before the service replies
        // with any code.
        loadLessons();
        setupAdapter();
    }

    /**
     * Asks the service to delete each checked entry and drops it from the list. When the list ends
     * up empty, it shows the empty state and hides the bottom bar.
     */
    private void deleteCheckedLessons() {
        // Walks backwards so that removing index i does not shift entries not yet visited. For
        // example, with [A, B, C] and A and C checked: i=2 removes C, i=1 keeps B, i=0 removes A,
        // leaving [B].
        for (int i = lessons.size() - 1; i >= 0; i--) {
            if (lessons.size() == 0) {
                break;
            }
            DownloadInfo downloadInfo = lessons.get(i);
            if (downloadInfo.isChecked) {
                deleteDownload(downloadInfo);
                lessons.remove(i);
            }
        }

        if (lessons.size() < 1) {
            onLoadFailed("");
            bottomView.setVisibility(View.GONE);

        } else {
            showResult(lessons);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the header with the start-all/pause-all checkbox and wires list taps and the
     * select-all and delete buttons. It must run before loadLessons, which sets headerView's
     * visibility.
     */
    private void initHeader() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_download, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ArtEduApplication.screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(layoutParams);
        addHeaderView(headerView);
        startOrStopCheckBox = (CheckBox) headerView.findViewById(R.id.cb_start_or_stop);
        startOrStopCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checked state means paused. Checking sends ALL_STOP and shows the resume
                // label, and unchecking sends ALL_START through startAllDownloads, which first
                // requires storage permission.
                if (isChecked) {
                    startOrStopCheckBox.setText("全部开启");
                    stopAllDownloads("ALL_START");
                } else {
                    startOrStopCheckBox.setText("全部暂停");
                    startAllDownloads("ALL_STOP");
                }
            }
        });
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the list size are ignored, so taps outside the lesson rows
                // do nothing.
                if (position < lessons.size()) {
                    // A visible bottom bar means the list is in selection mode.
                    if (bottomView.getVisibility() == View.VISIBLE) {
                        toggleItemChecked(position);
                    } else {
                        final DownloadInfo downloadInfo = lessons.get(position);

                        // An entry paused for network reasons restarts only from the dialog. The
                        // dialog appears only when getNetworkType is not 1, and its first button
                        // resumes the entries with downloadType NETWORK_STOP.
                        if (downloadInfo.status.equals("NETWORK_STOP")) {
                            if (NetworkUtils.getNetworkType(context) != 1) {
                                NetworkUtils.showNetworkDialog(context, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startAllDownloads("NETWORK_STOP");
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SettingActivity.start(getActivity());
                                    }
                                });
                            }
                        } else {
                            toggleDownload(downloadInfo);
                        }
                    }
                }

            }
        });
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label decides the direction: the select-all text checks every entry
                // and turns the delete button to the main color, and any other text clears every
                // check mark and greys the delete button.
                String listString = selectAllView.getText().toString().trim();
                boolean bool = listString.equals("全选");
                if (bool) {
                    for (int i = 0; i < lessons.size(); i++) {
                        lessons.get(i).isChecked = true;
                    }
                    refreshList();
                    selectAllView.setText("取消全选");
                    deleteView.setTextColor(context.getResources().getColor(R.color.main_color));
                } else {
                    for (int i = 0; i < lessons.size(); i++) {
                        lessons.get(i).isChecked = false;
                    }
                    refreshList();
                    selectAllView.setText("全选");
                    deleteView.setTextColor(context.getResources().getColor(R.color.color_search_text));
                }
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCheckedLessons();
            }
        });
    }

    /**
     * Reloads the list from the store, keeping only entries with a non-zero lessonVideoId. When
     * nothing is kept, it shows the failed/empty state and hides both the header and the bottom
     * bar.
     */
    private void loadLessons() {
        lessons.clear();
        String fileListKey = DownloadStore.downloadingKey(UserSession.getUser().id);
        HashMap<String, DownloadInfo> infoMap = DownloadStore.getInstance(context).loadEntries(fileListKey);
        // A null or empty map falls to the else branch.
        if (infoMap != null && infoMap.size() > 0) {
            for (String url : infoMap.keySet()) {
                DownloadInfo info = infoMap.get(url);
                if (info.lessonVideoId != 0) {
                    lessons.add(info);
                }
            }
            if (lessons.size() > 0) {
                pageNum = 1;
                showResult(lessons);
                setEmptyVisible(false);
                headerView.setVisibility(View.VISIBLE);
            } else {
                pageNum = 1;
                setEmptyVisible(true);
                onLoadFailed("");
                bottomView.setVisibility(View.GONE);
                headerView.setVisibility(View.GONE);
            }

        } else {
            pageNum = 1;
            onLoadFailed("");
            headerView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onDestroyCleanup();
    }

    /**
     * Unbinding assumes setupAdapter already bound the connection. Clearing the handler's queue
     * with a null token removes every pending message.
     */
    public void onDestroyCleanup() {
        destroyed = true;
        context.unbindService(serviceConnection);
        messageHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Redisplays the list from page 1 and hides the bottom bar once no entries remain.
     */
    public void refreshList() {
        if (lessons.size() > 0) {
            pageNum = 1;
            showResult(lessons);
            setEmptyVisible(false);
        } else {
            pageNum = 1;
            setEmptyVisible(true);
            onLoadFailed("");
            bottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataLoaded(List<DownloadInfo> lessonVideoList, int totalCount) {

    }

    public static Fragment newInstance(int downloadedType) {
        Fragment fragment = new DownloaddingLessonFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", downloadedType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public String buildUrl(Integer pageNum, Integer count) {
        return null;
    }

    /**
     * Returns without sending anything when the hosting BaseActivity reports that storage
     * permission is not granted. The host must therefore be a BaseActivity.
     */
    public void startAllDownloads(String downloadType) {
        if (!((BaseActivity) getActivity()).requestStoragePermission()) {
            return;
        }
        Intent intent = new Intent(context, DownloadFileService.class);
        intent.setAction("ALL_START");
        intent.putExtra("downloadType", downloadType);
        getActivity().startService(intent);
    }

    /**
     * Sets the entry's local status before the intent is sent, so the redrawn row reflects the
     * request at once. The service decides the effect of STOP_OR_START from the entry it receives.
     */
    public void toggleDownload(DownloadInfo downloadInfo) {
        if (!downloadInfo.status.equals("STOP")) {
            downloadInfo.status = "WAITTING";
            sendDownloadAction("STOP_OR_START", downloadInfo);
        } else {
            downloadInfo.status = "STOP";
            sendDownloadAction("STOP_OR_START", downloadInfo);
        }
        adapter.updateItem(downloadInfo, getListView());
    }
    /**
     * Unlike startAllDownloads, this sends the intent without a storage-permission check.
     */
    public void stopAllDownloads(String downloadType) {
        Intent intent = new Intent(context, DownloadFileService.class);
        intent.setAction("ALL_STOP");
        intent.putExtra("downloadType", downloadType);
        getActivity().startService(intent);

    }

    /**
     * The whole DownloadInfo goes in the intent under fileInfo, which requires it to be storable
     * as an extra.
     */
    private void deleteDownload(DownloadInfo downloadInfo) {
        Intent intent = new Intent(context, DownloadFileService.class);
        intent.setAction("DELETE");
        intent.putExtra("fileInfo", downloadInfo);
        getActivity().startService(intent);
    }

    /**
     * Shared by the per-entry actions; the service reads the entry from the fileInfo extra.
     */
    private void sendDownloadAction(String action, DownloadInfo downloadInfo) {
        Intent intent = new Intent(context, DownloadFileService.class);
        intent.putExtra("fileInfo", downloadInfo);
        intent.setAction(action);
        getActivity().startService(intent);
    }


    @Override
    public void onFirstPageLoaded(List<DownloadInfo> lessonVideoEntityList) {
        adapter.setItems(lessonVideoEntityList);
    }

    @Override
    public void onMoreDataLoaded(List<DownloadInfo> lessonVideoEntityList) {

    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    /**
     * Switches selection mode. The given visibility goes to both the bottom bar and the adapter's
     * check mode, but with no entries the bar is kept hidden whatever is asked.
     */
    public void setFooterVisibility(int visibility) {
        if (lessons == null || lessons.size() < 1) {
            bottomView.setVisibility(View.GONE);
            adapter.setCheckMode(visibility);
            if (lessons.size() > 0) {
                pageNum = 1;
                showResult(lessons);
                setEmptyVisible(false);
            }
        } else {
            bottomView.setVisibility(visibility);
            adapter.setCheckMode(visibility);
            if (lessons.size() > 0) {
                pageNum = 1;
                showResult(lessons);
                setEmptyVisible(false);
            }
        }
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer count) {
        return null;
    }

    /**
     * Flips one entry's check mark and then derives the footer state from the whole list. The
     * delete button takes the main color if any entry is checked, and the select-all label offers
     * to select all if any entry is unchecked.
     */
    public void toggleItemChecked(int position) {
        if (position >= lessons.size()) {
            return;
        }
        DownloadInfo lesson = lessons.get(position);
        if (lesson.isChecked) {
            lesson.isChecked = false;
        } else {
            lesson.isChecked = true;
        }
        refreshList();
        // True when at least one entry is unchecked. For example, with 3 entries of which 2 are
        // checked, it ends true, so the label asks to select all.
        boolean bool = false;
        for (int i = 0; i < lessons.size(); i++) {
            if (!lessons.get(i).isChecked) {
                bool = true;
                break;
            }
        }
        deleteView.setTextColor(context.getResources().getColor(R.color.color_search_text));
        for (DownloadInfo maxLesson : lessons) {
            if (maxLesson.isChecked) {
                deleteView.setTextColor(context.getResources().getColor(R.color.main_color));
            }
        }
        if (bool) {
            selectAllView.setText("全选");
        } else {
            selectAllView.setText("取消全选");
        }
    }
}
