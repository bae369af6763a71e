/*
 * Lets the signed-in user rename themselves inline and replace their profile photo, on top of the
 * colleague profile screen it extends. A rename swaps the name label for an edit box, validates
 * the text, sends it to the server and, once intercept sees the reply, posts a handler message
 * that spreads the new name into FeedCache. A photo comes from the camera (request 205) or the
 * gallery (request 3), always passes through the crop activity (request 9), and is then queued for
 * upload; onItemAdded parses the upload reply and updates Engage.selfProfile, preferences and the
 * fragments. The imagePath, imageSize and imageName fields carry the chosen image across these
 * activity results, and most UI changes go through handler messages.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Process;
import android.support.v7.app.AppCompatDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.CancelCallback;
import com.ms.engage.callback.ResultCallback;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.CallbackRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.utils.ContactSync;
import com.ms.engage.widget.ToastUtil;

import app.network.Interceptor2;
import app.network.Request2;
import app.network.Response2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile screen of the signed-in user.
 * Extends the colleague profile view with
 * name editing and profile photo upload.
 */


public class SelfProfileView extends ColleagueProfileView implements CancelCallback, ResultCallback {
	
	/**
	 * Chooser dialog returned by showPhotoChooserDialog; kept so showActivityTab can dismiss it
	 * once an option is picked.
	 */
	public AppCompatDialog imageDialog;
	/**
	 * True while the edit box is shown; onClick on the edit button saves when true and starts
	 * editing when false, and uploadProfileImage uses it to restore the matching view.
	 */
	private boolean editing = false;
	private String imageName;
	/**
	 * File the camera is told to write into; read back on request code 205 to fill the image
	 * fields.
	 */
	private File cameraImageFile;

	/**
	 * Set in onCreate before super.onCreate, so any override reached from the superclass finds it
	 * non-null.
	 */
	private WeakReference<SelfProfileView> activityRef;
	private String newName;
	/**
	 * imagePath, imageSize and imageName are filled by the gallery, camera or crop result and then
	 * read by uploadProfilePhoto and onItemAdded.
	 */
	private String imagePath;
	private String imageSize;

	/**
	 * Remembers which chooser option triggered the permission request, so
	 * onRequestPermissionsResult resumes the camera or the gallery flow.
	 */
	boolean fromCamera = false;

	// Dismisses the photo chooser dialog
	private void showActivityTab() {
		// imageDialog stays null until the chooser has been opened once, hence the null check.
		if (imageDialog!=null && imageDialog.isShowing()) {
			imageDialog.dismiss();
		}
	}

	//when a click happens on pencil
	private void showBadgesTab() {		
		editing = true;
		// Seeds the edit box with the shown name and puts the caret at its end, e.g. "Ann Lee"
		// gives selection 7.
		nameEdit.setText(nameText.getText());
		nameEdit.setSelection(nameText.getText().length());
		nameText.setVisibility(View.GONE);
		nameEdit.setVisibility(View.VISIBLE);
		nameEdit.setFocusable(true);
		nameEdit.requestFocus();
		
		ImageView editImageView = (ImageView)findViewById(ViewIds.profile_edit_btn);
		editImageView.setImageDrawable(getResources().getDrawable(R.drawable.done));
		// The theme tint on the done icon is applied for every theme type except 6.
		if (com.ms.engage.ThemeConfig.getThemeType() != 6)
			editImageView.getDrawable().setColorFilter(getResources().getColor(ColorResources.theme_color), PorterDuff.Mode.SRC_IN);
	}
	
	
	// Launches the camera to capture a new profile photo
	private void showInfoTab() {
		// Capture only starts with external storage mounted; otherwise a toast is shown and
		// nothing is launched.
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			// The name is IMG_ plus the current time in milliseconds plus .jpg, so captures taken
			// at different moments get different files.
			cameraImageFile = new File(FileUtility.getTempFolder(activityRef.get()), "IMG_"+System.currentTimeMillis()+".jpg");
			Intent cameraIntent = EngageUtils.createImageCaptureIntent(activityRef.get(), cameraImageFile);
			EngageUtils.setCameraFacing(cameraIntent);
			storeRecentModels();
			// Request code 205 is matched in onActivityResult, which reads cameraImageFile back.
			startActivityForResult(cameraIntent, 205);
		}
		else {
			EngageUtils.showToast(activityRef.get(), getString(StringResourceIds.sdcard_not_mounted_str), 1);
		}	
	}

	// Opens the gallery to pick a profile photo
	private void showTimelineTab() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(activityRef.get(), CustomGalleryActivity.class);
			intent.putExtra("mediatType", "image");
			// The gallery opens with an empty preselection; its choice comes back under
			// "updated_list" for request code 3.
			intent.putExtra("selected_list", new ArrayList<SortableEntry>());
			storeRecentModels();
	        intent.setAction( "mangoapps.ACTION_PICK" );
	        startActivityForResult(intent, 3);
		}
		else {
			EngageUtils.showToast(activityRef.get(), getString(StringResourceIds.sdcard_not_mounted_str), 1);
		}
	}

	
	// Shows the given image URL on the profile fragment
	private void showProfileImage(String url){
	   // restoreOcState may give null, in which case the image is not updated.
	   ColleagueInfoFragment fragment = (ColleagueInfoFragment)restoreOcState();
	   if(fragment!=null)
		   fragment.setProfileImage(url );
	    
	}
		
	// Saves the edited name if it has a first and last name
	private void saveEditedName() {
		newName  = nameEdit.getText().toString().trim();

		// Requires at least one space after trimming: "Ann" and "Ann " are rejected, "Ann Lee" is
		// accepted.
		if (newName.length()== 0 || !newName.contains(" ")) {
			ToastUtil.showToast(activityRef.get(), StringResourceIds.str_enter_fname_lname, 1);
		}else {
			EngageUtils.hideKeyboard(activityRef.get());
			editing = false;
			((ImageView)findViewById(ViewIds.profile_edit_btn)).setImageDrawable(getResources().getDrawable(R.drawable.editinfo));
			// The comparison ignores case, so changing "ann lee" to "Ann Lee" only closes the
			// editor and sends no request.
			if (!newName.equalsIgnoreCase(profile.name)) {
				nameText.setVisibility(View.VISIBLE);
				// The new name is shown before the server answers; intercept restores the stored
				// name if the request fails.
				nameText.setText(newName);
				nameEdit.setVisibility(View.GONE);
				// This activity is passed as the Interceptor2, so the reply reaches intercept
				// below, which treats request type 35 as this rename.
				ApiRequests.updateUserName(new String[]{newName, "yes"}, (HashMap) null, (Interceptor2) activityRef.get());
			}else{
				nameText.setVisibility(View.VISIBLE);
				nameEdit.setVisibility(View.GONE);
			}	
			// Outside theme type 6 the icon is tinted back to grey once editing ends.
			if (com.ms.engage.ThemeConfig.getThemeType() != 6)
				((ImageView)findViewById(ViewIds.profile_edit_btn)).getDrawable().setColorFilter(getResources().getColor(ColorResources.grey_company_news), PorterDuff.Mode.SRC_IN);
		}		
	}
	/**
	 * Both the camera and the gallery paths use this intent, so overriding it changes the crop
	 * screen for both.
	 */
	protected Intent createCropIntent() {  
		return  new Intent(activityRef.get(), ImageCropActivity.class);  
	} 


	// Uploads the selected image as the profile photo
	private void uploadProfilePhoto() {
		try{
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			// Only the bounds are decoded, giving width and height without loading the pixels.
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, bounds);
			int width = bounds.outWidth;
			int height = bounds.outHeight;
			// Compression runs only when the size is known and FileUtility judges the image too
			// large; imagePath then points to the compressed file.
			if(imageSize != null && FileUtility.isTooLargeForGpu( imageSize, width, height )){
				imagePath=FileUtility.compressImage(activityRef.get(), imagePath); 
			}
			// The base is the file upload URL cut just after its last slash, e.g. "a/b/upload"
			// gives "a/b/fileupload?..."; the user name is URL-encoded as UTF-8, which is where
			// UnsupportedEncodingException can arise.
			String[] fileParams = { FileUtility.getFileUploadUrl().substring(0,FileUtility.getFileUploadUrl().lastIndexOf("/")+1)+"fileupload?felix_id="+EngageUtils.getFelixId(activityRef.get()) +"&user_name="+URLEncoder.encode(Engage.userName, "UTF-8")+"&get_response=true&upload_type=UUP", imagePath, "DEADBEEF", imageName};
			// This activity is the callback, and onItemAdded handles the reply tagged "hashtable".
			CallbackRequest cbr = new CallbackRequest(32, fileParams, activityRef.get(), null);
			TransactionQManager.getInstance().addUploadProfile(cbr);
			ColleagueInfoFragment fragment = (ColleagueInfoFragment) restoreOcState();
			if(fragment !=null) {
				// The spinner stays on until onItemAdded hides it.
				fragment.setPicProgressVisible(true);
			}
		}
		catch(UnsupportedEncodingException encod){
			// When encoding fails, nothing is queued and no progress is shown.
			encod.printStackTrace();
		}

	}

	
	
	/*
	 * Called when an HTTP request issued from the
	 * profile view completes.
	 */
	@Override
	public Response2 intercept(Request2 chain) {
		HashMap<String, Object> hashMap = chain.transaction.responseMap;
		
		// The superclass gets the response first; if it marks it handled, nothing more happens
		// here.
		Response2 resp=super.intercept(chain);
		int requestPath = chain.requestType;
		
		if(resp.isHandled){
		}else{
			if(resp.isError){
				String responsestr = resp.responseText;
				if(responsestr!=null&&responsestr.trim().length()>0){
					// Error text is posted as what -1, which handleMessage passes on to the
					// superclass.
					Message msg = handler.obtainMessage(-1, 0, 0, responsestr);
					handler.sendMessage(msg);
				}
				// A failed rename puts back the name still held in Engage.selfProfile, undoing the
				// early update made in saveEditedName.
				if(requestPath==35)
					nameText.setText(Engage.selfProfile.name);
			}	
			else {
				if(requestPath==35){
					// the name the server saved
					if (resp.responseMap.get("data") instanceof HashMap && ((HashMap) resp.responseMap.get("data")).get("name") != null)
						Engage.selfProfile.name = Engage.selfProfile.displayName = String.valueOf(((HashMap) resp.responseMap.get("data")).get("name"));
					// If the reply has no map under "data" or no name in it, the stored name is
					// kept and shown again.
					nameText.setText(Engage.selfProfile.name);
					// the info card under the header names the saved name too
					ColleagueInfoFragment fragment = (ColleagueInfoFragment) restoreOcState();
					if (fragment != null)
						fragment.refresh();
					// what 1, arg1 35, arg2 3 is the combination handleMessage reacts to by
					// spreading the new name.
					Message msg = handler.obtainMessage(1, requestPath, 3);
					handler.sendMessage(msg);
				}
			}
		}
		return resp;
	}


	/*
	* Handles the messages posted to the UI handler.
	*/
	@Override
	public void handleMessage(Message msg){
		// What 1 with arg1 35 and arg2 3, and the what 2 codes below, are handled here and return.
		// Other arg1 values under what 1 or 2, and any other what, fall through to super.
		switch(msg.what){
		
		case 1:
			if (msg.arg1 == 35){
				if(msg.arg2 == 3){
					// Refresh the chat cache with the new name
					new Thread() {
						@Override
						public void run() {
							Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
							FeedCache.getInstance().propagateUserNameUpdate(Engage.selfProfile);
						}
					}.start();
					
					// After a rename, a user still on the default image is taken straight to the
					// gallery.
					if(profile.hasDefaultImage )
						showTimelineTab();
						
					refreshFragments();
				}
				return;
			}
			break;
			
		case 2:
			// -169 is posted by onActivityResult once a cropped image is ready.
			if (msg.arg1 == -169) {
				uploadProfilePhoto();
				return;
			}
			
			// -183 marks a failed upload: the previous image is shown again, or the generated
			// avatar when there is no self URL, then the text is toasted if non-empty.
			if (msg.arg1 == -183) {
				String errorMsg=(String) msg.obj;
				UserProfile self=Engage.selfProfile;
				String url = null;
				if ( self!=null && (url=self.imageUrl) != null ) {
					showProfileImage(url);
				} else {
					profileImage.getHierarchy().setPlaceholderImage(EngageCache.createProfileAvatar(activityRef.get(), profile));
					// Setting an empty URI makes the placeholder avatar the visible image.
					profileImage.setImageURI(Uri.EMPTY);
				}
			
				if (errorMsg.length()!=0) {
					EngageUtils.showToast(activityRef.get(), errorMsg, 0);
				}
				return;
			}
			
			// -166 comes from onFinished; the profile is reloaded from the global self profile
			// before the name listeners are set up again.
			if (msg.arg1 == -166) {
				profile=Engage.selfProfile;
				showPrivacyPolicyIfNeeded();
				return;
			}
			// -182 comes from request code 300; the feed is refreshed only when the shown profile
			// has the current user's id.
			if (msg.arg1 == -182) {
				if (profile != null && profile.id.equals(EngageUtils.getFelixId(activityRef.get())))
					refreshFeed();
				return;
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}


	
	@Override
	protected boolean showPrivacyPolicyIfNeeded() {
		// Runs the superclass logic, then wires the edit box; the result is true whatever the
		// superclass returned.
		super.showPrivacyPolicyIfNeeded();
			
		nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View nameEdit, boolean isFocused) {
				// Gaining focus brings up the soft keyboard for the name box.
				if (isFocused) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if(imm!=null){
						imm.showSoftInput(SelfProfileView.this.nameEdit, InputMethodManager.SHOW_IMPLICIT);
					}
				}
				
			}
		});
		nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				// The keyboard's done action saves like the done button; returning false leaves
				// the default handling in place.
				if(actionId == EditorInfo.IME_ACTION_DONE){
					saveEditedName();
				}
				return false;
			}
		});
		return true;
	}
	
	@Override
	protected UserProfile showTermsOfServiceIfNeeded() {
		// Binds this screen to the global self profile and the current id, and gives FeedCache a
		// shallow copy of the self profile items.
		profile = Engage.selfProfile; 
		felixId = EngageUtils.getFelixId(activityRef.get());
		FeedCache.savedItems = (ArrayList)Engage.selfProfileItems.clone();
		return profile;
	}

	@Override
	protected void uploadProfileImage() {
		// Despite its name, this method syncs the name views with the editing flag; while editing,
		// the box is reset to the saved name, discarding any unsaved text.
		if (editing) {
			nameEdit.setVisibility(View.VISIBLE);
			nameText.setVisibility(View.GONE);
			
			
			nameEdit.setText(profile.name);
			nameEdit.setSelection(profile.name.length());
			nameEdit.setFocusable(true);
			nameEdit.requestFocus();
			

		}else {
			nameEdit.setVisibility(View.GONE);
			nameText.setVisibility(View.VISIBLE);
			nameText.setText(profile.name);
		}		

	}
	
	
	@Override
	protected void showUpgradeDialog() {
		// After the superclass has set up the screen, the edit and photo controls are enabled only
		// when the profile's id matches the current id, ignoring case.
		super.showUpgradeDialog();
		if(profile!=null){
			if(EngageUtils.getFelixId(activityRef.get()).equalsIgnoreCase(profile.id)) {
				
				// Without allowNameChange the edit button is hidden and loses its listener.
				if(allowNameChange)
					findViewById(ViewIds.profile_edit_btn).setOnClickListener(activityRef.get());
				else {
					findViewById(ViewIds.profile_edit_btn).setVisibility(View.GONE);
					findViewById(ViewIds.profile_edit_btn).setOnClickListener(null);
				}
				
				findViewById(ViewIds.edit_name_layout).setVisibility(View.VISIBLE);
				
				// canUploadPhoto controls the photo control the same way; onClick checks it again
				// before opening the chooser.
				if(canUploadPhoto) {
					findViewById(ViewIds.profile_image1).setVisibility(View.VISIBLE);
					findViewById(ViewIds.profile_image1).setOnClickListener(activityRef.get());
				}else{
					findViewById(ViewIds.profile_image1).setVisibility(View.GONE);
					findViewById(ViewIds.profile_image1).setOnClickListener(null);
				}
			}
		}
		
		// Registered on every call; onStop and onDestroy clear it.
		EngageCache.activeProfileView = activityRef.get();
	}
	
	@Override
	public void onItemLoaded(Object result) {
		
	}

	@Override
	public void onItemAdded(Object result, Object result2) {
		// Both spinners end here first, whatever the outcome.
		if(progressDialog!=null)
			progressDialog.cancel();
		
		ColleagueInfoFragment fragment = (ColleagueInfoFragment) restoreOcState();
		if(fragment != null) {
			fragment.setPicProgressVisible(false);
		}
		// Only the "hashtable" tag is handled; a null tag returns right after the spinners are
		// hidden.
		String callback = (String) result2;
		
		try{
			if(callback==null) {
				return ;
			}
			
			if(callback.equalsIgnoreCase("hashtable")){
				Hashtable<String,String> hash = (Hashtable<String,String>)result;
				Message msg;
				// A null table counts as a failed upload and is routed to the -183 handler.
				if(hash == null){
					msg = handler.obtainMessage(2, -183, -183,getString(StringResourceIds.img_upload_failed));
					handler.sendMessage(msg);
					return;
				}
				String response =  hash.get("extra_info");
				if(response!=null && response.trim().length()>0){
					// extra_info holds the server's JSON reply; empty or missing text counts as a
					// failure.
					JSONObject json = new JSONObject(response);
					// A missing key counts as a failed upload. The error text is compared ignoring case.
					if((json.optString(getString(StringResourceIds.profile_image_url), null)!=null) && !json.optString(getString(StringResourceIds.profile_image_url), null).equalsIgnoreCase(getString(StringResourceIds.error_txt))){
						BitmapDrawable myBitmap = new BitmapDrawable(getResources(),EngageUtils.loadBitmapFromFile(imagePath));
						String url = json.getString(getString(StringResourceIds.profile_image_url));
						if(Engage.selfProfile!=null){
							// The self profile stores the normalized URL, while the preference
							// below keeps the URL as received.
							Engage.selfProfile.imageUrl = EngageUtils.normalizeImageUrl(url);
							Engage.selfProfile.hasDefaultImage =false;
							showProfileImage(Engage.selfProfile.imageUrl);
						}else{
							showProfileImage(url);
						}
						SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("my_profile_url", url);
						// commit writes synchronously before the refreshes below.
						editor.commit();

						refreshFragments();
						activityRef.get().refreshDrawerAdapter();
						new Thread() {
							@Override
							public void run() {
								Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
								if(Engage.selfProfile!=null){
									FeedCache.getInstance().propagateUserUpdate(Engage.selfProfile);
								}
							}
						}.start();

						// Success text goes out as what -1, which the superclass handles.
						msg = handler.obtainMessage(-1, 1, 1, getString(StringResourceIds.conv_img_upload_success));
						handler.sendMessage(msg);
						// The local file is deleted only when its path starts with the temp folder
						// path, so a picked file elsewhere is kept.
						if(imagePath.startsWith(getString(StringResourceIds.sdcard_temp_folder_path))){
							FileUtility.deleteFile(imagePath);
						}
					}else{
						String errorMsg = getString(StringResourceIds.img_upload_failed);
						try{
							// getString throws when "errorMsg" is absent; the catch then keeps the
							// default failure text.
							if(json.getString("errorMsg")!=null)
								errorMsg= json.getString("errorMsg");
						}catch(Exception e){
							e.printStackTrace();
						}
						msg = handler.obtainMessage(2, -183, -183,errorMsg);
						handler.sendMessage(msg);
					}
				}else{
					msg = handler.obtainMessage(2, -183, -183,getString(StringResourceIds.img_upload_failed));
					handler.sendMessage(msg);
				}
			}
		}catch(JSONException e){
			Log.d("JSONERROR", e.getMessage());
			// Unparseable JSON is reported as a plain failed upload.
			handler.sendMessage(handler.obtainMessage(2, -183, -183, getString(StringResourceIds.img_upload_failed)));
		}
	}

	@Override
	public void onItemRemoved(Object result, Object result2) {
	}

	@Override
	public void onFailed(String ping) {
	}

	@Override
	public void onFinished() {
		// Finishing leads to the -166 handler, which reloads the self profile and rewires the name
		// box.
		Message msg = handler.obtainMessage(2, -166, -166);
        handler.sendMessage(msg);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	  // Only successful results run this switch; every result except request 9 still reaches the
	  // superclass at the end.
	  if (resultCode == RESULT_OK)  {
		   switch (requestCode) {
		   
		   case 3:
			   if(data!=null && data.getSerializableExtra("updated_list")!=null){
				   ArrayList<SortableEntry> selected = (ArrayList<SortableEntry>)data.getSerializableExtra("updated_list");
				   
				   // Each entry overwrites the fields, so the last selected entry wins; an empty
				   // list leaves them as they were.
				   for(SortableEntry entry : selected){
					   imagePath = entry.filePath;
					   imageSize = entry.fileSize;
					   imageName = entry.fileName;
				   }
				   
				   if(imagePath == null){
					   EngageUtils.showToast(getApplicationContext(), getString(StringResourceIds.file_not_accessible), 0);
					   break;
				   }
				   
				   Intent i = createCropIntent();
				   i.putExtra("imagePath", imagePath);
				   i.putExtra("reqCode", 9);
				   // The crop screen is sent reqCode 9 as well as started with it, and its result
				   // comes back as case 9.
				   startActivityForResult(i, 9);
				   isExternalLaunch = true;
				   
			   }else{
				   EngageUtils.showToast(getApplicationContext(), getString(StringResourceIds.file_not_accessible), 0);
				   break;
			  }
			   break;
			   
		   case 300:
	        	Message msg = handler.obtainMessage(2, -182, -182);
				handler.sendMessage(msg);
				break;
				
		   case 205:
			   if(cameraImageFile == null)
				   break;
					try {
						// Failures here are printed and do not stop the upload flow.
						FileUtility.deleteLastImage(activityRef.get());
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					imagePath = cameraImageFile.getPath();
					// The name is the part after the last "/"; the size is the byte length as
					// text, e.g. 245760 becomes "245760".
					imageName = imagePath.substring(imagePath.lastIndexOf("/") +1);
					imageSize = cameraImageFile.length()+"";

					if(imagePath == null){
						EngageUtils.showToast(getApplicationContext(), getString(StringResourceIds.file_not_accessible),0);
						break;
					}
					   Intent i = createCropIntent();
					   i.putExtra("imagePath", imagePath);
					   i.putExtra("reqCode", 9);
					   startActivityForResult(i, 9);
					   isExternalLaunch = true;
					   break;
					   
				   case 9:
					   // A crop result without data falls back to the imagePath set before
					   // cropping; if that is null, nothing is uploaded.
					   if(data != null){
						   imagePath = data.getStringExtra("imagePath");
						   imageSize = data.getStringExtra("imageSize");
						   imageName = data.getStringExtra("imageName");
						   if(imagePath == null){
							   EngageUtils.showToast(activityRef.get(), getString(StringResourceIds.file_not_accessible), 0);
							   break;
						   }
					   }else if(imagePath == null){
						   break;
					   }
					   // Starts the upload through the handler's -169 branch.
					   msg = handler.obtainMessage(2, -169, -169, imagePath);
					   handler.sendMessage(msg);
					   break;
				   }
		   
	  }
		if(requestCode != 9){
			super.onActivityResult(requestCode, resultCode, data);
		}
}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.profile_edit_btn) {
			if (editing) 
				saveEditedName();
			else 
				showBadgesTab();
		} else if (id == ViewIds.rprofile_img || id == ViewIds.profile_img || id == ViewIds.profile_image1) {
			// The photo chooser opens only after isBoxEnabled passes and canUploadPhoto is set;
			// the first check failing shows an alert instead.
			if (!EngageUtils.isBoxEnabled(activityRef.get())) {
				EngageUiUtils.showAlertDialog((Activity) activityRef.get(), getString(StringResourceIds.str_not_logged_into_box), getString(StringResourceIds.str_not_configured));
			} else if (canUploadPhoto) {
                imageDialog = EngageUiUtils.showPhotoChooserDialog(activityRef.get());
				imageDialog.setTitle(StringResourceIds.str_change_profile_photo);
			}
		} else if (id == ViewIds.take_photo_layout) {
			// The option views carry an Integer tag; a missing tag gives -1, which matches no
			// option, so the dialog only closes.
			int tag = (v.getTag()!=null) ? ((Integer)v.getTag()).intValue() : -1;
			showActivityTab();

			if (tag == StringResourceIds.take_photo_txt) {
				fromCamera = true;
				// Without camera and storage access the permission request is made instead, and
				// onRequestPermissionsResult resumes via fromCamera.
				if(ContactSync.hasCameraAndStorageAccess(activityRef.get()))
					showInfoTab();
				else
					ContactSync.requestCameraAndStorageDefault(activityRef.get());
			}
		} else if (id == ViewIds.choose_file_layout) {
			int tag = (v.getTag()!=null) ? ((Integer)v.getTag()).intValue() : -1;
			showActivityTab();
			
			if (tag == StringResourceIds.choose_photo_txt) {
				fromCamera = false;
				if(ContactSync.hasStorageAccess(activityRef.get()))
					showTimelineTab();
				else
					ContactSync.requestStoragePermission(activityRef.get());
			}
		} else if (id == ViewIds.option_cancel) {
			showActivityTab();
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("SelfProfileView", "onCreate() - begin");
		// Must precede super.onCreate, as explained at the field.
		activityRef = new WeakReference<SelfProfileView> (this);        
		super.onCreate(savedInstanceState);
		// A missing profile or a restored instance ends the screen at once and notifies the
		// context.
		if (profile == null || savedInstanceState != null) {
			finish();
			EngageUtils.notifyContext(activityRef.get(), 1);
			return;
		} 
		Log.d("SelfProfileView", "onCreate() - end");
	}
	
	
	@Override
	protected void onDestroy() {
		Log.d("SelfProfileView", "onDestroy() - begin");
		// The current profile is written back to the global before the active view reference is
		// dropped.
		Engage.selfProfile = profile;
		EngageCache.activeProfileView = null;
		super.onDestroy();
		Log.d("SelfProfileView", "onDestroy() - end");
	}
	
	@Override
	public void onLowMemory() {
        Log.d("SelfProfileView", "onLowMemory : BEGIN");
		EngageUtils.doNothing();
        super.onLowMemory();
        Log.d("SelfProfileView", "onLowMemory : END");
    }
	
	
	@Override
	protected void onPause() {
		Log.d("SelfProfileView", "onPause() - begin");
		super.onPause();
		Log.d("SelfProfileView", "onPause() - end");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		boolean granted = false;

		// Only request 1000 is handled here: a permission that needs a rationale stops silently,
		// and a denied one shows the rationale dialog and stops.
		if (requestCode == 1000) {
			for (int i = 0; i < permissions.length; i++) {
				if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this,permissions[i])) {
					return;
				} else {
					if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED ) {
						ContactSync.showPermissionRationale(activityRef.get(), permissions[i], false);
						return;
					} else
						granted=true;
				}

			}
		}

		// granted is true only when the loop ran and every permission was granted; an empty array
		// leaves it false and nothing happens.
		if(granted){
		   if(fromCamera)
           	showInfoTab();
			else {
			   // With pendingPermission set, the grant belongs to the superclass flow and is
			   // passed on instead of opening the gallery.
			   if (!pendingPermission)
					showTimelineTab();
			   else
			   	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		   }
		}
	}

	@Override
	protected void onResume() {
		Log.d("SelfProfileView", "onResume() - begin");
		super.onResume();
		
		Log.d("SelfProfileView", "onResume() - end");		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Clears the reference registered in showUpgradeDialog, which is registered again when
		// that runs.
		EngageCache.activeProfileView = null;
	}

	@Override
	public void onCancel() {
	}
}
