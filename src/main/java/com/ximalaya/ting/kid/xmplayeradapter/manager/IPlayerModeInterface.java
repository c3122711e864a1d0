/*
 * Declares a single playAlbum call that takes a resources value and a track id.
 */
package com.ximalaya.ting.kid.xmplayeradapter.manager;

public interface IPlayerModeInterface {
    void playAlbum(long resources, long trackId);
}
