/*
 * Debug settings screen. On view creation it copies the flags held by the TestEnvironment
 * singleton into toggles and radio groups, then wires click listeners that write each toggle's new
 * checked state back and apply it. Some changes take effect at once by also updating a helper or
 * static flag (FPS overlay, log upload, offline debug, cover adapter). Others are only stored and
 * then open a shared, non-cancelable restart dialog whose confirm ends the process. The remaining
 * rows open debug pages, run speech tests, show or copy a device summary, clear debug tasks, or
 * throw exceptions on purpose.
 */
package com.ximalaya.ting.kid.system.test;

import ui.fps.FpsOverlay;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.sylador.xiaoyasmartdevice.http.control.XYReverseControlPlay;
import com.ximalaya.ting.android.configurecenter.ConfigureCenterImpl;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback;
import com.ximalaya.ting.kid.widget.dialog.BaseDialog;
import com.ximalaya.ting.kid.widget.dialog.BaseInputDialog;
import com.ximalaya.ting.kid.xiaoyaos.data.SpeechManagerConfig;
import com.ximalaya.ting.kid.xiaoyaos.speechManger.SpeechManager;
import com.ximalaya.ting.kid.xiaoyaos.speechManger.SpeechUtil;
import com.ximalaya.ting.kid.xiaoyaos.ttsplayer.TTSPlayerListener;
import com.ximalaya.ting.kid.xiaoyaos.ui.EvtaRiaOsVoiceManager;

import java.util.Locale;

import app.binding.ScrollPanelBinding;
import app.util3.DeviceInfoUtil;
import app.device2.ToastUtil;
import app.logupload.LogUploadHandler;
import app.navigation.Navigator;
import app.util2.ProcessUtils;
import app.recommend.DalteNixCoverAdapter;
import app.request3.UrlProvider;
import app.util4.ClipboardUtils;
import app.util4.LogUtil;
import app.webenv.ServiceEnvManager;
import devtools.DebugTaskManager;
import lanlalia.LanlaLiaLimiter;

import garvefen.OfflineHelper;

public class TestModeFragment extends UpstairsFragment
        implements BaseDialogFragmentCallback, BaseInputDialog.BaseInputDialogFragmentCallback {

    /**
     * View binding for the panel, valid only from onCreateView until onDestroyView sets it back to
     * null. Every click handler reads it, so the handlers assume the view is still alive.
     */
    public ScrollPanelBinding binding;

    /**
     * Configuration singleton assigned in onViewCreated; every toggle handler reads and writes
     * through it.
     */
    public TestEnvironment testConfig;

    /**
     * Built lazily once and then reused, because onDialogClick recognises it by reference
     * identity.
     */
    public BaseDialog restartDialog;

    /**
     * Lazily built text-input dialog, reused across showTextInputDialog calls.
     */
    public BaseDialog inputDialog;

    @Override
    public int getTitleRes() {
        return 2131953292;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return 2131099707;
    }

    @Override
    public View getTopPaddingView() {
        // Looks the view up in the created view tree, so it must only run once getView() is
        // non-null.
        return getView().findViewById(2131362037);
    }

    @Override
    public View getCustomContentView() {
        return binding.getRoot();
    }

    @Override
    public int getContentLayoutRes() {
        return 2131558782;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before delegating, so that binding is already non-null if the superclass asks
        // getCustomContentView for the root while creating the view.
        binding = ScrollPanelBinding.inflate(inflater, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the destroyed view tree; any handler that ran after this
        // point would hit a null binding.
        binding = null;
    }

    @Override
    public void onDialogShow(BaseDialogFragment fragment) {

    }

    @Override
    public void onDialogDismiss(BaseDialogFragment fragment) {

    }

    @Override
    public void onDialogCancel(BaseDialogFragment fragment) {

    }

    @Override
    public void onDialogClick(BaseDialogFragment fragment, int which) {
        // Only the restart dialog is acted on, matched by identity, and the button index is
        // ignored, so any click there ends the process. Clicks on the input dialog fall through
        // with no effect.
        if (fragment == restartDialog) {
            // Kill the processes so the app starts again with the new settings
            int pid = ProcessUtils.getCurrentPid(mBaseActivity);
            ProcessUtils.killProcess(pid);
            ProcessUtils.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onInputComplete(BaseInputDialog dialog, String input) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetched before the binding reads below, all of which depend on it.
        testConfig = TestEnvironment.getInstance();

        // 版本信息
        binding.textTen.setText(testConfig.getBuildTime());
        // The label joins a release or debug string resource, _v and the version name; if
        // getVersionName returns 6.10.0, the text ends in _v6.10.0.
        binding.textEleven.setText(getString(testConfig.isReleaseBuild() ? 2131952489 : 2131952359) + "_v" + testConfig.getVersionName());
        // Checked states are set before any listener exists, and the listeners are click
        // listeners, so these programmatic changes never fire a handler.
        binding.toggleTwo.setChecked(testConfig.isFpsRealTime());
        binding.toggleFive.setChecked(testConfig.isUnicomFreeFlowEntrance());
        binding.toggleThree.setChecked(testConfig.isMarkedAsNewUser());
        binding.toggleSix.setChecked(testConfig.isXmlogDebugEnabled());
        binding.toggleEight.setChecked(testConfig.isOfflineDebugEnabled());
        binding.toggleSeven.setChecked(testConfig.isXcxPreviewDebugEnabled());
        binding.toggleOne.setChecked(testConfig.isSelbeRenDisabled());
        // This toggle reflects the adapter's static flag rather than a TestEnvironment getter,
        // though its handler updates both.
        binding.toggleNine.setChecked(DalteNixCoverAdapter.enabled);
        binding.toggleFour.setChecked(testConfig.isNetworkProxyEnabled());
        // A click flips the toggle before its listener runs, so each handler's isChecked read sees
        // the new state.
        binding.toggleTwo.setOnClickListener(this::onTestModeClicked);
        binding.toggleFive.setOnClickListener(this::onNetworkClicked);

        // Trace each reference to the public method it finally calls; for example, toggleThree
        // reaches onLogSwitchToggled, which stores the new-user flag.
        binding.firstLayout.setOnClickListener(this::onCopyDialogClicked);
        binding.fifthLayout.setOnClickListener(this::onWebDebugClicked);
        binding.toggleThree.setOnClickListener(this::onLogSwitchClicked);
        binding.toggleSix.setOnClickListener(this::onFlagClicked);
        binding.toggleEight.setOnClickListener(this::onVoiceToggleClicked);
        binding.toggleSeven.setOnClickListener(this::onFlagToggleClicked);
        binding.toggleOne.setOnClickListener(this::onFeatureClicked);
        binding.toggleNine.setOnClickListener(this::onDebugFlagClicked);
        binding.toggleFour.setOnClickListener(this::onSwitchClicked);
        binding.thirdLayout.setOnClickListener(this::onInputDialogClicked);
        binding.fourthLayout.setOnClickListener(this::onRouteClicked);
        binding.textTen.setOnClickListener(this::onCopyInfoClicked);
        binding.secondLayout.setOnClickListener(this::onShowInfoClicked);
        binding.sixthLayout.setOnClickListener(this::onRestartClicked);
        binding.textEight.setOnClickListener(this::onVoiceClicked);
        binding.textNine.setOnClickListener(this::onSpeechResetClicked);
        binding.textSeven.setOnClickListener(this::onSpeechStartClicked);
        binding.textFive.setOnClickListener(this::onCrashClicked);
        binding.textSix.setOnClickListener(this::onInputClicked);
        binding.textFour.setOnClickListener(this::onBuildInfoClicked);
        binding.cancelButton.setOnClickListener(this::onNpeClicked);
        binding.confirmButton.setOnClickListener(this::onCrashDivideClicked);
        binding.debugServerItem.setOnClickListener(this::onDebugServerClicked);

        // The limiter's debug text is read only here and when the title is tapped, so the text is
        // otherwise not refreshed.
        binding.titleText.setText(LanlaLiaLimiter.INSTANCE.getDebugInfo());
        binding.titleText.setOnClickListener(this::onResetTextClicked);

        // Called last, so the radio listeners are attached only after the initial checked states
        // are set.
        initEnvironmentRadios();
    }

    /**
     * Each private handler below only forwards to a public action and ignores the clicked view.
     */
    private void onTestModeClicked(View view) {
        onTestModeToggled();
    }

    private void onNetworkClicked(View view) {
        onNetworkSwitchToggled();
    }

    private void onCopyDialogClicked(View view) {
        showCopyDialogAction();
    }

    private void onWebDebugClicked(View view) {
        openWebDebugPage();
    }

    private void onLogSwitchClicked(View view) {
        onLogSwitchToggled();
    }

    private void onFlagClicked(View view) {
        onFlagSwitchToggled();
    }

    private void onVoiceToggleClicked(View view) {
        onVoiceSwitchToggled();
    }

    private void onFlagToggleClicked(View view) {
        onFlagToggled();
    }

    private void onFeatureClicked(View view) {
        onFeatureSwitchToggled();
    }

    private void onDebugFlagClicked(View view) {
        onDebugSwitchToggled();
    }

    private void onSwitchClicked(View view) {
        onTraceSwitchToggled();
    }

    private void onInputDialogClicked(View view) {
        showInputDialogAction();
    }

    private void onRouteClicked(View view) {
        openDebugPage();
    }

    private void onCopyInfoClicked(View view) {
        handleBuildTimeClick();
    }

    private void onShowInfoClicked(View view) {
        showDeviceInfoToast();
    }

    private void onRestartClicked(View view) {
        openTraceLog();
    }

    private void onVoiceClicked(View view) {
        startVoiceTest();
    }

    private void onSpeechResetClicked(View view) {
        stopSpeechSession();
    }

    private void onSpeechStartClicked(View view) {
        resetSpeechManager();
    }

    private void onCrashClicked(View view) {
        triggerLoadingTest();
    }

    private void onInputClicked(View view) {
        clearTestCache();
    }

    private void onBuildInfoClicked(View view) {
        handleTextFourClick();
    }

    private void onNpeClicked(View view) {
        triggerNpe();
    }

    private void onCrashDivideClicked(View view) {
        triggerCrash();
    }

    private void onDebugServerClicked(View view) {
        openDebugServer();
    }

    private void onResetTextClicked(View view) {
        binding.titleText.setText(LanlaLiaLimiter.INSTANCE.getDebugInfo());
    }

    public void onNetworkSwitchToggled() {
        // The flag is stored before the restart dialog appears, so it is already saved when the
        // user confirms.
        testConfig.setUnicomFreeFlowEntrance(binding.toggleFive.isChecked());
        showRestartDialog();
    }

    public void showCopyDialogAction() {
        showCopyDialog();
    }

    public void handleBuildTimeClick() {

    }

    public void openWebDebugPage() {
        Navigator.openWebUrl(mBaseActivity, "http://debugtbs.qq.com/");
    }

    public void onLogSwitchToggled(){
        // Stores the mark-as-new-user flag from toggleThree, then requests a restart.
        testConfig.setMarkAsNewUser(binding.toggleThree.isChecked());
        showRestartDialog();
    }

    public void onTestModeToggled() {
        // Applied without a restart: the flag is stored and the overlay is updated at once.
        testConfig.setFpsRealTime(binding.toggleTwo.isChecked());
        updateFloatingWindow();
    }

    /**
     * Reads the stored flag rather than the toggle, so the overlay follows TestEnvironment. When
     * on, the overlay is enabled before it is shown; when off, it is hidden before it is disabled.
     */
    public final void updateFloatingWindow() {
        if (testConfig.isFpsRealTime()) {
            FpsOverlay fpsOverlay = FpsOverlay.Companion.getOrCreate(mBaseActivity);
            fpsOverlay.setEnabled(true);
            fpsOverlay.show();
        } else {
            FpsOverlay fpsOverlay = FpsOverlay.Companion.getOrCreate(mBaseActivity);
            fpsOverlay.hide();
            fpsOverlay.setEnabled(false);
        }
    }

    public void onTraceSwitchToggled() {
        // toggleFour stores the network-proxy flag, then requests a restart.
        testConfig.setNetworkProxyEnabled(binding.toggleFour.isChecked());
        showRestartDialog();
    }

    public void onFeatureSwitchToggled() {
        // toggleOne stores the disable flag, then requests a restart.
        testConfig.setDisableSelbeRen(binding.toggleOne.isChecked());
        showRestartDialog();
    }

    public void onFlagSwitchToggled() {
        // The same checked value both enables xmlog debug and disables log sending, so turning
        // debug on stops uploads and turning it off resumes them.
        testConfig.setXmlogDebugEnabled(binding.toggleSix.isChecked());
        LogUploadHandler.setSendDisabled(binding.toggleSix.isChecked());
    }

    public void onVoiceSwitchToggled() {
        // Stores the offline debug flag and switches the offline helper's debug mode immediately,
        // with no restart.
        testConfig.setOfflineDebugEnabled(binding.toggleEight.isChecked());
        OfflineHelper.setDebugMode(binding.toggleEight.isChecked());
    }

    public void onDebugSwitchToggled() {
        // Keeps TestEnvironment and the adapter's static flag in step, since onViewCreated reads
        // the static flag.
        testConfig.setRecommendMarginDebugEnabled(binding.toggleNine.isChecked());
        DalteNixCoverAdapter.enabled = binding.toggleNine.isChecked();
    }

    public void onFlagToggled() {
        // Only stores the preview debug flag; nothing else is updated and no restart is requested.
        testConfig.setXcxPreviewDebugEnabled(binding.toggleSeven.isChecked());
    }

    public final void initEnvironmentRadios() {
        // PROD and UAT select their own radios; any other value, DEV included, falls through to
        // radioOption1.
        switch (testConfig.getEnv()) {
            case PROD:
                binding.radioOption2.setChecked(true);
                break;
            case UAT:
                binding.radioOption4.setChecked(true);
                break;
            default:
                binding.radioOption1.setChecked(true);
                break;
        }
        // The listener is attached after the initial check, so opening the screen neither switches
        // the environment nor shows the restart dialog.
        binding.radioGroupA.setOnCheckedChangeListener((group, checkedId) -> onEnvironmentChecked(group, checkedId));

        // The second group reflects the URL provider's UAT mode, which is kept apart from the
        // TestEnvironment value above.
        if (UrlProvider.getInstance().isUatMode()) {
            binding.radioOption5.setChecked(true);
        } else {
            binding.radioOption3.setChecked(true);
        }
        binding.radioGroupB.setOnCheckedChangeListener(
                (group, checkedId) -> onFormalEnvChecked(group, checkedId));
    }

    /**
     * Maps the chosen radio to an environment value and a numeric code for the configure center:
     * radioOption2 gives PROD and 1, radioOption4 gives UAT and 6, and any other id gives DEV and
     * 4. The switch happens at once, and then a restart is requested.
     */
    private void onEnvironmentChecked(RadioGroup group, int checkedId) {
        int environment;
        if (checkedId == R.id.radioOption2) {
            testConfig.setEnv(TestEnvironment.Environment2.PROD);
            environment = 1;
        } else if (checkedId == R.id.radioOption4) {
            testConfig.setEnv(TestEnvironment.Environment2.UAT);
            environment = 6;
        } else {
            testConfig.setEnv(TestEnvironment.Environment2.DEV);
            environment = 4;
        }

        ConfigureCenterImpl.getInstance().switchEnvironment(getContext(), environment);
        showRestartDialog();
    }

    /**
     * Static because it touches only singletons: it flips the URL provider's UAT mode and shows a
     * toast, with no restart. The token clear runs for any checked id, including one that matches
     * neither option.
     */
    public static void onFormalEnvChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radioOption3) {
            UrlProvider.getInstance().setUatMode(false);
            ToastUtil.showToast("已切换到正式环境");
        } else if (checkedId == R.id.radioOption5) {
            UrlProvider.getInstance().setUatMode(true);
            ToastUtil.showToast("已切换到UAT环境(强制)");
        }

        XYReverseControlPlay.clearToken();
    }

    /**
     * Reusing one instance keeps onDialogClick's identity check valid. The dialog is
     * non-cancelable and has a single positive button.
     */
    public final void showRestartDialog() {
        if (restartDialog == null) {
            restartDialog = new BaseDialog.Builder()
                    .setMessage(2131953246)
                    .setLayoutId(2131558633)
                    .setPositiveButton(2131952967)
                    .setCancelable(false)
                    .build();
        }
        // Shown with request code 1, while the input dialog uses 2.
        showDialog(restartDialog, 1);
    }

    /**
     * Built once and reused on later calls.
     */
    public final void showTextInputDialog() {
        if (inputDialog == null) {
            inputDialog = new BaseInputDialog.InputBuilder()
                    .setInputHint(2131952398)
                    .setMessage(2131952399)
                    .setPositiveButton(2131951958)
                    .setNegativeButton(2131951905)
                    .setCancelable(false)
                    .build();
        }
        showDialog(inputDialog, 2);
    }

    /**
     * A fresh alert is built on each call. The copy button rebuilds the summary when pressed
     * instead of reusing the text shown.
     */
    public final void showCopyDialog() {
        new AlertDialog.Builder(requireContext())
                .setMessage(buildDeviceInfo())
                .setPositiveButton("复制", (dialog, which) -> onCopyDeviceInfoConfirmed(dialog, which))
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    public void handleTextFourClick() {

    }

    /**
     * Cancels any active session before releasing the speech utility; stopSpeechSession performs
     * only the cancel step.
     */
    public void resetSpeechManager() {
        SpeechUtil.INSTANCE.cancel();
        SpeechUtil.INSTANCE.release();
    }

    public void openDebugServer() {
        // Navigates the current page to a fixed debug server URL.
        Navigator.openUrlInCurrent("http://192.168.116.169:8080/");
    }

    /**
     * Speech setup runs only after the voice manager reports permission success; otherwise
     * onPermissionFail shows a toast and nothing is initialised.
     */
    public void startVoiceTest() {
        new EvtaRiaOsVoiceManager().start(mBaseActivity, new EvtaRiaOsVoiceManager.DealWithOsVoiceCallBack() {
            @Override
            public void onPermissionSuccess() {

                AccountService accountService = getAccountService();
                boolean isLogin = accountService.hasLogin();
                Account currentAccount = accountService.getCurrentAccount();
                // The user id and token are passed only when logged in and are null otherwise; the
                // version string is fixed in code.
                SpeechManagerConfig speechManagerConfig = new SpeechManagerConfig(DeviceInfoUtil.getDeviceId(mBaseActivity),
                        "6.10.0",
                        isLogin ? String.valueOf(currentAccount.getId()) : null,
                        isLogin ? currentAccount.getBasicInfo().token : null);
                // Every callback only logs under logTag, and TTS data is ignored, so none of these
                // callbacks plays audio or updates the screen.
                SpeechUtil.INSTANCE.initialize(TingApplication.getInstance(), speechManagerConfig, new SpeechManager.Callback() {
                    @Override
                    public void onStateChanged(@NonNull SpeechManager.State state) {
                        LogUtil.INSTANCE.logDebug(logTag, "onStateChanged---state---" + state.toString());
                    }

                    @Override
                    public void onAsrResult(@NonNull String result, boolean hasSemantic, @Nullable String original) {
                        LogUtil.INSTANCE.logDebug(logTag, "onAsrResult---text---" + result);
                    }

                    @Override
                    public void onAsrNoResultUpdateUI() {
                        LogUtil.INSTANCE.logDebug(logTag, "onAsrNoResultUpdateUI---");
                    }

                    @Override
                    public void onAsrNoResultDismiss() {
                        LogUtil.INSTANCE.logDebug(logTag, "onAsrNoResultDismiss---");
                    }

                    @Override
                    public void onTTSData(@NonNull byte[] data) {

                    }

                    @Override
                    public void playURL(@NonNull String url, @Nullable String content, @Nullable String audioId, @Nullable String transID) {
                        LogUtil.INSTANCE.logDebug(logTag, "playURL---url---" + url);
                    }

                    @Override
                    public void onTTSLoadStart(@NonNull String content, @Nullable String content2,
                                               @Nullable String url, @Nullable String num) {
                        LogUtil.INSTANCE.logDebug(logTag, "onTTSLoadStart---text---" + num);
                    }

                    @Override
                    public void onTTSLoadEnd(@NonNull String params) {
                        LogUtil.INSTANCE.logDebug(logTag, "onTTSLoadEnd---messageID--" + params);
                    }

                    @Override
                    public void onDisconnected() {
                        LogUtil.INSTANCE.logDebug(logTag, "onDisconnected---");
                    }

                    @Override
                    public void onReceiveScheme(@NonNull String scheme, @NonNull String uri) {
                        LogUtil.INSTANCE.logDebug(logTag, "onReceiveScheme---uri---" + uri);
                    }
                }, new TTSPlayerListener() {
                    @Override
                    public void onStarted(@Nullable String params, @Nullable String tag) {
                        LogUtil.INSTANCE.logDebug(logTag, "播放开始onStarted");
                    }

                    @Override
                    public void onEnd(@Nullable String params, @Nullable String tag) {
                        LogUtil.INSTANCE.logDebug(logTag, "播放完成onEnd");
                    }

                    @Override
                    public void onError(@Nullable String error, @Nullable String tag) {
                        LogUtil.INSTANCE.logDebug(logTag, "播放异常onError");
                    }

                    @Override
                    public void onInterrupted(@Nullable String interrupted, @Nullable String tag) {
                        LogUtil.INSTANCE.logDebug(logTag, "播放被打断onInterrupted");
                    }
                });
            }

            @Override
            public void onPermissionFail() {
                showToast(2131952786);
            }
        });

    }

    public void showDeviceInfoToast() {
        showToast(buildDeviceInfo());
    }

    /**
     * Rebuilt on each call from the live account and client info. With no current account and no
     * selected child, the first two lines read uid:0 and bid:0. The version name and version code
     * are fixed values.
     */
    public final String buildDeviceInfo() {
        ServiceEnvManager serviceEnvManager = ServiceEnvManager.getInstance(mBaseActivity);
        return String.format(Locale.getDefault(),
                "uid:%d\n" +
                        "bid:%d\n" +
                        "did:%s\n" +
                        "fp:%s\n" +
                        "v:%s\n" +
                        "vc:%d\n" +
                        "c:%s\n" +
                        "b:%s",
                getAccountService().getCurrentAccount() == null ? 0 : getAccountService().getCurrentAccount().getId(),
                getAccountService().getSelectedChild() == null ? 0 : getAccountService().getSelectedChild().getId(),
                serviceEnvManager.getClientInfo().getDeviceId(),
                Build.FINGERPRINT,
                "6.10.0",
                61000,
                serviceEnvManager.getClientInfo().getChannel(),
                "");
    }

    public void clearTestCache() {
        // Clears whatever DebugTaskManager currently holds.
        DebugTaskManager.INSTANCE.clear();
    }

    public void triggerNpe() {
        // Throws deliberately; nothing here catches it, so it propagates out of the click handler.
        throw new NullPointerException("test for NPE");
    }

    public void triggerCrash() {
        // Integer division by zero throws ArithmeticException at run time, giving a second
        // uncaught path.
        int i = 10/0;
    }

    private void onCopyDeviceInfoConfirmed(DialogInterface dialog, int which) {
        // Copies a freshly built summary, which can differ from the dialog text if account state
        // changed while the dialog was open.
        ClipboardUtils.INSTANCE.copy(mBaseActivity, buildDeviceInfo());
        showToast("复制成功");
    }

    public void openTraceLog() {
        // Opens the trace library's own settings dialog on the host activity.
        com.ximalaya.ting.android.xmtrace.XmTraceApi.getInstance().showTraceSettingDialog(mBaseActivity);
    }

    public void openDebugPage() {
        // Only asks Navigator to refresh the main activity.
        Navigator.refreshMainActivity();
    }

    public void stopSpeechSession() {
        // Cancels the current speech session without releasing the utility.
        SpeechUtil.INSTANCE.cancel();
    }

    public void triggerLoadingTest() {
        // Reached from textFive's click; it calls DebugTaskManager instead of throwing.
        DebugTaskManager.INSTANCE.trigger(60, null);
    }

    public void showInputDialogAction() {
        showTextInputDialog();
    }
}
