/*
 * Deletes the file leke.apk from the public Downloads folder whenever a package is added, removed
 * or replaced.
 */
package net.zennoria.artedu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import net.zennoria.artedu.util.FileStorage;

public class InitApkBroadCastReceiver extends BroadcastReceiver {

	public InitApkBroadCastReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The three checks are separate ifs that do the same deletion, so any one of these actions
		// triggers it. Calling equals on the constant means a null action matches none of them,
		// and other actions do nothing.
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			FileStorage.deleteDownloadFile(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
					+ "/leke.apk");
		}

		if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			FileStorage.deleteDownloadFile(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
					+ "/leke.apk");
		}
		if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
			FileStorage.deleteDownloadFile(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
					+ "/leke.apk");
		}
	}
}
