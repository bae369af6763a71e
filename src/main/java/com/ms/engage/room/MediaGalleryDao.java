/*
 * Declares bulk insert, read-all and delete-all operations for MediaGalleryItem rows.
 */
package com.ms.engage.room;

import com.ms.engage.model.MediaGalleryItem;

import java.util.ArrayList;
import java.util.List;

public interface MediaGalleryDao {

    void insertAll(ArrayList<MediaGalleryItem> media);

    List<MediaGalleryItem> getAll();

    void deleteAll();
}
