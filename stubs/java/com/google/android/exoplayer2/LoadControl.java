/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: com.google.android.exoplayer2.LoadControl. */
package com.google.android.exoplayer2;

public interface LoadControl {
    long getMinBufferUs();
}
