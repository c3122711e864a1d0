/*
 * Extracts one zip entry on its own thread. The constructor opens the entry's stream. run writes
 * the entry under the output directory while counting bytes, then counts down a shared latch and
 * reports the total to an optional callback. The latch is counted down even when writing fails.
 */
package com.dravaren.vtbrsdk.download;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class MultiThreadEntry implements Runnable {
    public static final int BUFFER_SIZE = 8192;
    private CountDownLatch _latch;

    private ZipEntry zipEntry;
    private String outputDirectory;
    private BufferedInputStream bis;
    /**
     * Bytes written for this entry; stays 0 for directory entries.
     */
    private long sumLength = 0;
    private ZipFile zipFile;

    private ZipUtils.UnzipCallBack unzipCallBack;

    public MultiThreadEntry(CountDownLatch _latch, ZipFile zipFile, ZipEntry zipEntry, String outputDirectory,ZipUtils.UnzipCallBack unzipCallBack) throws IOException{
        this.unzipCallBack = unzipCallBack;
        this.zipEntry = zipEntry;
        this.outputDirectory = outputDirectory;
        this._latch = _latch;
        bis = new BufferedInputStream(zipFile.getInputStream(zipEntry));
    }


    @Override
    public void run() {
        try {
            unzipFiles(zipEntry,outputDirectory);

        } catch (IOException e) {
            e.printStackTrace();
            try {
                bis.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }finally {

            // It runs before the size callback, so a thread waiting on the latch may resume before
            // getUnzipSize is called.
            _latch.countDown();

            try {
                if(unzipCallBack != null){
                    unzipCallBack.getUnzipSize(sumLength);
                }
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void unzipFiles(ZipEntry zipEntry, String outputDirectory) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        // Directory entries are skipped; nothing is created or read.
        if (!zipEntry.isDirectory()) {  //文件
            //生成文件并保存文件内容
            String entryName = zipEntry.getName();
            entryName = new String(entryName.getBytes("GBK"), "GBK");
            File outputFile = new File(outputDirectory + File.separator + entryName);
            String basePath = new File(outputDirectory).getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            // With base /data/out, the entry ../x resolves to /data/x and is rejected. The added
            // trailing separator stops /data/outside from matching /data/out.
            if (!outputFile.getCanonicalPath().startsWith(basePath)) {
                throw new IOException("zip entry outside output directory: " + entryName);
            }
            FileOutputStream fos = new FileOutputStream(outputFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos, BUFFER_SIZE);
            try {
                int len = -1;
                // For a 20000-byte entry, reads return 8192, 8192 and 3616, so sumLength ends at
                // 20000.
                while ((len = bis.read(buffer, 0, BUFFER_SIZE)) != -1) {
                    sumLength += len;
                    bos.write(buffer, 0, len);
                }
                // 关流顺序，先打开的后关闭
                bos.flush();
            } finally {
                bos.close();
            }
            bis.close();
        }
    }
}
