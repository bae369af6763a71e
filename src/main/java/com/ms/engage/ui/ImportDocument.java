/*
 * Takes files shared into the app through send, send-multiple or view intents and turns each into
 * a SortableEntry that points at a readable local file. It shows the first one as a preview, then
 * passes the list to whichever share screen the user picks. onCreate checks the sign-in flag and
 * calls restoreRecentModels, which starts ImportTask once storage access is available. The task
 * resolves each URI to a path, either from the media DATA column or by copying the content into
 * the temp folder, and builds entries with buildMediaItem. onPostExecute then calls
 * showServerMessage, whose handler messages drive handleMessage to fill in the heading and the
 * preview. tempDocPath is shared state: onStart and openGalleryPicker save it to preferences, and
 * cancel, back or a 102 result clear it.
 */
package com.ms.engage.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.EngageApp;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.FeatureFlags;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.utils.ContactSync;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Share-target screen; it implements the click listener for its option rows, and the map callback
 * is registered with PushService while the screen is resumed.
 */
public class ImportDocument extends HomeScreen implements View.OnClickListener, MapResultCallback
{
	/**
	 * Prefix before its slash picks the preference value written in onStart; this outer field is
	 * distinct from ImportTask's own mimeType.
	 */
	private String mimeType = "";
	/**
	 * Path of the first shared item, set in onPostExecute or read back from preferences on
	 * ACTION_VIEW; null until then, so clean-up calls guard on it.
	 */
	private String tempDocPath=null;
	private Intent launchIntent;
	/**
	 * Index last chosen in the attach dialog; 0 opens an update share, 1 a direct message.
	 */
	private int selectedShareIndex = 0;
	/**
	 * Every screen opened from here receives this list under the "capturedList" extra; an empty
	 * list after import ends the activity with an error toast.
	 */
	private ArrayList<SortableEntry> sharedItems = new ArrayList<>();
	/**
	 * Weak self-reference used as the Context for dialogs, toasts, intents and callback
	 * registration.
	 */
	private WeakReference<ImportDocument> contextRef;
	private HeaderBarManager toolbarHelper;
	/**
	 * Header label sent with the list to the chat share screen; each import step sets it and the
	 * last item processed decides it.
	 */
	private String mediaType;

	// Media kinds of the shared items; 0 means none seen yet
	private int firstMediaKind = 0;
	/**
	 * Kind codes compared against firstMediaKind; any item whose code differs from the first
	 * item's code sets mixedMediaKinds.
	 */
	private int imageMediaKind = 1;
	private int audioMediaKind = 2;
	private int fileMediaKind = 3;
	private boolean mixedMediaKinds = false;

	/**
	 * Resolves the shared URIs to SortableEntry items off the UI thread; a progress dialog covers
	 * the work from onPreExecute to onPostExecute.
	 */
	private class ImportTask extends AsyncTask<String, String, String> {

		String action;
		Uri uri;
		ArrayList<Uri> uris;
		String mimeType;

		public ImportTask(ArrayList<Uri> uris, String action, Uri uri, String mimeType)
		{
			this.action=action;
			this.uri=uri;
			this.uris=uris;
			this.mimeType=mimeType;
		}
		/**
		 * Single send: the intent type chooses the branch, and a failed entry returns early, so
		 * sharedItems stays empty. Multiple send: each URI's own type decides its kind, and failed
		 * items are skipped.
		 */
		@Override
		protected String doInBackground(String... params)
		{
			SortableEntry item;
			// Items handled by the single-item path go through Image, Video, Audio or File
			// branches with the same three-way choice of source path.
			if (Intent.ACTION_SEND.equals(action) && mimeType != null)
			{
				if (mimeType.startsWith("image/"))
				{
					// A file URI already carries its path; for other schemes the path comes from
					// the media DATA column and may be null.
					String absolutePath = "file".equalsIgnoreCase(uri.getScheme()) ? uri.getPath() : getDataPath(uri);
					String strDocPath = null;
					String filePath=Uri.encode(absolutePath);
					// For URIs from these two providers the content is always copied to the temp
					// folder, and the DATA-column path is ignored.
					if (isGooglePhotosProvider(uri) || isDownloadsProvider(uri))
					{
						mediaType = "Gallery";
						String fileName = showUpdateDialog(uri + "", mimeType);
						strDocPath = copyUriToFile(uri, fileName);
						item = buildMediaItem(uri, "Image", strDocPath);
						// buildMediaItem returns null for an empty path or a path inside the app's
						// data directory; returning here leaves sharedItems empty, so
						// onPostExecute shows the error and finishes.
						if(item == null)return null;
					}
					else
					{
						// No path could be resolved, so the content is streamed into a temp file
						// named by showUpdateDialog.
						if(filePath==null)
						{
							String fileName = showUpdateDialog(uri + "", mimeType);
							strDocPath = copyUriToFile(uri, fileName);
							mediaType = "Gallery";
							item = buildMediaItem(uri, "Image", strDocPath);
						}
						else
						{
							// Decoding reverses the Uri.encode above, giving the plain filesystem
							// path back.
							strDocPath = Uri.decode(filePath);
							mediaType = "Gallery";
							item = buildMediaItem(uri, "Image", strDocPath);
						}
						if(null == item) return null;
					}
				}
				else if (mimeType.startsWith("video/"))
				{
					// Same resolution as for images; the item body is "Video" while the header
					// label stays "Gallery".
					String absolutePath = "file".equalsIgnoreCase(uri.getScheme()) ? uri.getPath() : getDataPath(uri);
					String strDocPath = null;
					String filePath=Uri.encode(absolutePath);
					if (isGooglePhotosProvider(uri) || isDownloadsProvider(uri))
					{
						mediaType = "Gallery";
						String fileName = showUpdateDialog(uri + "", mimeType);
						strDocPath = copyUriToFile(uri, fileName);
						item = buildMediaItem(uri, "Video", strDocPath);
						if(null == item) return null;
					}
					else
					{
						if(filePath==null)
						{
							String fileName = showUpdateDialog(uri + "", mimeType);
							strDocPath = copyUriToFile(uri, fileName);
							mediaType = "Gallery";
							item = buildMediaItem(uri, "Video", strDocPath);
						}
						else
						{
							strDocPath = Uri.decode(filePath);
							mediaType = "Gallery";
							item = buildMediaItem(uri, "Video", strDocPath);
						}
						if(null == item) return null;
					}
				}
				else if (mimeType.startsWith("audio/"))
				{
					// Audio items get "Audio" as both body and header label, which makes
					// buildMediaItem read the duration.
					String absolutePath = "file".equalsIgnoreCase(uri.getScheme()) ? uri.getPath() : getDataPath(uri);
					String strDocPath = null;
					String filePath=Uri.encode(absolutePath);
					if (isGooglePhotosProvider(uri) || isDownloadsProvider(uri))
					{
						mediaType = "Audio";
						String fileName = showUpdateDialog(uri + "", mimeType);
						strDocPath = copyUriToFile(uri, fileName);
						item = buildMediaItem(uri, mediaType, strDocPath);
						if(null == item) return null;
					}
					else
					{
						if(filePath==null)
						{

							String fileName = showUpdateDialog(uri + "", mimeType);
							strDocPath = copyUriToFile(uri, fileName);
							mediaType = "Audio";
							item = buildMediaItem(uri, mediaType, strDocPath);
						}
						else
						{
							strDocPath = Uri.decode(filePath);
							mediaType = "Audio";
							item = buildMediaItem(uri, mediaType, strDocPath);
						}
						if(null == item) return null;
					}
				}
				else
				{
					// Any other MIME type is imported as a plain "File" item.
					String absolutePath = "file".equalsIgnoreCase(uri.getScheme()) ? uri.getPath() : getDataPath(uri);
					String strDocPath = null;
					String filePath=Uri.encode(absolutePath);
					if (isGooglePhotosProvider(uri) || isDownloadsProvider(uri))
					{
						mediaType = "File";
						String fileName = showUpdateDialog(uri + "", mimeType);
						strDocPath = copyUriToFile(uri, fileName);
						item = buildMediaItem(uri, mediaType, strDocPath);
						if(null == item) return null;
					}
					else
					{
						if(filePath==null)
						{

							String fileName = showUpdateDialog(uri + "", mimeType);
							strDocPath = copyUriToFile(uri, fileName);
							mediaType = "File";
							item = buildMediaItem(uri, mediaType, strDocPath);
						}
						else
						{
							strDocPath = Uri.decode(filePath);
							mediaType = "File";
							item = buildMediaItem(uri, mediaType, strDocPath);
						}
						if(null == item) return null;
					}
				}
				// Reached only with a non-null item, because each branch returns early on null.
				sharedItems.add(item);
			}
			else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && mimeType != null && null != uris)
			{
				// Each URI is classified by its own resolver type, so one send can mix kinds; the
				// intent type only has to be non-null to enter this path.
				for(int i=0;i<uris.size();i++)
				{
					String filePath = null;
					String mimType =null;;
					if("file".equalsIgnoreCase(uris.get(i).getScheme()))
					{
						// When the resolver gives no type, the type is guessed from the path's
						// extension through isPasscodeExpired.
						mimType =contextRef.get().getContentResolver().getType(uris.get(i));
						if(mimType==null || mimType.length()==0)
						{
							mimType=isPasscodeExpired(Uri.encode(uris.get(i).getPath()));
						}
						filePath=Uri.encode(uris.get(i).getPath());
					}
					else
					{
						mimType =contextRef.get().getContentResolver().getType(uris.get(i));
						if(mimType==null || mimType.length()==0)
						{
							mimType=isPasscodeExpired(Uri.encode(uris.get(i).getPath()));
						}
						// For non-file schemes the path comes from the DATA column; a null
						// filePath sends the item to the copy branch below.
						filePath =  Uri.encode(getDataPath(uris.get(i)));
					}
					if (mimType != null && mimType.startsWith("image/"))
					{
						// Provider URIs and items without a usable path are copied into the temp
						// folder; the rest use their own path.
						if (isGooglePhotosProvider(uris.get(i)) || isDownloadsProvider(uris.get(i)) || null == filePath)
						{
							mediaType = "Gallery";
							String fileName = showUpdateDialog(uris.get(i) + "", mimType);
							String strDocPath = copyUriToFile(uris.get(i), fileName);
							item = buildMediaItem(uris.get(i), "Image", strDocPath);
							if (item != null)
								sharedItems.add(item);
						}
						else
						{
							String strDocPath = Uri.decode(filePath);
							mediaType = "Gallery";
							item = buildMediaItem(uris.get(i), "Image", strDocPath);
							if (item != null)
								sharedItems.add(item);
						}
						// The first classified item fixes the reference kind; later items only
						// compare against it.
						if (firstMediaKind == 0)
							firstMediaKind = imageMediaKind;
						// Once set, the mixed flag is never cleared within this task.
						if (!(firstMediaKind == imageMediaKind) && !mixedMediaKinds)
							mixedMediaKinds = true;
					}
					else if (mimType != null && mimType.startsWith("video/"))
					{
						if (isGooglePhotosProvider(uris.get(i)) || isDownloadsProvider(uris.get(i)) || null == filePath)
						{
							mediaType = "Gallery";
							String fileName = showUpdateDialog(uris.get(i) + "", mimType);
							String strDocPath = copyUriToFile(uris.get(i), fileName);
							item = buildMediaItem(uris.get(i), "Video", strDocPath);
							if (item != null)
								sharedItems.add(item);
						}
						else
						{
							String strDocPath = Uri.decode(filePath);
							mediaType = "Gallery";
							item = buildMediaItem(uris.get(i), "Video", strDocPath);
							if (item != null)
								sharedItems.add(item);
						}
						if (firstMediaKind == 0)
							firstMediaKind = imageMediaKind;
						if (!(firstMediaKind == imageMediaKind) && !mixedMediaKinds)
							mixedMediaKinds = true;
					}
					else if (mimType != null && mimType.startsWith("audio/"))
					{
						if (isGooglePhotosProvider(uris.get(i)) || isDownloadsProvider(uris.get(i)) || null == filePath)
						{
							mediaType = "Audio";
							String fileName = showUpdateDialog(uris.get(i) + "", mimType);
							String strDocPath = copyUriToFile(uris.get(i), fileName);
							item = buildMediaItem(uris.get(i), "Audio", strDocPath);
							if (item != null)
								sharedItems.add(item);
						}
						else
						{
							String strDocPath = Uri.decode(filePath);
							mediaType = "Audio";
							item = buildMediaItem(uris.get(i), "Audio", strDocPath);
							if (item != null)
								sharedItems.add(item);
						}
						if (firstMediaKind == 0)
							firstMediaKind = audioMediaKind;
						if (!(firstMediaKind == audioMediaKind) && !mixedMediaKinds)
							mixedMediaKinds = true;
					}
					else
					{
						if (isGooglePhotosProvider(uris.get(i)) || isDownloadsProvider(uris.get(i))|| null == filePath)
						{
							mediaType = "File";
							String fileName = showUpdateDialog(uris.get(i) + "", mimType);
							String strDocPath = copyUriToFile(uris.get(i), fileName);
							item = buildMediaItem(uris.get(i), "File", strDocPath);
							if (item != null)
								sharedItems.add(item);
						}
						else
						{
							String strDocPath = Uri.decode(filePath);
							mediaType = "File";
							item = buildMediaItem(uris.get(i), "File", strDocPath);
							if (item != null)
								sharedItems.add(item);
						}
						if (firstMediaKind == 0)
							firstMediaKind = fileMediaKind;
						if (!(firstMediaKind == fileMediaKind) && !mixedMediaKinds)
							mixedMediaKinds = true;
					}
				}
				// Mixed media kinds are all shared as plain files
				if (mixedMediaKinds) {
					// Example: an image then an audio file give kinds 1 and 2, so both bodies
					// become "File" and the header label becomes "File".
					for (int i = 0, size = sharedItems.size(); i < size; i++) {
						SortableEntry element = sharedItems.get(i);
						element.body = "File";
						sharedItems.set(i, element);
						mediaType = "File";
					}
				}
			}
			return null;

		}

		/**
		 * Runs on the UI thread after the import; with no entry built it shows a toast and
		 * finishes, otherwise it previews the first entry.
		 */
		@Override
		protected void onPostExecute(String result) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			if (sharedItems != null && sharedItems.size() == 0) {
				EngageUtils.showToast(contextRef.get(), getString(StringResourceIds.EXP_MALFORMED_URL), Toast.LENGTH_LONG);
				finish();
			}
			else {
				tempDocPath = sharedItems.get(0).subject;   // the shared file: its name shown, the upload screen reads it
				showServerMessage(tempDocPath);
				super.onPostExecute(result);
			}
		}

		/**
		 * The progress dialog shown here is dismissed in onPostExecute.
		 */
		@Override
		protected void onPreExecute() {
			showProgressDialog();
			super.onPreExecute();
		}
	}
	/**
	 * Reads the launch intent and either starts the import or, for ACTION_VIEW, restores the saved
	 * path. When storage access is missing the task is not started; onRequestPermissionsResult
	 * calls this method again once access is granted.
	 */
	private void restoreRecentModels() {
		launchIntent = getIntent();
		Bundle bundle = launchIntent.getExtras();
		final String type = launchIntent.getType();
		if (Intent.ACTION_SEND_MULTIPLE.equals(launchIntent.getAction()) && type != null) {
			// Some senders put a single Uri under EXTRA_STREAM even for send-multiple, so it is
			// wrapped into a one-element list.
			ArrayList<Uri> urisList=launchIntent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
			if(urisList == null)
			{
				Uri uri = (Uri) bundle.get(Intent.EXTRA_STREAM);
				if (uri != null)
				{
					urisList = new ArrayList<Uri>();
					urisList.add(uri);
				}
			}
			if(urisList != null)
			{
				// More than 10 items are refused with a toast and nothing is imported; the screen
				// stays open.
				if(urisList.size()>10)
				{
					EngageUtils.showToast(contextRef.get(), getString(StringResourceIds.str_cannot_share_media_file), Toast.LENGTH_LONG);
					return;
				}
				if (ContactSync.hasStorageAccess(contextRef.get())) {
					new ImportTask(urisList,launchIntent.getAction(),null,type).execute();
				} else {
					ContactSync.hasStorageAccess(contextRef.get());
				}
			}
			else
				return;
		}
		else if (Intent.ACTION_SEND.equals(launchIntent.getAction())) {
			// A single send with no stream is reported through the handler and the activity
			// finishes.
			Uri uri = (Uri) bundle.get(Intent.EXTRA_STREAM);
			if (uri != null)
			{
				if (ContactSync.hasStorageAccess(contextRef.get()))
				{
					new ImportTask(null, launchIntent.getAction(),uri, type).execute();
				}
				else
				{
					ContactSync.hasStorageAccess(contextRef.get());
				}
			}
			else
			{
				Message message = handler.obtainMessage(-1, 1, 1, getString(StringResourceIds.unable_to_read_file));
				handler.sendMessage(message);
				finish();
			}
		}
		else if (Intent.ACTION_VIEW.equals(launchIntent.getAction())) {
			// ACTION_VIEW brings back the path saved by openGalleryPicker or onStart; with none
			// saved there is nothing to show, so the screen closes.
			SharedPreferences preferences = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
			tempDocPath = preferences.getString("temp_import_doc_path", null);
			if (tempDocPath != null) {
				showServerMessage(tempDocPath);
			} else {
				finish();
			}
		}
	}

	/**
	 * Opens the chat share screen with the list and mediaType as its header, then closes this
	 * screen.
	 */
	private void addDataToDb() {
		Intent intent = new Intent(contextRef.get(), MAColleagueTeamShare.class);
		intent.putExtra("capturedList", sharedItems);
		intent.putExtra("headerName", mediaType);
		startActivityForResult(intent, 101);
		isExternalLaunch = true;
		finish();
	}

	/**
	 * Shows the attach dialog built from the share options, with item 1 preselected; the chosen
	 * index picks between an update share and a direct message.
	 */
	private void storeRecentModels() {
		String[] options = EngageUtils.getShareOptions(contextRef.get());
		ArrayList<String> tempList = new ArrayList<String>();
		for (int each = 0; each < options.length; each++) {
			tempList.add(options[each]);
		}
		String[] strArray = new String[tempList.size()];
		for (int each = 0; each < tempList.size(); each++) {
			strArray[each] = tempList.get(each);
		}

		AlertDialog.Builder builder1 = new AlertDialog.Builder(contextRef.get(),R.style.AppCompatAlertDialogStyle);
		builder1.setIcon(0);
		builder1.setTitle(getString(StringResourceIds.str_attach));
		// The dialog is dismissed before anything else, so a choice never leaves it on screen.
		builder1.setSingleChoiceItems(strArray,1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int selectedAttachementOption) {
				dialog.dismiss();
				selectedShareIndex=selectedAttachementOption;
				if(sharedItems!=null)
				{
					Intent intent=null;
					switch (selectedShareIndex) {
					case 0:
						intent = new Intent(contextRef.get(), ShareScreen.class);
						intent.putExtra("FILTER_STRING", getString(StringResourceIds.share_an_update));
						break;
					case 1:
						intent = new Intent(contextRef.get(), ShareScreen.class);
						intent.putExtra("FILTER_STRING", getString(StringResourceIds.send_direct_messages));
						intent.putExtra("isDirectMessage", true);
						break;
					// Any index other than 0 or 1 returns without opening a screen, so this
					// activity also skips the finish below and stays open.
					default:
						return;
					}
					if(intent!=null)
					{
						intent.putExtra("capturedList", sharedItems);
						intent.putExtra("hideDropDown", true);
						startActivityForResult(intent, 101);
						isExternalLaunch = true;
					}
				}
				else
				{
					ToastUtil.showToast(contextRef.get(), getString(StringResourceIds.sdcard_not_mounted_str) + " " + getString(StringResourceIds.error_importing), Toast.LENGTH_LONG);
				}
				// Runs after a share screen has been started for index 0 or 1.
				finish();
			}
		});
		builder1.show();
	}

	/**
	 * Upload mode 1 opens the document list with the shared items and finishes. Any other mode
	 * saves tempDocPath and opens the upload screen without finishing, so the outcome comes back
	 * through onActivityResult with request code 101.
	 */
	private void openGalleryPicker() {
		if (1 == EngageUtils.getUploadMode(contextRef.get())) {
			Intent intent = new Intent(contextRef.get(), DocsListActivity.class);
			intent.putExtra("shareValue", 230);
			intent.putExtra("intentDocId", "0");
			intent.putExtra("isFromSharePhotoVideo", true);
			intent.putExtra("showTeamSelection", true);
			intent.putExtra("capturedList", sharedItems);
			isExternalLaunch = true;
			startActivityForResult(intent, 101);
			finish();
		}
		else {
			// Persisting the path lets an ACTION_VIEW relaunch restore it in restoreRecentModels.
			getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).edit().putString("temp_import_doc_path", tempDocPath).commit();
			Intent documentIntent = new Intent(getApplicationContext(), UploadImportedDocument.class);
			documentIntent.putExtra("isShareFlow", true);
			isExternalLaunch = true;
			startActivityForResult(documentIntent, 101);
		}

	}

	/**
	 * Builds one entry from a resolved path. subject holds the decoded path, body the kind label,
	 * location the file name, key the extension, and title the size in bytes. Any exception gives
	 * null, and so does an empty path (copyUriToFile returns "" on failure).
	 */
	private SortableEntry buildMediaItem(Uri actualImageUri, String mediaPath, String path)
	{
		try
		{
			SortableEntry fileData = new SortableEntry();

			String extension = getFileExtension(actualImageUri);
			fileData.id = System.currentTimeMillis() + "";
			if(path == null || path.length() == 0)
			{
				return null;
			}
			fileData.subject = Uri.decode(path);
			File file = new File(fileData.subject);
			// Files under the app's own data directory are never accepted as shared items.
			if (isInAppDataDir(file))
			{
				return null;
			}

			fileData.body = mediaPath;
			// id and sortTime are first set from the clock and then overwritten, so the final
			// values are the file's hash code and its last-modified time.
			fileData.id = String.valueOf(file.hashCode());
			fileData.sortTime = System.currentTimeMillis();
			fileData.location = file.getName();
			fileData.key = extension;
			fileData.isRead = false;
			fileData.title = file.length() + "";
			fileData.sortTime = file.lastModified();
			// Only audio items get a duration; count stays unset for the other kinds.
			if(mediaPath.equals("Audio"))
			{
				MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
				String audioDuration;
				try
				{
					mediaRetriever.setDataSource(fileData.subject);
					audioDuration = mediaRetriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				}
				finally
				{
					mediaRetriever.release();
				}
				if (audioDuration != null && audioDuration.length() != 0)
				{
					// Milliseconds are converted to whole seconds and shown as minutes:seconds;
					// for example "125000" gives 125 s and "02:05". Minutes are not capped at 59,
					// so 6000 s gives "100:00".
					long duration = TimeUnit.SECONDS.convert(Long.parseLong(audioDuration), TimeUnit.MILLISECONDS);
					fileData.count = String.format("%02d:%02d", duration / 60, duration % 60);
				}
			}
			return fileData;

		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links cannot hide a path under the
	 * data directory.
	 */
	private boolean isInAppDataDir(File file)
	{
		try
		{
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String target = file.getCanonicalPath();
			// Adding the separator keeps a sibling such as "/data/appx/f" from matching the data
			// directory "/data/app".
			return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
		}
		catch (IOException e)
		{
			// A path that cannot be resolved counts as inside the directory, so buildMediaItem
			// rejects it.
			return true;
		}
	}

	/**
	 * For request code 1000 the import restarts only if no permission needs a rationale and all
	 * are granted.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 1000:
			{
				boolean hasPermission = false;
				for(String permission:permissions){

					// A permission that needs a rationale only clears the flag; the loop goes on
					// to the next permission.
					if(ActivityCompat.shouldShowRequestPermissionRationale(this, permission)){

						hasPermission =false;
					}
					else{
						// The first permission still denied is reported through ContactSync and
						// ends the loop with the flag false.
						if(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED){
							ContactSync.handlePermissionDenied(contextRef.get(), permission,true);
							hasPermission = false;
							break;
						}
						hasPermission = true;
					}
				}

				if (hasPermission && ContactSync.hasStorageAccess(contextRef.get()))
				{
					restoreRecentModels();
				}
			}
			break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Returns the destination for a copied item, built from the temp folder path resource and the
	 * given file name.
	 */
	private File getTempFile(Uri uUri, String fileName)
	{
		String sdcardPath = getResources().getString(StringResourceIds.sdcard_temp_folder_path);
		File tempFile = new File(sdcardPath, fileName);

		if(!tempFile.exists())
		{
			tempFile.mkdirs();
		}

		return tempFile;

	}

	/**
	 * Opens the update share screen with the list, the showTeam choice passed through, and the
	 * drop-down hidden.
	 */
	private void shareToFollowers(boolean showTeam) {
		Intent intent = new Intent(contextRef.get(), ShareScreen.class);
		intent.putExtra("FILTER_STRING", getString(StringResourceIds.share_an_update));
		intent.putExtra("capturedList", sharedItems);
		intent.putExtra("showTeam", showTeam);
		intent.putExtra("hideDropDown", true);
		startActivityForResult(intent, 101);
		isExternalLaunch = true;
		finish();
	}
	/**
	 * Opens the direct-message share screen with the list and finishes, the same route as
	 * attach-dialog choice 1.
	 */
	public void restoreOcState() {
		Intent intent = new Intent(contextRef.get(), ShareScreen.class);
		intent.putExtra("FILTER_STRING", getString(StringResourceIds.send_direct_messages));
		intent.putExtra("isDirectMessage", true);
		intent.putExtra("capturedList", sharedItems);
		intent.putExtra("hideDropDown", true);
		startActivityForResult(intent, 101);
		isExternalLaunch = true;
		finish();
	}

	/**
	 * Content URIs get their extension from the resolver's MIME type; other URIs get it from the
	 * path's file URL. The result is lower case, or "" when none is found.
	 */
	public String getFileExtension(Uri uri)
	{
		String extension = "";
		if (uri.getScheme().equals("content")) {
			ContentResolver cr = this.getContentResolver();
			extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(cr.getType(uri));
		} else {
			// Above API 23 the app's own file URI helper builds the string; older versions use a
			// plain file URI.
			String fileName = Build.VERSION.SDK_INT > 23 ? EngageUtils.getFileUri(contextRef.get(),new File(uri.getPath())).toString()
					: (Uri.fromFile(new File(uri.getPath())).toString());
			extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
		}
		extension = extension == null ? "" : extension.toLowerCase();
		return extension;
	}

	/**
	 * Streams the URI's content into the temp file and returns its absolute path. Any failure
	 * returns "", which buildMediaItem turns into a skipped item.
	 */
	public String copyUriToFile(Uri uUri, String fileName)
	{
		try
		{
			File tempFile = getTempFile(uUri, fileName);
			if(tempFile == null)
				return "";

			// Removing an earlier file with the same name ensures the copy starts from an empty
			// target.
			if(tempFile.exists())
			{
				tempFile.delete();
			}

			try (InputStream inputStream = getContentResolver().openInputStream(uUri))
			{
				// available() only sizes the buffer; the read loop below goes until end of stream,
				// whatever this value is.
				int size = inputStream.available();
				try (OutputStream outputStream = new FileOutputStream(tempFile,false))
				{
					// available() may report 0, so never read into an empty buffer
					byte[] buf = new byte[Math.max(size, 8192)];
					int len;
					while ((len = inputStream.read(buf)) != -1)
					{
						outputStream.write(buf, 0, len);
					}
					outputStream.flush();
				}
			}

			return tempFile.getAbsolutePath();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Handles what code 2 posted by showServerMessage: -159 puts the file name in the heading,
	 * -161 shows the preview drawable, and -160 changes nothing. Other what codes are not handled
	 * here.
	 */
	@Override
	public void handleMessage(Message message)
	{
		switch (message.what )
		{
			case 2:
				// obj holds the index of the last "/" in tempDocPath, so the text after it is the
				// file name.
				if(message.arg1 == -159)
				{
					Integer index = (Integer)message.obj;
					TextView textView = (TextView) findViewById(ViewIds.heading);
					textView.setText(" " + tempDocPath.substring(index+1)+" ");
				}
				else if(message.arg1 == -160)
				{
					Integer index = (Integer)message.obj;
				}
				else if(message.arg1 == -161)
				{

					// Makes the background image visible before setting the scaled preview on it.
					Drawable image = (Drawable)message.obj;
					findViewById(ViewIds.doc_background_image).setVisibility(View.VISIBLE);
					((ImageView)findViewById(ViewIds.doc_background_image)).setImageDrawable(image);
				}
				break;
		}
	}

	@Override
	public void onDataChanged(HashMap mResult)
	{

	}

	/**
	 * Returns the DATA column of the first row for the URI; null when the query yields no cursor
	 * or throws.
	 */
	public String getDataPath(Uri uri)
	{
		String path = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
			if (cursor != null){
				try {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					path = cursor.getString(column_index);
				} finally {
					cursor.close();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * Derives a temp file name from the URI string: the last path segment when it has a dot,
	 * otherwise a formatted timestamp plus the MIME subtype. Example: ".../media/42" with
	 * "image/jpeg" gives "<timestamp>.jpeg", while ".../doc.pdf" gives "doc.pdf".
	 */
	String showUpdateDialog(String filepath, String mimType)
	{
		String fileNameNew =null;
		String fileName = filepath.substring(filepath.lastIndexOf("/")+1);
		int sepIndex = fileName.indexOf(".");
		if(sepIndex==-1)
		{
			int slashIndex = mimType.indexOf("/");
			String type = mimType.substring(slashIndex+1);
			fileNameNew =  DateTimeUtils.formatEpochTimestamp(System.currentTimeMillis())+"."+type;
			return fileNameNew;
		}
		return fileName;
	}
	/**
	 * True only when the authority equals the downloads documents provider exactly.
	 */
	public boolean isDownloadsProvider(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}
	/**
	 * Substring match on the authority, so any authority containing this text counts.
	 */
	public boolean isGooglePhotosProvider(Uri uri) {
		return uri.getAuthority().contains("com.google.android.apps");
	}

	/**
	 * Maps the extension at the end of the path to a MIME type through MimeTypeMap; returns null
	 * when either step finds nothing.
	 */
	public String isPasscodeExpired(String path)
	{
		String mimetype=null;
		String extension = MimeTypeMap.getFileExtensionFromUrl(path);
		if (extension != null) {
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			mimetype = mime.getMimeTypeFromExtension(extension.toLowerCase());
		}
		return mimetype;
	}

	/**
	 * Posts handler messages for the heading and preview instead of touching those views directly;
	 * handleMessage applies them.
	 */
	protected void showServerMessage(String path) {
		// Example: "/sdcard/tmp/a.png" has its last "/" at index 11, so the heading becomes
		// "a.png".
		int lastIndex = path.lastIndexOf("/");
		if(lastIndex>-1 && lastIndex<path.length())
		{	
			Message message = handler.obtainMessage(2, -159, -159, lastIndex);
			handler.sendMessage(message);
		}

		// The text from the last "." onward, such as ".png", decides between the image preview and
		// the plain document view.
		int firstIndex = path.lastIndexOf(".");
		if(firstIndex>-1 && firstIndex<path.length())
		{
			String extension = path.substring(firstIndex);

			if(!FileUtility.isImageExtension(extension))
			{
				Message message = handler.obtainMessage(2, -160, -160, firstIndex);
				handler.sendMessage(message);
			}
			else
			{	
				// Image files hide the document icon layout even when decoding later fails.
				findViewById(ViewIds.doc_image_layout).setVisibility(View.GONE);

				Bitmap image = EngageUtils.decodeBitmap(path);
				if(image!=null)
				{
					int desiredWidth = 400;
					int desiredHeight = 300;
					// Portrait and square images are scaled to 300x400, landscape ones to 400x300.
					if(image.getHeight()>=image.getWidth())
					{
						desiredWidth = 300;
						desiredHeight = 400;
					}
					Bitmap newBitmap = Bitmap.createScaledBitmap(image, desiredWidth, desiredHeight, true);

					final BitmapDrawable bitmapDrawable = new BitmapDrawable(newBitmap);
					// The source bitmap is recycled only after the scaled copy exists; the
					// drawable keeps the copy.
					image.recycle();
					Message message = handler.obtainMessage(2, -161, -161, bitmapDrawable);
					handler.sendMessage(message);
				}
				else
				{
					Message message = handler.obtainMessage(2, -160, -160, lastIndex);
					handler.sendMessage(message);
				}
			}

		}
	}

	/**
	 * Handles results of the share screens started with request code 101. Result 102 clears the
	 * saved import path, marks the app minimized and finishes; result 0 leaves this screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if ((requestCode == 101 && (resultCode == 102 || resultCode == 0)))
		{
			if (resultCode == 102 && tempDocPath != null)
				FileUtility.clearImportDocumentPrefs(tempDocPath, getApplicationContext());
			if (resultCode != 0)
			{
				SharedPreferences preferences = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isMinimized", true);
				editor.putBoolean("isPasscodeScreenShown", false);
				isExternalLaunch = true;
				editor.commit();
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Every action needs mounted external storage. The upload and attach buttons also need a
	 * configured account and a signed-in user; the other rows go straight to their share screens.
	 */
	@Override
	public void onClick(View view) {
		SharedPreferences preferences = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
		// Here a missing flag counts as signed in, while onCreate treats a missing flag as signed
		// out.
		boolean isSignedOut = preferences.getBoolean("last_logged_in", false);
		if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState()))
		{
			int id = view.getId();
			if (id == ViewIds.open_upload_screen)
			{
				if (!EngageUtils.isConfigured(contextRef.get()))
				{
					EngageUiUtils.showAlertDialog(contextRef.get(), getString(StringResourceIds.str_not_logged_into_box),
							getString(StringResourceIds.str_not_configured));
					return;
				}
				if (!isSignedOut)
				{
					openGalleryPicker();
				}
				else
				{
					startLoginActivity(73400320);
				}
			}
			else if (id == ViewIds.send_imported_doc)
			{
				if (!EngageUtils.isConfigured(contextRef.get()))
				{
					EngageUiUtils.showAlertDialog(contextRef.get(), getString(StringResourceIds.str_not_logged_into_box),
							getString(StringResourceIds.str_not_configured));
					return;
				}
				if (!isSignedOut)
				{
					storeRecentModels();
				}
				else
				{
					startLoginActivity(73400320);
				}
			}
			else if (id == ViewIds.in_message)
			{
				restoreOcState();
			}
			else if (id == ViewIds.selectTeam)
			{
				shareToFollowers(true);
			}
			else if (id == ViewIds.to_all_my_followers)
			{
				shareToFollowers(false);
			}
			else if (id == ViewIds.in_a_chat)
			{
				addDataToDb();
			}
			else if (id == ViewIds.cancel_imported_doc)
			{
				// Cancel clears the saved import path before closing, the same as the back key.
				if (tempDocPath != null) {
					FileUtility.clearImportDocumentPrefs(tempDocPath, getApplicationContext());
				}
				isExternalLaunch = true;
				finish();
			}

		}
		else {
			ToastUtil.showToast(contextRef.get(), getString(StringResourceIds.cant_download_str) + " " + tempDocPath + ". "
					+ getString(StringResourceIds.sdcard_not_mounted_str), Toast.LENGTH_LONG);
		}
	}

	/**
	 * Wires the option rows, hides the following card for app type 7 and the chat row when chat is
	 * disabled, then starts the import only when the saved flag shows a signed-in user.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contextRef = new WeakReference<ImportDocument>(this);
		setContentView(R.layout.import_document_layout);
		Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
		toolbarHelper = new HeaderBarManager(contextRef.get(), toolbar);
		toolbarHelper.setTitle(getString(StringResourceIds.str_share));
		findViewById(ViewIds.selectTeam).setOnClickListener(contextRef.get());
		findViewById(ViewIds.in_message).setOnClickListener(contextRef.get());
		findViewById(ViewIds.send_imported_doc).setOnClickListener(contextRef.get());
		findViewById(ViewIds.cancel_imported_doc).setOnClickListener(contextRef.get());
		findViewById(ViewIds.to_all_my_followers).setOnClickListener(contextRef.get());
		findViewById(ViewIds.open_upload_screen).setOnClickListener(contextRef.get());
		if(EngageApp.getAppType()== 7)
		{
			findViewById(ViewIds.cardViewToMyFollowing).setVisibility(View.GONE);
		}
		if (FeatureFlags.isChatEnabled)
			findViewById(ViewIds.in_a_chat).setOnClickListener(contextRef.get());
		else
			findViewById(ViewIds.in_a_chat_layout).setVisibility(View.GONE);

		((TextView) findViewById(ViewIds.in_message_text_view)).setText(String.format(getString(StringResourceIds.str_in_project), AppSettings.messageActionName));


		SharedPreferences preferences = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
		// The default true means a first run with no saved flag is treated as signed out and the
		// screen closes after asking the user to sign in.
		boolean isSignedOut = preferences.getBoolean("last_logged_in", true);
		if (isSignedOut)
		{
			Message message = handler
					.obtainMessage(-1, 1, 1, getString(StringResourceIds.please_sign_in) + " " + EngageUtils.getAppName(this));
			handler.sendMessage(message);
			finish();
		}
		else
		{
			restoreRecentModels();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back clears the saved import path and closes the screen; other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (tempDocPath != null)
				FileUtility.clearImportDocumentPrefs(tempDocPath, getApplicationContext());
			isExternalLaunch = true;
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only stores the new intent; restoreRecentModels itself reads getIntent().
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		contextRef.get().launchIntent = intent;
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	/**
	 * Registers for push callbacks while visible; onStop unregisters the same instance.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if(PushService.getInstance()!=null && contextRef != null)
		{
			PushService.getInstance().registerCallback(contextRef.get());
		}
	}
	/**
	 * Saves tempDocPath and marks the import flow in preferences each time the screen starts.
	 * Before the import finishes, the saved path is still null.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();

		SharedPreferences preferences = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("temp_import_doc_path", tempDocPath);
		editor.putBoolean("isImportDocumentFlow", true);

		if (mimeType != null && mimeType.length() > 0)
		{
			// Only the part before the first "/" is compared; unknown prefixes store no MIME
			// preference.
			if (mimeType.substring(0, mimeType.indexOf("/")).equals("image"))
			{
				editor.putString("temp_import_doc_mime_type", "image");
			}
			else if (mimeType.substring(0, mimeType.indexOf("/")).equals("video"))
			{
				editor.putString("temp_import_doc_mime_type", "video");
			}
			else if (mimeType.substring(0, mimeType.indexOf("/")).equals("audio"))
			{
				editor.putString("temp_import_doc_mime_type", "audio");
			}
			else if (mimeType.substring(0, mimeType.indexOf("/")).equals("application"))
			{
				editor.putString("temp_import_doc_mime_type", "application");
			}
			else if (mimeType.substring(0, mimeType.indexOf("/")).equals("file") || mimeType.substring(0, mimeType.indexOf("/")).equals("text"))
			{
				// Both "file" and "text" prefixes are stored as "file".
				editor.putString("temp_import_doc_mime_type", "file");
			}

		}
		editor.commit();
	}
	/**
	 * Pairs with the registration in onResume, so callbacks stop while the screen is not visible.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(PushService.getInstance()!=null)
		{
			PushService.getInstance().unregisterCallback(contextRef.get());
		}
	}
}
