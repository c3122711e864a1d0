package cn.quanozo;

import android.content.Context;
import android.content.res.AssetManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the picture-book viewer engine (a native GL library that is not shipped). It keeps
 * the settings and the page position the app gives it; with no engine it has no book pages, no
 * GL view and does not decompress books (decompressFile answers -1).
 */
public class QuanoZoViewer {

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
    }

    public static boolean isGLViewExist() {
        return false;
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
        return 0;
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    public static boolean isLastPage() {
        return currentPage >= getBookPages();
    }

    public static void gotoPage(int pageIndex) {
        if (pageIndex >= 0 && pageIndex <= getBookPages()) {
            currentPage = pageIndex;
        }
    }

    public static void pageDown() {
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
