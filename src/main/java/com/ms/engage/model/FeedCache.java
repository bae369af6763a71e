/*
 * Keeps the app's feed state in static fields. The map itemsById links each feed key to one cached
 * FeedItem, and many lists each hold a subset of those same instances. Most add and insert methods
 * first pass an item through registerItem, or the same merge written inline, so a new copy of a
 * known feed updates the cached object instead of replacing it; the item is then added to a list
 * only if that list does not already contain it. Removal works by key or by equals, from one list
 * or, in removeEverywhere, from every list and the map. clearAll and resetCaches empty or replace
 * the lists. Other methods rewrite the text, reaction counters and comment threads of cached feeds
 * using maps of server values.
 */
package com.ms.engage.model;

import android.os.Process;
import android.util.Log;

import com.ms.engage.Engage;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;

import app.collect.ItemList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class FeedCache {
    // Fields that callers read and set, named as they use them
    public static HashMap<String, ArrayList<FeedItem>> categoryFeeds = new HashMap<String, ArrayList<FeedItem>>();
    public static HashMap feedDetails = new HashMap();
    public static HashMap<String, Object> feedMap = new HashMap<String, Object>();
    public static HashMap feedsById = new HashMap();
    public static ArrayList<FeedItem> firstTabFeeds = new ArrayList<FeedItem>();
    public static HashMap<String, ArrayList<FeedItem>> flaggedFeedsMap = new HashMap<String, ArrayList<FeedItem>>();
    public static ArrayList<FeedItem> fourthTabFeeds = new ArrayList<FeedItem>();
    public static HashMap<String, FeedItem> items = new HashMap<String, FeedItem>();
    public static HashMap markedReadFeeds = new HashMap();
    public static ArrayList<FeedItem> newFeedsList = new ArrayList<FeedItem>();
    public static ArrayList<FeedItem> otherTabFeeds = new ArrayList<FeedItem>();
    public static ArrayList presenceCache = new ArrayList();
    public static ArrayList presenceFeeds = new ArrayList();
    public static HashMap<String, Vector<String>> pushedFeeds = new HashMap<String, Vector<String>>();
    public static HashMap readFeeds = new HashMap();
    public static ArrayList<FeedItem> secondTabFeeds = new ArrayList<FeedItem>();
    public static ArrayList<FeedItem> thirdTabFeeds = new ArrayList<FeedItem>();
    public static HashMap unreadFeedsList = new HashMap();
    public static HashMap<String, ArrayList<FeedItem>> watchedFeedsByCategory = new HashMap<String, ArrayList<FeedItem>>();
    // (end of caller fields)

    public static boolean loaded;

    public static boolean refreshing;
    /**
     * Lazily created by getInstance; all the state it works on is static, so every caller shares
     * the same lists and map.
     */
    private static FeedCache instance = null;

    /**
     * Central lookup from feed key to the cached instance that the lists share; findItem falls
     * back to MediaAlbum.itemCache when a key is missing here, and resetCaches swaps in a fresh
     * map.
     */
    private static ConcurrentHashMap<String, FeedItem> itemsById = new ConcurrentHashMap<>();

    public static FeedItem selected;

    public static ArrayList<FeedItem> feedMain = new ArrayList<>();

    public static ArrayList<FeedItem> savedItems = new ArrayList<>();

    public static ArrayList<FeedItem> postItems = new ArrayList<>();

    public static ArrayList<FeedItem> groupItems = new ArrayList<>();

    public static ArrayList<FeedItem> alertItems = new ArrayList<>();

    public static ArrayList<FeedItem> recentItems = new ArrayList<>();

    public static ArrayList<FeedItem> unreadItems = new ArrayList<>();

    public static HashMap<String, Vector<String>> pendingReplies = new HashMap<>();

    public static ArrayList<FeedItem> draftItems = new ArrayList<>();

    public static HashMap<String, ArrayList<FeedItem>> itemsByGroup = new HashMap<>();

    /**
     * Unlike the other maps, resetCaches keeps this one and only creates it when it is null, so
     * its entries outlive a cache reset.
     */
    public static HashMap<String, Long> timestamps = new HashMap<>();

    public static HashMap<String, Object> extras = new HashMap<>();

    public static ArrayList<FeedItem> sentItems = new ArrayList<>();

    public static ArrayList<FeedItem> reactionItems = new ArrayList<>();

    public static ArrayList<FeedItem> hiddenItems = new ArrayList<>();

    public static ArrayList<FeedItem> flaggedItems = new ArrayList<>();

    public static ArrayList<FeedItem> mutedItems = new ArrayList<>();

    /**
     * Rebuilt by clearListForType from the entries with a negative key in the list being cleared,
     * so those entries are still reachable after the list is emptied.
     */
    public static ArrayList<FeedItem> pinnedItems = new ArrayList<>();

    /**
     * Filled by collectNegativeComments with each feed's comments whose key is negative, keyed by
     * the feed key; a feed with no such comments leaves any earlier entry in place.
     */
    public static final HashMap<String, ArrayList<MailThread>> commentsByParent = new HashMap<>();

    public static ArrayList<FeedItem> stageItems = new ArrayList<>();
    public static ArrayList<FeedItem> primaryItems = new ArrayList<>();

    public static ArrayList<FeedItem> primaryFilter = new ArrayList<>();

    public static ArrayList<FeedItem> secondaryItems = new ArrayList<>();

    public static ArrayList<FeedItem> secondaryFilter = new ArrayList<>();

    public static ArrayList<FeedItem> mentionItems = new ArrayList<>();

    public static ArrayList<FeedItem> seenItems = new ArrayList<>();

    public static ArrayList<FeedItem> queuedItems = new ArrayList<>();

    public static ArrayList<FeedItem> ownerItems = new ArrayList<>();

    /**
     * Cleared in place by clearAll rather than replaced, so any other holder of this reference
     * sees it empty too.
     */
    public static ItemList<FeedItem> itemHistory = new ItemList<>();

    public static ArrayList<FeedItem> bufferedItems = new ArrayList<>();

    public static ArrayList<FeedItem> holdItems = new ArrayList<>();

    public static ArrayList<FeedItem> readItems = new ArrayList<>();

    public static ArrayList<FeedItem> likedItems = new ArrayList<>();

    public static ArrayList<FeedItem> hahaItems = new ArrayList<>();

    public static ArrayList<FeedItem> yayItems = new ArrayList<>();

    public static ArrayList<FeedItem> wowItems = new ArrayList<>();

    public static ArrayList<FeedItem> sadItems = new ArrayList<>();

    public static ArrayList<FeedItem> savedPending = new ArrayList<>();

    public static ArrayList<FeedItem> activeLike = new ArrayList<>();

    public static ArrayList<FeedItem> activeSuperLike = new ArrayList<>();

    public static ArrayList<FeedItem> activeHaha = new ArrayList<>();

    public static ArrayList<FeedItem> activeYay = new ArrayList<>();

    public static ArrayList<FeedItem> activeWow = new ArrayList<>();

    public static ArrayList<FeedItem> activeSad = new ArrayList<>();

    private static void touch(FeedItem item) {
    }

    /**
     * Puts the item at the front of each active reaction list that already has entries; an empty
     * list is skipped and stays empty. There is no duplicate check, so an item that is already
     * present gets a second copy.
     */
    public static void prependToActiveLists(FeedItem fm) {
        if (!activeSuperLike.isEmpty()) {
            activeSuperLike.add(0, fm);
        }
        if (!activeHaha.isEmpty()) {
            activeHaha.add(0, fm);
        }
        if (!activeYay.isEmpty()) {
            activeYay.add(0, fm);
        }
        if (!activeWow.isEmpty()) {
            activeWow.add(0, fm);
        }
        if (!activeSad.isEmpty()) {
            activeSad.add(0, fm);
        }
        if (!activeLike.isEmpty()) {
            activeLike.add(0, fm);
        }
    }

    /**
     * Merges by key. If an entry exists under item.key, the new item's fields are copied into it
     * and that cached instance is returned, so every list keeps referring to one object per feed.
     * Otherwise the item is stored under its messageId and returned unchanged. Callers must use
     * the returned reference, not their argument.
     */
    private FeedItem registerItem(FeedItem item) {
        if (itemsById.containsKey(item.key)) {
            itemsById.get(item.key).copyFrom(item);
            item = itemsById.get(item.key);
        } else {
            itemsById.put(item.messageId, item);
        }
        return item;
    }

    /**
     * Maps a reaction name to the counter it raises, and sets the matching flag only when setFlag
     * is true. A null, empty, "Like" or "ALL" name raises count and, when flagged, sets
     * isAnonymousFlag. "SuperLike" raises listId, "Haha" raises replyCount, "Yay" raises
     * likeCount, "Wow" raises viewCount and "Sad" raises pageIndex. Any other name changes
     * nothing. For example, ("Wow", true) adds one to viewCount and sets isUnread.
     */
    private void applyReaction(FeedItem feedMain, String subKey, boolean setFlag) {
        if (subKey == null || subKey.isEmpty() || subKey.equals("Like") || subKey.equals("ALL")) {
            feedMain.count++;
            if (!setFlag) return;
            feedMain.isAnonymousFlag = true;
        } else if (subKey.equals("SuperLike")) {
            feedMain.listId++;
            if (setFlag) feedMain.isSuperLiked = true;
        } else if (subKey.equals("Haha")) {
            feedMain.replyCount++;
            if (setFlag) feedMain.isSent = true;
        } else if (subKey.equals("Yay")) {
            feedMain.likeCount++;
            if (setFlag) feedMain.isTagged = true;
        } else if (subKey.equals("Wow")) {
            feedMain.viewCount++;
            if (setFlag) feedMain.isUnread = true;
        } else if (subKey.equals("Sad")) {
            feedMain.pageIndex++;
            if (setFlag) feedMain.isVoted = true;
        }
    }

    /**
     * Sets isEditableFlag on every entry; removeMarkedFromFilters uses it with false to unmark
     * whole lists.
     */
    private void setListSeen(ArrayList<FeedItem> list, boolean seen) {
        int count = list.size();
        for (int index = 0; index < count; index++) {
            list.get(index).isEditableFlag = seen;
        }
    }

    /**
     * Registers first, so the contains check and the add both work on the shared cached instance.
     */
    private void addUnique(FeedItem feedItem, ArrayList<FeedItem> list) {
        feedItem = registerItem(feedItem);
        if (!list.contains(feedItem)) {
            list.add(feedItem);
        }
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static FeedCache getInstance() {
        if (instance == null) {
            instance = new FeedCache();
        }
        return instance;
    }

    /**
     * Returns the live map, not a copy; changes made through it show up in the cache directly.
     */
    public static ConcurrentHashMap<String, FeedItem> getItems() {
        return itemsById;
    }
    
    // Orders items newest first by their last update time
    public class TimeComparator implements Comparator<FeedItem> {
        @Override
        public int compare(FeedItem feedMain1, FeedItem feedMain2) {
            // Both lastUpdated values must be numeric strings, or Long.parseLong throws;
            // sortByTimestamp catches that.
            long time1 = Long.parseLong(feedMain1.lastUpdated);
            long time2 = Long.parseLong(feedMain2.lastUpdated);
            if (time1 == time2)
                return 0;
            // The larger time sorts first: 2000 against 1000 gives -1, so the 2000 item comes
            // before the 1000 item.
            return (time1 > time2) ? -1 : 1;
        }
    }
    
    // Keeps comments with a negative (not yet synced) id per feed
    private void collectNegativeComments(ArrayList<FeedItem> source) {
        // A fresh list is built for each feed and stored only when it is not empty. A comment key
        // that is not an integer makes Integer.parseInt throw and stops the whole pass.
        for (int index = 0; index < source.size(); index++) {
            ArrayList<MailThread> negativeReplies = new ArrayList<>();
            if (source.get(index) != null && source.get(index).comments != null) {
                for (int inner = 0; inner < source.get(index).comments.size(); inner++) {
                    MailThread fm = source.get(index).comments.get(inner);
                    if (fm != null && fm.key != null && !fm.key.isEmpty() && Integer.parseInt(fm.key) < 0) {
                        negativeReplies.add(fm);
                    }
                }
                if (negativeReplies.size() > 0) {
                    commentsByParent.put(source.get(index).key, negativeReplies);
                }
            }
        }
    }

    /**
     * Drops every per-bucket list at once by replacing the map; lists taken from the old map
     * beforehand are not emptied.
     */
    private void resetPosts() {
        itemsByGroup = new HashMap<>();
    }

    /**
     * Throws NumberFormatException for a non-numeric string; zero counts as not positive.
     */
    public static boolean isPositive(String s) {
        int inum = Integer.parseInt(s);
        return inum > 0;
    }

    /**
     * Looks only in the list for the item's own bucket and removes the first entry with the same
     * key; a null bucket or a missing list does nothing.
     */
    public void removeFromGroup(FeedItem fm) {
        if (fm.bucket != null) {
            ArrayList<FeedItem> group = itemsByGroup.get(fm.bucket);
            if (group != null) {
                int count = group.size();
                for (int index = 0; index < count; index++) {
                    if (group.get(index).key.equals(fm.key)) {
                        group.remove(index);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Matches by key, not by equals, and removes only the first match; returns whether anything
     * was removed.
     */
    public boolean removeFromRecent(FeedItem feedMain) {
        int count = recentItems.size();
        for (int index = 0; index < count; index++) {
            if (recentItems.get(index).key.equals(feedMain.key)) {
                recentItems.remove(index);
                return true;
            }
        }
        return false;
    }

    public void removeFromHidden(FeedItem fm) {
        hiddenItems.remove(fm);
    }

    public void removeFromStage(FeedItem fm) {
        stageItems.remove(fm);
    }

    /**
     * List entries of kind "LST" with no kindCode are also matched by key in seenItems. For every
     * item, the first groupItems entry with the same key is removed; yayItems is matched by
     * equals; the item's bucket list is cleaned through removeFromGroup.
     */
    public void removeItem(FeedItem fm) {
        if ((fm.kindCode == null || fm.kindCode.isEmpty()) && fm.kind.equals("LST")) {
            int count = seenItems.size();
            for (int index = 0; index < count; index++) {
                if (seenItems.get(index).key.equals(fm.key)) {
                    seenItems.remove(index);
                    break;
                }
            }
        }
        int total = groupItems.size();
        for (int index = 0; index < total; index++) {
            if (groupItems.get(index).key.equals(fm.key)) {
                groupItems.remove(index);
                break;
            }
        }
        yayItems.remove(fm);
        removeFromGroup(fm);
    }

    /**
     * Some lists get new instances here while others are cleared in place. A caller holding an old
     * reference to a replaced list keeps its old contents; a caller holding a cleared one sees it
     * empty. resetCaches then resets the map and the remaining collections.
     */
    public void clearAll() {
        loaded = false;
        postItems = new ArrayList<>();
        groupItems = new ArrayList<>();
        alertItems = new ArrayList<>();
        recentItems = new ArrayList<>();
        draftItems = new ArrayList<>();
        stageItems = new ArrayList<>();
        primaryItems = new ArrayList<>();
        primaryFilter = new ArrayList<>();
        secondaryItems = new ArrayList<>();
        secondaryFilter = new ArrayList<>();
        mentionItems = new ArrayList<>();
        sentItems = new ArrayList<>();
        seenItems = new ArrayList<>();
        ownerItems = new ArrayList<>();

        itemHistory.clear();
        bufferedItems.clear();
        holdItems.clear();
        queuedItems.clear();
        unreadItems.clear();
        readItems.clear();
        likedItems.clear();
        hahaItems.clear();
        yayItems.clear();
        wowItems.clear();
        sadItems.clear();
        reactionItems.clear();
        mutedItems.clear();
        flaggedItems.clear();
        hiddenItems.clear();
        activeSuperLike.clear();
        activeHaha.clear();
        activeYay.clear();
        activeWow.clear();
        activeSad.clear();
        activeLike.clear();

        resetCaches();
    }

    /**
     * Appends the attachment to the cached feed with that key and has EngageUtils refresh it;
     * nothing happens when the key is not cached.
     */
    public void addWatcher(FileItem attachment,String currentObject) {
        FeedItem object = itemsById.get(currentObject);
        if (object != null) {
            itemsById.get(currentObject).attachments.add(attachment);
            EngageUtils.updateAttachments(object);
        }
    }

    /**
     * The attachment goes to the comment that the cached feed's findComment returns for parentId;
     * a missing feed or comment leaves everything unchanged.
     */
    public void addCommentWatcher(FileItem attachment, String currentObject, String parentId) {
        FeedItem object = itemsById.get(currentObject);
        if (object != null) {
            MailThread comment = itemsById.get(currentObject).findComment(parentId);
            if (comment != null) {
                comment.attachments.add(attachment);
                EngageUtils.updateCommentAttachments(comment);
            }
        }
    }

    /**
     * Same merge as registerItem but stored under response.key, then appended to postItems only
     * when absent.
     */
    public void upsertPost(GroupChat response) {
        if (itemsById.containsKey(response.key)) {
            itemsById.get(response.key).copyFrom(response);
            response = (GroupChat) itemsById.get(response.key);
        } else {
            itemsById.put(response.key, response);
        }
        if (!postItems.contains(response)) {
            postItems.add(response);
        }
        touch(response);
    }

    /**
     * Inserts only when queuedItems already has entries, and does not add the object to the id
     * map. The position must lie within 0..size or add throws.
     */
    public void insertSeenPost(GroupChat object, int position) {
        if (!queuedItems.contains(object) && !queuedItems.isEmpty()) {
            queuedItems.add(position, object);
        }
    }

    /**
     * When oldId is cached, that instance is moved to the new key and refreshed from object, so
     * other holders of the old instance see the new key and fields. postItems is checked and
     * filled with the passed object, at the given position.
     */
    public void replacePostAt(GroupChat object, int position, String oldId) {
        if (itemsById.containsKey(oldId)) {
            GroupChat chat = (GroupChat) itemsById.get(oldId);
            itemsById.remove(oldId);
            chat.key = object.key;
            chat.copyFrom(object);
            itemsById.put(object.key, chat);
        } else {
            itemsById.put(object.key, object);
        }
        if (!postItems.contains(object)) {
            postItems.add(position, object);
        }
        touch(object);
    }

    /**
     * The post must be cached or chat is null and the access throws; without memberState nothing
     * changes, not even the pin flag.
     */
    public void updatePostStatus(GroupChat response, boolean pinned, String status) {
        GroupChat chat = (GroupChat) itemsById.get(response.key);
        if (chat.memberState != null) {
            chat.memberState.setMessage(status);
            chat.isPinned = pinned;
        }
    }

    /**
     * Applies a profile's new photo URL to every cached feed authored by that user (subCategory)
     * and to their comments (uuid). The comment loop works on a copy, and the ConcurrentHashMap
     * iteration is weakly consistent, so entries changed by another thread during the loop are
     * either seen or missed without an exception.
     */
    public void propagateUserUpdate(UserProfile contacts) {
        for (Map.Entry<String, FeedItem> entry : itemsById.entrySet()) {
            FeedItem item = entry.getValue();
            if (item != null && item.fromId != null && item.fromId.equals(contacts.key)) {
                item.subCategory = contacts.photoUrl;
            }
            if (item != null && item.comments != null && item.comments.size() > 0) {
                for (MailThread comment : new ArrayList<MailThread>(item.comments)) {
                    if (comment.recipient != null && comment.recipient.equals(contacts.key)) {
                        comment.uuid = contacts.photoUrl;
                    }
                }
            }
        }
    }

    /**
     * Despite its name, this registers the item and appends it to activeLike.
     */
    public void addToRecent(FeedItem item) {
        item = registerItem(item);
        if (!activeLike.contains(item)) {
            activeLike.add(item);
        }
    }

    /**
     * Registers the item, then inserts it at the same position in feedMain and, by selectedIndex,
     * in primaryItems (1) or secondaryItems (2). Each target list must hold at least position
     * entries or add throws. A key that is not an integer makes the final parseInt throw after the
     * inserts are done.
     */
    public void insertFeedItem(FeedItem item, int position) {
        item = registerItem(item);
        if (!feedMain.contains(item)) {
            feedMain.add(position, item);
        }
        if (item.selectedIndex == 1) {
            if (!primaryItems.contains(item)) primaryItems.add(position, item);
        } else if (item.selectedIndex == 2 && !secondaryItems.contains(item)) {
            secondaryItems.add(position, item);
        }
        if (Integer.parseInt(item.key) > 0) {
            touch(item);
        }
    }

    /**
     * The old entry's object is taken out of feedMain before the new one goes in, so a feed whose
     * id changes does not show twice. The new item is stored under messageId and is not merged
     * with any existing entry.
     */
    public void replaceFeedItem(FeedItem item, int position, String oldId) {
        if (itemsById.containsKey(oldId)) {
            FeedItem previous = itemsById.get(oldId);
            itemsById.remove(oldId);
            if (previous != null) {
                feedMain.remove(previous);
            }
        }
        itemsById.put(item.messageId, item);
        if (!feedMain.contains(item)) {
            feedMain.add(position, item);
        }
        if (item.selectedIndex == 1) {
            if (!primaryItems.contains(item)) primaryItems.add(position, item);
        } else if (item.selectedIndex == 2 && !secondaryItems.contains(item)) {
            secondaryItems.add(position, item);
        }
        touch(item);
    }

    /**
     * folderId must be non-null. The item joins Engage.ownFeedItems only when its folderId equals
     * the current user's id, and savedItems only when addToSaved is set, both at the same
     * position.
     */
    public void insertOwnItem(FeedItem item, int position, boolean addToSaved) {
        item = registerItem(item);
        if (item.folderId.equals(Engage.currentUserId) && !Engage.ownFeedItems.contains(item)) {
            Engage.ownFeedItems.add(position, item);
        }
        if (addToSaved && !savedItems.contains(item)) {
            savedItems.add(position, item);
        }
    }

    /**
     * Appends the registered instance to any caller-supplied list, skipping it if that list
     * already contains it.
     */
    public void addToList(FeedItem item, ArrayList<FeedItem> targetList) {
        item = registerItem(item);
        if (!targetList.contains(item)) {
            targetList.add(item);
        }
        touch(item);
    }

    /**
     * Like addToList but inserts at location, which must lie within 0..size of the list.
     */
    public void insertIntoList(FeedItem item, ArrayList<FeedItem> listRef, int location) {
        item = registerItem(item);
        if (!listRef.contains(item)) {
            listRef.add(location, item);
        }
        touch(item);
    }

    /**
     * Removes the first comment whose key equals replyId. For a feed of kindCode "O", the reply's
     * extra is read as comma-separated integers and each matching vote count drops by one: extra
     * "2,5" lowers voteCounts[2] and voteCounts[5] by one each, and skips any choice with no
     * count.
     */
    public void removeReplyById(FeedItem feedMain, String replyId) {
        if (feedMain != null && feedMain.comments != null) {
            int comIndex = -1;
            for (int position = 0; position < feedMain.comments.size(); position++) {
                MailThread fm = feedMain.comments.get(position);
                if (fm.key.equals(replyId)) {
                    if (feedMain.kindCode != null && feedMain.kindCode.equalsIgnoreCase("O")) {
                        Vector<String> choices = EngageUtils.splitToVector(fm.extra, ",");
                        for (int index = 0; index < choices.size(); index++) {
                            int choice = Integer.parseInt("" + choices.get(index));
                            if (feedMain.voteCounts.get(choice) != null)
                                feedMain.voteCounts.put(choice, feedMain.voteCounts.get(choice) - 1);
                        }
                    }
                    feedMain.comments.removeElementAt(position);
                    feedMain.replyCount2--;
                    comIndex = position;
                    break;
                }
            }
            // After a removal the label is rebuilt and the layout value of the comment now just
            // before the removed slot is recomputed. Removing index 3 refreshes index 2; removing
            // index 0 refreshes the new first comment, unless the list is now empty.
            if (comIndex != -1) {
                feedMain.meta.label = EngageUiUtils.buildFeedLabel(feedMain);
                String postId = "0";
                if (comIndex != 0) {
                    postId = "" + (comIndex - 1);
                }
                if (!feedMain.comments.isEmpty() && feedMain.comments.get(Integer.parseInt(postId)) != null) {
                    feedMain.comments.get(Integer.parseInt(postId)).layout.value = feedMain.comments.get(Integer.parseInt(postId)).computeLayoutValue();
                }
            }
        }
    }

    /**
     * Writes into the cached instance, but the preview and summary are built from the passed
     * feedItem's own fields. The third argument becomes the text, and its plain-text form is
     * stored as well. A feed that is not cached is ignored.
     */
    public void updateMessageText(FeedItem feedItem, boolean isActive, String timestamp) {
        if (feedItem != null && itemsById.containsKey(feedItem.key)) {
            itemsById.get(feedItem.key).text = timestamp;
            itemsById.get(feedItem.key).displayText = feedItem.formatPreview(feedItem.kindCode, feedItem.folderName, feedItem.fromId, feedItem.folderId, feedItem.label, feedItem.kind, timestamp, feedItem.sourceId, feedItem.category, feedItem.recipients);
            itemsById.get(feedItem.key).isPinned = isActive;
            itemsById.get(feedItem.key).summaryText = EngageUiUtils.buildSummary(feedItem.folderName, feedItem.folderId, feedItem.label, feedItem.folderId, feedItem.kindCode, feedItem.recipients, feedItem.shareLabel, feedItem.kind);
            itemsById.get(feedItem.key).plainText = EngageUiUtils.toPlainText(timestamp);
            touch(feedItem);
        }
    }

    /**
     * Unlike updateMessageText, this has no null or cache check, so the feed must be cached. The
     * savedItems entry is found by indexOf, so it is updated only when the list holds an equal
     * item; that entry also gets a rebuilt summary and plain text.
     */
    public void updateSavedMessageText(FeedItem feedMain, boolean isActive, boolean isReply, String msgText) {
        itemsById.get(feedMain.key).text = msgText;
        itemsById.get(feedMain.key).displayText = feedMain.formatPreview(feedMain.kindCode, feedMain.folderName, feedMain.fromId, feedMain.folderId, feedMain.label, feedMain.kind, msgText, feedMain.sourceId, feedMain.category, feedMain.recipients);
        itemsById.get(feedMain.key).isPinned = isActive;
        int position = savedItems.indexOf(feedMain);
        if (position != -1) {
            savedItems.get(position).text = msgText;
            savedItems.get(position).displayText = feedMain.formatPreview(feedMain.kindCode, feedMain.folderName, feedMain.fromId, feedMain.folderId, feedMain.label, feedMain.kind, msgText, feedMain.sourceId, feedMain.category, feedMain.recipients);
            savedItems.get(position).isPinned = isActive;
            savedItems.get(position).summaryText = EngageUiUtils.buildSummary(feedMain.folderName, feedMain.folderId, feedMain.label, feedMain.folderId, feedMain.kindCode, feedMain.recipients, feedMain.shareLabel, feedMain.kind);
            savedItems.get(position).plainText = EngageUiUtils.toPlainText(msgText);
        }
    }

    /**
     * Raises the counter for gridId on the cached feed. It returns early for a kindCode "I" feed
     * when sub is the feed's author. When sub is the current user, a null, empty or "Like"
     * reaction on a secret feed, or on one whose isAnonymousFlag is already set, is dropped;
     * otherwise applyReaction also sets the reaction's flag. For example, the current user's
     * "Haha" adds one to replyCount and sets isSent.
     */
    public void applyReactionById(String key, String sub, String gridId) {
        FeedItem feedMain = itemsById.get(key);
        if (feedMain != null) {
            if (feedMain.kindCode != null && feedMain.kindCode.equals("I") && sub != null && sub.equals(feedMain.fromId)) {
                return;
            }
            boolean isLike = false;
            if (sub != null && sub.equals(Engage.currentUserId)) {
                if ((gridId == null || gridId.isEmpty() || gridId.equals("Like")) && (feedMain.isSecret || feedMain.isAnonymousFlag))
                    return;
                isLike = true;
            }
            applyReaction(feedMain, gridId, isLike);
        }
    }

    /**
     * The feed must be cached; the work is done by the feed's own setSeenById.
     */
    public void setReactionFlag(String currObj, String gridId, boolean isFlag) {
        FeedItem feedMain = itemsById.get(currObj);
        feedMain.setSeenById(gridId, isFlag);
    }

    /**
     * Matches by key, clears the entry's isEditableFlag and removes only the first match.
     */
    public void removeFromListById(String currObj, ArrayList<FeedItem> mArrayList) {
        int count = mArrayList.size();
        for (int index = 0; index < count; index++) {
            FeedItem item = mArrayList.get(index);
            if (item.key != null && item.key.equals(currObj)) {
                item.isEditableFlag = false;
                mArrayList.remove(index);
                break;
            }
        }
    }

    /**
     * The feed always leaves unreadItems and loses its isEditableFlag. With selectedIndex 0, the
     * map decides: "isPrimary"="Y" removes it from primaryFilter, else "isSecondary"="Y" from
     * secondaryFilter, plus mentionItems when "isMention" is "Y"; otherwise "isPrivateMessage"="Y"
     * removes it from stageItems. Values are compared as strings, so a missing key reads "null"
     * and counts as no.
     */
    public void removeItemByMap(String removeKey, HashMap objMap) {
        FeedItem feedData = findItem(removeKey);
        if (feedData != null) {
            unreadItems.remove(feedData);
            feedData.isEditableFlag = false;
            if (feedData.selectedIndex == 0) {

                if (objMap.containsKey("isPrimary") || objMap.containsKey("isSecondary") || objMap.containsKey("isPrivateMessage") || objMap.containsKey("isMention")) {
                    String isPrim = "" + objMap.get("isPrimary");
                    String isSec = "" + objMap.get("isSecondary");
                    String isPrivate = "" + objMap.get("isPrivateMessage");
                    String isMention = "" + objMap.get("isMention");

                    boolean isPrimary = isPrim.equals("Y");
                    boolean isSecondary = isSec.equals("Y");
                    boolean isPrivateMessage = isPrivate.equals("Y");
                    boolean isMentioned = isMention.equals("Y");

                    if (isPrimary) {
                        primaryFilter.remove(feedData);
                        if (!isMentioned) return;
                        else mentionItems.remove(feedData);
                    } else if (isSecondary) {
                        secondaryFilter.remove(feedData);
                        if (!isMentioned) return;
                        else mentionItems.remove(feedData);
                    } else if (!isPrivateMessage) return;
                    else stageItems.remove(feedData);
                } else return;
            } else {
                // Here selectedIndex picks the list (1 primaryFilter, 2 secondaryFilter, 3
                // stageItems), and only the mention flag is read from the map.
                if (feedData.selectedIndex == 1) {
                    primaryFilter.remove(feedData);
                } else if (feedData.selectedIndex == 2) {
                    secondaryFilter.remove(feedData);
                } else if (feedData.selectedIndex == 3) {
                    stageItems.remove(feedData);
                }
                if (objMap.containsKey("isMention") && ("" + objMap.get("isMention")).equals("Y")) {
                    mentionItems.remove(feedData);
                }
            }
        }
    }

    /**
     * Uses findItem, so feeds found only in MediaAlbum.itemCache are updated too; an unknown key
     * does nothing.
     */
    public void setSeenById(String feedKey, boolean isFlag) {
        FeedItem feedMain = findItem(feedKey);
        if (feedMain != null) {
            feedMain.isEditableFlag = isFlag;
        }
    }

    /**
     * Every entry must be a GroupChat or the cast throws; entries before the failing one are
     * already stored.
     */
    public void upsertAllPosts(ArrayList<FeedItem> itemsList) {
        if(itemsList != null) {
            int total = itemsList.size();
            for(int count = 0; count < total; count++) {
                upsertPost((GroupChat) itemsList.get(count));
            }
        }
    }

    /**
     * First drops every entry of fromList with a positive key from the id map; entries with a zero
     * or negative key stay cached. An unknown type code returns after that step.
     */
    public void clearListForType(ArrayList<FeedItem> fromList, int type) {
        if (fromList != null) {
            for(int count = 0; count < fromList.size(); count++) {
                FeedItem feedMain = fromList.get(count);
                if(Integer.parseInt(feedMain.key) > 0) {
                    removeFromCache(feedMain.key);
                }
            }
        }
        
    	ArrayList<FeedItem> targetList = null;
    	
        // Each branch picks the list to empty for the type code. Some branches first copy that
        // list's negative-key entries into a new pinnedItems and save their negative comments,
        // because the clear at the end would lose them. For example, with type 41 and postItems
        // keys "-3" and "10", the "-3" post ends up in pinnedItems before postItems is emptied.
        if(type == 479 || type == 480) {
            targetList = wowItems;
        } else if(type == 521 || type == 522) {
            targetList = queuedItems;
        } else if(type == 2) {
            pinnedItems = new ArrayList<>();

            for(int count = 0; count < feedMain.size(); count++) {
                FeedItem item = feedMain.get(count);
                if(Integer.parseInt(item.key) < 0) {
                    pinnedItems.add(item);
                }
            }

            collectNegativeComments(feedMain); targetList = feedMain;
        } else if(type == 20) {
            pinnedItems = new ArrayList<>();
            
            for(int count = 0; count <  FeedCache.alertItems.size(); count++) {
                FeedItem feedMain = FeedCache.alertItems.get(count);
                if(Integer.parseInt(feedMain.key) < 0) {
                    pinnedItems.add(feedMain);
                }
            }
            
            collectNegativeComments(FeedCache.alertItems); targetList = FeedCache.alertItems;
        } else if(type == 41) {
            pinnedItems = new ArrayList<>();
            
            for(int count = 0; count < postItems.size(); count++) {
                FeedItem feedMain = postItems.get(count);
                if(Integer.parseInt(feedMain.key) < 0) {
                    pinnedItems.add(feedMain);
                }
            }
            
            collectNegativeComments(postItems); targetList = postItems;
        } else if(type == 43) {
        	collectNegativeComments(groupItems); targetList = groupItems;
        } else if(type == 45) {
        	collectNegativeComments(recentItems); targetList = recentItems;
        } else if(type == 61) {
        	collectNegativeComments(unreadItems); targetList = unreadItems;
        } else if(type == 119) {
            // This code also empties draftItems before sentItems is cleared.
            draftItems.clear();
            targetList = sentItems;
        } else if(type == 301) {
        	collectNegativeComments(stageItems); targetList = stageItems;
        } else if(type == 324) {
            targetList = sentItems;
        } else if(type == 337) {
            targetList = seenItems;
        } else if(type == 489) {
            targetList = hiddenItems;
        } else if(type == 491) {
            targetList = flaggedItems;
        } else if(type == 493) {
            targetList = mutedItems;
        } else if(type == 499) {
            targetList = activeLike;
        } else if(type == 502) {
        	targetList = activeSuperLike;
        } else if(type == 504) {
            targetList = activeHaha;
        } else if(type == 506) {
        	targetList = activeYay;
        } else if(type == 508) {
            targetList = activeWow;
        } else if(type == 510) {
        	targetList = activeSad;
        } else if(type == 73 || type == 74) {
        	targetList = readItems;
        } else if(type == 75 || type == 76) {
        	targetList = likedItems;
        } else if(type == 79 || type == 80) {
        	targetList = hahaItems;
        } else if(type == 81 || type == 82) {
        	targetList = yayItems;
        } else if(type == 304) {
        	collectNegativeComments(primaryItems); targetList = primaryItems;
        } else if(type == 305) {
        	collectNegativeComments(primaryFilter); targetList = primaryFilter;
        } else if(type == 306) {
        	collectNegativeComments(secondaryItems); targetList = secondaryItems;
        } else if(type == 307) {
        	collectNegativeComments(secondaryFilter); targetList = secondaryFilter;
        } else if(type == 308) {
        	collectNegativeComments(mentionItems); targetList = mentionItems;
        } else if(type == 462 || type == 464) {
            targetList = bufferedItems;
        } else if(type == 463 || type == 465) {
            targetList = holdItems;
        } else if(type == 484) {
            targetList = sadItems;
        } else if(type == 485) {
            // This code also empties savedPending before reactionItems is cleared.
            savedPending.clear();
            targetList = reactionItems;
        } else if(type == 486) {
            targetList = reactionItems;
        } else {
            return;
        }
    	
    	// Clears in place, so every holder of the chosen list sees it empty.
    	targetList.clear();
    }

    /**
     * A null source does nothing; each item is registered before the duplicate check.
     */
    public void addAllUnique(ArrayList<FeedItem> sourceList, ArrayList<FeedItem> destList) {
        if(sourceList != null) {
            int total = sourceList.size();

            for(int count = 0; count < total; count++) {
                addUnique(sourceList.get(count), destList);
            }
        }
    }

    /**
     * The map flags are compared to "Y" as strings. "isPrimary" clears primaryFilter and unmarks
     * primaryItems; otherwise "isSecondary" does the same for the secondary lists. Only after one
     * of those, "isMention" also clears mentionItems and unmarks recentItems, so a mention flag
     * alone changes nothing.
     */
    public void removeMarkedFromFilters(HashMap objMap) {
        if (objMap.containsKey("isPrimary") || objMap.containsKey("isSecondary") || objMap.containsKey("isMention")) {
            String isPrim = "" + objMap.get("isPrimary");
            String isSec = "" + objMap.get("isSecondary");
            String isMention = "" + objMap.get("isMention");

            boolean isPrimary = isPrim.equals("Y");
            boolean isSecondary = isSec.equals("Y");
            boolean isMentioned = isMention.equals("Y");

            if (isPrimary) {
                primaryFilter.clear();
                setListSeen(primaryItems, false);
                if (!isMentioned) return;
            } else if (isSecondary) {
                secondaryFilter.clear();
                setListSeen(secondaryItems, false);
                if (!isMentioned) return;
            } else {
                return;
            }

            mentionItems.clear();
            setListSeen(recentItems, false);
        } else {
            return;
        }
    }

    /**
     * Builds a reply from the server map and attaches it to the feed given, with the current time
     * as its timestamp. "LC" must be a numeric string. key2 copies timestamp4, which the
     * MailThread constructor sets. With comment order "NTO" the reply goes first, otherwise last.
     * Counters and labels are left unchanged.
     */
    public void appendReplyFromMap(HashMap objMap, FeedItem feedItem, String userId) {
        if (feedItem != null) {
            String msgText = (String) objMap.get("msgText");
            msgText = EngageUtils.cleanMessage(EngageUtils.normalizeMessage(msgText));
            MailThread msg = new MailThread((String) objMap.get("id"), msgText, userId, (String) objMap.get("platform"), "" + System.currentTimeMillis(), (String) objMap.get("fromUser"));
            if (objMap.containsKey("ILC")) msg.linked = objMap.get("ILC").equals("Y");
            if (objMap.containsKey("LC"))
                msg.count = Integer.parseInt((String) objMap.get("LC"));
            if (objMap.containsKey("from_user_photo_medium"))
                msg.uuid = (String) objMap.get("from_user_photo_medium");
            msg.uuid = EngageUtils.resolvePhotoUrl(msg.uuid);
            if (objMap.containsKey("response"))
                msg.extra = (String) objMap.get("response");
            msg.key2 = msg.timestamp4;
            if (Engage.commentOrder.equalsIgnoreCase("NTO")) {
                feedItem.comments.add(0, msg);
            } else {
                feedItem.comments.add(msg);
            }
        }
    }

    /**
     * The feed comes from the map's "feedId" through findItem; an unknown feed does nothing.
     */
    public void addCommentFromMap(HashMap objMap, String parentId, int from) {

        FeedItem feedItem = findItem((String) objMap.get("feedId"));
        if (feedItem != null) {
            String profilePicUrl = "";
            if (objMap.get("from_user_photo_medium") != null && ((String) objMap.get("from_user_photo_medium")).trim().length() > 0) {
                profilePicUrl = (String) objMap.get("from_user_photo_medium");
                if (profilePicUrl != null && profilePicUrl.trim().length() != 0)
                    profilePicUrl = EngageUtils.resolvePhotoUrl(profilePicUrl);
            }

            // For feeds other than kindCode "Z", a changed photo is stored on the cached
            // colleague, and their cached image is cleared. A background-priority thread then
            // spreads the new photo to all cached feeds and comments, so this call does not wait
            // for that scan.
            if (feedItem.kindCode == null || !feedItem.kindCode.equals("Z")) {
                ColleagueCache.getInstance();
                final UserProfile users = ColleagueCache.getColleague((String) objMap.get("fromUser"));
                if (users != null && profilePicUrl.length() > 0 && (users.photoUrl == null || !users.photoUrl.equals(profilePicUrl))) {
                    users.photoUrl = profilePicUrl;
                    users.cachedPhoto = null;
                    new Thread() {
                        public void run() {
                            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                            FeedCache.getInstance().propagateUserUpdate(users);
                        }
                    }.start();
                }
            }

            String msgText = "";
            if(objMap.get("msgText")!=null)
                msgText=EngageUtils.prepareMessageText((String) objMap.get("msgText"));

            ArrayList<String> gifUriStrings = new ArrayList<>();

            // parentId from the caller becomes the comment's parent, unless the map's "parent_id"
            // replaces it below.
            MailThread msg = new MailThread((String) objMap.get("id"), msgText, parentId, (String) objMap.get("platform"), "" + System.currentTimeMillis(), (String) objMap.get("fromUser"));
            if (objMap.containsKey("ILC")) msg.linked = objMap.get("ILC").equals("Y");
            if (objMap.containsKey("LC"))
                msg.count = Integer.parseInt((String) objMap.get("LC"));
            msg.uuid = profilePicUrl;
            if (objMap.containsKey("response"))
                msg.extra = (String) objMap.get("response");

            if (objMap.containsKey("posted_to_zendesk"))
                msg.fetched = ("" + objMap.get("posted_to_zendesk")).equalsIgnoreCase("Y");

            // Any value other than "N", even a null one stored under the key, marks the comment as
            // a system comment.
            if (objMap.containsKey("isSystem"))
                msg.isSystem = !(("" + objMap.get("isSystem")).equals("N"));

            if ((objMap.get("comment_type")) != null)
                msg.commentType = (("" + objMap.get("comment_type")).equals("A") ? 1 : 0);

            if ((objMap.get("is_accepted_answer")) != null)
                msg.isAcceptedAnswer = (("" + objMap.get("is_accepted_answer")).equals("true") ? true : false);

            // The preview is set in up to three steps, and each later match overwrites the earlier
            // one. An answer-type comment gets comment HTML; a kindCode "Z" feed switches it to
            // reply HTML; a parent_id in the map sets comment HTML again.
            if (msg.commentType == 1) {
                msg.previewHtml = EngageUiUtils.buildCommentHtml(msg, msg.recipient, msg.displayName);
            }

            if (feedItem.kindCode != null && feedItem.kindCode.equals("Z")) {
                msg.nameHtml = msg.formatBold(msg.recipient, msg.displayName);
                msg.previewHtml = EngageUiUtils.buildReplyHtml(msg, msg.recipient, msg.displayName);
            }
            if ((objMap.get("parent_id")) != null) {
                msg.parentId = "" + objMap.get("parent_id");
                msg.previewHtml = EngageUiUtils.buildCommentHtml(msg, msg.recipient, msg.displayName);
            }

            if (objMap.get("comment_gif_url") != null && ((String) objMap.get("comment_gif_url")).trim().length() > 0) {
                gifUriStrings.add("" + objMap.get("comment_gif_url"));
            }
            if (objMap.containsKey("msg_content_type") && objMap.get("msg_content_type") != null) {
                msg.contentType = (String) objMap.get("msg_content_type");
            }
            if (objMap.containsKey("message_content_url") && objMap.get("message_content_url") != null) {
                msg.contentUrl = (String) objMap.get("message_content_url");
            }

            msg.gifUrls = gifUriStrings;

            msg.key2 = msg.timestamp4;

            // A top-level comment (parent "-1") goes first under "NTO" order, after an accepted
            // answer if there is one at index 0, so the answer stays on top; otherwise it goes
            // last. Only top-level comments raise replyCount2 and rebuild the label.
            if (msg.parentId.equals("-1")) {
                if (Engage.commentOrder.equalsIgnoreCase("NTO")) {
                    if (!feedItem.comments.isEmpty() && feedItem.comments.get(0).isAcceptedAnswer)
                        feedItem.comments.add(1, msg);
                    else
                        feedItem.comments.add(0, msg);
                } else {
                    feedItem.comments.add(msg);
                }
                feedItem.replyCount2++;
                feedItem.meta.label = EngageUiUtils.buildFeedLabel(feedItem);
            } else {
                // A nested comment goes to the front of its parent's children and moves the
                // parent's timestamp4 to its own; an unknown parent drops it.
                MailThread commentItem = feedItem.findComment(msg.parentId);
                if (commentItem != null) {
                    commentItem.children.add(0, msg);
                    commentItem.timestamp4 = msg.timestamp4;
                }

            }
        }
    }

    /**
     * Checks stageItems only, comparing keys.
     */
    public boolean containsId(String searchKey) {
        int stageCount = stageItems.size();
        for(int stCount = 0; stCount < stageCount; stCount++) {
            if(stageItems.get(stCount).key.equals(searchKey)) return true;
        }
        return false;
    }

    /**
     * Replaces the map, the main list, unread items, pending replies and extras with new
     * instances, and drops every per-group list; timestamps is kept.
     */
    public void resetCaches() {
        itemsById = new ConcurrentHashMap<>();
        feedMain = new ArrayList<>();
        unreadItems = new ArrayList<>();
        pendingReplies = new HashMap<>();

        if (timestamps == null) {
            timestamps = new HashMap<>();
        }
        
        extras = new HashMap<>();

        resetPosts();
    }

    /**
     * Same merge as upsertPost, but the item is appended to stageItems.
     */
    public void upsertSecondary(GroupChat response) {
        if (itemsById.containsKey(response.key)) {
            itemsById.get(response.key).copyFrom(response);
            response = (GroupChat) itemsById.get(response.key);
        } else {
            itemsById.put(response.key, response);
        }
        if (!stageItems.contains(response)) {
            stageItems.add(response);
        }
        touch(response);
    }

    /**
     * Like upsertPost but inserts at position. A positive key is required for touch, and a key
     * that is not an integer throws after the insert.
     */
    public void insertFeedPost(GroupChat response, int position) {
        if (itemsById.containsKey(response.key)) {
            itemsById.get(response.key).copyFrom(response);
            response = (GroupChat) itemsById.get(response.key);
        } else {
            itemsById.put(response.key, response);
        }
        if (!postItems.contains(response)) {
            postItems.add(position, response);
        }
        if(Integer.parseInt(response.key) > 0) {
            touch(response);
        }
    }

    /** insertFeedPost for any feed: a group chat goes the group chat way, others are registered and placed the same way. */
    public void insertFeedPost(FeedItem feed, int position) {
        if (feed instanceof GroupChat) {
            insertFeedPost((GroupChat) feed, position);
            return;
        }
        if (itemsById.containsKey(feed.key)) {
            itemsById.get(feed.key).copyFrom(feed);
            feed = itemsById.get(feed.key);
        } else {
            itemsById.put(feed.key, feed);
        }
        if (!postItems.contains(feed)) {
            // The position is clamped to 0..size: 10 on a list of 4 inserts at 4, and -2 inserts
            // at 0.
            postItems.add(Math.max(0, Math.min(position, postItems.size())), feed);
        }
        touch(feed);
    }

    /**
     * Same key move as replacePostAt, but the object goes into bufferedItems, and only when that
     * list already has entries.
     */
    public void replacePostInBuffer(GroupChat object, int position, String oldId) {
        if (itemsById.containsKey(oldId)) {
            GroupChat chat = (GroupChat) itemsById.get(oldId);
            itemsById.remove(oldId);
            chat.key = object.key;
            chat.copyFrom(object);
            itemsById.put(object.key, chat);
        } else {
            itemsById.put(object.key, object);
        }
        if (bufferedItems.size() > 0 && !bufferedItems.contains(object)) {
            bufferedItems.add(position, object);
        }
    }

    /**
     * The post must be cached. Text, preview, pin flag, chat summary and plain text are written to
     * the cached instance from the passed response.
     */
    public void updateBufferedPost(GroupChat response, boolean pinned, String status) {
        FeedItem object = itemsById.get(response.key);
        
        object.text = status;
        object.displayText = response.formatPreview(response.kindCode, response.folderName, response.fromId, response.folderId, response.label, response.kind, status, response.sourceId, response.category, response.recipients);
        object.isPinned = pinned;
        object.summaryText = EngageUiUtils.buildChatSummary(response.fromId, response, response.recipients, false);
        object.plainText = EngageUiUtils.toPlainText(status);
        touch(response);
    }

    /**
     * For feeds authored by the user, the label takes the new name, and the text between the first
     * "<b>" and "</b>" in category is taken as the old name and replaced. "<b>Ann</b> posted"
     * becomes "<b>Bea</b> posted". String.replace changes every occurrence of the old name, not
     * only the bold one. Without both tags, substring throws and the catch leaves the text as it
     * was.
     */
    public void propagateUserNameUpdate(UserProfile contacts) {
        for (Map.Entry<String, FeedItem> entry : itemsById.entrySet()) {
            FeedItem item = entry.getValue();
            if (item != null && item.fromId != null && item.fromId.equals(contacts.key)) {
                item.label = contacts.displayName;
                int startIdx = item.category.indexOf("<b>");
                int endIdx = item.category.indexOf("</b>");
                try {
                    String name = item.category.substring(startIdx + 3, endIdx);
                    item.category = item.category.replace(name, contacts.displayName);
                } catch(Exception ex) { }
            }
            if (item != null && item.comments != null && item.comments.size() > 0) {
                for (int index = 0; index < item.comments.size(); index++) {
                    MailThread comment = item.comments.get(index);
                    // Comments by the user get the same treatment on displayName and displayHtml.
                    if (comment.recipient != null && comment.recipient.equals(contacts.key)) {
                        comment.displayName = contacts.displayName;
                        int startIdx = comment.displayHtml.indexOf("<b>");
                        int endIdx = comment.displayHtml.indexOf("</b>");
                        try {
                            String name = comment.displayHtml.substring(startIdx + 3, endIdx);
                            comment.displayHtml = comment.displayHtml.replace(name, contacts.displayName);
                        } catch(Exception ex) { }
                    }
                }
            }
        }
    }

    /**
     * The feed must be cached and present in alertItems; indexOf returning -1 makes the list
     * access throw. The cached instance and the alert entry both get the new text, preview and pin
     * flag; only the alert entry also gets a rebuilt summary and plain text.
     */
    public void updatePrimaryItem(FeedItem object, boolean pinned, String status) {
        itemsById.get(object.key).text = status;
        itemsById.get(object.key).displayText = object.formatPreview(object.kindCode, object.folderName, object.fromId, object.folderId, object.label, object.kind, status, object.sourceId, object.category, object.recipients);
        itemsById.get(object.key).isPinned = pinned;
        int position = alertItems.indexOf(object);
        alertItems.get(position).text = status;
        alertItems.get(position).displayText = object.formatPreview(object.kindCode, object.folderName, object.fromId, object.folderId, object.label, object.kind, status, object.sourceId, object.category, object.recipients);
        alertItems.get(position).isPinned = pinned;
        alertItems.get(position).summaryText = EngageUiUtils.buildSummary(object.folderName, object.folderId, object.label, object.folderId, object.kindCode, object.recipients, object.shareLabel, object.kind);
        alertItems.get(position).plainText = EngageUiUtils.toPlainText(status);
        touch(object);
    }

    /**
     * Registers the item and inserts it into alertItems at position; parseInt on the key throws
     * for a key that is not an integer.
     */
    public void insertPrimaryAlert(FeedItem object, int position) {
        object = registerItem(object);
        if (!alertItems.contains(object)) {
            alertItems.add(position, object);
        }
        if(Integer.parseInt(object.key) > 0) {
            touch(object);
        }
    }

    /**
     * "-1" as commentId means the feed itself; any other id names one of its comments. The feed
     * must be cached.
     */
    public void updateValueById(String feedKey, String commentId, String value) {
        if (commentId.equals("-1")) {
            itemsById.get(feedKey).updateValue(value);
        } else {
            itemsById.get(feedKey).updateCommentValue(commentId, value);
        }
    }

    /**
     * isMutedById and setMutedById use the same isLockedFlag.
     */
    public void setLockedById(String feedKey, boolean isFlag) {
        FeedItem feedMain = findItem(feedKey);
        if (feedMain != null) {
            feedMain.isLockedFlag = isFlag;
        }
    }

    public boolean isInInbox(String feedKey) {
        FeedItem feedItem = itemsById.get(feedKey);
        boolean contains = primaryFilter.contains(feedItem);
        // True when the feed is in either filter list; an uncached key looks up null and is
        // checked as such.
        return !contains ? secondaryFilter.contains(feedItem) : contains;
    }

    /**
     * Swaps the passed object in at the index of the equal entry, so the list holds the new
     * instance while the id map may still hold the old one.
     */
    public void replacePost(GroupChat object) {
        if (postItems.contains(object)) {
            int position = postItems.indexOf(object);
            if (position != -1) {
                postItems.set(position, object);
            }
        }
    }

    /**
     * Needs an enclosing instance because TimeComparator is an inner class. A non-numeric
     * lastUpdated stops the sort, which is then caught and logged.
     */
    public void sortByTimestamp(ArrayList<FeedItem> list) {
        try {
            Collections.sort(list, getInstance().new TimeComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first alertItems entry with the key is removed even if the feed is not cached. The other
     * lists, matched by equals, and the map entry are cleared only when the key is cached.
     */
    public void removeEverywhere(String feedKey) {
        Log.d("", "--------- feediod " +feedKey);
        int total = alertItems.size();
        for(int count = 0; count < total; count++) {
            if(alertItems.get(count).key.equals(feedKey)) {
                alertItems.remove(count);
                break;
            }
        }
        
        FeedItem feedItem = itemsById.get(feedKey);
        if(feedItem != null) {
            primaryItems.remove(feedItem);
            primaryFilter.remove(feedItem);
            secondaryItems.remove(feedItem);
            secondaryFilter.remove(feedItem);
            recentItems.remove(feedItem);
            mentionItems.remove(feedItem);
            removeFromStage(feedItem);
            seenItems.remove(feedItem);
            ownerItems.remove(feedItem);
            savedItems.remove(feedItem);
            groupItems.remove(feedItem);
            postItems.remove(feedItem);
            bufferedItems.remove(feedItem);
            holdItems.remove(feedItem);
            queuedItems.remove(feedItem);
            feedMain.remove(feedItem);
            unreadItems.remove(feedItem);
            itemsById.remove(feedKey);
            readItems.remove(feedItem);
            yayItems.remove(feedItem);
            hahaItems.remove(feedItem);
            likedItems.remove(feedItem);
            wowItems.remove(feedItem);
            sadItems.remove(feedItem);
            activeLike.remove(feedItem);
            activeSuperLike.remove(feedItem);
            activeHaha.remove(feedItem);
            activeYay.remove(feedItem);
            activeWow.remove(feedItem);
            activeSad.remove(feedItem);
            reactionItems.remove(feedItem);
            flaggedItems.remove(feedItem);
            mutedItems.remove(feedItem);
            hiddenItems.remove(feedItem);
        }
    }

    /**
     * Same merge as upsertPost, then insertion into bufferedItems only when that list already has
     * entries.
     */
    public void insertBuffered(GroupChat object, int position) {
        if (itemsById.containsKey(object.key)) {
            itemsById.get(object.key).copyFrom(object);
            object = (GroupChat) itemsById.get(object.key);
        } else {
            itemsById.put(object.key, object);
        }
        if (bufferedItems.size() > 0 && !bufferedItems.contains(object)) {
            bufferedItems.add(position, object);
        }
    }

    /**
     * Despite its name, this appends to readItems.
     */
    public void addToUnread(FeedItem object) {
        object = registerItem(object);
        if (!readItems.contains(object)) {
            readItems.add(object);
        }
    }

    /**
     * Inserts into seenItems only when it already has entries.
     */
    public void insertEditQueue(FeedItem object,int position) {
        object = registerItem(object);
        if (!seenItems.isEmpty() && !seenItems.contains(object)) {
            seenItems.add(position, object);
        }
    }

    /**
     * Merged entries are found by key, but a new entry is stored under messageId; the item goes
     * into stageItems at position.
     */
    public void insertGroupPost(GroupChat response, int position) {
        if (itemsById.containsKey(response.key)) {
            itemsById.get(response.key).copyFrom(response);
            response = (GroupChat) itemsById.get(response.key);
        } else {
            itemsById.put(response.messageId, response);
        }
        if (!stageItems.contains(response)) {
            stageItems.add(position, response);
        }
    }

    public void addToFlagged(FeedItem feedItem) {
        feedItem = registerItem(feedItem);
        if (!flaggedItems.contains(feedItem)) {
            flaggedItems.add(feedItem);
        }
    }

    /**
     * Position must lie within 0..size of groupItems.
     */
    public void insertGroupItem(FeedItem object, int position) {
        object = registerItem(object);
        if (!groupItems.contains(object)) {
            groupItems.add(position, object);
        }
        touch(object);
    }

    /**
     * Only drops the map entry; lists that hold the instance keep it.
     */
    public void removeFromCache(String currentObject) {
        itemsById.remove(currentObject);
    }

    public void addToLiked(FeedItem feedItem) {
        feedItem = registerItem(feedItem);
        if (!likedItems.contains(feedItem)) {
            likedItems.add(feedItem);
        }
    }

    /**
     * The same position is used for each list the item qualifies for: unreadItems if
     * isEditableFlag is set, primaryFilter or secondaryFilter by selectedIndex 1 or 2, and
     * mentionItems if hasEndTime is set. Every list it joins must hold at least position entries.
     */
    public void insertSecondaryItem(FeedItem object, int position) {
        object = registerItem(object);
        if(object.isEditableFlag && !unreadItems.contains(object)) {
            unreadItems.add(position, object);
        }
        if(object.selectedIndex==1)
        {
            if(!primaryFilter.contains(object)) primaryFilter.add(position, object);
        }
        else if(object.selectedIndex==2)
        {
            if(!secondaryFilter.contains(object)) secondaryFilter.add(position, object);
        }
        if(object.hasEndTime && !mentionItems.contains(object)) {
            mentionItems.add(position, object);
        }
    }

    /**
     * removeEverywhere removes map entries during this loop; ConcurrentHashMap iteration allows
     * that without a ConcurrentModificationException. Owners are compared to ownerId2
     * case-insensitively.
     */
    public void updateByUser(String userId) {
        for (Map.Entry<String, FeedItem> entry : itemsById.entrySet()) {
            FeedItem item = entry.getValue();
            if (item != null && item.ownerId2 != null && item.ownerId2.equalsIgnoreCase(userId)) {
                removeEverywhere(item.key);
            }
        }
    }

    /**
     * A null key gives null; a key missing from the id map is tried in MediaAlbum.itemCache.
     */
    public FeedItem findItem(String feedKey) {
        FeedItem item = null;
        if (feedKey != null) {
            item = itemsById.get(feedKey);
            if(item==null && MediaAlbum.itemCache.containsKey(feedKey)) {
                item = MediaAlbum.itemCache.get(feedKey);
            }
        }
        return item;
    }

    public void addToPending(FeedItem object) {
        object = registerItem(object);
        if (!savedPending.contains(object)) {
            savedPending.add(object);
        }
    }

    public void addToSavedItems(FeedItem feedItem) {
        feedItem = registerItem(feedItem);
        if (!savedItems.contains(feedItem)) {
            savedItems.add(feedItem);
        }
    }

    /**
     * A feed that cannot be found counts as not muted.
     */
    public boolean isMutedById(String feedKey) {
        FeedItem feedItem = findItem(feedKey);
        return feedItem != null && feedItem.isLockedFlag;
    }

    /**
     * Appends to sentItems.
     */
    public void addToNeutral(FeedItem object) {
        object = registerItem(object);
        if (!sentItems.contains(object)) {
            sentItems.add(object);
        }
        touch(object);
    }

    /**
     * Despite its name, this removes the first stageItems entry with the key.
     */
    public void removeFromPrimary(String currentObject) {
        int total = stageItems.size();
        for(int count = 0; count < total; count++) {
            if(stageItems.get(count).key.equals(currentObject)) {
                stageItems.remove(count);
                break;
            }
        }
    }

    public void addToDraft(FeedItem feedMain) {
        feedMain = registerItem(feedMain);
        if (!draftItems.contains(feedMain)) {
            draftItems.add(feedMain);
        }
        touch(feedMain);
    }

    /**
     * The cached entry must be a GroupChat or the cast throws. It sets syncStatus to 3 and stamps
     * lastUpdated with the current time, which puts it first under TimeComparator.
     */
    public void markDelivered(String currentObject) {
        if (itemsById.containsKey(currentObject)) {
            FeedItem response = (GroupChat) itemsById.get(currentObject);
            response.syncStatus = 3;
            response.lastUpdated = "" + System.currentTimeMillis();
        }
    }

    /**
     * Same merge as registerItem, without returning the instance.
     */
    public void updateCachedItem(FeedItem object) {
        if (itemsById.containsKey(object.key)) {
            itemsById.get(object.key).copyFrom(object);
        } else itemsById.put(object.messageId, object);
    }

    /**
     * Same as markDelivered without the GroupChat cast.
     */
    public void markDeliveredById(String msgId) {
        if (itemsById.containsKey(msgId)) {
            FeedItem object = itemsById.get(msgId);
            object.syncStatus = 3;
            object.lastUpdated = "" + System.currentTimeMillis();
        }
    }

    public void addToActiveSuperLike(FeedItem feedItem) {
        feedItem = registerItem(feedItem);
        if (!activeSuperLike.contains(feedItem)) {
            activeSuperLike.add(feedItem);
        }
    }

    public void addToActiveYay(FeedItem feedItem) {
        feedItem = registerItem(feedItem);
        if (!activeYay.contains(feedItem)) {
            activeYay.add(feedItem);
        }
    }

    public void addToActiveHaha(FeedItem feedItem) {
        feedItem = registerItem(feedItem);
        if (!activeHaha.contains(feedItem)) {
            activeHaha.add(feedItem);
        }
    }

    public void addToActiveWow(FeedItem feedItem) {
        feedItem = registerItem(feedItem);
        if (!activeWow.contains(feedItem)) {
            activeWow.add(feedItem);
        }
    }

    public void addToActiveSad(FeedItem feedItem) {
        feedItem = registerItem(feedItem);
        if (!activeSad.contains(feedItem)) {
            activeSad.add(feedItem);
        }
    }

    /**
     * Despite its name, this appends to recentItems.
     */
    public void addToGroup(FeedItem object) {
        object = registerItem(object);
        if (!recentItems.contains(object)) {
            recentItems.add(object);
        }
        touch(object);
    }

    /**
     * Despite its name, this appends to mutedItems.
     */
    public void addToMention(FeedItem object) {
        object = registerItem(object);
        if (!mutedItems.contains(object)) {
            mutedItems.add(object);
        }
    }

    /**
     * Adds at the front of ownerItems with no registration and no duplicate check.
     */
    public void prependToGroup(FeedItem object) {
        if (ownerItems != null) {
            ownerItems.add(0, object);
        }
    }

    public void addToHidden(FeedItem feedItem) {
        feedItem = registerItem(feedItem);
        if (!hiddenItems.contains(feedItem)) {
            hiddenItems.add(feedItem);
        }
    }

    public void addToYayItems(FeedItem object) {
        object = registerItem(object);
        if (!yayItems.contains(object)) {
            yayItems.add(object);
        }
    }

    public void addToWowItems(FeedItem object) {
        object = registerItem(object);
        if (!wowItems.contains(object)) {
            wowItems.add(object);
        }
    }

    public void addToSadItems(FeedItem object) {
        object = registerItem(object);
        if (!sadItems.contains(object)) {
            sadItems.add(object);
        }
    }

    public void addToHahaItems(FeedItem object) {
        object = registerItem(object);
        if (!hahaItems.contains(object)) {
            hahaItems.add(object);
        }
    }

    /**
     * A key that is not an integer makes parseInt throw after the append.
     */
    public void addToAlerts(FeedItem object) {
        object = registerItem(object);
        if (!alertItems.contains(object)) {
            alertItems.add(object);
        }
        if(Integer.parseInt(object.key) > 0) {
            touch(object);
        }
    }

    public void addToReactions(FeedItem feedItem) {
        feedItem = registerItem(feedItem);
        if (!reactionItems.contains(feedItem)) {
            reactionItems.add(feedItem);
        }
    }

    public void addToGroupList(FeedItem object) {
        object = registerItem(object);
        if (!groupItems.contains(object)) {
            groupItems.add(object);
        }
        touch(object);
    }

    /**
     * Removes by the item's key; lists keep their references.
     */
    public void removeFromCacheItem(FeedItem object) {
        if (itemsById.containsKey(object.key)) {
            itemsById.remove(object.key);
        }
    }

    // Lookups and inserts under the names the screens use

    public FeedItem lookupFeedById(String feedKey) {
        // Each of these lookups delegates to findItem, so the MediaAlbum fallback applies to all
        // of them.
        return findItem(feedKey);
    }

    public FeedItem findFeed(String feedKey) {
        return findItem(feedKey);
    }

    public FeedItem getFeedById(String feedKey) {
        return findItem(feedKey);
    }

    public FeedItem getFeedItem(String feedKey) {
        return findItem(feedKey);
    }

    public FeedItem getFeed(String feedKey) {
        return findItem(feedKey);
    }

    /** Mutes or unmutes the feed; isMutedById reads the same flag. */
    public void setMutedById(String feedKey, boolean isFlag) {
        // Writes isLockedFlag, the flag isMutedById and setLockedById use; unknown keys are
        // ignored.
        FeedItem feedItem = findItem(feedKey);
        if (feedItem != null)
            feedItem.isLockedFlag = isFlag;
    }

    public void insertSeen(FeedItem item, int position, boolean addToSaved) {
        // Delegates to insertOwnItem.
        insertOwnItem(item, position, addToSaved);
    }

    public void insertPrimary(FeedItem item, int position) {
        // Delegates to insertPrimaryAlert.
        insertPrimaryAlert(item, position);
    }

    public void addWatched(FeedItem feedItem) {
        // Delegates to addToFlagged.
        addToFlagged(feedItem);
    }

    public void insertWatchedFeed(FeedItem feedItem, int position) {
        // Goes into flaggedItems at the clamped position, then into the category list keyed by
        // watchCategory, where a null category uses the empty key.
        feedItem = registerItem(feedItem);
        if (!flaggedItems.contains(feedItem))
            flaggedItems.add(Math.max(0, Math.min(position, flaggedItems.size())), feedItem);
        // and to the watch list of its category (feedItem.watchCategory)
        addToCategory(watchedFeedsByCategory, feedItem.watchCategory, feedItem, position);
    }

    public void removeWatched(FeedItem feedItem) {
        // Removes by equals from flaggedItems and from every category list; empty lists stay in
        // the map.
        flaggedItems.remove(feedItem);
        for (ArrayList<FeedItem> list : watchedFeedsByCategory.values()) list.remove(feedItem);
    }

    /** Marks the feed as changed, so the lists that show it are refreshed. */
    public void refreshStatus(String feedKey) {
        // An unknown key does nothing.
        FeedItem feedItem = findItem(feedKey);
        if (feedItem != null)
            touch(feedItem);
    }

    public boolean isSecondaryOrPrimary(String feedKey) {
        FeedItem feedItem = findItem(feedKey);
        // Looks at the full primary and secondary lists, not the filter lists.
        return feedItem != null && (primaryItems.contains(feedItem) || secondaryItems.contains(feedItem));
    }

    /** Fills filter with the primary feeds posted in the team or channel ownerId. */
    public void filterByPrimary(String ownerId, ArrayList<FeedItem> filter) {
        // The filter is emptied first, so a null ownerId leaves it empty; matching compares
        // ownerId, not ownerId2.
        filter.clear();
        for (FeedItem item : primaryItems)
            if (ownerId != null && ownerId.equals(item.ownerId))
                filter.add(item);
    }

    public void selectFeed(String ownerId, ArrayList<FeedItem> filter) {
        // Delegates to filterByPrimary.
        filterByPrimary(ownerId, filter);
    }

    /**
     * Removes the attachment fileId from the post parentKey (replyKey "-1") or from its reply
     * replyKey.
     */
    public void applyReplyEdit(String parentKey, String replyKey, String fileId) {
        FeedItem feedItem = findItem(parentKey);
        if (feedItem == null || fileId == null)
            return;
        java.util.List<?> attachments = null;
        if ("-1".equals(replyKey)) {
            attachments = feedItem.attachments;
        } else {
            // The loop does not stop at a match, so if several replies share the key, the last
            // one's attachments are used.
            for (MailThread reply : feedItem.comments)
                if (reply != null && replyKey != null && replyKey.equals(reply.key))
                    attachments = reply.attachments;
        }
        if (attachments == null)
            return;
        // The iterator removes every FileItem with the id, and leaves entries of other types in
        // place.
        for (java.util.Iterator<?> it = attachments.iterator(); it.hasNext(); ) {
            Object attachment = it.next();
            if (attachment instanceof FileItem && fileId.equals(((FileItem) attachment).id))
                it.remove();
        }
        touch(feedItem);
    }

    /** Ids of feeds with a hide, flag or delete request still waiting for the server. */
    private static final HashSet<String> feedsUnderProcess = new HashSet<>();

    /**
     * Both access paths lock the set, so threads that go through these two methods see a
     * consistent set; a null key is ignored.
     */
    public void setFeedUnderProcess(String feedKey, boolean underProcess) {
        if (feedKey == null) return;
        synchronized (feedsUnderProcess) {
            if (underProcess) feedsUnderProcess.add(feedKey);
            else feedsUnderProcess.remove(feedKey);
        }
    }

    public boolean isFeedUnderProcess(String feedKey) {
        synchronized (feedsUnderProcess) {
            return feedKey != null && feedsUnderProcess.contains(feedKey);
        }
    }

    /** Undoes a hide: the feed leaves the hidden list and shows in the lists again. */
    public void unhideFeed(String feedKey) {
        // Clears the feed's hidden flag and removes it from hiddenItems; an unknown key does
        // nothing.
        FeedItem feedItem = findItem(feedKey);
        if (feedItem == null) return;
        feedItem.isHidden = false;
        hiddenItems.remove(feedItem);
    }

    /** Puts the cached copy of the feed in place of the entry with the same key in the list. */
    public void updateFeedInList(String feedKey, ArrayList<FeedItem> list) {
        // Copies the cached fields into each other instance in the list with the same key; the
        // cached instance itself is skipped, and the list keeps its own objects.
        FeedItem cached = findItem(feedKey);
        if (cached == null || list == null) return;
        for (int i = 0; i < list.size(); i++) {
            FeedItem item = list.get(i);
            if (item != null && item != cached && feedKey.equals(item.key)) {
                item.copyFrom(cached);
            }
        }
    }

    /** Adds the feed to the flagged list of its flag type (feed.flagType) at index. */
    public void addFlaggedFeedAt(FeedItem feed, int index) {
        // Uses flagType as the key, with null mapped to the empty key, and a clamped index.
        addToCategory(flaggedFeedsMap, feed.flagType, feed, index);
    }

    /** Takes the feed out of every flagged list. */
    public void removeFromFlaggedFeeds(FeedItem feed) {
        // Removes by equals from each list; empty lists stay in the map.
        for (ArrayList<FeedItem> list : flaggedFeedsMap.values()) list.remove(feed);
    }

    /**
     * Creates the list for a new category, then inserts only if absent, with the index clamped to
     * 0..size: index 7 on a list of 2 inserts at 2.
     */
    private void addToCategory(HashMap<String, ArrayList<FeedItem>> map, String category, FeedItem feed, int index) {
        if (feed == null) return;
        String key = category != null ? category : "";
        ArrayList<FeedItem> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        if (!list.contains(feed)) list.add(Math.max(0, Math.min(index, list.size())), feed);
    }

    /** Marks the feed read locally and remembers it in readFeeds. */
    public void markFeedRead(String feedKey, FeedItem feedItem) {
        // The key leaves unreadFeedsList even when no item is given; the other changes need the
        // item.
        if (feedKey == null) return;
        unreadFeedsList.remove(feedKey);
        if (feedItem == null) return;
        feedItem.unread = false;
        feedItem.isUnread = false;
        unreadItems.remove(feedItem);
        readFeeds.put(feedKey, feedItem);
    }

    /**
     * A push named this feed: its cached details are dropped so the next open loads them again,
     * and it counts as unread until then.
     */
    public void refreshFeed(String feedKey, FeedItem feedItem) {
        // The details are dropped and the read mark cleared for the key; the item, if given, is
        // marked unread and put at the front of unreadItems unless it is already there.
        if (feedKey == null) return;
        feedDetails.remove(feedKey);
        readFeeds.remove(feedKey);
        if (feedItem != null) {
            feedItem.unread = true;
            if (!unreadItems.contains(feedItem)) unreadItems.add(0, feedItem);
        }
    }
}
