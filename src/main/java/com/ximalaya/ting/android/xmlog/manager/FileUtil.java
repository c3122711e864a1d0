/*
 * Directory helpers for the log folders: listing files, picking the ones ready to upload, deleting
 * stray files, and trimming a folder by age once it grows too big. Files are ordered with
 * FileLastModifiedSort, oldest first. Deletions are reported as short text through the config's
 * upload data handler when one is set.
 */
package com.ximalaya.ting.android.xmlog.manager;

import android.text.TextUtils;

import com.ximalaya.ting.android.xmlog.XmLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class FileUtil {
    public static void cleanUnFormalFile(String path) {
        File file = new File(path);
        File[] list = file.listFiles();
        if (list != null) {
            for (File f : list) {
                if (f.isFile()) {
                    // Any file whose name lacks the xmlog prefix is deleted, and one report is
                    // sent per such file, so three stray files give three reports.
                    if (!f.getName().startsWith("xmlog")) {
                        f.delete();
                        XmLogConfig config = XmLogger.getConfig();
                        if (config != null) {
                            IUploadXlogFileFullHandler uploadXlogFileFullHandler = config.getUploadDataHandler();
                            if (uploadXlogFileFullHandler != null) {
                                uploadXlogFileFullHandler.uploadData("cleanUnFormalFile;");
                            }

                        }
                    }
                }
            }
        }
    }

    public static int filesSize(File[] files) {
        int filesSize = 0;
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            // Subdirectories are not counted; only the direct files add to the total.
            if (f.isFile()) {
                filesSize = (int) (filesSize + f.length());
            }
        }
        return filesSize;
    }

    public static ArrayList<File> getAllFile(String path) {
        File file = new File(path);
        File[] list = file.listFiles();
        // Returns null, not an empty list, when the folder is missing or empty.
        if (list != null && list.length > 0) {
            ArrayList<File> files = new ArrayList<>(list.length);
            files.addAll(Arrays.asList(list));
            return files;
        } else {
            return null;
        }
    }

    public static ArrayList<File> getCanUploadFiles(String path) {
        File file = new File(path);
        File[] list = file.listFiles();
        // At least two files are needed; with one or none the result is null. Example: three files
        // sorted oldest to newest give back the two oldest.
        if (list != null && list.length > 1) {
            Arrays.sort(list, new FileLastModifiedSort());
            ArrayList<File> files = new ArrayList<>();
            files.addAll(Arrays.asList(list));
            //排序之后，最后一个是最新的，故从列表中去掉最新
            files.remove(files.size() - 1);
            return files;
        } else {
            return null;
        }
    }

    /**
     * 清除超过大小的空间
     */
    public static void removeSpaceCache(String path) {
        File file = new File(path);
        File[] list = file.listFiles();
        if (list != null) {
            // The limit never drops below 15 MiB, which is 15728640 bytes, whatever the config
            // says.
            int cacheMax = Math.max(10 * 1024 * 1024 + 5 * 1024 * 1024, XmLogger.getConfig().getCacheMax());
            //文件夹总大小
            long filesSize = filesSize(list);
            if (filesSize > cacheMax) {
                //切片删除最旧的文件
                //总数
                int lengthMax = list.length;
                //切片
                int length = (int) Math.ceil(lengthMax * 0.4);
                Arrays.sort(list, new FileLastModifiedSort());
                long deleteLength = 0;
                for (int i = 0; i < length; i++) {
                    File f = list[i];
                    if (f.isFile()) {
                        deleteLength += f.length();
                        f.delete();
                    }
                }
                XmLogConfig config = XmLogger.getConfig();
                if (config != null) {
                    IUploadXlogFileFullHandler uploadXlogFileFullHandler = config.getUploadDataHandler();
                    if (uploadXlogFileFullHandler != null) {
                        // The report carries 1 when the path contains tmp and 0 otherwise, plus
                        // the number of bytes deleted.
                        uploadXlogFileFullHandler.uploadData("removeSpaceCache=" + ((TextUtils.isEmpty(path) || !path.contains("tmp")) ? 0 : 1) + ";deletedLength=" + deleteLength);
                    }

                }
            }
        }
    }

    public static ArrayList<File> getAllFile(File path) {
        ArrayList<File> list = null;
        // Unlike the String overload, this first checks that the path is an existing directory; it
        // still returns null for an empty one.
        if (path != null && path.exists() && path.isDirectory()) {
            File[] files = path.listFiles();
            if (files != null && files.length > 0) {
                list = new ArrayList<>(files.length);
                list.addAll(Arrays.asList(files));
            }
        }
        return list;
    }


    public static class FileLastModifiedSort implements Comparator<File> {

        @Override
        public int compare(File o1, File o2) {
            // Sorts ascending by modification time, so the newest file ends up last. When times
            // are equal, the larger file comes first.
            if (o1.lastModified() > o2.lastModified()) {
                return 1;
            } else if (o1.lastModified() == o2.lastModified()) {
                if (o1.length() > o2.length()) {
                    return -1;
                } else if (o1.length() < o2.length()) {
                    return 1;
                } else {
                    return 0;
                }
            }
            return -1;
        }
    }

}
