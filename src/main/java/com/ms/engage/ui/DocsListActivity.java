/*
 * Shows one folder of a cached document tree as a list, with a filter box and back/up navigation
 * between folders. On create, the launch intent picks the path: a view action reopens a favorite
 * folder in a new instance, a create-shortcut action returns a shortcut or sends the user to log
 * in, and any other intent loads the folder named in its extras. Folders are looked up by id in
 * EngageCache.docsMap, and some lookups fall back to EngageCache.folderStore. The back key and the
 * home button both run showDeleteConfirmation, which climbs to the parent folder or leaves the
 * screen. The instance fields currentFolderId, isDescendingSort (which picks a folder's parents
 * over its subFolders) and filesOnly are shared by all these paths and by the filter watcher.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.ContactItem;
import com.ms.engage.model.MailFolder;
import com.ms.engage.model.MailMessage;
import com.ms.engage.utils.ActivityMenuUtils;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.NavigationWidgets.MenuDrawer;
import com.ms.engage.widget.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Vector;

/**
 * DocsListActivity - Main activity for displaying documents in list view
 * Responsibilities:
 * - List view display
 * - Search functionality
 * - Navigation handling
 */
public class DocsListActivity extends DocumentListActivity {

	private static final String logTag = DocsListActivity.class.getSimpleName();
	
	/**
	 * Static, so it is shared by every instance. It takes the first folder id loaded while empty
	 * and is reset to empty whenever isFolderType matches.
	 */
	private static String rootDocId = "";

	/**
	 * Launch intent held for onStart and onResume. openProjectSummary and initLayout refresh it
	 * from getIntent().
	 */
	private Intent currentIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(logTag, "onCreate() :: BEGIN ");
		super.onCreate(savedInstanceState);
		setupSearchHint();
		listActivityRef = new WeakReference<DocumentListActivity>(this);
		currentIntent = getIntent();
		// The action-based routing in openProjectSummary runs only while PushService.running is
		// set; otherwise the intent goes straight to handleIntent.
		if (PushService.running) 
			openProjectSummary();
		else if (currentIntent != null)
			handleIntent(currentIntent);
		Log.d(logTag, "onCreate() :: END isShareFlow "+isDescendingSort);
		
	}
	
	/**
	 * openProjectSummary
	 * Handles the launch intent: reopens a favorite folder for a view action, returns a shortcut
	 * for a create-shortcut action, otherwise loads the folder given in the intent extras
	 */
	private void openProjectSummary() {
		currentIntent = getIntent();
		if(currentIntent != null){
			// For a view action the data string is used as the folder id.
			if(currentIntent.getAction()!=null && currentIntent.getAction().equalsIgnoreCase(Intent.ACTION_VIEW)){
				String intentDocId = currentIntent.getDataString();
				final ContactItem currentProjFolder = EngageCache.docsMap.get(intentDocId);
				// Only a cached folder marked favorite is reopened; other ids just close the
				// screen at the finish below.
				if(currentProjFolder != null && currentProjFolder.favorite){
					if(!intentDocId.equalsIgnoreCase("c") && 
							!intentDocId.equalsIgnoreCase("p") && 
							!intentDocId.equalsIgnoreCase("g") && 
							!intentDocId.equalsIgnoreCase("op")){
						final MailFolder projectFolder = (MailFolder)currentProjFolder;
						if(projectFolder != null){
							int folderLevel = projectFolder.depth2;
						}
					}
					// Relaunches this activity for the folder with request code 106, carrying the
					// current share-flow and project-action flags.
					final Intent projectIntent = new Intent(listActivityRef.get(),DocsListActivity.class);
					projectIntent.putExtra("intentDocId",intentDocId);
					projectIntent.putExtra("isShareFlow", isDescendingSort);
					projectIntent.putExtra("isFromProjectAction", filesOnly);
					Bundle bundle = getIntent().getExtras();
					// fromFolderChooser is forwarded so the new instance's back key also cancels
					// and leaves.
					if(bundle != null)
						projectIntent.putExtra("fromFolderChooser", bundle.getBoolean("fromFolderChooser", false));
					startActivityForResult(projectIntent, 106);
				}
				// Runs for every view intent, whether or not a new instance was started.
				finish();
				
			}else if(currentIntent.getAction()!=null && currentIntent.getAction().equalsIgnoreCase("android.intent.action.CREATE_SHORTCUT")){
				final SharedPreferences sharedPrefs = getSharedPreferences(AppConstants.pulsePrefName, Activity.MODE_PRIVATE);
				// When the preference is missing it reads as true, so the login screen opens
				// instead of a shortcut being made.
				if(sharedPrefs.getBoolean("last_logged_in", true)){
					final Intent loginIntent = new Intent(getApplicationContext(), LoginView.class);
					loginIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					startActivity(loginIntent);
				}
				else{
					final Bundle extras = currentIntent.getExtras();
					if(extras != null)
						currentFolderId = extras.getString("intentDocId");
					// Both null and empty ids fall back to the "0" folder.
					if(currentFolderId == null || currentFolderId.equals("")){
						currentFolderId = "0";
					}
					isDescendingSort = false;
					isFromUpload = true;

					// docsMap is filled before the lookup below.
					EngageCache.loadDocs();
					Log.d(logTag, "onCreate() :: BEGIN "+EngageCache.docsMap.size());
					final ContactItem somebase =EngageCache.docsMap.get(currentFolderId);
					final MailFolder baseFolder = (MailFolder)somebase;
					Log.d(logTag, "onCreate() :: BEGIN "+baseFolder);
					// An unknown folder closes the screen without setting a result, so the caller
					// gets Activity's default RESULT_CANCELED.
					if(baseFolder == null){
						finish();
						return;
					}

					// The shortcut for the folder goes back to the launcher as the RESULT_OK data.
					final Intent i = createShortcut(somebase);
					Log.d("", "i "+i);
					setResult(Activity.RESULT_OK, i);
				}
				finish();
				return;
			}
			else{
				// Any other action, or no action at all, loads the folder from the extras.
				openTrackers();
			}
			
		}
	}
	
	/**
	 * openTrackers
	 * Loads the folder named in the intent extras into the list, or closes the screen when it is unknown
	 */
	private void openTrackers() {
		final Bundle extras = currentIntent.getExtras();

		if(extras != null){
			// handleIntent runs first; the fields below are then set from the same extras.
			handleIntent(currentIntent);
			currentFolderId = extras.getString("intentDocId");
			isDescendingSort = extras.getBoolean("isShareFlow");
			filesOnly = extras.getBoolean("isFromProjectAction");
			currentFolderId2 = extras.getString("projectId");

			Log.d(logTag, "onCreate() :: BEGIN "+currentFolderId);
			// Only a null id falls back to "0"; an empty string is kept.
			if(currentFolderId == null){
				currentFolderId = "0";
			}
			if(rootDocId.equals("")){
				rootDocId = currentFolderId;
			}

			EngageCache.loadDocs();
			Log.d(logTag, "onCreate() :: BEGIN "+EngageCache.docsMap.size());
			// docsMap is checked first, then folderStore.
			final ContactItem somebase = EngageCache.docsMap.get(currentFolderId) == null ? (MailFolder)EngageCache.folderStore.getFolder(currentFolderId): EngageCache.docsMap.get(currentFolderId) ;

			MailFolder baseFolder = (MailFolder)somebase;

			Log.d(logTag, "onCreate() :: BEGIN basefolder "+baseFolder);
			Log.d(logTag, "onCreate() :: BEGIN intent "+currentIntent);
			// When the folder is unknown and the screen was not opened from the menu drawer and
			// isBlocked is false, it closes. The toast is shown only for the LAUNCH_DOC action.
			if(baseFolder == null && !extras.containsKey("from_menu_drawer") && !isBlocked){
				if(currentIntent.getAction() != null && currentIntent.getAction().equalsIgnoreCase("com.ms.engage.action.LAUNCH_DOC"))
					ToastUtil.showToast(getApplicationContext(), getString(StringResourceIds.str_folder_shortcut_loading_msg), Toast.LENGTH_SHORT); 
				openCalendar();
				finish();
				return;
			}
			
			// Recording this folder as currentDocId makes showDeleteConfirmation leave the screen
			// when back is pressed here instead of climbing higher.
			if(extras.containsKey("from_menu_drawer") || isBlocked){
				currentDocId = currentFolderId;
			}
			
			// A folder can still be missing here only when it came from the menu drawer or
			// isBlocked is set, so currentDocId equals currentFolderId. That means the close
			// branch runs only for an empty id, for example intentDocId "".
			if (baseFolder == null) {
				if(currentDocId == null || currentDocId.isEmpty())
				{
					openCalendar();
					finish();
					return;
					}
				else
				{
					// A placeholder labelled with the files string is cached under its key, so the
					// filter watcher and back navigation can later find it in docsMap.
					baseFolder = new MailFolder(currentFolderId, getString(StringResourceIds.str_files),"true");
					EngageCache.docsMap.put(baseFolder.key, baseFolder);
				}
			}
			
			// A folder labelled root keeps its existing title. Any other folder shows the search
			// box and its label, or the files string when filesOnly is set.
			if(!baseFolder.label.equalsIgnoreCase("root")){
				findViewById(ViewIds.search_box_layout).setVisibility(View.VISIBLE);
				Log.d(logTag, "onCreate() :: BEGIN "+baseFolder.label);
				setFolderTitle(filesOnly ? getString(StringResourceIds.str_files) : baseFolder.label);
			}
			showFoldersAndFiles(isDescendingSort ? baseFolder.parents : baseFolder.subFolders, baseFolder.messages);
			ensureActivityRef();
		}
	}
	
	/**
	 * setupSearchHint
	 * Sets up the search/filter box with custom search icon and styling
	 */
	private void setupSearchHint() {
		findViewById(ViewIds.search_box_layout).setVisibility(View.VISIBLE);
		findViewById(ViewIds.search_box_layout).setBackgroundResource(ColorResources.white);
		
		// The box is looked up only once and then reused.
		if(filterEditText == null)
			filterEditText = (EditText)findViewById(ViewIds.filter_edit_text);
		
		filterEditText.setHint(getString(StringResourceIds.str_search_file));
		filterEditText.setBackgroundResource(R.drawable.search_background_grey);
		// Three spaces are put before the hint so the first one can be replaced by the icon span
		// below.
		Spannable span = new SpannableString("   "+filterEditText.getHint());

		Drawable d = android.support.v4.content.ContextCompat.getDrawable(listActivityRef.get(), R.drawable.search_icon);
		// The icon is square and 1.25 times the text size; for example, 16px text gives a 20px
		// icon.
		int size = (int) (filterEditText.getTextSize() * 1.25);

		d.setBounds(0, 0, size, size);
		span.setSpan(new ImageSpan(d), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		filterEditText.setHint(span);
	}

	/**
	 * Clears the filter box and the adapter's last filter constraint
	 */
	@Override
	protected void createJoinFooter() {

		if(filterEditText != null){
			// The watcher is removed while the text is cleared so that setText("") does not run
			// onTextChanged and rebuild the list.
			filterEditText.removeTextChangedListener(filterWatcher);
			filterEditText.setText("");
			filterEditText.addTextChangedListener(filterWatcher);

			if(listAdapter != null)	((DocsAdapter.DocsFilter)listAdapter.getFilter()).lastConstraint = "";
		}
	}
	
	@Override
	protected void onDestroy() {
		Log.d(logTag, "onDestroy() :: BEGIN ");
		super.onDestroy();
		Log.d(logTag, "onDestroy() :: BEGIN ");
	}
	
	@Override
	protected void onStop() {
		Log.d(logTag, "onStop() :: BEGIN ");
		super.onStop();

		Log.d(logTag, "onStop() :: END ");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(logTag, "onKeyDown() :: BEGIN "+currentFolderId);
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bundle bundle = getIntent().getExtras();
			// When opened from the folder chooser, back clears the selected folder and leaves with
			// RESULT_CANCELED instead of climbing up.
			if(bundle != null && bundle.getBoolean("fromFolderChooser", false)) {
				EngageCache.selectedFolder = null;
				setResult(Activity.RESULT_CANCELED);
				openCalendar();
				finish();
				return true;
			}
			// showDeleteConfirmation returns true on each of its paths.
			return showDeleteConfirmation(false) || super.onKeyDown(keyCode, event);
		}else if(keyCode == KeyEvent.KEYCODE_SEARCH){
			
			// At the "0" folder the search key is consumed and nothing happens.
			if(currentFolderId.equals("0")){
				return true;
			}
			return super.onKeyDown(keyCode, event);

		}
		// Keys other than back and search return false without reaching the superclass.
		Log.d(logTag, "onKeyDown() :: END");
		return false;
	}

	/**
	 * showDeleteConfirmation
	 * Handles back navigation: closes the drawer, leaves the screen or moves up to the parent folder
	 * @param isFromActionBar true if called from action bar, false otherwise
	 * @return true when the navigation was handled
	 */
	private boolean showDeleteConfirmation(final boolean isFromActionBar) {
		
		if (drawer != null) {
			final int menuState = drawer.getDrawerState();
			// When the drawer reports state 8 or 4, this press only closes the drawer.
			if (menuState == 8 || menuState == 4) {
				drawer.close();
				return true;
			}
		}
		
		findViewById(ViewIds.move_delete_panel).setVisibility(View.GONE);
		if(currentFolderId != null){
			if(currentFolderId.equals("0"))
			{
				// In the share flow, backing out of the "0" folder returns result code 501.
				if(isDescendingSort){
					setResult(501, null);
					openCalendar();
					finish();
					return true;
				}
				
				Log.d(logTag, "onKeyDown() :: Setting result  BACK_KEY_PRESSED_RESULT_CODE !!!");
				Log.d(logTag, "onKeyDown() :: getCallingActivity() "+getCallingActivity());
	
				// The home button with a drawer at the "0" folder hides the menu and keeps the
				// screen open.
				if(isFromActionBar){
					if (drawer != null) {
						drawer.hideMenu();
						return true;
					}
				}
				
				setResult(Activity.RESULT_CANCELED);
				
				final SharedPreferences sharedPrefs = getSharedPreferences(AppConstants.pulsePrefName, Activity.MODE_PRIVATE);
				final String landingPageType = sharedPrefs.getString("domain_landing_page","D");

				// Unless download mode is on or the landing page preference is "FILE" (default
				// "D"), the landing menu index is selected again before leaving.
				if(!isDownloadMode && !landingPageType.equalsIgnoreCase("FILE")){
					final int defaultMenuIndex = sharedPrefs.getInt("landing_page_index", AppConstants.typeTwo); 
					MenuDrawer.setSelectedIndex(defaultMenuIndex);
					EngageUtils.notifyContext(listActivityRef.get(), defaultMenuIndex);
					openCalendar();					
				}

				finish();
				return true;

			}
				
			// Same lookup order as openTrackers: docsMap first, then folderStore.
			final ContactItem somebase =  EngageCache.docsMap.get(currentFolderId) == null ? (MailFolder)EngageCache.folderStore.getFolder(currentFolderId): EngageCache.docsMap.get(currentFolderId) ;
			
			// depth is used as the parent id below, so an item without one cannot climb and the
			// screen closes. The landing menu index is restored only when the screen was opened
			// from side navigation.
			if(somebase == null || somebase.depth == null){
				if(getIntent().hasExtra("from_side_navigation")){
					final SharedPreferences sharedPrefs = getSharedPreferences(AppConstants.pulsePrefName, Activity.MODE_PRIVATE);
					final int defaultMenuIndex = sharedPrefs.getInt("landing_page_index", AppConstants.typeTwo); 
					MenuDrawer.setSelectedIndex(defaultMenuIndex);
					EngageUtils.notifyContext(listActivityRef.get(), defaultMenuIndex);
				}
				openCalendar();
				finish();
				return true;
			}
			
			// isFolderType is safe to call here because depth was checked for null above.
			if(isFolderType(somebase) && getIntent().getBooleanExtra("isFromProjectAction", false)) {
					openCalendar();
					finish();
					return true;
			}
			
			// currentDocId marks the folder the screen was entered at; backing out of it leaves
			// rather than climbing.
			if(currentDocId!=null && !currentDocId.isEmpty())
				if(currentFolderId.equals(currentDocId))
				{
					if(getIntent()!=null && getIntent().hasExtra("from_menu_drawer")){
						final SharedPreferences sharedPrefs = getSharedPreferences(AppConstants.pulsePrefName, Activity.MODE_PRIVATE);
						final int defaultMenuIndex = sharedPrefs.getInt("landing_page_index", AppConstants.typeTwo); 
						MenuDrawer.setSelectedIndex(defaultMenuIndex);
					}
					openCalendar();
					finish();
					return true;
					}
			
			// The item's depth field holds the key of its parent folder here, while isFolderType
			// compares the same field to fixed words.
			final String parentDocId = somebase.depth;

			final ContactItem parentItem = EngageCache.docsMap.get(parentDocId);

			// Offline mode is cleared, paging restarts at page 1 and the footer is hidden before
			// the parent's contents are shown.
			isOfflineMode = false;
			pageNumber2 = 1;
			
			if(listAdapter != null)
				listAdapter.setShowFooter(false);

			ContactItem parent = null;
			if (parentItem == null) {
				parent = (MailFolder)EngageCache.folderStore.getFolder(parentDocId);
			}else{
				parent = parentItem;
			}

			// When no parent is found, the current folder stays on screen, but the menu, result
			// field and filter are still reset below.
			if (parent != null) {
				
				if(swipeRefresh != null)
					swipeRefresh.setRefreshing(false);
				
				showProjectTasks(false);
				// Moving currentFolderId to the parent makes the next back press climb one more
				// level.
				currentFolderId = parent.key;
				final ContactItem newBase = parent;
				final MailFolder baseFolder = (MailFolder)newBase;
				if(baseFolder.label.equalsIgnoreCase("root")){
					setRootTitle();
				}else{
					setFolderTitle(((MailFolder)(parent)).label);
				}
				
				final Vector<MailFolder> subFolders = isDescendingSort ? baseFolder.parents : baseFolder.subFolders;
				showFoldersAndFiles(subFolders, baseFolder.messages);
				
				EngageCache.selectedFolder = null;
				ensureActivityRef();
			}
		}
		
		ActivityMenuUtils.refreshOptionsMenu(listActivityRef.get());
		
		findViewById(ViewIds.resultTextField).setVisibility(View.GONE);
		// Clears the filter text so the parent's list is shown unfiltered.
		createJoinFooter();

		return true;
	}

	/**
	 * isFolderType
	 * Checks if the item depth indicates it's a folder type (Group, Folder, Project, etc.)
	 */
	private boolean isFolderType(ContactItem item) {
		// The comparison ignores case and covers six values, including "0". A match also clears
		// the shared rootDocId.
		if(item.depth.equalsIgnoreCase("GROUP") || item.depth.equalsIgnoreCase("REPORTS_FOLDER_NAME")  || 
		   item.depth.equalsIgnoreCase("PROJECT") || item.depth.equalsIgnoreCase("DEPARTMENT") || 
		   item.depth.equalsIgnoreCase("OPPORTUNITY") || item.depth.equalsIgnoreCase("0")) {
			rootDocId = "";
			return true;
		}
		else
			return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		switch (item.getItemId()) {
		// Home runs the same navigation as the back key, but with isFromActionBar set, which at
		// the "0" folder hides the drawer menu instead of leaving.
		case android.R.id.home:
			Bundle bundle = getIntent().getExtras();
			return showDeleteConfirmation(true) || super.onOptionsItemSelected(item);
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void initLayout() {
		// The superclass layout is set up before any folder is loaded into it.
		super.initLayout();
		currentIntent = getIntent();
		if(currentIntent != null){
			// View intents are handled by openProjectSummary; this screen only closes.
			if(currentIntent.getAction() != null && currentIntent.getAction().equalsIgnoreCase(Intent.ACTION_VIEW)){
				finish();
			}else if(currentIntent.getAction() != null && currentIntent.getAction().equalsIgnoreCase("android.intent.action.CREATE_SHORTCUT")){
				final SharedPreferences sharedPrefs = getSharedPreferences(AppConstants.pulsePrefName, Activity.MODE_PRIVATE);
				// Unlike openProjectSummary, this branch closes the screen after starting the
				// login screen.
				if(sharedPrefs.getBoolean("last_logged_in", true)){
					final Intent loginIntent = new Intent(getApplicationContext(), LoginView.class);
					loginIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					startActivity(loginIntent);
					finish();
					return;
				}

				final Bundle extras = currentIntent.getExtras();
				if(extras != null)
					currentFolderId = extras.getString("intentDocId");

				// Here only null falls back to "0"; an empty id is looked up as it is.
				if(currentFolderId == null){
					currentFolderId = "0";
				}
				isDescendingSort = false;
				isFromUpload = true;

				EngageCache.loadDocs();
				Log.d(logTag, "onCreate() :: BEGIN "+EngageCache.docsMap.size());
				final ContactItem somebase = EngageCache.docsMap.get(currentFolderId);
				final MailFolder baseFolder = (MailFolder)somebase;
				Log.d(logTag, "onCreate() :: BEGIN "+baseFolder);
				if(baseFolder == null){
					// The flag records that the shortcut target was not in the cache before the
					// screen closes.
					shortcutFolderMissing = true;
					finish();
					return;
				}

				if(baseFolder != null && baseFolder.label.equalsIgnoreCase("root")){
					setRootTitle();
				}else{
					setFolderTitle(filesOnly ? getString(StringResourceIds.str_files) : baseFolder.label);
				}
				final Vector<MailFolder>  subFolders = isDescendingSort?baseFolder.parents: baseFolder.subFolders;
				showFoldersAndFiles(subFolders, baseFolder.messages);
			}
			else{
				final Bundle extras = currentIntent.getExtras();
				if(extras != null){
					currentFolderId = extras.getString("intentDocId");
					isDescendingSort = extras.getBoolean("isShareFlow");

					Log.d(logTag, "onCreate() :: BEGIN "+currentFolderId);
					if(currentFolderId == null){
						currentFolderId = "0";
					}
					if(rootDocId.equals("")){
						rootDocId = currentFolderId;
					}
					Log.d(logTag, "onCreate() :: docID "+currentFolderId);

					EngageCache.loadDocs();
					Log.d(logTag, "onCreate() ::  "+EngageCache.docsMap.size());
					// This branch checks docsMap only and has no folderStore fallback.
					final ContactItem somebase = EngageCache.docsMap.get(currentFolderId);
					final MailFolder baseFolder = (MailFolder)somebase;

					// A folder without a label is treated the same as a missing one, which keeps
					// the equalsIgnoreCase calls below safe.
					if(baseFolder == null || baseFolder.label == null){
						if(currentIntent.getAction() != null && currentIntent.getAction().equalsIgnoreCase("com.ms.engage.action.LAUNCH_DOC"))
							ToastUtil.showToast(getApplicationContext(), getString(StringResourceIds.str_folder_shortcut_loading_msg), Toast.LENGTH_SHORT); 
						finish();
						return;
					}
						
					if(baseFolder.label.equalsIgnoreCase("root")){
						setRootTitle();
					}
					else{
						setFolderTitle(filesOnly ? getString(StringResourceIds.str_files) : baseFolder.label);
					}
					final Vector<MailFolder>  subFolders = isDescendingSort?baseFolder.parents: baseFolder.subFolders;
					showFoldersAndFiles(subFolders, baseFolder.messages);
				}
				else{
					
					// With no extras, the folder already held in currentFolderId is shown again,
					// if it is still cached.
					if(currentFolderId != null && EngageCache.docsMap != null){
						Log.d(logTag, "onCreate() :: docID--2 "+currentFolderId);
						Log.d(logTag, "onCreate() ::  "+EngageCache.docsMap.size());
						final ContactItem somebase = EngageCache.docsMap.get(currentFolderId);
						if(somebase != null){
							final ContactItem newBase = somebase;
							final MailFolder baseFolder = (MailFolder)newBase;
							if(baseFolder.label.equalsIgnoreCase("root")){
								setRootTitle();
							}else{
								setFolderTitle(filesOnly ? getString(StringResourceIds.str_files) : baseFolder.label);
							}
							final Vector<MailFolder>  subFolders = isDescendingSort?baseFolder.parents: baseFolder.subFolders;
							showFoldersAndFiles(subFolders, baseFolder.messages);
						}
					}
				}
			}
			ensureActivityRef();
			
		}
		listActivityRef = new WeakReference<DocumentListActivity>(this);
		Intent intent = getIntent();
		
		if(intent.getAction()!= null && Intent.ACTION_VIEW.equals(intent.getAction()))
		{	
		}
		// restoreState runs last, after the folder list and the activity reference are in place.
		restoreState();
	}

	/**
	 * Resets the filter box and enables it once it is touched
	 */
	@Override
	protected void openGroupSettings() {
		filterEditText.setVisibility(View.VISIBLE);
		
		// Cleared with the watcher detached, as in createJoinFooter, so the reset does not
		// refilter.
		filterEditText.removeTextChangedListener(filterWatcher);
		filterEditText.setText("");
		filterEditText.addTextChangedListener(filterWatcher);
		
		// The box starts without focus or cursor. The first touch enables both, and returning
		// false lets the EditText handle that same touch as usual.
		setSearchEnabled(false);
		filterEditText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setSearchEnabled(true);
				return false;
			}
			});
	}

	private void setSearchEnabled(boolean value){
		// Cursor and focus are toggled together; this does nothing before the box is found.
		if(filterEditText != null) {
			filterEditText.setCursorVisible(value);
			filterEditText.setFocusable(value);
			filterEditText.setFocusableInTouchMode(value);
		}
	}
	
	/**
	 * Each text change rebuilds the adapter from the current folder's full contents before
	 * filtering, so a shorter query widens the results again.
	 */
	private final TextWatcher filterWatcher  = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Text changes before the adapter exists are ignored.
			if(s == null || listAdapter == null)
				return;

			showProjectTasks(true);
			((TextView)findViewById(ViewIds.empty_list_label)).setText(emptyMessage);

			// Same lookup order as navigation: docsMap first, then folderStore.
			MailFolder base = (MailFolder)EngageCache.docsMap.get(currentFolderId);

			if(base == null)
				base = (MailFolder)EngageCache.folderStore.getFolder(currentFolderId);

			Vector folders = new Vector();

			if( base != null ) {

				// For the offline id the list comes from EngageCache.offlineFiles. The cached
				// folder's messages are emptied, so only offline files are listed.
				if(currentFolderId.equalsIgnoreCase("Offline Files")){
					folders.addAll(EngageCache.offlineFiles);
					base.messages.clear();
				}
				else
					folders.addAll(isDescendingSort ? base.parents : base.subFolders);

				Vector<MailMessage> messages = base.messages;
				// When the folder has no message vector, the adapter keeps its previous contents
				// and no filtering happens.
				if(messages != null) {
					folders.addAll(messages);

					listAdapter.setDocs(  folders  );
					listAdapter.setShowFooter(false);
					// The query is trimmed first, so " doc " filters as "doc".
					listAdapter.getFilter().filter(s.toString().trim());
				}
			}
		}

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
	};

	@Override
	protected void createProfileHeader() {
		// The watcher is left detached, so typing does not filter until openGroupSettings attaches
		// it again.
		if(filterEditText != null) {
			filterEditText.removeTextChangedListener(filterWatcher);
			filterEditText.setText("");
		}
	}

	@Override
	protected void onResume() {
		Log.d(logTag, "onResume() :: BEGIN ");
		super.onResume();
		if(PushService.running && currentIntent!= null){
			// The header and options menu are refreshed only when PushService is running and the
			// intent's action is ACTION_SEARCH.
			if((currentIntent.getAction()==null || !Intent.ACTION_VIEW.equals(currentIntent.getAction())) && currentIntent.getAction()!= null && Intent.ACTION_SEARCH.equals(currentIntent.getAction())) {
				Log.d(logTag, "onResume() :: search action ");
				headerView.refresh();
				ActivityMenuUtils.refreshOptionsMenu(listActivityRef.get());
			}
		}
		Log.d(logTag, "onResume() :: END ");
		// When closeScreen returns false, the filter box is reset and its watcher attached again.
		if(!closeScreen())
			openGroupSettings();
	}

	@Override
	protected void onPause() {
		Log.d(logTag, "onPause() :: BEGIN ");
		super.onPause();

		Log.d(logTag, "onPause() :: END ");
	}

	@Override
	protected void onStart() {
		Log.d(logTag, "onStart() :: BEGIN ");
		super.onStart();

		// The weak reference is renewed only while PushService.running is set.
		if (PushService.running) { 
			listActivityRef = new WeakReference<DocumentListActivity>(this);
			}

		// On each start the flags are read again from the launch intent's extras, replacing values
		// set while browsing. Missing keys read as false.
		if( currentIntent != null){ 
			final Bundle extras = currentIntent.getExtras();
			if(extras != null){
				isDescendingSort = extras.getBoolean("isShareFlow");
				filesOnly = extras.getBoolean("isFromProjectAction");
				Log.d(logTag, "onStart() :: BEGIN "+isDescendingSort);
			}
		}
		Log.d(logTag, "onStart() :: END ");
	}
}
