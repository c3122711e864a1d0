/*
 * Appends timestamped lines to a rotating set of log files in one directory and packs them into a
 * zip on request. write creates the directory if needed, asks selectLogFile for a file under the
 * size limit, and appends one line to it. selectLogFile keeps currentLogFile between calls, so the
 * directory is only rescanned once that file is gone or full. getFile first deletes any previous
 * archive through clear, then zipFiles packs every directory entry whose name starts with
 * filePrefix and ends with fileSuffix into the archive named by zipFileName.
 */
package app.util5;

import android.text.TextUtils;

import app.logger2.LogWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 写日志到文件
 */
public class LogFileWriter implements LogWriter {

    /**
     * Shared by every instance and used to prefix each written line with the write time.
     */
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());

    /**
     * Last file chosen by selectLogFile; it is reused while it still exists and is smaller than
     * maxFileSize.
     */
    public File currentLogFile;
    public String logDirPath;//日志文件所在文件夹
    public String filePrefix;
    public String zipFileName;
    /**
     * Number of rotation slots: files are named filePrefix plus an index from 0 to maxFileCount-1,
     * e.g. with the defaults "XmUtil_Logger_Info_0.log" to "XmUtil_Logger_Info_2.log".
     */
    public int maxFileCount = 3;   // 文件个数
    public int bufferSize = 8192;
    /**
     * Size is checked before each write, so a file can go past this limit by the length of the
     * last line appended.
     */
    public int maxFileSize = 10 * 1024 * 1024;//10MB
    public String fileSuffix = ".log";

    public LogFileWriter(String logDirPath) {
        // The defaults give the log files and the zip archive different names.
        this(logDirPath, "XmUtil_Logger_Info", "XmUtil_Logger_All");
    }

    public LogFileWriter(String dirPath, String prefix) {
        this(dirPath, prefix, prefix);
    }

    public LogFileWriter(String logDirPath, String filePrefix, String zipFileName) {
        this.logDirPath = logDirPath;
        // The underscore separates the prefix from the rotation index that selectLogFile appends.
        this.filePrefix = filePrefix + "_";
        this.zipFileName = zipFileName + ".zip";
    }

    @Override
    public boolean write(String logInfo) throws Throwable {
        // With no directory configured nothing is written and false is returned instead of
        // throwing.
        if (TextUtils.isEmpty(logDirPath)) return false;
        File dirFile = new File(logDirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        if (!dirFile.canWrite()) {
            throw new Exception("mLogFileDirPath:" + logDirPath + ",cannot write!!!");
        }

        // This call may create, reuse or empty a file, depending on how full the slots are.
        File logFile = selectLogFile(dirFile);
        if (logFile == null || !logFile.exists()) {
            throw new Exception("mLogFileDirPath:" + logDirPath + ",do not find a log file can write!!!");
        }
        PrintWriter printWriter = null;
        try {
            String time = timeFormat.format(System.currentTimeMillis());
            // Append mode keeps earlier lines; the file is reopened and closed on every call.
            printWriter = new PrintWriter(new FileWriter(logFile, true));
            // Updating the modification time marks this file as the most recently used one, which
            // selectLogFile relies on when it picks the oldest full file to overwrite.
            logFile.setLastModified(System.currentTimeMillis());
            printWriter.println(time + "\t" + logInfo);
            // PrintWriter does not throw on I/O errors, so checkError is what turns a failed write
            // into a false result.
            return !printWriter.checkError();
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }
    }

    @Override
    public File getFile() throws FileNotFoundException {
        if (TextUtils.isEmpty(logDirPath)) return null;

        // 清空原来的
        try {
            // Removes the previous archive; any exception is only printed and building the new zip
            // continues.
            clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        File dirFile = new File(logDirPath);
        File[] files = dirFile.listFiles();
        File zipFile = new File(dirFile.getAbsolutePath(), zipFileName);
        OutputStream zipOutputStream = null;
        try {
            zipOutputStream = new FileOutputStream(zipFile);
            // zipFiles closes its ZipOutputStream, which also closes this stream; the finally
            // block still closes it if zipFiles is never reached.
            zipFiles(files, zipOutputStream, filePrefix, fileSuffix);
        } finally {
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return zipFile;
    }

    @Override
    public boolean clear() {
        // Returns true only when an existing archive was actually deleted, and false when there
        // was nothing to delete.
        if (TextUtils.isEmpty(logDirPath) || TextUtils.isEmpty(zipFileName)) return false;
        File file = new File(logDirPath, zipFileName);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    public File selectLogFile(File logFileDirFile) throws IOException {
        if (logFileDirFile == null) return null;
        File tempFile;
        // Fast path: no directory scan while the cached file is still usable.
        if (currentLogFile != null && currentLogFile.exists() && currentLogFile.length() < maxFileSize) {
            tempFile = currentLogFile;
        } else {
            tempFile = null;
            File earliestFile = null;
            // Slots are checked in index order and the first missing or non-full one is taken;
            // e.g. if slot 0 is full and slot 1 does not exist, slot 1 is created and used.
            for (int i = 0; i < maxFileCount; i++) {
                String fileName = filePrefix + i + fileSuffix;
                File childFile = new File(logFileDirFile, fileName);
                if (!childFile.exists()) {
                    // 文件不存在，直接返回
                    if (!childFile.getParentFile().exists()) {
                        childFile.getParentFile().mkdirs();
                    }
                    childFile.createNewFile();
                    tempFile = childFile;
                    break;
                }

                // A file below the limit is the one written last, so logging resumes in it.
                if (childFile.length() < maxFileSize) {
                    // 找到上次使用的文件，返回使用
                    tempFile = childFile;
                    break;
                }

                // maxFileCount个文件都放满了,找到最早修改的那个文件
                if (earliestFile == null || childFile.lastModified() < earliestFile.lastModified()) {
                    earliestFile = childFile;
                }
            }

            // When every slot is full, the oldest one is recreated empty: with three full files
            // last touched at times 5, 2 and 9, slot 1 is cleared and reused. If maxFileCount is
            // zero or less no slot is checked and null is returned.
            if (tempFile == null && earliestFile != null) {
                earliestFile.delete();
                earliestFile.createNewFile();
                tempFile = earliestFile;
            }
            currentLogFile = tempFile;
        }
        return tempFile;
    }

    /**
     * Copies each matching file in bufferSize chunks into its own entry named after the file,
     * skipping null and non-matching entries. Any exception ends the archive early and is only
     * printed; the zip stream, and with it the passed stream, is closed in all cases.
     */
    public final void zipFiles(File[] files, OutputStream out, String prefix, String suffix) {
        ZipOutputStream outputStream = null;
        FileInputStream inputStream;
        try {
            outputStream = new ZipOutputStream(out);
            for (File file : files) {
                if (file == null || !file.getName().startsWith(prefix) || !file.getName().endsWith(suffix))
                    continue;
                byte[] data = new byte[bufferSize];
                ZipEntry entry = new ZipEntry(file.getName());
                outputStream.putNextEntry(entry);
                inputStream = new FileInputStream(file);
                try {
                    int count;
                    while ((count = inputStream.read(data)) != -1) {
                        outputStream.write(data, 0, count);
                    }
                    outputStream.closeEntry();
                } finally {
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
