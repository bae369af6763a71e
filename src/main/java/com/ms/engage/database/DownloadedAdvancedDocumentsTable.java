/*
 * Empties the advanced downloaded documents table and then removes comments through
 * CommentTable.deleteComments with the arguments 1 and 1, the same pair SavedDocsTable uses for
 * its document comments.
 */
package com.ms.engage.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class DownloadedAdvancedDocumentsTable implements BaseColumns
{

  public static void deleteAllDocuments(SQLiteDatabase db)
  {
    Log.d("DownloadedAdvancedDocumentsTable", "deleteDocuments() - begin");
    db.execSQL("DELETE FROM advanced_download_documents_table");
    CommentTable.deleteComments(db,1,1);
  }
    
}//end class
