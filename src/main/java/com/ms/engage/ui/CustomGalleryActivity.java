/*
 * Shows the device's images and videos from the MediaStore in a grid, grouped into folder buckets,
 * and lets the user pick items. restoreRecentModels builds the screen and reads the intent extras,
 * then, with storage access, wires the grid in showTermsOfServiceIfNeeded, which starts the loader
 * isPasscodeExpired. That loader fills the shared EngageCache.bucketMap and bucketList on a
 * background thread and posts message 2 with arg1 -132, which handleMessage answers by putting one
 * bucket into the adapter. Taps either return one item at once (action "mangoapps.ACTION_PICK") or
 * build up a selection that finishWithSelection hands on. Tapping the title opens AlbumActivity
 * (request 501) to switch buckets, and AttachmentPreviewActivity (request 1) may hand a selection
 * back with code 2012.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ms.engage.AnimationIds;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.ContactSync;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class CustomGalleryActivity extends ActivityBase implements View.OnClickListener {
	/**
	 * The bucket whose items the grid shows; it stays null until handleMessage or a 501 result
	 * sets it, and updateTitle builds a different title while it is null.
	 */
	GalleryBucket selectedBucket;
	private static final String TAG					= CustomGalleryActivity.class.getSimpleName();
	/**
	 * Passed wherever the code needs this activity as a Context or as a click listener, for
	 * example the title view and the Next button.
	 */
	protected WeakReference<CustomGalleryActivity>		activityRef;
	private GalleryAdapter								adapter;
	private int 										clickCount;
	private GridView 								gridView;
	private String 									mediaType;
	private Intent 									intent;
	private HeaderBarManager 						headerBar;
	private boolean 								fromMediaUpload;
	/**
	 * Size of selectedItems when showPrivacyPolicyIfNeeded runs. The select-mode limit check
	 * subtracts it so that items already counted in EngageCache.attachmentCount are not counted
	 * twice.
	 */
	private int 									initialAttachmentCount;
	private boolean 								fromChat;
	private boolean 								fromCompose;
	/**
	 * Selection carried in through the "selected_list" extra or back from the preview screen
	 * through "captured_list"; the adapter re-marks it through restoreSelection.
	 */
	private ArrayList<SortableEntry> 				selectedItems = new ArrayList<>();
	private String 									convId = "";
	/**
	 * Set from the preview screen's 2012 result. While it is set, back and cancel hand
	 * selectedItems straight on, and the title loses its tap-to-change hint.
	 */
	private boolean 								isFromAttachment = false;
	private boolean 								noImageSelected  = false;
	private String 									defaultMessage = "";
	/**
	 * Columns read by the image pass of the loader; each column index is looked up by name, so
	 * their order here does not matter.
	 */
	private static final String[] PROJECTION_FULL = {
			MediaStore.Images.Media._ID,
			MediaStore.Images.Media.BUCKET_ID,
			MediaStore.Images.Media.DISPLAY_NAME,
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
			MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.DATE_MODIFIED,
			MediaStore.Images.Media.ORIENTATION,
			MediaStore.Images.Media.MIME_TYPE,
			MediaStore.Images.Media.SIZE
	};
	/**
	 * The same columns as PROJECTION_FULL minus ORIENTATION, used for the video query.
	 */
	private static final String[] PROJECTION_VIDEO = {
			MediaStore.Images.Media._ID,
			MediaStore.Images.Media.BUCKET_ID,
			MediaStore.Images.Media.DISPLAY_NAME,
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
			MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.DATE_MODIFIED,
			MediaStore.Images.Media.MIME_TYPE,
			MediaStore.Images.Media.SIZE
	};

	/**
	 * Hands the selected entries back to the caller or on to the preview screen
	 */
	private void finishWithSelection(ArrayList<SortableEntry> items) {
		// Clears isRead on each outgoing entry and, where an entry has no sortTime, copies the
		// sortTime of the selectedItems entry with the same id. Both branches that return a result
		// read items.get(0).body as the mimetype, so callers must pass a non-empty list; every
		// caller shown checks the size first or calls at exactly 10.
		for (int i = 0; i< items.size(); i++) {
			items.get(i).isRead = false;
			for (SortableEntry item : selectedItems) {
				if (items.get(i).id.equals(item.id)) {
					if (items.get(i).sortTime == 0) items.get(i).sortTime = item.sortTime;
				}
			}
		}

		boolean isFromUploadNewVersion = false;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("fromUploadNewVersion"))
			isFromUploadNewVersion = bundle.getBoolean("fromUploadNewVersion", false);

		// Pick mode returns the list as "updated_list" to the caller unless the extras set
		// fromUploadNewVersion. That case falls through to the preview branch.
		if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("mangoapps.ACTION_PICK") && !isFromUploadNewVersion) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("updated_list", items);
			resultIntent.putExtra("mimetype", items.get(0).body);
			setResult(Activity.RESULT_OK, resultIntent);
			isExternalLaunch = true;
			finish();
		} else if (!fromMediaUpload) {
			// Not a media upload: the list goes to the screen built by restoreOcState under
			// request 1, and onActivityResult handles what comes back. The extras of this
			// activity's own intent are forwarded so that the upload flags reach that screen.
			Intent resultIntent = restoreOcState();
			resultIntent.putExtra("headerName", "Gallery");
			resultIntent.putExtra("captured_list", items);
			resultIntent.putExtra("convId", convId);
			resultIntent.putExtra("fromGallery", true);
			resultIntent.putExtra("fromChat", fromChat);
			resultIntent.putExtra("fromCompose", fromCompose);
			if (defaultMessage != null)
				resultIntent.putExtra("defaultMessage",defaultMessage);
			if (bundle != null) {
				resultIntent.putExtra("folderId", bundle.getString("folderId", ""));
				resultIntent.putExtra("currentSelDocID", bundle.getString("currentSelDocID", ""));
				resultIntent.putExtra("fromUploadFile", bundle.getBoolean("fromUploadFile", false));
				resultIntent.putExtra("fromUploadNewVersion", bundle.getBoolean("fromUploadNewVersion", false));
			}
			// Cleared after it is forwarded, so a second hand-off from this activity sends no
			// default message.
			defaultMessage = null;
			isExternalLaunch = true;
			startActivityForResult(resultIntent, 1);
			int selectedImagesCount = items.size();
		} else {
			// Media upload: the list goes back directly as "captured_list" together with the first
			// item's mimetype.
			Intent resultIntent = new Intent();
			resultIntent.putExtra("captured_list", items);
			resultIntent.putExtra("mimetype", items.get(0).body);
			setResult(Activity.RESULT_OK, resultIntent);
			isExternalLaunch = true;
			finish();
		}
	}

	/**
	 * Copies the launch extras into fields. restoreRecentModels calls it before updateTitle and
	 * showTermsOfServiceIfNeeded, which both read mediaType and intent. mediaType, convId and
	 * defaultMessage are null when their extras are absent.
	 */
	private void showPrivacyPolicyIfNeeded() {
		intent = getIntent();
		mediaType = intent.getStringExtra("mediatType");
		convId = intent.getStringExtra("convId");
		defaultMessage = intent.getStringExtra("defaultMessage");

		fromChat = intent.getBooleanExtra("fromChat", false);
		fromCompose = intent.getBooleanExtra("fromCompose", false);
		fromMediaUpload = intent.getBooleanExtra("fromMediaUpload", false);
		initialAttachmentCount = selectedItems.size();
	}

	/**
	 * Closes the gallery with result 2012 and a slide-out animation. The back key, the home item,
	 * the header logo, a cancelled preview and the fall-through of onClick all end here.
	 */
	private void showUpgradeDialog() {
		isExternalLaunch = true;
		setResult(2012);
		finish();
		EngageUiUtils.slideOutToBottom(activityRef.get());
	}

	private void showTermsOfServiceIfNeeded() {
		// Any value other than "image", null included, becomes "gallery", so the loader reads
		// images and videos. Only "image" limits it to images.
		if (mediaType == null || !mediaType.equalsIgnoreCase("image")) {
			mediaType = "gallery";
		}
		gridView = findViewById(ViewIds.gridGallery);
		TextView emptyTextView = findViewById(ViewIds.empty_text);
		emptyTextView.setText(getString(StringResourceIds.str_no_data_found));
		gridView.setEmptyView(emptyTextView);

		adapter = new GalleryAdapter(getApplicationContext(), fromChat);
		// The saved selection is handed to the adapter before any items arrive, so items can show
		// as selected once the loader fills the grid.
		adapter.restoreSelection(selectedItems);

		// Pick mode finishes on the first tap. Every other launch uses selection mode with a
		// running count in the title.
		if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("mangoapps.ACTION_PICK")) {
			gridView.setOnItemClickListener(pickModeClickListener);
		} else {
			gridView.setOnItemClickListener(selectModeClickListener);
			adapter.setSelectionMode(true);
			if (selectedItems != null) {
				// Pinned image entries are left out of the count. Example: three carried-in items,
				// one of them a pinned image, give a title of "2 Selected".
				int count = selectedItems.size();
				for (SortableEntry item: selectedItems) {
					if (item.body.startsWith("image") && item.isPinned) {
						count--;
					}
				}
				updateSelectionCount(count);
			}
		}

		// The loader only adds to these shared caches, so they are emptied first, or a reload
		// would add every bucket and entry a second time.
		EngageCache.bucketMap.clear();
		EngageCache.bucketList.clear();

		gridView.setAdapter(adapter);
		isPasscodeExpired(mediaType);
	}

	/**
	 * In chat, each tap toggles an item, and the selection is handed on as soon as it reaches
	 * exactly 10. Elsewhere, a tap on an item whose isRead is set toggles without a check. Any
	 * other tap is refused with a dialog when attachmentCount plus the current selection minus
	 * initialAttachmentCount is at least 10. Example: 7 existing attachments, 3 selected and an
	 * initial count of 0 give 10, so the dialog shows.
	 */
	private AdapterView.OnItemClickListener selectModeClickListener = new AdapterView.OnItemClickListener() {
		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id ) {
			if (fromChat) {
				clickCount = 0;
				adapter.toggleSelection(view, position);

				updateSelectionCount(adapter.getSelectedItems().size());
				if (adapter.getSelectedItems().size() == 10) {
					finishWithSelection(adapter.getSelectedItems());
				}
			} else {
				if (adapter.getItem(position).isRead) {
					adapter.toggleSelection(view, position);
					updateSelectionCount(adapter.getSelectedItems().size());
				} else if ((EngageCache.attachmentCount + adapter.getSelectedItems().size() - initialAttachmentCount) >= 10) {
					android.support.v7.app.AlertDialog.Builder	builder = new android.support.v7.app.AlertDialog.Builder(activityRef.get(), R.style.customMaterialDialogNoTiitle);
					builder.setMessage(StringResourceIds.str_max_attachment_reached);
					builder.setPositiveButton(getString(StringResourceIds.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					builder.create().show();
				} else {
					adapter.toggleSelection(view, position);
					updateSelectionCount(adapter.getSelectedItems().size());
				}
			}
		}
	};

	/**
	 * Toggles the tapped item and returns at once when anything is selected. If the tap left
	 * nothing selected, only a toast is shown.
	 */
	private AdapterView.OnItemClickListener pickModeClickListener = new AdapterView.OnItemClickListener() {
		@Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id ) {
			clickCount = 0;
			adapter.toggleSelection(view, position);

			if (adapter.getSelectedItems().size() > 0)
				finishWithSelection(adapter.getSelectedItems());
			else
				ToastUtil.showToast(getApplicationContext(), StringResourceIds.plz_select_one_item,0);
		}
	};

	private void updateSelectionCount(int count) {
		updateTitle(count);
	}

	/**
	 * Builds the header as HTML. The base text is the gallery title, or the audio prompt for
	 * "audio", and becomes "N Selected" when count is above 0. It becomes the tap-to-change text
	 * while a bucket id is set but no bucket has loaded yet. With a bucket and a count, for
	 * example 2 in "Camera", it reads "2 Selected" over a small "Camera", and the title tap is
	 * removed.
	 */
	private void updateTitle(int count) {
		String title = getString(StringResourceIds.gallery_title);
		if (mediaType != null && mediaType.equalsIgnoreCase("audio"))
			title = getString(StringResourceIds.select_audio_txt);
		
		if (count > 0) {
			title = count + " Selected";
		}

		if (EngageCache.selectedBucketId != -1 && selectedBucket == null) {
			title = getString(StringResourceIds.str_tap_to_change);
		}
		headerBar.setHtmlTitle("", activityRef.get(),true);
		TextView tvTitle = headerBar.toolbar.findViewById(ViewIds.activity_title);
		if (selectedBucket != null) {
			if (count > 0) {
				tvTitle.setOnClickListener(null);
				title += "&nbsp;<br><small>" + selectedBucket.displayName + " </small></br>";
			} else {
				// After an attachment round-trip that still has images selected, only the bucket
				// name shows and the title cannot be tapped to change buckets.
				if (!noImageSelected && isFromAttachment) {
					tvTitle.setOnClickListener(null);
					title = selectedBucket.displayName;
				} else {
					// The title view gets this activity as its click listener, so onClick's
					// activity_title branch opens the bucket list.
					tvTitle.setOnClickListener(activityRef.get());
					title = selectedBucket.displayName + "&nbsp;<small>&#9660;</small><br><small>"+getString(StringResourceIds.str_tap_to_change)+" </small></br>";
				}
			}
		} else {
			if (!isFromAttachment) {
				tvTitle.setOnClickListener(activityRef.get());
				title += "&nbsp;<small>&#9660;</small><br><small>"+getString(count > 0? StringResourceIds.gallery_title : StringResourceIds.str_tap_to_change)+"</small></br>";
			}
		}
		tvTitle.setText(Html.fromHtml(title));
		tvTitle.setMinLines(2);
		tvTitle.setSingleLine(false);
		// Actions are rebuilt on every call, and Next appears only while count is above 0. Its tag
		// is the done id that onClick's action_btn branch checks.
		headerBar.clearAllActions();
		if (count > 0) {
			headerBar.addTextButton(StringResourceIds.done, getString(StringResourceIds.str_next), activityRef.get());
		}
	}

	/**
	 * The screen that finishWithSelection opens under request 1 when the result is not returned
	 * directly.
	 */
	protected Intent restoreOcState() {
		return new Intent(activityRef.get(), AttachmentPreviewActivity.class);
	}

	/**
	 * Can run several times: from onCreate, from onServiceStartCompleted, and from onResume with
	 * storage access before anything is loaded. Each run rebuilds the layout and header, clears tempItems and starts a
	 * fresh load.
	 */
	protected void restoreRecentModels() {
		// The layout and header must exist before updateTitle, which writes to headerBar's
		// toolbar.
		setContentView(R.layout.gallery_chat);
		EngageCache.tempItems.clear();
		Toolbar headercontainer = findViewById(ViewIds.headerBar);
		headerBar = new HeaderBarManager(activityRef.get(), headercontainer);

		showPrivacyPolicyIfNeeded();
		updateTitle(0);
		// Without storage access the grid stays unwired and adapter stays null. onResume then
		// retries once access exists.
		if (ContactSync.hasStorageAccess(activityRef.get())) {
			Serializable obj = intent.getSerializableExtra("selected_list");
			if (obj instanceof ArrayList)   selectedItems = (ArrayList<SortableEntry>) obj;
			showTermsOfServiceIfNeeded();
		} else {
			ContactSync.requestStorageAccess(activityRef.get());
		}
	}

	/**
	 * The bucket list screen that onClick opens under request 501.
	 */
	protected Intent addDataToDb() {
		return new Intent(activityRef.get(), AlbumActivity.class);
	}

	/**
	 * One folder of media. coverItem is the first entry that created the bucket. itemsByPath is
	 * keyed by entry id, so an entry with a repeated id replaces the map value while the list
	 * keeps both.
	 */
	public static class GalleryBucket {
		public int bucketId;
		public String displayName;
		public SortableEntry coverItem;
		public ArrayList<SortableEntry> items = new ArrayList<>();
		public HashMap<String, SortableEntry> itemsByPath = new HashMap<>();

		public GalleryBucket(int bucketId, String displayName, SortableEntry coverItem, boolean isVideo) {
			this.bucketId = bucketId;
			this.displayName = displayName;
			this.coverItem = coverItem;
		}

		public void addEntry(SortableEntry item) {
			items.add(item);
			itemsByPath.put(item.id, item);
		}
	}

	/**
	 * Runs when the loader posts what 2 with arg1 -132. With an empty bucket map it starts the
	 * loader again. Otherwise it shows the bucket stored under EngageCache.selectedBucketId, or
	 * bucket 0 (all media) when there is none, and resets the title to no selection.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 2: {
				if (msg.arg1 == -132) {
					if (EngageCache.bucketMap == null || EngageCache.bucketMap.isEmpty()) {
						isPasscodeExpired(mediaType);
						break;
					}
					if(EngageCache.bucketMap.get(EngageCache.selectedBucketId)!=null) {
					selectedBucket = EngageCache.bucketMap.get(EngageCache.selectedBucketId);
					ArrayList<SortableEntry> items = EngageCache.bucketMap.get(EngageCache.selectedBucketId).items;
					adapter.setItems(items);
					}
					else
					{
						selectedBucket = EngageCache.bucketMap.get(0);
						ArrayList<SortableEntry> items = selectedBucket.items;
						adapter.setItems(items);
					}
					updateSelectionCount(0);
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Runs both media passes on a new thread, writing straight into the static EngageCache maps,
	 * then posts message 2. Bucket 0 receives every row that has a file path. Folder buckets skip
	 * paths containing "/engage/" or "/officechat/". Any Throwable ends that pass only, and the
	 * message is still posted.
	 */
	void isPasscodeExpired(final String mediaType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				//Bucket 0 collects every item found
				GalleryBucket defaultGalleryBucket		= EngageCache.bucketMap.get(0);
				// Rows whose path starts with this DCIM camera folder mark the camera bucket,
				// which is moved toward the front of bucketList.
				String defaultBucketPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/";
				if (mediaType.equalsIgnoreCase("gallery") || mediaType.equalsIgnoreCase("image")) {
					Cursor cursor=null;
					try {
						cursor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION_FULL, null, null, "datetaken DESC");
						if (cursor != null) {
							int idx_ID = cursor.getColumnIndex(MediaStore.Images.Media._ID);
							int idx_BUCKET_ID = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
							int idx_BUCKET_DISPLAY_NAME = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
							int idx_DATA = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
							int idx_DATE_MODIFIED = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
							int idx_ORIENTATION = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
							int idx_MIME_TYPE = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
							int idx_SIZE = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
							int idx_DISPLAY_NAME = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
							Integer defaultBucketId = null;
							// Rows come newest first by datetaken. Rows without a path are skipped
							// before anything is created for them.
							while (cursor.moveToNext()) {
								String id = cursor.getString(idx_ID);
								int bucketId = cursor.getInt(idx_BUCKET_ID);
								String name = cursor.getString(idx_BUCKET_DISPLAY_NAME);
								String data = cursor.getString(idx_DATA);
								long dateModified = cursor.getLong(idx_DATE_MODIFIED);
								int orientation = cursor.getInt(idx_ORIENTATION);
								String mime_type = cursor.getString(idx_MIME_TYPE);
								String fileSize = cursor.getString(idx_SIZE);
								String displayName = cursor.getString(idx_DISPLAY_NAME);

								if (data == null || data.length() == 0) continue;

								SortableEntry item = new com.ms.engage.model.CustomGalleryItem();   // the picked item its receivers read
								item.id = id;
								item.subject = data;
								item.sortTime = dateModified;
								item.body = mime_type;
								item.title = fileSize;
								item.location = displayName;
								// the same path, size and name under the names the profile and team photo pickers read
								item.filePath = data;
								item.fileSize = fileSize;
								item.fileName = displayName;
								//Custom Bucket containing all content. Visible to user

								if (defaultGalleryBucket == null) {
									defaultGalleryBucket = new GalleryBucket(0, getString(StringResourceIds.gallery_title), item, false);
									EngageCache.bucketList.add(0, defaultGalleryBucket);
									//This basically stores all the contents of other buckets

									EngageCache.bucketMap.put(0, defaultGalleryBucket);
								}

								if (defaultGalleryBucket != null) {
									defaultGalleryBucket.addEntry(item);
								}

								GalleryBucket gb = EngageCache.bucketMap.get(bucketId);

								// A new folder is created only for a path that is not excluded. An
								// excluded path falls through both branches, so it appears only in
								// bucket 0.
								if (gb == null && !item.subject.contains("/engage/") && !item.subject.contains("/officechat/")) {
									gb = new GalleryBucket(bucketId, name, item, false);
									gb.addEntry(item);
									EngageCache.bucketMap.put(bucketId, gb);

									if (defaultBucketId == null && data.startsWith(defaultBucketPath)) {
										// The first camera image folder goes right after bucket 0.
										// With only bucket 0 in the list, add(gb) puts it at index
										// 1 as well.
										if (EngageCache.bucketList.size() >= 2) {
											EngageCache.bucketList.add(1, gb);
										} else {
											EngageCache.bucketList.add(gb);
										}
										defaultBucketId = Integer.valueOf(bucketId);
									} else {
										EngageCache.bucketList.add(gb);
									}
								} else if (!item.subject.contains("/engage/") && !item.subject.contains("/officechat/")) {
									gb.addEntry(item);
								}

							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
					} finally {
						if (cursor != null) {
							try {
								cursor.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}


				Cursor cursor=null;

				// Video rows join the same maps. A video whose bucket id matches an image folder
				// is added to that folder.
				if (mediaType.equalsIgnoreCase("gallery") || mediaType.equalsIgnoreCase("video")) {
					try {
						cursor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION_VIDEO, null, null, "datetaken DESC");
						if (cursor != null) {
							int idx_ID              = cursor.getColumnIndex(MediaStore.Video.Media._ID);
							int idx_BUCKET_ID       = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
							int idx_BUCKET_DISPLAY_NAME = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
							int idx_DATA            = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
							int idx_DATE_MODIFIED   = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED);
							int idx_MIME_TYPE       = cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE);
							int idx_SIZE            = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);
							int idx_DISPLAY_NAME    = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
							Integer defaultBucketId = null;

							while (cursor.moveToNext()) {
								String id 			= cursor.getString(idx_ID);
								int bucketId        = cursor.getInt(idx_BUCKET_ID);
								String name         = cursor.getString(idx_BUCKET_DISPLAY_NAME);
								String data         = cursor.getString(idx_DATA);
								String size         = cursor.getString(idx_SIZE);
								long dateModified   = cursor.getLong(idx_DATE_MODIFIED);
								String mimeType     = cursor.getString(idx_MIME_TYPE);
								String displayName  = cursor.getString(idx_DISPLAY_NAME);

								if (data == null || data.length() == 0) continue;

								SortableEntry item = new com.ms.engage.model.CustomGalleryItem();   // the picked item its receivers read
								item.id = id;
								item.subject = data;
								item.sortTime = dateModified;
								item.body = mimeType;
								item.title = size;
								item.location = displayName;
								// the same path, size and name under the names the profile and team photo pickers read
								item.filePath = data;
								item.fileSize = size;
								item.fileName = displayName;
								if (defaultGalleryBucket == null) {
									GalleryBucket ourPhotosBucket = new GalleryBucket(0, getString(StringResourceIds.gallery_title), item, true);
									defaultGalleryBucket = ourPhotosBucket;
									EngageCache.bucketList.add(0, ourPhotosBucket);
									EngageCache.bucketMap.put(0, ourPhotosBucket);
								}

								if (defaultGalleryBucket != null) {
									defaultGalleryBucket.addEntry(item);
								}

								GalleryBucket gb = EngageCache.bucketMap.get(bucketId);
								if (gb == null && !item.subject.contains("/engage/") && !item.subject.contains("/officechat/")) {
									gb = new GalleryBucket(bucketId, name, item, true);
									gb.addEntry(item);
									EngageCache.bucketMap.put(bucketId, gb);

									// Unlike the image pass, the first camera video folder is put
									// at index 0, ahead of bucket 0.
									if (defaultBucketId == null && defaultBucketPath != null && data != null && data.startsWith(defaultBucketPath)) {
										EngageCache.bucketList.add(0, gb);
										defaultBucketId = Integer.valueOf(bucketId);
									} else {
										EngageCache.bucketList.add(gb);
									}
								} else if (!item.subject.contains("/engage/") && !item.subject.contains("/officechat/")) {
									gb.addEntry(item);
								}
							}

							// Images and videos are interleaved in bucket 0 by reversing
							// SortableEntry's natural order. This sort runs only in the video
							// pass, so an image-only load keeps the query order.
							if (defaultGalleryBucket != null) {
								Collections.sort(defaultGalleryBucket.items, Collections.reverseOrder());
							}
						}
					} catch (Throwable e) {
						e.printStackTrace();
					} finally {
						if (cursor != null) {
							try {
								cursor.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

				// Posted even when both passes failed or found nothing, so handleMessage always
				// gets to respond.
				Message msg = handler.obtainMessage(2, -132, -132);
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onServiceStartCompleted() {
		Log.d(TAG, "onServiceStartCompleted() : BEGIN ");
		super.onServiceStartCompleted();
		// Builds the screen once the service is up, covering the case where onCreate found no
		// PushService instance.
		restoreRecentModels();


		Log.d(TAG, "onServiceStartCompleted() : END ");
	}


	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled preview closes the gallery too. A cancelled bucket list only clears the
		// attachment flag.
		if (resultCode == Activity.RESULT_CANCELED) {
			isFromAttachment = false;
			if (requestCode == 1) {
				showUpgradeDialog();
			}
		} else if (resultCode == Activity.RESULT_OK) {
			// Picking another bucket drops the current selection. Picking the same bucket keeps
			// it. The bucket's items are sorted in reverse natural order before they are shown.
			if (501 == requestCode) {
				int bucketId = data.getIntExtra("bucketID", 0);
				if (selectedBucket != null && selectedBucket.bucketId != bucketId) {
					adapter.clearSelection();
					selectedItems.clear();
				}
				selectedBucket = EngageCache.bucketMap.get(bucketId);
				updateSelectionCount(adapter.getSelectedItems().size());
				Collections.sort(EngageCache.bucketMap.get(bucketId).items, Collections.<SortableEntry>reverseOrder());
				adapter.setItems(EngageCache.bucketMap.get(bucketId).items);
			} else {
				// Any other OK result is passed through unchanged to this activity's caller, and
				// the gallery closes.
				isFromAttachment = false;
				isExternalLaunch = true;
				Log.d(TAG, "onActivityResult() data - " + data);
				setResult(resultCode, data);
				finish();
				EngageUiUtils.slideOutToBottom(activityRef.get());
			}
		} else if (resultCode == 2012) {
			// The preview sent the selection back. It is restored into selectedItems and the
			// adapter, and the grid switches to select mode even in a pick launch. Without a
			// chosen bucket the grid shows bucket 0.
			if (requestCode == 1 && data != null) {
				selectedItems.clear();
				selectedItems.addAll((ArrayList<SortableEntry>) data.getSerializableExtra("captured_list"));
				isFromAttachment = data.getBooleanExtra("isFromAttachment", false);
				noImageSelected = data.getBooleanExtra("noImageSelected", false);
				gridView.setOnItemClickListener(selectModeClickListener);
				adapter.setSelectionMode(true);
				updateTitle(selectedItems.size());
				updateSelectionCount(selectedItems.size());
				if (selectedBucket == null) {
					adapter.setItems(EngageCache.bucketMap.get(0).items);
				} else {
					Collections.sort(EngageCache.bucketMap.get(selectedBucket.bucketId).items,Collections.<SortableEntry>reverseOrder());
					adapter.setItems(EngageCache.bucketMap.get(selectedBucket.bucketId).items);
				}
				adapter.restoreSelection(selectedItems);
			}
		}
	}

	@Override public void onClick (View view) {
		if (view.getId() == ViewIds.title_img) {
			// closes the gallery below
		} else if (view.getId() == ViewIds.action_cancel) {
            if (isFromAttachment && selectedItems != null && selectedItems.size() > 0) {
                isFromAttachment = false;
				finishWithSelection(selectedItems);
				return;
			}
		} else if (view.getId() == ViewIds.done_btn) {
			// the selection is handed on; with nothing selected the gallery is closed
			if (adapter.getSelectedItems().size() > 0) {
				finishWithSelection(adapter.getSelectedItems());
				return;
			}
		} else if (view.getId() == ViewIds.activity_title_logo || view.getId() == ViewIds.app_header_logo) {
			showUpgradeDialog();
			return;
		} else if (view.getId() == ViewIds.action_btn || view.getId() == ViewIds.image_action_btn) {
			// Header actions are told apart by view tag. Only the done tag with a non-empty
			// selection hands it on; done with nothing selected reaches the close at the end, and
			// any other tag does nothing.
			int currentView = EngageUtils.getViewTag(view);
			if (currentView == StringResourceIds.done || currentView == R.drawable.done) {
				if (adapter.getSelectedItems().size() > 0) {
					finishWithSelection(adapter.getSelectedItems());
					return;
				}
			} else {
				return;
			}
		} else if (view.getId() == ViewIds.activity_title) {
			// Before anything has loaded there is nothing to choose from, so the loader is started
			// again instead of opening the bucket list.
			if (EngageCache.bucketMap.isEmpty()) {
				isPasscodeExpired(mediaType);
				return;
			}
			Intent intent = addDataToDb();
			isExternalLaunch = true;
			// Bucket 0 (all media) is sent when no bucket has been chosen yet.
			intent.putExtra("bucketID", selectedBucket != null? selectedBucket.bucketId : 0);
			startActivityForResult(intent, 501);
			overridePendingTransition(R.anim.slide_from_top, 0);
			return;
		} else {
			return;
		}

		// Reached by title_img, by cancel with nothing pending, and by done_btn with nothing
		// selected. It finishes with result 2012.
		showUpgradeDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before restoreRecentModels, which reads it for the header, the storage check and the
		// title listener.
		activityRef = new WeakReference<CustomGalleryActivity>(this);
		// Must come before setContentView, which happens later in restoreRecentModels.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

	    /* Restore right away when the push service is already running */
		if (PushService.getInstance() != null) {
			restoreRecentModels();
		}
	}

	@Override
	protected void onDestroy() {
		// Pick mode empties the shared caches on exit. Other launches leave them filled.
		if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("mangoapps.ACTION_PICK")) {
			EngageCache.bucketMap.clear();
			EngageCache.bucketList.clear();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always consumes the key. With a selection returned from an attachment round-trip it
		// hands that on; otherwise it closes with 2012.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isFromAttachment && selectedItems != null && selectedItems.size() > 0) {
				finishWithSelection(selectedItems);
				isFromAttachment = false;
				return true;
			}
			showUpgradeDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			showUpgradeDialog();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// A denied permission that may still be explained closes the gallery. One that is not
			// granted and may not be asked again shows the rationale and stops the loop. A granted
			// one needs no action here, since onResume does the load.
			case 1000: {
				for (String permission : permissions) {
					if (ActivityCompat.shouldShowRequestPermissionRationale (this, permission)){
						//denied
						isExternalLaunch = true;
						finish();
					} else if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED){
						//set to never ask again
						ContactSync.showPermissionRationale(activityRef.get(), permission, true);
						break;
					}
				}
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loads on resume with storage access while nothing is loaded yet, which picks up a
		// permission granted meanwhile.
		if (adapter == null && ContactSync.hasStorageAccess(activityRef.get())) {
			restoreRecentModels();
		}
	}
}
