/*
 * Makes sure a resource archive, taken from the app's assets or a file path, is unpacked into a
 * target directory and still matches what was recorded after the last unpack. prepareResources
 * drives the work: it hashes the archive into zipMD5 and loads the saved state through
 * ZipMD5Entity. If checkResourceExists confirms the archive hash, file count and every file hash,
 * it returns at once; otherwise it wipes the directory, unzips afresh and records new hashes.
 * zipMD5 and shareType are fields set at the start of prepareResources and read by the check and
 * the recording, so those steps depend on it running first.
 */
package com.mivezo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.util.AppLogger;
import app.util.DiskSpaceUtils;
import app.util.Md5Utils;

import com.lorvivio.ZipMD5Entity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import model.ShareType;

import org.json.JSONObject;

public class ZipMD5Manager {
    public Context context;
    public String zipMD5;
    public SharedPreferences preferences;
    public ShareType shareType;
    public CompleteCallback listener;

    public interface CompleteCallback {
        void onComplete();
    }

    /**
     * The preferences file is named after Class.toString(), which is the word class, a space and
     * the full class name.
     */
    public ZipMD5Manager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(ZipMD5Manager.class.toString(), Context.MODE_PRIVATE);
    }

    /**
     * Upper-cases the digest so that stored and freshly computed hashes compare with plain equals.
     */
    public static String fileMd5(File file) throws FileNotFoundException {
        return Md5Utils.fileMd5(file).toUpperCase();
    }

    /**
     * Removes a directory tree depth first. Each child, after its own contents, is renamed to its
     * path plus the current millisecond time, and the renamed entry is deleted; the directory
     * itself is handled the same way last. A path that is not a directory is left alone.
     */
    public static void deleteDirectory(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) return;
            for (int i = 0; i < files.length; i++) {
                File childFile = files[i];
                if (childFile == null) return;
                if (childFile.isDirectory()) {
                    deleteDirectory(childFile);
                }
                File dirFile = new File(childFile.getAbsolutePath() + System.currentTimeMillis());
                childFile.renameTo(dirFile);
                dirFile.delete();
            }
            File dirFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(dirFile);
            dirFile.delete();
        }
    }

    /**
     * Extracts each entry of the stream into saveDir, creating any missing parent directories.
     * Every entry is resolved to its canonical path and used only if that path begins with
     * saveDir's canonical path plus a separator. For example, an entry ../x under /data/res
     * resolves to /data/x and is logged and skipped, as is any entry resolving to saveDir itself.
     */
    public static void unzip(InputStream inputStream, File saveDir) throws IOException {
        if (!saveDir.exists()) saveDir.mkdirs();
        ZipInputStream inZip = new ZipInputStream(new BufferedInputStream(inputStream, 8192));
        try {
        ZipEntry ze;
        while ((ze = inZip.getNextEntry()) != null) {
            if (!ze.isDirectory()) {
                String entryName = ze.getName();
                File childFile = new File(saveDir, entryName);
                if (childFile.getCanonicalPath().startsWith(saveDir.getCanonicalPath() + File.separator)) {
                    File parentDir = childFile.getParentFile();
                    if (parentDir != null && !parentDir.exists()) parentDir.mkdirs();
                    byte[] buffer = new byte[8192];
                    int count;
                    FileOutputStream fileOut = new FileOutputStream(childFile);
                    try {
                        while ((count = inZip.read(buffer, 0, 8192)) > 0) fileOut.write(buffer, 0, count);
                        fileOut.flush();
                    } finally {
                        fileOut.close();
                    }
                    AppLogger.debug("ZipMD5Manager", "current child file is: " + entryName);
                } else {
                    AppLogger.debug("ZipMD5Manager", "check not insecure canonicalPath" + childFile.getCanonicalPath());
                }
            } else {
                File childFile = new File(saveDir, ze.getName());
                if (childFile.getCanonicalPath().startsWith(saveDir.getCanonicalPath() + File.separator)) {
                    boolean mkdirResult = childFile.mkdirs();
                    AppLogger.debug("ZipMD5Manager", "create dir result: " + mkdirResult);
                } else {
                    AppLogger.debug("ZipMD5Manager", "check not insecure canonicalPath" + childFile.getCanonicalPath());
                }
            }
        }
        } finally {
            inZip.close();
        }
        inputStream.close();
    }

    /**
     * Returns true only when three checks pass in order. First, the archive hash computed in
     * prepareResources must equal the saved one. Second, the files listed for shareType must match
     * the saved hash entries in number. Third, each listed file must exist with an upper-case MD5
     * equal to the value saved under its file name. Any mismatch returns false at once. A
     * FileNotFoundException while hashing is printed and the loop goes on to the next file.
     */
    public final boolean checkResourceExists(File targetFile, ZipMD5Entity zipMD5Entity) {
        AppLogger.debug("ZipMD5Manager", "before zip md5: " + zipMD5Entity.zipMD5 + "     current zip md5: " + zipMD5);
        if (!TextUtils.equals(zipMD5, zipMD5Entity.zipMD5)) {
            AppLogger.info("ZipMD5Manager", "Offline resources'MD5 don't equal, checkResourceIsExist : false");
            return false;
        }
        List<String> resourceFiles = ZipMD5Entity.getResourceFiles(targetFile, shareType);
        int resourceFileNum = resourceFiles.size();
        // Example: four listed files against a saved object holding three hashes plus zipMD5 and
        // isSaveSuccess gives 4 versus 3, so the check fails.
        if (resourceFileNum != zipMD5Entity.countEntries(preferences.getString("ssound_sdk", ""))) {
            AppLogger.info("ZipMD5Manager", "Offline resources'num don't match, checkResourceIsExist : false");
            return false;
        }
        for (int childIndex = 0; childIndex < resourceFiles.size(); childIndex++) {
            try {
                File file = new File(resourceFiles.get(childIndex));
				AppLogger.debug("ZipMD5Manager", "file'name: " + file.getName());
                if (!file.exists()) {
					AppLogger.debug("ZipMD5Manager", "checkResourceIsExist : false");
                    return false;
                }
                String current = zipMD5Entity.getValue(preferences.getString("ssound_sdk", ""), file.getName());
                String value = fileMd5(file);
                if (!current.equals(value)) return false;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
		AppLogger.debug("ZipMD5Manager", "checkResourceIsExist : true");
        return true;
    }

    /**
     * With nothing saved, the empty string yields an entity whose isSaveSuccess is false, which
     * sends prepareResources straight to unzipping.
     */
    public final ZipMD5Entity loadEntity() {
        String jsonZip = preferences.getString("ssound_sdk", "");
        return new ZipMD5Entity(jsonZip);
    }

    /**
     * Opens the named asset when file is empty, otherwise the file at that path. The existence and
     * type checks only log; opening a missing path then throws, the error is logged, and null is
     * returned.
     */
    public final InputStream openResourceStream(String assetName, String file) {
        InputStream inputStream = null;
        try {
            if (TextUtils.isEmpty(file)) {
                inputStream = context.getAssets().open(assetName);
            } else {
                File nativeZipPath = new File(file);
                if (!nativeZipPath.exists()) {
                    AppLogger.error("ZipMD5Manager", "NativeZipPath is not exists, " + file);
                }
                if (!nativeZipPath.isFile()) {
                    AppLogger.error("ZipMD5Manager", "NativeZipPath is not a file, " + file);
                }
                inputStream = new FileInputStream(nativeZipPath);
            }
        } catch (IOException e) {
            AppLogger.error("ZipMD5Manager", e.toString());
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * Hashes every listed file that exists and stores it through saveToPreferences into one shared
     * JSONObject. The preference therefore ends up holding all file names, zipMD5 and
     * isSaveSuccess true. When no file is listed, nothing is written and the previous saved value
     * stays.
     */
    public final void recordFileMd5s(File targetFile, ZipMD5Entity zipMD5Entity) {
        List<String> resourceFiles = ZipMD5Entity.getResourceFiles(targetFile, shareType);
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < resourceFiles.size(); i++) {
            try {
                File file = new File(resourceFiles.get(i));
                AppLogger.info("ZipMD5Manager", "file'name : " + file.getName() + "   file.exists: " + file.exists());
                if (file.exists())
                    zipMD5Entity.saveToPreferences(jsonObject, preferences, file.getName(), fileMd5(file), zipMD5);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void setListener(CompleteCallback listener) {
        this.listener = listener;
    }

    /**
     * Unpacks the stream into targetFile, then records the hashes. Low space is measured by
     * DiskSpaceUtils against 100; that branch is the only place the listener is called. An unzip
     * exception goes to errorCallback, and the saved state is left untouched.
     */
    public final void unzipResourceFile(File targetFile, InputStream inputStream, ZipMD5Entity zipMD5Entity,
                                   ErrorCallback errorCallback) {
        // Not enough free space: notify the listener and skip unzipping
        if (100.0F > DiskSpaceUtils.getAvailableSpace()) {
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (listener != null) listener.onComplete();
            return;
        }
        try {
            unzip(inputStream, targetFile);
        } catch (Exception e) {
            AppLogger.info("ZipMD5Manager", "unzipResourceFile: failed");
            e.printStackTrace();
            if (errorCallback != null) errorCallback.onError(e);
            return;
        }
        // Hashes are recorded only when unzip succeeded.
        recordFileMd5s(targetFile, zipMD5Entity);
    }

    /**
     * Returns targetFile in every case: whether the check passed, unpacking ran, or unpacking
     * failed or was skipped. Failures surface only through the callbacks.
     */
    public File prepareResources(String assetName, String file, String targetPath, ShareType shareType,
                                 ErrorCallback errorCallback) {
        this.shareType = shareType;
        File targetFile = new File(targetPath);
        ZipMD5Entity zipMD5Entity = loadEntity();
        InputStream inputStream = openResourceStream(assetName, file);
        // Hashing reads through this stream, so each unzip below opens a new one.
        zipMD5 = Md5Utils.streamMd5(inputStream);
        if (zipMD5Entity.isSaveSuccess) {
            if (checkResourceExists(targetFile, zipMD5Entity)) {
                AppLogger.info("ZipMD5Manager", "unzipResourceFile: success");
                return targetFile;
            } else {
                // Clearing old output first keeps leftover files from an earlier archive out of
                // the set that getResourceFiles lists and counts.
                deleteDirectory(targetFile);
                InputStream inputStream2 = openResourceStream(assetName, file);
                unzipResourceFile(targetFile, inputStream2, zipMD5Entity, errorCallback);
                AppLogger.info("ZipMD5Manager", "unzipResourceFile: success[2]");
            }
        } else {
            // No saved state exists, so unpacking runs without deleting the target first.
            unzipResourceFile(targetFile, openResourceStream(assetName, file), zipMD5Entity, errorCallback);
            AppLogger.info("ZipMD5Manager", "unzipResourceFile: first success");
        }
        return targetFile;
    }

    public interface ErrorCallback {
        void onError(Exception e);
    }
}
