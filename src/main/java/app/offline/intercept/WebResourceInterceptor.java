/*
 * Maps a URL to a locally cached offline resource and returns it as a stream, or returns null so
 * the caller loads it from the network. Lookup tries three forms in turn. First the exact URL,
 * then the URL without a 13-character xmagick=webp suffix, then, for HTML only, the URL without
 * its query. A match is served only if the intercept provider or the mobileOnly flag allows it,
 * its bundle is enabled, and its file exists. Misses are reported to OfflineApm with a reason
 * code. A missing file also queues a download so a later request can hit.
 */
package app.offline.intercept;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import garvefen.OfflineHelper;
import garvefen.InterceptChecker;
import app.download2.BundleFile;
import app.download2.DownloadBundle;
import app.download2.NamedStream;
import app.env.ResourceEnv;
import app.log2.LogManager;
import app.offline.model.DownloadExecutor;
import app.offline2.ResourceCleaner;
import app.offline2.CacheTask;
import app.offline2.ResourceCallback;
import app.offline3.OfflineBundleManager;
import app.util.ImageCompressor;
import app.util5.Logger2;
import apm.offline.OfflineApm;
import apm.offline.HitReportTask;

import com.ximalaya.android.resource.offline.apm.IConfigCenterData;

import java.io.File;
import java.io.FileInputStream;

/**
 * 对外提供的统一资源拦截接口
 */

public class WebResourceInterceptor {

    /**
     * A null or empty URL returns null without any logging.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static NamedStream intercept(String url) {
        if (!TextUtils.isEmpty(url)) {
            return interceptUrl(url);
        }
        return null;
    }

    public static NamedStream interceptUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                // Miss code 4 is used before the offline helper is initialized; control falls
                // through to the final miss log and null.
                if (!OfflineHelper.isInitialized()) {
                    OfflineApm.getInstance().onCacheMiss(4, url);
                } else {
                    LogManager.getInstance().log("开始拦截：" + url);

                    InterceptChecker fetcher =  ResourceEnv.getFetcher();
                    BundleFile resource = null;
                    // With no intercept provider, resource stays null and the s1 branch below logs
                    // the failure.
                    if (fetcher == null) {
                        LogManager.getInstance().log("拦截失败 iWebInterceptProvider is null");
                    } else {
                        resource = ResourceCleaner.SingletonHolder.getInstance().getResource(url);
                        String matchUrl;
                        // The suffix is tried only after the exact lookup fails. Both suffixes are
                        // 13 characters, so for example "b.png!xmagick=webp" becomes "b.png".
                        if (resource == null && !TextUtils.isEmpty(url) && (url.endsWith("&xmagick=webp") || url.endsWith("!xmagick=webp"))) {
                            //兼容&xmagick=webp
                            matchUrl = url.substring(0, url.length() - 13);
                            resource = ResourceCleaner.SingletonHolder.getInstance().getResource(matchUrl);

                            LogManager.getInstance().log("is webp, 修改匹配 url 为:" + matchUrl);
                        } else {
                            matchUrl = url;
                        }


                        //公共配置中是否允许
                        IConfigCenterData configData =  ResourceEnv.getConfigData();
                        // A missing config counts as permission to try the query-stripped HTML
                        // match.
                        boolean matchHtmlConfig = configData == null || configData.matchHtmlConfigData();
                        if (resource == null && !TextUtils.isEmpty(matchUrl) && matchHtmlConfig) {
                            String urlWithoutParam = matchUrl;
                            // Cuts at the first "?", so "p.html?a=1" is looked up as "p.html".
                            if (matchUrl.contains("?")) {
                                urlWithoutParam = matchUrl.substring(0, matchUrl.indexOf("?"));
                            }
                            //去除参数拦截
                            resource = ResourceCleaner.SingletonHolder.getInstance().getResource(urlWithoutParam);
                            // A query-stripped match is kept only when it is HTML and the URL
                            // lacks the skip flag; any other match is discarded, so images or
                            // scripts never match by stripping.
                            if (resource != null && "text/html".equals(resource.mimeType) && !hasSkipParam(matchUrl)) {
                                //匹配到 html 且未要求跳过，则使用
                                LogManager.getInstance().log("去除参数拦截html成功 = " + urlWithoutParam);
                            } else {
                                LogManager.getInstance().log("去除参数拦截失败 webResource = " + (resource == null));
                                resource = null;
                            }
                        }

                        // Miss code 1 means no cached entry matched any of the URL forms.
                        if (resource == null) {
                            //未找到本地资源，记录未命中
                            OfflineApm.getInstance().onCacheMiss(1, matchUrl);
                            LogManager.getInstance().log("拦截失败，没找到本地资源：" + matchUrl);
                            resource = null;
                        } else if (resource.mobileOnly || fetcher.shouldIntercept(matchUrl)) {
                            //预置资源可拦截，mobile 资源可拦截
                            DownloadBundle bundle = resource.mobileOnly ? OfflineBundleManager.SingletonHolder.getInstance().getOfflineBundle(resource.bundle.getBundleIdString()) : OfflineBundleManager.SingletonHolder.getInstance().getBundle(resource.bundle.getBundleIdString());

                            //记录资源命中
                            ResourceCleaner cleaner = ResourceCleaner.SingletonHolder.getInstance();
                            // The cache task is posted for every matched resource, even if the
                            // bundle or file checks below then reject it.
                            ResourceCleaner.postTask(new CacheTask(cleaner, resource));

                            boolean canDim = bundle != null && bundle.enabled;
                            if (canDim) {
                                //缓存是否可以拦截
                                String filePath = resource.getFullPath();
                                // An empty path or missing file sends the request to the download
                                // branch instead of serving it.
                                boolean canIntercept = !TextUtils.isEmpty(filePath) && new File(filePath).exists();
                                if (canIntercept) {
                                    //缓存可以拦截
                                    OfflineApm apm = OfflineApm.getInstance();
                                    String bundleName = bundle.getBundleName();
                                    String version = bundle.getVersion();
                                    // The hit report runs on the APM worker handler, keeping
                                    // reporting off the calling thread.
                                    apm.workerHandler.post(new HitReportTask(apm, matchUrl, bundleName, version));
                                } else {
                                    //缓存不可以拦截，需要去下载最新资源
                                    OfflineApm.getInstance().onCacheMiss(2, matchUrl);
                                    LogManager.getInstance().log("拦截失败，资源不可用");
                                    ResourceCleaner callbackCleaner = ResourceCleaner.SingletonHolder.getInstance();
                                    DownloadExecutor.getInstance().enqueue(resource, new ResourceCallback(callbackCleaner, resource));
                                    resource = null;
                                }
                            } else {

                                String reason = "";
                                if (bundle == null) {
                                    reason = "本地缓存为空";
                                } else if (!bundle.enabled) {
                                    reason = "缓存 enable = false";
                                }

                                LogManager.getInstance().log("拦截失败 " + reason);
                                resource = null;
                            }
                        } else {
                            LogManager.getInstance().log("拦截失败，外部设置不需要拦截");
                            resource = null;
                        }
                    }

                    // A resource without a MIME type is never served, since the stream needs one.
                    if (resource != null && !TextUtils.isEmpty(resource.mimeType)) {
                        String mimType = resource.mimeType;
                        // Every served file is labeled UTF-8 whatever its MIME type.
                        String encoding = "UTF-8";
                        File filePath = null;

                        String fullPath = resource.getFullPath();
                        if (!TextUtils.isEmpty(fullPath)) {
                            File file = new File(fullPath);
                            // Directories are rejected; only a regular file can be streamed.
                            if (file.exists() && file.isFile()) {
                                filePath = file;
                            }
                        }

                        if (filePath != null) {
                            // 图片压缩后使用
                            if (ResourceEnv.isDebugImageShown() && ImageCompressor.isImage(resource.filePath)) {
                                final File origFile = new File(fullPath);
                                final File compressedFile = ImageCompressor.getCompressedFile(origFile);
                                if (compressedFile != null && compressedFile.exists()) {
                                    filePath = compressedFile;
                                }
                            }
                        }

                        if (filePath != null && filePath.exists()) {
                            LogManager.getInstance().log(url + " 拦截成功,本地文件：" + filePath.getAbsolutePath());
                            // The stream is opened here and not closed; it is handed to the caller
                            // inside NamedStream.
                            return new NamedStream(mimType, encoding, new FileInputStream(filePath));
                        }

                        // Falls through to the final miss log and returns null.
                        Logger2.log("intercept failed!, file is not exist");
                        //文件不存在，拦截失败，走网络
                        LogManager.getInstance().log("拦截失败 s2, 文件不存在：" + url);
                    } else {
                        //没有资源或 mimType 为空，不拦截
                        LogManager.getInstance().log("拦截失败 s1：" + url);
                    }
                }
            }

            LogManager.getInstance().log("未命中拦截：" + url);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            //拦截失败，走网络
            return null;
        }
    }

    /**
     * Returns true only when xm_offline_skip equals exactly "1". Spaces are removed before
     * parsing, so "a.html?xm_offline_skip=1" is true and "=true" is false; an empty URL or a parse
     * failure gives false.
     */
    public static boolean hasSkipParam(String ul) {
        if (TextUtils.isEmpty(ul)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(ul.replaceAll(" ", ""));
            String paramValue = uri.getQueryParameter("xm_offline_skip");
            boolean hasSkip = "1".equals(paramValue);
            if (hasSkip) {
                LogManager.getInstance().log("强制不使用html，url" + ul);
            }
            return hasSkip;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
