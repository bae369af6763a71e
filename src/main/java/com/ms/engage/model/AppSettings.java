/*
 * Keeps the app's configuration in public static fields that any code reads and writes directly:
 * module names in singular, plural and label forms, feature and visibility switches, feed tab
 * settings, media options and upgrade details. loadFromPreferences fills most names and switches
 * from stored preferences and copies each name into its alias fields, and saveLabelsToPreferences
 * writes them back under the same keys. saveMediaSettings writes only the media options,
 * readFeedSettings takes the feed tab settings from a parsed map, and resetDefaults returns
 * session and branding state to its starting values. Nothing here synchronizes access, so every
 * thread shares the same values.
 */
package com.ms.engage.model;

import android.content.Context;
import android.content.SharedPreferences;
import com.ms.engage.database.SettingsStore;

public class AppSettings {
	// Fields that callers read and set, named as they use them
	public static String CommunityLabel = "Community";
	public static String NotesPluralName;
	public static String NotesTitle;
	public static boolean allowComments;
	public static boolean alternateFeedFilter;
	public static boolean awardsEnabled;
	public static String awardsLabel;
	public static boolean canDeleteDepartments;
	public static boolean canDeleteGroups;
	public static boolean canDeleteProjects;
	/**
	 * Null until loadFromPreferences copies the colleague singular and plural names into
	 * colleagueLabel and colleaguesLabel.
	 */
	public static String colleagueLabel;
	public static String colleaguesLabel;
	/**
	 * Null until loadFromPreferences sets it from companyInfoLabel, not from CompanySingularName.
	 */
	public static String companyLabel;
	public static String companyProjectId;
	public static String customerSupportEmail;
	public static String dashboardTitle;
	public static boolean defaultAllowEditEmail;
	public static String defaultConversationId;
	public static String defaultConversationName;
	public static String defaultTosTitle;
	public static String departmentLabel;
	/**
	 * departmentTerm and departmentTermLower stay null until loadFromPreferences copies the
	 * department singular name into them, so read them only after loading.
	 */
	public static String departmentTerm;
	public static String departmentTermLower;
	public static String directMessagesTitle;
	public static boolean dmHaveSubject;
	public static boolean feedStatusPSelected;
	public static boolean feedStatusSSelected;
	/**
	 * Comma-separated feed tab keys in display order. readFeedSettings replaces the whole string
	 * whenever the map holds a list, so a list of MENTIONS and UNREAD leaves only
	 * "MENTIONS,UNREAD".
	 */
	public static String feedTabOrder = "PRIMARY_NEWS_FEED,MENTIONS,SECONDARY_NEWS_FEED,UNREAD,PINNED_FEEDS";
	public static boolean fifthDefaultOnFlag;
	public static boolean filterTaskGuests;
	public static boolean firstDefaultOnFlag;
	public static boolean firstLocalFlag;
	public static boolean flagDisabled;
	public static String fontAwesomeIconStyle;
	public static int fontIconStyle;
	public static boolean fourthDefaultOnFlag;
	public static String groupsTitle;
	public static int iconStyle;
	public static String ideasLabel;
	public static String ideasTitle;
	public static String intranetConversationId;
	/**
	 * Starts off and turns on only when readFeedSettings finds activities_tab set to Boolean true;
	 * any other value, or a missing key, turns it off again.
	 */
	public static boolean isActivitiesFeedEnabled;
	/**
	 * Starts on, and readFeedSettings turns it off only when mentions_tab is exactly Boolean
	 * false, so a missing key or the text "false" leaves it on. The pinned, secondary and unread
	 * tab flags follow the same rule under their own keys.
	 */
	public static boolean isMentionsFeedEnabled = true;
	public static boolean isMyFeedsEnabled = true;
	public static boolean isOfflineDocsEnabled;
	public static boolean isPinnedFeedEnabled = true;
	public static boolean isPostVoiceEnabled;
	/** The primary feed and my feeds are always on (the feed settings list them with no switch), on a team's wall too. */
	public static boolean isPrimaryFeedEnabled = true;
	public static boolean isSecondaryFeedEnabled = true;
	public static boolean isUnreadFeedEnabled = true;
	public static int localIntSetting;
	public static String mediaGalleryTitle;
	public static boolean mentionsFeedFilter;
	public static String messageActionLabel;
	public static boolean otherFeedFilter;
	public static boolean pendingFilter;
	public static boolean personalTasksEnabled;
	public static boolean pinnedFeedFilter;
	public static String postCardColor;
	public static boolean postsSubscriptionAllowed;
	public static boolean primaryFeedEnabled;
	public static boolean primaryFeedFilter;
	public static boolean privacyPolicyAcceptanceNeeded;
	public static String privacyPolicyAcceptanceText;
	public static boolean privacyPolicyAccepted;
	public static String privacyPolicyContent;
	public static String privacyPolicyTitle;
	public static boolean projectTaskEnabled;
	/**
	 * projectTerm and projectTermLower stay null until loadFromPreferences copies the project
	 * singular name into them.
	 */
	public static String projectTerm;
	public static String projectTermLower;
	public static boolean scheduledFilter;
	public static boolean secondDefaultOnFlag;
	public static boolean secondLocalFlag;
	public static boolean secondaryFeedEnabled;
	public static boolean secondaryFeedFilter;
	public static String selectedFeedName;
	public static int selectedWikiTab;
	public static boolean showPublishedFeeds;
	public static boolean showSentFeeds;
	/**
	 * readFeedSettings sets this to true only when single_feed_tab is Boolean true; every other
	 * value, including a missing key, makes it false.
	 */
	public static boolean singleFeedTab;
	public static boolean sitePostCommentsEnabled;
	public static boolean sixthDefaultOnFlag;
	public static boolean statusUpdateEnabled;
	public static String supportLink;
	public static boolean tasksModuleEnabled;
	public static boolean teamAwardsEnabled;
	public static String teamLabel;
	/**
	 * teamTerm and teamTermLower stay null until loadFromPreferences copies the group singular
	 * name into them.
	 */
	public static String teamTerm;
	public static String teamTermLower;
	public static boolean termsOfServiceAcceptanceNeeded;
	public static String termsOfServiceAcceptanceText;
	public static String termsOfServiceContent;
	public static String termsOfServiceTitle;
	public static boolean textToSpeechEnabled;
	public static boolean thirdDefaultOnFlag;
	public static boolean thirdLocalFlag;
	public static boolean topicBased;
	public static String trackersLabel;
	public static String trackersTitle;
	public static boolean updatedFlag0;
	public static boolean updatedFlag1;
	public static boolean updatedFlag2;
	public static boolean updatedFlag3;
	public static int wikiAccessLevel;
	public static String wikisLabel;
	public static String wikisTitle;
	// (end of caller fields)

	public static Boolean canHideFeed = false;
	public static boolean coreValuesEnabled = false;
	public static boolean allowColleagueAwards = false;
	public static boolean allowTeamAwards = false;
	public static boolean notifyFollowersInAwards = false;
	public static boolean enableRewardPoints = false;
	public static String rewardRedeemUrl = "";
	/**
	 * Upgrade details that load and save use under keys such as app_version and app_pkg_name;
	 * resetDefaults empties all of them except releaseNotes.
	 */
	public static String appVersion = "";
	public static String appPackageName = "";
	public static String mobileAppDescription = "";
	public static boolean isMandatoryUpgrade = false;
	public static String lastMandatoryVersion = "";
	public static String downloadUrl = "";
	public static String releaseNotes = "";
	/**
	 * Of the methods here, only resetDefaults writes this, setting it back to false.
	 */
	public static boolean flagProjectLoaded = false;
	/**
	 * -1 is both the starting value and the fallback when default_notes_sorting or
	 * default_notes_filter is missing, so a missing preference and an unloaded state read the
	 * same.
	 */
	public static int defaultNotesSorting = -1;
	public static int defaultNotesFilter = -1;
	
	/**
	 * Persisted under default_tracker_filter, with 0 as both starting value and load fallback.
	 */
	public static int defaultTrackerFilter = 0;
	/**
	 * resetDefaults restores this text along with the invite switches below.
	 */
	public static String inviteColleaguesLabel = "Invite Colleagues";	
	public static String workSchedulesSingular = "Schedules";
	public static String workSchedulesPlural = "Schedules";
	
	public static String inviteSubject = "";
    public static String inviteMessage = "";
    public static String groupsPlural = "Groups";
    public static boolean showInviteOption = true;
    public static boolean inviteAdminOnly = false;
    public static boolean allowInviteByEmail = true;
    /**
     * -1 at start and again after resetDefaults; the filter flags and selectedFeedFilter below are
     * cleared along with it.
     */
    public static int selectedFeedIndex = -1;
    public static int selectedTabIndex = -1;
    public static boolean feedFilterApplied = false;
    public static boolean feedSortApplied = false;
    public static String selectedFeedFilter = "";
	
	public static String pendingText = "";
    public static boolean showBanner = true;
    public static String bannerText = "";
    public static String calendarPlural = "Calendars";
    public static boolean customBrandingEnabled = false;
    public static String calendarPluralAlt = "Calendar";
    public static String brandColor = "";
    public static String brandLogoUrl = "";
    public static String todoPlural = "To-Dos";
    public static boolean restrictedAccess = false;
    public static String chatPlural = "Chats";
    public static boolean guestUser = false;
    public static String restrictedAccessMessage = "";
    public static String chatSingular = "Chat";
    	public static boolean allowProfileEdit = true;
        public static String questionsPlural = "Questions";
        public static boolean profileLocked = false;
        public static String questionSingular = "Question";
        public static String questionsPluralLabel = "Questions";
        public static boolean directoryHidden = false;
        public static boolean showProjects = true;
        public static boolean showGroups = true;
        public static boolean showDepartments = true;
        public static boolean showPeople = true;
        public static boolean showCalendars = true;
        public static boolean showTodos = true;
        /**
         * resetDefaults leaves this and the next two switches unchanged, unlike the show flags
         * above it.
         */
        public static boolean showChats = true;
        public static boolean showIdeas = true;
        public static boolean showRecognitions = true;
        public static boolean hideNewsFeed = false;
        public static boolean hideMessages = false;
        public static boolean hideWikis = false;
        public static boolean hideTrackers = false;
        	/**
        	 * mediaThumbnailStyle and mediaUploadAccess are persisted by both save methods, with 0
        	 * as the load fallback.
        	 */
        	public static int mediaThumbnailStyle = 0;
        	public static int mediaUploadAccess = 0;
        	public static int defaultNotesView = -1;
        	/**
        	 * resetDefaults sets this back to -1.
        	 */
        	public static int selectedSortOrder = -1;
        	public static String statusPrompt = "What are you working on right now?";
        	
      	  public static String departmentsPluralLabel = "Departments";
    public static String recognitionsPluralLabel = "Recognitions";
    public static String recognitionsPlural = "Recognitions";
	public static String coreValuesLabel = "Core Values";
	public static String notesPluralLabel = "Notes";
	/**
	 * notesPlural is saved under NotesPluralName, while loading reads that key into
	 * notesPluralLabel and then copies it here.
	 */
	public static String notesPlural = "Notes";
	public static String ideasPlural = "Ideas";
	public static String newsFeedLabel = "News Feed";
	/**
	 * Saved under MessagePluralName in place of messagesPlural, and loading copies messagesPlural
	 * into it, so an edit made only to messagesPlural does not reach the saved value.
	 */
	public static String messagesPluralLabel = "Messages";
	public static String messagesPlural = "Messages";
	public static String groupSingular = "Group";
	public static String noteSingular = "Note";
	public static String messageSingular = "Message";
	public static String ideaSingular = "Idea";
	public static String recognitionSingular = "Recognition";
	public static String wikiSingular = "Wiki";
	public static String postsPluralLabel = "Posts";
	public static String postSingular = "Post";
	public static String postsPlural = "Posts";
	
	public static String departmentSingular = "Department";
	public static String departmentsPlural = "Departments";
	public static String projectSingularLabel = "Projects";
	public static String groupSingularLabel = "Groups";
	public static String colleagueSingular = "Person";
	public static String colleaguesPluralLabel = "People";
	public static String colleaguesPlural = "People";
	public static String calendarSingular = "Calendars";
	public static String todoPluralLabel = "To-Dos";
	public static String todoSingular = "To-Do";
	public static String chatPluralLabel = "Chats";
	public static String dashboardLabel = "Dashboard";
	public static String quizSingular = "Quiz";
	public static String quizPlural = "Quizzes";
	public static String surveySingular = "Survey";
	public static String surveyPlural = "Surveys"; 
	/**
	 * loadFromPreferences replaces this with ideasPlural, so after loading it holds the plural
	 * name, "Ideas" when none is stored.
	 */
	public static String ideasPluralLabel = "Idea";
	/**
	 * resetDefaults sets this back to "light".
	 */
	public static String themeName = "light";
	public static String newsFeedSingular = "News Feed";
	public static String greetingsPlural = "Greetings";
	public static String greetingSingular = "Greeting";
	public static String newsFeedPlural = "News Feeds";
	public static String greetingsPluralLabel = "Greetings";
	public static String messageActionName = "Message";
	public static String companyNewsLabel = "Company News";
	/**
	 * loadFromPreferences sets this from wikiSingular, and saveLabelsToPreferences stores it under
	 * WikisPluralName.
	 */
	public static String wikiLabel = "Wikis";
	public static String wikisPlural = "Wikis";	
	public static String companyInfoLabel = "Company";
	public static String companiesPlural = "Companies";	
	public static String companySingular = "Company";
	public static String projectsPlural = "Projects";
	public static String projectSingular = "Project";
	public static String trackerSingular = "Tracker";
	public static String trackersPlural = "Trackers";
	/**
	 * Saved under TrackersPluralName, and loading refreshes it from trackersPlural, so an edit
	 * made only to trackersPlural is not what gets saved.
	 */
	public static String trackersPluralLabel = "Trackers";
	public static String workScheduleLabel = "Schedule";
	//media fileds
	public static String mediaGalleryLabel = "Media Gallery";
	public static String mediaGallerySingular = "Media Gallery";
	public static String mediaGalleryPlural = "Media Gallery";
	/**
	 * Persisted by both save methods, and loaded with "small" as the fallback.
	 */
	public static String mediaThumbnailSize = "small";
	public static boolean mediaAutoCollect = true;
	/**
	 * Its preference key spells "include" with a lowercase i. Loading and both save methods use
	 * that exact spelling, so any new reader must copy it.
	 */
	public static boolean mediaIncludeTinytakeFiles = false;
	/**
	 * Loaded and saved with the label set, and cleared by resetDefaults.
	 */
	public static boolean isDirectS3Upload = false;
	public static boolean feedsFilterEnabled = false;
	public static boolean secondaryFeedsEnabled = false;
	public static String allFeedsFilter = "ALL_PRIMARY_SECONDARY_FEEDS";
	public static boolean showAllFeedsOption = true;
	/**
	 * readFeedSettings overwrites these three labels only when its map holds a non-null value
	 * under primary_feed_label, secondary_feed_label or my_feeds_label.
	 */
	public static String primaryFeedLabel = "Primary";
  	public static String secondaryFeedLabel = "Secondary";
  	public static String myFeedsLabel = "My Feeds";

	/**
	 * Reads the feed settings of a v2/feeds answer (get_settings, rename_tab): the tab order
	 * (feeds_tab_orders), the tab names, whether one tab holds all feeds, which tabs are on.
	 */
	public static void readFeedSettings(Object data) {
		// Anything other than a map, null included, leaves every field as it was.
		if (!(data instanceof java.util.Map))
			return;
		java.util.Map<?, ?> settings = (java.util.Map<?, ?>) data;
		// Only a list replaces the order. TextUtils.join writes each element's string form between
		// commas, and an empty list gives an empty order string.
		if (settings.get("feeds_tab_orders") instanceof java.util.List)
			feedTabOrder = android.text.TextUtils.join(",", (java.util.List<?>) settings.get("feeds_tab_orders"));
		// String.valueOf turns non-text values into text, so a number 5 becomes the label "5".
		if (settings.get("primary_feed_label") != null)
			primaryFeedLabel = String.valueOf(settings.get("primary_feed_label"));
		if (settings.get("secondary_feed_label") != null)
			secondaryFeedLabel = String.valueOf(settings.get("secondary_feed_label"));
		if (settings.get("my_feeds_label") != null)
			myFeedsLabel = String.valueOf(settings.get("my_feeds_label"));
		// From here on each flag is assigned on every call, so a map without these keys still
		// resets them: the single tab and activities flags become false and the other four tab
		// flags become true.
		singleFeedTab = Boolean.TRUE.equals(settings.get("single_feed_tab"));
		isMentionsFeedEnabled = !Boolean.FALSE.equals(settings.get("mentions_tab"));
		isSecondaryFeedEnabled = !Boolean.FALSE.equals(settings.get("secondary_tab"));
		isPinnedFeedEnabled = !Boolean.FALSE.equals(settings.get("pinned_tab"));
		isUnreadFeedEnabled = !Boolean.FALSE.equals(settings.get("unread_tab"));
		isActivitiesFeedEnabled = Boolean.TRUE.equals(settings.get("activities_tab"));
	}
    public static String feedFilterList = "PINNED_FEEDS,UNREAD,MY_FEEDS,ACTIVITIES,MENTIONS";

    /**
     * Puts session, invite, branding, access, award and upgrade state back to the values the
     * declarations give. Module names, feed tab settings, media display options and a few
     * switches, such as showChats, keep their current values.
     */
    public static void resetDefaults() {
        flagProjectLoaded = false;
        inviteColleaguesLabel = "Invite Colleagues";
        inviteSubject = "";
        inviteMessage = "";
        showInviteOption = true;
        inviteAdminOnly = false;
        allowInviteByEmail = true;
        selectedFeedIndex = -1;
        selectedTabIndex = -1;
        feedFilterApplied = false;
        feedSortApplied = false;
        selectedFeedFilter = "";
        pendingText = "";
        showBanner = true;
        bannerText = "";
        customBrandingEnabled = false;
        brandColor = "";
        brandLogoUrl = "";
        restrictedAccess = false;
        guestUser = false;
        restrictedAccessMessage = "";
        allowProfileEdit = true;
        profileLocked = false;
        directoryHidden = false;
        showProjects = true;
        showGroups = true;
        showDepartments = true;
        showPeople = true;
        showCalendars = true;
        showTodos = true;
        hideNewsFeed = false;
        hideMessages = false;
        hideWikis = false;
        hideTrackers = false;
        selectedSortOrder = -1;
        themeName = "light";
        canHideFeed = false;
        coreValuesEnabled = false;
        allowColleagueAwards = false;
        allowTeamAwards = false;
        notifyFollowersInAwards = false;
        enableRewardPoints = false;
        rewardRedeemUrl = "";
        appVersion = "";
        appPackageName = "";
        mobileAppDescription = "";
        isMandatoryUpgrade = false;
        lastMandatoryVersion = "";
        downloadUrl = "";
        isDirectS3Upload = false;
    }

	/**
	 * Initializes the settings store with the context, then reads each name and switch from the
	 * preferences, using a fallback when a key is missing. Each name read is copied into its alias
	 * fields, and the term fields also get a lowercased copy. For example, a stored
	 * GroupSingularName of "Team" sets groupSingular, groupSingularLabel, teamLabel and teamTerm
	 * to "Team" and teamTermLower to "team".
	 */
	public static void loadFromPreferences(Context context){
		SettingsStore.initializeInstance(context);
		SharedPreferences preferences = SettingsStore.requireInstance().preferences;
		newsFeedSingular = preferences.getString("InboxSingularName", "News Feed");
		// newsFeedLabel always mirrors the singular name after loading; the stored plural goes
		// only to newsFeedPlural.
		newsFeedLabel = newsFeedSingular;
		newsFeedPlural = preferences.getString("InboxPluralName", "News Feeds");
		messageSingular = preferences.getString("MessageSingularName", "Message");
		messagesPlural = preferences.getString("MessagePluralName", "Messages");
		messagesPluralLabel = messagesPlural;
		messageActionName = preferences.getString("MessageActionName", "Message");
		companySingular = preferences.getString("CompanySingularName", "Company");
		companiesPlural = preferences.getString("CompanyPluralName", "Companies");
		companyNewsLabel = preferences.getString("CompanyNewsLabelName", "Company News");
		companyInfoLabel = preferences.getString("CompanyInfoLabelName", "Company");
		companyLabel = companyInfoLabel;
		projectSingular = preferences.getString("ProjectSingularName", "Project");
		projectSingularLabel = projectSingular;
		projectTerm = projectSingular;
		// toLowerCase with no argument uses the device's default locale, so the lowercased terms
		// depend on that setting.
		projectTermLower = projectTerm.toLowerCase();
		projectsPlural = preferences.getString("ProjectPluralName", "Projects");
		groupSingular = preferences.getString("GroupSingularName", "Group");
		groupSingularLabel = groupSingular;
		// Chained assignment: teamTerm takes groupSingular first, then teamLabel takes the same
		// value.
		teamLabel = teamTerm = groupSingular;
		teamTermLower = teamTerm.toLowerCase();
		groupsPlural = preferences.getString("GroupPluralName", "Groups");
		departmentSingular = preferences.getString("DepartmentSingularName", "Department");
		departmentsPlural = preferences.getString("DepartmentPluralName", "Departments");
		departmentsPluralLabel = departmentsPlural;
		departmentLabel = departmentTerm = departmentSingular;
		departmentTermLower = departmentTerm.toLowerCase();
		colleagueSingular = preferences.getString("ColleagueSingularName", "Person");
		colleaguesPlural = preferences.getString("ColleaguePluralName", "People");
		colleaguesPluralLabel = colleaguesPlural;
		colleagueLabel = colleagueSingular;
		colleaguesLabel = colleaguesPlural;
		workSchedulesSingular = preferences.getString("WorkSchedulesSingularName", "Schedules");
		workSchedulesPlural = preferences.getString("WorkSchedulesPluralName", "Schedules");
		// The schedule label and calendarPluralAlt below both take the plural name rather than the
		// singular.
		workScheduleLabel = workSchedulesPlural;
		calendarSingular = preferences.getString("CalendarSingularName", "Calendars");
		calendarPlural = preferences.getString("CalendarPluralName", "Calendars");
		calendarPluralAlt = calendarPlural;
		todoSingular = preferences.getString("ToDoSingularName", "To-Do");
		todoPlural = preferences.getString("ToDoPluralName", "To-Dos");
		todoPluralLabel = todoPlural;
		
		chatSingular = preferences.getString("ChatSingularName", "Chat");
		chatPlural = preferences.getString("ChatPluralName", "Chats");
		chatPluralLabel = chatPlural;
		dashboardLabel = preferences.getString("DashboardLabel", "Dashboard");
		ideaSingular = preferences.getString("IdeaSingularName", "Idea");
		ideasPlural = preferences.getString("IdeaPluralName", "Ideas");
		ideasPluralLabel = ideasPlural;		
		quizSingular = preferences.getString("QuizSingularName", "Quiz");
		quizPlural = preferences.getString("QuizPluralName", "Quizzes");
		surveySingular = preferences.getString("SurveySingularName", "Survey");
		surveyPlural = preferences.getString("SurveyPluralName", "Surveys");
		// The award and reward switches fall back to false when missing, the same values
		// resetDefaults gives them.
		canHideFeed = preferences.getBoolean("canHideFeed", false);
		coreValuesEnabled = preferences.getBoolean("coreValuesEnabled", false);
		allowColleagueAwards = preferences.getBoolean("allowColleagueAwards", false);
		allowTeamAwards = preferences.getBoolean("allowTeamAwards", false);
		notifyFollowersInAwards = preferences.getBoolean("notifyFollowersInAwards", false);
		enableRewardPoints = preferences.getBoolean("enableRewardPoints", false);
		noteSingular = preferences.getString("NotesSingularName", "Note");
		notesPluralLabel = preferences.getString("NotesPluralName", "Notes");
		notesPlural = notesPluralLabel;
		coreValuesLabel = preferences.getString("CoreValuesLabelDefault", "Core Values");
		defaultNotesSorting = preferences.getInt("default_notes_sorting", -1);
		defaultNotesFilter = preferences.getInt("default_notes_filter", -1);
		rewardRedeemUrl = preferences.getString("rewardRedeemUrl", "");
		// media
		mediaGallerySingular = preferences.getString("MediaGallerySingularName", "Media Gallery");
		mediaGalleryPlural = preferences.getString("MediaGalleryPluralName", "Media Gallery");
		mediaGalleryLabel = preferences.getString("MediaGalleryLabel", "Media Gallery");
		
		mediaThumbnailSize = preferences.getString("mediaThumbnailSize", "small");
		mediaThumbnailStyle = preferences.getInt("mediaThumbnailStyle", 0);
		mediaUploadAccess = preferences.getInt("mediaUploadAccess", 0);
		mediaAutoCollect = preferences.getBoolean("mediaAutoCollect", true);
		mediaIncludeTinytakeFiles = preferences.getBoolean("mediaincludeTinytakeFiles", false);
		
		appVersion = preferences.getString("app_version", "");
		appPackageName = preferences.getString("app_pkg_name", "");
		mobileAppDescription = preferences.getString("mobileAppDescription", "");
		isMandatoryUpgrade = preferences.getBoolean("is_mandatory_upgrade", false);
		lastMandatoryVersion = preferences.getString("last_mandatory_version", "");
		downloadUrl = preferences.getString("download_url", "");
		releaseNotes = preferences.getString("release_notes", "");
		isDirectS3Upload = preferences.getBoolean("isDirectS3Upload", false);
		wikiSingular = preferences.getString("WikisSingularName", "Wiki");
		// the stored plural is read but not applied; the wiki label follows the singular name
		preferences.getString("WikisPluralName", "Wikis");
		wikiLabel = wikiSingular;
		trackerSingular = preferences.getString("TrackersSingularName", "Tracker");
		trackersPlural = preferences.getString("TrackersPluralName", "Trackers");
		trackersPluralLabel = trackersPlural;
		defaultTrackerFilter = preferences.getInt("default_tracker_filter", 0);
	}
	
	/**
	 * Writes every key that loadFromPreferences reads, under the same names. For four keys it
	 * stores an alias rather than the field that loading fills first: MessagePluralName takes
	 * messagesPluralLabel, NotesPluralName takes notesPlural, WikisPluralName takes wikiLabel and
	 * TrackersPluralName takes trackersPluralLabel. An edit must reach the alias to be saved.
	 */
	public static void saveLabelsToPreferences(Context context){
		SettingsStore.initializeInstance(context);
		SettingsStore settings = SettingsStore.requireInstance();
		settings.saveString("InboxSingularName", newsFeedSingular);
		settings.saveString("InboxPluralName", newsFeedPlural);         
		settings.saveString("MessageSingularName", messageSingular);
		settings.saveString("MessagePluralName", messagesPluralLabel);        
		settings.saveString("MessageActionName", messageActionName);
		settings.saveString("CompanySingularName", companySingular);
		settings.saveString("CompanyPluralName", companiesPlural);
		settings.saveString("CompanyNewsLabelName", companyNewsLabel);
		settings.saveString("CompanyInfoLabelName", companyInfoLabel);
		settings.saveString("ProjectSingularName", projectSingular);
		settings.saveString("ProjectPluralName", projectsPlural);
		settings.saveString("GroupSingularName", groupSingular);
		settings.saveString("GroupPluralName", groupsPlural);
		settings.saveString("DepartmentSingularName", departmentSingular);
		settings.saveString("DepartmentPluralName", departmentsPlural);
		settings.saveString("ColleagueSingularName", colleagueSingular);
		settings.saveString("ColleaguePluralName", colleaguesPlural);
		settings.saveString("WorkSchedulesSingularName", workSchedulesSingular);
		settings.saveString("WorkSchedulesPluralName", workSchedulesPlural);
		settings.saveString("CalendarSingularName", calendarSingular);
		settings.saveString("CalendarPluralName", calendarPlural);
		settings.saveString("ToDoSingularName", todoSingular);
		settings.saveString("ToDoPluralName", todoPlural);
		settings.saveString("ChatSingularName", chatSingular);
		settings.saveString("ChatPluralName", chatPlural);
		settings.saveString("DashboardLabel", dashboardLabel);
		settings.saveString("QuizSingularName", quizSingular);
		settings.saveString("QuizPluralName", quizPlural);
		settings.saveString("SurveySingularName", surveySingular);
		settings.saveString("SurveyPluralName", surveyPlural);
		settings.saveString("IdeaSingularName", ideaSingular);
		settings.saveString("IdeaPluralName", ideasPlural);
		settings.saveBoolean("canHideFeed", canHideFeed);
		settings.saveBoolean("coreValuesEnabled", coreValuesEnabled);
		settings.saveBoolean("allowColleagueAwards", allowColleagueAwards);
		settings.saveBoolean("allowTeamAwards", allowTeamAwards);
		settings.saveBoolean("notifyFollowersInAwards", notifyFollowersInAwards);
		settings.saveBoolean("enableRewardPoints", enableRewardPoints);
		settings.saveString("NotesSingularName", noteSingular);
		settings.saveString("NotesPluralName", notesPlural);
		settings.saveString("CoreValuesLabelDefault", coreValuesLabel);
		settings.saveString("rewardRedeemUrl", rewardRedeemUrl);
		settings.saveInt("default_notes_sorting", defaultNotesSorting);
		settings.saveInt("default_notes_filter", defaultNotesFilter);
		settings.saveString("MediaGalleryLabel", mediaGalleryLabel);
		settings.saveString("MediaGallerySingularName", mediaGallerySingular);
		settings.saveString("MediaGalleryPluralName", mediaGalleryPlural);
		settings.saveString("mediaThumbnailSize", mediaThumbnailSize);
		settings.saveInt("mediaThumbnailStyle", mediaThumbnailStyle);
		settings.saveInt("mediaUploadAccess", mediaUploadAccess);
		settings.saveBoolean("mediaAutoCollect", mediaAutoCollect);
		settings.saveBoolean("mediaincludeTinytakeFiles", mediaIncludeTinytakeFiles);
		
		settings.saveString("app_version", appVersion);
		settings.saveString("app_pkg_name", appPackageName);
		settings.saveString("mobileAppDescription", mobileAppDescription);
		settings.saveBoolean("is_mandatory_upgrade", isMandatoryUpgrade);
		settings.saveString("last_mandatory_version", lastMandatoryVersion);
		settings.saveString("download_url", downloadUrl);
		settings.saveString("release_notes", releaseNotes);
		settings.saveBoolean("isDirectS3Upload", isDirectS3Upload);
		
		settings.saveString("WikisSingularName", wikiSingular);
		settings.saveString("WikisPluralName", wikiLabel);
		settings.saveString("TrackersSingularName", trackerSingular);
		settings.saveString("TrackersPluralName", trackersPluralLabel);
		settings.saveInt("default_tracker_filter", defaultTrackerFilter);
	}

	/**
	 * Writes only the five media display options, under the same keys as the other two methods, so
	 * media changes can be kept without rewriting every name.
	 */
	public static void saveMediaSettings(Context context) {
		SettingsStore.initializeInstance(context);
		SettingsStore settings = SettingsStore.requireInstance();
		settings.saveString("mediaThumbnailSize", mediaThumbnailSize);
		settings.saveInt("mediaThumbnailStyle", mediaThumbnailStyle);
		settings.saveInt("mediaUploadAccess", mediaUploadAccess);
		settings.saveBoolean("mediaAutoCollect", mediaAutoCollect);
		settings.saveBoolean("mediaincludeTinytakeFiles", mediaIncludeTinytakeFiles);
		
	}

}
