/*
 * A single shared object serves as the SDK entry point: it holds reader settings in a ReaderConfig
 * and offers init, download, read, decompress, translate and order calls. Public calls hand work
 * to threads through AppExecutors: startReader checks on a worker thread and then opens the viewer
 * on the main thread, startDownload runs on the main thread, and decompression runs on an IO
 * thread, with listener callbacks posted to the main thread. The volatile flags requesting,
 * downloading and initialized are shared across those threads and block overlapping operations.
 * init must come before startReader or startDownload, which throw otherwise. Reading and
 * downloading both build a Bundle with buildBundle and pass it to ReaderUtils.openBookViewer, with
 * ReaderControl2 or DownloadControl as the controller.
 */
package com.quanozo.saassdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.quanozo.QuanoZoViewer;

import com.quanozo.saassdk.data.BookInfo;
import com.quanozo.saassdk.data.WordDetails;
import com.quanozo.saassdk.utils.EllaLogFileUtils;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * Final, with a private constructor, so getInstance returns the only instance there is.
 */
public final class EllaReaderApi {

    // ==================== 内部静态类==========================
    public static class EllaReaderApiInstance {
        /**
         * Created when the holder class is first initialized, which happens on the first
         * getInstance call; class initialization runs once, so every caller gets the same object.
         */
        private static final EllaReaderApi INSTANCE = new EllaReaderApi();

        private EllaReaderApiInstance() {
        }

        public static EllaReaderApi getInstance2() {
            return INSTANCE;
        }
    }


    /**
     * Serializable so buildBundle can store it with putSerializable; setLaunchLogoPath passes the
     * four components unchanged, with no range check.
     */
    public static class LaunchBackGroundColor implements Serializable {
        public float red, green, blue, alpha;

        public LaunchBackGroundColor(float red, float green, float blue, float alpha) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
        }
    }

    /**
     * Mutable settings read by buildBundle, checkIsDownloaded and the EllaNet calls; the defaults
     * are linkMode 0 and downloadZipMode 1, so checkIsDownloaded uses the json.txt-or-zip rule
     * unless the mode is changed.
     */
    public static class ReaderConfig {//@formatter:off
        private String launchLogoPath, downloadDomainUrl;
        private LaunchBackGroundColor launchBackGroundColor;
        private File rootPath;
        private int linkMode = 0;
        private byte downloadZipMode = 0x1;
        //@formatter:on
    }


    // ==================== 外部接口，静态 ==========================

    public static EllaReaderApi getInstance() {
        return EllaReaderApiInstance.getInstance2();
    }

    /**
     * 调试设置
     */

    public static void isDebug(boolean debug) {
        // Only forwards the flag to the ReaderUtils log switch; it sets a value and returns
        // nothing.
        ReaderUtils.setLogEnabled(debug);
    }


    public static boolean isFullScreenPhone() {
        return ReaderUtils.isTallScreen();
    }


    /**
     * Parses a translation response that has already been fetched and reports the result
     * synchronously on the calling thread.
     */
    public static void dispatchTranslate(final ITranslateListener listener, JSONObject jsonObject) {
        handleTranslateResult(listener, jsonObject);
    }

    private static void handleTranslateResult(final ITranslateListener listener,
                                              JSONObject jsonObject) {
        // optJSONObject gives null when "data" is missing or is not an object; the error code is
        // sent as the string form of ERROR_REQUEST_RESULT, that is "1010".
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            listener.onError(String.valueOf(IRequestListener.ERROR_REQUEST_RESULT),
                    "server err,data is null");
            return;
        }
        WordDetails wordDetails = new WordDetails();
        // optString returns an empty string for a missing key, so none of these WordDetails fields
        // is null when set here.
        wordDetails.explains = data.optString("explains");
        wordDetails.initial = data.optString("initial");
        wordDetails.phonetic = data.optString("phonetic");
        wordDetails.ukPhonetic = data.optString("ukPhonetic");
        wordDetails.ukSpeech = data.optString("ukSpeech");
        wordDetails.usPhonetic = data.optString("usPhonetic");
        wordDetails.usSpeech = data.optString("usSpeech");
        wordDetails.word = data.optString("word");
        wordDetails.wordDesc = data.optString("wordDesc");
        wordDetails.chSpeech = data.optString("chSpeech");
        listener.onSuccess(wordDetails);
    }


    // ==================== 接口数据 ==========================
    private volatile boolean requesting, downloading, initialized;//其它线程操作，添加volatile关键字
    /**
     * One config per singleton; the setters change it in place, so new values reach bundles built
     * afterwards but not bundles already built.
     */
    private ReaderConfig config = new ReaderConfig();
    /**
     * Set by init; getApplicationContext throws until then.
     */
    private Context appContext;
    /**
     * 主线程 Handler，用于回调监听 (Getter: {@link #getHandler(EllaReaderApi)})
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());


    // ==================== 接口方法 ==========================

    public boolean isRequesting() {
        // startReaderInternal and downloadInternal set this to true; while it stays true both
        // start paths refuse with ERROR_IS_REQUESTING, and setRequesting is the only method here
        // that can clear it.
        return requesting;
    }

    public void onCleanup() {

    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }





    /**
     * 已废弃的下单请求，结果回调到主线程
     */
    @Deprecated
    public void requestOrder(final Activity context, final String orderId, String sign,
                             final IRequestListener listener) {
        // The link mode comes from config; each result is posted through mainHandler, so the
        // listener runs on the main thread whatever thread EllaNet calls back on.
        EllaNet.requestOrder(context, config.linkMode, sign,//@formatter:off
                new ICallback() {
                    @Override
                    public void onResult(final JSONObject jsonObject) {
                        // The response body is ignored; the caller's orderId is echoed back.
                        mainHandler.post(() -> listener.onSuccess(orderId));
                    }

                    @Override
                    public void onError(final String errorCode, final String message) {
                        // 该错误码按成功处理
                        if (TextUtils.equals("40001005", errorCode)) {
                            mainHandler.post(() -> listener.onSuccess(orderId));
                        } else {
                            // Every other error code is passed through with the caller's orderId.
                            mainHandler.post(() -> listener.onError(orderId, errorCode, message));
                        }
                    }
                });//@formatter:on
    }

    /**
     * Hands the new sign to ReaderUtils only; config and any bundle already built are not changed.
     */
    public void refreshReader(String sign) {
        ReaderUtils.updateSign(sign);
    }


    /**
     * 初始化
     * 可在Application onCreate中调用
     */
    public void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("EllaReaderApi init error: context should not be null");
        }
        // The application context is kept instead of the passed one, so no Activity is retained by
        // the singleton.
        appContext = context.getApplicationContext();
        // A root set earlier by setRootPath is kept; otherwise it defaults to <filesDir>/quanozo.
        if (config.rootPath == null) {
            config.rootPath = new File(appContext.getFilesDir(), "quanozo");
        }
        // mkdirs also creates any missing parent directories.
        if (!config.rootPath.exists()) {
            config.rootPath.mkdirs();
        }
        // Checked by checkAndStartReader and downloadInternal, which throw a RuntimeException
        // while it is false.
        initialized = true;
    }

    /**
     * 设置保存资源的根目录，目录不存在时会创建
     * 设置路径后，可以通过 getRootPath 查看绝对路径
     */
    public EllaReaderApi setRootPath(final String rootPath) {
        // A null or empty path leaves the current root unchanged. Called before init, it stops
        // init from setting the default; called after init, it changes where later downloads and
        // reads look.
        if (TextUtils.isEmpty(rootPath)) {
            return this;
        }
        File root = new File(rootPath);
        if (!root.exists()) {
            root.mkdirs();
        }
        config.rootPath = root;
        return this;
    }

    /**
     * 获取根目录，资源目录位于此处，结构为
     * {getRootPath()}/{bookCode}/Iphone1334
     */
    public File getRootPath() {
        return config.rootPath;
    }


    /**
     * 设置启动 logo 路径及背景色
     */
    public EllaReaderApi setLaunchLogoPath(String launchLogoPath, float red, float green, float blue, float alpha) {
        // An empty path also discards the colour, so the logo and its background are only ever set
        // together.
        if (TextUtils.isEmpty(launchLogoPath)) {
            return this;
        }
        config.launchBackGroundColor = new LaunchBackGroundColor(red, green, blue, alpha);
        config.launchLogoPath = launchLogoPath;
        return this;
    }

    /**
     * 获取启动 logo 路径
     */
    public String getLaunchPath() {
        return config.launchLogoPath;
    }

    /**
     * 设置自定义下载域名
     */

    public EllaReaderApi setCustomDomainUrl(String url) {
        // No validation is done; null clears the domain, and buildBundle passes the value on as it
        // is.
        config.downloadDomainUrl = url;
        return this;
    }

    /**
     * 获取自定义下载域名
     */
    public String getCustomDomainUrl() {
        return config.downloadDomainUrl;
    }

    /**
     * 获取 SDK 版本号
     */
    public String getSdkVersion() {
        // Fixed string, which buildBundle also puts into the userInfo JSON.
        return "2.3.3";
    }

    public String getReaderVersion() {
        return ReaderUtils.getVersion();
    }

    /**
     * 获取是本地下载还是第三方下载
     *
     * @return downloadZipMode
     */
    public byte getDownloadZipMode() {
        return config.downloadZipMode;
    }




    /**
     * 设置下载模式
     *
     * @param downloadZipMode 下载模式，默认 1
     */
    public EllaReaderApi setDownloadZipMode(int downloadZipMode) {
        // The cast keeps only the low 8 bits: 257 becomes 1, and 256 becomes 0, which
        // checkIsDownloaded then treats as mode 0.
        config.downloadZipMode = (byte) downloadZipMode;
        return this;
    }


    /**
     * Passed to EllaNet requests and stored in every bundle as "linkMode".
     */
    public EllaReaderApi setLinkMode(int linkMode) {
        config.linkMode = linkMode;
        return this;
    }



    /**
     * 解压
     *
     * @param context       解压实例
     * @param compressPath  压缩包路径
     * @param decompressKey 解压码（加密）
     * @param listener      监听
     */
    public void decompressionQuanoZo(Activity context, String compressPath, String decompressKey, IDecompressionListener listener) {
        // Returns at once; decompress runs on an IO thread and posts its result to the main
        // thread.
        EllaReaderApi api = this;
        AppExecutors.runOnIoThread(() -> api.decompress(context, compressPath, decompressKey, listener));
    }

    public int getLinkMode() {
        return config.linkMode;
    }

    public Context getApplicationContext() {
        // Throws until init has stored a context.
        if (appContext == null) {
            throw new RuntimeException("please init sdk first!");
        }
        return appContext;
    }

    public String getDeviceId(Context context) {
        return AndroidDeviceCode.getDeviceId(context);
    }

    /**
     * Private so that only the holder class can create the instance.
     */
    private EllaReaderApi() {
    }

    /**
     * Runs on a worker thread from startReader. Checks run in a fixed order, and the first one
     * that fails stops the start. Without init it throws on that worker thread, not to the caller.
     * A null bookInfo or reader-use callback is only logged, because there is no listener to tell.
     * Later failures go to the reader-use onError on the main thread.
     */
    private void checkAndStartReader(BookInfo bookInfo, Activity context) {
        if (!initialized) {
            throw new RuntimeException("please init sdk first!");
        }
        if (bookInfo == null) {
            Log.e("EllaReaderApi", "bookInfo should not be null");
            ReaderUtils.logError("EllaReaderApi", "bookInfo should not be null");
            return;
        }
        if (bookInfo.getEllaReaderUse() == null) {
            Log.e("EllaReaderApi", "IEllaReaderUse should not be null");
            ReaderUtils.logError("EllaReaderApi", "IEllaReaderUse should not be null");
            return;
        }
        if (context == null) {
            AppExecutors.runOnMainThread(() -> reportNoContext(bookInfo));
            return;
        }
        if (TextUtils.isEmpty(bookInfo.getBookCode())) {
            AppExecutors.runOnMainThread(() -> reportNoBookCode(bookInfo));
            return;
        }
        if (TextUtils.isEmpty(bookInfo.getSign())) {
            AppExecutors.runOnMainThread(() -> reportNoSign(bookInfo));
            return;
        }
        // Uses the configured zip mode, so a book counts as present or missing according to the
        // same rule that download used.
        if (!checkIsDownloaded(bookInfo.getBookCode(), config.downloadZipMode)) {
            AppExecutors.runOnMainThread(() -> reportNotDownloaded(bookInfo));
            return;
        }
        final long now = System.currentTimeMillis();
        // Starts less than 1000 ms apart are refused: with the last accepted start at 5000, a call
        // at 5500 is refused and does not move the window, so a call at 6100 passes (1100 ms).
        if (now - lastStartTime < 1000) {
            AppExecutors.runOnMainThread(() -> reportStartTooFrequent(bookInfo));
            return;
        }
        // Recorded before the readerActive and requesting checks, so a start refused by those
        // still begins a new one-second window.
        lastStartTime = now;

        if (readerActive) {
            AppExecutors.runOnMainThread(() -> reportReaderActive(bookInfo));
            return;
        }
        // Any download is told to stop before the requesting check, so even a start refused as in
        // progress stops it.
        DownloadControl.getInstance().stop();
        if (requesting) {
            AppExecutors.runOnMainThread(() -> reportRequestInProgress(bookInfo));
            return;
        }
        EllaLogFileUtils.print2File("EllaReaderApi", EllaLogFileUtils.DEVICE_INFO);
        EllaLogFileUtils.print2File("EllaReaderApi", "EllaReaderActivity start Read...");
        ReaderUtils.logInfo("EllaReaderApi", "EllaReaderActivity start Read...");
        EllaReaderApi api = this;
        // The viewer is opened on the main thread.
        AppExecutors.runOnMainThread(() -> {
            api.startReaderInternal(bookInfo, context);
        });
    }

    /**
     * Milliseconds of the last start that passed the interval check; it starts at 0, so the first
     * start always passes.
     */
    private long lastStartTime;

    /**
     * 阅读页是否处于活动状态
     */
    private boolean readerActive;

    /**
     * While true, startReader refuses with a "should exit first" error.
     */
    public void setReaderActive(boolean readerActive) {
        this.readerActive = readerActive;
    }

    /**
     * Returns at once; every outcome is reported through bookInfo's reader-use callback, not as a
     * return value.
     */
    public void startReader(final Activity context, final BookInfo bookInfo) {
        EllaReaderApi api = this;
        AppExecutors.runOnWorkerThread(() -> {
            api.checkAndStartReader(bookInfo, context);
        });
    }


    /**
     * 开始下载
     */
    public void startDownload(final Activity context, final String bookCode, final String sign, final IDownloadListener listener) {
        // The empty deviceSn makes buildBundle leave the "sn" key out of userInfo.
        startDownload(context, bookCode, sign, "", listener);
    }


    /**
     * 开始下载
     */

    public void startDownload(final Activity context, final String bookCode, final String sign, String deviceSn, final IDownloadListener listener) {
        EllaReaderApi api = this;
        // downloadInternal runs on the main thread, so its init check throws there.
        AppExecutors.runOnMainThread(() -> {
            api.downloadInternal(bookCode, listener, sign, context, deviceSn);
        });
    }

    /**
     * 根据下载模式，判断当前绘本在本地存储的完成情况 <br/>
     * downloadZipMode 为 0 时，需要存在 绘本index.json文件，绘本第一页 page/page1，绘本md5.json <br/>
     * 其它模式：需要存在 json.txt 或者 RootPath/bookCode.zip <br/>
     */
    public boolean checkIsDownloaded(String bookCode, int downloadZipMode) {
        //判断book下载是否完成
        File root = config.rootPath;
        // Looks in <root>/<bookCode>/Iphone1334 and falls back to Iphone2208; if neither exists,
        // the mode 0 checks fail, but in other modes the zip at the root can still count.
        File book = new File(root + File.separator + bookCode + File.separator
                + "Iphone1334");
        if (!book.exists()) {
            book = new File(root + File.separator + bookCode + File.separator
                    + "Iphone2208");
        }
        boolean vBook = false;
        if (downloadZipMode == 0) {
            File json = new File(book, "index.json");
            File page1 = new File(book, "page" + File.separator + "page1");
            File md5 = new File(book, "md5.json");
            vBook = json.exists() && page1.exists() && md5.exists();
        } else {
            // The zip is looked for directly under the root (for example <root>/B1.zip), not
            // inside the book folder.
            File bookZip = new File(config.rootPath, bookCode + ".zip");//@formatter:off
            vBook = new File(book, "json.txt").exists()
                    || bookZip.exists();
        }
        return vBook ;//@formatter:on
    }

    /**
     * 取消下载
     */
    public void stopDownload() {
        DownloadControl.getInstance().stop();
    }

    /**
     * 单词翻译，结果通过 listener 回调
     *
     * @param context 上下文
     * @param word    翻译单词
     * @param lang    翻译语言
     */
    public void translate(Context context, String word, String lang, int screenType,ITranslateListener listener) {
        // The device id is added to the request, and TranslateCallback wraps the listener to
        // deliver the result.
        EllaNet.translate(context, config.linkMode, word, lang, screenType,
                getDeviceId(context),
                new TranslateCallback(listener));
    }





    // ==================== 内部方法 ==========================

    private void decompress(Activity context, String compressPath, String decompressKey, IDecompressionListener listener) {
        // Runs on the IO thread. A missing context, path or key gives error 1030; with a null
        // listener the call just returns with no report.
        if (context==null || TextUtils.isEmpty(compressPath) || TextUtils.isEmpty(decompressKey)) {
            if (listener != null) {
                mainHandler.post(() -> onParamError(listener, decompressKey));
            }
            return;
        }
        File compressFile = new File(compressPath);
        if (!compressFile.exists()) {
            if (listener != null) {
                mainHandler.post(() -> onPackageMissing(listener, decompressKey, compressPath));
            }
            return;
        }
        // The library and JNI are set up, with the app assets, before decompressFile is called on
        // every run.
        QuanoZoViewer.initLib(context);
        QuanoZoViewer.initJNI(context, context.getAssets());
        // A return of 0 means success; any other value is reported as error 1032.
        int ret = QuanoZoViewer.decompressFile(compressPath, decompressKey);
        // With a null listener the file is still decompressed, but nothing is logged or reset.
        if (listener != null) {
            ReaderUtils.logInfo("EllaReaderApi", "decompression ret=" + ret);
            // Runs before either result is reported.
            ReaderUtils.resetActivity();
            if (ret == 0) {
                // The target is the path minus its extension: "/data/books/B1.zip" becomes
                // "/data/books/B1". For "/data/a.b/B1" the dot comes before the last separator, so
                // the path is used as it is.
                int dotIndex = compressPath.lastIndexOf('.');
                String decompressPath = dotIndex > compressPath.lastIndexOf(File.separatorChar)
                        ? compressPath.substring(0, dotIndex) : compressPath;
                // Success is decided by ret alone; this existence check only goes to the log.
                ReaderUtils.logInfo("EllaReaderApi", "decompression dest=" + decompressPath + ",file exist=" + new File(decompressPath).exists());

                mainHandler.post(() -> onDecompressSuccess(listener, decompressKey, compressPath, decompressPath));
            } else {
                mainHandler.post(() -> onDecompressFail(listener, decompressKey));
            }
        }
    }
    private static void onDecompressSuccess(IDecompressionListener listener, String decompressKey, String compressPath, String decompressPath) {
        listener.onSuccess(decompressKey, compressPath, new File(decompressPath));
    }
    private static void onDecompressFail(IDecompressionListener listener, String decompressKey) {
        listener.onFail(decompressKey, "解压缩出错", 1032);
    }

    /**
     * The decompression helpers run on the main thread through mainHandler and pass the key back
     * as the first argument: 1030 for bad parameters, 1031 for a missing package and 1032 for a
     * failed decompression.
     */
    private static void onParamError(IDecompressionListener listener, String decompressKey) {
        listener.onFail(decompressKey, "参数错误,context/srcPath/compressKey不能为空",
                1030);
    }

    private static void onPackageMissing(IDecompressionListener listener, String decompressKey, String srcPath) {
        listener.onFail(decompressKey, "压缩包[" + srcPath + "]不存在", 1031);
    }

    /**
     * Runs on the main thread after every check has passed. requesting is set first, so
     * overlapping starts and downloads are refused. With download false, the stored book scale is
     * preferred. ReaderControl2 is given the same bundle before the viewer opens.
     */
    private void startReaderInternal(BookInfo bookInfo, Activity activity) {
        requesting = true;
        Bundle bundle = buildBundle(appContext, bookInfo.getBookCode(), config.rootPath,//@formatter:off
                bookInfo.getSign(), bookInfo.getDeviceSn(),
                false, bookInfo.getBookPlayMode(), bookInfo.getStartPage());
        ReaderControl2.getInstance().init(activity, bookInfo.getEllaReaderUse(), bookInfo.getEllaSign(), bundle);
        ReaderUtils.openBookViewer(activity, ReaderControl2.getInstance(), bundle);//@formatter:on
    }

    /**
     * The order matters: a book already present reports onFinish before the arguments are checked,
     * so it finishes even with an empty sign. Only then are empty arguments (1023), an active
     * download (1026) and an active request rejected.
     */
    private void downloadInternal(String bookCode, IDownloadListener listener, String sign, Activity context, String deviceSn) {
        if (!initialized) {
            throw new RuntimeException("please init sdk first!");
        }
        if (checkIsDownloaded(bookCode, config.downloadZipMode)) {
            mainHandler.post(() -> onDownloadFinished(listener, bookCode));
            ReaderUtils.logError("EllaReaderApi", "this book is download already");
            return;
        }
        if (TextUtils.isEmpty(bookCode) || TextUtils.isEmpty(sign)) {
            mainHandler.post(() -> onDownloadArgError(listener, bookCode));
            ReaderUtils.logError("EllaReaderApi", "bookCode, sign should not be null");
            return;
        }
        if (downloading) {
            mainHandler.post(() -> onBookBeingDownloaded(listener, bookCode));
            ReaderUtils.logError("EllaReaderApi", "book is being downloaded");
            return;
        }
        if (requesting) {
            // Goes through AppExecutors instead of mainHandler; both deliver the error on the main
            // thread.
            AppExecutors.runOnMainThread(() -> onRequestInProgress(listener, bookCode));
            return;
        }
        // Both flags are set before the viewer opens. The listener is registered with
        // DownloadControl under this bookCode, and the bundle asks for download with play mode 0
        // and start page 0.
        downloading = true;
        requesting = true;
        DownloadControl mgr = DownloadControl.getInstance();
        mgr.setListener(bookCode, listener);
        ReaderUtils.openBookViewer(context, mgr, buildBundle(appContext, bookCode, config.rootPath,//@formatter:off
            sign, deviceSn, true, 0, 0));

    }

    private static void onBookBeingDownloaded(IDownloadListener listener, String bookCode) {
        listener.onError(bookCode, 1026, "book is being downloaded");
    }

    private static void onDownloadArgError(IDownloadListener listener, String bookCode) {
        listener.onError(bookCode, 1023, "bookCode and sign should not be null");
    }

    private static void onDownloadFinished(IDownloadListener listener, String bookCode) {
        listener.onFinish(bookCode);
    }

    private static void onRequestInProgress(IDownloadListener listener, String bookCode) {
        listener.onError(bookCode, IRequestListener.ERROR_IS_REQUESTING, "The request is in progress,please try again later");
        ReaderUtils.logError("EllaReaderApi", "The request is in progress,please try again later");
    }

    /**
     * Static access to the instance's main-thread handler.
     */
    public static Handler getHandler(EllaReaderApi api) {
        return api.mainHandler;
    }

    private static void reportNotDownloaded(final BookInfo bookInfo) {
        String msg = "";
        // For bookCode "B1" the message reads "the book:[B1] is not download, please download
        // first", reported with code 1043.
        msg = "the book:[" + bookInfo.getBookCode() + "] is not download, please download first";
        final String bookCode = msg;
        bookInfo.getEllaReaderUse().onError(IEllaReaderUse.ELLA_ERROR_NOT_DOWNLOAD, msg);
        ReaderUtils.logError("EllaReaderApi", bookCode);
    }

    /**
     * Like the other report helpers, it runs on the main thread, calls the reader-use onError and
     * then logs the same text.
     */
    private static void reportNoContext(final BookInfo bookInfo) {
        final String msg = "context should not be null";
        bookInfo.getEllaReaderUse().onError(IEllaReaderUse.ELLA_ERROR_OTHER, msg);
        ReaderUtils.logError("EllaReaderApi", "context should not be null");
    }

    private static void reportRequestInProgress(final BookInfo bookInfo) {
        String msg = "The request is in progress,please try again later";
        // Uses the request error code 1012 instead of a reader error code.
        bookInfo.getEllaReaderUse().onError(IRequestListener.ERROR_IS_REQUESTING, "The request is in progress,please try again later");
        ReaderUtils.logError("EllaReaderApi", msg);
    }

    private static void reportNoSign(final BookInfo bookInfo) {
        final String msg = "sign should not be null";
        bookInfo.getEllaReaderUse().onError(IEllaReaderUse.ELLA_ERROR_OTHER, msg);
        ReaderUtils.logError("EllaReaderApi", msg);
    }

    private static void reportNoBookCode(final BookInfo bookInfo) {
        final String msg = "bookCode should not be null";
        bookInfo.getEllaReaderUse().onError(IEllaReaderUse.ELLA_ERROR_OTHER, msg);
        ReaderUtils.logError("EllaReaderApi", msg);
    }

    private static void reportReaderActive(final BookInfo bookInfo) {
        final String msg = "EllaReaderActivity is active, should exit first...";
        bookInfo.getEllaReaderUse().onError(IEllaReaderUse.ELLA_ERROR_OTHER, msg);
        ReaderUtils.logError("EllaReaderApi", msg);
    }

    private static void reportStartTooFrequent(final BookInfo bookInfo) {
        final String msg = "EllaReaderActivity start interval time too short";
        bookInfo.getEllaReaderUse().onError(IEllaReaderUse.ELLA_ERROR_START_INTERVAL_TOO_SHORT, msg);
        ReaderUtils.logError("EllaReaderApi", msg);
    }

    private Bundle buildBundle(Context context, String bookCode, File rootPath, String sign,
                               String deviceSn,
                               boolean download, int bookPlayMode, int startPage) {//@formatter:off
        // A stored scale of 0 means none was recorded; downloads always use the device scale,
        // because a stored scale cannot be relied on before the book is fetched.
        float ratio = ReaderUtils.getLocalBookScale(bookCode, rootPath);
        // 本地没有记录比例或需要下载时，使用设备比例
        if (ratio == 0 || download) {
            ratio = ReaderUtils.getDeviceScale();
        }
        Bundle bundle = new Bundle();
        // Points at <root>/<bookCode>, not at the Iphone1334 or Iphone2208 subfolder.
        bundle.putString("bookPath", new File(rootPath, bookCode).getAbsolutePath());
        bundle.putInt("bookPlayMode", bookPlayMode);
        bundle.putString("launchLogoPath", config.launchLogoPath);
        bundle.putSerializable("launchBackGroundColor", config.launchBackGroundColor);
        bundle.putString("bookCode", bookCode);
        bundle.putInt("page", startPage);
        bundle.putFloat("memorySize", ReaderUtils.getAvailableMemoryMb());
        int[] size = ReaderUtils.getScreenSize();
        // getScreenSize returns width at index 0 and height at index 1.
        bundle.putInt("width", size[0]);
        bundle.putInt("height", size[1]);
        bundle.putFloat("aspectRatio", ratio);
        // The policy is derived from whichever ratio was chosen above.
        bundle.putString("resolutionPolicy", ReaderUtils.getResolutionPolicy(ratio));
        // Preload mode is set to 0 on every build.
        bundle.putByte("preloadMode", (byte) 0);
        bundle.putInt("linkMode", config.linkMode);
        bundle.putByte("downloadZipMode", config.downloadZipMode);
        final String appPackage = context.getPackageName();
        final String appSign = ReaderUtils.getSignatureMd5();
        final String userInfo = String.format("{\"appPackage\":\"%s\", \"appSign\":\"%s\", \"sdkVersion\":\"%s\"}", appPackage, appSign, getSdkVersion());
        // A non-empty deviceSn adds an "sn" key between appSign and sdkVersion; otherwise the
        // three-key userInfo is used.
        bundle.putString("userInfo",// @formatter:off
                !TextUtils.isEmpty(deviceSn) ?
                        String.format("{\"appPackage\":\"%s\", \"appSign\":\"%s\", \"sn\":\"%s\", \"sdkVersion\":\"%s\"}", appPackage, appSign, deviceSn, getSdkVersion())
                        : userInfo);//@formatter:on

        // The sign and download domain may be null; the Bundle stores them as given.
        bundle.putString("sign", sign);
        bundle.putString("downloadDomainUrl", config.downloadDomainUrl);
        return bundle;
    }

}
