// Stands in for the player callbacks of the Lelink screen-casting SDK, which no registry serves.
// No cast device exists here, so nothing calls them.
package com.hpplay.sdk.source.api;

public interface ILelinkPlayerListener {
    void onLoading();

    void onStart();

    void onPause();

    void onCompletion();

    void onStop();

    void onSeekComplete(int position);

    void onInfo(int what, int extra);

    void onInfo(int what, String extra);

    void onError(int what, int extra);

    void onVolumeChanged(float volume);

    void onPositionUpdate(long duration, long position);
}
