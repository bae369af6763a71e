/*
 * Holds a keyed record with a list of Page entries, a vector of Section entries, a string-keyed
 * cache and many display and state fields. The constructor sets defaults and points several alias
 * fields at the same list, vector and table, so a change made through any alias is seen through
 * all of them. addRequest links a page to this book and rejects keys already present, ignoring
 * case. copyFrom merges another Book into this one field by field and then re-points the aliases.
 */
package app.chat;

import app.collect.ItemList;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class Book extends Record {
    public int sortOrder;
    public String coverId;
    public boolean enabled;
    public String notes;
    public String owner;
    public String language;
    public String websiteUrl;
    public String title, theme, summary, listStyle, sortKey;
    public String label, version;
    public int rating;
    public int progress, width, height;
    public int level;
    public boolean offline;
    public boolean locked, hidden, hasCover;
    public boolean downloaded, archived;

    public boolean pinned, readOnly, starred, autoSave, autoUpdate, selected, flagged, visible;
    public String tag, extra;
    public transient Page currentRequest;
    public transient Vector<Section> sections;
    public transient Hashtable<String, CacheEntry> cache;

    public transient ItemList<Page> requests;
    public long lastModified;
    public String mediaUrl;
    /** The conversation id (key) and name (label) under the names callers read them by. */
    public String convId, conversationId, name;
    /** The messages (requests, also pages), members or participants (sections) and typing users (cache). */
    public transient ItemList<Page> messages, pages;
    public transient Vector<Section> members, participants;
    public transient Hashtable<String, CacheEntry> typingUsers;
    /** The newest message of the conversation. */
    public transient Page lastMessage;
    public String imageUrl, avatarSpec, lastUpdated, lastMessageId, statusCode, muteEndTime, draft, otherUserId, info;
    public int color, important, importantState, hasImportantMessage, unreadCount, unreadFlag, alertMode, alertCount, teamId;
    public boolean isGroup, isAdHoc, isNew, isOpen, open, unread, muted, updated, draftChanged, defaultImage, needsAck;
    public ArrayList details = new ArrayList();


    public Book(String key, String label, int level){
        super(key);
        this.label = label;
        this.level = level;
        // Overrides the -1 that the Record constructor sets.
        this.status = 1;
        // Starts with room for one section and grows by 100 slots at a time.
        sections = new Vector<Section>(1,100);
        requests = new ItemList();
        locked = false;
        owner = "";
        coverId = "";
        starred = false;
        lastModified = 0;
        cache = new Hashtable<String, CacheEntry>();
        // Each alias holds the same object as the field it copies, so messages.add(p) also adds p
        // to requests.
        convId = conversationId = key;
        name = label;
        messages = pages = requests;
        members = participants = sections;
        typingUsers = cache;
        archived = false;
        progress = 0;
        hidden = false;
        autoSave = true;
        autoUpdate = true;
        // The -1 width and height mean "not set"; copyFrom keeps the current size when the
        // incoming width is -1.
        sortOrder = -1;
        sortKey = "";
        selected = false;
        summary = "";
        listStyle = "B";
        theme = "B";
        width = -1;
        height = -1;
        flagged = false;
        visible = true;
    }

    /**
     * Matches on the key of the section's series, not on the section's own key, with exact case.
     * Returns the first match, or null when none matches.
     */
    public Section findSection(String key){
        for (int i = 0, n=sections.size(); i<n; i++){
            if (sections.get(i).series.key.equals(key)) return sections.get(i);
        }
        return null;
    }
    public String getLabel(){
        return label;
    }

    public Page requestAt(int index){
        return requests.get(index);
    }
    public void setTitle(String title){
        this.title = title;
    }
    /**
     * Removes only the first section whose series key matches, and reports whether one was
     * removed.
     */
    public boolean removeSection(String key){
        for (int i = 0, n=sections.size(); i<n; i++){
            if (sections.get(i).series.key.equals(key)) {sections.remove(i);return true;}
        }
        return false;
    }
    public void addSection(Section section){
        sections.add(section);
    }
    /** The same as addSection, under the name callers use for conversation members. */
    public void addParticipant(Section participant){
        addSection(participant);
    }
    /**
     * The back-reference is set even when the page is rejected. A duplicate is found through
     * findRequest, which ignores case: with "A1" stored, adding "a1" returns false and leaves the
     * list unchanged.
     */
    public boolean addRequest(Page request){
        request.book = this;
        if (findRequest(request.key) == null){

            requests.add(request);
        } else {
            return false;
        }
        return true;
    }
    /**
     * The argument must be a Book, or the cast throws ClassCastException. Empty strings, -1 and 0
     * in b mean "keep the current value" for the fields tested that way; the fields assigned
     * without a test are copied even when b holds only its defaults.
     */
    public boolean copyFrom(Record r) {
        Book b = (Book)r;
        if (b.label != null && b.label.length() != 0) this.label = b.label;
        if (b.level != -1) this.level = b.level;
        if (b.lastModified != 0) this.lastModified = b.lastModified;
        if (b.sections != null && b.sections.size() > 0) this.sections = b.sections;
        if (b.requests != null && b.requests.size() > 0) this.requests = b.requests;
        if (b.notes != null && b.notes.length() > 0) this.notes = b.notes;
        // Only a false value is ever copied, so a merge can clear the lock but never set it.
        if (!b.locked) this.locked = b.locked;
        if (b.owner != null && !b.owner.isEmpty()) this.owner = b.owner;
        if (b.language != null) this.language = b.language;
        this.archived = b.archived;
        this.starred = b.starred;
        // A null, empty or "0" cover id keeps the old coverId, and hasCover then follows b's (a chat muted until unmuted).
        if (b.coverId != null && !b.coverId.isEmpty() && !b.coverId.equals("0")) { this.coverId = b.coverId; hasCover = true; } else hasCover = b.hasCover;
        // b.summary must be non-null; the Book constructor sets it to "".
        if (b.summary.length() != 0) this.summary = b.summary;
        // A zero or negative timestamp in b keeps the current one.
        if (timestamp != b.timestamp && b.timestamp > 0) this.timestamp = b.timestamp;
        // When both pages are present, the timestamp tests together always hold, so b's page
        // replaces the current one. When only b has a page it is taken too, and a null in b keeps
        // the current page.
        if (currentRequest != null && b.currentRequest != null && ((currentRequest.pageTimestamp != b.currentRequest.pageTimestamp) || currentRequest.deleted || currentRequest.pageTimestamp == b.currentRequest.pageTimestamp)) {
            this.currentRequest = b.currentRequest;
        } else {
            if (b.currentRequest != null && currentRequest == null) this.currentRequest = b.currentRequest;
        }
        if (currentRequest != null && b.currentRequest != null && b.currentRequest.displayName != null && b.currentRequest.displayName.length()>0)
            currentRequest.displayName = b.currentRequest.displayName;
        if (b.tag != null) this.tag = b.tag;
        if (b.mediaUrl != null) this.mediaUrl = b.mediaUrl;
        this.progress = b.progress;
        this.hidden = b.hidden;
        this.sortOrder = b.sortOrder;
        this.sortKey = b.sortKey;
        this.offline = b.offline;
        this.listStyle = b.listStyle;
        this.autoSave = b.autoSave;
        this.autoUpdate = b.autoUpdate;

        if (b.title != null && !b.title.isEmpty()) this.title = b.title;
        if (b.theme != null && b.theme.length() != 0) this.theme = b.theme;
        // The height follows the width's test: with b.width -1 and b.height 200, both current
        // values are kept.
        if (b.width != -1) this.width = b.width;
        if (b.width != -1) this.height = b.height;
        this.flagged = b.flagged;
        this.visible = b.visible;
        this.websiteUrl = b.websiteUrl;
        // sections and requests may have been replaced above, so the aliases are pointed at the
        // new objects again.
        name = label; messages = pages = requests; members = participants = sections;
        return true;
    }
    public boolean addMessage(Page message) {
        return addRequest(message);
    }

    public Page getMessage(String key) {
        return findRequest(key);
    }

    /** Time of the conversation's last activity, as the server sends it (milliseconds). */
    public void setLastActivityTime(String time) {
        lastUpdated = time;
    }

    public void setLastMessageTime(long time) {
        // Stores the milliseconds as decimal text, e.g. 1500 becomes "1500".
        lastUpdated = String.valueOf(time);
    }

    /**
     * Unlike ItemList.find, this compares keys ignoring case and skips pages whose key is null. It
     * returns the first match, or null; a null argument never matches.
     */
    public Page findRequest(String key) {
        Page r;
        for (int i = 0, n=requests.size(); i<n; i++){
            r = requests.get(i);
            if (r.key != null && r.key.equalsIgnoreCase(key)) return r;
        }
        return null;

    }
    @Override
    public String toString(){
        return label;
    }
}
