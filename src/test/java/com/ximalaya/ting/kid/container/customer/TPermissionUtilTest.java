package com.ximalaya.ting.kid.container.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Customer service: the chat page takes a photo only with the camera permission. A refusal the
 * system may ask again is reported as denied; a refusal for good offers the app's settings page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TPermissionUtilTest {

    private final List<String> page = new ArrayList<>();

    private final TPermissionUtil.PermissionCallback callback = new TPermissionUtil.PermissionCallback() {
        public void onPermissionGranted() { page.add("photo"); }
        public void onPermissionDenied() { page.add("denied"); }
        public void onPermissionEnterSetting() { page.add("settings"); }
    };

    @Test
    public void refusalIsDeniedOrLeadsToSettingsOnceRefusedForGood() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        String[] camera = TPermissionUtil.CAMERA_PERMISSIONS;
        int[] denied = {PackageManager.PERMISSION_DENIED};

        TPermissionUtil.onRequestPermissionsResult(activity, 2001, camera, new int[] {PackageManager.PERMISSION_GRANTED}, callback);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        TPermissionUtil.onRequestPermissionsResult(activity, 2001, camera, denied, callback);
        TPermissionUtil.onRequestPermissionsResult(activity, 1, camera, denied, callback);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        TPermissionUtil.onRequestPermissionsResult(activity, 2001, camera, denied, callback);

        assertEquals(List.of("photo", "denied", "settings"), page);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // An interrupted request (no results at all) grants nothing: no photo is taken.
        page.clear();
        TPermissionUtil.onRequestPermissionsResult(activity, 2001, new String[0], new int[0], callback);
        assertFalse(page.contains("photo"));
    }
}
