package com.ms.engage.model;

import com.ms.engage.model2.BoundedRecentList;

/**
 * Singleton holding two recent lists, each bounded at 15 entries.
 */
public final class CacheRegistry {
    public static final CacheRegistry INSTANCE = new CacheRegistry();

    /**
     * Static, so these lists are shared no matter how the registry is reached.
     */
    private static final BoundedRecentList<UserProfile> userCache =
            new BoundedRecentList<>(15);

    private static final BoundedRecentList<MediaAlbum> albumCache =
            new BoundedRecentList<>(15);

    private CacheRegistry() {
        // prevent external instantiation
    }

    public final void clearAll() {
        userCache.clear();
        albumCache.clear();
    }

    public final BoundedRecentList<UserProfile> getUserCache() {

        return userCache;
    }

    public final BoundedRecentList<MediaAlbum> getAlbumCache() {

        return albumCache;
    }
}
