/*
 * Runtime permission helpers built around a rationale dialog, the system permission request and a
 * fallback to the app's settings page. requestPermissionsWithRationale collects the permissions
 * not yet granted and, if there are any, shows a dialog. The dialog's confirm button requests them
 * through requestPermissionsDirectly, which routes the request to the fragment in R.id.container
 * when one exists. The caller must forward the system result to onRequestPermissionsResult, which
 * maps it onto the PermissionCallback as granted, denied or, when no rationale would be shown, a
 * settings dialog. The class keeps no state, so the callback and request code are passed along to
 * each step.
 */
package com.ximalaya.ting.kid.container.customer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ximalaya.ting.kid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 权限管理工具类
 */
public class TPermissionUtil {

    // 相机权限
    public static final String[] CAMERA_PERMISSIONS = new String[] {
            Manifest.permission.CAMERA
    };

    // 权限说明文本映射
    public static final Map<String, String> PERMISSION_MESSAGES = new HashMap<String, String>() {
        {
            // Only camera and audio have texts here; getPermissionMessage falls back to a generic
            // text for any other permission.
            put(Manifest.permission.CAMERA, "需要相机权限来拍摄照片或录制视频");
            put(Manifest.permission.RECORD_AUDIO, "需要录音权限来进行语音录制");
        }
    };

    /**
     * 获取第一个权限的说明文本
     * @param permissions 权限数组
     * @return 权限说明文本
     */
    public static String getFirstPermissionMessage(String[] permissions) {
        // A null or empty array yields the same generic text that getPermissionMessage uses for
        // unknown permissions.
        if (permissions != null && permissions.length > 0) {
            return getPermissionMessage(permissions[0]);
        }
        return "需要相关权限才能继续操作";
    }

    /**
     * 权限请求结果回调接口
     */
    public interface PermissionCallback {
        void onPermissionGranted();
        void onPermissionDenied();
        void onPermissionEnterSetting();
    }

    /**
     * 处理权限请求结果
     * @param activity Activity实例
     * @param requestCode 请求码
     * @param permissions 权限数组
     * @param grantResults 授权结果数组
     * @param callback 回调接口
     */
    public static void onRequestPermissionsResult(Activity activity,
                                                  int requestCode,
                                                  @NonNull String[] permissions,
                                                  @NonNull int[] grantResults,
                                                  PermissionCallback callback) {
        // An empty grantResults (interrupted request) is treated as not granted.
        boolean allPermissionsGranted = grantResults.length > 0;
        
        // 检查所有权限是否都已授权
        for (int result : grantResults) {
            // One entry that is not granted fails the whole set; for example, results {GRANTED,
            // DENIED} give false.
            if (result != PackageManager.PERMISSION_GRANTED) {
                allPermissionsGranted = false;
                break;
            }
        }

        // 执行权限回调（仅处理 2001、2002、2003 三个请求码）
        if (requestCode == 2001 ||
                requestCode == 2002 ||
                requestCode == 2003) {
            // Results for any other request code are ignored, so a caller of
            // requestPermissionsWithRationale must pass 2001, 2002 or 2003 to get any callback
            // from here.
            if (allPermissionsGranted) {
                // 权限已授予，执行成功回调
                if (callback != null) {
                    callback.onPermissionGranted();
                }
            } else {
                // 权限被拒绝，检查是否应该显示权限说明
                if (shouldShowRationale(activity, permissions)) {
                    // 权限被拒绝但未勾选"不再询问"，执行失败回调
                    if (callback != null) {
                        callback.onPermissionDenied();
                    }
                } else {
                    // 权限被永久拒绝（勾选了"不再询问"），显示设置对话框
                    showSettingsDialog(activity, requestCode, callback);
                    // 触发进入设置页面回调
                    if (callback != null) {
                        // This fires as soon as the dialog is shown, before the user taps a
                        // button, and a later tap on cancel also calls onPermissionDenied, so both
                        // can fire for one request.
                        callback.onPermissionEnterSetting();
                    }
                }
            }
        }
    }

    /**
     * 检查多个权限是否已经授予
     * @param context 上下文
     * @param permissions 权限数组
     * @return 是否已授予所有权限
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull String[] permissions) {
        // An empty array returns true, since no permission is left to fail the check.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 带说明的权限请求
     * @param activity Activity实例 
     * @param permissions 权限数组
     * @param message 权限请求说明
     * @param requestCode 请求码
     * @param callback 请求结果回调
     */
    public static void requestPermissionsWithRationale(
            Activity activity,
            String[] permissions,
            String message,
            int requestCode,
            PermissionCallback callback) {

        // Only the permissions not yet granted reach the dialog and the request, so a partly
        // granted set asks only for the rest.
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }

        if (!deniedPermissions.isEmpty()) {
            showRationaleDialog(activity,
                    deniedPermissions.toArray(new String[0]),
                    message,
                    requestCode, // 使用传入的requestCode
                    callback);
        } else if (callback != null) {
            // When everything is already granted, no dialog is shown and success is reported at
            // once.
            callback.onPermissionGranted();
        }
    }


    public static void requestPermissionsDirectly(
            Activity activity,
            String[] permissions,
            int requestCode) {

        // When a fragment is present in R.id.container, the request goes through it, so the result
        // arrives in that fragment's onRequestPermissionsResult rather than the activity's;
        // whichever receives the result must forward it to this class.
        if (activity instanceof FragmentActivity) {
            FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            Fragment fragmentById = supportFragmentManager.findFragmentById(R.id.container);
            if (fragmentById != null) {
                fragmentById.requestPermissions(permissions, requestCode);
            } else {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * Returns true as soon as one permission qualifies; an empty array gives false.
     */
    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static void showRationaleDialog(
            Activity activity,
            String[] permissions,
            String message,
            int requestCode,
            PermissionCallback callback) {

        // The dialog is not cancelable, so it ends only through one of its two buttons.
        new AlertDialog.Builder(activity)
                .setTitle("权限说明")
                .setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> {
                    // The callback is not passed on from here; the outcome arrives only through
                    // the system result that the caller forwards to onRequestPermissionsResult.
                    onRationaleConfirmed(activity, permissions, requestCode, dialog, which);
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    onRationaleCancelled(callback, dialog, which);
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Reports a denial without asking the system, so in this case nothing reaches
     * onRequestPermissionsResult.
     */
    public static void onRationaleCancelled(PermissionCallback callback,
                                            DialogInterface dialog,
                                            int which) {
        if (callback != null) {
            callback.onPermissionDenied();
        }
    }

    public static void onRationaleConfirmed(Activity activity,
                                            String[] permissions,
                                            int requestCode,
                                            DialogInterface dialog,
                                            int which) {
        // 直接请求权限
        requestPermissionsDirectly(activity, permissions, requestCode);
    }

    /**
     * Both a missing key and an empty stored text fall back to the generic message.
     */
    public static String getPermissionMessage(String permission) {
        String message = PERMISSION_MESSAGES.get(permission);
        return TextUtils.isEmpty(message) ? "需要相关权限才能继续操作" : message;
    }

    public static void showSettingsDialog(Activity activity, int requestCode, PermissionCallback callback) {
        // This dialog is also not cancelable, so one of its two buttons must end it.
        new AlertDialog.Builder(activity)
                .setTitle("权限设置")
                .setMessage("您已拒绝权限，请在设置中手动开启权限")
                .setPositiveButton("去设置", (dialog, which) -> {
                    openAppSettings(activity, requestCode, dialog, which);
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    onSettingsCancelled(callback, dialog, which);
                })
                .setCancelable(false)
                .show();
    }

    // 处理取消操作
    public static void onSettingsCancelled(PermissionCallback callback,
                                           DialogInterface dialog,
                                           int which) {
        if (callback != null) {
            callback.onPermissionDenied();
        }
    }

    /**
     * Opens this app's details page in system settings and reuses the request code for the
     * activity result; rechecking the permission on return is left to the caller's
     * onActivityResult, for example with hasPermissions.
     */
    public static void openAppSettings(Activity activity, int requestCode, DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI limits the settings screen to this app, in the form package:<this app's
        // package name>.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, requestCode);
    }
}
