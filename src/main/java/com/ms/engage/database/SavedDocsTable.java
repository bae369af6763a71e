/*
 * Persists documents from EngageCache.documents in saved_documents_table, together with their
 * comment threads in CommentTable and their followers in DocFollowColleaguesTable, and loads them
 * back into the in-memory document store. Writing runs from insertDocumentFromModel to
 * insertDocument, which inserts the row and then calls insertComments and insertFollowers. Reading
 * runs through loadDocumentsToCache, which queries every row, rebuilds a MailMessage for each one
 * and pulls its followers and comments back. Followers are linked through the saved row's _id,
 * while comments are linked through document_id, so both keys must stay consistent between writing
 * and loading.
 */
package com.ms.engage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import com.ms.engage.model.EngageCache;
import com.ms.engage.model.ContactItem;
import com.ms.engage.model.MailMessage;
import com.ms.engage.model.MailThread;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.EngageUtils;

import java.io.File;

public class SavedDocsTable implements BaseColumns 
{
    /**
     * Inserts the document row, then copies its comments and followers from EngageCache.documents
     * into their own tables. Followers are keyed by the new row id, not document_id. The child
     * rows are written even if insert returned -1.
     */
    public static long insertDocument(SQLiteDatabase db, String name, String previewImgUrl, String downloadUrl,
                                      String uploadedBy, String uploadAccess, int followers,
                                      String creatorId, String submissionDate, String conversationId,
                                      String documentId, String localStoragePath, String message, String parentDocID,String contentyType, String docFeedId, String versionNumber , String carrierFeedId,
                                      boolean isFavourite, boolean isCollabo, String docDesc, String doc_type, String mlinkUrl, String docRole)
    {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("preview_img_url", previewImgUrl);
        cv.put("download_url", downloadUrl);
        cv.put("uploaded_by", uploadedBy);
        cv.put("followers_count", followers);
        cv.put("upload_access", uploadAccess);
        
        cv.put("creator_id", creatorId);
        cv.put("submission_date", submissionDate);
        cv.put("document_id", documentId);
        
        cv.put("conversation_id", conversationId);
        cv.put("localStoragePath", localStoragePath);
        cv.put("message", message);
        cv.put("parentDocID", parentDocID);
        cv.put("contentType", contentyType);
        cv.put("docFeedId", docFeedId);
        cv.put("versionNumber", versionNumber);
        cv.put("carrierFeedId", carrierFeedId);
        
        // Booleans are stored as the text Y or N; loadDocumentsToCache turns them back into
        // booleans by comparing the column with "Y".
        cv.put("isFavourite", (isFavourite == true?"Y":"N"));
        cv.put("isCollEnabled",(isCollabo == true?"Y":"N"));
        cv.put("doc_description",docDesc);
        cv.put("doc_type",doc_type);
        cv.put("mlink_url",mlinkUrl);
        cv.put("doc_role",docRole);
        
        // The returned _id is what insertFollowers stores as the followers' doc_id, and the loader
        // reads followers back with this same _id.
        long rowId = db.insert("saved_documents_table", null, cv);
        
        //save comments
        Log.d("SavedDocsTable", "addComments::docID::start");
        insertComments(db, rowId, documentId);
        insertFollowers(db, rowId,documentId);
        Log.d("SavedDocsTable", "addComments::docID::end");
        
        return rowId;
    }
    
    public static long insertDocumentFromModel(MailMessage cacheDoc, SQLiteDatabase cacheDB)
    {
        // Copies the model's fields in insertDocument's parameter order; conversation_id is always
        // saved as an empty string.
        return insertDocument(
            cacheDB, cacheDoc.name, cacheDoc.previewUrl, cacheDoc.downloadUrl, cacheDoc.uploadedBy,
            cacheDoc.uploadAccess, cacheDoc.followersCount, cacheDoc.creatorId,
            cacheDoc.submissionDate, "", cacheDoc.documentId, cacheDoc.localStoragePath, cacheDoc.message, cacheDoc.parentDocId, cacheDoc.contentType, cacheDoc.docFeedId, cacheDoc.versionNumber, cacheDoc.carrierFeedId, cacheDoc.isFavourite, cacheDoc.isCollEnabled, cacheDoc.docDescription, cacheDoc.docType, cacheDoc.mlinkUrl, cacheDoc.docRole);
    }
    
    public static void deleteAllDocuments(SQLiteDatabase db)
    {
        Log.d("SavedDocsTable", "deleteDownloadedDocuments() - begin");
        String query = "DELETE FROM " + "saved_documents_table";
        db.execSQL(query);
        // Comments stored under the 1, 1 pair by insertComments are removed as well; follower rows
        // in DocFollowColleaguesTable are left untouched.
        CommentTable.deleteComments(db,1,1);
    }
    /**
     * Writes nothing when the id is not in EngageCache.documents or its favorite flag is set. The
     * long docID only appears in logs; comment rows are keyed by d.documentId. Non-favorite
     * entries are cast to MailMessage.
     */
    public static void insertComments(SQLiteDatabase db, long docID, String docId) {
        // The cached entry is looked up by its string id, so this must run while the document is
        // still present in EngageCache.documents.
        ContactItem  doc = EngageCache.documents.get(docId);
        if(doc == null)
            return;
        if(!doc.favorite){
        MailMessage d = (MailMessage)doc;  
            Log.d("SavedDocsTable", "addComments::doc::"+d);
        int threadSize = d.threads.size();
        for(int i=0;i<threadSize;i++){
            MailThread thread = d.threads.get(i);
            Log.d("SavedDocsTable", "addComments::docID::"+docID);
            // Each thread becomes one comment row; the same 1, 1 pair is used by getComments in
            // the loader and by deleteComments.
            long id = CommentTable.insertCommentRow(db, thread.id, thread.getText(), 
                    thread.title, thread.sender, thread.recipient, 
                    thread.key2, thread.timestamp4, thread.displayHtml, 
                    d.documentId, 1, 1,thread.count,thread.linked,thread.uuid,
                    thread.displayName, thread.previewHtml, thread.extraInfo);
            Log.d("SavedDocsTable", "addComments::"+id);
            }
        }
    }
    public static void deleteDocumentById(SQLiteDatabase db, String docID)
    {
        Log.d("SavedDocsTable", "deleteDownloadedDocument() - begin");
        // Only the document row is removed; its comment and follower rows stay in their tables.
        db.delete("saved_documents_table", "document_id" + "=?", new String[] { docID });
    }
    
    public static void updateVersionNumber(SQLiteDatabase db, String docID, String versionNumber)
    {
        String selection = "document_id" + "=?";
        String[] selectionArgs = new String[] { docID };
        // The full column list is queried only to learn whether any row matches document_id; when
        // none does, nothing is updated.
        Cursor c = db.query("saved_documents_table", getSavedDocumentColumns(), selection, selectionArgs, null, null, null, null);
        if(c != null)
        {
            if(c.getCount() > 0)
            {
                c.moveToFirst();
                do
                {
                    ContentValues cv = new ContentValues();
                    cv.put("versionNumber", versionNumber);
                    // Each pass runs the same update over the same selection, so every matching
                    // row ends up with the new version whichever pass wrote it.
                    db.update("saved_documents_table", cv, selection, selectionArgs);
                }
                while(c.moveToNext());
                c.close();
            }
        }
        
        // When rows exist the cursor was already closed inside the branch; this check closes it on
        // the empty-result path.
        if(c != null && !c.isClosed()) c.close();
    }
    
    private static boolean fileExists(String filePath) 
    {
        // A null or empty path counts as missing without touching the file system.
        if(filePath != null && filePath.length() > 0) {
            File file=new File(filePath);
            return file.exists();
        }else{
            return false;
        }
    }
    
    public static boolean hasColumn(String columnName, SQLiteDatabase db)
    {
        // All columns are queried with no filter just to read their names from the cursor, and the
        // match ignores case.
        Cursor c = db.query("saved_documents_table", null, null, null, null, null, null);
        String[] strs = c.getColumnNames();
        for(String col : strs)
        {
            if(col.equalsIgnoreCase(columnName))
            {
                c.close();
                return true;
            }
        }
        c.close();
        return false;
    }
    
    private static String[] getSavedDocumentColumns()
    {
        // Lookups in this file go through getColumnIndex by name, so the positions noted beside
        // each column are not relied on here.
        String[] columns = new String[]{"_id",         //0 
                                        "name",         //1 
                                        "preview_img_url", //2
                                        "download_url", //3 
                                        "document_id",     //4 
                                        "uploaded_by",     //5
                                        "upload_access",   //6 
                                        "submission_date", //7 
                                        "conversation_id", //8 
                                        "localStoragePath",  //9
                                        "message",           //10 
                                        "parentDocID",      //11
                                        "contentType",      //12
                                        "docFeedId",        //13
                                        "versionNumber",    //14
                                        "carrierFeedId",     //15
                                        "isFavourite",       //16
                                        "isCollEnabled",     //17
                                        "creator_id",        //18
                                        "followers_count",   //19
                                        "doc_description",   //20
                                        "doc_type", 		 //21
                                        "mlink_url",      //22
                                        "doc_role" 			 //23
                                        };

        return columns;
    }
    
    public static Cursor queryAllDocuments(SQLiteDatabase db)
    {
        // The caller owns the returned cursor and must close it.
        return db.query("saved_documents_table", getSavedDocumentColumns(), null, null, null, null, null, null);
    }
    
    public static String getVersionNumber(SQLiteDatabase db, String docID)
    {
        String versionNo = null;
        String selection = "document_id" + "=?";
        Cursor c = db.query("saved_documents_table", new String[] { "versionNumber" }, selection, new String[] { docID }, null, null, null, null);
        // Returns null when no row matches; when several rows share the id, only the first row's
        // version is read.
        if(c.getCount() > 0)
        {
            if(c.moveToFirst())
            {
                versionNo = c.getString(c.getColumnIndex("versionNumber"));
            }
        }
        c.close();
        return versionNo;
    }

    public static void insertFollowers(SQLiteDatabase db, long docID, String docId) {

        // Same lookup rules as insertComments: a missing entry, or one with its favorite flag set,
        // writes nothing.
        ContactItem doc = EngageCache.documents.get(docId);
        if(doc == null)
            return;

        if(!doc.favorite){
            MailMessage d = (MailMessage)doc;
            int size = d.contacts.size();
            for(int i=0;i<size;i++){
                UserProfile co = d.contacts.get(i);
                // Null contacts are skipped, so the follower count stored can be lower than the
                // size of the contacts list.
                if(co == null)
                    continue;
                String felixID = co.key;
                // docID is the new row's _id turned into text, so followers link to the saved row
                // rather than to document_id.
                DocFollowColleaguesTable.insertFollower(db, docID+"", felixID);
            }
        }
    }

	public static void loadDocumentsToCache(SQLiteDatabase cacheDB) {
		
		Cursor cursor = SavedDocsTable.queryAllDocuments(cacheDB);
		
        if(cursor != null)
        {
            try
            {
                int size = cursor.getCount();
                Log.d("SavedDocsTable::loadtocache----", size+"");
                MailMessage mailmessage;
                // The document list is cleared only when at least one row exists, so an empty
                // table leaves earlier entries in place.
                if(size > 0 && cursor.moveToFirst())
                {
                	EngageCache.documentList.clear();
                	do{
                		
                        // The shared columns build a ContactItem with a fixed "N" as the eighth
                        // argument; it is then wrapped in a MailMessage, and the remaining columns
                        // are copied onto it field by field.
                        ContactItem commentItem = new ContactItem(cursor.getString(cursor.getColumnIndex("document_id"))
                        		, cursor.getString(cursor.getColumnIndex("name"))
                        		, cursor.getString(cursor.getColumnIndex("message"))
                        		, cursor.getString(cursor.getColumnIndex("submission_date"))
                        		, cursor.getString(cursor.getColumnIndex("upload_access"))
                        		, cursor.getString(cursor.getColumnIndex("creator_id"))
                        		, cursor.getString(cursor.getColumnIndex("uploaded_by"))
                        		, "N"
                        		, cursor.getString(cursor.getColumnIndex("doc_description"))
                        		, cursor.getString(cursor.getColumnIndex("doc_type"))
                        		);
                        
                		mailmessage =  new MailMessage(commentItem);
                		
                		mailmessage.contentType = cursor.getString(cursor.getColumnIndex("contentType"));
                		mailmessage.uploadedBy = cursor.getString(cursor.getColumnIndex("uploaded_by"));
                		mailmessage.docFeedId = cursor.getString(cursor.getColumnIndex("docFeedId"));
                		mailmessage.followersCount = cursor.getInt(cursor.getColumnIndex("followers_count"));
                		mailmessage.versionNumber = cursor.getString(cursor.getColumnIndex("versionNumber"));
                		mailmessage.parentDocId = cursor.getString(cursor.getColumnIndex("parentDocID"));
                		// A stored version "0" is shown as "1". A null or non-numeric version is
                		// kept as stored.
                		try {
                			// Example: a stored "0" becomes "1", a stored "3" stays "3"; a null or
                			// non-numeric text throws NumberFormatException and is left as stored.
                			if(Integer.parseInt(mailmessage.versionNumber) == 0){
                				mailmessage.versionNumber = "1";
                			}
                		} catch(NumberFormatException nfe) {
                		}
                		mailmessage.carrierFeedId = cursor.getString(cursor.getColumnIndex("carrierFeedId"));
                		mailmessage.downloadUrl =  cursor.getString(cursor.getColumnIndex("download_url")); 
                        mailmessage.previewUrl = EngageUtils.cleanMediaUrl(cursor.getString(cursor.getColumnIndex("preview_img_url"))); 
                        // Every loaded document is marked as downloaded, whether or not its file
                        // is still present.
                        mailmessage.downloaded = true;
                        mailmessage.localStoragePath = cursor.getString(cursor.getColumnIndex("localStoragePath"));
                        // The flag columns are compared with equals on the column text, so a null
                        // column throws and the catch below ends the whole load.
                        mailmessage.isFavourite = cursor.getString(cursor.getColumnIndex("isFavourite")).equals("Y");
                        mailmessage.isCollEnabled = cursor.getString(cursor.getColumnIndex("isCollEnabled")).equals("Y") ;
                        mailmessage.docDescription = cursor.getString(cursor.getColumnIndex("doc_description"));
                        mailmessage.docType = cursor.getString(cursor.getColumnIndex("doc_type"));
                        mailmessage.mlinkUrl = cursor.getString(cursor.getColumnIndex("mlink_url"));
                        mailmessage.docRole = cursor.getString(cursor.getColumnIndex("doc_role"));
                        
                        //get its contacts from table
                        mailmessage.contacts = DocFollowColleaguesTable.getFollowers(cacheDB,cursor.getLong(cursor.getColumnIndex("_id")) + "");
                        
                        //get its comments from table
                        mailmessage.threads = CommentTable.getComments(cacheDB, mailmessage.documentId,1,1);
                        Log.d("SavedDocsTable::loadtocache----", "comments of file"  +  mailmessage.threads);
                        // Only documents whose local file still exists reach the document store;
                        // the others are read, with their followers and comments, and then
                        // dropped.
                        if(fileExists(mailmessage.localStoragePath )){
            				EngageCache.getDocumentStore().addDocument(mailmessage, false);
                        	Log.d("SavedDocsTable::loadtocache----", "file added"  +  mailmessage.documentId);
                        }
                	}while(cursor.moveToNext());
                }
            }catch(Exception e){
            	// Any exception stops the loop, so the remaining rows are skipped while documents
            	// added before it stay in the store.
            	e.printStackTrace();
            }finally{
	            // The finally block closes the cursor on both the normal path and the exception
	            // path.
	            if(cursor != null) cursor.close();
            }
        }
		
		
	}

    public static void loadToCache(SQLiteDatabase db) {
        // Delegates to loadDocumentsToCache with no extra work.
        loadDocumentsToCache(db);
    }

    public static void deleteDocument(SQLiteDatabase db, String docID) {
        // Delegates to deleteDocumentById, so comments and followers are likewise left in place.
        deleteDocumentById(db, docID);
    }
}
