/*
 * Stores upload progress records on disk as JSON files, one file per key, named by the SHA-1 hex
 * of the key. A single instance, created lazily through InstanceHolder, picks a directory when it
 * is built. It prefers the app's external Documents folder when a context exists and falls back to
 * the external storage root. put writes with Gson, get reads back and deletes files whose
 * modification time is over two days old, and remove deletes. All three do nothing when the
 * directory could not be made.
 */
package com.ximalaya.ting.android.upload.storage.persistent;

import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.upload.UploadDispatcher;
import com.ximalaya.ting.android.upload.model.UploadFileRecord;

import uploadcore.RecordStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.security.MessageDigest;

import app.util5.Logger2;

public final class FileRecorder implements RecordStore {
    /**
     * A relative path ending in a separator, appended to the base directory chosen in the
     * constructor.
     */
    public static final String RECORD_DIR = "ting"
            + File.separator + "upload_record"
            + File.separator;

    /**
     * Decided once in the constructor. put, get and remove check it first and return early when it
     * is false.
     */
    public boolean enabled;
    public String recordDir;

    private FileRecorder() {
        String di = Environment.getExternalStorageDirectory().getAbsolutePath();
        // UploadDispatcher.context is read only when the singleton is built, so a null context at
        // that moment fixes the storage-root fallback for the life of the process.
        if(UploadDispatcher.context !=null){
            File externalDir = UploadDispatcher.context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            if(externalDir !=null){
                di=externalDir.getAbsolutePath();
            }

        }
        // For example, a base of /a/Documents gives /a/Documents/ting/upload_record/.
        recordDir = di + File.separator + RECORD_DIR;
        File dir = new File(recordDir);
        if (!dir.exists()) {
            enabled = dir.mkdirs();
        } else {
            // An existing path that is a plain file leaves the recorder disabled.
            enabled = dir.isDirectory();
        }
    }

    /**
     * INSTANCE is created on first access to InstanceHolder, and JVM class initialization runs
     * that constructor once.
     */
    public static FileRecorder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Hashes the key's default-charset bytes and returns 40 lowercase hex characters, or null if
     * any exception occurs.
     */
    public static String sha1(String key) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] bytes = sha1.digest(key.getBytes());
            StringBuffer sha1Str = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // Adding 0x100 to the masked byte forces three hex digits, and substring(1) keeps
                // the zero-padded last two. For example, 0x0a gives 266, then "10a", then "0a".
                sha1Str.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
            }
            return sha1Str.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void put(String key, UploadFileRecord record) {
        if (!enabled) {
            return;
        }
        FileOutputStream outputStream = null;
        String uploadRecordString = null;
        try {
            uploadRecordString = new Gson().toJson(record);
            Logger2.i("cf_test", "uploadRecordString:" + uploadRecordString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(uploadRecordString)) {
            return;
        }


        File file = new File(recordDir, sha1(key));
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(uploadRecordString.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Closing happens after the write attempt, whether or not the write threw an IOException.
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void remove(String key) {
        if (!enabled) {
            return;
        }
        File file = new File(recordDir, sha1(key));
        // The delete result is ignored, so removing an absent key is a no-op.
        file.delete();
    }

    @Override
    public UploadFileRecord get(String key) {
        if (!enabled) {
            return null;
        }

        File file = new File(recordDir, sha1(key));
        // A missing file has lastModified 0, so it counts as expired and get returns null.
        if (isExpired(file)) {
            file.delete();
            return null;
        }

        FileInputStream fileInputStream = null;
        // The buffer is sized to the file length and filled by a single read call.
        byte[] data = new byte[(int) file.length()];
        int readCache = 0;
        try {
            fileInputStream = new FileInputStream(file);
            readCache = fileInputStream.read(data);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // Zero means the open or read threw an exception, or the file was empty.
        if (readCache == 0) {
            return null;
        }

        String json = new String(data);

        try {
            Type type = new TypeToken<UploadFileRecord>() {
            }.getType();
            UploadFileRecord uploadFileRecord = new Gson().fromJson(json,type);
            return uploadFileRecord;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Malformed JSON is printed and reported as no record.
        return null;

    }

    // Records older than two days are treated as expired
    public final boolean isExpired(File file) {
        // 172800000 ms is 2 × 24 × 3600 × 1000. Since put rewrites the file, each save restarts
        // the two-day window.
        return (file.lastModified() + 172800000L < System.currentTimeMillis());
    }

    public static final class InstanceHolder {
        public static final FileRecorder INSTANCE = new FileRecorder();
    }
}
