/*
 * Declares audio controls for an example: enabling or disabling image audio, and playing or
 * stopping audio.
 */
package com.ximalaya.ting.kid.widget.example.base;

public interface IExampleAudioCtl {
    void enableImgAudio();
    void disableImgAudio();
    void stopAudio();

    void playAudio();
}
