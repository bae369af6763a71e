/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: com.google.android.exoplayer2.metadata.MetadataRenderer. */
package com.google.android.exoplayer2.metadata;

public final class MetadataRenderer {

    private MetadataRenderer() {
    }

    /** Receives the metadata the media carries. */
    public interface Output {
        void onMetadata(Metadata metadata);
    }
}
