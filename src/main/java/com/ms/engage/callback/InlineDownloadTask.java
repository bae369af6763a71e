/*
 * Downloads a mail attachment into the documents folder and stores it encrypted. The constructor
 * starts the task at once. doInBackground asks HttpRequestThread for the file, then polls until
 * handleResponse supplies a stream or an error status. The stream is copied into a timestamped
 * temp file while a percentage is published, and the file is then encrypted into its final name.
 * The status field is written by both handleResponse and the background loop, and its final value
 * picks the onPostExecute branch. A success updates the saved-docs table, the caches and the
 * callback, and any error resets the item. onCancelled clears the item and deletes its files.
 */
package com.ms.engage.callback;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.network.Response2;

import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.HttpRequestThread;
import com.ms.engage.communication.PushService;
import com.ms.engage.database.PulseDatabaseHelper;
import com.ms.engage.database.SavedDocsTable;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MailMessage;
import com.ms.engage.ui.DocsAdapter;
import com.ms.engage.utils.EncryptDecryptUtility;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import javax.net.ssl.SSLException;

/**
 * Passes itself to HttpRequestThread as the ResponseHandler, so the response arrives through
 * handleResponse.
 */
public class InlineDownloadTask extends AsyncTask<String, Integer, Integer> implements ResponseHandler {
    /**
     * Static, so every instance shares it, and each construction can overwrite it when PushService
     * exists.
     */
    private static String TAG = "IDF";
	private View view;
	private MailMessage downloadItem;
	private RequestCallback callback;
    private HttpRequestThread connection;
    /**
     * Volatile so the background loop sees the change when handleResponse clears it from another
     * thread.
     */
    private volatile boolean running = true;
    private InputStream dataStream;
    // 2 = written, 3 = error, 4 = cancelled, 1003 and above = connection or HTTP failure
    private int status;
    private File tempFile = null;
    /**
     * Held softly so the task does not keep the activity strongly reachable.
     */
    private SoftReference<Activity> activityRef;
    private ProgressBar progressBar = null;
    private TextView progressUnit;
    /**
     * Appended to the download URL and stripped again before the URL is logged.
     */
    private String sessionQuery = "?_felix_session_id=" + Engage.sessionId;
    /**
     * Set from the response map and used as the divisor for the progress percentage.
     */
    private Long streamLength;
    private FileOutputStream outputStream;
    private File newFile;

    /**
     * Calls execute itself, so callers must not execute the task again, since AsyncTask throws on
     * a second execute.
     */
    public InlineDownloadTask(Activity activityRef, RequestCallback callback, MailMessage downloadItem, View view) {
	this.activityRef = new SoftReference<>(activityRef);
	this.view = view;
	this.downloadItem = downloadItem;
	this.callback = callback;
	
	if (PushService.getInstance() != null) 
		TAG = EngageUtils.selectByDebuggable(PushService.getInstance().getApplicationContext(), "InlineDownloadFile", "IDF");
	
	execute(downloadItem.downloadUrl + sessionQuery);
    }
    private void initProgressViews(){
        progressBar = view.findViewById(ViewIds.progress_bar);
        progressBar.setProgress(0);

        progressUnit = view.findViewById(ViewIds.progress_bar_unit);
        progressUnit.setText("0%");
    }
    /**
     * Canonical paths resolve "..", so a name such as "../x" lands outside the folder and fails.
     * The appended separator stops "/docs2/a" matching a folder "/docs". An IOException counts as
     * outside.
     */
    private static boolean isInsideFolder(File file, String folder) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private void moveTempFile(){
        // Only a fully written temp file is encrypted into place; errors and cancels leave newFile
        // unwritten.
        if (status == 2){
            FileUtility.encryptFile(tempFile, newFile, activityRef.get());
        }
    }

    public MailMessage getDownloadItem() {
		return downloadItem;
	}

	@Override
	protected Integer doInBackground(String... arr) {
	    Log.d("InlineDownLoadFile", "arr " + arr[0].replace(sessionQuery, ""));
		connection = new HttpRequestThread();
		// Status 1 means still waiting; if the loop ends by interruption before any response, it
		// stays 1, and onPostExecute reports it as an error.
		status = 1;
		connection.downloadAttachment(arr[0], this);
		// wait until the response handler has delivered the stream or an error
		while (running) {
			try {
			    // Cancellation is checked every 500 ms, so a cancel during the wait returns status
			    // 4 within half a second.
			    if (isCancelled()){
			        status = 4;
                    running = false;
                    return status;
                }
				Thread.sleep(500);
			} catch (InterruptedException e) {
				Log.d("InlineDownloadFile", "InterruptedException " + e.getMessage());
				break;
			}
		}
        try {
            Log.d("InlineDownloadFile", "dataStream " + dataStream);
            // A null stream means handleResponse recorded a failure status, which is returned
            // unchanged.
            if (dataStream != null) {
                newFile = FileUtility.getFile2(activityRef.get().getResources().getString(StringResourceIds.sdcard_docs_downloaded_path), downloadItem.fileName);
                if (!isInsideFolder(newFile, activityRef.get().getResources().getString(StringResourceIds.sdcard_docs_downloaded_path))) {
                    // Thrown inside the try, so a file name that escapes the folder ends as status
                    // 3.
                    throw new IOException("Invalid file name");
                }
                EncryptDecryptUtility.deleteFirstMatchingFile(activityRef.get().getString(StringResourceIds.sdcard_docs_downloaded_path),
                        activityRef.get().getString(StringResourceIds.temp_file));
                tempFile = FileUtility.getFile2(activityRef.get().getResources().getString(StringResourceIds.sdcard_docs_downloaded_path),
                        activityRef.get().getString(StringResourceIds.temp_file) + System.currentTimeMillis());
                Log.d("InlineDownloadFile", "tempFile " + tempFile.getPath());

                Log.d("InlineDownloadFile", "newFilFile " + newFile.getPath());
                // Opened in append mode; the name carries the current milliseconds, so each
                // attempt gets its own file.
                outputStream = new FileOutputStream(tempFile, true);
                byte[] data = new byte[1024];
                int count;
                int total = 0;
                while ((count = dataStream.read(data)) != -1) {
                    total += count;
                    if (isCancelled()){
                        status = 4;
                        // Returns before status 2 and before moveTempFile; the finally block still
                        // closes both streams.
                        return status;
                    }
                    outputStream.write(data, 0, count);
                    // The long multiply keeps total*100 from overflowing int on large files; for
                    // example 512 of 2048 bytes gives 51200/2048 = 25%.
                    publishProgress((int) (total * 100L / streamLength.longValue()));
                }
                status = 2;
            }
        } catch (SSLException sslException) {
            Log.e(TAG, "doInBackground:SSLE");
            status = 3;
            sslException.printStackTrace();
        } catch (SocketTimeoutException ste) {
            Log.e(TAG, "doInBackground:STC");
            // A timeout gets the same 1003 as a failure without a response code.
            status = 1003;
        } catch (Exception e) {
            Log.e(TAG, "doInBackground:E");
            status = 3;
            e.printStackTrace();
        }finally {
	        // Streams are flushed and closed before moveTempFile, so encryption reads the complete
	        // temp file.
	        try {
	            if (dataStream != null) {
                    dataStream.close();
                }
                if (outputStream != null) {
	                outputStream.flush();
	                outputStream.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        moveTempFile();
		return status;
	}
	 
	@Override
	public Response2 handleResponse(HashMap handle) {
		Log.d("InlineDownloadFile", "gotResponse :: " + handle);
		Response2 response = new Response2();
		InputStream value;
		value = (InputStream) handle.get("inputstream");
		if (value != null) {
			dataStream = value;
			streamLength = (Long) handle.get("streamLength");
		} else {
			// failure
			if (handle.containsKey("errorMessage") && ((String) handle.get("errorMessage")).equalsIgnoreCase("sslException")) {
				Log.d("InlineDownloadFile", "gotResponse :: " + (String) handle.get("errorMessage"));
				status = 3;
			} else if (!handle.containsKey("response_code")) {
				status = 1003;
			} else {
				status = (Integer) handle.get("response_code") + 1003;
			}
		}
		running = false;
		Log.d("InlineDownloadFile", "dataStream :: " + dataStream);
		return response;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		Log.d("onPostExecute::", "DownLoad Completed--" + result);
		// Only status 2 records the file; the item is saved to the database and both caches and
		// moved to the front of the recent list.
		if (result.intValue() == 2) {
			SQLiteDatabase db = null;
			try {
				downloadItem.localPath = newFile.getPath();
				downloadItem.downloaded = true;
				downloadItem.localAvailable = true;
				// The public link carries the item id as Base64 in its path.
				downloadItem.publicUrl = "https://" + Engage.subdomain + "." + Engage.domain + "/mlink/file/" + Base64.encodeToString(downloadItem.id.getBytes(), Base64.DEFAULT);
				PulseDatabaseHelper databaseHelper = new PulseDatabaseHelper(activityRef.get());
				db = databaseHelper.getWritableDatabase();
				// Deleting before inserting makes the insert a replacement, so one row stays per
				// document id.
				SavedDocsTable.deleteDocumentById(db, downloadItem.id);
				SavedDocsTable.insertDocumentFromModel(downloadItem, db);
				MailMessage cachedMessage, recentMessage;
				// The shared cached message is updated in place so other screens see the local
				// path and download flags.
				cachedMessage = (MailMessage) EngageCache.messagesById.get(downloadItem.id);
				cachedMessage.copyFrom(downloadItem);
				cachedMessage.localPath = downloadItem.localPath;
				cachedMessage.filePath = downloadItem.localPath;
				cachedMessage.downloaded = downloadItem.downloaded;
				cachedMessage.localAvailable = downloadItem.localAvailable;
				
				recentMessage = (MailMessage) EngageCache.recentMessages.findByKey(downloadItem.id);
				if(recentMessage != null) {
					recentMessage.copyFrom(downloadItem);
					recentMessage.localPath = downloadItem.localPath;
					recentMessage.filePath = downloadItem.localPath;
					recentMessage.downloaded = downloadItem.downloaded;
					recentMessage.localAvailable = downloadItem.localAvailable;
				}
				EngageCache.downloadQueue.remove(downloadItem.id);
				DocsAdapter.removePendingDownload(downloadItem);
				if(recentMessage != null) {
					// Removing then adding at index 0 moves the recent message to the top without
					// duplicating it.
					EngageCache.recentMessages.remove(recentMessage.id);
					EngageCache.recentMessages.add(0, recentMessage);
				}
				// Called only after every cache and queue update, so the listener sees the final
				// state.
				callback.onDataChanged();
			} catch (Exception e) {
				Log.e(TAG, "doInBackground:E");
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		} else if (result.intValue() == 3) {
			downloadItem.localAvailable = false;
			downloadItem.downloaded = false;
			DocsAdapter.pendingDownloads.remove(downloadItem);
			callback.onError(result + "");
		} else if (result.intValue() == 1) {
			downloadItem.localAvailable = false;
			downloadItem.downloaded = false;
			DocsAdapter.pendingDownloads.remove(downloadItem);
			callback.onError(result + "");
		} else if (result.intValue() == 1003) {
			downloadItem.localAvailable = false;
			downloadItem.downloaded = false;
			DocsAdapter.pendingDownloads.remove(downloadItem);
			callback.onError(result + "");
		} else if (result.intValue() > 1003) {
			//Response Code
			downloadItem.localAvailable = false;
			downloadItem.downloaded = false;
			DocsAdapter.pendingDownloads.remove(downloadItem);
			callback.onError(result + "");
		}
		// The progress view is hidden whatever the outcome.
		if (view != null)
			view.setVisibility(View.GONE);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progressUnit.setText(values[0] + "%");
		progressBar.setProgress(values[0]);
		progressBar.setIndeterminate(false);
	}

    @Override
    protected void onCancelled() {
        downloadItem.localAvailable = false;
        downloadItem.downloaded = false;
        String path = activityRef.get().getResources().getString(StringResourceIds.sdcard_docs_downloaded_path) +  downloadItem.fileName;
        File getFile  = new File(path);
        // The final file is deleted only if it resolves inside the documents folder, the same rule
        // the download applies.
        if(getFile.exists() && isInsideFolder(getFile, activityRef.get().getResources().getString(StringResourceIds.sdcard_docs_downloaded_path))) {
            getFile.delete();
        }
        downloadItem.localPath="";
        callback.refreshList();
        EncryptDecryptUtility.deleteFirstMatchingFile(activityRef.get().getResources().getString(StringResourceIds.sdcard_docs_downloaded_path),
                activityRef.get().getString(StringResourceIds.temp_file));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Resets the bar and label to 0 on the UI thread before any progress is published.
        initProgressViews();
    }
}
