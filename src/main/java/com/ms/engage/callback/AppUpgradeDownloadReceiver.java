/*
 * Installs the app upgrade APK once the tracked DownloadManager download finishes. The download id
 * comes from preferences. DownloadManager is queried for that id's status and local file. On
 * success, the file is handed to the system installer through a FileProvider URI.
 */
package com.ms.engage.callback;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.ms.engage.StringResourceIds;
import com.ms.engage.utils.AppConstants;

import java.io.File;

public class AppUpgradeDownloadReceiver extends BroadcastReceiver{
	/**
	 * Static and shared; each broadcast reloads it from the "download_url" preference, using the
	 * previous value as the default, and 0 means no download is tracked.
	 */
	public static Long downloadId = 0L;

	private void installApk(String filePath, Context context) {
		try {
			// The local URI from DownloadManager is reduced to a filesystem path so FileProvider
			// can map it.
			File file = new File(Uri.parse(filePath).getPath());
			Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE);
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Read permission lets the installer open the content URI, which it cannot read
			// through a plain file path.
			install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri fileUri = android.support.v4.content.FileProvider.getUriForFile(context, context.getString(StringResourceIds.str_file_provider_name), file);
			install.setDataAndType(fileUri, "application/vnd.android.package-archive");
			context.startActivity(install);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("AppUpgradeDownload", "onReceive: download");
		SharedPreferences prefs = context.getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
		downloadId = prefs.getLong("download_url", downloadId);
		// With no tracked id, every broadcast is ignored, including completions of other
		// downloads.
		if(downloadId != 0) {
			if(intent.getAction() != null && intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				//check download status
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(downloadId);
				DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				Cursor cursor = manager.query(query);
				// moveToFirst is false when the id is unknown to DownloadManager; then, as for any
				// non-successful status, the cursor is only closed.
				if (cursor.moveToFirst()
						&& cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
					String uriString = cursor.getString(cursor
							.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					// The cursor is closed before installing, once the URI string has been read.
					cursor.close();
					installApk(uriString, context);
				} else {
					cursor.close();
				}
			}
		}
	}
}
