package com.velvalix.frame.diandu;

import android.app.Application;

import com.google.gson.Gson;
import com.velvalix.frame.diandu.bean.BookList;
import com.velvalix.frame.diandu.bean.PRConfig;
import com.velvalix.frame.diandu.callback.ReqCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * function : 点读插件入口
 *
 * <p>The plugin keeps its textbooks and each user's orders on its own server; it asks it for them
 * on a worker thread and answers on that thread.
 */

public class PRSDKManager {

    /** The point-reading plugin's server. */
    static final String SERVER = "https://diandu.plugin.example";

    /**
     * Every call builds a new object; nothing is cached, so separate calls share no instance.
     */
    public static PRSDKManager getInstance() {
        return new PRSDKManager();
    }

    public void init(Application application, PRConfig prConfig) {

    }

    /** The textbooks by grade and term (a BookList); subjectId is the student asking. */
    public void getAllBookList(String subjectId, ReqCallBack reqCallBack) {
        get("/books?studentId=", subjectId, reqCallBack, true);
    }

    /** The books the user has bought, as the server's JSON text: {"books":[{"bookid":...}]}. */
    public void syncOrder(String packageName, ReqCallBack reqCallBack) {
        get("/orders?userId=", packageName, reqCallBack, false);
    }

    private static void get(String path, String value, ReqCallBack callback, boolean bookList) {
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(SERVER + path
                        + URLEncoder.encode(value == null ? "" : value, "UTF-8")).openConnection();
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    callback.onReqFailed(code, connection.getResponseMessage());
                    return;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
                String text = body.toString("UTF-8");
                callback.onReqSuccess(bookList ? new Gson().fromJson(text, BookList.class) : text);
            } catch (Exception e) {
                callback.onReqFailed(-1, String.valueOf(e.getMessage()));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "pr-sdk").start();
    }
}
