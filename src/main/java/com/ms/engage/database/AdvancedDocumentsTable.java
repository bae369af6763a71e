/*
 * Mirrors the document tree between the advanced_documents_table SQLite table and the in-memory
 * EngageCache. MailMessage files, MailFolder folders and MFile files become rows through one
 * shared insert-or-update helper, and booleans are stored as "Y"/"N" strings. Rows are keyed by
 * document_id and linked through parentDocID, where "0" is the root. loadDocumentsToCache reads
 * every row back, rebuilds folder and file objects and links them under their parents. It also
 * needs a MailFolder cached under key "0". updateParentDocWithTempParentId and
 * deleteDocumentsWithTempParentId share the "-1000" parent marker, so rows can be parked first and
 * removed together later.
 */
package com.ms.engage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.ms.engage.model.EngageCache;
import com.ms.engage.model.ContactItem;
import com.ms.engage.model.MailFolder;
import com.ms.engage.model.MailMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class AdvancedDocumentsTable implements BaseColumns
{
    
    /**
     * Writes only the download flag and local path, matched on doc.key. It returns the number of
     * rows changed, which is 0 when no row has that id.
     */
    public static int updateLocalStatus(SQLiteDatabase db, MailMessage doc)
    {
        ContentValues values = new ContentValues();
        values.put("isDownloaded", doc.downloaded ? "Y" : "N");
        values.put("localStoragePath", doc.localStoragePath);
        
        return db.update("advanced_documents_table", values,
                "document_id = ?",
                new String[] { String.valueOf(doc.key) });
    }
    
    /**
     * Changes only the name column of the row whose document_id equals key and returns the count
     * of updated rows.
     */
    public static int renameDocument(SQLiteDatabase db, String key, String name)
    {
        ContentValues values = new ContentValues();
        values.put("name", name);
        
        return db.update("advanced_documents_table", values,
                "document_id = ?",
                new String[] { String.valueOf(key) });
    }
    
    /**
     * Overwrites every column of an existing row with buildDocumentValues, which resets
     * folder-only fields, and returns the updated row count rather than a row id.
     */
    public static long updateDocument(SQLiteDatabase db, MailMessage mailMessage, String documentID)
    {
        return db.update("advanced_documents_table", buildDocumentValues(mailMessage), "document_id = ?",
                new String[] { String.valueOf(documentID) });
    }
    
    /**
     * Shared by all three insert methods, so one column layout serves files and folders. The
     * result is the new rowid when the insert succeeds, but the number of updated rows when it
     * falls back to update.
     */
    private static long insertDocumentValues(SQLiteDatabase db, String name, String previewImgUrl, String downloadUrl, String uploadedBy,
                                     String uploadAccess, int followersCount, String creatorID, String submissionDate,
                                     String conversationId, String docId, String localStoragePath,
                                     String type, String message, boolean folder, String parentDocID, String contentType, String docFeedId,
                                     String versionNumber, String carrierFeedId, boolean downloaded, boolean favourite, int fileCount, int folderCount, boolean isExplored, boolean collEnabled, String description, String docType, String folder_rel, boolean canUpload, String mlink_url, String docRole)
    {
        long result = 0;
        
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("preview_img_url", previewImgUrl);
        values.put("download_url", downloadUrl);
        values.put("uploaded_by", uploadedBy);
        values.put("followers_count", followersCount);
        values.put("upload_access", uploadAccess);
        values.put("creator_id", creatorID);
        values.put("submission_date", submissionDate);
        values.put("document_id", docId);
        values.put("conversation_id", conversationId);
        values.put("localStoragePath", localStoragePath);
        values.put("type", type);
        values.put("message", message);
        values.put("isFolder", folder ? "Y" : "N");
        values.put("parentDocID", parentDocID);
        values.put("contentType", contentType);
        values.put("docFeedId", docFeedId);
        values.put("versionNumber", versionNumber);
        values.put("carrierFeedId", carrierFeedId);
        values.put("isDownloaded", downloaded ? "Y" : "N");
        values.put("isFavourite", favourite ? "Y" : "N");
        values.put("fileCount", fileCount);
        values.put("folderCount", folderCount);
        values.put("isExplored", isExplored ? "Y" : "N");
        values.put("isCollEnabled", collEnabled? "Y" : "N");
        values.put("doc_description", description);
        values.put("doc_type", docType);
        values.put("folder_rel", folder_rel);
        values.put("can_upload", canUpload ? "Y" : "N");
        values.put("mlink_url", mlink_url);
        values.put("doc_role", docRole);
        
        try
        {
            // insertOrThrow raises SQLiteConstraintException when a unique constraint, such as one
            // on document_id, rejects the row. That exception is what switches this to an update,
            // so an insert for a known id overwrites the row.
            result = db.insertOrThrow("advanced_documents_table", null,
                    values);
        }
        catch (SQLiteConstraintException e)
        {
            // Row already exists: update it instead
            result = db.update("advanced_documents_table", values,
                    "document_id = ?", new String[] { String.valueOf(docId) });
        }
        
        return result;
    }
    
    /**
     * Saves a MailMessage as a file row. The stored isDownloaded comes from localAvailable, not
     * from downloaded. The conversation id and folder_rel are empty, the file and folder counts
     * are 0, and isExplored and can_upload are "N".
     */
    public static long insertFileDocument (MailMessage mailMessage, SQLiteDatabase db)
    {

        return insertDocumentValues(db,mailMessage.name,mailMessage.previewImgUrl,mailMessage.downloadUrl,mailMessage.uploadedBy,
                mailMessage.uploadAccess,mailMessage.followersCount,mailMessage.creatorId,mailMessage.submissionDate,
                "",mailMessage.key,mailMessage.localStoragePath,
                mailMessage.type, mailMessage.message,mailMessage.folder,mailMessage.parentDocId,mailMessage.contentType,mailMessage.docFeedId,
                mailMessage.versionNumber,mailMessage.carrierFeedId,mailMessage.localAvailable,mailMessage.favourite,0,0,false,mailMessage.collEnabled,
                mailMessage.description,mailMessage.docType,"",false,mailMessage.mlinkUrl,mailMessage.docRole);
    }
    /**
     * A file of the documents screens (an upload placeholder or a listed file) as a file row: the
     * file-only counts stay zero and the row is marked downloaded when the file has a local copy.
     */
    public static long insertDocument(com.ms.engage.model.MFile file, SQLiteDatabase db)
    {
        // file.contentType fills both type and contentType, file.description fills both message
        // and doc_description, and lastModified is stored as its decimal string.
        return insertDocumentValues(db, file.name, file.thumbnailUrl, file.url, file.ownerName,
                "", 0, file.ownerId, String.valueOf(file.lastModified),
                "", file.id, file.localPath,
                file.contentType, file.description, false, file.parentDocID, file.contentType, "",
                file.version, "", file.isDownloaded, false, 0, 0, false, file.isCommentEnabled,
                file.description, "", "", false, "", file.docRole);
    }

    /**
     * The folder's count goes to fileCount, unreadCount to folderCount and active to isExplored.
     * loadDocumentsToCache reads them back in the same pairing. A null folderRel is stored as "".
     */
    public static long insertFolderDocument (MailFolder mailFolder, SQLiteDatabase db)
    {
        return insertDocumentValues(db,mailFolder.name,"","","",
                mailFolder.uploadAccess,0,mailFolder.creatorId,mailFolder.submissionDate,
                mailFolder.conversationId,mailFolder.key,"",
                mailFolder.type, mailFolder.message,mailFolder.folder,mailFolder.parentDocId,"",
                "","","",
                false,mailFolder.favourite,mailFolder.count,mailFolder.unreadCount,mailFolder.active,false,"",
                mailFolder.docType,mailFolder.folderRel == null ? "" : mailFolder.folderRel, mailFolder.canUpload,mailFolder.mlinkUrl,mailFolder.docRole);
        
    }
    /**
     * Used by updateDocument. Unlike insertFileDocument, it stores the downloaded flag, and it
     * always writes an empty conversation_id and folder_rel, zero counts, and "N" for isExplored
     * and can_upload.
     */
    private static ContentValues buildDocumentValues(MailMessage mailMessage)
    {
        ContentValues values = new ContentValues();
        values.put("name", mailMessage.name);
        values.put("preview_img_url", mailMessage.previewImgUrl);
        values.put("download_url", mailMessage.downloadUrl);
        values.put("uploaded_by", mailMessage.uploadedBy);
        values.put("followers_count", mailMessage.followersCount);
        values.put("upload_access", mailMessage.uploadAccess);
        values.put("creator_id", mailMessage.creatorId);
        values.put("submission_date", mailMessage.submissionDate);
        values.put("document_id", mailMessage.key);
        values.put("conversation_id", "");
        values.put("localStoragePath", mailMessage.localStoragePath);
        values.put("type", mailMessage.type);
        values.put("message", mailMessage.message);
        values.put("isFolder", mailMessage.folder? "Y" : "N");
        values.put("parentDocID", mailMessage.parentDocId);
        values.put("contentType", mailMessage.contentType);
        values.put("docFeedId", mailMessage.docFeedId);
        values.put("versionNumber", mailMessage.versionNumber);
        values.put("carrierFeedId", mailMessage.carrierFeedId);
        values.put("isDownloaded",  mailMessage.downloaded? "Y" : "N");
        values.put("isFavourite", mailMessage.favourite?"Y":"N");
        values.put("fileCount", 0);
        values.put("folderCount", 0);
        values.put("isExplored", "N");
        values.put("isCollEnabled", mailMessage.collEnabled? "Y" : "N");
        values.put("doc_description", mailMessage.description);
        values.put("doc_type", mailMessage.docType);
        values.put("folder_rel", "");
        values.put("can_upload", "N");
        values.put("mlink_url", mailMessage.mlinkUrl);
        values.put("doc_role", mailMessage.docRole);

        return  values;
    }
    
    /**
     * Requires a MailFolder under key "0" in EngageCache; otherwise the cast or the subFolders
     * access fails here. Each direct child of the root is written through the insert-or-update
     * path, so folders already stored are overwritten rather than duplicated.
     */
    public static void addRootFoldersToDb(SQLiteDatabase db)
    {
        Log.d("AdvDocTable", "addRootFolderstoDB() - size");
        MailFolder mMailFolder = (MailFolder) EngageCache.cache.get("0");
        
        Vector<MailFolder> files = mMailFolder.subFolders;
        int size = files.size();
        for (int i =0; i<size; i++)
        {
            MailFolder directory = files.get(i);
            insertFolderDocument(directory,db);
        }
    }
    
    /**
     * The id is passed as a bound argument instead of being joined into the SQL text. All rows
     * with that document_id are removed.
     */
    public static void deleteDocument2(SQLiteDatabase db, String docId)
    {
        Log.d("AdvancedDocumentsTable", "deleteDocument() - size");
        db.execSQL("DELETE FROM advanced_documents_table WHERE document_id = ?",
            new Object[] { String.valueOf(docId) });
    }
    
    /**
     * Removes file rows under currentFolder whose ids are absent from the server list. Folder rows
     * and other parents are left alone.
     */
    public static void deleteFilesNotInServerList(SQLiteDatabase db, ArrayList<String> serverfilelist, MailFolder currentFolder)
    {
        // Builds one "?" per server id. For example, folder key "7" with ids "a" and "b" gives
        // "NOT IN (?, ?)" with args {"7", "a", "b"}. args[0] is reserved for the parentDocID
        // placeholder, which comes first in the where clause.
        StringBuilder docIdsNotInONServer = new StringBuilder("(");
        String[] args = new String[serverfilelist.size() + 1];
        args[0] = String.valueOf(currentFolder.key);
        for (int i = 0; i < serverfilelist.size(); i++)
        {
            if (i > 0)
            {
                docIdsNotInONServer.append(", ");
            }
            docIdsNotInONServer.append("?");
            args[i + 1] = String.valueOf(serverfilelist.get(i));
        }
        docIdsNotInONServer.append(")");
        
        int rowDeleted = db.delete(
            "advanced_documents_table",
            "isFolder='N' AND parentDocID=? AND document_id NOT IN " + docIdsNotInONServer,
            args);
        Log.d("AdvancedDocumentsTable", "deleteFilesNotInServerList() - rowdeleted" +rowDeleted);
    }
    
    // Moves the document under the temporary parent "-1000"
    public static int updateParentDocWithTempParentId(SQLiteDatabase db, String id)
    {
        ContentValues cv = new ContentValues();
        cv.put("parentDocID", "-1000");
        
        // Rows parked here are later removed in one pass by deleteDocumentsWithTempParentId, which
        // matches the same "-1000" value.
        int updatedRows = db.update("advanced_documents_table", cv, "document_id = ?",
                new String[] { String.valueOf(id) });
        
        Log.d("AdvancedDocumentsTable", "updateParentDocwithTempParentID() - updatedRows" + updatedRows);
        return updatedRows;
    }
    
    /**
     * Clears the whole table and then calls CommentTable.deleteComments with the arguments 1 and
     * 0.
     */
    public static void deleteAllDocuments(SQLiteDatabase db)
    {
        Log.d("AdvancedDocumentsTable", "deleteDocuments() - begin");
        db.execSQL("DELETE FROM advanced_documents_table");
        CommentTable.deleteComments(db, 1, 0);
    }
    
    /**
     * Removes every row directly under the root, folders and files alike. Rows deeper in the tree
     * stay.
     */
    public static void deleteDocumentsOnRoot(SQLiteDatabase db)
    {
        Log.d("AdvancedDocumentsTable", "deleteDocumentsOnRoot() - begin");
        int rowDeleted = db.delete("advanced_documents_table", "parentDocID = '0'", null);
        Log.d("AdvancedDocumentsTable", "deleteDocumentsOnRoot() - rootrowdeleted" +rowDeleted);
    }
    /**
     * Removes every row parked under "-1000" by updateParentDocWithTempParentId.
     */
    public static void deleteDocumentsWithTempParentId(SQLiteDatabase db)
    {
        int rowDeleted = db.delete("advanced_documents_table", "parentDocID = '-1000'", null);
        Log.d("AdvancedDocumentsTable", "deleteDocumentsWithTempParentID() - rowdeleted" +rowDeleted);
    }
    
    /**
     * Reads all rows with no filter or ordering. loadDocumentsToCache looks up each of these
     * columns by name, so a column dropped here would make its getColumnIndex return -1.
     */
    public static Cursor queryAllDocuments(SQLiteDatabase db)
    {
        return db.query("advanced_documents_table", new String[] { _ID,
                        "name",
                        "preview_img_url",
                        "download_url",
                        "document_id",
                        "uploaded_by",
                        "upload_access",
                        "submission_date",
                        "conversation_id",
                        "localStoragePath",
                        "type",
                        "message",
                        "isFolder",
                "parentDocID",
            "contentType",
                  "docFeedId",
                "versionNumber",
                "carrierFeedId",
                "isDownloaded",
                "isFavourite",
                "fileCount",
                "folderCount",
                "isExplored",
                "isCollEnabled",
                "creator_id",
                "followers_count",
                "doc_description",
                "doc_type",
                "folder_rel",
                "can_upload",
                "mlink_url",
                "doc_role"},
              
                null, null, null, null, null, null);
    }

    /**
     * Rebuilds the cache from the table in cursor order. A parent can appear after its children,
     * so missing parents are created as placeholders and filled in when their own row arrives. Any
     * exception thrown while reading stops the loop. The stack trace is printed, rows already
     * processed stay cached and the cursor is still closed.
     */
    public static void loadDocumentsToCache(SQLiteDatabase db)
    {
        Cursor   cursor = queryAllDocuments(db);

        if (cursor == null)
        {
            return;
        }

        try
        {
            int pos = cursor.getCount();
            Log.d("AdvDocTable loadToCache", "size ---" + pos);

            // The cache is reset only when at least one row exists, so an empty table leaves the
            // current cache contents in place.
            if (pos > 0)
            {
                if (cursor.moveToFirst())
                {
                    EngageCache.getInstance().reset();
                    do
                    {
                        // Any isFolder value other than "Y" is passed as "N". A null value throws
                        // and ends the load.
                        ContactItem contact = new ContactItem(
                        cursor.getString(cursor.getColumnIndex("document_id")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("message")),
                        cursor.getString(cursor.getColumnIndex("submission_date")),
                        cursor.getString(cursor.getColumnIndex("upload_access")),
                        cursor.getString(cursor.getColumnIndex("creator_id")),
                        cursor.getString(cursor.getColumnIndex("uploaded_by")),
                        cursor.getString(cursor.getColumnIndex("isFolder")).equals("Y") ? "Y" : "N",
                                cursor.getString(cursor.getColumnIndex("doc_description")),
                                cursor.getString(cursor.getColumnIndex("doc_type"))
                        );
                        boolean folder  = contact.folder;
                        if (folder)
                        {

                            // Reusing the cached object, possibly a placeholder made for an
                            // earlier child, keeps it the same instance that those children were
                            // attached to.
                            MailFolder f = (MailFolder) EngageCache.cache.get(contact.key);
                            if (f == null)
                            {
                                f = new MailFolder(contact);
                            }
                            else
                            {
                                f.copyFrom(contact);
                            }
                            f.mlinkUrl = cursor.getString(cursor.getColumnIndex("mlink_url"));
                            f.docRole = cursor.getString(cursor.getColumnIndex("doc_role"));
                            f.active = cursor.getString(
                                    cursor.getColumnIndex("isExplored")).equals("Y");
                            // The columns are reversed from insertFolderDocument: fileCount
                            // becomes count, folderCount becomes unreadCount, and isExplored
                            // becomes active.
                            f.count = cursor.getInt(cursor.getColumnIndex("fileCount"));
                            f.unreadCount = cursor.getInt(cursor.getColumnIndex("folderCount"));
                            f.conversationId = cursor.getString(cursor.getColumnIndex("conversation_id"));
                            f.folderType =   cursor.getString(cursor.getColumnIndex("type"));
                            f.docType = cursor.getString(cursor.getColumnIndex("doc_type"));
                            f.parentDocId =   cursor.getString(cursor.getColumnIndex("parentDocID"));
                            f.folderRel =   cursor.getString(cursor.getColumnIndex("folder_rel"));
                            f.canUpload = cursor.getString(
                                    cursor.getColumnIndex("can_upload")).equals("Y");
                            
                            f.favourite = cursor.getString(
                                    cursor.getColumnIndex("isFavourite")).equals("Y");
                            
                            // Root children are linked into the "0" folder. Only folders that
                            // allow uploads are also added to its parents list, which is used the
                            // same way for non-root parents below.
                            if ("0".equals(f.parentDocId))
                            {
                                MailFolder root = (MailFolder) EngageCache.cache.get("0");
                                root.subFolders.add(f);

                                if (f.canUpload)
                                {
                                    root.parents.add(f);
                                }

                                
                            }
                            else
                            {
                                // A folder with a null parentDocID is cached but not attached to
                                // any parent.
                                if (f.parentDocId != null)
                                {
                                    MailFolder parent = (MailFolder) EngageCache.cache.get(f.parentDocId);
                                    if (parent == null)
                                    {
                                        // Placeholder for a parent folder not loaded yet
                                        parent = new MailFolder(f.parentDocId, "",
                                                "Y");
                                        
                                        EngageCache.cache.put(f.parentDocId, parent);
                                    }
                                    parent.subFolders.add(f);

                                    if (f.canUpload)
                                    {
                                        parent.parents.add(f);

                                    }
                                }
                                

                            }

                            // Stored after linking, so this replaces a placeholder under the same
                            // key only when the reused object differs. That happens only when the
                            // cache had no entry before.
                            EngageCache.cache.put(f.key, f);
                        }
                        else
                        {
                            MailMessage message = new MailMessage(contact);
                            message.contentType = cursor.getString(cursor.getColumnIndex("contentType"));
                            message.uploadedBy = cursor.getString(cursor.getColumnIndex("uploaded_by"));
                            message.docFeedId = cursor.getString(cursor.getColumnIndex("docFeedId"));
                            message.followersCount = cursor.getInt(cursor.getColumnIndex("followers_count"));
                            message.versionNumber =   cursor.getString(cursor.getColumnIndex("versionNumber"));
                            message.carrierFeedId = cursor.getString(cursor.getColumnIndex("carrierFeedId"));
                            message.downloadUrl = cursor.getString(cursor.getColumnIndex("download_url"));
                            message.previewImgUrl = cursor.getString(cursor.getColumnIndex("preview_img_url"));
                            message.downloaded = cursor.getString(cursor.getColumnIndex("isDownloaded")).equals("Y");
                            message.localStoragePath = cursor.getString(cursor.getColumnIndex("localStoragePath"));
                            // A file counts as downloaded only if the flag is "Y" and a non-empty
                            // path is stored. For example, "Y" with an empty path is cleared to
                            // false, and localAvailable and cachedPath are left unset.
                            if(message.downloaded && message.localStoragePath != null && !message.localStoragePath.isEmpty())
                            {
                                message.localAvailable = message.downloaded;
                                message.cachedPath = message.localStoragePath;
                            }
                            else
                            {
                                message.downloaded = false;
                            }
                            message.favourite = cursor.getString(cursor.getColumnIndex("isFavourite")).equals("Y");
                            message.collEnabled = cursor.getString(cursor.getColumnIndex("isCollEnabled")).equals("Y");
                            message.description =   cursor.getString(cursor.getColumnIndex("doc_description"));
                            message.docType = cursor.getString(cursor.getColumnIndex("doc_type"));
                            message.parentDocId = cursor.getString(cursor.getColumnIndex("parentDocID"));
                            // Keys that parse above zero get rank 2, so "15" gives 2, while "0" or
                            // "-3" gives 3. A non-numeric key throws NumberFormatException, which
                            // ends the load through the catch below.
                            if (Integer.parseInt(message.key) > 0)
                                message.rank = 2;
                            else
                                message.rank = 3;
                            
                            message.mlinkUrl = cursor.getString(cursor.getColumnIndex("mlink_url"));
                            message.docRole = cursor.getString(cursor.getColumnIndex("doc_role"));
                            EngageCache.cache.put(message.key, message);

                            // Files whose parent is "0" or null are cached but not added to the
                            // root's messages list, unlike root folders, which go into subFolders.
                            if(!(message.parentDocId == null || message.parentDocId.equalsIgnoreCase("0"))) {
                                MailFolder f = (MailFolder) EngageCache.cache.get(message.parentDocId);
                                // As with folders, a missing parent gets a placeholder MailFolder,
                                // so files listed before their folder row are still attached.
                                if (f == null) {
                                    f = new MailFolder(message.parentDocId, "",
                                            "Y");

                                    EngageCache.cache.put(message.parentDocId, f);
                                }
                                f.messages.add(message);
                            }
                        }


                    } while (cursor.moveToNext());
                }
            }
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
        finally 
        {
        	cursor.close();
        }
    }

    /**
     * Delegates to loadDocumentsToCache with no extra behaviour.
     */
    public static void loadToCache(SQLiteDatabase db) {
        loadDocumentsToCache(db);
    }

    /**
     * Delegates to deleteDocument2, which removes the rows by document_id.
     */
    public static void deleteDocument(SQLiteDatabase db, String docId) {
        deleteDocument2(db, docId);
    }
}
