/*
 * Runnable that replaces a file with a byte array: it deletes any existing file, creates the
 * parent directory and the file, then writes the bytes, truncating rather than appending.
 * FileUtils2.writeFile queues it on an executor.
 */
package sdk.util;

import java.io.File;
import java.io.FileOutputStream;

public final class WriteFileTask implements Runnable {
    public final byte[] data;
    public final File file;

    public WriteFileTask(File file, byte[] data) {
        this.file = file;
        this.data = data;
    }

    @Override
    public void run() {
        FileOutputStream out = null;
        try {
            if (file.exists()) {
                file.delete();
            }


            // 父目录
            File parentDir = file.getParentFile();
            parentDir.mkdir();
            //创建文件
            file.createNewFile();
            out = new FileOutputStream(file, false);
            //写入
            out.write(data);
        } catch (Exception e) {
            // Errors are only logged, since the caller has returned before this task runs.
            Logger2.logError(FileUtils2.FILE_TAG, e.getMessage());
        } finally {
            FileUtils2.closeQuietly(out);
        }
    }
}
