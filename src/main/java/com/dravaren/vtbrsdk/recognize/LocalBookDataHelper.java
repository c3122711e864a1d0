/*
 * Reads per-book offline configuration JSON from app storage and decides whether a book's offline
 * audio should be refreshed. The update check runs in a fixed order: the global play mode from
 * PlayMode, then the book files folder and its unzip.txt marker, then the timestamp in the audio
 * config, falling back to the finger config. Each loader opens a Gson JsonReader on a path from
 * PathUtils. It returns null when the path is null or the file cannot be opened, and closes the
 * reader in finally.
 */
package com.dravaren.vtbrsdk.recognize;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.dravaren.basesdk.service.base.book.BookFingerData;
import com.dravaren.basesdk.service.base.book.FaFingerData;
import com.dravaren.vtbrsdk.audio.base.AudioItem;
import com.dravaren.vtbrsdk.model.audio.BookAudioBean;
import com.dravaren.vtbrsdk.utils.PathUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 主要是获取本地配置的书相关的帮助类
 */
public class LocalBookDataHelper {

    /**
     * Built once at class load and shared by all callers; LocalCardDataHelper defines an item with
     * the same settings.
     */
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
    public static boolean checkBookAudioResUpdatable(Context context, int bookId,
        long timestame) {
        // In online mode no offline resource is used, so the answer is false before any file is
        // checked.
        if (PlayMode.getPlayMode() == PlayMode.MODE_ONLINE) {
            return false;
        }
        String bookFilePath = PathUtils.getBookFilesPath(context, bookId);
        if (bookFilePath == null) {
            // No book folder means nothing is stored locally yet, so an update is needed.
            return true;
        }
        File file = new File(bookFilePath, "unzip.txt");

        // unzip.txt 文件不存在, 说明音频资源还未下载,需要更新
        if (!file.exists()) {
            return true;
        }

        // 若本地有旧的离线资源, 比较时间戳
        BookAudioBean bookAudioBean = loadBookAudioJson(context, bookId);
        if (bookAudioBean != null) {
            // Strict comparison: a timestamp of 200 against a stored 150 gives true, while equal
            // values give false. The finger config is read only when the audio config yields null.
            return timestame > bookAudioBean.getTimestame();
        }

        BookFingerData bookFingerData = loadBookFingerJson(context, bookId);
        if (bookFingerData != null) {
            return timestame > bookFingerData.getTimestamp();
        }
        // Marker present but neither config readable: treated as needing an update.
        return true;
    }

    /**
     * Returns null when PathUtils gives no path or the file cannot be opened, since
     * FileNotFoundException is an IOException and is caught here. Gson's runtime exceptions for
     * malformed JSON are not caught and reach the caller.
     */
    public static @Nullable
    BookAudioBean loadBookAudioJson(Context context, int bookId) {
        String textPath = PathUtils.getBookAudioConfigPath(context, bookId);
        if (textPath == null) {
            return null;
        }
        JsonReader reader = null;
        BookAudioBean bookAudioBean = null;
        File file = new File(textPath);

        try {
            reader = new JsonReader(new FileReader(file));
            bookAudioBean = new Gson().fromJson(reader, BookAudioBean.class);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bookAudioBean;
    }

    public static @Nullable
    BookFingerData loadBookFingerJson(Context context, int bookId) {
        // Unlike loadBookAudioJson, a null context returns null here before PathUtils is called.
        if (context==null) {
            return null;
        }
        Log.e("TAG","" + ">> loadBookFingerJson >> bookId::" + " " + bookId);
        String textPath = PathUtils.getFingerAudioConfigPath(context, bookId);
        if (textPath == null) {
            return null;
        }
        Log.e("TAG","" + ">> loadBookFingerJson >> filePath::" + " " + textPath);
        JsonReader reader = null;
        BookFingerData bookFingerData = null;
        File file = new File(textPath);

        try {
            reader = new JsonReader(new FileReader(file));
            Log.e("TAG","" + ">> loadBookFingerJson >> reader::" + " " + reader.toString());
            bookFingerData = new Gson().fromJson(reader, BookFingerData.class);
            Log.e("TAG","" + ">> loadBookFingerJson >> bookFingerData::" + " " + new Gson().toJson(bookFingerData));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bookFingerData;
    }

    /**
     * Reads fa/fa.json under the opus folder, e.g. opusId 7 gives <app files dir>/7/fa/fa.json.
     * Returns null without opening anything when that file does not exist, and writes nothing.
     */
    public static FaFingerData updateFaData(Context context, int opusId) {
        String faJsonPath = String.format("%s/%d/%s",
                PathUtils.getAppFilesDirPath(context), opusId, "fa/fa.json");
        FaFingerData faData = null;
        if (new File(faJsonPath).exists()) {
            JsonReader reader = null;
            try {
                reader = new JsonReader(new FileReader(faJsonPath));
                faData = new Gson().fromJson(reader, FaFingerData.class);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return faData;
    }
}
