/*
 * Holds the app's shared values as static fields only, with no methods: string-resource ids and
 * ordered arrays of them for module and action lists, integer tab ids with per-role tab orders,
 * API URLs and path fragments, JSON and preference keys, role and action labels, and assorted
 * limits. The absolute URLs are concatenated from Engage.domain and Engage.url once, when the
 * class is first initialized. The User-Agent is also fixed at that point, from
 * Build.VERSION.RELEASE, the default Locale, Build.DEVICE and Build.ID, so a later locale change
 * does not alter it. Many fields are aliases initialized from an earlier field: they hold the same
 * value at that moment but are separate variables afterwards. Most fields are public and not
 * final, so any code may reassign them and every reader sees the new value. Static initializers
 * run in textual order, and the compiler rejects a forward reference, so an alias must stay below
 * the field it copies.
 */
package com.ms.engage.utils;

import android.os.Build;

import com.ms.engage.Engage;
import com.ms.engage.R;

import java.util.Locale;

/**
 * Central repository of application-wide constants, API paths, and configuration values.
 */
public final class AppConstants {

    // String resource IDs for module and action labels
    public static final int viewSummaryRes = R.string.str_view_summary;
    /**
     * Each of these holds an R.string id, not text. Resolving the id through Android resources
     * gives the localized label.
     */
    public static final int sendImRes = R.string.str_send_im;
    public static final int shareUpdateRes = R.string.share_an_update;
    public static final int inviteMemberRes = R.string.invite_member_str;
    public static final int removeMemberRes = R.string.remove_member_str;
    public static final int leaveRes = R.string.leave_txt;
    public static final int deleteRes = R.string.str_delete;
    public static final int muteRes = R.string.str_mute;
    public static final int membersTabRes = R.string.tab_members_str;
    public static final int settingsRes = R.string.settings_str;
    public static final int wallTabRes = R.string.tab_wall_str;
    public static final int filesRes = R.string.str_files;
    public static final int tasksRes = R.string.str_tasks;
    public static final int postsRes = R.string.str_posts;
    public static final int wikisRes = R.string.str_wikis;
    public static final int pagesRes = R.string.str_pages;
    public static final int ideasRes = R.string.str_ideas;
    public static final int messengerRes = R.string.str_messenger;
    public static final int calendarsRes = R.string.str_calendars;
    public static final int mediaGalleriesRes = R.string.str_media_galleries;
    public static final int trackersTitleRes = R.string.str_trackers_module_title;

    // Tab ID arrays for different module configurations
    public static final int[] moduleTabIds = {shareUpdateRes, sendImRes, viewSummaryRes, muteRes, inviteMemberRes,
            removeMemberRes, filesRes, pagesRes, postsRes, wikisRes, tasksRes, membersTabRes, wallTabRes, ideasRes,
            messengerRes, calendarsRes, mediaGalleriesRes, trackersTitleRes};

    /**
     * Same entries and order as moduleTabIds without removeMemberRes, so 17 ids instead of 18. In
     * all these arrays the position is the list order and the value is a resource id, so entries
     * are compared by id, not by index.
     */
    public static final int[] moduleTabIdsFull = {shareUpdateRes, sendImRes, viewSummaryRes, muteRes, inviteMemberRes,
            filesRes, pagesRes, postsRes, wikisRes, tasksRes, membersTabRes, wallTabRes, ideasRes,
            messengerRes, calendarsRes, mediaGalleriesRes, trackersTitleRes};

    /**
     * Moves inviteMemberRes to follow tasksRes and puts leaveRes after it where moduleTabIds had
     * removeMemberRes, for 18 ids.
     */
    public static final int[] moduleTabIdsAlt = {shareUpdateRes, sendImRes, viewSummaryRes, muteRes, filesRes, pagesRes,
            postsRes, wikisRes, tasksRes, inviteMemberRes, leaveRes, membersTabRes, wallTabRes, ideasRes,
            messengerRes, calendarsRes, mediaGalleriesRes, trackersTitleRes};

    /**
     * Matches moduleTabIdsAlt with leaveRes dropped, for 17 ids.
     */
    public static final int[] moduleTabIdsNoFiles = {shareUpdateRes, sendImRes, viewSummaryRes, muteRes, filesRes,
            pagesRes, postsRes, wikisRes, tasksRes, inviteMemberRes, membersTabRes, wallTabRes, ideasRes,
            messengerRes, calendarsRes, mediaGalleriesRes, trackersTitleRes};

    /**
     * Matches moduleTabIdsAlt with inviteMemberRes dropped, so leaveRes directly follows tasksRes,
     * for 17 ids.
     */
    public static final int[] moduleTabIdsNoMute = {shareUpdateRes, sendImRes, viewSummaryRes, muteRes, filesRes,
            pagesRes, postsRes, wikisRes, tasksRes, leaveRes, membersTabRes, wallTabRes, ideasRes,
            messengerRes, calendarsRes, mediaGalleriesRes, trackersTitleRes};

    /**
     * Seven action and tab ids. It is the only array here that holds deleteRes.
     */
    public static final int[] moduleTabIdsShort = {sendImRes, muteRes, inviteMemberRes, removeMemberRes,
            deleteRes, membersTabRes, wallTabRes};

    /**
     * Holds only module tabs and no actions, in 12 ids. It starts with wallTabRes, while the lists
     * above put wallTabRes after membersTabRes.
     */
    public static final int[] moduleTabIdsCore = {wallTabRes, membersTabRes, filesRes, postsRes, wikisRes,
            tasksRes, calendarsRes, messengerRes, pagesRes, ideasRes, mediaGalleriesRes, trackersTitleRes};

    /**
     * Five ids, mixing inviteMemberRes with leaveRes and ending on membersTabRes. On every array
     * here, final fixes only the reference, so elements can still be overwritten.
     */
    public static final int[] moduleTabIdsMinimal = {sendImRes, muteRes, inviteMemberRes, leaveRes, membersTabRes};

    // API endpoints for tasks, updates, and comments
    public static String apiBaseUrl = "https://" + Engage.domain + "." + Engage.url + "/api/";

    private static final String tasksCreatorUrl = apiBaseUrl + "tasks/new_index.json?filter=Tasks_as_creator";
    public static String tasksUrl = apiBaseUrl + "tasks.json";
    /**
     * The tasks/ fields all hold identical text. Each ends in a slash, so a further segment can be
     * appended with no separator.
     */
    public static String tasksPathUrl = apiBaseUrl + "tasks/";
    public static String taskDetailsUrl = apiBaseUrl + "tasks/";
    public static String taskUpdatesUrl = apiBaseUrl + "tasks/";
    public static String taskCommentsUrl = apiBaseUrl + "tasks/";
    public static String taskAttachmentsUrl = apiBaseUrl + "tasks/";
    private static final String tasksDirUrl = apiBaseUrl + "tasks/";

    // URL paths for milestones and ideas
    public static String milestonesPath = "/tasks/get_milestones.json";
    public static String ideasJsonPath = "ideas.json";
    public static String ideasUrl = apiBaseUrl + ideasJsonPath;

    // Paths for comments, likes, and feeds
    public static String commentsPath = "comments/";
    /**
     * Fragments that end in a slash, such as feedsPath, come before an id, and those that start
     * with one, such as likePath, follow it. For example, feedsPath + 42 + likePath reads
     * feeds/42/like.json. None of these includes the api prefix.
     */
    public static String feedsPath = "feeds/";
    public static String likePath = "/like.json";
    /**
     * Both end in an open query parameter, so the ids or feed id are appended as its value with no
     * further separator.
     */
    public static String markAllReadPath = "feeds/mark_all_as_read.json?ids=";
    public static String markUnreadPath = "feeds/mark_as_unread.json?feed_id=";
    public static String bookmarkFeedPath = "/bookmark_feed.json";
    public static String bookmarkPath = "/bookmark.json";
    public static String undoReactionPath = "/undo_reaction.json";
    public static String commentPath = "/comment.json";
    /**
     * askQuestionPath, pollPath and postsPath are complete relative paths that take no id.
     */
    public static String askQuestionPath = "feeds/ask_question.json";
    public static String pollPath = "feeds/poll.json";
    public static String postsPath = "posts.json";

    // Notification settings paths for the user
    public static String saveNotificationSettingsUrl = apiBaseUrl + "users/notifications/save_settings.json";
    /**
     * Built from apiBaseUrl at class initialization, like the task URLs, so both share its host.
     */
    public static String getNotificationSettingsUrl = apiBaseUrl + "users/notifications/get_settings.json";

    private static final String usersUrl = apiBaseUrl + "users.json";
    /**
     * domainTypeKey below copies this value, so both name the same domain_url key.
     */
    public static String domainUrlKey = "domain_url";

    // User-Agent string for network requests
    public static final String userAgent = "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + ";"
            + Locale.getDefault().toString() + "; " + Build.DEVICE + "/" + Build.ID + ")";

    public static int levelTwo = 2;
    public static int levelThree = 3;
    public static int levelFour = 4;
    public static int levelFive = 5;
    public static int levelSix = 6;
    public static int levelEight = 8;
    /**
     * Three separate fields that each start at -1. Changing one leaves the others as they were.
     */
    public static int invalidIndexA = -1;
    public static int invalidIndexB = -1;
    public static int invalidIndexC = -1;

    // Folder codes
    public static String folderCodeF = "F";
    /**
     * folderCodeW and folderCodeF hold the same text as LANDING_WIKI and LANDING_FILES below, so
     * equals treats them as interchangeable.
     */
    public static String folderCodeW = "W";
    public static String folderCodeO = "O";

    // User profile section and field keys
    public static String overviewKey = "overview";
    /**
     * Section and field keys in snake_case. Lookups with them are case-sensitive, so the keys must
     * match exactly.
     */
    public static String contactDetailsKey = "contact_details";
    public static String additionalInfoKey = "additional_information";
    public static String aboutMeKey = "about_me";
    public static String summaryKey = "summary";
    public static String experienceKey = "experience";
    public static String addressesKey = "addresses";
    public static String educationKey = "education";
    public static String personalDetailsKey = "personal_details";
    public static String managerKey = "manager";
    public static String workEmailKey = "work_email";
    public static String primaryEmailKey = "primary_email";
    public static String phoneNumberKey = "phone_number";
    public static String deskExtnKey = "desk_extn";
    public static String mobileKey = "mobile";
    public static String faxKey = "fax";
    public static String skypeIdKey = "skype_id";
    public static String linkedinIdKey = "linkedin_id";
    public static String alsoKnownAsKey = "also_know_as";
    public static String expertiseKey = "expertise";
    public static String skillsKey = "skills";
    public static String departmentsKey = "departments";
    public static String bioKey = "bio";
    public static String dateOfBirthKey = "date_of_birth";
    public static String genderKey = "gender";
    public static String relationshipStatusKey = "relationship_status";
    public static String significantOtherKey = "significant_other";
    public static String significantOtherDobKey = "significant_other_dob";
    public static String kidsKey = "kids";
    public static String addressKnownKey = "address_known";
    public static String languagesKnownKey = "languages_known";

    // Constant index values
    public static int indexZero = 0;
    public static int indexOne = 1;
    public static int indexTwo = 2;

    /**
     * A single-character separator. With String.split, ~ is not a regex metacharacter, so it needs
     * no escaping.
     */
    public static String separatorTilde = "~";
    /**
     * 24 codes, where each code's index is its position in the array. Two-letter codes such as TR
     * are separate entries, not combinations of T and R.
     */
    public static final String[] statusCodes = {"E", "B", "K", "I", "A", "T", "O", "D", "P", "G",
        "M", "W", "V", "S", "Q", "C", "TR", "GM", "Z", "QZ", "SU", "GR", "BL", "IE"
    };

    /**
     * 60000 ms is 60 seconds.
     */
    public static int timeoutMillis = 60000;
    /**
     * 50000000 bytes is 50 MB in decimal units, about 47.7 MiB.
     */
    public static int maxSizeBytes = 50000000;
    public static int defaultFlagZero = 0;
    public static int noValue = -1;

    /**
     * Upper-case keys, unlike the snake_case profile keys above.
     */
    public static String commentEnableKey = "COMMENT_ENABLE";
    public static String mustReadKey = "MUST_READ";
    public static String mustReadOptKey = "MUST_READ_OPT";
    public static String expireOnKey = "EXPIRE_ON";
    public static String announcementType = "ANNOUNCEMENT";
    public static int typeTwo = 2;

    /**
     * Each prefix ends in a space, so it joins a word with no separator: pendingPrefix + Tasks
     * gives Pending Tasks.
     */
    public static String delegatedPrefix = "Delegated ";
    public static String completedPrefix = "Completed ";
    public static String pendingPrefix = "Pending ";

    public static String iaCode = "IA";
    public static String caCode = "CA";
    public static String faCode = "FA";

    /**
     * A page size of 50, larger than the 20 used by pageSizeTwenty and the paging fields further
     * down.
     */
    public static int pageSizeFifty = 50;

    public static String sCode = "S";
    public static String bCode = "B";
    public static String gCode = "G";
    public static String onaCode = "ONA";
    public static String anuCode = "ANU";

    // User roles and permissions
    public static String ownerRole = "Owner";
    /**
     * Role names are title case, with a hyphen in Co-owner and single words for ViewerNoDownload
     * and Noaccess. They differ from the lower-case document roles OWNER, EDITOR and VIEWER, so
     * equals never matches a value from one set against the other.
     */
    public static String coOwnerRole = "Co-owner";
    public static String editorRole = "Editor";
    public static String viewerRole = "Viewer";
    public static String viewerNoDownloadRole = "ViewerNoDownload";
    public static String noAccessRole = "Noaccess";

    public static String uncategorizedFolderName = "folder Uncategorized";

    // File activity action labels
    public static String renamedAction = "Renamed";
    /**
     * Labels are compared as exact text. Checked out uses a space while Checked-in uses a hyphen,
     * and Permission Changed and Public Shared contain spaces.
     */
    public static String movedAction = "Moved";
    public static String sharedAction = "Shared";
    public static String permissionChangedAction = "Permission Changed";
    public static String publicSharedAction = "Public Shared";
    public static String downloadedAction = "Downloaded";
    public static String viewedAction = "Viewed";
    public static String uploadedAction = "Uploaded";
    public static String checkedOutAction = "Checked out";
    public static String checkedInAction = "Checked-in";
    public static String discardedCheckoutAction = "Discarded checkout";
    public static String publishAction = "Publish";
    public static String createdAction = "Created";
    public static String timeAction = "Time";
    public static String restoredAction = "Restored";
    public static String modifiedAction = "Modified";

    // Feed filter and type keys
    public static String recentFeedKey = "recent";
    /**
     * Same text as pinnedKey further down.
     */
    public static String pinnedFeedKey = "pinned";
    public static String myFeedKey = "my";
    public static String mobileDraftsKey = "mobile_drafts";
    /**
     * Capitalized All, unlike the lower-case filter keys beside it.
     */
    public static String allFilterKey = "All";

    // Content type identifiers
    public static String wikiType = "Wiki";
    /**
     * Case-sensitive type names. SitePage is a single camel-case word.
     */
    public static String postType = "Post";
    public static String sitePageType = "SitePage";

    /**
     * Numeric codes kept as strings, so an int must be converted before comparing. For example,
     * String.valueOf(10) equals typeCode10.
     */
    public static String typeCode2 = "2";
    public static String typeCode4 = "4";
    public static String typeCode5 = "5";
    public static String typeCode8 = "8";
    public static String typeCode10 = "10";
    public static String typeCode11 = "11";
    public static String typeCode12 = "12";
    public static String typeCode13 = "13";
    public static String typeCode14 = "14";

    public static String detailsKey = "details";
    public static int pageSizeTwenty = 20;

    // Reminder action identifiers
    public static String viewFeedAction = "com.ms.engage.reminder.action.viewfeed";
    /**
     * The four share the prefix com.ms.engage.reminder.action. and differ only in the suffix, so
     * matching must use the whole string.
     */
    public static String cancelReminderAction = "com.ms.engage.reminder.action.cancel";
    public static String remindAfter15Action = "com.ms.engage.reminder.action.remindafter15min";
    public static String remindTomorrowAction = "com.ms.engage.reminder.action.remindtomorrow";

    // Notification setting codes
    public static String notifTimeCode = "NTIM";
    /**
     * These codes compare as exact strings. NTA and NTAJR are distinct, so a prefix check such as
     * startsWith with NTA would match both.
     */
    public static String notifJrCode = "NJR";
    public static String notifLgCode = "NLG";
    public static String notifTaCode = "NTA";
    public static String notifTajrCode = "NTAJR";
    public static String notifFmCode = "NFM";
    public static String notifFuCode = "NFU";
    public static String notifJeCode = "NJE";
    public static String notifAjreCode = "NAJRE";
    public static String notifUaCode = "NUA";
    public static String notifAaCode = "NAA";
    public static String notifJptCode = "NJPT";
    public static String notifCaCode = "NCA";
    public static String notifNcCode = "NNC";
    public static String tdaCode = "TDA";
    public static String tduCode = "TDU";
    public static String tddCode = "TDD";
    public static String notifTvcCode = "NTVC";
    public static String notifEsfCode = "NESF";

    // Notification level definitions
    public static String everythingLevel = "EVERYTHING";
    /**
     * Exact upper-case text, so eVERYTHING-style variants in another case would not match.
     */
    public static String importantLevel = "IMPORTANT";
    public static String nothingLevel = "NOTHING";

    // Supported locale codes
    public static String localeUsEnglish = "en-US";
    /**
     * The forms are mixed: en-US and zh-TW carry a region after a hyphen, and the rest are
     * language only. Locale.toString, used in the User-Agent, writes en_US with an underscore, so
     * the two forms never compare equal.
     */
    public static String localeDutch = "nl";
    public static String localeGerman = "de";
    public static String localeFrench = "fr";
    public static String localeSpanish = "es";
    public static String localeChineseTaiwan = "zh-TW";

    /**
     * Snake_case keys like the profile keys.
     */
    public static String coverImageUrlKey = "cover_image_url";
    public static String timeStampKey = "time_stamp";

    public static String nCode = "N";
    public static String aCode = "A";

    // Auth related constants
    public static int authRetryCount = 4;
    /**
     * These paths start with /api themselves. Appending them to apiBaseUrl would repeat the
     * segment as /api//api/v1/authn.
     */
    public static String authPath = "/api/v1/authn";
    public static String usersMePath = "/api/v1/users/me";
    /**
     * Ends in token=, so the token value is appended directly as the query parameter.
     */
    public static String sessionCookiePath = "/login/sessionCookieRedirect?token=";
    /**
     * Upper-case HTTP method names.
     */
    public static String getMethod = "GET";
    public static String postMethod = "POST";

    // Profile field keys
    public static String contactDetailsFieldKey = "contact_details";
    /**
     * Several of these repeat keys from above: contactDetailsFieldKey, workEmailFieldKey and
     * overviewFieldKey hold the same text as contactDetailsKey, workEmailKey and overviewKey.
     */
    public static String workEmailFieldKey = "work_email";
    public static String workLandlineKey = "work_landline";
    public static String workMobileKey = "work_mobile";
    public static String workFaxKey = "work_fax";
    public static String overviewFieldKey = "overview";
    public static String firstNameKey = "first_name";
    public static String lastNameKey = "last_name";
    public static String emailIdKey = "email_id";

    public static String bothLabel = "Both";
    public static String listLabel = "List";
    public static String detailLabel = "Detail";

    /**
     * Another page size of 20. It is a separate field from pageSizeTwenty, pageSize and the rest,
     * so changing one leaves the others at 20.
     */
    public static int pageSizeDefault=20;

    /**
     * Declared as CharSequence, so they can be passed straight to String.contains. Congratulations
     * contains congratulationText, so a contains check matches both spellings.
     */
    public static CharSequence happyBirthdayText = "Happy Birthday";
    public static CharSequence congratulationText = "Congratulation";
    public static CharSequence congratsText = "Congrats";

    /**
     * maxItemsHundred and batchSize both hold 100 but are separate fields.
     */
    public static int maxItemsHundred = 100;
    public static int sampleCount = 5;
    public static int batchSize = 100;

    public static String selectedLocationKey = "selected_location";

    /**
     * Feed scope keys. pinnedKey has the same text as pinnedFeedKey.
     */
    public static String myPrimaryFeedsKey = "my_primary_feeds";
    public static String mySecondaryFeedsKey = "my_secondary_feeds";
    public static String primaryOnlyKey = "primary_only";
    public static String secondaryOnlyKey = "secondary_only";
    public static String mentionsKey = "mentions";
    public static String pinnedKey = "pinned";

    public static String canDeleteProjectKey = "can_delete_project";
    public static String canDeleteGroupKey = "can_delete_group";
    public static String canDeleteDepartmentKey = "can_delete_department";

    /**
     * iconStyleKey is a snake_case key, and the three style names after it are title-case values.
     */
    public static String iconStyleKey = "icon_style";
    public static String solidStyle = "Solid";
    public static String regularStyle = "Regular";
    public static String lightStyle = "Light";
    public static int oneValue = 1;
    public static int countTwo = 2;
    public static int countThree = 3;
    public static int pageLimit = 1000;
    /**
     * defaultLimit is 10, while DEFAULT_LIMIT further down is 20. Java names are case-sensitive,
     * so these are two distinct fields.
     */
    public static int defaultLimit = 10;
    public static String nonPinnedKey = "non_pinned";

    // Shared preference file names
    public static String pulsePrefName = "PULSE_PREF";
    /**
     * Preference file names. Android's getSharedPreferences returns the same file for the same
     * name, so every alias below that holds one of these names reaches that same file.
     */
    public static String pulseSettingsPrefsName = "pulse_settings_shared_prefs";
    public static String pulseRequestPrefsName = "pulse_request_shared_prefs";
    public static String googleContactsSettingsPrefsName = "google_contacts_settings_shared_prefs";
    public static String linkedinContactsSettingsPrefsName = "linkedin_contacts_settings_shared_prefs";
    /**
     * Null until code assigns it.
     */
    public static String sessionToken;
    public static boolean flagDisabled = false;
    /**
     * extraText and defaultText start as null.
     */
    public static String extraText;
    public static String defaultText;

    // Names the code also uses for the values above (preference files, API base and paths)
    public static String PREFS_NAME = pulsePrefName;
    /**
     * Eight names, PREFS_NAME through userPrefsName, copy pulsePrefName's value at initialization.
     * Reassigning pulsePrefName later leaves them holding PULSE_PREF.
     */
    public static String prefsName = pulsePrefName;
    public static String PULSE_PREF = pulsePrefName;
    public static String PULSE_PREF_NAME = pulsePrefName;
    public static String PREF_FILE_NAME = pulsePrefName;
    public static String LOGIN_PREFS_NAME = pulsePrefName;
    public static String ACCOUNT_PREFS = pulsePrefName;
    public static String userPrefsName = pulsePrefName;
    /**
     * Five names copy pulseSettingsPrefsName in the same way, so a value stored through
     * pinPrefsName is read back through SETTINGS_PREFS.
     */
    public static String SETTINGS_PREFS = pulseSettingsPrefsName;
    public static String SETTINGS_PREFS_NAME = pulseSettingsPrefsName;
    public static String PULSE_SETTINGS_PREFS_NAME = pulseSettingsPrefsName;
    public static String pinPrefsName = pulseSettingsPrefsName;
    public static String securityPrefsName = pulseSettingsPrefsName;
    /** Selected environment for the domain finder (0 live, 1 staging, 2 default). */
    public static String domainTypeKey = domainUrlKey;

    /** apiBaseUrl under other names; EngageUtils.setUrls keeps them in step. */
    public static String BASE_URL = apiBaseUrl;
    /**
     * Each copy is a separate variable set at initialization. A later assignment to apiBaseUrl
     * reaches it only if the copy is assigned too.
     */
    public static String API_BASE_URL = apiBaseUrl;
    public static String serverUrl = apiBaseUrl;
    public static String COMMENTS_PATH = commentsPath;
    public static String FEEDS_PATH = feedsPath;
    public static String LIKE_SUFFIX = likePath;
    public static String WALL_POST_URL = apiBaseUrl + "feeds.json";
    /**
     * Both names hold saveNotificationSettingsUrl's text, not getNotificationSettingsUrl's.
     */
    public static String NOTIFICATION_SETTINGS_URL = saveNotificationSettingsUrl;
    public static String URL_UPDATE_NOTIFICATION_SETTINGS = saveNotificationSettingsUrl;
    public static String homeDataPath = "v2/home.json";
    public static String projectPathSuffix = "/project_summary.json";

    // Module and action labels (string resources), matched against tab and option labels
    public static final int feedsModule = wallTabRes;
    /**
     * Each module constant equals the resource id of its label above, and each *_ACTION constant
     * below equals its module constant. So feedsModule, FEEDS_ACTION and wallTabRes are one int.
     */
    public static final int membersModule = membersTabRes;
    public static final int filesModule = filesRes;
    public static final int pagesModule = pagesRes;
    public static final int postsModule = postsRes;
    public static final int wikisModule = wikisRes;
    public static final int tasksModule = tasksRes;
    public static final int ideasModule = ideasRes;
    public static final int chatModule = messengerRes;
    public static final int calendarModule = calendarsRes;
    public static final int mediaGalleryModule = mediaGalleriesRes;
    public static final int trackersModule = trackersTitleRes;
    public static final int settingsModule = settingsRes;
    /**
     * summaryModule has no matching *_ACTION constant.
     */
    public static final int summaryModule = viewSummaryRes;
    public static final int FEEDS_ACTION = feedsModule;
    public static final int MEMBERS_ACTION = membersModule;
    public static final int FILES_ACTION = filesModule;
    public static final int PAGES_ACTION = pagesModule;
    public static final int POSTS_ACTION = postsModule;
    public static final int WIKIS_ACTION = wikisModule;
    public static final int TASKS_ACTION = tasksModule;
    public static final int IDEAS_ACTION = ideasModule;
    public static final int CHAT_ACTION = chatModule;
    public static final int CALENDAR_ACTION = calendarModule;
    public static final int MEDIA_GALLERY_ACTION = mediaGalleryModule;
    public static final int TRACKERS_ACTION = trackersModule;
    public static final int SETTINGS_ACTION = settingsModule;

    // Team tabs
    public static final int TAB_FEED = 0;
    /**
     * Tab ids run from 0 to 15 without gaps, so each can index an array of length 16.
     */
    public static final int TAB_MEMBERS = 1;
    public static final int TAB_FILES = 2;
    public static final int TAB_FOLDERS = 3;
    public static final int TAB_TASKS = 4;
    public static final int TAB_MILESTONES = 5;
    public static final int TAB_POSTS = 6;
    public static final int TAB_WIKI = 7;
    public static final int TAB_IDEAS = 8;
    public static final int TAB_CHAT = 9;
    public static final int TAB_EVENTS = 10;
    public static final int TAB_MEDIA = 11;
    public static final int TAB_TRACKERS = 12;
    public static final int TAB_POLLS = 13;
    public static final int TAB_QUESTIONS = 14;
    public static final int TAB_SURVEYS = 15;
    /**
     * In these orders the array position is the display order and the value is the tab id. For
     * example, in DEFAULT_TAB_ORDER, TAB_POSTS (6) sits at position 1. Every order begins with
     * TAB_FEED.
     */
    public static final int[] DEFAULT_TAB_ORDER = {TAB_FEED, TAB_POSTS, TAB_WIKI, TAB_FILES, TAB_TASKS, TAB_EVENTS, TAB_IDEAS,
            TAB_MEDIA, TAB_TRACKERS, TAB_CHAT, TAB_MEMBERS};
    /**
     * 13 tabs. Unlike the owner and member lists, it has no tasks, milestones or chat entries.
     */
    public static final int[] TABS_COMPANY_OWNER = {TAB_FEED, TAB_POSTS, TAB_WIKI, TAB_FILES, TAB_FOLDERS, TAB_EVENTS, TAB_IDEAS,
            TAB_MEDIA, TAB_TRACKERS, TAB_POLLS, TAB_QUESTIONS, TAB_SURVEYS, TAB_MEMBERS};
    /**
     * Six tabs and, unlike the member lists, no TAB_MEMBERS.
     */
    public static final int[] TABS_COMPANY_RESTRICTED = {TAB_FEED, TAB_POSTS, TAB_WIKI, TAB_FILES, TAB_EVENTS, TAB_MEDIA};
    /**
     * All 16 tab ids, each appearing once.
     */
    public static final int[] TABS_OWNER_GROUP = {TAB_FEED, TAB_POSTS, TAB_WIKI, TAB_FILES, TAB_FOLDERS, TAB_TASKS, TAB_MILESTONES,
            TAB_EVENTS, TAB_IDEAS, TAB_MEDIA, TAB_TRACKERS, TAB_CHAT, TAB_POLLS, TAB_QUESTIONS, TAB_SURVEYS, TAB_MEMBERS};
    /**
     * 12 tabs: TABS_OWNER_GROUP without milestones, polls, questions and surveys.
     */
    public static final int[] TABS_OWNER_SINGLE = {TAB_FEED, TAB_POSTS, TAB_WIKI, TAB_FILES, TAB_FOLDERS, TAB_TASKS, TAB_EVENTS,
            TAB_IDEAS, TAB_MEDIA, TAB_TRACKERS, TAB_CHAT, TAB_MEMBERS};
    /**
     * 14 tabs: TABS_OWNER_GROUP without questions and surveys.
     */
    public static final int[] TABS_MEMBER = {TAB_FEED, TAB_POSTS, TAB_WIKI, TAB_FILES, TAB_FOLDERS, TAB_TASKS, TAB_MILESTONES,
            TAB_EVENTS, TAB_IDEAS, TAB_MEDIA, TAB_TRACKERS, TAB_CHAT, TAB_POLLS, TAB_MEMBERS};
    /**
     * The same six as TABS_COMPANY_RESTRICTED, with TAB_MEMBERS in place of TAB_MEDIA.
     */
    public static final int[] TABS_MEMBER_RESTRICTED = {TAB_FEED, TAB_POSTS, TAB_WIKI, TAB_FILES, TAB_EVENTS, TAB_MEMBERS};
    /**
     * The smallest order: feed and members only.
     */
    public static final int[] TABS_RESTRICTED = {TAB_FEED, TAB_MEMBERS};
    /**
     * Same letters as folderCodeW and folderCodeF, but these fields are final.
     */
    public static final String LANDING_WIKI = "W";
    public static final String LANDING_FILES = "F";
    /**
     * Lower-case landing type names, compared case-sensitively.
     */
    public static final String landingTypeTab = "tab";
    public static final String landingTypeModule = "module";
    public static final String landingTypeChat = "chat";
    public static final String PRIMARY_LANDING_TYPE = "primary";
    public static final String SECONDARY_LANDING_TYPE = "secondary";

    // Landing page index in the drawer when none is stored
    public static int defaultLandingIndex = typeTwo;
    /**
     * All three copy typeCode2 at initialization, so each starts at 2 and can be changed on its
     * own.
     */
    public static int defaultLandingPageIndex = typeTwo;
    public static int DEFAULT_LANDING_PAGE_INDEX = typeTwo;

    // Wiki filter entries kept in EngageCache.postCache
    public static final String PINNED_WIKI_ID = "-101";
    /**
     * Negative ids kept as strings. Compare them with equals, because == on strings tests
     * identity.
     */
    public static final String RECENT_WIKI_ID = "-102";
    public static final String MY_WIKI_ID = "-103";

    // Paging
    public static int pageSize = 20;
    /**
     * Four separate fields start at 20, and SEARCH_THRESHOLD is 10.
     */
    public static int defaultPageSize = 20;
    public static int searchPageSize = 20;
    public static int DEFAULT_LIMIT = 20;
    public static int SEARCH_THRESHOLD = 10;

    /** Ids for items made offline, counted down from -1 so they never meet server ids. */
    public static int offlineIdCounter = -1;
    /**
     * localCommentId is its own counter starting at -1, separate from offlineIdCounter.
     */
    public static int localCommentId = -1;
    public static final int FEED_MESSAGE_TYPE = 1;
    /**
     * 7001 fits within the lower 16 bits that Android allows for activity request codes.
     */
    public static final int locationRequestCode = 7001;
    /**
     * Same text as selectedLocationKey, but final.
     */
    public static final String SELECTED_LOCATION = "selected_location";
    /**
     * A long. Comparing it with an int id widens the int first, so -1 matches under ==.
     */
    public static final long UPLOAD_DOC_ID = -1L;

    // Document roles and access-history actions
    public static final String OWNER = "owner";
    /**
     * Document roles are lower snake_case, and DEFAULT_DOC_ROLE is the same string as OWNER.
     */
    public static final String EDITOR = "editor";
    public static final String VIEWER = "viewer";
    public static final String VIEWER_NO_DOWNLOAD = "viewer_no_download";
    public static final String DEFAULT_DOC_ROLE = OWNER;
    /**
     * Access-history actions are lower snake_case, a different text form from the title-case file
     * activity labels above, so the two sets never compare equal.
     */
    public static final String ACCESS_VIEW = "view";
    public static final String ACCESS_DOWNLOAD = "download";
    public static final String ACCESS_UPLOAD = "upload";
    public static final String ACCESS_RENAME = "rename";
    public static final String ACCESS_MOVE = "move";
    public static final String ACCESS_SHARE = "share";
    public static final String ACCESS_CHECKOUT = "checkout";
    public static final String ACCESS_CHECKIN = "checkin";
    public static final String ACCESS_CANCEL_CHECKOUT = "cancel_checkout";
    public static final String ACCESS_PUBLIC_SHARE = "public_share";
    public static final String ACCESS_PUBLISH = "publish";
    public static final String ACCESS_CREATE_FOLDER = "create_folder";
    public static final String ACCESS_TIME = "time";
    public static final String ACCESS_RESTORE = "restore";
    public static final String ACCESS_SHARE_PERMISSION = "share_permission";
    public static final String ACCESS_MODIFIED = "modified";

    /**
     * Same text as localeDutch, but final.
     */
    public static final String LOCALE_DUTCH = "nl";
    /**
     * A SimpleDateFormat-style pattern: two-digit day, abbreviated month name in the formatter's
     * locale, and four-digit year. The field is not final, so it can be replaced.
     */
    public static String defaultDisplayFormat = "dd MMM yyyy";

    // Keys of the locally stored feature flags (AppSettings.*Flag)
    public static final String firstLocalFlagKey = "first_local_flag";
    /**
     * Snake_case key names. They are final, so they stay fixed while most fields in this class can
     * be reassigned.
     */
    public static final String secondLocalFlagKey = "second_local_flag";
    public static final String thirdLocalFlagKey = "third_local_flag";
    public static final String firstDefaultOnFlagKey = "first_default_on_flag";
    public static final String secondDefaultOnFlagKey = "second_default_on_flag";
    public static final String thirdDefaultOnFlagKey = "third_default_on_flag";
    public static final String fourthDefaultOnFlagKey = "fourth_default_on_flag";
    public static final String fifthDefaultOnFlagKey = "fifth_default_on_flag";
    public static final String sixthDefaultOnFlagKey = "sixth_default_on_flag";
    public static final String localIntSettingKey = "local_int_setting";
}
