package com.sylador.xiaoyasmartdevice.childrenstorymachine.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import analytics.ServiceManager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.reflect.TypeToken;
import com.sylador.xiaoyasmartdevice.R;
import com.sylador.xiaoyasmartdevice.base.XYConstant;
import com.sylador.xiaoyasmartdevice.bleconnect.account.XYAccountManager;
import com.sylador.xiaoyasmartdevice.bleconnect.callback.CloseCallBack;
import com.sylador.xiaoyasmartdevice.bleconnect.callback.ConnectCallback;
import com.sylador.xiaoyasmartdevice.bleconnect.callback.ExternalBleCallback;
import com.sylador.xiaoyasmartdevice.bleconnect.connect.ConnectMode;
import com.sylador.xiaoyasmartdevice.bleconnect.connect.Mode;
import com.sylador.xiaoyasmartdevice.bleconnect.newguide.api.BeginnerInitApi;
import com.sylador.xiaoyasmartdevice.childrenstorymachine.bean.BoBoBallWifiInfoBean;
import com.sylador.xiaoyasmartdevice.childrenstorymachine.bean.WifiItemBean;
import com.sylador.xiaoyasmartdevice.childrenstorymachine.ble.BleChildStoryManager;
import com.sylador.xiaoyasmartdevice.childrenstorymachine.ble.ChildStoryProtocol;
import com.sylador.xiaoyasmartdevice.childrenstorymachine.ble.SpeakerBindState;
import com.sylador.xiaoyasmartdevice.childrenstorymachine.dialog.ChildMachineListDialog;
import com.sylador.xiaoyasmartdevice.childrenstorymachine.dialog.WifiListDialog;
import com.sylador.xiaoyasmartdevice.childrenstorymachine.model.WifiListModel;
import com.sylador.xiaoyasmartdevice.childrenstorymachine.utils.ChildMachineHelper;
import com.sylador.xiaoyasmartdevice.childrenstorymachine.utils.ChildrenMachineBindHelper;
import com.sylador.xiaoyasmartdevice.childrenstorymachine.utils.ChildrenStoryWiFiConnectHelper;
import com.sylador.xiaoyasmartdevice.childrenstorymachine.utils.LruCacheWifiName;
import com.sylador.xiaoyasmartdevice.dialog.CannotSupportDialog;
import com.sylador.xiaoyasmartdevice.dialog.CommonDialog;
import com.sylador.xiaoyasmartdevice.dialog.CommonPicTipsDialog;
import com.sylador.xiaoyasmartdevice.dialog.CustomDialog;
import com.sylador.xiaoyasmartdevice.dialog.DialogUtil;
import com.sylador.xiaoyasmartdevice.http.XYRequestManager;
import com.ximalaya.ting.android.framework.base.activity.BaseFragmentActivity2;
import com.ximalaya.ting.android.framework.base.application.SmartDeviceApplication;
import com.ximalaya.ting.android.framework.callback.IDataCallBack;
import com.ximalaya.ting.android.framework.data.bean.SpeakerInfo;
import com.ximalaya.ting.android.framework.handler.HandlerManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.DeviceUtil;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import com.ximalaya.ting.kid.domain.exception.common.ServerError;
import com.ximalaya.ting.kid.domain.service.PermissionTipsDialog;
import com.ximalaya.ting.kid.domain.service.PermissionTipsRegistry;

import app.request2.HashUtils;
import app.request3.UrlProvider;
import app.trace3.ChildMachineTraceHelper;
import app.device2.AddTeacherHelper;
import app.device2.BluetoothUtil;
import app.device2.LogUtil;
import app.device2.NetworkUtil;
import app.device2.PlayRecord2;
import app.device2.ToastUtil;
import app.device2.WifiConfigUtil;
import app.util4.JsonUtil;
import app.util4.PermissionUtils2;
import app.util2.PreferenceStore;
import app.util5.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The interface methods are entered from outside the activity: ExternalBleCallback methods report
 * BLE scan and connection events for the search page, CloseCallBack methods run when the device
 * list or the cannot-support dialog closes, and WifiListCallback lets ChildStoryProtocol ask for
 * the cached Wi-Fi list once showChooseLayout has registered this activity.
 */
public class ChildMachineActivity extends BaseFragmentActivity2 implements View.OnClickListener, ExternalBleCallback, CloseCallBack, ChildStoryProtocol.WifiListCallback {
    /**
     * Request code for the system Bluetooth-enable screen; onActivityResult matches it to re-check
     * the adapter and continue into the location permission and location service checks.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH_CODE = 1111;
    private static final String TAG = "ChildMachineActivity";
    /**
     * Public so that a caller starting this screen for a result can use it; onActivityResult
     * returns to the guide page only when this code comes back with RESULT_OK.
     */
    public static final int CHANGE_CHILD_REQUESTCODE = 1001;
    /**
     * When true the activity skips straight to the Wi-Fi form, keeps any existing BLE link, and
     * most exits go through goBackWeb instead of returning to the guide page.
     */
    public static final String EXTRA_AUTO_SEARCH = "auto_search";
    /**
     * Read in onCreate and again in onNewIntent; startConnectWiFi refuses to start an attempt when
     * the baby id is empty.
     */
    public static final String EXTRA_BABY_ID = "baby_id";
    /**
     * Stage tags stored in mCurrentPage; onDestroy compares them with Objects.equals to pick which
     * leave-page trace to report.
     */
    private final String STATUS_INIT = "STATUS_INIT";
    private final String STATUS_SEARCH = "STATUS_SEARCH";
    private final String STATUS_SELECT_WIFI = "STATUS_SELECT_WIFI";
    private final String STATUS_START_CONNECT = "STATUS_START_CONNECT";
    /**
     * Static, so the 500 ms window in isFastClick spans every instance of this activity.
     */
    private static long lastTime;
    private ImageView mInitDeviceArrowIv;
    private ImageView mInitDeviceArrowIv1_1;
    /**
     * Set at the end of each page's show method; the two help pages do not change it, so after a
     * failure it still names the stage that was showing before.
     */
    private String mCurrentPage = STATUS_INIT;

    /**
     * startConnectWiFi first stores SystemClock.elapsedRealtime() here, then showConnectingLayout,
     * which runs right after it, replaces it with System.currentTimeMillis(), the same clock the
     * duration reports subtract from.
     */
    private long mStartConnectTime = 0;
    /**
     * mWifiName and mPassword are captured when an attempt starts so the success path caches
     * exactly what was sent; mBabyId comes from the intent or from the bind check in
     * onFetchDeviceSn.
     */
    private String mWifiName, mPassword, mBabyId;
    private LinearLayout mContentView;
    private ImageView mBackIv;
    private View mInitDeviceLayout;
    private LottieAnimationView mLottieBleSearch;
    private View mSearchDeviceLayout;
    private View mNetworkingFailLayout;
    private View mChooseWiFiLayout;
    private View mConnectingLayout;
    private View mSearchFailLayout;
    private ChildMachineListDialog mChildMachineListDialog;
    private EditText mEtWifiName;
    private EditText mEtPassword;
    private ImageView mIvClearWifiName;
    private ImageView mIvHidePassword;
    private ImageView mIvClearPwd;
    private TextView mTvSelectWifi, mTvProcessNum, mTvLabel5gTips;
    ObjectAnimator mDeviceArrowAnimator;
    private int mNetworkType;
    private LottieAnimationView mLottieWifiConnecting;
    /**
     * Per-attempt failure latch: 0 lets showWiFiConnectFailDialog show the failure page once, then
     * it stays 1 until sendBleData clears it for the next attempt.
     */
    private int failTag = 0;
    /**
     * Counts shown failures and wraps back to 0 on reaching 2; the success path also clears it.
     * For example, two failed attempts in a row leave it at 0 again.
     */
    private int mWifiFailCount = 0;
    private TextView mTvConnect;
    /**
     * Touched only on the background thread inside getOrionCode; counts failed code fetches within
     * one attempt and is cleared on success or after giving up.
     */
    private int mRetryCount;
    private ChildrenStoryWiFiConnectHelper mWifiConnectHelper;
    private WifiManager mWifiManager;
    private CountDownTimer mWifiConnectTimer;
    /**
     * Set in onCreate for API 31 and above; needRequestBluetoothPermission only asks for the
     * Bluetooth scan and connect permissions when this is true.
     */
    private boolean isAndroid12AndUp = false;
    private WifiListDialog mWifiListDialog;
    /**
     * Replaced from the JSON stored under the mmkv_key_wifi_list preference, in showChooseLayout
     * and when ChildStoryProtocol calls getWifiList.
     */
    private List<BoBoBallWifiInfoBean> mWifiList = new ArrayList<>();
    private OnNetworkChangeReceiver mReceiver;
    /**
     * Shared by both outcomes of mConnectCallback and reset by sendBleData. The first outcome of
     * each attempt wins.
     */
    int connectCallbackCallTimes = 0;
    /**
     * Final outcome handler for one provisioning attempt. Success is reached from
     * deviceConnectedSuccess after the progress animation ends at BIND_SUCCESS; failure is reached
     * from getOrionCode once its retries run out. Both outcomes switch to the UI thread before
     * touching views.
     */
    private final ConnectCallback mConnectCallback = new ConnectCallback() {
        // Shows the failure page with code 1, the same code the 70-second timeout uses;
        // showWiFiConnectFailDialog adds its own once-per-attempt latch on top of the counter
        // here.
        @Override
        public void onConnectedFailed(int errorCode) {
            Logger2.info(TAG, String.format(Locale.getDefault(), "errorCode = %d, msg = %s", errorCode, "Wi-Fi连接失败"));
            runOnUiThread(() -> {
                // This counter is shared with onConnectedSucceed and is reset by sendBleData.
                // Only the first outcome per attempt is handled, and every later success or
                // failure of that attempt is dropped.
                connectCallbackCallTimes++;
                if (connectCallbackCallTimes > 1) {
                    return;
                }

                Logger2.info(TAG, "配网失败：" + errorCode);
                showWiFiConnectFailDialog(1);
            });
        }

        // An empty mWifiName goes to the failure page with code 4; otherwise the persistence and
        // follow-up work runs one second later on the main handler, while the fail counter is
        // cleared at once.
        @Override
        public void onConnectedSucceed() {
            Logger2.info(TAG, "有响应");
            runOnUiThread(() -> {

                connectCallbackCallTimes++;
                if (connectCallbackCallTimes > 1) {
                    return;
                }

                if (TextUtils.isEmpty(mWifiName)) {
                    Logger2.info(TAG, "WiFi连接失败:" + "onConnectedSucceed-isEmpty");
                    if (!isFinishing()) {
                        ToastUtil.showToast("WiFi连接失败");
                    }
                    showWiFiConnectFailDialog(4);
                } else {

                    HandlerManager.obtainMainHandler().postDelayed(() -> {
                        new XmTraceApi.EventBuilder()
                                .setMetaId(9593)
                                .setServiceId("slipPage")
                                .putProp("currPage", "connectingWifi")
                                .putProp("prodId", "2")
                                .send();

                        if (!isFinishing()) {
                            ToastUtil.showToast("WiFi连接成功");
                        }
                        LogUtil.info(TAG, "WiFi连接成功:" + "onConnectedSucceed-hasWifiName");

                        // Caches the network that just worked so showWifiListDialog can mark it as
                        // connected and prefill its password the next time the list is built.
                        WifiListModel model = new WifiListModel();
                        model.setWifiName(mWifiName);
                        model.setWifiPassword(mPassword);
                        model.setTimeStamp(System.currentTimeMillis());
                        LruCacheWifiName cacheWifiName = new LruCacheWifiName(0);
                        cacheWifiName.put(model);

                        // Stores the password under the SSID so checkPassword can fill it back in
                        // when this network shows up again on the Wi-Fi form.
                        XYAccountManager.saveWifiInfo(mWifiName, mPassword);
                        // Starts the post-bind chain: speaker list, then loadBeginnerInit, then a
                        // product-specific exit screen.
                        getSpeakerList();
                    }, 1000);

                    mWifiFailCount = 0;
                }
            });
        }
    };
    private boolean isRequesting = false;
    private boolean hasLocationPermission;
    private SpeakerBindState mCurrentBindState = null;
    /**
     * With mRetryCount incremented before this limit is compared, getOrionCode makes at most three
     * fetches per attempt: failures leave the count at 1 and 2, both below 3, so it retries, and
     * the third failure reaches 3 and reports onConnectedFailed.
     */
    private int MAX_RETRY_COUNT = 3;
    CustomDialog mCannotSupportDialog;

    private XYRequestManager mXYRequestManager;

    /**
     * The extras are read before showDeviceLayout because that method checks mIsAutoSearch to
     * decide whether to drop the current BLE link. The receivers registered here are released in
     * onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smartdevice_story_activity_connect_wifi);
        isAndroid12AndUp = android.os.Build.VERSION.SDK_INT >= 31;
        /*
         * 绘制状态栏占位符
         */
        int statusBarHeight = BaseUtil.getStatusBarHeight(this);
        View titleLayout = findViewById(R.id.connect_title_layout);
        // Pushes the title bar down by the status-bar height so it sits below the system bar; the
        // right padding is forced to 0.
        titleLayout.setPadding(titleLayout.getPaddingLeft(), statusBarHeight, 0, 0);

        mXYRequestManager = new XYRequestManager();

        if (getIntent() != null) {
            mIsAutoSearch = getIntent().getBooleanExtra(EXTRA_AUTO_SEARCH, false);
            mBabyId = getIntent().getStringExtra(EXTRA_BABY_ID);
        }
        mBackIv = (ImageView) findViewById(R.id.iv_back);
        mContentView = (LinearLayout) findViewById(R.id.ll_content);
        mBackIv.setOnClickListener(this);

        // Selects the Bluetooth connection mode in the shared ConnectMode state before any page
        // starts a search or connection.
        ConnectMode.currentMode = Mode.BLUEMODE;
        // The guide page is always set up first so its views and click listener exist; in
        // auto-search mode showChooseLayout then hides it straight away.
        showDeviceLayout();
        if (mIsAutoSearch) {
            showChooseLayout();
        }
        // This receiver is also unregistered in deviceConnectedSuccess, which is why onDestroy
        // wraps its own unregister in a try/catch.
        registerReceiver(mBleReceiver, makeFilter());

        registerNetChangeReceiver();
        mNetworkType = 0;
        new XmTraceApi.EventBuilder()
                .setPageViewMeta(9478, "deviceShow")
                .putProp("currPage", "deviceShow")
                .putProp("currPageId", "v217pg1911002")
                .putProp("prodId", "2")
                .send();
    }


    /**
     * Releases the receivers, the timer and the device list, clears the shared product type and
     * the protocol callback, drops the BLE link and closes the Wi-Fi list, then reports the leave
     * trace matching the stage in mCurrentPage.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(mBleReceiver);
        } catch (Exception ignored) {
            Logger2.error(TAG, "mBleReceiver already unregister");
        }

        unRegisterNetChangeReceiver();
        stopWiFiConnectTimer();
        destroyMachineListDialog();
        // Resets the product type held in the shared ChildMachineHelper so the next entry starts
        // without a stale selection.
        ChildMachineHelper.INSTANCE.setSearchProductType(-1);
        // Clearing the callback before disconnecting stops bind events from reaching this finished
        // activity.
        ChildStoryProtocol.INSTANCE.setConnectedCallback(null);
        BleChildStoryManager.getInstance().disconnect();
        if (mWifiListDialog != null && mWifiListDialog.isShowing()) {
            mWifiListDialog.dismiss();
        }
        if (mWifiConnectHelper != null) {
            mWifiConnectHelper.destroyView();
            mWifiConnectHelper = null;
        }

        new XmTraceApi.EventBuilder()
                .setClickMeta(9479)
                .putProp("currPageId", "v217pg1911002")
                .putProp("prodId", "2")
                .send();

        if (Objects.equals(mCurrentPage, STATUS_SEARCH)) {
            ChildMachineTraceHelper.INSTANCE.reportSearchDeviceLevel();
        } else if (Objects.equals(mCurrentPage, STATUS_SELECT_WIFI)) {
            ChildMachineTraceHelper.INSTANCE.reportWifiSetLevel();
            ChildMachineTraceHelper.INSTANCE.reportNetworkLevel(ChildMachineHelper.INSTANCE.getCurDeviceSN(), ChildMachineHelper.INSTANCE.getDeviceType());
        } else if (Objects.equals(mCurrentPage, STATUS_START_CONNECT)) {
            ChildMachineTraceHelper.INSTANCE.reportWifiConnectLevel();
        } else if (Objects.equals(mCurrentPage, STATUS_INIT)) {
            ChildMachineTraceHelper.INSTANCE.reportConfigNetLevel();
        }
    }

    /**
     * Runs the readiness chain every time the screen becomes visible, including on return from
     * system settings: Bluetooth permissions on API 31 and up, then the adapter, then fine
     * location, then location services.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (needRequestBluetoothPermission()) {
            requestBluetoothPermission();
        } else {
            if (!BluetoothUtil.isBluetoothEnabled()) {
                // isDialogVisible is true while the exit or no-password dialog is open, so the
                // Bluetooth prompt is not stacked over them.
                if (!isDialogVisible) {
                    showOpenBTDialog();
                }
            } else {
                hasLocationPermission = hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                if (hasLocationPermission) {
                    // A non-null locationServiceDialog means the prompt was already created; only
                    // its go-to-settings button sets it back to null, which lets a later check
                    // open it again.
                    if (locationServiceDialog == null) {
                        setLocationService();
                    }
                } else {
                    requestPermission();
                }
            }
        }
    }

    /**
     * The prompt appears only when neither the GPS nor the network location provider is enabled,
     * as judged by isLocationOpen.
     */
    private void setLocationService() {
        if (!isLocationOpen(this)) {
            openLocationServicesDialog();
        }
    }

    CommonDialog locationServiceDialog;

    /**
     * Builds a non-cancelable prompt: the first button opens the system location settings, the
     * second closes the dialog and finishes the activity.
     */
    private void openLocationServicesDialog() {
        locationServiceDialog = DialogUtil.createAlertDialog(
                this,
                "",
                getResources().getString(R.string.open_location_service_msg),
                getResources().getString(R.string.go_to_open),
                (dialog, which) -> {
                    try {
                        // Request code 1 has no branch in onActivityResult; on return, onStart
                        // runs the checks again. A failure to open the settings screen is
                        // swallowed and the dialog still closes.
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
                    } catch (Exception ignored) {
                    }
                    dialog.dismiss();
                    locationServiceDialog = null;
                },
                getResources().getString(R.string.ble_connect_cancel),
                (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }
        );
        // Returns true for the first release of the back key, consuming it so back cannot dismiss
        // this prompt.
        locationServiceDialog.setOnKeyListener((dialog, keyCode, event) -> event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0);
        locationServiceDialog.setCanceledOnTouchOutside(false);
        locationServiceDialog.setAutoClose(false);
        locationServiceDialog.show();
    }

    /**
     * Refreshes the SSID and the saved password when the Wi-Fi form is showing, for example after
     * the user changed networks in system settings.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isVisible(mChooseWiFiLayout)) {
            fillWifiInfo();
            checkPassword();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Lazily inflated pages are null until first shown, so null counts as not visible.
     */
    private boolean isVisible(View layout) {
        if (layout == null) {
            return false;
        }
        return layout.getVisibility() == View.VISIBLE;
    }


    /**
     * Resets to the guide page: stops any device search, hides the keyboard, drops the BLE link
     * unless in auto-search mode, binds and themes the guide views on first use, hides the search,
     * Wi-Fi and connecting pages and restarts the arrow hint. The two help pages are not hidden
     * here; their button handlers hide them before calling this.
     */
    private void showDeviceLayout() {
        /*
         * 隐藏其他界面，显示出引导设备配网界面
         */
        //设备配网引导页面曝光
        ChildMachineTraceHelper.INSTANCE.reportGuidePageShow();

        stopBleSearchWithTimer();
        hideKeyboard();

        if (!mIsAutoSearch) {
            ChildStoryProtocol.INSTANCE.setConnectedCallback(null);
            BleChildStoryManager.getInstance().disconnect();
        }
        // The product-specific images and texts are applied only on the first call; later calls
        // reuse the bound views.
        if (mInitDeviceLayout == null) {
            mInitDeviceLayout = findViewById(R.id.rl_device);
            mInitDeviceArrowIv = (ImageView) findViewById(R.id.iv_step_1_arrow);
            mInitDeviceArrowIv1_1 = (ImageView) findViewById(R.id.iv_step_1_1_arrow);
            ImageView ivStep1 = findViewById(R.id.iv_step_1);
            ImageView ivStep2 = findViewById(R.id.iv_step_2);
            TextView tvTip = findViewById(R.id.tv_tip);
            TextView tvTipDesc = findViewById(R.id.tv_tip_desc);
            TextView startSearch = findViewById(R.id.tv_start_search);
            // The four product checks pick images and texts; when none matches, the layout's own
            // defaults stay in place.
            if (ChildMachineHelper.INSTANCE.isChildStoryProductType()) {
                mInitDeviceArrowIv.setVisibility(View.VISIBLE);
                mInitDeviceArrowIv1_1.setVisibility(View.GONE);

                ivStep1.setImageResource(R.drawable.smartdevice_child_macine_init_step1);
                ivStep2.setImageResource(R.drawable.smartdevice_child_macine_init_step2);
                tvTipDesc.setText(R.string.smartdevice_child_machine_title_tip_desc);
                tvTip.setText(R.string.smartdevice_child_machine_title_tip);
                startSearch.setText(R.string.smartdevice_child_machine_start_ble_search);
            } else if (ChildMachineHelper.INSTANCE.isChildBoBoBallType()) {
                mInitDeviceArrowIv.setVisibility(View.GONE);
                mInitDeviceArrowIv1_1.setVisibility(View.VISIBLE);

                ivStep1.setImageResource(R.drawable.smartdevice_boboball_init_step1);
                ivStep2.setImageResource(R.drawable.smartdevice_boboball_init_step2);
                tvTipDesc.setText(R.string.smartdevice_child_boboball_title_tip_desc);
                tvTip.setText(R.string.smartdevice_child_machine_title_tip);
                startSearch.setText(R.string.smartdevice_boboball_start_ble_search);
            } else if (ChildMachineHelper.INSTANCE.isChildBoboBallV2Type()) {
                mInitDeviceArrowIv.setVisibility(View.GONE);
                mInitDeviceArrowIv1_1.setVisibility(View.VISIBLE);

                ivStep1.setImageResource(R.drawable.smartdevice_boboballv2_init_step1);
                ivStep2.setImageResource(R.drawable.smartdevice_boboballv2_init_step2);
                tvTipDesc.setText(R.string.smartdevice_child_boboball_v2_title_tip_desc);
                tvTip.setText(R.string.smartdevice_child_machine_title_tip_v2);
                startSearch.setText(R.string.smartdevice_boboball_start_ble_search);
            } else if (ChildMachineHelper.INSTANCE.isChildBoboBallV4Type()) {
                mInitDeviceArrowIv.setVisibility(View.GONE);
                mInitDeviceArrowIv1_1.setVisibility(View.VISIBLE);

                ivStep1.setImageResource(R.drawable.smartdevice_boboballv4_init_step1);
                ivStep2.setImageResource(R.drawable.smartdevice_boboballv4_init_step2);
                tvTipDesc.setText(R.string.smartdevice_child_boboball_v2_title_tip_desc);
                tvTip.setText(R.string.smartdevice_child_machine_title_tip_v2);
                startSearch.setText(R.string.smartdevice_boboball_start_ble_search);
            }

            ((TextView) findViewById(R.id.tv_start_search)).setOnClickListener(this);
        }
        // hideLayout reports the leave trace only for whichever of these pages was visible.
        hideLayout(mSearchDeviceLayout);
        hideLayout(mChooseWiFiLayout);
        hideLayout(mConnectingLayout);

        // Started before the page is shown; hideLayout on this page later ends it through
        // stopArrowAnimation.
        startArrowAnimation();
        mBackIv.setVisibility(View.VISIBLE);
        mBackIv.setClickable(true);
        mInitDeviceLayout.setVisibility(View.VISIBLE);
        mCurrentPage = STATUS_INIT;
    }


    /**
     * Shows the search page and starts a fresh ChildMachineListDialog search with this activity as
     * its callback, so onConnectState, onFetchDeviceSn, onConnectTimeOut and onScanTimerFinish
     * report back here.
     */
    private void showSearchBleLayout() {
        /*
         * 隐藏其他界面，显示出蓝牙列表界面
         */
        if (mSearchDeviceLayout == null) {
            mSearchDeviceLayout = View.inflate(this, R.layout.smartdevice_story_activity_connect_wifi_choose_ble_device, null);
            mContentView.addView(mSearchDeviceLayout);
            mLottieBleSearch = mSearchDeviceLayout.findViewById(R.id.lv_ble_search);
        }

        hideLayout(mChooseWiFiLayout);
        hideLayout(mInitDeviceLayout);
        hideLayout(mConnectingLayout);

        startBleSearchAnimation();
        /*
         * 打开蓝牙设备搜索计时器并启动蓝牙列表
         */
        mChildMachineListDialog = new ChildMachineListDialog(this, false);
        mChildMachineListDialog.startBleSearchWithTimer(this);
        mBackIv.setVisibility(View.VISIBLE);
        mBackIv.setClickable(true);

        mSearchDeviceLayout.setVisibility(View.VISIBLE);
        mCurrentPage = STATUS_SEARCH;
        new XmTraceApi.EventBuilder()
                .setPageViewMeta(9480, "chooseDevice")
                .putProp("currPage", "chooseDevice")
                .putProp("currPageId", "v217pg1911003")
                .putProp("prodId", "2")
                .send();

        ChildMachineTraceHelper.INSTANCE.reportSearchDeviceShow();
    }

    /**
     * Does nothing before the search page is inflated or while the animation is already running,
     * so repeated calls do not restart it; a repeat count of -1 loops it until
     * stopBleSearchAnimation cancels it.
     */
    private void startBleSearchAnimation() {
        if (mLottieBleSearch == null) {
            return;
        }
        if (mLottieBleSearch.isAnimating()) {
            return;
        }
        mLottieBleSearch.setImageAssetsFolder("lottie/child_search/images");
        mLottieBleSearch.setAnimation("lottie/child_search/search.json");
        mLottieBleSearch.setRepeatCount(-1);
        mLottieBleSearch.playAnimation();
    }

    private void stopBleSearchAnimation() {
        if (mLottieBleSearch == null) {
            return;
        }
        if (!mLottieBleSearch.isAnimating()) {
            return;
        }
        mLottieBleSearch.cancelAnimation();
    }

    private void stopBleSearchWithTimer() {
        if (mChildMachineListDialog != null) {
            mChildMachineListDialog.stopBleSearchWithTimer();
        }
    }

    /**
     * Prepares the staged progress animation. Old listeners are removed first so repeated attempts
     * do not stack them, then startProcessAnimation(START_BIND) sets the state and plays from 0.
     */
    private void startConnectingAnimation() {
        Logger2.info(TAG, "startConnectingAnimation");
        Logger2.trace(TAG, "startConnectingAnimation");
        if (mLottieWifiConnecting != null) {
            mLottieWifiConnecting.setImageAssetsFolder("wifi_connecting/images");
            mLottieWifiConnecting.setAnimation("wifi_connecting/processor.json");
            mLottieWifiConnecting.setSpeed(1.8f);
            mLottieWifiConnecting.removeAllUpdateListeners();
            mLottieWifiConnecting.removeAllAnimatorListeners();
            // Pauses at the checkpoint of the current bind state: 25 for START_BIND, 50 for
            // IS_CONNECTED_WIFI and 75 for IS_BINGING, with no stop for BIND_SUCCESS. For example,
            // progress 0.52 under IS_CONNECTED_WIFI gives 52, which pauses the animation and shows
            // 52%. The state is never null here because startProcessAnimation sets it before
            // playing.
            mLottieWifiConnecting.addAnimatorUpdateListener(animation -> {
                float animatedValue = mLottieWifiConnecting.getProgress();
                //设置当前进度值
                int progress = (int) (animatedValue * 100);
                Logger2.debug(TAG, "onAnimationUpdate : progress=" + progress);
                Logger2.trace(TAG, "onAnimationUpdate: progress=" + progress);

                switch (mCurrentBindState) {
                    case START_BIND:
                        if (progress >= 25) {
                            mLottieWifiConnecting.pauseAnimation();
                        }
                        break;
                    case IS_CONNECTED_WIFI:
                        if (progress >= 50) {
                            mLottieWifiConnecting.pauseAnimation();
                        }
                        break;
                    case IS_BINGING:
                        if (progress >= 75) {
                            mLottieWifiConnecting.pauseAnimation();
                        }
                        break;
                    default:
                        break;
                }
                upDateProgress(progress);
            });
            mLottieWifiConnecting.addAnimatorListener(new AnimatorListenerAdapter() {
                // Remembers the state seen at the last end event, so a repeated end callback with
                // an unchanged state is ignored and deviceConnectedSuccess runs at most once per
                // listener.
                private SpeakerBindState bindState;

                @Override
                public void onAnimationEnd(Animator animation) {
                    Logger2.info(TAG, "LottieWifiConnecting-animatorEnd-CurrentBindState=" + mCurrentBindState);
                    Logger2.trace(TAG, "LottieWifiConnecting-animatorEnd-CurrentBindState=" + mCurrentBindState);
                    if (bindState == mCurrentBindState) {
                        return;
                    }
                    bindState = mCurrentBindState;
                    if (bindState == SpeakerBindState.BIND_SUCCESS) {
                        upDateProgress(100);
                        deviceConnectedSuccess();
                    }
                }
            });
            startProcessAnimation(SpeakerBindState.START_BIND);
        }
    }

    /**
     * Plays a looping 15-pixel horizontal nudge on the arrow suited to the product: the first
     * arrow when the search product type equals 6, the second for the ball product series. Each
     * branch that runs replaces mDeviceArrowAnimator.
     */
    private void startArrowAnimation() {
        if (mInitDeviceArrowIv != null && ChildMachineHelper.INSTANCE.getSearchProductType() == 6) {
            mDeviceArrowAnimator = ObjectAnimator.ofFloat(mInitDeviceArrowIv, "translationX", 0.0f, 15f, 0f);
            mDeviceArrowAnimator.setDuration(800);
            mDeviceArrowAnimator.setInterpolator(new LinearInterpolator());
            mDeviceArrowAnimator.setRepeatCount(-1);
            mDeviceArrowAnimator.start();
        }
        if (mInitDeviceArrowIv1_1 != null && ChildMachineHelper.INSTANCE.isChildBoboBallTypeSeries()) {
            mDeviceArrowAnimator = ObjectAnimator.ofFloat(mInitDeviceArrowIv1_1, "translationX", 0.0f, 15f, 0f);
            mDeviceArrowAnimator.setDuration(800);
            mDeviceArrowAnimator.setInterpolator(new LinearInterpolator());
            mDeviceArrowAnimator.setRepeatCount(-1);
            mDeviceArrowAnimator.start();
        }
    }


    /**
     * end() jumps to the final value, 0, so the arrow rests at its start position instead of
     * freezing mid-move.
     */
    private void stopArrowAnimation() {
        if (mDeviceArrowAnimator == null) {
            return;
        }
        if (!mDeviceArrowAnimator.isRunning()) {
            return;
        }
        mDeviceArrowAnimator.end();
    }

    /**
     * Cancels only a running animation; paused or unloaded ones are left alone.
     */
    private void stopConnectingAnimation() {
        if (mLottieWifiConnecting == null) {
            return;
        }
        if (!mLottieWifiConnecting.isAnimating()) {
            return;
        }
        mLottieWifiConnecting.cancelAnimation();
    }

    /**
     * Stops a page's animation and reports its leave trace only when that page was visible, so
     * hiding an already hidden page reports nothing; the help pages have no branch here and are
     * just hidden.
     */
    private void hideLayout(View layout) {
        if (layout == null) {
            return;
        }
        if (layout == mInitDeviceLayout && mInitDeviceLayout.getVisibility() == View.VISIBLE) {
            stopArrowAnimation();
            ChildMachineTraceHelper.INSTANCE.reportConfigNetLevel();
        } else if (layout == mSearchDeviceLayout && mSearchDeviceLayout.getVisibility() == View.VISIBLE) {
            stopBleSearchAnimation();
            ChildMachineTraceHelper.INSTANCE.reportSearchDeviceLevel();
        } else if (layout == mChooseWiFiLayout && mChooseWiFiLayout.getVisibility() == View.VISIBLE) {
            ChildMachineTraceHelper.INSTANCE.reportWifiSetLevel();
        } else if (layout == mConnectingLayout && mConnectingLayout.getVisibility() == View.VISIBLE) {
            stopConnectingAnimation();
            ChildMachineTraceHelper.INSTANCE.reportWifiConnectLevel();
        }
        layout.setVisibility(View.GONE);

    }


    private boolean mIsAutoSearch;

    /**
     * Wires the Wi-Fi form. Focus decides whether the select-Wi-Fi button or the clear button
     * shows beside the name, and any text change in either field recomputes whether Connect is
     * enabled through updateInputStateView.
     */
    private void setWifiEditTextListener() {
        mEtWifiName.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (mEtWifiName.getText().length() != 0) {//输入的值不为空，让清除按钮显示
                    mTvSelectWifi.setVisibility(View.GONE);
                    mIvClearWifiName.setVisibility(View.VISIBLE);
                } else {//输入为空，那么显示选择
                    mTvSelectWifi.setVisibility(View.VISIBLE);
                    mIvClearWifiName.setVisibility(View.GONE);
                }
            } else {//失去焦点，选择按钮显示
                mTvSelectWifi.setVisibility(View.VISIBLE);
                mIvClearWifiName.setVisibility(View.GONE);
            }
        });

        mEtPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mIvClearPwd.setVisibility(View.VISIBLE);
            } else {
                mIvClearPwd.setVisibility(View.GONE);
            }
        });
        mEtWifiName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit of the name stores "0" under the connect_wifi_mode preference, while
                // fillWifiInfo stores "1" when it fills in the phone's current SSID.
                PreferenceStore.getDefault().putString("connect_wifi_mode", "0");
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    String wifiName = "";
                    if (mEtWifiName.getText() != null) {
                        wifiName = mEtWifiName.getText().toString();
                    }
                    // A quick guess from the name, for example "Home-5G" shows the tip;
                    // updateInputStateView just below makes the final decision with WifiConfigUtil
                    // and may hide it again.
                    if (wifiName.contains("5G") || wifiName.contains("5g")) {
                        mTvLabel5gTips.setVisibility(View.VISIBLE);
                    } else {
                        mTvLabel5gTips.setVisibility(View.GONE);
                    }
                    mTvSelectWifi.setBackground(getResources().getDrawable(R.drawable.bg_select_wifi_button_un_select));

                    String password = "";
                    if (mEtPassword.getText() != null) {
                        password = mEtPassword.getText().toString();
                    }
                    updateInputStateView(s.toString(), password,true);
                    if (mEtWifiName.hasFocus()) {
                        mTvSelectWifi.setVisibility(View.GONE);
                        mIvClearWifiName.setVisibility(View.VISIBLE);
                    } else {
                        mTvSelectWifi.setVisibility(View.VISIBLE);
                        mIvClearWifiName.setVisibility(View.GONE);
                    }
                } else {
                    mTvSelectWifi.setVisibility(View.VISIBLE);
                    mIvClearWifiName.setVisibility(View.GONE);
                    mTvLabel5gTips.setVisibility(View.GONE);
                    mTvSelectWifi.setBackground(getResources().getDrawable(R.drawable.bg_select_wifi_button_select));
                }
            }
        });
        // Keeps the clear-password button in step with the text and recomputes Connect against the
        // current name.
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = "";
                if (s != null && s.length() > 0) {
                    password = s.toString();
                    mIvClearPwd.setVisibility(View.VISIBLE);
                } else {
                    mIvClearPwd.setVisibility(View.GONE);
                }
                String wifiName = "";
                if (mEtWifiName.getText() != null) {
                    wifiName = mEtWifiName.getText().toString();
                }
                updateInputStateView(wifiName, password,true);
            }
        });
    }

    /**
     * Connect is enabled only when the name is not empty, WifiConfigUtil does not judge it a 5 GHz
     * network, and the password is either empty or at least 8 characters. For example "1234567"
     * disables it, "12345678" enables it, and an empty password enables it, leaving
     * setNoWifiPassword to confirm.
     */
    private void updateInputStateView(String wifiName,String password, Boolean fromUser) {
        if (!TextUtils.isEmpty(wifiName)) {
            if (mWifiManager == null) {
                mWifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            }
            if (WifiConfigUtil.isFiveGhzNetwork(wifiName, mWifiManager,fromUser)) {
                mTvLabel5gTips.setVisibility(View.VISIBLE);
                mTvConnect.setEnabled(false);
            } else {
                mTvLabel5gTips.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(password) && password.length() <= 7) {
                    mTvConnect.setEnabled(false);
                } else {
                    mTvConnect.setEnabled(true);
                }
            }
        } else {
            mTvLabel5gTips.setVisibility(View.INVISIBLE);
            mTvConnect.setEnabled(false);
        }
    }

    /**
     * Shows the Wi-Fi form. The first call inflates and binds it, registers this activity as the
     * Wi-Fi list callback and loads the cached list. Each call then fills the current network
     * through fillWifiInfo before checkPassword, which relies on that order.
     */
    private void showChooseLayout() {
        /*
         * 隐藏其他界面，显示出WIFI选择界面
         */
        stopBleSearchWithTimer();
        stopConnectingAnimation();
        if (mChooseWiFiLayout == null) {
            mChooseWiFiLayout = View.inflate(this, R.layout.smartdevice_story_activity_connect_wifi_choose_wifi, null);
            mContentView.addView(mChooseWiFiLayout);
            mEtWifiName = (EditText) findViewById(R.id.et_wifi_name);
            mEtPassword = (EditText) findViewById(R.id.et_wifi_password);
            mTvSelectWifi = (TextView) findViewById(R.id.tv_select_wifi);
            mIvClearWifiName = (ImageView) findViewById(R.id.iv_clear_wifi_name);
            mTvLabel5gTips = (TextView) findViewById(R.id.tv_label_5g_tips);
            mIvHidePassword = (ImageView) findViewById(R.id.iv_hide_password);
            mIvClearPwd = (ImageView) findViewById(R.id.iv_clear_password);
            TextView mTvWiFiSupport = findViewById(R.id.tv_cannot_wifi_support);
            mTvConnect = (TextView) findViewById(R.id.tv_connect_new);
            mTvSelectWifi.setOnClickListener(this);
            mIvClearWifiName.setOnClickListener(this);
            mIvHidePassword.setOnClickListener(this);
            mIvClearPwd.setOnClickListener(this);
            mTvWiFiSupport.setOnClickListener(this);
            mTvConnect.setOnClickListener(this);
            setWifiEditTextListener();
            ChildStoryProtocol.INSTANCE.setWifiListCallback(this);
            try {
                String wifiListStr = PreferenceStore.getDefault().getString("mmkv_key_wifi_list", "");
                if (!TextUtils.isEmpty(wifiListStr)) {
                    mWifiList = (List<BoBoBallWifiInfoBean>) JsonUtil.INSTANCE.fromJsonType(wifiListStr, new TypeToken<List<BoBoBallWifiInfoBean>>() {
                    }.getType());
                    // Only provisional: fillWifiInfo and checkPassword, run below, set the final
                    // Connect state.
                    mTvConnect.setEnabled(true);
                }
            } catch (Exception e) {
                app.util4.LogUtil.INSTANCE.logError(TAG, "showDeviceLayout Exception: " + e.getMessage());
            }
        }
        hideLayout(mInitDeviceLayout);
        hideLayout(mConnectingLayout);
        hideLayout(mSearchDeviceLayout);

        mBackIv.setVisibility(View.VISIBLE);
        mBackIv.setClickable(true);
        mChooseWiFiLayout.setVisibility(View.VISIBLE);
        fillWifiInfo();
        checkPassword();
        mCurrentPage = STATUS_SELECT_WIFI;

        ChildMachineTraceHelper.INSTANCE.reportWifiSetPageShow();
        ChildMachineTraceHelper.INSTANCE.reportNewNetworkPageShow(ChildMachineHelper.INSTANCE.getCurDeviceSN(), ChildMachineHelper.INSTANCE.getDeviceType());
    }

    /**
     * Three cases: on Wi-Fi with a readable SSID it fills the name and any saved password and
     * recomputes Connect; on Wi-Fi with an empty SSID or the "<unknown ssid>" placeholder it shows
     * a help text and disables Connect; off Wi-Fi it clears the name. An empty name at the end
     * also clears the password and disables Connect.
     */
    private void fillWifiInfo() {
        boolean isWifiNetWork = NetworkUtil.isWifiNetwork(getApplicationContext());
        if (isWifiNetWork) {
            mEtWifiName.setVisibility(View.VISIBLE);
            String ssId = NetworkUtil.getWifiSsid(this);
            if (!TextUtils.isEmpty(ssId)
                    && !"<unknown ssid>".equals(ssId)) {
                PreferenceStore.getDefault().putString("connect_wifi_mode", "1");

                mEtWifiName.setText(ssId);
                String password = "";
                if (!TextUtils.isEmpty(ssId)) {
                    password = XYAccountManager.getString(ssId);
                    if (!TextUtils.isEmpty(password)) {
                        mEtPassword.setText(password);
                    }
                }
                updateInputStateView(ssId, password,false);
            } else {
                PreferenceStore.getDefault().putString("connect_wifi_mode", "0");

                mTvConnect.setEnabled(false);
                mEtWifiName.setText(R.string.wifi_unknown_ssid);
                mTvLabel5gTips.setVisibility(View.VISIBLE);
                mTvLabel5gTips.setText(R.string.wifi_unknown_ssid_help);
            }
        } else {
            PreferenceStore.getDefault().putString("connect_wifi_mode", "0");

            mEtWifiName.setText("");
            mTvLabel5gTips.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.isEmpty(mEtWifiName.getText().toString())) {
            mEtPassword.setText(null);
            mTvConnect.setEnabled(false);
        }

    }

    private void checkPassword() {
        // An empty password field keeps the Connect state that fillWifiInfo set. A non-empty one
        // is replaced by the saved password for the trimmed SSID, or kept when none is saved.
        if (mEtPassword.getText().toString().isEmpty()) {
            // fillWifiInfo, which always runs just before, has already set Connect for this case.
        } else {
            String password = XYAccountManager.getWifiInfo(mEtWifiName.getText().toString().trim());
            if (!TextUtils.isEmpty(password)) {
                mEtPassword.setText(password);
                mEtPassword.setSelection(password.length());
            } else {
                password = getEditStr(mEtPassword);
            }
            updateInputStateView(mEtWifiName.getText().toString(), password,false);
        }
    }

    /**
     * Records the new bind state, then either restarts from 0 for START_BIND or resumes a paused
     * animation below that state's checkpoint. For example, paused at 25 when IS_CONNECTED_WIFI
     * arrives: 25 < 50 and not animating, so it resumes and the update listener pauses it again at
     * 50. A state that arrives while still playing only moves the checkpoint.
     */
    private void startProcessAnimation(SpeakerBindState state) {
        mCurrentBindState = state;
        float animatedValue = mLottieWifiConnecting.getProgress();
        int progress = (int) (animatedValue * 100);
        boolean animating = mLottieWifiConnecting.isAnimating();
        Logger2.info(TAG, String.format("startProcessAnimation-bindState=%s，progress=%s，isAnimating=%s", state, progress, animating));
        Logger2.trace(TAG, String.format("startProcessAnimation-bindState=%s，progress=%s，isAnimating=%s", state, progress, animating));
        switch (state) {
            case START_BIND:
                mLottieWifiConnecting.setProgress(0);
                mLottieWifiConnecting.playAnimation();
                break;
            case IS_CONNECTED_WIFI:
                if (progress < 50 && !animating) {
                    mLottieWifiConnecting.resumeAnimation();
                    Logger2.warn(TAG, "resumeAnimation!");
                    Logger2.trace(TAG, "IS_CONNECTED_WIFI resumeAnimation progress=" + progress);
                }
                break;
            case IS_BINGING:
                if (progress < 75 && !animating) {
                    mLottieWifiConnecting.resumeAnimation();
                    Logger2.warn(TAG, "resumeAnimation!");
                    Logger2.trace(TAG, "IS_BINGING resumeAnimation progress=" + progress);
                }
                break;
            // With no checkpoint for BIND_SUCCESS the animation runs to its end, where the end
            // listener calls deviceConnectedSuccess.
            case BIND_SUCCESS:
                if (progress < 100 && !animating) {
                    mLottieWifiConnecting.resumeAnimation();
                    Logger2.warn(TAG, "resumeAnimation!");
                    Logger2.trace(TAG, "BIND_SUCCESS resumeAnimation progress=" + progress);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes the percentage and sizes the percent sign at 20 dp. The span covers exactly that
     * sign: "5%" spans 1..2, "45%" spans 2..3 and "100%" spans 3..4.
     */
    private void upDateProgress(int curProgress) {
        String progress = curProgress + "%";
        SpannableString spannableString = new SpannableString(progress);
        if (curProgress < 10) {
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (curProgress < 100) {
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mTvProcessNum.setText(spannableString);
    }

    /**
     * Shows the connecting page over the Wi-Fi form. The first call inflates it and gives
     * ChildrenStoryWiFiConnectHelper the four step rows and icons; each call restarts the progress
     * animation, starts the helper's first step and stamps the attempt start time.
     */
    private void showConnectingLayout() {
        /*
         * 隐藏其他界面，显示出正在链接的界面，位于WIFI选择界面之上
         */
        stopBleSearchWithTimer();
        hideKeyboard();
        if (mConnectingLayout == null) {
            mConnectingLayout = View.inflate(this, R.layout.smartdevice_story_ble_activity_connect_wifi_connecting, null);
            mContentView.addView(mConnectingLayout);
            mTvProcessNum = (TextView) findViewById(R.id.tv_wifi_process);
            mLottieWifiConnecting = (LottieAnimationView) findViewById(R.id.lottie_wifi_connecting);

            LinearLayout lin_first = findViewById(R.id.lin_first);
            LinearLayout lin_second = findViewById(R.id.lin_second);
            LinearLayout lin_third = findViewById(R.id.lin_third);
            LinearLayout lin_four = findViewById(R.id.lin_fourth);
            ImageView iv_first = findViewById(R.id.iv_first);
            ImageView iv_second = findViewById(R.id.iv_second);
            ImageView iv_three = findViewById(R.id.iv_third);
            ImageView iv_four = findViewById(R.id.iv_four);
            TextView tv_four = findViewById(R.id.tv_four);
            tv_four.setText(R.string.smartdevice_check_machine_wifi_state);
            mWifiConnectHelper = new ChildrenStoryWiFiConnectHelper();
            mWifiConnectHelper.initLinerLayout(lin_first, lin_second, lin_third, lin_four);
            mWifiConnectHelper.initImageView(iv_first, iv_second, iv_three, iv_four);
        }
        hideLayout(mInitDeviceLayout);
        hideLayout(mChooseWiFiLayout);

        mConnectingLayout.setVisibility(View.VISIBLE);
        mBackIv.setVisibility(View.VISIBLE);
        mBackIv.setClickable(true);

        startConnectingAnimation();

        mWifiConnectHelper.startSearchWiFi();

        mStartConnectTime = System.currentTimeMillis();
        mCurrentPage = STATUS_START_CONNECT;
        new XmTraceApi.EventBuilder()
                .setPageViewMeta(9484, "connectingWifi")
                .putProp("currPage", "connectingWifi")
                .putProp("currPageId", "v217pg1911005")
                .putProp("prodId", "2")
                .send();
        ChildMachineTraceHelper.INSTANCE.reportWifiConnectPageShow();
    }

    /**
     * Shows the provisioning help page. The helper marks its step as failed, and the help URL
     * comes from the error code plus a type query for the story or ball product. The back arrow is
     * hidden, and onBackPressed has no branch for this page, so only its two buttons leave it.
     */
    private void showNetworkingFailLayout(final int errorCode) {
        /*
         * 隐藏其他界面，显示出配网失败界面，位于WIFI选择界面之上
         */
        if (mWifiConnectHelper != null) {
            mWifiConnectHelper.wifiConnectedFailed();
        }
        String url = UrlProvider.getInstance().getNetworkFailUrl(errorCode);
        if (ChildMachineHelper.INSTANCE.isChildStoryProductType()) {
            url = url + "?type=zaojiaoji";
        } else if (ChildMachineHelper.INSTANCE.isChildBoboBallTypeSeries()) {
            url = url + "?type=boboqiu";
        }
        if (mNetworkingFailLayout == null) {
            mNetworkingFailLayout = View.inflate(this, R.layout.smartdevice_story_activity_networking_fail_help, null);
            mContentView.addView(mNetworkingFailLayout);
            // Fills the content area so the help page replaces the other pages visually.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mNetworkingFailLayout.setLayoutParams(layoutParams);
        }
        hideLayout(mInitDeviceLayout);
        hideLayout(mChooseWiFiLayout);
        hideLayout(mConnectingLayout);

        mBackIv.setVisibility(View.GONE);
        mNetworkingFailLayout.setVisibility(View.VISIBLE);
        WebView wvNetworkingFailHelp = mNetworkingFailLayout.findViewById(R.id.wv_networking_fail_help);
        setWebViewSetting(wvNetworkingFailHelp);
        wvNetworkingFailHelp.loadUrl(url);
        mNetworkingFailLayout.findViewById(R.id.btn_networking_help_left).setOnClickListener(this);
        mNetworkingFailLayout.findViewById(R.id.btn_networking_help_right).setOnClickListener(this);

        new XmTraceApi.EventBuilder()
                .setPageViewMeta(14614, "netConnectHelpPage")
                .putProp("currPage", "netConnectHelpPage")
                .send();
    }

    /**
     * Configures the help WebViews: JavaScript and DOM storage on, a database path in the app
     * cache, file access off, and remote debugging only in debuggable builds. The client loads
     * every followed link inside the same view.
     */
    @SuppressLint({"WrongConstant", "ClickableViewAccessibility"})
    private void setWebViewSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setTextZoom(100);

        // 设置与Js交互的权限
        settings.setJavaScriptEnabled(true);
        // 远程调试
        if ((getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // 允许WebView加载混合网络协议内容
        settings.setMixedContentMode(0);
        // 设置启用 DOM storage
        settings.setDomStorageEnabled(true);
        // 设置启用 数据库
        settings.setDatabaseEnabled(true);
        // 设置数据库缓存路径
        settings.setDatabasePath(getContext().getCacheDir().getAbsolutePath() + "/localStorage.db");
        // 设置以默认使用缓存的方式 WebView 模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置是否可以访问文件
        settings.setAllowFileAccess(false);
        // 支持自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置支持显示视口的元标记并根据元标记缩放内容
        settings.setUseWideViewPort(true);
        // 设置 WebViewClient 类
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Shows the search help page for code 5 with the same product query and a hidden back arrow;
     * like the provisioning help page it has no onBackPressed branch, so its buttons are the way
     * out.
     */
    private void showBleSearchFailLayout() {
        /*
         * 隐藏其他界面，显示出蓝牙搜索失败界面，位于搜索界面之上
         */
        String url = UrlProvider.getInstance().getNetworkFailUrl(5);
        if (ChildMachineHelper.INSTANCE.isChildStoryProductType()) {
            url = url + "?type=zaojiaoji";
        } else if (ChildMachineHelper.INSTANCE.isChildBoboBallTypeSeries()) {
            url = url + "?type=boboqiu";
        }
        if (mSearchFailLayout == null) {
            mSearchFailLayout = View.inflate(this, R.layout.smartdevice_story_activity_search_fail_help, null);
            mContentView.addView(mSearchFailLayout);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mSearchFailLayout.setLayoutParams(layoutParams);
        }
        hideLayout(mInitDeviceLayout);
        hideLayout(mConnectingLayout);
        hideLayout(mSearchDeviceLayout);

        mBackIv.setVisibility(View.GONE);
        mSearchFailLayout.findViewById(R.id.btn_search_help_left).setOnClickListener(this);
        mSearchFailLayout.findViewById(R.id.btn_search_help_right).setOnClickListener(this);

        mSearchFailLayout.setVisibility(View.VISIBLE);
        WebView wvSearchFailHelp = mSearchFailLayout.findViewById(R.id.wv_search_fail_help);
        setWebViewSetting(wvSearchFailHelp);
        wvSearchFailHelp.loadUrl(url);
        new XmTraceApi.EventBuilder()
                .setPageViewMeta(14612, "bluetoothHelpPage")
                .putProp("currPage", "bluetoothHelpPage")
                .send();
    }


    /**
     * True while the exit or no-password dialog is open; every path that would raise the Bluetooth
     * prompt checks it first.
     */
    private boolean isDialogVisible;
    CommonPicTipsDialog commonDialog;

    /**
     * Asks whether to abandon the running attempt, with a message chosen by product. The
     * exit_connect_cancel listener stops the attempt and goes back to the web flow or the guide
     * page; the exit_connect_confirm listener closes the dialog and only re-checks Bluetooth,
     * staying on the connecting page.
     */
    private void showExitConnectDialog() {
        isDialogVisible = true;
        int msg = R.string.exit_children_connect_msg;
        if (!ChildMachineHelper.INSTANCE.isChildStoryProductType() && ChildMachineHelper.INSTANCE.isChildBoboBallTypeSeries()) {
            msg = R.string.exit_children_boboball_connect_msg;
        }

        commonDialog = DialogUtil.createConnectPicDialog(
                this,
                R.string.exit_connect_title,
                R.string.exit_connect_cancel,
                (dialog, which) -> {
                    isDialogVisible = false;
                    if (mIsAutoSearch) {
                        goBackWeb();
                    } else {
                        stopWiFiConnectTimer();
                        hideLayout(mNetworkingFailLayout);
                        showDeviceLayout();
                    }
                    new XmTraceApi.EventBuilder()
                            .setClickMeta(9485)
                            .putProp("currPageId", "v217pg1911005")
                            .putProp("prodId", "2")
                            .send();
                },
                R.string.exit_connect_confirm,
                (dialog, which) -> {
                    isDialogVisible = false;
                    dialog.dismiss();
                    openBle();
                },
                R.drawable.smartdevice_tips_exit_connect,
                msg
        );
        commonDialog.show();
    }

    /**
     * Sends two local broadcasts around finish(), one before and one after; their receivers live
     * outside this activity.
     */
    private void goBackWeb() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_close_change_child"));
        finish();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_close_extra_web"));
    }


    /**
     * Adapter on/off changes plus low-level link connect and disconnect events, handled by
     * mBleReceiver.
     */
    private IntentFilter makeFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        return intentFilter;
    }

    CommonPicTipsDialog mOpenBLETipsDialog;

    /**
     * Does nothing while the prompt is already showing. If the cannot-support dialog is open, that
     * dialog is dismissed and this prompt is not shown on this call; otherwise the prompt shows
     * unless the connecting page is visible.
     */
    private void showOpenBTDialog() {
        if (mOpenBLETipsDialog != null && mOpenBLETipsDialog.isShowing()) {
            return;
        }

        mOpenBLETipsDialog = DialogUtil.createConnectPicDialog(
                this,
                R.string.ble_connect_title,
                R.string.ble_connect_cancel,
                (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                },
                R.string.smartdevice_open,
                (dialog, which) -> {
                    dialog.dismiss();
                    // The result comes back to onActivityResult under
                    // REQUEST_ENABLE_BLUETOOTH_CODE.
                    startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH_CODE);
                },
                R.drawable.smartdevice_tips_ble_need_open,
                R.string.ble_connect_msg
        );
        mOpenBLETipsDialog.setAutoClose(false);

        if (mCannotSupportDialog != null && mCannotSupportDialog.isShowing()) {
            mCannotSupportDialog.dismiss();
        } else if (!isVisible(mConnectingLayout)) {
            mOpenBLETipsDialog.show();
        }
    }


    /**
     * Per page: the guide page closes the activity, search goes back to the guide, the Wi-Fi form
     * closes in auto-search mode or goes back to the guide, and connecting asks for confirmation.
     * With either help page showing, none of these match and back is ignored.
     */
    @Override
    public void onBackPressed() {
        if (isVisible(mInitDeviceLayout)) { //如果当前是初始化页面，则关闭界面
            ChildMachineTraceHelper.INSTANCE.reportConfigNetLevel();
            finish();
        } else if (isVisible(mSearchDeviceLayout)) {//搜索界面返回初始化界面
            showDeviceLayout();
            traceExitBluetoothChoosePage();
        } else if (isVisible(mChooseWiFiLayout)) {//WIFI 选择界面 根据进入的入口直接关闭或返回初始化界面
            traceExitChooseWifiPage();
            if (mIsAutoSearch) {
                mIsAutoSearch = false;
                finish();
            } else {
                showDeviceLayout();
            }
        } else if (isVisible(mConnectingLayout)) {//正在联网界面
            showExitConnectDialog();
        }
    }


    /**
     * OneClickHelper drops rapid repeat clicks before any branch runs.
     */
    @Override
    public void onClick(View v) {
        if (!OneClickHelper.getInstance().onClick(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_start_search) { //开启周边设备搜索
            new XmTraceApi.EventBuilder()
                    .setDataMeta(9578)
                    .putProp("currPage", "deviceShow")
                    .putProp("prodId", "2")
                    .send();
            if (needRequestBluetoothPermission()) {
                requestBluetoothPermission();
            } else {
                if (!BluetoothUtil.isBluetoothEnabled()) {
                    if (!isDialogVisible) {
                        showOpenBTDialog();
                    }
                } else {
                    hasLocationPermission = hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                    // The search page opens as soon as fine location is granted, even when the
                    // location-services prompt was just raised.
                    if (hasLocationPermission) {
                        if (locationServiceDialog == null) {
                            setLocationService();
                        }
                        showSearchBleLayout();
                    } else {
                        requestPermission();
                    }
                }
            }
        } else if (id == R.id.iv_clear_password) {
            mEtPassword.setText("");
        } else if (id == R.id.iv_clear_wifi_name) {
            mEtWifiName.setText("");
            mEtPassword.setText("");
            mTvConnect.setEnabled(false);
        } else if (id == R.id.tv_select_wifi) {
            showWifiListDialog();
        } else if (id == R.id.iv_hide_password) {
            // The view tag is the visibility flag: null means the password is hidden. Each click
            // flips it, switches the input type and icon, and moves the cursor to the end of the
            // trimmed text.
            if (v.getTag() != null) {
                v.setTag(null);
                mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mIvHidePassword.setImageResource(R.drawable.smartdevice_story_ic_sign_display);
            } else {
                v.setTag(new Object());
                mEtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                mIvHidePassword.setImageResource(R.drawable.smartdevice_story_ic_sign_hide);
            }
            String trim = getEditStr(mEtPassword);
            if (!TextUtils.isEmpty(trim)) {
                mEtPassword.setSelection(trim.length());
            }
        } else if (id == R.id.iv_back) {
            // Same page order as onBackPressed, checked from the top-most page downwards.
            if (isVisible(mConnectingLayout)) {
                showExitConnectDialog();
            } else if (isVisible(mChooseWiFiLayout)) {
                traceExitChooseWifiPage();
                if (mIsAutoSearch) {
                    mIsAutoSearch = false;
                    finish();
                } else {
                    showDeviceLayout();
                }
            } else if (isVisible(mSearchDeviceLayout)) {
                showDeviceLayout();
                traceExitBluetoothChoosePage();
            } else if (isVisible(mInitDeviceLayout)) {
                finish();
            }
        } else if (id == R.id.tv_connect_new) { //点击连接WiFi
            new XmTraceApi.EventBuilder()
                    .setDataMeta(9581)
                    .putProp("currPage", "chooseWifi")
                    .putProp("prodId", "2")
                    .send();
            if (needRequestBluetoothPermission()) {
                requestBluetoothPermission();
            } else {
                if (BluetoothUtil.isBluetoothEnabled()) {
                    String wifiPassword = getEditStr(mEtPassword);
                    // An empty trimmed password first asks for confirmation in setNoWifiPassword;
                    // otherwise the attempt starts at once.
                    if (TextUtils.isEmpty(wifiPassword)) {
                        setNoWifiPassword();
                    } else {
                        sendBleData();
                    }
                } else {
                    if (!isDialogVisible) {
                        showOpenBTDialog();
                    }
                }
            }
        } else if (id == R.id.tv_cannot_wifi_support) {
            new XmTraceApi.EventBuilder()
                    .setClickMeta(9582)
                    .putProp("currPage", "chooseWifi")
                    .putProp("prodId", "2")
                    .send();
            mCannotSupportDialog = new CannotSupportDialog(this, this);
            mCannotSupportDialog.show();
        } else if (id == R.id.btn_search_help_left) { //蓝牙搜索失败页面-返回初始化界面
            new XmTraceApi.EventBuilder()
                    .setDataMeta(14616)
                    .putProp("currPage", "bluetoothHelpPage")
                    .send();
            if (isVisible(mSearchFailLayout)) {
                hideLayout(mSearchFailLayout);
                showDeviceLayout();
            }
        } else if (id == R.id.btn_search_help_right) {//蓝牙搜索失败页面-重新搜索
            new XmTraceApi.EventBuilder()
                    .setDataMeta(14617)
                    .putProp("currPage", "bluetoothHelpPage")
                    .send();
            if (isVisible(mSearchFailLayout)) {
                hideLayout(mSearchFailLayout);
                showSearchBleLayout();
            }
        } else if (id == R.id.btn_networking_help_left) { //配网失败页面-返回上一层
            new XmTraceApi.EventBuilder()
                    .setDataMeta(14618)
                    .putProp("currPage", "netConnectHelpPage")
                    .send();
            if (mIsAutoSearch) {
                goBackWeb();
            } else {
                // Outside auto-search this exit only sends the first of the two broadcasts that
                // goBackWeb sends before finishing.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_close_change_child"));
                finish();
            }

        } else if (id == R.id.btn_networking_help_right) {//配网失败页面-重新配网
            new XmTraceApi.EventBuilder()
                    .setDataMeta(14619)
                    .putProp("currPage", "netConnectHelpPage")
                    .send();
            // Retry from the provisioning help page returns to the guide page so the user searches
            // again, or goes back to the web flow in auto-search mode.
            if (isVisible(mNetworkingFailLayout)) {
                if (mIsAutoSearch) {
                    goBackWeb();
                } else {
                    hideLayout(mNetworkingFailLayout);
                    showDeviceLayout();
                }
            }
        }
    }

    /**
     * Called when the device list closes: outside auto-search it returns to the guide page and
     * detaches the bind callback; in auto-search it finishes.
     */
    @Override
    public void onCloseDeviceDialog() {
        if (!mIsAutoSearch) {

            showDeviceLayout();

            ChildStoryProtocol.INSTANCE.setConnectedCallback(null);
        } else {
            finish();
        }
    }


    /**
     * Registers once; each connectivity broadcast refreshes the Wi-Fi form while it is visible.
     */
    private void registerNetChangeReceiver() {

        if (mReceiver == null) {
            mReceiver = new OnNetworkChangeReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mReceiver, filter);
        }
    }

    private void unRegisterNetChangeReceiver() {
        if (mReceiver != null) {
            try {
                unregisterReceiver(mReceiver);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Called when the cannot-support dialog closes; it rechecks Bluetooth permissions and then the
     * adapter.
     */
    @Override
    public void onCloseDialog() {
        if (needRequestBluetoothPermission()) {
            requestBluetoothPermission();
        } else {
            openBle();
        }
    }

    /**
     * Only prompts the user; Bluetooth is turned on by the system screen that showOpenBTDialog
     * starts.
     */
    private void openBle() {
        if (!BluetoothUtil.isBluetoothEnabled()) {
            if (!isDialogVisible) {
                showOpenBTDialog();
            }
        }
    }

    /**
     * A link disconnect while on the connecting page or the Wi-Fi form fails the attempt with code
     * 3. Bluetooth turning off fails a running attempt, closes the device list and cannot-support
     * dialogs and asks to re-enable. Turning on closes that prompt and leaves the search or Wi-Fi
     * page for the guide page, or the web flow in auto-search mode.
     */
    private final BroadcastReceiver mBleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("TAG", "onReceive---------action=" + action);
            if (action == null) {
                return;
            }
            switch (action) {
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    LogUtil.warn(TAG, "蓝牙与设备的BLE已断开连接");
                    if (isVisible(mConnectingLayout) || isVisible(mChooseWiFiLayout)) {
                        stopConnectingAnimation();
                        showWiFiConnectFailDialog(3);
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    LogUtil.warn(TAG, "蓝牙与设备的BLE已连接");
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // The 0 default matches none of the BluetoothAdapter state constants, so an
                    // intent without the extra falls through the switch.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            LogUtil.error(TAG, "onReceive---------STATE_OFF");
                            if (isVisible(mConnectingLayout)) {
                                stopConnectingAnimation();
                                showWiFiConnectFailDialog(3);
                            }
                            dismissAllDialog();
                            if (!isDialogVisible) {
                                showOpenBTDialog();
                            }
                            break;
                        case BluetoothAdapter.STATE_ON:
                            LogUtil.error(TAG, "onReceive---------STATE_ON");
                            if (mOpenBLETipsDialog != null && mOpenBLETipsDialog.isShowing()) {
                                mOpenBLETipsDialog.dismiss();
                            }

                            if (isVisible(mChooseWiFiLayout) || isVisible(mSearchDeviceLayout)) {
                                traceExitChooseWifiPage();
                                if (mIsAutoSearch) {
                                    mIsAutoSearch = false;
                                    goBackWeb();
                                } else {
                                    showDeviceLayout();
                                }
                            }
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            LogUtil.error(TAG, "onReceive---------STATE_TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            LogUtil.error(TAG, "onReceive---------STATE_TURNING_ON");
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Builds the list for WifiListDialog: a type 2 header, 2.4 GHz entries of type 1, a type 3
     * separator, then 5 GHz entries of type 4. Hidden SSIDs are skipped, and 2.4 GHz entries whose
     * name matches the cached networks are marked connected and carry the saved password.
     */
    @SuppressLint("MissingPermission")
    private void showWifiListDialog() {
        int wifiType = XYAccountManager.getChildrenStoryNetWorkTyp();
        LruCacheWifiName lruCacheWifiName = new LruCacheWifiName(wifiType);
        List<WifiItemBean> mWifiItemList = new ArrayList<>();
        WifiItemBean item = new WifiItemBean(null, null, null, false, 2);
        mWifiItemList.add(item);
        HashMap<String, WifiItemBean> mWifiItemList2G = new HashMap<>();
        HashMap<String, WifiItemBean> mWifiItemList5G = new HashMap<>();
        List<WifiItemBean> mWifiItemListConnect2G = new ArrayList<>();
        List<WifiItemBean> mWifiItemListConnect5G = new ArrayList<>();

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> list = wifiManager.getScanResults();
        for (int i = 0; i < list.size(); i++) {
            ScanResult scanResult = list.get(i);
            int frequency = scanResult.frequency;
            if (!TextUtils.isEmpty(scanResult.SSID)) {

                // Frequencies below 4900 MHz are treated as 2.4 GHz; everything else goes into the
                // 5 GHz group.
                if (frequency < 4900) {
                    WifiItemBean bean = new WifiItemBean(scanResult.SSID, scanResult.level, null, false, 1);
                    for (int j = 0; j < lruCacheWifiName.getCache().size(); j++) {
                        WifiListModel listModel = lruCacheWifiName.get(j);
                        if (listModel != null) {
                            if (TextUtils.equals(scanResult.SSID, listModel.getWifiName())) {
                                bean.setConnected(true);
                                bean.setWifiPassword(listModel.getWifiPassword());
                                break;
                            }
                        }
                    }

                    // Keeps one entry per SSID with the strongest signal: a -45 dBm reading
                    // replaces an earlier -70 dBm one in both the map and the list.
                    WifiItemBean tem = mWifiItemList2G.get(scanResult.SSID);
                    if (tem != null) {
                        if (bean.getWifiLevel() > tem.getWifiLevel()) {
                            mWifiItemList2G.put(bean.getWifiName(), bean);
                            mWifiItemListConnect2G.remove(tem);
                            mWifiItemListConnect2G.add(bean);
                        }
                    } else {
                        mWifiItemList2G.put(bean.getWifiName(), bean);
                        mWifiItemListConnect2G.add(bean);
                    }
                } else {
                    WifiItemBean bean = new WifiItemBean(scanResult.SSID, scanResult.level, null, false, 4);
                    WifiItemBean tem = mWifiItemList5G.get(scanResult.SSID);
                    if (tem != null) {
                        if (bean.getWifiLevel() > tem.getWifiLevel()) {
                            mWifiItemList5G.put(bean.getWifiName(), bean);
                            mWifiItemListConnect5G.remove(tem);
                            mWifiItemListConnect5G.add(bean);
                        }
                    } else {
                        mWifiItemList5G.put(bean.getWifiName(), bean);
                        mWifiItemListConnect5G.add(bean);
                    }
                }
            }
        }
        // Below API 24 only the header is added. Sorting by o2 - o1 puts the strongest first: -40
        // comes before -60 because -40 - (-60) = 20 orders o2 ahead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mWifiItemListConnect2G.sort((o1, o2) -> o2.getWifiLevel() - o1.getWifiLevel());
            mWifiItemList.addAll(mWifiItemListConnect2G);
            mWifiItemList.add(new WifiItemBean(null, null, null, false, 3));
            mWifiItemListConnect5G.sort((o1, o2) -> o2.getWifiLevel() - o1.getWifiLevel());
            mWifiItemList.addAll(mWifiItemListConnect5G);
        }
        // The cache above was read with the previously stored network type; this stores
        // mNetworkType, which onCreate sets to 0.
        XYAccountManager.setChildrenStoryNetWorkType(mNetworkType);
        app.util4.LogUtil.INSTANCE.logDebug(TAG, "mWifiItemList size: " + mWifiItemList.size());
        mWifiListDialog = new WifiListDialog(this, mWifiItemList);
        mWifiListDialog.setData(mWifiItemList);
        final Window window = mWifiListDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        mWifiListDialog.setCanceledOnTouchOutside(false);
        mWifiListDialog.setGravity(Gravity.BOTTOM);
        mWifiListDialog.show();
        // On close, the selection fills the name field, which triggers the name watcher and so
        // recomputes Connect; the password is filled only when the cache had one.
        mWifiListDialog.setOnDismissListener(dialog -> {
            WifiItemBean wifiItemBean = mWifiListDialog.getSelectWifi();
            if (wifiItemBean != null) {
                mEtWifiName.setText(wifiItemBean.getWifiName());
                String wifiPassword = wifiItemBean.getWifiPassword();
                if (!TextUtils.isEmpty(wifiPassword)) {
                    mEtPassword.setText(wifiPassword);
                }
            }
        });
    }

    /**
     * Every attempt, from the Connect button or the no-password dialog, goes through here so the
     * failure latch and the outcome counter start clean.
     */
    private void sendBleData() {
        failTag = 0;
        connectCallbackCallTimes = 0;
        startConnectWiFi(ChildMachineHelper.INSTANCE.getProductType());
    }

    /**
     * Validates the form, then starts the attempt. An empty password is rejected while the phone's
     * current Wi-Fi is secured. The key-management type comes from the current Wi-Fi
     * configuration, and 0 with a non-empty password becomes 1. An empty baby id goes straight to
     * the help page with code 1, without timer or BLE send.
     */
    private void startConnectWiFi(int productType) {
        Logger2.debug(TAG, "开始联网");
        mWifiName = mEtWifiName.getText().toString();
        if (TextUtils.isEmpty(mWifiName)) {
            ToastUtil.showToast("WiFi名称不能为空");
            return;
        }
        mPassword = getEditStr(mEtPassword);
        if (TextUtils.isEmpty(mPassword) && NetworkUtil.isWifiSecured(SmartDeviceApplication.getApplication())) {
            ToastUtil.showToast("您的wifi需要密码才能连接，请输入密码");
            return;
        } else if (TextUtils.isEmpty(mPassword)) {
            mPassword = "";
        }
        try {
            mStartConnectTime = SystemClock.elapsedRealtime();
            int wifiKeyManagementType = WifiConfigUtil.getKeyManagementType(WifiConfigUtil.getCurrentWifiConfig((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)));
            if (wifiKeyManagementType == 0 && !TextUtils.isEmpty(mPassword)) {
                wifiKeyManagementType = 1;
            }
            if (HashUtils.isEmpty(mBabyId)) {
                showNetworkingFailLayout(1);
                return;
            }

            // Only posts work to a background thread; the connecting page, timer and bind callback
            // below are set up before the code fetch or BLE send completes.
            getOrionCode(mWifiName, mPassword, wifiKeyManagementType, true);


            showConnectingLayout();
            startWiFiConnectTimer();
            ChildStoryProtocol.INSTANCE.setConnectedCallback(mWiFiCallback);
        } catch (Exception e) {
            Logger2.error(TAG, e.getMessage());
        }
    }


    /**
     * Reached from the animation end at BIND_SUCCESS. It reports the duration with code 0, stops
     * the timeout, and unregisters mBleReceiver so that later link or adapter events no longer
     * lead to the failure page. It then completes the helper's steps and hands over to
     * mConnectCallback, whose counter drops this success if a failure already came first.
     */
    private void deviceConnectedSuccess() {
        String SN = ChildMachineHelper.INSTANCE.getCurDeviceSN();
        ChildMachineTraceHelper.INSTANCE.reportWifiConnectTime(System.currentTimeMillis() - mStartConnectTime, 0, SN, ChildMachineHelper.INSTANCE.getDeviceType());
        stopWiFiConnectTimer();
        try {
            unregisterReceiver(mBleReceiver);
        } catch (Exception e) {
            LogUtil.debug(TAG, "-unregisterReceiver-" + e.getMessage());
        }
        runOnUiThread(() -> {
            if (mWifiConnectHelper != null) {
                mWifiConnectHelper.wifiConnectedSucceed();
            }
            mConnectCallback.onConnectedSucceed();
        });
    }


    /**
     * Cancels any running timer so only one runs. 1000 * 70 gives a 70-second limit, after which
     * the attempt fails with code 1; the one-second ticks do nothing.
     */
    private void startWiFiConnectTimer() {
        stopWiFiConnectTimer();
        mWifiConnectTimer = new CountDownTimer(1000 * 70, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                runOnUiThread(() -> {
                    stopConnectingAnimation();
                    showWiFiConnectFailDialog(1);
                    LogUtil.error(TAG, "配网超时");
                });
            }
        };
        mWifiConnectTimer.start();
    }

    private void stopWiFiConnectTimer() {
        if (mWifiConnectTimer != null) {
            mWifiConnectTimer.cancel();
            mWifiConnectTimer = null;
        }
    }

    /**
     * Acts only on the first failure of an attempt. It stops the timeout, closes the exit and
     * Wi-Fi list dialogs, shows the help page and reports the elapsed time with the error code.
     * For example, a timeout followed by a link disconnect shows the page once, for code 1.
     */
    private void showWiFiConnectFailDialog(int errorCode) {
        if (failTag == 0) {
            failTag += 1;
            mWifiFailCount += 1;
            stopWiFiConnectTimer();
            dismissCommonDialog();
            showNetworkingFailLayout(errorCode);

            String sn = ChildMachineHelper.INSTANCE.getCurDeviceSN();
            ChildMachineTraceHelper.INSTANCE.reportWifiConnectTime(System.currentTimeMillis() - mStartConnectTime, errorCode, sn, ChildMachineHelper.INSTANCE.getDeviceType());
            if (mWifiFailCount >= 2) {
                mWifiFailCount = 0;
            }
        }
    }

    /**
     * Used when Bluetooth turns off: the device list is torn down and the cannot-support dialog is
     * closed.
     */
    private void dismissAllDialog() {
        if (mChildMachineListDialog != null && mChildMachineListDialog.isShowing()) {
            destroyMachineListDialog();
        }
        if (mCannotSupportDialog != null && mCannotSupportDialog.isShowing()) {
            mCannotSupportDialog.dismiss();
        }
    }

    /**
     * Clears dialogs that would otherwise sit on top of the failure page.
     */
    private void dismissCommonDialog() {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
        if (mWifiListDialog != null && mWifiListDialog.isShowing()) {
            mWifiListDialog.dismiss();
        }
    }

    /**
     * Trims whitespace, so "  abc  " is read, and later sent, as "abc"; every password read in
     * this activity goes through here.
     */
    public String getEditStr(EditText editText) {
        return editText.getText().toString().trim();
    }

    private void hideKeyboard() {
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);
        }
    }

    /**
     * Ignored unless the search page is showing. The first successful connection per device list
     * stops scanning and traces the move to the Wi-Fi form; a disconnect, or a connected report
     * after the first, goes to connectBleError.
     */
    @Override
    public void onConnectState(BluetoothDevice device, boolean isConnected) {
        LogUtil.info(TAG, "onConnectState:isConnect=" + isConnected + ", deviceName=" + device.getName());
        if (isFinishing() || !isVisible(mSearchDeviceLayout)) {
            return;
        }

        if (isConnected && !mChildMachineListDialog.getMHasToastSuccess()) {
            mChildMachineListDialog.setMHasToastSuccess(true);
            mChildMachineListDialog.stopBleScan();

            new XmTraceApi.EventBuilder()
                    .setPageViewMeta(9482, "chooseWifi")
                    .putProp("currPage", "chooseWifi")
                    .putProp("currPageId", "v217pg1911004")
                    .putProp("prodId", "2")
                    .send();
        } else {
            connectBleError();
        }

    }

    /**
     * Once a serial number arrives, the bind helper checks that device for this SN. Its callback
     * may come off the UI thread, so the baby id it returns is stored and the list closed on the
     * UI thread before the Wi-Fi form shows. The lambda returns null as the Kotlin Unit result.
     */
    @Override
    public void onFetchDeviceSn(String deviceSn) {
        stopBleSearchWithTimer();
        ChildrenMachineBindHelper.INSTANCE.checkDeviceBindBabyStats(this, mChildMachineListDialog, deviceSn,
                s -> {
                    runOnUiThread(() -> {
                        mBabyId = s;
                        if (mChildMachineListDialog != null && mChildMachineListDialog.isShowing()) {
                            mChildMachineListDialog.connectedWithDismiss();
                        }
                        showChooseLayout();
                    });
                    return null;
                });
    }

    /**
     * Returns true when called within 500 ms of the previous call: calls at 1000 and 1300 ms give
     * false then true. lastTime is updated on every call, including ones that return true.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean flag = (time - lastTime < 500) ? true : false;
        lastTime = time;
        return flag;
    }

    private void traceExitBluetoothChoosePage() {
        new XmTraceApi.EventBuilder()
                .setClickMeta(9481)
                .putProp("currPageId", "v217pg1911003")
                .putProp("prodId", "2")
                .send();
    }

    private void traceExitChooseWifiPage() {
        new XmTraceApi.EventBuilder()
                .setClickMeta(9483)
                .putProp("currPageId", "v217pg1911004")
                .putProp("prodId", "2")
                .send();
    }

    /**
     * A BLE connect timeout stops scanning and drops the link. With Bluetooth still on and the
     * search page visible, the search restarts after a toast; with Bluetooth off, the attempt
     * fails with code 3.
     */
    @Override
    public void onConnectTimeOut() {
        BleChildStoryManager.getInstance().stopLeScan();
        BleChildStoryManager.getInstance().disconnect();

        if (mChildMachineListDialog != null) {
            mChildMachineListDialog.refreshUI();
        }
        if (BluetoothUtil.isBluetoothEnabled()) {
            if (isVisible(mSearchDeviceLayout)) {
                ToastUtil.showToast("蓝牙连接超时，请重试");
                mChildMachineListDialog.startBleSearchWithTimer(ChildMachineActivity.this);
            }
        } else {
            destroyMachineListDialog();
            stopConnectingAnimation();
            showWiFiConnectFailDialog(3);
        }
    }

    /**
     * Nulls the field so later null checks skip the destroyed dialog.
     */
    private void destroyMachineListDialog() {
        if (mChildMachineListDialog != null) {
            mChildMachineListDialog.destroyDialog();
            mChildMachineListDialog = null;
        }
    }

    /**
     * Runs once per device list, guarded by its failed flag. It drops the link and stops the
     * search, then restarts the search only when Bluetooth is on and no help or connecting page is
     * showing; with Bluetooth off it fails with code 3.
     */
    private void connectBleError() {
        if (isVisible(mSearchDeviceLayout)) {
            if (mChildMachineListDialog != null && !mChildMachineListDialog.getMHasToastBleFailed()) {
                BleChildStoryManager.getInstance().disconnect();
                mChildMachineListDialog.setMHasToastBleFailed(true);
                mChildMachineListDialog.stopBleSearchWithTimer();
                mChildMachineListDialog.refreshUI();
                if (BluetoothUtil.isBluetoothEnabled()) {
                    if (!isVisible(mSearchFailLayout) && !isVisible(mNetworkingFailLayout) && !isVisible(mConnectingLayout)) {
                        ToastUtil.showToast("蓝牙连接失败，请重试");
                        mChildMachineListDialog.startBleSearchWithTimer(ChildMachineActivity.this);
                    }
                } else {
                    destroyMachineListDialog();
                    stopConnectingAnimation();
                    showWiFiConnectFailDialog(3);
                }
                new XmTraceApi.EventBuilder()
                        .setMetaId(9580)
                        .setServiceId("slipPage")
                        .putProp("currPage", "chooseDevice")
                        .putProp("prodId", "2")
                        .send();
            }
        }
    }

    /**
     * When the search timer ends with the device list not on screen, the list is destroyed and the
     * search help page opens; if the list is showing, only the animation stops.
     */
    @Override
    public void onScanTimerFinish() {
        Log.i(TAG, "startBleSearchTimer-onFinish");
        stopBleSearchAnimation();
        if (mChildMachineListDialog != null && !mChildMachineListDialog.isShowing()) {
            destroyMachineListDialog();
            showBleSearchFailLayout();
        }
    }

    /**
     * Either the GPS or the network location provider being enabled counts as location services
     * on.
     */
    public static boolean isLocationOpen(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsIsOpen = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean ntIsOpen = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsIsOpen || ntIsOpen;
    }

    public static void startIntent(Context context, String babyId, boolean autoSearch) {
        Intent intent = new Intent(context, ChildMachineActivity.class);
        intent.putExtra(EXTRA_BABY_ID, babyId);
        intent.putExtra(EXTRA_AUTO_SEARCH, autoSearch);
        context.startActivity(intent);
    }


    /**
     * Always false below API 31; from 31 it is true when either the scan or the connect permission
     * is missing.
     */
    private Boolean needRequestBluetoothPermission() {
        boolean hasScan = hasPermission(Manifest.permission.BLUETOOTH_SCAN);
        boolean hasConnect = hasPermission(Manifest.permission.BLUETOOTH_CONNECT);
        return isAndroid12AndUp && (!hasScan || !hasConnect);
    }


    /**
     * When both Bluetooth permissions are already held, it prompts to enable Bluetooth or opens
     * the search page directly. Otherwise an explanation dialog shows alongside the system
     * request; a full grant continues to the adapter and location checks, and a denial offers the
     * app settings or closes the activity.
     */
    private void requestBluetoothPermission() {
        String[] permission = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        //判断是否已有权限
        if (PermissionUtils2.hasPermissions(this, permission)) {
            if (!BluetoothUtil.isBluetoothEnabled()) {
                if (!isDialogVisible) {
                    showOpenBTDialog();
                }
            } else {
                showSearchBleLayout();
            }
            isRequesting = false;
        } else {
            PermissionTipsDialog permissionTipsDialog = PermissionTipsRegistry.INSTANCE.showPermissionTips(this, getSupportFragmentManager(), Manifest.permission.BLUETOOTH);
            PermissionUtils2.requestPermissions(this, permission, permissions -> {
                permissionTipsDialog.dismissAllowingStateLoss();
                if (PermissionUtils2.allGranted(permissions)) {
                    if (!BluetoothUtil.isBluetoothEnabled()) {
                        if (!isDialogVisible) {
                            showOpenBTDialog();
                        }
                    } else {
                        hasLocationPermission = hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                        if (hasLocationPermission) {
                            if (locationServiceDialog == null) {
                                setLocationService();
                            }
                        } else {
                            requestPermission();
                        }
                    }
                } else {
                    final DialogBuilder<?> builder = new DialogBuilder<>(this);
                    builder.setTitle("申请权限")
                            .setMessage("附近的设备权限已被禁用，请前往设置中心开启")
                            .setOkBtn(() -> {
                                try {
                                    DeviceUtil.showInstalledAppDetails(ChildMachineActivity.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }).setCancelBtn(ChildMachineActivity.this::finish)
                            .showConfirm();
                }
                isRequesting = false;
                return null;
            });

        }
    }

    //定位权限请求
    private void requestPermission() {
        // The isRequesting flag stops overlapping location requests from onStart, the start-search
        // click and the Bluetooth flows. A grant only moves on to the location-services check; the
        // search starts when the user taps start search again.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        String[] permission = {Manifest.permission.ACCESS_FINE_LOCATION};
        //判断是否已有权限
        if (PermissionUtils2.hasPermissions(this, permission)) {
            hasLocationPermission = true;
            if (locationServiceDialog == null) {
                setLocationService();
            }
            isRequesting = false;
        } else {
            PermissionTipsDialog permissionTipsDialog = PermissionTipsRegistry.INSTANCE.showPermissionTips(this, getSupportFragmentManager(), Manifest.permission.ACCESS_FINE_LOCATION);
            PermissionUtils2.requestPermissions(this, permission, permissions -> {
                permissionTipsDialog.dismissAllowingStateLoss();
                if (PermissionUtils2.allGranted(permissions)) {
                    // 所有权限获取成功，执行相关操作
                    hasLocationPermission = true;
                    if (locationServiceDialog == null) {
                        setLocationService();
                    }
                } else {
                    final DialogBuilder<?> builder = new DialogBuilder<>(this);
                    builder.setTitle("申请权限")
                            .setMessage("定位权限已被禁用，请前往设置中心开启")
                            .setOkBtn(() -> {
                                try {
                                    DeviceUtil.showInstalledAppDetails(ChildMachineActivity.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }).setCancelBtn(ChildMachineActivity.this::finish)
                            .showConfirm();
                }
                isRequesting = false;
                return null;
            });

        }
    }


    private boolean hasPermission(String permission) {
        return PermissionUtils2.hasPermissions(this, permission);
    }

    /**
     * For the Bluetooth request the adapter state is checked directly instead of resultCode: once
     * on, the location checks follow; still off, the prompt is raised again unless another dialog
     * is open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BLUETOOTH_CODE) {
            if (BluetoothUtil.isBluetoothEnabled()) {
                hasLocationPermission = hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                if (hasLocationPermission) {
                    if (locationServiceDialog == null) {
                        setLocationService();
                    }
                } else {
                    requestPermission();
                }
            } else {
                if (!isDialogVisible) {
                    showOpenBTDialog();
                }

            }
        }

        if (resultCode == RESULT_OK) {
            if (requestCode == CHANGE_CHILD_REQUESTCODE) {
                showDeviceLayout();
            }
        }
    }


    /**
     * Confirms connecting without a password. The tips_wifi_cancel listener only re-checks
     * Bluetooth; the tips_wifi_confirm listener starts the attempt when Bluetooth is on. The
     * dialog is not kept, so isDialogVisible is how other paths know it is open.
     */
    private void setNoWifiPassword() {
        isDialogVisible = true;
        new XmTraceApi.EventBuilder()
                .setMetaId(14623)
                .setServiceId("dialogView")
                .putProp("currPage", "chooseWifi")
                .send();

        DialogUtil.createConnectPicDialog(
                this,
                R.string.tips_wifi_title,
                R.string.tips_wifi_cancel,
                (dialog, which) -> {
                    new XmTraceApi.EventBuilder()
                            .setMetaId(14624)
                            .setServiceId("dialogClick")
                            .putProp("currPage", "noWiFiPWD")
                            .send();
                    dialog.dismiss();
                    openBle();
                    isDialogVisible = false;
                },
                R.string.tips_wifi_confirm,
                (dialog, which) -> {
                    new XmTraceApi.EventBuilder()
                            .setMetaId(14625)
                            .setServiceId("dialogClick")
                            .putProp("currPage", "noWiFiPWD")
                            .send();
                    if (BluetoothUtil.isBluetoothEnabled()) {
                        sendBleData();
                    } else {
                        openBle();
                    }

                    isDialogVisible = false;
                },
                R.drawable.smartdevice_tips_wifi_no_password,
                R.string.tips_wifi_msg
        ).show();
    }


    /**
     * Runs on a background thread: it fetches a device code for the product type, saves it in two
     * places and sends the Wi-Fi data over BLE. Any throwable from these steps sleeps 100 ms and
     * retries on the same thread, up to MAX_RETRY_COUNT fetches.
     */
    private void getOrionCode(final String wifiName, final String password, final int wifiType, final boolean hasPassword) {
        HandlerManager.postOnBackgroundThread(() -> {
            try {
                String ORION_Code = mXYRequestManager.getDeviceCode(ChildMachineHelper.INSTANCE.getProductType()).getDeviceCode();
                XYConstant.saveAuthorizeCode(ORION_Code);
                XYAccountManager.saveOrionCode(ORION_Code);
                ChildStoryProtocol.INSTANCE.sendWifiInfoBleData(
                        wifiName,
                        password,
                        XYAccountManager.getOrionCode() + "&" + WifiConfigUtil.getOrCreateWifiKey(),
                        hasPassword ? "1" : "0",
                        mBabyId
                );
                mRetryCount = 0;
            } catch (Throwable e) {
                if (e instanceof ServerError) {
                    ServerError serverError = (ServerError) e;
                    Logger2.info(TAG, "getOrionCode fail code: " + serverError.getCode() + ", msg: " + serverError.getMessage());
                }
                mRetryCount++;
                if (mRetryCount < MAX_RETRY_COUNT) {
                    Logger2.debug(TAG, "getOrionCode retry");
                    SystemClock.sleep(100);
                    getOrionCode(wifiName, password, wifiType, hasPassword);
                } else {
                    mRetryCount = 0;
                    // onConnectedFailed hops to the UI thread and uses the shared latch, so this
                    // failure also suppresses any later success in this attempt.
                    mConnectCallback.onConnectedFailed(1);
                }
            }
        });
    }


    /**
     * A new intent replaces mBabyId even with an empty value; a non-empty id outside auto-search
     * jumps to the Wi-Fi form.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.debug(TAG, "onNewIntent");
        if (intent != null) {
            mBabyId = intent.getStringExtra(EXTRA_BABY_ID);
            LogUtil.debug(TAG, "onNewIntent babyId=" + mBabyId);
            if (!HashUtils.isEmpty(mBabyId) && !mIsAutoSearch) {
                showChooseLayout();
            }
        }
    }

    /**
     * On success it replaces the stored speaker list and traces the first speaker's SN, empty when
     * the list is empty. Exceptions there are swallowed so loadBeginnerInit still runs; an error
     * leaves through goBackWeb.
     */
    private void getSpeakerList() {
        mXYRequestManager.getSpeakerList(new IDataCallBack<List<SpeakerInfo>>() {
            @Override
            public void onSuccess(@Nullable List<SpeakerInfo> speakerInfos) {
                try {
                    XYAccountManager.removeSpeakerInfo();
                    XYAccountManager.setSpeakerList(speakerInfos);
                    String sn = "";
                    if (speakerInfos!=null&&!speakerInfos.isEmpty()){
                        sn = speakerInfos.get(0).sn;
                    }
                    new XmTraceApi.EventBuilder()
                            .setMetaId(22516)
                            .setServiceId("exposure")
                            .putProp("currPage", "connectingWifi")
                            .putProp("sn", sn)
                            .putProp("prodId", "2")
                            .send();
                } catch (Exception e) {
                }
                Log.v("test_wifi", "getSpeakerList onSucceed ");
                loadBeginnerInit();
            }

            @Override
            public void onError(int i, String s) {
                goBackWeb();
            }
        });
    }

    /**
     * Without a current SN nothing happens. Otherwise both outcomes leave through goBackWeb on the
     * UI thread, and success first saves a record holding the returned message.
     */
    private void guideToAddTeacher() {
        String sn = ChildMachineHelper.INSTANCE.getCurDeviceSN();
        if (sn == null) {
            return;
        }
        AddTeacherHelper.INSTANCE.addTeacherBySn(sn, (success, msg) -> {
            runOnUiThread(() -> {
                if (success) {
                    PlayRecord2.saveRecord(getApplicationContext(), "", msg);
                    goBackWeb();
                } else {

                    goBackWeb();

                }
            });
            return null;
        });
    }

    /**
     * On success it marks a new device as bound and syncs the children data. The ball product
     * series then goes to guideToAddTeacher, while other products go to skipToChildGuide; failure
     * leaves through goBackWeb.
     */
    private void loadBeginnerInit() {
        BeginnerInitApi.getInstance().loadBeginnerInit(new BeginnerInitApi.BeginnerInitListener() {
            @Override
            public void onFailed(int code, String msg) {
                Log.v("test_wifi_connect", "onFailed code : " + code + ", msg" + msg);
                goBackWeb();
            }

            @Override
            public void onSuccess(boolean vipGoodsShowed, boolean interesteTagConfigShowed) {
                Logger2.debug(TAG, String.format("loadBeginnerInit() vipShowed=%s，interestShowed=%s", vipGoodsShowed, interesteTagConfigShowed));
                ChildMachineHelper.INSTANCE.setIsBindNewDevice(true);
                ServiceManager.getInstance().getChildrenService().loadChildrenSync();
                if (ChildMachineHelper.INSTANCE.isChildBoboBallTypeSeries()) {
                    guideToAddTeacher();
                } else {
                    skipToChildGuide(vipGoodsShowed);
                }
            }
        });
    }


    /**
     * When the VIP offer was already shown it leaves through goBackWeb; otherwise it opens
     * ChildGuideVipActivity and finishes without sending the broadcasts.
     */
    private void skipToChildGuide(boolean vipShowed) {
        if (vipShowed) {
            goBackWeb();
        } else {
            startActivity(new Intent(ChildMachineActivity.this, ChildGuideVipActivity.class));
            finish();
        }
    }

    /**
     * 读取缓存的wifi列表
     */
    @Override
    public void getWifiList() {
        // Same parsing as in showChooseLayout; mTvConnect is already bound because this callback
        // is registered only after the form's views are found.
        try {
            String wifiListStr = PreferenceStore.getDefault().getString("mmkv_key_wifi_list", "");
            if (!TextUtils.isEmpty(wifiListStr)) {
                mWifiList = (List<BoBoBallWifiInfoBean>) JsonUtil.INSTANCE.fromJsonType(wifiListStr, new TypeToken<List<BoBoBallWifiInfoBean>>() {
                }.getType());
                mTvConnect.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            app.util4.LogUtil.INSTANCE.logError(TAG, "getWifiList Exception: " + e.getMessage());
        }
    }

    /**
     * The private constructor means only this activity creates it, in registerNetChangeReceiver.
     */
    public class OnNetworkChangeReceiver extends BroadcastReceiver {

        private OnNetworkChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isVisible(mChooseWiFiLayout)) {
                fillWifiInfo();
            }
        }
    }


    /**
     * Receives bind progress from the device through ChildStoryProtocol once startConnectWiFi
     * registers it, and handles each event on the UI thread.
     */
    private final ChildStoryProtocol.WiFiConnectedCallback mWiFiCallback = new ChildStoryProtocol.WiFiConnectedCallback() {
        // IS_CONNECTED_WIFI and IS_BINGING move the animation checkpoint and advance the helper's
        // steps; BIND_SUCCESS lets the animation finish, and its end listener completes the flow.
        // WIFI_PWS_ERROR fails the attempt with code 4, and other states are ignored.
        @Override
        public void onBindStatus(SpeakerBindState state) {
            runOnUiThread(() -> {
                switch (state) {
                    case IS_CONNECTED_WIFI:
                        startProcessAnimation(state);
                        if (mWifiConnectHelper != null) {
                            mWifiConnectHelper.startBindSpeaker();
                        }
                        break;
                    case IS_BINGING:
                        startProcessAnimation(state);
                        if (mWifiConnectHelper != null) {
                            mWifiConnectHelper.startCheckSpeaker();
                        }
                        break;
                    case BIND_SUCCESS:
                        startProcessAnimation(state);
                        break;
                    case WIFI_PWS_ERROR:
                        stopConnectingAnimation();
                        showWiFiConnectFailDialog(4);
                        break;
                    default:
                        break;
                }
            });


        }

        // Logs the code and message, then fails the attempt with code 2 through the same
        // once-per-attempt latch.
        @Override
        public void onNetError(String code, String message) {
            runOnUiThread(() -> {
                String errorCode = "错误码：" + code + "，错误信息：" + message;
                Logger2.error(TAG, errorCode);
                Logger2.trace(TAG, errorCode);
                stopConnectingAnimation();
                showWiFiConnectFailDialog(2);
            });
        }

    };
}
