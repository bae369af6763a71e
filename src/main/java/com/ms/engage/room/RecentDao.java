/*
 * Declares type-pattern lookup and deletion, plus bulk insert and delete-all, for RecentModel
 * rows.
 */
package com.ms.engage.room;

import com.ms.engage.room.recent.RecentModel;

import java.util.ArrayList;
import java.util.List;

public interface RecentDao {

    List<RecentModel> getByType(String type);

    void insertAll(ArrayList<RecentModel> media);

    void deleteByType(String type);

    void deleteAll();
}
