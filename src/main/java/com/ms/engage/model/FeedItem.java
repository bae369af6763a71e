/*
 * Holds one feed post as a Record whose public fields screens read and write directly, and builds
 * it either from positional server strings or from a map of short server keys. The map constructor
 * passes most keys to the 26-argument constructor. That constructor looks up the folder name in
 * EventFeedTable, builds displayText through formatPreview and sets typeIndex; the map constructor
 * then adds comments, poll vote counts, attachments and per-kind extras itself. copyFrom merges a
 * newer copy into an existing item and shares the source's lists and maps. Both paths end by
 * recomputing flags from the attachment list, and PrimaryFeedTable's album for ownerId can
 * override the subscription state in each.
 */
package com.ms.engage.model;

import com.ms.engage.model2.FeedMetadata;

import com.ms.engage.database.PrimaryFeedTable;

import com.ms.engage.Engage;
import com.ms.engage.model2.CoreValue;
import com.ms.engage.model2.MangoReferences;
import com.ms.engage.model2.RequestItem;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;

import app.chat.Record;
import app.chat.Series;
import app.collect.ItemList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

/**
 * Equality is by the Record key, and copyFrom refreshes an instance in place; every constructor
 * creates flags, so refreshStatus can run on any instance.
 */
public class FeedItem extends Record implements FeedEntity
{
	// Fields that callers read and set, named as they use them
	public boolean acknowledged;
	public String actImgUrl;
	public String activityHtml;
	public String additionalInfoUrl;
	public boolean allowComment;
	public boolean allowPollComment;
	public String attachmentIds;
	public boolean attemptStarted;
	public String authorId;
	public int badgeCount;
	public String bodyText;
	public String bookmarkSubcat;
	public int buttonScenario;
	public String mLink;
	public String campaignId;
	public boolean canAccess;
	public boolean canComment;
	public String companyInfoId;
	public String companyInfoName;
	public String companyInfoShortName;
	public String contentType;
	public String contentUrl;
	public String conversationId;
	public String createdTime;
	/** Whether voters are notified ("1": no notification), as the poll settings show it. */
	public String pollNotifyVoteAllowed;
	public boolean customPoll;
	public String description;
	public String detailsUrl;
	public String docId;
	public String eventEndDate;
	public String eventEndTime;
	public String eventId;
	public String eventLocation;
	public String eventNote;
	public String eventStartDate;
	public String eventStartTime;
	public String eventStatus;
	public String eventTitle;
	public String eventUrl;
	public String feedCategory;
	public String feedId;
	public String feedKey;
	public int feedSubType;
	public String feedType;
	public String feedUrl;
	public String flagType;
	public String formattedText;
	public String fromUserId;
	public String fromUserName;
	public ArrayList gifUrls = new ArrayList();
	public int hahaCount;
	public boolean hasSubpage;
	public String headerTitle;
	public String htmlContent;
	public String iconColor;
	public String iconText;
	public boolean isAck;
	public boolean isAllOptionSent;
	public boolean isGuestConv;
	public boolean isHaha;
	public boolean isMultipleChoice;
	public boolean isOpen;
	public boolean isPast;
	public boolean isPrivateGroup;
	public boolean isRecurring;
	public boolean isReported;
	public boolean isSad;
	public boolean isSecret;
	public boolean isSeen;
	public boolean isSelf;
	public boolean isShowApprove;
	public boolean isSuperLiked;
	public boolean isSynced;
	public boolean isSystem;
	public boolean isTeamFeed;
	public boolean isWow;
	public boolean isYay;
	public String itemId;
	public String itemStatus;
	public String joinStatus;
	public String lastActivityTime;
	public String lastRecurrenceOn;
	public String lastUpdated;
	public String lastVote;
	public boolean locked;
	public String message;
	public String messageType;
	public FeedMetadata meta = new FeedMetadata();
	public boolean multipleChoice;
	public boolean multipleVoteAllowed;
	public boolean needsCleanup;
	public String newsHeadline;
	public String newsId;
	public String nextRecurrenceOn;
	public HashMap<Integer, Integer> optionVoteCounts = new HashMap<Integer, Integer>();
	public HashMap<Integer, Integer> optionVotes = new HashMap<Integer, Integer>();
	public String ownerId2;
	public String ownerType;
	public String ownerUserId;
	public String pageUrl;
	public String platform;
	public String pollCategory;
	public ArrayList pollChoices = new ArrayList();
	public String pollCloseTime;
	public ArrayList<String> pollOptions = new ArrayList<String>();
	public HashMap pollVotes = new HashMap();
	public boolean postAckRequired;
	public String postType;
	public String previewImageUrl;
	public String prjFeedVisibility;
	public String projectId;
	public boolean projectReadOnly;
	public int quizScore;
	public String quizStatus;
	public boolean quizSurveyAnonymous;
	public boolean quizSurveyEnabled;
	public String quizSurveyEndDate;
	public boolean quizSurveyEndDateEnabled;
	public String quizSurveyId;
	public boolean quizSurveyMandatory;
	public int quizSurveyQuestions;
	public boolean reactionSent;
	public String reactionSetting;
	public String recurrenceStart;
	public String recurrenceStartDate;
	public String recurringEndDate;
	public String remainingAudience;
	public RequestItem reportInfo;
	public boolean requiresAcknowledge;
	public String resultItem;
	public String rsvp;
	public int sadCount;
	public int sendState;
	public int sendStatus;
	public String senderId;
	public String senderName;
	public String shareLink;
	public int shareState;
	public String shortName;
	public boolean simpleLike;
	public String subType;
	public int superLikeCount;
	public int syncStatus;
	public String targetText;
	public String teamId;
	public String title;
	public String toUserId;
	public String toUserName;
	public int totalCommentCount;
	public boolean unread;
	public String updatedAt;
	public int uploadState;
	public int viewType;
	public ArrayList voteStatus = new ArrayList();
	public boolean voteWithComment;
	public String votedOptions;
	public String wallOwnerId;
	public String watchCategory;
	public boolean watched;
	public int wowCount;
	public int yayCount;
	// (end of caller fields)

	public String getShortName() {
		return shortName;
	}
	// common
	public String kind;
	public String ownerId;
	public String fromId;
	public String folderId;
	public String shareUrl;
	public String folderName;
	public String sourceId;	
	public String parentTitle;	
	public String messageId;
	/**
	 * True when the subscription string is "Y"; the map constructor and copyFrom overwrite it with
	 * the album's isLocked when PrimaryFeedTable has an album for ownerId.
	 */
	public boolean isSubscribed2;
	public String recipients;
	public  String label;	
	public String endRemark;	
	
	/**
	 * Picks the branches in the constructors, copyFrom and formatPreview ("O", "E", "V", "D",
	 * "QZ", "SU" and others); resolveTypeIndex calls a method on it, so it must be non-null before
	 * that runs.
	 */
	public String kindCode;
	/**
	 * Index of kindCode in AppConstants.statusCodes, matched ignoring case; it stays at its
	 * previous value, -1 on a new item, when no code matches.
	 */
	public int typeIndex = -1;
	public String text;
	/**
	 * Built by formatPreview; for "D" items the map constructor replaces it with the first
	 * attachment's path.
	 */
	public String displayText;
	/** A section header row at the top of an album's primary list (PushHandler inserts after it). */
	public boolean isHeader;
	public String option1;
	public String option2;
	public String option3;
	public int option1Votes;
	public int option2Votes;	
	public int option3Votes;
	public String selectedOption;
	public String category;
	public String subCategory;
	public  boolean isEditableFlag;
	/**
	 * True only when the lock string is "Y"; the map constructor always passes "N", so items built
	 * from a map start unlocked.
	 */
	public boolean isLockedFlag;
	/**
	 * Inverted from the hidden string: "Y" gives false and any other non-null value gives true.
	 * The string constructors set it only for poll ("O") items.
	 */
	public boolean isHidden2;
	public String url;
	public int count;
	public boolean isAnonymousFlag;
	public String agentGroup;	
	/**
	 * Set by the map constructor from "BUK": true for any non-empty value other than "N" in any
	 * case, so "Y" gives true and "n" gives false.
	 */
	public boolean isFlaggedFlag;
	public String slotId;	
	public String bucket;	
	public String visibility;	
	/**
	 * In the map constructor this is set in turn from an "S" subscription string, from "IS" equal
	 * to "Y", and from the album's isShared, so the album's value wins when one exists.
	 */
	public boolean isShared;
	public String body;
	public String extraText;
	public int listId;
    public int replyCount;
	public int likeCount;
	public int viewCount;
	public int pageIndex;
	public String isAnonymous;
	public boolean isRecent;
	public boolean isSent;
	public boolean isTagged;
	public boolean isUnread;
	public boolean isVoted;
	/**
	 * Parsed from the map's "CNT" when it is non-blank; otherwise it stays 0.
	 */
	public int replyCount2;
	/**
	 * Filled by loadComments in the order the map lists them; findComment, updateComment and the
	 * key-based setters search it, and copyFrom replaces it with the source's list object.
	 */
	public ItemList<MailThread> comments = new ItemList<MailThread>();
	public int sortIndex = 0;
	public String plainText = "";
	public String shareLabel = "";
	public String shareTag = "";
	public boolean isPublic;
	public String isLocked;
	public String isPrivate;
	/**
	 * formatPreview shows it in bold for "I" and "S" items. Only the constructor taking heading
	 * and footer sets it before displayText is built; the other string constructors preview with
	 * the empty default.
	 */
	public String heading = "";
	public String footer = "";
	public String summaryText = "";
	public String isLiked;
	public String shareTarget;
	public boolean isHidden;
	public boolean isEnabled = true;
	public String isSubscribed = "";
	public String isPrinted;
	public int layoutMode = 2;
	public boolean isSticky;
	public String isAnonymous2;
	public String quotedText;
	public String hasImage;	
	public boolean isPromoted;
    public boolean hasAnswer;
	public boolean isPinned;
	public boolean isTrusted;
	public boolean isFavorite;
	public boolean isCollapsed;
	public String trustInfo;
	public String mobileUrl;
	public String pinnedText;
	public ArrayList<String> comments2;
	public String ownerTitle;
	public int commentCount;	
	public int itemCount;
	public boolean isNew;
	public boolean isSelected;
	public boolean isRestricted;
	public String posterName;
	public String ownerName;
	public String ownerRole;
	public String answerText;	  	
	public String subtitle;	
	public String footnote;	
	
	/**
	 * Read by computeTypeCode and EngageUiUtils.hasAttachments. The map constructor appends both
	 * server attachment lists, removeAttachment drops one by key, and copyFrom swaps in the
	 * source's list.
	 */
	public ArrayList<FileItem> attachments=new ArrayList<FileItem>();

	/**
	 * For "V" items the map constructor stores "ED" here, padded with three zeros when it has 10
	 * characters; copyFrom copies it only for "V" items.
	 */
	public String endDate;
	public String endTime;
	public String endStatus;
	public String voteNote = "";
	public String voteReason = "";
	public String endInfo;
	public boolean isAnswered;
	public String endStart;
	public String endPlace = "";
	public String endNotes = "";
	public String authorName;
	public boolean hasEndTime;

	/**
	 * Holds the map's "quiz_id"; copyFrom copies it, with the other quiz and survey fields, only
	 * for "QZ" and "SU" items.
	 */
	public  String originalOwner;
	public boolean isFlagged;
	public int sharedCount;
	public int likedCount;
	public String originalText;
	public ArrayList<String> pendingIds = new ArrayList<>();
	public boolean isMuted2;
	public RequestItem requestItem;
	public String endLocation;

	public int selectedIndex;
	public boolean isBookmarked;
	public boolean isMuted;

	public ArrayList<String> tags = new ArrayList<>();
	public int selectedOptionIndex = -1;
	public boolean isExpanded;

	public boolean isOffline = false;
	public String sortOrder = "1";
	/**
	 * Votes per option number. For polls the map constructor seeds keys 0 to 3 with 0 before
	 * comments load, because parseVotes can only increment keys that already exist; other items
	 * keep it empty.
	 */
	public HashMap<Integer, Integer> voteCounts = new HashMap<>();
	public LinkedHashMap<String, String> optionLabels = new LinkedHashMap();
	public String draftText="";
	public String replyText = "";
	public boolean isPosted;
	public boolean isSaved;

	public ArrayList<FileItem> attachedFiles = new ArrayList<>();
	public ArrayList<FileItem> newFiles = new ArrayList<>();
	public ArrayList<FileItem> deletedFiles = new ArrayList<>();
	public ArrayList<CoreValue> members = new ArrayList<>();
	public boolean isEditing;
	public List<MangoReferences> participants = new ArrayList<>();
	public boolean isExpired;
	public ArrayList<String> mentions = new ArrayList<>();
	public HashMap<String, String> extraData = new HashMap<String, String>();
	public String displayDate;
	public boolean isHighlighted;
	public boolean isDraft;


	public boolean isEditable;
	
	/**
	 * Holds derived display state, rebuilt from attachments by the constructors, refreshStatus and
	 * copyFrom. It is a non-static inner class, so each instance is tied to the FeedItem that
	 * creates it.
	 */
	public class Flags {
		public int typeCode;
		public boolean hasAttachments;
	};

	/**
	 * Set in every constructor; copyFrom replaces it with a new instance rather than updating the
	 * old one.
	 */
	public Flags flags;

	/**
	 * Zeroes only the three option counters; voteCounts and tags are left as they are.
	 */
	public void resetOptionCounts() {
		option1Votes = 0;
		option2Votes = 0;
		option3Votes = 0;
	}

	/**
	 * Recomputes both flags after attachments change, the same work the constructors and copyFrom
	 * do at their end.
	 */
	public void refreshStatus() {
		flags.hasAttachments = EngageUiUtils.hasAttachments(this);
		flags.typeCode = computeTypeCode();
	}
	
	// 5: images together with other files, 9: images only, 14: no images
	private int computeTypeCode() 
	{
		int ret = 14;
		ArrayList<FileItem> dropbox=new ArrayList<FileItem>();
		// This local list shadows the attachments field; the loop reads the field through
		// this.attachments.
		ArrayList<FileItem> attachments=new ArrayList<FileItem>();
		ArrayList<FileItem> images=new ArrayList<FileItem>();
		for(int i=0;i<this.attachments.size();i++)
		{
			FileItem item = this.attachments.get(i);
			
			// External links are sorted first, so a linked image counts as a non-image here.
			if(item.externalUrl!=null)
			{
				dropbox.add(item);
				continue;
			}
			
			String ext = FileUtility.getFileExtension(item.fullPath);
			
			// Videos share the image bucket, so a post with only a video also gives 9.
			if(FileUtility.isImageExtension(ext) || FileUtility.isVideoAttachment(item))
			{
				images.add(item);
			}
			else
			{
				attachments.add(item);
			}
		}

		// Example: a .jpg with a .pdf gives 5, two .png files give 9, and one external link or an
		// empty list leaves the default 14.
		if(!images.isEmpty())
		{
			if(!attachments.isEmpty() || !dropbox.isEmpty())
			{
				ret = 5;
			}
			else
			{
				ret = 9;
			}
		}
		else if(!attachments.isEmpty())
		{
			ret = 14;
		}
		else if(!dropbox.isEmpty())
		{
			ret = 14;
		}

		return ret;
	}
	// Private constructor for the placeholder factory
	private FeedItem(String messageId){
		super(messageId);
		// hasAttachments starts true while typeCode stays 0, since computeTypeCode does not run
		// here.
		flags = new Flags();
		flags.hasAttachments = true;
	}

	/**
	 * kindCode is "" rather than null; typeIndex stays -1 because resolveTypeIndex is not called,
	 * and text, and so toString, is null.
	 */
	public static FeedItem createPlaceholder(String messageId) {
		FeedItem item = new FeedItem(messageId);
		item.messageId = messageId;
		item.kindCode = "";
		return item;
	}

	@Override
	public boolean equals(Object obj) {
		// Keys that differ only in case count as equal, so "ab12" equals "AB12". obj must be a
		// non-null FeedItem and this key non-null, since the cast and the call run without checks.
		boolean enumeration = false;
		String oidk = this.key;
		FeedItem tid= (FeedItem)obj;
		if(oidk.equalsIgnoreCase(tid.key)){
			enumeration = true;
		}
		return enumeration;
	}

	@Override
	public boolean copyFrom(Record src)
	{
		// super.copyFrom runs first so the Record part is current. src must be a FeedItem with a
		// non-null kindCode, as the cast and the kindCode tests below run without checks.
		super.copyFrom(src);
		FeedItem oSrc = (FeedItem)src;

		this.kind = oSrc.kind;
		this.ownerId = oSrc.ownerId;
		this.fromId = oSrc.fromId;
		this.folderId = oSrc.folderId;
		this.folderName = oSrc.folderName;
		this.sourceId = oSrc.sourceId;
		this.parentTitle = oSrc.parentTitle;
		this.messageId = oSrc.messageId;
		this.isSubscribed2 = oSrc.isSubscribed2;
		this.recipients = oSrc.recipients;
		this.label = oSrc.label;
		this.kindCode = oSrc.kindCode;
		// Runs right after kindCode is copied; if the new code is not in statusCodes, the old
		// typeIndex is kept.
		resolveTypeIndex();

		this.text = oSrc.text;
		this.displayText = oSrc.displayText;
		this.option1 = oSrc.option1;
		this.option2 = oSrc.option2;
		this.option3 = oSrc.option3;
		this.option1Votes = oSrc.option1Votes;
		this.option2Votes = oSrc.option2Votes;
		this.option3Votes = oSrc.option3Votes;
		this.selectedOption = oSrc.selectedOption;
		this.isHidden2 = oSrc.isHidden2;


		// "V" items copy the end, vote and owner details instead of category, so a "V" item keeps
		// its own category.
		if(!this.kindCode.equals("V")) {
			this.category = oSrc.category;
		} else {
			this.endStatus = oSrc.endStatus;
			this.endInfo = oSrc.endInfo;
			this.endStart = oSrc.endStart;
			this.endDate = oSrc.endDate;
			this.endTime = oSrc.endTime;
			this.voteNote = oSrc.voteNote;
			this.voteReason = oSrc.voteReason;
			this.endPlace = oSrc.endPlace;
			this.endNotes = oSrc.endNotes;
			this.isRestricted = oSrc.isRestricted;
			this.ownerName = oSrc.ownerName;
			this.posterName = oSrc.posterName;
			this.ownerTitle = oSrc.ownerTitle;
			this.ownerRole = oSrc.ownerRole;
		}

		// Runs while this.attachments still holds the old list, and must stay before the field is
		// replaced by the source's list a few steps below.
		EngageUtils.mergeFeedStatus(this.attachments, oSrc.attachments);

		this.subCategory = oSrc.subCategory;
		this.isLockedFlag = oSrc.isLockedFlag;
		this.isEditableFlag = oSrc.isEditableFlag;
		this.url = oSrc.url;
		// From here attachments, comments, tags, voteCounts, optionLabels, mentions, extraData,
		// members and participants are the source's own objects, not copies, so later changes to
		// them show in both items.
		this.attachments = oSrc.attachments;
		this.isFlaggedFlag = oSrc.isFlaggedFlag;
		this.extraText = oSrc.extraText;
		this.count = oSrc.count;
		this.listId = oSrc.listId;
		this.replyCount = oSrc.replyCount;
		this.likeCount = oSrc.likeCount;
		this.viewCount = oSrc.viewCount;
		this.pageIndex = oSrc.pageIndex;
		this.isAnonymousFlag = oSrc.isAnonymousFlag;
		this.isRecent = oSrc.isRecent;
		this.isSent = oSrc.isSent;
		this.isTagged = oSrc.isTagged;
		this.isUnread = oSrc.isUnread;
		this.isVoted = oSrc.isVoted;
		this.agentGroup = oSrc.agentGroup;
		this.visibility = oSrc.visibility;
		this.isShared = oSrc.isShared;
		this.replyCount2 = oSrc.replyCount2;
		this.comments = oSrc.comments;
		this.mobileUrl = oSrc.mobileUrl;

		// The album stored under ownerId overrides the isSubscribed2 just copied; isShared keeps
		// the source's value here, unlike in the map constructor.
		if(this.kind != null && this.ownerId!=null)
		{
			PrimaryFeedTable.ensureLoaded();
			MediaAlbum album = PrimaryFeedTable.getAlbum(this.ownerId);
			if(album != null) {
				this.isSubscribed2 = album.isLocked;
			}
		}

		this.body = oSrc.body;

		this.isPinned = oSrc.isPinned;
		this.isAnonymous2 = oSrc.isAnonymous2;
		this.hasAnswer = oSrc.hasAnswer;
		this.isAnswered = oSrc.isAnswered;
		this.isTrusted = oSrc.isTrusted;
		this.isFavorite = oSrc.isFavorite;
		this.isEnabled = oSrc.isEnabled;
		this.layoutMode = oSrc.layoutMode;
		this.heading = oSrc.heading;
		this.footer = oSrc.footer;
		this.isLocked = oSrc.isLocked;
		this.isPrivate = oSrc.isPrivate;
		this.sortIndex = oSrc.sortIndex;
		this.plainText = oSrc.plainText;
		this.summaryText = oSrc.summaryText;
		this.isSubscribed = oSrc.isSubscribed;
		this.shareTag = oSrc.shareTag;
		this.shareLabel = oSrc.shareLabel;
		this.isPublic = oSrc.isPublic;
		// Computes a fresh Flags from the list just taken from the source, which is why this comes
		// after attachments is replaced.
		this.flags = new Flags();
		this.flags.hasAttachments = EngageUiUtils.hasAttachments(this);
		this.flags.typeCode = computeTypeCode();
		// A source selectedIndex of -1 keeps this item's current index; any other value is copied.
		int sidx = oSrc.selectedIndex;
		if(sidx != -1)
			this.selectedIndex = sidx;
		this.endRemark = oSrc.endRemark;
		this.isEditable = oSrc.isEditable;
		this.isHighlighted = oSrc.isHighlighted;
		this.shareUrl = oSrc.shareUrl;
		this.tags = oSrc.tags;
		this.authorName = oSrc.authorName;
		this.isBookmarked = oSrc.isBookmarked ;
		this.isCollapsed = oSrc.isCollapsed;
		this.voteCounts = oSrc.voteCounts;
		this.sortOrder = oSrc.sortOrder;
		this.optionLabels = oSrc.optionLabels;
		this.isDraft = oSrc.isDraft;
		this.hasImage = oSrc.hasImage;
		this.isPrinted = oSrc.isPrinted;
		this.isLiked = oSrc.isLiked;
		this.shareTarget = oSrc.shareTarget;
		this.endLocation = oSrc.endLocation;
		this.isHidden = oSrc.isHidden;
		this.isSticky = oSrc.isSticky;


		// Quiz and survey fields, including pendingIds, are copied only when the new kindCode is
		// "QZ" or "SU"; other items keep their own.
		if (this.kindCode.equals("QZ") || this.kindCode.equals("SU")) {
			this.originalOwner = oSrc.originalOwner;
			this.isPromoted = oSrc.isPromoted;
			this.isFlagged = oSrc.isFlagged;
			this.isMuted2 = oSrc.isMuted2;
			this.sharedCount = oSrc.sharedCount;
			this.likedCount = oSrc.likedCount;
			this.selectedOptionIndex = oSrc.selectedOptionIndex;
			this.pinnedText = oSrc.pinnedText;
			this.pendingIds = oSrc.pendingIds;
			this.answerText = oSrc.answerText;
		}

		this.requestItem = oSrc.requestItem;		
		this.hasEndTime = oSrc.hasEndTime;
		this.trustInfo = oSrc.trustInfo;		
		this.isMuted = oSrc.isMuted;
		this.isExpanded = oSrc.isExpanded;
		this.mentions = oSrc.mentions;
		this.extraData = oSrc.extraData;
		this.displayDate = oSrc.displayDate;
		this.replyText = oSrc.replyText;
		this.originalText = oSrc.originalText;
		this.members = oSrc.members;
		this.quotedText = oSrc.quotedText;
		this.participants = oSrc.participants;
		this.isEditing = oSrc.isEditing;
		this.isSaved = oSrc.isSaved;
		this.isPosted = oSrc.isPosted;
		this.subtitle = oSrc.subtitle;
		this.footnote = oSrc.footnote;
		this.isExpired = oSrc.isExpired;




		// Always reports success. Fields not assigned above, such as feedId, title and isHeader,
		// keep this item's values.
		return true;
	}

	/**
	 * Builds an item from positional server strings. kindCode, isLockString and body must be
	 * non-null because methods are called on them. attachments is still empty when flags are
	 * computed at the end, so typeCode comes out 14 here.
	 */
	public FeedItem(String messageId, String kind, String label, String text, String ownerId, String recipients,
			String fromId, String folderId, String sourceId, String body, String isSubscribed, String kindCode,
			String option1, String option2, String option3, String category, String subCategory, boolean isEditableFlag,
			String agentGroup, String selectedOption, String isHiddenString, String isLockString, String url,
			String extraText,int count, String isAnonymousFlag) {
		super(messageId);
		flags = new Flags();

		this.ownerId= ownerId;
		this.fromId = fromId;
		this.folderId = folderId;
		this.messageId = messageId;	
		// "Y" means subscribed and "S" means shared; any other value leaves both false, and null
		// skips both.
		if(isSubscribed!=null) {
			this.isSubscribed2= isSubscribed.equals("Y")?true:false;
			this.isShared = isSubscribed.equals("S");
		}

		this.kind = kind;
		// Recipients are kept, with HTML entities decoded, only for "GRP" or "LST" items that have
		// an ownerId; otherwise the field stays null, yet displayText is built from the raw
		// recipients argument.
		if(this.kind!=null && (this.kind.equals("GRP") || this.kind.equals("LST")) && ownerId!=null)
		{
			this.recipients = recipients;
			this.recipients = EngageUtils.decodeHtmlEntities(this.recipients);

		}
		this.label = label;
		this.selectedOption = selectedOption;

		this.category = category;
		this.subCategory = subCategory;
		this.isEditableFlag = isEditableFlag;
		this.isLockedFlag = isLockString.equals("Y")?true:false;

		// ensureLoaded is called before getSeries reads the table; a folderId with no series
		// leaves folderName null.
		EventFeedTable.ensureLoaded();

		Series series = EventFeedTable.getSeries(this.folderId);


		if(series!=null) {
			folderName = series.title;
		} 

		if(this.kind!=null && (this.kind.equals("GRP")))
		{
			// group items keep their kind
		}
		else if(this.kind!=null && this.kind.equals("PRV"))
			this.kind = "WAL";
		else if(this.kind!=null && this.kind.equals("ALL")) {
			this.kind = "ALL";
		}

		this.kindCode = kindCode;
		resolveTypeIndex();


		// Passes the kind argument as it arrived, so a "PRV" item is previewed with "PRV" even
		// though this.kind is now "WAL".
		this.displayText = buildDisplayText(this.kindCode, this.folderName, this.fromId, this.folderId, this.label, kind, text, sourceId, category, recipients);
		this.sourceId = sourceId;

		this.body=body.trim();

		// Poll options are kept only when non-blank, each with 0 votes. A selectedOption of "1",
		// "2" or "3" becomes that option's text, so "2" with option2 "No" gives "No"; other values
		// stay as given.
		if(this.kindCode!=null && this.kindCode.equals("O")) 
		{
			if(option1!=null && option1.trim().length() > 0) {
				this.option1 = option1;
				this.option1Votes = 0;
			}
			if(option2!=null && option2.trim().length() > 0) {
				this.option2 = option2;
				this.option2Votes = 0;
			}
			if(option3!=null && option3.trim().length() > 0) {
				this.option3 = option3;
				this.option3Votes = 0;
			}
			if(selectedOption!=null)							
			{
				if(selectedOption.equals("1")) 
					this.selectedOption = option1;
				else if(selectedOption.equals("2")) 
					this.selectedOption = option2;
				else if(selectedOption.equals("3")) 
					this.selectedOption = option3;
			}

			if(isHiddenString != null) 
			{
				isHidden2 = isHiddenString.equals("Y") ? false : true;
			}
		}

		// "E" items get HTML entities in their options unescaped; the constructor taking heading
		// and footer does not do this.
		if(this.kindCode!=null && this.kindCode.equals("E"))
		{
			if(option1!=null && option1.trim().length() > 0) {
				this.option1 = EngageUtils.unescapeHtmlEntities(option1);
			}
			if(option2!=null && option2.trim().length() > 0) {
				this.option2 = EngageUtils.unescapeHtmlEntities(option2);
			}
			if(option3!=null && option3.trim().length() > 0) {
				this.option3 = EngageUtils.unescapeHtmlEntities(option3);
			}
		}
		this.text = text;
		this.url = url;
		this.count = count;

        // "Y" makes it true, any other non-null value false, and null leaves the default false.
        if (isAnonymousFlag != null) {
            this.isAnonymousFlag = isAnonymousFlag.equals("Y") ? true : false;
        }

		this.flags.hasAttachments = EngageUiUtils.hasAttachments(this);
		this.flags.typeCode = computeTypeCode();
	}

	/**
	 * Same steps as the constructor above, but it also takes heading and footer. It does not treat
	 * an "S" subscription as shared and leaves "E" options escaped.
	 */
	public FeedItem(String messageId, String kind, String label, String text, String ownerId, String recipients,
					String fromId, String folderId, String sourceId, String body, String isSubscribed, String kindCode,
					String option1, String option2, String option3, String category, String subCategory, boolean isEditableFlag,
					String agentGroup, String selectedOption, String isHiddenString, String isLockString, String url,
					String extraText,int count, String isAnonymousFlag, String heading, String footer) {
		super(messageId);
		flags = new Flags();

		this.ownerId= ownerId;
		this.fromId = fromId;
		this.folderId = folderId;
		this.messageId = messageId;
		if(isSubscribed!=null) {
			this.isSubscribed2= isSubscribed.equals("Y");
		}

		this.kind = kind;
		if(this.kind!=null && (this.kind.equals("GRP") || this.kind.equals("LST")) && ownerId!=null)
		{
			this.recipients = recipients;
			this.recipients = EngageUtils.decodeHtmlEntities(this.recipients);

		}
		this.label = label;
		this.selectedOption = selectedOption;

		this.category = category;
		this.subCategory = subCategory;
		this.isEditableFlag = isEditableFlag;
		this.isLockedFlag = isLockString.equals("Y");

		EventFeedTable.ensureLoaded();

		Series series = EventFeedTable.getSeries(this.folderId);


		if(series!=null) {
			folderName = series.title;
		}

		if(this.kind!=null && (this.kind.equals("GRP")))
		{
			// group items keep their kind
		}
		else if(this.kind!=null && this.kind.equals("PRV"))
			this.kind = "WAL";
		else if(this.kind!=null && this.kind.equals("ALL")) {
			this.kind = "ALL";
		}

		this.kindCode = kindCode;
		resolveTypeIndex();

		// Set before buildDisplayText because formatPreview reads this.heading for "I" and "S"
		// items.
		this.heading = heading;
		this.footer = footer;

		this.displayText = buildDisplayText(this.kindCode, this.folderName, this.fromId, this.folderId, this.label, kind, text, sourceId, category, recipients);
		this.sourceId = sourceId;

		this.body=body.trim();

		if(this.kindCode!=null && this.kindCode.equals("O"))
		{
			if(option1!=null && option1.trim().length() > 0) {
				this.option1 = option1;
				this.option1Votes = 0;
			}
			if(option2!=null && option2.trim().length() > 0) {
				this.option2 = option2;
				this.option2Votes = 0;
			}
			if(option3!=null && option3.trim().length() > 0) {
				this.option3 = option3;
				this.option3Votes = 0;
			}
			if(selectedOption!=null)
			{
				if(selectedOption.equals("1"))
					this.selectedOption = option1;
				else if(selectedOption.equals("2"))
					this.selectedOption = option2;
				else if(selectedOption.equals("3"))
					this.selectedOption = option3;
			}

			if(isHiddenString != null)
			{
				isHidden2 = isHiddenString.equals("Y") ? false : true;
			}
		}

		this.text = text;
		this.url = url;
		this.count = count;

		if (isAnonymousFlag != null) {
			this.isAnonymousFlag = isAnonymousFlag.equals("Y") ? true : false;
		}

		this.flags.hasAttachments = EngageUiUtils.hasAttachments(this);
		this.flags.typeCode = computeTypeCode();
	}

	/**
	 * Takes values as given: folderName, displayText, vote counts and the booleans are stored with
	 * no table lookups, recipients are kept for every kind, and body is not trimmed; only text is
	 * unescaped.
	 */
	public FeedItem(String messageId, String kind, String label, String text, String displayText, String ownerId,
			String recipients, String fromId, String folderId, String folderName, String sourceId, String body,
			boolean isSubscribed, String kindCode, String option1, String option2, String option3, int option1Votes,
			int option2Votes, int option3Votes, String category, String subCategory, boolean isEditableFlag,
			String selectedOption, boolean isHidden, String url, boolean isFlaggedFlag, int count,
			boolean isAnonymousFlag) {
		super(messageId);
		flags = new Flags();

		this.ownerId = ownerId;
		this.fromId = fromId;
		this.folderId = folderId;
		this.messageId = messageId;
		this.isSubscribed2 = isSubscribed;
		this.kind = kind;
		this.recipients = recipients;
		this.kindCode = kindCode;
		resolveTypeIndex();

		this.label = label;
		this.selectedOption = selectedOption;
		this.category = category;
		this.subCategory = subCategory;
		this.isEditableFlag = isEditableFlag;
		this.folderName = folderName;
		this.text = EngageUtils.unescapeHtmlFully(text);
		this.displayText = displayText;
		this.sourceId = sourceId;
		this.body = body;
		this.option1 = option1;
		this.option1Votes = option1Votes;
		this.option2 = option2;
		this.option2Votes = option2Votes;
		this.option3 = option3;
		this.option3Votes = option3Votes;
		this.selectedOption = selectedOption;
		this.isHidden2 = isHidden;
		this.url = url;
		this.isFlaggedFlag = isFlaggedFlag;
		this.count = count;
		this.isAnonymousFlag = isAnonymousFlag;

		this.flags.hasAttachments = EngageUiUtils.hasAttachments(this);
		this.flags.typeCode = computeTypeCode();
	}

	/**
	 * Reads a map keyed by short codes and hands them to the 26-argument constructor with
	 * isLockString "N", isEditableFlag false and no agentGroup. "LC" must hold a number, since a
	 * missing key parses as "null" and throws; "SB" and "TE" must be present too.
	 */
	public FeedItem(HashMap oInfoMap) {
		this((String) oInfoMap.get("HI"), (String) oInfoMap.get("HT"), EngageUtils.unescapeHtmlFully((String) oInfoMap.get("ME")),
				EngageUtils.unescapeHtmlFully((String) oInfoMap.get("MX")), (String) oInfoMap.get("OI"), (String) oInfoMap.get("ON"),
				(String) oInfoMap.get("FD"), (String) oInfoMap.get("HO"), (String) oInfoMap.get("PF"), (String) oInfoMap.get("SB"),
				(String) oInfoMap.get("IZ"), (String) oInfoMap.get("TE"), (String) oInfoMap.get("label1"), (String) oInfoMap.get("label2"),
				(String) oInfoMap.get("label3"), (String) oInfoMap.get("FTG"), EngageUtils.unescapeText((String) oInfoMap.get("UU")),
				false, null, (String) oInfoMap.get("your_vote"), (String) oInfoMap.get("PJ"), "N", (String) oInfoMap.get("URL"),
				(String) oInfoMap.get("WC"), Integer.parseInt("" + oInfoMap.get("LC")), (String) oInfoMap.get("ILC"));
		// the screens open and act on an item by feedId
		this.feedId = this.feedKey = this.messageId;
		this.title = (String) oInfoMap.get("title");
		// the item's time, which the lists page from (updated_from) and the direct messages show
		this.parentTitle = this.body;
		this.feedType = this.kindCode;
		// a poll's options (label1 to label3) stand in tags at the numbers that votes name them by; 0 stays empty
		if ("O".equals(this.kindCode)) {
			// Tags and voteCounts line up by index: with options "Yes", "No" and none, tags
			// becomes "", "Yes", "No", "" and voteCounts maps 0 to 3 each to 0. This must run
			// before loadComments, whose votes would otherwise hit missing keys.
			for (String option : new String[] {"", this.option1, this.option2, this.option3}) {
				this.voteCounts.put(this.tags.size(), 0);
				this.tags.add(option == null ? "" : option);
			}
		}
		loadComments(oInfoMap);

		// Each attachment or reference map gets "HI" set to this messageId and "NI" set to ""
		// before FileItem reads it; this writes into the caller's maps. Files from the attachment
		// list come before the references.
		if (oInfoMap.containsKey("ATTACHMENT_LIST")) {
			ArrayList attachmentMaps = (ArrayList) oInfoMap.get("ATTACHMENT_LIST");
			int length = attachmentMaps.size();
			for (int i = 0; i < length; i++) {
				HashMap oAttachMap = (HashMap) attachmentMaps.get(i);
				oAttachMap.put("HI", this.messageId);
				oAttachMap.put("NI", "");
				this.attachments.add(new FileItem(oAttachMap));
			}
		}
		if (oInfoMap.containsKey("ATTACHMENT_REFERENCE_LIST")) {
			ArrayList referenceMaps = (ArrayList) oInfoMap.get("ATTACHMENT_REFERENCE_LIST");
			int length = referenceMaps.size();
			for (int i = 0; i < length; i++) {
				HashMap oRefMap = (HashMap) referenceMaps.get(i);
				oRefMap.put("HI", this.messageId);
				oRefMap.put("NI", "");
				this.attachments.add(new FileItem(oRefMap));
			}
		}
		// Fills agentGroup and slotId only when their keys are present; the delegated constructor
		// left agentGroup null.
		if (oInfoMap.containsKey("AG")) {
			this.agentGroup = (String) oInfoMap.get("AG");
		}
		if (oInfoMap.containsKey("SL")) {
			this.slotId = (String) oInfoMap.get("SL");
		}
		// a quiz's or survey's id and whether it is open, under the names the feed table keeps them by
		if (oInfoMap.containsKey("quiz_id")) {
			this.originalOwner = (String) oInfoMap.get("quiz_id");
			this.isPromoted = "Y".equals(oInfoMap.get("is_quiz_enabled"));
		}
		if (oInfoMap.containsKey("BUK")) {
			String value = (String) oInfoMap.get("BUK");
			if (value != null) {
				this.bucket = value;
				this.isFlaggedFlag = value.length() > 0 && !value.equalsIgnoreCase("N");
			}
		}
		if (oInfoMap.containsKey("VIS")) {
			String value = (String) oInfoMap.get("VIS");
			if (value != null) {
				this.visibility = value;
			}
		}
		if (oInfoMap.containsKey("IS")) {
			String value = (String) oInfoMap.get("IS");
			if (value != null) {
				this.isShared = value.equals("Y");
			}
		}
		// the header of a news post (as kept in CompanyNewsTable)
		if (oInfoMap.containsKey("company_news_header")) {
			this.isAnonymous = (String) oInfoMap.get("company_news_header");
		}
		if (oInfoMap.containsKey("CNT")) {
			String value = (String) oInfoMap.get("CNT");
			if (value != null && value.trim().length() > 0) {
				this.replyCount2 = Integer.parseInt(value);
			}
		}

		// For "V" items an empty "ER" on a post whose fromId matches the current user, ignoring
		// case, becomes "Y"; other values are kept as sent. Engage.currentUserId must be set for
		// this check.
		if (this.kindCode.equals("V")) {
			if (oInfoMap.containsKey("ER")) {
				String value = (String) oInfoMap.get("ER");
				if (value != null) {
					this.endStatus = value;
					if (value.length() == 0 && Engage.currentUserId.equalsIgnoreCase(this.fromId)) {
						this.endStatus = "Y";
					}
				}
			}
			// For example, "1234567890" becomes "1234567890000"; values of other lengths are kept
			// as sent and empty ones are skipped.
			if (oInfoMap.containsKey("ES")) {
				String value = (String) oInfoMap.get("ES");
				if (value != null && !value.equalsIgnoreCase("")) {
					this.endStart = value;
					// pad 10-digit timestamps to milliseconds
					if (value.length() == 10) {
						this.endStart = this.endStart + "000";
					}
				}
			}
			if (oInfoMap.containsKey("ED")) {
				String value = (String) oInfoMap.get("ED");
				if (value != null && !value.equalsIgnoreCase("")) {
					this.endDate = value;
					if (value.length() == 10) {
						this.endDate = this.endDate + "000";
					}
				}
			}
			if (oInfoMap.containsKey("ET")) {
				String value = (String) oInfoMap.get("ET");
				if (value != null) {
					this.endTime = value;
				}
			}
			if (oInfoMap.containsKey("EL")) {
				String value = (String) oInfoMap.get("EL");
				if (value != null) {
					this.endPlace = value;
				}
			}
			if (oInfoMap.containsKey("EI")) {
				String value = (String) oInfoMap.get("EI");
				if (value != null) {
					this.endInfo = value;
				}
			}
		}

		// For "D" items the first attachment's path replaces the built preview when that path is
		// not blank.
		if (this.kindCode.equals("D") && this.attachments.size() != 0) {
			String path = this.attachments.get(0).fullPath;
			if (path != null && path.trim().length() != 0) {
				this.displayText = path;
			}
		}

		// Album settings come last among these flags, so they override "IZ" and "IS" for
		// isSubscribed2 and isShared.
		if (this.kind != null && this.ownerId != null) {
			PrimaryFeedTable.ensureLoaded();
			MediaAlbum album = PrimaryFeedTable.getAlbum(this.ownerId);
			if (album != null) {
				this.isSubscribed2 = album.isLocked;
				this.isShared = album.isShared;
			}
		}

		this.mobileUrl = (String) oInfoMap.get("MOBILE_URL");
		// summaryText and plainText are derived once the fields above are settled; flags are
		// recomputed now that attachments are filled.
		this.summaryText = EngageUiUtils.buildSummaryText(this.folderName, this.folderId, this.label, this.fromId, this.kindCode, this.recipients, this.category, this.kind);
		this.plainText = EngageUiUtils.toPlainText(this.text);
		this.flags.hasAttachments = EngageUiUtils.hasAttachments(this);
		this.flags.typeCode = computeTypeCode();
	}

	/**
	 * Finds the comment equal to li with indexOf and sets its title to subj, its displayHtml from
	 * li.formatSubject using li's sender and messageId, and its visibility to flag; a comment not
	 * in the list is ignored.
	 */
	public void updateComment(MailThread li, boolean flag, String subj) {
        int ind = this.comments.indexOf(li);

        if(ind != -1) {
            this.comments.get(ind).title = subj;
            this.comments.get(ind).displayHtml = li.formatSubject(li.sender, li.messageId, subj);
            this.comments.get(ind).isVisible   = flag;
            
        }		
	}
	
	/**
	 * Removes only the first attachment whose key equals attachmentKey and returns at once, so the
	 * shifted indexes are never read; each attachment must have a non-null key.
	 */
	public void removeAttachment(String attachmentKey) 
	{

		if(this.attachments!=null)
		{
			int len = this.attachments.size();
			for(int i=0;i<len;i++)
			{
				FileItem item=this.attachments.get(i);
				String ky=item.key;
				if(ky.equals(attachmentKey))
				{
					this.attachments.remove(i);
					return;
				}
			}
		}

	}

	/**
	 * Removes the attachment keyed attachmentKey from the comment keyed commentKey. A comment with
	 * that key must exist.
	 */
	public void addCommentReply(String commentKey, String attachmentKey) {
		int len = this.comments.size();
		MailThread commentItem = findComment(commentKey);
		commentItem.removeAttachment(attachmentKey);
	}

	/**
	 * Adds one vote per comma-separated option number, so "1,3" raises the counts at 1 and 3. A
	 * non-numeric token or a number with no seeded key throws, which ends the loop but keeps votes
	 * counted before it. For the current user the unescaped text itself, such as "1,3", becomes
	 * selectedOption.
	 */
	public void parseVotes(String voteText, boolean isMine) {
		try {
			String v = EngageUtils.unescapeHtmlFully(voteText);
			Vector vTok=EngageUtils.splitString(v,",");
			int slen = vTok.size();
			for(int i = 0; i<slen; i++) {
				int index = Integer.parseInt(vTok.get(i) + "");
				int count = this.voteCounts.get(index);
				this.voteCounts.put(index, count+1);
			}
		} catch(Exception ex) {
			// malformed vote lists are ignored
		}

		if(isMine) {
			this.selectedOption = EngageUtils.unescapeHtmlFully(voteText);
		}
	}

	/**
	 * Counts each comment's "OZ" votes before adding it, marking them as the current user's when
	 * "FD" equals Engage.currentUserId; "FD" must be present whenever "OZ" is non-blank.
	 */
	protected void loadComments(HashMap oInfoMap) {
		if (oInfoMap.containsKey("COMMENT_LIST")) {

			ArrayList<HashMap<String, java.io.Serializable>> commentMaps = (ArrayList) oInfoMap.get("COMMENT_LIST");
			int length=commentMaps.size();

			for(int i=0;i<length;i++) {		
				HashMap<String, java.io.Serializable> oCommentMap = commentMaps.get(i);
				
				String votes = (String)oCommentMap.get("OZ");	
				if (votes != null && votes.trim().length() > 0) {
					if (((String)oCommentMap.get("FD")).equals(Engage.currentUserId)) {
						this.parseVotes(votes, true);
					} else {
						this.parseVotes(votes, false);
					}
				}
				MailThread commentItem = new MailThread(oCommentMap);				
				this.comments.add(commentItem);
			}
		}
	}

	/**
	 * Linear search returning the first comment with exactly this key, or null when none matches;
	 * comment keys must be non-null.
	 */
	public MailThread findComment(String commentKey) {
		int len = this.comments.size();
		MailThread commAt=null;
		for(int i=0;i<len;i++)
		{
			MailThread lItem = this.comments.get(i);
			String key=lItem.key;
			if(key.equals(commentKey)) {
				commAt=lItem;
				break;
			}
		}
		return commAt;
	}

	/**
	 * Chooses by kindCode: "W", "P", "G", "C" and "TR" wrap summary in a font tag with color
	 * 3355443; "I" and "S" put the bold heading above summary; other listed codes return summary
	 * unchanged. Codes outside the list go through EngageUiUtils.formatGreyText. Only kindCode,
	 * summary and this.heading affect the result.
	 */
	public String formatPreview(String kindCode, String folderName, String fromName,
			String folderRef, String label, String refType, String summary,
			String sourceId,String category, String toField) {
		String displayStr = null; 

		if(kindCode==null || kindCode.equals("E") || kindCode.equals("K") || kindCode.equals("B") || kindCode.equals("I") 
				|| kindCode.equals("O") || kindCode.equals("D") || kindCode.equals("T") || kindCode.equals("P")
				|| kindCode.equals("G") || kindCode.equals("M") || kindCode.equals("W") || kindCode.equals("V") || kindCode.equals("S") || kindCode.equals("C")|| kindCode.equals("TR") || kindCode.equals("GM") 
				|| kindCode.equals("SU") || kindCode.equals("QZ") || kindCode.equals("GR") || kindCode.equals("BL")) {
			if((kindCode!=null) && kindCode.equals("W") || kindCode.equals("P") ||kindCode.equals("G")|| kindCode.equals("C")|| kindCode.equals("TR")) {
				displayStr = "<font color = " + 3355443 + ">" 
				+ summary + "</font>";
			}else if((kindCode!=null) && kindCode.equals("I") || kindCode.equals("S")) {
		
				// With heading "News" and summary "a\nb" the result is "<font
				// color='3355443'><b>News</b></font><br>a<br>b", because every newline, including
				// any in summary, becomes <br>.
				displayStr = new StringBuilder()
				.append("<font color='")
				.append(3355443)
				.append("'><b>")
				.append(this.heading)
				.append("</b></font>")
				.append("\n")
				.append(summary)
				.toString();
		if (displayStr.contains("\n")) {
			displayStr = displayStr.replaceAll("\n", "<br>");
		}
			}else {
				displayStr = summary;
			}
		} else {
			displayStr = EngageUiUtils.formatGreyText(summary);
		}
		return displayStr;
	}

	public String buildDisplayText(String kindCode, String folderName, String fromName,
			String folderRef, String label, String refType, String summary,
			String sourceId,String category, String toField) {
		return formatPreview(kindCode, folderName, fromName, folderRef, label, refType, summary, sourceId, category, toField);
	}

	/** Builds displayText again from the item's own fields, after a push has changed them. */
	public String buildDisplayText() {
		// Assigns as well as returns, so the item keeps the rebuilt text.
		return this.displayText = buildDisplayText(this.kindCode, this.folderName, this.fromId, this.folderId, this.label, this.kind, this.text, this.sourceId, this.category, this.recipients);
	}

	/**
	 * Stops at the first case-insensitive match; with no match typeIndex is left unchanged.
	 */
	private void resolveTypeIndex() {
		for(int i=0;i<AppConstants.statusCodes.length;i++)
		{
			if(this.kindCode.equalsIgnoreCase(AppConstants.statusCodes[i]))
			{
				this.typeIndex = i;
				break;
			}

		}
	}

	@Override
	public String getLabel() {
		return null;
	}


	@Override
	public String toString() {
		// Returns text, which is null on an item from createPlaceholder.
		return this.text;
	}

	/** Sets the flag of the comment with this key. */
	public void setSeenById(String commentKey, boolean isFlag) {
		// Every comment with a matching key is updated, not just the first; the field written is
		// isEditableFlag, and a null key changes nothing.
		for (MailThread comment : comments)
			if (comment != null && commentKey != null && commentKey.equals(comment.key))
				comment.isEditableFlag = isFlag;
	}

	/**
	 * Changes only text; displayText and plainText keep their old values until rebuilt, for
	 * example by buildDisplayText().
	 */
	public void updateValue(String value) {
		this.text = value;
	}

	public void updateCommentValue(String commentKey, String value) {
		// Sets title on every comment with this key; unlike updateComment, it leaves displayHtml
		// and visibility as they are.
		for (MailThread comment : comments)
			if (comment != null && commentKey != null && commentKey.equals(comment.key))
				comment.title = value;
	}

	/** The creation time as the poll settings read it (createdAt), i.e. createdTime. */
	public String getCreatedAt() {
		return createdTime;
	}
}
