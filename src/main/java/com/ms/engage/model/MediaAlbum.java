/*
 * Models a team or media album as a Book carrying many public flags, item lists and shared static
 * caches. Three constructors build it: from a key and label, from lock, tag, order, owner and
 * auto-save values, or from a server map. The map constructor delegates to the second and then
 * reads further keys. copyFrom merges another album field by field. Some fields are copied always,
 * some only when present, and one flag only when turning it off. The mention methods supply the
 * key and label text to mention handling.
 */
package com.ms.engage.model;

import app.chat.Page;

import android.graphics.drawable.Drawable;

import app.chat.Book;
import app.collect.ItemList;
import com.ms.engage.mention.MentionTextSource;
import com.ms.engage.model2.ConversationGroup;
import com.ms.engage.model2.ConversationItem;
import com.ms.engage.model2.CoreValue;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class MediaAlbum extends Book implements MentionTextSource {
    // Fields that callers read and set, named as they use them
    public int accessLevel;
    public String albumName;
    public boolean allowsJoin;
    public String archiveInfo;
    public int avatarColor;
    public boolean awardsDisabled;
    public boolean awardsEnabled;
    public int backgroundColor;
    public ArrayList bannerImages = new ArrayList();
    public String cachedImage;
    public boolean calendarEnabled;
    public boolean canCreateIdea;
    public boolean canCreateTasks;
    public boolean canCreateWiki;
    public boolean canEdit;
    public boolean canInvite;
    public boolean canInviteMembers;
    public int canPost;
    public boolean chatEnabled;
    public String completionDate;
    public String convEmail;
    public String convSubType;
    public ArrayList coreValueTags = new ArrayList();
    public String coverName;
    public int createdAt;
    public String creatorId;
    public String department;
    public String description;
    public String displayTitle;
    public String docsFolderId;
    public String email;
    public ArrayList<String> enabledModules = new ArrayList<String>();
    public ArrayList features = new ArrayList();
    public boolean feedEnabled;
    /**
     * Static, so one map is shared by every album.
     */
    public static HashMap<String, FeedItem> feedItemsById = new HashMap<>();
    public ArrayList<FeedItem> feeds = new ArrayList<FeedItem>();
    public boolean filesEnabled;
    public String folderId;
    public int groupType;
    public boolean guestCanManage;
    public boolean guestChatAllowed;
    public boolean hasChat;
    public boolean hasConversationFlag;
    public boolean hasDefaultPhoto;
    public boolean hasDescription;
    public boolean hasGuestUsers;
    public boolean hasIconImage;
    public boolean hasMuteExpiry;
    public boolean hideTeams;
    public String iconInfo;
    public boolean ideasEnabled;
    public boolean inviteAllowed;
    public boolean isActive;
    public boolean isAdmin;
    public boolean isArchived;
    public boolean isCached;
    public boolean isChatAdded;
    public boolean isChatEnabled;
    public boolean isClosed;
    public boolean isCompanyPage;
    public boolean isDefaultImage;
    public boolean isDefaultPhoto;
    public boolean isDetailsLoaded;
    public boolean isFavorite;
    public boolean isFeedEnabled;
    public boolean isFile;
    public boolean isGuest;
    public boolean isHidden;
    public boolean isIdeaEnabled;
    public boolean isIncluded;
    public boolean isJoined;
    public boolean isLoaded;
    public boolean isManager;
    public boolean isMember;
    public boolean isModerator;
    public boolean isMyGroup;
    public boolean isOpportunity;
    public boolean isOwned;
    public boolean isPinned;
    public boolean isPost;
    public boolean isReadOnly;
    public boolean isTaskRead;
    public boolean hasTrackers;
    public boolean isRecent;
    public boolean isRestricted;
    public boolean isSaved;
    public boolean isSecret;
    public boolean isSelected;
    public boolean isShared;
    public boolean isSpecial;
    public boolean isTask;
    public boolean isWall;
    public boolean isWiki;
    public boolean itemType;
    public String joinMessage;
    public int landingPageIndex = -1;
    public String landingPageType;
    public String landingType;
    public Page lastMessage;
    public boolean memberInviteEnabled;
    public boolean membersEnabled;
    public String membershipType;
    public ArrayList<FeedItem> mentionItems = new ArrayList<FeedItem>();
    public String mentionName;
    public boolean modulesLoaded;
    public boolean muteAllowed;
    public String muteUntil;
    public String name;
    public boolean needsSync;
    public boolean noImage;
    public int notificationOption = -1;
    public String ownerId;
    public String ownerName;
    public boolean pageSize;
    public boolean pagesEnabled;
    public String pagesTitle;
    public boolean pending;
    public String photoUrl;
    public int placeholderColor;
    public ArrayList<PostItem> posts = new ArrayList<PostItem>();
    public boolean postsEnabled;
    public ArrayList<FeedItem> primaryItems = new ArrayList<>();
    public String projectId;
    public static ArrayList projectIdeaCampaigns = new ArrayList();
    public String projectType;
    public String referenceId;
    public ArrayList<FeedItem> refreshedFeeds = new ArrayList<FeedItem>();
    public ArrayList<FeedItem> secondaryItems = new ArrayList<FeedItem>();
    public int selectedTabIndex;
    public String shareLink;
    public String startDate;
    public int state;
    public ArrayList syncFeeds = new ArrayList();
    public boolean syncPending;
    public boolean tasksEnabled;
    public ArrayList teamFeedDetailList = new ArrayList();
    public ArrayList teamFeedList = new ArrayList();
    public ArrayList teamFeedSafeList = new ArrayList();
    public ArrayList teamFeeds = new ArrayList();
    public String teamId;
    public int teamType;
    public int type;
    public boolean unread;
    public boolean updated;
    public int uploadAccess;
    public int uploadRestriction;
    public boolean useDefaultImage;
    public boolean useGenericSummaryLabel;
    public ArrayList<PostItem> wikiItems = new ArrayList<PostItem>();
    public ArrayList<PostItem> wikis = new ArrayList<PostItem>();
    public boolean wikisEnabled;
    // (end of caller fields)
    // ===== Static Caches =====
    public static transient ConcurrentHashMap<String, FeedItem> itemCache = new ConcurrentHashMap<>();
    public static transient ArrayList<Contact> recentItems = new ArrayList<>();
    public static transient ItemList<ConversationGroup> fullCache = new ItemList<>();
    public static transient ItemList<ConversationGroup> partialCache = new ItemList<>();
    public static transient ItemList<ConversationItem> tagCache = new ItemList<>();

    // ===== Dynamic (non-serialized) Item Lists =====
    public transient ArrayList<FeedItem> pinnedItems = new ArrayList<>();
    public transient ArrayList<FeedItem> starredItems = new ArrayList<>();
    public transient ArrayList<FeedItem> hiddenItems = new ArrayList<>();
    public transient ArrayList<FeedItem> lockedItems = new ArrayList<>();
    public transient ArrayList<FeedItem> activeItems = new ArrayList<>();
    public transient ArrayList<FeedItem> archivedItems = new ArrayList<>();
    public transient ArrayList<CoreValue> coreValues = new ArrayList<>();
    public transient ArrayList<String> tagNames = new ArrayList<>();
    public transient ArrayList<PostItem> firstItems;
    public transient ArrayList<PostItem> secondItems;

    public int displayOrder;
    public int selectedIndex = -1;

    public boolean isVisible = true;
    public boolean isSorted;

    public boolean isFeatured;
    public boolean isAlwaysShown;
    public boolean isTrashed;
    public boolean isHome;
    public boolean isReserved;
    public boolean isDefault;
    public boolean isBookmarked;
    public boolean isMuted;

    public boolean isPhotoEnabled;
    public boolean isGroupEnabled;
    public boolean isTextEnabled;
    public boolean isFileEnabled;
    public boolean isShareEnabled;
    public boolean isOpenReadOnly;

    public String dataKey;

    public boolean canMove;
    public boolean canRename;
    public boolean canComment;
    public boolean canShare;
    public boolean canDelete;
    public String sourceTag;

    public boolean isCollapsed;
    public boolean isExpanded;
    public boolean isLocked;

    public boolean isSynced;


    public transient Drawable thumbnail;

    public String headerText;
    public String subHeader = "";


    public String footerText = null;
    public String bodyText = null;

    public String pageLabel = "Pages";
    public int viewMode = 0;
    public boolean showThumbnail = true;
    public boolean showTitle = true;


    public boolean isPrivate = false;

    public String prefix = "";
    public String labelText = "";

    public String overrideText;
    public int editMode;





    /**
     * locked is set true and rating gets the next background colour. firstItems and secondItems
     * stay null with this constructor, unlike with the next one.
     */
    public MediaAlbum(String key, String label) {
        super(key, EngageUtils.decodeHtmlEntities(label),0);
        locked = true;
        rating = EngageUiUtils.nextBackgroundColor();
    }

    public MediaAlbum(String key, String label, String isLocked, String tag, int sortOrder, String ownerId, String autoSave) {
        super(key, EngageUtils.decodeHtmlEntities(label),0);

        // "Y" in any case sets isLocked. Null or any other value leaves it false.
        if (isLocked != null && isLocked.equalsIgnoreCase("Y")) {
            this.isLocked = true;
        }
        this.tag = tag;
        this.sortOrder = sortOrder;
        // Only an exact "Y" turns autoSave on. Any other non-null value turns it off, and null
        // keeps the default.
        if (autoSave != null) {
            this.autoSave = autoSave.equals("Y");
        }
        this.owner = ownerId;
        locked = true;
        firstItems = new ArrayList<>();
        secondItems = new ArrayList<>();
        rating = EngageUiUtils.nextBackgroundColor();

    }

    /**
     * The server keys map as follows: OI is the key, ON the label, IZ the lock flag, UU the tag,
     * RB the owner and OC the auto-save value.
     */
    public MediaAlbum(HashMap<String, Object> hmResource) {
        // sortOrder is always 1 here. The label is decoded here and again in the delegated
        // constructor, so "&amp;amp;" ends up as "&".
        this((String) hmResource.get("OI"), EngageUtils.decodeHtmlEntities((String) hmResource.get("ON")), (String) hmResource.get("IZ"), (String) hmResource.get("UU"),
                1, (String) hmResource.get("RB"), (String) hmResource.get("OC"));

        if(hmResource.containsKey("DK") && hmResource.get("DK")!=null)
            this.dataKey = (String)hmResource.get("DK");

        // "E" gives editMode 0 and any other value gives 1. A missing or null UX keeps the default
        // of 0.
        if(hmResource.containsKey("UX") && hmResource.get("UX")!=null)
            this.editMode = hmResource.get("UX").equals("E")?0:1;

        // For example, "12345678901" becomes "1234567890000". A value shorter than ten characters,
        // or one whose first ten are not digits, throws. The exception is caught and printed, and
        // the timestamp is left unchanged.
        try {
            String modifiedAt = (String) hmResource.get("AA");
            if(modifiedAt != null) {
                // first ten digits, padded to milliseconds
                String cleaned = modifiedAt.substring(0, 10) + "000";
                long lastModified = Long.parseLong(cleaned);
                setTimestamp(lastModified);
        }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // Each flag turns on only for an exact "Y". A missing key or any other value leaves it
        // false.
        if(hmResource.containsKey("IE") && hmResource.get("IE").equals("Y"))
            this.isPhotoEnabled = true;
        if(hmResource.containsKey("IGE") && hmResource.get("IGE").equals("Y"))
            this.isGroupEnabled = true;
        if(hmResource.containsKey("ITE") && hmResource.get("ITE").equals("Y"))
            this.isTextEnabled = true;
        if(hmResource.containsKey("IFE") && hmResource.get("IFE").equals("Y"))
            this.isFileEnabled = true;
        if(hmResource.containsKey("IS") && hmResource.get("IS").equals("Y"))
            this.isShareEnabled = true;
        if(hmResource.containsKey("IOR") && hmResource.get("IOR").equals("Y"))
            this.isOpenReadOnly = true;
    }


    @Override
    public DeleteMode getDeleteMode() {
        // Every album reports a full delete.
        return DeleteMode.FULL_DELETE;
    }

    @Override
    public String getDisplayText(DisplayMode mode) {
        // FULL pads labelText with one space on each side, so "Design Team" gives " Design Team ".
        // PARTIAL returns the first word only when there are at least two words, so "Design Team"
        // gives "Design" and "Design" alone gives "". Any other mode returns "".
        switch (mode){
            case FULL:
                return  " "+labelText+" ";
            case PARTIAL:
                String[] words = labelText.split(" ");
                return words.length > 1 ? words[0] : "";
            default: return "";
        }
    }

    /**
     * Only an entry already in itemCache under fi.feedId is changed; otherwise nothing happens.
     * The preview, summary and plain text are rebuilt from fi's fields, with the given text in
     * place of fi's own text.
     */
    public void updateCachedItem(FeedItem fi, boolean isPinned, String text)
    {

        FeedItem cachedItem = itemCache.get(fi.feedId);
        if(cachedItem != null)
        {
            cachedItem.text = text;

            cachedItem.displayText = fi.formatPreview(fi.kindCode, fi.folderName,
                    fi.fromId, fi.folderId, fi.label, fi.kind, text, fi.sourceId,
                    fi.category, fi.recipients);

            cachedItem.isPinned = isPinned;
            cachedItem.summaryText = EngageUiUtils.buildNotificationText(fi.folderName, fi.folderId, fi.label, fi.folderId
                    ,fi.kindCode, fi.recipients, fi.shareLabel, fi.kind);

            cachedItem.plainText = EngageUiUtils.formatMessageText(text);

        }

    }



    /**
     * The base fields are copied first. After that, plain flags and labels are copied
     * unconditionally, so false or null in the source overwrites this album. The header,
     * sub-header, footer, body, dataKey and summary are copied only when non-null, and
     * overrideText only when non-empty.
     */
    public boolean copyFrom(MediaAlbum sNTSFeed)
    {
        super.copyFrom(sNTSFeed);

        this.editMode = sNTSFeed.editMode;
        autoSave = sNTSFeed.autoSave;
        this.isGroupEnabled = sNTSFeed.isGroupEnabled;
        this.isTextEnabled = sNTSFeed.isTextEnabled;
        this.isFileEnabled = sNTSFeed.isFileEnabled;

        if(sNTSFeed.headerText !=null)
            this.headerText = sNTSFeed.headerText;


        if(sNTSFeed.subHeader !=null)
            this.subHeader = sNTSFeed.subHeader;

        if(sNTSFeed.footerText !=null)
            this.footerText = sNTSFeed.footerText;

        if(sNTSFeed.bodyText !=null)
            this.bodyText = sNTSFeed.bodyText;

        this.isShareEnabled = sNTSFeed.isShareEnabled;
        this.downloaded = sNTSFeed.downloaded;
        // A merge can only turn this flag off. If the source has false, it becomes false; if the
        // source has true, the current value is kept.
        if(!sNTSFeed.isOpenReadOnly)
            this.isOpenReadOnly = false;

        if(sNTSFeed.dataKey !=null)
            this.dataKey = sNTSFeed.dataKey;
        if(sNTSFeed.summary !=null)
            this.summary = sNTSFeed.summary;
        this.isFeatured = sNTSFeed.isFeatured;
        this.isAlwaysShown = sNTSFeed.isAlwaysShown;

        this.isTrashed = sNTSFeed.isTrashed;
        this.isVisible = sNTSFeed.isVisible;
        this.isSorted = sNTSFeed.isSorted;
        this.isHome = sNTSFeed.isHome;
        this.isReserved = sNTSFeed.isReserved;
        this.isPhotoEnabled = sNTSFeed.isPhotoEnabled;
        this.isLocked = sNTSFeed.isLocked;
        this.pageLabel = sNTSFeed.pageLabel;

        this.canComment = sNTSFeed.canComment;
        this.canShare = sNTSFeed.canShare;
        this.canDelete = sNTSFeed.canDelete;

        this.sourceTag = sNTSFeed.sourceTag;
        this.canRename = sNTSFeed.canRename;
        this.canMove = sNTSFeed.canMove;

        this.isCollapsed = sNTSFeed.isCollapsed;
        this.isExpanded = sNTSFeed.isExpanded;
        this.isDefault = sNTSFeed.isDefault;
        this.progress = sNTSFeed.progress;
        this.displayOrder = sNTSFeed.displayOrder;

        this.isSynced = sNTSFeed.isSynced;

        // The drawable is dropped when the source has a tag that differs, ignoring case, from this
        // album's tag.
        if (sNTSFeed.tag != null && (this.tag == null || !this.tag.equalsIgnoreCase(sNTSFeed.tag))) {
            this.thumbnail = null;

        }

        // The names are replaced only when the source has some. An empty or null source list keeps
        // the current names. The entries are copied into this album's own list.
        if (sNTSFeed.tagNames != null && !sNTSFeed.tagNames.isEmpty()) {
            this.tagNames.clear();
            this.tagNames.addAll(sNTSFeed.tagNames);
        }




        this.showThumbnail = sNTSFeed.showThumbnail;
        this.showTitle = sNTSFeed.showTitle;
        this.isPrivate = sNTSFeed.isPrivate;
        this.prefix = sNTSFeed.prefix;
        this.labelText = sNTSFeed.labelText;

        // Assigned by reference, so both albums share one list of core values.
        this.coreValues = sNTSFeed.coreValues;

        if(sNTSFeed.overrideText !=null && !sNTSFeed.overrideText.isEmpty())
            this.overrideText = sNTSFeed.overrideText;
        return true;
    }

    @Override
    public String getMentionId() {
        return key;
    }

    public String getKey() {
        return key;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object obj) {
        // Keys are compared ignoring case, and any Book can be equal, not only another album. A
        // null obj throws NullPointerException.
        return key.equalsIgnoreCase( ( (Book) obj).key);
    }

    /**
     * Gives the same text as getDisplayText in FULL mode.
     */
    public String getPaddedTitle() {
        return " "+labelText+" ";
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * Neither time is copied by copyFrom. Both start at 0.
     */
    private long lastUpdated;
    private long lastActivityTime;

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public long getLastActivityTime() {
        return lastActivityTime;
    }

    /** Keeps the latest activity time seen for this team. */
    public void updateLastActivity(long time) {
        // Only a strictly later time replaces the stored one. An equal or earlier time is ignored.
        if (time > lastActivityTime)
            lastActivityTime = time;
    }

    public String getName() {
        // name falls back to label, so a null name returns the label.
        return name != null ? name : label;
    }

    public String getDisplayName() {
        // label comes first. When label is null, getName returns name, since its own fallback is
        // that same null label.
        return label != null ? label : getName();
    }

    /** Teams sort by their name, ignoring case. */
    public String getSortKey() {
        String n = getDisplayName();
        // A null name sorts as an empty string. Lower-casing uses the default locale.
        return n == null ? "" : n.toLowerCase();
    }
}
