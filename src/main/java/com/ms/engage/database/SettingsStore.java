/*
 * Wraps one private SharedPreferences file as a process-wide singleton and copies stored values
 * into static settings fields on Engage, AppSettings, FeatureFlags, EngageCache, TaskCache,
 * AppFlags and ConversationCache. getInstance or initializeInstance must run before
 * requireInstance, which throws if neither has. The save methods write single keys with apply.
 * restoreSettings reads each known key with a default, parses several JSON lists with Gson, and
 * ends with loadFlags. A missing key falls back to the default given in code, and an empty or
 * unparsable JSON value leaves that cache field as it was.
 */
package com.ms.engage.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.model.AppFlags;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeatureFlags;
import com.ms.engage.model.TaskCache;
import com.ms.engage.model2.ClearAfter;
import com.ms.engage.model2.StatusHeaderModel;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SettingsStore {
	public final String tag = SettingsStore.class.getSimpleName();
	/**
	 * Shared by all static accessors; every access goes through synchronized static methods.
	 */
	private static SettingsStore instance;

	/**
	 * Public, so other code can read or edit the same preference file directly, outside the save
	 * methods.
	 */
	public final SharedPreferences preferences;
	private final Context context;

	/**
	 * Creates the store only when none exists; unlike initializeInstance, it never replaces an
	 * existing store even if the context belongs to another application object.
	 */
	public static synchronized SettingsStore getInstance(Context context) {
		if (null == instance) {
			initializeInstance(context);
		}

		return instance;
	}

	public static synchronized void initializeInstance(Context context) {
		// a store of another run of the app (an earlier application) holds that run's preferences
		if (null == instance || instance.context.getApplicationContext() != context.getApplicationContext()) {
			// The store keeps the context exactly as passed, not its application context, and uses
			// it later for resources in restoreSettings.
			instance = new SettingsStore(context);
		}
	}

	/**
	 * For callers with no context at hand; throws IllegalStateException until getInstance or
	 * initializeInstance has run once.
	 */
	public static synchronized SettingsStore requireInstance() {
		if (null == instance)
			throw new IllegalStateException(SettingsStore.class.getSimpleName() +
					" is not initialized, call initializeInstance(..) method first.");

		return instance;
	}

	private SettingsStore(Context context) {
		this.context = context;	
		// MODE_PRIVATE limits the file to this app; every instance opens the same file name from
		// AppConstants.
		preferences = context.getSharedPreferences(AppConstants.pulseRequestPrefsName, Context.MODE_PRIVATE);
	}

	/**
	 * Removes every stored key; the static fields already filled by restoreSettings keep their
	 * values until they are set again.
	 */
	public void clearSettings() {
		preferences.edit().clear().apply();
	}

	/**
	 * Each save commits with apply: the in-memory preferences change at once and the disk write
	 * happens in the background, so a crash right after may lose it.
	 */
	public void saveInt(String key, int value) {
		preferences.edit().putInt(key,value).apply();
	}

	public void saveString(String key, String value) {
		preferences.edit().putString(key,value).apply();
	}

	public void saveBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key,value).apply();
	}


	/**
	 * Each flag uses its current in-memory value as the default, so an absent key leaves the field
	 * unchanged instead of resetting it.
	 */
	public void loadFlags() {
		AppSettings.firstLocalFlag = preferences.getBoolean(AppConstants.firstLocalFlagKey, AppSettings.firstLocalFlag);
		AppSettings.secondLocalFlag = preferences.getBoolean(AppConstants.secondLocalFlagKey, AppSettings.secondLocalFlag);
		AppSettings.sitePostCommentsEnabled = preferences.getBoolean("site_post_comments_flag", AppSettings.sitePostCommentsEnabled);
		AppSettings.textToSpeechEnabled = preferences.getBoolean("text_to_speech_config", AppSettings.textToSpeechEnabled);
		AppSettings.thirdLocalFlag = preferences.getBoolean(AppConstants.thirdLocalFlagKey, AppSettings.thirdLocalFlag);	
		// Checked first so that an absent key skips the read and never reaches the catch that
		// removes the key.
		if(preferences.contains(AppConstants.localIntSettingKey)) {
			try {
				AppSettings.localIntSetting = preferences.getInt(AppConstants.localIntSettingKey, AppSettings.localIntSetting);
			} catch (Exception e) {
				// A value of another type is stored under this key; drop it
				preferences.edit().remove(AppConstants.localIntSettingKey).apply();
			}
		}
	}

	/*
	 * Restores the app settings persisted in the shared preferences into the in-memory settings fields.
	 * */
	public void restoreSettings() {
		Log.d(tag, "restoreSetting---- BEGIN");
		Engage.isSyncedDomain = preferences.getBoolean("ISD", false);
		Engage.isSyncedDomain = preferences.getBoolean("is_synched_domain", false);
		Engage.invitationPrivacy = preferences.getString("invitation_privacy", "");
		Engage.canInviteWithoutCompanyEmail = preferences.getBoolean("can_invite_without_company_email", false);
		Engage.inviteAllowed = preferences.getBoolean("invite_allowed", false);
		Engage.enableNewsFeedFilter = preferences.getBoolean("enable_news_feed_filter", false);
		Engage.gifEnabled = preferences.getBoolean("is_gif_enabled", false);
		Engage.officeLocationEnabled = preferences.getBoolean("enable_office_location", false);

		// Defaults to "light" when no card color is stored.
		AppSettings.postCardColor = preferences.getString("post_card_color", "light");
		FeatureFlags.enableTasksModule = preferences.getBoolean("enable_tasks_module", false);
		FeatureFlags.enableProjectModule = preferences.getBoolean("enable_project_module", false);

		FeatureFlags.enableGroupModule = preferences.getBoolean("enable_group_module", false);
		FeatureFlags.enableIdeaModule = preferences.getBoolean("enable_idea_module", false);	
		FeatureFlags.enableCompanyNews = preferences.getBoolean("enable_company_news", false);
		FeatureFlags.enableCompanyInfo = preferences.getBoolean("enable_company_info", false);
		FeatureFlags.enableDepartmentModule = preferences.getBoolean("enable_department_module", false);
		FeatureFlags.enableWikiModule = preferences.getBoolean("enable_wiki_module", false);
		FeatureFlags.enableDocumentModule = preferences.getBoolean("enable_document_module", false);
		FeatureFlags.enableAwardsApp = preferences.getBoolean("enable_awards_app", false);
		FeatureFlags.enableCompanyModule = preferences.getBoolean("enable_company_module", false);
		FeatureFlags.enableGamification = preferences.getBoolean("enable_gamification", false);
		FeatureFlags.enableQuestionApp = preferences.getBoolean("enable_question_app", false);
		FeatureFlags.enablePollApp = preferences.getBoolean("enable_poll_app", false);
		FeatureFlags.enableMessages = preferences.getBoolean("enable_messages", false);
		FeatureFlags.enableDashboard = preferences.getBoolean("enable_dashboard", false);
		FeatureFlags.enablePeople = preferences.getBoolean("enable_people", false);	
		FeatureFlags.enableWorkSchedules = preferences.getBoolean("enable_work_schedules", false);
		FeatureFlags.enableEventsApp = preferences.getBoolean("enable_events_app", false);
		FeatureFlags.canCreateProject = preferences.getBoolean("can_create_project", false);
		FeatureFlags.canCreateGroup = preferences.getBoolean("can_create_group", false);
		FeatureFlags.canCreateDepartment = preferences.getBoolean("can_create_department", false);
		// Unlike the other module flags, posts and greetings default to enabled when their keys
		// are absent.
		FeatureFlags.enablePostsModule = preferences.getBoolean("enable_posts_module", true);
		FeatureFlags.enableGreetings = preferences.getBoolean("enable_greetings", true);
		Engage.canCreateSecretGroup = preferences.getBoolean("can_create_secret_group", false);
		Engage.canCreateSecretProject = preferences.getBoolean("can_create_secret_project", false);
		Engage.canCreatePublicEvent = preferences.getBoolean("can_create_public_event", false);
		Engage.canCreatePrivateEvent = preferences.getBoolean("can_create_private_event", false);
		FeatureFlags.enableChat = preferences.getBoolean("enable_chat", false);	
		// Called only after all FeatureFlags fields above are read, so it sees the stored values;
		// fields set after this line are not yet updated when it runs.
		FeatureFlags.applySettings();
		Engage.emailProfileSubfieldEnabled = preferences.getBoolean("email_profile_subfield_enabled", false);
		// The label is replaced only by a non-empty stored value; otherwise the current
		// AppSettings value stays.
		if(!preferences.getString("message_action_label", "").isEmpty()) {
			AppSettings.messageActionLabel = preferences.getString("message_action_label", "");
		}
		Engage.dateFormat = preferences.getString("date_format", "EEE MMM dd, yyyy");
		Engage.timeZone = preferences.getString("time_zone", "NA");
		Engage.timeFormat = preferences.getString("time_format", "h:mm a");
		EngageCache.unreadFeedsCount = preferences.getInt("whats_new_count", 0);
		EngageCache.unreadFeedsCount = preferences.getInt("unread_feeds_count", 0);
		EngageCache.primaryUnreadCount = preferences.getInt("primary_unread_count", 0);
		EngageCache.secondaryUnreadCount = preferences.getInt("secondary_unread_count", 0);
		EngageCache.mentionCount = preferences.getInt("mention_count", 0);
		EngageCache.unreadNotificationCount = preferences.getInt("unread_notification_count", 0);
		ConversationCache.counter = preferences.getInt("convUnreadCount", 0);
		EngageCache.dirMsgFeedCount = preferences.getInt("dirMsgFeedCount", 0);

		// When the key is absent, the prompt falls back to a string resource read through the
		// stored context.
		AppSettings.statusPrompt = preferences.getString("default_message_prompt", context.getResources().getString(StringResourceIds.str_my_followers_hint));

		AppSettings.customerSupportEmail = preferences.getString("domain_cust_support_email", "");
		Engage.commentsOrder = preferences.getString("comments_order", "NTO");
		AppSettings.intranetConversationId = preferences.getString("intranet_conversation_id", "");
		AppSettings.statusUpdateEnabled = preferences.getBoolean("enable_status_update", false);

		AppFlags.todoSettings = preferences.getInt("todo_settings", 0);
		AppFlags.newItemPlacement = AppFlags.sortDirection = AppFlags.todoSettings;
		TaskCache.userId = TaskCache.userName = preferences.getString("label_for_milestone_plural", "");
		TaskCache.pluralLabel = preferences.getString("label_for_task_plural", "");
		TaskCache.singularLabel = preferences.getString("label_for_task", "");
		AppSettings.personalTasksEnabled = preferences.getBoolean("enable_personal_tasks", false);
		// Reads the same key as FeatureFlags.enableTasksModule, so both fields hold the same value
		// after a restore.
		AppSettings.tasksModuleEnabled = preferences.getBoolean("enable_tasks_module", false);
		AppSettings.dmHaveSubject = preferences.getBoolean("dm_have_subject", false);
		AppSettings.topicBased = preferences.getBoolean("is_topic_based", false);	
		Engage.specialEffectsEnabled = preferences.getBoolean("enable_special_effects", false);

		Engage.recentSelectedTeamEnable = preferences.getBoolean("recentSelectedTeam_enable", false);

		// These six flags default to on when their keys are absent.
		AppSettings.firstDefaultOnFlag = preferences.getBoolean(AppConstants.firstDefaultOnFlagKey, true);
		AppSettings.secondDefaultOnFlag = preferences.getBoolean(AppConstants.secondDefaultOnFlagKey, true);
		AppSettings.thirdDefaultOnFlag = preferences.getBoolean(AppConstants.thirdDefaultOnFlagKey, true);
		AppSettings.fourthDefaultOnFlag = preferences.getBoolean(AppConstants.fourthDefaultOnFlagKey, true);
		AppSettings.fifthDefaultOnFlag = preferences.getBoolean(AppConstants.fifthDefaultOnFlagKey, true);
		AppSettings.sixthDefaultOnFlag = preferences.getBoolean(AppConstants.sixthDefaultOnFlagKey, true);

		AppSettings.postsSubscriptionAllowed = preferences.getBoolean("allow_posts_subscription", false);
		Engage.inviteOonUsersInEvent = preferences.getBoolean("invite_oon_users_in_event", false);
		AppSettings.loadFromPreferences(context);

		// Each JSON value is parsed in its own try, so a bad value drops only that field and the
		// rest still load; an empty string skips parsing and keeps the current value.
		try {
			String taskTypeList = preferences.getString("taskTypeList", "");
			if (!taskTypeList.isEmpty()) {
				// The anonymous TypeToken subclass carries the full generic type, so Gson builds a
				// LinkedHashMap of String to String[] and keeps the stored key order.
				Type type = new com.google.gson.reflect.TypeToken<LinkedHashMap<String, String[]>>() {
				}.getType();
				TaskCache.taskTypes = EngageUtils.gson.fromJson(taskTypeList, type);
			}
		}catch (Exception e){
		}

		try {
			String taskPriorityList = preferences.getString("taskPriorityList", "");
			if (!taskPriorityList.isEmpty()) {
				Type type = new com.google.gson.reflect.TypeToken<LinkedHashMap<String, String[]>>() {
				}.getType();
				TaskCache.taskPriorities = EngageUtils.gson.fromJson(taskPriorityList, type);
			}
		}
		catch (Exception e){
		}

		try {
			String defaultCustomStatus = preferences.getString("default_custom_statuses", "");
			if (!defaultCustomStatus.isEmpty()) {
				// The stored text must be a JSON array of StatusHeaderModel objects.
				Type type = new com.google.gson.reflect.TypeToken<ArrayList<StatusHeaderModel>>() {
				}.getType();
				EngageCache.defaultCustomStatuses = EngageUtils.gson.fromJson(defaultCustomStatus, type);
			}
		}
		catch (Exception e){
		}

		try {
			String recentCustomStatus = preferences.getString("recent_custom_statuses", "");
			if (!recentCustomStatus.isEmpty()) {
				Type type = new com.google.gson.reflect.TypeToken<ArrayList<StatusHeaderModel>>() {
				}.getType();
				EngageCache.recentCustomStatuses = EngageUtils.gson.fromJson(recentCustomStatus, type);
			}
		}
		catch (Exception e){
		}
		try {
			String statusClearData = preferences.getString("clear_after_values", "");
			if (!statusClearData.isEmpty()) {
				Type type = new com.google.gson.reflect.TypeToken<ArrayList<ClearAfter>>() {
				}.getType();
				// The list is parsed before the map is cleared, so unparsable JSON throws first
				// and leaves both the list and the map as they were.
				EngageCache.clearAfterValues = EngageUtils.gson.fromJson(statusClearData, type);

				EngageCache.clearAfterMap.clear();

				for (ClearAfter model : EngageCache.clearAfterValues) {
					// Keyed by getKey(); when two entries share a key, the later one in the list
					// replaces the earlier.
					EngageCache.clearAfterMap.put(model.getKey(), model);
				}
			}
		}
		catch (Exception e){
		}
		// Runs last, so the flag fields it sets are read after every other setting; because
		// loadFlags defaults to the current values, a missing flag key keeps what was already in
		// memory.
		loadFlags();
		Log.d(tag, "restoreSetting---- END");
	}
}
