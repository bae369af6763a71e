/*
 * Shows the details of one file attachment and then downloads it, streams it as video, or opens it
 * in a web viewer. onCreate reads the intent extras and resolves the attachment in one of three
 * ways: straight from the extras, from the attachment list of a feed entry, comment, message, task
 * or conversation, or by document id through EngageCache.cacheMap and server requests. intercept
 * then finishes the document-id route. showTermsOfServiceIfNeeded queues the download on
 * TransactionQManager, with this activity as the callback. onProgressUpdate, onComplete and
 * onError then update or reset the screen. The attachment, downloading, downloadTask and docId
 * fields carry the state shared by these steps.
 */
package com.ms.engage.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ms.engage.BoolRes;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.callback.RequestCallback;
import com.ms.engage.communication.PhotoTask;
import com.ms.engage.communication.PushService;
import com.ms.engage.database.AttachmentTable2;
import com.ms.engage.database.PulseDatabaseHelper;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.ContactItem;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedEntry;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.FileItem;
import com.ms.engage.model.MFile;
import com.ms.engage.model.MailMessage;
import com.ms.engage.model.MailThread;
import com.ms.engage.model.BaseItem;
import com.ms.engage.model.TaskCache;
import com.ms.engage.model2.ConversationGroup;
import com.ms.engage.model2.ConversationItem;
import com.ms.engage.model2.ListenerRequest;
import com.ms.engage.model2.ShareInfo;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.utils.ContactSync;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.exoplyer2.StreamingView;

import app.network.Request2;
import app.network.Response2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Passes itself as the request callback to every ListenerRequest and server call it makes. It is
 * also the click listener for the view button and for the buttons of the cancel dialog.
 */
public class AttachmentDownloadView extends ActivityBase implements RequestCallback, View.OnClickListener, MapResultCallback {

	/**
	 * The message being shown. buildAttachment and intercept replace it with the instance held in
	 * EngageCache.cacheMap, so changes made here land on that cached object.
	 */
	private MailMessage attachment;
	private HeaderBarManager toolbarView;
	/**
	 * Set when showTermsOfServiceIfNeeded queues a download and cleared by restoreOcState. While
	 * it is true, back and home ask for confirmation instead of leaving.
	 */
	private boolean downloading;
	/**
	 * Passed as the last element of the boolean flag array of every ListenerRequest built here.
	 */
	private boolean isNewVersion;
	/**
	 * When true, setUiStaleListener looks through the message headers for versionUrl instead of
	 * downloading the plain url. onCreate reads versionUrl only when this is set.
	 */
	private boolean fromUpdatedVersion;
	private String versionUrl;
	/**
	 * Created by showUpgradeDialog; dismissed by its own buttons in onClick and again in
	 * onDestroy.
	 */
	private Dialog cancelDialog;
	/**
	 * Key into EngageCache.cacheMap and shareInfoMap. It comes from the doc_id extra, or on the
	 * Yard4 path from currentAttachment.downloadUrl.
	 */
	private String docId;
	/**
	 * Set only on the attachment-list path of onCreate. When it is non-null, onComplete records it
	 * as downloaded and closes the screen.
	 */
	private FileItem currentAttachment;
	/**
	 * The last request queued for download; the confirm button in onClick cancels this one.
	 */
	private ListenerRequest downloadTask;
	private boolean fromLink;
	/**
	 * -1 means no parent. Otherwise onCreate uses it to find a reply nested under that parent
	 * comment.
	 */
	long parentCommentId = -1;
	private ArrayList<FileItem> attachmentList;
	/**
	 * Created first in onCreate; every helper reaches the activity through get().
	 */
	private WeakReference<AttachmentDownloadView> activityRef;

	/**
	 * Returns the screen to its idle look by hiding the progress bar, the info and type images,
	 * the view button and the details header. It also clears downloading. It runs on reset, error,
	 * completion, cancel and a refused download.
	 */
	private void restoreOcState() {
		findViewById(ViewIds.download_progressbar).setVisibility(View.GONE);
		findViewById(ViewIds.info_img).setVisibility(View.INVISIBLE);
		findViewById(ViewIds.doc_info_img).setVisibility(View.GONE);
		findViewById(ViewIds.doc_type_img).setVisibility(View.GONE);
		findViewById(ViewIds.doc_view_btn).setVisibility(View.GONE);
		findViewById(ViewIds.doc_details_header_id).setVisibility(View.GONE);
		downloading = false;
	}

	/**
	 * On a box device, opens MAWebView with an https address built from Engage.companyCode,
	 * Engage.serverDomain and the attachment key, then finishes. Otherwise it starts the local
	 * download.
	 */
	private void restoreRecentModels() {
		if (EngageUtils.isBoxDevice(activityRef.get())) {
			Intent intent = new Intent(activityRef.get().getApplicationContext(), MAWebView.class);
			intent.putExtra("url",
					"https://" + Engage.companyCode + "." + Engage.serverDomain +
							"/mobile/files/box_viewer?file_id=" + attachment.key);
			intent.putExtra("title", attachment.label);
			isExternalLaunch = true;
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} else {
			showTermsOfServiceIfNeeded();
		}
	}

	/**
	 * Shows the not-logged-into-box alert. Dismissing it finishes the screen.
	 */
	private void addDataToDb() {
		Dialog dialog = EngageUiUtils.showAlertDialog(activityRef.get(), getString(StringResourceIds.str_not_logged_into_box), getString(StringResourceIds.str_not_configured));
		if (dialog != null) {
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					isExternalLaunch = true;
					finish();
				}
			});
		}
	}

	/**
	 * Hands the attachment to StreamingView. First it records attachment.url → attachment.subject
	 * in EngageCache.streamingUrls. folderName is passed as videoURL and subject as streamingUrl,
	 * with a fixed video/mp4 content type.
	 */
	private void storeRecentModels() {
		Intent intent = new Intent(activityRef.get(), StreamingView.class);
		EngageCache.streamingUrls.put(attachment.url, attachment.subject);
		intent.putExtra("url", attachment.url);
		intent.putExtra("videoURL", attachment.folderName);
		intent.putExtra("streamingUrl", attachment.subject);
		intent.putExtra("content_type", "video/mp4");
		intent.putExtra("file_name", attachment.label);
		// NEW_TASK is added only below API level 22 (LOLLIPOP_MR1).
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		isExternalLaunch = true;
		AttachmentDownloadView.this.finish();
		startActivity(intent);
	}

	/**
	 * Sends the openDocument request for docId, with "Y" as its second argument and this activity
	 * as the context.
	 */
	private void openGalleryPicker() {
		ApiRequests.openDocument(docId, "Y", activityRef.get());
	}

	/**
	 * Builds a MailMessage from the extras and stores it in the attachment field. If
	 * EngageCache.cacheMap already holds an entry under the same key, the new label and isPublic
	 * are copied onto that entry and the cached object is returned. Otherwise the new message is
	 * cached and returned. Example: reopening attachment "A1" with filename "b.pdf" returns the
	 * existing cached object, now labelled "b.pdf".
	 */
	private MailMessage buildAttachment(Bundle extras) {
		attachment = new MailMessage(extras.getString("attachmentId"), extras.getString("filename"), "",
				extras.getString("downloadUrl"), "", extras.getString("updatedAt", ""), extras.getString("fileSize"), "",
				extras.getString("fromUserId"), "", "", "", extras.getString("ownerName"), extras.getString("feedID"), "", "",
				"", "N", "N", "N", "", "");
		MailMessage mailMessage = (MailMessage) EngageCache.cacheMap.get(attachment.key);
		if (mailMessage != null) {

			mailMessage.label = attachment.label;
			mailMessage.isPublic = attachment.isPublic;

			attachment = (MailMessage) EngageCache.cacheMap.get(attachment.key);
		} else {
			EngageCache.cacheMap.put(attachment.key, attachment);
		}
		return attachment;
	}

	/**
	 * Builds the type-284 download request. For a version view it searches the headers for an
	 * entry of three strings whose second string contains versionUrl; the first match wins.
	 * Example: header {"7", "x/v7", "Report v2"} with versionUrl "v7" queues a copy whose url is
	 * the base url plus "?versionId=7", and the title becomes "Report v2".
	 */
	private ListenerRequest setUiStaleListener(MailMessage attachmentObj){
		String[] strArgs = { null, null };
		boolean[] requestFlags = { true, false, false, false, isNewVersion };

		if(fromUpdatedVersion) {

			if (attachmentObj.headers != null && !attachmentObj.headers.isEmpty()) {
				MailMessage mailMessageRef = new MailMessage(attachmentObj);
				for(String[] strArray: attachmentObj.headers) {

					// Download the version whose URL matches the requested one
					if(strArray.length == 3 && !strArray[1].isEmpty() && strArray[1].contains(versionUrl)) {

						// Only the copy gets the version url. The original message keeps its own
						// url and local fields.
						mailMessageRef.url = attachmentObj.url + "?versionId=" + strArray[0];
						Log.d("download url version", strArray[0]+ " url: "+mailMessageRef.url);
						if (!strArray[2].isEmpty())
							toolbarView.setHtmlTitle(strArray[2], (android.support.v7.app.AppCompatActivity) activityRef.get(), true);
						return new ListenerRequest(284, strArgs, this, mailMessageRef, requestFlags);
					}
				}
			}
		}


		// No matching version, or not a version view. The original is marked as not local, with
		// empty paths and endIndex -1, before it is queued.
		attachmentObj.tempPath = "";
		attachmentObj.localPath = "";
		attachmentObj.isLocal = false;
		attachmentObj.endIndex = -1;

		return new ListenerRequest(284, strArgs, this, attachmentObj, requestFlags);
	}

	/**
	 * Hides only the three info and type images; bindAttachment calls it.
	 */
	private void showPrivacyPolicyIfNeeded() {
		findViewById(ViewIds.info_img).setVisibility(View.INVISIBLE);
		findViewById(ViewIds.doc_info_img).setVisibility(View.GONE);
		findViewById(ViewIds.doc_type_img).setVisibility(View.GONE);
	}

	/**
	 * Fills the toolbar title, size, type, creator and modified time from the message, and makes
	 * this activity the click listener of the view button. For a version view the doc_title text
	 * is left unchanged.
	 */
	private void bindAttachment(MailMessage attachmentObj) {
		toolbarView.setHtmlTitle(attachmentObj.label, (android.support.v7.app.AppCompatActivity) activityRef.get(), true);
		toolbarView.setTitleMargin(false);
		if (!fromUpdatedVersion)
			setDocTitle(attachmentObj.label);
		setDocType(attachmentObj.label);
		showServerMessage(attachmentObj.fileSize);
		showPrivacyPolicyIfNeeded();
		setCreatorName(attachmentObj.creatorName);
		setModifiedTime(attachmentObj.modifiedTime);
		View view = findViewById(ViewIds.doc_view_btn);
		view.setOnClickListener(activityRef.get());
	}

	/**
	 * Uses createSignOutDialog with this activity as the listener. Its yes and no buttons
	 * therefore arrive in onClick as signout_yes_btn_id and signout_no_btn_id.
	 */
	private void showUpgradeDialog() {
		cancelDialog = EngageUiUtils.createSignOutDialog(activityRef.get(), activityRef.get(), "Cancel",
				getString(StringResourceIds.str_download_cancel_sure));
		cancelDialog.show();
	}

	/**
	 * True if contentType starts with "video", or if FileUtility.isVideoExtension accepts the
	 * extension of the label. In the second case contentType is also set to "video", so later
	 * checks take the first branch.
	 */
	private boolean isVideoAttachment(MailMessage attachmentObj) {
		boolean status = false;
		if (attachmentObj.contentType != null && attachmentObj.contentType.startsWith("video")) {
			status = true;
		} else {
			String extension = FileUtility.getFileExtension(attachmentObj.label);
			status = FileUtility.isVideoExtension(extension);
			if (status)
				attachmentObj.contentType = "video";
		}
		return status;
	}

	/**
	 * Starts the download, but only with storage access. Without it, a permission request is made,
	 * whose answer comes back through onRequestPermissionsResult. With access, it shows the
	 * progress bar, hides the view button and header, and sets downloading before anything is
	 * queued.
	 */
	private void showTermsOfServiceIfNeeded() {
		if (ContactSync.hasStorageAccess(activityRef.get())) {
			findViewById(ViewIds.download_progressbar).setVisibility(View.VISIBLE);
			findViewById(ViewIds.download_progressbar).setBackgroundResource(0);
			findViewById(ViewIds.doc_view_btn).setVisibility(View.GONE);
			findViewById(ViewIds.doc_details_header_id).setVisibility(View.GONE);
			downloading = true;
			File file;
			if(attachment != null) {
				// The local path is the temp docs directory string followed directly by the label.
				file = new File(getString(StringResourceIds.sdcard_docs_temp_path) + attachment.label);
				// An existing temp file is reused as the local copy only for a version view whose
				// message has headers. Every other case goes through setUiStaleListener.
				if (file.exists() && fromUpdatedVersion && attachment.headers != null && !attachment.headers.isEmpty()) {
					attachment.isLocal = true;
					attachment.localPath = file.getAbsolutePath();
					attachment.tempPath = file.getAbsolutePath();
					downloadTask = new ListenerRequest(284, new String[] { null, null }, this, attachment,
							new boolean[] { true, false, false, false, isNewVersion });

				} else {
					attachment.isLocal = false;
					downloadTask = setUiStaleListener(attachment);
				}

			}

			// Queues the request together with the message. Progress and the result come back
			// through onProgressUpdate, onComplete and onError.
			TransactionQManager.getInstance().addDownloadAttachment(downloadTask, attachment);
		} else {
			ContactSync.requestStoragePermission(activityRef.get());
		}
	}

	/**
	 * Linear search of attachmentList by key, ignoring case. If nothing matches, it returns the
	 * last item examined, or null when the list is empty.
	 */
	private FileItem isPasscodeExpired(String key) {
		FileItem fileItem = null;
		for (int i = 0; i < attachmentList.size(); i++) {
			fileItem = attachmentList.get(i);
			if (fileItem.key.equalsIgnoreCase(key))
				return fileItem;
		}
		return fileItem;
	}

	/** The file of a details answer (124), as the documents list holds a file, with the size and time this screen shows. */
	private static MailMessage readFile(HashMap file) {
		// A numeric updated_at becomes its long value as a decimal string, so 12345 or 12345.0
		// both give "12345". Anything else gives null, and setModifiedTime then shows the current
		// time.
		String time = file.get("updated_at") instanceof Number ? "" + ((Number) file.get("updated_at")).longValue() : null;
		// String concatenation turns a missing id, name, size or owner_id into the text "null". A
		// missing size therefore shows as fileSize "null".
		MFile message = new MFile("" + file.get("id"), "" + file.get("name"), (String) file.get("url"), time, "" + file.get("size"), null,
				"" + file.get("owner_id"), "N", null, "U");
		message.fileSize = "" + file.get("size");
		message.modifiedTime = time;
		return message;
	}

	/**
	 * Formats the raw size string with FileUtility.formatFileSize and shows it in doc_size.
	 */
	private void showServerMessage(String contentLength) {
		contentLength = FileUtility.formatFileSize(contentLength);
		TextView textView = (TextView) findViewById(ViewIds.doc_size);
		textView.setText(contentLength);
	}


	/**
	 * The value is parsed as epoch milliseconds. A null or blank value falls back to now, and a
	 * non-numeric value throws NumberFormatException from Long.parseLong.
	 */
	private void setModifiedTime(String modifiedTime) {
		long dateTimeMillis = System.currentTimeMillis();
		TextView textView = (TextView) findViewById(ViewIds.doc_time_txt);
		if (modifiedTime != null && modifiedTime.trim().length() > 0) {
			dateTimeMillis = Long.parseLong(modifiedTime);
		}
		String dateTime = DateTimeUtils.formatFullDate(dateTimeMillis);

		modifiedTime = getString(StringResourceIds.str_modified) + " " + dateTime;
		textView.setText(modifiedTime);
	}

	private void setDocTitle(String docTitle) {
		TextView textView = (TextView) findViewById(ViewIds.doc_title);
		textView.setText(docTitle);
	}

	/**
	 * Drops the first character of the extension FileUtility returns and upper-cases the rest. For
	 * example ".pdf" shows as "PDF". An empty extension leaves the text unchanged.
	 */
	private void setDocType(String title) {
		TextView textView = (TextView) findViewById(ViewIds.doc_type_txt);
		String ext = FileUtility.getFileExtension(title);
		if (ext.length() > 0) {
			textView.setText(ext.substring(1).toUpperCase());
		}
	}

	/**
	 * With a non-empty name, fills the "by" label, formatted with a single space, and the name
	 * view. Otherwise both views are hidden.
	 */
	private void setCreatorName(String creatorName) {
		if (creatorName != null && creatorName.length() > 0) {
			TextView textView = (TextView) findViewById(ViewIds.doc_by_txt);
			String creatorText = String.format(getString(StringResourceIds.str_format_by), " ");
			textView.setText(creatorText);

			textView = (TextView) findViewById(ViewIds.doc_creator_name);
			textView.setText(creatorName);
		} else {
			findViewById(ViewIds.doc_by_txt).setVisibility(View.GONE);
			findViewById(ViewIds.doc_creator_name).setVisibility(View.GONE);
		}
	}

	@Override
	public void resetViews() {
		restoreOcState();
	}

	@Override
	public Response2 intercept(Request2 request) {
		// responseMap is read before super.intercept runs. The branches below only run when that
		// header map is non-empty.
		HashMap<String, Object> hashMap = request.response.responseMap;
		Response2 response = super.intercept(request);


		// With a null or empty map, the base response is returned after the base handling only.
		if (hashMap != null && hashMap.size() > 0) {
			// Request type 10 needs nothing from this screen
			// beyond the base handling.
			int requestType = request.requestType;
			Log.d("EngageBaseActivity", "cacheModified() :requestType " + requestType);

			if (requestType == 10) {
				return response;
			}

			if (!response.isError) {

				// Type 124 answered leaves the document metadata cached under docId. The screen
				// then binds it and either streams it as video or opens or downloads it.
				if (requestType == 124) {
					if (hashMap.get("data") instanceof HashMap && ((HashMap) hashMap.get("data")).get("file") instanceof HashMap)
						EngageCache.cacheMap.put(docId, readFile((HashMap) ((HashMap) hashMap.get("data")).get("file")));
					// The message is read back from the cache even when the reply had no file map.
					// An entry cached earlier is then used, and with no entry nothing is bound.
					attachment = (MailMessage) EngageCache.cacheMap.get(docId);

					if (attachment != null) {
						// The content type is filled from the label's MIME type before
						// isVideoAttachment decides between streaming and opening.
						if (attachment.contentType == null)
							attachment.contentType = FileUtility.getMimeType(attachment.label);
						bindAttachment(attachment);
						if(isVideoAttachment(attachment)){
							storeRecentModels();
						}else {
							restoreRecentModels();
						}
						
					}
				}
				else if (requestType == 381) {
					// Type 381 with the document cached posts a what=2, arg1=-130, arg2=381
					// message carrying request.tag. handleMessage then checks typeCode.
					attachment = (MailMessage) EngageCache.cacheMap.get(docId);

					if (attachment != null) {
						if (request.tag != null) {
							Message message = handler.obtainMessage(2, -130, requestType, request.tag);
							handler.sendMessage(message);
						}
					}else {
						// With no cached document on Yard4 builds, the role_name in the response
						// map decides instead: an accepted name opens the document and any other
						// shows a no-permission toast and resets the screen.
						if (getResources().getBoolean(BoolRes.isYard4App)) {
							HashMap<String, Object> responseMap = request.response.responseMap;
							if (responseMap.containsKey("role_name")) {
								Object role_name = responseMap.get("role_name");
								if (EngageUtils.isMangoAppName("" + role_name)) {
									openGalleryPicker();
								} else {
									ToastUtil.showToast(this, getString(StringResourceIds.not_download_permistion), 0);
									this.restoreOcState();
								}
							}
						}
					}
				}
			} else {
				String responeData = response.body;

				// A failed type-124 reply always finishes the screen. Its body is posted as a
				// what=-1 message only when it is not blank.
				if (requestType == 124) {
					if (responeData != null && responeData.trim().length() > 0) {
						Message message = handler.obtainMessage(-1, 0, 0, responeData);
						handler.sendMessage(message);
					}
					isExternalLaunch = true;
					finish();
				}
			}
		}

		return response;
	}

	/**
	 * what=1 stops with a toast for arg1 4, reaches the base handler only for arg1 3, and is
	 * dropped for any other arg1. what=2 with arg2 381 is decided here by attachment.typeCode;
	 * other what=2 messages go to the base handler. Any other what returns without reaching it.
	 */
	@Override
	public void handleMessage(Message message) {
		if (message.what == 1) {
			int state = message.arg1;
			String errorMessage = null;
			if (state == 4) {
				errorMessage = (String) message.obj;
				if (errorMessage != null && errorMessage.trim().length() > 0) {
					ToastUtil.showToast(this, errorMessage, 0);
				}
				return;
			} else if (state != 3) {
				return;
			}
		} else if (message.what == 2) {
			if (message.arg2 == 381) {
				if (EngageUtils.isMangoAppName(attachment.typeCode))
					restoreRecentModels();
				else {
					ToastUtil.showToast(this, getString(StringResourceIds.not_download_permistion), 0);
					this.isExternalLaunch = true;
					finish();
				}
				return;
			}
		} else {
			return;
		}
		super.handleMessage(message);
	}

	@Override
	public void onResult(Object data, String cookie) {

	}

	/**
	 * The callback must be a PhotoTask whose request data is the MailMessage being downloaded, and
	 * current must be an Integer. Progress and task are stored on the message and the bar is
	 * tagged with the progress before TransactionQManager redraws it.
	 */
	@Override
	public void onProgressUpdate(Object callback, Object current) {
		PhotoTask task = (PhotoTask) callback;
		MailMessage msg = (MailMessage) task.transaction.getRequest().data;

		msg.progress = (Integer) current;
		msg.photoTask = task;

		findViewById(ViewIds.download_progressbar).setTag(msg.progress);

		TransactionQManager.getInstance()
				.updateDownloadView(msg, msg.photoTask, findViewById(ViewIds.download_progressbar));
	}

	@Override
	public void onMapResult(HashMap data) {

	}

	/**
	 * Error "1003" posts the malformed-url message. Every error resets the screen.
	 */
	@Override
	public void onError(String errorMsg) {
		if (errorMsg.equals("1003")) {
			Message message = handler.obtainMessage(-1, 0, 0, getString(StringResourceIds.EXP_MALFORMED_URL));
			handler.sendMessage(message);
		}
		restoreOcState();
	}

	@Override
	public void onComplete() {
		restoreOcState();
		if (currentAttachment != null) {
			currentAttachment.isPublic = true;
			currentAttachment.downloaded = true;
			synchronized (EngageCache.lock) {
				EngageCache.getInstance().addToList(currentAttachment);
				PulseDatabaseHelper dbHelper = new PulseDatabaseHelper(activityRef.get());
				SQLiteDatabase database = dbHelper.getWritableDatabase();
				AttachmentTable2.insertAttachment(database, currentAttachment.key, currentAttachment.fileName, currentAttachment.nodeKey, currentAttachment.fullPath, currentAttachment.size,
						currentAttachment.fullUrl, currentAttachment.createdTime);
				database.close();
			}
			isExternalLaunch = true;
			finish();
		} else if (EngageCache.shareInfoMap.containsKey(docId)) {
			ShareInfo shareInfo = EngageCache.shareInfoMap.get(docId);
			shareInfo.changed = false;
			shareInfo.editable = true;
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == ViewIds.signout_yes_btn_id) {
			restoreOcState();
			// The yes button cancels the queued request, if any, before dismissing and leaving.
			if (downloadTask != null) {
				TransactionQManager.getInstance().cancelDownloadAttachment(downloadTask);
			}
			cancelDialog.dismiss();
			isExternalLaunch = true;
			finish();
		} else if (viewId == ViewIds.signout_no_btn_id) {
			cancelDialog.dismiss();
		} else if (viewId == ViewIds.activity_title_logo) {
			isExternalLaunch = true;
			finish();
		}
		else if (viewId == ViewIds.doc_view_btn) {
			// The download starts only when the external storage state is MEDIA_MOUNTED; otherwise
			// a toast is shown.
			if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED))
				showTermsOfServiceIfNeeded();
			else {
				ToastUtil.showToast(activityRef.get(), getString(StringResourceIds.sdcard_not_mounted_str), 1);
			}
		}
	}

	/**
	 * The extras choose the route. A link goes by docId through the cache and server. Comment id
	 * -1 with feed id "-1" uses the extras alone. Anything else looks up an attachment list. With
	 * no extras, an unresolved list or a link without docId, the screen finishes.
	 */
	@SuppressWarnings("deprecation") @Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String methodName = "onCreate";
		Log.d("AttachmentDownloadView", methodName + " : BEGIN");

		// Set before anything else, because every helper and callback reads the activity through
		// this reference.
		activityRef = new WeakReference<>(this);
		setContentView(R.layout.document_view_layout);

		if (ContactSync.hasStorageAccess(activityRef.get())) {

			EngageUtils.createDirectory(getString(StringResourceIds.sdcard_docs_path));
		}
		findViewById(ViewIds.footer_layout).setVisibility(View.GONE);

		final Bundle extras = getIntent().getExtras();
		Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
		toolbarView = new HeaderBarManager(activityRef.get(), toolbar);

		toolbarView.setHtmlTitle("", (android.support.v7.app.AppCompatActivity) activityRef.get(), true);

		if (extras != null) {
			String feedID = (String) extras.get("feedID");
			// Bundle.getLong returns 0 when commentID is missing. A missing id therefore never
			// equals -1 and always takes the lookup route.
			Long commentId = extras.getLong("commentID");

			if (extras.containsKey("FROM_LINK")) {
				fromLink = extras.getBoolean("FROM_LINK");
			}
			if (extras.containsKey("doc_id")) {
				docId = extras.getString("doc_id");
			}
			if(extras.containsKey("from_updated_version"))
				fromUpdatedVersion = extras.getBoolean("from_updated_version", false);

			if(fromUpdatedVersion) {
				if((extras.containsKey("from_updated_version")))
					versionUrl = extras.getString("version_url");
			}
			if(extras.containsKey("isNewVersion"))
				isNewVersion = extras.getBoolean("isNewVersion");

			if(extras.containsKey("parentCommentID"))
				parentCommentId = extras.getLong("parentCommentID");

			if (!fromLink) {

				// A standalone attachment: it is built, bound and downloaded straight from the
				// extras.
				if ((commentId) == -1 && feedID != null && feedID.equals("-1")) {
					attachment = buildAttachment(extras);
					this.bindAttachment(attachment);
					this.showTermsOfServiceIfNeeded();
				} else {

					FeedItem entry = FeedCache.getInstance().findItem(feedID);

					// Comment id -1 means the attachments of the feed entry itself.
					if (commentId == -1 && entry != null) {
						attachmentList = FeedCache.getInstance().findItem(feedID).attachments;
					} else {
						// The lookups are tried in order: the entry's comment, then a message
						// thread, then a reply under parentCommentId. The reply lookup is reached
						// only when EngageCache.messageItems is empty.
						if (((entry != null && entry.findComment(String.valueOf(commentId)) != null))) {
							if (entry.findComment(String.valueOf(commentId)) != null) {
								attachmentList =  entry.findComment(String.valueOf(commentId)).attachments;
							}
						} else if (!EngageCache.messageItems.isEmpty()) {
							MailThread item = (MailThread) EngageCache.messageItems.find(""+commentId);
							if (item != null) {
								attachmentList = item.attachments;
							}
						} else if (entry!=null && parentCommentId!=-1) {
							MailThread item = (MailThread) entry.comments.find(""+parentCommentId);
							if (item != null) {
								item = (MailThread) item.children.find(""+commentId);
								if (item != null)
									attachmentList = item.attachments;
							}
						}
						// Fall back to the other caches that may hold the attachments
						if (attachmentList == null && feedID != null) {
							BaseItem baseItem = null;
							baseItem = EngageCache.findEntryByKey(feedID);
							if (baseItem == null) {
								baseItem = EngageCache.findMessageEntry(feedID);
							}
							if (baseItem == null && EngageCache.currentKey != null) {
								baseItem = EngageCache.findTarget(feedID, EngageCache.currentKey);
							}
							if (baseItem != null) {
								attachmentList = baseItem.attachments;
							} else {
								FeedEntry taskEntry = TaskCache.tasksById.get(feedID);
								if (taskEntry == null) {
									taskEntry = (FeedEntry) TaskCache.taskIndex.find(feedID);
								}
								if (taskEntry != null) {
									attachmentList = taskEntry.attachedFiles;
								}else{
									ConversationItem contact=EngageCache.getContactByKey(feedID);
									if(contact!=null){
										attachmentList=contact.members;
									}else{
										ConversationGroup items=EngageCache.getAccountByKey(feedID);
										if(items!=null){
											attachmentList=items.members;
										}
									}
								}
							}
						}
					}

					// On Yard4 builds, docId becomes the matched item's downloadUrl and the
					// message is cached under it. The user actions for that docId are requested
					// before any download.
					if (attachmentList != null) {
						currentAttachment = isPasscodeExpired(extras.getString("attachmentId"));
						attachment = this.buildAttachment(extras);
						this.bindAttachment(attachment);
						if(getResources().getBoolean(BoolRes.isYard4App)){

							docId=currentAttachment.downloadUrl;
							EngageCache.cacheMap.put(docId,attachment);
							ApiRequests.getFileUserActions(activityRef.get(), activityRef.get(), docId, false);

						}else {
							this.showTermsOfServiceIfNeeded();
						}
					} else {
						isExternalLaunch = true;
						finish();
					}
				}
			} else {
				if (docId != null) {
					ContactItem contactItem = EngageCache.cacheMap.get(docId);

					// A cached item that is missing or marked favorite, or a version view, is
					// fetched again. Without box enabled, the not-configured alert is shown
					// instead.
					if (contactItem == null || contactItem.favorite || fromUpdatedVersion) {
						if (EngageUtils.isBoxEnabled(activityRef.get())) {
							if(getResources().getBoolean(BoolRes.isYard4App)){
								ApiRequests.getFileUserActions(activityRef.get(), activityRef.get(), docId, false);
							}else {
								openGalleryPicker();
							}
						}
						else {
							AttachmentDownloadView.this.addDataToDb();
						}
					} else {

						// The cached entry is used as the message to show.
						attachment = (MailMessage) contactItem;
						if (attachment.contentType == null)
							attachment.contentType = FileUtility.getMimeType(attachment.label);
						// On Yard4 builds an accepted typeCode opens the document, and a rejected
						// one shows a toast and stops. An empty typeCode requests the user actions
						// and stops, so binding waits for the reply.
						if (getResources().getBoolean(BoolRes.isYard4App)) {
							if (attachment.typeCode != null && !attachment.typeCode.isEmpty()) {
								if (EngageUtils.isMangoAppName(attachment.typeCode))
									restoreRecentModels();
								else {
									ToastUtil.showToast(this, getString(StringResourceIds.not_download_permistion), 0);
									return;
								}
							} else {
								ApiRequests.getFileUserActions(activityRef.get(), activityRef.get(), docId, false);
								return;
							}
						}
						if(isVideoAttachment(attachment)){
							storeRecentModels();
						} else {
							bindAttachment(attachment);

							if (EngageUtils.isBoxEnabled(activityRef.get()))
								restoreRecentModels();
							else {
								AttachmentDownloadView.this.addDataToDb();
							}
						}
					}
				} else {
					isExternalLaunch = true;
					finish();
				}
			}
		} else {
			isExternalLaunch = true;
			finish();
		}
		Log.d("AttachmentDownloadView", methodName + " : END");
	}

	/**
	 * Dismissing here keeps the dialog window from outliving the activity.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();

		if(cancelDialog != null) {
			cancelDialog.dismiss();
			cancelDialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (downloading) {
				if (EngageUiUtils.isActivityAlive(activityRef.get())) {
					showUpgradeDialog();
				}
				return true;

			}
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (downloading) {
				if (EngageUiUtils.isActivityAlive(activityRef.get())) {
					showUpgradeDialog();
				}
				return true;
			}
			isExternalLaunch = true;
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override protected void onPause() {
		super.onPause();
	}

	/**
	 * For request code 1000, acts only when the rationale should not be shown. A granted
	 * permission then starts the download, and a refused one shows the rationale.
	 */
	@Override
	public void  onRequestPermissionsResult(int requestCode,
											String[] permissions,
											int[] grantResults) {
		if(requestCode == 1000) {

			if (permissions.length > 0 &&
					!ActivityCompat.shouldShowRequestPermissionRationale(AttachmentDownloadView.this, permissions[0])) {
				if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED)
					showTermsOfServiceIfNeeded();
				else {
					ContactSync.showPermissionRationale(activityRef.get(), permissions[0], true);
				}
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Registers this activity for push messages while it is in the foreground; onStop removes it
	 * again.
	 */
	@Override protected void onResume() {
		super.onResume();

		// Register listener
		PushService pushService = PushService.getInstance();
		if (pushService != null && activityRef != null) {
			pushService.setMessageListener(activityRef.get());
		}
	}

	@Override protected void onStop() {
		super.onStop();

		// Remove listener
		PushService pushService = PushService.getInstance();
		if (pushService != null) {
			pushService.removeMessageListener(activityRef.get());
		}
	}
}
