package com.dravaren.vtbrsdk.audio.base;

/**
 * The audios of one page, played together: background music, voice and sound effects. type says
 * where the page's audio comes from, priority is checked against the voice now playing.
 */
public class PageAudio {
    public int type;
    public int priority;
    public AudioItem[] bgmItems;
    public AudioItem[] voiceItems;
    public AudioItem[] effectItems;
}
