/*
 * Lets the user name a new folder and pick its parent, then asks the server to create it and hands
 * the new folder id back to the caller. onCreate reads the starting folder from the intent, sets a
 * default result, maps root-like ids to the cached "My Drive" entry and shows the parent's label.
 * Tapping the parent row opens DocsListActivity, and its result replaces parentFolderId. Tapping
 * the header button validates the name and sends the request under a progress dialog tagged "1".
 * intercept turns the type-372 response into a handler message, and handleMessage shows the error
 * or returns the id and finishes.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.ContactItem;
import com.ms.engage.model.MailFolder;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;

import java.lang.ref.WeakReference;

import app.network.Request2;
import app.network.Response2;

public class CreateFileOrFolder extends BaseActivity implements View.OnClickListener{
	EditText folderNameEdit;
	TextView parentFolderText;
	HeaderBarManager actionBar;
	/**
	 * Set in onCreate before anything else reads it; the other methods pass activityRef.get() as
	 * context and click listener.
	 */
	public static WeakReference<CreateFileOrFolder> activityRef;
	/**
	 * Stays "0" when the intent has no extras; otherwise it is replaced by the intent's folder,
	 * the "My Drive" key or the chooser's result.
	 */
	private String parentFolderId="0";

	private String folderId;
	boolean isFromUpload;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityRef = new WeakReference<>(this);
		setContentView(R.layout.activity_create_file_or_folder);
		// Runs after setContentView because every findViewById in it needs the inflated layout.
		restoreOcState();
	}

	private void restoreOcState(){

		Toolbar toolbar= findViewById(ViewIds.headerBar);
		actionBar = new HeaderBarManager(activityRef.get(),toolbar);
		parentFolderText=findViewById(ViewIds.parent_folder);
		folderNameEdit=findViewById(ViewIds.folder_name);
		EngageUtils.installTextFilter(folderNameEdit);
		folderNameEdit.setFocusableInTouchMode(true);
		folderNameEdit.requestFocus();

		actionBar.setHtmlTitle(getString(StringResourceIds.new_folder), activityRef.get(), true);
		/* Add the "create" action to the header bar */
		actionBar.addTextButton(R.drawable.ic_web_white, getString(StringResourceIds.create), activityRef.get());
		// Clicks on this row and on the header button both reach onClick, which routes by view id.
		findViewById(ViewIds.select_folder_layout).setOnClickListener(activityRef.get());
		Bundle extras=getIntent().getExtras();
		if(extras!=null){
			folderId=extras.getString("folderID");
			parentFolderId=folderId;
			isFromUpload=extras.getBoolean("isFromUpload");
			Intent returnIntent = new Intent();
			// A result is set up front so that backing out still returns RESULT_OK with the
			// starting id; a missing extra gives the string "null".
			returnIntent.putExtra("folderId",""+folderId);
			setResult(RESULT_OK,returnIntent);
			// Root-level folders are replaced by the "My Drive" folder
			if(parentFolderId.equalsIgnoreCase("0")||parentFolderId.equalsIgnoreCase("PROJECT")||parentFolderId.equalsIgnoreCase("GROUP")||parentFolderId.equalsIgnoreCase("REPORTS_FOLDER_NAME")||parentFolderId.equalsIgnoreCase("DEPARTMENT")){
				// The root is cached under key "0", and its parents list is searched
				// case-insensitively for "My Drive"; if none matches, parentFolderId keeps the
				// root-like value, e.g. "PROJECT".
				MailFolder rootFolder=(MailFolder) EngageCache.contactMap.get("0");
				if(rootFolder!=null&&rootFolder.parents!=null&&rootFolder.parents.size()>0){
					for(MailFolder folderItem:rootFolder.parents){
						if(folderItem.label.equalsIgnoreCase("My Drive")){
							parentFolderId=folderItem.key;
							break;
						}
					}
				}
			}
			storeRecentModels();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			isExternalLaunch=true;
			finish();
		}
		// Every menu item is reported as handled, not only home.
		return true;
	}
	private void restoreRecentModels(){
		Intent intent = new Intent(activityRef.get(),DocsListActivity.class);
		intent.putExtra("isShareFlow",true);
		// The chooser starts from the current parent, and request code 100 is matched in
		// onActivityResult.
		intent.putExtra("intentDocId",parentFolderId);
		intent.putExtra("fromFolderChooser", true);
		intent.putExtra("isFromCreateFolder", true);
		isExternalLaunch=true;
		startActivityForResult(intent, 100);
	}
	/**
	 * Send Folder name and Parent folder id to server
	 */
	private void addDataToDb(){
		int message;
		// Checks run in order: non-empty trimmed name, valid file name, no dot, parent present;
		// "a.b" fails with str_valid_folder_name, and an empty or blank name keeps this default.
		message=StringResourceIds.str_enter_folder_name;
		if(folderNameEdit.getText().toString().trim().length()!=0) {
			if (FileUtility.isValidFileName(folderNameEdit.getText().toString().trim())) {
				if (!folderNameEdit.getText().toString().contains(".")) {
					if (parentFolderId == null || parentFolderId.isEmpty()) {
						message=StringResourceIds.str_select_parent_folder;
					}else{
						EngageUtils.hideKeyboard(activityRef.get());
						// show dialog until get response from server
						ProgressDialogHelper.addFragment(activityRef.get(), getString(StringResourceIds.processing_str), true, false, "1");
						// The return skips the toast; the outcome arrives later through intercept
						// and handleMessage.
						ApiRequests.createFolder(activityRef.get(), folderNameEdit.getText().toString().trim(), parentFolderId);
						return;
					}
				}else{
					message=StringResourceIds.str_valid_folder_name;
				}
			}else{
				message=StringResourceIds.str_valid_folder_name;
			}
		}

		ToastUtil.showToast(this, message, Toast.LENGTH_SHORT);
	}
	/**
	 * Shows the name of the selected parent folder
	 */
	private void storeRecentModels(){
		ContactItem item=EngageCache.contactMap.get(parentFolderId);
		if(item!=null){

			String label=item.label;
			// The root entry shows the localized files string instead of its cached label.
			if(item.key.equalsIgnoreCase("0"))
				label = getString(StringResourceIds.str_files);
			parentFolderText.setText(label);
		}
	}

	/**
	 * Handles the create folder response: removes the progress dialog and posts
	 * either the error message or the request tag to the handler.
	 * @param chain the finished request
	 * @return the response
	 */
	@Override
	public Response2 intercept(Request2 chain) {
		// Cleared before the response is examined, so it resets for every request type.
		EngageCache.updating =false;
		Response2 buffResponse=super.intercept(chain);
		String tag;
		int procId=chain.requestType;
		// Cached responses return early without touching the dialog or the handler.
		if(buffResponse.fromCache){
			return buffResponse;
		}
		Message message;
		if(buffResponse.isError){

			switch(procId){
				case 372: {
					ProgressDialogHelper.removeFragmentByTag(activityRef.get(), "1");
					// arg2 of 4 marks an error carrying the response body; handleMessage treats
					// any other arg2 as success.
					message = handler.obtainMessage(1, procId, 4, buffResponse.body);
					handler.sendMessage(message);
				}break;
			}
		}else{
			switch (procId) {
				case 372: {
					ProgressDialogHelper.removeFragmentByTag(activityRef.get(), "1");
					tag = (String) chain.tag;
					// With no tag, the dialog is still removed but nothing is posted, so the
					// screen stays open.
					if (tag == null)
						break;

					message = handler.obtainMessage(1, procId, 3, tag);
					handler.sendMessage(message);
				}
				break;
			}
		}
		return buffResponse;
	}
		/**
		 * Shows the error message or returns the created folder id to the caller
		 * @param msg
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					switch (msg.arg1) {
						case 372: {
							if (msg.arg2 == 4) {
								String strResponse = (String) msg.obj;
								ToastUtil.showToast(activityRef.get(), strResponse,Toast.LENGTH_LONG);
							} else {
								Intent returnIntent = new Intent();
								// The extra's name depends on whether the caller came from the
								// upload flow.
								if (!isFromUpload)
									returnIntent.putExtra("folderId", "" + msg.obj);
								else
									returnIntent.putExtra("UploadFolderId", "" + msg.obj);
								setResult(RESULT_OK, returnIntent);
								isExternalLaunch=true;
								finish();
							}
						}
					}break;
				default:
					super.handleMessage(msg);
			}
		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The chooser reports a pick with result code 501, not RESULT_OK; other codes are ignored.
		if (resultCode == 501) {
			switch (requestCode) {
				case 100:
					if (data != null) {
						// A missing extra sets null here, which addDataToDb then answers with the
						// select-parent message.
						parentFolderId=data.getStringExtra("folderId");
						storeRecentModels();
					}
					break;

			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == ViewIds.select_folder_layout)
			restoreRecentModels();
		else if (v.getId()==ViewIds.action_btn){
			addDataToDb();
		}
	}
}
