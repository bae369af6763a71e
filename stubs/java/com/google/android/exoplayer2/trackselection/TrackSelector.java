/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: com.google.android.exoplayer2.trackselection.TrackSelector. */
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
