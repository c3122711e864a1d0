/*
 * Sends one POST request over a connection obtained from HttpConnectionHook and returns the reply
 * as text. The body, when present, is written as UTF-8, and the reply is read line by line only on
 * HTTP 200. Every failure, including a non-200 status or an exception, ends in the empty string,
 * so a caller cannot tell an error from an empty reply.
 */
package cn.com.chinatelecom.account.logging;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.HttpConnectionHook;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPoster {
    private static final String EMPTY = "";

    public static String post(Context context, String urlString, String body) {
        String response = EMPTY;
        InputStream is = null;
        BufferedReader br = null;
        try {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) HttpConnectionHook.connect(url);
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Connect and read timeouts are 5000 ms each, so a slow server makes the call end in
            // the empty result rather than block indefinitely.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setUseCaches(false);
            conn.addRequestProperty("Accept-Charset", "UTF-8");

            if (!TextUtils.isEmpty(body)) {
                DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(conn.getOutputStream()));
                dos.write(body.getBytes("UTF-8"));
                dos.flush();
                dos.close();
            } else {
                // With no body nothing is written, and the request goes out through an explicit
                // connect() with no payload.
                conn.connect();
            }
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                StringBuilder sb = new StringBuilder();
                br = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = br.readLine()) != null) {
                    // Each line gets a trailing newline, so a one-line reply {} comes back as {}
                    // followed by a newline.
                    sb.append(line).append("\n");
                }
                response =  sb.toString();
            }

        } catch (Throwable t) {
            // Any exception is printed and swallowed, leaving response as the empty string.
            t.printStackTrace();
        } finally {
            try {
                if (br != null) br.close();
                if (is != null) is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }
}
