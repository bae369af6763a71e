/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: com.google.android.exoplayer2.audio.AudioRendererEventListener. */
package com.google.android.exoplayer2.audio;

/** Told of the audio renderer's events. */
public interface AudioRendererEventListener {
    void onAudioSessionId(int audioSessionId);
}
