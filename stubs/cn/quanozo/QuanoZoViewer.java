package cn.quanozo;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the picture-book viewer engine (a native GL library that is not shipped). It keeps
 * the settings and the page position the app gives it. Started on a book that is not on disk, it
 * downloads it from the vendor's book server (its pages' text and pictures, index.json, page/pageN and
 * md5.json under bookPath/Iphone1334), telling progress and the end; started on a downloaded book, it
 * asks the server for the right to read it with the sign, checks the pages against md5.json, and
 * turns the pages (numbered from 1) that the reader screen shows (its view, in place of a GL view); a
 * trial (the server's readType TRY) turns only its first tryPages pages, then tells the trial's end
 * (state 13). It does not decompress books (decompressFile answers -1).
 */
public class QuanoZoViewer {

    /** The reader vendor's book server. */
    static final String SERVER = "https://ella.reader.example";
    /** The open book's pages ({"text","image"}), from its index.json. */
    private static JSONArray pages = new JSONArray();
    /** The reader screen's redraw, run when the page changes. */
    public static Runnable pageListener;

    public static Context context;
    public static BookViewerCallback callback;
    public static String bookPath;
    public static String drawFilePath;
    public static String sign;
    public static String userDataInformation;
    public static String downloadDomainUrl;
    public static String resolutionPolicy;
    public static String launchLogoPath;
    public static float deviceMemorySize;
    public static float volume = 1f;
    public static int serverMode;
    public static byte readBookZipType;
    public static byte bookPlayMode;
    public static int currentPage;
    /** The pages a trial may show (the permission's tryPages), or 0 for the whole book. */
    private static int tryPages;
    public static boolean running;

    public static void initLib(Context context) {
        QuanoZoViewer.context = context.getApplicationContext();
    }

    public static void initJNI(Context context, AssetManager assets) {
        initLib(context);
    }

    public static String getVersion() {
        return "";
    }

    public static int decompressFile(String compressPath, String decompressKey) {
        return -1;
    }

    public static void initResource(int width, int height, float aspectRatio) {
    }

    public static void start(String deviceCode) {
        running = true;
        BookViewerCallback viewer = callback;
        File book = new File(bookPath, "Iphone1334");
        String code = new File(bookPath).getName();
        try {
            if (!new File(book, "index.json").exists()) {
                download(viewer, book, get("/books/" + code));
            } else {
                open(viewer, book, get("/books/" + code + "/permission"));
            }
        } catch (IOException e) {
            viewer.onViewerReadPermissionNotice(1041, "联网超时");
        } catch (RefusedException e) {
            viewer.onViewerReadPermissionNotice(1040, e.getMessage());
        } catch (JSONException e) {
            viewer.onViewerReadPermissionNotice(1046, "图书数据错误");
        }
    }

    private static void download(BookViewerCallback viewer, File book, String answer)
            throws IOException, JSONException {
        JSONArray list = new JSONObject(answer).getJSONObject("data").getJSONArray("pages");
        JSONObject md5 = new JSONObject();
        new File(book, "page").mkdirs();
        for (int i = 1; i <= list.length(); i++) {
            byte[] picture = fetch(list.getJSONObject(i - 1).getString("image"));
            try (FileOutputStream out = new FileOutputStream(new File(book, "page" + File.separator + "page" + i))) {
                out.write(picture);
            }
            md5.put("page" + i, md5(picture));
            viewer.onBookDownloadProgress(100f * i / list.length());
        }
        Files.write(new File(book, "md5.json").toPath(), md5.toString().getBytes(StandardCharsets.UTF_8));
        Files.write(new File(book, "index.json").toPath(), answer.getBytes(StandardCharsets.UTF_8));
        viewer.onBookDownloadFinish();
    }

    private static void open(BookViewerCallback viewer, File book, String permission) throws IOException, JSONException {
        JSONArray list = new JSONObject(new String(Files.readAllBytes(new File(book, "index.json").toPath()),
                StandardCharsets.UTF_8)).getJSONObject("data").getJSONArray("pages");
        JSONObject md5 = new JSONObject(new String(Files.readAllBytes(new File(book, "md5.json").toPath()),
                StandardCharsets.UTF_8));
        for (int i = 1; i <= list.length(); i++) {
            if (!md5(Files.readAllBytes(pageFile(i).toPath())).equals(md5.optString("page" + i))) {
                viewer.onStateCodeNotice(7);
                return;
            }
        }
        JSONObject right = new JSONObject(permission).getJSONObject("data");
        tryPages = "TRY".equals(right.optString("readType")) ? right.optInt("tryPages") : 0;
        pages = list;
        currentPage = Math.max(1, Math.min(currentPage, tryPages > 0 ? Math.min(tryPages, list.length()) : list.length()));
        viewer.onViewerReadPermissionNotice(11, permission);
    }

    /** The reader screen is up: it draws the current page, and the viewer hears that the engine is ready. */
    public static void showPages() {
        BookViewerCallback viewer = callback;
        pageListener.run();
        if (viewer != null) {
            viewer.onStateCodeNotice(0);
            viewer.isViewerReady(true);
        }
    }

    /** The server's answer to a GET of this path with the sign; a refusal's answer as the exception's message. */
    private static String get(String path) throws IOException, RefusedException {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path + "?sign="
                + URLEncoder.encode(String.valueOf(sign), "UTF-8")).openConnection();
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new RefusedException(new String(read(connection.getErrorStream()), StandardCharsets.UTF_8));
        }
        return new String(read(connection.getInputStream()), StandardCharsets.UTF_8);
    }

    private static byte[] fetch(String url) throws IOException {
        return read(new URL(url).openStream());
    }

    private static byte[] read(InputStream stream) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = stream) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return body.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The picture of a page of the open book. */
    public static File pageFile(int page) {
        return new File(bookPath, "Iphone1334" + File.separator + "page" + File.separator + "page" + page);
    }

    /** The text of a page of the open book. */
    public static String pageText(int page) {
        JSONObject p = pages.optJSONObject(page - 1);
        return p == null ? "" : p.optString("text");
    }

    private static class RefusedException extends Exception {
        RefusedException(String answer) {
            super(answer);
        }
    }

    public static void pause() {
        running = false;
    }

    public static void resume() {
        running = true;
    }

    public static void endBookViewer() {
        running = false;
        callback = null;
        currentPage = 0;
        pages = new JSONArray();
    }

    /** While a reader screen shows the pages. */
    public static boolean isGLViewExist() {
        return pageListener != null;
    }

    public static void setBookViewerCallback(BookViewerCallback viewerCallback) {
        callback = viewerCallback;
    }

    public static void setBookPath(String path, int page) {
        bookPath = path;
        currentPage = page;
    }

    public static void setDrawFilePath(String path) {
        drawFilePath = path;
    }

    public static void setSign(String value) {
        sign = value;
    }

    public static void setUserDataInfomation(String userInfo) {
        userDataInformation = userInfo;
    }

    public static void setDownloadDomainUrl(String url) {
        downloadDomainUrl = url;
    }

    public static void setResolutionPolicy(String policy) {
        resolutionPolicy = policy;
    }

    public static void setLaunchLogoPath(String path, float green, float blue, float alpha, float red) {
        launchLogoPath = path;
    }

    public static void setDeviceMemorySize(float size) {
        deviceMemorySize = size;
    }

    public static void setServerMode(int mode) {
        serverMode = mode;
    }

    public static void setReadBookZipType(byte type) {
        readBookZipType = type;
    }

    public static void setBookPlayMode(byte mode) {
        bookPlayMode = mode;
    }

    public static byte getBookPlayMode() {
        return bookPlayMode;
    }

    public static void setVolume(float value) {
        volume = value;
    }

    public static void updateReadPermission() {
    }

    public static int getBookPages() {
        return pages.length();
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    public static boolean isLastPage() {
        return currentPage >= getBookPages();
    }

    /** Shows another page: the viewer hears the end of the page left and the new position. */
    public static void gotoPage(int pageIndex) {
        BookViewerCallback viewer = callback;
        if (tryPages > 0 && pageIndex > tryPages && viewer != null) {
            viewer.onStateCodeNotice(13);
            return;
        }
        if (pageIndex >= 1 && pageIndex <= getBookPages() && pageIndex != currentPage && viewer != null) {
            int left = currentPage;
            currentPage = pageIndex;
            viewer.onPageEnd(left);
            viewer.isViewerReady(true);
            if (pageListener != null) {
                pageListener.run();
            }
        }
    }

    /** The next page; on the last one, the end of the book. */
    public static void pageDown() {
        if (getBookPages() > 0 && isLastPage() && callback != null) {
            callback.onBookEnd();
        }
        gotoPage(currentPage + 1);
    }

    public static void pageUp() {
        gotoPage(currentPage - 1);
    }

    public static void restartCurrentPage() {
    }

    public static Map<Integer, Boolean> getExercisePages() {
        return new HashMap<>();
    }

    public static Map<Integer, Integer> getQuestionQuantity() {
        return new HashMap<>();
    }

    public static Map<Integer, String> getPageTypes() {
        return new HashMap<>();
    }
}
