/*
 * Links documents to the colleagues who follow them, one row per pair of doc_id and felix_id.
 * Followers are read back by doc_id and turned into profiles through ColleagueCache, so the table
 * stores only ids and the profile details come from the cache at read time.
 */
package com.ms.engage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.UserProfile;

import java.util.Vector;

public class DocFollowColleaguesTable implements BaseColumns 
{
    public static long insertFollower(SQLiteDatabase db, String docId, String felixID)
    {
        ContentValues cv = new ContentValues();
        cv.put("doc_id", docId);
        cv.put("felix_id", felixID);
        // No uniqueness check is made, so inserting the same pair twice adds two rows and
        // getFollowers returns that colleague twice.
        return db.insert("doc_follow_colleagues_table", null, cv);
    }
    
    public static Vector<UserProfile> getFollowers(SQLiteDatabase db, String docId)
    {
        Vector<UserProfile> contacts = new Vector<UserProfile>();
        // The id is escaped with sqlEscapeString because it is concatenated straight into the
        // WHERE clause.
        String selection = "doc_id=" + DatabaseUtils.sqlEscapeString(docId);
        Cursor c = db.query("doc_follow_colleagues_table", new String[] { "_id", "felix_id", "doc_id" }, selection, null, null, null, null);
        if(c != null)
        {
            if(c.getCount() > 0)
            {
                c.moveToFirst();
                do
                {
                    String felixId = c.getString(c.getColumnIndex("felix_id"));
                    ColleagueCache ccl = ColleagueCache.getInstance();
                    // Whatever getColleague returns is added as is, one entry per matching row in
                    // cursor order.
                    UserProfile contact = ccl.getColleague(felixId);
                    contacts.add(contact);
                } 
                while(c.moveToNext());
            }
            c.close();
        }
        // With no matching rows, or a null cursor, the result is an empty vector rather than null.
        return contacts;
    }
}
