/*
 * Base activity that registers itself with ActivityManager for its lifetime, installs a content
 * view supplied by a subclass, and runs subclass resume work either at once or later through a
 * UiDelayTask. onResume picks the path and onPause cancels any pending task, so deferred work
 * reaches doOnResume only while the activity stays resumed. It also stops repeated finish calls
 * and catches exceptions from touch dispatch and onStop. Static helpers use reflection to list the
 * asset paths loaded into an AssetManager and to pick out the WebView-related ones.
 */
package com.ximalaya.ting.android.framework.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sylador.xiaoyasmartdevice.R;
import com.ximalaya.ting.android.framework.common.IDelayWork;
import com.ximalaya.ting.android.framework.common.UiDelayTask;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.screentshot.ScreenshotDetector;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.StatusBarUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.util5.Logger2;

public abstract class BaseFragmentActivity2 extends BaseFragmentActivity implements IDelayWork {

    public static final String TAG = "BaseFragmentActivity2";
    public boolean isMainActivityResumed;
    /**
     * Pending deferred-resume task; set by an onResume that takes the delayed path and cleared by
     * the next onPause.
     */
    private UiDelayTask mUiDelayTask;
    /**
     * When set, these three replace what getTheme, getResources and getAssets return; while they
     * are null the superclass values are used.
     */
    private Resources.Theme theme;
    private Resources resources;
    private AssetManager assetManager;
    private List<String> assetPathList = new LinkedList<String>();
    private boolean mIsMockViewAdded = false;
    @Nullable
    private View mMockView;
    private ScreenshotDetector mScreenshotDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!sInitedDarkMode) {
            sInitedDarkMode = true;
        }

        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so ActivityManager holds this activity from
        // creation until destruction.
        ActivityManager.addActivity(this);
        isMainActivityResumed = false;
        mScreenshotDetector = new ScreenshotDetector();
        // The subclass's own view comes first; otherwise its layout id is inflated. Subclasses
        // that give neither set their content themselves.
        View containerLayout = getContainerLayout();
        if (containerLayout != null) {
            setContentView(containerLayout);
        } else if (getContainerLayoutId() != 0) {
            setContentView(getContainerLayoutId());
        }
    }

    /**
     * Hook for subclasses: a ready-made view to use as content, which takes priority over
     * getContainerLayoutId.
     */
    public View getContainerLayout() {
        return null;
    }

    /**
     * Hook for subclasses: a layout resource to inflate when getContainerLayout gives null; 0
     * means onCreate sets no content.
     */
    public int getContainerLayoutId() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityManager.removeActivity(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Cleared before the superclass handles the change, so screen sizes read later are
        // recomputed for the new configuration.
        BaseUtil.clearScreenSizeCache();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // The notice is shown only on entering multi-window mode; leaving it shows nothing.
        if (isInMultiWindowMode) {
            CustomToast.showToast(this, R.string.host_not_adapt_fine_in_multi_window_mode);
        }
    }

    public void fitStatusBar() {
        // The bar is made transparent only when both checks pass; the status bar color below is
        // applied in either case.
        if(StatusBarUtil.handleStatus(getWindow()) && StatusBarUtil.supportBrand()){
            StatusBarUtil.transparencyBar(getWindow());
        }
        StatusBarManager.canChangeColor(getWindow());
        StatusBarManager.setStatusBarColor(getWindow(), false);
    }

    @Override
    public synchronized AssetManager getAssets() {
        if (assetManager == null) {
            return super.getAssets();
        }
        return assetManager;
    }

    @Override
    public synchronized Resources getResources() {
        if (resources == null) {
            return super.getResources();
        }
        return resources;
    }

    @Override
    public Resources.Theme getTheme() {
        return theme == null ? super.getTheme() : theme;
    }

    /**
     * Reads the private Activity field mActivityInfo by reflection to get the activity's declared
     * theme resource; any failure, including a missing field or a null value, gives 0.
     */
    public int getThemeId() {
        try {
            Field activityInfoField = Activity.class.getDeclaredField("mActivityInfo");
            activityInfoField.setAccessible(true);
            return ((ActivityInfo) activityInfoField.get(this)).getThemeResource();
        } catch (Exception e) {
            return 0;
        }
    }

    private void uploadAccessibilityOpenState() {
        AccessibilityManager am = (AccessibilityManager) getSystemService
                (Context.ACCESSIBILITY_SERVICE);
        if (null == am) return;
        am.isTouchExplorationEnabled();
    }


    @Override
    public void finish() {
        // A second call while already finishing returns early, so the transition override below
        // runs only once.
        if (isFinishing()) {
            return;
        }
        super.finish();
        // Passing 0 for both animations turns off the closing transition.
        overridePendingTransition(0, 0);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An exception thrown anywhere during touch dispatch is swallowed and the event is
        // reported as consumed, so a failing view does not crash the activity.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return true;
        }
    }

    public void hideSoftInput() {
        View view = getCurrentFocus();
        // With no focused view that holds a window token there is no keyboard to hide, so the call
        // is skipped.
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Exceptions from the superclass stop are printed instead of being thrown on.
        try {
            super.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        Logger2.i(TAG, "#########onPause:" + this);

        super.onPause();
        // Cancelling here keeps a deferred doOnResume from running after the pause; clearing the
        // field lets the next onResume create a fresh task.
        if (mUiDelayTask != null) {
            mUiDelayTask.cancel();
            mUiDelayTask = null;
        }
    }

    /**
     * Hook for subclasses: return true to run doOnResume from callbacks posted to the decor view
     * instead of directly inside onResume.
     */
    public boolean doOnResumeNeedDelayToDrawFinish() {
        return false;
    }

    @Override
    public void onResume() {
        Logger2.i(TAG, "#########onResume:" + this);

        super.onResume();
        mScreenshotDetector.setMainActivityAtFront(true);
        BaseUtil.clearScreenSizeCache();
        // On the delayed path UiDelayTask posts itself to the decor view. Because delayToSecond
        // returns true it posts itself once more, and only that second run calls doDelayWork,
        // which calls doOnResume.
        if (doOnResumeNeedDelayToDrawFinish()) {
            mUiDelayTask = new UiDelayTask(this);
            mUiDelayTask.start();
        } else {
            doOnResume();
        }
    }

    /**
     * Subclass resume work, reached either directly from onResume or through doDelayWork.
     */
    public void doOnResume() {
    }

    @Override
    public boolean delayToSecond() {
        return true;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public int getStatusBarBgRes() {
        return 0;
    }

    @Override
    public void doDelayWork() {
        doOnResume();
    }

    @Override
    public void removeFramentFromManageFragment(Fragment fragment) {

    }

    /**
     * Calls the given addAssetPath method on assetManager up to seven times and stops at the first
     * nonzero cookie, since a cookie of 0 marks a failed add. An empty path returns at once. If
     * every attempt gives 0 the method returns without any signal, while reflection errors or a
     * non-numeric result are thrown to the caller.
     */
    public static void addAssetPath(Activity context, AssetManager assetManager,
                                    String newAssetPath, Method addAssetPathMethod) throws Exception {

        if (TextUtils.isEmpty(newAssetPath)) {
            Logger2.i(TAG, "newAssetPath is null ");
            return;
        }
        int count = 0;
        final int MAX_RETRY_ATTEMPTS = 7;
        // count++ < 7 allows exactly seven attempts, because count values 0 through 6 pass the
        // check.
        while (count++ < MAX_RETRY_ATTEMPTS) {
            final int cookie = Integer.parseInt(addAssetPathMethod.invoke(assetManager, newAssetPath).toString());
            if (cookie != 0) {
                return;
            }
        }
        // Fail silently.
    }

    /**
     * Lists the paths loaded into assetMg in cookie order. Any reflection failure is printed and
     * the paths collected so far are returned, so the list can be partial or empty.
     */
    public static ArrayList<String> getAssetPath(final AssetManager assetMg) {
        ArrayList<String> assetPathList = new ArrayList<>();
        try {
            int apiVersion = Build.VERSION.SDK_INT;
            // From Android P the manager exposes an array of ApkAssets, and each entry reports its
            // own path.
            if (apiVersion >= Build.VERSION_CODES.P) {
                Method getApkAssets = AssetManager.class.getDeclaredMethod("getApkAssets");
                getApkAssets.setAccessible(true);
                Object result = getApkAssets.invoke(assetMg);
                Object[] resultArr = (Object[]) result;
                for (Object obj : resultArr) {
                    Method getAssetPath = obj.getClass().getMethod("getAssetPath");
                    Object assertPath = getAssetPath.invoke(obj);
                    assetPathList.add((String) assertPath);
                }
            } else {
                // Before P the string block count tells how many cookies exist, and each cookie is
                // turned into a path by getGetCookieName.
                Method method = assetMg.getClass().getDeclaredMethod("getStringBlockCount");
                method.setAccessible(true);
                int count = (int) method.invoke(assetMg);
                // cookies are 1-based
                int index = 0;
                while (index < count) {
                    index++;
                    String assert_file_path = getGetCookieName(assetMg, index);
                    assetPathList.add(assert_file_path);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return assetPathList;
    }


    /**
     * Returns the path for a 1-based cookie. On P and later, cookie n maps to ApkAssets entry n -
     * 1, so cookie 1 reads element 0, and the array is fetched again on every call. Earlier
     * versions call getCookieName directly. Reflection errors go to the caller.
     */
    public static String getGetCookieName(final AssetManager assetMg, int index)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        int apiVersion = Build.VERSION.SDK_INT;
        if (apiVersion >= Build.VERSION_CODES.P) {
            Method getApkAssets = AssetManager.class.getDeclaredMethod("getApkAssets");
            getApkAssets.setAccessible(true);
            Object result = getApkAssets.invoke(assetMg);
            Object[] resultArr = (Object[]) result;
            Method getAssetPath = resultArr[index - 1].getClass().getMethod("getAssetPath");
            return (String) getAssetPath.invoke(resultArr[index - 1]);
        } else {
            Method method2 = AssetManager.class.getMethod("getCookieName", Integer.TYPE);
            return (String) method2.invoke(assetMg, index);
        }
    }

    /**
     * Joins the source path of the loaded WebView package with every asset path whose lowercase
     * form contains webview or chrome. The WebView entry comes first, and the same path can appear
     * twice if it also passes the filter.
     */
    public static ArrayList<String> getWebViewResourcePath(final AssetManager assetMg){
        ArrayList<String> assetPathList = new ArrayList<>();
        List<String> resource = getWebViewResourcePathN(assetMg);

        if (resource != null && resource.size() > 0) {
            assetPathList.addAll(resource);
        }

        ArrayList<String> assets = getAssetPath(assetMg);
        for (String asset : assets){
            String lowerCase = asset.toLowerCase();
            if (lowerCase.contains("webview") || lowerCase.contains("chrome")){
                assetPathList.add(asset);
            }
        }

        return assetPathList;
    }

    /**
     * On Android N and later, asks WebViewFactory for the loaded WebView package and returns its
     * APK source directory. The list holds at most one element and is empty on older versions,
     * when nothing is loaded, or when the reflective call fails.
     */
    public static List<String> getWebViewResourcePathN(final AssetManager assetMg) {
        LinkedList<String> paths = new LinkedList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Class<?> webViewFactoryClazz = Class.forName("android.webkit.WebViewFactory");
                Method getLoadedPackageInfoMethod = webViewFactoryClazz.getDeclaredMethod("getLoadedPackageInfo");
                // The method is static, so null is passed as the receiver.
                PackageInfo packageInfo = (PackageInfo) getLoadedPackageInfoMethod.invoke(null);
                if (packageInfo != null) {
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    if (applicationInfo != null) {
                        paths.add(applicationInfo.sourceDir);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return paths;
    }

}
