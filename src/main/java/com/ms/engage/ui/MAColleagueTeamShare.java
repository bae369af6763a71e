/*
 * Lets the user pick one team or one colleague as the target for text or files that another app
 * shared into this app. Once the push service is ready, the launch intent is read. Text is sent
 * straight to the picked conversation as a chat message. Files are turned into attachment entries
 * on a background task and then handed to the attachment preview screen. Network replies come in
 * through intercept, push events through onPushReceived, and share failures through onShareFailed;
 * each of these posts a Message that handleMessage routes to the two tab fragments, a toast, or
 * finishing the screen. The selected record, the current conversation and the attachment list are
 * fields shared by all these paths.
 */
package com.ms.engage.ui;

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
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.model.UserProfile;
import com.ms.engage.callback.CancelCallback;
import com.ms.engage.callback.ItemIndexCallback;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.database.ConversationTable;
import com.ms.engage.database.PulseDatabaseHelper;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.AnalyticsTracker;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.widget.LoadingDialog;
import com.ms.engage.widget.PressFeedback;
import com.ms.engage.widget.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.chat.Page;
import app.chat.Book;
import app.chat.Record;
import app.network.Listener;
import app.network.Request2;
import app.network.Response2;

/**
 * Acts as its own click listener for the header buttons and as the callback target for the push
 * service and the cache. It does this by passing activityRef.get() wherever a listener is
 * registered.
 */
public class MAColleagueTeamShare extends ActivityBase implements View.OnClickListener,
		MapResultCallback, ItemIndexCallback, CancelCallback {
	private static final String TAG = MAColleagueTeamShare.class.getSimpleName();

	ViewPager viewPager;
	TabPagerAdapter pagerAdapter;
	/**
	 * Set in onCreate before anything else runs, and used as the Context and listener reference
	 * throughout. Every method that dereferences it needs onCreate to have run first.
	 */
	protected WeakReference<MAColleagueTeamShare> activityRef;
	/**
	 * The single target the user picked. Its status byte decides the cast: 1 means a MediaAlbum
	 * team and 0 means a UserProfile colleague. It is null when nothing is picked or when the last
	 * pick was tapped again to clear it.
	 */
	private Record selectedItem;
	/**
	 * Label passed to the preview screen as "headerName". Each attachment built by ShareTask
	 * overwrites it, so the last file's kind wins unless the list is relabelled as mixed.
	 */
	private String sourceType;

	protected EditText filterEditText;
	private LoadingDialog progressDialog10;

	/**
	 * Text taken from EXTRA_TEXT of a text/plain ACTION_SEND. On Share it is sent as the body of a
	 * chat message.
	 */
	private String sharedText;
	/**
	 * Conversation the shared text goes to. It is set by the Share click or by a successful
	 * request 261, and is read by the failure handlers to drop the pending request.
	 */
	private Book currentConversation;
	/**
	 * Files to share. Filled from the "capturedList" extra, by ShareTask, or by a capture result.
	 * Passed to the preview screen on Next.
	 */
	private ArrayList<SortableEntry> attachments = new ArrayList<>();

	/**
	 * Starts at 0 and is set to the kind value of the first file in a multi-file share. Later
	 * files are compared against it to detect a mix. The three fields below hold the fixed kind
	 * values 1, 2 and 3 that are compared with it.
	 */
	private int imageType = 0;
	private int videoType = 1;
	private int audioType = 2;
	private int fileType = 3;

	/**
	 * Once true, every attachment in the list is relabelled "File" at the end of the multi-file
	 * loop.
	 */
	private boolean mixedMediaTypes = false;

	/**
	 * True while ShareTask runs, so that a network reply in intercept does not dismiss the
	 * progress dialog the task is still showing.
	 */
	private boolean isLoading = false;

	/**
	 * Decided in openGalleryPicker. It picks which button the header shows: Share for text, Next
	 * for files.
	 */
	private boolean isTextShare = false;

	/**
	 * Used both as the request code when the preview screen is launched and as the resultCode
	 * value that onActivityResult treats as "leave the share flow".
	 */
	private int requestCodeBack = 2;

	private int requestCodeCapture = 3;

	/**
	 * Cleared when request 256 completes or sharing is cancelled. onPostExecute keeps the progress
	 * dialog open while it is set.
	 */
	private boolean isSending = false;
	/**
	 * Registers this screen with EngageCache so onSharingCancelled is called here. onPause clears
	 * the registration and onResume restores it.
	 */
	private void addDataToDb() {
		EngageCache.setCancelCallback(activityRef.get());
	}

	/**
	 * Both registrations happen only when a PushService instance exists. onStop removes the
	 * message listener again and clears the item-index callback.
	 */
	private void storeRecentModels() {
		if (PushService.getInstance() != null) {
			PushService.getInstance().setMessageListener(activityRef.get());
			EngageCache.setItemIndexCallback(activityRef.get());
		}
	}

	/**
	 * Reads the launch intent and takes the first matching case. A "capturedList" extra wins over
	 * everything. A text/plain send with text becomes a text share. A text/plain send with no
	 * text, or a send of any other type, becomes a one-file ShareTask. A multiple send becomes a
	 * multi-file ShareTask.
	 */
	private void openGalleryPicker() {
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		if (intent.getSerializableExtra("capturedList") != null) {
			attachments = (ArrayList<SortableEntry>) getIntent().getSerializableExtra("capturedList");
			sourceType = intent.getStringExtra("headerName");
		} else if (Intent.ACTION_SEND.equals(action) && type.equalsIgnoreCase("text/plain")) {
			sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
			if (sharedText != null) {
				isTextShare = true;
			} else {
				Uri fileUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
				new ShareTask(null, action, fileUri, type).execute();
			}
		} else if (Intent.ACTION_SEND.equals(action) && type != null) {
			Uri fileUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
			new ShareTask(null, action, fileUri, type).execute();
		} else if (Intent.ACTION_SEND_MULTIPLE.equals(action)
				&& type != null) {
			// A null URI list starts no task, so the screen stays open with an empty attachment
			// list.
			ArrayList<Uri> fileUri = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
			if (fileUri != null) {
				// The limit is 10 files. For example 11 URIs show the toast and close the screen
				// without starting ShareTask, while exactly 10 are accepted.
				if (fileUri.size() > 10) {
					EngageUtils.showToast(activityRef.get(), getString(StringResourceIds.str_cannot_share_media_file), Toast.LENGTH_LONG);
					showPrivacyPolicyIfNeeded();
					return;
				}
				new ShareTask(fileUri, action, null, type).execute();

			}
		}
	}

	/**
	 * Leaves the share flow: it clears isExternalLaunch, finishes the activity and plays the
	 * slide-out animation. Back buttons, the home item, empty attachment lists and a completed
	 * text share all end here.
	 */
	private void showPrivacyPolicyIfNeeded(){
		isExternalLaunch = false;
		finish();
		EngageUiUtils.slideRightOut(activityRef.get());
	}

	/**
	 * Looks up the search field, shows the search icon inside its hint, and installs the shared
	 * text filter. resetFilterEditText calls this lazily when the field is still null.
	 */
	private void showTermsOfServiceIfNeeded(){
		filterEditText = findViewById(ViewIds.filter_edit_text);
		filterEditText.setHint(getString(StringResourceIds.str_search));
		// Three leading spaces give the icon span a character to replace. Only character 0 is
		// covered, so the hint text keeps two spaces before it.
		Spannable hint = new SpannableString("   "+ filterEditText.getHint());
		Drawable drawable = getResources().getDrawable(R.drawable.search_icon);
		// The icon is drawn as a square 1.25 times the text size. For example a 16 px text size
		// gives a 20 by 20 px icon.
		final int textSize = (int) (1.25 * filterEditText.getTextSize());
		drawable.setBounds(0, 0,textSize, textSize);
		hint.setSpan(new ImageSpan(drawable), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		filterEditText.setHint(hint);
		EngageUtils.installTextFilter(filterEditText);

	}

	/**
	 * With only two tabs, an offscreen limit of 2 keeps both fragments alive. That way the casts
	 * in onPageSelected and handleMessage always find a live instance. The pager must be found
	 * before uploadProfileImage sets its adapter.
	 */
	private void showUpgradeDialog(){
		viewPager = findViewById(ViewIds.viewpager);
		viewPager.setOffscreenPageLimit(2);
		TabLayout tabLayout = findViewById(ViewIds.tabs);
		tabLayout.setupWithViewPager(viewPager);
		uploadProfileImage();
	}

	/**
	 * Teams are added at index 0 and colleagues at index 1. Every getItem(0) and getItem(1) cast
	 * in this class relies on that order. Both fragments receive the same empty Bundle.
	 */
	private void uploadProfileImage(){
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		Bundle args = new Bundle();
		android.support.v4.app.Fragment projectListFragment = ProjectListFragment.getInstance();
		projectListFragment.setArguments(args);
		pagerAdapter.addFragment(projectListFragment, getString(StringResourceIds.str_header_teams));
		android.support.v4.app.Fragment colleagueListFragment = ColleagueListFragment.getInstance();
		colleagueListFragment.setArguments(args);
		pagerAdapter.addFragment(colleagueListFragment, getString(StringResourceIds.str_coworkers));
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {
				//do nothing
			}

			@Override
			public void onPageScrollStateChanged(int i) {
				//do nothing
			}

			// Switching tabs clears the search text and reloads both lists, so neither tab keeps a
			// filter typed on the other.
			@Override
			public void onPageSelected(int position) {
				resetFilterEditText();

				//refresh projects
				((ProjectListFragment) pagerAdapter.getItem(0)).reloadItems();
				//refresh colleagues
				((ColleagueListFragment) pagerAdapter.getItem(1)).refreshColleagues();
			}
		});
	}

	/**
	 * The watcher is removed before the text is cleared and added back afterwards. This keeps the
	 * clearing from running a filter pass through showServerMessage. The field then stays
	 * unfocusable until the user touches it.
	 */
	private void resetFilterEditText() {
		if (filterEditText == null)
			showTermsOfServiceIfNeeded();
		filterEditText.removeTextChangedListener(textWatcher);
		filterEditText.setText("");
		filterEditText.addTextChangedListener(textWatcher);
		setFilterEnabled(false);
		filterEditText.setOnTouchListener(new View.OnTouchListener() {

			// Returning false lets the normal touch handling place the cursor once focus is turned
			// back on.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setFilterEnabled(true);
				return false;
			}
		});
	}

	/**
	 * Skips showing when the activity is no longer alive, since a dialog cannot be shown on a
	 * finished window.
	 */
	@Override
	public void showProgressDialog() {
		if(EngageUiUtils.isActivityAlive(activityRef.get()))
			progressDialog10.show();
	}

	/**
	 * Intent for the attachment preview screen. onClick fills in the extras before starting it for
	 * a result.
	 */
	protected Intent restoreOcState() {
		return new Intent(activityRef.get(),AttachmentPreviewActivity.class);
	}

	/**
	 * Order matters here. The layout must be set before any findViewById. The tabs are built
	 * before the filter field is styled. openGalleryPicker has to run before the header is built,
	 * because it decides isTextShare. The header title is the same in both cases; only the
	 * button's text and tag differ, and onClick switches on that tag.
	 */
	protected void restoreRecentModels() {
		setContentView(R.layout.colleague_team_share);
		EngageCache.selectedColleagues.clear();
		EngageCache.selectedTeams.clear();
		EngageUtils.loadAutoDestructSetting(activityRef.get());
		showUpgradeDialog();
		showTermsOfServiceIfNeeded();
		openGalleryPicker();
		String headerNext;
		int headerNExtText;
		if (isTextShare) {
			headerNext = getString(StringResourceIds.share_with);
			headerNExtText = StringResourceIds.str_share;
		} else {
			headerNext = getString(StringResourceIds.share_with);
			headerNExtText = StringResourceIds.str_next;
		}
		updateHeader3(headerNext, headerNExtText, getString(headerNExtText));
	}

	/**
	 * For content URIs the extension comes from the resolver's MIME type, so a URI typed image/png
	 * gives "png". Other URIs have their path turned back into a URI and the extension is read
	 * from its string. The result is lower-cased, and it is "" when no extension is found.
	 */
	public String getFileExtension(Uri uri){
		String extension;

		if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			extension = mime.getExtensionFromMimeType(getContentResolver().getType(uri));
		} else {
			Uri selectedUri;
			// Above Marshmallow the file URI is built through EngageUtils.getFileUri instead of
			// Uri.fromFile.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				selectedUri = EngageUtils.getFileUri(activityRef.get(), new File(uri.getPath()));
			} else {
				selectedUri = Uri.fromFile(new File(uri.getPath()));
			}
			extension = MimeTypeMap.getFileExtensionFromUrl(selectedUri.toString());
		}
		return extension != null ? extension.toLowerCase() : "";
	}

	/**
	 * Copies the stream behind srcUri into a file named fileName in the temp folder. It returns
	 * the absolute path, or "" when the name is rejected or any exception occurs. Callers treat ""
	 * like a missing path, because createAttachment returns null for an empty path.
	 */
	public String copyUriToFile(Uri srcUri, String fileName) {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			File file = createTempFile(srcUri, fileName);
			if (file == null) {
				return "";
			}
			// Deletes whatever already sits at the target path, so the copy always starts from an
			// empty file.
			if (file.exists()) {
				file.delete();
			}
			inputStream = getContentResolver().openInputStream(srcUri);
			int size = inputStream.available();
			outputStream = new FileOutputStream(file, false);
			// available() may report 0 for streamed content; an empty buffer would never reach end of stream
			byte[] bytes = new byte[size > 0 ? size : 8192];
			int read;
			while ((read = inputStream.read(bytes)) != -1) {
				outputStream.write(bytes, 0, read);
			}
			// The streams are closed here on success and again in finally. The finally block is
			// what closes them when the copy throws part way.
			outputStream.flush();
			outputStream.close();
			inputStream.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			try {
				if (outputStream != null)
					outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resolves fileName inside the temp base folder. It returns null unless the name's canonical
	 * parent is exactly that folder. For example "a.jpg" is accepted, while "../a.jpg" or
	 * "sub/a.jpg" resolve to another parent and give null.
	 */
	private File createTempFile(Uri srcUri, String fileName) {
		File baseDir = new File(getResources().getString(StringResourceIds.sdcard_temp_folder_path));
		File parentFile = new File(baseDir, fileName);
		try {
			String parentPath = parentFile.getCanonicalFile().getParent();
			if (parentPath == null || !parentPath.equals(baseDir.getCanonicalPath())) {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		return parentFile;
	}

	/**
	 * Runs the base handling first, then acts only on replies that did not come from the cache. It
	 * dispatches on the request type and posts a what-1 Message whose arg1 is that type. arg2 is 4
	 * on the error paths and 3 on the success paths. It returns the response stored on the
	 * request.
	 */
	@Override
	public Response2 intercept(Request2 request) {
		Log.d(TAG, "cacheModified() : BEGIN");

		Response2 response = super.intercept(request);
		Message message;
		int requestCode = request.requestType;
		if (!response.fromCache) {

			if (response.isError) {
				// The dialog is left up while ShareTask is loading, because the task dismisses it
				// itself in onPostExecute.
				if (progressDialog10 != null && !isLoading) {
					progressDialog10.dismiss();
				}
				String output = response.body;
				if (requestCode == 256) {
					isSending = false;
					message = handler.obtainMessage(1, requestCode, 4, output);
					handler.sendMessage(message);
				}else if (requestCode == 12) {

					ChatMessage chatMessage = (ChatMessage) request.tag;
					if (currentConversation != null) {
						chatMessage.isHandled = true;
						currentConversation.requests.remove(chatMessage.key);
						if (currentConversation.requests.size() > 0)
							currentConversation.currentRequest = currentConversation.requests.get(currentConversation.requests.size() - 1);
						new Thread() {
							@Override
							public void run() {
								ConversationCache.getInstance().updateMessageField(currentConversation.key, chatMessage.key);
							}
						}.start();
					}
					message = handler.obtainMessage(1, requestCode, 4, output);
					handler.sendMessage(message);
				}

			} else {
				if (requestCode == 256) {
					isSending = false;
					if (progressDialog10 != null && !isLoading) {
						progressDialog10.dismiss();
					}
					message = handler.obtainMessage(1, requestCode, 3);
					handler.sendMessage(message);

				} else if (requestCode == 12) {
					if (progressDialog10 != null && !isLoading) {
						progressDialog10.dismiss();
					}
					message = handler.obtainMessage(1, requestCode, 3, "");
					handler.sendMessage(message);

				}else if (requestCode == 261) {
					Object tag = request.tag;
					if (tag != null && tag instanceof Book) {
						String shareApp = ((Book) tag).key;
						boolean shareAppRoom = (shareApp != null && shareApp.length() != 0);
						if (shareAppRoom) {
							currentConversation = (Book) request.tag;
							message = handler.obtainMessage(1, requestCode, 3);
							handler.sendMessage(message);
							showProgressDialog();
						sendChatMessage3(sharedText, shareApp, false);
						Log.d(TAG, "gotResponse START_CONVERSATION 2" + shareApp + currentConversation);
						}
					}

				} else if (requestCode == 423 || requestCode == 424) {// refresh project and colleague list
					message = handler.obtainMessage(1, requestCode, 3, request.tag);
					handler.sendMessage(message);

					Log.d(TAG, "gotResponse START_CONVERSATION 2" + response.responseMap);

				}
			}
		}
		Log.d(TAG, "cacheModified() : END");
		return request.response;
	}

	/**
	 * Runs the filter text against whichever tab is showing. Any fragment that is not the teams
	 * list is treated as the colleagues list.
	 */
	public void showServerMessage(String text){
		int currentFragmentPosition = viewPager.getCurrentItem();
		android.support.v4.app.Fragment fragment = pagerAdapter.getItem(currentFragmentPosition);
		if (fragment instanceof ProjectListFragment)
			((ProjectListFragment)fragment).filterItems(text);
		else
			((ColleagueListFragment)fragment).filterColleagues(text);
	}
	/**
	 * Filters on every edit using the trimmed text. For example "  ann " filters on "ann", and
	 * clearing the field filters on "".
	 */
	public final TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable editable) {
			String token_1 = editable.toString().trim();
			showServerMessage(token_1);
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			//do nothing
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			//do nothing
		}
	};

	/**
	 * Request 256 refreshes colleagues and forwards the message to the teams fragment. Requests
	 * 423 and 424 go to the teams and colleagues fragments. Request 12 shows any text as a toast,
	 * and on status 3 it also caches the conversation and closes the screen. Other what-1 request
	 * codes stop here without reaching the base class.
	 */
	@Override
	public void handleMessage(Message msg) {

		String output = "";
		// what 1: request completed, arg1 is the request code and arg2 its status
		if (msg.what == 1) {
			int requestId = msg.arg1;
			if(requestId == 256){
				((ColleagueListFragment) pagerAdapter.getItem(1)).refreshColleagues();
				ProjectListFragment fragment = (ProjectListFragment) pagerAdapter.getItem(0);
				if (fragment == null) return;
				fragment.handleMessage(msg);
				return;
			}else if(requestId == 423) {

				ProjectListFragment fragment = (ProjectListFragment) pagerAdapter.getItem(0);
				if (fragment == null) return;
				fragment.handleMessage(msg);
				return;
			}else if(requestId == 424){
				ColleagueListFragment fragment = (ColleagueListFragment) pagerAdapter.getItem(1);
				if (fragment != null) fragment.handleRefreshMessage(msg);
				return;
			}else if (requestId == 12) {
				int requestStatus = msg.arg2;
				if (requestStatus == 4) {
					output = (String) msg.obj;
					if (output != null
							&& output.trim().length() > 0) {
						ToastUtil.showToast(activityRef.get(), output, Toast.LENGTH_LONG);
					}
					return;
				} else if (requestStatus == 3) {
					// A conversation made on the fly during Share is added to the cache only once
					// a send succeeds, and only if no conversation with that key is cached yet.
					if (currentConversation != null && currentConversation.key != null && ConversationCache.getInstance().getConversation(currentConversation.key) == null)
						ConversationCache.getInstance().addConversation(currentConversation, activityRef.get(), true);
					output = (String) msg.obj;
					if (output != null
							&& output.trim().length() > 0) {
						ToastUtil.showToast(activityRef.get(), output, Toast.LENGTH_LONG);
					}
					showPrivacyPolicyIfNeeded();
					return;
				}
			} else {
				return;
			}
		}else if (msg.what == 2) {
			int variCode = msg.arg1;
			if (variCode == 4) {				
				output = (String) msg.obj;
				EngageUtils.showToast(activityRef.get(), output,  Toast.LENGTH_LONG);
				return;
			}
		}
		super.handleMessage(msg);
	}

	/**
	 * Acts only when the failed message belongs to the conversation currently being shared to,
	 * matched by key. It does the same pending-request cleanup as the request-12 error path in
	 * intercept. It then posts a request-12 failure whose text handleMessage shows as a toast.
	 */
	@Override
	public void onShareFailed(ChatMessage mObj, int responseCode) {

		if (mObj != null) {
			if (mObj.conversation != null && mObj.conversation.key != null && currentConversation != null && currentConversation.key != null &&  mObj.conversation.key.equals(currentConversation.key)) {
				if (currentConversation != null) {
					mObj.isHandled = true;
					currentConversation.requests.remove(mObj.key);
					if (currentConversation.requests.size() > 0)
						currentConversation.currentRequest = currentConversation.requests.get(currentConversation.requests.size() - 1);

					new Thread() {
						@Override
						public void run() {
							ConversationCache.getInstance().updateMessageField(currentConversation.key, mObj.key);
						}
					}.start();
				}

				if (progressDialog10 != null) {
					progressDialog10.dismiss();
				}
				Message message = handler.obtainMessage(1, 12, 4, getResources().getString(StringResourceIds.EXP_MALFORMED_URL));
				handler.sendMessage(message);

			}
		}
	}

	/**
	 * Keeps the fragments and their titles in two parallel lists filled by addFragment. getItem
	 * returns the stored instance rather than a new one, so the casts elsewhere reach the same
	 * fragments the pager shows.
	 */
	private class TabPagerAdapter extends FragmentPagerAdapter {

		private final List<android.support.v4.app.Fragment> fragments = new ArrayList<>();
		private final List<String> titles = new ArrayList<>();

		TabPagerAdapter(android.support.v4.app.FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		void addFragment(android.support.v4.app.Fragment fragment, String title) {
			fragments.add(fragment);
			titles.add(title);
		}

		@Override
		public android.support.v4.app.Fragment getItem(int position) {
			return fragments.get(position);
		}
	}

	/**
	 * Builds the custom header and appends it to share_header_layout; a second call would add a
	 * second header. Both the back button and the text button route clicks to onClick. The
	 * button's tag holds the string resource id that onClick compares against str_next and
	 * str_share.
	 */
	protected void updateHeader3(String title, int tag, String buttonText) {
		Log.d(TAG, "updateHeader() BEGIN");

		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerLayout = factory.inflate(R.layout.chat_header_layout, null);
		ImageButton headerBackButton = headerLayout
				.findViewById(ViewIds.header_back_btn);
		TextView headerButton = headerLayout
				.findViewById(ViewIds.drawer_txt);
		headerBackButton.setOnClickListener(activityRef.get());
		headerBackButton.setBackgroundResource(EngageUiUtils.getHeaderButtonBackground());
		headerBackButton.setImageResource(R.drawable.logo_with_arrow);
		PressFeedback.enable(headerBackButton);
		headerButton.setVisibility(View.VISIBLE);
		headerButton.setTextColor(android.support.v4.content.ContextCompat.getColor(activityRef.get(), ColorResources.white));
		headerButton.setText(buttonText);
		headerButton.setOnClickListener(activityRef.get());
		headerButton.setTag(tag);
		PressFeedback.enable(headerButton);

		TextView nameText = headerLayout
				.findViewById(ViewIds.conv_name_text);
		nameText.setText(title);
		nameText.setTextColor(android.support.v4.content.ContextCompat.getColor(activityRef.get(), ColorResources.white));
		headerLayout.findViewById(ViewIds.info_btn).setVisibility(View.GONE);
		headerLayout.findViewById(ViewIds.drawer_btn).setVisibility(View.GONE);
		TextView statusText = headerLayout
				.findViewById(ViewIds.status_text);
		statusText.setVisibility(View.VISIBLE);
		statusText.setTextColor(android.support.v4.content.ContextCompat.getColor(activityRef.get(), ColorResources.white));
		statusText.setText(getResources().getString(StringResourceIds.str_select_one));
		statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		headerLayout.findViewById(ViewIds.mute_img).setVisibility(View.GONE);
		headerLayout.findViewById(ViewIds.plan_img).setVisibility(View.GONE);

		LinearLayout headerlay = findViewById(ViewIds.share_header_layout);
		headerlay.addView(headerLayout);
		Log.d(TAG, "updateHeader() END");
	}

	/**
	 * Maps the message's share type to a one-letter code: 1 to T, 3 to D, 5 to R. Any other
	 * nonzero type marks the message shared but sends isShare as false. The owner is the chat
	 * target, and ispublic switches the type to groupchat. The array's element order is what
	 * EngageUtils.sendChatMessage reads.
	 */
	protected void sendMessage3(String nativename, String message, ChatMessage mObj, String owner, boolean ispublic) {

		Log.d(TAG, "sendMessage() BEGIN ");
		String target = owner;
		String type = "chat";
		boolean isShare = false;
		String shareType = "";
		if (mObj.shareType == 1) {
			isShare = true;
			shareType = "T";
		} else if (mObj.shareType == 3) {
			isShare = true;
			shareType = "D";
		} else if (mObj.shareType == 5) {
			isShare = true;
			shareType = "R";
		}
		if (mObj.shareType != 0) {
			mObj.isShared = true;
		}
		if (ispublic) {
			type = "groupchat";
		}

		Log.d(TAG, "sendMessage() msgObj.id " + mObj.key);
		// A message with no sender sends "" as the sender key.
		String sentFrom = (mObj.sender != null) ? mObj.sender.key : "";
		EngageUtils.sendChatMessage(new String[]{Engage.chatServer,target, Engage.felixId, type, mObj.key, Engage.displayName, nativename, isShare ? "true" : "false", shareType, sentFrom}, mObj, activityRef.get());
		Log.d(TAG, "sendMessage() END");
	}

	/**
	 * Does nothing when message is null, for example when Share is pressed on a file share that
	 * has no text. The message key is the current time in milliseconds as a string. The message is
	 * added to the conversation only when auto-destruct is off, but it always becomes the current
	 * request.
	 */
	protected void sendChatMessage3(String message, String owner, boolean ispublic) {

		Log.d(TAG, "sendChatMessage() BEGIN");

		if (message != null) {
			long nowTime = System.currentTimeMillis();
			ChatMessage msgObj = new ChatMessage(Engage.felixId, nowTime + "", message.getBytes(), (byte) 0, (byte) 1, nowTime, Engage.displayName);
			msgObj.timeText = DateTimeUtils.getShortRelativeTime(msgObj.timestamp);
			AnalyticsTracker.trackEvent("share_user/group_list", "conversation", "messages_stats", "shared_from_other_app");

			if (msgObj.shareType != 0) {
				msgObj.isShared = true;
			}

			if (currentConversation != null) {
				msgObj.conversation = currentConversation;

				if (!Engage.autoDestructEnabled)
					currentConversation.addMessage(msgObj);
				currentConversation.currentRequest = msgObj;
			}

			// Ampersands are escaped before sending, so "A&B" goes out as "A&amp;B". The escaped
			// text goes into the nativename slot, and the message key is passed as the message
			// argument.
			sendMessage3(message.replaceAll("&", "&amp;"), msgObj.key, msgObj, owner, ispublic);
		}
		Log.d(TAG, "sendChatMessage() END");

	}

	// Selecting an item that is already selected clears the selection
	public void updateSelection(Record forItem) {
		if (forItem != null) {
				byte type = forItem.status;
				switch (type){
					case 1:
						EngageCache.selectedColleagues.clear();
						MediaAlbum album = (MediaAlbum) forItem;

						String map2 = EngageCache.selectedTeams.get(album.key);
						if (map2 == null) {
							EngageCache.selectedTeams.clear();
							EngageCache.selectedTeams.put(album.key, album.name);

							selectedItem = forItem;
						} else {
							EngageCache.selectedTeams.clear();
							selectedItem = null;
						}
						break;
					case 0:
						EngageCache.selectedTeams.clear();
						UserProfile profile = (UserProfile) forItem;
						String map = EngageCache.selectedColleagues.get(profile.department);
						if (map == null) {
							selectedItem = forItem;

							EngageCache.selectedColleagues.clear();
							EngageCache.selectedColleagues.put(profile.department, profile.name);
						} else {
							EngageCache.selectedColleagues.clear();
							selectedItem = null;
						}
						break;
					default:
						break;
				}
		}
	}

	/**
	 * Uses the last path segment as the file name when it contains a dot. Otherwise it builds one
	 * from a timestamp plus the MIME subtype. For example ".../report.pdf" stays "report.pdf",
	 * while ".../images/42" typed image/jpeg becomes the timestamp followed by ".jpeg".
	 */
	String showUpdateDialog(String uri, String mimeType) {
		String fileExtension;
		int dotPosition = uri.lastIndexOf("/");
		String docName = uri.substring(dotPosition + 1);
		if (docName.indexOf(".") == -1) {
			dotPosition = mimeType.indexOf("/");
			fileExtension = mimeType.substring(dotPosition + 1);
			String timestamp =  DateTimeUtils.formatEpochTimestamp(System.currentTimeMillis());
			docName = timestamp + "." + fileExtension;
		}
		return docName;
	}

	/**
	 * Reads the MediaStore DATA column for the URI. It returns null when the query gives no
	 * cursor, when the column is absent, or when the cursor is empty, since those throw and are
	 * caught here.
	 */
	public String getFilePathFromUri(Uri uri) {
		String selectedPath = null;
		try {
			String[] projection = {MediaStore.MediaColumns.DATA};
			ContentResolver cr = getContentResolver();
			Cursor cursor = cr.query(uri, projection, null, null, null);
			if (cursor != null) {
				try {
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
					cursor.moveToFirst();
					selectedPath = cursor.getString(columnIndex);
				} finally {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return selectedPath;
	}

	/**
	 * Push type 9 is reported as a request-12 success carrying the share-success text, which
	 * closes the screen through handleMessage. Push type -1 with code CONV_003 is reported as a
	 * request-256 error, but only when the sender's conversation is cached. Bad casts of map
	 * values are caught and printed.
	 */
	@Override
	public void onPushReceived(HashMap map) {
		try {
			Log.d(TAG, "gotPush() BEGIN " + map);

			getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
			if (map != null && map.containsKey("pushType")) {
				
				int displayType = (Integer) map.get("pushType");
				Message message = null;
				if (displayType == 9) {					
					if (progressDialog10 != null) {
						progressDialog10.dismiss();
					}
					message = handler.obtainMessage(1, 12, 3, getResources().getString(StringResourceIds.str_success_share_link));
					handler.sendMessage(message);
				} else if (displayType == -1 && map.containsKey("code") && (((String) map.get("code")).equalsIgnoreCase("CONV_003"))) {
					String from = (String) map.get("from");
					Book group = ConversationCache.getInstance().getConversation(from);
					if (group != null) {						
						if (progressDialog10 != null) {
							progressDialog10.dismiss();
						}
						message = handler.obtainMessage(1, 256, 4, getString(StringResourceIds.im_error_msg));
						handler.sendMessage(message);
					}					
				}			
				Log.d(TAG, "gotPush() END ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches only the downloads documents provider authority. Files from that provider are always
	 * copied to a temp file instead of being used by path.
	 */
	public boolean isDownloadsProvider(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}

	/**
	 * Turns focus and cursor on or off together. It is a no-op before the search field exists.
	 */
	public void setFilterEnabled(boolean b) {
		if (filterEditText != null) {
			filterEditText.setCursorVisible(b);
			filterEditText.setFocusable(b);
			filterEditText.setFocusableInTouchMode(b);
		}
	}

	/**
	 * Any authority containing the Google apps prefix counts, and such URIs are copied to a temp
	 * file instead of being read by path.
	 */
	public boolean isGooglePhotosUri(Uri uri) {
		return uri.getAuthority().contains("com.google.android.apps");
	}

	@Override
	protected Listener getNetworkCallback() {
		return EngageCache.communicator;
	}

	/**
	 * Posts a request-256 success, so handleMessage refreshes both lists after a cancel.
	 */
	@Override
	public void onSharingCancelled() {
		isSending = false;
		Message message = handler.obtainMessage(1, 256, 3);
		handler.sendMessage(message);
	}

	/**
	 * Builds the attachment list off the main thread from one URI (ACTION_SEND) or a list of URIs
	 * (ACTION_SEND_MULTIPLE). The progress dialog is shown before the work starts and is dismissed
	 * afterwards. The screen closes if nothing usable was produced.
	 */
	private class ShareTask extends AsyncTask<String, String, String> {
		String action;
		String mimeType;
		Uri uri;
		ArrayList<Uri> uris;

		public ShareTask(ArrayList<Uri> uris, String action, Uri uri, String mimeType) {
			this.action = action;
			this.uri = uri;
			this.uris = uris;
			this.mimeType = mimeType;
		}

		@Override
		protected void onPreExecute() {
			isLoading = true;
			showProgressDialog();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			if (Intent.ACTION_SEND.equals(action) && mimeType != null) {
				// A file-scheme URI gives its own path, and any other URI gives its MediaStore
				// path. The path is URI-encoded, so a missing path stays null. It is decoded again
				// below when it is used as it is.
				String filePath = Uri.encode("file".equalsIgnoreCase(uri.getScheme()) ? uri.getPath() : getFilePathFromUri(uri));
				if (isGooglePhotosUri(uri) || isDownloadsProvider(uri) || filePath == null)
					filePath = copyUriToFile(uri, showUpdateDialog(uri + "", mimeType));
				else
					filePath = Uri.decode(filePath);
				SortableEntry attachment;
				if (mimeType.startsWith("image/")) {
					sourceType = "Gallery";
					attachment = createAttachment(uri, "Image", filePath);
					// A failed entry returns without adding anything. onPostExecute then finds an
					// empty list and closes the screen.
					if (attachment == null) {
						return null;
					}
				} else if (mimeType.startsWith("video/")) {
					sourceType = "Gallery";
					attachment = createAttachment(uri, "Video", filePath);
					if (attachment == null) {
						return null;
					}
				} else if (mimeType.startsWith("audio/")) {
					sourceType = "Audio";
					attachment = createAttachment(uri, sourceType, filePath);
					if (attachment == null) {
						return null;
					}
				} else {
					sourceType = "File";
					attachment = createAttachment(uri, sourceType, filePath);
					if (attachment == null) {
						return null;
					}
				}
				attachments.add(attachment);
			} else if (Intent.ACTION_SEND_MULTIPLE.equals(action)
					&& mimeType != null) {

				if (uris != null) {
					int type = 0;
					for (int index = 0; index < uris.size(); index++) {
						String filePath;
						if ("file".equalsIgnoreCase(uris.get(index).getScheme())) {
							// Each file's MIME type comes from the resolver. When the resolver has
							// none, the type is guessed from the path's extension through
							// isPasscodeExpired.
							mimeType = activityRef.get().getContentResolver().getType(uris.get(index));
							if (mimeType == null || mimeType.length() == 0) {
								mimeType = isPasscodeExpired(Uri.encode(uris.get(index).getPath()));
							}
							filePath = Uri.encode(uris.get(index).getPath());
						} else {
							mimeType = activityRef.get().getContentResolver().getType(uris.get(index));
							if (mimeType == null || mimeType.length() == 0) {
								mimeType = isPasscodeExpired(Uri.encode(uris.get(index).getPath()));
							}
							filePath = Uri.encode(getFilePathFromUri(uris.get(index)));
						}
						if (isGooglePhotosUri(uris.get(index)) || isDownloadsProvider(uris.get(index)) || filePath == null)
							filePath = copyUriToFile(uris.get(index), showUpdateDialog(uris.get(index) + "", mimeType));
						else
							filePath = Uri.decode(filePath);
						SortableEntry sortableEntry;
						// Files with no usable MIME type fall to the last branch and are labelled
						// "File".
						if (mimeType != null && mimeType.startsWith("image/")) {
							sourceType = "Gallery";
							type = videoType;
							sortableEntry = createAttachment(uris.get(index), "Image", filePath);
							if (sortableEntry != null) {
								attachments.add(sortableEntry);
							}
						} else if (mimeType != null && mimeType.startsWith("video/")) {
							sourceType = "Gallery";

							type = videoType;
							sortableEntry = createAttachment(uris.get(index), "Video", filePath);
							if (sortableEntry != null) {
								attachments.add(sortableEntry);
							}
						} else if (mimeType != null && mimeType.startsWith("audio/")) {
							sourceType = "Audio";
							type = audioType;

							sortableEntry = createAttachment(uris.get(index), sourceType, filePath);
							if (sortableEntry != null) {
								attachments.add(sortableEntry);
							}
						} else {
							sourceType = "File";
							type = fileType;
							sortableEntry = createAttachment(uris.get(index), sourceType, filePath);
							if (sortableEntry != null) {
								attachments.add(sortableEntry);
							}
						}

						// Every branch above sets type to 1, 2 or 3, so imageType takes the first
						// file's value and later files are compared with it. For example an image
						// followed by an audio file records 1 then 2 and marks the share mixed.
						// Images and videos both record 1, so a mix of only those two is not
						// marked mixed.
						if (imageType == 0) {
							imageType = type;
						}

						if (type != imageType && !mixedMediaTypes) {
							mixedMediaTypes = true;
						}
					}
					// Mixed media types are all shared as plain files
					if (mixedMediaTypes) {
						int arraySize = attachments.size();
						for (int i = 0; i < arraySize; i++) {
							SortableEntry entry = attachments.get(i);
							entry.body = "File";
							attachments.set(i, entry);
							sourceType = "File";
						}
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// The dialog stays up while a send is in progress, because that send's reply dismisses
			// it.
			if (progressDialog10 != null&&!isSending) {
				progressDialog10.dismiss();
			}
			isLoading = false;
			if (attachments != null && attachments.size() == 0) {
				EngageUtils.showToast(activityRef.get(), getString(StringResourceIds.EXP_MALFORMED_URL), Toast.LENGTH_LONG);
				showPrivacyPolicyIfNeeded();
				return;
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Turns a local file into an entry. subject holds the decoded path, body the kind label, id
	 * the file's hash, location the file name, key the extension, title the size in bytes, and
	 * sortTime the last-modified time. It returns null for a null or empty path and on any
	 * exception.
	 */
	private SortableEntry createAttachment(Uri uri, String type, String path) {
		try {
			SortableEntry entry = new SortableEntry();
			String extension = getFileExtension(uri);
			entry.id = "" + System.currentTimeMillis();
			if (path == null || path.length() == 0) {
				return null;
			}
			entry.subject = Uri.decode(path);
			File file = new File(entry.subject);
			entry.body = type;
			entry.id = String.valueOf(file.hashCode());
			entry.sortTime = System.currentTimeMillis();
			entry.location = file.getName();
			entry.key = extension;
			entry.isRead = false;
			entry.title = file.length() + "";
			entry.sortTime = file.lastModified();
			// Only audio gets a duration. For example a duration of 125000 ms is 125 seconds,
			// which is shown as "02:05".
			if (type.equals("Audio")) {
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				try {
					retriever.setDataSource(entry.subject);
					String duration = retriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					if (duration != null && duration.length() != 0) {
						long seconds = TimeUnit.SECONDS.convert(Long.parseLong(duration), TimeUnit.MILLISECONDS);
						entry.count = String.format("%02d:%02d", seconds / 60, seconds % 60);
					}
				} finally {
					retriever.release();
				}
			}
			return entry;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the MIME type for the URL's extension after lower-casing it, so a path ending in
	 * ".MP3" gives audio/mpeg. It returns null when no type is known for the extension.
	 */
	public String isPasscodeExpired(String url) {
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(url);
		if (fileExtensionFromUrl != null) {
			String extension = fileExtensionFromUrl.toLowerCase();
			return mime.getMimeTypeFromExtension(extension);
		}
		return null;
	}

	/**
	 * Runs once the push service is up. The UI is built first, then the listeners are registered,
	 * and then the cancel callback is attached.
	 */
	@Override
	public void onServiceStarted() {
		Log.d(TAG, "onServiceStartCompleted() : BEGIN ");
		super.onServiceStarted();
		restoreRecentModels();
		storeRecentModels();
		addDataToDb();
		Log.d(TAG, "onServiceStartCompleted() : END ");
	}

	/**
	 * Both branches compare resultCode, not requestCode, with the two codes. Leaving the preview
	 * closes this screen and saves the "isMinimized" and "isPasscodeScreenShown" flags. It also
	 * clears the message cache when auto-destruct is on. A capture result replaces the attachment
	 * list, and an empty list closes the screen the same way.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == requestCodeBack) {
			showPrivacyPolicyIfNeeded();
			SharedPreferences.Editor editor = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).edit();
			if (isExternalLaunch) {
				Log.d(TAG, "onPause()  : storing min val as false.... for " + this);
				editor.putBoolean("isMinimized", false);
			} else {
				Log.d(TAG, "onPause()  : storing min val as true.... for " + this);
				editor.putBoolean("isMinimized", true);
				editor.putBoolean("isPasscodeScreenShown", false);
				if (Engage.autoDestructEnabled) {
					EngageUtils.clearMessageCache(BaseActivity.activityReference.get());
				}
			}
			isExternalLaunch = false;
			editor.commit();
			return;
		} else if (resultCode == requestCodeCapture) {
			attachments.clear();
			attachments.addAll((ArrayList<SortableEntry>) data.getSerializableExtra("captured_list"));
			if (attachments.size() <= 0) {
				showPrivacyPolicyIfNeeded();
				SharedPreferences.Editor editor = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).edit();
				if (isExternalLaunch) {
					Log.d(TAG, "onPause()  : storing min val as false.... for " + this);
					editor.putBoolean("isMinimized", false);
				} else {
					Log.d(TAG, "onPause()  : storing min val as true.... for " + this);
					editor.putBoolean("isMinimized", true);
					editor.putBoolean("isPasscodeScreenShown", false);
					if (Engage.autoDestructEnabled) {
						EngageUtils.clearMessageCache(BaseActivity.activityReference.get());
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The logo and back buttons leave the flow. The header text button acts on its tag: Next opens
	 * the preview with the attachments, and Share sends the text directly. shareCounter is reset
	 * before either path runs.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.activity_title_logo
				|| id == ViewIds.app_header_logo
				|| id == ViewIds.header_back_btn) {
			EngageUtils.isBoxEnabled(activityRef.get());
			showPrivacyPolicyIfNeeded();
		} else if (id == ViewIds.drawer_txt) {
			EngageCache.shareCounter = 0;
			int tag = EngageUtils.getViewTag(v);
			SQLiteDatabase database = null;
			if (tag == StringResourceIds.str_next) {
				if (selectedItem != null) {
					ArrayList<SortableEntry> entry;

					// Next with no attachments closes the screen instead of opening an empty
					// preview.
					if (attachments == null || attachments.size() == 0) {
						showPrivacyPolicyIfNeeded();
						return;
					}
					entry = attachments;
					Intent intent = restoreOcState();
					intent.putExtra("headerName", sourceType);
					intent.putExtra("captured_list", entry);
					intent.putExtra("fromShare", true);
					intent.putExtra("fromGallery", true);
					byte selectedType = selectedItem.status;
					// A colleague target passes the colleague's key, phoneticName as the
					// conversation id, and the name, with isGroup set to false.
					if (selectedType == 0) {
						UserProfile colleague = (UserProfile) selectedItem;
						if (colleague != null) {
							intent.putExtra("colleague_felix_id", colleague.key);
							intent.putExtra("convId", colleague.phoneticName);
							intent.putExtra("userName", colleague.name);
							intent.putExtra("isGroup", false);
						}
						isExternalLaunch = true;
						startActivityForResult(intent, requestCodeBack);

					} else if (selectedType == 1) {
						MediaAlbum project = (MediaAlbum) selectedItem;
						project.locked = true;
						boolean canChat = false;
						// A team record with a non-empty summary is judged on its own fields. It
						// is allowed for a system user, for the bCode summary, or for the gCode
						// summary when the user is its owner or admin. Otherwise the conversation
						// is looked up in the cache and then in the database, and a team with no
						// conversation found is allowed.
						if(project.summary.length()!=0){
							boolean isOwner = false;
							if (project.owner != null && project.owner.equals(EngageUtils.getFelixId(activityRef.get())))
								isOwner = true;
							canChat = EngageUtils.isSystemUser(activityRef.get())
									|| project.summary.equalsIgnoreCase(AppConstants.bCode)
									|| (project.summary.equalsIgnoreCase(AppConstants.gCode) && (isOwner || project.isAdmin));
						}else {
							currentConversation = ConversationCache.getInstance().getConversation(project.key);
							if (currentConversation == null) {
								try {
									database = new PulseDatabaseHelper(activityRef.get()).getReadableDatabase();
									currentConversation = ConversationTable.loadConversation(database, activityRef.get(), project.key);
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									if (database != null)
										database.close();
								}
							}
							if (currentConversation == null) {
								canChat = true;
							} else {
								boolean isOwner = false;
								if (currentConversation.owner != null
										&& currentConversation.owner.equals(EngageUtils.getFelixId(activityRef.get())))
									isOwner = true;
								canChat = EngageUtils.isSystemUser(activityRef.get())
										|| currentConversation.summary.equalsIgnoreCase(AppConstants.bCode)
										|| (currentConversation.summary.equalsIgnoreCase(AppConstants.gCode) && isOwner);
							}
						}
						if (canChat) {
							isExternalLaunch = true;
							intent.putExtra("convId", project.key);
							intent.putExtra("userName", project.name);
							intent.putExtra("isGroup", true);
							startActivityForResult(intent, requestCodeBack);
						} else {
							String msgPrefix;
							if (project.summary.equalsIgnoreCase(AppConstants.gCode))
								msgPrefix = String.format(getString(StringResourceIds.str_IM_settings_tooltip__share),getString(StringResourceIds.str_domain_admin_group_admin));
							else
								msgPrefix = String.format(getString(StringResourceIds.str_IM_settings_tooltip__share),getString( StringResourceIds.str_domain_admin));
							ToastUtil.showToast(activityRef.get(), msgPrefix, Toast.LENGTH_LONG);
						}
					}
					// The selections are cleared after either target kind, so a return to this
					// screen starts with nothing picked.
					EngageCache.selectedColleagues.clear();
					EngageCache.selectedTeams.clear();
				}
				else {
					int messageSR;
					if(this.attachments.size() == 1)
						messageSR = StringResourceIds.str_select_colleague_share_attachment;
					else
						messageSR = StringResourceIds.str_select_colleague_share_attachments;
					EngageUtils.showToast(activityRef.get(), getString(messageSR), Toast.LENGTH_LONG);
				}
			} else if (tag == StringResourceIds.str_share) {
				boolean networkConnected = false;
				networkConnected = EngageUtils.isNetworkConnected(getApplicationContext());
				Message message;
				// Airplane mode with no network is reported through a what -1 Message. Plain loss
				// of network is reported through a what-2 Message with arg1 -168, which
				// handleMessage passes to the base handler.
				if (EngageUtils.isAirplaneModeOn(getApplicationContext()) && !networkConnected) {
					message = handler.obtainMessage(-1, -162, 1,
							getString(StringResourceIds.in_airplane_mode) + " "
									+ getString(StringResourceIds.app_name));
					handler.sendMessage(message);
					return;
				} else if (!networkConnected) {
					message = handler.obtainMessage(2, -168, -168);
					handler.sendMessage(message);
					return;
				}
				if(selectedItem == null){
					return;
				}
				byte type = selectedItem.status;
				if (type == 0) {
					UserProfile user = (UserProfile) selectedItem;
					String groupId = user.phoneticName;
					boolean isShare = false;
					// A colleague with no conversation id first has a conversation created on the
					// server. The text is then sent when that request's 261 reply arrives in
					// intercept. With an id, the cached chat is used or a new one is created
					// locally, and the text is sent right away.
					if (groupId == null) {
						showProgressDialog();
						ApiRequests.createConversation(activityRef.get(), activityRef.get(), user.key, "", "", "", 1, "", "", "", getNetworkCallback());
					} else {
						showProgressDialog();
						currentConversation = ConversationCache.getInstance().getConversation(groupId);
						if (currentConversation == null) {
							currentConversation = ConversationCache.getInstance().createChat(groupId, new String[]{user.key, Engage.felixId}, getApplicationContext(), true, true, user!=null?user.name:"");
							currentConversation.locked = false;
						}
						sendChatMessage3(sharedText, groupId, isShare);
					}
					return;
				} else if (type == 1) {
					boolean canChat = false;
					MediaAlbum project = (MediaAlbum) selectedItem;
					String projectId = project.key;
					if(project.summary.length() != 0){
						currentConversation = (Book) project;
						boolean isOwner = false;
						if (project.owner != null && project.owner.equals(EngageUtils.getFelixId(activityRef.get())))
							isOwner = true;
						canChat = EngageUtils.isSystemUser(activityRef.get())
								|| project.summary.equalsIgnoreCase(AppConstants.bCode)
								|| (project.summary.equalsIgnoreCase(AppConstants.gCode) && isOwner);
					}else{
						currentConversation = ConversationCache.getInstance().getConversation(project.key);
						if (currentConversation == null) {
							try {
								database = new PulseDatabaseHelper(activityRef.get()).getReadableDatabase();
								currentConversation= ConversationTable.loadConversation(database, activityRef.get(), project.key);
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								if (database != null)
									database.close();
							}
						}
						// When no conversation exists for the team, the selected record itself is
						// used as the conversation. It is marked locked, cached, and allowed to
						// receive the text.
						if (currentConversation == null) {
							currentConversation = (Book)selectedItem;
							currentConversation.locked = true;
							ConversationCache.getInstance().addConversation(currentConversation,activityRef.get(),false);
							canChat = true;
						} else {
							boolean isOwner = false;
							if (currentConversation.owner != null
									&& currentConversation.owner.equals(EngageUtils.getFelixId(activityRef.get())))
								isOwner = true;
							canChat = EngageUtils.isSystemUser(activityRef.get())
									|| currentConversation.summary.equalsIgnoreCase(AppConstants.bCode)
									|| (currentConversation.summary.equalsIgnoreCase(AppConstants.gCode) && isOwner);
						}
					}
					if (canChat) {
						showProgressDialog();
						sendChatMessage3(sharedText, projectId, true);

					} else {
						String msgPrefix;
						if (project.summary.equalsIgnoreCase(AppConstants.gCode))
							msgPrefix = String.format(getString(StringResourceIds.str_IM_settings_tooltip__share),getString(StringResourceIds.str_domain_admin_group_admin));
						else
							msgPrefix = String.format(getString(StringResourceIds.str_IM_settings_tooltip__share),getString( StringResourceIds.str_domain_admin));
						ToastUtil.showToast(activityRef.get(), msgPrefix, Toast.LENGTH_LONG);
					}
				} else {
					EngageUtils.showToast(activityRef.get(), getString(StringResourceIds.str_select_colleague_share_link), Toast.LENGTH_LONG);
				}
			}
		}
	}
	/**
	 * The weak reference is set before the dialog is built, because the dialog uses it as its
	 * context. The UI is built here only when the push service is already running and
	 * "last_logged_in" is stored as false. Otherwise it is built in onServiceStarted.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activityRef = new WeakReference<>(this);
		progressDialog10 = new LoadingDialog(activityRef.get(), R.layout.progress_component_layout);
		if(PushService.running)
		{
			SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
			if (!prefs.getBoolean("last_logged_in", true))
				restoreRecentModels();
		}
	}

	/**
	 * Empties the shared attachment list and dismisses the dialog, so no window is left attached
	 * to the destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy() :: BEGIN ");
		attachments.clear();
		if(progressDialog10 != null){
			progressDialog10.dismiss();
		}
		super.onDestroy();
		Log.d(TAG, "onDestroy() :: END ");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			showPrivacyPolicyIfNeeded();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Stops listening for IM events and for cancel events while the screen is hidden. onResume
	 * re-registers the cancel callback and clears the filter.
	 */
	@Override
	protected void onPause() {

		super.onPause();
		if (PushService.getInstance() != null) {
			PushService.getInstance().setGotIMListener2(null);
		}
		EngageCache.clearCancelCallback();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (PushService.getInstance() != null) {
			addDataToDb();
			resetFilterEditText();
		}
	}
	/**
	 * Pairs with onStop: listeners are added when the screen becomes visible and removed when it
	 * stops being visible.
	 */
	@Override
	protected void onStart() {
		Log.d(TAG, "onStart() :: BEGIN ");
		super.onStart();
		if (PushService.running) {
			storeRecentModels();
		}
		Log.d(TAG, "onStart() :: END ");
	}
	@Override
	protected void onStop() {
		super.onStop();
		EngageCache.setItemIndexCallback(null);
		if (PushService.getInstance() != null) {
			PushService.getInstance().removeMessageListener(activityRef.get());
		}
	}
}
