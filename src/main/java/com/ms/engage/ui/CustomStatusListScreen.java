/*
 * Shows the user's custom status messages and lets them pick one, add or edit one, or clear the
 * status, keeping the list mirrored in the local database. onCreate builds the list from the
 * shared EngageCache.customStatusList, seeding it from a string array when it is empty, then sets
 * up the header bar. Status updates go out through EngageUtils.updateMyStatus with
 * EngageCache.communicator as callback. Replies come back through intercept or onMapResult, which
 * post messages so that handleMessage does the UI work. The statusChanged flag decides whether
 * finishing sets a result for the caller.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.ms.engage.ArrayRes;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.ColorResources;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.database.PulseDatabaseHelper;
import com.ms.engage.database.StatusTable;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.NamedValue2;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.AnalyticsTracker;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.recycler.DividerItemDecoration;
import com.ms.engage.widget.recycler.SwipeMenuRecyclerView;

import app.network.Listener;
import app.network.Request2;
import app.network.Response2;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Vector;

public class CustomStatusListScreen extends ActivityBase implements View.OnClickListener, MapResultCallback {

	private final String logTag = CustomStatusListScreen.class.getSimpleName();
	/**
	 * Once openGalleryPicker has run, this is the same Vector object as
	 * EngageCache.customStatusList, so entries added here also change the shared cache.
	 */
	private Vector<NamedValue2> statusList;

	private CustomStatusAdapter statusAdapter;
	/**
	 * Set when a status was added or the add/edit screen returned RESULT_OK; back, home and logo
	 * taps read it to decide whether to call setResult before finishing.
	 */
	private boolean statusChanged = false;
	private SwipeMenuRecyclerView statusRecyclerView;
	/**
	 * Assigned first in onCreate; the methods here that need a Context or Activity reach it
	 * through this reference, so they must not run before onCreate.
	 */
	protected SoftReference<CustomStatusListScreen> activityRef;

	/**
	 * Runs on a background thread: deletes every row in the status table, then inserts each entry
	 * of the cached list in order. Holding EngageCache.dbLock keeps this delete-and-refill from
	 * interleaving with the single insert done in handleMessage.
	 */
	private void restoreRecentModels() {
		new Thread() {
			@Override
			public void run() {
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				synchronized (EngageCache.dbLock) {
					SQLiteDatabase database = null;
					try {
						PulseDatabaseHelper helper = new PulseDatabaseHelper(activityRef.get());
						database = helper.getWritableDatabase();
						StatusTable.deleteAllStatuses(database);
						// The size is read once before the loop, so entries appended to the shared
						// list while the loop runs are not written by this pass.
						int counts = EngageCache.customStatusList.size();
						for (int i = 0; i < counts; i++) {
							NamedValue2 status = EngageCache.customStatusList.get(i);
							StatusTable.insertStatus(database, status);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (database != null)
							database.close();
					}
				}
			}
		}.start();
	}

	/**
	 * The add path and the edit path both start this intent with request code 100, which is the
	 * code onActivityResult checks.
	 */
	protected Intent restoreOcState() {
		return new Intent(activityRef.get(), AddCustomStatusScreen.class);
	}

	private void addDataToDb() {
		isExternalLaunch = true;
		Intent intent = restoreOcState();
		// The "from" extra marks a new entry, while the edit path in onClick sends
		// SELECTED_STATUS_POS instead.
		intent.putExtra("from", "customstatus");
		startActivityForResult(intent, 100);
		EngageUiUtils.slideLeftTransition(activityRef.get());
	}

	/**
	 * Sets up the header bar titled "Status". UI mode 6 uses the shared toolbar setup; any other
	 * mode clears the actions and sets the HTML title and title colour by hand.
	 */
	private void storeRecentModels() {
		Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
		HeaderBarManager mHeaderBar = new HeaderBarManager(activityRef.get(), toolbar);

		if (EngageApp.getUiMode() == 6) {
			EngageUtils.setupToolbar(mHeaderBar, "Status", (AppCompatActivity) activityRef.get());
		} else {
			mHeaderBar.clearAllActions();
			mHeaderBar.setHtmlTitle("Status", (AppCompatActivity) activityRef.get(), true);
			mHeaderBar.setTitleColor(ColorResources.header_bar_title_txt_color);
		}
		mHeaderBar.onHeaderIdle();
	}

	/**
	 * Builds the list and a fresh adapter. A null or empty cache is filled with the default
	 * options and written to the database. The user's current status is then appended if it is
	 * non-blank and not already present; contains uses NamedValue2 equality. Runs from onCreate
	 * and again after a failed update in handleMessage.
	 */
	private void openGalleryPicker() {
		statusList = EngageCache.customStatusList;
		if (statusList == null || statusList.isEmpty()) {
			// A null cache gets a new Vector that is stored back, so the screen and the cache
			// share one list from here on.
			if (statusList == null) {
				statusList = new Vector<NamedValue2>();
				EngageCache.customStatusList = statusList;
			}
			for (String defaultStatus : getResources().getStringArray(ArrayRes.custom_status_default_options)) {
				statusList.add(new NamedValue2(defaultStatus));
			}
			restoreRecentModels();
		}
		String currentStatus = EngageUtils.getMyStatus(activityRef.get()).trim();
		if (currentStatus.length() != 0) {
			NamedValue2 statusValue = new NamedValue2(currentStatus);
			if (!statusList.contains(statusValue)) {
				statusList.add(statusValue);
			}
		}

		statusAdapter = new CustomStatusAdapter(activityRef.get(), R.layout.single_choice_checkmark_layout, statusList, activityRef.get(),
				getNetworkCallback());
		// On a rebuild the recycler view is already set, so the divider is added only the first
		// time; adding it on every call would stack one more divider per rebuild.
		boolean firstBuild = statusRecyclerView == null;
		statusRecyclerView = (SwipeMenuRecyclerView) findViewById(ViewIds.status_list);
		statusRecyclerView.setLayoutManager(new LinearLayoutManager(activityRef.get()));
		if (firstBuild)
			statusRecyclerView.addItemDecoration(new DividerItemDecoration(activityRef.get()));
		RelativeLayout footer = (RelativeLayout) getLayoutInflater().inflate(R.layout.custom_status_list_footer, null);
		footer.setVisibility(View.VISIBLE);

		statusRecyclerView.setAdapter(statusAdapter);
		statusAdapter.clearCheckedStates();
	}

	/**
	 * A RESULT_OK from the add/edit screen that carries a CUSTOM_STATUS extra becomes a handler
	 * message. Non-blank text posts arg1 -151, which adds and applies the status; blank text posts
	 * -132, which only refreshes the list. statusChanged is set even when the extra is absent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {

				if (data != null && data.getExtras() != null && data.getExtras().getString("CUSTOM_STATUS") != null) {
					String statusText = ("" + data.getExtras().getString("CUSTOM_STATUS")).trim();
					Message msg = null;
					if (!statusText.isEmpty()) {
						msg = handler.obtainMessage(2, -151, -151, statusText);
					} else {
						msg = handler.obtainMessage(2, -132, -132);
					}
					handler.sendMessage(msg);
				}
				statusChanged = true;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Passes every response through super.intercept. For a non-empty response map, an error on
	 * request type 214 is posted as message what 1, arg1 214, arg2 4 with the body, so the toast
	 * and list rebuild run in handleMessage. Request type 10 returns right after super.intercept.
	 */
	@Override
	public Response2 intercept(Request2 request) {
		Log.d(logTag, "cacheModified() :BEGIN ");
		// responseMap is read from the request before super.intercept runs.
		HashMap<String, Object> responseMap = request.response.responseMap;
		Response2 response = super.intercept(request);
		if (responseMap != null && responseMap.size() > 0) {

			int requestType = request.requestType;
			Log.d(logTag, "cacheModified() :requestType " + requestType);
			if (requestType == 10) {
				return response;
			}
			// Responses without an error map to -1 and fall to default, so case 214 is reached
			// only by error responses.
			switch (response.isError ? requestType : -1) {
			case 214:
				Message msg = handler.obtainMessage(1, requestType, 4, response.body);
				handler.sendMessage(msg);
				break;

			default:
				break;
			}
		}
		return response;
	}

	/**
	 * Does nothing when the tapped entry already equals Engage.myStatus. Otherwise it sends that
	 * status, with kind 3 when there is no profile, refreshes the list and sets RESULT_OK.
	 * statusChanged is left unchanged.
	 */
	private void selectStatus(int position) {
		String currentStatus = Engage.myStatus;
		if (currentStatus == null || !currentStatus.equals(statusList.get(position).toString())) {
			UserProfile profile = Engage.myProfile;
			EngageUtils.updateMyStatus(null != profile ? (int) profile.kind : 3,
					statusList.get(position).toString(), activityRef.get(), getNetworkCallback());
			Message mMessage = handler.obtainMessage(2, -132, -132);
			handler.sendMessage(mMessage);
			setResult(RESULT_OK);
		}
	}

	/**
	 * setResult runs only when changed is true. With false, any result set earlier, for example by
	 * selectStatus, still stands; otherwise the activity's default result is returned.
	 */
	private void finishWithResult(boolean changed, int requestCode) {
		isExternalLaunch = true;
		if (changed) {
			setResult(requestCode);
		}
		finish();
		EngageUiUtils.slideRightOut((Activity) activityRef.get());
	}

	@Override
	public void onClick(View v) {
		isExternalLaunch = true;
		switch (v.getId()) {
		// Either header logo finishes the screen, reporting RESULT_OK only when statusChanged is
		// set.
		case ViewIds.activity_title_logo:
		case ViewIds.app_header_logo:
			if (!statusChanged) {
				finishWithResult(false, RESULT_OK);
				return;
			}
			finishWithResult(true, RESULT_OK);
			break;

		case ViewIds.new_status:
			addDataToDb();
			return;

		// Clearing sends an empty status and finishes with RESULT_OK straight away, without
		// waiting for the reply.
		case ViewIds.clear_status:
			EngageUtils.updateMyStatus(null != Engage.myProfile ? (int) Engage.myProfile.kind : 3, "", activityRef.get(),
					getNetworkCallback());
			finishWithResult(true, RESULT_OK);
			break;

		case ViewIds.smContentView:
			// The row's position is not on the row itself; it is stored as the tag of the holder's
			// remove button.
			CustomStatusAdapter.StatusViewHolder holder = (CustomStatusAdapter.StatusViewHolder) v.getTag();
			v.requestFocusFromTouch();
			v.setBackgroundResource(R.drawable.custom_status_list_selector);
			int posValue = (Integer) holder.removeButton.getTag();
			selectStatus(posValue);
			return;

		case ViewIds.btn_edit:
			Intent intent = restoreOcState();
			// The tag is turned into text and parsed, so it may hold the position as an Integer or
			// as a String. The entry is unselected and its index is sent as SELECTED_STATUS_POS.
			String posValue1 = "" + v.getTag();
			int index = Integer.parseInt(posValue1);
			NamedValue2 status = statusAdapter.getStatus(index);
			status.setSelected(false);
			intent.putExtra("SELECTED_STATUS_POS", index);
			startActivityForResult(intent, 100);
			EngageUiUtils.slideLeftTransition(activityRef.get());
			break;

		default:
			super.onClick(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activityRef must exist before openGalleryPicker and storeRecentModels run, since both
		// call activityRef.get().
		activityRef = new SoftReference<CustomStatusListScreen>(this);
		setContentView(R.layout.custom_status_list);
		openGalleryPicker();
		storeRecentModels();

		AnalyticsTracker.trackScreen("a_custom_status");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (statusRecyclerView != null) {
			unregisterForContextMenu(statusRecyclerView);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, and returning true skips the default back handling, so the result
		// always follows statusChanged.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (statusChanged) {
				finishWithResult(true, RESULT_OK);
			} else {
				finishWithResult(false, RESULT_OK);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The result follows statusChanged, as with back, and the event still goes on to the
			// superclass.
			finishWithResult(statusChanged, RESULT_OK);
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Does the UI side of messages this class posts. For what 2, arg1 -132 refreshes the list and
	 * -151 adds, applies and stores a new status. For what 1, arg1 214 with arg2 4 shows the text
	 * as a toast when non-blank and rebuilds the list. Everything else goes to the superclass.
	 */
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 2:
			switch (message.arg1) {
			case -132:
				statusAdapter.notifyDataSetChanged();
				break;

			case -151:
				final String newStatusPos = (String) message.obj;
				final NamedValue2 newStatus = new NamedValue2(newStatusPos);
				// This also appends to EngageCache.customStatusList, since statusList is the same
				// Vector.
				statusList.add(newStatus);
				statusAdapter.notifyDataSetChanged();
				statusChanged = true;
				EngageUtils.updateMyStatus(null != Engage.myProfile ? (int) Engage.myProfile.kind : 3, newStatusPos,
						activityRef.get(), getNetworkCallback());

				// Persist the newly added status in the local database
				new Thread() {
					@Override
					public void run() {
						Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
						synchronized (EngageCache.dbLock) {
							SQLiteDatabase database = null;
							try {
								PulseDatabaseHelper helper = new PulseDatabaseHelper(activityRef.get());
								database = helper.getWritableDatabase();
								StatusTable.insertStatus(database, newStatus);
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								if (database != null)
									database.close();
							}
						}
					}
				}.start();
				break;

			default:
				super.handleMessage(message);
				break;
			}
			break;

		case 1:
			if (message.arg1 == 214) {
				if (message.arg2 == 4) {
					Object obj = message.obj;
					if (obj != null && ((String) obj).trim().length() > 0) {
						ToastUtil.showToast(EngageBaseActivity.currentActivity.get(), (String) message.obj, 1);
					}
					// Rebuilding creates a new adapter over the cached list and clears its checked
					// states.
					openGalleryPicker();
				}
			} else {
				super.handleMessage(message);
			}
			break;

		default:
			super.handleMessage(message);
			break;

		}
	}

	/**
	 * Acts only when gotResponse is "errorMessage". If extraInfo is present, its text (null
	 * becomes "") is written to the profile, Engage.myStatus and the "my_status" preference, but
	 * only when a profile exists. It then posts the same 214/4 message intercept uses, carrying
	 * EXP_MALFORMED_URL.
	 */
	@Override
	public void onMapResult(HashMap data) {
		if (data == null || !data.containsKey("gotResponse")
				|| !data.get("gotResponse").equals("errorMessage")) {
			return;
		}
		if (data.containsKey("extraInfo")) {
			String statusMessage = (String) data.get("extraInfo");
			if (statusMessage == null || statusMessage.length() == 0)
				statusMessage = "";

			UserProfile profile = Engage.myProfile;
			if (null != profile) {
				profile.statusMessage = statusMessage;
				Engage.myStatus = statusMessage;
				SharedPreferences shrdpref = EngageApp.instance.get().getApplicationContext()
						.getSharedPreferences(AppConstants.pulsePrefName, Activity.MODE_PRIVATE);
				shrdpref.edit().putString("my_status", statusMessage).commit();
			}
		}
		Message msg = handler.obtainMessage(1, 214, 4,
				getString(StringResourceIds.EXP_MALFORMED_URL));
		handler.sendMessage(msg);
	}

	/**
	 * Refreshes the adapter for changes made while stopped, and registers for push messages;
	 * onStop removes the listener, so it is registered only between start and stop.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (statusAdapter != null) {
			statusAdapter.notifyDataSetChanged();
		}
		PushService lPushService = PushService.getInstance();
		if (null != lPushService)
			lPushService.setMessageListener(activityRef.get());
	}

	@Override
	protected Listener getNetworkCallback() {
		return EngageCache.communicator;
	}

	@Override
	protected void onStop() {
		super.onStop();
		PushService lPushService = PushService.getInstance();
		if (null != lPushService)
			lPushService.removeMessageListener(activityRef.get());
	}
}
