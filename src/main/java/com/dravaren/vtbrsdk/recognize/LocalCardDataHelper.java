/*
 * Card counterpart of the book helper: it decides whether offline audio for a given id needs
 * refreshing and reads its audio and finger config JSON. The check runs in the same order: online
 * play mode, book files folder, unzip.txt marker, audio config timestamp, then finger config
 * timestamp. The loaders resolve their files through the same PathUtils methods the book helper
 * uses. Readers are closed by an inner finally, so a reader is closed even when Gson throws.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.dravaren.basesdk.service.base.book.CardFingerData;
import com.dravaren.vtbrsdk.audio.base.AudioItem;
import com.dravaren.vtbrsdk.model.audio.CardAudioBean;
import com.dravaren.vtbrsdk.utils.PathUtils;

import java.io.File;
import java.io.IOException;
import java.io.FileReader;

/**
 * 主要是获取本地配置的卡片相关的帮助类
 */
public class LocalCardDataHelper {

    public static final AudioItem SYS_BR_EF_COVER = new AudioItem.Builder()
            .setUrl("sys_br_ef_cover.mp3")
            .setType(3)
            .build();

    /**
     * 检查离线语音是否需要更新
     *
     *      1.判断是否有离线资源
     *      2.判断对应书籍离线资源是否存在，且是否需要更新
     *
     * @param context
     * @param bookId
     * @param timestame
     * @return true 需要更新
     * @return false 不需要更新
     */
    public static boolean checkCardAudioResUpdatable(Context context, int bookId,
                                                     long timestame) {
        // Online play mode short-circuits to false, and a missing folder or unzip.txt marker to
        // true, before any JSON is read.
        if (PlayMode.getPlayMode() == PlayMode.MODE_ONLINE) {
            return false;
        }
        String bookFilePath = PathUtils.getBookFilesPath(context, bookId);
        if (bookFilePath == null) {
            return true;
        }
        File file = new File(bookFilePath, "unzip.txt");

        // unzip.txt 文件不存在, 说明音频资源还未下载,需要更新
        if (!file.exists()) {
            return true;
        }

        // 若本地有旧的离线资源, 比较时间戳
        CardAudioBean cardAudioBean = loadCardAudioJson(context, bookId);
        if (cardAudioBean != null) {
            // Updatable only when the given timestamp is strictly newer, e.g. 300 against a stored
            // 300 gives false. The finger config is consulted only if this bean is null.
            return timestame > cardAudioBean.getTimestamp();
        }

        CardFingerData cardFingerData = loadCardFingerJson(context, bookId);
        if (cardFingerData != null) {
            return timestame > cardFingerData.getTimestamp();
        }
        return true;
    }

    public static CardAudioBean loadCardAudioJson(Context context, int bookId) {
        String textPath = PathUtils.getBookAudioConfigPath(context, bookId);
        if (textPath == null) {
            return null;
        }
        JsonReader reader;
        CardAudioBean cardAudioBean = null;
        File file = new File(textPath);

        // Only I/O errors opening or closing the file are caught; a missing file yields null. Any
        // exception thrown by Gson reaches the caller.
        try {
            reader = new JsonReader(new FileReader(file));
            try {
                cardAudioBean = new Gson().fromJson(reader, CardAudioBean.class);
            } finally {
                reader.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return cardAudioBean;
    }

    /**
     * Same error handling as loadCardAudioJson: a null path or an unopenable file yields null, and
     * Gson runtime exceptions propagate after the reader is closed.
     */
    public static CardFingerData loadCardFingerJson(Context context, int bookId) {
        String textPath = PathUtils.getFingerAudioConfigPath(context, bookId);
        if (textPath == null) {
            return null;
        }
        JsonReader reader;
        CardFingerData cardFingerData = null;
        File file = new File(textPath);

        try {
            reader = new JsonReader(new FileReader(file));
            try {
                cardFingerData = new Gson().fromJson(reader, CardFingerData.class);
            } finally {
                reader.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return cardFingerData;
    }
}
