/*
 * Static helpers that prepare a WebView and handle media picking for its file chooser.
 * setupWebView applies the settings, appends " native_android" to the user agent and installs the
 * tinetWebviewApi JavaScript object. showMediaChooser offers capture, album or cancel in a bottom
 * sheet. createImageUri and createVideoUri make FileProvider targets for capture, and
 * launchImagePicker opens the gallery. handleActivityResult turns the returned Intent into one or
 * several URIs for an UploadCallback.
 */
package com.ximalaya.ting.kid.container.customer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ximalaya.ting.kid.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TWebViewUtils {

    // 界面配置
    public static void setupWebView(WebView webView, Context context) {
        configureSettings(webView);
        appendUserAgent(webView);
        addJsBridge(webView, context);  // 添加JavaScript接口
    }

    // 系统相关工具方法
    public static String getFileProviderAuthority(Context context) {
        // The authority is the package name plus ".provider", so a FileProvider with exactly that
        // authority must be declared for createImageUri and createVideoUri to work.
        return context.getPackageName() + ".provider";
    }

    public static void setDownloadListener(WebView webView, DownloadListener listener) {
        webView.setDownloadListener(listener);
    }

    // 配置WebView设置
    public static void configureSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        // Script on file URLs may not read other file URLs or other origins, though the WebView
        // itself can still load local files.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Compatibility mode lets an HTTPS page load some HTTP content, such as images.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Media may start playing without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    // UserAgent追加自定义标识
    public static void appendUserAgent(WebView webView) {
        String userAgent = webView.getSettings().getUserAgentString();
        // A space is added before the marker, so page scripts can detect the app by the "
        // native_android" suffix.
        webView.getSettings().setUserAgentString(userAgent + " native_android");
    }

    // 显示媒体选择器
    public static void showMediaChooser(
            Activity activity,
            boolean isVideo,
            Runnable takePhotoAction,
            Runnable chooseAlbumAction,
            Runnable onCancelAction) {

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        @SuppressLint("InflateParams")
        View dialogView = LayoutInflater.from(activity)
                .inflate(R.layout.t_bottom_sheet_layout, null);

        TextView takePhotoText = dialogView.findViewById(R.id.take_photo_or_video_text);
        // The same sheet serves both photo and video; only the label changes, and the caller
        // chooses the action to run.
        takePhotoText.setText(isVideo ? "录制" : "拍照");
        takePhotoText.setOnClickListener(v ->
            dismissAndRunPrimary(bottomSheetDialog, takePhotoAction, v));
        dialogView.findViewById(R.id.select_from_album).setOnClickListener(v ->
            dismissAndRunSecondary(bottomSheetDialog, chooseAlbumAction, v));
        dialogView.findViewById(R.id.cancel).setOnClickListener(v ->
            runAndDismiss(onCancelAction, bottomSheetDialog, v));

        bottomSheetDialog.setContentView(dialogView);
        // Back or an outside tap also runs onCancelAction. dismiss() in the button handlers does
        // not fire this listener, so each way out runs exactly one action.
        bottomSheetDialog.setOnCancelListener(dialog -> onCancelAction.run());
        bottomSheetDialog.show();
    }

    public static void dismissAndRunPrimary(BottomSheetDialog bottomSheetDialog, Runnable takePhotoAction, View v) {
        // Dismisses the sheet first, then runs the caller's action.
        bottomSheetDialog.dismiss();
        takePhotoAction.run();
    }

    public static void dismissAndRunSecondary(BottomSheetDialog bottomSheetDialog, Runnable chooseAlbumAction, View v) {
        bottomSheetDialog.dismiss();
        chooseAlbumAction.run();
    }

    public static void runAndDismiss(Runnable onCancelAction, BottomSheetDialog bottomSheetDialog, View v) {
        // Runs the cancel action before dismissing; dismiss does not fire the cancel listener, so
        // the action runs only once.
        onCancelAction.run();
        bottomSheetDialog.dismiss();
    }

    // 文件操作相关方法
    public static Uri createImageUri(Activity activity) {
        // A random UUID makes each name unique, such as IMG_<uuid>.jpg in the app-specific
        // Pictures directory. Only the URI is created here, not the file, so a capture app can
        // write to it.
        File photoFile = new File(
                activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "IMG_" + UUID.randomUUID().toString() + ".jpg"
        );
        return FileProvider.getUriForFile(
                activity,
                getFileProviderAuthority(activity),
                photoFile
        );
    }

    public static Uri createVideoUri(Activity activity) {
        // Uses the same scheme as createImageUri, with a VID_ prefix, a .mp4 extension and the
        // Movies directory.
        File videoFile = new File(
                activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                "VID_" + UUID.randomUUID().toString() + ".mp4"
        );
        return FileProvider.getUriForFile(
                activity,
                getFileProviderAuthority(activity),
                videoFile
        );
    }

    public static void handleActivityResult(
            ActivityResult result,
            UploadCallback callback) {

        // Every failure path ends in onUpload(null): a non-OK result, no Intent, no usable URIs or
        // an exception. The caller therefore gets exactly one callback per result.
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (result.getData() != null) {
                // A single selection carries its URI in getData, while a multiple selection
                // carries ClipData instead, which is checked only when getData is null.
                Uri singleUri = result.getData().getData();
                if (singleUri != null) {
                    callback.onUpload(singleUri);
                } else {
                    try {
                        ClipData clipData = result.getData().getClipData();
                        if (clipData != null && clipData.getItemCount() > 0) {
                            List<Uri> uris = new ArrayList<>();
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                // Null items and items without a URI are skipped; if all of them
                                // are skipped, the result falls through to onUpload(null).
                                if (item != null && item.getUri() != null) {
                                    uris.add(item.getUri());
                                }
                            }
                            if (!uris.isEmpty()) {
                                callback.onUploadMultiple(uris.toArray(new Uri[0]));
                                return;
                            }
                        }
                        callback.onUpload(null);
                    } catch (Exception e) {
                        callback.onUpload(null);
                    }
                }
            } else {
                callback.onUpload(null);
            }
        } else {
            callback.onUpload(null);
        }
    }

    public static void launchImagePicker(Activity activity, ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent();
        // 针对 vivo 和 oppo 设备使用 ACTION_GET_CONTENT
        if (Build.BRAND.equalsIgnoreCase("vivo") || Build.BRAND.equalsIgnoreCase("oppo")) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_PICK);
        }
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false); // 禁止多选
        launcher.launch(intent);
    }

    public static void addJsBridge(WebView webView, Context context) {
        // The anonymous object is exposed to page script as tinetWebviewApi, and only its methods
        // marked @JavascriptInterface can be called.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void back() {
                // Finishes the host only when the given context is an Activity; otherwise the call
                // has no effect.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }

            @JavascriptInterface
            public void sendNotification(String url) {}

            @JavascriptInterface
            public void redirect(String url) {}
        }, "tinetWebviewApi");
    }

    // 回调接口定义
    public interface UploadCallback {
        /**
         * Receives null on cancel or failure, as handleActivityResult reports them.
         */
        void onUpload(Uri uri);
        void onUploadMultiple(Uri[] uris);
    }
}
