/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: com.google.android.exoplayer2.RenderersFactory. */
package com.google.android.exoplayer2;

/** Says which renderers (audio, video, text, metadata) a player gets. */
public interface RenderersFactory {
    int[] getRendererTypes();
}
