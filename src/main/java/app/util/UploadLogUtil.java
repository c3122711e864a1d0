/*
 * Uploads the crash.txt file from the app's external files directory in pieces of up to 5 MiB.
 * Each piece is zipped into a temporary file, Base64 encoded and POSTed by postLog. postLog
 * records pieces that fail on their first attempt in two parallel lists, one for the payload and
 * one for the sequence number. uploadCrashLog retries those pieces once, then reports a result
 * code through UploadCallback. A volatile uploading flag, set under the instance lock, turns away
 * a second upload while one is running. On success the crash file is truncated to zero length, so
 * the next upload carries only newer content.
 */
package app.util;

import android.content.Context;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.HttpConnectionHook;

import callback.UploadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UploadLogUtil {
    public final String tag = "UploadLogUtil";
    public static UploadLogUtil instance;
    /***
     * 上传成功
     */
    public final int codeSuccess = 0;
    /***
     * 正在上传
     */
    public final int codeBusy = 1;
    /***
     * 文件不存在
     */
    public final int codeNoFile = 2;
    /***
     * 文件为空
     */
    public final int codeEmptyFile = 3;
    /***
     * 上传失败
     */
    public final int codeFail = 4;
    /***
     *网络未连接
     */
    public final int codeNoNetwork = 5;
    /**
     * Set inside the synchronized check at the start of an upload and cleared in that call's
     * finally block; volatile makes the clear visible to other threads.
     */
    public volatile boolean uploading = false;

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls share a single
     * object.
     */
    public static UploadLogUtil getInstance() {
        synchronized (UploadLogUtil.class) {
            if (instance == null) {
                instance = new UploadLogUtil();
            }
        }
        return instance;
    }

    /**
     * Empties the file in place through a RandomAccessFile channel, so the file itself stays. A
     * null or missing file is ignored, and I/O errors are only printed.
     */
    public final void truncateFile(File file) {
        FileChannel outChan = null;
        if (file != null && file.exists()) {
            try {
                outChan = new RandomAccessFile(file, "rw").getChannel();
                outChan.truncate(0);
            } catch (final FileNotFoundException e) {
                e.printStackTrace();
            } catch (final IOException e) {
                e.printStackTrace();
            } finally {
                if (outChan != null) {
                    try {
                        outChan.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reads the file in one read call into an array sized from file.length(), then encodes it with
     * NO_WRAP, giving a single line with no line breaks. Returns "" if anything throws.
     */
    public final String encodeFileToBase64(File file) {
        Log.e(tag, "get base64 for zip");
        String base64File = "";
        try {
            InputStream inputFile = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            inputFile.read(buffer);
            inputFile.close();
            base64File = Base64.encodeToString(buffer, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64File;
    }

    /**
     * @param appliationId 当前项目的ID，该ID是分配到的应用ID
     * @param uid          用户ID
     * @param context      用于获取日志文件所在目录
     * @param uploadCallback      上传的回调
     */
    public void uploadCrashLog(Context context, String appliationId, String uid, final UploadCallback uploadCallback) {
        // The checks run in this order: network, file exists, file non-empty, not busy. Each
        // failing check reports its code and returns before the uploading flag is set. All the
        // network work runs synchronously on the caller's thread, and the callback fires on that
        // thread too.
        if (!app.device2.NetworkUtil.isNetworkAvailable(context)) {
            uploadCallback.onResult(codeNoNetwork, "Please check the network status");
            Log.e(tag, "no network");
            return;
        }
        String filePath = context.getExternalFilesDir(null) + "/crash.txt";
        File fileIO = new File(filePath);
        if (!fileIO.exists()) {
            uploadCallback.onResult(codeNoFile, "The file is not exists");
            Log.e(tag, "The file is not exists");
            return;
        }
        if (fileIO.length() <= 0) {
            uploadCallback.onResult(codeEmptyFile, "The file'length is zero");
            Log.e(tag, "The file'length is zero");
            return;
        }
        InputStream inStream = null;
        // 5 * 1024 * 1024 = 5,242,880 bytes per read. For example, a 12 MiB file usually reads as
        // pieces of 5, 5 and 2 MiB, sent with seq 1, 2 and 3.
        int readLength = 5 * 1024 * 1024;
        byte[] blockContent = new byte[readLength];
        final List<String> jsons = new ArrayList<>();
        final List<Integer> ints = new ArrayList<>();
        // t is the current time in seconds. task_id is the MD5 of t, appliationId and uid
        // concatenated, and every piece of this upload shares the same t and task_id.
        String t = String.valueOf(new Date().getTime() / 1000);
        String task_id = Md5Utils.stringMd5(t + appliationId + uid);
        // Overwritten for each piece, because the FileOutputStream opens with append false, and
        // deleted in finally.
        File tempFile = new File(context.getExternalFilesDir(null) + "/SDK_temp_file.zip");
        // The check and the set happen under one lock, so two concurrent callers cannot both get
        // past this point.
        synchronized (this) {
            if (uploading) {
                uploadCallback.onResult(codeBusy, "The file is being uploaded");
                Log.e(tag, "The file is being uploaded");
                return;
            }
            uploading = true;
        }
        try {
            inStream = new FileInputStream(fileIO);
            int len = -1;
            int index = 1;
            // 每次读取一块，压缩后单独上传
            while ((len = inStream.read(blockContent)) != -1) {
                FileOutputStream out = new FileOutputStream(tempFile, false);
                ZipOutputStream zos = new ZipOutputStream(out);
                // Each zip holds a single entry, named after the crash file, that contains only
                // this piece's bytes.
                zos.putNextEntry(new ZipEntry(fileIO.getName()));
                Log.e(tag, "index: " + index);
                Log.e(tag, "compress file start");
                zos.write(blockContent, 0, len);
                Log.e(tag, "compress file end");
                zos.flush();
                zos.close();
                out.flush();
                out.close();
                String base64File = encodeFileToBase64(tempFile);
                // With isFirst true, a failed piece has its Base64 payload and index appended to
                // jsons and ints.
                postLog(base64File, appliationId, uid, t, index, task_id, true, jsons, ints);
                index++;
            }
            int jsonSizes = jsons.size();
            int idsSizes = ints.size();
            // Both lists are empty only when every piece got a 200 from its own URL.
            if (jsonSizes == 0 && idsSizes == 0) {
                truncateFile(fileIO);
                uploadCallback.onResult(codeSuccess, task_id);
                return;
            }
            // The loop walks over copies because postLog, called with isFirst false, removes
            // successful entries from the original lists while the loop runs.
            if (jsonSizes == idsSizes) {
                // 重传上传失败的块
                List<String> newJsons = new ArrayList<>();
                List<Integer> newInts = new ArrayList<>();
                newJsons.addAll(jsons);
                newInts.addAll(ints);
                for (int i = 0; i < newJsons.size(); i++) {
                    postLog(newJsons.get(i), appliationId, uid, t, newInts.get(i), task_id, false, jsons, ints);
                }
                // An empty jsons means every retried piece was removed, so all of them succeeded.
                if (jsons.size() == 0) {
                    truncateFile(fileIO);
                    uploadCallback.onResult(codeSuccess, task_id);
                } else if (ints.size() == 0) {
                    truncateFile(fileIO);
                    uploadCallback.onResult(codeSuccess, task_id);
                } else
                    uploadCallback.onResult(codeFail, "Log upload fail");
            } else {
                uploadCallback.onResult(codeFail, "Log upload fail");
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            uploadCallback.onResult(codeFail, "Log upload fail");
        } catch (IOException e) {
            e.printStackTrace();
            uploadCallback.onResult(codeFail, "Log upload fail");
        } finally {
            // Also runs after the early success return, so the stream is closed, the temp zip
            // deleted and the flag cleared on every path past the busy check.
            try {
                if (inStream != null) {
                    inStream.close();
                }
                tempFile.delete();
                uploading = false;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * fileIO is the Base64 text sent as the body, not a file, and ulogstr is the seconds
     * timestamp. A piece counts as sent only on a 200 whose final URL equals the requested one. A
     * failed first attempt appends the piece to the lists; a failed retry leaves its entry in
     * place. No exception escapes to the caller.
     */
    public final void postLog(String fileIO, String appID, String uid, String ulogstr, int index, String task_id, boolean isFirst, List<String> jsons, List<Integer> ids) {
        Log.e(tag, "upload log start");
        HttpURLConnection conn = null;
        try {
            // index is joined into the format string directly as the seq value, and the other
            // values are filled in by String.format.
            String urlpath = String.format("https://logs.example/bus?eid=49&est=49&applicationId=%1s&uid=%2s&t=%3s&device_type=android&seq=" + index + "&task_id=%4s", appID, uid, ulogstr, task_id);
            URL url = new URL(urlpath);
            conn = (HttpURLConnection) HttpConnectionHook.connect(url);
            // Two-second connect timeout and five-second read timeout, so each piece blocks the
            // caller for a limited time.
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("ser-Agent", "Fiddler");

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // PrintWriter uses the default charset, which leaves Base64 text unchanged because it
            // is all ASCII.
            PrintWriter out = new PrintWriter(conn.getOutputStream());
            out.print(fileIO);
            out.flush();
            out.close();
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                // getURL reports the URL actually fetched, so a request that HttpURLConnection
                // followed to another address fails this equality check.
                URL urlEX = conn.getURL();
                if (url.toString().equals(urlEX.toString())) {
                    Log.e(tag, "upload success");
                    if (!isFirst) {
                        jsons.remove(fileIO);
                        // The cast makes List.remove(Object) remove the value index rather than
                        // the element at position index.
                        ids.remove((Integer) index);
                    }
                } else {
                    if (isFirst) {
                        Log.e(tag, "upload failed");
                        jsons.add(fileIO);
                        ids.add(index);
                    } else {
                        Log.e(tag, "upload retransmission failure");
                    }
                }
            } else {
                if (isFirst) {
                    Log.e(tag, "upload failed");
                    jsons.add(fileIO);
                    ids.add(index);
                } else {
                    Log.e(tag, "upload retransmission failure");
                }

            }
        } catch (Exception e) {
            Log.e(tag, "happen  exception ");
            e.printStackTrace();
            if (isFirst) {
                Log.e(tag, "upload failed by exception");
                jsons.add(fileIO);
                ids.add(index);
            } else {
                Log.e(tag, "upload retransmission failure by exception");
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
