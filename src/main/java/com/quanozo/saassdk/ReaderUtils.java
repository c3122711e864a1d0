/*
 * Static helpers for the reader SDK: screen classification and viewer scale, app signature
 * fingerprint, memory sizing, gated logging, JSON message parsing and viewer start-up. Device type
 * and screen size are computed once from the real display metrics and cached in static fields.
 * getDeviceScale, isTallScreen and getScreenSize all derive from the cached device type.
 * openBookViewer configures the static QuanoZoViewer from a Bundle in a fixed order and then
 * starts it on AppExecutors.
 */
package com.quanozo.saassdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import cn.quanozo.BookViewerCallback;
import cn.quanozo.QuanoZoViewer;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.quanozo.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

class ReaderUtils {

    /**
     * Cached result of getDeviceType, either "Iphone2208" or "normal"; null until first computed.
     */
    private static String deviceType;

    /**
     * Cached landscape size {long side, short side} chosen from deviceType; the same array is
     * returned to every caller, so writes to it change later results.
     */
    private static int[] screenSize;

    /**
     * Gates logInfo, logError and logDebug; false until setLogEnabled(true) is called.
     */
    private static boolean logEnabled;

    private ReaderUtils() {
    }

    public static int dpToPx(float dp) {
        final float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    public static String getDeviceType() {
        if (!TextUtils.isEmpty(deviceType)) {
            return deviceType;
        }

        // getRealMetrics measures the full display, including areas taken by system bars.
        WindowManager wm = (WindowManager) SaasApp.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);

        // Sorting into long and short sides makes the result the same in portrait and landscape.
        int max = Math.max(metrics.heightPixels, metrics.widthPixels);
        int min = Math.min(metrics.heightPixels, metrics.widthPixels);

        // 宽高比大于 16:9 视为长屏
        if (max * 9 > min * 16) {
            // For 2400x1080, 2400*9 = 21600 > 1080*16 = 17280, so tall; exactly 16:9 such as
            // 1920x1080 gives 17280 on both sides and is normal.
            deviceType = "Iphone2208";
        } else {
            deviceType = "normal";
        }
        return deviceType;
    }

    public static float getDeviceScale() {
        // Called for its side effect of filling deviceType, which the comparison below reads
        // directly.
        getDeviceType();
        if (TextUtils.equals(deviceType, "Iphone2208")) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Screen fit the viewer uses for a book scale: tall layouts (scale 2) keep the full height,
     * others show the whole page.
     */
    public static String getResolutionPolicy(float ratio) {
        // Exact float comparison: only 2 yields FIXED_HEIGHT, so 1.7777778 from getLocalBookScale
        // and 0 both give SHOW_ALL.
        return ratio == 2 ? "FIXED_HEIGHT" : "SHOW_ALL";
    }

    public static boolean isTallScreen() {
        // Fills the cache first, as in getDeviceScale, because the field is read directly.
        getDeviceType();
        return TextUtils.equals(deviceType, "Iphone2208");
    }

    public static String getVersion() {
        // The library is initialised with the app context on each call before its version is read.
        QuanoZoViewer.initLib(SaasApp.getContext());
        return QuanoZoViewer.getVersion();
    }

    /**
     * Probes <dir>/<bookName>/Iphone2208/json.txt and then <dir>/<bookName>/Iphone1334/json.txt;
     * the tall layout wins when both exist, and 0 means neither was found.
     */
    public static float getLocalBookScale(String bookName, File tmpZipDecompressDir) {
        File bookFile = new File(tmpZipDecompressDir, bookName);

        File iphone2208Dir = new File(bookFile, "Iphone2208");
        File jsonFile = new File(iphone2208Dir, "json.txt");
        if (jsonFile.exists()) {
            return 2;
        }

        File iphone1334Dir = new File(bookFile, "Iphone1334");
        jsonFile = new File(iphone1334Dir, "json.txt");
        if (jsonFile.exists()) {
            // 1.7777778 is 16/9 as a float.
            return 1.7777778f;
        }

        return 0;
    }

    public static int[] getScreenSize() {
        if (screenSize != null) {
            return screenSize;
        }

        String deviceType = ReaderUtils.getDeviceType();

        if (TextUtils.equals(deviceType, "Iphone2208")) {
            // Sizes are long side first, 2208x1242 for tall screens and 1334x750 otherwise,
            // matching the layout folders checked in getLocalBookScale.
            screenSize = new int[]{2208, 1242};
        } else {
            screenSize = new int[]{1334, 750};
        }
        return screenSize;
    }

    /**
     * 获取签名 MD5值
     */

    public static String getSignatureMd5() {
        try {
            PackageInfo info = SaasApp.getContext().getPackageManager().getPackageInfo(
                    SaasApp.getContext().getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // Only the first signature is hashed, over its raw encoded bytes.
            Signature s = signatures[0];
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.toByteArray());
            StringBuilder valBuilder = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // Each byte is masked to 0-255 and padded to two upper-case hex digits, joined by
                // colons: bytes 0x0A, 0xFF give "0A:FF", and a 16-byte MD5 gives 47 characters.
                String sp = Integer.toHexString(digest[i] & 0xFF).toUpperCase(Locale.US);
                if (sp.length() == 1) {
                    valBuilder.append("0");
                }
                valBuilder.append(sp);
                if (i != digest.length - 1) {
                    valBuilder.append(":");
                }
            }

            return valBuilder.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Returns null when the package cannot be found or MD5 is unavailable.
            return null;
        }
    }

    public static float getAvailableMemoryMb() {
        final float factor = 0.9f;
        final int kb = 1024;
        final int mb = 1024;
        // Takes 90% of the byte count and converts to megabytes: 2147483648 bytes gives 2147483648
        // * 0.9 / 1048576 = 1843.2. On the MemFree plus Cached path the two 90% factors combine to
        // 81%, and a -1 read yields a small negative number.
        return MemoryUtils.getAvailableMemory() * factor / kb / mb;
    }

    public static void logInfo(String tag, String msg) {
        if (logEnabled)
            Log.i(tag, msg);
    }

    public static void logError(String tag, String msg) {
        if (logEnabled)
            Log.e(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (logEnabled)
            Log.d(tag, msg);
    }

    public static void setLogEnabled(boolean logEnabled) {
        ReaderUtils.logEnabled = logEnabled;
    }

    public static void resetActivity() {
        // Clears the static activity unless it is an EllaReaderActivity; when it is already null
        // the assignment changes nothing.
        if (!(Cocos2dxHelper.sActivity instanceof EllaReaderActivity)) {
            Cocos2dxHelper.sActivity = null;
        }
    }

    public static String parseMessage(final String data) {
        String msg = null;
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                // optString yields an empty string when "message" is absent; null is returned for
                // empty input or unparsable JSON, and {"message":"ok"} gives "ok".
                msg = jsonObject.optString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    public static void setViewerCallback(final BookViewerCallback callback) {
        QuanoZoViewer.setBookViewerCallback(callback);
    }

    private static void startViewer(final Activity appActivity) {
        // Runs on an AppExecutors thread when started from openBookViewer, passing the device code
        // derived from the activity.
        QuanoZoViewer.start(AndroidDeviceCode.getDeviceCode(appActivity));
    }

    /**
     * 用于库的初始化
     *
     */
    public static void openBookViewer(Activity appActivity, BookViewerCallback callback, Bundle b) {
        // The Bundle must be non-null; missing keys fall back to Bundle defaults (0 for numbers,
        // null for strings), so an absent width or page arrives as 0.
        QuanoZoViewer.initLib(appActivity);
        QuanoZoViewer.initResource(b.getInt("width"), b.getInt("height"), b.getFloat("aspectRatio")); // 初始化宽高
        QuanoZoViewer.setResolutionPolicy(b.getString("resolutionPolicy"));
        QuanoZoViewer.setDeviceMemorySize(b.getFloat("memorySize")); // 设置设备可用内存
        QuanoZoViewer.setBookPath(b.getString("bookPath"), b.getInt("page")); // 设置书本的本地路径，同时设置打开书本第几页
        QuanoZoViewer.setServerMode(b.getInt("linkMode"));
        QuanoZoViewer.setBookViewerCallback(callback);
        QuanoZoViewer.setUserDataInfomation(b.getString("userInfo")); // 设置用户信息
        // initJNI runs only after size, policy, memory, path, server mode, callback and user info
        // have been set.
        QuanoZoViewer.initJNI(appActivity, appActivity.getAssets());

        if (callback instanceof ReaderControl2) {
            // Play mode is sent only for ReaderControl2 callbacks, as a byte defaulting to 0.
            QuanoZoViewer.setBookPlayMode((byte) b.getInt("bookPlayMode", 0));
        }

        QuanoZoViewer.setSign(b.getString("sign"));
        String launchLogoPath = b.getString("launchLogoPath");
        EllaReaderApi.LaunchBackGroundColor launchBackGroundColor = (EllaReaderApi.LaunchBackGroundColor)
                b.getSerializable("launchBackGroundColor");

        if (!TextUtils.isEmpty(launchLogoPath)) {
            // Without a colour object the logo background uses 255 for every component; with
            // neither logo nor colour, setLaunchLogoPath is not called at all.
            final float colorMax = 255f;
            if (launchBackGroundColor != null) {
                // The components are passed in the order green, blue, alpha, red.
                QuanoZoViewer.setLaunchLogoPath(launchLogoPath, launchBackGroundColor.green, launchBackGroundColor.blue,
                        launchBackGroundColor.alpha, launchBackGroundColor.red);
            } else {
                QuanoZoViewer.setLaunchLogoPath(launchLogoPath, colorMax, colorMax, colorMax, colorMax);
            }
        } else {
            if (launchBackGroundColor != null) {
                // An empty path still sends the configured background colour.
                QuanoZoViewer.setLaunchLogoPath("", launchBackGroundColor.green, launchBackGroundColor.blue,
                        launchBackGroundColor.alpha, launchBackGroundColor.red);
            }
        }

        QuanoZoViewer.setReadBookZipType(b.getByte("downloadZipMode"));

        String downloadDomainUrl = b.getString("downloadDomainUrl");
        if (!TextUtils.isEmpty(downloadDomainUrl)) {
            // The domain is only overridden when a non-empty value is supplied.
            QuanoZoViewer.setDownloadDomainUrl(downloadDomainUrl);
        }

        // Drawings go to a draw folder under the book path, so /books/abc becomes /books/abc/draw.
        QuanoZoViewer.setDrawFilePath(b.getString("bookPath") + File.separator + "draw");
        // Start-up is queued after every setting above is applied, so this method can return
        // before the viewer starts.
        AppExecutors.execute(() -> startViewer(appActivity));
    }

    public static void updateSign(final String sign) {
        // The sign is replaced before updateReadPermission is called.
        QuanoZoViewer.setSign(sign);
        QuanoZoViewer.updateReadPermission();
    }

}
