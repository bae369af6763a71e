/*
 * Lets the user pick colleagues or groups as targets for shared content, in three modes chosen
 * from the launch intent. Text shared by another app is sent straight into the picked chat. Files
 * shared by another app become attachment entries that go to a preview screen. Messages forwarded
 * from inside the app are re-sent to several picked targets. The screen is built from onCreate
 * when the push service is already running, or from onServiceStartCompleted, and the header
 * action's string id drives onClick. Network and push results are posted to handleMessage as
 * numeric messages on the handler; selections live in selectedItem or selectedItems and in the
 * shared EngageCache maps.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.callback.CancelCallback;
import com.ms.engage.callback.DataCallback;
import com.ms.engage.callback.ItemIndexCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.callback.ViewCallback;
import com.ms.engage.database.ConversationTable;
import com.ms.engage.database.PulseDatabaseHelper;
import com.ms.engage.download.ConversationSyncTask;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MailMessage;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.AnalyticsTracker;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.StringRepeater;
import com.ms.engage.widget.ExpandableListAdapterWrapper;
import com.ms.engage.widget.LoadingDialog;
import com.ms.engage.widget.PinnedHeaderExpandableListView;
import com.ms.engage.widget.PressFeedback;
import com.ms.engage.widget.ToastUtil;

import app.chat.Book;
import app.chat.Page;
import app.chat.Record;
import app.collect.ItemList;
import app.network.Interceptor2;
import app.network.Listener;
import app.network.Request2;
import app.network.Response2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * Single-target modes keep the pick in selectedItem, and forward mode collects picks in
 * selectedItems. Throughout the class a record's status byte chooses the cast: 0 is treated as a
 * UserProfile and 1 as a MediaAlbum, and any other value is ignored or rejected.
 */
public class MAColleagueListForShare extends ActivityBase implements View.OnClickListener,MapResultCallback,ItemIndexCallback,CancelCallback,DataCallback,ViewCallback
{
	private static final String TAG=MAColleagueListForShare.class.getSimpleName();
	private LoadingDialog loadingDialog;
	private PinnedHeaderExpandableListView coworkerList;
	private EditText filterEditText;
	/**
	 * One vector per list section, in the same order as the section titles built in
	 * loadColleagues: groups first when any remain after filtering, then colleagues.
	 */
	private Vector<Vector<Record>> groupedContacts = new Vector<>();
	/**
	 * Colleagues without the current user, sorted by name; replaced with a new vector on each
	 * loadColleagues call.
	 */
	private Vector<Record> coworkers;;
	/**
	 * Every team from the chosen TeamsCache list, before groups the user may not share into are
	 * filtered out.
	 */
	private Vector<Record> allContacts;;
	private ContactListAdapter3 contactAdapter;
	/**
	 * Entries built by ShareAttachmentTask or taken from the capturedList extra; sent to the
	 * preview screen as captured_list and replaced by the list the preview returns.
	 */
	private ArrayList<SortableEntry> attachments=new ArrayList<>();
	/**
	 * Ends up as Gallery, Audio or File, set by whichever attachment was processed last, and is
	 * passed to the preview screen.
	 */
	private String headerName;
	private Vector<Record> selectedItems = new Vector<>();
	/**
	 * firstAttachmentType 0 means no type recorded yet; the other three are codes compared with it
	 * to detect mixed media. Images and videos both use imageType, so they never count as mixed
	 * with each other.
	 */
	private int firstAttachmentType = 0,imageType = 1,audioType = 2,fileType = 3;
	/**
	 * Set when the intent carries isInternalShare; it switches the list to multi-select and the
	 * header action to Send.
	 */
	private boolean internalShare;
	/**
	 * Ids of messages in convId to forward; showPrivacyPolicyIfNeeded replaces it with the ids
	 * left after direct text sends.
	 */
	private ArrayList<String> messageIds;
	private String convId;
	/**
	 * Conversation of the latest single send. sendMessageRequest and dispatchMessage read it to
	 * choose chat or groupchat, and the error handlers remove failed messages from it.
	 */
	private Book currentConversation;
	private Record selectedItem;
	/**
	 * True while ShareAttachmentTask runs, so network handlers leave the loading dialog up until
	 * the attachments are ready.
	 */
	private boolean isPreparing = false;
	private String sharedText;
	private boolean hasSharedText = false;
	private boolean mixedTypes = false;
	/**
	 * onActivityResult compares these two values with resultCode rather than requestCode, so the
	 * called screen must finish with result code 2 or 3 for them to match.
	 */
	private int shareRequestCode=2;
	private int captureRequestCode=3;
	/**
	 * True while the fetch started by showUpgradeDialog is outstanding; onPostExecute leaves the
	 * dialog open while it is set.
	 */
	private boolean isSending = false;
	protected WeakReference<MAColleagueListForShare> activityRef;
	/**
	 * Number of createConversation requests still outstanding in forward mode; forwarding starts
	 * when it reaches zero.
	 */
	private int pendingCount = 0;
	/**
	 * Set to the number of messages being forwarded and used in analytics labels, for example 3
	 * messages give "3_message".
	 */
	private int forwardCount = 0;
	/**
	 * Conversation key to the messages prepared for it; handed to ConversationSyncTask together
	 * with the attachment JSON.
	 */
	Hashtable<String, ArrayList<ChatMessage>> sentMessages=new Hashtable<>();


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before any setContentView, which happens later in restoreRecentModels.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		activityRef = new WeakReference<>(this);

		// Created here so every later path that calls showProgressDialog or dismiss has a dialog
		// to act on.
		loadingDialog=new LoadingDialog(activityRef.get(), R.layout.progress_component_layout);

		// The screen is built now only when the service is running and the stored last_logged_in
		// flag is false; a missing key reads as true. Otherwise onServiceStartCompleted builds it.
		if(PushService.running){
			SharedPreferences pulsePreferences=getSharedPreferences(AppConstants.pulsePrefName, Activity.MODE_PRIVATE);
			if(!pulsePreferences.getBoolean("last_logged_in", true)){
				restoreRecentModels();
			}
		}
	}

	@Override
	protected void onDestroy()
	{	
		Log.d(TAG, "onDestroy() :: BEGIN ");
		attachments.clear();
		if(loadingDialog!=null)
			loadingDialog.dismiss();
		super.onDestroy();
		Log.d(TAG, "onDestroy() :: END ");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button leaves the screen through the common exit in uploadProfileImage.
		if (item.getItemId() == android.R.id.home) {
			uploadProfileImage();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Listeners set in onResume are cleared here so a paused screen gets no callbacks;
		// onResume registers them again.
		if(PushService.getInstance()!=null){
			PushService.getInstance().setGotIMListener2(null);
		}
		EngageCache.clearUCallback();
		clearMessageListener();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if(PushService.getInstance() != null){
			registerCallbacks();
		}
	}
	@Override
	protected void onStart()
	{
		Log.d(TAG, "onStart() :: BEGIN ");    	
		super.onStart();
		if (PushService.running) {
			registerPushCallbacks();
		}
		Log.d(TAG, "onStart() :: END ");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Undoes the registration made in registerPushCallbacks during onStart.
		EngageCache.setItemIndexCallback(null);
		if(PushService.getInstance() != null){
			PushService.getInstance().removeMessageListener(activityRef.get());
		}
	}

	/**
	 * Re-sends forwarded messages whose viewType is 6, 7, 11 or 12 to every picked target, storing
	 * a copy in each target's database first; other types are skipped here. Types 11 and 12 take
	 * the gifEnabled path, which marks the new message as viewType 12 with kind 20. With exactly
	 * one target the screen returns that target's conversation id as its result; otherwise it
	 * closes.
	 */
	@Override
	public void shareToSelected() {
		ChatMessage t;
		AnalyticsTracker.trackEvent("a_chat_share", "conversation", forwardCount+"_message", "forward_chat");
		for (int i = 0; i <= messageIds.size()-1; i++) {
			// The conversation is looked up again on each pass because b is reassigned to the
			// target conversation inside the loop.
			Book b = ConversationCache.getInstance().getConversation(convId);
			t = (ChatMessage) b.findRequest(messageIds.get(i));
			// Text, location and GIF messages are re-sent as chat messages
			if (t.viewType == 6 || t.viewType == 7 || t.viewType == 11 || t.viewType == 12) {
					for (int j = 0; j < selectedItems.size(); j++) {
						if (selectedItems.get(j).status == 0){
							UserProfile v = (UserProfile) selectedItems.get(j);
	    					// A colleague's conversation id is held in phoneticName. b may be null
	    					// here, and then sendChatMessage2 sends without attaching the message
	    					// to any conversation.
	    					b= ConversationCache.getInstance().getConversation(v.phoneticName);
	    					if(t.viewType == 11 || t.viewType == 12){
	    						EngageUtils.addDataToDB(t, v.phoneticName,activityRef.get());
	    						sendChatMessage2(t.toString(), v.phoneticName,false,b,true);		    							    						
	    					}
	    					else{
	    						EngageUtils.addDataToDB(t, v.phoneticName,activityRef.get());
	    						sendChatMessage2(t.toString(), v.phoneticName,false,b,false);
	    					}

	    					// Conversations not yet in the cache are added, so the chat list shows
	    					// them after the forward.
	    					if (b != null&&ConversationCache.getInstance().getConversation(b.key) == null) {
	    						ConversationCache.getInstance().addConversation(b, (Context) activityRef.get(), true);
	    					}
						} 
						else if (selectedItems.get(j).status == 1) {
							MediaAlbum o = (MediaAlbum) selectedItems.get(j);
	    					if(t.viewType == 11 || t.viewType == 12){
	    						EngageUtils.addDataToDB(t, o.key,activityRef.get());
	    						sendChatMessage2(t.toString(), o.key,true,o,true);	
	    					}
	    					else{
	    						EngageUtils.addDataToDB(t, o.key,activityRef.get());
	    						sendChatMessage2(t.toString(), o.key,true,o,false);	
	    					}
	    					if (o != null && ConversationCache.getInstance().getConversation(o.key) == null) {
	    						ConversationCache.getInstance().addConversation(o, (Context) activityRef.get(), true);
	    					}
						} 
					}
			}
		}
		if(loadingDialog!=null&&loadingDialog.isShowing())
			loadingDialog.dismiss();
		ConversationCache.getInstance().sortInactiveConversations();
		if(selectedItems.size()==1){
			Intent intent = new Intent();
			// A colleague target reports its phoneticName and a group reports its key, matching
			// the ids used for sending.
			intent.putExtra("convID", (selectedItems.get(0).status == 0)? ((UserProfile)selectedItems.get(0)).phoneticName : selectedItems.get(0).key);
			setResult(RESULT_OK, intent);
			isExternalLaunch = true;
			finish();
		}
		else{
			uploadProfileImage();
		}
	}

	public void setFilterEnabled(boolean enabled) {
		if (filterEditText != null) {
			filterEditText.setCursorVisible(enabled);
			filterEditText.setFocusable(enabled);
			filterEditText.setFocusableInTouchMode(enabled);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The preview screen finished: the screen closes and isMinimized is stored. Without an
		// external launch the passcode-shown flag is also cleared and, with passcode on, the
		// message cache is emptied.
		if(resultCode==shareRequestCode){
			uploadProfileImage();
			SharedPreferences preferences=getSharedPreferences(AppConstants.pulsePrefName,Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor=preferences.edit();
			if(isExternalLaunch){
				Log.d(TAG, "onPause()  : storing min val as false.... for "+this);		    			
				editor.putBoolean("isMinimized", false);
			}
			else {
				Log.d(TAG, "onPause()  : storing min val as true.... for "+this);
				editor.putBoolean("isMinimized", true);
				editor.putBoolean("isPasscodeScreenShown", false);
				if(Engage.passcodeEnabled)
					EngageUtils.clearMessageCache(BaseActivity.activityReference.get());
			}
			// Reset so the next pause or return is not treated as an external launch.
			isExternalLaunch =false;
			editor.commit();
			return;
		}
		if(resultCode==captureRequestCode){
			attachments.clear();
			// The preview returns its edited list; when it comes back empty the screen closes with
			// the same preference writes as above, otherwise it stays open for another Next.
			attachments.addAll((ArrayList<SortableEntry>)data.getSerializableExtra("captured_list"));
			if(attachments.size() <= 0){
				uploadProfileImage();
				SharedPreferences preferences=getSharedPreferences(AppConstants.pulsePrefName,Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor=preferences.edit();
				if(isExternalLaunch){
					Log.d(TAG, "onPause()  : storing min val as false.... for "+this);		    			
					editor.putBoolean("isMinimized", false);
				}
				else {
					Log.d(TAG, "onPause()  : storing min val as true.... for "+this);
					editor.putBoolean("isMinimized", true);
					editor.putBoolean("isPasscodeScreenShown", false);
					if(Engage.passcodeEnabled)
						EngageUtils.clearMessageCache(BaseActivity.activityReference.get());
				}
				editor.commit();
			}			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		// Back controls close the screen; drawer_txt is the header action text, whose tag holds a
		// string id that picks the action.
		int id = v.getId();
		if(id==ViewIds.activity_title_logo || id == ViewIds.app_header_logo || id == ViewIds.header_back_btn){
			EngageUtils.hideKeyboard(activityRef.get());
			uploadProfileImage();
		}

		if(id == ViewIds.drawer_txt) {
            // Reset to 0 so sendChatMessage2 may add text effects and buildAttachmentMessage
            // copies 0 as the actionType.
            EngageCache.shareMode = 0;
			int sId = EngageUtils.getViewTag(v);
			if(sId == StringResourceIds.str_next){

				// Nothing picked: a toast asks for a colleague, worded for one or several
				// attachments, and the screen stays.
				if(selectedItem == null){
					if(attachments.size() == 1)
						EngageUtils.showToast(activityRef.get(), getString(StringResourceIds.str_select_colleague_share_attachment), Toast.LENGTH_LONG);
					else
						EngageUtils.showToast(activityRef.get(), getString(StringResourceIds.str_select_colleague_share_attachments), Toast.LENGTH_LONG);
					return;
				}
				if(attachments == null || attachments.size() == 0){
					uploadProfileImage();
					return;
				}
				// Starts the preview path: the intent carries the attachments, header name and
				// target ids, and is launched only after the target passes the checks below.
				final Intent intent = restoreOcState();
			    intent.putExtra("headerName", headerName);
			    intent.putExtra("captured_list", attachments);
			    intent.putExtra("fromShare", true);
			    intent.putExtra("fromGallery", true);
				
				byte status = selectedItem.status;
				if(status == 0){
					UserProfile v1 = (UserProfile)selectedItem;
					if(v1 != null){
						intent.putExtra("colleague_felix_id", v1.key);
						intent.putExtra("convId", v1.phoneticName);
						intent.putExtra("userName", v1.displayName);
						intent.putExtra("isGroup", false);
					}
				}
				else if(status == 1){
					// With a non-empty summary the album itself is checked; otherwise the
					// conversation comes from the cache or, failing that, from the database.
					// Forwarding is allowed for a system user, for summary bCode, or for gCode
					// when the user owns the group or it is offline. A group found nowhere is
					// allowed.
					final MediaAlbum m = (MediaAlbum) selectedItem;
					m.locked = true;
					boolean showForward = false;
					if(m.summary.length() != 0){
						boolean isGroupOwner = m.owner != null && m.owner.equals(EngageUtils.getFelixId(activityRef.get())) ? true : false;
						if(EngageUtils.isSystemUser(activityRef.get()) || m.summary.equalsIgnoreCase(AppConstants.bCode) ||
								(m.summary.equalsIgnoreCase(AppConstants.gCode) && (isGroupOwner || m.offline))){
							showForward = true;
						}
					}
					else{
						// The database is opened only for this lookup and closed in finally even
						// when loading throws.
						SQLiteDatabase database = null;
						 currentConversation = ConversationCache.getInstance().getConversation(m.key);
						if(currentConversation == null){
							try {
								PulseDatabaseHelper pulseDatabaseHelper = new PulseDatabaseHelper(activityRef.get());
								database = pulseDatabaseHelper.getReadableDatabase();
								currentConversation = ConversationTable.loadConversation(database, activityRef.get(), m.key);
							} catch (Exception e1) {
								e1.printStackTrace();
							} finally {
								if (database != null) {
									database.close();
								}
							}
						}
						if(currentConversation == null){
							showForward = true;
						}
						else{
							boolean isGroupOwner = currentConversation.owner != null && currentConversation.owner.equals(EngageUtils.getFelixId(activityRef.get())) ? true : false;
							if(EngageUtils.isSystemUser(activityRef.get()) || currentConversation.summary.equalsIgnoreCase(AppConstants.bCode) ||
									(currentConversation.summary.equalsIgnoreCase(AppConstants.gCode) && (isGroupOwner || currentConversation.offline))){
								showForward = true;
							}
						}
					}
					if(showForward){						
						intent.putExtra("convId", m.key);
						intent.putExtra("userName", m.label);
						intent.putExtra("isGroup", true);
					}else{
						// The refusal toast names a domain admin, and also a group admin when the
						// summary is gCode.
						String msg = m.summary.equalsIgnoreCase(AppConstants.gCode) ? String.format(getString(StringResourceIds.str_IM_settings_tooltip__share), getString(StringResourceIds.str_domain_admin_group_admin)) : String.format(getString(StringResourceIds.str_IM_settings_tooltip__share), getString(StringResourceIds.str_domain_admin));
						ToastUtil.showToast((Context)activityRef.get(), msg, Toast.LENGTH_LONG);
						return;
			    	}
				}
				else{
					return;
				}
				// Marked before launching, so onActivityResult stores isMinimized as false when
				// the preview returns.
				isExternalLaunch = true;
				startActivityForResult(intent, shareRequestCode);  
			}
			else if(sId == StringResourceIds.str_share){
				// Airplane mode with no network posts what -1; plain loss of network posts what 2.
				// Both stop the share before anything is sent.
				boolean isNetworkConnected = EngageUtils.isNetworkConnected(getApplicationContext());
	    		if(EngageUtils.isAirplaneModeOn(getApplicationContext()) && !isNetworkConnected){
	    			Message msg = handler.obtainMessage(-1, -162, 1, getString(StringResourceIds.in_airplane_mode)+" "+getString(StringResourceIds.app_name));
	    			handler.sendMessage(msg);
	    			return;
	    		}
	    		else if(!isNetworkConnected){
	    			Message msg = handler.obtainMessage(2, -168, -168);
	    			handler.sendMessage(msg);
	    			return;
	    		}
				if(selectedItem == null) {
					EngageUtils.showToast(activityRef.get(), getString(StringResourceIds.str_select_colleague_share_link), Toast.LENGTH_LONG);
					return;
				}
				if(selectedItem.status == 0){
					final UserProfile profile = (UserProfile) selectedItem;
					String convID = profile.phoneticName;
					// No conversation id yet: a conversation is requested and the text is sent
					// when intercept sees a 261 result carrying a Book with a key.
					if (convID == null) {
						String felixId = profile.key;
						showProgressDialog();
						ApiRequests.createConversation((Interceptor2) activityRef.get(), (Context)activityRef.get(), felixId, "", "", "", 1, "", "", "", getNetworkCallback());
					}
					else{
						showProgressDialog();
						currentConversation = ConversationCache.getInstance().getConversation(convID);
						if(currentConversation == null){
							// A local chat is created with the colleague's key and the current
							// user as the two participants, and marked unlocked so sends use the
							// chat type.
							currentConversation = ConversationCache.getInstance().createChat(convID, new String[] {profile.key, Engage.felixId}, getApplicationContext(), true, true,profile!=null ? profile.displayName : "");
							currentConversation.locked = false;
						}
						sendChatMessage2(sharedText, convID, false, currentConversation, false);
					}
				}
				else if(selectedItem.status == 1){
					boolean showShare = false;
					final MediaAlbum o = (MediaAlbum) selectedItem;
					String convID = o.key;
					// A non-empty summary lets the album itself serve as the conversation; the
					// permission test is the same one used for the Next action.
					if(o.summary.length() != 0){
						currentConversation = o;
						boolean isGroupOwner = o.owner != null && o.owner.equals(EngageUtils.getFelixId(activityRef.get())) ? true : false;
						if(EngageUtils.isSystemUser(activityRef.get()) || o.summary.equalsIgnoreCase(AppConstants.bCode) ||
								(o.summary.equalsIgnoreCase(AppConstants.gCode) && (isGroupOwner || currentConversation.offline)))
							showShare = true;
					}
					else{
						SQLiteDatabase database = null;
						currentConversation = ConversationCache.getInstance().getConversation(convID);
						if(currentConversation == null){
							try {
								PulseDatabaseHelper pulseDatabaseHelper = new PulseDatabaseHelper(activityRef.get());
								database = pulseDatabaseHelper.getReadableDatabase();
								currentConversation = ConversationTable.loadConversation(database, activityRef.get(), o.key);
							} catch (Exception e1) {
								e1.printStackTrace();
							} finally {
								if (database != null) {
									database.close();
								}
							}
						}
						// A group found neither in the cache nor in the database is cached as a
						// locked conversation and sharing is allowed.
						if(currentConversation == null){
							currentConversation = (Book) selectedItem;
							currentConversation.locked = true;
							ConversationCache.getInstance().addConversation(currentConversation, (Context) activityRef.get(), false);
							showShare = true;
						}
						else{
							boolean isGroupOwner = currentConversation.owner != null && currentConversation.owner.equals(EngageUtils.getFelixId(activityRef.get())) ? true : false;
							if(EngageUtils.isSystemUser(activityRef.get()) || currentConversation.summary.equalsIgnoreCase(AppConstants.bCode) ||
									(currentConversation.summary.equalsIgnoreCase(AppConstants.gCode) && (isGroupOwner || currentConversation.offline)))
								showShare = true;
						}
					}
		    		if(showShare){
		    			showProgressDialog();
						sendChatMessage2(sharedText, convID, true, currentConversation, false);
		    		}
		    		else{
		    			String text = o.summary.equalsIgnoreCase(AppConstants.gCode) ? String.format(getString(StringResourceIds.str_IM_settings_tooltip__share), getString(StringResourceIds.str_domain_admin_group_admin)) : String.format(getString(StringResourceIds.str_IM_settings_tooltip__share), getString(StringResourceIds.str_domain_admin));
			    		ToastUtil.showToast((Context)activityRef.get(), text, Toast.LENGTH_LONG);
		    		}
				}
				else{
					EngageUtils.showToast(activityRef.get(), getString(StringResourceIds.str_select_colleague_share_link), Toast.LENGTH_LONG);
					return;
				}
			}
			else if(sId == StringResourceIds.str_send){
				// Forward needs at least one pick; otherwise a toast is shown and nothing is sent.
				if(selectedItems.size() == 0){
					EngageUtils.showToast(activityRef.get(), getString(StringResourceIds.str_select_colleague_share_message), Toast.LENGTH_LONG);
					return;
				}
				forwardToConversations();
			}
		}
	}
	
	/**
	 * Inflates chat_header_layout and appends it to share_header_layout, so each call adds another
	 * header. The action text gets this activity as click listener and searchIconId as its tag,
	 * which onClick reads back. Package names containing officechat keep the default action color
	 * and show the title in the theme color; others use white for both.
	 */
	protected void updateHeader2(String convName,final int searchIconId,String text) 
	{
		Log.d(TAG, "updateHeader() BEGIN");		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.chat_header_layout, null);
        ImageButton imgBtn = (ImageButton)layout.findViewById(ViewIds.header_back_btn);
        TextView textView = (TextView)layout.findViewById(ViewIds.drawer_txt);
        imgBtn.setOnClickListener(activityRef.get());
        imgBtn.setBackgroundResource(EngageUiUtils.getHeaderButtonBackground());
        imgBtn.setImageResource(R.drawable.logo_with_arrow);
    	PressFeedback.enable(imgBtn);
        textView.setVisibility(View.VISIBLE);
        if(!getPackageName().contains("officechat")) {
            textView.setTextColor(android.support.v4.content.ContextCompat.getColor(activityRef.get(), ColorResources.white));
        }
        textView.setText(text);
        textView.setOnClickListener(activityRef.get());
        textView.setTag(searchIconId);
    	PressFeedback.enable(textView);
        textView = (TextView)layout.findViewById(ViewIds.conv_name_text);
        textView.setText(convName);
        if(!getPackageName().contains("officechat")) {
            textView.setTextColor(android.support.v4.content.ContextCompat.getColor(activityRef.get(), ColorResources.white));
        }else
        {
            textView.setTextColor(getResources().getColor(ColorResources.theme_color));
        }
        layout.findViewById(ViewIds.info_btn).setVisibility(View.GONE);
        layout.findViewById(ViewIds.drawer_btn).setVisibility(View.GONE);
        // The select-one hint shows only in single-target modes; forward mode allows several
        // picks.
        if(!internalShare) {
            textView = (TextView)layout.findViewById(ViewIds.status_text);
            textView.setVisibility(View.VISIBLE);
            textView.setText(getResources().getString(StringResourceIds.str_select_one));
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            textView.setTextColor(getResources().getColor(ColorResources.info_label_color));
        } else layout.findViewById(ViewIds.status_text).setVisibility(View.GONE);
        layout.findViewById(ViewIds.mute_img).setVisibility(View.GONE);
        layout.findViewById(ViewIds.plan_img).setVisibility(View.GONE);
        LinearLayout rootLayout = (LinearLayout)findViewById(ViewIds.share_header_layout);
        rootLayout.addView(layout);
		Log.d(TAG, "updateHeader() END");
	}
	

	@Override
	public void onShareIdle() {}

	@Override
	public void onShareReset() {}
	
	
	/**
	 * Copies a message that carries an attachment into a new outgoing message with a fresh
	 * millisecond id, a MailMessage sender copied field by field, and a collapsed viewType: 9 or
	 * 10 become 9, 15 or 16 become 16, 17 or 18 become 18, anything else 14. The message is linked
	 * to b when b is given, but added to b's requests only when its text is empty.
	 */
	private ChatMessage buildAttachmentMessage(ChatMessage t,Book b){
		Log.d(TAG, "sendAttachment(msgTobeSend) BEGIN");	
		long messageId = System.currentTimeMillis();
		ChatMessage message = new ChatMessage(Engage.felixId, "" + messageId, t.toString().getBytes(), t.direction, (byte) 1, Long.parseLong("" + messageId), Engage.sessionId);		
		// The share mode set by onClick is carried over as the action type, which later picks T, D
		// or R in the send parameters.
		message.actionType = EngageCache.shareMode;
		MailMessage m = new MailMessage(System.currentTimeMillis() + "", t.sender.senderName, "", t.sender.toList, t.sender.ccList, "" + t.sender.dateText, t.sender.preview, "", "" + t.itemCount, "", "", "", t.extra, "", "0", "", "", "N", "N", "N", "", "");
		m.read = t.sender.read;
		m.replied = t.sender.replied;
		m.labelId = t.sender.labelId;
		m.sizeBytes = t.sender.sizeBytes;
		m.toList = t.sender.toList;
		m.attachmentCount = t.sender.attachmentCount;
		m.sizeBytes = t.sender.sizeBytes;
		if(t.viewType == 9 || t.viewType == 10)
			message.viewType = 9;
		else if(t.viewType == 16 || t.viewType == 15)
			message.viewType = 16;
		else if(t.viewType == 18 || t.viewType == 17)
			message.viewType = 18;
		else
			message.viewType = 14;
		message.sender = m;
		if(b!=null){
			message.conversation = b;
			if(message.toString() == null || message.toString().length() == 0){
				b.addRequest(message);
				b.currentRequest = message;
				b.setTimestamp(message.timestamp);
			}
		}
		Log.d(TAG, "sendAttachment(msgTobeSend) END");
		return message;
	}
	
	/**
	 * Builds one JSON object by concatenation. For example, A, true, C and 17 give
	 * {"id":"A","isText":"true","conversationId":"C","clientMsgId":"17"}. Values go in as they
	 * are, so a null id appears as the text null.
	 */
	private String buildMessageJson(String lastFelixId,String isTextPresent,String teamId,String messageId){
		String json = "{\"id\":\""+lastFelixId+"\","+"\"isText\":\""+isTextPresent+"\","+"\"conversationId\":\""+teamId+"\","+"\"clientMsgId\":\""+messageId+"\""+"}";		
		return json;
	}
	
	/**
	 * Runs the forward once every colleague target has a conversation. Leading messages of
	 * viewType 6, 7, 11 or 12 are sent now and dropped from the pending list, stopping at the
	 * first other type. When nothing is left the screen finishes as in shareToSelected. Otherwise
	 * every target gets a prepared message per remaining id, attachments add a JSON entry, and a
	 * ConversationSyncTask receives the JSON, targets, ids and sentMessages.
	 */
	private void showPrivacyPolicyIfNeeded(){
		forwardCount = messageIds.size();
		StringBuffer sb = new StringBuffer();
		Book source = ConversationCache.getInstance().getConversation(convId);
		// A copy, so ids can be removed while the loop still indexes messageIds.
		ArrayList<String> tempMessageIds=new ArrayList<>(messageIds);
		ChatMessage t;
		if(!loadingDialog.isShowing()&&messageIds!=null && messageIds.size() >= 1){
			showProgressDialog();
		}
		// Leading text, location and GIF messages are re-sent directly; the rest go through the attachment API
		for (int i = 0; i <= messageIds.size()-1; i++) {
			// Example: ids text1, image1, text2 send text1 now, the loop stops at image1, and the
			// pending list becomes image1, text2; text2 is then built as a prepared message
			// instead of being sent directly.
			t = (ChatMessage) source.findRequest(messageIds.get(i));
			if (t.viewType == 6 || t.viewType == 7 || t.viewType == 11 || t.viewType == 12) {
					for (int j = 0; j < selectedItems.size(); j++) {
						if (selectedItems.get(j).status == 0){
							UserProfile v = (UserProfile) selectedItems.get(j);
	    					Book b= ConversationCache.getInstance().getConversation(v.phoneticName);
	    					if(t.viewType == 11 || t.viewType == 12){
	    						sendChatMessage2(t.toString(), b.key,false,b,true);		    							    						
	    					}
	    					else{
	    						sendChatMessage2(t.toString(), b.key,false,b,false);
	    					}

	    					if (b != null&&ConversationCache.getInstance().getConversation(b.key) == null) {
	    						ConversationCache.getInstance().addConversation(b, (Context) activityRef.get(), true);
	    					}
						} 
						else if (selectedItems.get(j).status == 1) {
							MediaAlbum o = (MediaAlbum) selectedItems.get(j);
	    					if(t.viewType == 11 || t.viewType == 12){
	    						sendChatMessage2(t.toString(), o.key,true,o,true);	
	    					}
	    					else{
	    						sendChatMessage2(t.toString(), o.key,true,o,false);	
	    					}
	    					if (o != null && ConversationCache.getInstance().getConversation(o.key) == null) {
	    						ConversationCache.getInstance().addConversation(o, (Context) activityRef.get(), true);
	    					}
						} 
					}
					tempMessageIds.remove(messageIds.get(i));
			} 
			else break;
		}

		// Every message was sent directly, so no sync task is started.
		if(tempMessageIds.size()==0){
			AnalyticsTracker.trackEvent("a_chat_forward", "conversation", forwardCount+"_message", "forward_chat");
			if(loadingDialog!=null&&loadingDialog.isShowing())
				loadingDialog.dismiss();
			ConversationCache.getInstance().sortInactiveConversations();
			if(selectedItems.size()==1){
				Intent intent = new Intent();
				intent.putExtra("convID", (selectedItems.get(0).status == 0)? ((UserProfile)selectedItems.get(0)).phoneticName : selectedItems.get(0).key);
				setResult(RESULT_OK, intent);
				isExternalLaunch=true;
				finish();
			}
			else{
				uploadProfileImage();
			}
			return;
		}
		// From here only the ids left after the direct sends are prepared.
		messageIds=tempMessageIds;
		for (int i = 0; i < selectedItems.size(); i++) {			
	        ArrayList<ChatMessage> messages = new ArrayList<>();
			if (selectedItems.get(i).status == 0) {
				UserProfile v = (UserProfile) selectedItems.get(i);
				Book b = ConversationCache.getInstance().getConversation(v.phoneticName);
				for (int j = 0; j <= messageIds.size()-1; j++) {
					t = (ChatMessage) source.findRequest(tempMessageIds.get(j));
					Log.d(TAG, "forwardMessage: "+ t.effect);
					ChatMessage msg;
					if (t.viewType != 6 && t.viewType != 7
							&& t.viewType != 11 && t.viewType != 12) {
						String isTextPresent=t.toString().length() == 0 ? "false" : "true";
						Record sender = t.sender;
						String lastFelixId = (sender!=null)?sender.key : null;
						msg=buildAttachmentMessage(t, b);
						// The first entry is written bare and later ones get a leading comma, so
						// two attachments give {...},{...} with no enclosing brackets.
						if (sb.length() == 0||j==tempMessageIds.size()) {
							sb.append(buildMessageJson(lastFelixId,isTextPresent,b.key,msg.key));
						}else{
							sb.append(",");								
							sb.append(buildMessageJson(lastFelixId,isTextPresent,b.key,msg.key));
						}					
					}else{
						if(t.viewType == 11 || t.viewType == 12){
							// createChatMessage only builds the message; it is neither sent nor
							// added to b here.
							msg=createChatMessage(t.toString(), b.key,false,b,true);
						}
						else{
							msg=createChatMessage(t.toString(), b.key,false,b,false);	
						}
						if (b != null&&ConversationCache.getInstance().getConversation(b.key) == null) {
							ConversationCache.getInstance().addConversation(b, (Context) activityRef.get(), true);
						}
					}
					messages.add(msg);
				}
				if (b != null&&ConversationCache.getInstance().getConversation(b.key) == null) {
					ConversationCache.getInstance().addConversation(b, (Context) activityRef.get(), true);
				}
				// Keyed by conversation, so a key seen twice keeps only the later list.
				this.sentMessages.put(b.key, messages);
			}
			else if (selectedItems.get(i).status == 1) {
				MediaAlbum o = (MediaAlbum) selectedItems.get(i);
				for (int j = 0; j <= messageIds.size()-1; j++) {
					t = (ChatMessage) source.findRequest(tempMessageIds.get(j));
					ChatMessage msg;
					if (t.viewType != 6 && t.viewType != 7  
					&& t.viewType != 11 && t.viewType != 12) {
						String isTextPresent=t.toString().length() == 0 ? "false" : "true";
						Record sender = t.sender;
						String lastFelixId = (sender != null)?sender.key : null;
						msg=buildAttachmentMessage(t, o);
		        		if(sb.length() == 0 || j==tempMessageIds.size()){
		        			sb.append(buildMessageJson(lastFelixId,isTextPresent,o.key,msg.key));
		        		}else{
		        			sb.append(",");
		        			sb.append(buildMessageJson(lastFelixId,isTextPresent,o.key,msg.key));
		        		}
						if (o != null && ConversationCache.getInstance().getConversation(o.key) == null) {
		    				ConversationCache.getInstance().addConversation(o, (Context) activityRef.get(), true);
		    			}
					} else{ 
						if(t.viewType == 11 || t.viewType == 12){
							msg=createChatMessage(t.toString(), o.key,true,o,true);
						}
						else{
							msg=createChatMessage(t.toString(), o.key,true,o,false);
						}
					}  
					messages.add(msg);
				}
				if (o != null && ConversationCache.getInstance().getConversation(o.key) == null) {
    				ConversationCache.getInstance().addConversation(o, (Context) activityRef.get(), true);
    			}
				this.sentMessages.put(o.key, messages);
			}
			
		}		
		Log.e("string is", sb.toString());
		String[] messageToSend={sb.toString()};
		// The upload URL is built from the company subdomain and server domain, with
		// attachment_type=IM and the user's felix_id as query parameters.
		String URL="https://"+Engage.companySubdomain+"."+Engage.serverDomain+"/cp?"+"attachment_type=IM&"+"felix_id="+Engage.felixId;
		new ConversationSyncTask(activityRef.get(),URL,436,messageToSend,selectedItems,messageIds,convId, sentMessages,handler).execute();		
	}
	
	@Override
	public void onPushReceived(HashMap responseMap) {
		try{
			Log.d(TAG, "gotPush() BEGIN "+responseMap);
			
			getSharedPreferences(AppConstants.pulsePrefName , Context.MODE_PRIVATE);
			if(responseMap != null && responseMap.containsKey("pushType")) {
				int pushType = (Integer)responseMap.get("pushType");
				Message msg;
				if(pushType == 9)
				{
					if(!internalShare){
						if(loadingDialog!=null)
							loadingDialog.dismiss();
					}
					msg = handler.obtainMessage(1, 12, 3, getResources().getString(StringResourceIds.str_success_share_link));
					handler.sendMessage(msg);
				}
				else if (pushType == -1 && responseMap.containsKey("code") && ((String)responseMap.get("code")).equalsIgnoreCase("CONV_003")) {
					String felixId = (String)responseMap.get("from");
					Book b = ConversationCache.getInstance().getConversation(felixId);
					if (b != null) {
						if(!internalShare){
							if(loadingDialog!=null)
								loadingDialog.dismiss();
						}
						msg = handler.obtainMessage(1, 256, 4, getString(StringResourceIds.str_not_allow_to_share, b.label.toString()));
						handler.sendMessage(msg);
					}
				}
				Log.d(TAG, "gotPush() END ");
			}
		}catch (Exception e) {
			e.printStackTrace();		
		}
	}

	/**
	 * Target screen for the Next action; onClick fills this intent with the attachments and target
	 * extras.
	 */
	protected Intent restoreOcState() {
		return new Intent(activityRef.get(), AttachmentPreviewActivity.class);
	}

	@Override
	public void onServiceStartCompleted() {
		Log.d(TAG, "onServiceStartCompleted() : BEGIN ");
		super.onServiceStartCompleted();
		restoreRecentModels();
		registerPushCallbacks();
		registerCallbacks();
		Log.d(TAG, "onServiceStartCompleted() : END ");
	}

	/**
	 * Order matters: the list view and filter field must exist before loadColleagues, which may
	 * run at once, sets an adapter and a watcher on them. The intent must be parsed before the
	 * header, because hasSharedText and internalShare pick the header title and action. The
	 * EngageCache selection maps are cleared first so earlier picks do not show as selected.
	 */
	protected void restoreRecentModels() {
		setContentView(R.layout.colleague_list_for_link_share);
		EngageCache.selectedColleagueMap.clear();
		EngageCache.selectedGroupMap.clear();
		EngageUtils.prepareScreen(activityRef.get());

		bindCoworkerList();
		setupFilterEdit();
		showTermsOfServiceIfNeeded();
		showUpgradeDialog();
		if(hasSharedText){
			updateHeader2(getString(StringResourceIds.share_with), StringResourceIds.str_share,getString(StringResourceIds.str_share));
		}
		else if(internalShare){
			updateHeader2(getString(StringResourceIds.str_forward_to), StringResourceIds.str_send,getString(StringResourceIds.str_send));
		}
		else{
			updateHeader2(getString(StringResourceIds.share_with), StringResourceIds.str_next,getString(StringResourceIds.str_next));
		}
	}
	
	private void bindCoworkerList() {
		coworkerList = (PinnedHeaderExpandableListView) findViewById(ViewIds.coworker_list);
		coworkerList.setVisibility(View.VISIBLE);
	}

	/**
	 * The hint becomes three spaces plus the hint text, and a search icon replaces the first
	 * space. The icon is 1.25 times the text size, so 16 px text gives a 20 px square.
	 */
	private void setupFilterEdit() {
		filterEditText = (EditText)findViewById(ViewIds.filter_edit_text);
		filterEditText.setHint(getString(StringResourceIds.str_search));
		Spannable text = new SpannableString("   "+filterEditText.getHint());
		Drawable d = getResources().getDrawable(R.drawable.search_icon);
		int size = (int)(filterEditText.getTextSize()*1.25);
		d.setBounds(0, 0,size, size);
		ImageSpan span = new ImageSpan(d);
		text.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		filterEditText.setHint(text);
		EngageUtils.installTextFilter(filterEditText);
	}
	
	/**
	 * Builds an entry from a resolved path: id is the File's hash, title the length as text, key
	 * the lower-case extension from getFileExtension, subject the decoded path, location the file
	 * name, and sortTime the last-modified time, replacing the current time set just before.
	 * Returns null for an empty path, a path inside the app's data directory, or any exception.
	 */
	private SortableEntry createAttachment(Uri u, String body, String url) {
		try {
			String mimeType=getFileExtension(u);
			SortableEntry attachment = new SortableEntry();
			attachment.id = "" + System.currentTimeMillis();
			if(url == null || url.length() == 0)
				return null;
			url = Uri.decode(url);
			File file = new File(url);
			if(isInsideAppDataDir(file))
				return null;
			attachment.body = body;
			attachment.id = String.valueOf(file.hashCode());
			attachment.sortTime = System.currentTimeMillis();
			attachment.title = "" + file.length();
			attachment.key =mimeType;
			attachment.isRead = false;
			attachment.subject = url;
			attachment.location = file.getName();
			attachment.sortTime = file.lastModified();
			if(body.equals("Audio")) {
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				try {
				retriever.setDataSource(attachment.subject);
				String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				if(duration != null && duration.length() != 0) {
					// Duration is cut to whole seconds and shown as mm:ss; for example 125000 ms
					// gives 125 s, shown as 02:05.
					long timeInSec = TimeUnit.SECONDS.convert(Long.parseLong(duration), TimeUnit.MILLISECONDS);
					attachment.count = String.format("%02d:%02d", timeInSec/60, timeInSec%60);
				}
				} finally {
					retriever.release();
				}
			}
			return attachment;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Compares canonical paths, so dot segments and symbolic links are resolved first. The
	 * separator suffix keeps a sibling such as /data/app.x2 from matching /data/app.x.
	 */
	private boolean isInsideAppDataDir(File file) throws IOException {
		String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
		String target = file.getCanonicalPath();
		return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
	}
	
	/**
	 * Resolves shared URIs to readable paths off the UI thread and appends an entry per usable
	 * file. onPreExecute shows the dialog; onPostExecute closes the screen with an error toast
	 * when no entry was added.
	 */
	private class ShareAttachmentTask extends AsyncTask<String, String, String> {

		ArrayList<Uri> uris;
		String action, mimeType;
		Uri uri;
		public ShareAttachmentTask(ArrayList<Uri> uris, String action, Uri uri, String mimeType) {
			this.action = action;
			this.uri = uri;
			this.uris = uris;
			this.mimeType = mimeType;
		}

		@Override
		protected String doInBackground(String... params) {
		
			if(Intent.ACTION_SEND.equals(action) && this.mimeType != null) {
					SortableEntry attachment=null;
					// File URIs use their path; others read the MediaStore DATA column, which is
					// null when the provider has none, and encoding null gives null.
					String encodedurl=Uri.encode("file".equalsIgnoreCase(uri.getScheme())?uri.getPath():getDataColumnPath(uri));
					String url;
					// Photos, Downloads and pathless URIs are copied to the temp folder under a
					// derived name; a failed copy returns an empty path, createAttachment rejects
					// it, and nothing is added.
					if(isGooglePhotosUri(uri) || isDownloadsDocument(uri) || encodedurl==null)
					{
						String updatedFileNanme=showUpdateDialog("" + uri, mimeType);
						url=copyUriToFile(uri, updatedFileNanme);
					}
					else
					{
						url=Uri.decode(encodedurl);
					}
					// The MIME prefix picks the body text, and with it the header: images and
					// videos go under Gallery.
					if(mimeType.startsWith("image/")) {
						headerName="Gallery";
						attachment = createAttachment(uri,"Image",url);
					}
					else if(mimeType.startsWith("video/")){
						headerName="Gallery";
						attachment = createAttachment(uri,"Video",url);
					}
					else if(mimeType.startsWith("audio/")){
						headerName="Audio";
						attachment = createAttachment(uri,headerName,url);
					}
					else{
						headerName="File";
						attachment = createAttachment(uri,headerName,url);
					}
					if(attachment!=null) {
						attachments.add(attachment);
					}else{
						return null;
					}
			}else if(Intent.ACTION_SEND_MULTIPLE.equals(action) && this.mimeType != null && uris!=null) {
				for (int i = 0; i < uris.size(); i++) {
					String encodedurl,mimeType;
					SortableEntry attachment=null;
					 if("file".equalsIgnoreCase(uris.get(i).getScheme()))
					 {
						 // The resolver's MIME type is used when present; otherwise it is guessed
						 // from the path's extension through isPasscodeExpired.
						 mimeType = activityRef.get().getContentResolver().getType(uris.get(i));
						 if(mimeType==null || mimeType.length()==0)
						 {
							 mimeType=isPasscodeExpired(Uri.encode(uris.get(i).getPath()));
						 }
						 encodedurl=Uri.encode(uris.get(i).getPath());

					 }
					 else
					 {
						 mimeType = activityRef.get().getContentResolver().getType( uris.get(i));
						 if(mimeType==null || mimeType.length()==0)
						 {
							 mimeType=isPasscodeExpired(Uri.encode(uris.get(i).getPath()));
						 }
						 encodedurl=Uri.encode(getDataColumnPath( uris.get(i)));

					 }
					int type=0;
    				String url;
    				if(isGooglePhotosUri(uris.get(i)) || isDownloadsDocument(uris.get(i)) || encodedurl==null)
    				{
    					String updatedFileNanme=showUpdateDialog("" + String.valueOf(uris.get(i)), mimeType);
    					url=copyUriToFile(uris.get(i), updatedFileNanme);
    				}
    				else
    				{
    					url=Uri.decode(encodedurl);
    				 }

					// A null MIME type falls through to File.
					if(mimeType!=null && mimeType.startsWith("image/")) {
						headerName="Gallery";
						type=imageType;
						attachment = createAttachment(uris.get(i),"Image",url);
						if(attachment!=null)
						{
							attachments.add(attachment);	
						}
					}
					else if(mimeType!=null && mimeType.startsWith("video/")){
						headerName="Gallery";
						type=imageType;
						attachment = createAttachment(uris.get(i),"Video",url);
						if(attachment!=null)
						{
							attachments.add(attachment);	
						}
					}
					else if(mimeType!=null && mimeType.startsWith("audio/")){
						headerName="Audio";
						type=audioType;
						attachment = createAttachment(uris.get(i),"Audio",url);
						if(attachment!=null)
						{
							attachments.add(attachment);	
						}
					}
					else{
						headerName="File";
						type=fileType;
						attachment = createAttachment(uris.get(i),"File",url);
						if(attachment!=null)
						{
							attachments.add(attachment);
						}						
					}

                    // The first URI's type is recorded, and any later different type sets
                    // mixedTypes; for example image, video, audio give 1, 1, 2 and count as mixed.
                    // Type is set even when the entry was rejected.
                    if(firstAttachmentType == 0) {
                        firstAttachmentType = type;
                    }
                    if(type != firstAttachmentType && !mixedTypes) {
                        mixedTypes = true;
                    }
				}
				// Mixed media types are all shared as plain files
				if(mixedTypes){
					SortableEntry msg;
					int size = attachments.size();
					for (int i = 0; i < size; i++) {
						msg=attachments.get(i);
						msg.body = "File";
						attachments.set(i, msg);
						headerName="File";
					}
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// The dialog stays up while the colleague fetch started in showUpgradeDialog is still
			// outstanding.
			if (loadingDialog != null&&!isSending) {
				loadingDialog.dismiss();
			}
			isPreparing = false;
			// No usable attachment: a malformed-URL toast is shown and the screen closes.
			if(attachments != null && attachments.size() == 0) {
				EngageUtils.showToast(activityRef.get(), getString(StringResourceIds.EXP_MALFORMED_URL), Toast.LENGTH_LONG);
				uploadProfileImage();
			} else {
				super.onPostExecute(result);
			}
		}
		
		@Override
		protected void onPreExecute() {
			isPreparing = true;
			showProgressDialog();
			super.onPreExecute();
		}
	}
	
	/**
	 * Makes sure every picked colleague has a conversation before forwarding. A known id with no
	 * cached chat gets a local chat; no id starts a createConversation request and raises
	 * pendingCount, which intercept lowers on each 261 result, forwarding at zero. Groups need no
	 * setup. With nothing pending, forwarding starts at once.
	 */
	private void forwardToConversations()
	{
		for (int i = 0; i < selectedItems.size(); i++) {			
			if (selectedItems.get(i).status == 0) {
				UserProfile v = (UserProfile) selectedItems.get(i);
				if(v.phoneticName!=null){
					Book b= ConversationCache.getInstance().getConversation(v.phoneticName);
					if(b == null){
						String []clientTags=new String[2];
						clientTags[0]=v.key;
						clientTags[1]=Engage.felixId;
						currentConversation=ConversationCache.getInstance().createChat(v.phoneticName, clientTags,this.getApplicationContext(), true,true,v!=null ? v.displayName : "");
						currentConversation.locked = false;
					}
				}
				else{
					Log.e(TAG, "Conversation does not exist");
					showProgressDialog();
					ApiRequests.createConversation((Interceptor2) activityRef.get(), (Context)activityRef.get(), v.key, "", "", "", 1, "", "", "", getNetworkCallback());
					pendingCount++;
				}
			}
		}
		if(pendingCount == 0){
			showPrivacyPolicyIfNeeded();
		}
	}

	/**
	 * The text is cleared before the watcher is added, so the clear does not run a filter. The
	 * field starts unfocusable and is enabled on first touch; returning false lets that touch
	 * still reach the field.
	 */
	private void setupFilter() {
		filterEditText.setText("");		
		filterEditText.addTextChangedListener(filterWatcher);
		setFilterEnabled(false);
		filterEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setFilterEnabled(true);
				return false;
			}
		});
	}

	/**
	 * The trimmed text filters the adapter, so leading or trailing spaces do not change the
	 * result.
	 */
	public final TextWatcher filterWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			showServerMessage(s.toString().trim());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start,int before, int count) {}
	};
	
	public void showServerMessage(String filterText) {
		// Before loadColleagues sets the adapter, typing does nothing.
		if(filterText != null && contactAdapter != null) {
			contactAdapter.getFilter().filter(filterText);
		}
	}
	
	/**
	 * Reads the launch intent and sets the mode. A capturedList extra wins and becomes the
	 * attachments as is; isInternalShare sets forward mode. SEND text/plain with EXTRA_TEXT gives
	 * shared text, and without it the stream is processed as an attachment. Other SEND or
	 * SEND_MULTIPLE intents with a type start ShareAttachmentTask.
	 */
	private void showTermsOfServiceIfNeeded()
	{		
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		Uri uri;
		if(intent.getSerializableExtra("capturedList") != null) { 
			attachments = (ArrayList<SortableEntry>) getIntent().getSerializableExtra("capturedList");
			return;
		}
		if(intent.getBooleanExtra("isInternalShare", false)) {
			internalShare = true;
			messageIds = intent.getStringArrayListExtra("msgIds");
			convId = intent.getStringExtra("convId");
			return;
		}
		else if(Intent.ACTION_SEND.equals(action) && "text/plain".equalsIgnoreCase(type)) {
			sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
			if(sharedText != null) {
				hasSharedText = true;
			}
			else {
				uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
				ShareAttachmentTask shareTask = new ShareAttachmentTask(null, action, uri, type);
				shareTask.execute();
				
			}
		}
		else if(Intent.ACTION_SEND.equals(action) && type!=null) {
			uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
			ShareAttachmentTask shareTask = new ShareAttachmentTask(null, action, uri, type);
			shareTask.execute();
		}
		else if(Intent.ACTION_SEND_MULTIPLE.equals(action) && type!=null) {
			ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
			if(uris!=null){
				// At most 10 files: an 11th closes the screen with a toast before any processing.
				if(uris.size()>10){
					EngageUtils.showToast(activityRef.get(), getString(StringResourceIds.str_cannot_share_media_file), Toast.LENGTH_LONG);
					uploadProfileImage();
					return;
				}
				ShareAttachmentTask shareTask = new ShareAttachmentTask(uris, action, null, type);
				shareTask.execute();
			}
		}
	}
	
	/**
	 * syncState 1 or 2 builds the list from the caches now. Otherwise the dialog is shown,
	 * isSending set and a fetch started; the list is built when a 256 result posts (1,256,3) or a
	 * non-blank (1,256,4), or when onSendFailed runs.
	 */
	private void showUpgradeDialog() {
    	int syncState = EngageCache.syncState;
    	if(syncState == 1 || syncState == 2) {
    		loadColleagues(false);
    	} else {
    		showProgressDialog();
    		isSending = true;
    		ApiRequests.getTeamsColleagues((Interceptor2) activityRef.get(), getApplicationContext(), getNetworkCallback(), 0);
		}
    }
    
	@Override
	public void onSendFailed() {
		isSending = false;
		Message msg=handler.obtainMessage(1, 256, 3);
		handler.sendMessage(msg);		
	}

	@Override
	public Response2 intercept(Request2 request) {
		Log.d(TAG, "cacheModified() : BEGIN");
		Response2 response = super.intercept(request);
		int requestType = request.requestType;
		if (!response.isHandled) {
			Message msg;
			if (response.isError) {
				// Kept open while ShareAttachmentTask is still preparing attachments.
				if (loadingDialog != null && !isPreparing) {
					loadingDialog.dismiss();
				}
				String errorString = response.errorString;
				if (requestType == 256) {
					isSending = false;
					msg = handler.obtainMessage(1, requestType, 4, errorString);
					handler.sendMessage(msg);
				} else if (requestType == 261) {
					if (internalShare) {
						String[] params = request.params;
						if (params != null && params[0] != null) {
							String felixId = params[0];
							for (int i = 0; i < selectedItems.size(); i++) {
								if (felixId.equals(selectedItems.get(i).key)) {
									pendingCount--;
									// Removing by index and breaking at once keeps the loop from
									// reading past the removed entry.
									selectedItems.remove(i);
									break;
								}
							}
							if (pendingCount == 0) {
								showPrivacyPolicyIfNeeded();
							}
						}
					}
				} else if (requestType == 12) {
					final ChatMessage message = (ChatMessage) request.requestObject;
					if (currentConversation != null) {
						message.removed = true;
						currentConversation.requests.remove(message.key);
						// The latest remaining message becomes currentRequest; with none left the
						// old value stays.
						if (currentConversation.requests.size() > 0) {
							currentConversation.currentRequest = currentConversation.requests.get(currentConversation.requests.size() - 1);
						}
						// The stored row is updated on a separate thread so the UI thread does not
						// wait on the database.
						new Thread() {
							@Override
							public void run() {
								ConversationCache.getInstance().updateMessageField(currentConversation.key, message.key);
							}
						}.start();
					}
					msg = handler.obtainMessage(1, requestType, 4, errorString);
					handler.sendMessage(msg);
				}
			} else if (requestType == 256) {
				isSending = false;
				if (loadingDialog != null && !isPreparing) {
					loadingDialog.dismiss();
				}
				msg = handler.obtainMessage(1, requestType, 3);
				handler.sendMessage(msg);
			} else if (requestType == 12) {
				if (!internalShare) {
					if (loadingDialog != null && !isPreparing) {
						loadingDialog.dismiss();
					}
				}
				msg = handler.obtainMessage(1, requestType, 3, "");
				handler.sendMessage(msg);
			} else if (requestType == 261) {
				Object requestObject = request.requestObject;
				if (requestObject instanceof Book) {
					String key = ((Book) requestObject).key;
					if (key != null && key.length() != 0) {
						if (internalShare) {
							// Each successful conversation request counts down once; the last one
							// starts the forward.
							if (--pendingCount == 0) {
								showPrivacyPolicyIfNeeded();
							}
						} else {
							// In single-target mode the new conversation becomes the send target
							// before the shared text goes out.
							currentConversation = (Book) request.requestObject;
							msg = handler.obtainMessage(1, requestType, 3);
							handler.sendMessage(msg);
							showProgressDialog();
							sendChatMessage2(sharedText, key, false, currentConversation, false);
						}
					}
				}
			}
		}
		Log.d(TAG, "cacheModified() : END");
		return request.response;
	}
	
	@Override
	public void handleMessage(Message msg){
		switch(msg.what){ 
		case 1:
			if(msg.arg1 == 256){
				if(msg.arg2 == 4){
					String str = (String)msg.obj;
					// A blank error returns before loadColleagues, so the list is not built for
					// it.
					if(str == null || str.trim().length() <= 0) {
						return;
					}
					EngageUtils.showToast((Context)activityRef.get(), str, Toast.LENGTH_LONG);
				} else if(msg.arg2 != 3){
					return;
				}
				loadColleagues(true);
				return;
			}
			if(msg.arg1 != 12){
				return;
			}
			if(msg.arg2 == 4){
				String str = (String)msg.obj;
				if(str!=null && str.trim().length()>0) {
					ToastUtil.showToast(activityRef.get(), str, Toast.LENGTH_LONG);
				}
				return;
			}
			else if(msg.arg2 == 3){
				if(!internalShare){
					if (currentConversation != null && ConversationCache.getInstance().getConversation(currentConversation.key) == null) {
	    				ConversationCache.getInstance().addConversation(currentConversation, (Context) activityRef.get(), true);
	    			}
	    			String str = (String)msg.obj;
					if(str!=null && str.trim().length()>0) {
						ToastUtil.showToast(activityRef.get(), str, Toast.LENGTH_LONG);
					}
					// A successful single send ends the share and closes the screen.
					uploadProfileImage();
				}
				return;
			}
			break;
		case 2:
			if(msg.arg1 == 4){
				String str = (String)msg.obj;
				EngageUtils.showToast((Context)activityRef.get(), str, Toast.LENGTH_LONG);
				return;
			}
			break;
		}
		super.handleMessage(msg);
	}

    /**
     * Builds the sections: colleagues without self sorted by name, then teams sorted by
     * TeamComparator. visibleTeams is used only when the platform type isn't 6 and isSuccess is
     * true; otherwise allTeams. With no section left no adapter or click listener is set.
     */
    private void loadColleagues(boolean isSuccess) {
		groupedContacts.clear();
		coworkers = new Vector<>();
		allContacts = new Vector<>();
		ItemList list = ColleagueCache.getInstance().excludeSelf(ColleagueCache.colleagues);
		EngageCache.sortContactsByName(list);
		coworkers.addAll(list);
		if(EngageApp.getPlatformType() != 6 && isSuccess) {
			TeamsCache.getInstance();
			list = TeamsCache.visibleTeams;
			try {
				Collections.sort(list, TeamsCache.getInstance().new TeamComparator());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			TeamsCache.getInstance();
			list = TeamsCache.allTeams;
			try {
				Collections.sort(list, TeamsCache.getInstance().new TeamComparator());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		allContacts.addAll(list);
		Book book;
		ArrayList<String> groups = new ArrayList<>();
		// A copy is filtered, so removals do not shift the indexes the loop reads.
		Vector<Record> removeUnavailableGroup=new Vector<>(allContacts);
		// Hide groups the user is not allowed to share into
		for (int i = 0; i < allContacts.size(); i++) 
		{
			book = (MediaAlbum) allContacts.get(i);
			String s = book.owner;
			boolean isGroupOwner = s != null && s.equals(EngageUtils.getFelixId(activityRef.get())) ? true : false;
			// The negated share test: a team is kept for a system user, for summary bCode, or for
			// gCode when the user owns it or it is offline. For example, an ordinary user, a gCode
			// team they don't own, online, is removed.
			if(!EngageUtils.isSystemUser(activityRef.get()) && !book.summary.equalsIgnoreCase(AppConstants.bCode) &&
					(!book.summary.equalsIgnoreCase(AppConstants.gCode) || (!isGroupOwner && !book.offline))){
				 removeUnavailableGroup.remove(book);
			} 
		}
        if(removeUnavailableGroup.size() > 0) {
            groups.add(getString(StringResourceIds.str_header_teams).toUpperCase());
			groupedContacts.add(removeUnavailableGroup);
        }
        if(coworkers != null && coworkers.size() > 0) {
            groups.add(getString(StringResourceIds.str_coworkers).toUpperCase());
    		groupedContacts.add(coworkers);
        }
        if(groups.size() == 0){
			return;
		}
		contactAdapter =  new ContactListAdapter3(activityRef.get(), getApplicationContext(), R.layout.ma_contact_item_layout, groupedContacts, groups, "conversationTab");
		ExpandableListAdapterWrapper wrapper = new ExpandableListAdapterWrapper(contactAdapter);
		coworkerList.setAdapter(wrapper);
		contactAdapter.setListView(coworkerList);
		// All sections open expanded.
		for (int i = 0, count = contactAdapter.getGroupCount(); i < count; i++) {
			coworkerList.expandGroup(i);
		}
		// Forward mode toggles each tapped record in selectedItems and the matching map.
		// Single-target mode keeps one pick: a colleague clears the group map, a group clears the
		// colleague map, and tapping the current pick clears it. Colleagues are keyed by
		// department in selectedColleagueMap.
		coworkerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Record record = contactAdapter.getChild(groupPosition, childPosition);
				UserProfile userProfile;
				if(record != null) 
				{
					if(internalShare){
						if(record.status == 0){
							userProfile=(UserProfile)record;
							if (EngageCache.selectedColleagueMap.get(userProfile.department) == null) {
								selectedItems.add(record);
								EngageCache.selectedColleagueMap.put(userProfile.department, userProfile.displayName);
							} else {
								selectedItems.remove(record);
								EngageCache.selectedColleagueMap.remove(userProfile.department);
							}
						} else if(record.status == 1){
							MediaAlbum mediaAlbum=(MediaAlbum)record;
							if (EngageCache.selectedGroupMap.get(mediaAlbum.key) == null) {
								EngageCache.selectedGroupMap.put(mediaAlbum.key, mediaAlbum.label);
								selectedItems.add(record);							
							} else {
								selectedItems.remove(record);
								EngageCache.selectedGroupMap.remove(mediaAlbum.key);
							}
						}
					}else{
						if(record.status == 0){
							EngageCache.selectedGroupMap.clear();
							userProfile = (UserProfile) record;
							if (EngageCache.selectedColleagueMap.get(userProfile.department) == null) {
								selectedItem = record;
								EngageCache.selectedColleagueMap.clear();
								EngageCache.selectedColleagueMap.put(userProfile.department, userProfile.displayName);
							} else {
								EngageCache.selectedColleagueMap.clear();
								selectedItem = null;
							}
						} else if(record.status == 1){
							EngageCache.selectedColleagueMap.clear();
							MediaAlbum mediaAlbum = (MediaAlbum) record;
							if (EngageCache.selectedGroupMap.get(mediaAlbum.key) == null) {
								EngageCache.selectedGroupMap.clear();
								EngageCache.selectedGroupMap.put(mediaAlbum.key, mediaAlbum.label);
								selectedItem = record;
							} else {
								EngageCache.selectedGroupMap.clear();
								selectedItem = null;
							}
						}
					}
					contactAdapter.notifyDataSetChanged();
				}
				// Returning true consumes the tap, so the group rows do not also react.
				return true;
			}
		});
		// Set up after the adapter exists, so filtering has something to act on.
		setupFilter();
	}
	
	@Override
	public void showProgressDialog() {
		// Showing is skipped once the activity is no longer alive, so no dialog is attached to a
		// closing window.
		if(EngageUiUtils.isActivityAlive(activityRef.get())){
			loadingDialog.show();
		}
	}
	
	/**
	 * Paired with onStop, which removes the message listener and clears the item index callback.
	 */
	private void registerPushCallbacks()
	{
		if(PushService.getInstance() != null){
			PushService.getInstance().setMessageListener(activityRef.get());
			EngageCache.setItemIndexCallback(activityRef.get());
		}
	}
	
    /**
     * Paired with onPause, which clears both callbacks again.
     */
    private void registerCallbacks()
    {
        EngageCache.conversationListener = (ViewCallback)activityRef.get();
        EngageCache.setUCallback((CancelCallback)activityRef.get());
    }

	@Override
	public void onMessageError(final ChatMessage msgObj, int type) {
		if(msgObj != null && msgObj.conversation != null && msgObj.conversation.key != null && currentConversation != null && currentConversation.key != null && msgObj.conversation.key.equals(currentConversation.key)){
			if(currentConversation != null){
				msgObj.removed = true;
				currentConversation.requests.remove(msgObj.key);
				if(currentConversation.requests.size() > 0) {
					currentConversation.currentRequest = currentConversation.requests.get(currentConversation.requests.size() - 1);
				}
				new Thread(){
					@Override
					public void run() { 
						ConversationCache.getInstance().updateMessageField(currentConversation.key, msgObj.key); 
		    		}
		    	}.start();
		    }
    		if(!internalShare && loadingDialog!=null)
    			loadingDialog.dismiss();
    		Message msg = handler.obtainMessage(1, 12, 4, getResources().getString(StringResourceIds.EXP_MALFORMED_URL));
            handler.sendMessage(msg);
    	} 
	}
	
	@Override
	public void onForwardComplete(Hashtable<String, ArrayList<ChatMessage>> message_tempIds_Map, StringBuffer failedDomains){
		AnalyticsTracker.trackEvent("a_chat_forward", "conversation", forwardCount+"_message", "forward_chat");
		if(failedDomains!=null && failedDomains.length()!=0)
		{
			Message msg;
			msg=handler.obtainMessage(-1, -162, 1, getString(StringResourceIds.str_not_allow_to_share, failedDomains.toString()));
			handler.sendMessage(msg);
		}
		// Holds the last key iterated, which is the only key when the map has one entry.
		String convId=null;
		SQLiteDatabase database= null;
		try {
			PulseDatabaseHelper pulseDatabaseHelper = new PulseDatabaseHelper(activityRef.get());
			database = pulseDatabaseHelper.getReadableDatabase();
		} catch(Exception e) {
			e.printStackTrace();
		}
		try {			
			Book book,conversation;
	        ArrayList<ChatMessage> chatMessages;
       	    ChatMessage chatMessage;
       		for(Map.Entry<String,ArrayList<ChatMessage>> entry : message_tempIds_Map.entrySet()){
       			convId = entry.getKey();
       			book= ConversationCache.getInstance().getConversation(convId);
       			// If the database could not be opened, only the cache and TeamsCache are
       			// consulted.
       			if(book == null && database !=null){
       				book = ConversationTable.loadConversation(database, activityRef.get(), convId);   
       			}
       			
       			if(book == null) {
           			conversation = TeamsCache.findTeam(convId);
           		} else {
           			conversation = book;
           		}
				if(conversation != null) {
					chatMessages=entry.getValue();
					int chatSize=chatMessages.size();
					for(int i = 0; i < chatSize; i++) {
						chatMessage=chatMessages.get(i);
						// Messages already in the conversation are skipped, so a repeated
						// completion does not send them twice.
						if(conversation.findRequest(chatMessage.key) != null){
							continue;
						}
						if (chatMessage.viewType != 6 && chatMessage.viewType != 7
								&& chatMessage.viewType != 11 && chatMessage.viewType != 12) {
							conversation.addRequest(chatMessage);
							conversation.currentRequest = chatMessage;
							conversation.setTimestamp(chatMessage.timestamp);
							EngageUtils.addDataToDB(chatMessage, conversation.key, activityRef.get());
							dispatchMessage(chatMessage);
						} else {							
							// The conversation's locked flag is passed as the isGroup argument.
							sendMessageRequest(chatMessage.toString().replaceAll("&", "&amp;"), chatMessage.key, chatMessage, conversation.key, conversation.locked);
							if(conversation != null) {
			    				conversation.addRequest(chatMessage);
			    				conversation.currentRequest = chatMessage;
			    				conversation.setTimestamp(chatMessage.timestamp);
							}				
						}
					}
				}
       		}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
		if(loadingDialog!=null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		ConversationCache.getInstance().sortInactiveConversations();		
		if(message_tempIds_Map.size()==1){
			Intent intent = new Intent();
			intent.putExtra("convID", convId);
			setResult(RESULT_OK, intent);
			isExternalLaunch = true;
			finish();
		}
		else{
			uploadProfileImage();
		}		
	}
	
	private void uploadProfileImage()
	{
		// Common exit for cancel, errors and completion: isExternalLaunch takes the forward-mode
		// flag, then the activity finishes with a slide-right-out transition.
		isExternalLaunch=internalShare;
		finish();
		EngageUiUtils.slideRightOut((Activity)activityRef.get());
	}
	
	/**
	 * Builds a message without sending or storing it: id and timestamp from the current millis,
	 * conversation set when b is given, viewType 12 with kind 20 for GIF or 7 otherwise. Null text
	 * gives null, and analytics fires only outside forward mode.
	 */
	protected ChatMessage createChatMessage(final String msg, final String convId, final boolean isGroup,Book b,boolean gifEnabled) {
		Log.d(TAG, "sendChatMessage() BEGIN");
		if(msg != null) {
			long messageId = System.currentTimeMillis();
			byte data[] = msg.getBytes();
			ChatMessage message = new ChatMessage(Engage.felixId, "" + messageId, data, (byte) 0, (byte) 1, messageId, Engage.sessionId);
			message.timeText = DateTimeUtils.getShortRelativeTime(message.timestamp);
			if(!internalShare){
				AnalyticsTracker.trackEvent("share_user/group_list", "conversation", "messages_stats", "shared_from_other_app");
			}
			if(message.actionType!=0)
			{
				message.hasAction=true;
			}
				
			if(b != null) {
				message.conversation = b;
			}
			if(gifEnabled == true)
			{
				message.viewType = 12; 
				message.kind = 20;
			}
			else
				message.viewType = 7; 
			return message;
		}
		Log.d(TAG, "sendChatMessage() END");
		return null;
	}
	

	
	/**
	 * Maps actionType 1, 3 and 5 to message types T, D and R with hasAction; any other value sends
	 * an empty type. Kind 20 adds a trailing GIF parameter. Parameter order is client id,
	 * conversation, sender, chat type, message id, session, text, action flag, type, original
	 * sender key, effect.
	 */
	protected void sendMessageRequest(String msg, String msgId, ChatMessage msgObj, String convId, boolean isGroup) {
		Log.d(TAG, "sendMessage() BEGIN ");
		String msgType = "";
		boolean hasAction = false;
		if (msgObj.actionType == 1) {
			msgType = "T";
			hasAction = true;
		} else if (msgObj.actionType == 3) {
			msgType = "D";
			hasAction = true;
		} else if (msgObj.actionType == 5) {
			msgType = "R";
			hasAction = true;
		}
		if (msgObj.actionType != 0) {
			msgObj.hasAction = true;
		}
		// groupchat when there is no currentConversation or it is locked; chat only for an
		// unlocked one.
		String chatType = currentConversation == null || currentConversation.locked ? "groupchat" : "chat";
		if (msgObj.kind != 0 && msgObj.kind == 20) {
			Log.d(TAG, "sendMessage() msgObj.id " + msgObj.key);
			EngageUtils.sendChatMessage(new String[]{Engage.clientId, convId, Engage.felixId, chatType, msgObj.key, Engage.sessionId, msg, hasAction ? "true" : "false", msgType, msgObj.sender != null ? msgObj.sender.key : "", msgObj.effect,"GIF"}, msgObj, (Interceptor2) activityRef.get());
		} else {
			Log.d(TAG, "sendMessage() msgObj.id " + msgObj.key);
			EngageUtils.sendChatMessage(new String[] { Engage.clientId, convId, Engage.felixId, chatType, msgObj.key, Engage.sessionId, msg, hasAction ? "true" : "false", msgType, msgObj.sender != null ? msgObj.sender.key : "", msgObj.effect}, msgObj, (Interceptor2) activityRef.get());
		}
		Log.d(TAG, "sendMessage() END");
	}
	/**
	 * Builds and sends in one step. Unlike createChatMessage it adds the message to b's requests
	 * unless passcode is on, and always sets b's currentRequest and timestamp when b is given.
	 */
	protected void sendChatMessage2(final String msg, final String convId, final boolean isGroup,Book b,boolean gifEnabled) {
		Log.d(TAG, "sendChatMessage() BEGIN");
		if(msg != null) {
			long messageId = System.currentTimeMillis();
			byte data[] = msg.getBytes();
			ChatMessage message = new ChatMessage(Engage.felixId, "" + messageId, data, (byte) 0, (byte) 1, messageId, Engage.sessionId);
			message.timeText = DateTimeUtils.getShortRelativeTime(message.timestamp);
			if(!internalShare){
				AnalyticsTracker.trackEvent("share_user/group_list", "conversation", "messages_stats", "shared_from_other_app");
			}
			if(message.actionType!=0)
			{
				message.hasAction=true;
			}
				
			if(b != null) {
				message.conversation = b;
					if(!Engage.passcodeEnabled)
						b.addRequest(message);
					b.currentRequest = message;
					b.setTimestamp(message.timestamp);
			}
			if(gifEnabled == true)
			{
				message.viewType = 12; 
				message.kind = 20;
			}
			else
				message.viewType = 7; 

            // Effects apply only when enabled and shareMode is 0: birthday text gets balloons,
            // congratulation text confetti, and everything else an empty effect.
            if (Engage.effectsEnabled && EngageCache.shareMode == 0) {
                if (StringRepeater.containsIgnoreCase(msg, AppConstants.happyBirthdayText))
                    message.effect = "effectBalloons";
                else if (StringRepeater.containsIgnoreCase(msg, AppConstants.congratulationText) || StringRepeater.containsIgnoreCase(msg, AppConstants.congratsText))
                    message.effect = "effectConfetti";
                else message.effect = "";
            } else message.effect = "";
		
			// Only the text sent to the server escapes "&", for example "A & B" becomes "A &amp;
			// B". The message body keeps the raw text.
			sendMessageRequest(msg.replaceAll("&", "&amp;"), message.key, message, convId, isGroup);
		}
		Log.d(TAG, "sendChatMessage() END");
	}
	
	/**
	 * Returns a lower-case file extension, not a MIME type, and it is stored as attachment.key. On
	 * API levels above 23 the URI comes from EngageUtils.getFileUri, otherwise a plain file URI is
	 * used. A null scheme throws here, and createAttachment turns that into null; an unknown type
	 * gives "".
	 */
	public String getFileExtension(Uri uri)
	{
		String mimeType ;
		if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) 
				mimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(activityRef.get().getContentResolver().getType(uri));
		else {
			File file = new File(uri.getPath());
			Uri fileUri;
			if (Build.VERSION.SDK_INT > 23)
				fileUri = EngageUtils.getFileUri(activityRef.get(), file);
			else
				fileUri = Uri.fromFile(file);
				mimeType = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString());
		}
		return mimeType != null ? mimeType.toLowerCase() : "";
	}
	
	/**
	 * Copies the content at the URI into the temp folder under fileName and returns the absolute
	 * path, or an empty string on any failure, which createAttachment then rejects.
	 */
	public String copyUriToFile(Uri uri,String fileName) {
		try {
			File f = createTempFile(uri,fileName);

			if(f == null)
				return "";

			// Any entry already at the path is removed first, including the empty directory
			// createTempFile may leave there.
			if (f.exists()) {
				f.delete();
			}

			InputStream inputStream = activityRef.get().getContentResolver().openInputStream(uri);
			OutputStream os = null;
			try {
			int size = inputStream.available();
			os = new FileOutputStream(f, false);
			// available() may report 0; a zero-length buffer would never reach end of stream
			byte[] buffer = new byte[size > 0 ? size : 8192];

			int bytesRead = 0;
			// Reads repeat until -1 because one read may return fewer bytes than the buffer holds.
			while((bytesRead = inputStream.read(buffer)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
			os.flush();
			} finally {
				if(os != null)
					os.close();
				if(inputStream != null)
					inputStream.close();
			}

			return f.getAbsolutePath();
		}

		catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * mkdirs is called on the full path, so it creates the parent folders and also an empty
	 * directory with the file's own name when nothing exists there yet.
	 */
	private File createTempFile(Uri uri, String gallertTempFileName) {
		File filesDirectory = new File(getResources().getString(StringResourceIds.sdcard_temp_folder_path), gallertTempFileName);
		// create file directory if not exist
		if(!filesDirectory.exists())
			filesDirectory.mkdirs();

		return filesDirectory;
	}
	
	/**
	 * Sends a prepared attachment message. Missing network only posts a warning; the send is still
	 * attempted. The chat type follows the same rule as sendMessageRequest, the body is decoded
	 * from the message bytes, and no effect parameter is sent.
	 */
	private void dispatchMessage(ChatMessage chatMessage) {
		Log.d(TAG, "sendMessage() BEGIN ");
		boolean isNetworkConnected = EngageUtils.isNetworkConnected(getApplicationContext());
		Message msg;
		if(EngageUtils.isAirplaneModeOn(getApplicationContext()) && !isNetworkConnected) {
			msg = handler.obtainMessage(-1, -162, 1, getString(StringResourceIds.in_airplane_mode)+" "+getString(StringResourceIds.app_name));
			handler.sendMessage(msg);
		}
		else if(!isNetworkConnected){
			msg = handler.obtainMessage(2, -168, -168);
			handler.sendMessage(msg);
		}
		String msgType = "";
		boolean hasAction = false;
		if (chatMessage.actionType == 1) {
			msgType = "T";
			hasAction = true;
		} else if (chatMessage.actionType == 3) {
			msgType = "D";
			hasAction = true;
		} else if (chatMessage.actionType == 5) {
			msgType = "R";
			hasAction = true;
		}
		if(chatMessage.actionType != 0) {
			chatMessage.hasAction = true;
		}
		
		// Same parameter order as sendMessageRequest without the trailing effect;
		// chatMessage.conversation must be set, as showPrivacyPolicyIfNeeded does through
		// buildAttachmentMessage.
		String[] params = new String[] { Engage.clientId, chatMessage.conversation.key, Engage.felixId, currentConversation!=null && !currentConversation.locked ? "chat" : "groupchat", chatMessage.key, Engage.sessionId, new String(chatMessage.content), hasAction ? "true" : "false", msgType, chatMessage.sender!=null ? chatMessage.sender.key : ""};
		Log.d(TAG, "sendMessage() msgObj.id " + chatMessage.key);
		EngageUtils.sendChatMessage(params, chatMessage, (Interceptor2) activityRef.get());	
		Log.d(TAG, "sendMessage() END");
	}

	public boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}
	/**
	 * Matches by substring, so any authority containing that prefix counts.
	 */
	public boolean isGooglePhotosUri(Uri uri) {
		return uri.getAuthority().contains("com.google.android.apps");
	}

	@Override
	protected Listener getNetworkCallback() {
		// All requests from this screen report to the shared EngageCache listener.
		return EngageCache.networkCallback;
	}

	/**
	 * Returns the MediaStore DATA column of the first row. It returns null when the query fails,
	 * yields no cursor, has no such column or no rows, since the exception is caught. The cursor
	 * is closed in finally.
	 */
	public String getDataColumnPath(Uri contentUri) {
		String result = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = activityRef.get().getContentResolver().query(contentUri, proj, null, null, null);
			if (cursor != null) {
				try {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				result = cursor.getString(column_index);
				} finally {
				cursor.close();
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Uses the last path segment of the URI text as the file name. Without a dot it becomes a
	 * formatted current time plus the MIME subtype; for example a segment of 42 with image/jpeg
	 * becomes the time followed by .jpeg.
	 */
	String showUpdateDialog(String path,String mimeType) {
		String fileName = path.substring(path.lastIndexOf("/") + 1);
		
		if(fileName.indexOf(".") == -1) {
			String fileExtension = mimeType.substring(mimeType.indexOf("/") + 1);
			String fileTime  = DateTimeUtils.formatEpochTimestamp(System.currentTimeMillis());
			fileName = fileTime+"."+fileExtension;
		}
		return fileName;

	}

	/**
	 * Guesses a MIME type from the URL's extension after lower-casing it; for example photo.JPG
	 * gives jpg and then image/jpeg. No extension or an unknown one gives null.
	 */
	public String isPasscodeExpired(String url) {
		String type = null;
		 final String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        return type;
	}
}
