/*
 * Binds the test-mode screen's views to a TestModeFragment by hand, in the Butter Knife style. The
 * constructor finds each view in the source layout, stores typed references in the fragment's
 * fields and attaches a debouncing click handler to the interactive views. Each toggle handler
 * writes the toggle's checked state into the fragment's DebugConfig store, then either updates a
 * runtime switch or calls onSettingChanged. The button handlers open dialogs, start a scan, drive
 * speech or story recording, or crash on purpose. Every clickable view is also kept in a field
 * here, so that a single later call to unbind can detach the listeners and clear the fragment's
 * fields and its own.
 */
package com.ximalaya.ting.kid.system.test;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ximalaya.ting.android.xmtrace.view.TraceSettingDialog;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.container.tellstory.TellStoryWebViewInterface;
import com.ximalaya.ting.kid.fragmentui.BaseFragment;
import com.ximalaya.ting.kid.widget.dialog.BaseInputDialog;
import com.ximalaya.ting.kid.xiaoyaos.speechManger.SpeechManager;
import com.ximalaya.ting.kid.xiaoyaos.ttsplayer.TTSPlayerListener;
import com.ximalaya.ting.kid.xiaoyaos.ui.EvtaRiaOsVoiceManager;

import lib.app.core.base.common.storage.AppPreferences;
import lib.app.core.base.common.debug.DebugSettings;
import lib.app.main.framework.trace.XmTraceManager;
import lib.app.main.framework.log.core.XmLogDebug;
import lib.app.main.feature.home.recommend.RecommendMarginConfig;
import lib.app.main.feature.navigation.CustomerCareHelper;
import lib.app.main.feature.monitor.fps.FpsOverlay;
import lib.app.main.feature.story.tell.TellStoryManager;
import lib.app.main.feature.settings.test.CopyAppInfoListener;
import lib.app.main.feature.settings.test.DebugConfig;
import lib.app.main.feature.settings.test.VoiceRecordCallback;
import lib.app.main.feature.speech.manager.SpeechHolder;
import lib.app.main.feature.speech.tts.SpeechSession;
import lib.app.main.feature.speech.tts.SpeechStopTask;
import lib.outline.generated.calls.HandlerHelper;

/**
 * Implements Unbinder so the fragment can release every binding made in the constructor through
 * one unbind call.
 */
public class TestModeFragment_ViewBinding implements Unbinder {
  /**
   * Points at the bound fragment until unbind runs; unbind sets it to null and uses that null to
   * detect a second call.
   */
  public TestModeFragment target;

  /**
   * Each field below keeps a view that received a click listener, so unbind can remove that
   * listener later. Views that are only read, such as the radio groups, are written into the
   * fragment and not kept here.
   */
  public View buildTimeView;
  public View fpsRealTimeView;
  public View unicomFreeFlowView;
  public View markAsNewUserView;
  public View logDebugView;
  public View recommendMarginDebugView;
  public View offlineDebugView;
  public View networkProxyView;
  public View appInfoView;
  public View tbsDebugView;
  public View loadLocalPatchView;
  public View scanButtonView;
  public View versionView;
  public View xmTraceView;
  public View startRecordView;
  public View stopRecordView;
  public View exitRecordView;
  public View storyStarRecordView;
  public View storyStopRecordView;
  public View storyCheckEnvironmentView;
  public View unCrashView;
  public View buglyView;

  /**
   * Must run on the UI thread. It writes straight into the fragment's fields, so those fields must
   * be visible to this class. The lookups throw if a required id is missing from the layout or has
   * the wrong view type, and the description string names the field or method in that error.
   */
  @UiThread
  public TestModeFragment_ViewBinding(final TestModeFragment target, View source) {
    this.target = target;

    View view;
    // The build-time text is both a field on the fragment and a click target, so it is found once
    // and then cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.txt_build_time, "field 'mTxtBuildTime' and method 'onBuildTimeClick'");
    target.mTxtBuildTime = Utils.castView(view, R.id.txt_build_time, "field 'mTxtBuildTime'", TextView.class);
    buildTimeView = view;
    // The handler is empty, so a click is consumed and does nothing. The view is still kept so
    // unbind can clear its listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Nothing to do on click.
      }
    });
    // These version text, environment radio groups and radio buttons get no listener here; the
    // fragment reads or wires them itself.
    target.mTxtVersion = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'mTxtVersion'", TextView.class);
    target.mGrpProdEnv = Utils.findRequiredViewAsType(source, R.id.rg_prod_env, "field 'mGrpProdEnv'", RadioGroup.class);
    target.mRadioProd = Utils.findRequiredViewAsType(source, R.id.rb_prod_env, "field 'mRadioProd'", RadioButton.class);
    target.mRadioUat = Utils.findRequiredViewAsType(source, R.id.rb_uat_env, "field 'mRadioUat'", RadioButton.class);
    target.mRadioDebug = Utils.findRequiredViewAsType(source, R.id.rb_debug_evtaria, "field 'mRadioDebug'", RadioButton.class);
    target.mGrpEvtaRiaEnv = Utils.findRequiredViewAsType(source, R.id.rg_evtaria_prod_and_uat_env, "field 'mGrpEvtaRiaEnv'", RadioGroup.class);
    target.mRadioProdEvtaRia = Utils.findRequiredViewAsType(source, R.id.rb_normal_evtaria, "field 'mRadioProdEvtaRia'", RadioButton.class);
    target.mRadioUatEvtaRia = Utils.findRequiredViewAsType(source, R.id.rb_uat_evtaria, "field 'mRadioUatEvtaRia'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.tgl_fps_real_time, "field 'mTglFpsRealTime' and method 'onFpsRealtimeClick'");
    target.mTglFpsRealTime = Utils.castView(view, R.id.tgl_fps_real_time, "field 'mTglFpsRealTime'", ToggleButton.class);
    fpsRealTimeView = view;
    // Debouncing listeners drop repeated clicks that arrive before the main thread has finished
    // handling the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        TestModeFragment fragment = target;
        DebugConfig config = fragment.debugConfig;
        boolean checked = fragment.mTglFpsRealTime.isChecked();
        // The new state is stored under a key built by DebugConfig.key, so the same key must be
        // used wherever the flag is read.
        config.getStore().putBoolean(config.key("fps_real_time"), checked);
        // The flag is read back through isFpsRealTime rather than taken from the local value, so
        // the overlay's visibility follows whatever that getter reports for the key just written.
        if (fragment.debugConfig.isFpsRealTime()) {
          FpsOverlay instance = FpsOverlay.INSTANCE;
          FpsOverlay.get(fragment.activity).visible = true;
        } else {
          FpsOverlay instance = FpsOverlay.INSTANCE;
          FpsOverlay.get(fragment.activity).visible = false;
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.tgl_unicom_free_flow, "field 'mTglUnicomFreeFlow' and method 'onUnicomFreeFloweEntranceClick'");
    target.mTglUnicomFreeFlow = Utils.castView(view, R.id.tgl_unicom_free_flow, "field 'mTglUnicomFreeFlow'", ToggleButton.class);
    unicomFreeFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        TestModeFragment fragment = target;
        DebugConfig config = fragment.debugConfig;
        boolean checked = fragment.mTglUnicomFreeFlow.isChecked();
        config.getStore().putBoolean(config.key("unicom_free_flow_entrance"), checked);
        // After storing the flag, onSettingChanged lets the fragment react to the new setting; the
        // network-proxy toggle below uses the same two steps.
        fragment.onSettingChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.tgl_mark_as_new_user, "field 'mTglMarkAsNewUser' and method 'onMarkAsNewUserClick'");
    target.mTglMarkAsNewUser = Utils.castView(view, R.id.tgl_mark_as_new_user, "field 'mTglMarkAsNewUser'", ToggleButton.class);
    markAsNewUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        TestModeFragment fragment = target;
        DebugConfig config = fragment.debugConfig;
        boolean checked = fragment.mTglMarkAsNewUser.isChecked();
        config.getStore().putBoolean(config.key("KEY_MARK_AS_NEW_USER"), checked);
        fragment.onSettingChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.tgl_log_debug, "field 'mTglLogDebug' and method 'onTglLogDebugClick'");
    target.mTglLogDebug = Utils.castView(view, R.id.tgl_log_debug, "field 'mTglLogDebug'", ToggleButton.class);
    logDebugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        TestModeFragment fragment = target;
        DebugConfig config = fragment.debugConfig;
        boolean checked = fragment.mTglLogDebug.isChecked();
        config.getStore().putBoolean(config.key("KEY_XMLOG_DEBUG_ENABLED"), checked);
        // Besides storing the flag, this switches logging on or off at once for the running
        // process, so no restart is needed.
        XmLogDebug.setEnabled(fragment.mTglLogDebug.isChecked());
      }
    });
    view = Utils.findRequiredView(source, R.id.tgl_recommend_margin_debug, "field 'mTglRecommendMarginDebug' and method 'onTglRecommendMarginDebugClick'");
    target.mTglRecommendMarginDebug = Utils.castView(view, R.id.tgl_recommend_margin_debug, "field 'mTglRecommendMarginDebug'", ToggleButton.class);
    recommendMarginDebugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        TestModeFragment fragment = target;
        DebugConfig config = fragment.debugConfig;
        boolean checked = fragment.mTglRecommendMarginDebug.isChecked();
        config.getStore().putBoolean(config.key("KEY_RECOMMEND_MARGIN_DEBUG_ENABLED"), checked);
        // The stored flag and the static RecommendMarginConfig.debugEnabled switch are set from
        // the same checked state, keeping the running session in step with the saved value.
        RecommendMarginConfig.debugEnabled = fragment.mTglRecommendMarginDebug.isChecked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tgl_offline_debug, "field 'mTgOfflineDebug' and method 'onTglOfflineDebugClick'");
    target.mTgOfflineDebug = Utils.castView(view, R.id.tgl_offline_debug, "field 'mTgOfflineDebug'", ToggleButton.class);
    offlineDebugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        TestModeFragment fragment = target;
        DebugConfig config = fragment.debugConfig;
        boolean checked = fragment.mTgOfflineDebug.isChecked();
        config.getStore().putBoolean(config.key("KEY_OFFLINE_DEBUG_ENABLED"), checked);
        // This state goes to three places: the DebugConfig store, the in-memory DebugSettings
        // instance, and the shared preferences key show_debug_image. Code that reads any one of
        // them sees the new value.
        boolean showDebugImage = fragment.mTgOfflineDebug.isChecked();
        DebugSettings.getInstance().showDebugImage = showDebugImage;
        SharedPreferences.Editor editor = AppPreferences.getPreferences().edit();
        editor.putBoolean("show_debug_image", showDebugImage);
        // apply writes the preference asynchronously, so the call returns without waiting for
        // disk.
        editor.apply();
      }
    });
    view = Utils.findRequiredView(source, R.id.tgl_network_proxy, "field 'mTglNetworkProxy' and method 'onNetworkProxyClick'");
    target.mTglNetworkProxy = Utils.castView(view, R.id.tgl_network_proxy, "field 'mTglNetworkProxy'", ToggleButton.class);
    networkProxyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        TestModeFragment fragment = target;
        DebugConfig config = fragment.debugConfig;
        boolean checked = fragment.mTglNetworkProxy.isChecked();
        config.getStore().putBoolean(config.key("KEY_IS_NETWORK_PROXY_ENABLED"), checked);
        fragment.onSettingChanged();
      }
    });
    // Buttons from here on bind only a click method, so nothing is written into the fragment's
    // fields for them.
    view = Utils.findRequiredView(source, R.id.test_app_info, "method 'onAppInfoClick'");
    appInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        TestModeFragment fragment = target;
        // The dialog shows the text from getAppInfo. The positive button hands the fragment to
        // CopyAppInfoListener, and the negative button has no listener, so it only closes the
        // dialog.
        new AlertDialog.Builder(fragment.requireContext()).setMessage(fragment.getAppInfo())
            .setPositiveButton("\u590d\u5236", new CopyAppInfoListener(fragment))
            .setNegativeButton("\u53d6\u6d88", null).create().show();
      }
    });
    view = Utils.findRequiredView(source, R.id.tbs_debug, "method 'onTbsDebugClick'");
    tbsDebugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Opens a fixed web page through the fragment's activity, with no extra arguments.
        CustomerCareHelper.openUrl(target.activity, "http://debugtbs.qq.com/", null);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_load_local_patch, "method 'onButtonLoadLocalPatch'");
    loadLocalPatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        TestModeFragment fragment = target;
        // The input dialog is built once and cached on the fragment, so later clicks reuse the
        // same instance and whatever state it holds.
        if (fragment.patchInputDialog == null) {
          Bundle bundle = new Bundle();
          bundle.putInt("input_hint", R.string.string_7f110269);
          bundle.putInt("message", R.string.string_7f11026a);
          bundle.putInt("positive_button", R.string.string_7f1100e5);
          bundle.putInt("negative_button", R.string.string_7f1100b6);
          // The dialog takes its hint, message and button labels as string resource ids in the
          // bundle, and is made non-cancelable.
          Boolean cancelable = Boolean.FALSE;
          BaseInputDialog dialog = new BaseInputDialog();
          dialog.setDialogArguments(bundle);
          if (cancelable != null) {
            dialog.setCancelable(false);
          }
          fragment.patchInputDialog = dialog;
        }
        // The value 2 is passed along with the dialog to the fragment's showDialog, so the
        // fragment can tell this dialog's results from those of other dialogs.
        fragment.showDialog(fragment.patchInputDialog, 2);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'onButtonScanClick'");
    scanButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Starts a scan from the fragment's activity; any result handling happens outside this
        // class.
        CustomerCareHelper.startScan(target.activity);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_view_version, "method 'onClickVersion'");
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        TestModeFragment fragment = target;
        // Shows the same app-info text as the app-info dialog, but only as a toast.
        String appInfo = fragment.getAppInfo();
        fragment.activity.showToast(appInfo);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_xm_trace, "method 'onXmTraceClick'");
    xmTraceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        BaseFragment fragment = target;
        int traceState = XmTraceManager.STATE;
        XmTraceManager traceManager = XmTraceManager.Holder.INSTANCE;
        FragmentActivity activity = fragment.activity;
        // The instanceof test also fails when the activity is null, so a detached fragment shows
        // no trace dialog.
        if (activity instanceof FragmentActivity) {
          new TraceSettingDialog().show(activity.getSupportFragmentManager(), "trace_menu_dialog");
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_record_contain_info, "method 'onClickStartRecord'");
    startRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        TestModeFragment fragment = target;
        // A new EvtaRiaOsVoiceManager is created on every click, and its results go to the fragment
        // through VoiceRecordCallback.
        new EvtaRiaOsVoiceManager().start(fragment.activity, new VoiceRecordCallback(fragment));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_stop_record, "method 'onClickStopRecord'");
    stopRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        SpeechManager speechManager = SpeechHolder.speechManager;
        // Sends the message only while SpeechHolder has a speech manager; otherwise the click does
        // nothing.
        if (speechManager != null) {
          HandlerHelper.sendMessage(1, speechManager.handler, 4);
        }
      }
    });
    // Stops recording in the same way as the stop button, then tears down the shared speech
    // session and manager in SpeechHolder.
    view = Utils.findRequiredView(source, R.id.btn_exit_record, "method 'onClickExitRecord'");
    exitRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        SpeechManager speechManager = SpeechHolder.speechManager;
        if (speechManager != null) {
          HandlerHelper.sendMessage(1, speechManager.handler, 4);
        }
        // Any exception in the teardown is swallowed and skips the remaining steps, so
        // SpeechHolder can keep a session or manager if an earlier step throws.
        try {
          SpeechSession session = SpeechHolder.session;
          if (session != null) {
            // The stop task is posted to the session's own handler, so the stop runs on that
            // handler's thread and not on the click thread.
            session.handler.post(new SpeechStopTask(session));
          }
          // SpeechHolder.session is read again here rather than reusing the earlier local value.
          SpeechSession currentSession = SpeechHolder.session;
          if (currentSession != null) {
            // Listeners are removed while holding the lock on the listener collection, so other
            // code that locks the same object cannot change it during the loop.
            synchronized (currentSession.listeners) {
              for (TTSPlayerListener listener : currentSession.listeners) {
                currentSession.listeners.remove(listener);
              }
            }
          }
          // Clearing the session here means the next speech use must set up a new one.
          SpeechHolder.session = null;
          SpeechManager currentManager = SpeechHolder.speechManager;
          if (currentManager != null) {
            // The manager is sent message 2 before its reference is dropped, so it is still
            // reachable when the message is sent.
            currentManager.handler.sendEmptyMessage(2);
          }
          // With the manager cleared, the stop button above becomes a no-op until a new manager is
          // set in SpeechHolder.
          SpeechHolder.speechManager = null;
        } catch (Exception ignored) {
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_record_for_story, "method 'onClickStoryStarRecord'");
    storyStarRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The record call goes to the interface obtained from TellStoryManager's delegate, with
        // null for both the first and last arguments.
        TellStoryManager manager = TellStoryManager.INSTANCE;
        ((TellStoryWebViewInterface) TellStoryManager.webViewInterfaceDelegate.getValue()).startRecord(null, 20, null);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_stop_record_for_story, "method 'onClickStoryStopRecord'");
    storyStopRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        TellStoryManager manager = TellStoryManager.INSTANCE;
        TellStoryWebViewInterface webViewInterface = (TellStoryWebViewInterface) TellStoryManager.webViewInterfaceDelegate.getValue();
        // The callback is cleared on the shared interface before stopRecord runs, so a callback
        // left by an earlier start is detached before this stop.
        webViewInterface.callback = null;
        webViewInterface.stopRecord(false, false);
      }
    });
    // This handler, like the last one in this constructor, is empty, so the click does nothing.
    view = Utils.findRequiredView(source, R.id.btn_story_check_environment, "method 'onClickStoryCheckEnvironment'");
    storyCheckEnvironmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Nothing to do on click.
      }
    });
    view = Utils.findRequiredView(source, R.id.test_un_crash, "method 'onClickUnCrash'");
    unCrashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Throws on purpose from the click handler. Nothing here catches it, so it leaves the
        // listener and reaches the app's crash handling.
        throw new NullPointerException("test for NPE");
      }
    });
    view = Utils.findRequiredView(source, R.id.test_bugly, "method 'onClickBugly'");
    buglyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Nothing to do on click.
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestModeFragment target = this.target;
    // A second call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the view work, so this binding no longer refers to the fragment
    // even if a later step fails.
    this.target = null;

    // Clearing the fragment's view fields stops it from holding views after its layout is gone.
    target.mTxtBuildTime = null;
    target.mTxtVersion = null;
    target.mGrpProdEnv = null;
    target.mRadioProd = null;
    target.mRadioUat = null;
    target.mRadioDebug = null;
    target.mGrpEvtaRiaEnv = null;
    target.mRadioProdEvtaRia = null;
    target.mRadioUatEvtaRia = null;
    target.mTglFpsRealTime = null;
    target.mTglUnicomFreeFlow = null;
    target.mTglMarkAsNewUser = null;
    target.mTglLogDebug = null;
    target.mTglRecommendMarginDebug = null;
    target.mTgOfflineDebug = null;
    target.mTglNetworkProxy = null;

    // Each listener is removed before its view field is cleared. The anonymous listeners hold the
    // fragment, so leaving them on the views would keep the fragment reachable through them.
    buildTimeView.setOnClickListener(null);
    buildTimeView = null;
    fpsRealTimeView.setOnClickListener(null);
    fpsRealTimeView = null;
    unicomFreeFlowView.setOnClickListener(null);
    unicomFreeFlowView = null;
    markAsNewUserView.setOnClickListener(null);
    markAsNewUserView = null;
    logDebugView.setOnClickListener(null);
    logDebugView = null;
    recommendMarginDebugView.setOnClickListener(null);
    recommendMarginDebugView = null;
    offlineDebugView.setOnClickListener(null);
    offlineDebugView = null;
    networkProxyView.setOnClickListener(null);
    networkProxyView = null;
    appInfoView.setOnClickListener(null);
    appInfoView = null;
    tbsDebugView.setOnClickListener(null);
    tbsDebugView = null;
    loadLocalPatchView.setOnClickListener(null);
    loadLocalPatchView = null;
    scanButtonView.setOnClickListener(null);
    scanButtonView = null;
    versionView.setOnClickListener(null);
    versionView = null;
    xmTraceView.setOnClickListener(null);
    xmTraceView = null;
    startRecordView.setOnClickListener(null);
    startRecordView = null;
    stopRecordView.setOnClickListener(null);
    stopRecordView = null;
    exitRecordView.setOnClickListener(null);
    exitRecordView = null;
    storyStarRecordView.setOnClickListener(null);
    storyStarRecordView = null;
    storyStopRecordView.setOnClickListener(null);
    storyStopRecordView = null;
    storyCheckEnvironmentView.setOnClickListener(null);
    storyCheckEnvironmentView = null;
    unCrashView.setOnClickListener(null);
    unCrashView = null;
    buglyView.setOnClickListener(null);
    buglyView = null;
  }
}
