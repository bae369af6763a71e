/*
 * Downloads a document or chat attachment on a background thread, or reopens a copy already on
 * disk, and then updates the shared message model, the document cache, the database and a progress
 * view. Callers build the task from a ListenerRequest, may attach a row view with setView, and
 * start it with executeOn. The network path starts an HttpRequestThread and polls until
 * onResponse, running on another thread, hands back a stream or an error status through the shared
 * inputStream, streamLength, status and waiting fields. doInBackground returns a numeric status,
 * and handleResult turns it into UI actions, persistence and a callback slot.
 */
package com.ms.engage.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.MailMessage;
import com.ms.engage.database.AdvancedDocumentsTable;
import com.ms.engage.database.PulseDatabaseHelper;
import com.ms.engage.database.SavedDocsTable;
import com.ms.engage.callback.RequestCallback;
import com.ms.engage.callback.ResponseHandler;
import com.ms.engage.communication.HttpRequestThread;
import com.ms.engage.model2.ListenerRequest;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.ui.AttachmentDownloadView;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.ui.DocumentListActivity;
import com.ms.engage.ui.MAComposeScreen;
import com.ms.engage.ui.docs.DocsListView;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;

import app.chat.Book;
import app.image.ImageTarget;
import app.network.Response2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.concurrent.ThreadPoolExecutor;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLException;

/**
 * The Integer result is a status code: 1 means the request started, 2 a fresh download completed,
 * 3 a failure, 4 a cancel, 5 a cached copy was opened, and 1003 or more a network failure. Each
 * code is used as the responseMap key before the ImageTarget slot is set.
 */
public class DocDownloadTask extends AsyncTask<String, Integer, Integer> implements ResponseHandler
{
	/**
	 * Written by the background thread, by onResponse and by the cancel paths, and read by
	 * cancelIfRunning to avoid cancelling twice.
	 */
	private int status;
	private View container;
	private ProgressBar progressBar=null;
	private TextView progressUnit;
	private Context context;
	private NetworkRequest response;
	ImageTarget callback;
	private static final String TAG = DocDownloadTask.class.getSimpleName();
	/**
	 * Built once at construction, so it carries whatever Engage.sessionId holds at that moment,
	 * and a later session change does not reach this task.
	 */
	private String sessionSuffix = "?_felix_session_id="+Engage.sessionId;
	public boolean fromEmail=false;
	public boolean fromChat=false;
	protected String basePath=null;
	protected String downloadPath=null;
	/**
	 * Holds the tag of the row this task was started for, so progress is drawn only while the
	 * attached view still carries that tag.
	 */
	private int viewTag=-1;
	private boolean scaleImage = false;
	private boolean newVersion = false;
	private boolean useTempDir = false;

	/**
	 * Static, so only one download-finished dialog exists across every task, and a new one
	 * replaces any dialog still showing.
	 */
	private static Dialog dialog;
	private Object documentRef;
	
	private MailMessage doc;
	private boolean viewOnly;
	/**
	 * Shared by all tasks and keyed by a downloaded file's absolute path, it maps to the PNG of
	 * the cropped chat thumbnail, so a later task for the same target can build the thumbnail
	 * without downloading again.
	 */
	static public Hashtable<String, String> scaledPaths = new Hashtable<String, String>();

	private Object currentObj;

	/**
	 * Precondition: request.data is either an Object[] whose first element is a ChatMessage, or a
	 * MailMessage, selections has at least three entries, and parameters has at least two.
	 * Otherwise doc stays null, and the later dereferences fail.
	 */
	public DocDownloadTask(ListenerRequest request, SoftReference<Context> context, ImageTarget tar, int viewTag, Object currentObj) {
		super();

		this.context = context.get();
		this.response = request;
		this.currentObj = currentObj;
		this.callback = tar;
		this.viewTag = viewTag;
		// For chat, the document model is the sender field of the ChatMessage. documentRef keeps
		// the original holder so results can be copied back into it later.
		if(request.data instanceof Object[]){
			this.documentRef = request.data;
			this.doc = ((ChatMessage)(((Object[])(request.data))[0])).sender;
		} else if(request.data instanceof MailMessage){
			this.documentRef = request.data;
			this.doc = (MailMessage) request.data;
		}

		// selections is read by position: 0 viewOnly, 1 fromEmail, 2 fromChat, and the optional 3
		// newVersion, 4 scaleImage and 5 useTempDir, which stay false when the array is shorter.
		// For example, a five-entry array sets scaleImage but leaves useTempDir false.
		RequestCallback requestCallback = request.listener2;
		boolean[] flags = request.selections;
		String[] files=request.parameters;
		viewOnly = flags[0];
		fromEmail = flags[1];
		fromChat = flags[2];
		if(flags.length >=4)
			newVersion=flags[3];
		if(flags.length>=5){
			scaleImage = flags[4];
		}
		if(flags.length >=6){
			useTempDir = flags[5];
		}
		basePath=files[0];
		downloadPath=files[1];
		Log.d(TAG, "doc.documentUrl : "+doc.documentUrl);
	}

	/**
	 * Asks whether to open the file just saved at path. Yes opens it with the document's extension
	 * and MIME type, and No only closes the dialog. Any dialog left over from an earlier task is
	 * dismissed first, because the field is static.
	 */
	private void showDownloadedDialog(final String path){
		dismissDialog();
		dialog = EngageUiUtils.createSignOutDialog((Activity)BaseActivity.activityReference.get(), null,
				context.getResources().getString(StringResourceIds.str_download), "\""+doc.name+"\" is downloaded. "+context.getString(StringResourceIds.download_dialog_txt));

		dialog.findViewById(ViewIds.signout_yes_btn_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				FileUtility.openDownloadedFile(path, FileUtility.getFileExtension(doc.name), context,0,null,doc.mimeType);
			}
		});
		dialog.findViewById(ViewIds.signout_no_btn_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * The static reference is cleared only when the dialog was still showing. A dialog that was
	 * cancelled keeps its reference until the next call.
	 */
	private void dismissDialog(){
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();
			dialog = null;
		}
	}
	
	/**
	 * targetFile is the final saved file, and tempFile is the plain download for non-chat
	 * documents, which moveTempFile later encrypts into targetFile.
	 */
	private File targetFile=null;
	private InputStream inputStream;
	private FileOutputStream outputStream;
	private long streamLength;
	/**
	 * Path of the file to open after a status 5: either the decrypted temporary copy or an
	 * existing local path that is reused.
	 */
	private String downloadedPath;
	private HttpRequestThread request;

	private File tempFile=null;

	@Override
	protected void onProgressUpdate(Integer... values) {

		// The tag comparison keeps progress from a stale task off a view that now shows another
		// item. Once the document is already marked downloaded, the percent label is hidden
		// instead of updated.
		if(progressBar!=null && container!=null && viewTag==(Integer)container.getTag()){
			progressBar.setIndeterminate(false);
			progressBar.setProgress(values[0]);
			if(!doc.isDownloaded){

				if(progressUnit!=null){
					progressUnit.setText(values[0]+" %");
					progressUnit.setVisibility(View.VISIBLE);
				}
			}else{
				if(progressUnit!=null)
					progressUnit.setVisibility(View.GONE);
			}
		}
	}

	/*
	 * Do something after download finished
	 */
	private void handleResult(Integer result){
		// The isMinimized preference suppresses any UI launched from chat results. Before
		// branching on the result, the current doc state is copied back into the message or chat
		// holder, so that even a failure reflects the latest flags and paths.
		SharedPreferences pref = context.getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);

		boolean isminimized = pref.getBoolean("isMinimized", false);
		MailMessage downloadMailMessage = null;

		//update the to be downloaded doc's status

		if(documentRef != null){

			if(documentRef instanceof Object[]){
				Object[] holder = (Object[])documentRef;
				((ChatMessage)holder[0]).sender.copyFrom(doc);
			}else if(documentRef instanceof MailMessage){
				downloadMailMessage = (MailMessage) documentRef;
				downloadMailMessage.copyFrom(doc);
			}
		}

		// Codes 1 and 3, and anything from 1003 up, all end in slot 10. Code 2 ends in slot 12 and
		// code 5 in slot 14. Code 4 adds nothing here, because cancelDownload has already
		// signalled slot 13.
		switch (result) {
			case 2:
				// Chat results open or offer files only while a live, non-minimized activity is in
				// front. If the compose screen shows the same conversation as the Book, non-image
				// and non-audio files open at once. In another conversation they get the dialog.
				// Without a Book, only images and audio get the dialog.
				if(fromChat){

					boolean openDownloadForViewOnly = false;

					if(BaseActivity.activityReference!=null && 
							BaseActivity.activityReference.get()!=null && EngageUiUtils.isActivityAlive(BaseActivity.activityReference.get()) && !isminimized ){
						if(currentObj instanceof Book){
							if(((BaseActivity.activityReference.get()) instanceof MAComposeScreen) && ((MAComposeScreen) (BaseActivity.activityReference.get())).conversation!=null &&
									((MAComposeScreen) (BaseActivity.activityReference.get())).conversation.id !=null &&
									((MAComposeScreen) (BaseActivity.activityReference.get())).conversation.id.equals(((Book) currentObj).id)){

								if(doc !=null && doc.mimeType!=null && !doc.mimeType.startsWith("image"))
									openDownloadForViewOnly = true;
								if(doc !=null && doc.mimeType!=null && doc.mimeType.contains("audio"))
									openDownloadForViewOnly = false;
							}else{
								if(doc!=null && doc.mimeType!=null && !doc.mimeType.startsWith("image") && !doc.mimeType.contains("audio")){
									showDownloadedDialog(targetFile.getPath());
								}
							}
						}else if(doc!=null && doc.mimeType!=null && (doc.mimeType.startsWith("image") || doc.mimeType.contains("audio"))){
							showDownloadedDialog(targetFile.getPath());
						}
					}

					if(openDownloadForViewOnly)
						FileUtility.openDownloadedFile(targetFile.getPath(), FileUtility.getFileExtension(doc.name), context,0,null,doc.mimeType);
				}else{


					// Outside chat and email, a view-only download opened from a document list or
					// attachment screen is shown straight from the unencrypted tempFile, because
					// targetFile holds the encrypted copy.
					if (!fromEmail) {
						if ((BaseActivity.activityReference.get() instanceof DocumentListActivity || BaseActivity.activityReference.get() instanceof DocsListView || BaseActivity.activityReference.get() instanceof AttachmentDownloadView) && viewOnly) {

							FileUtility.openDownloadedFile(tempFile.getPath(), FileUtility.getFileExtension(doc.name), context,0,null,doc.mimeType);
						}
					}
				}
				// A view-only fetch of a saved document whose cached version differs from this
				// doc's version is not treated as new, so the saved entry is not replaced with a
				// viewer copy.
				boolean isNew = true;
				if(downloadMailMessage != null && EngageCache.savedDocs.contains(downloadMailMessage) 
						&& !((MailMessage)EngageCache.savedDocs.find(downloadMailMessage.id)).version.equals(doc.version)){
					if(viewOnly){
						isNew = false;
					}
				}
				// Both paths point to the encrypted targetFile. The second copyFrom then pushes
				// these final paths and the downloaded flag into the caller's model.
				doc.isDownloaded = true;
				Log.d(TAG, "handleResult() setting doc downloaded");
				doc.viewPath = targetFile.getPath();
				doc.localPath = targetFile.getPath();

				if(documentRef != null){
					MailMessage message = null;
					if(documentRef instanceof Object[]){
						Object[] holder = (Object[])documentRef;
						message = ((ChatMessage)holder[0]).sender;
						message.copyFrom(doc);
					}else if(documentRef instanceof MailMessage){
						message = (MailMessage) documentRef;
						message.copyFrom(doc);
					}
				}

				// Only a real save, not a view, adds the document to the in-memory cache, with
				// fromChat deciding which collection it joins.
				if(isNew && !viewOnly){
					EngageCache.getInstance().addDocument(doc,fromChat);
				}
				// Database writes are serialized on EngageCache.dbLock, and the connection is
				// always closed in finally. A saved-docs row is inserted only for a real save,
				// while the local status is updated for views too. Exceptions are logged and do
				// not stop the callback below.
				if (!fromChat) {
					Log.d(TAG, "OnDownloadSuccess() "+doc.id);
					synchronized (EngageCache.dbLock) {

						SQLiteDatabase db = null;
						try {
							PulseDatabaseHelper helper = new PulseDatabaseHelper(
									context);
							db = helper.getWritableDatabase();
							if(!viewOnly){
								long rowid = SavedDocsTable
										.insertDocumentFromModel(doc, db);

								Log.d(TAG, "Added doc with rowID::saveoffline"+rowid);


							}
							AdvancedDocumentsTable.updateLocalStatus(db, doc);
						} catch (Exception ex) {
							ex.printStackTrace();
						} finally {
							if (db != null) {
								db.close();
							}
						}
					}
				}
				response.result.responseMap.put(""+result, documentRef);
				callback.setSlot(callback, 12);

				break;
			// Codes 1 and 3 share the error slot. Code 1 reaches this point when the wait ends
			// without a stream and without any error code.
			case 1:
			case 3:
				response.result.responseMap.put(""+result, documentRef);
				callback.setSlot(callback, 10);
				break;
			case 4:
				//Nothing to be done for cancel
				break;
			// Code 5 means the file came from local storage, not the network, so this case only
			// opens it or refreshes chat thumbnails before signalling slot 14.
			case 5:
				
				Log.d(TAG, "handleResult() fromChatDownload "+fromChat);
				if(fromChat){
					Log.d(TAG, "handleResult() BaseActivity.baseIntsance "+BaseActivity.activityReference);
					Log.d(TAG, "handleResult()min "+isminimized);
					// With scaleImage, a chat image gets a thumbnail instead of opening. The first
					// rotated bitmap is used when available, otherwise the file is decoded down to
					// chat_image_max_width on both sides. The result is then cropped to that
					// square box.
					if(scaleImage){
						if(doc!=null && doc.mimeType!=null && doc.mimeType.startsWith("image") && fromChat && doc.localPath !=null && doc.localPath.length() != 0){
							ArrayList scaledBitmaps = FileUtility.loadRotatedBitmap(doc.localPath);
							BitmapDrawable drawable =null;
							if(scaledBitmaps !=null && scaledBitmaps.size() > 0){
								drawable = new BitmapDrawable(EngageApp.AppContext.get().getApplicationContext().getResources(),(Bitmap) scaledBitmaps.get(0));

							}else{
								Bitmap bmp = FileUtility.decodeSampledFile(doc.localPath, (int) context.getResources().getDimension(R.dimen.chat_image_max_width),
										(int) context.getResources().getDimension(R.dimen.chat_image_max_width));

								drawable = new BitmapDrawable(EngageApp.AppContext.get().getApplicationContext().getResources(),bmp);
							}
							Log.d(TAG, "create scaled bitmap and store in cache");
							Bitmap bmp =FileUtility.cropToBox(drawable.getBitmap(),(int) context.getResources().getDimension(R.dimen.chat_image_max_width),
									(int) context.getResources().getDimension(R.dimen.chat_image_max_width));
							if(bmp !=null){
								drawable = new BitmapDrawable(context.getResources(),bmp);
								doc.thumbnail = drawable;
								cacheScaledImage(doc.localPath, drawable);
							}
						}
					}else{
						// Without scaling, the file opens only when the compose screen shows the
						// Book's conversation. Non-image files use downloadedPath, the decrypted
						// copy, while images use doc.viewPath.
						if(BaseActivity.activityReference!=null && 
								BaseActivity.activityReference.get()!=null && EngageUiUtils.isActivityAlive(BaseActivity.activityReference.get()) && !isminimized ){
							Log.d(TAG, "handleResult() currentObj "+currentObj);
							if(currentObj instanceof Book){
								if(((BaseActivity.activityReference.get()) instanceof MAComposeScreen) && ((MAComposeScreen) (BaseActivity.activityReference.get())).conversation!=null &&
										((MAComposeScreen) (BaseActivity.activityReference.get())).conversation.id !=null &&
										((MAComposeScreen) (BaseActivity.activityReference.get())).conversation.id.equals(((Book) currentObj).id)){
									if(doc.mimeType == null || !doc.mimeType.startsWith("image"))
										FileUtility.openDownloadedFile(downloadedPath,FileUtility.getFileExtension(doc.name), context,0,null,doc.mimeType);
									else
										FileUtility.openDownloadedFile(doc.viewPath,FileUtility.getFileExtension(doc.name), context,0,null,doc.mimeType);
								}

							}
						}
					}

				}else{
					if (viewOnly) {
						FileUtility.openDownloadedFile(downloadedPath,FileUtility.getFileExtension(doc.name), context,0,null,doc.mimeType);
					}
				}


				// A non-chat full save that reached code 5 is inserted into saved docs once. If
				// savedDocs already holds it, or is null, the document is only re-added to the
				// cache with true as the second argument.
				if (!viewOnly && !fromChat) {
					Log.d(TAG, "OnOpenAfterDownloadSuccess() "+doc.id);
					if (EngageCache.savedDocs != null && !EngageCache.savedDocs.contains(doc)) {
						synchronized (EngageCache.dbLock) {
							SQLiteDatabase db = null;
							try {
								PulseDatabaseHelper helper = new PulseDatabaseHelper(context);
								db = helper.getWritableDatabase();
								EngageCache.getInstance().addDocument(doc,fromChat);
								long rowid = SavedDocsTable.insertDocumentFromModel(doc, db);
								
								Log.d(TAG, "Added doc with rowID::afterviewonly"+rowid);

							}
							catch(Exception ex){
								ex.printStackTrace();
							}
							finally{
								if(db!=null){
									db.close();
								}
							}
						}	
					}

					else
						EngageCache.getInstance().addDocument(doc,true);
				}
				response.result.responseMap.put(""+result, documentRef);

				callback.setSlot(callback, 14);
				break;
			default:
				// Codes from 1003 up are network failures. For example, an HTTP 404 without a body
				// arrives as 404 + 1003 = 1407 and still gets slot 10.
				if(result >= 1003){
					response.result.responseMap.put(""+result, documentRef);

					callback.setSlot(callback, 10);
				}

				break;
		}

	}

	/**
	 * May be called before or after the task starts. onPreExecute binds the views again, so either
	 * order resets the progress display.
	 */
	public void setView(View view){
		container = view;
		if(container!=null){
			bindProgressViews();
		}
	}

	/**
	 * The bar starts indeterminate and becomes determinate on the first progress update. Chat rows
	 * show "0 %" right away, other rows an empty label, and any cancel button in the row is made
	 * visible.
	 */
	private void bindProgressViews(){
		progressBar = (ProgressBar)container.findViewById(ViewIds.progress_bar);
		if(progressBar!=null){
			progressBar.setProgress(0);
			progressBar.setIndeterminate(true);
		}
		progressUnit = (TextView)container.findViewById(ViewIds.progress_bar_unit);
		if(progressUnit!=null){
			String progressText ="";
			if(fromChat){
				progressText = "0 %";
			}
			progressUnit.setText(progressText);
			progressUnit.setVisibility(View.VISIBLE);
		}
		if(container!=null && container.findViewById(ViewIds.file_cancel_btn)!=null){
			container.findViewById(ViewIds.file_cancel_btn).setVisibility(View.VISIBLE);
		}

	}

	/*
	 * Cancel download and do other background stuff when download is cancelled
	 */

	private volatile boolean waiting= true;

	/**
	 * Status 4 means a cancel was already handled, so a repeated call does not delete files or
	 * signal slot 13 a second time.
	 */
	public void cancelIfRunning(){
		if (status != 4) {

			cancelDownload();

		}

	}

	protected void cancelDownload(){
		Log.v("onCancelledDownload::", "DownLoad Cancelled--");
		//update the to be downloaded doc's status
		if((doc != null && !doc.isViewed) && request!=null){
			request.cancelDownload();

			// The folder mirrors the one doInBackground used: basePath or the temp resource path
			// for view-only, and downloadPath or the downloaded resource path for saves. The
			// partial file is looked up as folder plus doc.name.
			String path = "";
			if(viewOnly){
				if(basePath !=null)
					path = basePath;
				else
					path = context.getResources().getString(StringResourceIds.sdcard_docs_temp_path);
			}else{
				if(basePath!=null)
					path = downloadPath;
				else
					path= context.getResources().getString(StringResourceIds.sdcard_docs_downloaded_path);
			}
			String filePath = path+doc.name;
			if(new File(filePath).exists()){
				new File(filePath).delete();
			}
			// Clearing the path that matches the mode keeps the model from pointing at the deleted
			// partial file.
			if(viewOnly){
				doc.viewPath = "";
			}else{
				doc.localPath = "";
			}
			status = 4;

			if(documentRef != null){
				if(documentRef instanceof Object[]){
					((ChatMessage)(((Object[]) documentRef)[0])).sender.copyFrom(doc);
				} else if(documentRef instanceof MailMessage){
					((MailMessage)documentRef).copyFrom(doc);
				}
			}
			response.result.responseMap.put(status+"", documentRef);
			callback.setSlot(callback, 13);


			// The same folder is resolved again so that any leftover temp-prefixed file there is
			// removed after the callback.
			if(viewOnly){
				if(basePath ==null){
					path = context.getResources().getString(StringResourceIds.sdcard_docs_temp_path);
				}else{
					path = basePath;
				}
			}else{
				if(basePath !=null)
					path = downloadPath;
				else
					path= context.getResources().getString(StringResourceIds.sdcard_docs_downloaded_path);
			}

			FileUtility.deleteFirstMatchingFile(path, context.getString(StringResourceIds.temp_file));
		} else{
			// For an image that already has a viewPath, nothing is deleted and only status and
			// model are updated. For other files the decrypted temporary copy at downloadedPath is
			// deleted. When no such path exists, the method returns without changing status or
			// signalling.
			String mimetype = doc.mimeType;
			if(mimetype !=null && mimetype.startsWith("image") && doc.viewPath !=null){
				status = 4;

				if(documentRef != null){
					if(documentRef instanceof Object[]){
						((ChatMessage)(((Object[]) documentRef)[0])).sender.copyFrom(doc);
						response.result.responseMap.put(status+"", documentRef);
					} else if(documentRef instanceof MailMessage){
						((MailMessage)documentRef).copyFrom(doc);
						response.result.responseMap.put(status+"", documentRef);
					}
				}

			}else{
				if(downloadedPath==null || downloadedPath.trim().length()<=0){
					return;
				}
				File f = new File(downloadedPath);
				if(f.exists()){
					f.delete();
				}
				status = 4;

				if(documentRef != null){
					if(documentRef instanceof Object[]){
						((ChatMessage)(((Object[]) documentRef)[0])).sender.copyFrom(doc);
						response.result.responseMap.put(status+"", documentRef);
					} else if(documentRef instanceof MailMessage){
						((MailMessage)documentRef).copyFrom(doc);
						response.result.responseMap.put(status+"", documentRef);
					}
				}
			}
			callback.setSlot(callback, 13);
		}
	}
	/**
	 * AsyncTask delivers the result here instead of onPostExecute after cancel(). A result of 4
	 * falls into the no-op case of handleResult.
	 */
	@Override
	protected void onCancelled(Integer result) {
		handleResult(result);
	}

	/*
	 * Move temp file to actual file
	 */
	private void moveTempFile(){

		// Encryption happens only after a complete download (status 2), so a partial or failed
		// transfer never produces an encrypted target.
		if(status == 2){
			FileUtility.encryptFile( tempFile, targetFile,context);
		}

	}
	/**
	 * Runs on a worker thread. The first argument is the document URL, and the thread is
	 * registered with the ImageTarget before any work starts.
	 */
	@Override
	protected Integer doInBackground(final String... arg) {
		Log.d(TAG, "doInBackground() : BEGIN");
		callback.setWorker(Thread.currentThread());

		Log.d(TAG, "New Version : "+newVersion);
		// Non-chat view requests ask for the mobile viewer. For example, "doc/5" becomes
		// "doc/5?is_mobile_viewer=Y", and "doc/5?v=2" becomes "doc/5?v=2&is_mobile_viewer=Y".
		if(!fromChat && viewOnly){
			if(arg[0].contains("?"))
				arg[0]=arg[0] + "&is_mobile_viewer=Y";
			else
				arg[0]=arg[0] + "?is_mobile_viewer=Y";
		}
		Log.d(TAG, "doInBackground() : arr[0] "+arg[0].replace(sessionSuffix, ""));
		boolean isDownloaded = doc.isDownloaded;


		Log.d(TAG, "doInBackground() : isDownloaded "+isDownloaded);

		// A document already on disk is reused unless a new version was requested, and this path
		// never touches the network.
		if(!newVersion && isDownloaded){
			callback.setSlot(callback, 11);
			String mimeType = doc.mimeType;
			// A chat image, and any chat file with a local path, is used in place. So is a local
			// path equal to viewPath that lies outside both standard folders. None of these three
			// cases copies a file.
			if (mimeType != null && mimeType.startsWith("image") && fromChat) {
				status = 5;
			} else if (fromChat && doc.localPath != null) {
				downloadedPath = doc.localPath;
				status = 5;
			} else if (doc.localPath != null && !doc.localPath.contains(context.getString(StringResourceIds.sdcard_docs_temp_path)) && !doc.localPath.contains(context.getString(StringResourceIds.sdcard_docs_downloaded_path)) && doc.localPath.equals(doc.viewPath)) {
				downloadedPath = doc.localPath;
				status = 5;
			}else {
				// file is downloaded, just copy it out of cache and decrypt it
				Log.d(TAG, "doInBackground() : fromemail "+fromEmail+viewOnly);

				File f = null;
				if (viewOnly) {
					if(doc.isDownloaded)
						f = new File(doc.localPath);
					else
						f = new File(doc.viewPath);
				} else {
					Log.d(TAG, "doInBackground() : path "+doc.localPath);
					f = new File(doc.localPath);
				}

				// Otherwise the encrypted cache file is decrypted into a fresh temp file. Its name
				// is the temp_file prefix plus the current millis plus the source's last
				// extension, placed in the view-only or save folder.
				String ext = FileUtility.getLastExtension(f.getName());
				String filename = context.getString(StringResourceIds.temp_file)+ System.currentTimeMillis() + ext;
				String path = "";
				if (viewOnly) {
					if (basePath !=null)
						path = basePath + filename;
					else
						path = context.getString(StringResourceIds.sdcard_docs_temp_path) + filename;
				} else {
					if (basePath!=null)
						path = downloadPath + filename;
					else
						path = context.getString(StringResourceIds.sdcard_docs_downloaded_path) + filename;
				}

				downloadedPath = path;
				InputStream in = null;
				InputStream decryptedIn = null;
				OutputStream out = null;
				try {


					in = new FileInputStream(f);
					streamLength=f.length();
					// A length above Integer.MAX_VALUE is rejected before any bytes are read.
					// Failures here are caught below and become status 3.
					if(streamLength>Integer.MAX_VALUE){
						throw new IOException("Could not completely read file "+f.getName()+" as it is too long ("+streamLength+" bytes, max supported "+Integer.MAX_VALUE+")");
					}
					byte[] buffer = new byte[2048];

					//Here you saw the long of the file allows you to have a progress dialog with a progress bar.


					// Set up the encryption key
					KeyGenerator keygen = KeyGenerator.getInstance("AES");
					// An AES key is produced from a KeyGenerator fed by a SecureRandom seeded with
					// the bytes of EngageUtils.getFelixId. The cipher is initialized for
					// decryption of the cached file.
					SecureRandom random = EngageUtils.createSecureRandom();
					random.setSeed(EngageUtils.getFelixId(context).getBytes());
					keygen.init(128, random);
					SecretKey key = keygen.generateKey();
					byte[] keyB = key.getEncoded();
					SecretKeySpec keySpec = new SecretKeySpec(keyB, "AES");
					Cipher cipher = Cipher.getInstance("AES");
					cipher.init(Cipher.DECRYPT_MODE, keySpec);

					String delPath = "";
					if (viewOnly) {

						if (basePath == null)
							delPath = context.getString(StringResourceIds.sdcard_docs_temp_path);
						else
							delPath = basePath;
					} else {

						if (basePath == null)
							delPath = context.getString(StringResourceIds.sdcard_docs_downloaded_path);
						else
							delPath = downloadPath;
					}

					// The first older temp-prefixed file in the target folder is deleted before
					// the new copy is written, which limits how many decrypted copies pile up
					// there.
					FileUtility.deleteFirstMatchingFile(delPath,context.getString(StringResourceIds.temp_file));

					decryptedIn = new CipherInputStream(in, cipher);
					File testFile = new File(path);
					if(!testFile.exists()){
						String dirPath = "";
						if(basePath == null)
							dirPath = context.getString(StringResourceIds.sdcard_docs_temp_path);
						else
							dirPath = basePath;

						// When the temp file does not yet exist, getUniqueFile is called on the
						// temp or base folder, but the stream below still opens the computed path.
						FileUtility.getUniqueFile(dirPath, filename, fromChat);
					}
					out = new FileOutputStream(path);
					int len = 0;
					long total = 0;
					// Progress is total bytes written over the encrypted file length, so padding
					// can make the last value differ slightly from 100. For example, 1024 of 4096
					// bytes gives 25.
					while ((len = decryptedIn.read(buffer)) >= 0) {
						out.write(buffer, 0, len);
						total += len;
						publishProgress((int) ((total * 100) / streamLength));
					}

					out.close();
					status = 5;
					in.close();
				} catch (FileNotFoundException fe) {
					// A missing or unreadable cached file clears isDownloaded, so the next attempt
					// goes to the network, and the task reports status 3.
					fe.printStackTrace();
					doc.isDownloaded=false;
					status = 3;
				} catch (Exception e) {
					e.printStackTrace();
					doc.isDownloaded=false;
					status = 3;
				} finally {
					closeQuietly(decryptedIn);
					closeQuietly(in);
					closeQuietly(out);
				}
			}
		} else {
			Log.d(TAG, "Total size----"+streamLength);
			Log.d(TAG, "isViewOnly----"+viewOnly);
			try {
				// For a fresh download, targetFile is a unique name for doc.name in the folder for
				// the mode. Non-chat downloads also get a unique plain temp file, in a "temp/"
				// subfolder when using the default folders. Chat downloads, and chat saves with
				// useTempDir, write straight to targetFile.
				if (viewOnly) {
					if (basePath == null){
						targetFile = FileUtility.getUniqueFile(context.getResources().getString(StringResourceIds.sdcard_docs_temp_path), doc.name, fromChat);
						if(!fromChat){
							String ext = FileUtility.getLastExtension(targetFile.getName());
							tempFile = FileUtility.getUniqueFile(context.getResources().getString(StringResourceIds.sdcard_docs_temp_path)+"temp/", context.getString(StringResourceIds.temp_file)+ System.currentTimeMillis() + ext, fromChat);
						}
					}
					else{
						targetFile = FileUtility.getUniqueFile(basePath, doc.name, fromChat);
						if(!fromChat){
							String ext = FileUtility.getLastExtension(targetFile.getName());
							tempFile = FileUtility.getUniqueFile(basePath, context.getString(StringResourceIds.temp_file)+ System.currentTimeMillis() + ext, fromChat);
						}
					}
				} else {
					if (basePath == null){
						if (useTempDir && fromChat) {
							targetFile = FileUtility.getUniqueFile(context.getResources().getString(StringResourceIds.sdcard_docs_downloaded_path)+"temp/", doc.name, fromChat);
						} else {
							targetFile = FileUtility.getUniqueFile(context.getResources().getString(StringResourceIds.sdcard_docs_downloaded_path), doc.name, fromChat);
							if(!fromChat){
								String ext = FileUtility.getLastExtension(targetFile.getName());
								tempFile = FileUtility.getUniqueFile(context.getResources().getString(StringResourceIds.sdcard_docs_downloaded_path)+"temp/", context.getString(StringResourceIds.temp_file)+ System.currentTimeMillis() + ext, fromChat);
							}
						}
					}
					else{
						targetFile = FileUtility.getUniqueFile(downloadPath, doc.name, fromChat);
						if(!fromChat){
							String ext = FileUtility.getLastExtension(targetFile.getName());
							tempFile = FileUtility.getUniqueFile(downloadPath, context.getString(StringResourceIds.temp_file)+ System.currentTimeMillis() + ext, fromChat);
						}
					}
				}

				// If an earlier task cached a scaled thumbnail for this target, and the MD5-named
				// file exists in the downloaded folder, the thumbnail is rebuilt from the cached
				// PNG and the task returns 2 without any network request.
				if (scaledPaths!=null &&  targetFile.getAbsolutePath() !=null && scaledPaths.containsKey(targetFile.getAbsolutePath())) {
					String scaledFilePath = scaledPaths.get(targetFile.getAbsolutePath());
					File scaledFile = new File(EngageApp.AppContext.get().getResources().getString(StringResourceIds.sdcard_docs_downloaded_path)+FileUtility.md5Hash(targetFile.getAbsolutePath()));
					final boolean exists = scaledFile.exists();
					if (scaledFilePath !=null && exists) {
						Bitmap bmp = FileUtility.decodeSampledFile(scaledFilePath,(int) context.getResources().getDimension(R.dimen.chat_image_max_width),
								(int)context.getResources().getDimension(R.dimen.chat_image_max_width));
						if(bmp !=null){
							status = 2;
							Bitmap scaledBitamp=FileUtility.cropToBox(bmp,(int)context.getResources().getDimension(R.dimen.chat_image_max_width),
									(int)context.getResources().getDimension(R.dimen.chat_image_max_width));
							doc.thumbnail = new BitmapDrawable(context.getResources(), scaledBitamp);
							BitmapDrawable drawable = new BitmapDrawable(context.getResources(), scaledBitamp);
							doc.thumbnail = drawable;
							bmp.recycle();
							return status;
						}
					}
				}else if (scaledPaths!=null && targetFile.getAbsolutePath() !=null && !scaledPaths.containsKey(targetFile.getAbsolutePath())) {
					String scaledFilePath = scaledPaths.get(targetFile.getAbsolutePath());
					File scaledFile = new File(EngageApp.AppContext.get().getResources().getString(StringResourceIds.sdcard_docs_downloaded_path)+FileUtility.md5Hash(targetFile.getAbsolutePath()));
					final boolean exists = scaledFile.exists();
					if (scaledFilePath !=null && exists) {
						Bitmap bmp = FileUtility.decodeSampledFile(scaledFilePath,(int) context.getResources().getDimension(R.dimen.chat_image_max_width),
								(int)context.getResources().getDimension(R.dimen.chat_image_max_width));
						if(bmp !=null){
							status = 2;
							Bitmap scaledBitamp=FileUtility.cropToBox(bmp,(int)context.getResources().getDimension(R.dimen.chat_image_max_width),
									(int)context.getResources().getDimension(R.dimen.chat_image_max_width));
							BitmapDrawable drawable = new BitmapDrawable(context.getResources(), scaledBitamp);
							doc.thumbnail = drawable;
							bmp.recycle();
							scaledPaths.put(targetFile.getAbsolutePath(), scaledFilePath);
							return status;
						}
					}
				}

				// Without connectivity the task fails at once with 1003. Otherwise the download
				// starts and reports status 1 with slot 11, and the result arrives later through
				// onResponse.
				if (EngageUtils.isNetworkConnected(this.context)) {

					request = new HttpRequestThread();
					request.downloadAttachment(arg[0], this);
					status = 1;
					callback.setSlot(callback, 11);
				}
				else {
					status = 1003;
					return status;
				}

				// Polls every 500 ms until onResponse clears the volatile waiting flag. A cancel
				// seen during the wait runs cancelDownload and returns 4. An interrupt leaves the
				// loop, and the stream check below decides the outcome.
				while (waiting) {
					// wait for the response to happen
					try {

						if(isCancelled()){
							status = 4;

							cancelDownload();

							waiting = false;
							return status;
						}
						// wait for 500 ms
						Thread.sleep(500);
					} catch (InterruptedException e) {
						Log.d(TAG, "InterruptedException "+e.getMessage());
						break;
					}
				}

				//No null data received .., continue

				if(inputStream != null)
				{
					// inputStream stays null when onResponse reported an error. The status it set
					// (3, 1003 or code plus 1003) is then returned unchanged.
					Log.d(TAG, "newFile.getPath "+targetFile.getPath());
					Log.d(TAG, "tempFile "+tempFile);
					if (doc != null) {

						// Chat files and useTempDir downloads are written to targetFile. All other
						// downloads go to the plain tempFile, which is encrypted into targetFile
						// once complete. Both are opened in append mode.
						if ((doc.mimeType != null && doc.mimeType.startsWith("image")) && fromChat) {

							outputStream = new FileOutputStream(targetFile, true);

						}else if(useTempDir || fromChat)
							outputStream = new FileOutputStream(targetFile, true);
						else
						{
							outputStream = new FileOutputStream(tempFile, true);
						}


					}else {
						outputStream = new FileOutputStream(tempFile, true);
					}
					byte[] buffer = new byte[1024];

					//Here you saw the long of the file allows you to have a progress dialog with a progress bar.

					long total = 0;

					int len = 0;
					// Cancellation is checked before each chunk is written, so a cancel stops the
					// copy and runs the same cleanup as during the wait.
					while ((len = inputStream.read(buffer)) != -1)
					{
						total += len;
						if(isCancelled()){
							status = 4;

							cancelDownload();
							return status;
						}else{
							outputStream.write(buffer, 0, len);

							publishProgress((int) ((total * 100) / streamLength));

							// An interrupt of the worker thread becomes an InterruptedException,
							// which is caught below as a cancel with status 4.
							if (Thread.interrupted()) {
								throw new InterruptedException();
							}
						}


					}

					status = 2;
				}
			} catch (SSLException e) {

				Log.d("SSL EXCPETION ", e.getMessage() + "");
				status = 3;
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				// Timeouts and unexpected exceptions map to the network code 1003, while SSL
				// failures map to 3 like other errors.
				status = 1003;
			} catch (InterruptedException e) {
				status = 4;

			} catch (Exception e) {
				Log.d("EXCPETION ", "");
				status = 1003;
				e.printStackTrace();
			} finally {

				// Both streams are closed here whatever the outcome. The output is flushed first,
				// so moveTempFile or the thumbnail code below reads a complete file.
				try {
					if(inputStream != null){
						inputStream.close();
					}

					if(outputStream != null){
						outputStream.flush();
						outputStream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// After a complete download, chat images get a cropped thumbnail cached in
			// scaledPaths. Every other non-chat, non-useTempDir file is encrypted from tempFile
			// into targetFile.
			if (status == 2) {
				String mimeType = doc.mimeType;				
				if (mimeType != null && mimeType.startsWith("image") && fromChat && targetFile !=null && targetFile.getAbsolutePath() !=null ) {
					ArrayList scaledBitmaps = FileUtility.loadRotatedBitmap(targetFile.getAbsolutePath());
					BitmapDrawable drawable =null;
					if(scaledBitmaps !=null && scaledBitmaps.size() > 0){
						drawable = new BitmapDrawable(EngageApp.AppContext.get().getApplicationContext().getResources(),(Bitmap) scaledBitmaps.get(0));

					}else{
						Bitmap bmp = FileUtility.decodeSampledFile(targetFile.getAbsolutePath(), (int) context.getResources().getDimension(R.dimen.chat_image_max_width),
								(int) context.getResources().getDimension(R.dimen.chat_image_max_width));
						drawable = new BitmapDrawable(EngageApp.AppContext.get().getApplicationContext().getResources(),bmp);
					}
					Log.d(TAG, "create scaled bitmap and store in cache");
					Bitmap bmp =FileUtility.cropToBox(drawable.getBitmap(),(int) context.getResources().getDimension(R.dimen.chat_image_max_width),
							(int) context.getResources().getDimension(R.dimen.chat_image_max_width));
					if(bmp !=null){
						drawable = new BitmapDrawable(context.getResources(),bmp);
						doc.thumbnail = drawable;
						cacheScaledImage(targetFile.getAbsolutePath(), drawable);
					}
				} else {
					if(useTempDir || fromChat)
						;
					else
					{
						moveTempFile();
					}
				}
			}
		}
		Log.v(TAG, "downLoadStatus::"+status);
		return status;
	}

	/**
	 * Accepts null and only logs close errors, so cleanup of several streams in a finally block
	 * continues after one fails.
	 */
	private static void closeQuietly(Closeable c){
		if(c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void cacheScaledImage(String path, BitmapDrawable drawable){
		// Only a fresh download (status 2) writes the PNG to the downloaded folder and records its
		// path under the original file's path.
		if(status == 2){
			String filePath = FileUtility.saveDrawableAsPng(context.getResources().getString(StringResourceIds.sdcard_docs_downloaded_path), path, drawable);				
			scaledPaths.put(path, filePath);
		}
	}
	@Override
	protected void onPostExecute(Integer result) {
		// Runs on the UI thread with the status returned by doInBackground.
		Log.v("onPostExecute::", "DownLoad Completed--"+result);
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Installs a new process-wide default cookie handler before each download, replacing
		// whatever default was set before.
		CookieHandler.setDefault(new CookieManager());
		if (container!=null) {
			bindProgressViews();
		}
	}

	public void executeOn(ThreadPoolExecutor executor) {
		// Already viewed or already saved documents get the session suffix and "Y". Everything
		// else gets "N", with the suffix added only on the pre-Honeycomb execute path.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			if(viewOnly && doc.isViewed && doc.viewPath!= null ){
				executeOnExecutor(executor, doc.documentUrl + sessionSuffix,"Y");
			}else if(!viewOnly && doc.isDownloaded && doc.localPath !=null ){
				executeOnExecutor(executor, doc.documentUrl + sessionSuffix,"Y");
			}else{
				if(doc.documentUrl.contains("versionId"))
					executeOnExecutor(executor, doc.documentUrl,"N");
				else
					executeOnExecutor(executor, doc.documentUrl,"N");
			}
		}
		else{
			if(viewOnly && doc.isViewed && doc.viewPath!= null ){
				execute(doc.documentUrl + sessionSuffix,"Y");
			}else if(!viewOnly && doc.isDownloaded && doc.localPath !=null ){
				execute(doc.documentUrl + sessionSuffix,"Y");
			}else{
				execute(doc.documentUrl + sessionSuffix,"N");
			}
		}
	}

	@SuppressWarnings("resource")
	@Override
	public Response2 onResponse(HashMap response) {
		Log.d(TAG, "gotResponse :: "+response);
		Response2 result = new Response2();
		// Called from the HTTP thread. The map supplies "inputstream", "response_code",
		// "streamLength" and, on failure, "errorMessage".
		InputStream stream = (InputStream) response.get("inputstream");
		if(stream!=null){
			// A 400 response carries a JSON body. It is read fully, and its "info" field becomes
			// the error message, with status 3 and errorCode "400". If reading fails, the message
			// is left unset but the error flags are still raised.
			if((""+response.get("response_code")).equals("400"))
			{
				try{

					byte[] buffer = new byte[1024];
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					int len;
					while ((len = stream.read(buffer)) != -1) {
						bytes.write(buffer, 0, len);
					}
					String str = new String(bytes.toByteArray(), Charset.defaultCharset());
					Log.d(TAG, " gotResponse message:: "+str);
					str = FileUtility.extractJsonField(str, "info");

					Log.d(TAG, " gotResponse error message:: "+str);
					status = 3;
					this.response.result.errorCode = ""+response.get("response_code");
					this.response.result.isError = true;
					this.response.result.errorMessage = str;

				}catch(Exception e)
				{
					e.printStackTrace();
					status = 3;
					this.response.result.errorCode = ""+response.get("response_code");
					this.response.result.isError = true;
				}
			} else {
				// Any other response with a stream is handed to the waiting background loop.
				// streamLength must be a Long in the map, and it fills in doc.size when that
				// string is present but blank.
				inputStream = stream;
				streamLength=(Long) response.get("streamLength");
				if(doc.size!=null && doc.size.trim().length() == 0){
					doc.size = streamLength+"";
				}
			}
		} else {
			// Without a stream, an "sslException" message gives status 3, and a response code
			// gives the code plus 1003, for example 503 becomes 1506. Otherwise the status is
			// plain 1003.
			if(response.containsKey("errorMessage") && ((String)response.get("errorMessage")).equalsIgnoreCase("sslException")){
				Log.d(TAG, "gotResponse :: "+((String)response.get("errorMessage")));
				status = 3;
			}else{
				if(response.containsKey("response_code")){
					status = ((Integer)response.get("response_code")).intValue() +1003;
				}else{
					status = 1003;
				}
			}
		}
		// Set last, after status and inputStream, so the polling loop in doInBackground sees the
		// complete outcome when it exits.
		waiting = false;
		return result;		
	}
}
