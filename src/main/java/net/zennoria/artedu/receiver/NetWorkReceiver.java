/*
 * Maps the current network type from NetworkUtils to commands for the download service and, for
 * one type, also the upload service. Each command is sent through startService with an action
 * string.
 */
package net.zennoria.artedu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.zennoria.artedu.util.NetworkUtils;
import net.zennoria.artedu.upload.UploadService;
import net.zennoria.service.DownloadFileService;

public class NetWorkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Type 1 sends ALL_START, type 2 sends NOTWORK to downloads and ACTION_NO_NETWORK to
        // uploads, and type 0 sends ALL_STOP; any other value sends nothing. The received intent
        // is never read, so the reaction depends only on the network state when it is checked.
        switch (NetworkUtils.getNetworkType(context)) {

            case 1:
                Intent service = new Intent(context, DownloadFileService.class);
                service.putExtra("downloadType", "NETWORK_STOP");
                service.setAction("ALL_START");
                context.startService(service);

                break;
            case 2:
                service = new Intent(context, DownloadFileService.class);
                service.putExtra("downloadType", "STATUS_NOTWORK");
                service.setAction("NOTWORK");
                context.startService(service);
                Intent uploadService = new Intent(context, UploadService.class);
                uploadService.setAction("ACTION_NO_NETWORK");
                context.startService(uploadService);
                break;
            case 0:
                service = new Intent(context, DownloadFileService.class);
                service.putExtra("downloadType", "NETWORK_STOP");
                service.setAction("ALL_STOP");
                context.startService(service);
                break;
        }
    }
}
