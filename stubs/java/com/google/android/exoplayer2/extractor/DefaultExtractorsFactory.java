/* Stand-in for ExoPlayer 2.5 (com.google.android.exoplayer2), which no registry serves at that version: com.google.android.exoplayer2.extractor.DefaultExtractorsFactory. */
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
    @Override
    public String[] getFormats() {
        return new String[]{"mkv", "mp4", "fmp4", "mp3", "aac", "ts", "flv", "ogg", "wav", "amr"};
    }
}
