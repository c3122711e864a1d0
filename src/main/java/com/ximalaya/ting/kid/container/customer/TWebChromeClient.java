/*
 * Passes WebView file-chooser and permission requests to a host through OnWebChromeListener.
 * onShowFileChooser and onPermissionRequest store the pending ValueCallback or PermissionRequest
 * and then ask the listener to act. The host answers later with sendResult or sendSingleResult and
 * with grantPermission, and each of these clears what it answered. With no listener set, a request
 * is still stored but nothing here answers it.
 */
package com.ximalaya.ting.kid.container.customer;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class TWebChromeClient extends WebChromeClient {
    /**
     * Pending file-chooser callback; it is non-null only between onShowFileChooser and the next
     * sendResult.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public PermissionRequest permissionRequest;
    public OnWebChromeListener listener;


    public interface OnWebChromeListener {
        void startCamera();
        void loadImage();
        void requestAudioPermission(String[] resources);
        void loadFile();
    }

    public void setListener(OnWebChromeListener listener) {
        this.listener = listener;
    }

    /**
     * Grants every resource the page asked for, or denies the whole request; with no pending
     * request this does nothing. A request may be answered only once (a second answer throws), so
     * it is cleared here, as filePathCallback is in sendResult.
     */
    public void grantPermission(boolean granted) {
        if (permissionRequest != null) {
            if (granted) {
                permissionRequest.grant(permissionRequest.getResources());
            } else {
                permissionRequest.deny();
            }
            permissionRequest = null;
        }
    }

    /**
     * Only the first accept type is checked. A type containing "image/" goes to the camera or the
     * gallery depending on the capture flag; any other type, or no type at all, goes to loadFile.
     * For example, accept types {"image/png", "video/mp4"} with capture enabled call startCamera.
     */
    public final void handleFileChooser(WebChromeClient.FileChooserParams params) {
        if (params != null) {
            String[] acceptTypes = params.getAcceptTypes();
            if (acceptTypes != null && acceptTypes.length > 0) {
                String type = acceptTypes[0];
                if (type.contains("image/")) {
                    if (params.isCaptureEnabled()) {
                        // 直接启动相机
                        if (listener != null) {
                            listener.startCamera();
                        }
                    } else {
                        // 选择相册
                        if (listener != null) {
                            listener.loadImage();
                        }
                    }
                    return;
                }
            }
        }

        // 默认文件选择
        if (listener != null) {
            listener.loadFile();
        }
    }

    /**
     * A null uri is passed on as a null array, which WebView treats as a cancelled selection.
     */
    public void sendSingleResult(Uri uri) {
        if (uri == null) {
            sendResult(null);
        } else {
            sendResult(new Uri[]{uri});
        }
    }

    public void sendResult(Uri[] result) {
        // Answers at most once per chooser; a call with nothing pending does nothing.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }


    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onPermissionRequest(PermissionRequest request) {
        this.permissionRequest = request;
        if (listener != null) {
            // Every requested resource is forwarded, not only audio, and grantPermission later
            // grants or denies all of them together.
            listener.requestAudioPermission(request.getResources());
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        this.filePathCallback = filePathCallback;
        handleFileChooser(fileChooserParams);
        // Returning true tells WebView that this client has taken the callback, so
        // filePathCallback must eventually be answered, with null if the user cancels.
        return true;
    }
}
