/*
 * Prepares a ShareContent for one of several share targets and hands it to ShareService, or saves
 * its bitmap to storage for the "download" type. shareContent picks the path. shareByPlatform asks
 * checkNeedLoadImage which images are still missing, and shareComposite loads them in parallel
 * with RxJava before shareToPlatform builds the target-specific content through the fill methods.
 * Loaded bytes are written back into the shared content object and imagePath, so they carry over
 * to later calls for the same content. Results reach the caller through forwardCallback, and
 * loading state and timing logs go through loadingView and logBuilder.
 */
package app.media;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.igexin.push.R;
import com.ximalaya.ting.android.shareservice.ShareService;
import com.ximalaya.ting.android.shareservice.base.IShareResultCallBack;
import com.ximalaya.ting.android.shareservice.base.ShareFailMsg;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.kid.domain.service.PermissionTipsDialog;
import com.ximalaya.ting.kid.domain.service.PermissionTipsRegistry;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.system.test.TestEnvironment;
import com.ximalaya.ting.kid.util.BitmapUtils;

import app.util4.ImageUtil;
import app.share.LoadingView;
import app.share.ShareContent;
import app.util3.FileUtils2;
import app.util4.LogUtil;
import app.util4.PermissionUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;

import io.reactivex.SingleObserver;
import io.reactivex.SingleEmitter;

public class ShareController
{
    /**
     * Also the value each map step in shareComposite emits; the zip there only needs every load to
     * finish, not this value.
     */
    public static final String TAG = "n";

    public final FragmentActivity activity;
    public final ShareService shareService;

    /**
     * Set by startLog when a composite load subscribes, and cleared after one success or failure
     * record is written.
     */
    public XmLogger.Builder logBuilder;
    /**
     * uptimeMillis at the start of a composite load; the logged durations are measured from it.
     */
    public long startTime;
    public LoadingView loadingView;
    /**
     * Content of the share in progress; the fill methods and image loaders read it and write
     * loaded bytes back into it.
     */
    public ShareContent content;
    /**
     * Path of the thumbnail file that fillQqParams writes for non-image shares.
     */
    public String thumbPath;
    /**
     * Saved share image file for the current content; while it is null, checkNeedLoadImage sets
     * bit 4.
     */
    public String imagePath;
    public IShareResultCallBack shareCallback;
    /**
     * Handed to ShareService in place of shareCallback and reads that field only when a result
     * arrives, so the caller can swap or clear shareCallback after a share has started.
     */
    public IShareResultCallBack forwardCallback = new IShareResultCallBack()
    {
        @Override
        public void onShareFail(ShareFailMsg shareFailMsg)
        {
            if (shareCallback != null)
            {
                shareCallback.onShareFail(shareFailMsg);
            }
        }

        @Override
        public void onShareSuccess()
        {
            if (shareCallback != null)
            {
                shareCallback.onShareSuccess();
            }
        }
    };

    public ShareController(FragmentActivity activity)
    {
        this.activity = activity;
        // One ShareService, initialised with the activity, is reused for every share made by this
        // controller.
        shareService = new ShareService();
        shareService.init(activity);
    }

    /**
     * Drops the loading view and both callbacks, so this controller stops referring to them.
     */
    public void release()
    {
        this.loadingView = null;
        this.shareCallback = null;
        this.forwardCallback = null;
    }

    @Nullable
    public static String buildTargetUrl(ShareContent content)
    {
        if (null == content)
        {
            return null;
        }
        // A non-empty previewUrl wins, including one cached by an earlier call further down.
        if (!TextUtils.isEmpty(content.getPreviewUrl()))
        {
            return content.getPreviewUrl();
        } else if (TextUtils.isEmpty(content.getName()))
        {
            return null;
        }
        // With no link URL, the name itself is used as the target URL.
        if (null == content.getLinkUrl())
        {
            return content.getName();
        }

        // e.g. name "page" and linkUrl "7" give "page?contentType=7". Caching it in previewUrl
        // makes later calls return it from the first check.
        String builtUrl = appendContentType(content.getName(), content.getLinkUrl());
        content.setPreviewUrl(builtUrl);
        return builtUrl;
    }

    @Nullable
    public static String appendContentType(String url, String contentType)
    {
        if (TextUtils.isEmpty(url))
        {
            return null;
        }
        if (TextUtils.isEmpty(contentType))
        {
            return url;
        }
        // The separator depends on whether a query is already present, e.g. "page?id=1" with "7"
        // becomes "page?id=1&contentType=7".
        return url.contains("?") ? url + "&contentType=" + contentType : url + "?contentType=" + contentType;
    }

    public static String getShareSummary(ShareContent content)
    {
        String summary = content.getDescription();
        // Empty or null descriptions fall back to a fixed built-in text.
        if (TextUtils.isEmpty(summary))
        {
            summary = "\u60a8\u7684\u597d\u53cb\u9080\u60a8\u4e00\u8d77\u6765\u542c\u559c\u9a6c\u62c9\u96c5\u513f\u7ae5APP\uff01";
        }
        return summary;
    }

    public void shareContent(ShareContent content, String shareType)
    {
        // Reference comparison, so an equal but distinct object also drops the saved image path.
        if (this.content != content)
        {
            imagePath = null;
        }
        this.content = content;
        // "download" saves the thumbnail bitmap to storage instead of sharing it.
        if ("download".equals(shareType))
        {
            shareBitmapImage(content.getThumbBitmap());
        } else if (isNativeShare(shareType))
        {
            shareWithPermission(shareType);
        } else
        {
            shareByPlatform(shareType);
        }
    }

    public final boolean isNativeShare(String shareType)
    {
        return false;
    }

    public final void shareBitmapImage(Bitmap bitmap)
    {
        // Both storage permissions must be held; if either is missing, the pair is requested.
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!PermissionUtils2.INSTANCE.hasPermissions(activity, permissions))
        {
            // The tips dialog stays up while the system request is pending and is dismissed in the
            // result handler.
            PermissionTipsDialog tipsDialog = PermissionTipsRegistry.INSTANCE.showPermissionTips(
                    activity, activity.getSupportFragmentManager(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            PermissionUtils2.INSTANCE.requestPermissions(activity, permissions, (Map<String, Boolean> results) -> onSaveImagePermissionResult(tipsDialog, bitmap, results));
        } else
        {
            saveBitmap(bitmap);
        }
    }

    /**
     * Returns Unit to fit the Kotlin function type that the request callback expects.
     */
    private Unit onSaveImagePermissionResult(PermissionTipsDialog tipsDialog, Bitmap bitmap, Map<String, Boolean> results)
    {
        tipsDialog.dismissAllowingStateLoss();
        // If any permission in the result map is denied, a toast is shown and nothing is saved.
        if (PermissionUtils2.INSTANCE.allGranted(results))
        {
            saveBitmap(bitmap);
        } else
        {
            showToastRes(2131952785);
        }
        return null;
    }

    /**
     * Same permission gate as shareBitmapImage, but on success it continues to shareByPlatform
     * with the original share type.
     */
    public final void shareWithPermission(String shareType)
    {
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!PermissionUtils2.INSTANCE.hasPermissions(activity, permissions))
        {
            PermissionTipsDialog tipsDialog = PermissionTipsRegistry.INSTANCE.showPermissionTips(
                    activity, activity.getSupportFragmentManager(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            PermissionUtils2.INSTANCE.requestPermissions(activity, permissions, (Map<String, Boolean> results) -> onSharePermissionResult(tipsDialog, shareType, results));
        } else
        {
            shareByPlatform(shareType);
        }
    }

    private Unit onSharePermissionResult(PermissionTipsDialog tipsDialog, String shareType, Map<String, Boolean> results)
    {
        tipsDialog.dismissAllowingStateLoss();
        boolean granted = PermissionUtils2.INSTANCE.allGranted(results);
        if (granted)
        {
            shareByPlatform(shareType);
        } else
        {
            showToastRes(2131952785);
        }
        return null;
    }

    public final void shareByPlatform(String shareType)
    {
        // Nothing is shared until shareContent has set content.
        if (content == null)
        {
            return;
        }

        // need is a bit mask from checkNeedLoadImage; zero means every needed image is already in
        // place, so the share runs at once.
        int need = checkNeedLoadImage();

        if (need == 0)
        {
            shareToPlatform(shareType);
        } else
        {
            shareComposite(shareType, need);
        }
    }

    public final void shareComposite(String shareType, int need)
    {
        // One Single per missing image. Each stores its result in content or imagePath on its
        // worker thread through doOnSuccess, before moving to the main thread.
        List<Single<String>> singleList = new ArrayList<>();
        if ((need & 1) != 0)
        {
            // Bit 1 loads the thumb object and stores the compressed bytes as the thumb bytes.
            singleList.add(loadImageBytes(content.getThumbObject(), 1)
                    .doOnSuccess(this::setImageBytes)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(ShareController::toImageResult));
        }
        if ((need & 2) != 0)
        {
            // Bit 2 loads the card cover object; type 2 makes compressBitmap aim for a JPEG of at
            // most 128 KB.
            singleList.add(loadImageBytes(content.getCardCoverObject(), 2)
                    .doOnSuccess(this::setThumbBytes)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(ShareController::toThumbResult));
        }
        if ((need & 4) != 0)
        {
            // Bit 4 writes the share image file and records its path.
            singleList.add(prepareShareImage()
                    .doOnSuccess(this::setImagePath)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(ShareController::toPathResult));
        }
        if (!singleList.isEmpty())
        {
            // zip waits for all loads, and any single failure fails the whole share. The 8-second
            // timeout covers them together, e.g. need 7 runs three loads in parallel that must all
            // finish within 8 seconds.
            Single.zip(singleList, ShareController::passThrough)
                    .timeout(8, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Object>()
                    {
                        @Override
                        public void onSubscribe(Disposable d)
                        {
                            // Loading is shown and timing starts as soon as the loads are
                            // subscribed.
                            if (loadingView != null)
                            {
                                loadingView.showLoading();
                            }
                            startLog();
                        }

                        @Override
                        public void onSuccess(Object o)
                        {
                            if (loadingView != null)
                            {
                                loadingView.hideLoading();
                            }
                            // Every loaded value has already been written back, so shareToPlatform
                            // sees the completed content.
                            shareToPlatform(shareType);
                            logShareSuccess(need);
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            e.printStackTrace();
                            if (loadingView != null)
                            {
                                loadingView.hideLoading();
                            }
                            // A timeout gets its own message; any other error gets the generic
                            // failure text.
                            if (e instanceof TimeoutException)
                            {
                                showToast("\u5206\u4eab\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u5c1d\u8bd5\uff01");
                            } else
                            {
                                showToast("\u5206\u4eab\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u5c1d\u8bd5\uff01");
                            }
                            logShareFailure(need, e);
                        }
                    });
        } else
        {
            LogUtil.instance.logDebug(TAG, "resultSingle is null");
            showToast("\u5206\u4eab\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u5c1d\u8bd5\uff01");
        }
    }

    public final void shareToPlatform(String shareType)
    {
        // Keeps the content's share type so the change made by adjustShareType is undone after the
        // share, whether or not it threw.
        int shareContentType = content.getShareType();
        adjustShareType(shareType);

        try
        {
            ShareContent shareContent;
            // qq and tSina get their own content classes. "weixinGroup" becomes WeChatContent with
            // first argument 1, and every other type becomes WeChatContent with 0.
            switch (shareType)
            {
                case "qq":
                    shareContent = new ShareContent.QqContent(0);
                    fillQqParams((ShareContent.QqContent) shareContent);
                    break;
                case "tSina":
                    // tSina gets a PlainContent with no parameters filled from content.
                    shareContent = new ShareContent.PlainContent();
                    break;
                case "weixinGroup":
                    shareContent = new ShareContent.WeChatContent(1, content.getShareType());
                    fillWeixinParams((ShareContent.WeChatContent) shareContent);
                    break;
                default:
                    shareContent = new ShareContent.WeChatContent(0, content.getShareType());
                    fillWeixinGroupParams((ShareContent.WeChatContent) shareContent);
                    break;
            }
            // Any exception thrown while building or sending is caught below and shown as the
            // generic failure toast.
            shareService.share(shareType, activity, shareContent, forwardCallback);

        } catch (Exception e)
        {
            e.printStackTrace();
            showToast("\u5206\u4eab\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u5c1d\u8bd5\uff01");
        }
        // Restores the share type so the next share of the same content starts from its original
        // value.
        content.setShareType(shareContentType);

    }

    public final void adjustShareType(String shareType)
    {
        // Type 4 is kept only for the "weixin" target. Any other target lowers it to 3 for this
        // share, e.g. type 4 shared to "qq" goes out as type 3.
        if (content.getShareType() == 4
                && !shareType.equals("weixin"))
        {
            content.setShareType(3);
        }
    }

    public final void fillQqParams(ShareContent.QqContent shareContent)
    {
        Bundle params = new Bundle();
        // Type 1 shares the saved local image file by path; every other type is shared as a link
        // with a thumbnail.
        if (content.getShareType() == 1)
        {
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", imagePath);
        } else
        {
            // Each call makes a new timestamp-named file path and writes the thumb bytes there.
            thumbPath = ShareFiles.getThumbFile(activity).getAbsolutePath();
            FileUtils2.writeBytesToFile(thumbPath, content.getThumbBytes());
            // req_type is 2 for type 0, which also sends the audio URL, and 1 for every other link
            // type.
            if (content.getShareType() == 0)
            {
                params.putInt("req_type", 2);
                params.putString("audio_url", content.getMusicDataUrl());
            } else
            {
                params.putInt("req_type", 1);
            }
            params.putString("title", content.getTitle());
            params.putString("summary", getShareSummary(content));
            params.putString("targetUrl", ShareController.buildTargetUrl(content));
            params.putString("imageUrl", thumbPath);
        }
        // The app name is added for every type.
        params.putString("appName", activity.getString(R.string.app_name));
        shareContent.setExtras(params);
    }

    public final void fillWeixinParams(ShareContent.WeChatContent shareContent)
    {
        // Type 1 prefers the saved file, passed on through ShareFiles.toShareUri; without it, the
        // image bytes are decoded into a bitmap.
        if (content.getShareType() == 1)
        {
            if (!TextUtils.isEmpty(imagePath))
            {
                shareContent.setImagePath(ShareFiles.toShareUri(imagePath));
            } else
            {
                byte[] bytes = content.getImageBytes();
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                shareContent.setImageBitmap(bitmap);
            }
        } else if (content.getShareType() == 0)
        {
            // Type 0 adds the music data URL and uses the target URL as the music URL.
            shareContent.setMusicDataUrl(content.getMusicDataUrl());
            shareContent.setMusicUrl(ShareController.buildTargetUrl(content));
        }
        // Repeated buildTargetUrl calls agree, because the first one caches any URL it builds in
        // previewUrl.
        shareContent.setWebpageUrl(ShareController.buildTargetUrl(content));
        shareContent.setShareType(content.getShareType());
        shareContent.setDescription(getShareSummary(content));
        shareContent.setName(ShareController.buildTargetUrl(content));
        shareContent.setTitle(content.getTitle());
        shareContent.setThumbBytes(content.getThumbBytes());
    }

    public final void fillWeixinGroupParams(ShareContent.WeChatContent shareContent)
    {
        // Type 4 only arrives here for the "weixin" target, since adjustShareType lowers it
        // otherwise. It carries the target URL, a user name and the card cover bytes instead of
        // the thumb bytes.
        if (content.getShareType() == 4)
        {
            shareContent.setName(content.getTargetUrl());
            String userName = content.getExtInfo();
            // extInfo supplies the user name; when it is empty, the fixed name below is used.
            if (TextUtils.isEmpty(userName))
            {
                userName = "YOUR_MINI_PROGRAM_USERNAME";
            }
            shareContent.setUserName(userName);
            // Mini-program type is 0 in the production environment and 2 otherwise.
            shareContent.setMiniProgramType(!TestEnvironment.getInstance().isProd() ? 2 : 0);
            shareContent.setThumbBytes(content.getCardCoverBytes());
        } else
        {
            // Other types follow the same image and music rules as fillWeixinParams.
            if (content.getShareType() == 1)
            {
                if (!TextUtils.isEmpty(imagePath))
                {
                    shareContent.setImagePath(ShareFiles.toShareUri(imagePath));
                } else
                {
                    byte[] bytes = content.getImageBytes();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    shareContent.setImageBitmap(bitmap);
                }
            } else if (content.getShareType() == 0)
            {
                shareContent.setMusicDataUrl(content.getMusicDataUrl());
                shareContent.setMusicUrl(ShareController.buildTargetUrl(content));
            }

            shareContent.setName(ShareController.buildTargetUrl(content));
            shareContent.setThumbBytes(content.getThumbBytes());
        }
        shareContent.setTitle(content.getTitle());
        shareContent.setDescription(getShareSummary(content));
        shareContent.setWebpageUrl(ShareController.buildTargetUrl(content));
    }

    // Bit flags: 1 = thumb bytes, 2 = card cover bytes, 4 = share image file still to prepare.
    public final int checkNeedLoadImage()
    {
        // e.g. a thumb object with no thumb bytes, no card cover object, and a thumb bitmap with
        // no imagePath gives 1 | 4 = 5.
        int need = 0;
        if (content.getThumbObject() != null && content.getThumbBytes() == null)
        {
            need |= 1;
        }
        if (content.getCardCoverObject() != null && content.getCardCoverBytes() == null)
        {
            need |= 2;
        }

        // imagePath is cleared only when shareContent gets different content, so later shares of
        // the same content reuse that file and never set bit 4 again.
        if ((content.getThumbBitmap() != null || content.getImageBytes() != null) && imagePath == null)
        {
            need |= 4;
        }
        return need;
    }

    /**
     * Stores the loaded thumb-object bytes as the content's thumb bytes, which clears bit 1 for
     * later checks.
     */
    private void setImageBytes(byte[] bytes) throws Exception
    {
        content.setThumbBytes(bytes);
    }

    /**
     * Stores the loaded card cover bytes, which clears bit 2.
     */
    private void setThumbBytes(byte[] bytes) throws Exception
    {
        content.setCardCoverBytes(bytes);
    }

    /**
     * Records the saved share image path, which clears bit 4 until shareContent gets another
     * content object.
     */
    private void setImagePath(String path) throws Exception
    {
        imagePath = path;
    }

    /**
     * Maps a finished load to TAG; only completion matters to the zip.
     */
    public static String toImageResult(byte[] bytes) throws Exception
    {
        return TAG;
    }

    public static String toThumbResult(byte[] bytes) throws Exception
    {
        return TAG;
    }

    public static String toPathResult(String path) throws Exception
    {
        return TAG;
    }

    /**
     * zip combiner that returns the per-load results unchanged; onSuccess in shareComposite
     * ignores them.
     */
    public static Object[] passThrough(Object[] results) throws Exception
    {
        return results;
    }

    public final Single<byte[]> loadImageBytes(Object obj, int type)
    {
        // Decoding runs on the io scheduler and compression on the computation scheduler.
        return Single
                .<Bitmap>create(emitter -> decodeImage(obj, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(bitmap -> compressBitmap(type, bitmap));
    }

    private void decodeImage(Object obj, SingleEmitter<Bitmap> emitter) throws Exception
    {
        // An exception from loading is thrown out of the create callback, which Single.create
        // reports as an error to the chain.
        Bitmap bitmap = ImageUtil.loadBitmap(activity.getApplicationContext(), obj, 0, 0);
        try
        {
            emitter.onSuccess(bitmap);
        } catch (Exception e)
        {
            emitter.onError(e);
        }
    }

    public static byte[] compressBitmap(int type, Bitmap bitmap) throws Exception
    {
        // Card covers (type 2) are held to 128 * 1024 = 131072 bytes as JPEG; other types use
        // compressToMaxSize with a limit of 32.
        if (type == 2)
        {
            return BitmapUtils.compressToJpegSize(bitmap, 128 * 1024L, false);
        }
        return BitmapUtils.compressToMaxSize(bitmap, 32);
    }

    public final Single<String> prepareShareImage()
    {
        // The file is written on the io scheduler.
        return Single
                .create(this::saveShareImage)
                .subscribeOn(Schedulers.io());
    }

    private void saveShareImage(SingleEmitter<String> emitter) throws Exception
    {
        try
        {
            // Each call gets a new timestamp-named file.
            File file = ShareFiles.getShareImageFile(activity);
            byte[] bytes;
            // When only image bytes exist, they are decoded once and cached as the thumb bitmap,
            // so the fill methods and later saves reuse it.
            if (content.getThumbBitmap() == null && content.getImageBytes() != null)
            {
                bytes = content.getImageBytes();
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null)
                {
                    content.setThumbBitmap(bitmap);
                } else
                {
                    // Undecodable bytes end the load with an error, which fails the whole zip in
                    // shareComposite.
                    emitter.onError(new Throwable("decode byte array failed."));
                    return;
                }
            }
            // The emitted path is stored as imagePath by shareComposite.
            if (BitmapUtils.saveBitmapToFile(content.getThumbBitmap(), file.getAbsolutePath()))
            {
                emitter.onSuccess(file.getAbsolutePath());
            } else
            {
                emitter.onError(new Throwable("write share image failed."));
            }
        } catch (Exception e)
        {
            emitter.onError(e);
        }
    }

    public final void showToast(String toast)
    {
        // BaseActivity shows its own toast; other activities get a short platform Toast, and a
        // null activity shows nothing.
        if (activity instanceof BaseActivity)
        {
            ((BaseActivity) activity).showToastMessage(toast);
        } else if (activity != null)
        {
            Toast.makeText(activity.getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
        }
    }

    public final void showToastRes(int resId)
    {
        if (activity != null)
        {
            String toast = activity.getString(resId);
            showToast(toast);
        }
    }

    public final void saveBitmap(Bitmap bitmap)
    {
        // Loading is shown when saving starts and hidden on either outcome; each outcome shows its
        // own string resource.
        BitmapUtils.INSTANCE.saveBitmapWithResult(bitmap, new SingleObserver<String>()
        {
            @Override
            public void onSuccess(String s)
            {
                if (loadingView != null)
                {
                    loadingView.hideLoading();
                }
                showToastRes(2131952052);
            }

            @Override
            public void onError(Throwable e)
            {
                if (loadingView != null)
                {
                    loadingView.hideLoading();
                }
                showToastRes(2131952051);
            }

            @Override
            public void onSubscribe(Disposable d)
            {
                if (loadingView != null)
                {
                    loadingView.showLoading();
                }
            }
        });
    }

    public void setShareCallback(IShareResultCallBack callBack)
    {
        this.shareCallback = callBack;
    }

    public void setLoadingView(LoadingView loadingView)
    {
        this.loadingView = loadingView;
    }

    public final void startLog()
    {
        // Starts a fresh record tagged as a share log and notes the start from uptimeMillis, which
        // wall-clock changes do not affect.
        logBuilder = XmLogger.Builder.buildLog("TingKid", "TingKid")
                .put("logType", "share");
        startTime = SystemClock.uptimeMillis();
    }

    public final void logShareFailure(int need, Throwable e)
    {
        if (logBuilder != null)
        {
            long loadTime = SystemClock.uptimeMillis() - startTime;
            // method holds "f#" and the need mask in hex, e.g. need 6 gives "f#6"; msg holds the
            // elapsed milliseconds.
            logBuilder.put("method", String.format(Locale.getDefault(), "f#%s", Integer.toHexString(need)))
                    .put("msg", String.valueOf(loadTime));
            XmLogger.log(logBuilder);
        }
        // Cleared even when nothing was logged, so each startLog yields at most one record.
        logBuilder = null;
    }

    public final void logShareSuccess(int need)
    {
        if (logBuilder != null)
        {
            long shareTime = SystemClock.uptimeMillis() - startTime;
            // Same format with an "s#" prefix, e.g. need 3 gives "s#3".
            logBuilder.put("method", String.format(Locale.getDefault(), "s#%s", Integer.toHexString(need)))
                    .put("msg", String.valueOf(shareTime));
            XmLogger.log(logBuilder);
        }
        logBuilder = null;
    }
}
