/*
 * Shows a checkable list of colleagues inside SelectColleaguesScreen and mirrors each tick into
 * ColleagueCache.googleColleagues, the selection the activity reads when updateToolbar runs.
 * onCreateView only inflates the layout and stores the arguments. onStart reads those arguments,
 * may request conversation members or the following list, and fills the colleagues vector.
 * onResume then builds the list through setColleaguesView. Network answers arrive in
 * onCacheModified and push events in onMapResult and onFeedsUpdated, and each of them posts to the
 * handler before touching views. The adapter holds the colleagues vector by reference, so once
 * that vector is rebuilt the adapter sees it only through setItems or a new adapter.
 */
package com.ms.engage.invitecontacts;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.callback.InitCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.AppConstants;

import app.chat.Book;
import app.chat.Section;
import app.network.Request2;
import app.network.Response2;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class ColleaguesFragment extends android.support.v4.app.Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener,MapResultCallback, InitCallback {

	public static final String TAG = ColleaguesFragment.class.getSimpleName();
	private SelectColleaguesScreen activity;
	private ListView listView;
	/**
	 * Rows offered for selection. loadColleagues and filterOutExisting each replace it with a new
	 * Vector, so an existing adapter keeps the old instance until setItems is called.
	 */
	private Vector colleagues;
	private ContactListAdapter adapter;
	private RelativeLayout rootView;
	/**
	 * When non-null, loadData takes otherColleagues and setColleaguesView builds the list at once,
	 * with no server request.
	 */
	private String extraInfo;
	/**
	 * Created without a looper argument, so it posts to the looper of the thread that created the
	 * fragment; every view update made from a callback goes through it.
	 */
	private Handler handler = new Handler();
	/**
	 * Ids to pre-tick. They are first read from the arguments and later replaced by
	 * activity.getSelectedUserIds() whenever a non-empty list is shown.
	 */
	private ArrayList<String> selectedUserIds;
	private Bundle arguments;
	/**
	 * Conversation whose current members are hidden from the list; it is read only when
	 * is_add_coll is set and extra_info is absent.
	 */
	String convId;
	private boolean isNewConversation;
	/**
	 * Handed out as the item click listener and the PushService feed listener.
	 */
	private SoftReference<ColleaguesFragment> weakSelf;
	private boolean isAddColl;
	/**
	 * Written by onCacheModified and read later by the runnable it posts, which is why it is a
	 * field.
	 */
	String responseBody = "";
	/**
	 * Cached conversation for convId; when non-null, loading switches from loadColleagues to
	 * filterOutExisting.
	 */
	Book conversationData = null;
	/**
	 * True while the conversation's members are still being requested, so filtering waits instead
	 * of running against an empty member list.
	 */
	boolean skipLoad = false;

	/**
	 * Ticks each id of selectedUserIds that appears in vector; ids with no matching row are
	 * ignored. Cost is ids times rows, since checkItem scans the rows linearly.
	 */
	private void checkSelectedItems(ListView listView, Vector vector) {
		if (selectedUserIds != null && selectedUserIds.size() > 0) {
			for (int i = 0; i < selectedUserIds.size(); i++) {
				checkItem(selectedUserIds.get(i), listView, vector);
			}
		}
	}

	@Override
	public void onStart() {
		Log.d(TAG, "onStart() - BEGIN");
		super.onStart();

		// Nothing is read or loaded unless PushService is running; in that case the list stays as
		// inflated.
		if (PushService.running) {
			if (arguments != null) {
				extraInfo = arguments.getString("extra_info");
				isNewConversation = arguments.getBoolean("isNewConversation");
				selectedUserIds = arguments
						.getStringArrayList("user_id_list");
				// loadSelectedUsers replaces googleColleagues with these ids, so any earlier
				// selection is dropped.
				if (selectedUserIds != null) {
					loadSelectedUsers();
				}
				isAddColl = arguments.getBoolean("is_add_coll");
				// Member lookup applies only when adding to a conversation without extra_info, and
				// only if ConversationCache already holds that conversation.
				if(extraInfo==null&&isAddColl) {
					convId = arguments.getString("conv_id");
				if(convId!=null&&ConversationCache.conversationMap.containsKey(convId)) {
					conversationData = ConversationCache.conversationMap.get(convId);
					// Members are not known yet: request them and set skipLoad so that neither
					// this method nor loadData filters against an empty section list.
					if(conversationData.sections==null||conversationData.sections.size()==0) {
						skipLoad=true;
//						request participants here
						ApiRequests.getConversationMembers(activity,activity,conversationData, EngageCache.communicator);
					}
					else {
						skipLoad=false;
					}
				}
				}
			}

			if (extraInfo == null) {
				// With the flag set and a non-empty cache, the cached colleagues are used; with an
				// empty cache the flag is cleared and the following list is requested, unless
				// loginMode is 1.
				if (EngageCache.colleaguesStale) {
					if ((ColleagueCache.getInstance().colleagues != null)
							&& (ColleagueCache.getInstance().colleagues.size() != 0)) {

//						now need to re-filter already existing conversation members
						if(conversationData==null) {
							loadColleagues(ColleagueCache.getInstance().colleagues);
						}
						else {
							if(!skipLoad) {
								filterOutExisting(conversationData.sections);
							}
						}
					} else {
						if (EngageCache.loginMode != 1) {
							// Clearing the flag first makes the later setColleaguesView show the
							// progress view and request team colleagues.
							EngageCache.colleaguesStale = false;
							ApiRequests.getFollowing(activity,activity.getApplicationContext());
						}
					}
				}
				else {
					if(conversationData==null) {
						loadColleagues(ColleagueCache.getInstance().colleagues);
					}
					else {
						if(!skipLoad) {
							filterOutExisting(conversationData.sections);
						}
					}
				}

			}
		}
		Log.d(TAG, "onStart() - END");
	}

	/**
	 * Adds the profile to googleColleagues under its key, or removes it if already there, then
	 * refreshes the activity toolbar; tags that are not profiles are ignored.
	 */
	private void toggleColleague(Object item) {
		if (item instanceof UserProfile) {
			UserProfile colleague = (UserProfile) item;
			if (!ColleagueCache.getInstance().googleColleagues
					.containsKey(colleague.key)) {
				ColleagueCache.getInstance().googleColleagues.put(colleague.key, colleague);
			} else if (ColleagueCache.getInstance().googleColleagues
					.containsKey(colleague.key)) {
				ColleagueCache.getInstance().googleColleagues.remove(colleague.key);
			}
			activity.updateToolbar();
		}
	}

	/**
	 * Marks the first row whose key equals key as checked and redraws; a missing key changes
	 * nothing and null rows are skipped. The adapter must already exist.
	 */
	private void checkItem(String key, ListView listView, Vector vector) {
		int listSize = vector.size();
		for (int i = 0; i < listSize; i++) {
			UserProfile item = (UserProfile) vector.get(i);
			if (item == null)
				continue;

			if (item.key.equals(key)) {
				adapter.checkedItems.put(item, true);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
	/**
	 * Rebuilds colleagues from the whole cache, leaving out each profile whose key matches some
	 * section's series key. Example: cache A, B, C with a section for B gives A, C. Unlike
	 * loadColleagues, no department or email check runs here.
	 */
	private void filterOutExisting(Vector<Section> alreadyAddedItems) {
		//we need to filter out existing list
		boolean alreadyAdded;
		colleagues=new Vector();
		colleagues.clear();
		for(int u=0;u<ColleagueCache.getInstance().colleagues.size();u++) {
		UserProfile item=ColleagueCache.getInstance().colleagues.get(u);
			alreadyAdded=false;
		for(int b=0;b<alreadyAddedItems.size();b++) {
			if(alreadyAddedItems.get(b).series.key.equals(item.key)) {
				alreadyAdded=true;
				break;
			}
		}
		if(!alreadyAdded) {
			colleagues.add(item);
		}
		}
	}
	/**
	 * Switches between the empty label and the list. For a non-empty list it reloads the
	 * activity's selection, re-ticks those rows and reapplies the search text.
	 */
	private void updateEmptyState(Vector vector, boolean isLoadingData) {
		if (vector.size() == 0) {
			rootView.findViewById(ViewIds.empty_list_label).setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			rootView.findViewById(ViewIds.empty_list_label).setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			selectedUserIds = activity.getSelectedUserIds();
			if (selectedUserIds != null && !selectedUserIds.isEmpty()) {
				checkSelectedItems(listView, vector);
			}
			refreshFilter();
		}
	}

	/**
	 * Reapplies the activity's current search text so that rebuilt rows honour it; nothing happens
	 * before an adapter exists or when no text is set.
	 */
	public void refreshFilter() {
		if (adapter != null
				&& activity.filterText != null) {
			adapter.getFilter().filter(activity.filterText);
		}
	}

	/**
	 * Copies vector into a fresh colleagues vector, dropping null profiles, profiles with a blank
	 * department, and any profile whose trimmed department equals the stored "my email"
	 * preference.
	 */
	private void loadColleagues(Vector<UserProfile> vector) {
		colleagues = new Vector();
		String myEmail = activity.getSharedPreferences(
				AppConstants.pulsePrefName, Context.MODE_PRIVATE).getString("my email", "");
		colleagues.clear();
		UserProfile tmp;
		for (int i = 0, len = vector.size(); i < len; i++) {
			tmp = vector.get(i);
			if (tmp == null)
				continue;
			if (tmp.department == null)
				continue;
			if ((tmp.department.trim().length() == 0))
				continue;
			if (tmp.department.trim().equals(myEmail))
				continue;
			colleagues.add(tmp);
		}
	}

	/**
	 * Builds a new adapter over colleagues. The order of the id array matters, because the adapter
	 * reads the checkbox, avatar, name and presence views by indexes 0 to 3. Ticks from an earlier
	 * adapter are not carried over; updateEmptyState re-applies them.
	 */
	private void createAdapter() {
		adapter = new ContactListAdapter(activity, activity
				.getApplicationContext(), R.layout.ma_contact_item_layout, new int[] {
				ViewIds.checkbox_btn, ViewIds.contact_item_image, ViewIds.contact_name,
				ViewIds.contact_presence_imageView }, colleagues, activity.getCurrentTabTag());
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
	}

	private void buildSelectListView3() {
		Log.d(TAG, "buildSelectListView() - BEGIN");
		createAdapter();
		Log.d(TAG, "buildSelectListView() - END");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreate() BEGIN");

		weakSelf = new SoftReference<>(this);
		activity = (SelectColleaguesScreen) getActivity();

		rootView = (RelativeLayout) inflater.inflate(
				R.layout.ma_select_colleague_layout, null, false);
		SwipeRefreshLayout pullToRefreshView =
				(SwipeRefreshLayout) rootView.findViewById(ViewIds.refreshLayout);
		pullToRefreshView.setEnabled(false);
		listView = (ListView) rootView.findViewById(ViewIds.colleagues_list);
		// Arguments are only stored here; onStart reads them.
		arguments = getArguments();

		Log.d(TAG, "onCreate() END");
		return rootView;
	}

	/**
	 * Picks the source list. Example: with extraInfo set, the result is otherColleagues; with
	 * extraInfo null, convId null and not a new conversation, it is also otherColleagues.
	 * Otherwise it is the full colleagues cache, or, once a conversation's members are known, that
	 * cache minus those members.
	 */
	private void loadData() {

		Vector<UserProfile> items = null;

		if (((convId == null) || (extraInfo != null)) && (extraInfo != null || !isNewConversation))
			items = ColleagueCache.getInstance().otherColleagues;
		else {
			if(conversationData!=null&&!skipLoad) {
				filterOutExisting(conversationData.sections);
				return;
			}
			items = ColleagueCache.getInstance().colleagues;
			}
		loadColleagues(items);
	}

	/**
	 * With no extraInfo and the stale flag false, it requests team colleagues (skipped when
	 * loginMode is 1) and shows the progress view, which onCacheModified hides for request type
	 * 256. With the flag true, an empty result shows the bare list without an adapter; otherwise
	 * the adapter is built. With extraInfo the adapter is always built.
	 */
	private void setColleaguesView() {
		Log.d(TAG, "setColleaguesView() - BEGIN");
		loadData();
		listView.setOnItemClickListener(weakSelf.get());

		if (extraInfo == null) {
			if (!EngageCache.colleaguesStale) {
				if (EngageCache.loginMode != 1) {
					ApiRequests.getTeamsColleagues(activity,
							activity.getApplicationContext(),
							EngageCache.communicator,0);
				}

				rootView.findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
				rootView.findViewById(ViewIds.colleagues_list).setVisibility(View.GONE);
			} else {
				if ((colleagues == null) || (colleagues.size() <= 0)) {
					rootView.findViewById(ViewIds.colleagues_list).setVisibility(View.VISIBLE);
					rootView.findViewById(ViewIds.progress_large).setVisibility(View.GONE);
				} else {
					rootView.findViewById(ViewIds.progress_large).setVisibility(View.GONE);
					rootView.findViewById(ViewIds.colleagues_list).setVisibility(View.VISIBLE);
					buildSelectListView3();
					updateEmptyState(colleagues, true);
				}
			}
		} else {
			buildSelectListView3();
			updateEmptyState(colleagues, true);
		}
		Log.d(TAG, "setColleaguesView() - END");

	}

	/**
	 * Resets googleColleagues to the profiles for selectedUserIds; ids unknown to ColleagueCache
	 * are dropped. A null or empty id list leaves the map untouched.
	 */
	private void loadSelectedUsers() {
		if (selectedUserIds != null && selectedUserIds.size() > 0) {
			ColleagueCache.getInstance().googleColleagues.clear();
			for (int i = 0; i < selectedUserIds.size(); i++) {
				UserProfile colleagues=ColleagueCache.getInstance().getColleague(selectedUserIds.get(i));
				if(colleagues != null){
					ColleagueCache.getInstance().googleColleagues.put(selectedUserIds.get(i),colleagues);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy() - BEGIN");
		super.onDestroy();
		Log.d(TAG, "onDestroy() - END");
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume() - BEGIN");
		super.onResume();
		if (PushService.running) {
			// Runs on every resume, so the rows are reloaded and, in most branches, a new adapter
			// is created.
			setColleaguesView();
		}

		if (PushService.getInstance() != null) {
			// Registering on each resume is what lets this fragment receive onFeedsUpdated.
			PushService.getInstance().setFeedListener(weakSelf.get());
		}

		Log.d(TAG, "onResume() - END");
	}

	@Override
	public void onMapResult(final HashMap pushMap) {
		Runnable dispatch = new Runnable() {
			@Override
			public void run() {
				if ((pushMap != null) && pushMap.containsKey("pushType")) {
					int type = (Integer) (pushMap.get("pushType"));
					if (type == 8) {
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		};
		handler.post(dispatch);

	}

	/**
	 * PushService calls this as the feed listener when a colleague's presence or office card
	 * changed: the rows are redrawn on the handler's looper.
	 */
	@Override
	public void onFeedsUpdated() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		activity.onClick(v);
	}

	/**
	 * Toggles the tapped row's checkbox, stores its new state keyed by the profile held in the
	 * checkbox tag, and mirrors it into googleColleagues through toggleColleague. It relies on the
	 * row's tag being the adapter's ViewHolder.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
		ContactListAdapter.ViewHolder holder = (ContactListAdapter.ViewHolder) view.getTag();
		CheckBox check = holder.checkBox;
		check.toggle();
		adapter.checkedItems.put(check.getTag(), check.isChecked());
		adapter.notifyDataSetChanged();
		toggleColleague(check.getTag());
	}

	/**
	 * Returns the response unchanged; all view work is posted so that it runs on the handler's
	 * looper.
	 */
	public Response2 onCacheModified(Request2 request) {
		Log.d(TAG, "cacheModified() - BEGIN");
		Response2 response = request.response;
		HashMap<String,Object> params = response.responseMap;
		// Request types 256 and 268 are handled here, and cached
		// responses are ignored.
		int method = request.requestType;
		responseBody = "";
		if (!response.fromCache) {
			if (response.isError) {
				responseBody = response.body;
				// For a type 256 error, a non-blank server body is shown as a toast, and the
				// progress view is swapped back for the list.
				if (method == 256) {
					handler .post(new Runnable() {
						@Override
						public void run() {
							if (responseBody != null
									&& responseBody.trim().length() > 0) {
								EngageUtils.showToast(
										activity,
										responseBody,
										Toast.LENGTH_SHORT);
							}
							rootView.findViewById(ViewIds.progress_large).setVisibility(View.GONE);
							rootView.findViewById(ViewIds.colleagues_list).setVisibility(View.VISIBLE);
						}
					});
				}
			}
			else {
				if (method == 256) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							rootView.findViewById(ViewIds.progress_large).setVisibility(View.GONE);

							// Reloads from the refreshed cache; setColleaguesView then runs
							// loadData again and repeats the stale-flag check.
							loadColleagues(ColleagueCache.getInstance().colleagues);
							setColleaguesView();
						}
					});
				} else if (method == 268) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// When a list is already shown, its rows are replaced in place and the
							// adapter's tick state is kept; otherwise the full view is built.
							if (adapter != null) {
								if(conversationData!=null) {
									filterOutExisting(conversationData.sections);
								}
								// Needed because filterOutExisting put a new vector into
								// colleagues that the adapter does not hold.
								adapter.setItems(colleagues);
								adapter.notifyDataSetChanged();
							} else {
								setColleaguesView();
							}
						}
					});
				}
			}
		}
		Log.d(TAG, "cacheModified() - END");
		return response;
	}
}
