/*
 * Keeps one process-wide store of colleague profiles in static collections, fills it from database
 * rows and server answers, applies presence and custom-status pushes to it, and writes it back to
 * the SQLite tables. colleagueMap, keyed by profile key, is the index that lookups and stores go
 * through under EngageCache.colleagueLock, while the colleagues list holds the followed profiles
 * that saveColleaguesToDB persists. Server maps reach a UserProfile through mergeColleagueModel or
 * mergeSelfColleague, which rewrite the given object in place and leave storing it to the caller,
 * for example through addColleague or saveColleagueToDB. Push maps enter through
 * handlePushPresence, which updates the cached profile first and then, when the push concerns the
 * signed-in user, Engage's self fields and the shared preferences. loadColleagues keeps
 * EngageCache.colleaguesLoaded false while it rebuilds the list and sets it again only after every
 * row was handled.
 */
package com.ms.engage.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.database.FollowColleaguesTable;
import com.ms.engage.database.PulseDatabaseHelper;
import com.ms.engage.database.ThirdPartyColleaguesTable;
import com.ms.engage.database.UsersTable;
import com.ms.engage.model2.StatusHeaderModel;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import app.collect.ItemList;

/**
 * All fields are static; the singleton exists only to reach the four instance methods:
 * removeColleague, excludeSelf, updateOfficeCard and updatePresence with a push map.
 */
public class ColleagueCache {

	/**
	 * Created on the first getInstance call and not replaced afterwards; resetColleagueLists
	 * leaves it alone.
	 */
	protected static ColleagueCache instance;

	/**
	 * Index from profile key to the one UserProfile object the lists share. addColleague merges
	 * into an existing entry instead of replacing it, so references other code holds to that
	 * object see the update, while storeColleague replaces the entry outright. Hashtable rejects
	 * null keys and values, which is why getColleague and storeColleague check for null first.
	 * resetColleagueLists swaps in a new table, so a reference to the old one taken earlier keeps
	 * the old contents.
	 */
	public static Hashtable<String, UserProfile> colleagueMap = new Hashtable<String, UserProfile>();

	/**
	 * Profiles shown as followed colleagues: loadColleagues clears and refills it, saveColleague
	 * adds a profile only when its followed value is "Y", addColleague adds any profile, and
	 * saveColleaguesToDB writes the whole list to FollowColleaguesTable.
	 */
	public static ItemList<UserProfile> colleagues = new ItemList<UserProfile>();

	public static ItemList<UserProfile> otherColleagues = new ItemList<UserProfile>();
	/**
	 * Written to ThirdPartyColleaguesTable under the type "Google" by
	 * saveThirdPartyGoogleColleaguesToDB, which first deletes all rows of that type.
	 */
	public static ItemList<UserProfile> googleColleagues = new ItemList<UserProfile>();
	/**
	 * Written under the type "linkedin" by saveThirdPartyColleaguesToDB after the rows of that
	 * type are deleted; both type strings are passed exactly as spelled.
	 */
	public static ItemList<UserProfile> linkedinColleagues = new ItemList<UserProfile>();
	/**
	 * Unlike the lists around it, resetColleagueLists leaves this map and allColleagues as they
	 * are.
	 */
	public static LinkedHashMap<String, UserProfile> orderedColleagues = new LinkedHashMap<String, UserProfile>();
	public static ItemList<UserProfile> presenceColleagues = new ItemList<UserProfile>();
	public static ItemList<UserProfile> outdatedColleagues = new ItemList<UserProfile>();
	public static ItemList<UserProfile> tempColleagues = new ItemList<UserProfile>(); 
	/**
	 * Filled by cacheColleague through addSelectedColleague, which skips profiles without a key
	 * and profiles already present.
	 */
	public static ItemList<UserProfile> selectedColleagues = new ItemList<UserProfile>(); 
	/**
	 * Searched by findInAllColleagues as the fallback when a presence push names a user missing
	 * from colleagueMap; entries need a non-null key because the search calls key.equals directly.
	 */
	public static ItemList<UserProfile> allColleagues = new ItemList<UserProfile>();
	public static ItemList<UserProfile> pendingPhotos = new ItemList<UserProfile>();
	public static UserProfile selfColleague;
	
	/**
	 * Returns the cached object itself, so callers that change it change the cache. The null check
	 * matters: Hashtable.containsKey(null) throws NullPointerException, so a null id yields null
	 * instead.
	 */
	public static UserProfile getColleague(String followingId) {
		synchronized (EngageCache.colleagueLock) {
			if (followingId != null && colleagueMap.containsKey(followingId))
				return colleagueMap.get(followingId);
			return null;
		}
	}
	
	/**
	 * Narrows a picker list for the give-an-award screen: when screen equals that screen's
	 * localized title, ignoring case, a new list without the profiles whose userType is "G" in any
	 * case is returned; for any other or null screen the same list object comes back unchanged.
	 * Example: on that screen, profiles with userType "S", "g" and "N" give a two-entry list
	 * without the "g" profile.
	 */
	public static ItemList<UserProfile> filterAwardRecipients(ItemList<UserProfile> colleagues, String screen){
		ItemList<UserProfile> awardColleagues = new ItemList<UserProfile>();
		// The title is read from the current activity, so a non-null screen needs a live activity
		// reference, and each profile then needs a non-null userType.
		if(screen != null && screen.equalsIgnoreCase(BaseActivity.getActivityReference().get().getString(StringResourceIds.str_give_an_award))){
			for (UserProfile profile : colleagues) {
				if(!(profile.userType.equalsIgnoreCase("G"))){
					awardColleagues.add(profile);
				}
			}
			return awardColleagues;
		}
		return colleagues;
	}

	/**
	 * Runs under colleagueLock so the map check, the merge and the list update happen as one step
	 * for other locked callers. The key must be non-null, because Hashtable.containsKey throws on
	 * null. Example: with key "7" cached as object A, passing B with key "7" copies B's values
	 * into A and adds A, never B, to colleagues.
	 */
	public static void addColleague(UserProfile colleague) {
		synchronized (EngageCache.colleagueLock) {
			// an already cached profile is updated and kept in place of the given one
			if (colleagueMap.containsKey(colleague.key)) {
				colleagueMap.get(colleague.key).copyFrom(colleague);
				colleague = colleagueMap.get(colleague.key);
			} else {
				colleagueMap.put(colleague.key, colleague);
			}
			// The contains check keeps a repeated call for the same profile from adding a second
			// entry.
			if (!colleagues.contains(colleague))
				colleagues.add(colleague);
		}
	}

	/**
	 * Entry point for a presence push map; "from" names the user it concerns and must be present,
	 * because both steps end by comparing it with Engage.myUserId through followingId.equals.
	 * Presence is applied first, then the custom status, each to the same cached profile.
	 */
	public static void handlePushPresence(HashMap map) {
		Log.d("MAColleaguesCache", "updateOCColleaguePushPresence() BEGIN");
		String followingId = (String) map.get("from");
		applyPushPresence(map, followingId);
		updateCustomStatus(map, followingId);

		Log.d("MAColleaguesCache", "updateOCColleaguePushPresence() END");
	}
	
	/**
	 * Builds a StatusHeaderModel from the push fields and attaches it to the named colleague only
	 * when an emoji is present; an empty emoji clears the colleague's header instead. Missing
	 * fields default to "" or 0, but a present non-numeric clear_after or status_expire_time
	 * throws NumberFormatException out of this method. Example: clear_after "30" gives clearTime
	 * 30, clear_after "" gives 0.
	 */
	public static void updateCustomStatus(HashMap map,String followingId) {
		// Concatenating with "" turns non-string values such as numbers into text, so an id of 15
		// becomes "15".
		String statusId = map.get("id") != null ? (map.get("id") + "") : "";
		String statusMsg = map.get("status_message") != null ? (map.get("status_message") + "") : "";
		int clearTime = 0;
		if (map.get("clear_after") != null) {
			String clearTimeStr = map.get("clear_after") + "";
			clearTime = (clearTimeStr.isEmpty()) ? 0 : Integer.valueOf(clearTimeStr);
		}
		String emoji = "";
		if(map.get("emoji") != null) {
			emoji = map.get("emoji") + "";
		}
		// Only a value equal to the String "true" sets the flag; any other value, or a missing
		// key, leaves it false.
		boolean donotDisturb = map.get("do_not_disturb") != null ? map.get("do_not_disturb").equals("true") : false;
		Long statusExpTime = Long.valueOf(0);
		if(map.get("status_expire_time") != null) {
			String statusExpTimeStr = map.get("status_expire_time") + ""; 
			// map.get(...) + "" is never null here, so only the empty-string test decides between
			// parsing and 0.
			statusExpTime = (statusExpTimeStr != null && !statusExpTimeStr.isEmpty()) ? (Long.parseLong(statusExpTimeStr)) : Long.valueOf(0);
		}
		
		// The auto-respond text and the last argument are fixed here; this method reads no
		// auto-respond field from the push.
		StatusHeaderModel statusHeaderModel = new StatusHeaderModel(statusId, statusMsg, emoji, donotDisturb, clearTime, "", false);
		statusHeaderModel.setTimestamp(statusExpTime);
		
		UserProfile colleague = getColleague(followingId);
		// An unknown user skips the cache update, but the self branch below still runs when the id
		// is the signed-in user's.
		if (colleague != null) {
			if(!emoji.isEmpty()) {
				colleague.statusHeader = statusHeaderModel;
			}else {
				colleague.statusHeader = null;
			}
		}
		// For the signed-in user the status is also kept in Engage.myCustomStatus and, as JSON
		// from EngageUtils.cacheLoader, under "my_custom_status" in the app preferences; an empty
		// emoji stores "" there and nulls the field.
		if (followingId.equals(Engage.myUserId)) {
			SharedPreferences.Editor editor;
			if(!emoji.isEmpty()) {
				Engage.myCustomStatus = statusHeaderModel;
				editor = PushService.getInstance().getApplicationContext().getSharedPreferences(AppConstants.pulsePrefName,0).edit().putString("my_custom_status", EngageUtils.cacheLoader.toJson(statusHeaderModel));
			}else {
				Engage.myCustomStatus = null;
				editor = PushService.getInstance().getApplicationContext().getSharedPreferences(AppConstants.pulsePrefName,0).edit().putString("my_custom_status", "");
			}
			// commit writes the preference synchronously on the calling thread.
			editor.commit();
			// The refresh is posted to the activity's handler rather than called here, so it runs
			// on that handler's thread instead of the thread delivering the push; with no live
			// activity, nothing is refreshed.
			if(BaseActivity.getActivityReference() != null && BaseActivity.getActivityReference().get() != null) {
					BaseActivity.getActivityReference().get().handler.post(()-> BaseActivity.getActivityReference().get().refreshDrawerAdapter());
			}
		}
	}

	
	/**
	 * Rebuilds the colleague cache from profiles read from the database: every row goes into
	 * colleagueMap, but only followed rows, or all rows when Engage.loadAllColleagues is set, get
	 * presence values and pass through saveColleague, which also inserts them into UsersTable via
	 * db. show must be non-null; "Offline" forces every saved row to kind 2 with the text Offline,
	 * any other value copies each row's subtitle and kind. Runs under colleagueLock, so lookups
	 * under that lock wait until the rebuild ends.
	 */
	public static void loadColleagues(ArrayList list, SQLiteDatabase db,String show) {

		synchronized (EngageCache.colleagueLock) {
			try {

				// Clearing first makes the list reflect only this load; colleaguesLoaded stays
				// false until the loop completes, and stays false if the outer block throws.
				colleagues.clear();
				EngageCache.colleaguesLoaded = false;
				// Becomes true once a row is merged into an already existing Engage.myProfile;
				// while false, the self profile is mapped explicitly after the loop. If
				// Engage.myProfile is still null then, Hashtable.put throws, the outer catch logs
				// it and colleaguesLoaded stays false.
				boolean flag = false;

				for (int i = 0; i < list.size(); i++) {
					UserProfile colleague = (UserProfile) list.get(i);
					String followed = colleague.followed;
					// Stored before the followed check so that unfollowed rows can still be found
					// by getColleague.
					storeColleague(colleague);

					// Each row has its own try, so one failing row is logged and the rest still
					// load.
					try {
						if ((followed != null && followed.equals("Y")) || Engage.loadAllColleagues) {
							if (show.equals("Offline")) {
								colleague.setPresenceText("Offline");
								colleague.setPresence((byte) 2);
							} else {
								colleague.setPresenceText(colleague.subtitle);
								colleague.setPresence(colleague.kind);
							}
							if (colleague != null) {
								// saveColleague may swap in Engage.myProfile for the self row and
								// returns whether it did; once true, the flag is never reset.
								boolean isSelf = saveColleague(colleague, db);
								if(!flag)
									flag=isSelf;
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// make sure the map holds the self profile
				if(!flag)
					colleagueMap.put(Engage.myUserId, Engage.myProfile);
				EngageCache.colleaguesLoaded = true;

			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
	}
	
	/**
	 * Persists one profile using a fresh writable database from the push service's context, closed
	 * in finally even after an error, which is only logged. When EngageApp.getAppType() returns 6
	 * the profile updates FollowColleaguesTable and is cached into selectedColleagues and
	 * colleagueMap; otherwise saveColleague handles self detection, caching, the followed list and
	 * the UsersTable insert.
	 */
	public static void saveColleagueToDB(UserProfile colleague) {
		Log.d("MAColleaguesCache", "addColleaguesToDB() : BEGIN");

		SQLiteDatabase oStatusDatabase = null;
		try {

			oStatusDatabase = new PulseDatabaseHelper(PushService.getInstance().getApplicationContext()).getWritableDatabase();
			if (EngageApp.getAppType() == 6) {
				FollowColleaguesTable.updateColleague(oStatusDatabase, colleague);
				cacheColleague(colleague);
			}
			else
				saveColleague(colleague, oStatusDatabase);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (oStatusDatabase != null)
				oStatusDatabase.close();
		}
		Log.d("MAColleaguesCache", "addColleaguesToDB() : END");
	}
	
	/**
	 * Replaces the stored followed list: all FollowColleaguesTable rows are deleted and one row is
	 * inserted per profile in colleagues. Needs a live BaseActivity.contextReference; an exception
	 * during the inserts is logged and leaves only the rows written so far.
	 */
	public static void saveColleaguesToDB() {
		Log.d("MAColleaguesCache", "addColleaguesToDB() : BEGIN");

		SQLiteDatabase oStatusDatabase = null;
		try {

			oStatusDatabase = new PulseDatabaseHelper(BaseActivity.contextReference.get()).getWritableDatabase();
			// Deleting everything first makes the table mirror the in-memory list instead of
			// merging with older rows.
			FollowColleaguesTable.deleteAll(oStatusDatabase);
			int size = colleagues.size();
			for (int i =0; i < size; i++) {
				FollowColleaguesTable.insertColleagueFromUser(oStatusDatabase, colleagues.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (oStatusDatabase != null)
				oStatusDatabase.close();
		}
		Log.d("MAColleaguesCache", "addColleaguesToDB() : END");
	}
	
	/**
	 * Caches one database profile, adds it to colleagues when followed is "Y", and inserts it into
	 * UsersTable; the return value tells loadColleagues whether an existing self profile absorbed
	 * the row. Example: with Engage.myProfile already set and a row key equal to Engage.myUserId,
	 * the result is true and the row object itself is no longer used after the copy; with
	 * myProfile null, the row becomes myProfile and the result is false.
	 */
	private static boolean saveColleague(UserProfile colleague, SQLiteDatabase db) {
		// if the profile from db is the self profile and self profile is
		// already existing, the existing one is updated and stored instead
		boolean isSelf = false;
		if (colleague.key.equals(Engage.myUserId)) {
			if (Engage.myProfile != null) {
				Engage.myProfile.copyFrom(colleague);
				colleague = Engage.myProfile;
				isSelf = true;
			} else
				Engage.myProfile = colleague;

			// userType "S" on the self profile sets Engage.isSuperAdmin; this method sets the flag
			// but never clears it, and the self profile needs a non-null userType here.
			if (Engage.myProfile.userType.equalsIgnoreCase("S"))
				Engage.isSuperAdmin = true;
		}

		// Caching happens before the list and database steps, so the map already holds the object
		// that the UsersTable row describes.
		cacheColleague(colleague);

		String followed = colleague.followed;
		if (followed != null && followed.equals("Y")) {
			if (!colleagues.contains(colleague))
				colleagues.add(colleague);
		}
		// kind is stored as its decimal text, so a presence kind of 2 becomes the value "2".
		UsersTable.insertUser(db, colleague.otherId, colleague.name, colleague.imageUrl, colleague.key, colleague.nd, colleague.email, colleague.aboutMe, colleague.aka, colleague.platform, colleague.followed, colleague.followingMe, colleague.followersText, colleague.followingText,
				colleague.subtitle, colleague.kind + "", colleague.addresses, colleague.faxNumbers, colleague.phoneNumbers, colleague.userType, colleague.mentionName, colleague.humanMention, colleague.activeAt, colleague.extraData);
		return isSelf;
	}
		
	/**
	 * Linear scan returning the first profile whose key equals profileId; null entries and entries
	 * without a key are skipped, and a null profileId never matches because equals(null) is false.
	 */
	public static UserProfile findById(Vector<UserProfile> list, String profileId) {

		for (int i = 0; i < list.size(); i++) {
			UserProfile model = list.get(i);

			if (model != null && model.key != null && model.key.equals(profileId))
				return model;
		}
		return null;

	}

	/**
	 * Copies presence values from freshly received profiles onto the cached objects with the same
	 * key; a received profile whose key is not cached is ignored, and a null or empty list only
	 * logs. The self branch is taken only for the signed-in user with an email; every other case,
	 * including the signed-in user without an email, copies subtitle, kind, default-photo flag,
	 * custom status, status header and activeAt as for any colleague.
	 */
	public static void updatePresence(ArrayList<UserProfile> presenceList) {

		if (null != presenceList && presenceList.size() > 0) {

			for (int i = 0; i < presenceList.size(); i++) {
				String profileId = presenceList.get(i).key;

				boolean hasDefaultPhoto = presenceList.get(i).hasDefaultPhoto;
				UserProfile existingModel = getColleague(profileId);
				// Only profiles already in colleagueMap are updated; the received objects are
				// never stored.
				if (existingModel != null) {
					String userId = existingModel.key;
					// For self change the values only if the email is set
					if (Engage.myUserId.equalsIgnoreCase(userId) && presenceList.get(i).email != null) {

						// For the signed-in user, kinds 2 and 6 are not taken from the server: the
						// cached object keeps the kind and subtitle of Engage.myProfile when it
						// exists. Example: received kind 6 while myProfile has kind 1 leaves the
						// cached kind at 1.
						if (presenceList.get(i).kind == 2 || presenceList.get(i).kind == 6) {
							if (Engage.myProfile != null) {
								existingModel.kind = Engage.myProfile.kind;
								existingModel.subtitle = Engage.myProfile.subtitle;
							}
						} else {
							existingModel.kind = (byte) 1;
							existingModel.subtitle = "Offline";
							// The received subtitle must be non-null here; the text "On mobile" in
							// any case becomes kind 3 with the text Offline, any other text is
							// copied together with its kind.
							if (presenceList.get(i).subtitle.length() != 0 && presenceList.get(i).subtitle.equalsIgnoreCase("On mobile")) {
								existingModel.kind = 3;
								existingModel.setPresenceText("Offline");
							} else {
								existingModel.kind = presenceList.get(i).kind;
								existingModel.setPresenceText(presenceList.get(i).subtitle);
							}
						}
					} else {
						existingModel.subtitle = presenceList.get(i).subtitle;
						existingModel.kind = presenceList.get(i).kind;
						// Kind 2 always shows the text Offline, whatever subtitle the server sent.
						if (existingModel.kind == 2) {
							existingModel.subtitle = "Offline";
						}
						existingModel.hasDefaultPhoto = hasDefaultPhoto;

						// The received default-photo flag is kept only when the cached profile has
						// no image URL; with a URL, EngageUtils.isDefaultImagePath decides.
						if (null != existingModel.imageUrl && existingModel.imageUrl.length() > 0)
							existingModel.hasDefaultPhoto = EngageUtils.isDefaultImagePath(existingModel.imageUrl);

						if (presenceList.get(i).customStatus != null)
							existingModel.customStatus = EngageUtils.unescapeHtmlFully(presenceList.get(i).customStatus);

						// A header without an emoji clears the cached header, so a status emptied
						// on the server disappears here too.
						StatusHeaderModel statusHeaderModel = presenceList.get(i).statusHeader;
						if (statusHeaderModel != null && statusHeaderModel.hasEmoji()) {
							existingModel.statusHeader = presenceList.get(i).statusHeader;
						}else {
							existingModel.statusHeader = null;
						}

						// activeAt is copied as received, including the 0 and -1 markers.
						existingModel.activeAt = presenceList.get(i).activeAt;
					}
				}
			}
		}

		Log.d("MAColleaguesCache", "updateOCColleaguesPresence: ");
	}

	 /**
	  * Puts the profile under its key, replacing any object already there, unlike addColleague
	  * which merges into the existing one; a null profile or key is ignored, which also keeps
	  * Hashtable from throwing.
	  */
	 public static void storeColleague(UserProfile colleague) {
	 	synchronized (EngageCache.colleagueLock) {
	 		if(colleagueMap != null && colleague != null && colleague.key != null)
	 			colleagueMap.put(colleague.key, colleague);
			}
		}

	 /**
	  * Adds to selectedColleagues first and then to colleagueMap; neither step touches the
	  * colleagues list.
	  */
	 public static void cacheColleague(UserProfile colleague) {
	 	addSelectedColleague(colleague);
	 	storeColleague(colleague); 
	 }

	/**
	 * Applies one presence push to the named user and reports through the map itself, under
	 * "presence_pushed", whether the presence counts as changed. presenceLastUpdatedAt encodes
	 * active_at: the parsed number when present, 0 when the key is missing, -1 when present but
	 * null. Example: "1200" gives 1200, no key gives 0, a null value gives -1.
	 */
	private static void applyPushPresence(HashMap map, String followingId) {
		String status = (String) map.get("status");
		long presenceLastUpdatedAt = 0;
		// map.get(...) + "" turns a null value into the text "null", which is why the check
		// compares with "null"; a non-numeric value makes parseLong throw out of
		// handlePushPresence.
		if (map.containsKey("active_at") && !(map.get("active_at") + "").equals("null"))
			presenceLastUpdatedAt = Long.parseLong(map.get("active_at") + "");
		else {
			if (!map.containsKey("active_at"))
				presenceLastUpdatedAt = 0;
			else
				presenceLastUpdatedAt = -1;
		}

		// A missing or null "show" becomes the text "null" and keeps kind 2; a non-numeric value
		// also falls back to 2. Example: "4" gives kind 4, "busy" gives 2.
		String showKind = map.get("show") + "";
		int intKind = 2;
		if (showKind.length() != 0 && !showKind.equalsIgnoreCase("null")) {
			try {
				intKind = Integer.parseInt(showKind);
			} catch (NumberFormatException e) {
				intKind = 2;
			}
		}
		// With no usable status text, the label comes from EngageUtils.getPresenceLabel for the
		// kind.
		if (status == null || status.length() == 0 || status.equalsIgnoreCase("null")) {
			status = EngageUtils.getPresenceLabel(intKind);
		}
		String statusMessage = ""; 
		// The custom status is HTML-unescaped here; a blank result clears the colleague's custom
		// status below.
		if (map.get("custom-status") != null) {
			statusMessage=map.get("custom-status") + "";
			statusMessage = EngageUtils.unescapeHtmlFully(statusMessage);
		}
		UserProfile colleague = getColleague(followingId);
		// Three cases follow: a cached profile whose kind or text changed (text compared ignoring
		// case, a null cached subtitle counting as changed), a cached profile whose presence is
		// unchanged, and a user found only in allColleagues.
		if (colleague != null && (colleague.kind != intKind || !status.equalsIgnoreCase(colleague.subtitle))) {
			colleague.setPresenceText(status);
			colleague.setPresence((byte) intKind);
			if (statusMessage != null && statusMessage.trim().length() != 0) {
				colleague.customStatus = statusMessage;
			} else {
				colleague.customStatus = "";
			}
			colleague.setActiveAt(presenceLastUpdatedAt);
			// presence_pushed true records the change; it is written into the caller's map, so
			// code that reads the map after handlePushPresence sees it.
			map.put("presence_pushed", true);
		} else if (colleague != null) {

			if (statusMessage != null && statusMessage.trim().length() != 0) {
				colleague.customStatus = statusMessage;
			} else {
				colleague.customStatus = "";
			}
			map.put("presence_pushed", false);
			// The comparison uses the activeAt from before this push, which is why it runs ahead
			// of setActiveAt; a push without active_at (0) always counts as pushed. Example:
			// cached 500 and pushed 500 gives false, pushed 600 gives true.
			if (presenceLastUpdatedAt == 0 || presenceLastUpdatedAt != colleague.activeAt) {
				map.put("presence_pushed", true);
			}
			colleague.setActiveAt(presenceLastUpdatedAt);

		} else {

			// A user not in colleagueMap is looked up in allColleagues; there only kind, text and
			// custom status change, activeAt stays, and presence_pushed is not written.
			colleague = findInAllColleagues(followingId);
			if (colleague != null && (colleague.kind != intKind || !status.equalsIgnoreCase(colleague.subtitle))) {

				colleague.setPresenceText(status);
				colleague.setPresence((byte) intKind);
				if (statusMessage != null && statusMessage.trim().length() != 0) {
					colleague.customStatus = statusMessage;
				} else {
					colleague.customStatus = "";
				}
			}
		}
		// For the signed-in user the custom status text also goes to Engage.myStatus and the
		// "my_status" preference, and Engage.myProfile, when set, takes the pushed kind and text
		// even if the cached object above was unchanged.
		if (followingId.equals(Engage.myUserId)) {
			SharedPreferences.Editor editor;
			if (statusMessage != null && statusMessage.trim().length() != 0) {
				Engage.myStatus = statusMessage;
				editor = PushService.getInstance().getApplicationContext().getSharedPreferences(AppConstants.pulsePrefName,0).edit().putString("my_status", statusMessage);
			}else {
				Engage.myStatus = "";
				// An empty status text also drops the custom status model, not only the text.
				Engage.myCustomStatus = null;
				editor = PushService.getInstance().getApplicationContext().getSharedPreferences(AppConstants.pulsePrefName,0).edit().putString("my_status", "");
			}
			editor.commit();
			if(Engage.myProfile!=null){
				Engage.myProfile.kind = (byte) intKind;
				Engage.myProfile.subtitle = status;
			}
		}

	}

	/**
	 * Removes each listed profile's key from colleagueMap under colleagueLock, skipping null
	 * entries; every non-null entry needs a non-null key, since containsKey throws on null. The
	 * other lists are not touched, and the given list is emptied afterwards, so the caller's list
	 * is consumed.
	 */
	public static void removeColleagues(ItemList<UserProfile> dead) {
		synchronized (EngageCache.colleagueLock) {
			for (int i = 0; i < dead.size(); i++) {
				UserProfile buddy = dead.get(i);
				if (buddy != null) {
					if (colleagueMap.containsKey(buddy.key))
						colleagueMap.remove(buddy.key);
				}
			}
			dead.clear();
		}
	}
	
	/**
	 * Unlike getColleague there is no null check, so profileId must be non-null; Hashtable.get
	 * throws NullPointerException otherwise.
	 */
	public static UserProfile getColleagueFromMap(String profileId) {
		synchronized (EngageCache.colleagueLock) {
			return colleagueMap.get(profileId);
		}
	}
	
	/**
	 * Replaces the stored LinkedIn-type rows: rows of type "linkedin" are deleted and
	 * linkedinColleagues is inserted row by row. Needs a live BaseActivity.contextReference; an
	 * error is logged and leaves whatever rows were written before it.
	 */
	public static void saveThirdPartyColleaguesToDB() {
		Log.d("MAColleaguesCache", "addThirdPartyColleaguesToDB() : BEGIN");

		SQLiteDatabase oStatusDatabase = null;
		try {

			oStatusDatabase = new PulseDatabaseHelper(BaseActivity.contextReference.get()).getWritableDatabase();
			ThirdPartyColleaguesTable.deleteColleaguesByType(oStatusDatabase, "linkedin");
			int size = linkedinColleagues.size();
			for (int i =0; i < size; i++) {
				ThirdPartyColleaguesTable.insertColleague(oStatusDatabase, linkedinColleagues.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (oStatusDatabase != null)
				oStatusDatabase.close();
		}
		Log.d("MAColleaguesCache", "addThirdPartyColleaguesToDB() : END");
	}
	
	/**
	 * Same replace-by-type flow for googleColleagues under the type "Google"; the database is
	 * closed in finally here as well.
	 */
	public static void saveThirdPartyGoogleColleaguesToDB() {
		Log.d("MAColleaguesCache", "addThirdPartyGoogleColleaguesToDB() : BEGIN");

		SQLiteDatabase oStatusDatabase = null;
		try {

			oStatusDatabase = new PulseDatabaseHelper(BaseActivity.contextReference.get()).getWritableDatabase();
			ThirdPartyColleaguesTable.deleteColleaguesByType(oStatusDatabase, "Google");
			int size = googleColleagues.size();
			for (int i =0; i < size; i++) {
				ThirdPartyColleaguesTable.insertColleague(oStatusDatabase, googleColleagues.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (oStatusDatabase != null)
				oStatusDatabase.close();
		}
		Log.d("MAColleaguesCache", "addThirdPartyGoogleColleaguesToDB() : END");
	}
	
	/**
	 * Linear search of allColleagues without taking colleagueLock; returns the first entry whose
	 * key equals profileId, and null for a null id or an empty list. Every entry must be non-null
	 * with a non-null key, since key.equals is called directly.
	 */
	public static UserProfile findInAllColleagues(String profileId) {
		UserProfile model;
		if (profileId != null && ColleagueCache.allColleagues != null && ColleagueCache.allColleagues.size() > 0) {
			for (int i = 0; i < ColleagueCache.allColleagues.size(); i++) {
				model = ColleagueCache.allColleagues.get(i);
				if (model.key.equals(profileId))
					return model;
			}
		}

		return null;

	}
	
	/**
	 * Adds a profile with a key once; null profiles, null keys and profiles already listed are
	 * ignored.
	 */
	public static void addSelectedColleague(UserProfile colleague) {
		if (colleague != null) {
			if (colleague.key != null && !selectedColleagues.contains(colleague)) {
				selectedColleagues.add(colleague);
			}
		}
	}

	/**
	 * Returns a new list, leaving the given one unchanged; when the copy contains
	 * Engage.myProfile, remove is called on it with the self key.
	 */
	public ItemList<UserProfile> excludeSelf(ItemList<UserProfile> list) {
		ItemList<UserProfile> others = new ItemList<UserProfile>();
		others.addAll(list);
		if (Engage.myProfile != null && Engage.myProfile.key != null && others.contains(Engage.myProfile))
			others.remove(Engage.myProfile.key);
		return others;
	}

	/*
	 * returns the profile with given otherId if found, null if not found
	 */
	public static UserProfile findByOtherId(String otherId) {
		// Searches only the colleagues list, not colleagueMap, and returns the first match; a null
		// otherId matches nothing because equals(null) is false.
		for (int i = 0; i < colleagues.size(); i++) {
			UserProfile model = colleagues.get(i);
			if (model == null)
				continue;
			if (model.otherId != null && model.otherId.equals(otherId))
				return model;
		}
		return null;
	}

	/*
	 * returns the profile with given email if found, null if not found
	 */
	public static UserProfile getColleagueByEmail(String email) {
		// A null or empty email returns null without touching the map.
		if (email == null || email.length() == 0)
			return null;

		// The wrapper synchronizes on itself, not on colleagueLock; the synchronized block below
		// is what keeps writers holding colleagueLock out during the iteration.
		Collection coll = Collections.synchronizedCollection(colleagueMap.values());
		// The comparison ignores case, and with two profiles sharing an address the one returned
		// depends on Hashtable's unspecified iteration order.
		synchronized (EngageCache.colleagueLock) {
			Iterator it = coll.iterator();
			while (it.hasNext()) {
				UserProfile profile = (UserProfile) it.next();

				if (profile == null)
					continue;

				if (profile.email == null)
					continue;

				if (profile.email.equalsIgnoreCase(email))
					return profile;
			}
		}
		return null;
	}
	
	/**
	 * Fills colleaguesModel in place from a server profile map and returns that object; it does
	 * not put it into colleagueMap, so callers store it themselves. "id" must be an Integer,
	 * "followers" and "following" Integers when present, and "phone_numbers" and "email_addresses"
	 * maps, or a ClassCastException stops the merge part way. full_profile, when sent, rebuilds
	 * the sections; without it they come from the flat fields, and a new-format "sections" list
	 * finally replaces the section nodes.
	 */
	public static UserProfile mergeColleagueModel(HashMap map, String presence, UserProfile colleaguesModel, Context context) {
		Log.d("Cache", "mergeColleagueModel() :: " + map);
		String name = EngageUtils.unescapeHtmlFully((String) map.get("name"));
		// A missing "id" gives the key "null", because null + "" is the text "null".
		String userId = (Integer)map.get("id") + "";

		// Concatenation makes imageUrl non-null even with no photo; it then holds the text "null".
		String imageUrl = (String) map.get("photo") + "";

		String myemail = EngageUtils.unescapeHtmlEntities((String) map.get("email"));
		String userType = (String) map.get("user_type");

		String employeeId = "";
		if (map.containsKey("employee_id"))
			employeeId = (String) map.get("employee_id");

		// user_type "N" returns at once with only userType changed: names, presence, sections and
		// profileStatus keep their previous values.
		if (userType != null && userType.equalsIgnoreCase("N")) {
			colleaguesModel.userType = userType;
			return colleaguesModel;
		}
		// user type S on the self profile marks a super admin
		if (userType != null && Engage.myUserId.equalsIgnoreCase(colleaguesModel.key) && userType.equalsIgnoreCase("S"))
			Engage.isSuperAdmin = true;

		String mentionName = EngageUtils.unescapeHtmlEntities((String) map.get("user_mention"));
		String humanMention = EngageUtils.unescapeHtmlEntities((String) map.get("human_mention"));
		// Without a human mention, or with the text "null", the user mention is used for both.
		if (humanMention == null || humanMention.equals("null"))
			humanMention = mentionName;

		String aka = EngageUtils.unescapeHtmlEntities((String) map.get("aka"));

		// Defaults when keys are missing: following_me counts as "true" and is_following as
		// "false", so followingMe becomes "Y" and followed "N"; any value other than the exact
		// text "true" gives "N".
		String isFollowing = "true";
		if (map.containsKey("following_me"))
			isFollowing = (String) map.get("following_me");

		String isFlowed = "false";
		if (map.containsKey("is_following"))
			isFlowed = (String) map.get("is_following");

		String eType = "";
		if (map.containsKey("platform"))
			eType = (String) map.get("platform");

		// Absent counts stay empty, so the texts built later read " Followers, " and " Following
		// ".
		String followers = "";
		if (map.containsKey("followers"))
			followers = ((Integer) map.get("followers")) + "";

		String following = "";
		if (map.containsKey("following"))
			following = ((Integer) map.get("following")) + "";

		String expertis = "";
		if (map.containsKey("expertise"))
			expertis = EngageUtils.unescapeHtmlEntities((String) map.get("expertise"));

		String dob = "";
		if (map.containsKey("dob"))
			dob = (String) map.get("dob");

		// Each list stays null when its key is missing; a missing phone list leaves the old phone
		// and fax numbers in place, while email addresses are cleared regardless.
		ArrayList phoneArrayList = null;
		if (map.containsKey("phone_numbers"))
			phoneArrayList = (ArrayList) ((HashMap) map.get("phone_numbers")).get("phone_number");

		ArrayList emailArrayList = null;
		if (map.containsKey("email_addresses"))
			emailArrayList = (ArrayList) ((HashMap) map.get("email_addresses")).get("email_address");

		String homeAddress = "";
		if (map.containsKey("home_address"))
			homeAddress = (map.get("home_address")) + "";

		String workAddress = "";
		if (map.containsKey("work_address"))
			workAddress = (map.get("work_address")) + "";

		// Address
		if (colleaguesModel.addresses == null)
			colleaguesModel.addresses = new Vector<NamedValue>();
		else
			colleaguesModel.addresses.clear();

		// Addresses are rebuilt on every merge, HOME first and then WORK; a value whose text is
		// "null", which is what a null value becomes after concatenation, is skipped.
		if (homeAddress.length() != 0 && !homeAddress.equalsIgnoreCase("null")) {
			NamedValue addr = new NamedValue(EngageUtils.unescapeHtmlEntities(homeAddress), "HOME");
			colleaguesModel.addresses.add(addr);
		}
		if (workAddress.length() != 0 && !workAddress.equalsIgnoreCase("null")) {
			NamedValue addr = new NamedValue(EngageUtils.unescapeHtmlEntities(workAddress), "WORK");
			colleaguesModel.addresses.add(addr);
		}

		String nd = (String) map.get("ND");
		String meAbout = "";
		if (map.containsKey("about_me"))
			meAbout = EngageUtils.unescapeHtmlEntities((String) map.get("about_me"));
		String title = "";
		if (map.containsKey("title"))
			title = EngageUtils.unescapeHtmlEntities((String) map.get("title"));

		// The platform value is mapped through EngageUtils.getActiveFromLabel; a present but null
		// platform stays null.
		if (eType != null)
			eType = EngageUtils.getActiveFromLabel(eType);
		// Kind is 2 when presence_option_id is absent, but 1 when it is present and not numeric.
		// Example: "4" gives 4, "x" gives 1, no key gives 2.
		int intKind = 2;
		if (map.get("presence_option_id") != null) {
			String showKind = (map.get("presence_option_id")) + "";
			intKind = 1;
			try {
				intKind = Integer.parseInt(showKind);
			} catch (NumberFormatException e) {
				intKind = 1;
			}
		}
		String strkind=null;
		// presence_string, when sent, wins over the label computed from the kind; kind 2 is then
		// forced to the text Offline regardless.
		if (map.get("presence_string") != null) {
			strkind = (String) map.get("presence_string");
		}else {
			strkind = EngageUtils.getPresenceLabel(intKind);
		}
		if (intKind == 2) {
			strkind = "Offline";
		}
		// Each server entry yields a landline number labelled with its location and a mobile
		// number labelled MOBILE_WORK when the location is WORK in any case, MOBILE_HOME
		// otherwise; a fax is added only when non-blank. Example: landline "111", mobile "222",
		// location "Work", blank fax gives ("111","Work") and ("222","MOBILE_WORK"). location must
		// be non-null.
		if (null != phoneArrayList) {
			if (colleaguesModel.phoneNumbers == null)
				colleaguesModel.phoneNumbers = new Vector<PhoneNumber>();
			else
				colleaguesModel.phoneNumbers.clear();

			if (colleaguesModel.faxNumbers == null)
				colleaguesModel.faxNumbers = new Vector<FaxNumber>();
			else
				colleaguesModel.faxNumbers.clear();

			for (int i = 0; i < phoneArrayList.size(); i++) {
				String workphone = (String) ((HashMap) phoneArrayList.get(i)).get("landline_number");
				String mobile_no = (String) ((HashMap) phoneArrayList.get(i)).get("mobile_number");
				String label = (String) ((HashMap) phoneArrayList.get(i)).get("location");
				String faxnumber = (String) ((HashMap) phoneArrayList.get(i)).get("fax");

				PhoneNumber landLineNo = new PhoneNumber(workphone, label);
				colleaguesModel.phoneNumbers.add(landLineNo);
				if (label.equalsIgnoreCase("WORK")) {
					landLineNo = new PhoneNumber(mobile_no, "MOBILE_WORK");
					colleaguesModel.phoneNumbers.add(landLineNo);	
				} else {
					landLineNo = new PhoneNumber(mobile_no, "MOBILE_HOME");
					colleaguesModel.phoneNumbers.add(landLineNo);	
				}
				if (faxnumber != null && faxnumber.trim().length() > 0) {
					FaxNumber faxNo = new FaxNumber(faxnumber, label);
					colleaguesModel.faxNumbers.add(faxNo);
				}
			}
		}

		// Email addresses are cleared even when the map sends none, so a profile without
		// email_addresses ends with an empty list.
		if (null == colleaguesModel.emailAddresses) {
			colleaguesModel.emailAddresses = new Vector<EmailAddress>();
		} else {
			colleaguesModel.emailAddresses.clear();
		}
		if (emailArrayList != null) {
			for (int i = 0; i < emailArrayList.size(); i++) {
				String emailAddress = ((HashMap) emailArrayList.get(i)).get("address") + "";
				String emailLabel = ((HashMap) emailArrayList.get(i)).get("location") + "";

				// An address whose text is "null", from a missing value, becomes empty before
				// unescaping; the label keeps the text "null" when location is missing.
				if (emailAddress.length() != 0 && emailAddress.equalsIgnoreCase("null"))
					emailAddress = "";
				EmailAddress emailDet = new EmailAddress(EngageUtils.unescapeHtmlEntities(emailAddress), emailLabel);
				colleaguesModel.emailAddresses.add(emailDet);
			}
		}

		colleaguesModel.email = myemail;
		// the pickers, their selection maps and users_table (email_id) read the address as department
		colleaguesModel.department = myemail;
		colleaguesModel.employeeId = employeeId;
		// For the signed-in user the image comes from "image_url" instead of "photo".
		if (null != imageUrl && userId.equals(Engage.myUserId)) {
			imageUrl = (String) map.get("image_url") + "";
		}
		if (null != imageUrl) {
			imageUrl = EngageUtils.normalizeImageUrl(imageUrl);
			// A changed URL also drops cachedImage so the old picture is not reused for the new
			// address; an unchanged URL keeps it.
			if (!imageUrl.equals(colleaguesModel.imageUrl)) {
				colleaguesModel.imageUrl = imageUrl;
				colleaguesModel.cachedImage = null;
			}
		}

		colleaguesModel.platform = eType;

		// Example: followers 12 and following 3 give "12 Followers, " and "3 Following ".
		colleaguesModel.followersText = followers + " Followers, ";
		colleaguesModel.followingText = following + " Following ";
		colleaguesModel.aka = aka;
		// presence must be non-null; "Offline" overrides whatever presence the map carries, on the
		// model only.
		if (presence.equals("Offline")) {
			colleaguesModel.setPresenceText("Offline");
			colleaguesModel.setPresence((byte) 2);
		} else {
			colleaguesModel.setPresenceText(strkind);
			colleaguesModel.setPresence((byte) intKind);
		}
		
		// Receives the map's kind and text even when the presence argument forced Offline onto the
		// model.
		EngageCache.updateSelfPresence(userId, intKind, strkind, context);

		//Others id
		if (map.get("OI") != null)
			colleaguesModel.otherId = (String) map.get("OI");
		// The other id is the one-to-one chat id, which UsersTable stores as conversation_id and
		// the profile's chat action reads as phoneticName.
		if (map.get("OI") != null)
			colleaguesModel.phoneticName = colleaguesModel.otherId;

		// followed "Y" is the same test saveColleague and loadColleagues use to put a profile into
		// colleagues.
		colleaguesModel.followed = isFlowed.equals("true") ? "Y" : "N";
		// the profile screen's follow button reads the same state as status5 (UsersTable's im_following)
		colleaguesModel.status5 = colleaguesModel.followed;

		colleaguesModel.nd = nd;
		colleaguesModel.aboutMe = meAbout;
		colleaguesModel.followingMe = isFollowing.equals("true") ? "Y" : "N";
		colleaguesModel.title = title;

		colleaguesModel.expertise = expertis;

		colleaguesModel.detailsLoaded = true;
		// the contact lists and the chat screens show displayName
		colleaguesModel.name = colleaguesModel.displayName = name;

		// The key is replaced by the server id here; colleagueMap is not updated by this method,
		// so an entry stored under another key stays there until the caller stores the profile
		// again.
		colleaguesModel.key = userId;
		colleaguesModel.userType = (String) map.get("user_type");
		// The stored mention always starts with "@": "user1" becomes "@user1".
		colleaguesModel.mentionName = "@" + mentionName;
		colleaguesModel.humanMention = humanMention;

		// dob is only replaced by a non-blank value; otherwise the previous one stays and feeds
		// the fallback personal section below.
		if (null != dob && dob.trim().length() != 0)
			colleaguesModel.dob = dob;

		// The flag is read as text, so Boolean true and "TRUE" both count.
		if (map.containsKey("has_default_photo"))
			colleaguesModel.hasDefaultPhoto = (map.get("has_default_photo") + "").equalsIgnoreCase("true");

		// an image path decides the default photo flag over the server value
		if (null != colleaguesModel.imageUrl && colleaguesModel.imageUrl.length() > 0)
			colleaguesModel.hasDefaultPhoto = EngageUtils.isDefaultImagePath(colleaguesModel.imageUrl);

		//Custom Status
		if (map.get("custom_status") != null) {
			colleaguesModel.customStatus = (map.get("custom_status") + "");
			colleaguesModel.customStatus = EngageUtils.unescapeHtmlFully(colleaguesModel.customStatus);
		} else
			colleaguesModel.customStatus = "";

		// user_status becomes a header only when it carries an emoji. Any failure inside, such as
		// a missing do_not_disturb, a non-Boolean flag or a clear_after that is not a number,
		// drops the header to null and logs a warning. Example: clear_after 15 gives clearTime 15,
		// "soon" gives no header.
		HashMap userStatus = (HashMap)map.get("user_status");
		try {
			if(userStatus != null && userStatus.get("emoji") != null) {
				String statusMsg = userStatus.get("status_message") != null ? (String) userStatus.get("status_message") : "";
				String autoMsg = userStatus.get("auto_respond_text") != null ? (String) userStatus.get("auto_respond_text") : "";
				String statusExpTime = userStatus.get("status_expire_time") != null ? (String) userStatus.get("status_expire_time") : "";
				String emoji = (String) userStatus.get("emoji");
				// a missing auto_respond flag drops the status
				((Boolean) userStatus.get("auto_respond")).booleanValue();
				boolean donotDisturb = (Boolean)userStatus.get("do_not_disturb");
				int clearTime = Integer.parseInt(userStatus.get("clear_after") + "");
				colleaguesModel.statusHeader = new StatusHeaderModel("", statusMsg, emoji, donotDisturb, clearTime, autoMsg, false);
				if(!statusExpTime.isEmpty()) {
					colleaguesModel.statusHeader.setTimestamp(Long.parseLong(statusExpTime));
				}
			} else 
				colleaguesModel.statusHeader = null;
		} catch (Exception e) {
			colleaguesModel.statusHeader = null;
			Log.w("login_error", "login custom status exception");
		}
		//Custom Status

		colleaguesModel.activeAt = (map.containsKey("active_at") && !(map.get("active_at") + "").equals("null")) ? Long.parseLong(map.get("active_at") + "") : !map.containsKey("active_at") ? 0 : -1;

		// Missing or empty level values default to "0"; last_level counts only when its text is
		// "true" in any case.
		HashMap levelBadges = (HashMap) map.get("level_badges");
		if (levelBadges != null) {
			String currLevel = (String) levelBadges.get("current_level");
			String currLevelPoints = (String) levelBadges.get("current_points");
			String totalPoints = (String) levelBadges.get("total_points");
			String nextLevelPoints = (String) levelBadges.get("points_to_clear_next_level");
			boolean isLastLevel = (levelBadges.get("last_level") + "").equalsIgnoreCase("true");

			colleaguesModel.currentLevel = (currLevel != null && !currLevel.isEmpty()) ? currLevel : "0";
			colleaguesModel.currentPoints = (currLevelPoints != null && !currLevelPoints.isEmpty()) ? currLevelPoints : "0";
			colleaguesModel.totalPoints = (totalPoints != null && !totalPoints.isEmpty()) ? totalPoints : "0";
			colleaguesModel.pointsToNextLevel = (nextLevelPoints != null && !nextLevelPoints.isEmpty()) ? nextLevelPoints : "0";
			colleaguesModel.lastLevel = isLastLevel;

			/* Badges */
			HashMap badgesMap = (HashMap) levelBadges.get("badges");
			// badge may be one map or a list of maps; existing badges are cleared only when one of
			// them is present. Each badge is kept only when name, hint, created_at and image_url
			// are all non-empty, and all four must be present because length() is called on each.
			if (badgesMap != null) {

				/* Check and clear for previously having badges */

				if (badgesMap.get("badge") != null && badgesMap.get("badge") instanceof HashMap) {
					HashMap<String, String> badgeInfo = (HashMap) badgesMap.get("badge");
					if (colleaguesModel.badges != null)
						colleaguesModel.badges.clear();
					else {
						colleaguesModel.badges = new Vector<Badge>();
					}
					String badgeName = badgeInfo.get("name");
					String hint = badgeInfo.get("hint");
					String created_at = badgeInfo.get("created_at");
					String image_url = badgeInfo.get("image_url");

					if (badgeName.length() != 0 && hint.length() != 0 && created_at.length() != 0 && image_url.length() != 0) {
						Badge bObj = new Badge(badgeName, hint, created_at, image_url);
						colleaguesModel.badges.add(bObj);
					}
				} else {
					// Any other non-null badge type makes this cast throw ClassCastException.
					ArrayList badgesArr = (ArrayList) badgesMap.get("badge");
					if (badgesArr != null) {
						if (colleaguesModel.badges != null)
							colleaguesModel.badges.clear();
						else
							colleaguesModel.badges = new Vector<Badge>();

						for (int i = 0; i < badgesArr.size(); i++) {

							String badgeName = (String) (((HashMap) badgesArr.get(i)).get("name"));
							String hint = (String) (((HashMap) badgesArr.get(i)).get("hint"));
							String created_at = (String) (((HashMap) badgesArr.get(i)).get("created_at"));
							String image_url = (String) (((HashMap) badgesArr.get(i)).get("image_url"));

							if (badgeName.length() != 0 && hint.length() != 0 && created_at.length() != 0 && image_url.length() != 0) {
								Badge b = new Badge(badgeName, hint, created_at, image_url);
								colleaguesModel.badges.add(b);
							}
						}
					}
				}
			}
			/* Badges */
		} // Level & badges

		// Defaults to true when absent or null; when present it must be a String, and only "true"
		// keeps it true.
		boolean canUploadPhoto = (map.containsKey("can_upload_photo") && map.get("can_upload_photo") != null) ? ((String) map.get("can_upload_photo")).equals("true") : true;

		// An empty or missing locations value keeps the previous locations.
		String locations = (map.containsKey("locations") && map.get("locations") != null) ? (String) map.get("locations") : "";
		if (!locations.isEmpty())
			colleaguesModel.locations = locations;

		boolean isAllowNameChange = (map.containsKey("allow_name_change") && map.get("allow_name_change") != null) ? ((String) map.get("allow_name_change")).equals("true") : true;

		// Only for the signed-in user: the landing page comes from the map or falls back to the
		// stored "domain_landing_page", itself defaulting to "D".
		if (userId.equals(Engage.myUserId)) {
			String landingPage = "";
			SharedPreferences pref = context.getSharedPreferences(AppConstants.pulsePrefName,0);
			landingPage = (map.get("landing_page") != null) ? map.get("landing_page") + "" : pref.getString("domain_landing_page", "D");
			colleaguesModel.landingPage = landingPage;
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("can_upload_photo", canUploadPhoto);
			editor.putBoolean("allow_name_change", isAllowNameChange);

			// The first commit stores the two flags; the same editor then collects the feed order
			// and landing page for the second commit.
			editor.commit();
			// The default order is written first and overwritten only when the map sends
			// feeds_tab_orders; AppSettings.feedTabOrder changes only in that case.
			editor.putString("feed_tab_order", "PRIMARY_NEWS_FEED,MENTIONS,SECONDARY_NEWS_FEED,PINNED_FEEDS");
			if (map.containsKey("feeds_tab_orders")) {
				ArrayList feedsTabOrder = (ArrayList) map.get("feeds_tab_orders");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < feedsTabOrder.size(); i++) {
					sb.append((String) feedsTabOrder.get(i));
					sb.append(",");
				}
				String resString = sb.toString();
				// Drops the trailing comma. Example: ["MENTIONS","PINNED_FEEDS"] gives
				// "MENTIONS,PINNED_FEEDS"; an empty list gives "".
				resString = resString.endsWith(",") ? resString.substring(0, resString.lastIndexOf(",")) : resString;
				editor.putString("feed_tab_order", resString);
				AppSettings.feedTabOrder = resString;
			}

			//persist landing page only if it is valid
			if(EngageUtils.isTypeEnabled(landingPage))
				editor.putString("domain_landing_page", landingPage);

			editor.commit();
		}

		/* Full Profile */
		ArrayList fullProfileArr = (ArrayList) map.get("full_profile");
		// Empties every value, title and section list, then walks the entries; each known key adds
		// values and titles at matching positions and appends one section node, labelled by the
		// entry's "label", only when at least one field was found. Every entry needs a String
		// "key"; unknown keys are skipped.
		if (fullProfileArr != null) {
			colleaguesModel.overviewValues.clear();
			colleaguesModel.additionalInfoValues.clear();
			colleaguesModel.aboutMeValues.clear();
			colleaguesModel.summaryValues.clear();
			colleaguesModel.experienceValues.clear();
			colleaguesModel.educationValues.clear();
			colleaguesModel.personalValues.clear();
			colleaguesModel.overviewTitles.clear();
			colleaguesModel.additionalInfoTitles.clear();
			colleaguesModel.aboutMeTitles.clear();
			colleaguesModel.summaryTitles.clear();
			colleaguesModel.experienceTitles.clear();
			colleaguesModel.educationTitles.clear();
			colleaguesModel.personalTitles.clear();
			colleaguesModel.contactValues.clear();
			colleaguesModel.contactTitles.clear();
			colleaguesModel.sections.clear();

			for (int i = 0; i < fullProfileArr.size(); i++) {
				TreeNode node;
				// Overview adds, in this order, manager, email, alternate email, work phone,
				// mobile, fax, Skype id and LinkedIn id, each as a value node with its title node.
				if (((String) ((HashMap) fullProfileArr.get(i)).get("key")).equals(AppConstants.overviewKey)) { // overviewKey 

					boolean flag = false;

					// The manager value is stored as sent, without HTML unescaping, unlike the
					// fields after it.
					if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.managerKey) != null) {
						node = new TreeNode(AppConstants.managerKey, (String)((HashMap) fullProfileArr.get(i)).get(AppConstants.managerKey));
						colleaguesModel.overviewValues.add(node);
						node = new TreeNode(AppConstants.managerKey, "Manager");
						colleaguesModel.overviewTitles.add(node);
						flag = true;
					}
					if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.primaryEmailKey) != null) {
						node = new TreeNode(AppConstants.primaryEmailKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.primaryEmailKey)));
						// A primary email containing "@no-email.example" is shown as "No Email
						// Address" instead of the address.
						if(node.toString().contains("@no-email.example")) {
							node.text = "No Email Address";
						}
						colleaguesModel.overviewValues.add(node);
						node = new TreeNode(AppConstants.primaryEmailKey, "Email");
						colleaguesModel.overviewTitles.add(node);
						flag = true;
					}
					if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.workEmailKey) != null) {
						node = new TreeNode(AppConstants.workEmailKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.workEmailKey)));
						colleaguesModel.overviewValues.add(node);
						node = new TreeNode(AppConstants.workEmailKey, "Alternate Email");
						colleaguesModel.overviewTitles.add(node);
						flag = true;
					}
					// The work phone value puts AppConstants.separatorTilde after the number and
					// after the extension, writing "NULL" for a missing part. Example: number
					// "555" without extension gives "555", separator, "NULL", separator.
					HashMap<String, Object> workPhone = (HashMap<String, Object>) ((HashMap<String, Object>) fullProfileArr.get(i)).get("work_phone");
					if (workPhone != null && ((workPhone.get(AppConstants.phoneNumberKey) != null) || (workPhone.get(AppConstants.deskExtnKey)) != null)) {
						StringBuffer phoneValue = new StringBuffer();
						boolean toadd = false;
						if ((String) (workPhone.get(AppConstants.phoneNumberKey)) != null) {
							phoneValue.append((String) workPhone.get(AppConstants.phoneNumberKey));
							phoneValue.append(AppConstants.separatorTilde);
							toadd = true;
						} else {
							phoneValue.append("NULL" + AppConstants.separatorTilde);
						}
						if ((String) (workPhone.get(AppConstants.deskExtnKey)) != null) {
							phoneValue.append((String) workPhone.get(AppConstants.deskExtnKey));
							phoneValue.append(AppConstants.separatorTilde);
							toadd = true;
						} else {
							phoneValue.append("NULL" + AppConstants.separatorTilde);
						}
						if (toadd) {
							node = new TreeNode(AppConstants.phoneNumberKey, EngageUtils.unescapeHtmlFully(phoneValue.toString()));
							colleaguesModel.overviewValues.add(node);
							node = new TreeNode(AppConstants.phoneNumberKey, "Work Phone");
							colleaguesModel.overviewTitles.add(node);
						}
						flag = true;
					}
					if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.mobileKey) != null) {
						node = new TreeNode(AppConstants.mobileKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.mobileKey)));
						colleaguesModel.overviewValues.add(node);
						node = new TreeNode(AppConstants.mobileKey, "Mobile");
						colleaguesModel.overviewTitles.add(node);
						flag = true;
					}
					if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.faxKey) != null) {
						node = new TreeNode(AppConstants.faxKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.faxKey)));
						colleaguesModel.overviewValues.add(node);
						node = new TreeNode(AppConstants.faxKey, "Fax");
						colleaguesModel.overviewTitles.add(node);
						flag = true;
					}
					if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.skypeIdKey) != null) {
						node = new TreeNode(AppConstants.skypeIdKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.skypeIdKey)));
						colleaguesModel.overviewValues.add(node);
						node = new TreeNode(AppConstants.skypeIdKey, "Skype id");
						colleaguesModel.overviewTitles.add(node);
						flag = true;
					}
					if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.linkedinIdKey) != null) {
						node = new TreeNode(AppConstants.linkedinIdKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.linkedinIdKey)));
						colleaguesModel.overviewValues.add(node);
						node = new TreeNode(AppConstants.linkedinIdKey, "LinkedIn id");
						colleaguesModel.overviewTitles.add(node);
						flag = true;
					}
					// An entry with none of these fields adds no section, so no empty heading
					// appears.
					if (!flag) {
						continue;
					}

					String label = ((String) ((HashMap) fullProfileArr.get(i)).get("label"));
					node = new TreeNode(AppConstants.overviewKey, label);

				} else if (((String) ((HashMap) fullProfileArr.get(i)).get("key")).equals(AppConstants.contactDetailsKey)) {	//contactDetailsKey
					// Contact details collect the same fields as the overview except the manager,
					// into the contact lists.
					boolean flag = false;

					if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.primaryEmailKey) != null) {
						node = new TreeNode(AppConstants.primaryEmailKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.primaryEmailKey)));
						if(node.toString().contains("@no-email.example")) {
							node.text = "No Email Address";
						}
						colleaguesModel.contactValues.add(node);
						node = new TreeNode(AppConstants.primaryEmailKey, "Email");
						colleaguesModel.contactTitles.add(node);
						flag = true;
					}
					if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.workEmailKey) != null) {
						node = new TreeNode(AppConstants.workEmailKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.workEmailKey)));
						colleaguesModel.contactValues.add(node);
						node = new TreeNode(AppConstants.workEmailKey, "Alternate Email");
						colleaguesModel.contactTitles.add(node);
						flag = true;
					}
					HashMap<String, Object> workPhone = (HashMap<String, Object>) ((HashMap<String, Object>) fullProfileArr.get(i)).get("work_phone");
					if (workPhone != null && ((workPhone.get(AppConstants.phoneNumberKey) != null) || (workPhone.get(AppConstants.deskExtnKey)) != null)) {
						StringBuffer phoneValue = new StringBuffer();
						boolean toadd = false;
						if ((String) (workPhone.get(AppConstants.phoneNumberKey)) != null) {
							phoneValue.append((String) workPhone.get(AppConstants.phoneNumberKey));
							phoneValue.append(AppConstants.separatorTilde);
							toadd = true;
						} else {
							phoneValue.append("NULL" + AppConstants.separatorTilde);
						}
						if ((String) (workPhone.get(AppConstants.deskExtnKey)) != null) {
							phoneValue.append((String) workPhone.get(AppConstants.deskExtnKey));
							phoneValue.append(AppConstants.separatorTilde);
							toadd = true;
						} else {
							phoneValue.append("NULL" + AppConstants.separatorTilde);
						}
						if (toadd) {
							node = new TreeNode(AppConstants.phoneNumberKey, EngageUtils.unescapeHtmlFully(phoneValue.toString()));
							colleaguesModel.contactValues.add(node);
							node = new TreeNode(AppConstants.phoneNumberKey, "Work Phone");
							colleaguesModel.contactTitles.add(node);
						}
						flag = true;
					}
					if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.mobileKey) != null) {
						node = new TreeNode(AppConstants.mobileKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.mobileKey)));
						colleaguesModel.contactValues.add(node);
						node = new TreeNode(AppConstants.mobileKey, "Mobile");
						colleaguesModel.contactTitles.add(node);
						flag = true;
					}
					if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.faxKey) != null) {
						node = new TreeNode(AppConstants.faxKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.faxKey)));
						colleaguesModel.contactValues.add(node);
						node = new TreeNode(AppConstants.faxKey, "Fax");
						colleaguesModel.contactTitles.add(node);
						flag = true;
					}
					if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.skypeIdKey) != null) {
						node = new TreeNode(AppConstants.skypeIdKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.skypeIdKey)));
						colleaguesModel.contactValues.add(node);
						node = new TreeNode(AppConstants.skypeIdKey, "Skype id");
						colleaguesModel.contactTitles.add(node);
						flag = true;
					}
					if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.linkedinIdKey) != null) {
						node = new TreeNode(AppConstants.linkedinIdKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.linkedinIdKey)));
						colleaguesModel.contactValues.add(node);
						node = new TreeNode(AppConstants.linkedinIdKey, "LinkedIn id");
						colleaguesModel.contactTitles.add(node);
						flag = true;
					}
					if (!flag) {
						continue;
					}

					String label = ((String) ((HashMap) fullProfileArr.get(i)).get("label"));
					node = new TreeNode(AppConstants.contactDetailsKey, label);

				} else if (((String) ((HashMap) fullProfileArr.get(i)).get("key")).equals(AppConstants.additionalInfoKey)) {	//additionalInfoKey
					// additional_info must be a list; only items with both title and value are
					// shown, and the value node's code is the raw value while its text is
					// unescaped.
					ArrayList additionalInfo = (ArrayList)((HashMap) fullProfileArr.get(i)).get("additional_info");

					boolean flag = false;
					for (int j = 0; j < additionalInfo.size(); j++) {
						if ((String) ((HashMap) additionalInfo.get(j)).get("title") != null && (String) ((HashMap) additionalInfo.get(j)).get("value") != null) {
							node = new TreeNode((String) ((HashMap) additionalInfo.get(j)).get("value"), EngageUtils.unescapeHtmlFully((String) ((HashMap) additionalInfo.get(j)).get("value")));
							colleaguesModel.additionalInfoValues.add(node);
							node = new TreeNode((String) ((HashMap) additionalInfo.get(j)).get("title"), (String) ((HashMap) additionalInfo.get(j)).get("title"));
							colleaguesModel.additionalInfoTitles.add(node);
							flag = true;
						}
					}
					if (!flag) {
						continue;
					}

					String label = ((String) ((HashMap) fullProfileArr.get(i)).get("label"));
					node = new TreeNode(AppConstants.additionalInfoKey, label);
				} else if (((String) ((HashMap) fullProfileArr.get(i)).get("key")).equals(AppConstants.summaryKey)) {	//summaryKey
					boolean flag = false;

					// Summary holds only the bio.
					if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.bioKey) != null) {
						node = new TreeNode(AppConstants.bioKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.bioKey)));
						colleaguesModel.summaryValues.add(node);
						node = new TreeNode(AppConstants.bioKey, "Bio");
						colleaguesModel.summaryTitles.add(node);
						flag = true;
					}
					if (!flag) {
						continue;
					}

					String label = ((String) ((HashMap) fullProfileArr.get(i)).get("label"));
					node = new TreeNode(AppConstants.summaryKey, label);
				} else if (((String) ((HashMap) fullProfileArr.get(i)).get("key")).equals(AppConstants.aboutMeKey)) {	//aboutMeKey
					boolean flag = false;

					if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.alsoKnownAsKey) != null) {
						String label = (String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.alsoKnownAsKey);
						node = new TreeNode(AppConstants.alsoKnownAsKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.alsoKnownAsKey)));
						colleaguesModel.aboutMeValues.add(node);
						node = new TreeNode(AppConstants.alsoKnownAsKey, "Also Known As");
						colleaguesModel.aboutMeTitles.add(node);
						flag = true;
					}
					if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.expertiseKey) != null) {
						node = new TreeNode(AppConstants.expertiseKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.expertiseKey)));
						colleaguesModel.aboutMeValues.add(node);
						node = new TreeNode(AppConstants.expertiseKey, "Expertise");
						colleaguesModel.aboutMeTitles.add(node);
						flag = true;
					}
					if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.skillsKey) != null) {
						node = new TreeNode(AppConstants.skillsKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.skillsKey)));
						colleaguesModel.aboutMeValues.add(node);
						node = new TreeNode(AppConstants.skillsKey, "Skills");
						colleaguesModel.aboutMeTitles.add(node);
						flag = true;
					}
					if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.departmentsKey) != null) {
						node = new TreeNode(AppConstants.departmentsKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.departmentsKey)));
						colleaguesModel.aboutMeValues.add(node);
						node = new TreeNode(AppConstants.departmentsKey, "Departments");
						colleaguesModel.aboutMeTitles.add(node);
						flag = true;
					}
					if (!flag) {
						continue;
					}

					String label = ((String) ((HashMap) fullProfileArr.get(i)).get("label"));
					node = new TreeNode(AppConstants.aboutMeKey, label);
				} else if (((String) ((HashMap) fullProfileArr.get(i)).get("key")).equals(AppConstants.experienceKey)) {	//experienceKey
					boolean flag = false;
					ArrayList company;
					if (((HashMap) fullProfileArr.get(i)).get("company") != null && ((HashMap) fullProfileArr.get(i)).get("company") instanceof ArrayList) {

						company = (ArrayList) (((HashMap) fullProfileArr.get(i)).get("company"));

						if (company != null) {
							for (int j = 0; j < company.size(); j++) {

								StringBuffer temp = new StringBuffer();
								StringBuffer temp2 = new StringBuffer();

								if (((HashMap<String, String>) company.get(j)).get("name") != null) {
									temp.append("Employer " + AppConstants.separatorTilde);
									temp2.append(((HashMap<String, String>) company.get(j)).get("name"));
								} else {
									temp.append("Employer " + AppConstants.separatorTilde);
									temp2.append("NULL");
								}
								temp2.append(AppConstants.separatorTilde);
								if (((HashMap<String, String>) company.get(j)).get("title") != null) {
									temp.append("Title" + AppConstants.separatorTilde);
									temp2.append(((HashMap<String, String>) company.get(j)).get("title"));
								} else {
									temp.append("Title" + AppConstants.separatorTilde);
									temp2.append("NULL");
								}
								temp2.append(AppConstants.separatorTilde);
								if (((HashMap<String, String>) company.get(j)).get("start_year") != null) {
									temp.append("Dates" + AppConstants.separatorTilde);
									temp2.append(((HashMap<String, String>) company.get(j)).get("start_year"));
									temp2.append(" - ");
									if(((HashMap<String, String>) company.get(j)).get("end_year") != null) {
										temp2.append(((HashMap<String, String>) company.get(j)).get("end_year"));
									}
									temp2.append(AppConstants.separatorTilde);
								} else {
									temp.append("Dates" + AppConstants.separatorTilde);
									temp2.append("NULL");
									temp2.append(AppConstants.separatorTilde);
								}
								if (((HashMap<String, String>) company.get(j)).get("description") != null) {
									temp.append("Roles and Responsibilities" + AppConstants.separatorTilde);
									temp2.append(((HashMap<String, String>) company.get(j)).get("description"));
								} else {
									temp.append("Roles and Responsibilities" + AppConstants.separatorTilde);
									temp2.append("NULL");
								}
								temp2.append(AppConstants.separatorTilde);

								// Node codes carry the entry index, so the j-th value and title
								// nodes sit at the same position.
								node = new TreeNode("experienceValue" + j, EngageUtils.unescapeHtmlFully(temp2.toString()));
								colleaguesModel.experienceValues.add(node);
								node = new TreeNode("educationTitle" + j, temp.toString());
								colleaguesModel.experienceTitles.add(node);
								flag = true;
							}
						}
					} else if (((HashMap) fullProfileArr.get(i)).get("company") != null && ((HashMap) fullProfileArr.get(i)).get("company") instanceof HashMap) {
						HashMap company1;
						company1 = (HashMap) (((HashMap) fullProfileArr.get(i)).get("company"));

						if (company1 != null) {
							StringBuffer temp = new StringBuffer();
							StringBuffer temp2 = new StringBuffer();
							if ((String) company1.get("name") != null) {
								temp.append("Employer " + AppConstants.separatorTilde);
								temp2.append((String) company1.get("name"));
							} else {
								temp.append("Employer " + AppConstants.separatorTilde);
								temp2.append("NULL");
							}
							temp2.append(AppConstants.separatorTilde);
							if ((String) company1.get("title") != null) {
								temp.append("Title" + AppConstants.separatorTilde);
								temp2.append((String) company1.get("title"));
							} else {
								temp.append("Title" + AppConstants.separatorTilde);
								temp2.append("NULL");
							}
							temp2.append(AppConstants.separatorTilde);

							if ((String) company1.get("start_year") != null) {
								temp.append("Dates" + AppConstants.separatorTilde);
								temp2.append((String) company1.get("start_year"));
								temp2.append(" - ");
								if((String) company1.get("end_year") != null) {
									temp2.append((String) company1.get("end_year"));
								}
								temp2.append(AppConstants.separatorTilde);
							} else {
								temp.append("Dates" + AppConstants.separatorTilde);
								temp2.append("NULL");
								temp2.append(AppConstants.separatorTilde);
							}
							if ((String) company1.get("description") != null) {
								temp.append("Roles and Responsibilities" + AppConstants.separatorTilde);
								temp2.append((String) company1.get("description"));
							} else {
								temp.append("Roles and Responsibilities" + AppConstants.separatorTilde);
								temp2.append("NULL");
							}
							temp2.append(AppConstants.separatorTilde);
							node = new TreeNode("experienceValue" + 0, EngageUtils.unescapeHtmlFully(temp2.toString()));
							colleaguesModel.experienceValues.add(node);
							node = new TreeNode("educationTitle" + 0, temp.toString());
							colleaguesModel.experienceTitles.add(node);
							flag = true;
						}
					}

					if (!flag) {
						continue;
					}

					String label = ((String) ((HashMap) fullProfileArr.get(i)).get("label"));
					node = new TreeNode(AppConstants.experienceKey, label);
				} else if (((String) ((HashMap) fullProfileArr.get(i)).get("key")).equals(AppConstants.educationKey)) {	//educationKey
					boolean flag = false;
					ArrayList school;
					HashMap school1;
					if (((HashMap) fullProfileArr.get(i)).get("school") != null && ((HashMap) fullProfileArr.get(i)).get("school") instanceof ArrayList) {

						school = (ArrayList) (((HashMap) fullProfileArr.get(i)).get("school"));
						if (school != null) {
							for (int j = 0; j < school.size(); j++) {

								StringBuffer temp = new StringBuffer();
								StringBuffer temp2 = new StringBuffer();
								if (((HashMap<String, String>) school.get(j)).get("name") != null) {
									temp.append("School/College " + AppConstants.separatorTilde);
									temp2.append(((HashMap<String, String>) school.get(j)).get("name"));
								} else {
									temp.append("School/College " + AppConstants.separatorTilde);
									temp2.append("NULL");
								}
								temp2.append(AppConstants.separatorTilde);
								if (((HashMap<String, String>) school.get(j)).get("degree") != null) {
									temp.append("Degree/Diploma" + AppConstants.separatorTilde);
									temp2.append(((HashMap<String, String>) school.get(j)).get("degree"));
								} else {
									temp.append("Degree/Diploma" + AppConstants.separatorTilde);
									temp2.append("NULL");
								}
								temp2.append(AppConstants.separatorTilde);
								if (((HashMap<String, String>) school.get(j)).get("start_year") != null) {
									temp.append("Dates" + AppConstants.separatorTilde);
									temp2.append(((HashMap<String, String>) school.get(j)).get("start_year"));
									temp2.append(" - ");
									if(((HashMap<String, String>) school.get(j)).get("end_year") != null) {
										temp2.append(((HashMap<String, String>) school.get(j)).get("end_year"));
									} else {
										temp2.append("NULL");
									}
								} else {
									temp.append("Dates" + AppConstants.separatorTilde);
									temp2.append("NULL");
								}
								temp2.append(AppConstants.separatorTilde);

								node = new TreeNode("educationValue" + j, EngageUtils.unescapeHtmlFully(temp2.toString()));
								colleaguesModel.educationValues.add(node);
								node = new TreeNode("educationTitle" + j, temp.toString());
								colleaguesModel.educationTitles.add(node);
								flag = true;
							}
						}
					} else if (((HashMap) fullProfileArr.get(i)).get("school") != null && ((HashMap) fullProfileArr.get(i)).get("school") instanceof HashMap) {
						school1 = (HashMap) (((HashMap) fullProfileArr.get(i)).get("school"));
						if (school1 != null) {
							StringBuffer temp = new StringBuffer();
							StringBuffer temp2 = new StringBuffer();
							if ((String) school1.get("name") != null) {
								temp.append("School/College " + AppConstants.separatorTilde);
								temp2.append((String) school1.get("name"));
							} else {
								temp.append("School/College " + AppConstants.separatorTilde);
								temp2.append("NULL");
							}
							temp2.append(AppConstants.separatorTilde);
							if ((String) school1.get("degree") != null) {
								temp.append("Degree/Diploma" + AppConstants.separatorTilde);
								temp2.append((String) school1.get("degree"));
							} else {
								temp.append("Degree/Diploma" + AppConstants.separatorTilde);
								temp2.append("NULL");
							}
							temp2.append(AppConstants.separatorTilde);
							if ((String) school1.get("start_year") != null) {
								temp.append("Dates" + AppConstants.separatorTilde);
								temp2.append((String) school1.get("start_year"));
								temp2.append("-");
								if((String) school1.get("end_year") != null) {
									temp2.append((String) school1.get("end_year"));
								} else {
									temp2.append("NULL");
								}
							} else {
								temp.append("Dates" + AppConstants.separatorTilde);
								temp2.append("NULL");
							}
							temp2.append(AppConstants.separatorTilde);

							node = new TreeNode("educationValue" + 0, EngageUtils.unescapeHtmlFully(temp2.toString()));
							colleaguesModel.educationValues.add(node);
							node = new TreeNode("educationTitle" + 0, temp.toString());
							colleaguesModel.educationTitles.add(node);
							flag = true;
						}
					}
					if (!flag) {
						continue;
					}

					String label = ((String) ((HashMap) fullProfileArr.get(i)).get("label"));
					node = new TreeNode(AppConstants.educationKey, label);

				} else if (((String) ((HashMap) fullProfileArr.get(i)).get("key")).equals(AppConstants.personalDetailsKey)) {	//personalDetailsKey
					// Personal details collect birth date, gender, relationship status,
					// significant other and that person's birth date, kids, known address and
					// languages.
					boolean flag = false;

					if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.dateOfBirthKey) != null) {
						node = new TreeNode(AppConstants.dateOfBirthKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.dateOfBirthKey)));
						colleaguesModel.personalValues.add(node);
						node = new TreeNode(AppConstants.dateOfBirthKey, "Date of Birth ");
						colleaguesModel.personalTitles.add(node);
						flag = true;
					}
					if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.genderKey) != null) {
						node = new TreeNode(AppConstants.genderKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.genderKey)));
						colleaguesModel.personalValues.add(node);
						node = new TreeNode(AppConstants.genderKey, "Gender");
						colleaguesModel.personalTitles.add(node);
						flag = true;
					}
					if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.relationshipStatusKey) != null) {
						node = new TreeNode(AppConstants.relationshipStatusKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.relationshipStatusKey)));
						colleaguesModel.personalValues.add(node);
						node = new TreeNode(AppConstants.relationshipStatusKey, "Relationship Status");
						colleaguesModel.personalTitles.add(node);
						flag = true;
					}
					if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.significantOtherKey) != null) {
						node = new TreeNode(AppConstants.significantOtherKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.significantOtherKey)));
						colleaguesModel.personalValues.add(node);
						node = new TreeNode(AppConstants.significantOtherKey, "Significant Other");
						colleaguesModel.personalTitles.add(node);
						flag = true;
					}
					if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.significantOtherDobKey) != null) {
						node = new TreeNode(AppConstants.significantOtherDobKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.significantOtherDobKey)));
						colleaguesModel.personalValues.add(node);
						node = new TreeNode(AppConstants.significantOtherDobKey, "Significant Other DOB");
						colleaguesModel.personalTitles.add(node);
						flag = true;
					}
					if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.kidsKey) != null) {
						node = new TreeNode(AppConstants.kidsKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.kidsKey)));
						colleaguesModel.personalValues.add(node);
						node = new TreeNode(AppConstants.kidsKey, "Kids");
						colleaguesModel.personalTitles.add(node);
						flag = true;
					}
					if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.addressKnownKey) != null) {
						node = new TreeNode(AppConstants.addressKnownKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.addressKnownKey)));
						colleaguesModel.personalValues.add(node);
						node = new TreeNode(AppConstants.addressKnownKey, "Address Known");
						colleaguesModel.personalTitles.add(node);
						flag = true;
					}
					if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.languagesKnownKey) != null) {
						node = new TreeNode(AppConstants.languagesKnownKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.languagesKnownKey)));
						colleaguesModel.personalValues.add(node);
						node = new TreeNode(AppConstants.languagesKnownKey, "Languages Known");
						colleaguesModel.personalTitles.add(node);
						flag = true;
					}
					if (!flag) {
						continue;
					}
					String label = ((String) ((HashMap) fullProfileArr.get(i)).get("label"));
					node = new TreeNode(AppConstants.personalDetailsKey, label);
				} else {
					// Unknown section keys add nothing.
					continue;
				}
				// Only entries that found at least one field reach this line, so sections lists
				// only non-empty headings.
				colleaguesModel.sections.add(node);
			}
		} else {
			// Without full_profile the sections are rebuilt from the flat fields merged above:
			// overview, about me, experience, education and personal details, each added only when
			// something was found. The additional-info, summary and contact lists are not cleared
			// in this branch.
			colleaguesModel.sections.clear();
			colleaguesModel.overviewValues.clear();
			colleaguesModel.overviewTitles.clear();
			boolean flag = false;
			// Overview order here is the first WORK email address, then the primary email, then
			// phones and fax; both emails are titled "Email".
			if (colleaguesModel.emailAddresses != null && colleaguesModel.emailAddresses.size() > 0) {
				for (int i = 0; i < colleaguesModel.emailAddresses.size(); i++) {
					String emailRes = colleaguesModel.emailAddresses.get(i).address;
					// only the first work address is considered
					if (colleaguesModel.emailAddresses.get(i).label.equalsIgnoreCase("WORK")) {
						if (emailRes != null && emailRes.length() > 0) {
							TreeNode node = new TreeNode(AppConstants.workEmailKey, EngageUtils.unescapeHtmlFully(emailRes));
							colleaguesModel.overviewValues.add(node);
							TreeNode titleNode = new TreeNode(AppConstants.workEmailKey, "Email");
							colleaguesModel.overviewTitles.add(titleNode);
							flag = true;
						}
						break;
					}
				}

			}

			if (colleaguesModel.email != null) {
				if (colleaguesModel.email.length() > 0) {
					TreeNode node = new TreeNode(AppConstants.primaryEmailKey, EngageUtils.unescapeHtmlFully(colleaguesModel.email));
					if(node.toString().contains("@no-email.example")) {
						node.text = "No Email Address";
					}
					colleaguesModel.overviewValues.add(node);
					TreeNode titleNode = new TreeNode(AppConstants.primaryEmailKey, "Email");
					colleaguesModel.overviewTitles.add(titleNode);
					flag = true;
				}
			}

			// Only landline numbers labelled WORK and mobile numbers labelled MOBILE_WORK appear,
			// so a HOME location shows neither. Example: location "Work" with landline "111" and
			// mobile "222" adds Work Phone "111" and Mobile "222".
			if (colleaguesModel.phoneNumbers != null && colleaguesModel.phoneNumbers.size() > 0) {

				for (int i = 0; i < colleaguesModel.phoneNumbers.size(); i++) {
					String phnNoRes = colleaguesModel.phoneNumbers.get(i).number;
					String phoneLabel = colleaguesModel.phoneNumbers.get(i).label;

					// phoneLabel must be non-null, since equalsIgnoreCase is called on it.
					if (phoneLabel.equalsIgnoreCase("WORK")) {
						if (phnNoRes != null && phnNoRes.length() > 0) {
							TreeNode node = new TreeNode(AppConstants.phoneNumberKey, EngageUtils.unescapeHtmlFully(phnNoRes));
							colleaguesModel.overviewValues.add(node);
							TreeNode titleNode = new TreeNode(AppConstants.phoneNumberKey, "Work Phone");
							colleaguesModel.overviewTitles.add(titleNode);
							flag = true;
						}
					}
					if (phoneLabel.equalsIgnoreCase("MOBILE_WORK")) {
						if (phnNoRes != null && phnNoRes.length() > 0) {
							TreeNode node = new TreeNode(AppConstants.mobileKey, EngageUtils.unescapeHtmlFully(phnNoRes));
							colleaguesModel.overviewValues.add(node);
							TreeNode titleNode = new TreeNode(AppConstants.mobileKey, "Mobile");
							colleaguesModel.overviewTitles.add(titleNode);
							flag = true;
						}
					}
				}

			}
			// Only the first fax counts, and only when labelled WORK.
			if (colleaguesModel.faxNumbers != null && colleaguesModel.faxNumbers.size() > 0) {
				if (colleaguesModel.faxNumbers.size() > 0) {
					String faxRes = colleaguesModel.faxNumbers.get(0).number;
					String faxLabel = colleaguesModel.faxNumbers.get(0).label;
					if (faxLabel.equalsIgnoreCase("WORK")) {
						if (faxRes != null && faxRes.length() > 0) {
							TreeNode node = new TreeNode(AppConstants.faxKey, EngageUtils.unescapeHtmlFully(faxRes));
							colleaguesModel.overviewValues.add(node);
							TreeNode titleNode = new TreeNode(AppConstants.faxKey, "Fax");
							colleaguesModel.overviewTitles.add(titleNode);
							flag = true;
						}
					}
				}

			}

			// The fallback headings use fixed English labels rather than server labels.
			if (flag) {
				TreeNode node = new TreeNode(AppConstants.overviewKey, "Overview");
				colleaguesModel.sections.add(node);
			}

			/* Aka */
			colleaguesModel.aboutMeValues.clear();
			colleaguesModel.aboutMeTitles.clear();
			flag = false;
			// About Me is built from aka and expertise, each only when non-empty.
			if (colleaguesModel.aka != null && colleaguesModel.aka.length() > 0) {

				TreeNode node = new TreeNode(AppConstants.alsoKnownAsKey, EngageUtils.unescapeHtmlFully(colleaguesModel.aka));
				colleaguesModel.aboutMeValues.add(node);
				TreeNode titleNode = new TreeNode(AppConstants.alsoKnownAsKey, "Also Known As");
				colleaguesModel.aboutMeTitles.add(titleNode);
				flag = true;
			}

			/* Expertis */
			if (colleaguesModel.expertise != null && colleaguesModel.expertise.length() > 0) {
				TreeNode node = new TreeNode(AppConstants.expertiseKey, EngageUtils.unescapeHtmlFully(colleaguesModel.expertise));
				colleaguesModel.aboutMeValues.add(node);
				TreeNode titleNode = new TreeNode(AppConstants.expertiseKey, "Expertise");
				colleaguesModel.aboutMeTitles.add(titleNode);
				flag = true;
			}
			/* About Me */

			if (flag) {
				TreeNode node = new TreeNode(AppConstants.aboutMeKey, "About Me");
				colleaguesModel.sections.add(node);
			}

			/* Experience */
			ArrayList company;
			colleaguesModel.experienceValues.clear();
			colleaguesModel.experienceTitles.clear();
			flag = false;
			// Experience here reads the map's "experience" whose "company" is a list; each entry
			// is joined like the full_profile form but with the description before the dates.
			// Example: name N, title T, no description, start S, no end gives N, sep, T, sep,
			// NULL, sep, "S - ", sep.
			if (map.containsKey("experience") && map.get("experience") != null) {
				HashMap typeVal = (HashMap) map.get("experience");
				if (typeVal.containsKey("company")) {
					if (typeVal.get("company") != null && typeVal.get("company") instanceof ArrayList) {

						company = (ArrayList) typeVal.get("company");

						if (company != null) {
							for (int i = 0; i < company.size(); i++) {
								StringBuffer temp = new StringBuffer();
								StringBuffer temp2 = new StringBuffer();
								HashMap company1 = (HashMap) company.get(i);
								if (company1.get("name") != null) {
									temp.append("Employer " + AppConstants.separatorTilde);
									temp2.append((String) company1.get("name"));
								} else {
									temp.append("Employer " + AppConstants.separatorTilde);
									temp2.append("NULL");
								}
								temp2.append(AppConstants.separatorTilde);
								if (company1.get("title") != null) {
									temp.append("Title" + AppConstants.separatorTilde);
									temp2.append((String) company1.get("title"));
								} else {
									temp.append("Title" + AppConstants.separatorTilde);
									temp2.append("NULL");
								}
								temp2.append(AppConstants.separatorTilde);
								if (company1.get("description") != null) {
									temp.append("Roles and Responsibilities" + AppConstants.separatorTilde);
									temp2.append((String) company1.get("description"));
								} else {
									temp.append("Roles and Responsibilities" + AppConstants.separatorTilde);
									temp2.append("NULL");
								}
								temp2.append(AppConstants.separatorTilde);
								if (company1.get("start_year") != null) {
									temp.append("Dates" + AppConstants.separatorTilde);
									temp2.append((String) company1.get("start_year"));
									temp2.append(" - ");
									if(company1.get("end_year") != null) {
										temp2.append((String) company1.get("end_year"));
									}
								} else {
									temp.append("Dates" + AppConstants.separatorTilde);
									temp2.append("NULL");
								}
								temp2.append(AppConstants.separatorTilde);
								TreeNode node = new TreeNode("experienceValue" + i, EngageUtils.unescapeHtmlFully(temp2.toString()));
								colleaguesModel.experienceValues.add(node);
								node = new TreeNode("educationTitle" + i, temp.toString());
								colleaguesModel.experienceTitles.add(node);
								flag = true;
							}
						}
					} else {
						StringBuffer temp = new StringBuffer();
						StringBuffer temp2 = new StringBuffer();

						HashMap company1 = (HashMap) typeVal.get("experience");
						if (company1 != null) {

							if (company1.get("name") != null) {
								temp.append("Employer " + AppConstants.separatorTilde);
								temp2.append((String) company1.get("name"));
							} else {
								temp.append("Employer " + AppConstants.separatorTilde);
								temp2.append("NULL");
							}
							temp2.append(AppConstants.separatorTilde);
							if (company1.get("title") != null) {
								temp.append("Title" + AppConstants.separatorTilde);
								temp2.append((String) company1.get("title"));
							} else {
								temp.append("Title" + AppConstants.separatorTilde);
								temp2.append("NULL");
							}
							temp2.append(AppConstants.separatorTilde);
							if (company1.get("description") != null) {
								temp.append("Roles and Responsibilities" + AppConstants.separatorTilde);
								temp2.append((String) company1.get("description"));
							} else {
								temp.append("Roles and Responsibilities" + AppConstants.separatorTilde);
								temp2.append("NULL");
							}
							temp2.append(AppConstants.separatorTilde);
							if (company1.get("start_year") != null) {
								temp.append("Dates" + AppConstants.separatorTilde);
								temp2.append((String) company1.get("start_year"));
								temp2.append(" - ");
								if(company1.get("end_year") != null) {
									temp2.append((String) company1.get("end_year"));
								}
							} else {
								temp.append("Dates" + AppConstants.separatorTilde);
								temp2.append("NULL");
							}
							temp2.append(AppConstants.separatorTilde);
							TreeNode node = new TreeNode("experienceValue" + 0, EngageUtils.unescapeHtmlFully(temp2.toString()));
							colleaguesModel.experienceValues.add(node);
							node = new TreeNode("educationTitle" + 0, temp.toString());
							colleaguesModel.experienceTitles.add(node);
							flag = true;
						}
					}
				}

			}

			if (flag) {
				TreeNode node = new TreeNode(AppConstants.experienceKey, "Experience");
				colleaguesModel.sections.add(node);
			}

			/* Education */
			ArrayList school;
			HashMap school1;
			colleaguesModel.educationValues.clear();
			colleaguesModel.educationTitles.clear();
			flag = false;
			// Education here reads the map's "education" with "school" as a list or one map, in
			// the order school, degree, dates; a missing end year leaves nothing after " - ".
			if (map.containsKey("education") && map.get("education") != null) {
				HashMap typeVal = (HashMap) map.get("education");
				if (typeVal.containsKey("school")) {
					if (typeVal.get("school") != null && typeVal.get("school") instanceof ArrayList) {

						school = (ArrayList) typeVal.get("school");
						if (school != null) {

							for (int i = 0; i < school.size(); i++) {
								StringBuffer temp = new StringBuffer();
								StringBuffer temp2 = new StringBuffer();
								school1 = (HashMap) school.get(i);
								if (school1.get("name") != null) {
									temp.append("School/College " + "  " + AppConstants.separatorTilde);
									temp2.append((String) school1.get("name"));
								} else {
									temp.append("School/College " + "  " + AppConstants.separatorTilde);
									temp2.append("NULL");
								}
								temp2.append(AppConstants.separatorTilde);
								if (school1.get("degree") != null) {
									temp.append("Degree/Diploma" + AppConstants.separatorTilde);
									temp2.append((String) school1.get("degree"));
								} else {
									temp.append("Degree/Diploma" + AppConstants.separatorTilde);
									temp2.append("NULL");
								}
								temp2.append(AppConstants.separatorTilde);
								if (school1.get("start_year") != null) {
									temp.append("Dates" + AppConstants.separatorTilde);
									temp2.append((String) school1.get("start_year"));
									temp2.append(" - ");
									if(school1.get("end_year") != null) {
										temp2.append((String) school1.get("end_year"));
									}
								} else {
									temp.append("Dates" + AppConstants.separatorTilde);
									temp2.append("NULL");
								}
								temp2.append(AppConstants.separatorTilde);
								TreeNode node = new TreeNode("educationValue" + i, EngageUtils.unescapeHtmlFully(temp2.toString()));
								colleaguesModel.educationValues.add(node);
								node = new TreeNode("educationTitle" + i, temp.toString());
								colleaguesModel.educationTitles.add(node);
								flag = true;
							}
						}
					} else {
						StringBuffer temp = new StringBuffer();
						StringBuffer temp2 = new StringBuffer();
						school1 = (HashMap) typeVal.get("school");
						if (school1 != null) {
							if (school1.get("name") != null) {
								temp.append("School/College " + " " + AppConstants.separatorTilde);
								temp2.append((String) school1.get("name"));
							} else {
								temp.append("School/College " + " " + AppConstants.separatorTilde);
								temp2.append("NULL");
							}
							temp2.append(AppConstants.separatorTilde);
							if (school1.get("degree") != null) {
								temp.append("Degree/Diploma" + AppConstants.separatorTilde);
								temp2.append((String) school1.get("degree"));
							} else {
								temp.append("Degree/Diploma" + AppConstants.separatorTilde);
								temp2.append("NULL");
							}
							temp2.append(AppConstants.separatorTilde);
							if (school1.get("start_year") != null) {
								temp.append("Dates" + AppConstants.separatorTilde);
								temp2.append((String) school1.get("start_year"));
								temp2.append(" - ");
								if(school1.get("end_year") != null) {
									temp2.append((String) school1.get("end_year"));
								}
							} else {
								temp.append("Dates" + AppConstants.separatorTilde);
								temp2.append("NULL");
							}
							temp2.append(AppConstants.separatorTilde);
							TreeNode node = new TreeNode("educationValue" + 0, EngageUtils.unescapeHtmlFully(temp2.toString()));
							colleaguesModel.educationValues.add(node);
							node = new TreeNode("educationTitle" + 0, temp.toString());
							colleaguesModel.educationTitles.add(node);
							flag = true;
						}
					}
				}
			}

			if (flag) {
				TreeNode node = new TreeNode(AppConstants.educationKey, "Education");
				colleaguesModel.sections.add(node);
			}

			/* Personal Details */
			colleaguesModel.personalValues.clear();
			colleaguesModel.personalTitles.clear();
			flag = false;
			// dob comes from the profile, so an older value kept by the merge still shows here.
			if (colleaguesModel.dob != null && colleaguesModel.dob.length() > 0) {

				TreeNode valueNode = new TreeNode(AppConstants.dateOfBirthKey, EngageUtils.unescapeHtmlFully(colleaguesModel.dob));
				colleaguesModel.personalValues.add(valueNode);
				TreeNode personalTitleNode = new TreeNode(AppConstants.dateOfBirthKey, "Date of Birth ");
				colleaguesModel.personalTitles.add(personalTitleNode);
				flag = true;
			}
			if (map.containsKey("significant_other") && map.get("significant_other") != null) {
				TreeNode valueNode = new TreeNode(AppConstants.significantOtherDobKey, EngageUtils.unescapeHtmlFully((String) map.get("significant_other")));
				colleaguesModel.personalValues.add(valueNode);
				TreeNode personalTitleNode = new TreeNode(AppConstants.significantOtherDobKey, "Significant Other DOB");
				colleaguesModel.personalTitles.add(personalTitleNode);
				flag = true;
			}
			// Only the first address counts, and only when labelled WORK; because HOME is added
			// first, a work address shows here only when no home address was sent.
			if (colleaguesModel.addresses != null && colleaguesModel.addresses.size() > 0) {
				if (colleaguesModel.addresses.size() > 0) {
					String addr = colleaguesModel.addresses.get(0).value;
					String addrLabel = colleaguesModel.addresses.get(0).label;
					if (addrLabel.equalsIgnoreCase("WORK")) {
						if (addr != null && addr.length() > 0) {
							TreeNode node = new TreeNode(AppConstants.addressKnownKey, EngageUtils.unescapeHtmlFully(addr));
							colleaguesModel.personalValues.add(node);
							TreeNode titleNode = new TreeNode(AppConstants.addressKnownKey, "Address Known");
							colleaguesModel.personalTitles.add(titleNode);
							flag = true;
						}
					}
				}

			}

			if (flag) {
				TreeNode node = new TreeNode(AppConstants.personalDetailsKey, "Personal Details");
				colleaguesModel.sections.add(node);
			}
		}

		// mentionName is never empty here because of the "@" prefix, so the humanMention length
		// decides; the pair is registered through EngageUiUtils.putCachedTracker only when
		// mentionCache exists and does not contain it yet.
		if (colleaguesModel.mentionName != null && colleaguesModel.humanMention!=null && colleaguesModel.mentionName.length() > 0 && colleaguesModel.humanMention.length() > 0) {
			if (EngageCache.mentionCache != null && !EngageCache.mentionCache.contains(colleaguesModel.mentionName))
				EngageUiUtils.putCachedTracker(colleaguesModel.mentionName, colleaguesModel.humanMention, colleaguesModel.key, true);
		}

		// the new-format answer (new_profile) lists its sections: key, label, fields (name, label, value, type);
		// a section of repeated entries (experience, addresses) lists each entry's fields under entries
		if (map.get("sections") instanceof ArrayList) {
			// A new-format sections list replaces the section nodes built above while the older
			// value and title lists stay; each section node gets its fields as default items.
			colleaguesModel.sections.clear();
			for (Object s : (ArrayList) map.get("sections")) {
				TreeNode section = new TreeNode((String) ((HashMap) s).get("key"), (String) ((HashMap) s).get("label"));
				section.defaultItems.addAll(sectionFields(((HashMap) s).get("fields")));
				// Entries are kept only for the experience and addresses keys: experience entries
				// go into widgetItems as TaskException objects whose errors hold the fields,
				// address entries into trackerItems as MailException objects whose failures hold
				// them; entries under other keys are dropped.
				if (((HashMap) s).get("entries") instanceof ArrayList) {
					section.showWikis = AppConstants.experienceKey.equals(section.sectionKey);
					section.showTrackers = AppConstants.addressesKey.equals(section.sectionKey);
					for (Object entry : (ArrayList) ((HashMap) s).get("entries")) {
						if (section.showWikis) {
							TaskException experience = new TaskException();
							experience.errors = sectionFields(entry);
							section.widgetItems.add(experience);
						} else if (section.showTrackers) {
							MailException address = new MailException();
							address.failures = sectionFields(entry);
							section.trackerItems.add(address);
						}
					}
				}
				colleaguesModel.sections.add(section);
			}
		}

		// Set last, so a merge that threw earlier, or returned early for user type "N", leaves the
		// previous value.
		colleaguesModel.profileStatus = 2;
		return colleaguesModel;
	}
	
	/** The field nodes of a new-format section or entry: name, label (the node's code), value, type, visible. */
	private static ArrayList<TreeNode> sectionFields(Object fields) {
		// A value that is not a list gives an empty list.
		ArrayList<TreeNode> nodes = new ArrayList<TreeNode>();
		if (fields instanceof ArrayList)
			for (Object f : (ArrayList) fields) {
				HashMap field = (HashMap) f;
				// The label becomes the node's code and the value is turned into text with
				// String.valueOf, so 5 gives "5" and a missing value gives "null".
				TreeNode node = new TreeNode((String) field.get("name"), (String) field.get("label"), String.valueOf(field.get("value")));
				// The type goes into description; only Boolean.FALSE hides a field, so the text
				// "false" or a missing key leaves it visible.
				node.description = (String) field.get("type");
				// a field shown under the name at the top (a custom status) is not visible in the list
				node.visible = !Boolean.FALSE.equals(field.get("visible"));
				nodes.add(node);
			}
		return nodes;
	}

	/**
	 * Self-profile counterpart of mergeColleagueModel: the same parsing fills colleagueModel in
	 * place, but with no early return for user type "N", no presence, status header, department,
	 * phoneticName or status5 updates, and no new-format sections. Whenever a model is given it
	 * writes name, email, image URL, about-me, work mobile and flags to the preferences and sets
	 * Engage.myName. A null model returns null without reading the map.
	 */
	public static UserProfile mergeSelfColleague(HashMap map, String presence, UserProfile colleagueModel, Context context) {
		if (colleagueModel != null) {
			Log.d("Cache", "mergeSelfColleague() :: " + map);
			String name = EngageUtils.unescapeHtmlFully((String) map.get("name"));
			// id must be an Integer; a missing id gives the key "null".
			String userId = (Integer) map.get("id") + "";
			String imageUrl = (String) map.get("photo") + "";

			String myemail = EngageUtils.unescapeHtmlEntities((String) map.get("email"));
			String userType = (String) map.get("user_type");

			String employeeId = "";
			// Unlike the other merge, a null employee_id also keeps the empty default.
			if (map.containsKey("employee_id") && map.get("employee_id") != null)
				employeeId = (String) map.get("employee_id");

			// user type S on the self profile marks a super admin
			if (userType != null && Engage.myUserId.equalsIgnoreCase(colleagueModel.key) && userType.equalsIgnoreCase("S"))
				Engage.isSuperAdmin = true;

			String mentionName = EngageUtils.unescapeHtmlEntities((String) map.get("user_mention"));
			String humanMention = EngageUtils.unescapeHtmlEntities((String) map.get("human_mention"));
			if (humanMention == null || humanMention.equals("null"))
				humanMention = mentionName;
			String aka = EngageUtils.unescapeHtmlEntities((String) map.get("aka"));
			String isFollowing = "true";
			if (map.containsKey("following_me"))
				isFollowing = (String) map.get("following_me");
			String isFlowed = "false";
			if (map.containsKey("is_following"))
				isFlowed = (String) map.get("is_following");
			String eType = "";
			if (map.containsKey("platform"))
				eType = (String) map.get("platform");
			String followers = "";
			if (map.containsKey("followers"))
				followers = ((Integer) map.get("followers")) + "";
			String following = "";
			if (map.containsKey("following"))
				following = ((Integer) map.get("following")) + "";
			String expertis = "";
			if (map.containsKey("expertise"))
				expertis = EngageUtils.unescapeHtmlEntities((String) map.get("expertise"));
			String dob = "";
			if (map.containsKey("dob"))
				dob = (String) map.get("dob");
			ArrayList phoneArrayList = null;
			if (map.containsKey("phone_numbers"))
				phoneArrayList = (ArrayList) ((HashMap) map.get("phone_numbers")).get("phone_number");

			ArrayList emailArrayList = null;
			if (map.containsKey("email_addresses"))
				emailArrayList = (ArrayList) ((HashMap) map.get("email_addresses")).get("email_address");

			String homeAddress = "";
			if (map.containsKey("home_address"))
				homeAddress = (map.get("home_address")) + "";

			String workAddress = "";
			if (map.containsKey("work_address"))
				workAddress = (map.get("work_address")) + "";

			// Address
			if (colleagueModel.addresses == null)
				colleagueModel.addresses = new Vector<NamedValue>();
			else
				colleagueModel.addresses.clear();

			if (homeAddress.length() != 0 && !homeAddress.equalsIgnoreCase("null")) {
				NamedValue addr = new NamedValue(EngageUtils.unescapeHtmlEntities(homeAddress), "HOME");
				colleagueModel.addresses.add(addr);
			}
			if (workAddress.length() != 0 && !workAddress.equalsIgnoreCase("null")) {
				NamedValue addr = new NamedValue(EngageUtils.unescapeHtmlEntities(workAddress), "WORK");
				colleagueModel.addresses.add(addr);
			}

			String nd = (String) map.get("ND");
			String meAbout = "";
			if (map.containsKey("about_me"))
				meAbout = EngageUtils.unescapeHtmlEntities((String) map.get("about_me"));
			String title = "";
			if (map.containsKey("title"))
				title = EngageUtils.unescapeHtmlEntities((String) map.get("title"));

			if (eType != null)
				eType = EngageUtils.getActiveFromLabel(eType);
			// Holds the mobile number of the last phone entry labelled WORK; it stays "" without
			// one and is saved as "my_mobile_no".
			String presenceMsg="";

			if (null != phoneArrayList) {
				if (colleagueModel.phoneNumbers == null)
					colleagueModel.phoneNumbers = new Vector<PhoneNumber>();
				else
					colleagueModel.phoneNumbers.clear();

				if (colleagueModel.faxNumbers == null)
					colleagueModel.faxNumbers = new Vector<FaxNumber>();
				else
					colleagueModel.faxNumbers.clear();

				for (int i = 0; i < phoneArrayList.size(); i++) {
					String workphone = (String) ((HashMap) phoneArrayList.get(i)).get("landline_number");
					String mobile_no = (String) ((HashMap) phoneArrayList.get(i)).get("mobile_number");
					String label = (String) ((HashMap) phoneArrayList.get(i)).get("location");
					String faxnumber = (String) ((HashMap) phoneArrayList.get(i)).get("fax");

					PhoneNumber landLineNo = new PhoneNumber(workphone, label);
					colleagueModel.phoneNumbers.add(landLineNo);
					if (label.equalsIgnoreCase("WORK")) {
						landLineNo = new PhoneNumber(mobile_no, "MOBILE_WORK");
						colleagueModel.phoneNumbers.add(landLineNo);
						// A later WORK entry overwrites an earlier one here.
						presenceMsg=landLineNo.number;
					} else {
						landLineNo = new PhoneNumber(mobile_no, "MOBILE_HOME");
						colleagueModel.phoneNumbers.add(landLineNo);
					}
					if (faxnumber != null && faxnumber.trim().length() > 0) {
						FaxNumber faxNo = new FaxNumber(faxnumber, label);
						colleagueModel.faxNumbers.add(faxNo);
					}
				}
			}

			if (null == colleagueModel.emailAddresses) {
				colleagueModel.emailAddresses = new Vector<EmailAddress>();
			} else {
				colleagueModel.emailAddresses.clear();
			}
			if (emailArrayList != null) {
				for (int i = 0; i < emailArrayList.size(); i++) {
					String emailAddress = ((HashMap) emailArrayList.get(i)).get("address") + "";
					String emailLabel = ((HashMap) emailArrayList.get(i)).get("location") + "";

					if (emailAddress.length() != 0 && emailAddress.equalsIgnoreCase("null"))
						emailAddress = "";
					EmailAddress emailDet = new EmailAddress(EngageUtils.unescapeHtmlEntities(emailAddress), emailLabel);
					colleagueModel.emailAddresses.add(emailDet);
				}
			}

			// The address goes into email only; this merge does not set department.
			colleagueModel.email = myemail;
			colleagueModel.employeeId = employeeId;
			if (null != imageUrl && userId.equals(Engage.myUserId)) {
				imageUrl = (String) map.get("image_url") + "";
			}
			if (null != imageUrl) {
				imageUrl = EngageUtils.normalizeImageUrl(imageUrl);
				if (!imageUrl.equals(colleagueModel.imageUrl)) {
					colleagueModel.imageUrl = imageUrl;
					colleagueModel.cachedImage = null;
				}
			}

			colleagueModel.platform = eType;

			colleagueModel.followersText = followers + " Followers, ";
			colleagueModel.followingText = following + " Following ";
			colleagueModel.aka = aka;

			//Others id
			if (map.get("OI") != null)
				colleagueModel.otherId = (String) map.get("OI");
			colleagueModel.followed = isFlowed.equals("true") ? "Y" : "N";

			colleagueModel.nd = nd;
			colleagueModel.aboutMe = meAbout;
			colleagueModel.followingMe = isFollowing.equals("true") ? "Y" : "N";
			colleagueModel.title = title;

			colleagueModel.expertise = expertis;

			colleagueModel.detailsLoaded = true;
			colleagueModel.name = colleagueModel.displayName = name;

			colleagueModel.key = userId;
			colleagueModel.userType = (String) map.get("user_type");
			colleagueModel.mentionName = "@" + mentionName;
			colleagueModel.humanMention = humanMention;

			if (null != dob && dob.trim().length() != 0)
				colleagueModel.dob = dob;

			if (map.containsKey("has_default_photo"))
				colleagueModel.hasDefaultPhoto = (map.get("has_default_photo") + "").equalsIgnoreCase("true");

			// Encodes active_at as in the other merge: the number, 0 when missing, -1 when null.
			colleagueModel.activeAt = (map.containsKey("active_at") && !(map.get("active_at") + "").equals("null")) ? Long.parseLong(map.get("active_at") + "") : !map.containsKey("active_at") ? 0 : -1;

			// an image path decides the default photo flag over the server value
			if (null != colleagueModel.imageUrl && colleagueModel.imageUrl.length() > 0)
				colleagueModel.hasDefaultPhoto = EngageUtils.isDefaultImagePath(colleagueModel.imageUrl);

			//Custom Status
			if (map.get("custom_status") != null) {
				colleagueModel.customStatus = (map.get("custom_status") + "");
				colleagueModel.customStatus = EngageUtils.unescapeHtmlFully(colleagueModel.customStatus);
			} else
				colleagueModel.customStatus = "";

			HashMap levelBadges = (HashMap) map.get("level_badges");
			if (levelBadges != null) {
				String currLevel = (String) levelBadges.get("current_level");
				String currLevelPoints = (String) levelBadges.get("current_points");
				String totalPoints = (String) levelBadges.get("total_points");
				String nextLevelPoints = (String) levelBadges.get("points_to_clear_next_level");
				boolean isLastLevel = (levelBadges.get("last_level") + "").equalsIgnoreCase("true");

				colleagueModel.currentLevel = (currLevel != null && !currLevel.isEmpty()) ? currLevel : "0";
				colleagueModel.currentPoints = (currLevelPoints != null && !currLevelPoints.isEmpty()) ? currLevelPoints : "0";
				colleagueModel.totalPoints = (totalPoints != null && !totalPoints.isEmpty()) ? totalPoints : "0";
				colleagueModel.pointsToNextLevel = (nextLevelPoints != null && !nextLevelPoints.isEmpty()) ? nextLevelPoints : "0";
				colleagueModel.lastLevel = isLastLevel;

				/* Badges */
				HashMap badgesMap = (HashMap) levelBadges.get("badges");
				if (badgesMap != null) {

					if (badgesMap.get("badge") != null && badgesMap.get("badge") instanceof HashMap) {
						HashMap<String, String> badgeInfo = (HashMap) badgesMap.get("badge");
						if (colleagueModel.badges != null)
							colleagueModel.badges.clear();
						else {
							colleagueModel.badges = new Vector<Badge>();
						}
						String badgeName = badgeInfo.get("name");
						String hint = badgeInfo.get("hint");
						String created_at = badgeInfo.get("created_at");
						String image_url = badgeInfo.get("image_url");

						if (badgeName.length() != 0 && hint.length() != 0 && created_at.length() != 0 && image_url.length() != 0) {
							Badge bObj = new Badge(badgeName, hint, created_at, image_url);
							colleagueModel.badges.add(bObj);
						}
					} else {
						ArrayList badgesArr = (ArrayList) badgesMap.get("badge");
						if (badgesArr != null) {
							if (colleagueModel.badges != null)
								colleagueModel.badges.clear();
							else
								colleagueModel.badges = new Vector<Badge>();

							for (int i = 0; i < badgesArr.size(); i++) {

								String badgeName = (String) (((HashMap) badgesArr.get(i)).get("name"));
								String hint = (String) (((HashMap) badgesArr.get(i)).get("hint"));
								String created_at = (String) (((HashMap) badgesArr.get(i)).get("created_at"));
								String image_url = (String) (((HashMap) badgesArr.get(i)).get("image_url"));

								if (badgeName.length() != 0 && hint.length() != 0 && created_at.length() != 0 && image_url.length() != 0) {
									Badge b = new Badge(badgeName, hint, created_at, image_url);
									colleagueModel.badges.add(b);
								}
							}
						}
					}
				}
				/* Badges */
			} // Level & badges

			/* Full Profile */
			ArrayList fullProfileArr = (ArrayList) map.get("full_profile");
			// The full_profile and fallback section building below follows mergeColleagueModel
			// step for step, with the same label strings and node codes.
			if (fullProfileArr != null) {
				colleagueModel.overviewValues.clear();
				colleagueModel.additionalInfoValues.clear();
				colleagueModel.aboutMeValues.clear();
				colleagueModel.summaryValues.clear();
				colleagueModel.experienceValues.clear();
				colleagueModel.educationValues.clear();
				colleagueModel.personalValues.clear();
				colleagueModel.overviewTitles.clear();
				colleagueModel.additionalInfoTitles.clear();
				colleagueModel.aboutMeTitles.clear();
				colleagueModel.summaryTitles.clear();
				colleagueModel.experienceTitles.clear();
				colleagueModel.educationTitles.clear();
				colleagueModel.personalTitles.clear();
				colleagueModel.contactValues.clear();
				colleagueModel.contactTitles.clear();
				colleagueModel.sections.clear();

				TreeNode node;
				for (int i = 0; i < fullProfileArr.size(); i++) {
					if (((String) ((HashMap) fullProfileArr.get(i)).get("key")).equals(AppConstants.overviewKey)) { // overviewKey

						boolean flag = false;

						if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.managerKey) != null) {
							node = new TreeNode(AppConstants.managerKey, (String)((HashMap) fullProfileArr.get(i)).get(AppConstants.managerKey));
							colleagueModel.overviewValues.add(node);
							node = new TreeNode(AppConstants.managerKey, "Manager");
							colleagueModel.overviewTitles.add(node);
							flag = true;
						}
						if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.primaryEmailKey) != null) {
							node = new TreeNode(AppConstants.primaryEmailKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.primaryEmailKey)));
							if(node.toString().contains("@no-email.example")) {
								node.text = "No Email Address";
							}
							colleagueModel.overviewValues.add(node);
							node = new TreeNode(AppConstants.primaryEmailKey, "Email");
							colleagueModel.overviewTitles.add(node);
							flag = true;
						}
						if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.workEmailKey) != null) {
							node = new TreeNode(AppConstants.workEmailKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.workEmailKey)));
							colleagueModel.overviewValues.add(node);
							node = new TreeNode(AppConstants.workEmailKey, "Alternate Email");
							colleagueModel.overviewTitles.add(node);
							flag = true;
						}
						HashMap<String, Object> workPhone = (HashMap<String, Object>) ((HashMap<String, Object>) fullProfileArr.get(i)).get("work_phone");
						if (workPhone != null && ((workPhone.get(AppConstants.phoneNumberKey) != null) || (workPhone.get(AppConstants.deskExtnKey)) != null)) {
							StringBuffer phoneValue = new StringBuffer();
							boolean toadd = false;
							if ((String) (workPhone.get(AppConstants.phoneNumberKey)) != null) {
								phoneValue.append((String) workPhone.get(AppConstants.phoneNumberKey));
								phoneValue.append(AppConstants.separatorTilde);
								toadd = true;
							} else {
								phoneValue.append("NULL" + AppConstants.separatorTilde);
							}
							if ((String) (workPhone.get(AppConstants.deskExtnKey)) != null) {
								phoneValue.append((String) workPhone.get(AppConstants.deskExtnKey));
								phoneValue.append(AppConstants.separatorTilde);
								toadd = true;
							} else {
								phoneValue.append("NULL" + AppConstants.separatorTilde);
							}
							if (toadd) {
								node = new TreeNode(AppConstants.phoneNumberKey, EngageUtils.unescapeHtmlFully(phoneValue.toString()));
								colleagueModel.overviewValues.add(node);
								node = new TreeNode(AppConstants.phoneNumberKey, "Work Phone");
								colleagueModel.overviewTitles.add(node);
							}
							flag = true;
						}
						if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.mobileKey) != null) {
							node = new TreeNode(AppConstants.mobileKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.mobileKey)));
							colleagueModel.overviewValues.add(node);
							node = new TreeNode(AppConstants.mobileKey, "Mobile");
							colleagueModel.overviewTitles.add(node);
							flag = true;
						}
						if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.faxKey) != null) {
							node = new TreeNode(AppConstants.faxKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.faxKey)));
							colleagueModel.overviewValues.add(node);
							node = new TreeNode(AppConstants.faxKey, "Fax");
							colleagueModel.overviewTitles.add(node);
							flag = true;
						}
						if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.skypeIdKey) != null) {
							node = new TreeNode(AppConstants.skypeIdKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.skypeIdKey)));
							colleagueModel.overviewValues.add(node);
							node = new TreeNode(AppConstants.skypeIdKey, "Skype id");
							colleagueModel.overviewTitles.add(node);
							flag = true;
						}
						if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.linkedinIdKey) != null) {
							node = new TreeNode(AppConstants.linkedinIdKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.linkedinIdKey)));
							colleagueModel.overviewValues.add(node);
							node = new TreeNode(AppConstants.linkedinIdKey, "LinkedIn id");
							colleagueModel.overviewTitles.add(node);
							flag = true;
						}
						if (!flag) {
							continue;
						}

						String label = ((String) ((HashMap) fullProfileArr.get(i)).get("label"));
						node = new TreeNode(AppConstants.overviewKey, label);

					} else if (((String) ((HashMap) fullProfileArr.get(i)).get("key")).equals(AppConstants.contactDetailsKey)) {	//contactDetailsKey
						boolean flag = false;

						if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.primaryEmailKey) != null) {
							node = new TreeNode(AppConstants.primaryEmailKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.primaryEmailKey)));
							if(node.toString().contains("@no-email.example")) {
								node.text = "No Email Address";
							}
							colleagueModel.contactValues.add(node);
							node = new TreeNode(AppConstants.primaryEmailKey, "Email");
							colleagueModel.contactTitles.add(node);
							flag = true;
						}
						if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.workEmailKey) != null) {
							node = new TreeNode(AppConstants.workEmailKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.workEmailKey)));
							colleagueModel.contactValues.add(node);
							node = new TreeNode(AppConstants.workEmailKey, "Alternate Email");
							colleagueModel.contactTitles.add(node);
							flag = true;
						}
						HashMap<String, Object> workPhone = (HashMap<String, Object>) ((HashMap<String, Object>) fullProfileArr.get(i)).get("work_phone");
						if (workPhone != null && ((workPhone.get(AppConstants.phoneNumberKey) != null) || (workPhone.get(AppConstants.deskExtnKey)) != null)) {
							StringBuffer phoneValue = new StringBuffer();
							boolean toadd = false;
							if ((String) (workPhone.get(AppConstants.phoneNumberKey)) != null) {
								phoneValue.append((String) workPhone.get(AppConstants.phoneNumberKey));
								phoneValue.append(AppConstants.separatorTilde);
								toadd = true;
							} else {
								phoneValue.append("NULL" + AppConstants.separatorTilde);
							}
							if ((String) (workPhone.get(AppConstants.deskExtnKey)) != null) {
								phoneValue.append((String) workPhone.get(AppConstants.deskExtnKey));
								phoneValue.append(AppConstants.separatorTilde);
								toadd = true;
							} else {
								phoneValue.append("NULL" + AppConstants.separatorTilde);
							}
							if (toadd) {
								node = new TreeNode(AppConstants.phoneNumberKey, EngageUtils.unescapeHtmlFully(phoneValue.toString()));
								colleagueModel.contactValues.add(node);
								node = new TreeNode(AppConstants.phoneNumberKey, "Work Phone");
								colleagueModel.contactTitles.add(node);
							}
							flag = true;
						}
						if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.mobileKey) != null) {
							node = new TreeNode(AppConstants.mobileKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.mobileKey)));
							colleagueModel.contactValues.add(node);
							node = new TreeNode(AppConstants.mobileKey, "Mobile");
							colleagueModel.contactTitles.add(node);
							flag = true;
						}
						if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.faxKey) != null) {
							node = new TreeNode(AppConstants.faxKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.faxKey)));
							colleagueModel.contactValues.add(node);
							node = new TreeNode(AppConstants.faxKey, "Fax");
							colleagueModel.contactTitles.add(node);
							flag = true;
						}
						if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.skypeIdKey) != null) {
							node = new TreeNode(AppConstants.skypeIdKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.skypeIdKey)));
							colleagueModel.contactValues.add(node);
							node = new TreeNode(AppConstants.skypeIdKey, "Skype id");
							colleagueModel.contactTitles.add(node);
							flag = true;
						}
						if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.linkedinIdKey) != null) {
							node = new TreeNode(AppConstants.linkedinIdKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.linkedinIdKey)));
							colleagueModel.contactValues.add(node);
							node = new TreeNode(AppConstants.linkedinIdKey, "LinkedIn id");
							colleagueModel.contactTitles.add(node);
							flag = true;
						}
						if (!flag) {
							continue;
						}

						String label = ((String) ((HashMap) fullProfileArr.get(i)).get("label"));
						node = new TreeNode(AppConstants.contactDetailsKey, label);

					} else if (((String) ((HashMap) fullProfileArr.get(i)).get("key")).equals(AppConstants.additionalInfoKey)) {	//additionalInfoKey
						ArrayList additionalInfo = (ArrayList)((HashMap) fullProfileArr.get(i)).get("additional_info");

						boolean flag = false;
						for (int j = 0; j < additionalInfo.size(); j++) {
							if ((String) ((HashMap) additionalInfo.get(j)).get("title") != null && (String) ((HashMap) additionalInfo.get(j)).get("value") != null) {
								node = new TreeNode((String) ((HashMap) additionalInfo.get(j)).get("value"), EngageUtils.unescapeHtmlFully((String) ((HashMap) additionalInfo.get(j)).get("value")));
								colleagueModel.additionalInfoValues.add(node);
								node = new TreeNode((String) ((HashMap) additionalInfo.get(j)).get("title"), (String) ((HashMap) additionalInfo.get(j)).get("title"));
								colleagueModel.additionalInfoTitles.add(node);
								flag = true;
							}
						}
						if (!flag) {
							continue;
						}

						String label = ((String) ((HashMap) fullProfileArr.get(i)).get("label"));
						node = new TreeNode(AppConstants.additionalInfoKey, label);
					} else if (((String) ((HashMap) fullProfileArr.get(i)).get("key")).equals(AppConstants.summaryKey)) {	//summaryKey
						boolean flag = false;

						if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.bioKey) != null) {
							node = new TreeNode(AppConstants.bioKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.bioKey)));
							colleagueModel.summaryValues.add(node);
							node = new TreeNode(AppConstants.bioKey, "Bio");
							colleagueModel.summaryTitles.add(node);
							flag = true;
						}
						if (!flag) {
							continue;
						}

						String label = ((String) ((HashMap) fullProfileArr.get(i)).get("label"));
						node = new TreeNode(AppConstants.summaryKey, label);
					} else if (((String) ((HashMap) fullProfileArr.get(i)).get("key")).equals(AppConstants.aboutMeKey)) {	//aboutMeKey
						boolean flag = false;

						if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.alsoKnownAsKey) != null) {
							String label = (String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.alsoKnownAsKey);
							node = new TreeNode(AppConstants.alsoKnownAsKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.alsoKnownAsKey)));
							colleagueModel.aboutMeValues.add(node);
							node = new TreeNode(AppConstants.alsoKnownAsKey, "Also Known As");
							colleagueModel.aboutMeTitles.add(node);
							flag = true;
						}
						if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.expertiseKey) != null) {
							node = new TreeNode(AppConstants.expertiseKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.expertiseKey)));
							colleagueModel.aboutMeValues.add(node);
							node = new TreeNode(AppConstants.expertiseKey, "Expertise");
							colleagueModel.aboutMeTitles.add(node);
							flag = true;
						}
						if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.skillsKey) != null) {
							node = new TreeNode(AppConstants.skillsKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.skillsKey)));
							colleagueModel.aboutMeValues.add(node);
							node = new TreeNode(AppConstants.skillsKey, "Skills");
							colleagueModel.aboutMeTitles.add(node);
							flag = true;
						}
						if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.departmentsKey) != null) {
							node = new TreeNode(AppConstants.departmentsKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.departmentsKey)));
							colleagueModel.aboutMeValues.add(node);
							node = new TreeNode(AppConstants.departmentsKey, "Departments");
							colleagueModel.aboutMeTitles.add(node);
							flag = true;
						}
						if (!flag) {
							continue;
						}

						String label = ((String) ((HashMap) fullProfileArr.get(i)).get("label"));
						node = new TreeNode(AppConstants.aboutMeKey, label);
					} else if (((String) ((HashMap) fullProfileArr.get(i)).get("key")).equals(AppConstants.experienceKey)) {	//experienceKey
						boolean flag = false;
						ArrayList company;
						if (((HashMap) fullProfileArr.get(i)).get("company") != null && ((HashMap) fullProfileArr.get(i)).get("company") instanceof ArrayList) {

							company = (ArrayList) (((HashMap) fullProfileArr.get(i)).get("company"));

							if (company != null) {
								for (int j = 0; j < company.size(); j++) {

									StringBuffer temp = new StringBuffer();
									StringBuffer temp2 = new StringBuffer();

									if (((HashMap<String, String>) company.get(j)).get("name") != null) {
										temp.append("Employer " + AppConstants.separatorTilde);
										temp2.append(((HashMap<String, String>) company.get(j)).get("name"));
									} else {
										temp.append("Employer " + AppConstants.separatorTilde);
										temp2.append("NULL");
									}
									temp2.append(AppConstants.separatorTilde);
									if (((HashMap<String, String>) company.get(j)).get("title") != null) {
										temp.append("Title" + AppConstants.separatorTilde);
										temp2.append(((HashMap<String, String>) company.get(j)).get("title"));
									} else {
										temp.append("Title" + AppConstants.separatorTilde);
										temp2.append("NULL");
									}
									temp2.append(AppConstants.separatorTilde);
									if (((HashMap<String, String>) company.get(j)).get("start_year") != null) {
										temp.append("Dates" + AppConstants.separatorTilde);
										temp2.append(((HashMap<String, String>) company.get(j)).get("start_year"));
										temp2.append(" - ");
										if(((HashMap<String, String>) company.get(j)).get("end_year") != null) {
											temp2.append(((HashMap<String, String>) company.get(j)).get("end_year"));
										}
										temp2.append(AppConstants.separatorTilde);
									} else {
										temp.append("Dates" + AppConstants.separatorTilde);
										temp2.append("NULL");
										temp2.append(AppConstants.separatorTilde);
									}
									if (((HashMap<String, String>) company.get(j)).get("description") != null) {
										temp.append("Roles and Responsibilities" + AppConstants.separatorTilde);
										temp2.append(((HashMap<String, String>) company.get(j)).get("description"));
									} else {
										temp.append("Roles and Responsibilities" + AppConstants.separatorTilde);
										temp2.append("NULL");
									}
									temp2.append(AppConstants.separatorTilde);

									node = new TreeNode("experienceValue" + j, EngageUtils.unescapeHtmlFully(temp2.toString()));
									colleagueModel.experienceValues.add(node);
									node = new TreeNode("educationTitle" + j, temp.toString());
									colleagueModel.experienceTitles.add(node);
									flag = true;
								}
							}
						} else if (((HashMap) fullProfileArr.get(i)).get("company") != null && ((HashMap) fullProfileArr.get(i)).get("company") instanceof HashMap) {
							HashMap company1;
							company1 = (HashMap) (((HashMap) fullProfileArr.get(i)).get("company"));

							if (company1 != null) {
								StringBuffer temp = new StringBuffer();
								StringBuffer temp2 = new StringBuffer();
								if ((String) company1.get("name") != null) {
									temp.append("Employer " + AppConstants.separatorTilde);
									temp2.append((String) company1.get("name"));
								} else {
									temp.append("Employer " + AppConstants.separatorTilde);
									temp2.append("NULL");
								}
								temp2.append(AppConstants.separatorTilde);
								if ((String) company1.get("title") != null) {
									temp.append("Title" + AppConstants.separatorTilde);
									temp2.append((String) company1.get("title"));
								} else {
									temp.append("Title" + AppConstants.separatorTilde);
									temp2.append("NULL");
								}
								temp2.append(AppConstants.separatorTilde);

								if ((String) company1.get("start_year") != null) {
									temp.append("Dates" + AppConstants.separatorTilde);
									temp2.append((String) company1.get("start_year"));
									temp2.append(" - ");
									if((String) company1.get("end_year") != null) {
										temp2.append((String) company1.get("end_year"));
									}
									temp2.append(AppConstants.separatorTilde);
								} else {
									temp.append("Dates" + AppConstants.separatorTilde);
									temp2.append("NULL");
									temp2.append(AppConstants.separatorTilde);
								}
								if ((String) company1.get("description") != null) {
									temp.append("Roles and Responsibilities" + AppConstants.separatorTilde);
									temp2.append((String) company1.get("description"));
								} else {
									temp.append("Roles and Responsibilities" + AppConstants.separatorTilde);
									temp2.append("NULL");
								}
								temp2.append(AppConstants.separatorTilde);
								node = new TreeNode("experienceValue" + 0, EngageUtils.unescapeHtmlFully(temp2.toString()));
								colleagueModel.experienceValues.add(node);
								node = new TreeNode("educationTitle" + 0, temp.toString());
								colleagueModel.experienceTitles.add(node);
								flag = true;
							}
						}

						if (!flag) {
							continue;
						}

						String label = ((String) ((HashMap) fullProfileArr.get(i)).get("label"));
						node = new TreeNode(AppConstants.experienceKey, label);
					} else if (((String) ((HashMap) fullProfileArr.get(i)).get("key")).equals(AppConstants.educationKey)) {	//educationKey
						boolean flag = false;
						ArrayList school;
						HashMap school1;
						if (((HashMap) fullProfileArr.get(i)).get("school") != null && ((HashMap) fullProfileArr.get(i)).get("school") instanceof ArrayList) {

							school = (ArrayList) (((HashMap) fullProfileArr.get(i)).get("school"));
							if (school != null) {
								for (int j = 0; j < school.size(); j++) {

									StringBuffer temp = new StringBuffer();
									StringBuffer temp2 = new StringBuffer();
									if (((HashMap<String, String>) school.get(j)).get("name") != null) {
										temp.append("School/College " + AppConstants.separatorTilde);
										temp2.append(((HashMap<String, String>) school.get(j)).get("name"));
									} else {
										temp.append("School/College " + AppConstants.separatorTilde);
										temp2.append("NULL");
									}
									temp2.append(AppConstants.separatorTilde);
									if (((HashMap<String, String>) school.get(j)).get("degree") != null) {
										temp.append("Degree/Diploma" + AppConstants.separatorTilde);
										temp2.append(((HashMap<String, String>) school.get(j)).get("degree"));
									} else {
										temp.append("Degree/Diploma" + AppConstants.separatorTilde);
										temp2.append("NULL");
									}
									temp2.append(AppConstants.separatorTilde);
									if (((HashMap<String, String>) school.get(j)).get("start_year") != null) {
										temp.append("Dates" + AppConstants.separatorTilde);
										temp2.append(((HashMap<String, String>) school.get(j)).get("start_year"));
										temp2.append(" - ");
										if(((HashMap<String, String>) school.get(j)).get("end_year") != null) {
											temp2.append(((HashMap<String, String>) school.get(j)).get("end_year"));
										} else {
											temp2.append("NULL");
										}
									} else {
										temp.append("Dates" + AppConstants.separatorTilde);
										temp2.append("NULL");
									}
									temp2.append(AppConstants.separatorTilde);

									node = new TreeNode("educationValue" + j, EngageUtils.unescapeHtmlFully(temp2.toString()));
									colleagueModel.educationValues.add(node);
									node = new TreeNode("educationTitle" + j, temp.toString());
									colleagueModel.educationTitles.add(node);
									flag = true;
								}
							}
						} else if (((HashMap) fullProfileArr.get(i)).get("school") != null && ((HashMap) fullProfileArr.get(i)).get("school") instanceof HashMap) {
							school1 = (HashMap) (((HashMap) fullProfileArr.get(i)).get("school"));
							if (school1 != null) {
								StringBuffer temp = new StringBuffer();
								StringBuffer temp2 = new StringBuffer();
								if ((String) school1.get("name") != null) {
									temp.append("School/College " + AppConstants.separatorTilde);
									temp2.append((String) school1.get("name"));
								} else {
									temp.append("School/College " + AppConstants.separatorTilde);
									temp2.append("NULL");
								}
								temp2.append(AppConstants.separatorTilde);
								if ((String) school1.get("degree") != null) {
									temp.append("Degree/Diploma" + AppConstants.separatorTilde);
									temp2.append((String) school1.get("degree"));
								} else {
									temp.append("Degree/Diploma" + AppConstants.separatorTilde);
									temp2.append("NULL");
								}
								temp2.append(AppConstants.separatorTilde);
								if ((String) school1.get("start_year") != null) {
									temp.append("Dates" + AppConstants.separatorTilde);
									temp2.append((String) school1.get("start_year"));
									temp2.append("-");
									if((String) school1.get("end_year") != null) {
										temp2.append((String) school1.get("end_year"));
									} else {
										temp2.append("NULL");
									}
								} else {
									temp.append("Dates" + AppConstants.separatorTilde);
									temp2.append("NULL");
								}
								temp2.append(AppConstants.separatorTilde);

								node = new TreeNode("educationValue" + 0, EngageUtils.unescapeHtmlFully(temp2.toString()));
								colleagueModel.educationValues.add(node);
								node = new TreeNode("educationTitle" + 0, temp.toString());
								colleagueModel.educationTitles.add(node);
								flag = true;
							}
						}
						if (!flag) {
							continue;
						}

						String label = ((String) ((HashMap) fullProfileArr.get(i)).get("label"));
						node = new TreeNode(AppConstants.educationKey, label);

					} else if (((String) ((HashMap) fullProfileArr.get(i)).get("key")).equals(AppConstants.personalDetailsKey)) {	//personalDetailsKey
						boolean flag = false;

						if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.dateOfBirthKey) != null) {
							node = new TreeNode(AppConstants.dateOfBirthKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.dateOfBirthKey)));
							colleagueModel.personalValues.add(node);
							node = new TreeNode(AppConstants.dateOfBirthKey, "Date of Birth ");
							colleagueModel.personalTitles.add(node);
							flag = true;
						}
						if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.genderKey) != null) {
							node = new TreeNode(AppConstants.genderKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.genderKey)));
							colleagueModel.personalValues.add(node);
							node = new TreeNode(AppConstants.genderKey, "Gender");
							colleagueModel.personalTitles.add(node);
							flag = true;
						}
						if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.relationshipStatusKey) != null) {
							node = new TreeNode(AppConstants.relationshipStatusKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.relationshipStatusKey)));
							colleagueModel.personalValues.add(node);
							node = new TreeNode(AppConstants.relationshipStatusKey, "Relationship Status");
							colleagueModel.personalTitles.add(node);
							flag = true;
						}
						if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.significantOtherKey) != null) {
							node = new TreeNode(AppConstants.significantOtherKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.significantOtherKey)));
							colleagueModel.personalValues.add(node);
							node = new TreeNode(AppConstants.significantOtherKey, "Significant Other");
							colleagueModel.personalTitles.add(node);
							flag = true;
						}
						if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.significantOtherDobKey) != null) {
							node = new TreeNode(AppConstants.significantOtherDobKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.significantOtherDobKey)));
							colleagueModel.personalValues.add(node);
							node = new TreeNode(AppConstants.significantOtherDobKey, "Significant Other DOB");
							colleagueModel.personalTitles.add(node);
							flag = true;
						}
						if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.kidsKey) != null) {
							node = new TreeNode(AppConstants.kidsKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.kidsKey)));
							colleagueModel.personalValues.add(node);
							node = new TreeNode(AppConstants.kidsKey, "Kids");
							colleagueModel.personalTitles.add(node);
							flag = true;
						}
						if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.addressKnownKey) != null) {
							node = new TreeNode(AppConstants.addressKnownKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.addressKnownKey)));
							colleagueModel.personalValues.add(node);
							node = new TreeNode(AppConstants.addressKnownKey, "Address Known");
							colleagueModel.personalTitles.add(node);
							flag = true;
						}
						if ((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.languagesKnownKey) != null) {
							node = new TreeNode(AppConstants.languagesKnownKey, EngageUtils.unescapeHtmlFully((String) ((HashMap) fullProfileArr.get(i)).get(AppConstants.languagesKnownKey)));
							colleagueModel.personalValues.add(node);
							node = new TreeNode(AppConstants.languagesKnownKey, "Languages Known");
							colleagueModel.personalTitles.add(node);
							flag = true;
						}
						if (!flag) {
							continue;
						}
						String label = ((String) ((HashMap) fullProfileArr.get(i)).get("label"));
						node = new TreeNode(AppConstants.personalDetailsKey, label);
					} else {
						continue;
					}
					colleagueModel.sections.add(node);
				}
			} else {
				colleagueModel.sections.clear();
				colleagueModel.overviewValues.clear();
				colleagueModel.overviewTitles.clear();
				boolean flag = false;
				if (colleagueModel.emailAddresses != null && colleagueModel.emailAddresses.size() > 0) {
					for (int i = 0; i < colleagueModel.emailAddresses.size(); i++) {
						String emailRes = colleagueModel.emailAddresses.get(i).address;
						// only the first work address is considered
						if (colleagueModel.emailAddresses.get(i).label.equalsIgnoreCase("WORK")) {
							if (emailRes != null && emailRes.length() > 0) {
								TreeNode node = new TreeNode(AppConstants.workEmailKey, EngageUtils.unescapeHtmlFully(emailRes));
								colleagueModel.overviewValues.add(node);
								TreeNode titleNode = new TreeNode(AppConstants.workEmailKey, "Email");
								colleagueModel.overviewTitles.add(titleNode);
								flag = true;
							}
							break;
						}
					}

				}

				if (colleagueModel.email != null) {
					if (colleagueModel.email.length() > 0) {
						TreeNode node = new TreeNode(AppConstants.primaryEmailKey, EngageUtils.unescapeHtmlFully(colleagueModel.email));
						// The node is added before its text is replaced; the list still shows the
						// replacement because it holds the same object.
						colleagueModel.overviewValues.add(node);
						if(node.toString().contains("@no-email.example")) {
							node.text = "No Email Address";
						}
						TreeNode titleNode = new TreeNode(AppConstants.primaryEmailKey, "Email");
						colleagueModel.overviewTitles.add(titleNode);
						flag = true;
					}
				}

				if (colleagueModel.phoneNumbers != null && colleagueModel.phoneNumbers.size() > 0) {

					for (int i = 0; i < colleagueModel.phoneNumbers.size(); i++) {
						String phnNoRes = colleagueModel.phoneNumbers.get(i).number;
						String phoneLabel = colleagueModel.phoneNumbers.get(i).label;

						if (phoneLabel.equalsIgnoreCase("WORK")) {
							if (phnNoRes != null && phnNoRes.length() > 0) {
								TreeNode node = new TreeNode(AppConstants.phoneNumberKey, EngageUtils.unescapeHtmlFully(phnNoRes));
								colleagueModel.overviewValues.add(node);
								TreeNode titleNode = new TreeNode(AppConstants.phoneNumberKey, "Work Phone");
								colleagueModel.overviewTitles.add(titleNode);
								flag = true;
							}
						}
						if (phoneLabel.equalsIgnoreCase("MOBILE_WORK")) {
							if (phnNoRes != null && phnNoRes.length() > 0) {
								TreeNode node = new TreeNode(AppConstants.mobileKey, EngageUtils.unescapeHtmlFully(phnNoRes));
								colleagueModel.overviewValues.add(node);
								TreeNode titleNode = new TreeNode(AppConstants.mobileKey, "Mobile");
								colleagueModel.overviewTitles.add(titleNode);
								flag = true;
							}
						}
					}

				}
				if (colleagueModel.faxNumbers != null && colleagueModel.faxNumbers.size() > 0) {
					if (colleagueModel.faxNumbers.size() > 0) {
						String faxRes = colleagueModel.faxNumbers.get(0).number;
						String faxLabel = colleagueModel.faxNumbers.get(0).label;
						if (faxLabel.equalsIgnoreCase("WORK")) {
							if (faxRes != null && faxRes.length() > 0) {
								TreeNode node = new TreeNode(AppConstants.faxKey, EngageUtils.unescapeHtmlFully(faxRes));
								colleagueModel.overviewValues.add(node);
								TreeNode titleNode = new TreeNode(AppConstants.faxKey, "Fax");
								colleagueModel.overviewTitles.add(titleNode);
								flag = true;
							}
						}
					}

				}

				if (flag) {
					TreeNode node = new TreeNode(AppConstants.overviewKey, "Overview");
					colleagueModel.sections.add(node);
				}

				/* Aka */
				colleagueModel.aboutMeValues.clear();
				colleagueModel.aboutMeTitles.clear();
				flag = false;
				if (colleagueModel.aka != null && colleagueModel.aka.length() > 0) {

					TreeNode node = new TreeNode(AppConstants.alsoKnownAsKey, EngageUtils.unescapeHtmlFully(colleagueModel.aka));
					colleagueModel.aboutMeValues.add(node);
					TreeNode titleNode = new TreeNode(AppConstants.alsoKnownAsKey, "Also Known As");
					colleagueModel.aboutMeTitles.add(titleNode);
					flag = true;
				}

				/* Expertis */
				if (colleagueModel.expertise != null && colleagueModel.expertise.length() > 0) {
					TreeNode node = new TreeNode(AppConstants.expertiseKey, EngageUtils.unescapeHtmlFully(colleagueModel.expertise));
					colleagueModel.aboutMeValues.add(node);
					TreeNode titleNode = new TreeNode(AppConstants.expertiseKey, "Expertise");
					colleagueModel.aboutMeTitles.add(titleNode);
					flag = true;
				}
				/* About Me */

				if (flag) {
					TreeNode node = new TreeNode(AppConstants.aboutMeKey, "About Me");
					colleagueModel.sections.add(node);
				}

				/* Experience */
				ArrayList company;
				colleagueModel.experienceValues.clear();
				colleagueModel.experienceTitles.clear();
				flag = false;
				if (map.containsKey("experience") && map.get("experience") != null) {
					HashMap typeVal = (HashMap) map.get("experience");
					if (typeVal.containsKey("company")) {
						if (typeVal.get("company") != null && typeVal.get("company") instanceof ArrayList) {

							company = (ArrayList) typeVal.get("company");

							if (company != null) {
								for (int i = 0; i < company.size(); i++) {
									StringBuffer temp = new StringBuffer();
									StringBuffer temp2 = new StringBuffer();
									HashMap company1 = (HashMap) company.get(i);
									if (company1.get("name") != null) {
										temp.append("Employer " + AppConstants.separatorTilde);
										temp2.append((String) company1.get("name"));
									} else {
										temp.append("Employer " + AppConstants.separatorTilde);
										temp2.append("NULL");
									}
									temp2.append(AppConstants.separatorTilde);
									if (company1.get("title") != null) {
										temp.append("Title" + AppConstants.separatorTilde);
										temp2.append((String) company1.get("title"));
									} else {
										temp.append("Title" + AppConstants.separatorTilde);
										temp2.append("NULL");
									}
									temp2.append(AppConstants.separatorTilde);
									if (company1.get("description") != null) {
										temp.append("Roles and Responsibilities" + AppConstants.separatorTilde);
										temp2.append((String) company1.get("description"));
									} else {
										temp.append("Roles and Responsibilities" + AppConstants.separatorTilde);
										temp2.append("NULL");
									}
									temp2.append(AppConstants.separatorTilde);
									if (company1.get("start_year") != null) {
										temp.append("Dates" + AppConstants.separatorTilde);
										temp2.append((String) company1.get("start_year"));
										temp2.append(" - ");
										if(company1.get("end_year") != null) {
											temp2.append((String) company1.get("end_year"));
										}
									} else {
										temp.append("Dates" + AppConstants.separatorTilde);
										temp2.append("NULL");
									}
									temp2.append(AppConstants.separatorTilde);
									TreeNode node = new TreeNode("experienceValue" + i, EngageUtils.unescapeHtmlFully(temp2.toString()));
									colleagueModel.experienceValues.add(node);
									node = new TreeNode("educationTitle" + i, temp.toString());
									colleagueModel.experienceTitles.add(node);
									flag = true;
								}
							}
						} else {
							StringBuffer temp = new StringBuffer();
							StringBuffer temp2 = new StringBuffer();

							HashMap company1 = (HashMap) typeVal.get("experience");
							if (company1 != null) {

								if (company1.get("name") != null) {
									temp.append("Employer " + AppConstants.separatorTilde);
									temp2.append((String) company1.get("name"));
								} else {
									temp.append("Employer " + AppConstants.separatorTilde);
									temp2.append("NULL");
								}
								temp2.append(AppConstants.separatorTilde);
								if (company1.get("title") != null) {
									temp.append("Title" + AppConstants.separatorTilde);
									temp2.append((String) company1.get("title"));
								} else {
									temp.append("Title" + AppConstants.separatorTilde);
									temp2.append("NULL");
								}
								temp2.append(AppConstants.separatorTilde);
								if (company1.get("description") != null) {
									temp.append("Roles and Responsibilities" + AppConstants.separatorTilde);
									temp2.append((String) company1.get("description"));
								} else {
									temp.append("Roles and Responsibilities" + AppConstants.separatorTilde);
									temp2.append("NULL");
								}
								temp2.append(AppConstants.separatorTilde);
								if (company1.get("start_year") != null) {
									temp.append("Dates" + AppConstants.separatorTilde);
									temp2.append((String) company1.get("start_year"));
									temp2.append(" - ");
									if(company1.get("end_year") != null) {
										temp2.append((String) company1.get("end_year"));
									}
								} else {
									temp.append("Dates" + AppConstants.separatorTilde);
									temp2.append("NULL");
								}
								temp2.append(AppConstants.separatorTilde);
								TreeNode node = new TreeNode("experienceValue" + 0, EngageUtils.unescapeHtmlFully(temp2.toString()));
								colleagueModel.experienceValues.add(node);
								node = new TreeNode("educationTitle" + 0, temp.toString());
								colleagueModel.experienceTitles.add(node);
								flag = true;
							}
						}
					}

				}

				if (flag) {
					TreeNode node = new TreeNode(AppConstants.experienceKey, "Experience");
					colleagueModel.sections.add(node);
				}

				/* Education */
				ArrayList school;
				HashMap school1;
				colleagueModel.educationValues.clear();
				colleagueModel.educationTitles.clear();
				flag = false;
				if (map.containsKey("education") && map.get("education") != null) {
					HashMap typeVal = (HashMap) map.get("education");
					if (typeVal.containsKey("school")) {
						if (typeVal.get("school") != null && typeVal.get("school") instanceof ArrayList) {

							school = (ArrayList) typeVal.get("school");
							if (school != null) {

								for (int i = 0; i < school.size(); i++) {
									StringBuffer temp = new StringBuffer();
									StringBuffer temp2 = new StringBuffer();
									school1 = (HashMap) school.get(i);
									if (school1.get("name") != null) {
										temp.append("School/College " + "  " + AppConstants.separatorTilde);
										temp2.append((String) school1.get("name"));
									} else {
										temp.append("School/College " + "  " + AppConstants.separatorTilde);
										temp2.append("NULL");
									}
									temp2.append(AppConstants.separatorTilde);
									if (school1.get("degree") != null) {
										temp.append("Degree/Diploma" + AppConstants.separatorTilde);
										temp2.append((String) school1.get("degree"));
									} else {
										temp.append("Degree/Diploma" + AppConstants.separatorTilde);
										temp2.append("NULL");
									}
									temp2.append(AppConstants.separatorTilde);
									if (school1.get("start_year") != null) {
										temp.append("Dates" + AppConstants.separatorTilde);
										temp2.append((String) school1.get("start_year"));
										temp2.append(" - ");
										if(school1.get("end_year") != null) {
											temp2.append((String) school1.get("end_year"));
										}
									} else {
										temp.append("Dates" + AppConstants.separatorTilde);
										temp2.append("NULL");
									}
									temp2.append(AppConstants.separatorTilde);
									TreeNode node = new TreeNode("educationValue" + i, EngageUtils.unescapeHtmlFully(temp2.toString()));
									colleagueModel.educationValues.add(node);
									node = new TreeNode("educationTitle" + i, temp.toString());
									colleagueModel.educationTitles.add(node);
									flag = true;
								}
							}
						} else {
							StringBuffer temp = new StringBuffer();
							StringBuffer temp2 = new StringBuffer();
							school1 = (HashMap) typeVal.get("school");
							if (school1 != null) {
								if (school1.get("name") != null) {
									temp.append("School/College " + " " + AppConstants.separatorTilde);
									temp2.append((String) school1.get("name"));
								} else {
									temp.append("School/College " + " " + AppConstants.separatorTilde);
									temp2.append("NULL");
								}
								temp2.append(AppConstants.separatorTilde);
								if (school1.get("degree") != null) {
									temp.append("Degree/Diploma" + AppConstants.separatorTilde);
									temp2.append((String) school1.get("degree"));
								} else {
									temp.append("Degree/Diploma" + AppConstants.separatorTilde);
									temp2.append("NULL");
								}
								temp2.append(AppConstants.separatorTilde);
								if (school1.get("start_year") != null) {
									temp.append("Dates" + AppConstants.separatorTilde);
									temp2.append((String) school1.get("start_year"));
									temp2.append(" - ");
									if(school1.get("end_year") != null) {
										temp2.append((String) school1.get("end_year"));
									}
								} else {
									temp.append("Dates" + AppConstants.separatorTilde);
									temp2.append("NULL");
								}
								temp2.append(AppConstants.separatorTilde);
								TreeNode node = new TreeNode("educationValue" + 0, EngageUtils.unescapeHtmlFully(temp2.toString()));
								colleagueModel.educationValues.add(node);
								node = new TreeNode("educationTitle" + 0, temp.toString());
								colleagueModel.educationTitles.add(node);
								flag = true;
							}
						}
					}
				}

				if (flag) {
					TreeNode node = new TreeNode(AppConstants.educationKey, "Education");
					colleagueModel.sections.add(node);
				}

				/* Personal Details */
				colleagueModel.personalValues.clear();
				colleagueModel.personalTitles.clear();
				flag = false;
				if (colleagueModel.dob != null && colleagueModel.dob.length() > 0) {

					TreeNode valueNode = new TreeNode(AppConstants.dateOfBirthKey, EngageUtils.unescapeHtmlFully(colleagueModel.dob));
					colleagueModel.personalValues.add(valueNode);
					TreeNode personalTitleNode = new TreeNode(AppConstants.dateOfBirthKey, "Date of Birth ");
					colleagueModel.personalTitles.add(personalTitleNode);
					flag = true;
				}
				if (map.containsKey("significant_other") && map.get("significant_other") != null) {
					TreeNode valueNode = new TreeNode(AppConstants.significantOtherDobKey, EngageUtils.unescapeHtmlFully((String) map.get("significant_other")));
					colleagueModel.personalValues.add(valueNode);
					TreeNode personalTitleNode = new TreeNode(AppConstants.significantOtherDobKey, "Significant Other DOB");
					colleagueModel.personalTitles.add(personalTitleNode);
					flag = true;
				}
				if (colleagueModel.addresses != null && colleagueModel.addresses.size() > 0) {
					if (colleagueModel.addresses.size() > 0) {
						String addr = colleagueModel.addresses.get(0).value;
						String addrLabel = colleagueModel.addresses.get(0).label;
						if (addrLabel.equalsIgnoreCase("WORK")) {
							if (addr != null && addr.length() > 0) {
								TreeNode node = new TreeNode(AppConstants.addressKnownKey, EngageUtils.unescapeHtmlFully(addr));
								colleagueModel.personalValues.add(node);
								TreeNode titleNode = new TreeNode(AppConstants.addressKnownKey, "Address Known");
								colleagueModel.personalTitles.add(titleNode);
								flag = true;
							}
						}
					}

				}

				if (flag) {
					TreeNode node = new TreeNode(AppConstants.personalDetailsKey, "Personal Details");
					colleagueModel.sections.add(node);
				}
			}

			// Same defaults as the other merge: both flags stay true unless the map sends text
			// other than "true".
			boolean canUploadPhoto = (map.containsKey("can_upload_photo") && map.get("can_upload_photo") != null) ? ((String) map.get("can_upload_photo")).equals("true") : true;

			String locations = (map.containsKey("locations") && map.get("locations") != null) ? (String) map.get("locations") : "";
			if (!locations.isEmpty())
				colleagueModel.locations = locations;

			boolean isAllowNameChange = (map.containsKey("allow_name_change") && map.get("allow_name_change") != null) ? ((String) map.get("allow_name_change")).equals("true") : true;
			String landingPage = "";
			SharedPreferences pref = context.getSharedPreferences(AppConstants.pulsePrefName,0);
			// The landing page falls back to the stored "domain_landing_page" and then "D", and is
			// stored back only when EngageUtils.isTypeEnabled accepts it.
			landingPage = (map.get("landing_page") != null) ? map.get("landing_page") + "" : pref.getString("domain_landing_page", "D");
			colleagueModel.landingPage = landingPage;

			// Keeps the in-memory name in step with the "my_name" preference written below.
			Engage.myName = colleagueModel.name;
				SharedPreferences.Editor editor = pref.edit();
			editor.putString("about_me", colleagueModel.aboutMe);
			editor.putString("my_name", colleagueModel.name);
			// The key contains a space, so readers must use "my email" exactly.
			editor.putString("my email", colleagueModel.email);
			editor.putString("my_profile_url", colleagueModel.imageUrl);
			// Empty when no WORK phone entry was sent or the map had no phone_numbers.
			editor.putString("my_mobile_no",presenceMsg);
			editor.putBoolean("can_upload_photo", canUploadPhoto);
			editor.putBoolean("allow_name_change", isAllowNameChange);
			
			//persist landing page only if it is valid
			if(EngageUtils.isTypeEnabled(landingPage))
				editor.putString("domain_landing_page", landingPage); 
			
				// Writes synchronously; the mention and profileStatus steps below run after the
				// preferences are stored.
				editor.commit();
			
				// Same mention registration as in mergeColleagueModel.
				if (colleagueModel.mentionName != null && colleagueModel.humanMention!=null && colleagueModel.mentionName.length() > 0 && colleagueModel.humanMention.length() > 0) {
				if (EngageCache.mentionCache != null && !EngageCache.mentionCache.contains(colleagueModel.mentionName))
					EngageUiUtils.putCachedTracker(colleagueModel.mentionName, colleagueModel.humanMention, colleagueModel.key, true);
			}
				// profileStatus changes only on the non-null path.
				colleagueModel.profileStatus = 2;	

			}
		// Returns the object it was given, or null.
		return colleagueModel;
	}
	
	/**
	 * Replaces ten collections with new empty instances instead of clearing them, so references
	 * taken earlier keep the old contents; orderedColleagues, allColleagues, selfColleague and the
	 * singleton are left as they are.
	 */
	public static void resetColleagueLists()
	{
		colleagueMap = new Hashtable<>();
		colleagues = new ItemList<>();
		googleColleagues = new ItemList<>();
		linkedinColleagues = new ItemList<>();
		otherColleagues = new ItemList<>();
		presenceColleagues = new ItemList<>();
		selectedColleagues = new ItemList<>();
		outdatedColleagues = new ItemList<>();
		pendingPhotos = new ItemList<>();
		tempColleagues = new ItemList<>();
	}

	/**
	 * Every call after the first returns the same object.
	 */
	public static ColleagueCache getInstance() {
		if (instance == null)
			instance = new ColleagueCache();

		return instance;
	}

	/**
	 * Removes the id from the colleagues list and deletes the matching FollowColleaguesTable row
	 * while holding EngageCache.dbLock; colleagueMap keeps the profile. A database error is logged
	 * and the list removal still stands.
	 */
	public void removeColleague(String profileId, Context ctx) {
		colleagues.remove(profileId);
		synchronized (EngageCache.dbLock) {
			SQLiteDatabase oStatusDatabase = null;
			try {
				oStatusDatabase = new PulseDatabaseHelper(ctx).getWritableDatabase();
				FollowColleaguesTable.deleteByUserId(oStatusDatabase, profileId);

			} catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				if (oStatusDatabase != null)
					oStatusDatabase.close();
			}
		}
	}

	// Other names the screens and tables use for the colleague lookups above

	/** A colleague I follow: cached and in the colleagues list (UsersTable puts the followed rows here). */
	public static void putColleague(UserProfile colleague) {
		// Same behaviour as addColleague: merge into any cached object with the key, then list it
		// in colleagues once.
		addColleague(colleague);
	}

	/** The colleague with this id, as stored; null when unknown. */
	public static UserProfile putColleague(String id) {
		// Only looks the id up; nothing is stored, and a null id returns null.
		return getColleague(id);
	}

	/**
	 * Same linear key search as findById over the given vector.
	 */
	public static UserProfile findColleague(Vector<UserProfile> list, String key) {
		return findById(list, key);
	}

	/** The colleagues of the list in name order, leaving the list as it is. */
	public static ItemList<UserProfile> getColleagueList(ItemList<UserProfile> list) {
		// The copy is sorted by EngageCache.sortUsersByName, so the caller's list keeps its order.
		ItemList<UserProfile> copy = new ItemList<UserProfile>();
		copy.addAll(list);
		EngageCache.sortUsersByName(copy);
		return copy;
	}

	/**
	 * Case-insensitive match on name or getFullName across colleagueMap under colleagueLock; a
	 * null name returns null, and with several matches the one returned depends on Hashtable
	 * order.
	 */
	public static UserProfile getColleagueByName(String name) {
		if (name == null)
			return null;
		synchronized (EngageCache.colleagueLock) {
			for (UserProfile colleague : colleagueMap.values())
				if (name.equalsIgnoreCase(colleague.name) || name.equalsIgnoreCase(colleague.getFullName()))
					return colleague;
		}
		return null;
	}

	/** The colleague whose one-to-one conversation has this id. */
	public static UserProfile getColleagueByConversation(String conversationId) {
		// Exact, case-sensitive match on conversationId or conversationKey across colleagueMap; a
		// null id returns null at once.
		if (conversationId == null)
			return null;
		synchronized (EngageCache.colleagueLock) {
			for (UserProfile colleague : colleagueMap.values())
				if (conversationId.equals(colleague.conversationId) || conversationId.equals(colleague.conversationKey))
					return colleague;
		}
		return null;
	}

	/**
	 * Same lookup under another name.
	 */
	public static UserProfile findByConversationId(String conversationId) {
		return getColleagueByConversation(conversationId);
	}

	/** Puts every colleague of the lists into the map by key, for colleagues listed but not yet mapped. */
	public static void ensureLoaded() {
		// Only the colleagues list is scanned, and an existing map entry is never replaced, so a
		// listed profile that differs from the mapped object for its key stays out of the map.
		synchronized (EngageCache.colleagueLock) {
			for (UserProfile colleague : colleagues)
				if (colleague != null && colleague.key != null && !colleagueMap.containsKey(colleague.key))
					colleagueMap.put(colleague.key, colleague);
		}
	}

	/**
	 * Fills a colleague's profile from the office card the server sent (designation, department,
	 * email, location); for the user's own card the presence is the one stored on this device
	 * (selfPresence, e.g. "Offline"). The profile is then kept in the colleague cache.
	 */
	public void updateOfficeCard(HashMap<String, Object> card, String selfPresence, UserProfile profile, Context context) {
		// A null card or profile does nothing. Each field changes only when the card sends it, as
		// toString text, and designation falls back to job_title. Then addColleague merges the
		// profile into any cached object with its key and lists it in colleagues. Example: a card
		// with job_title "Lead" and a null department sets designation "Lead" and leaves
		// department as it was.
		if (card == null || profile == null)
			return;
		String designation = cardValue(card, "designation");
		if (designation == null)
			designation = cardValue(card, "job_title");
		if (designation != null)
			profile.designation = designation;
		String department = cardValue(card, "department");
		if (department != null)
			profile.department = department;
		String email = cardValue(card, "email");
		if (email != null)
			profile.email = email;
		String location = cardValue(card, "location");
		if (location != null)
			profile.location = location;
		// The given presence text applies only when the profile key equals Engage.currentUserId
		// and selfPresence is non-null.
		if (profile.key != null && profile.key.equals(Engage.currentUserId) && selfPresence != null)
			profile.presenceText = selfPresence;
		addColleague(profile);
	}

	/**
	 * Missing keys and null values give null, which the caller treats as leaving the field
	 * unchanged; other values become their toString text, so 42 gives "42".
	 */
	private static String cardValue(HashMap<String, Object> card, String key) {
		Object value = card.get(key);
		return value == null ? null : value.toString();
	}

	/**
	 * Applies the presence a push carried to the user it names (selfId): presence_id is the
	 * presence code and custom_presence the custom status text.
	 */
	public void updatePresence(HashMap push, String selfId) {
		// Applies presence only to a cached profile; a null push, a null id or an unknown user
		// does nothing.
		if (push == null || selfId == null)
			return;
		UserProfile profile = getColleague(selfId);
		if (profile == null)
			return;
		Object code = push.get("presence_id");
		if (code != null) {
			try {
				// A non-numeric code is logged and the kind kept. The byte cast keeps the low
				// eight bits, so "3" gives 3 but "300" gives 44.
				profile.setPresence((byte) Integer.parseInt(code.toString()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// custom_presence is copied as text without HTML unescaping and replaces presenceText.
		Object text = push.get("custom_presence");
		if (text != null)
			profile.presenceText = text.toString();
	}
}
