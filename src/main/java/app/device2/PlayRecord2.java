package app.device2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ximalaya.ting.kid.WebActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Opens the smart-device H5 pages (help, Wi-Fi guide, add-teacher) in the app's web screen.
 */
public class PlayRecord2 {

    private PlayRecord2() {
    }

    /** Opens url with the given title in WebActivity. An empty url opens nothing. */
    public static void openWebPage(Context context, String title, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("arg.title", title);
        intent.putExtra("arg.uri", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openHelpPage(Context context, String title, String url) {
        openWebPage(context, title, url);
    }

    public static void startWebPage(Context context, String title, String url) {
        openWebPage(context, title, url);
    }

    /** Opens the page that a finished device step leads to (e.g. the add-teacher page). */
    public static void saveRecord(Context context, String title, String url) {
        openWebPage(context, title, url);
    }

    /** url encoded as a UTF-8 query value; "" for null. */
    public static String encodeUrl(String url) {
        if (url == null) {
            return "";
        }
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }
}
