/*
 * Holds two shared recent-item lists, one for user profiles and one for media albums, each created
 * with 15. Both lists are static, so every caller reads and changes the same two objects, and
 * clearAll empties both.
 */
package com.ms.engage.model;

import com.ms.engage.model2.BoundedRecentList;

public final class CacheRegistry {
    public static final CacheRegistry INSTANCE = new CacheRegistry();

    public static final BoundedRecentList<UserProfile> userCache =
            new BoundedRecentList<>(15);

    public static final BoundedRecentList<MediaAlbum> albumCache =
            new BoundedRecentList<>(15);

    private CacheRegistry() {
        // prevent external instantiation
    }

    public static void clearAll() {
        userCache.clear();
        albumCache.clear();
    }

    public static BoundedRecentList<UserProfile> getUserCache() {

        return userCache;
    }

    public static BoundedRecentList<MediaAlbum> getAlbumCache() {

        return albumCache;
    }
}
