/*
 * Lists DLNA devices that have an AV transport service and lets the user pick one to play a URL
 * given to launch. A static Handler on the main looper is handed to a RegistryEventListener
 * registered with UpnpManager. In that handler, what 0 adds or updates a device and what 1 removes
 * it. Picking a row stores the device and URL in the PlaybackSession singleton, sends a broadcast
 * and closes the screen. The URL is kept in arguments under KEY_URL and survives recreation
 * through onSaveInstanceState.
 */
package net.zennoria.upnp.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import dlna.emiao.net.dlna.R;

import dlnakit.upnp.core.adapter.DeviceListAdapter;
import app.device.DeviceItem;
import app.registry.RegistryEventListener;
import upnp.control.UpnpManager;
import dlnakit.upnp.core.session.PlaybackSession;

public class DlnaDeviceSearchActivity extends Activity {
    private UpnpManager searcher;

    private DeviceListAdapter<DeviceItem> adapter = null;

    private ScrollListView deviceList;
    private TextView searchButton;
    private ProgressBar loadingProgress;

    private Bundle arguments;
    protected static Handler handler;
    private RegistryEventListener searchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlna_search);

        // Built before initSearcher because the listener takes this handler. Messages run on the
        // main thread, so none is handled before onCreate returns and initViews has set adapter.
        DlnaDeviceSearchActivity.handler = new Handler(getMainLooper()) {
            public void handleMessage(Message msg) {
                DeviceItem item = (DeviceItem) msg.obj;

                // Devices without an AV transport are ignored for both adding and removing.
                if (!item.isAvTransport()) {
                    return;
                }

                switch (msg.what) {
                    case 0:
                        // An entry equal to item is replaced by the new object at the same index,
                        // which keeps the list order; otherwise the device is appended at the end.
                        int index = adapter.indexOf(item);
                        if (adapter.indexOf(item) >= 0) {
                            adapter.remove(item);
                            adapter.insert(item, index);
                        }
                        else
                            adapter.add(item);

                        // Any accepted device ends the searching state that startSearch turned on.
                        searchButton.setText("重新搜索");
                        loadingProgress.setVisibility(View.GONE);
                        Log.d("mylog", "" + item.isAvTransport());
                        break;

                    case 1:
                        adapter.remove(item);
                        break;

                    default:
                        break;
                }
            }
        };


        // Saved state takes priority over the launch extras. The empty Bundle makes later
        // getString calls return null instead of failing on a null arguments.
        arguments = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        if (arguments == null) {
            arguments = new Bundle();
        }

        initViews();
        initSearcher();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searcher != null) {
            // Removes the listener added in initSearcher, so it is no longer registered with the
            // manager obtained through getInstance once the screen is gone.
            searcher.removeRegistryListener(searchListener);
            searcher = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Carries the URL into the recreated activity, where onCreate reads it back from
        // savedInstanceState.
        outState.putString("KEY_URL", arguments.getString("KEY_URL"));
    }


    public static void launch(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_URL", url);

        Intent intent = new Intent(context, DlnaDeviceSearchActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    private void initSearcher() {
        searcher = UpnpManager.getInstance(getApplication());
        searchListener = new RegistryEventListener(DlnaDeviceSearchActivity.handler);
        searcher.addRegistryListener(searchListener);
    }

    private void initViews() {
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        searchButton = (TextView) findViewById(R.id.btn_submit);
        deviceList = (ScrollListView) findViewById(R.id.lv_devices);


        adapter = new DeviceListAdapter<DeviceItem>(this, R.layout.item_dlna_content, null) {
            @Override
            public void bindView(ListViewHolder holder, DeviceItem obj, int position) {
                String deviceName = obj.toString();

                // 控件赋值
                holder.setText(R.id.tv_title, deviceName);
            }
        };
        deviceList.setAdapter(adapter);

    }

    private void bindListeners() {
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeviceItem item = (DeviceItem) adapter.getItem(position);
                // Null when the activity was started without KEY_URL.
                String url = arguments.getString("KEY_URL");
                // The chosen device and URL are handed over through the PlaybackSession singleton;
                // the broadcast carries no extras and only signals that a choice was made.
                PlaybackSession.getInstance().setDevice(item);
                PlaybackSession.getInstance().setUrl(url);

                Intent intent = new Intent();
                intent.setAction("net.zennoria.dlna.device");
                sendBroadcast(intent);
                finish();
            }
        });


        findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch();
            }
        });
        findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void startSearch() {

        if (searcher != null) {
            // Nothing happens once onDestroy has set searcher to null. The label and spinner stay
            // in the searching state until the handler accepts a device.
            searchButton.setText("搜索...");
            loadingProgress.setVisibility(View.VISIBLE);
            searcher.refreshDevices();
        }
    }

}
