package com.ms.engage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.FileItem;
import com.ms.engage.model.GroupChat;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.MailThread;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.CoreValue;
import com.ms.engage.upload.AttachmentUploadHandler;
import com.ms.engage.upload.DocFilterState;
import com.ms.engage.upload.GroupStateManager;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.MentionMultiAutoCompleteTextView;
import com.ms.engage.widget.ToastUtil;

import app.network.Request2;
import app.network.Response2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The composer. What it sends depends on how it was started:
 * <ul>
 * <li>shareValue 207 or 224: a comment on feed "feedId" (a reply when "commentId" is given), or on
 * the file "docId";</li>
 * <li>shareValue 218: the edited comment "commentId" of the feed "feedId" or the file "docId";</li>
 * <li>shareValue 229: a reply in the direct message "feedId";</li>
 * <li>shareValue 217: the edited text of the feed "feedId" (a poll also gets its settings,
 * PollSettingFragment);</li>
 * <li>shareValue 203: a post on the wall of the colleague "felixId";</li>
 * <li>"isStoreShare" with FILTER_STRING STORY_COLLECTION_REQUEST: a story for the story request "feedId";</li>
 * <li>otherwise a new post of the kind named by "FILTER_STRING" (an update, a question, an idea,
 * a poll, a direct message, a greeting or an award to the colleagues typed in the To field ...), in team
 * "projectId" when given.</li>
 * </ul>
 * "data" (a direct message's draft: "message") fills the text in. A post or a direct message may be saved as a
 * draft (Save as draft); one resumed from the drafts ("isDraftPost" with "postId", "isDraft" with "feedId") goes
 * out in the draft's place. The screen closes with RESULT_OK once the server has taken the post.
 * Files attached to the post upload through AttachmentUploadHandler, which reports them here
 * (addItemView, onUploadStarted, onUploadResponse, addTextItem); sending waits for the uploads.
 */
public class ShareScreen extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ShareScreen.class.getSimpleName();

    private String filterString = "";
    private int shareValue = 0;
    private String feedId = "";
    private String commentId = "";
    private String docId = "";
    private String projectId = "";
    private String felixId = "";
    /** The draft post opened from the posts' Drafts tab ("isDraftPost", "postId"), or "". */
    private String postId = "";
    private ArrayList<String> userIDList;
    /** The feed being edited (shareValue 217), read by PollSettingFragment. */
    public FeedItem feedObj;
    public boolean isEditing = false;
    /** Teams and people a poll is shared with, as PollSettingFragment shows them. */
    public ArrayList<String> selectedEmails = new ArrayList<>();
    /** The post made here and not yet confirmed by the server. */
    public FeedItem newTempFeed;
    private EditText messageText;
    /** The colleagues offered for a mention in the text box. */
    private MentionAdapter2 mentionAdapter;
    private EditText toText;
    /** The award's core value step, and the values picked there. */
    private TextView coreValuesText;
    private ArrayList<CoreValue> coreValues = new ArrayList<>();
    private static final int CORE_VALUES = 1;
    /** The award or greeting picked in AwardCategoryListScreen, and its category. */
    private String awardId = "", awardCategoryId = "";
    private static final int AWARD_CATEGORY = 2;
    /** A team's award: to all its members, or to those picked (AwardSelectionMemberScreen). */
    private boolean allMembers;
    private ArrayList<String> awardees = new ArrayList<>();
    private static final int AWARDEES = 3;
    /** The idea campaign picked in SelectIdeaCampaign ("-1": none). */
    private String ideaCampId;
    private static final int IDEA_CAMPAIGN = 4;
    /** The team picker ("showTeam"), and the team the update is shared with. */
    private static final int TEAM = 225;
    private String teamId = "";
    /** Names typed in To that the directory search found (lower case -> user id), the To text searched for, and the searches still out. */
    private final HashMap<String, String> foundIds = new HashMap<>();
    private String searchedFor;
    private int searching = 0;
    private boolean sending = false;
    /** Saved as a draft (Save as draft) rather than sent. */
    private boolean asDraft = false;
    /** A story share ("isStoreShare"): the upload handler reports each upload through onUploadResponse. */
    public boolean isStory = false;
    // The post settings the blog settings page (BlogSettingFragment) edits and the post sends.
    /** Comments allowed on the post. */
    public boolean adapterReady = true;
    /** The post is a must-read. */
    public boolean isAttachmentAllowed = false;
    /** The must-read kind: "ACK" (acknowledgement required), "STD" (standard) or "" (none). */
    public String attachmentTitle = "";
    /** The post is an announcement. */
    public boolean isEditMode = false;
    /** The announcement's expiry: "C" with a date in attachmentType (yyyy-MM-dd), "N" for never. */
    public String scheduleMode = "N";
    public String attachmentType = com.ms.engage.utils.AppConstants.nCode;
    /** The expiry date already set on the post being edited, or null. */
    public java.util.Date scheduledDate2;
    /** The post is read out (post voice). */
    public boolean draftSaved = false;
    /** The post is scheduled rather than published now. */
    public boolean isLoading = false;
    /** When a scheduled post goes out; ownerName holds its date (yyyy/MM/dd) and bodyHint its time (HH:mm). */
    public java.util.Date scheduledDate;
    public String ownerName = "";
    public String bodyHint = "";
    /** Posting is allowed where the composer opened; when false and comments are off app-wide, comments stay off. */
    public boolean allowPost = true;
    /** The composer's header bar, which the settings page gives its publish or schedule action. */
    public HeaderBarManager actionBarHelper;
    /** The note whose sharing the note permission page (ShareNotePermissionFragment) shows and changes. */
    public com.ms.engage.model2.NoteModel blogSettingsFragment;

    /** The files attached to this post, in the order their uploads started. */
    private final ArrayList<FileItem> attachments = new ArrayList<>();
    /** The temporary id of the post that the files shared into the app are uploaded for. */
    private String attachmentsKey;
    private LinearLayout attachmentsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_screen);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        filterString = extras.getString("FILTER_STRING", getString(R.string.share_an_update));
        shareValue = extras.getInt("shareValue", 0);
        feedId = nonNull(extras.getString("feedId"));
        commentId = nonNull(extras.getString("commentId"));
        docId = nonNull(extras.getString("docId"));
        projectId = nonNull(extras.getString("projectId"));
        felixId = nonNull(extras.getString("felixId"));
        userIDList = extras.getStringArrayList("userIDList");
        isStory = extras.getBoolean("isStoreShare", false);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
        headerBar = new HeaderBarManager(this, toolbar);
        actionBarHelper = headerBar;
        headerBar.setHtmlTitle(getTitleText(), this, true);
        ((TextView) findViewById(ViewIds.title_txt)).setText(getTitleText());
        messageText = (EditText) findViewById(ViewIds.message_edit_text);
        messageText.setText(nonNull(extras.getString("data", extras.getString("message"))));
        messageText.setSelection(messageText.getText().length());
        setupMentions();
        toText = (EditText) findViewById(ViewIds.share_with);
        toText.setVisibility(isNewDirectMessage() || isGreeting() || isAward() || isNoteShare() ? View.VISIBLE : View.GONE);
        // a direct message's draft: its recipients stand in To, named by their profiles (474)
        if (extras.getBoolean("isDraft", false) && FeedCache.getInstance().findItem(feedId) instanceof GroupChat && savedInstanceState == null)
            for (Object id : ((GroupChat) FeedCache.getInstance().findItem(feedId)).userIds)
                ApiRequests.loadUserProfile(this, "" + id, false, false, EngageCache.communicator, this);
        coreValuesText = (TextView) findViewById(ViewIds.core_value_select_label);
        coreValuesText.setVisibility(isAward() ? View.VISIBLE : View.GONE);
        coreValuesText.setOnClickListener(this);
        EngageCache.selectedCoreValueIds.clear();
        showCoreValues();
        findViewById(ViewIds.awardCategoryLayout).setVisibility(isAward() || isGreeting() ? View.VISIBLE : View.GONE);
        findViewById(ViewIds.awardCategoryLayout).setOnClickListener(this);
        allMembers = extras.getBoolean("allMember", false);
        if (isAward() && projectId.length() > 0) {
            toText.setFocusable(false);
            toText.setOnClickListener(this);
            showAwardees();
        }
        ideaCampId = nonNull(extras.getString("ideaCampId"));
        findViewById(ViewIds.idea_campaign_title).setVisibility("idea".equals(getFeedType()) ? View.VISIBLE : View.GONE);
        findViewById(ViewIds.idea_campaign_title).setOnClickListener(this);
        findViewById(ViewIds.share_btn).setOnClickListener(this);
        findViewById(ViewIds.progress_large).setVisibility(View.GONE);
        attachmentsLayout = (LinearLayout) findViewById(ViewIds.attachments_layout);
        // a draft post: its text comes from the server, and it may be discarded
        postId = extras.getBoolean("isDraftPost", false) ? nonNull(extras.getString("postId")) : "";
        findViewById(ViewIds.discard_btn_id).setVisibility(postId.length() > 0 ? View.VISIBLE : View.GONE);
        findViewById(ViewIds.discard_btn_id).setOnClickListener(this);
        findViewById(ViewIds.action_save).setVisibility(isPost() && EngageUtils.isDraftAndScheduledEnabled(this) || isNewDirectMessage() ? View.VISIBLE : View.GONE);
        findViewById(ViewIds.action_save).setOnClickListener(this);
        if (postId.length() > 0 && savedInstanceState == null)
            ApiRequests.loadPostDescription(this, postId);
        if (shareValue == 217 && feedId.length() > 0) {
            isEditing = true;
            feedObj = FeedCache.getInstance().findItem(feedId);
            if (feedObj != null && "O".equalsIgnoreCase(feedObj.kindCode) && savedInstanceState == null)
                getSupportFragmentManager().beginTransaction().replace(ViewIds.container, new PollSettingFragment(), "PollSettingFragment").commit();
        }
        if (isPoll() && savedInstanceState == null)
            showPollSettings();
        // a note's share (its page's share control): the people it is shared with and their roles show below
        if (isNoteShare() && (blogSettingsFragment = EngageCache.notesMap.get(extras.getString("noteId"))) != null && savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(ViewIds.container, new ShareNotePermissionFragment()).commit();
        if (isPost() && savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(ViewIds.container, BlogSettingFragment.Companion.newInstance(), "BlogSettingFragment").commit();
        // "Select a team to share with" (ImportDocument's showTeam): the update goes to a team picked first, the files upload then
        if (savedInstanceState == null && extras.getBoolean("showTeam", false)) {
            isExternalLaunch = true;
            startActivityForResult(new Intent(this, SelectProjects.class).putExtra("whichTeam", "TEAM"), TEAM);
        } else if (savedInstanceState == null)
            attachSharedFiles();
    }

    /** A plain update to my followers ("Share an update"): the post that carries the files shared into the app. */
    private boolean isUpdate() {
        return shareValue == 0 && projectId.length() == 0 && !isStory && !isNewDirectMessage() && !isGreeting() && !isPoll()
                && "status".equals(getFeedType());
    }

    /**
     * The files shared into the app (ImportDocument's "capturedList": each its path in subject, its
     * name in location) start uploading at once, one batch under the post's temporary id; their
     * rows show here and sending waits for them.
     */
    private void attachSharedFiles() {
        if (!(isUpdate() || isNewDirectMessage()) || !(getIntent().getSerializableExtra("capturedList") instanceof ArrayList))
            return;
        ArrayList<?> shared = (ArrayList<?>) getIntent().getSerializableExtra("capturedList");
        attachmentsKey = "-" + System.currentTimeMillis() / 1000;
        DocFilterState batch = new DocFilterState(null, null, attachmentsKey, "Feed", projectId);
        for (Object o : shared) {
            SortableEntry entry = (SortableEntry) o;
            entry.owner = new FileItem(entry.id);
            entry.owner.name = entry.location;
            entry.owner.fullPath = entry.subject;   // the upload queue tells files apart by these
            entry.owner.fullUrl = entry.subject;
            batch.items.add(entry);
            attachments.add(entry.owner);
        }
        GroupStateManager.getInstance().enqueue(batch);
        showAttachments();
    }

    /**
     * Sends the update, or the direct message to recipients, with its uploaded files as the upload
     * handler sends a post (handleFeedUpload): the files name the post (fileName), which goes out
     * with their ids (an update to the picked team as its ccTeamIds, the handler's first mention; a
     * direct message as a GroupChat with its recipients); the screen closes unless a file did not
     * upload (the handler says so and drops the post).
     */
    private void sendWithAttachments(String text, ArrayList<UserProfile> recipients) {
        FeedItem post = FeedItem.createPlaceholder(attachmentsKey);
        post.kind = "FAV";
        if (teamId.length() > 0)
            post.mentions.add(teamId);
        if (recipients != null) {
            // the direct message, in the keys of the inbox's answer
            HashMap<String, Object> dm = new HashMap<>();
            String[] keys = {"HI", attachmentsKey, "HT", "ALL", "TE", "E", "MX", text, "OI", Engage.userId, "SB", "" + System.currentTimeMillis() / 1000, "IZ", "N", "LC", "0"};
            for (String key : new String[] {"ME", "ON", "FD", "HO", "PF", "FTG"})
                dm.put(key, "");
            for (int i = 0; i < keys.length; i += 2)
                dm.put(keys[i], keys[i + 1]);
            post = new GroupChat(dm);
            ((GroupChat) post).users = recipients;
        }
        post.text = text;
        for (FileItem item : attachments) {
            item.fileName = attachmentsKey;
            post.attachments.add(item);
        }
        newTempFeed = post;
        new AttachmentUploadHandler().handleFeedUpload(post);
        if (post.uploadState != 3) {
            setResult(RESULT_OK, new Intent().putExtra("feedId", attachmentsKey));
            isExternalLaunch = true;
            finish();
        }
    }

    /**
     * The text box's mentions, as FeedDetailsView's comment box has them: "@" and a name ask the
     * directory (MentionAdapter2's filter), the colleagues found are listed under the box, and one
     * tapped there stands in the text as a mention, sent as its mention name (@login).
     */
    private void setupMentions() {
        MentionMultiAutoCompleteTextView box = (MentionMultiAutoCompleteTextView) messageText;
        mentionAdapter = new MentionAdapter2(this, new ArrayList<UserProfile>(), R.layout.mention_item_layout, box, this, box.getClickListener());
        mentionAdapter.setShowTeams(true);
        box.setAdapter(mentionAdapter);
    }

    /** The directory's answer to the mention typed last (290): the colleagues it found are offered under the text box. */
    private void onMentionsFound(Request2 request) {
        Object searched = ((HashMap) request.tag).get("searchString");
        if (mentionAdapter.filter == null || !String.valueOf(searched).equalsIgnoreCase(String.valueOf(mentionAdapter.filter.lastQuery)))
            return;
        handler.post(() -> {
            mentionAdapter.filter.hasResults = false;
            mentionAdapter.updateItems(MentionMultiAutoCompleteTextView.buildAllItems(ColleagueCache.allColleagues, new java.util.Vector<MediaAlbum>(), this));
            if (messageText.hasWindowFocus())
                ((MentionMultiAutoCompleteTextView) messageText).showDropDown();
        });
    }

    /** A new poll ("Create a poll"): the text is its question, its choices are set in PollSettingFragment. */
    private boolean isPoll() {
        return shareValue == 0 && filterString.equalsIgnoreCase(getString(R.string.str_create_a_poll));
    }

    /** A new post ("Write a post"): sent with the settings BlogSettingFragment edits. */
    private boolean isPost() {
        return shareValue == 0 && filterString.equalsIgnoreCase(getString(R.string.str_write_a_post));
    }

    private void showPollSettings() {
        messageText.setHint(R.string.str_poll_hint);
        getSupportFragmentManager().beginTransaction().replace(ViewIds.container, new PollSettingFragment(), "PollSettingFragment").commit();
    }

    /**
     * Sends the poll to feeds/poll.json with the settings PollSettingFragment holds: custom choices
     * are checked first (EngageUiUtils.validatePollChoices), a wrong one gets its message and
     * nothing is sent.
     */
    private boolean sendPoll(String text, String tempId) {
        PollSettingFragment settings = (PollSettingFragment) getSupportFragmentManager().findFragmentByTag("PollSettingFragment");
        boolean custom = settings.isCustomChoiceSelected();
        if (custom) {
            String error = com.ms.engage.utils.EngageUiUtils.validatePollChoices(settings.getCustomChoiceText(), this);
            if (error.length() > 0) {
                ToastUtil.showToast(this, error, Toast.LENGTH_SHORT);
                return false;
            }
        }
        ArrayList<String> teams = new ArrayList<>();
        if (projectId.length() > 0)
            teams.add(projectId);
        ApiRequests.sendProjectPost(text, teams, "DEFAULT", settings.isAllowMultipleVoteChecked() ? "YES" : "NO",
                settings.getPollCloseTime() > 0 ? "" + settings.getPollCloseTime() / 1000 : "",
                custom ? TextUtils.join(",", settings.getCustomChoices()) : "", custom ? "YES" : "NO",
                settings.isAllowCommentChecked() ? "YES" : "NO", "",
                teams.isEmpty() ? com.ms.engage.StringResourceIds.to_all_my_followers : com.ms.engage.StringResourceIds.share_with_team,
                tempId, this, settings.getNotifyVoteAnswer());
        return true;
    }

    private static String nonNull(String value) {
        return value != null ? value : "";
    }

    private String getTitleText() {
        switch (shareValue) {
            case 207:
            case 218:
            case 224:
            case 229:
                return getString(R.string.comment);
            case 203:
                return getString(R.string.str_write_a_post);
            case 217:
                return getString(R.string.str_edit_post);
            default:
                return isStoryReply() ? getString(R.string.str_share_your_story) : filterString;
        }
    }

    /** A story for a story request (FeedDetailsView's "Share your story" on the request "feedId"). */
    private boolean isStoryReply() {
        return isStory && "STORY_COLLECTION_REQUEST".equals(filterString);
    }

    private boolean isNewDirectMessage() {
        return shareValue == 0 && filterString.equalsIgnoreCase(getString(R.string.send_direct_messages));
    }

    /** A note shared (FILTER_STRING shared_notes, "noteId") with the colleagues typed in To, as viewers. */
    private boolean isNoteShare() {
        return shareValue == 0 && filterString.equalsIgnoreCase(getString(R.string.shared_notes));
    }

    /** A greeting ("Send a Greeting"): sent to the colleagues typed in To. */
    private boolean isGreeting() {
        return shareValue == 0 && filterString.equalsIgnoreCase(getString(R.string.str_greeting));
    }

    /** An award ("Give an award"): to the colleagues typed in To (a team's: its members picked), for the core values picked in SelectCoreValueListScreen. */
    private boolean isAward() {
        return shareValue == 0 && "award".equals(getFeedType());
    }

    /** A team award's receivers in To: all the team's members, or the names of those picked. */
    private void showAwardees() {
        ArrayList<String> names = new ArrayList<>();
        for (String id : awardees)
            names.add(ColleagueCache.getColleague(id) != null ? ColleagueCache.getColleague(id).name : id);
        com.ms.engage.model.MediaAlbum team = com.ms.engage.model.TeamsCache.getProject(projectId);
        toText.setText(allMembers ? getString(R.string.all_team_member_of, team != null ? team.label : "") : TextUtils.join(", ", names));
    }

    /** The core values picked for an award, or the step's label while none is. */
    private void showCoreValues() {
        ArrayList<String> names = new ArrayList<>();
        for (CoreValue value : coreValues)
            names.add(value.title);
        coreValuesText.setText(names.isEmpty() ? getString(R.string.str_select_formatted, AppSettings.coreValuesLabel) : TextUtils.join(", ", names));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CORE_VALUES && resultCode == RESULT_OK && data != null && data.getParcelableArrayListExtra("selectedCoreValues") != null) {
            coreValues = data.getParcelableArrayListExtra("selectedCoreValues");
            EngageCache.selectedCoreValueIds.clear();
            for (CoreValue value : coreValues)
                EngageCache.selectedCoreValueIds.add(String.valueOf(value.id));
            showCoreValues();
        } else if (requestCode == AWARD_CATEGORY && resultCode == RESULT_OK && data != null) {
            // the award or greeting picked shows in its row
            awardId = data.getStringExtra("selAward");
            awardCategoryId = data.getStringExtra("selCatAward");
            com.ms.engage.model2.ParentItem category = (com.ms.engage.model2.ParentItem) (isGreeting() ? EngageCache.greetingCategories : EngageCache.awardCategories).find(awardCategoryId);
            ((TextView) findViewById(ViewIds.awardCategory)).setText(((com.ms.engage.model2.LocationItem) category.children.find(awardId)).name);
        } else if (requestCode == AWARDEES && resultCode == RESULT_OK && data != null) {
            allMembers = data.getBooleanExtra("allMember", false);
            awardees = data.getStringArrayListExtra("data") != null ? data.getStringArrayListExtra("data") : new ArrayList<String>();
            showAwardees();
        } else if (requestCode == IDEA_CAMPAIGN && resultCode == RESULT_OK && data != null) {
            ideaCampId = nonNull(data.getStringExtra("ideaCampId"));
            // the campaign picked shows in its row
            String title = getString(R.string.str_idea_campaign);
            for (Object campaign : projectId.length() > 0 ? MediaAlbum.projectIdeaCampaigns : EngageCache.ideaCampaigns != null ? EngageCache.ideaCampaigns : new ArrayList<>())
                if (((com.ms.engage.model2.ConversationGroup) campaign).key.equals(ideaCampId))
                    title = ((com.ms.engage.model2.ConversationGroup) campaign).title;
            ((TextView) findViewById(ViewIds.idea_campaign_title)).setText(title);
        } else if (requestCode == TEAM && resultCode == RESULT_OK && data != null && data.getStringArrayListExtra("data") != null
                && !data.getStringArrayListExtra("data").isEmpty()) {
            // the picked team shows in To
            teamId = data.getStringArrayListExtra("data").get(0);
            toText.setText(String.valueOf(EngageCache.selectedItems.get(teamId)));
            toText.setEnabled(false);
            toText.setVisibility(View.VISIBLE);
        }
        if (requestCode == TEAM)
            attachSharedFiles();
    }

    /** The kind of a new post, as the server names it, from the composer's action. */
    private String getFeedType() {
        if (filterString.equalsIgnoreCase(getString(R.string.str_ask_a_question)))
            return "question";
        if (filterString.equalsIgnoreCase(getString(R.string.post_an_idea)))
            return "idea";
        if (filterString.equalsIgnoreCase(getString(R.string.str_give_an_award)))
            return "award";
        return "status";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.share_btn || v.getId() == ViewIds.action_save || v.getId() == ViewIds.action_btn && Integer.valueOf(R.string.str_publish).equals(v.getTag())) {
            asDraft = v.getId() == ViewIds.action_save;
            send();
        }
        else if (v.getId() == ViewIds.discard_btn_id && !sending) {
            sending = true;
            ApiRequests.discardPostDraft(this, postId);
        }
        else if (v.getId() == ViewIds.core_value_select_label) {
            isExternalLaunch = true;
            startActivityForResult(new Intent(this, SelectCoreValueListScreen.class).putParcelableArrayListExtra("selectedCoreValues", coreValues), CORE_VALUES);
        } else if (v.getId() == ViewIds.awardCategoryLayout) {
            isExternalLaunch = true;
            startActivityForResult(new Intent(this, AwardCategoryListScreen.class).putExtra("selSubCat", awardId).putExtra("isGreeting", isGreeting()), AWARD_CATEGORY);
        } else if (v.getId() == ViewIds.share_with) {
            isExternalLaunch = true;
            startActivityForResult(new Intent(this, AwardSelectionMemberScreen.class).putExtra("projectId", projectId).putStringArrayListExtra("colleague_id_list", awardees), AWARDEES);
        } else if (v.getId() == ViewIds.idea_campaign_title) {
            isExternalLaunch = true;
            startActivityForResult(new Intent(this, SelectIdeaCampaign.class).putExtra("selected_id", ideaCampId).putExtra("projectID", projectId), IDEA_CAMPAIGN);
        }
    }

    /** A file of this post started uploading: it gets a row with its name and state. */
    public void addItemView(FileItem item) {
        if (item != null && !attachments.contains(item))
            attachments.add(item);
        showAttachments();
    }

    /** The upload of a file of this post started (data: its version): sending waits for it. */
    public void onUploadStarted(Object task, Object data) {
        updateShareButton();
    }

    /** The server answered the upload of a file of this post; task is its SortableEntry. */
    public void onUploadResponse(Object task, Object data) {
        if (task instanceof SortableEntry && ((SortableEntry) task).owner != null
                && !attachments.contains(((SortableEntry) task).owner))
            attachments.add(((SortableEntry) task).owner);
        showAttachments();
    }

    /** The upload of the file named name ended: status 1 uploaded, 2 failed. */
    public void addTextItem(String name, int status) {
        for (FileItem item : attachments) {
            if (name != null && (name.equals(item.folderName) || name.equals(item.name)))
                item.versionNumber = status;
        }
        showAttachments();
    }

    /** One row per attached file: its name, marked while uploading (0) or when it failed (2). */
    private void showAttachments() {
        if (attachmentsLayout == null)
            return;
        attachmentsLayout.removeAllViews();
        for (FileItem item : attachments) {
            TextView row = new TextView(this);
            String label = item.name != null ? item.name : nonNull(item.folderName);
            if (item.versionNumber <= 0)   // waiting (-1) or uploading
                label += " \u2026";
            else if (item.versionNumber == 2)
                label += " (" + getString(R.string.upload_failed) + ")";
            row.setText(label);
            attachmentsLayout.addView(row);
        }
        attachmentsLayout.setVisibility(attachments.isEmpty() ? View.GONE : View.VISIBLE);
        updateShareButton();
    }

    private boolean isUploading() {
        for (FileItem item : attachments) {
            if (item.versionNumber <= 0)
                return true;
        }
        return false;
    }

    private void updateShareButton() {
        findViewById(ViewIds.share_btn).setEnabled(!sending && !isUploading());
    }

    private void send() {
        String text = com.ms.engage.utils.EngageUiUtils.spansToPlainText(messageText.getText());
        if (sending || isUploading())
            return;
        if (text.length() == 0 && !isNoteShare()) {
            // a comment is refused as a blank comment, an update as a post to write
            ToastUtil.showToast(this, getTitleText().equals(getString(R.string.comment)) ? getString(R.string.cannot_be_blank, getTitleText())
                    : getString(R.string.str_write_a_post), Toast.LENGTH_SHORT);
            return;
        }
        if (!EngageUtils.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, getString(R.string.network_error), Toast.LENGTH_LONG);
            return;
        }
        // a temporary id the feed caches read as an int (a negative one: not yet on the server)
        String tempId = "-" + System.currentTimeMillis() / 1000;
        MailThread comment = new MailThread(tempId, text, Engage.userId, "android", "" + System.currentTimeMillis(), Engage.userName);
        if (shareValue == 218) {
            comment.id = commentId;
            ApiRequests.editComment(comment, text, nonNull(getIntent().getStringExtra("data")), docId.length() > 0 ? "Document" : "Feed", true, this, "");
        } else if ((shareValue == 207 || shareValue == 224) && docId.length() > 0) {
            ApiRequests.postFileComment(this, docId, text, null, commentId, comment, null, this);
        } else if ((shareValue == 207 || shareValue == 224 || shareValue == 229) && feedId.length() > 0) {
            if (commentId.length() > 0)
                ApiRequests.sendCommentReply(text, feedId, comment, null, this, null, commentId);
            else
                ApiRequests.sendCommentAction(Engage.userId, text, feedId, comment, this, null);
        } else if (shareValue == 203 && felixId.length() > 0) {
            ApiRequests.postToUserWall(Engage.userId, text, felixId, tempId, "", this);
        } else if (isAward() && projectId.length() > 0) {
            // a team's award: to all its members (the team tagged) or to those picked
            if (!allMembers && awardees.isEmpty()) {
                ToastUtil.showToast(this, getString(R.string.str_sel_awardes), Toast.LENGTH_SHORT);
                return;
            }
            ApiRequests.postRecognition(this, true, text, projectId, awardId, allMembers ? projectId : "", "", "", TextUtils.join(",", awardees));
        } else if (isNewDirectMessage() || isGreeting() || isAward() || isNoteShare()) {
            ArrayList<String> ids = new ArrayList<>();
            for (UserProfile user : getRecipients())
                ids.add(user.id);
            ArrayList<String> unknown = new ArrayList<>();
            for (String name : TextUtils.split(toText.getText().toString(), ",")) {
                if (foundIds.containsKey(name.trim().toLowerCase()))
                    ids.add(foundIds.get(name.trim().toLowerCase()));
                else if (name.trim().length() > 0 && !isKnownColleague(name.trim()))
                    unknown.add(name.trim());
            }
            // colleagues not met yet are looked up in the directory first, once for what To holds
            if (!unknown.isEmpty() && !toText.getText().toString().equals(searchedFor)) {
                searchedFor = toText.getText().toString();
                searching = unknown.size();
                for (String name : unknown)
                    ApiRequests.searchColleagues(name, this, this, false, "");
                return;
            }
            if (ids.isEmpty()) {
                ToastUtil.showToast(this, getString(isNewDirectMessage() || isNoteShare() ? R.string.str_please_select_a_user : R.string.str_sel_awardes), Toast.LENGTH_SHORT);
                return;
            }
            if (isNewDirectMessage()) {
                ArrayList<UserProfile> recipients = new ArrayList<>();
                for (String id : ids)
                    recipients.add(ColleagueCache.getColleague(id) != null ? ColleagueCache.getColleague(id) : new UserProfile(id, ""));
                if (attachmentsKey != null) {
                    sendWithAttachments(text, recipients);
                    return;
                }
                ApiRequests.sendDirectMessage(Engage.userId, text, recipients, getIntent().getBooleanExtra("isDraft", false) ? feedId : tempId, "", "", asDraft, this, "", false);
            } else if (isNoteShare())
                ApiRequests.shareNote(this, getIntent().getStringExtra("noteId"), TextUtils.join(",", ids), "3", text, "");
            else if (isAward())
                ApiRequests.postRecognition(this, false, text, "", awardId, "", "", "", TextUtils.join(",", ids));
            else
                ApiRequests.postGreeting(this, projectId.length() > 0, text, projectId, awardId, "", TextUtils.join(",", ids));
        } else if (isStoryReply()) {
            ApiRequests.shareStoryReply(this, feedId, text, "", "");
        } else if (isPoll()) {
            if (!sendPoll(text, tempId))
                return;
        } else if (isEditing && feedObj != null) {
            String previous = feedObj.text != null ? feedObj.text : "";
            ApiRequests.editFeedMessage(feedObj, text, previous, text, previous, "" + feedObj.getTimestamp(), "",
                    "O".equalsIgnoreCase(feedObj.kindCode), this, TextUtils.join(",", selectedEmails));
        } else if (isPost()) {
            // the settings in the places the upload handler sends a post's (sendShareByType, kind P)
            MediaAlbum team = projectId.length() > 0 ? com.ms.engage.model.TeamsCache.findTeam(projectId) : null;
            ApiRequests.sendFeedPostWithTags(Engage.userId, text, team != null ? com.ms.engage.StringResourceIds.share_with_team : com.ms.engage.StringResourceIds.to_everyone,
                    team, "DEFAULT", tempId, "", adapterReady ? "Y" : "N", isAttachmentAllowed ? "Y" : "N", attachmentTitle, isEditMode ? "Y" : "N",
                    scheduleMode, attachmentType, this, "", "", draftSaved ? "1" : "0", isLoading ? "Scheduled" : "", ownerName, bodyHint, postId.length() > 0 || asDraft, postId, !asDraft);
        } else if (attachmentsKey != null && isUpdate()) {
            sendWithAttachments(text, null);
            return;
        } else if ("idea".equals(getFeedType())) {
            // an idea: its title is the text, posted to the ideas (of the campaign picked or given, and the team, when given)
            ApiRequests.postIdeaCampaignFeed("", "", text, "false", tempId, this, "-1".equals(ideaCampId) ? "" : ideaCampId, projectId);
        } else {
            if (projectId.length() > 0) {
                ArrayList<String> teams = new ArrayList<>();
                teams.add(projectId);
                ApiRequests.sendProjectFeed(Engage.userId, text, 200, teams, tempId, getFeedType(), "", this, false);
            } else if ("question".equals(getFeedType())) {
                ApiRequests.sendProjectFeedStatus(Engage.userId, text, com.ms.engage.StringResourceIds.to_all_my_followers, new ArrayList<String>(),
                        "DEFAULT", tempId, getFeedType(), this);
            } else {
                ApiRequests.postStatusFeed(Engage.userId, text, tempId, teamId, this);
            }
        }
        sending = true;
        findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
        findViewById(ViewIds.share_btn).setEnabled(false);
    }

    /** The colleagues of "userIDList", or those whose names (or ids) are typed in To, comma-separated. */
    private ArrayList<UserProfile> getRecipients() {
        ArrayList<UserProfile> recipients = new ArrayList<>();
        if (userIDList != null) {
            for (String id : userIDList) {
                UserProfile user = ColleagueCache.getColleague(id);
                if (user != null)
                    recipients.add(user);
            }
        }
        for (String name : TextUtils.split(toText.getText().toString(), ",")) {
            String wanted = name.trim();
            if (wanted.length() == 0)
                continue;
            for (UserProfile user : ColleagueCache.colleagues) {
                if ((wanted.equalsIgnoreCase(user.name) || wanted.equals(user.id)) && !recipients.contains(user)) {
                    recipients.add(user);
                    break;
                }
            }
        }
        return recipients;
    }

    private boolean isKnownColleague(String name) {
        for (UserProfile user : ColleagueCache.colleagues)
            if (name.equalsIgnoreCase(user.name) || name.equals(user.id))
                return true;
        return false;
    }

    /** A directory search (290) for a name typed in To: the colleague of that name is kept, and once all are back the post goes on. */
    @SuppressWarnings("unchecked")
    private void onColleaguesFound(Request2 request) {
        Object data = request.response.responseMap.get("data");
        Object users = data instanceof HashMap ? ((HashMap) data).get("users") : null;
        String name = "" + ((HashMap) request.tag).get("searchString");
        for (Object user : users instanceof ArrayList ? (ArrayList) users : new ArrayList())
            if (user instanceof HashMap && name.equalsIgnoreCase("" + ((HashMap) user).get("name")))
                foundIds.put(name.toLowerCase(), "" + ((HashMap) user).get("id"));
        if (--searching == 0)
            handler.post(this::send);
    }

    @Override
    public Response2 intercept(Request2 request) {
        Response2 response = super.intercept(request);
        if (request.requestType == 290 && searching > 0 && request.tag instanceof HashMap) {
            onColleaguesFound(request);
            return response;
        }
        if (request.requestType == 290 && request.tag instanceof HashMap) {
            onMentionsFound(request);
            return response;
        }
        // a note's share (548) or a colleague's new role on it (560): the note as the server now holds it, listing whom it is shared with
        if ((request.requestType == 548 || request.requestType == 560) && request.response.responseMap.get("data") instanceof HashMap && ((HashMap) request.response.responseMap.get("data")).get("note") instanceof HashMap)
            EngageCache.notesMap.put("" + request.tag, NotesListViewKt.Companion.noteOf((HashMap) ((HashMap) request.response.responseMap.get("data")).get("note")));
        // a direct message's draft: the profile of a recipient (474) names them in To
        if (request.requestType == 474 && !response.isError && request.response.responseMap.get("data") instanceof HashMap) {
            UserProfile recipient = ColleagueCache.mergeColleagueModel((HashMap) request.response.responseMap.get("data"), "", new UserProfile("" + ((HashMap) request.tag).get("felixId"), ""), this);
            ColleagueCache.storeColleague(recipient);
            handler.post(() -> toText.append((toText.length() > 0 ? ", " : "") + recipient.name));
        }
        // a draft post: its text (566) fills the box; discarded (567) or posted (340), it leaves the drafts list, as a direct message's draft sent (42)
        if (request.requestType == 566 && !response.isError && request.response.responseMap.get("data") instanceof HashMap)
            messageText.setText(nonNull((String) ((HashMap) request.response.responseMap.get("data")).get("description")));
        if (request.requestType == 42 && !response.isError && !asDraft && getIntent().getBooleanExtra("isDraft", false))
            FeedCache.getInstance().removeEverywhere(feedId);
        if ((request.requestType == 567 || request.requestType == 340 && !asDraft) && !response.isError)
            for (int i = EngageCache.draftPosts.size() - 1; i >= 0; i--)
                if (postId.equals(EngageCache.draftPosts.get(i).postId))
                    EngageCache.draftPosts.remove(i);
        // saved as a draft (340), it is in the list once the drafts tab, its cache emptied, asks for it again
        if (request.requestType == 340 && asDraft && !response.isError)
            EngageCache.draftPosts.clear();
        // a direct message saved as a draft (42) the same way: the drafts tab's cache emptied and its empty answer no longer kept
        if (request.requestType == 42 && asDraft && !response.isError) {
            FeedCache.bufferedItems.clear();
            if (DraftMessagesFragment.instance != null)
                DraftMessagesFragment.instance.setLoading(false);
        }
        if (!response.fromCache && sending) {
            Message message = handler.obtainMessage(1, request.requestType, response.isError ? 3 : 4, response.body);
            handler.sendMessage(message);
        }
        return response;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && sending) {
            sending = false;
            findViewById(ViewIds.progress_large).setVisibility(View.GONE);
            findViewById(ViewIds.share_btn).setEnabled(true);
            if (msg.arg2 == 4) {
                Log.d(TAG, "posted, request " + msg.arg1);
                Intent data = new Intent();
                data.putExtra("feedId", feedId);
                setResult(RESULT_OK, data);
                isExternalLaunch = true;
                finish();
            } else {
                String error = msg.obj != null ? "" + msg.obj : getString(R.string.network_error);
                ToastUtil.showToast(this, error, Toast.LENGTH_LONG);
            }
        } else {
            super.handleMessage(msg);
        }
    }
}
