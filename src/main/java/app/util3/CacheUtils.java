/*
 * Clears and measures the app's cache storage, and reports free space on a volume. clearCache and
 * getCacheSize both use the internal cache directory and, only while external storage is mounted,
 * the external one. getCacheSize also adds three named folders under the files directory and the
 * preload directory supplied by PlayInfoPreloader. Sizes are summed in bytes by walking directory
 * trees with getDirSize, then passed to formatMegabytes, which converts to megabytes and lets
 * formatUnit step up to gigabytes.
 */
package app.util3;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import app.preload2.PlayInfoPreloader;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 应用缓存工具类
 * */
public class CacheUtils {

    public static void clearCache(Context context) {
        // 清除内部缓存(/data/data/com.xxx.xxx/cache)
        deleteRecursive(context.getCacheDir());

        // 清除外部缓存(/mnt/sdcard/android/data/com.xxx.xxx/cache)
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursive(context.getExternalCacheDir());
        }
    }

    /**
     * Children are deleted before their parent because File.delete removes a directory only when
     * it is empty. A null argument is ignored, and failed deletions are not reported.
     */
    public static void deleteRecursive(File file) {
        if (file == null)
            return;

        if (file.isDirectory()) {
            for (String child:file.list()) {
                deleteRecursive(new File(file, child));
            }
        }

        file.delete();
    }

    /**
     * 获取卡的剩余空间大小
     */
    public static long getAvailableSize(File FilePath) {
        long blockSize = 0;
        long availableBlocks = 0;
        try {
            // StatFs reads the file system that holds the given path; any exception, such as one
            // for a missing path, makes the method return 0.
            StatFs stat = new StatFs(FilePath.getPath());
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        // Free bytes are block size times available blocks, for example 4096 × 1000 = 4,096,000.
        return blockSize * availableBlocks;
    }
    
    /**
     * 获取机身剩余空间大小
     */
    public static long getDataAvailableSize() {
        return getAvailableSize(Environment.getDataDirectory());
    }
    
    /**
     * 获取存储卡的剩余空间大小
     */
    public static long getExternalAvailableSize() {
        return getAvailableSize(Environment.getExternalStorageDirectory());
    }
    
    /**
     * 获取文件夹大小
     */
    public static long getDirSize(File file) throws Exception {
        // Sizes are added in bytes, recursing into subdirectories. If listing fails, for instance
        // on a null argument where the call throws, the exception is caught and the sum gathered
        // so far is returned, so an unreadable directory counts as 0.
        long size = 0;
        try {
            for (String child:file.list()) {
                File f = new File(file, child);
                long itemSize;
                if (f.isDirectory()) {
                    itemSize = getDirSize(f);
                } else {
                    itemSize = f.length();
                }

                size += itemSize;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * 获取缓存大小
     */
    public static String getCacheSize(Context context) throws Exception {
        long size = getDirSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += getDirSize(context.getExternalCacheDir());
        }

        // Each of the folders below is counted only if it exists.
        File filesDir = context.getFilesDir();
        File cc = new File(filesDir, "cocosBundles");
        if (cc.exists()) {
            size += getDirSize(cc);

        }

        cc = new File(filesDir, "gamecaches");
        if (cc.exists()) {
            size += getDirSize(cc);

        }

        cc = new File(filesDir, "record");
        if (cc.exists()) {
            size += getDirSize(cc);

        }

        cc = PlayInfoPreloader.INSTANCE.getPreloadDir(context);
        if (cc.exists()) {
            size += getDirSize(cc);

        }

        return formatMegabytes(size);
    }

    /**
     * Bytes are turned into megabytes first, so formatUnit starts at unit code 4 ("M"): 3,145,728
     * bytes gives 3 and prints "3M".
     */
    public static String formatMegabytes(double size1) {
        return formatUnit(size1 / 1024.0 / 1024.0, 4, 8);
    }

    // 每升一级单位, 数值除以1024, 单位编码左移一位
    public static String formatUnit(double size1, int minUnit, int maxUnit) {
        // Example: 2560 MB exceeds 1024 once, becomes 2.5 with code 8, and prints "2.5GB".
        // DecimalFormat "#.##" keeps at most two decimals and drops trailing zeros.
        int fileSizeUnit = minUnit;
        while (size1 > 1024 && fileSizeUnit <= maxUnit) {
            size1 = size1 / 1024.0;
            fileSizeUnit = fileSizeUnit << 1;
        }
        DecimalFormat df = new DecimalFormat("#.##");
        return (df.format(size1) + getUnitName(fileSizeUnit));
    }

    // 单位编码: 1=byte, 2=KB, 4=M, 8=GB
    public static String getUnitName(int unit) {
        switch (unit) {
            case 1:
                return "byte";
            case 2:
                return "KB";
            case 4:
                return "M";
            case 8:
                return "GB";
        }
        // Any code other than 1, 2, 4 or 8 falls back to "M".
        return "M";
    }
    
}
