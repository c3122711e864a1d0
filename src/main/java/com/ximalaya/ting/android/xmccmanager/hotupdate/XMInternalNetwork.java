/*
 * Downloads files over HTTP GET into the app's files directory and sends HTTP requests with a JSON
 * body, reporting results through listener callbacks. downloadWithUrl and requestWithUrl each
 * start a new thread that runs doDownload or doRequest synchronously, so callbacks arrive on that
 * background thread. Each call opens its own HttpURLConnection and keeps no shared state. Caught
 * failures are logged and reported as an unsuccessful finish carrying the exception message.
 */
package com.ximalaya.ting.android.xmccmanager.hotupdate;

import android.util.Log;

import com.ximalaya.ting.android.xmccmanager.XMCCNetworkInterface;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.vallefen.lib.VallefenActivity;

/**
 * Package:com.ximalaya.ting.android.xmccmanager.hotupdate
 */

public class XMInternalNetwork implements XMCCNetworkInterface {
    /**
     * The tag comes from the interface, not this class, so this class logs under the name
     * XMCCNetworkInterface.
     */
    private static final String TAG = XMCCNetworkInterface.class.getSimpleName();

    public void doDownload(String urlStr, DownloadListener downloadListener) {
        InputStream is = null;
        FileOutputStream fos = null;

        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.connect();
            // This is -1 when the server sends no length, and in that case the loop below skips
            // progress reporting.
            int length = connection.getContentLength();
            String urlPath = connection.getURL().getFile();
            // The name is the text after the last separator in the URL file part, so
            // "/pkg/patch.zip" gives "patch.zip". URL.getFile keeps any query string, which then
            // becomes part of the name.
            String fileName = urlPath.substring(urlPath.lastIndexOf(File.separatorChar) + 1);

            Log.d(TAG, "file length -->" + length);
            is = new BufferedInputStream(connection.getInputStream());
            String zipFilePath = VallefenActivity.getContext().getFilesDir().getAbsolutePath() + File.separatorChar + fileName;
            File zipFile = new File(zipFilePath);
            if (!zipFile.getParentFile().exists()) {
                zipFile.getParentFile().mkdirs();
            }
            // Any earlier file with the same name is deleted so that the new download replaces it
            // rather than mixing with it.
            if (zipFile.exists()) {
                zipFile.delete();
            }
            fos = new FileOutputStream(zipFile);
            byte[] bytes = new byte[1024 * 8];

            int totalSize = 0;
            int len;
            while ((len = is.read(bytes)) != -1) {
                totalSize += len;
                fos.write(bytes, 0, len);
                // Progress is the fraction received so far. For example, 4096 of 16384 bytes
                // reports 0.25 to the listener and logs 25.
                if (length > 0) {
                    Log.d(TAG, "下载了--> " + totalSize * 100 / length);
                    downloadListener.onProgressChange((float) totalSize * 1.0f / (float) length);
                }
            }
            // Both streams are closed before the success callback so the file is fully written
            // when the listener opens the path. The finally block's second close is harmless.
            is.close();
            fos.close();
            downloadListener.onDownloadFinish(true, zipFilePath, null);
        } catch (MalformedURLException e) {
            Log.e(TAG, "download error: ", e);
            downloadListener.onDownloadFinish(false, null, e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "download error: ", e);
            downloadListener.onDownloadFinish(false, null, e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    //do nothing..
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    //do nothing..
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void doRequest(String urlStr, String method, Map<String, Object> param, Map<String, String> headers, RequestListener callback) {
        HttpURLConnection connection = null;
        BufferedReader in = null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection)url.openConnection();
            connection.setRequestMethod(method);
            // These settings must be applied before the connection opens. They enable a request
            // body and mark it as JSON.
            if ("POST".equalsIgnoreCase(method)){
                //使用POST方法提交必须在连接之前设置以下参数
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.setInstanceFollowRedirects(true);
                connection.setRequestProperty("Content-Type", "application/json");
            }
            //往请求头中添加请求头,很多时候都需要我们自己添加请求头
            if (headers != null) {
                Iterator<String> key = headers.keySet().iterator();
                while (key.hasNext()) {
                    String k = key.next();
                    connection.setRequestProperty(k, headers.get(k));
                }
            }
            // The map is serialized with JSONObject and written as UTF-8. Calling getOutputStream
            // already opens the connection, so the later connect() has no further effect.
            if (param != null) {
                //往输出流中写入需要提交的信息，这里不用写name=nameValue&name=nameValue的形式。
                DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                JSONObject json = new JSONObject(param);

                out.write(json.toString().getBytes("UTF-8"));
                out.flush();
                out.close();
            }
            //连接的过程
            connection.connect();
            // For error status codes, HttpURLConnection throws an IOException here, so those cases
            // end in the catch block. The check below only marks other non-200 codes, such as 201
            // or 204, as unsuccessful.
            InputStream inputStream = connection.getInputStream();
            in = new BufferedReader(new InputStreamReader(inputStream));
            String responeseLine;
            StringBuilder response = new StringBuilder();
            // readLine drops line terminators, so a multi-line response is joined with no
            // newlines.
            while((responeseLine = in.readLine()) != null){
                response.append(responeseLine);
            }
            boolean success = true;
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                success = false;
            }
            callback.onRequestFinish(success, response.toString(), null);

        } catch (Exception e) {
            Log.e(TAG, "request error: ", e);
            callback.onRequestFinish(false, null, e.getMessage());
        } finally {
            if (in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    //do nothing..
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void downloadWithUrl(final String urlString, final DownloadListener listener) {
        // Each call creates its own unpooled thread, and the listener is invoked from it, not from
        // the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                doDownload(urlString, listener);
            }
        }).start();
    }

    @Override
    public void requestWithUrl(final String urlString, final String method, final Map<String, Object> param, final Map<String, String> headers, final RequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                doRequest(urlString, method, param, headers, listener);
            }
        }).start();
    }
}
