package com.ms.engage.model;

/**
 * Which modules of the company's server are switched on for this user. SettingsStore fills the
 * enable* and canCreate* values from the settings the server sent (kept in the preferences);
 * applySettings() then works out the flags the screens read from them. reset() switches
 * everything back off when the user signs out.
 */
public class FeatureFlags {
	// Settings as the server sends them
	public static boolean enableTasksModule;
	public static boolean enableProjectModule;
	public static boolean enableGroupModule;
	public static boolean enableIdeaModule;
	public static boolean enableCompanyNews;
	public static boolean enableCompanyInfo;
	public static boolean enableDepartmentModule;
	public static boolean enableWikiModule;
	public static boolean enableDocumentModule;
	public static boolean enableAwardsApp;
	public static boolean enableCompanyModule;
	public static boolean enableGamification;
	public static boolean enableQuestionApp;
	public static boolean enablePollApp;
	public static boolean enableMessages;
	public static boolean enableDashboard;
	public static boolean enablePeople;
	public static boolean enableWorkSchedules;
	public static boolean enableEventsApp;
	public static boolean canCreateProject;
	public static boolean canCreateGroup;
	public static boolean canCreateDepartment;
	public static boolean enablePostsModule = true;
	public static boolean enableGreetings = true;
	public static boolean enableChat;

	// Flags the screens read, worked out by applySettings()
	public static boolean tasksEnabled;
	public static boolean taskEnabled;
	public static boolean milestonesEnabled;
	public static boolean trackersEnabled;
	public static boolean mediaGalleryEnabled;
	public static boolean teamsEnabled;
	public static boolean projectsEnabled;
	public static boolean departmentsEnabled;
	public static boolean questionsEnabled;
	public static boolean isQuestionsEnabled;
	public static boolean surveysEnabled;
	public static boolean awardsEnabled;
	public static boolean recognitionEnabled;
	public static boolean trophyEnabled;
	public static boolean gamificationEnabled;
	public static boolean ideaCampaignEnabled;
	public static boolean isIdeasEnabled;
	public static boolean isWikisEnabled;
	public static boolean isPostsEnabled = true;
	public static boolean chatEnabled;
	public static boolean isChatEnabled;
	public static boolean imEnabled;
	public static boolean presenceEnabled;
	public static boolean guestChatEnabled;
	public static boolean imSoundSettingsEnabled;
	public static boolean isDepartmentCreationEnabled;
	public static boolean allowGroupCreation;
	public static boolean addActionEnabled;
	/** Any module beyond the feed is on (the feed details screen shows its extra actions then). */
	public static boolean enabled;
	/** Set while a widget update runs from a background fetch, so the widget keeps its rows. */
	public static boolean skipWidgetCleanup;

	public static void applySettings() {
		tasksEnabled = taskEnabled = enableTasksModule;
		milestonesEnabled = enableTasksModule && enableProjectModule;
		trackersEnabled = enableProjectModule || enableGroupModule;
		mediaGalleryEnabled = enableDocumentModule;
		teamsEnabled = enableGroupModule;
		projectsEnabled = enableProjectModule;
		departmentsEnabled = enableDepartmentModule;
		questionsEnabled = isQuestionsEnabled = enableQuestionApp;
		surveysEnabled = enablePollApp;
		awardsEnabled = recognitionEnabled = trophyEnabled = enableAwardsApp;
		gamificationEnabled = enableGamification;
		ideaCampaignEnabled = isIdeasEnabled = enableIdeaModule;
		isWikisEnabled = enableWikiModule;
		isPostsEnabled = enablePostsModule;
		chatEnabled = isChatEnabled = imEnabled = enableChat;
		presenceEnabled = guestChatEnabled = imSoundSettingsEnabled = enableChat;
		isDepartmentCreationEnabled = enableDepartmentModule && canCreateDepartment;
		allowGroupCreation = enableGroupModule && canCreateGroup;
		addActionEnabled = enableProjectModule && canCreateProject;
		enabled = enableProjectModule || enableGroupModule || enableDepartmentModule;
	}

	public static void reset() {
		enableTasksModule = enableProjectModule = enableGroupModule = enableIdeaModule = false;
		enableCompanyNews = enableCompanyInfo = enableDepartmentModule = enableWikiModule = false;
		enableDocumentModule = enableAwardsApp = enableCompanyModule = enableGamification = false;
		enableQuestionApp = enablePollApp = enableMessages = enableDashboard = enablePeople = false;
		enableWorkSchedules = enableEventsApp = canCreateProject = canCreateGroup = false;
		canCreateDepartment = enableChat = false;
		enablePostsModule = enableGreetings = true;
		skipWidgetCleanup = false;
		applySettings();
	}
}
