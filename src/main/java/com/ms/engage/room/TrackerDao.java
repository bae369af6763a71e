/*
 * Declares bulk insert, read-all and delete-all operations over TrackerModel records.
 */
package com.ms.engage.room;

import com.ms.engage.model2.TrackerModel;

import java.util.ArrayList;
import java.util.List;

public interface TrackerDao {

    void insertAll(ArrayList<TrackerModel> tracker);

    List<TrackerModel> getAll();

    void deleteAll();
}
