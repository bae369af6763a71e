/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: com.google.android.exoplayer2.extractor.ExtractorsFactory. */
package com.google.android.exoplayer2.extractor;

/** Names the container formats a file may be in. */
public interface ExtractorsFactory {
    String[] getFormats();
}
