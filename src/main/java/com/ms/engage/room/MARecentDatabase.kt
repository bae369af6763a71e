/*
 * Room database with three tables of cached data: recent items stored as typed JSON rows, tracker
 * models and media gallery items. Companion helpers move data between these tables and the
 * in-memory collections in AppLocks and CacheRegistry, and every helper reaches the database
 * through openDatabase, which builds one shared instance on first use. Store and save helpers
 * write a snapshot, and load and restore helpers read the rows into memory and then delete them,
 * so each snapshot is consumed once. Delete and store helpers run on an IO coroutine and return at
 * once, while load, restore and saveRecentItems run on the caller's thread.
 */
package com.ms.engage.room

import android.content.Context
import android.util.Base64
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import com.ms.engage.model.AppLocks
import com.ms.engage.model.CacheRegistry
import com.ms.engage.model.MediaAlbum
import com.ms.engage.model.UserProfile
import com.ms.engage.model2.BoundedRecentList
import com.ms.engage.model.MediaGalleryItem
import com.ms.engage.model2.TrackerModel
import com.ms.engage.room.recent.RecentModel
import com.ms.engage.utils.EngageUtils
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import java.lang.reflect.Type

/**
 * Room generates the concrete subclass, including the bodies of the three DAO getters.
 */
public abstract class MARecentDatabase : RoomDatabase() {
    init {
        // Builds a JSON instance that writes byte arrays as Base64; the built instance is not kept
        val builder = GsonBuilder()
        builder.registerTypeAdapter(ByteArray::class.java, ByteArrayAdapter())
        builder.create()!!
    }

    public abstract fun getRecentDao(): RecentDao

    public abstract fun getTrackerDao(): TrackerDao

    public abstract fun getMediaDao(): MediaGalleryDao

    /**
     * Gson adapter that writes a byte array as one Base64 string without line breaks instead of a
     * JSON number array, and reads it back the same way.
     */
    private class ByteArrayAdapter : JsonSerializer<ByteArray>, JsonDeserializer<ByteArray> {
        public override fun serialize(src: ByteArray, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            return JsonPrimitive(Base64.encodeToString(src, Base64.NO_WRAP))
        }

        public override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ByteArray {
            return Base64.decode(json.asString, Base64.NO_WRAP)
        }
    }

    companion object {
        /**
         * Shared database, null until openDatabase first runs.
         */
        var instance: MARecentDatabase? = null

        /**
         * Creates the database file named "MARecentDatabase" on the first call and returns that
         * same object on every later call.
         */
        private fun openDatabase(context: Context): MARecentDatabase {
            if (instance == null) {
                val builder = Room.databaseBuilder(
                    context, MARecentDatabase::class.java,
                    "MARecentDatabase"
                )
                // On a schema version change with no migration, Room drops and recreates the
                // tables, so cached rows are lost instead of the open failing.
                builder.fallbackToDestructiveMigration()
                instance = builder.build()
            }
            return instance as MARecentDatabase
        }

        /**
         * The in-memory media list is cleared only after the table delete, inside the same
         * background coroutine.
         */
        fun deleteMediaDb(context: Context) {
            CoroutineScope(Dispatchers.IO).launch {
                openDatabase(context).getMediaDao().deleteAll()
                AppLocks.mediaList.clear()
            }
        }

        fun deleteRecentDb(context: Context) {
            CoroutineScope(Dispatchers.IO).launch {
                openDatabase(context).getRecentDao().deleteAll()
                CacheRegistry.clearAll()
            }
        }

        /**
         * Besides emptying the table and the tracker collections, this resets both loaded flags
         * that loadTrackerModels sets.
         */
        fun deleteTrackerDb(context: Context) {
            CoroutineScope(Dispatchers.IO).launch {
                openDatabase(context).getTrackerDao().deleteAll()
                AppLocks.trackerList.clear()
                AppLocks.pinnedTrackers.clear()
                AppLocks.masterTracker.clear()
                AppLocks.isTrackerListLoaded = false
                AppLocks.isMasterTrackerLoaded = false
            }
        }

        /**
         * Room rejects queries on the main thread unless the builder allows them, and this builder
         * does not, so callers must be off the main thread. Rows are decoded with
         * EngageUtils.cacheLoader into the cache matching the type. For any other type nothing is
         * added, but the rows are still deleted. Example: "UserProfile" with three rows adds three
         * profiles to userCache and leaves no UserProfile rows.
         */
        fun restoreRecentByType(
            context: Context,
            type: String
        ) {
            val recentsList: List<RecentModel> =
                openDatabase(context).getRecentDao().getByType(type)
            if (type == UserProfile::class.java.simpleName) {
                for (model in recentsList) {
                    val profile: UserProfile =
                        EngageUtils.cacheLoader.fromJson(model.json, UserProfile::class.java)
                    CacheRegistry.userCache.add(profile)
                }
            } else if (type
                == MediaAlbum::class.java.simpleName
            ) {
                for (model in recentsList) {
                    val Project: MediaAlbum =
                        EngageUtils.cacheLoader.fromJson(model.json, MediaAlbum::class.java)
                    CacheRegistry.albumCache.add(Project)
                }
            }
            openDatabase(context).getRecentDao().deleteByType(type)
        }

        /**
         * type must be the simple class name of the queue's elements, since each element is cast
         * to that class. A MediaAlbum that fails to serialize is skipped on its own, while any
         * other exception abandons the whole insert.
         */
        fun saveRecentItems(
            fixedSizeQueue: BoundedRecentList<*>,
            type: String,
            context: Context
        ) {
            val recentsList: ArrayList<RecentModel> = ArrayList<RecentModel>()
            try {
                if (type == UserProfile::class.java.simpleName) {
                    for (entity in fixedSizeQueue) {
                        val profile: UserProfile = entity as UserProfile
                        val json: String = EngageUtils.cacheLoader.toJson(profile, UserProfile::class.java)
                        recentsList.add(RecentModel(type, json))
                    }
                } else if (type
                    == MediaAlbum::class.java.simpleName
                ) {
                    for (entity in fixedSizeQueue) {
                        val Project: MediaAlbum = entity as MediaAlbum
                        try {
                            val json: String = EngageUtils.cacheLoader.toJson(Project, MediaAlbum::class.java)
                            recentsList.add(RecentModel(type, json))
                        } catch (t: Throwable) {
                        }
                    }
                }
                openDatabase(context).getRecentDao().insertAll(recentsList)
            } catch (t: Throwable) {
            }
        }

        /**
         * Clears the media table before inserting, so rows from an earlier snapshot are not kept
         * alongside the new list.
         */
        fun storeMediaModels(
            list: ArrayList<MediaGalleryItem?>,
            context: Context
        ) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    openDatabase(context).getMediaDao().deleteAll()
                    openDatabase(context).getMediaDao().insertAll(list)
                } catch (e: java.lang.Exception) {
                }
            }
        }

        /**
         * Same replace-then-insert order as storeMediaModels, for tracker models.
         */
        fun storeTrackerModels(
            list: ArrayList<TrackerModel?>,
            context: Context
        ) {
            CoroutineScope(Dispatchers.IO).launch {
                openDatabase(context).getTrackerDao().deleteAll()
                openDatabase(context).getTrackerDao().insertAll(list)
            }
        }

        /**
         * Appends the stored items to AppLocks.mediaList without clearing it first, then empties
         * the table.
         */
        fun loadMediaModels(context: Context) {
            val mediaModels: List<MediaGalleryItem> =
                openDatabase(context).getMediaDao().getAll()
            AppLocks.mediaList.addAll(mediaModels)
            openDatabase(context).getMediaDao().deleteAll()
        }

        /**
         * trackerList is appended to, while masterTracker and pinnedTrackers are rebuilt from
         * scratch. A later model with a repeated id replaces the earlier one in masterTracker. The
         * table is emptied before both loaded flags are set to true.
         */
        fun loadTrackerModels(context: Context) {
            val trackerModels: List<TrackerModel> =
                openDatabase(context).getTrackerDao().getAll()
            AppLocks.trackerList.addAll(trackerModels)
            AppLocks.pinnedTrackers.clear()
            AppLocks.masterTracker.clear()
            for (model in trackerModels) {
                AppLocks.masterTracker[model.id] = model
                if (model.isPinned) {
                    AppLocks.pinnedTrackers.add(model)
                }
            }
            openDatabase(context).getTrackerDao().deleteAll()
            AppLocks.isTrackerListLoaded = true
            AppLocks.isMasterTrackerLoaded = true
        }
    }
}
