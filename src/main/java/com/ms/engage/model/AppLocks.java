package com.ms.engage.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ms.engage.model2.NestedItem;
import com.ms.engage.model2.TrackerModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shared in-memory state that several screens read: the category trees of the post categories
 * (each kept as a list of roots and a map by id, with the id of the selected root), the drawer
 * entries, the current selections and reaction members, and the trackers and media gallery items
 * restored from the local Room database. lock guards the pending-list work.
 */
public class AppLocks {
    public static final Object lock = new Object();

    public static final ArrayList<NestedItem> fromPostList = new ArrayList<NestedItem>();
    public static final HashMap<String, NestedItem> fromPostMap = new HashMap<String, NestedItem>();
    public static String fromPostRootId = "";
    public static final ArrayList<NestedItem> groupList = new ArrayList<NestedItem>();
    public static final HashMap<String, NestedItem> groupMap = new HashMap<String, NestedItem>();
    public static String groupRootId = "";
    public static final ArrayList<NestedItem> projectList = new ArrayList<NestedItem>();
    public static final HashMap<String, NestedItem> projectMap = new HashMap<String, NestedItem>();
    public static String projectRootId = "";
    public static final ArrayList<NestedItem> departmentList = new ArrayList<NestedItem>();
    public static final HashMap<String, NestedItem> departmentMap = new HashMap<String, NestedItem>();
    public static String departmentRootId = "";

    public static final ArrayList<DrawerEntry> drawerEntries = new ArrayList<DrawerEntry>();
    public static final ArrayList<Object> colleagueSelection = new ArrayList<Object>();
    public static final ArrayList<Object> teamSelection = new ArrayList<Object>();
    public static final ArrayList<String> reactionMemberIdList = new ArrayList<String>();
    /** Kind of special message the special-message list shows (1, 3, 5 ...). */
    public static int specialType;

    public static final ArrayList<TrackerModel> trackerList = new ArrayList<TrackerModel>();
    public static final ArrayList<TrackerModel> pinnedTrackers = new ArrayList<TrackerModel>();
    public static final HashMap<String, TrackerModel> masterTracker = new HashMap<String, TrackerModel>();
    public static boolean isTrackerListLoaded;
    public static boolean isMasterTrackerLoaded;
    public static final ArrayList<MediaGalleryItem> mediaList = new ArrayList<MediaGalleryItem>();

    /** The placeholder a team or conversation shows until its picture loads. */
    public static Drawable getContactAvatar(Context context, MediaAlbum item) {
        return EngageCache.getChatIcon(context, item);
    }
}
