/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: com.google.android.exoplayer2.drm.DrmSessionManager. */
package com.google.android.exoplayer2.drm;

/** Provides keys for protected media; the app passes none. */
public interface DrmSessionManager<T> {
}
