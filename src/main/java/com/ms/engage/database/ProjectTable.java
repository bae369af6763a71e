/*
 * Maps MediaAlbum objects to rows of project_table and rebuilds them into TeamsCache.
 * insertProject flattens booleans into "Y"/"N" text and packs the archive flag and archive info
 * into one column. loadProjects reads every row through queryProjects, converts the text back, and
 * adds each album to the cache, resetting the cache only when there is at least one row.
 * updateProjectName and the two delete methods change rows by conversation id, and hasColumn
 * checks the table's schema by column name.
 */
package com.ms.engage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import app.chat.Book;

import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.utils.EngageUtils;

public class ProjectTable implements BaseColumns {

    public static final String TAG = "ProjectsTable";

    public static final String TABLE_NAME = "project_table";

    // Columns
    public static final String COLUMN_PROJECT_ID = "conversation_id";
    public static final String COLUMN_PROJECT_NAME = "name";
    public static final String COLUMN_IMAGE = "img_url";
    public static final String COLUMN_IS_PRIVATE = "is_private";
    /**
     * Holds the int project.projectType, not a Y/N flag; loadProjects reads it back with getInt.
     */
    public static final String COLUMN_IS_PROJECT = "is_project";
    public static final String COLUMN_CAN_INVITE = "can_invite_members";
    /**
     * Integer column, written from project.uploadAccess and read with getInt.
     */
    public static final String COLUMN_UPLOAD_ACCESS = "upload_access";
    /**
     * Stores only whether a description exists ("Y"/"N"), never the description text.
     */
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_CREATOR_ID = "creatorId";
    public static final String COLUMN_IS_GUEST = "is_guest";
    public static final String COLUMN_IS_TASK = "is_task";
    public static final String COLUMN_IS_FILE = "is_file";
    public static final String COLUMN_IS_SECRET = "is_secret";
    public static final String COLUMN_IS_OPPORTUNITY = "is_opportunity";
    /**
     * Holds "Y" or "N", optionally followed by "||" and the archive info, e.g. "Y||note".
     */
    public static final String COLUMN_IS_ARCHIVED = "is_archive";
    public static final String COLUMN_LAST_UPDATED = "last_updated";
    public static final String COLUMN_FOLDER_ID = "folderId";
    public static final String COL_CONV_SUB_TYPE = "conv_sub_type";
    /**
     * Integer column, read back with getInt into album.canPost.
     */
    public static final String COLUMN_CAN_POST = "can_post";
    public static final String COLUMN_IS_WALL = "is_wall";
    public static final String COLUMN_IS_POST = "is_post";
    public static final String COLUMN_IS_WIKI = "is_wiki";
    public static final String COLUMN_IS_MY_GROUP = "isMyGroup";
    public static final String COLUMN_HAS_GUEST_USERS = "hasGuestUsers";
    public static final String COLUMN_IS_IDEA_ENABLED = "is_idea_enabale";
    public static final String COLUMN_IS_PINNED = "is_pinned";

    /**
     * Returns the number of rows whose conversation id matches book.conversationId; only the name
     * column changes.
     */
    public static int updateProjectName(SQLiteDatabase db, Book book) {

        ContentValues value = new ContentValues();
        value.put(COLUMN_PROJECT_NAME, book.label);

        return db.update(TABLE_NAME, value, COLUMN_PROJECT_ID + "=" + book.conversationId , null);
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails.
     */
    public static long insertProject(SQLiteDatabase db, MediaAlbum project) {
        ContentValues values = new ContentValues();
        String isArchived = "N";

        if (project.isArchived) {
            isArchived = "Y";
        }

        // The archive flag and its extra info share one column, separated by "||"
        if (project.archiveInfo != null && !project.archiveInfo.isEmpty()) {
            isArchived += "||"+project.archiveInfo;
        }

        values.put(COLUMN_PROJECT_NAME, project.name);
        values.put(COLUMN_IMAGE, project.imageUrl);
        values.put(COLUMN_IS_PRIVATE, project.isPrivate? "Y":"N");
        values.put(COLUMN_IS_PROJECT, project.projectType);
        values.put(COLUMN_CAN_INVITE, project.canInviteMembers ? "Y":"N");
        values.put(COLUMN_UPLOAD_ACCESS, project.uploadAccess);
        values.put(COLUMN_DESCRIPTION, project.hasDescription ? "Y":"N");
        values.put(COLUMN_CREATOR_ID, project.creatorId);
        values.put(COLUMN_PROJECT_ID, project.conversationId);
        values.put(COLUMN_IS_GUEST, project.isGuest? "Y":"N");
        values.put(COLUMN_IS_TASK, project.isTask? "Y":"N");
        values.put(COLUMN_IS_FILE, project.isFile? "Y":"N");
        values.put(COLUMN_IS_SECRET, project.isSecret? "Y":"N");
        values.put(COLUMN_IS_OPPORTUNITY, project.isOpportunity? "Y":"N");
        values.put(COLUMN_IS_ARCHIVED, isArchived);
        // Stored as decimal text; loadProjects turns it back into a long with Long.parseLong.
        values.put(COLUMN_LAST_UPDATED, (project.getLastUpdated()) + "");
        // Written as text via string concatenation and read back with getString into
        // album.folderId.
        values.put(COLUMN_FOLDER_ID, project.folderId + "");
        values.put(COL_CONV_SUB_TYPE, project.convSubType);
        values.put(COLUMN_CAN_POST, project.canPost);
        values.put(COLUMN_IS_WALL, project.isWall ? "Y" : "N");
        values.put(COLUMN_IS_POST, project.isPost ? "Y" : "N");
        values.put(COLUMN_IS_WIKI, project.isWiki ? "Y" : "N");
        values.put(COLUMN_IS_MY_GROUP, project.isMyGroup ? "Y" : "N");
        values.put(COLUMN_HAS_GUEST_USERS, project.hasGuestUsers? "Y":"N");
        values.put(COLUMN_IS_IDEA_ENABLED, project.isIdeaEnabled? "Y":"N");
        values.put(COLUMN_IS_PINNED, project.isPinned? "Y":"N");

        return db.insert(TABLE_NAME, null, values);
    }

    /**
     * Empties the whole table; the in-memory TeamsCache is not touched here.
     */
    public static void deleteAllProjects(SQLiteDatabase db) {
        Log.d(TAG, "deleteProjects() - begin");
        db.execSQL("DELETE FROM "+TABLE_NAME);
    }
    public static void deleteProjectsForConversation(SQLiteDatabase db, String convId) {
        Log.d(TAG, "deleteProjects() - begin");
        // The conversation id is a bound argument, so a value of any content is compared as a
        // literal.
        db.execSQL("DELETE FROM "+TABLE_NAME+ " WHERE "+ COLUMN_PROJECT_ID + "=?", new Object[]{convId});
    }

    /**
     * Reads the column names from a query over the whole table and compares them ignoring case, so
     * "IS_PINNED" matches "is_pinned"; the cursor is closed on both the found and not-found paths.
     */
    public static boolean hasColumn(String columnName,SQLiteDatabase db) {
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        String[] columnNames = cursor.getColumnNames();
        for (String name: columnNames) {
            if (name.equalsIgnoreCase(columnName)) {
                cursor.close();
                return true;
            }
        }
        cursor.close();
        return false;
    }

    /**
     * Projects exactly the columns loadProjects reads, with no filter or ordering; the caller owns
     * the returned cursor and must close it.
     */
    public static Cursor queryProjects(SQLiteDatabase db) {
        return db.query(TABLE_NAME,
                        new String[]{
                        COLUMN_PROJECT_NAME,
                        COLUMN_IMAGE,
                        COLUMN_IS_PRIVATE,
                        COLUMN_PROJECT_ID,
                        COLUMN_IS_GUEST,
                        COLUMN_IS_TASK,
                        COLUMN_IS_FILE,
                        COLUMN_IS_SECRET,
                        COLUMN_IS_PROJECT,
                        COLUMN_DESCRIPTION,
                        COLUMN_CAN_INVITE,
                        COLUMN_UPLOAD_ACCESS,
                        COLUMN_CREATOR_ID,
                        COLUMN_IS_OPPORTUNITY,
                        COLUMN_IS_ARCHIVED,
                        COLUMN_LAST_UPDATED,
                        COLUMN_FOLDER_ID,
                        COL_CONV_SUB_TYPE,
                        COLUMN_IS_WALL,
                        COLUMN_CAN_POST,
                        COLUMN_IS_POST,
                        COLUMN_IS_MY_GROUP,
                        COLUMN_HAS_GUEST_USERS,
                        COLUMN_IS_PINNED,
                        COLUMN_IS_WIKI,
                        COLUMN_IS_IDEA_ENABLED
                        }, null, null, null, null, null, null);
    }

    /**
     * Returns true only when at least one row was read; an empty table returns false and leaves
     * the existing cache entries in place.
     */
    public static boolean loadProjects(SQLiteDatabase db) {
        Cursor cursor = queryProjects(db);
        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                // Reset happens only once rows are known to exist, so an empty table never clears
                // the cache.
                TeamsCache.resetCache();

                do {
                    MediaAlbum album = new MediaAlbum(cursor.getString(cursor.getColumnIndex(COLUMN_PROJECT_ID)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_PROJECT_NAME)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_IS_PRIVATE)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_IMAGE)),
                            cursor.getInt(cursor.getColumnIndex(COLUMN_IS_PROJECT)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_CREATOR_ID)),
                            cursor.getString(cursor.getColumnIndex(COLUMN_CAN_INVITE)));
                    album.uploadAccess = cursor.getInt(cursor.getColumnIndex(COLUMN_UPLOAD_ACCESS));
                    // These Y/N columns are read outside the try block, so a NULL value in any of
                    // them throws out of loadProjects instead of defaulting the flag.
                    album.isGuest = cursor.getString(cursor.getColumnIndex(COLUMN_IS_GUEST)).equals("Y")? true : false;
                    album.isTask = cursor.getString(cursor.getColumnIndex(COLUMN_IS_TASK)).equals("Y")? true : false;
                    album.isFile = cursor.getString(cursor.getColumnIndex(COLUMN_IS_FILE)).equals("Y")? true : false;
                    album.isSecret = cursor.getString(cursor.getColumnIndex(COLUMN_IS_SECRET)).equals("Y")? true : false;
                    album.isOpportunity = cursor.getString(cursor.getColumnIndex(COLUMN_IS_OPPORTUNITY)).equals("Y")? true : false;
                    String isArchive = cursor.getString(cursor.getColumnIndex(COLUMN_IS_ARCHIVED));
                    // Only rows written with archive info contain "||"; the text before it is the
                    // flag and the text after it is the info, e.g. "Y||note" gives isArchived true
                    // and archiveInfo "note".
                    if (isArchive.contains("||"))
                    {
                        album.isArchived = isArchive.split("\\|\\|")[0].equals("Y") ? true : false;
                        album.archiveInfo = isArchive.split("\\|\\|")[1];

                    } else {
                        album.isArchived = cursor.getString(cursor.getColumnIndex(COLUMN_IS_ARCHIVED)).equals("Y") ? true : false;
                    }

                    // Any exception in this block is swallowed, and the lines after the failing
                    // one are skipped; e.g. a last_updated that isn't a number throws
                    // NumberFormatException, so isWall through isPinned keep their defaults for
                    // that album.
                    try {
                        album.setLastUpdated(Long.parseLong(cursor.getString(cursor.getColumnIndex(COLUMN_LAST_UPDATED))));
                        album.isWall = cursor.getString(cursor.getColumnIndex(COLUMN_IS_WALL)).equals("Y") ? true : false;
                        album.isPost = cursor.getString(cursor.getColumnIndex(COLUMN_IS_POST)).equals("Y") ? true : false;
                        album.isWiki = cursor.getString(cursor.getColumnIndex(COLUMN_IS_WIKI)).equals("Y") ? true : false;
                        album.isMyGroup = cursor.getString(cursor.getColumnIndex(COLUMN_IS_MY_GROUP)).equals("Y") ? true : false;
                        album.hasGuestUsers = cursor.getString(cursor.getColumnIndex(COLUMN_HAS_GUEST_USERS)).equals("Y") ? true : false;
                        album.isIdeaEnabled = cursor.getString(cursor.getColumnIndex(COLUMN_IS_IDEA_ENABLED)).equals("Y") ? true : false;
                        album.isPinned = cursor.getString(cursor.getColumnIndex(COLUMN_IS_PINNED)).equals("Y") ? true : false;
                    }catch(Exception e){}

                    album.folderId = cursor.getString(cursor.getColumnIndex(COLUMN_FOLDER_ID));
                    album.convSubType = cursor.getString(cursor.getColumnIndex(COL_CONV_SUB_TYPE));

                    // imageUrl was set by the MediaAlbum constructor above, so this flag is
                    // derived from the stored image column.
                    album.isDefaultImage = EngageUtils.isDefaultImagePath(album.imageUrl);

                    album.canPost = cursor.getInt(cursor.getColumnIndex(COLUMN_CAN_POST));

                    String isDes = cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION));

                    // A NULL description column leaves hasDescription at its default instead of
                    // throwing.
                    if (isDes != null)
                        album.hasDescription = isDes.equals("Y") ? true : false;
                    // The version check decides where each album goes: instance put on TeamsCache
                    // when it passes, the static addTeam otherwise; it is evaluated again for
                    // every row.
                    if (EngageUtils.isVersion1301OrLater((Context) BaseActivity.getActivityReference().get()))
                    {
                        TeamsCache.getInstance().put(album);
                    }else {
                        TeamsCache.addTeam(album);
                    }
                } while (cursor.moveToNext());
            }

            // Closed only after the loop finishes; count was read before the loop, so the return
            // value reflects the row count.
            cursor.close();
            return count > 0;
        }
        return false;
    }

    /**
     * Same load as loadProjects, with the result discarded.
     */
    public static void loadToCache(SQLiteDatabase db) {
        loadProjects(db);
    }
}
