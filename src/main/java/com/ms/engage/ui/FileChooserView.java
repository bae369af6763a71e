/*
 * Lets the user browse external storage as a list and pick one or more files, then passes the
 * picks to AttachmentPreviewActivity or straight back to this activity's caller. onCreate reads
 * the launching extras, and restoreOcState lists the storage directory once storage access is
 * held; onStart, onServiceStartCompleted and the permission result retry that setup. Taps open
 * folders or add and remove entries in selectedAttachments, and openGalleryPicker redraws the
 * toolbar after each change. Every preview is started with request code 1. onActivityResult passes
 * a confirmed preview back to the caller, and result code 2012 brings an edited list back for more
 * choosing.
 */
package com.ms.engage.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ms.engage.EngageApp;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.utils.ContactSync;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;

import app.chat.io.DirectoryLister;
import app.chat.FileInfo;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class FileChooserView extends HomeScreen implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {
	private FileListAdapter fileAdapter;
	/**
	 * Rebuilt in onCreate and again in onServiceStartCompleted; openGalleryPicker uses it to
	 * redraw the title and the Next action.
	 */
	HeaderBarManager toolbarHelper;
	/**
	 * Name of the long-pressed file, used as the context menu's header title.
	 */
	private String selectedFileName="";
	/**
	 * Entry last long-pressed, whether file or folder; the context menu's View and Choose actions
	 * act on it.
	 */
	private FileInfo selectedItem=null;
	/**
	 * Copy of the list the preview returned with result code 2012. Back, Up and Cancel reopen the
	 * preview with it while fromAttachment is set, and storeRecentModels empties it afterwards.
	 */
	private ArrayList<SortableEntry> capturedAttachments = new ArrayList<SortableEntry>();
	private String conversationId = "";
	private String defaultMessage = "";
	private boolean fromChat= false;
	/**
	 * Picks made in this session plus any passed in as "selected_list". Files are matched to
	 * entries by name and path when deselecting.
	 */
	private ArrayList<SortableEntry> selectedAttachments;
	/**
	 * After setup this holds the parent of the external storage directory, not the directory
	 * itself, so reaching it marks the top of browsing.
	 */
	private File storageRoot;
	private boolean multipleSelection;
	private boolean fromAttachment = false;
	/**
	 * Selection size when the preview was last opened. The Next action stays hidden while the
	 * selection still has this size, and any tap resets it to 0.
	 */
	private int initialSelectionCount = 0;
	/**
	 * Size of the incoming "selected_list", subtracted in the attachment limit check so that
	 * earlier picks are not counted twice.
	 */
	private int preselectedCount = 0;
	boolean fromUploadNewVersion = false;

	private ListView fileListView;
	/** The file of a single pick, {path, length, last modified, name}, handed on with the preview's result. */
	private String[] attachmentProp;
	private DirectoryLister fileListHelper;
	protected SoftReference<FileChooserView> activityRef;

	/**
	 * Handles one step of Back or Up, and always returns true. If the first list row is a "Parent
	 * Directory" entry, its author field holds the folder above. That folder is listed, unless it
	 * is the storage root's parent, in which case the chooser closes as cancelled. A list with no
	 * parent row also closes as cancelled.
	 */
	private boolean addDataToDb() {
		if (fileAdapter != null
				&& fileAdapter.getItem(0).getPath()
						.equalsIgnoreCase("Parent Directory")) {
			if (fileAdapter.getItem(0) == null
					|| fileAdapter.getItem(0).getAuthor() == null) {
				finishWithResult(RESULT_CANCELED, null);
				return true;
			}
			File newFile = new File(fileAdapter.getItem(0).getAuthor());
			if (newFile.getPath().equalsIgnoreCase(storageRoot.getPath())) {
				finishWithResult(RESULT_CANCELED, null);
				return true;
			}
			ArrayList<FileInfo> openFile = fileListHelper
					.listFiles(newFile);
			// Hands the current picks to the adapter before the new folder is listed, so files
			// already chosen show as checked.
			if(multipleSelection)
			{
				fileAdapter.setSelectedFiles(selectedAttachments);
			}
			fileAdapter.clear(); fileAdapter.addAll(openFile);
			fileAdapter.notifyDataSetChanged();
		} else {
			finishWithResult(RESULT_CANCELED, null);
		}
		return true;
	}

	/**
	 * Reopens the preview with the list it returned earlier, from Back, Up or Cancel. Each entry's
	 * isRead is cleared first. initialSelectionCount is set to the list size, so Next stays hidden
	 * when this chooser returns until the selection changes.
	 */
	private void storeRecentModels() {

		fromAttachment = false;
		
			for(int i=0;i<capturedAttachments.size();i++)
			{
				capturedAttachments.get(i).isRead=false;
			}

			initialSelectionCount=capturedAttachments.size();
			Intent intent = restoreRecentModels();
			intent.putExtra("headerName", "File");
			intent.putExtra("captured_list",capturedAttachments);
			intent.putExtra("convId", conversationId);
			intent.putExtra("fromChat",fromChat);
			// Flags from this chooser's own launch are passed on so the preview knows the upload
			// context.
			Bundle imagebundle = getIntent().getExtras();
			if(imagebundle != null){
				intent.putExtra("fromCompose",imagebundle.getBoolean("fromCompose", false));
				intent.putExtra("fromUploadFile", imagebundle.getBoolean("fromUploadFile", false));
				intent.putExtra("folderId", imagebundle.getString("folderId", ""));
				intent.putExtra("currentSelDocID", imagebundle.getString("currentSelDocID", ""));
				intent.putExtra("fromUploadNewVersion", imagebundle.getBoolean("fromUploadNewVersion", false));
				}
			isExternalLaunch = true;
			startActivityForResult(intent, 1);
			EngageUiUtils.slideLeftTransition(this);
			// Cleared only after putExtra has taken the list, so the next 2012 result starts from
			// an empty copy.
			capturedAttachments.clear();
	
	}
	
	/**
	 * Redraws the toolbar from the current state. Next shows only in multiple-selection mode, with
	 * a non-empty selection whose size differs from initialSelectionCount. For example, if the
	 * preview opened with 3 picks, Next stays hidden at 3 and shows again at 2 or 4.
	 */
	private void openGalleryPicker() {
		findViewById(ViewIds.chat_file_header_bar).setVisibility(View.GONE);
		toolbarHelper.clearAllActions();
		toolbarHelper.setHtmlTitle(getString(StringResourceIds.choose_file), activityRef.get(), true); 

		if (multipleSelection	&&	selectedAttachments!=null	&&	selectedAttachments.size()>0 && initialSelectionCount != selectedAttachments.size()) {
			toolbarHelper.addHtmlAction(StringResourceIds.ok, getString(StringResourceIds.str_next), activityRef.get());
		}
	}


	/**
	 * Common exit: sets the result, with the data Intent only when one is given, then finishes
	 * with a slide-down animation.
	 */
	private void finishWithResult(int resultCode, Intent data) {
		isExternalLaunch = true;
		if (data != null)
			setResult(resultCode, data);
		else
			setResult(resultCode);
		finish();
		EngageUiUtils.slideOutToBottom(activityRef.get());
	}

	/**
	 * Needs storage access. Without it, only a permission request is made, fileAdapter stays null,
	 * and onStart and onRequestPermissionsResult call this again later. With access, it lists the
	 * external storage directory, builds the adapter with the current picks and modes, and wires
	 * taps, long presses and the context menu to this activity.
	 */
	protected void restoreOcState() {
		if (ContactSync.hasStorageAccess(activityRef.get())) {

			fileListHelper = new DirectoryLister();


			storageRoot = new File(android.os.Environment.getExternalStorageDirectory().getPath());
			// Listed before storageRoot is moved up one level, so the first screen shows the
			// storage directory itself.
			ArrayList<FileInfo> list = fileListHelper.listFiles(storageRoot);

			// The parent of the storage root is the point where backing out closes the chooser
			storageRoot = storageRoot.getParentFile();

			fileAdapter = new FileListAdapter(getApplicationContext(),
					R.layout.choose_file_layout, ViewIds.image,
					ViewIds.TextView01, ViewIds.TextView02, list);
			if(multipleSelection)
			{
				fileAdapter.setSelectedFiles(selectedAttachments);
			}
			if (EngageApp.getAppType() == 6) {
				fileAdapter.setAllSelected(true);
			}
			fileAdapter.setSelectionMode(fromChat);
			fileAdapter.setCheckable(multipleSelection);
			fileListView = (ListView) findViewById(ViewIds.file_list);
			fileListView.setAdapter(fileAdapter);
			fileListView.setOnItemClickListener(activityRef.get());
			fileListView.setOnItemLongClickListener(activityRef.get());
			registerForContextMenu(fileListView);
		} else {
			ContactSync.requestStoragePermission(activityRef.get());
		}

	}

	/**
	 * Builds the Intent for every preview launch in this activity.
	 */
	protected Intent restoreRecentModels() {
		return new Intent(activityRef.get(),
				AttachmentPreviewActivity.class);
	}

	@Override
	public void onServiceStartCompleted() {
		// Runs setup again after the base class reports its service started. The list is rebuilt
		// from the storage directory, replacing any folder already open.
		super.onServiceStartCompleted();
		Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
		toolbarHelper = new HeaderBarManager(activityRef.get(), toolbar);
		restoreOcState();
		openGalleryPicker();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2012 is checked in a separate if below, because it is neither RESULT_OK nor
		// RESULT_CANCELED.
		if(resultCode==RESULT_OK)
		{
			fromAttachment = false;
			Log.d("FileChooser","onActivityResult() data - "+data);
			// A confirmed preview result is passed straight back to this chooser's caller, with a single pick as Choose gives it.
			if (attachmentProp != null)
				data.putExtra("data", attachmentProp);
			finishWithResult(RESULT_OK,data);
		}
		else if(resultCode==RESULT_CANCELED)
		{
			fromAttachment = false;
			// Only a preview cancel, request code 1, closes the chooser; a cancel with another
			// request code leaves it open.
			if(requestCode == 1)
			{
				finishWithResult(RESULT_CANCELED, null);
			}
		}
		// The preview sent back an edited list. It replaces both selectedAttachments and
		// capturedAttachments, and the toolbar and list redraw to match. Without data,
		// fromAttachment is cleared, so Back again climbs folders.
		if(resultCode == 2012){
			if(data != null){
				fromAttachment = data.getBooleanExtra("isFromAttachment",false);

				selectedAttachments.clear();
				selectedAttachments.addAll((ArrayList<SortableEntry>)data.getSerializableExtra("captured_list"));
				capturedAttachments.clear();
				capturedAttachments.addAll(selectedAttachments);


				openGalleryPicker();

				fileAdapter.notifyDataSetChanged();
			}else
				fromAttachment = false;
		}
	}

	@Override
	public void onClick(View v) {

		// The logo always cancels. Cancel reopens the preview only when the preview already
		// returned a non-empty list. Otherwise it also cancels.
		if (v.getId() == ViewIds.activity_title_logo || v.getId()== ViewIds.app_header_logo) {
			finishWithResult(RESULT_CANCELED, null);
		} else if (v.getId() == ViewIds.action_cancel) {
		if (fromAttachment) {
				if (capturedAttachments.size() > 0) {
					storeRecentModels();
				} else{
					finishWithResult(RESULT_CANCELED, null);
				}
			}else
				finishWithResult(RESULT_CANCELED, null);
		} else if (v.getId() == ViewIds.action_btn) {

			// Sends the whole current selection to the preview, with fromFile set and the default
			// message, which is sent only once because it is nulled afterwards.
			for(int i=0;i<selectedAttachments.size();i++)
			{
				selectedAttachments.get(i).isRead=false;
			}

			initialSelectionCount=selectedAttachments.size();
			Intent intent = restoreRecentModels();
			intent.putExtra("headerName", "File");
			intent.putExtra("captured_list",selectedAttachments);
			intent.putExtra("convId", conversationId);
			intent.putExtra("fromFile", true);
			intent.putExtra("fromChat", fromChat);
			if(defaultMessage!=null)
				intent.putExtra("defaultMessage", defaultMessage);
			Bundle imagebundle = getIntent().getExtras();
			if(imagebundle != null){
				intent.putExtra("fromCompose",imagebundle.getBoolean("fromCompose", false));
				intent.putExtra("fromUploadFile", imagebundle.getBoolean("fromUploadFile", false));
				intent.putExtra("folderId", imagebundle.getString("folderId", ""));
				intent.putExtra("currentSelDocID", imagebundle.getString("currentSelDocID", ""));
				intent.putExtra("fromUploadNewVersion", imagebundle.getBoolean("fromUploadNewVersion", false));
			}
			defaultMessage = null;
			isExternalLaunch = true;
			startActivityForResult(intent, 1);
			EngageUiUtils.slideLeftTransition(this);
		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Item ids come from onCreateContextMenu: 1 opens the long-pressed file in a viewer, and 2
		// returns it at once as RESULT_OK with no preview step.
		switch (item.getItemId()) {

		case 1:
			if (selectedItem != null) {
				isExternalLaunch = true;
				FileUtility.openDownloadedFile(selectedItem.getAuthor(),FileUtility.getFileExtension(selectedItem.getAuthor()), activityRef.get(),0, null, null);
			}
			break;
		case 2:
			if (selectedItem != null) {
				Intent data = new Intent();
				File f = new File(selectedItem.getAuthor());
				// Same four-string form the single-pick path stores in attachmentProp: path,
				// length in bytes, last-modified time and display name.
				data.putExtra("data", new String[] {selectedItem.getAuthor(),"" + f.length(), "" + f.lastModified(),selectedItem.getName()});
				finishWithResult(RESULT_OK, data);
			}
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Held through a SoftReference; most listeners, dialogs and helpers get this activity
		// through activityRef.get().
		activityRef = new SoftReference<FileChooserView>(this);
		{
			// Extras are read whether or not a PushService instance exists yet.
			Bundle bundle = getIntent().getExtras();
			if(bundle!=null){
				fromChat = bundle.getBoolean("fromChat", false);
				if(fromChat){
					// Requested before setContentView, which the framework requires for window
					// features.
					requestWindowFeature(Window.FEATURE_NO_TITLE);		
				}
			}
			if(bundle==null)
			{
				// Without extras the chooser has no context, so it cancels before any layout or
				// listing is set up.
				finishWithResult(RESULT_CANCELED, null);
				return;
			}

			conversationId = bundle.getString("convId", "");
			selectedAttachments=(ArrayList<SortableEntry>) getIntent().getSerializableExtra("selected_list");
			if(selectedAttachments==null) {
				selectedAttachments=new ArrayList<SortableEntry>();
			}		
			preselectedCount=selectedAttachments.size();
			multipleSelection=bundle.getBoolean("isMultipleSelection", false);
			fromUploadNewVersion = bundle.getBoolean("fromUploadNewVersion", false);
			
			// Defaults to an empty string. It becomes null after the first preview launch, and the
			// null checks then skip the extra.
			defaultMessage = bundle.getString("defaultMessage", "");


		}

		setContentView(R.layout.file_chooser_list_layout);
		Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
		toolbarHelper = new HeaderBarManager(activityRef.get(), toolbar);
		restoreOcState();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(selectedFileName);
		menu.add(0, 1, 1, getString(StringResourceIds.view_txt));
		// Choose is offered only in single-selection mode, because in multiple mode picks go
		// through the selection list.
		if(!multipleSelection)
		menu.add(0, 2, 2, getString(StringResourceIds.str_choose));

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long row) {
		// Any tap resets the baseline, so a non-empty selection makes openGalleryPicker show Next.
		initialSelectionCount=0;
		final FileInfo fileInfo = fileAdapter.getItem(position);
		if(fileInfo==null||fileInfo.getAuthor()==null)
			return;
		// A FileInfo's path field acts as its kind, "folder", "Parent Directory" or otherwise a
		// file, while its author field holds the filesystem path.
		if (!fileInfo.getPath().equalsIgnoreCase("folder")
				&& !fileInfo.getPath().equalsIgnoreCase("Parent Directory")) {
			// Single pick: the file is added and the preview opens at once. attachmentProp is kept
			// so a confirmed preview result also carries this file in the "data" extra.
			if(!multipleSelection && !fromUploadNewVersion){
				File f = new File(fileInfo.getAuthor());
				final Intent intent = new Intent();
				attachmentProp =  new String[] {fileInfo.getAuthor(),
						"" + f.length(), "" + f.lastModified(),fileInfo.getName()};

				SortableEntry msg = new SortableEntry();
				msg.id = "" + System.currentTimeMillis();
				msg.subject = fileInfo.getAuthor();
				msg.location =  fileInfo.getName();
				msg.isRead = true;
				msg.title=fileInfo.getDescription();
				msg.body="file";
				msg.sortTime=System.currentTimeMillis();
				msg.key=FileUtility.getMimeType(msg.location);

				selectedAttachments.add(msg);


				Intent callExtras = restoreRecentModels();
				callExtras.putExtra("headerName", "File");
				callExtras.putExtra("captured_list",selectedAttachments);
				callExtras.putExtra("convId", conversationId);
				callExtras.putExtra("fromFile", true);
				callExtras.putExtra("fromChat", fromChat);
				if(defaultMessage!=null)
					callExtras.putExtra("defaultMessage", defaultMessage);
				Bundle bundle = getIntent().getExtras();
				if(bundle != null){
					callExtras.putExtra("fromCompose",bundle.getBoolean("fromCompose", false));
					callExtras.putExtra("fromUploadFile", bundle.getBoolean("fromUploadFile", false));
					callExtras.putExtra("folderId", bundle.getString("folderId", ""));
					callExtras.putExtra("currentSelDocID", bundle.getString("currentSelDocID", ""));
					callExtras.putExtra("fromUploadNewVersion", bundle.getBoolean("fromUploadNewVersion", false));
				}

				defaultMessage = null;
				isExternalLaunch = true;
				startActivityForResult(callExtras, 1);
				EngageUiUtils.slideLeftTransition(this);
			}
			else
			{
				// Multiple mode toggles the tapped file. Deselecting removes only the first entry
				// whose name and path both match.
				if(fileInfo.isSelected())
				{
					fileInfo.setSelected(false);

					for(int z=0;z<selectedAttachments.size();z++)
					{
						SortableEntry selectedFileEntry=selectedAttachments.get(z);
						if(selectedFileEntry.location.equals(fileInfo.getName()) && selectedFileEntry.subject.equals(fileInfo.getAuthor()))
						{
							selectedAttachments.remove(selectedFileEntry);
							break;
						}
					}

				}
				else
				{
					// Chat and new-version uploads cap the selection at 10: the tap that would
					// make an 11th is refused with a toast. Here sortTime holds the file size, not
					// a time.
					if(fromChat||fromUploadNewVersion)
					{
						if(!(selectedAttachments.size()<10))
						{
							ToastUtil.showToast(activityRef.get(),getString(StringResourceIds.gallery_selection_error),Toast.LENGTH_SHORT);
						}
						else
						{
							fileInfo.setSelected(true);
							SortableEntry msg = new SortableEntry();
							msg.id = "" + System.currentTimeMillis();
							msg.subject = fileInfo.getAuthor();
							msg.location =  fileInfo.getName();
							msg.isRead = true;
							msg.title=fileInfo.getDescription();
							msg.body="file";
							msg.sortTime=fileInfo.getSize();
							msg.key=FileUtility.getMimeTypeFromPath(msg.subject);

							selectedAttachments.add(msg);
							// A full selection, or a new version upload, goes straight to the preview
							if(selectedAttachments.size()==10||fromUploadNewVersion){
								for(int z=0;z<selectedAttachments.size();z++)
								{
									selectedAttachments.get(z).isRead=false;
								}
								initialSelectionCount=selectedAttachments.size();
								Intent intent = restoreRecentModels();
								intent.putExtra("headerName", "File");
								intent.putExtra("captured_list",selectedAttachments);
								intent.putExtra("convId", conversationId);
								intent.putExtra("fromChat",fromChat);
								if(defaultMessage != null)
									intent.putExtra("defaultMessage", defaultMessage);
								Bundle bundle = getIntent().getExtras();
								if(bundle != null){
									intent.putExtra("fromUploadFile", bundle.getBoolean("fromUploadFile", false));
									intent.putExtra("folderId", bundle.getString("folderId", ""));
									intent.putExtra("currentSelDocID", bundle.getString("currentSelDocID", ""));
									intent.putExtra("fromUploadNewVersion", bundle.getBoolean("fromUploadNewVersion", false));
								}
								defaultMessage = null;
								isExternalLaunch = true;
								startActivityForResult(intent, 1);
								EngageUiUtils.slideLeftTransition(this);
							}
						}


					}
					else
					  {
						fileInfo.setSelected(true);
						// Limit is counted before this file is added. For example, with
						// EngageCache.attachmentCount 7, no preselected entries and 3 picks, 7+3-0
						// = 10 refuses the fourth. With 2 picks, 9 is allowed and the selection
						// becomes 3.
						if(EngageCache.attachmentCount+selectedAttachments.size()-preselectedCount>=10)
						{
						
							AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get(), R.style.customMaterialDialogNoTiitle);
							builder.setMessage(StringResourceIds.str_max_attachment_reached);
							builder.setPositiveButton(getString(StringResourceIds.ok),new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();									
								}
							});

							AlertDialog obj = builder.create();
							obj.show();
							
							// The mark set at the top of this branch is undone, so a refused file
							// does not show as checked.
							fileInfo.setSelected(false);
							return;
						}
						
						com.ms.engage.model.CustomGalleryItem msg = new com.ms.engage.model.CustomGalleryItem();   // the documents upload reads its file fields
						msg.id = "" + System.currentTimeMillis();
						msg.subject = fileInfo.getAuthor();
						msg.location =  fileInfo.getName();
						msg.fileName = msg.location; msg.filePath = msg.subject; msg.size = "" + fileInfo.getSize();
						msg.isRead = true;
						msg.title=fileInfo.getDescription();
						msg.body="file";
						msg.sortTime=System.currentTimeMillis();
						msg.key=FileUtility.getMimeType(msg.location);
						selectedAttachments.add(msg);
					}
				}
				fileAdapter.notifyDataSetChanged();

			}
			// Redraws the toolbar so Next matches the selection after the toggle.
			openGalleryPicker();

		} else {
			// Folders and the "Parent Directory" row both open the path held in author, replacing
			// the list contents in place.
			File newFile = new File(fileInfo.getAuthor());

			ArrayList<FileInfo> openFile = fileListHelper.listFiles(newFile);

			if(multipleSelection)
			{
				fileAdapter.setSelectedFiles(selectedAttachments);
			}
			fileAdapter.clear(); fileAdapter.addAll(openFile);

			fileAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning false for file rows leaves the long press unconsumed, so the registered
		// context menu opens. Folders return true, which consumes it, so no menu appears.
		FileInfo fileInfo =  fileAdapter.getItem(position);
		selectedItem = fileInfo;
		if(fileInfo != null && fileInfo.getPath().equalsIgnoreCase("file")){
			selectedFileName = selectedItem.getName();
			return false;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back follows the same rule as Cancel, except that with nothing to resend it climbs one
		// folder through addDataToDb instead of closing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			if (fromAttachment) {
				if (capturedAttachments.size() > 0) {
					storeRecentModels();
					return true;
				} else{
					return addDataToDb();
				}
			}else
				return addDataToDb();            
			
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Same rule as Back. After storeRecentModels the call falls through to the base handler
		// instead of returning.
		if (item.getItemId() == android.R.id.home) {
			if (fromAttachment) {
				if (capturedAttachments.size() > 0) {
					storeRecentModels();
				} else{
					return addDataToDb();
				}
			}else
				return addDataToDb();				
			
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		boolean granted=false;
		boolean denied=false;
		switch (requestCode) {
		case 1000:
			// After the loop, granted reflects the last permission checked. A permission that may
			// still show a rationale sets denied. One refused without that option shows the
			// rationale through ContactSync and stops the loop.
			for (final String permission : permissions) {
				if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
					// Refused, but a rationale may still be shown
					granted = false;
					denied = true;
				} else {
					if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
						granted = true;

					} else {
						// Refused for good: explain and stop checking the rest
						granted = false;
						ContactSync.showPermissionRationale(activityRef.get(), permission, true);
						break;
					}
				}
			}
			if(granted){
				// Setup runs only if it has not already happened, so a repeated grant does not
				// rebuild the list.
				if(fileAdapter==null&&ContactSync.hasStorageAccess(activityRef.get()))
					restoreOcState();
			}else if(denied) {
				isExternalLaunch = true;
				// Closes without setting a result.
				finish();
			}


			break;
		}
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// On every start the toolbar is redrawn, and setup is retried if access has arrived since
		// the last attempt.
		openGalleryPicker();
		if(fileAdapter==null&&ContactSync.hasStorageAccess(activityRef.get()))
			restoreOcState();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
