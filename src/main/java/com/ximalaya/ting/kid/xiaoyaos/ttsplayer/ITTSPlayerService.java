/*
 * Contract for a text-to-speech player service that extends IPlayer. Callers queue binary or URL
 * tasks, each with a voice, app key and access token. They can also stop playback and add or
 * remove TTSPlayerListener instances. The on-methods take load start and end for a data source,
 * received data chunks and disconnection.
 */
package com.ximalaya.ting.kid.xiaoyaos.ttsplayer;

import android.content.Context;

public interface ITTSPlayerService extends IPlayer {

    void enqueueBinaryTask(String voice, String appKey, String accessToken);

    void enqueueURLTask(String voice, String appKey, String accessToken);

    void stop();

    void addTTSPlayerListener(TTSPlayerListener listener);

    void removeTTSPlayerListener(TTSPlayerListener listener);

    void onTTSLoadStart(String dataSource);

    void onTTSLoadEnd(String dataSource);

    void onReceiveTTSData(byte[] src, int offset, int length);

    void onDisconnected();

    void init(Context context);

    final class ServiceHelper {
        public static void initService(ITTSPlayerService ttsPlayerService, Context context) {

        }
    }

}
