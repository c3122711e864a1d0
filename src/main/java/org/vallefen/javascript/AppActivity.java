/*
 * Hosts a Cocos game screen whose setup comes from a CocosBean passed in the launching intent.
 * onCreate reads that bean, points the engine's resource search path at the bundle's hot-update
 * cache, and then starts a hot update. The update's result callback either starts the engine or
 * shows an error with a retry. A native loading view, built by reflection from a class name in the
 * bean, covers the screen until the update ends or a hide request arrives. Broadcasts from within
 * the app can hide loading, change orientation, exit, or feed download progress to the updater,
 * and each lifecycle step is forwarded to every listener held by CocosLifecycleManager.
 */
package org.vallefen.javascript;

import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.GlobalObject;
import com.ximalaya.ting.android.xmccmanager.CocosLifecycleManager;
import com.ximalaya.ting.android.xmccmanager.XMCCLoadingInterface;
import com.ximalaya.ting.android.xmccmanager.XMCCManager;
import com.ximalaya.ting.android.xmccmanager.XMCCManagerInternal;
import com.ximalaya.ting.android.xmccmanager.bean.CocosBean;
import com.ximalaya.ting.android.xmccmanager.bean.DownloadProgress;
import com.ximalaya.ting.android.xmccmanager.hotupdate.CocosHotUpdateHelper;
import com.ximalaya.ting.android.xmccmanager.listener.CocosKeyStepListener;
import com.ximalaya.ting.android.xmccmanager.listener.CocosLifecycleInterface;
import com.ximalaya.ting.android.xmccmanager.utils.LogUtil;

import java.util.List;

public class AppActivity extends CocosActivity {

    public static final String TAG = AppActivity.class.getSimpleName();

    /**
     * Created together with the activity, so posted work runs on that thread's looper; onDestroy
     * drops every pending post, including the delayed check queued by exit.
     */
    public final Handler mHandler = new Handler();

    /**
     * Null when the reflective build failed or after hideNativeLoading removed the view; each
     * method that uses it checks for null first.
     */
    private XMCCLoadingInterface mLoadingView;

    private String mLoadingClassFullName;
    private boolean mAutoHideLoading;

    public CocosHotUpdateHelper mHotUpdate;

    private int mDefaultOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    public String mBundleName;

    private CocosBean cocosBean;

    /**
     * Set by retryHotUpdate so that a later successful update re-runs loading in script instead of
     * calling start a second time.
     */
    private boolean retryRunning;

    /**
     * Set only after super.onDestroy returns; exit reads it to decide whether to end the process.
     */
    private boolean isDestroyed = false;

    /**
     * Empty listener used until setCocosKeyStepListener replaces it, so calls on it need no null
     * check.
     */
    private CocosKeyStepListener mCocosKeyStepListener = new CocosKeyStepListener() {
    };

    /**
     * 当前 Activity
     * @return 当前 Activity
     */
    public static AppActivity getContext() {
        // Throws ClassCastException if the engine's global activity is some other activity type.
        return (AppActivity) GlobalObject.getActivity();
    }

    private void addLoadingView() {
        try {
            // The named class must have a public constructor taking a Context and must be both an
            // XMCCLoadingInterface and a View. Any failure, including a null class name, is caught
            // and leaves no loading view.
            XMCCLoadingInterface loadingView = (XMCCLoadingInterface) Class.forName(mLoadingClassFullName)
                    .getConstructor(new Class[]{Context.class})
                    .newInstance(new Object[]{this});
            mRootLayout.addView((View) loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Assigned only after addView succeeds, so a class that is not a View leaves the field
            // null.
            mLoadingView = loadingView;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void commonInit() {

        // Registered before the bean check, so an activity that finishes early still has a
        // receiver for onDestroy to unregister.
        registerCocosReceiver();

        Intent intent = getIntent();
        if (intent != null) {
            // Without the bean the activity finishes and returns early, skipping orientation and
            // hot update, so mHotUpdate stays null.
            cocosBean = intent.getParcelableExtra(XMCCConstant.KEY_CC_COCOS);
            if (cocosBean == null) {
                finish();
                return;
            }
            mLoadingClassFullName = cocosBean.getLoadingClassFullName();
            mAutoHideLoading = cocosBean.getAutoHideLoading();
            mBundleName = cocosBean.getBundleName();
            mDefaultOrientation = cocosBean.getOrientation();
        }

        initOrientation();
        setupHotUpdate();
    }

    private void doAutoHideLoading() {
        if (mAutoHideLoading) {
            hideNativeLoading();
        }
    }

    /**
     * Returns early once the fragment manager is destroyed, so a result arriving after teardown
     * does nothing. A code of 0 means success, and any other code is passed to the loading view
     * together with a retry action.
     */
    private void finishUpdate(int code, String msg) {
        FragmentManager fm = getFragmentManager();
        if (fm == null || fm.isDestroyed()) {
            return;
        }
        if (code != 0) {
            LogUtil.d(TAG, "错误弹框code:" + code + " mes:" + msg);
            if (mLoadingView != null) {
                mLoadingView.hotUpdateError(this, code, msg, ()-> retryHotUpdate());
            }
        } else {
            LogUtil.d(TAG, "hot update end");
            String hotUpdateVersion = XMCCManager.getInstance().getHotUpdateVersion(mBundleName);
            mCocosKeyStepListener.resourcesReady(hotUpdateVersion);
            // On a retry after the engine has already initialised, the script side is asked to
            // re-run its loading logic. Otherwise this is the first start, and the loading view
            // hides itself only if the bean asked for that.
            if (retryRunning && mInit) {
                XMCCManagerInternal.runJSCallback(this, "retryLoadingLogic", "");
            } else {
                start();
                doAutoHideLoading();
            }
        }
    }

    private void initOrientation() {
        // Sensor landscape is the field's default, so in that case nothing is requested and the
        // activity keeps its current orientation.
        if (mDefaultOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            return;
        }
        setRequestedOrientation(mDefaultOrientation);
    }

    private void registerCocosReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(XMCCConstant.ACTION_EVAL_JS);
        filter.addAction(XMCCConstant.ACTION_HIDE_LOADING);
        filter.addAction(XMCCConstant.ACTION_SET_ORIENTATION);
        filter.addAction(XMCCConstant.ACTION_EXIT);
        filter.addAction(XMCCConstant.ACTION_DOWNLOAD_PROGRESS);
        // From Android 13 on, the receiver is registered as not exported, so only broadcasts from
        // this app reach it; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(cocosEventReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(cocosEventReceiver, filter);
        }
    }

    private final BroadcastReceiver cocosEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.d(TAG, "receive event " + action);
            try {
                if (XMCCConstant.ACTION_HIDE_LOADING.equals(action)) {
                    hideNativeLoading();
                } else if (XMCCConstant.ACTION_SET_ORIENTATION.equals(action)) {
                    // A missing extra defaults to 2, which setOrientation maps to sensor portrait.
                    int orientation = intent.getIntExtra(XMCCConstant.KEY_SCREEN_ORIENTATION, 2);
                    setOrientation(orientation);
                } else if (XMCCConstant.ACTION_EXIT.equals(action)) {
                    exit();
                } else if (XMCCConstant.ACTION_DOWNLOAD_PROGRESS.equals(action)) {
                    DownloadProgress downloadProgress = intent.getParcelableExtra(XMCCConstant.KEY_DOWNLOAD_PROGRESS_VALUE);
                    // Progress for other bundles is ignored; only progress for the bundle this
                    // activity shows is passed to the updater.
                    if (downloadProgress != null && downloadProgress.getName().equals(mBundleName) && mHotUpdate != null) {
                        mHotUpdate.downloadPreload(downloadProgress);
                        LogUtil.d(TAG, downloadProgress.getState() + " " + downloadProgress.getProgress());
                    }
                }
            } catch (Exception e) {
                // A failure while handling one action is logged and swallowed, so the receiver
                // keeps handling later broadcasts.
                e.printStackTrace();
                LogUtil.d(TAG, "deal event exception, " + e.getMessage());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The fullscreen flag and the no-title feature are set before super.onCreate, because a
        // window feature must be requested before any content is added.
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        window.requestFeature(Window.FEATURE_NO_TITLE);

        // Must come before the search path call, since that path is built from the mBundleName
        // read here.
        commonInit();

        CocosHelper.setSearchPath(getDefaultSearchPath());

        super.onCreate(savedInstanceState);

        // Comes after the engine's own onCreate, so the full-screen loading view is added last to
        // the root layout and is drawn over its earlier children.
        addLoadingView();

        List<CocosLifecycleInterface> list = CocosLifecycleManager.getList();
        if (!list.isEmpty()) {
            for (CocosLifecycleInterface cli : list) {
                cli.onCocosActivityCreate();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The updater is cancelled and pending posts are dropped before the engine tears down, so
        // no update result or delayed task runs against a destroyed activity.
        if (mHotUpdate != null) {
            mHotUpdate.cancel();
            mHotUpdate = null;
        }
        if (cocosEventReceiver != null) {
            unregisterReceiver(cocosEventReceiver);
        }
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        isDestroyed = true;
        List<CocosLifecycleInterface> list = CocosLifecycleManager.getList();
        if (!list.isEmpty()) {
            for (CocosLifecycleInterface cli : list) {
                cli.onCocosActivityDestroy();
            }
            // The list is cleared after the destroy notice, so listeners registered for this
            // screen are not called again by a later one.
            CocosLifecycleManager.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        List<CocosLifecycleInterface> list = CocosLifecycleManager.getList();
        if (!list.isEmpty()) {
            for (CocosLifecycleInterface cli : list) {
                cli.onCocosActivityPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        List<CocosLifecycleInterface> list = CocosLifecycleManager.getList();
        if (!list.isEmpty()) {
            for (CocosLifecycleInterface cli : list) {
                cli.onCocosActivityResume();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        List<CocosLifecycleInterface> list = CocosLifecycleManager.getList();
        if (!list.isEmpty()) {
            for (CocosLifecycleInterface cli : list) {
                cli.onCocosActivityStop();
            }
        }
    }

    public String getDefaultSearchPath() {
        // Depends on mBundleName, so it gives the bundle's folder only after commonInit has read
        // the bean.
        return XMCCManager.getInstance().getHotUpdateCacheDirPath(mBundleName);
    }

    public CocosBean getCocosBean() {
        return cocosBean;
    }

    public void exit() {
        // Finishes the activity and clears the engine's global activity. After 200 ms it ends the
        // process unless onDestroy has already run, and onDestroy also removes this delayed task
        // from the handler.
        finish();
        GlobalObject.setActivity(null);
        this.mHandler.postDelayed(() -> {
            if (!isDestroyed) {
                CocosHelper.terminateProcess();
            }
        }, 200);
    }

    public void setOrientation(int orientation) {
        // A value of 2 selects sensor portrait; every other value, including 0 and 1, selects
        // sensor landscape.
        if (orientation == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    public void setCocosKeyStepListener(CocosKeyStepListener listener) {
        // A null listener is ignored. A new listener is also handed to the updater, because the
        // updater captured the old one when setupHotUpdate built it.
        if (listener != null) {
            mCocosKeyStepListener = listener;
            if (mHotUpdate != null) {
                mHotUpdate.setCocosKeyStepListener(listener);
            }
        }
    }

    // 热更新
    private void setupHotUpdate() {
        // The updater reports its result through finishUpdate, and doUpdate starts the check at
        // once.
        mHotUpdate = new CocosHotUpdateHelper(this, mBundleName, mCocosKeyStepListener, (code, msg) -> finishUpdate(code, msg));
        mHotUpdate.doUpdate();
    }

    public XMCCLoadingInterface getLoadingView() {
        return mLoadingView;
    }

    public void hideNativeLoading() {
        if (mHandler == null) {
            return;
        }
        // Posted so the work runs on the handler's thread. The view is set to full progress,
        // removed and nulled, so later calls only repeat the listener's hideLoading.
        mHandler.post(() -> {
            // stop native loading animation
            if (mLoadingView != null) {
                mLoadingView.setProgress(1.0f);
                mRootLayout.removeView((View) mLoadingView);
                mLoadingView = null;
            }
            mCocosKeyStepListener.hideLoading();
        });
    }

    public void showLoadingTips(String msg) {
        // Does nothing once loading is hidden; otherwise the text is applied on the UI thread, so
        // callers may use any thread.
        if (mLoadingView == null) {
            return;
        }
        runOnUiThread(() -> mLoadingView.setTips(msg));
    }

    public void setLoadingProgress(float progress) {
        if (mLoadingView == null) {
            return;
        }
        runOnUiThread(() -> mLoadingView.setProgress(progress));
    }

    public void retryHotUpdate() {
        if (mHotUpdate != null) {
            // The retry is marked before the update restarts, so finishUpdate can tell a retry
            // from the first run.
            retryRunning = true;
            mHotUpdate.doUpdate();
        }
    }
}
