package com.dravaren.vtbrsdk.audio.himalaya;

/**
 * The audio the server found for an album and track: the address to play it from.
 */
public class HimalayaAudioEntity {
    private String audioUrl;

    public String getAudioUrl() {
        return audioUrl;
    }
}
