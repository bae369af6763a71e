/*
 * Keeps the app's shared in-memory state in static fields: chats (Book), posts, notes, trackers,
 * notifications, document folders and selections, plus the flags and counters that screens set and
 * read. The static initializer builds most containers and points each request-listener field at
 * one ChatResponseHandler. clear() empties or replaces most of them when the session ends. Lookups
 * walk several caches in a fixed order: team lists, then global lists, then feedItems, then
 * otherFeedEntities. Many small methods only forward to the icon builders, sort helpers or
 * setupCache. Inner comparators and instance helpers are reached through the single lazily made
 * instance from getInstance.
 */
package com.ms.engage.model;

import app.network.Request2;

import app.network.Listener;
import com.ms.engage.ui.MAConversationScreen;
import com.ms.engage.ui.SelfProfileView;
import com.ms.engage.ui.feed.FeedListFragment;
import com.ms.engage.ui.feed.FeedsListFragment;
import com.ms.engage.ui.feed.questions.QuestionsFeedsFragment;

import com.ms.engage.callback.ViewCallback;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.ms.engage.AppVariant;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.callback.CancelCallback;
import com.ms.engage.callback.CodeCallback;
import com.ms.engage.callback.CountCallback;
import com.ms.engage.callback.FinishCallback;
import com.ms.engage.callback.IndexCallback;
import com.ms.engage.callback.IntCallback;
import com.ms.engage.callback.ItemCallback;
import com.ms.engage.callback.ItemIndexCallback;
import com.ms.engage.callback.LogoutCallback;
import com.ms.engage.callback.MapCallback;
import com.ms.engage.callback.MessageHandlerCallback;
import com.ms.engage.callback.PairCallback;
import com.ms.engage.callback.StatusCallback;
import com.ms.engage.callback.StringCallback;
import com.ms.engage.callback.UpdateCallback;
import com.ms.engage.callback.UrlCallback;
import com.ms.engage.callback.VoidCallback;
import com.ms.engage.communication.ChatResponseHandler;
import com.ms.engage.imagecache.ProfileImageLoader;
import com.ms.engage.matcher.UserMatcherCache;
import com.ms.engage.model2.AccessMember;
import com.ms.engage.model2.ActivityItem;
import com.ms.engage.model2.ClearAfter;
import com.ms.engage.model2.ConversationGroup;
import com.ms.engage.model2.ConversationItem;
import com.ms.engage.model2.CoreValue;
import com.ms.engage.model2.FeedItem;
import com.ms.engage.model2.ItemDetails;
import com.ms.engage.model2.KeyValuePair;
import com.ms.engage.model2.MessageItem;
import com.ms.engage.model2.NestedItem;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.model2.NoteModel;
import com.ms.engage.model2.OfficeLocationModel;
import com.ms.engage.model2.OfficeLocationModelLite;
import com.ms.engage.model2.ParentItem;
import com.ms.engage.model2.ProviderConfig;
import com.ms.engage.model2.SelectionItem;
import com.ms.engage.model2.ShareInfo;
import com.ms.engage.model2.SsoProvider;
import com.ms.engage.model2.StatusHeaderModel;
import com.ms.engage.model2.StringBundle;
import com.ms.engage.model2.StringPair;
import com.ms.engage.model2.TrackerEntry;
import com.ms.engage.model2.TrackerModel;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.ui.CustomGalleryActivity;
import com.ms.engage.ui.feed.FeedsListActivity;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.ColorUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.ImageUtils;
import com.ms.engage.widget.IconDrawable;
import app.chat.Book;
import app.chat.Page;
import app.chat.Record;
import app.chat.Section;
import app.chat.Volume;
import app.collect.ItemList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Almost every member is static, so all screens share one copy of each list and flag. The object
 * from getInstance is used to create the inner (non-static) comparator classes and to call the
 * instance methods. intCallback is its only per-instance field.
 */
public class EngageCache {

    /** A screen that redraws itself when a push has changed the cache (PushHandler). */
    public interface UiCallback { void updateView(); }

    /** Told when the unread counts change (MAFirebaseService). */
    public interface UnreadCountCallback { void onUnreadCountChanged(); }

    /** Told to reload one conversation when a push names it (PushService). */
    public interface ConversationObserver { void refreshConversation(String conversationId); }

    /** The chat screen that asks the server for a conversation again when an upload finds it gone (CONV_003). */
    public interface ChatHandler { void sendChatConversationRequest(HashMap<String, Object> data); }

    /**
     * The shared response listener: handed to requests as their Listener and called by
     * MediaLoadManager with onResponse(result, id) as a ResultCallback.
     */
    public interface ResponseListener extends Listener, com.ms.engage.callback.ResultCallback { }

    /**
     * Items kept by key (documents, files, comments waiting to be sent), looked up under the names
     * callers use. A key not stored here is looked up among the known document folders.
     */
    public static class KeyedStore extends HashMap<String, Object> {
        /**
         * A null key gives null at once. A non-null value stored under the key wins. Otherwise the
         * key goes to folderStore.findFolder, so a document folder id resolves here even if it was
         * never put in this map. A key found nowhere gives null.
         */
        public Object getItem(String key) {
            if (key == null) return null;
            Object item = get(key);
            return item != null ? item : folderStore.findFolder(key);
        }

        /**
         * Same lookup as getItem, folder fallback included.
         */
        public Object findItem(String key) {
            return getItem(key);
        }

        /**
         * Unlike getItem, this looks only in this map, so a folder id that was never put here
         * gives null.
         */
        public Object findEntryByKey(String key) {
            return key == null ? null : get(key);
        }
    }

    /** Told when the team filter selection changes (ProjectAdapter). */
    public interface FilterListener { void update(); }

    /**
     * Looks document folders up by id: first in folders (filled as folders are loaded), then in
     * docsMap, folderTable and itemsById. Callers cast the result to MailFolder.
     */
    public static class FolderStore {
        /**
         * A null id gives null. folders is searched before docsMap, so when both hold an id, the
         * entry in folders is the one returned.
         */
        public Object getFolder(String folderId) {
            if (folderId == null) return null;
            Object folder = folders.get(folderId);
            return folder != null ? folder : docsMap.get(folderId);
        }

        /**
         * Extends getFolder with two more tables, each tried only while nothing has been found:
         * folderTable, then itemsById. The result is a plain Object. getProjectFolder and
         * findFolder accept it only when it is a MailFolder.
         */
        public Object findFolder(String folderId) {
            Object folder = getFolder(folderId);
            if (folder == null && folderId != null) folder = folderTable.get(folderId);
            if (folder == null && folderId != null) folder = itemsById.get(folderId);
            return folder;
        }
    }
    // Fields that callers read and set, named as they use them
    public static int ackMode;
    public static HashMap ackedMessages = new HashMap();
    public static String activeActivity;
    public static MailThread activeComment;
    public static Class<?> activeFeedClass;
    public static SelfProfileView activeProfileView;
    public static Record activeRecord;
    public static boolean allFeedsStale;
    public static ArrayList allNotesCache = new ArrayList();
    public static Collection<NoteModel> allNotesList = new ArrayList<NoteModel>();
    public static ArrayList allNotifications = new ArrayList();
    public static boolean allQuestionsLoaded;
    public static ArrayList<TrackerModel> allTrackerList = new ArrayList<TrackerModel>();
    public static PostItem allWikis;
    public static boolean answeredQuestionsLoaded;
    public static boolean appExited;
    public static int attachmentCount;
    public static HashMap attachmentItems = new HashMap();
    public static String attachmentOwnerId;
    public static String attachmentParentId;
    public static String attachmentProjectId;
    public static HashMap<String, MailMessage> attachments = new HashMap<String, MailMessage>();
    public static HashMap authResponse = new HashMap();
    public static ItemList<ParentItem> awardCategories;
    public static boolean awardFeedsSynced;
    public static ArrayList<CustomGalleryActivity.GalleryBucket> albumBuckets = new ArrayList<CustomGalleryActivity.GalleryBucket>();
    public static int badgeCount;
    public static ArrayList badgeHiddenItems = new ArrayList();
    public static ArrayList bucketList = new ArrayList();
    public static HashMap<Integer, CustomGalleryActivity.GalleryBucket> bucketMap = new HashMap<Integer, CustomGalleryActivity.GalleryBucket>();
    /**
     * Comment threads (MailThread) by key. The first thread stored under a key stays the cached
     * object: fillThreads merges later data into it, and addThreads leaves it as it is.
     */
    public static HashMap<String, Object> cache = new HashMap<String, Object>();
    public static HashMap<String, ContactItem> cacheMap = new HashMap<String, ContactItem>();
    public static boolean cacheReady;
    public static ArrayList<MailMessage> cachedFiles = new ArrayList<MailMessage>();
    public static ArrayList cachedHistory = new ArrayList();
    public static HashMap<String, com.ms.engage.entities.ContentEntity> cachedItems = new HashMap<String, com.ms.engage.entities.ContentEntity>();
    public static ArrayList cachedNotifications = new ArrayList();
    public static ArrayList cachedPlayers = new ArrayList();
    public static HashMap<String, ConversationGroup> campaigns = new HashMap<String, ConversationGroup>();
    public static String categoryDepts = "0";
    public static String categoryGroups = "0";
    public static String categoryProjects = "0";
    public static ChatHandler chatHandler;
    public static int chatListState;
    public static ArrayList chatMessageList = new ArrayList();
    public static boolean chatScreenOpen;
    public static Listener chatStore;
    public static ArrayList<ClearAfter> clearAfterValues = new ArrayList<ClearAfter>();
    public static ArrayList<ClearAfter> clearAfters = new ArrayList<ClearAfter>();
    public static HashMap<Integer, ClearAfter> clearAftersMaster = new HashMap<Integer, ClearAfter>();
    public static Object colleagueLock = new Object();
    public static boolean colleaguesLoaded;
    public static int colleaguesPage;
    public static int colleaguesRequestState;
    public static boolean colleaguesStale;
    public static int combinedTabFilter;
    public static ArrayList<MailThread> commentList = new ArrayList<MailThread>();
    public static ArrayList commentReactionIds = new ArrayList();
    public static ArrayList commentReactionNames = new ArrayList();
    public static Listener communicationHandler;
    public static ArrayList<PostItem> companyPosts = new ArrayList<PostItem>();
    /**
     * The root whose children getPost scans for company pages (type 4). The static block gives
     * rootCompanies and rootFeedItem a separate FeedItem with the same id, so clearing
     * rootFeedItem's children leaves this root's children alone.
     */
    public static com.ms.engage.model2.FeedItem companyRoot = new com.ms.engage.model2.FeedItem("-1");
    public static ArrayList<PostItem> companyWikis = new ArrayList<PostItem>();
    public static MailMessage composeMessage;
    public static HashMap configMap = new HashMap();
    public static HashMap configUrls = new HashMap();
    /**
     * Starts as the same map object as DocsCache.masterDocsList, cast to this type. documents and
     * documentsById below start as that same map too, so an entry put through any of them is seen
     * through all three.
     */
    public static HashMap<String, ContactItem> contactCache = (HashMap) DocsCache.masterDocsList;
    public static HashMap<String, ContactItem> contactMap = new HashMap<String, ContactItem>();
    public static ArrayList<String> conversationIds = new ArrayList<String>();
    public static ViewCallback conversationListener;
    public static ConversationObserver conversationObserver;
    public static int conversationsLoading;
    public static int conversationsRequestStatus;
    public static ArrayList<CoreValue> coreValueTags = new ArrayList<CoreValue>();
    public static FeedsListActivity currentActivity;
    public static String currentDomain;
    public static com.ms.engage.ui.feed.team.FeedListFragment currentFeedFragment;
    public static FeedsListFragment currentFeedsFragment;
    public static String currentFolderId;
    public static String currentKey;
    public static MAConversationScreen currentScreen;
    public static String currentUserKey;
    public static ArrayList<MessageItem> customEvents = new ArrayList<MessageItem>();
    public static ArrayList<MessageItem> customFilterItems = new ArrayList<MessageItem>();
    public static Vector<NamedValue2> customStatusList = new Vector<NamedValue2>();
    public static ArrayList<NamedValue2> customStatuses = new ArrayList<NamedValue2>();
    public static boolean customTabActive;
    public static Object dbLock = new Object();
    public static String defaultActionState;
    public static ArrayList defaultCustomStatuses = new ArrayList();
    public static String defaultHandler;
    public static String departmentCategoryId;
    public static String deptCategoryId = "0";
    public static String deptsCategoryId = "0";
    public static int dirMessageCount;
    public static int dirMsgFeedCount;
    public static int directMessageCount;
    public static int dmBadgeCount;
    public static HashMap<String, ContactItem> docsById = new HashMap<String, ContactItem>();
    public static HashMap<String, ContactItem> docsMap = new HashMap<String, ContactItem>();
    /**
     * A KeyedStore, so getItem on a key that was never stored can still return a document folder
     * through the folder fallback.
     */
    public static KeyedStore documentCache = new KeyedStore();
    public static ArrayList documentList = new ArrayList();
    /**
     * addDocument writes here by document key. Because this is the masterDocsList map, that entry
     * also shows up under contactCache and documentsById.
     */
    public static HashMap<String, ContactItem> documents = (HashMap) DocsCache.masterDocsList;
    public static HashMap<String, ContactItem> documentsById = (HashMap) DocsCache.masterDocsList;
    public static HashMap domainUrls = new HashMap();
    public static ArrayList downloadQueue = new ArrayList();
    public static PostItem draftList;
    public static boolean emptyStateShown;
    public static HashMap<String, MailMessage> entries = new HashMap<String, MailMessage>();
    public static HashMap<String, KeyValue> eventInfoMap = new HashMap<String, KeyValue>();
    public static ArrayList<String> excludedUserIds = new ArrayList<String>();
    public static HashMap<String, KeyValue> externalLabels = new HashMap<String, KeyValue>();
    public static QuestionsFeedsFragment feedCallback;
    public static HashMap<String, Object> feedComments = new HashMap<String, Object>();
    public static boolean feedEnabled;
    public static ArrayList feedIdMap = new ArrayList();
    public static HashMap<String, Object> feedItemsById = new HashMap<String, Object>();
    public static ArrayList feedNotifications = new ArrayList();
    public static int feedRequestCount;
    public static boolean feedRequested;
    public static boolean feedsDirty;
    public static boolean feedsRequestFailed;
    public static boolean feedsUpdated;
    public static int fetchState;
    public static KeyedStore fileCache = new KeyedStore();
    public static int fileSortBy;
    public static int fileSortOrder;
    public static HashMap<Object, Request2> fileUploadTransactionHashMap = new HashMap<Object, Request2>();
    public static int filterIcon;
    public static FilterListener filterListener;
    public static int filterLoadState;
    public static String filteredConversationIds;
    public static ArrayList filteredMediaGalleryList = new ArrayList();
    public static Collection<OfficeLocationModel> filteredOfficeLocations;
    public static boolean finishRequested;
    public static boolean finishedFromJoin;
    public static int firstTabFilter;
    public static ItemList<ContactItem> folderCache = new ItemList<ContactItem>();
    /**
     * The single FolderStore that KeyedStore.getItem, getProjectFolder and findFolder all search
     * through.
     */
    public static FolderStore folderStore = new FolderStore();
    /**
     * Folders by id. initFolders seeds the root "0" and "PINNED", and getProjectFolder adds the
     * folders it creates. folderTable and items start as this same map object.
     */
    public static HashMap<String, ContactItem> folders = new HashMap<String, ContactItem>();
    /** The table of known document folders by id: folders under the name ApiRequests.loadFolderFiles reads. */
    public static HashMap<String, ContactItem> folderTable = folders;
    public static boolean followFeedsFetched;
    public static int followersRequestState;
    public static int followingFlag;
    public static long freeMemoryAtStart;
    public static Object galleryBucketLock = new Object();
    public static ItemList<ParentItem> greetingCategories;
    public static String groupCategoryId = "0";
    public static boolean groupTabEnabled;
    public static String groupsCategoryId = "0";
    public static HashMap handledMessages = new HashMap();
    public static boolean hasNewChat;
    public static boolean hasNewDirectMessage;
    public static boolean hasNewPush;
    public static boolean hasSpecialNotification;
    public static boolean hasUnreadAlerts;
    public static boolean hasUnreadDirect;
    public static boolean hasUnreadNotifications;
    public static boolean hasUnreadUpdates;
    public static boolean hasWhatsNew;
    public static ArrayList<SelectionItem> hashtagList = new ArrayList<SelectionItem>();
    public static int headerActionId;
    public static String headerTitle;
    public static boolean historyLoading;
    public static boolean httpFallback;
    public static boolean httpMessagingMode;
    public static String ideaCampaignProjectId = "";
    public static ItemList<ConversationGroup> ideaCampaignSearchResults;
    public static ItemList<ConversationGroup> ideaCampaigns = new ItemList<>();
    public static boolean ideaCampaignsLoaded;
    public static int ideaMenuCode;
    public static int ideaMenuCodeRefresh;
    public static ArrayList ideaSet = new ArrayList();
    public static HashMap<String, ConversationItem> ideas = new HashMap<String, ConversationItem>();
    public static ItemList<ConversationItem> ideasCache;
    public static HashSet<String> importantDatesIds = new HashSet<String>();
    public static boolean importantFeedsFetched;
    public static Object initialFeedLock = new Object();
    public static HashMap<String,KeyValue> integrationIcons = new HashMap<String,KeyValue>();
    public static ArrayList integrations = new ArrayList();
    public static boolean isCacheEnabled;
    public static boolean isFeedListStale;
    public static boolean isFeedRequestPending;
    public static boolean isFlaggedFeedsLoaded;
    public static boolean isHTTPFallback;
    public static boolean isLoaded;
    public static boolean isLoading;
    public static boolean isLoadingFeeds;
    public static boolean isNotificationListenerRunning;
    public static boolean isRefreshing;
    public static boolean isRequestPending;
    public static boolean isRequestRunning;
    public static boolean isSocketActive;
    public static boolean isSocketConnected;
    public static boolean isTeamFeedsLoaded;
    public static boolean isTeamMentionsLoaded;
    public static boolean isTeamMyFeedsLoaded;
    public static boolean isTeamPinnedFeedsLoaded;
    public static boolean isTeamSecondaryFeedsLoaded;
    public static boolean isTeamsDataLoaded;
    public static KeyedStore itemCache = new KeyedStore();
    public static HashMap<String, PostItem> itemMap = new HashMap<String, PostItem>();
    /** The folders by id, under the name the upload screen reads (its root "0" lists the top folders as parents). */
    public static HashMap<String, ContactItem> items = folders;
    public static HashMap<String, ContactItem> itemsById = new HashMap<String, ContactItem>();
    public static HashMap<String, String> joinMessages = new HashMap<String, String>();
    public static HashMap<String, String> joinRequestTeams = new HashMap<String, String>();
    public static HashMap<String, String> joinSummaries = new HashMap<String, String>();
    public static int lastFilterIndex;
    public static String lastFolderId;
    public static Class<?> lastFragmentClass;
    public static String lastPathSegment;
    public static String lastRedirectSegment;
    public static int latestNotificationCount;
    public static ArrayList likeList = new ArrayList();
    public static ArrayList likeMembers = new ArrayList();
    public static ArrayList likeMembersList = new ArrayList();
    public static ArrayList likedColleagues = new ArrayList();
    public static LinkedHashMap<String, List<UserProfile>> likedGroupedColleagues = new LinkedHashMap<>();
    public static ArrayList likedUserIds = new ArrayList();
    public static ArrayList likedUsers = new ArrayList();
    public static boolean loadFailed400;
    public static boolean loadFailed401;
    public static boolean loadFailed402;
    public static boolean loadFailed498;
    public static boolean loadFailed590;
    public static boolean loadFailed591;
    public static boolean loading;
    public static int loadingState;
    public static Object lock = new Object();
    public static int loginMode;
    public static HashMap mailCache = new HashMap();
    public static HashMap<String, Object> mailMessages = new HashMap<String, Object>();
    /** The wikis' items by id: the same map as itemMap, under the name the wiki screens read. */
    public static HashMap<String, PostItem> masterPostList = itemMap;
    public static HashMap<String, TrackerModel> masterTracker = new HashMap<String, TrackerModel>();
    public static String mediaFilterString;
    public static String mediaGalleryFilter;
    public static HashMap<String, ShareInfo> mediaGalleryItems = new HashMap<String, ShareInfo>();
    public static ArrayList mediaGalleryList = new ArrayList();
    public static HashMap<String, ShareInfo> mediaShareInfos = new HashMap<String, ShareInfo>();
    public static boolean mediaUploaded;
    public static ArrayList memberIdsList = new ArrayList();
    public static ArrayList membersList = new ArrayList();
    public static boolean mentionAltFlag;
    public static ArrayList mentionCache = new ArrayList();
    public static int mentionCount;
    public static int mentionFeedCount;
    public static boolean mentionTabFlag;
    public static HashMap<String, ChatMessage> messageCache = new HashMap<String, ChatMessage>();
    public static HashMap<String, Object> messagesById = new HashMap<String, Object>();
    public static ArrayList milestoneList = new ArrayList();
    public static Collection<NoteModel> myNotes = new ArrayList<NoteModel>();
    public static ArrayList myNotesCache = new ArrayList();
    public static PostItem myWikis;
    public static boolean needsFeedReload;
    public static boolean needsRefresh;
    public static Listener networkCallback;
    public static ArrayList newFeedsList = new ArrayList();
    public static Collection<? extends Contact> newNotifications;
    public static HashMap<String, NoteModel> notesMap = new HashMap<String, NoteModel>();
    public static String notificationContacts;
    public static int notificationCount;
    public static ArrayList notificationList = new ArrayList();
    public static boolean notificationRequestRunning;
    public static String notificationSound;
    public static Collection<Contact> notificationsList = new ArrayList<Contact>();
    public static boolean notificationsReadPending;
    public static Integer notifyMobileCount;
    public static Collection<OfficeLocationModelLite> officeLocationListsLite = new ArrayList<OfficeLocationModelLite>();
    public static HashMap<String, OfficeLocationModelLite> officeLocationMap = new HashMap<String, OfficeLocationModelLite>();
    public static HashMap<String, OfficeLocationModel> officeLocationMaster = new HashMap<String, OfficeLocationModel>();
    public static HashMap<String, OfficeLocationModelLite> officeLocationMasterLite = new HashMap<String, OfficeLocationModelLite>();
    public static ArrayList offlineFiles = new ArrayList();
    public static boolean otherTabEnabled;
    public static boolean passcodeScreenActive;
    public static KeyedStore pendingComments = new KeyedStore();
    public static String pendingContacts;
    public static HashMap pendingFiles = new HashMap();
    public static int pendingFilterIndex;
    public static boolean pendingLoad;
    public static int pendingLoadCount;
    public static String pendingNotifications;
    public static ArrayList pendingPresence = new ArrayList();
    public static String pendingProjectName;
    public static HashMap<String, Object> pendingReads = new HashMap<String, Object>();
    public static int pendingRefresh;
    public static int secondaryPendingRefresh;
    public static ArrayList pendingSelections = new ArrayList();
    public static boolean pendingSubscribe;
    public static int pendingTabIndex;
    public static HashMap pendingUploads = new HashMap();
    public static int pinnedFeedCount;
    public static ArrayList<NoteModel> pinnedNotes = new ArrayList<NoteModel>();
    public static ArrayList pinnedNotesCache = new ArrayList();
    public static boolean pinnedNotesChanged;
    public static boolean pinnedNotesDirty;
    public static boolean pinnedQuestionsLoaded;
    public static ArrayList<TrackerModel> pinnedTrackerList = new ArrayList<TrackerModel>();
    public static PostItem pinnedWikis;
    public static Collection<? extends UserProfile> playerCache;
    public static HashMap<String, PostItem> postItemsById = new HashMap<String, PostItem>();
    public static ArrayList<PostItem> postList = new ArrayList<PostItem>();
    public static boolean presenceInitialized;
    public static ArrayList presenceMap = new ArrayList();
    public static ArrayList presenceQueue = new ArrayList();
    public static ArrayList presenceStates = new ArrayList();
    public static ArrayList<String> primaryConfig = new ArrayList<String>();
    public static ArrayList primaryFeeds = new ArrayList();
    public static int primaryMessageCount;
    /** The primary queue holds the type-4 requests sent over HTTPS (TransactionQManager.addHttpMsg); they go first. */
    public static boolean primaryQueueEnabled = true;
    public static ArrayList primaryTabItems = new ArrayList();
    public static int primaryUnreadCount;
    public static ArrayList<Integer> projectActions = new ArrayList<Integer>();
    public static String projectCategoryId = "0";
    public static int projectFetchState;
    public static ArrayList projectMediaGalleryList = new ArrayList();
    public static Vector<Integer> projectModules = new Vector<Integer>();
    public static ArrayList<TrackerModel> projectTrackerList = new ArrayList<TrackerModel>();
    public static Vector<MediaAlbum> projectVector;
    public static Vector<MediaAlbum> projects;
    public static String projectsCategoryId = "0";
    public static boolean pushSubscribed;
    public static ArrayList reactedUsers = new ArrayList();
    public static ArrayList reactedUsersSecondary = new ArrayList();
    public static HashMap<String, ArrayList<UserProfile>> reactionLists = new HashMap<String, ArrayList<UserProfile>>();
    public static ArrayList reactionMemberList = new ArrayList();
    public static ArrayList reactionMemberTypeList = new ArrayList();
    public static ArrayList reactionMembers = new ArrayList();
    public static ArrayList reactionMembersList = new ArrayList();
    public static ArrayList reactionMeta = new ArrayList();
    public static ArrayList reactionTypes = new ArrayList();
    public static Vector<UserProfile> reactionUsers;
    public static ArrayList reactionUsersAll = new ArrayList();
    public static ArrayList reactionUsersExtra = new ArrayList();
    public static Vector<UserProfile> recentColleagues;
    public static ArrayList recentCustomStatuses = new ArrayList();
    public static ItemList<MailMessage> recentMessages = new ItemList<MailMessage>();
    public static ArrayList recentNotesCache = new ArrayList();
    public static ArrayList<StatusHeaderModel> recentStatus = new ArrayList<StatusHeaderModel>();
    public static PostItem recentWikis;
    public static HashMap recordMap = new HashMap();
    public static HashMap<String, String> redirectUrls = new HashMap<String, String>();
    public static boolean refreshAllTrackers;
    public static boolean refreshMediaGallery;
    public static boolean refreshOnStart;
    public static boolean refreshPinnedTrackers;
    public static boolean refreshRequested;
    public static boolean refreshed;
    public static int refreshedHeaderActionId;
    public static boolean refreshing;
    public static boolean reloadOnLaunch;
    public static boolean reloadOnStart;
    public static boolean reloadProjectDetails;
    public static boolean rememberFeedsFetched;
    public static ArrayList<Reminder> reminderList = new ArrayList<Reminder>();
    public static ArrayList reminders = new ArrayList();
    public static boolean removeOnUnwatch;
    public static Listener requestConfig;
    public static Listener requestHandler;
    public static boolean requestInFlight;
    public static Listener requestListener;
    public static int requestState;
    public static Listener responseHandler;
    public static ResponseListener responseListener;
    public static FeedItem rootCompanies;
    public static FeedItem rootItem;
    public static HashMap<String, PostItem> rootItemMap = new HashMap<String, PostItem>();
    public static ItemList<MailMessage> savedDocs = new ItemList<MailMessage>();
    public static ArrayList<PostItem> scheduledPostItems = new ArrayList<PostItem>();
    public static Collection<OfficeLocationModelLite> searchOfficeLocationListsLite = new ArrayList<OfficeLocationModelLite>();
    public static ArrayList searchPosts = new ArrayList();
    public static ArrayList searchResults = new ArrayList();
    public static ArrayList searchWikis = new ArrayList();
    public static Collection<OfficeLocationModel> searchedOfficeLocations;
    public static ArrayList searchedPosts = new ArrayList();
    public static ArrayList searchedWikis = new ArrayList();
    public static int secondTabFilter;
    public static ArrayList<String> secondaryConfig = new ArrayList<String>();
    public static ArrayList secondaryFeeds = new ArrayList();
    public static int secondaryMessageCount;
    public static ArrayList secondaryTabItems = new ArrayList();
    public static int secondaryUnreadCount;
    public static int selectedBucketId;
    public static ArrayList selectedColleagueIds = new ArrayList();
    public static HashMap<String, String> selectedColleagueMap = new HashMap<String, String>();
    public static HashMap<String, String> selectedColleagues = new HashMap<String, String>();
    public static HashMap selectedContacts = new HashMap();
    public static ArrayList<String> selectedConversationIds = new ArrayList<String>();
    public static ArrayList selectedCoreValueIds = new ArrayList();
    public static ArrayList<Object> selectedCoreValues = new ArrayList<Object>();
    public static String selectedDepartmentCategoryID = "0";
    public static String selectedFilterKey;
    public static String selectedFolder;
    public static String selectedGroupCategoryID = "0";
    public static HashMap<String, String> selectedGroupMap = new HashMap<String, String>();
    public static HashMap<String, String> selectedGroups = new HashMap<String, String>();
    public static HashMap selectedItems = new HashMap();
    public static ArrayList<String> selectedLocation = new ArrayList<String>();
    public static HashMap<String,OfficeLocationModelLite> selectedLocationMap = new HashMap<String,OfficeLocationModelLite>();
    public static ArrayList<String> selectedLocations = new ArrayList<String>();
    public static String selectedPostCategoryId;
    public static String selectedProjectCategoryId = "0";
    public static HashMap<String,String> selectedProjectMap = new HashMap<String,String>();
    public static HashMap<String,String> selectedProjects = new HashMap<String,String>();
    public static ArrayList<String> selectedTagIds = new ArrayList<String>();
    public static ArrayList<String> selectedTeamAwardTagIds = new ArrayList<String>();
    public static ArrayList selectedTeamKeys = new ArrayList();
    /** The teams picked in a chip input: the same map as selectedProjectMap, which the input fills. */
    public static HashMap<String, String> selectedTeams = selectedProjectMap;
    public static HashMap<String,String> selectedUserMap = new HashMap<String,String>();
    public static boolean settingsSyncStarted;
    public static HashMap<String, String> settingsUrls = new HashMap<String, String>();
    public static int shareCounter;
    public static HashMap shareRecipients = new HashMap();
    public static ItemList<StringPair> skills = new ItemList<StringPair>();
    public static boolean socketErrorFlag;
    public static int sortDirection;
    public static int sortKey;
    public static String sortType;
    public static Collection<Contact> specialNotificationsList = new ArrayList<Contact>();
    public static HashMap<String, Object> specialTabMap = new HashMap<String, Object>();
    public static HashMap<String, String> streamingUrls = new HashMap<String, String>();
    public static ArrayList<StatusHeaderModel> suggestedStatus = new ArrayList<StatusHeaderModel>();
    public static boolean suppressErrors;
    public static boolean suppressRefresh;
    public static Object syncLock = new Object();
    public static boolean syncRequested;
    public static boolean tab0Loaded;
    public static boolean tab1Loaded;
    public static boolean tab2Loaded;
    public static boolean tab3Loaded;
    public static boolean tab4Loaded;
    public static String tabTitle;
    public static boolean teamFeedDetailRequested;
    public static boolean teamFeedRequested;
    public static boolean teamFeedSafeRequested;
    public static ArrayList teamInfoList = new ArrayList();
    public static String teamMediaFilters;
    public static int teamMediaSortBy;
    public static ArrayList teamModules = new ArrayList();
    public static int teamsFlag;
    public static ItemList<MediaAlbum> teamsIndex;
    public static int teamsLoadState;
    public static int teamsPage;
    public static int teamsRequestPage;
    public static int teamsRequestState;
    public static int teamsState;
    /**
     * A root with id "-2". The static block makes a separate "-2" root that tempRoot and
     * altRootFeedItem share.
     */
    public static com.ms.engage.model2.FeedItem tempCompanyRoot = new com.ms.engage.model2.FeedItem("-2");
    public static MailMessage tempFileMetaData;
    public static ArrayList tempItems = new ArrayList();
    public static FeedItem tempRoot;
    public static int thirdTabFilter;
    public static ArrayList<MailMessage> thumbnailCache = new ArrayList<MailMessage>();
    public static ArrayList thumbnailEntries = new ArrayList();
    public static HashMap<String, PostItem> topWikis = new HashMap<String, PostItem>();
    public static HashMap trackerCache = new HashMap();
    public static ArrayList trendingGifs = new ArrayList();
    public static String trendingNextPos = "";
    public static UiCallback uiCallback;
    public static boolean unansweredQuestionsLoaded;
    public static int unreadChatCount;
    public static int unreadConversationCount;
    public static int unreadConversationsRequestStatus;
    public static UnreadCountCallback unreadCountCallback;
    public static int unreadDirectMessageCount;
    public static int unreadFeedCount;
    public static int unreadFeedsCount;
    public static int unreadLoading;
    public static int unreadMessageCount;
    public static int unreadNotificationCount;
    public static int unreadTotalCount;
    public static int unreadWhatsNewCount;
    public static boolean unsubOverSocketSent;
    public static int unsubRequestType;
    public static boolean updateInProgress;
    public static String updatedCampaignId = "";
    public static HashMap<Object, NetworkRequest> uploadRequests = new HashMap<Object, NetworkRequest>();   // by request id, as the upload handler reads it
    public static boolean urgentFeedsFetched;
    public static HashMap<String, String> urlMap = new HashMap<String, String>();
    public static ArrayList userInfoList = new ArrayList();
    public static ArrayList<UserProfile> userProfiles = new ArrayList<UserProfile>();
    public static boolean usersLoaded;
    public static ViewCallback viewCallback;
    public static int viewMode;
    public static ArrayList fragmentTrendingGifs = new ArrayList();
    public static boolean watchListLoaded;
    public static ArrayList<String> watchedConversationIds = new ArrayList<String>();
    public static boolean watchedFeedRequestResponse;
    public static int whatsNewActionCode;
    public static boolean whatsNewAltFlag;
    public static int whatsNewCount;
    public static boolean whatsNewEnabled;
    public static int whatsNewFeedCount;
    public static boolean whatsNewFeedRequestResponse;
    public static ArrayList whatsNewFeeds = new ArrayList();
    public static int whatsNewIcon;
    public static int whatsNewInitialActionCode;
    public static int whatsNewItems;
    public static int whatsNewState;
    public static boolean whatsNewTabFlag;
    public static HashMap<String, PostItem> wikiCache = new HashMap<String, PostItem>();
    public static ArrayList wikiDetailCache = new ArrayList();
    public static ArrayList<PostItem> wikiItems = new ArrayList<PostItem>();
    public static HashMap<String, PostItem> wikiItemsById = new HashMap<String, PostItem>();
    public static ArrayList wikiList = new ArrayList();
    public static ArrayList wikiListCache = new ArrayList();
    public static ArrayList wikiResults = new ArrayList();
    // (end of caller fields)
    public static StringCallback stringCallback;
    public static CountCallback countCallback;
    public static VoidCallback voidCallback;
    public static int pendingCount;
    public static boolean dataRefreshed;
    public static int totalUnread;
    public static String currentFeedId;
    public static Reply selectedReply;
    public static Vector<Volume> volumes;
    public static boolean isConnected;
    public static boolean syncInProgress;
    public static boolean feedsLoaded;
    public static long lastSyncTime;
    public static boolean tabsChanged;
    public static HashMap<String, Object> requestParams;
    public static boolean filterApplied;
    public static boolean contactsLoaded;
    public static boolean trackersLoaded;
    public static boolean teamsLoaded;
    public static boolean projectsLoaded;
    public static FinishCallback finishCallback;
    public static boolean directoryLoaded;
    public static boolean chatsLoaded;
    public static boolean notificationsLoaded;
    public static boolean settingsLoaded;
    public static boolean postsLoaded;
    public static boolean conversationsLoaded;
    public static boolean inboxLoaded;
    public static boolean conversationGroupsLoaded;
    public static boolean updating;
    public static boolean itemDetailsLoaded;
    public static boolean trackerFilterSet;
    public static boolean keyValuesLoaded;
    public static UpdateCallback updateCallback;
    public static String lastQuery;
    public static Vector<UserProfile> onlineUsers;
    public static Vector<UserProfile> offlineUsers;
    public static Vector<Team> teams;
    public static ItemIndexCallback itemIndexCallback;
    public static boolean sharesLoaded;
    public static boolean dialogShown;
    public static String searchText = "";
    public static boolean syncPending;
    public static String lastSearchText = "";
    /**
     * The tabs left over after buildTeamTabs. Each tab matched into visibleTabs is taken out of
     * this list, so afterwards it holds only the allowed tabs that the team's tab order does not
     * name.
     */
    public static Vector<Integer> availableTabs;
    public static boolean userListLoaded;
    public static HashMap<String, Object> pendingRequests;
    public static boolean inForeground;
    public static long lastActiveTime;
    public static boolean inChat;
    public static boolean chatListRefreshed;
    public static PostItem selectedPost;
    public static boolean firstLaunch;
    public static boolean feedRefreshed;
    public static PostItem editingPost;
    /**
     * Set on the first getInstance call and reused afterwards.
     */
    private static EngageCache instance;
    public static boolean filesLoaded;
    public static boolean notificationsRefreshed;
    public static PostItem sharedPost;
    public static ItemCallback itemCallback;
    public static boolean teamsRefreshed;
    public static PostItem replyPost;
    /**
     * Private, so it is reached only through setMessageHandlerCallback and
     * getMessageHandlerCallback. Setting it replaces any earlier callback.
     */
    private static MessageHandlerCallback messageHandlerCallback;
    public static boolean ticketsLoaded;
    public static PostItem draftPost;
    public static boolean calendarLoaded;
    public static boolean ticketsRefreshed;
    public static boolean galleryLoaded;
    public static boolean peopleLoaded;
    public static boolean wikiLoaded;
    public static CancelCallback cancelCallback;
    /**
     * Built once by initDefaultBitmap or getDefaultBitmap as a gray 140 px square with "S" drawn
     * in it. The same object is then handed to every caller, getDefaultVideoThumbnail included.
     */
    public static Bitmap placeholderBitmap;
    public static IndexCallback indexCallback;
    public static UrlCallback urlCallback;
    public static LogoutCallback logoutCallback;
    public static CodeCallback codeCallback;
    public static StatusCallback statusCallback;
    public static PairCallback pairCallback;
    public static MapCallback mapCallback;
    public static ArrayList<OfficeLocationModelLite> officeLocationsLite = new ArrayList<>();
    public static ArrayList<OfficeLocationModel> officeLocations = new ArrayList<>();
    public static ArrayList<String> recentSearches = new ArrayList<>();
    public static ChatResponseHandler communicator;
    public static Vector<Book> books;
    public static Vector<Object> objects;
    public static Vector<String> pendingIds;
    public static ArrayList<QueuedAction> queuedActions;
    public static FeedItem rootFeedItem;
    public static FeedItem altRootFeedItem;
    /**
     * Feed items by id. findFeedEntity (type 4) and both findFeedEntityBy methods look here after
     * the post lists. Being a Hashtable, it rejects null keys and null values.
     */
    public static Hashtable<String, FeedItem> feedItems;
    public static Vector<Volume> pendingVolumes;
    public static int syncState;
    public static int logoutState;
    public static Vector<FileItem> fileItems;
    public static ArrayList<QueuedAction> addedActions;
    public static Object chatLock;
    public static Object feedLock;
    public static int chatUnreadCount;
    public static int feedUnreadCount;
    public static int notificationUnreadCount;
    public static int teamUnreadCount;
    public static boolean chatsFetched;
    public static boolean feedsFetched;
    public static boolean teamsFetched;
    public static int pageIndex;
    public static int pageCount;
    public static String selectedKey;
    public static HashMap<String, ChatMessage> pendingMessages;
    public static HashMap<String, ChatMessage> failedMessages;
    public static int messageCount;
    public static Hashtable<String, ChatMessage> messages;
    public static ArrayList<ChatMessage> outgoingMessages;
    public static Vector<UserProfile> recentUsers;
    public static LinkedHashMap<String, List<UserProfile>> groupedUsers;
    public static String lastGroupKey;
    public static ArrayList<AppNotification> unreadNotifications;
    public static ArrayList<AppNotification> specialNotificationList;
    public static HashMap<String, AppNotification> specialNotifications;
    public static ArrayList<AppNotification> displayedSpecialNotifications;
    public static ArrayList<String> deletedSpecialNotificationIds;
    public static ArrayList<AppNotification> notifications;
    public static ArrayList<PostItem> teamPosts;
    public static ArrayList<PostItem> projectPosts;
    public static ArrayList<PostItem> olderTeamPosts;
    public static ArrayList<PostItem> olderProjectPosts;
    public static ArrayList<PostItem> pinnedPosts;
    public static ArrayList<PostItem> draftPosts;
    public static ProfileImageLoader profileImageLoader;
    public static int selectedTabIndex;
    public static int selectedFilterIndex;
    public static HashMap<String, String> userNames;
    public static HashMap<String, String> teamNames;
    public static HashMap<String, ConversationGroup> conversationGroupMap;
    public static Vector<DraftItem> drafts;
    public static boolean draftsLoaded;
    public static boolean draftsChanged;
    /**
     * For each chat id, the notification ids posted for that chat. addNotificationId appends to
     * the list, and cancelNotifications cancels every id in it and leaves an empty list in its
     * place.
     */
    public static Hashtable<String, ArrayList<Integer>> notificationIds;
    /**
     * The tabs buildTeamTabs shows, in the team's tab order. There is one shared list, so each
     * call replaces the tabs of the team built before.
     */
    public static Vector<Integer> visibleTabs;
    public static String currentChatId;
    public static HashMap<String, FeedEntity> otherFeedEntities;
    public static ItemList<Reply> replies;
    public static boolean repliesLoaded;
    /**
     * Key 0 holds the decoded blank chat image and key 1 its scaled copy.
     * preparePlaceholderBitmaps and getChatImagePlaceholder fill and read both keys.
     */
    public static Hashtable<Integer, Bitmap> chatImagePlaceholders;
    public static boolean galleryOpened;
    public static boolean uploadInProgress;
    public static int uploadIndex;
    public static Vector<QueuedFile> queuedFiles;
    public static int selectedItemIndex;
    public static ArrayList<ItemDetails> itemDetails;
    public static HashMap<String, Category> categories;
    public static Hashtable<String, KeyValuePair> keyValuePairs;
    public static String trackerCount;
    public static HashMap<String, TrackerEntry> trackerEntries;
    public static ItemList<TrackerEntry> trackerEntryList;
    public static ItemList<MessageItem> messageItems;
    public static ItemList<MessageItem> olderMessageItems;
    public static ItemList<NestedItem> nestedItems;
    public static ItemList<ParentItem> parentItems;
    public static ArrayList<ActivityItem> activityItems;
    public static HashMap<String, TrackerModel> trackerModels;
    public static ItemList<TrackerModel> trackerModelList;
    public static ItemList<TrackerModel> allTrackerModels;
    public static ItemList<TrackerModel> recentTrackerModels;
    public static HashMap<String, String> trackerFilters;
    public static HashMap<String, String> trackerSortOptions;
    public static int trackerPage;
    public static boolean trackerPageLoaded;
    public static int selectedTrackerIndex;
    public static String trackerQuery;
    public static String trackerCategory;
    public static ArrayList<CustomGalleryActivity.GalleryBucket> galleryBuckets;
    public static HashMap<Integer, CustomGalleryActivity.GalleryBucket> selectedBuckets;
    public static int selectedBucketIndex;
    public static HashMap<Integer, NetworkRequest> networkRequests;
    public static ArrayList<CoreValue> coreValues;
    public static Hashtable<String, PostItem> postCache;
    public static Hashtable<String, PostItem> archivedPostCache;
    public static Hashtable<String, PostItem> teamPostCache;
    public static HashMap<String, String> selectedUsers;
    public static boolean usersSelected;
    public static int shareMode;
    public static boolean forwardMode;
    public static boolean mentionMode;
    public static boolean editMode;
    public static boolean readOnlyMode;
    public static HashMap<String, String> mentionMap;
    public static ArrayList<ProviderConfig> providerConfigs;
    public static String selectedProvider;
    public static String providerName;
    public static ArrayList<EventItem> events;
    public static Set<String> selectedIds;
    public static ArrayList<SelectionItem> selectionItems;
    public static Class feedActivityClass;
    public static ArrayList<SsoProvider> ssoProviders;
    public static Hashtable<String, ConversationItem> conversationItems;
    public static ArrayList<ConversationItem> inboxConversations;
    public static ArrayList<ConversationItem> sentConversations;
    public static ArrayList<ConversationItem> archivedConversations;
    public static Hashtable<String, ConversationGroup> conversationGroups;
    public static ArrayList<ConversationGroup> activeConversationGroups;
    public static ArrayList<ConversationGroup> hiddenConversationGroups;
    public static ArrayList<ConversationItem> starredConversations;
    public static ArrayList<NoteModel> notes;
    public static HashMap<String, NoteModel> noteMap;
    public static ArrayList<NoteModel> sharedNotes;
    public static HashMap<String, NoteModel> sharedNoteMap;
    public static ArrayList<NoteModel> draftNotes;
    public static HashMap<String, NoteModel> draftNoteMap;
    public static ArrayList<NoteModel> archivedNotes;
    public static HashMap<String, NoteModel> archivedNoteMap;
    public static String notesCount;
    public static String sharedNotesCount;
    public static String draftNotesCount;
    public static String archivedNotesCount;
    public static ArrayList rawItems;
    public static ArrayList rawSelectedItems;
    public static ActiveSelection activeSelection;
    public static ArrayList<ActivityItem> recentActivityItems;
    public static ItemList<StringBundle> stringBundles;
    public static String bundleCount;
    public static boolean bundlesLoaded;
    public static ArrayList<String> bundleKeys;
    public static boolean bundlesChanged;
    public static int firstVisibleIndex;
    public static int lastVisibleIndex;
    public static boolean scrolled;
    public static HashMap<String, String> labels;
    public static ArrayList<Integer> selectedPositions;
    public static ArrayList<ShareInfo> shareInfos;
    public static ArrayList<ShareInfo> incomingShares;
    public static ArrayList<ShareInfo> outgoingShares;
    public static ArrayList<ShareInfo> pendingShares;
    public static HashMap<String, ShareInfo> shareInfoMap;
    public static HashMap<String, ArrayList<FileItem>> fileItemsByFolder;
    public static boolean sharesChanged;
    public static HashMap<String, AccessMember> accessMembers;
    public static ArrayList<AccessMember> adminMembers;
    public static ArrayList<AccessMember> regularMembers;
    public static ArrayList<AccessMember> guestMembers;
    public static HashMap<String, ArrayList<Reply>> repliesByPost;
    public static String memberQuery;
    public static int memberCount;
    public static ArrayList<StatusHeaderModel> statusHeaders;
    public static ArrayList<StatusHeaderModel> openStatusHeaders;
    public static ArrayList<StatusHeaderModel> closedStatusHeaders;
    public static HashMap<String, StatusHeaderModel> statusHeaderMap;
    public static ArrayList<StringPair> stringPairs;
    public static ArrayList<StringPair> selectedStringPairs;
    public static ArrayList<ClearAfter> clearAfterOptions;
    public static HashMap<Integer, ClearAfter> clearAfterMap;
    public static ArrayList<String> recentTags;
    public static ArrayList<String> selectedTags;
    public static boolean tagsLoaded;
    /**
     * The only per-instance field: it belongs to the object getInstance hands out, not to the
     * class.
     */
    public IntCallback intCallback;
    public static int unreadCount = 0;

    static {
        // communicator has no field initializer, so on class load it is null and one
        // ChatResponseHandler is created here for all the listener fields below.
        if (communicator == null) {
            communicator = new ChatResponseHandler();
        }
        // requests that name requestHandler, communicationHandler, networkCallback, requestListener, responseHandler or requestConfig go to the same response handler
        requestHandler = communicator;
        requestListener = communicator;
        responseHandler = communicator;
        requestConfig = communicator;
        communicationHandler = communicator;
        networkCallback = communicator;
        books = new Vector<>();
        objects = new Vector<>();
        pendingIds = new Vector<>();
        queuedActions = new ArrayList<>();
        // rootFeedItem and rootCompanies are one object. clear() empties rootFeedItem's children,
        // and so it empties rootCompanies' children as well.
        rootFeedItem = rootCompanies = new FeedItem("-1");
        // altRootFeedItem and tempRoot likewise share one "-2" root, separate from the
        // tempCompanyRoot field.
        altRootFeedItem = tempRoot = new FeedItem("-2");
        feedItems = new Hashtable<>();
        new HashMap<>();
        pendingVolumes = new Vector<>();
        // -1 is also the value clear() writes back. setClearCount can move syncState and
        // logoutState to 3.
        syncState = -1;
        logoutState = -1;
        // -1: the chat list is not loaded yet (MessengerListFragment asks the server for it)
        chatListState = -1;
        fileItems = new Vector<>();
        addedActions = new ArrayList<>();
        chatLock = new Object();
        feedLock = new Object();
        chatUnreadCount = 0;
        feedUnreadCount = 0;
        notificationUnreadCount = 0;
        teamUnreadCount = 0;
        chatsFetched = false;
        feedsFetched = false;
        teamsFetched = false;
        pageIndex = 0;
        pageCount = 0;
        selectedKey = "";
        pendingMessages = new HashMap<>();
        failedMessages = new HashMap<>();
        messageCount = 0;
        messages = new Hashtable<>();
        outgoingMessages = new ArrayList<>();
        recentUsers = new Vector<>();
        groupedUsers = new LinkedHashMap<>();
        lastGroupKey = null;
        unreadNotifications = new ArrayList<>();
        specialNotificationList = new ArrayList<>();
        specialNotifications = new HashMap<>();
        displayedSpecialNotifications = new ArrayList<>();
        deletedSpecialNotificationIds = new ArrayList<>();
        notifications = new ArrayList<>();
        new ArrayList<>();
        teamPosts = new ArrayList<>();
        projectPosts = new ArrayList<>();
        olderTeamPosts = new ArrayList<>();
        olderProjectPosts = new ArrayList<>();
        pinnedPosts = new ArrayList<>();
        draftPosts = new ArrayList<>();
        profileImageLoader = new ProfileImageLoader();
        // This -1 is also what clear() restores for selectedTabIndex, uploadIndex,
        // selectedItemIndex and selectedTrackerIndex, all set the same way below.
        selectedTabIndex = -1;
        selectedFilterIndex = -1;
        userNames = new HashMap<>();
        teamNames = new HashMap<>();
        conversationGroupMap = new HashMap<>();
        drafts = new Vector<>();
        draftsLoaded = false;
        draftsChanged = false;
        notificationIds = new Hashtable<>();
        visibleTabs = new Vector<>();
        currentChatId = "";
        otherFeedEntities = new HashMap<>();
        replies = new ItemList<>();
        repliesLoaded = false;
        chatImagePlaceholders = new Hashtable<>();
        galleryOpened = false;
        uploadInProgress = false;
        uploadIndex = -1;
        queuedFiles = new Vector<>();
        selectedItemIndex = -1;
        itemDetails = new ArrayList<>();
        categories = new HashMap<>();
        keyValuePairs = new Hashtable<>();
        // Counts kept as strings start at "0", the value clear() writes back for the tracker and
        // note counts.
        trackerCount = "0";
        trackerEntries = new HashMap<>();
        trackerEntryList = new ItemList<>();
        messageItems = new ItemList<>();
        olderMessageItems = new ItemList<>();
        nestedItems = new ItemList<>();
        parentItems = new ItemList<>();
        activityItems = new ArrayList<>();
        trackerModels = new HashMap<>();
        trackerModelList = new ItemList<>();
        allTrackerModels = new ItemList<>();
        recentTrackerModels = new ItemList<>();
        trackerFilters = new HashMap<>();
        trackerSortOptions = new HashMap<>();
        trackerPage = 0;
        trackerPageLoaded = false;
        selectedTrackerIndex = -1;
        trackerQuery = "";
        trackerCategory = "";
        galleryBuckets = new ArrayList<>();
        selectedBuckets = new HashMap<>();
        selectedBucketIndex = -1;
        networkRequests = new HashMap<>();
        coreValues = new ArrayList<>();
        postCache = new Hashtable<>();
        archivedPostCache = new Hashtable<>();
        teamPostCache = new Hashtable<>();
        // the users picked in a chip input, by address: the map the inputs fill
        selectedUsers = selectedUserMap;
        usersSelected = false;
        shareMode = 0;
        forwardMode = false;
        mentionMode = false;
        editMode = false;
        readOnlyMode = false;
        mentionMap = new HashMap<>();
        providerConfigs = new ArrayList<>();
        selectedProvider = "";
        providerName = "";
        events = new ArrayList<>();
        // A LinkedHashSet, so ids come back in the order they were first added, and a repeated id
        // is kept once.
        selectedIds = new LinkedHashSet<>();
        selectionItems = new ArrayList<>();
        // The default feed screen class. clear() puts this same value back.
        feedActivityClass = FeedsListActivity.class;
        ssoProviders = new ArrayList<>();
        conversationItems = new Hashtable<>();
        inboxConversations = new ArrayList<>();
        sentConversations = new ArrayList<>();
        archivedConversations = new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        conversationGroups = new Hashtable<>();
        activeConversationGroups = new ArrayList<>();
        hiddenConversationGroups = new ArrayList<>();
        starredConversations = new ArrayList<>();
        notes = new ArrayList<>();
        noteMap = new HashMap<>();
        sharedNotes = new ArrayList<>();
        sharedNoteMap = new HashMap<>();
        draftNotes = new ArrayList<>();
        draftNoteMap = new HashMap<>();
        archivedNotes = new ArrayList<>();
        archivedNoteMap = new HashMap<>();
        notesCount = "0";
        sharedNotesCount = "0";
        draftNotesCount = "0";
        archivedNotesCount = "0";
        rawItems = new ArrayList<>();
        rawSelectedItems = new ArrayList<>();
        activeSelection = null;
        recentActivityItems = new ArrayList<>();
        stringBundles = new ItemList<>();
        bundleCount = "0";
        bundlesLoaded = false;
        bundleKeys = new ArrayList<>();
        bundlesChanged = false;
        firstVisibleIndex = -1;
        lastVisibleIndex = -1;
        scrolled = false;
        labels = new HashMap<>();
        selectedPositions = new ArrayList<>();
        shareInfos = new ArrayList<>();
        incomingShares = new ArrayList<>();
        outgoingShares = new ArrayList<>();
        pendingShares = new ArrayList<>();
        shareInfoMap = new HashMap<>();
        fileItemsByFolder = new HashMap<>();
        sharesChanged = false;
        accessMembers = new HashMap<>();
        adminMembers = new ArrayList<>();
        regularMembers = new ArrayList<>();
        guestMembers = new ArrayList<>();
        repliesByPost = new HashMap<>();
        memberQuery = "";
        memberCount = 0;
        statusHeaders = new ArrayList<>();
        openStatusHeaders = new ArrayList<>();
        closedStatusHeaders = new ArrayList<>();
        statusHeaderMap = new HashMap<>();
        stringPairs = new ArrayList<>();
        selectedStringPairs = new ArrayList<>();
        clearAfterOptions = new ArrayList<>();
        clearAfterMap = new HashMap<>();
        recentTags = new ArrayList<>();
        selectedTags = new ArrayList<>();
        tagsLoaded = false;
    }

    /**
     * Draws the given text, upper-cased and centered in white, on a square of the given color.
     */
    public static Bitmap createInitialsBitmap(Context context, String text, int size, int color) {
        // A size x size ARGB_8888 bitmap. createBitmap needs a positive size and throws otherwise.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // The text height is the side divided by 2.5: a size of 140 gives 56.0.
        paint.setTextSize((float) (height / 2.5));
        // With CENTER alignment, x is the horizontal middle. For y, ascent is negative and descent
        // positive, so subtracting half their sum from the middle lowers the baseline by about
        // half the glyph height and centres the letters vertically. text must be non-null, since
        // it is upper-cased.
        canvas.drawText(text.toUpperCase(), width / 2, height / 2 - (paint.descent() + paint.ascent()) / 2.0F, paint);
        return bitmap;
    }

    /**
     * A linear scan that returns the first post whose id equals the given id. Every post in the
     * list needs a non-null id, since equals is called on it.
     */
    private static PostItem findPostById(String id, ArrayList<PostItem> posts) {
        int size = posts.size();
        for (int i = 0; i < size; i++) {
            PostItem post = posts.get(i);
            if (post.id.equals(id)) {
                return post;
            }
        }
        return null;
    }

    /**
     * Looks up a feed entity of the given type (2, 3 or 4), first in the team's lists,
     * then in the global caches.
     */
    public static FeedEntity findFeedEntity(String id, int type, String teamId) {
        FeedEntity entity = null;
        // This pass runs only when a team id is given. Type 3 reads the shared teamPostCache, and
        // only when the team itself is found in TeamCache. Type 2 reads that team's own posts.
        // Type 4 reads feedItems whether or not the team is known.
        if (teamId != null && !teamId.isEmpty()) {
            TeamCache.getInstance();
            Team team = TeamCache.findTeam(teamId);
            if (type == 3) {
                if (team != null && teamPostCache != null) {
                    entity = teamPostCache.get(id);
                }
            } else if (type == 2) {
                if (team != null && team.posts != null) {
                    entity = findPostById(id, team.posts);
                }
            } else if (type == 4 && !feedItems.isEmpty()) {
                entity = feedItems.get(id);
            }
        }
        // A global pass for whatever the team pass missed, or for calls with no team id. Example:
        // id "42", type 2, team "7" is cached without that post. team.posts misses, then teamPosts
        // and then olderTeamPosts are searched.
        if (entity == null) {
            if (type == 3) {
                // Type 3 tries postCache before olderProjectPosts. A null postCache leaves the
                // entity null for this pass.
                if (postCache != null) {
                    PostItem post = postCache.get(id);
                    if (post == null) {
                        post = findPostById(id, olderProjectPosts);
                    }
                    entity = post;
                }
            } else if (type == 2) {
                if (teamPosts != null) {
                    PostItem post = findPostById(id, teamPosts);
                    if (post == null) {
                        post = findPostById(id, olderTeamPosts);
                    }
                    entity = post;
                }
            } else if (type == 4 && !feedItems.isEmpty()) {
                entity = feedItems.get(id);
            }
        }
        // The last resort for every type is otherFeedEntities by id. Types other than 2, 3 and 4
        // skip both passes and come straight here.
        return entity == null && !otherFeedEntities.isEmpty() ? otherFeedEntities.get(id) : entity;
    }

    /**
     * Searches the team's pinned posts before its regular posts, so a short name found in both
     * resolves to the pinned one. A missing or empty team id, or a team not in TeamCache, goes
     * straight to the global search.
     */
    public static FeedEntity findTeamFeedEntityByShortName(String shortName, String teamId) {
        if (teamId != null && !teamId.isEmpty()) {
            TeamCache.getInstance();
            Team team = TeamCache.findTeam(teamId);
            if (team != null) {
                ArrayList<PostItem> pinned = team.pinnedPosts;
                if (pinned != null) {
                    PostItem post = findPostByShortName(shortName, pinned);
                    if (post != null) {
                        return post;
                    }
                }
            }
            if (team != null) {
                ArrayList<PostItem> posts = team.posts;
                if (posts != null) {
                    PostItem post = findPostByShortName(shortName, posts);
                    if (post != null) {
                        return post;
                    }
                }
            }
        }
        // Also reached when both team lists miss.
        return findFeedEntityByShortName(shortName);
    }

    /**
     * A null or empty short name gives null. Values are walked in the map's iteration order and
     * the first exact match wins, so with duplicates in a HashMap, which one is returned is not
     * fixed. Null values are skipped. Every value must be a FeedEntity, or the cast fails.
     */
    public static FeedEntity findInMapByShortName(String shortName, HashMap map) {
        if (shortName != null && shortName.length() != 0) {
            for (FeedEntity entity : (Collection<FeedEntity>) map.values()) {
                if (entity != null) {
                    String entityShortName = entity.getShortName();
                    if (entityShortName != null && entityShortName.equals(shortName)) {
                        return entity;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The same scan as findInMapByShortName over a Hashtable of FeedItem, reading the shortName
     * field directly.
     */
    public static FeedItem findFeedItemByShortName(String shortName, Hashtable hashtable) {
        if (shortName != null && shortName.length() != 0) {
            for (FeedItem item : (Collection<FeedItem>) hashtable.values()) {
                if (item != null) {
                    String itemShortName = item.shortName;
                    if (itemShortName != null && itemShortName.equals(shortName)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Keeps one instance per id. For a known id, the incoming entry is merged into the cached one
     * with update, and the cached object is returned so callers keep using it. The list gets the
     * entry only when skipList is false and the entry is not already there. With skipList true,
     * the map is still updated. Example: "5" is cached and a new "5" arrives; the cached copy is
     * updated and returned, and the list is unchanged.
     */
    public static TrackerEntry cacheTrackerEntry(TrackerEntry entry, boolean skipList) {
        if (trackerEntries.containsKey(entry.id)) {
            trackerEntries.get(entry.id).update(entry);
            entry = trackerEntries.get(entry.id);
        } else {
            trackerEntries.put(entry.id, entry);
        }
        if (!trackerEntryList.contains(entry) && !skipList) {
            trackerEntryList.add(entry);
        }
        return entry;
    }

    /**
     * The same merge rule as cacheTrackerEntry, using copyFrom into trackerModels and adding to
     * trackerModelList.
     */
    public static TrackerModel cacheTrackerModel(TrackerModel model, boolean skipList) {
        if (trackerModels.containsKey(model.getId())) {
            trackerModels.get(model.getId()).copyFrom(model);
            model = trackerModels.get(model.getId());
        } else {
            trackerModels.put(model.getId(), model);
        }
        if (!trackerModelList.contains(model) && !skipList) {
            trackerModelList.add(model);
        }
        return model;
    }

    /**
     * The default 150 px icon, with text size 60.0.
     */
    public static IconDrawable getUserIcon(Context context, UserProfile user) {
        return getUserIconSized(context, user, 150);
    }

    public static IconDrawable getUserIconSized(Context context, UserProfile user, int iconSize) {
        // A user whose colour is 0 gets a random colour stored on the profile. Later icons for the
        // same object then keep that colour.
        if (user.color == 0) {
            user.color = ColorUtils.getRandomColor();
        }
        // Widened to double before dividing, so the text size keeps its fraction: 150 gives 60.0
        // and 151 gives 60.4.
        double size = iconSize;
        return IconDrawable.create(context, EngageUtils.getInitials(user.name), size / 2.5, user.color, iconSize);
    }

    public static IconDrawable getLetterIcon(Context context, String text) {
        return getLetterIconSized(context, text, 150);
    }

    /**
     * Only the first character, upper-cased, is drawn. An empty string draws no letter, and a null
     * one throws. The colour is random on each call and is not stored, so two icons for the same
     * text may differ.
     */
    public static IconDrawable getLetterIconSized(Context context, String text, int iconSize) {
        double size = iconSize;
        return IconDrawable.create(context, !text.isEmpty() ? String.valueOf(text.toUpperCase().charAt(0)) : "",
                size / 2.5, ColorUtils.getRandomColor(), iconSize);
    }

    public static IconDrawable getChatIcon(Context context, Book chat) {
        return getChatIconSized(context, chat, 150);
    }

    /**
     * Builds the chat icon from its "textColor:backgroundColor:text" spec, falling back to
     * the first letter of the chat name.
     */
    public static IconDrawable getChatIconSized(Context context, Book chat, int iconSize) {
        String avatarSpec = chat.avatarSpec;
        // A spec is read as text colour, background colour and label, split at ':'. For example,
        // "#FFFFFF:#000000:AB" draws AB in the first colour on the second.
        if (avatarSpec != null && !avatarSpec.isEmpty()) {
            // iconSize / 2 is integer division done before widening, so 151 gives 75.0, not 75.5.
            // This path uses half the size, where the letter-only path uses size / 2.5.
            double textSize = iconSize / 2;
            try {
                String[] parts = chat.avatarSpec.split(":");
                String textColor = parts[0];
                String backgroundColor = parts[1];
                return IconDrawable.createIconWithColor(context, parts[2], textSize, Color.parseColor(backgroundColor), iconSize,
                        Color.parseColor(textColor));
            } catch (Exception e) {
                // The colour and name defaults are written back to the chat, so later icons reuse
                // them. A chat with no name becomes "Unknown" and shows "U".
                if (chat.color == 0) {
                    chat.color = ColorUtils.getRandomColor();
                }
                String name = chat.name;
                if (name == null || name.isEmpty()) {
                    chat.name = "Unknown";
                }
                return IconDrawable.create(context, String.valueOf(chat.name.toUpperCase().charAt(0)), textSize,
                        chat.color, iconSize);
            }
        }
        // With no spec, the letter icon is drawn at size / 2.5, with the same colour and name
        // defaults.
        if (chat.color == 0) {
            chat.color = ColorUtils.getRandomColor();
        }
        String name = chat.name;
        if (name == null || name.isEmpty()) {
            chat.name = "Unknown";
        }
        double size = iconSize;
        return IconDrawable.create(context, String.valueOf(chat.name.toUpperCase().charAt(0)), size / 2.5, chat.color,
                iconSize);
    }

    /**
     * Returns the id of the first user whose userName equals the given one exactly. Null entries
     * and null user names are skipped. users.size() is read before the in-loop null check, so
     * users itself must be non-null.
     */
    public static String findUserIdByUserName(String userName, Vector<UserProfile> users) {
        for (int i = 0; i < users.size(); i++) {
            if (users != null && users.get(i) != null && users.get(i).userName != null
                    && users.get(i).userName.equals(userName)) {
                return users.get(i).id;
            }
        }
        return null;
    }

    /**
     * A null team gives null, where getProjectMembers returns an empty Vector instead. Members
     * come in participant order, with each participant's user cast to UserProfile.
     */
    public static Vector<UserProfile> getTeamMembers(Team team) {
        if (team != null) {
            Vector<UserProfile> members = new Vector<>();
            for (int i = 0; i < team.participants.size(); i++) {
                members.add((UserProfile) team.participants.get(i).user);
            }
            return members;
        }
        return null;
    }

    /**
     * Returns the first volume with the given number. volumes is null until initVolumes runs
     * through setupCache, which variant type 1 skips. createActionItem checks for null before
     * calling this.
     */
    public static Volume findVolume(int number) {
        for (int i = 0; i < volumes.size(); i++) {
            Volume volume = volumes.get(i);
            if (volume.number == number) {
                return volume;
            }
        }
        return null;
    }

    /**
     * Returns the first book whose id equals the given one. Null books and books with null ids are
     * skipped, so a null id never matches.
     */
    public static Book findChat(String id) {
        for (int i = 0; i < books.size(); i++) {
            Book chat = books.get(i);
            if (chat != null) {
                String chatId = chat.id;
                if (chatId != null && chatId.equals(id)) {
                    return chat;
                }
            }
        }
        return null;
    }

    /**
     * Adds the given users to the chat; returns null if one of them is not known.
     */
    public static Book addParticipants(Book chat, String[] userIds) {
        // A null array leaves the chat as it is and returns it.
        if (userIds != null) {
            UserProfile user = null;
            int selfCount = 0;
            for (int i = 0; i < userIds.length; i++) {
                UserCache.getInstance();
                user = UserCache.findUser(userIds[i]);
                // The user's own id may be missing from UserCache, so Engage.selfRecord stands in
                // for it.
                if (user == null && userIds[i] != null && userIds[i].equals(Engage.userId)) {
                    user = Engage.selfRecord;
                }
                // An unknown user stops the loop at once and returns null. Participants added for
                // earlier ids stay on the chat.
                if (user == null) {
                    return null;
                }
                // For another user, chatId is set to this chat, and a chat still named "chat" (in
                // any case) takes that user's name, so the first other user names it. Example ids
                // [own, bob]: own adds 1 to selfCount, then bob renames the chat to Bob's name.
                if (user != null && !user.id.equalsIgnoreCase(Engage.userId)) {
                    user.chatId = chat.id;
                    if (chat.name.equalsIgnoreCase("chat")) {
                        chat.name = user.name;
                    }
                } else {
                    selfCount++;
                }
                // Each participant's Section is keyed by its index in userIds, as the string "0",
                // "1" and so on.
                chat.addParticipant(new Section("" + i, user, 0, 0, "", (byte) 0, false, (byte) 0));
            }
            // When two of the entries were the user's own, the last user handled in the loop also
            // gets this chat's id.
            if (selfCount == 2 && user != null) {
                user.chatId = chat.id;
            }
        }
        return chat;
    }

    /**
     * A null or empty chat id does nothing.
     */
    public static void cancelNotifications(NotificationManager manager, String chatId) {
        if (chatId != null && !chatId.isEmpty()) {
            ArrayList<Integer> ids = notificationIds.get(chatId);
            // The chat id itself, parsed as an int, is also cancelled as a notification id. A
            // non-numeric chat id throws NumberFormatException here, before the stored ids are
            // cancelled. Example: "123" cancels 123, then each id listed under "123".
            manager.cancel(Integer.parseInt(chatId));
            if (ids != null && !ids.isEmpty()) {
                for (Integer id : ids) {
                    manager.cancel(id.intValue());
                }
            }
            // The list is replaced with an empty one rather than removed, so addNotificationId
            // keeps appending under the same key.
            notificationIds.put(chatId, new ArrayList<>());
        }
    }

    /**
     * An equal item is moved to the end instead of being stored twice: it is removed, then added.
     */
    public static void addFileItem(FileItem file) {
        if (fileItems.contains(file)) {
            fileItems.remove(file);
        }
        fileItems.add(file);
    }

    public static void removeTeamEntry(Team team, String entryId) {
        if (team != null) {
            // Team.entries is read as a static table shared by all teams, with TeamEntryCache as
            // the fallback. An id found in neither ends the call with nothing removed.
            TeamEntry entry = Team.entries.get(entryId);
            if (entry == null) {
                entry = TeamEntryCache.getInstance().findEntry(entryId);
            }
            if (entry == null) {
                return;
            }
            ArrayList<TeamEntry> list = new ArrayList<>();
            // Kind 1 searches taskEntries and kind 2 searches milestoneEntries. Any other kind
            // leaves list as a new empty list, so this step removes nothing.
            int kind = entry.kind;
            if (kind == 1) {
                list = team.taskEntries;
            } else if (kind == 2) {
                list = team.milestoneEntries;
            }
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).id.equals(entryId)) {
                    list.remove(i);
                }
            }
            // Only the first of recentEntries, assignedEntries, followedEntries and
            // completedEntries that holds the id loses it. Each loop returns right after its
            // removal, so the later lists are left as they are.
            for (int i = 0; i < team.recentEntries.size(); i++) {
                if (team.recentEntries.get(i).id.equals(entryId)) {
                    team.recentEntries.remove(i);
                    return;
                }
            }
            for (int i = 0; i < team.assignedEntries.size(); i++) {
                if (team.assignedEntries.get(i).id.equals(entryId)) {
                    team.assignedEntries.remove(i);
                    return;
                }
            }
            for (int i = 0; i < team.followedEntries.size(); i++) {
                if (team.followedEntries.get(i).id.equals(entryId)) {
                    team.followedEntries.remove(i);
                    return;
                }
            }
            for (int i = 0; i < team.completedEntries.size(); i++) {
                if (team.completedEntries.get(i).id.equals(entryId)) {
                    team.completedEntries.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Appends to addedActions, not to queuedActions, with no duplicate check.
     */
    public static void addQueuedAction(QueuedAction action) {
        addedActions.add(action);
    }

    /**
     * Each setter below replaces the single registered callback of its kind. The matching clear
     * method sets it back to null.
     */
    public static void setFinishCallback(FinishCallback callback) {
        finishCallback = callback;
    }

    public static void setMessageHandlerCallback(MessageHandlerCallback callback) {
        EngageCache.messageHandlerCallback = callback;
    }

    public static void setCancelCallback(CancelCallback callback) {
        cancelCallback = callback;
    }

    public static void setUrlCallback(UrlCallback callback) {
        EngageCache.urlCallback = callback;
    }

    public static void setUpdateCallback(UpdateCallback callback) {
        updateCallback = callback;
    }

    public static void setIndexCallback(IndexCallback callback) {
        indexCallback = callback;
    }

    public static void setCodeCallback(CodeCallback callback) {
        EngageCache.codeCallback = callback;
    }

    public static void setItemIndexCallback(ItemIndexCallback callback) {
        EngageCache.itemIndexCallback = callback;
    }

    /**
     * Appends the notification id to the chat's list, creating the list on first use. Example: ids
     * 7 then 9 for chat "12" give [7, 9]. cancelNotifications later cancels both along with 12
     * itself.
     */
    public static void addNotificationId(String chatId, int notificationId) {
        if (notificationIds.get(chatId) != null) {
            notificationIds.get(chatId).add(Integer.valueOf(notificationId));
        } else {
            ArrayList<Integer> ids = new ArrayList<>();
            ids.add(Integer.valueOf(notificationId));
            notificationIds.put(chatId, ids);
        }
    }

    public static void updateSelfPresence(String userId, int presence, String statusMessage, Context context) {
        // Acts only when the id is the user's own, ignoring case. Engage.userId must be set. Any
        // other id is ignored.
        if (Engage.userId.equalsIgnoreCase(userId)) {
            UserProfile self = Engage.selfRecord;
            if (self != null) {
                // The byte cast keeps the low 8 bits of presence. The stored text comes from
                // EngageUtils.getPresenceString for that same byte.
                self.presenceText = EngageUtils.getPresenceString(self.presence = (byte) presence);
                Log.d("Cache", "updateSelfPresenceStatus():: presence " + (int) Engage.selfRecord.presence
                        + " presenceString " + Engage.selfRecord.presenceText);
                // self_presence and, through storeLastKnownPresence, last_known_presence_status go
                // on one editor. commit then writes both together and synchronously.
                SharedPreferences.Editor editor = context.getSharedPreferences(AppConstants.PREFS_NAME, 0).edit();
                editor.putString("self_presence", Engage.selfRecord.presenceText);
                getInstance().storeLastKnownPresence(editor, Engage.selfRecord.presenceText);
                editor.commit();
            }
        }
    }

    public static void addChatMessages(HashMap response, boolean prepend) {
        // OI carries the chat id and data.CHAT_MESSAGE_LIST the messages. data is read without a
        // check, so it must be present. An unknown chat makes the call do nothing.
        Book chat = findChat((String) response.get("OI"));
        ArrayList messageList = (ArrayList) ((HashMap) response.get("data")).get("CHAT_MESSAGE_LIST");
        ArrayList olderMessages = new ArrayList<>();
        if (chat != null) {
            if (messageList != null) {
                for (int i = 0; i < messageList.size(); i++) {
                    ChatMessage message = (ChatMessage) messageList.get(i);
                    // Older messages are gathered first and inserted at the front as one block, so
                    // they stay in order ahead of the existing ones. Example: chat [c, d] and page
                    // [a, b] give [a, b, c, d]. Inserting one at a time at index 0 would give [b,
                    // a, c, d].
                    if (prepend) {
                        olderMessages.add(message);
                    } else {
                        // Newer messages go through addMessage one by one, in list order.
                        chat.addMessage(message);
                    }
                }
            }
            if (prepend) {
                chat.messages.addAll(0, olderMessages);
            }
        }
    }

    /**
     * Every user in the vector gets presence 2 and the text "Offline". Null entries are not
     * allowed.
     */
    public static void setUsersOffline(Vector<UserProfile> users) {
        for (int i = 0; i < users.size(); i++) {
            UserProfile user = users.get(i);
            user.presence = 2;
            user.presenceText = "Offline";
        }
    }

    public static void sortReplies(ItemList<Reply> replyList) {
        try {
            // ReplyTimeComparator is an inner class, so it is made from the shared instance. A
            // failure during the sort, such as a createdAt that is not a number, is printed and
            // swallowed, so the caller never sees it.
            Collections.sort(replyList, getInstance().new ReplyTimeComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setUpdating(boolean isUpdating) {
        updating = isUpdating;
    }

    /**
     * Returns the first file whose id equals the given one. Every stored file needs a non-null id.
     */
    public static FileItem findFileItem(String id) {
        for (int i = 0; i < fileItems.size(); i++) {
            FileItem file = fileItems.get(i);
            if (file.id.equals(id)) {
                return file;
            }
        }
        return null;
    }

    /**
     * Returns the first post whose short name equals the given one exactly. Posts without a short
     * name are skipped.
     */
    private static PostItem findPostByShortName(String shortName, ArrayList<PostItem> posts) {
        int size = posts.size();
        for (int i = 0; i < size; i++) {
            PostItem post = posts.get(i);
            String postShortName = post.shortName;
            if (postShortName != null && postShortName.equals(shortName)) {
                return post;
            }
        }
        return null;
    }

    /**
     * A bordered user icon at a fixed 150 px with 60.0 text. It applies the same colour and
     * "Unknown"-name defaults to the profile as the chat icon does.
     */
    public static IconDrawable getUserBadge(Context context, UserProfile user) {
        if (user.color == 0) {
            user.color = ColorUtils.getRandomColor();
        }
        String name = user.name;
        if (name == null || name.isEmpty()) {
            user.name = "Unknown";
        }
        double size = 150;
        return IconDrawable.createBordered(context, EngageUtils.getInitials(user.name), size / 2.5, user.color, 150);
    }

    /**
     * Some collections here are emptied in place, so anyone holding them sees them empty. Others
     * are replaced by new ones, so a screen that kept the old reference still sees the old
     * content. The chats in books are kept; only their message lists are emptied.
     */
    public static void clear() {
        Log.d("Cache", "Clear() : BEGIN");
        messages.clear();
        TeamCache.getInstance();
        TeamCache.clear();
        pendingIds.clear();
        objects.clear();
        fileItems.clear();
        messageCount = 0;
        pendingVolumes.clear();
        queuedActions.clear();
        selectedKey = "";
        SyncQueue.getInstance().clear();
        isConnected = false;
        logoutState = -1;
        syncState = -1;
        contactsLoaded = false;
        inboxLoaded = false;
        feedRefreshed = false;
        notificationsRefreshed = false;
        teamsRefreshed = false;
        // The own-user record is dropped here. Code that reads Engage.selfRecord afterwards gets
        // null until it is set again.
        Engage.selfRecord = null;
        Engage.selfSessions.clear();
        FeatureFlags.reset();
        UserMatcherCache.clearAll();
        TeamEntryCache.getInstance().clear();
        clearChatMessageLists();
        setUpdating(false);
        chatUnreadCount = 0;
        feedUnreadCount = 0;
        notificationUnreadCount = 0;
        teamUnreadCount = 0;
        pageIndex = 0;
        pageCount = 0;
        queuedFiles.clear();
        filesLoaded = false;
        outgoingMessages.clear();
        pendingMessages.clear();
        failedMessages.clear();
        chatsLoaded = false;
        chatListRefreshed = false;
        recentUsers.clear();
        // lastGroupKey becomes "" here, while the static block starts it as null.
        lastGroupKey = "";
        // notifications and unreadNotifications are replaced, not cleared.
        // displayedSpecialNotifications and deletedSpecialNotificationIds are replaced further
        // down too.
        unreadNotifications = new ArrayList<>();
        notifications = new ArrayList<>();
        TeamEntryCache.entries = new HashMap<>();
        teamPosts.clear();
        projectPosts.clear();
        syncInProgress = false;
        UserCache.getInstance();
        UserCache.clear();
        selectedTabIndex = -1;
        drafts = new Vector<>();
        // This children list also belongs to rootCompanies, since the two fields are one object.
        rootFeedItem.children.clear();
        EngageCache.userListLoaded = false;
        teamsLoaded = false;
        projectsLoaded = false;
        directoryLoaded = false;
        notificationsLoaded = false;
        postsLoaded = false;
        ticketsLoaded = false;
        ticketsRefreshed = false;
        currentChatId = "";
        otherFeedEntities.clear();
        replies.clear();
        feedItems.clear();
        repliesLoaded = false;
        galleryOpened = false;
        uploadInProgress = false;
        uploadIndex = -1;
        selectedItemIndex = -1;
        itemDetails = new ArrayList<>();
        displayedSpecialNotifications = new ArrayList<>();
        deletedSpecialNotificationIds = new ArrayList<>();
        keyValuePairs = new Hashtable<>();
        searchText = "";
        trackerCount = "0";
        trackerEntries = new HashMap<>();
        trackerEntryList = new ItemList<>();
        trackerModels = new HashMap<>();
        trackerModelList = new ItemList<>();
        recentTrackerModels = new ItemList<>();
        trackerFilters = new HashMap<>();
        trackerSortOptions = new HashMap<>();
        trackerFilterSet = false;
        trackerPage = 0;
        selectedTrackerIndex = -1;
        trackerPageLoaded = false;
        trackerQuery = "";
        trackerCategory = "";
        galleryBuckets.clear();
        selectedBuckets.clear();
        coreValues.clear();
        officeLocationsLite.clear();
        postCache.clear();
        officeLocations.clear();
        teamPostCache.clear();
        // selectedUsers is the selectedUserMap object, so this also empties the map that chip
        // inputs fill.
        selectedUsers.clear();
        forwardMode = false;
        usersSelected = false;
        shareMode = 0;
        mentionMode = false;
        mentionMap.clear();
        providerConfigs.clear();
        selectedProvider = "";
        allTrackerModels = new ItemList<>();
        events = new ArrayList<>();
        specialNotifications.clear();
        specialNotificationList.clear();
        BaseActivity.pendingItem = null;
        selectedIds.clear();
        selectionItems.clear();
        SelectionCache.items.clear();
        feedActivityClass = FeedsListActivity.class;
        selectedReply = null;
        inboxConversations = new ArrayList<>();
        archivedConversations = new ArrayList<>();
        conversationItems = new Hashtable<>();
        conversationGroupMap.clear();
        conversationGroups = new Hashtable<>();
        activeConversationGroups = new ArrayList<>();
        hiddenConversationGroups = new ArrayList<>();
        starredConversations = new ArrayList<>();
        conversationsLoaded = false;
        conversationGroupsLoaded = false;
        itemDetailsLoaded = false;
        keyValuesLoaded = false;
        parentItems.clear();
        activityItems.clear();
        notes = new ArrayList<>();
        noteMap = new HashMap<>();
        sharedNotes = new ArrayList<>();
        sharedNoteMap = new HashMap<>();
        draftNotes = new ArrayList<>();
        draftNoteMap = new HashMap<>();
        archivedNoteMap = new HashMap<>();
        archivedNotes = new ArrayList<>();
        notesCount = "0";
        sharedNotesCount = "0";
        draftNotesCount = "0";
        recentActivityItems = new ArrayList<>();
        rawItems = new ArrayList<>();
        rawSelectedItems = new ArrayList<>();
        stringBundles.clear();
        archivedNotesCount = "0";
        bundlesLoaded = false;
        bundleKeys = new ArrayList<>();
        bundlesChanged = false;
        labels = new HashMap<>();
        nestedItems.clear();
        selectedPositions = new ArrayList<>();
        shareInfos = new ArrayList<>();
        incomingShares = new ArrayList<>();
        outgoingShares = new ArrayList<>();
        pendingShares = new ArrayList<>();
        shareInfoMap = new HashMap<>();
        sharesChanged = false;
        // Besides this class, clear() also empties TeamCache, SyncQueue, FeatureFlags,
        // UserMatcherCache, TeamEntryCache, UserCache, SelectionCache and ThreadCache. It also
        // drops BaseActivity's pending item and pending action.
        ThreadCache.clear();
        BaseActivity.pendingAction = null;
        sharesLoaded = false;
        accessMembers = new HashMap<>();
        adminMembers = new ArrayList<>();
        regularMembers = new ArrayList<>();
        guestMembers = new ArrayList<>();
        memberQuery = "";
        memberCount = 0;
        trackersLoaded = false;
        pinnedPosts = new ArrayList<>();
        draftPosts = new ArrayList<>();
        repliesByPost.clear();
        statusHeaders = new ArrayList<>();
        openStatusHeaders = new ArrayList<>();
        closedStatusHeaders = new ArrayList<>();
        statusHeaderMap.clear();
        stringPairs.clear();
        selectedStringPairs.clear();
        clearAfterOptions = new ArrayList<>();
        clearAfterMap.clear();
        recentTags.clear();
        selectedTags.clear();
        Log.d("Cache", "Clear() : END");
    }

    /**
     * Status 14 (the directory answer) marks the directory synced. Status 31 or 55 only notifies statusCallback. Status 24
     * notifies statusCallback, sets logoutState and then notifies codeCallback. Any other status
     * does nothing.
     */
    public static void setClearCount(int statusId) {
        if (statusId == 14) {
            syncState = 3;
            syncInProgress = true;
        } else if (statusId != 31 && statusId != 55) {
            if (statusId == 24) {
                StatusCallback status = statusCallback;
                if (status != null) {
                    status.onStatus(3);
                }
                // logoutState changes only after statusCallback has run, so that callback still
                // sees the earlier value, while codeCallback sees 3.
                logoutState = 3;
                CodeCallback code = EngageCache.codeCallback;
                if (code != null) {
                    code.onCode(3);
                }
            }
        } else {
            StatusCallback status = statusCallback;
            if (status != null) {
                status.onStatus(3);
            }
        }
    }

    /**
     * Replaces volumes with a new empty Vector on every call, dropping anything held in the old
     * one. The context is not read.
     */
    private void initVolumes(Context context) {
        volumes = new Vector<>();
    }

    public static void sortByName(Vector<Colleague> colleagues) {
        try {
            // Sorts case-insensitively by name through NameComparator. A null name throws inside
            // the sort, and the exception is printed and swallowed.
            Collections.sort(colleagues, getInstance().new NameComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null id or an empty table gives null without a lookup.
     */
    public static TrackerEntry getTrackerEntry(String id) {
        if (id != null) {
            HashMap<String, TrackerEntry> map = trackerEntries;
            if (map != null && map.size() > 0) {
                return trackerEntries.get(id);
            }
        }
        return null;
    }

    private static void clearChatMessageLists() {
        // Empties each book's messages in place and keeps the books themselves in books.
        for (int i = 0; i < books.size(); i++) {
            Book book = books.get(i);
            if (book != null) {
                Vector bookMessages = book.messages;
                if (bookMessages != null) {
                    bookMessages.clear();
                }
            }
        }
    }

    private void initFallback(Context context) {}

    public static void sortUsersByName(Vector<UserProfile> users) {
        try {
            // Sorts case-insensitively on name through ContactNameComparator. Failures are printed
            // and swallowed.
            Collections.sort(users, getInstance().new ContactNameComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MessageHandlerCallback getMessageHandlerCallback() {
        return messageHandlerCallback;
    }

    /**
     * The same guards as getTrackerEntry, applied to trackerModels.
     */
    public static TrackerModel getTrackerModel(String id) {
        if (id != null) {
            HashMap<String, TrackerModel> map = trackerModels;
            if (map != null && map.size() > 0) {
                return trackerModels.get(id);
            }
        }
        return null;
    }

    /**
     * Caches the blank chat image (key 0) and its scaled copy (key 1).
     */
    public static void preparePlaceholderBitmaps(Context context) {
        // getDimension gives pixels as a float, truncated here to an int. The image is decoded and
        // scaled to width x width.
        int width = (int) context.getResources().getDimension(R.dimen.chat_image_max_width);
        Hashtable<Integer, Bitmap> placeholders = EngageCache.chatImagePlaceholders;
        Integer blankKey = 0;
        Bitmap bitmap;
        // A key-0 image already decoded is reused instead of decoding it again.
        if (placeholders.get(blankKey) != null) {
            bitmap = EngageCache.chatImagePlaceholders.get(blankKey);
        } else {
            bitmap = ImageUtils.decodeSampledBitmapFromResource(context.getResources(), R.drawable.place_holder_blank_bg,
                    width, width);
            if (bitmap != null) {
                EngageCache.chatImagePlaceholders.put(blankKey, bitmap);
            }
        }
        // A key-1 image is built only when it is missing, and only from a key-0 image that
        // decoded.
        if (EngageCache.chatImagePlaceholders.get(1) != null) {
            Bitmap scaled = EngageCache.chatImagePlaceholders.get(1);
        } else if (bitmap != null) {
            Bitmap scaled = ImageUtils.scaleBitmap(bitmap, width, width);
            if (scaled != null) {
                EngageCache.chatImagePlaceholders.put(1, scaled);
            }
        }
        // A bitmap still held in the table is not recycled, because this method and
        // getChatImagePlaceholder hand it out again.
        if (bitmap != null && !EngageCache.chatImagePlaceholders.containsValue(bitmap)) {
            bitmap.recycle();
        }
    }

    public static void addSpecialNotification(AppNotification notification) {
        HashMap<String, AppNotification> map = specialNotifications;
        // For a known id, the new data is merged into the stored notification. Otherwise the
        // notification is stored as is.
        if (map != null && !map.isEmpty() && specialNotifications.containsKey(notification.id)) {
            specialNotifications.get(notification.id).update(notification);
        } else {
            specialNotifications.put(notification.id, notification);
        }
        // The notification joins specialNotificationList only if its id is not among the deleted
        // ids and no equal notification is listed yet. So a notification dismissed earlier is
        // still updated in the map but is not shown again.
        ArrayList<String> deletedIds = deletedSpecialNotificationIds;
        if ((deletedIds == null || deletedIds.size() <= 0 || !deletedSpecialNotificationIds.contains(notification.id))
                && !specialNotificationList.contains(notification)) {
            specialNotificationList.add(notification);
        }
    }

    public static void sortUsersByPresence(Vector<UserProfile> users) {
        try {
            // Uses the order defined by ContactPresenceComparator. Failures are printed and
            // swallowed.
            Collections.sort(users, getInstance().new ContactPresenceComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty list gives null without a lookup.
     */
    public static TrackerModel findRecentTrackerModel(String id) {
        Vector models = recentTrackerModels;
        return models != null && models.size() > 0 ? (TrackerModel) recentTrackerModels.find(id) : null;
    }

    /**
     * Builds a new list on each call with every model whose status is not "closed" in any case.
     * allTrackerModels is left as it is. A null status throws.
     */
    public static ItemList<TrackerModel> getOpenTrackerModels() {
        ItemList<TrackerModel> openModels = new ItemList<>();
        for (TrackerModel model : allTrackerModels) {
            if (!model.status.equalsIgnoreCase("closed")) {
                openModels.add(model);
            }
        }
        return openModels;
    }

    /**
     * Builds placeholderBitmap once. Later calls find it set and do nothing.
     */
    public static void initDefaultBitmap(Context context) {
        if (placeholderBitmap == null) {
            placeholderBitmap = createInitialsBitmap(context, "S", 140,
                    context.getResources().getColor(R.color.gray_holo_light));
        }
    }

    /**
     * Builds missing entries on demand. Key 0 holds the blank image decoded at
     * chat_image_max_width, and key 1 its copy scaled to that width. The returned bitmap is always
     * the key 1 entry; a null table, or a blank image that does not decode, gives null.
     */
    public static Bitmap getChatImagePlaceholder(Context context) {
        Hashtable<Integer, Bitmap> placeholders = EngageCache.chatImagePlaceholders;
        if (placeholders != null) {
            // The fast path, for when key 1 is already built.
            if (placeholders.get(1) != null) {
                return EngageCache.chatImagePlaceholders.get(1);
            }
            int width = (int) context.getResources().getDimension(R.dimen.chat_image_max_width);
            if (EngageCache.chatImagePlaceholders.get(0) != null) {
                // Key 0 exists from preparePlaceholderBitmaps or an earlier call, so only the
                // scaled copy is made and stored.
                Bitmap scaled = ImageUtils.scaleBitmap(EngageCache.chatImagePlaceholders.get(Integer.valueOf(0)), width,
                        width);
                EngageCache.chatImagePlaceholders.put(1, scaled);
                return scaled;
            }
            // Nothing is cached: the blank image is decoded and stored under key 0, then its
            // scaled copy is stored under key 1 and returned.
            Bitmap blank = ImageUtils.decodeSampledBitmapFromResource(context.getResources(),
                    R.drawable.place_holder_blank_bg, width, width);
            if (blank == null)
                return null;
            EngageCache.chatImagePlaceholders.put(0, blank);
            Bitmap scaled = ImageUtils.scaleBitmap(blank, width, width);
            EngageCache.chatImagePlaceholders.put(1, scaled);
            return scaled;
        }
        return null;
    }

    /**
     * Created on the first call and reused afterwards. The inner comparator classes need this
     * enclosing object to be created.
     */
    public static EngageCache getInstance() {
        if (instance == null) {
            instance = new EngageCache();
        }
        return instance;
    }

    public static TrackerModel findTrackerModelByOwner(String ownerId) {
        HashMap<String, TrackerEntry> map = trackerEntries;
        if (map == null && map.size() == 0) {
            return null;
        }
        // Returns the first model in trackerModels whose ownerId equals the given id, ignoring
        // case. With several matches, which one comes first depends on HashMap iteration order.
        // Every model needs a non-null ownerId.
        for (Map.Entry<String, TrackerModel> entry : trackerModels.entrySet()) {
            TrackerModel value = entry.getValue();
            if (value.ownerId.equalsIgnoreCase(ownerId)) {
                return value;
            }
        }
        return null;
    }

    /**
     * The same bitmap as initDefaultBitmap, built on first use. It is returned shared, not copied,
     * to every caller.
     */
    public static Bitmap getDefaultBitmap(Context context) {
        Bitmap bitmap = EngageCache.placeholderBitmap;
        if (bitmap != null) {
            return bitmap;
        }
        return EngageCache.placeholderBitmap = createInitialsBitmap(context, "S", 140,
                context.getResources().getColor(R.color.gray_holo_light));
    }

    public static FeedEntity findFeedEntityByShortName(String shortName) {
        // Search order: projectPosts, olderProjectPosts, teamPosts, olderTeamPosts, feedItems,
        // then otherFeedEntities, and the first match wins. Each older list is read only when its
        // current list is non-null.
        ArrayList<PostItem> posts = projectPosts;
        if (posts != null) {
            PostItem post = findPostByShortName(shortName, posts);
            if (post == null) {
                post = findPostByShortName(shortName, olderProjectPosts);
            }
            if (post != null) {
                return post;
            }
        }
        ArrayList<PostItem> otherPosts = teamPosts;
        if (otherPosts != null) {
            PostItem post = findPostByShortName(shortName, otherPosts);
            if (post == null) {
                post = findPostByShortName(shortName, olderTeamPosts);
            }
            if (post != null) {
                return post;
            }
        }
        // Empty maps are skipped before the scans.
        if (!feedItems.isEmpty()) {
            FeedItem item = findFeedItemByShortName(shortName, feedItems);
            if (item != null) {
                return item;
            }
        }
        if (!otherFeedEntities.isEmpty()) {
            FeedEntity entity = findInMapByShortName(shortName, otherFeedEntities);
            if (entity != null) {
                return entity;
            }
        }
        return null;
    }

    public static String getSelectedKey() {
        return selectedKey;
    }

    public static FeedEntity findFeedEntityById(String id) {
        // Same order as findFeedEntityByShortName, but by id. It takes no type, so unlike
        // findFeedEntity it never reads postCache or teamPostCache.
        ArrayList<PostItem> posts = projectPosts;
        FeedEntity entity;
        if (posts != null) {
            entity = findPostById(id, posts);
            if (entity == null) {
                entity = findPostById(id, olderProjectPosts);
            }
        } else {
            entity = null;
        }
        ArrayList<PostItem> otherPosts = teamPosts;
        if (otherPosts != null && entity == null) {
            entity = findPostById(id, otherPosts);
            if (entity == null) {
                entity = findPostById(id, olderTeamPosts);
            }
        }
        if (!feedItems.isEmpty() && entity == null) {
            entity = feedItems.get(id);
        }
        return entity == null && !otherFeedEntities.isEmpty() ? otherFeedEntities.get(id) : entity;
    }

    public static boolean isUpdating() {
        return updating;
    }

    public static void clearUpdateCallback() {
        updateCallback = null;
    }

    /**
     * Removes every equal entry. The i-- after a removal makes the element shifted into slot i get
     * checked too. Example: removing b from [a, b, b, c] gives [a, c]. Entries must be non-null.
     */
    public static void removePendingId(String id) {
        for (int i = 0; i < pendingIds.size(); i++) {
            if (pendingIds.get(i).equals(id)) {
                pendingIds.remove(i);
                i--;
            }
        }
    }

    public static void clearFinishCallback() {
        finishCallback = null;
    }

    public static void clearCancelCallback() {
        cancelCallback = null;
    }

    public static void clearCodeCallback() {
        codeCallback = null;
    }

    public static void clearUrlCallback() {
        urlCallback = null;
    }

    public static void clearIndexCallback() {
        indexCallback = null;
    }

    /**
     * Keeps one PostItem per id. A known id is merged into the cached post with update, and the
     * cached object is returned. A new post is stored and returned as is.
     */
    public PostItem cachePost(PostItem post) {
        if (postCache.containsKey(post.id)) {
            postCache.get(post.id).update(post);
            return postCache.get(post.id);
        }
        postCache.put(post.id, post);
        return post;
    }

    public Book createChat(String id, String[] userIds) {
        // New books are named "chat" so that addParticipants can rename them after the first other
        // user. A null result (an unknown user) is neither marked ad hoc nor added to books.
        Book chat = addParticipants(new Book(id, "chat", 0), userIds);
        if (chat != null) {
            chat.isAdHoc = true;
            addRecentChat(chat);
        }
        return chat;
    }

    public void prepare() {}

    public void setupCache(Context context) {
        // Variant type 1 goes to initFallback, which does nothing, so volumes keeps its value
        // (null unless set elsewhere). Every other variant gets a fresh, empty volumes.
        if (AppVariant.getType() != 1) {
            initVolumes(context);
        } else {
            initFallback(context);
        }
    }

    /**
     * Computes the tabs available for the team, orders them by the team's tab order and
     * selects its landing tab.
     */
    public void buildTeamTabs(Context context, Team team) {
        String ownerId = team.ownerId;
        boolean restricted = team.restricted;
        int[] tabs = new int[0];
        // Picks the base tab set. For a company team: the owner gets TABS_COMPANY_OWNER, a
        // restricted team gets TABS_COMPANY_RESTRICTED, and anything else gets no tabs. For other
        // teams: the owner gets TABS_OWNER_GROUP with more than one participant, else
        // TABS_OWNER_SINGLE. A restricted non-owner gets TABS_MEMBER_RESTRICTED if the team is in
        // TeamCache, else TABS_RESTRICTED. An unrestricted non-owner gets TABS_MEMBER if the team
        // is cached, else no tabs.
        if (EngageUtils.isCompanyTeam((Book) team)) {
            if (ownerId != null && ownerId.equals(Engage.userId)) {
                tabs = AppConstants.TABS_COMPANY_OWNER;
            } else if (restricted) {
                tabs = AppConstants.TABS_COMPANY_RESTRICTED;
            }
        } else if (ownerId != null && ownerId.equals(Engage.userId)) {
            if (team.participants.size() > 1) {
                tabs = AppConstants.TABS_OWNER_GROUP;
            } else {
                tabs = AppConstants.TABS_OWNER_SINGLE;
            }
        } else {
            TeamCache.getInstance();
            Team cachedTeam = TeamCache.findTeam(team.id);
            if (restricted) {
                if (cachedTeam != null) {
                    tabs = AppConstants.TABS_MEMBER_RESTRICTED;
                } else {
                    tabs = AppConstants.TABS_RESTRICTED;
                }
            } else if (cachedTeam != null) {
                tabs = AppConstants.TABS_MEMBER;
            }
        }
        // Filters the base tabs. Tasks need both the team and the feature flag. Members is hidden
        // at accessLevel 2 and 3, and at 1 unless membersVisible. Posts and events hide when
        // postsHidden. Chat needs chatEnabled and, under app-wide chat restriction, chatAllowed.
        // Files and folders need filesEnabled. The last group (polls, milestones, media,
        // questions, surveys) is not applied to the feed tab, and questions and surveys also show
        // for network admins.
        availableTabs = new Vector<>();
        for (int tab : tabs) {
            if ((tab != AppConstants.TAB_TASKS || team.tasksEnabled && FeatureFlags.tasksEnabled)
                    && (tab != AppConstants.TAB_MEMBERS || team.accessLevel != 2)
                    && (tab != AppConstants.TAB_MEMBERS || team.accessLevel != 1 || team.membersVisible)
                    && (!team.postsHidden || tab != AppConstants.TAB_POSTS && tab != AppConstants.TAB_EVENTS)
                    && (tab != AppConstants.TAB_MEMBERS || team.accessLevel != 3)
                    && (tab != AppConstants.TAB_WIKI || team.wikiEnabled)
                    && (tab != AppConstants.TAB_IDEAS || team.ideasEnabled)
                    && (tab != AppConstants.TAB_TRACKERS || FeatureFlags.trackersEnabled && team.trackersEnabled)
                    && (tab != AppConstants.TAB_CHAT || team.chatEnabled && (!Engage.chatRestricted || team.chatAllowed))
                    && (tab != AppConstants.TAB_FILES && tab != AppConstants.TAB_FOLDERS || team.filesEnabled)
                    && (tab == AppConstants.TAB_FEED || (tab != AppConstants.TAB_POLLS || team.pollsEnabled)
                    && (tab != AppConstants.TAB_MILESTONES || FeatureFlags.milestonesEnabled && team.milestonesEnabled)
                    && (tab != AppConstants.TAB_MEDIA || team.mediaEnabled)
                    && (tab != AppConstants.TAB_QUESTIONS || EngageUtils.isNetworkAdmin(context)
                    || FeatureFlags.questionsEnabled)
                    && (tab != AppConstants.TAB_SURVEYS || EngageUtils.isNetworkAdmin(context)
                    || FeatureFlags.surveysEnabled))) {
                availableTabs.add(Integer.valueOf(tab));
            }
        }
        // A team with no tab order gets the default one, written onto the team so later calls
        // reuse it.
        if (team.tabOrder.size() == 0) {
            for (int tab : AppConstants.DEFAULT_TAB_ORDER) {
                team.tabOrder.add(EngageUtils.getTabName(context, tab));
            }
        }
        if (team.tabOrder.size() > 0 && team.tabOrder != null) {
            // visibleTabs follows tabOrder, and each matched tab is taken out of availableTabs.
            // Example: order [Feed, Files] with available [Files, Wiki, Feed] gives visible [Feed,
            // Files] and leaves available [Wiki]. Wiki is not shown.
            visibleTabs.clear();
            for (int i = 0; i < team.tabOrder.size(); i++) {
                for (int j = 0; j < availableTabs.size(); j++) {
                    String tabName = EngageUtils.getTabName(context, availableTabs.get(j).intValue());
                    if (team.tabOrder.get(i).equals(tabName)) {
                        visibleTabs.add(availableTabs.get(j));
                        availableTabs.remove(j);
                        break;
                    }
                }
            }
        }
        // Only the wiki and files landing values map to a tab name. Any other value, or none,
        // selects index 0.
        String landingTab = team.landingTab;
        String landingTabName;
        if (landingTab != null) {
            if (landingTab.equals(AppConstants.LANDING_WIKI)) {
                landingTabName = EngageUtils.getTabName(context, AppConstants.TAB_WIKI);
            } else if (!team.landingTab.equals(AppConstants.LANDING_FILES)) {
                landingTabName = "";
            } else {
                landingTabName = EngageUtils.getTabName(context, AppConstants.TAB_FILES);
            }
        } else {
            landingTabName = "";
        }
        if (landingTabName != null && !landingTabName.isEmpty()) {
            for (int i = 0; i < visibleTabs.size(); i++) {
                // Tabs are matched by display name, so the landing index is a position in
                // visibleTabs.
                if (EngageUtils.getTabName(context, visibleTabs.get(i).intValue()).equals(landingTabName)) {
                    team.selectedTabIndex = i;
                    break;
                }
            }
            // A landing tab that is not visible falls back to index 0, but only when the index is
            // still -1. An index left over from an earlier call stays.
            if (team.selectedTabIndex == -1) {
                team.selectedTabIndex = 0;
            }
        } else {
            team.selectedTabIndex = 0;
        }
        // Access level 4 ends with no visible tabs, after the landing index has already been
        // chosen.
        if (team.accessLevel == 4) {
            visibleTabs.clear();
        }
        EngageUtils.updateTeamMenu(context);
    }

    /**
     * Only puts the value on the caller's editor. The caller must commit or apply it.
     */
    public void storeLastKnownPresence(SharedPreferences.Editor editor, String presence) {
        Log.d("Cache", "storeMyLastKnownPresence() :: presence :: " + presence);
        editor.putString("last_known_presence_status", presence);
    }

    /**
     * Appends unless an equal notification is already listed.
     */
    public void addNotification(AppNotification notification) {
        if (!notifications.contains(notification)) {
            notifications.add(notification);
        }
    }

    /**
     * Inserts at index 0 unless an equal notification is already listed.
     */
    public void addNotificationAtTop(AppNotification notification, int position) {
        if (!notifications.contains(notification)) {
            notifications.add(0, notification);
        }
    }

    /**
     * Removes the special notification and remembers its id as deleted in the preferences.
     */
    public void deleteSpecialNotification(AppNotification notification, Context context) {
        int size = displayedSpecialNotifications.size();
        String prefsName = AppConstants.PREFS_NAME;
        int i = 0;
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The set returned by the preferences must not be modified in place
        HashSet<String> deletedIds = new HashSet<>(sharedPreferences.getStringSet("deletedSpecialNotificationsList",
                new HashSet<>()));
        // Finds the first displayed notification equal to the given one. If none matches, the
        // stored set is written back unchanged.
        while (i < size) {
            AppNotification shown = displayedSpecialNotifications.get(i);
            if (!shown.equals(notification)) {
                i++;
                continue;
            }
            if (!deletedIds.contains(shown.id)) {
                deletedIds.add(shown.id);
            }
            // The id is recorded both in memory and in the stored set, so addSpecialNotification
            // keeps it off the list later.
            deletedSpecialNotificationIds.add(shown.id);
            displayedSpecialNotifications.remove(i);
            specialNotificationList.remove(shown);
            break;
        }
        editor.putStringSet("deletedSpecialNotificationsList", deletedIds);
        // commit writes synchronously, unlike markRead, which uses apply.
        editor.commit();
    }

    /**
     * Inserts at the top of the given list unless an equal entry is already there.
     */
    public void addNotificationTo(AppNotification notification, ArrayList<AppNotification> list) {
        if (!list.contains(notification)) {
            list.add(0, notification);
        }
    }

    public void sortTimedItems(ArrayList<TimedItem> items) {
        try {
            // Newest timestamp first. Failures are printed and swallowed.
            Collections.sort(items, getInstance().new TimedItemComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With 10 or more books, the last one is dropped before the new one goes in at index 0. So
     * this call never grows a list that already holds 10 or more, and the newest chat is always
     * first.
     */
    public void addRecentChat(Book chat) {
        if (books.size() >= 10) {
            books.remove(books.size() - 1);
        }
        books.insertElementAt(chat, 0);
    }

    /**
     * Merges into teamPostCache first, then uses that cached instance for postCache. When
     * postCache lacked the id, both maps now hold the same object. When postCache already had a
     * post under that id, that post is updated from the team one.
     */
    public void cacheTeamPost(PostItem post) {
        if (teamPostCache.containsKey(post.id)) {
            teamPostCache.get(post.id).update(post);
            post = teamPostCache.get(post.id);
        } else {
            teamPostCache.put(post.id, post);
        }
        if (postCache.containsKey(post.id)) {
            postCache.get(post.id).update(post);
            PostItem cachedPost = postCache.get(post.id);
        } else {
            postCache.put(post.id, post);
        }
    }

    /**
     * Appends unless an equal notification is already listed.
     */
    public void addUnreadNotification(AppNotification notification) {
        if (!unreadNotifications.contains(notification)) {
            unreadNotifications.add(notification);
        }
    }

    public void removeUnreadNotification(AppNotification notification) {
        // Removes only the first equal entry. The loop stops right after, so the size read before
        // the loop stays valid.
        int size = unreadNotifications.size();
        for (int i = 0; i < size; i++) {
            if (unreadNotifications.get(i).equals(notification)) {
                unreadNotifications.remove(i);
                break;
            }
        }
    }

    public class DateStringComparator implements Comparator<EventItem> {
        @Override
        public int compare(EventItem first, EventItem second) {
            // Starts at -1, which is also the result when either time cannot be parsed, so that
            // item sorts before the other.
            int result = -1;
            try {
                String firstTime = first.startTime.trim();
                String secondTime = second.startTime.trim();
                // Only a prefix of year-month-day, a literal T, then hour and minute is parsed.
                // Parsing stops there, so trailing seconds or zone text are ignored, and times
                // equal to the minute compare as 0.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
                Date firstDate = format.parse(firstTime);
                Date secondDate = format.parse(secondTime);
                Calendar firstCalendar = Calendar.getInstance();
                firstCalendar.setTime(firstDate);
                Calendar secondCalendar = Calendar.getInstance();
                secondCalendar.setTime(secondDate);
                // Earlier start first: equal instants give 0, and a later first item gives 1.
                if (firstCalendar.getTimeInMillis() == secondCalendar.getTimeInMillis()) {
                    result = 0;
                } else if (firstCalendar.getTimeInMillis() >= secondCalendar.getTimeInMillis()) {
                    result = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public class NotificationTimeComparator implements Comparator<AppNotification> {
        @Override
        public int compare(AppNotification first, AppNotification second) {
            // createdAt is parsed as a long, newest first. A non-numeric value throws.
            long firstTime = Long.parseLong(first.createdAt);
            long secondTime = Long.parseLong(second.createdAt);
            if (firstTime == secondTime) {
                return 0;
            }
            return firstTime > secondTime ? -1 : 1;
        }
    }

    public class TimedItemComparator implements Comparator<TimedItem> {
        @Override
        public int compare(TimedItem first, TimedItem second) {
            // Newest timestamp first.
            long firstTime = first.timestamp;
            long secondTime = second.timestamp;
            if (firstTime == secondTime) {
                return 0;
            }
            return firstTime > secondTime ? -1 : 1;
        }
    }

    public class TimedEntryComparator implements Comparator<Record> {
        @Override
        public int compare(Record first, Record second) {
            // Oldest timestamp first, the reverse of TimedItemComparator.
            long firstTime = first.timestamp;
            long secondTime = second.timestamp;
            if (firstTime == secondTime) {
                return 0;
            }
            return firstTime < secondTime ? -1 : 1;
        }
    }

    /**
     * The cached page or post for id: a wiki (type 3) from wikiCache, topWikis or masterPostList;
     * a team page or post (type 2) from itemMap or teamPosts; a company page (type 4) from the pages
     * read under companyRoot, or any other from companyPosts. postList is searched last. Null when nothing is cached.
     */
    public static PostPageBaseModel getPost(String id, int type, String projectId) {
        // A null id gives null before any map is read.
        if (id == null) return null;
        PostItem item;
        if (type == 3) {
            item = wikiCache.get(id);
            if (item == null) item = topWikis.get(id);
            if (item == null) item = masterPostList.get(id);
        } else if (type == 2) {
            item = itemMap.get(id);
            if (item == null) item = findPostByKey(teamPosts, id);
        } else {
            // For type 4, a company page found among companyRoot's children is returned directly.
            // Other types, and type 4 ids that match no such page, fall through to companyPosts.
            for (com.ms.engage.model2.FeedItem page : companyRoot.children)
                if (type == 4 && page instanceof CompanyInfoModel && id.equals(page.id)) return page;
            item = findPostByKey(companyPosts, id);
        }
        if (item == null) item = findPostByKey(postList, id);
        return item;
    }

    /**
     * Matches key, then id, then postId on each post. Null entries are skipped, and id must be
     * non-null, which getPost checks.
     */
    private static PostItem findPostByKey(List<PostItem> list, String id) {
        if (list == null) return null;
        for (PostItem post : list) {
            if (post != null && (id.equals(post.key) || id.equals(post.id) || id.equals(post.postId))) return post;
        }
        return null;
    }

    /**
     * Marks a special notification (birthday, work anniversary, holiday or date: groups B, WA, H,
     * D) read on this device only: it is hidden, its id is kept in the stored set of deleted
     * special notifications, and hasSpecialNotification is worked out again from importantDatesIds.
     */
    public void markRead(Contact notification, Context context) {
        if (notification == null) return;
        notification.hidden = true;
        // uniqueId, when present, is the stored key instead of id.
        String id = notification.uniqueId != null ? notification.uniqueId : notification.id;
        // The notification is already hidden even when no id or context is available to store.
        if (context == null || id == null) return;
        SharedPreferences preferences = context.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        // The set returned by the preferences must not be modified in place
        HashSet<String> deletedIds = new HashSet<>(preferences.getStringSet("deletedSpecialNotificationsList",
                new HashSet<String>()));
        deletedIds.add(id);
        if (!deletedSpecialNotificationIds.contains(id)) deletedSpecialNotificationIds.add(id);
        // apply writes asynchronously. The in-memory list of deleted ids is already updated just
        // above.
        preferences.edit().putStringSet("deletedSpecialNotificationsList", deletedIds).apply();
        boolean pending = false;
        // hasSpecialNotification stays true while any important-date id is not yet deleted.
        // Example: with ids {a, b}, marking a read leaves b, so the flag stays true; marking b too
        // makes it false.
        for (String dateId : importantDatesIds) {
            if (!deletedIds.contains(dateId)) {
                pending = true;
                break;
            }
        }
        hasSpecialNotification = pending;
    }

    /**
     * Adds a team the user has just joined to the team caches, under the list of its kind: type 2
     * is a group, type 3 a department, any other a project.
     */
    public void addProject(Context context, MediaAlbum project) {
        if (project == null) return;
        // teamType 2 gives groups, 3 gives depts, and any other value gives projects.
        String type = project.teamType == 2 ? "groups" : project.teamType == 3 ? "depts" : "projects";
        TeamsCache.addTeam(project, type);
        // allConversations gets the team once, however often it is added.
        if (!TeamsCache.allConversations.contains(project)) TeamsCache.allConversations.add(project);
    }

    /**
     * Fills projectActions, the tabs of a team page in display order, from the team's enabled
     * modules. Feeds and members are always shown; the other modules are shown when their label is
     * among enabledModules (ignoring case), or all of them when the team lists none.
     */
    public void loadProjectImages(Context context, MediaAlbum project) {
        // The order of this array is the tab order. The action constants also serve as string
        // resource ids for the module labels.
        int[] actions = {AppConstants.FEEDS_ACTION, AppConstants.MEMBERS_ACTION, AppConstants.FILES_ACTION,
                AppConstants.PAGES_ACTION, AppConstants.POSTS_ACTION, AppConstants.WIKIS_ACTION,
                AppConstants.TASKS_ACTION, AppConstants.IDEAS_ACTION, AppConstants.CHAT_ACTION,
                AppConstants.CALENDAR_ACTION, AppConstants.MEDIA_GALLERY_ACTION, AppConstants.TRACKERS_ACTION};
        projectActions.clear();
        // A null project is treated like one with no module list, so every tab is shown.
        ArrayList<String> modules = project != null ? project.enabledModules : null;
        for (int action : actions) {
            boolean shown = action == AppConstants.FEEDS_ACTION || action == AppConstants.MEMBERS_ACTION
                    || modules == null || modules.isEmpty();
            // Without a context the labels cannot be read, so when the team does list modules,
            // only feeds and members are shown.
            if (!shown && context != null) {
                String label = context.getString(action);
                for (String module : modules) {
                    if (module != null && module.equalsIgnoreCase(label)) {
                        shown = true;
                        break;
                    }
                }
            }
            // The contains check keeps one entry per action value.
            if (shown && !projectActions.contains(action)) projectActions.add(action);
        }
        // The team page's modules are its tabs, in the same order.
        projectModules.clear();
        projectModules.addAll(projectActions);
    }

    /** Builds the chat image placeholders and the default avatar ahead of showing comments. */
    public void prepareChatImages(Context context) {
        // A null context does nothing.
        if (context == null) return;
        preparePlaceholderBitmaps(context);
        initDefaultBitmap(context);
    }

    /**
     * Takes a team whose details were reloaded into the team caches: an entry with the same key is
     * updated in place, a new one is added under the list of its kind.
     */
    public void refreshProject(Context context, MediaAlbum project) {
        if (project == null) return;
        // A team without an id, or not yet keyed in TeamsCache, is added as new instead of
        // updated.
        if (project.id != null && TeamsCache.teamsByKey.containsKey(project.id)) {
            TeamsCache.updateTeam(project);
        } else {
            addProject(context, project);
        }
    }

    /**
     * The documents folder of a team: the cached folder with that id, or a new empty folder under
     * the team, kept in folders so the next call finds it.
     */
    public MailFolder getProjectFolder(String projectId, String folderId) {
        // A null or empty folder id gives null.
        if (folderId == null || folderId.isEmpty()) return null;
        Object folder = folderStore.findFolder(folderId);
        // An entry under this id that is not a MailFolder is passed over, and a new folder takes
        // its place in folders below.
        if (folder instanceof MailFolder) return (MailFolder) folder;
        // Made with an empty name and the team id, or "" when there is none. It goes into folders
        // only, not docsMap, until loadDocs copies it.
        MailFolder projectFolder = new MailFolder(folderId, "", projectId != null ? projectId : "");
        folders.put(folderId, projectFolder);
        return projectFolder;
    }

    /**
     * The documents folder of a team that is already cached: by the folder id given, else by the
     * team's docsFolderId. Null when it is not cached (the caller then fetches it).
     */
    public MailFolder findFolder(String projectId, String folderId) {
        // The team's docsFolderId is used only when no folder id was passed. A team missing from
        // TeamsCache leaves the id empty, and the result is null.
        if ((folderId == null || folderId.isEmpty()) && projectId != null) {
            MediaAlbum team = TeamsCache.getProjectById(projectId);
            if (team != null) folderId = team.docsFolderId;
        }
        Object folder = folderId != null && !folderId.isEmpty() ? folderStore.findFolder(folderId) : null;
        return folder instanceof MailFolder ? (MailFolder) folder : null;
    }

    /**
     * A feed's comments were changed on this device (an answer accepted or undone) before the
     * server confirmed it: their row layouts are worked out again from the changed content.
     */
    public static void markOffline(Vector<MailThread> comments) {
        updateComments(comments);
    }

    /**
     * Drops a feed's cached comments, so that the next view of the feed loads them again from the
     * server: the list is emptied and no longer kept in feedComments.
     */
    public static void releaseComments(Vector<MailThread> comments) {
        if (comments == null) return;
        // Removes one mapping whose value equals the list, then empties the list in place, so a
        // screen still holding it shows no comments.
        feedComments.values().remove(comments);
        comments.clear();
    }

    /** Removes the feed with this message id from every list of a team wall. */
    public static void removeFeed(com.ms.engage.ui.feed.team.ProjectWallScreen.WallFeeds feeds, String messageId) {
        // A null wall or id does nothing. Each of the three lists must be non-null.
        if (feeds == null || messageId == null) return;
        removeFeedFrom(feeds.savedFeeds, messageId);
        removeFeedFrom(feeds.watchedFeeds, messageId);
        removeFeedFrom(feeds.myFeeds, messageId);
    }

    private static void removeFeedFrom(List<com.ms.engage.model.FeedItem> feeds, String messageId) {
        // Walks backwards, so a removal never shifts an unchecked element into the current slot.
        // Every match is removed.
        for (int i = feeds.size() - 1; i >= 0; i--) {
            com.ms.engage.model.FeedItem feed = feeds.get(i);
            if (feed != null && messageId.equals(feed.messageId)) feeds.remove(i);
        }
    }

    /**
     * Makes docsMap hold every document folder known so far (from folders, folderTable and
     * itemsById), without replacing entries it already has, among them the root folder "0".
     */
    public static void loadDocs() {
        // An empty folders map is first seeded with the root and pinned folders.
        if (folders.isEmpty()) getInstance().initFolders();
        for (Map.Entry<String, ContactItem> entry : folders.entrySet()) {
            if (!docsMap.containsKey(entry.getKey())) docsMap.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, ContactItem> entry : folderTable.entrySet()) {
            if (!docsMap.containsKey(entry.getKey())) docsMap.put(entry.getKey(), entry.getValue());
        }
        // Only MailFolder entries are taken from itemsById.
        for (Map.Entry<String, ContactItem> entry : itemsById.entrySet()) {
            if (entry.getValue() instanceof MailFolder && !docsMap.containsKey(entry.getKey()))
                docsMap.put(entry.getKey(), entry.getValue());
        }
    }

    /** Puts the root documents folder ("0") and the pinned folder ("PINNED") in folders. */
    public void initFolders() {
        // Existing entries are kept; only missing ones are created.
        if (!folders.containsKey("0")) folders.put("0", new MailFolder("0", "", "0"));
        if (!folders.containsKey("PINNED")) folders.put("PINNED", new MailFolder("PINNED", "", "0"));
    }

    /** Keeps the threads of a newly read message in the cache under their keys (first one wins). */
    public void addThreads(Vector<MailThread> threads, Object table) {
        if (threads == null) return;
        for (MailThread thread : threads) {
            // A thread with a null key is skipped.
            if (thread != null && thread.key != null && !cache.containsKey(thread.key)) cache.put(thread.key, thread);
        }
    }

    /** Adds the people of a newly read message to the colleague cache (merging known ones). */
    public void addContacts(Vector<UserProfile> contacts, Object table) {
        if (contacts == null) return;
        for (UserProfile contact : contacts) {
            // Contacts without a key are skipped.
            if (contact != null && contact.key != null) ColleagueCache.addColleague(contact);
        }
    }

    public class PostTimeComparator implements Comparator<PostItem> {
        @Override
        public int compare(PostItem first, PostItem second) {
            // createdAt is parsed as a long, newest first. A non-numeric value throws.
            long firstTime = Long.parseLong(first.createdAt);
            long secondTime = Long.parseLong(second.createdAt);
            if (firstTime == secondTime) {
                return 0;
            }
            return firstTime > secondTime ? -1 : 1;
        }
    }

    /**
     * Oldest first when the sort order is "OTN", newest first otherwise.
     */
    public class ReplyTimeComparator implements Comparator<Reply> {
        @Override
        public int compare(Reply first, Reply second) {
            long firstTime = Long.parseLong(first.createdAt);
            long secondTime = Long.parseLong(second.createdAt);
            if (firstTime == secondTime) {
                return 0;
            }
            // Example with createdAt 5 and 9: with OTN, 5 > 9 is false, giving -1, so 5 comes
            // first. Otherwise 5 <= 9 is true, giving 1, so 9 comes first. Engage.sortOrder must
            // be non-null.
            return (Engage.sortOrder.equalsIgnoreCase("OTN") ? firstTime > secondTime : firstTime <= secondTime) ? 1 : -1;
        }
    }

    public class NameComparator implements Comparator<NamedItem> {
        @Override
        public int compare(NamedItem first, NamedItem second) {
            // Case-insensitive, by lower-casing both names. A null name throws.
            return first.name.toLowerCase().compareTo(second.name.toLowerCase());
        }
    }

    public class PeerTimeComparator implements Comparator<UserProfile> {
        @Override
        public int compare(UserProfile first, UserProfile second) {
            // Newest getTimestamp first.
            long firstTime = first.getTimestamp();
            long secondTime = second.getTimestamp();
            if (firstTime == secondTime) {
                return 0;
            }
            return firstTime > secondTime ? -1 : 1;
        }
    }

    /** Conversations with the latest update first. */
    public class ConversationComparator extends ChatTimeComparator {
    }

    /**
     * Same order as ChatTimeComparator: latest lastUpdated first.
     */
    public class ConversationSortComparator extends ChatTimeComparator {
    }

    /** Messages of a conversation, oldest first. */
    public class PageComparator implements Comparator<Page> {
        @Override
        public int compare(Page first, Page second) {
            // Long.compare avoids the overflow that subtracting two timestamps could cause.
            return Long.compare(first.getTimestamp(), second.getTimestamp());
        }
    }

    public class ChatTimeComparator implements Comparator<Book> {
        @Override
        public int compare(Book first, Book second) {
            // lastUpdated is parsed as a long, newest first. A non-numeric value throws.
            long firstTime = Long.parseLong(first.lastUpdated);
            long secondTime = Long.parseLong(second.lastUpdated);
            if (firstTime == secondTime) {
                return 0;
            }
            return firstTime > secondTime ? -1 : 1;
        }
    }

    class ContactNameComparator implements Comparator<UserProfile> {
        @Override
        public int compare(UserProfile first, UserProfile second) {
            // The same case-insensitive name order as NameComparator, for UserProfile. Null names
            // throw.
            String firstName = first.name;
            String secondName = second.name;
            return firstName.toLowerCase().compareTo(secondName.toLowerCase());
        }
    }

    /**
     * Orders users by presence, falling back to their names.
     */
    class ContactPresenceComparator implements Comparator<UserProfile> {
        @Override
        public int compare(UserProfile first, UserProfile second) {
            byte firstPresence = first.presence;
            byte secondPresence = second.presence;
            String firstName = first.name;
            String secondName = second.name;
            UserProfile self = Engage.selfRecord;
            // When the own record is present with presence 2, the order is by name only. That test
            // does not depend on the pair, so in that state the whole list sorts by name. Two
            // users with the same presence also compare by name.
            if (self != null && self.id.equalsIgnoreCase(Engage.userId) && Engage.selfRecord.presence == 2
                    || firstPresence == secondPresence) {
                return firstName.toLowerCase().compareTo(secondName.toLowerCase());
            }
            // Otherwise, presences 3, 4 and 6 come first, in that order, and every other presence
            // sorts after them. For example, [6, 5, 3, 4] sorts to [3, 4, 6, 5]. Users with two
            // different presences outside that set are ordered by name.
            if (firstPresence != 3 && firstPresence != 4 && firstPresence != 6) {
                if (secondPresence != 3 && secondPresence != 4 && secondPresence != 6) {
                    return firstName.toLowerCase().compareTo(secondName.toLowerCase());
                }
                return 1;
            }
            // Here the first presence is 3, 4 or 6. Only these three pairs put the first user
            // after the second; every other pair returns -1, including a second presence outside
            // the set. Example: 3 against 5 gives -1, and 6 against 3 gives 1.
            if (firstPresence == 4 && secondPresence == 3) {
                return 1;
            }
            if (firstPresence == 6 && secondPresence == 4) {
                return 1;
            }
            if (firstPresence == 6 && secondPresence == 3) {
                return 1;
            }
            return -1;
        }
    }

    // Placeholder pictures. Every screen shows the same kinds of placeholder under its own name:
    // a person's initials on their colour, a team's or chat's icon, or the initials of a name.

    public static IconDrawable createContactAvatar(Context context, UserProfile user) {
        // User icons keep a random colour on the profile once one is picked, while letter icons
        // pick a new random colour on each call.
        return getUserIcon(context, user);
    }

    public static IconDrawable createContactAvatar(Context context, UserProfile user, int size) {
        return getUserIconSized(context, user, size);
    }

    /**
     * A Book gets the chat icon, drawn from its avatar spec or the first letter of its name.
     */
    public static IconDrawable createContactAvatar(Context context, Book book) {
        return getChatIcon(context, book);
    }

    public static IconDrawable createAvatar(Context context, Book book, int size) {
        return getChatIconSized(context, book, size);
    }

    public static IconDrawable createAvatar(Context context, UserProfile user, int size) {
        return getUserIconSized(context, user, size);
    }

    public static IconDrawable createAvatarWithSize(Context context, UserProfile user, int size) {
        return getUserIconSized(context, user, size);
    }

    public static IconDrawable createAvatarBitmap(Context context, UserProfile user, int size) {
        return getUserIconSized(context, user, size);
    }

    public static IconDrawable createAvatarDrawable(Context context, UserProfile user) {
        return getUserIcon(context, user);
    }

    public static IconDrawable createAvatarDrawableFromName(Context context, String name) {
        return getLetterIcon(context, name);
    }

    public static IconDrawable createColleagueAvatar(Context context, UserProfile user, int size) {
        return getUserIconSized(context, user, size);
    }

    public static IconDrawable createProfileAvatar(Context context, UserProfile user) {
        return getUserIcon(context, user);
    }

    public static IconDrawable createProfileAvatar(Context context, UserProfile user, int size) {
        return getUserIconSized(context, user, size);
    }

    public static IconDrawable createProfileBitmap(Context context, UserProfile user, int size) {
        return getUserIconSized(context, user, size);
    }

    public static IconDrawable createProfileIcon(Context context, UserProfile user) {
        return getUserIcon(context, user);
    }

    public static IconDrawable createUserAvatar(Context context, UserProfile user) {
        return getUserIcon(context, user);
    }

    public static IconDrawable buildContactAvatar(Context context, UserProfile user) {
        return getUserIcon(context, user);
    }

    public static IconDrawable getUserPlaceholder(Context context, UserProfile user) {
        return getUserIcon(context, user);
    }

    public static IconDrawable getPlaceholder(Context context, UserProfile user) {
        return getUserIcon(context, user);
    }

    public static IconDrawable getAvatarDrawable(Context context, UserProfile user) {
        return getUserIcon(context, user);
    }

    public static IconDrawable getDefaultAvatar(Context context, UserProfile user) {
        return getUserIcon(context, user);
    }

    public static IconDrawable getDefaultAvatar(Context context, UserProfile user, int size) {
        return getUserIconSized(context, user, size);
    }

    public static IconDrawable createBookAvatar(Context context, Book book) {
        return getChatIcon(context, book);
    }

    public static IconDrawable createConversationAvatar(Context context, Book book, int size) {
        return getChatIconSized(context, book, size);
    }

    /**
     * A MediaAlbum is passed where a Book is expected, so it goes through the chat icon path, and
     * its avatar spec or name decides the picture.
     */
    public static IconDrawable createAlbumAvatar(Context context, MediaAlbum album) {
        return getChatIcon(context, album);
    }

    public static IconDrawable createAlbumIcon(Context context, MediaAlbum album) {
        return getChatIcon(context, album);
    }

    public static IconDrawable createAlbumPlaceholder(Context context, MediaAlbum album) {
        return getChatIcon(context, album);
    }

    public static IconDrawable getAvatarPlaceholder(Context context, MediaAlbum album) {
        return getChatIcon(context, album);
    }

    public static IconDrawable getDefaultImage(Context context, MediaAlbum album) {
        return getChatIcon(context, album);
    }

    public static IconDrawable getDefaultImage(Context context, MediaAlbum album, int size) {
        return getChatIconSized(context, album, size);
    }

    /**
     * An IconItem is drawn through the same chat icon path.
     */
    public static IconDrawable createIconItemIcon(Context context, IconItem item) {
        return getChatIcon(context, item);
    }

    /**
     * Letter avatars show only the first character of the name, upper-cased.
     */
    public static IconDrawable createInitialsAvatar(Context context, String name) {
        return getLetterIcon(context, name);
    }

    public static IconDrawable createInitialsAvatarWithSize(Context context, String name, int size) {
        return getLetterIconSized(context, name, size);
    }

    public static IconDrawable createNameAvatar(Context context, String name, int size) {
        return getLetterIconSized(context, name, size);
    }

    public static IconDrawable createNameIcon(Context context, String name) {
        return getLetterIcon(context, name);
    }

    public static IconDrawable createPlaceholderAvatar(Context context, String name) {
        return getLetterIcon(context, name);
    }

    public static IconDrawable createTextAvatar(Context context, String text, int size) {
        return getLetterIconSized(context, text, size);
    }

    public static IconDrawable getInitialsAvatar(Context context, String name) {
        return getLetterIcon(context, name);
    }

    public static IconDrawable getNamePlaceholder(Context context, String name) {
        return getLetterIcon(context, name);
    }

    public static IconDrawable getAvatarPlaceholder(Context context, String name) {
        return getLetterIcon(context, name);
    }

    public static IconDrawable getAvatarDrawable(Context context, String name) {
        return getLetterIcon(context, name);
    }

    public static IconDrawable getDefaultAvatar(Context context, String name) {
        return getLetterIcon(context, name);
    }

    /** The picture a video attachment shows until its own thumbnail is made. */
    public static Bitmap getDefaultVideoThumbnail(Context context) {
        // Returns the shared default bitmap itself, the same object on every call.
        return getDefaultBitmap(context);
    }

    // Sorting

    public static void sortContactsByName(Vector<UserProfile> users) {
        // Both names sort by name, case-insensitively, through sortUsersByName.
        sortUsersByName(users);
    }

    public static void sortList(Vector<UserProfile> users) {
        sortUsersByName(users);
    }

    public static void sortContactsByPresence(Vector<UserProfile> users) {
        sortUsersByPresence(users);
    }

    // Callbacks that a screen registers while it is shown

    public static void setV1Callback(UpdateCallback callback) {
        // setV1Callback stores the update callback. Like each setter here, it replaces the
        // callback registered before it.
        setUpdateCallback(callback);
    }

    public static void clearV1Callback() {
        clearUpdateCallback();
    }

    public static void setUCallback(CancelCallback callback) {
        setCancelCallback(callback);
    }

    public static void clearUCallback() {
        clearCancelCallback();
    }

    public static void setA1Callback(FinishCallback callback) {
        setFinishCallback(callback);
    }

    // Presence

    public void savePresence(SharedPreferences.Editor editor, String presence) {
        // Both presence savers only put last_known_presence_status on the editor. The caller must
        // commit.
        storeLastKnownPresence(editor, presence);
    }

    public void saveSelfPresence(SharedPreferences.Editor editor, String presence) {
        storeLastKnownPresence(editor, presence);
    }

    /**
     * Copies the presence of each listed colleague (or of each comment's sender) from the
     * colleague record the app keeps, so lists made earlier show the current presence.
     */
    public static void refreshPresence(Vector<?> items) {
        if (items == null)
            return;
        for (Object item : items) {
            if (item instanceof UserProfile) {
                UserProfile user = (UserProfile) item;
                UserProfile known = ColleagueCache.getColleague(user.id);
                // A colleague that is itself the cached record is skipped, since copying would
                // change nothing.
                if (known != null && known != user) {
                    user.presence = known.presence;
                    user.presenceStr = known.presenceStr;
                }
            } else if (item instanceof MailThread) {
                MailThread thread = (MailThread) item;
                // For a comment, only the sender's image URL is refreshed, not presence. Items of
                // any other type are left unchanged.
                UserProfile known = thread.senderId == null ? null : ColleagueCache.getColleague(thread.senderId);
                if (known != null && known.imageUrl != null)
                    thread.senderImageUrl = known.imageUrl;
            }
        }
    }

    public static void refreshItems(Vector<?> items) {
        refreshPresence(items);
    }

    // Lookups

    public static Volume createActionItem(int number) {
        // A null volumes, when setupCache never built it, gives null instead of failing in
        // findVolume.
        return volumes == null ? null : findVolume(number);
    }

    /**
     * A null books gives null.
     */
    public static Book findChatByKey(String id) {
        return books == null ? null : findChat(id);
    }

    public static Book getChatFeed(String id) {
        return findChatByKey(id);
    }

    /**
     * For an unknown id, a new ad-hoc chat is made with these users; it is null when one of them
     * is unknown.
     */
    public Book findOrCreateChat(String id, String[] userIds) {
        Book chat = findChatByKey(id);
        return chat != null ? chat : createChat(id, userIds);
    }

    /**
     * Walks the same lists as findFeedEntityById and returns the result only when it is a
     * BaseItem.
     */
    public static BaseItem findEntryByKey(String id) {
        FeedEntity entity = findFeedEntityById(id);
        return entity instanceof BaseItem ? (BaseItem) entity : null;
    }

    public static BaseItem findMessageEntry(String id) {
        // teamPostCache is a Hashtable, which throws on a null key, so a null id is checked first.
        return teamPostCache == null || id == null ? null : teamPostCache.get(id);
    }

    /**
     * Tries type 2 (team posts) before type 3.
     */
    public static BaseItem findTarget(String id, String teamId) {
        FeedEntity entity = findFeedEntity(id, 2, teamId);
        if (entity == null)
            entity = findFeedEntity(id, 3, teamId);
        return entity instanceof BaseItem ? (BaseItem) entity : null;
    }

    public static BaseItem findContact(String id, int type, String teamId) {
        FeedEntity entity = findFeedEntity(id, type, teamId);
        return entity instanceof BaseItem ? (BaseItem) entity : null;
    }

    public static ConversationItem getContactByKey(String id) {
        // conversationItems is a Hashtable, which throws on a null key, so both checks are needed.
        return conversationItems == null || id == null ? null : conversationItems.get(id);
    }

    public static ConversationGroup getAccountByKey(String id) {
        // The same null guards, for the conversationGroups Hashtable.
        return conversationGroups == null || id == null ? null : conversationGroups.get(id);
    }

    // Cache life cycle, under the names the screens use

    public void reset() {
        // reset empties the cache through clear().
        clear();
    }

    /**
     * init and the other context methods below all run setupCache. For every variant except type
     * 1, that replaces volumes with an empty Vector on each call.
     */
    public void init(Context context) {
        setupCache(context);
    }

    public void setContext(Context context) {
        setupCache(context);
    }

    public void refresh(Context context) {
        setupCache(context);
    }

    public void refreshCache(Context context) {
        setupCache(context);
    }

    public void refreshWithContext(Context context) {
        setupCache(context);
    }

    public void prepareForProfile(Context context) {
        setupCache(context);
    }

    public static void setFeedsLoaded(boolean loaded) {
        feedsLoaded = loaded;
    }

    /** Forgets that the feeds were loaded and refreshed, so the next screen fetches them again. */
    public void resetFeedState() {
        feedsLoaded = false;
        feedRefreshed = false;
    }

    public static boolean isRefreshDone() {
        // True only once the feed has been refreshed and no update is running.
        return feedRefreshed && !isUpdating();
    }

    public static boolean isPresenceEnabled() {
        return FeatureFlags.presenceEnabled;
    }

    // Conversations

    public static Book getConversation(String id) {
        return findChatByKey(id);
    }

    /**
     * Appends an album at the end once per equal album, creating books if it is null. Unlike
     * addRecentChat, this does not move the album to the front or drop the last book at 10.
     */
    public void addConversation(MediaAlbum album) {
        if (album == null)
            return;
        if (books == null)
            books = new Vector<>();
        if (!books.contains(album))
            books.add(album);
    }

    public Book addConversation(String id, String[] userIds) {
        return findOrCreateChat(id, userIds);
    }

    // Documents and attachments

    /** This cache, which also keeps the documents. */
    public static EngageCache getDocumentStore() {
        return getInstance();
    }

    public void addDocument(MailMessage document, boolean fromChat) {
        // A document without a key is stored nowhere. documents starts as
        // DocsCache.masterDocsList, so the entry is visible there too. Chat documents are also
        // kept in attachmentItems.
        if (document == null)
            return;
        if (document.key != null)
            documents.put(document.key, document);
        if (fromChat && document.key != null)
            attachmentItems.put(document.key, document);
    }

    public void addToList(FileItem file) {
        addFileItem(file);
    }

    public static FileItem findChatById(String id) {
        // Searches fileItems by id; a null id gives null.
        return id == null ? null : findFileItem(id);
    }

    // Favourites and notification contacts

    private static final ArrayList<FavoriteItem> favoriteItems = new ArrayList<>();
    /**
     * These private lists are reached only through the methods below. addFavoriteItem and
     * addNotificationContact store equal entries once.
     */
    private static final ArrayList<Contact> contactsFromNotifications = new ArrayList<>();

    public static void addFavoriteItem(FavoriteItem item) {
        if (item != null && !favoriteItems.contains(item))
            favoriteItems.add(item);
    }

    public void addNotificationContact(Contact contact) {
        if (contact != null && !contactsFromNotifications.contains(contact))
            contactsFromNotifications.add(contact);
    }

    /**
     * Removes the first equal contact. The context is not read.
     */
    public void removeContact(Contact contact, Context context) {
        contactsFromNotifications.remove(contact);
    }

    /**
     * Also empties the shared ContactCache.
     */
    public void clearContactCache(Context context) {
        contactsFromNotifications.clear();
        ContactCache.getInstance().clear();
    }

    public static IconDrawable createProjectAvatar(Context context, MediaAlbum project, int size) {
        return getChatIconSized(context, project, size);
    }

    public static IconDrawable getNameDrawable(Context context, String name) {
        return getLetterIcon(context, name);
    }

    public static void updatePresence(Vector<?> colleagues) {
        refreshPresence(colleagues);
    }

    /** The members of a team whose details (and so its participants) have been loaded. */
    public static Vector<UserProfile> getProjectMembers(MediaAlbum album) {
        // The team is looked up by album.key in TeamCache. An unknown team gives an empty Vector,
        // not null.
        Team team = album == null ? null : TeamCache.findTeam(album.key);
        return team == null ? new Vector<UserProfile>() : getTeamMembers(team);
    }

    public static Vector<UserProfile> getMembersOf(MediaAlbum album) {
        return getProjectMembers(album);
    }

    public static Vector<UserProfile> getContactsForSource(MediaAlbum album) {
        return getProjectMembers(album);
    }

    // Background sync: the push service reads syncPending when it next runs

    public static void scheduleSync(Context context) {
        // Only sets the flag; the context is not read. scheduleAlarm does the same, and cancelSync
        // clears it.
        syncPending = true;
    }

    public static void scheduleAlarm(Context context) {
        syncPending = true;
    }

    public static void cancelSync(Context context) {
        syncPending = false;
    }

    /** Works out the row layout of each comment again, after their content changed. */
    public static void updateComments(Vector<MailThread> comments) {
        // Null entries are skipped. Each comment's layout value is recomputed from its current
        // content.
        if (comments == null)
            return;
        for (MailThread comment : comments)
            if (comment != null)
                comment.layout.value = comment.computeLayoutValue();
    }

    /** Ideas with the newest first. */
    public class ItemComparator implements Comparator<ConversationItem> {
        @Override
        public int compare(ConversationItem first, ConversationItem second) {
            // The createdAt strings are compared as text, in reverse. A missing createdAt counts
            // as empty, so it sorts after every non-empty one.
            String a = first.createdAt == null ? "" : first.createdAt;
            String b = second.createdAt == null ? "" : second.createdAt;
            return b.compareTo(a);
        }
    }

    /** Wiki posts with the latest first. */
    public class WikiComparator implements Comparator<PostItem> {
        @Override
        public int compare(PostItem first, PostItem second) {
            // Long.compare with the arguments swapped, so the newest comes first.
            return Long.compare(second.timestamp, first.timestamp);
        }
    }

    /**
     * Reads the comment threads of a message record (its COMMENT_LIST, one map per comment) into
     * threads, reusing a thread already cached under the same key.
     */
    public void fillThreads(Vector<MailThread> threads, HashMap record) {
        // Nothing happens unless COMMENT_LIST is an ArrayList. Entries that are not maps are
        // skipped.
        if (threads == null || record == null || !(record.get("COMMENT_LIST") instanceof ArrayList)) return;
        for (Object item : (ArrayList) record.get("COMMENT_LIST")) {
            if (!(item instanceof HashMap)) continue;
            MailThread thread = new MailThread((HashMap) item);
            // A thread cached under the same key takes the new data through copyFrom. From then on
            // the cached object is used, so other holders of it see the update.
            Object cached = thread.key != null ? cache.get(thread.key) : null;
            if (cached instanceof MailThread) {
                ((MailThread) cached).copyFrom(thread);
                thread = (MailThread) cached;
            } else if (thread.key != null) {
                cache.put(thread.key, thread);
            }
            // Keeps the same thread from being listed twice when the record is read again.
            if (!threads.contains(thread)) threads.add(thread);
        }
    }

    /** The initials avatar of createInitialsBitmap in the neutral placeholder colour, as a Drawable. */
    public static android.graphics.drawable.Drawable createInitialsBitmap(Context context, String text, int size) {
        // Uses the same gray colour as the default bitmap. size is the square's side in pixels.
        Bitmap bitmap = createInitialsBitmap(context, text, size, context.getResources().getColor(R.color.gray_holo_light));
        return new android.graphics.drawable.BitmapDrawable(context.getResources(), bitmap);
    }
}
