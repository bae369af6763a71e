package com.ms.engage.model;

import com.ms.engage.database.PrimaryFeedTable;

import app.chat.Book;

/**
 * Favourite entry created with the fixed type "FAV".
 */
public class FavoriteItem extends FeedItem {

    public FavoriteItem(String key, String sourceId, String path, String sourceName, String postId,
                        String folderId, String folderName, String itemId, String title
            , String label, String kind, String categoryName) {
        super(key , "FAV", sourceId, path, title, "", label,
            kind, "", folderId, "N", "", null,
            null, null, null, postId, false,
            null, null, null, "N", categoryName, "N", 0, "N");


        PrimaryFeedTable.opportunitiesArchive();
        // When a project matches the title, its label becomes recipients and kind becomes "GRP".
        Book book = PrimaryFeedTable.projects(title);
        if(book!=null){
            recipients=book.label;
            this.kind="GRP";
        }

        // both ids must be numeric; a malformed value throws NumberFormatException
        int aid = Integer.valueOf(itemId).intValue();

        // A null or blank folderId is not parsed. Any other value must be numeric.
        if(folderId != null && folderId.trim().length() > 0)
        {

            int eid = Integer.valueOf(folderId).intValue();
        }
    }
}
