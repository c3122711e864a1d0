/*
 * Runs a screen-share permission request through a helper Activity and passes each step to a setup
 * Handler as messages. start() moves mState from idle to initializing and posts MSG_SCREEN_START.
 * doScreenSetup registers a broadcast receiver and launches BRTCScreenCaptureActivity, whose
 * onActivityResult posts MSG_SCREEN_INIT_PROJECTION or MSG_SCREEN_QUIT. initProjection checks the
 * request and result codes and builds the ScreenCapturerAndroid that pause and resume toggle. The
 * static mScreenCaptureActivity is shared by every instance and blocks start() while it is set;
 * stop() posts MSG_SCREEN_STOP and returns to idle.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.baijiayun.ScreenCapturerAndroid;
import com.baijiayun.utils.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

import org.jaltavia.sdk.adapter.MainThreadProxyEventHandler;
import org.jaltavia.webrtc.sdk.util.Utils;

/**
 * mState is 0 when idle and 1 once start() has accepted a request. After a granted request it
 * stays 1 until stop() or a failed result sets it back to 0.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BRTCScreenCapture {

  public static final int MEDIA_PROJECTION_REQUEST_CODE = 1001;
  public static final int MSG_SCREEN_INIT_PROJECTION = 2;
  public static final int MSG_SCREEN_START = 3;
  public static final int MSG_SCREEN_STOP = 4;
  public static final int MSG_SCREEN_QUIT = 5;
  public static final int SCREEN_STATE_INITIALIZING = 1;
  public static final int SCREEN_STATE_IDLE = 0;

  private static final String TAG = "BRTCScreenCapture";
  public static final String ASSISTANT_ACTIVITY_CREATED_INTENT = "BRTCScreenCapture.OnAssistantActivityCreated";

  public MediaProjectionManager mMediaProjectManager;
  public Handler mScreenSetupHandler;
  public final AtomicInteger mState;
  public boolean isEnabled;

  public enum SCREEN_SHARE_ERROR_CODE {
    NO_ERROR,
    INVALID_STATE,  // 失败原因，当前状态不允许该操作。
    OS_VERSION_UNSUPPORT, // 失败原因，系统版本太低。
    ALREADY_START, // 重复开启
  }

  private View mFloatingWindow;
  public MainThreadProxyEventHandler mEventHandler;

  private ScreenCapturerAndroid mScreenCapturerAndroid;

  private final Context mContext;
  /**
   * It is static so that the Activity, which the system creates, can publish itself. While it is
   * non-null a permission request is still open, and start() reports ALREADY_START.
   */
  public static BRTCScreenCaptureActivity mScreenCaptureActivity;

  public BRTCScreenCapture(Context context) {
    mContext = context;
    mState = new AtomicInteger(SCREEN_STATE_IDLE);
  }

  public static void setmScreenCaptureActivity(BRTCScreenCaptureActivity screenCaptureActivity) {
    mScreenCaptureActivity = screenCaptureActivity;
  }

  public void setHandler(Handler screenSetupHandler) {
    mScreenSetupHandler = screenSetupHandler;
  }

  private final BroadcastReceiver mScreenBroadcastReceiver = new ScreenBroadcastReceiver(this);

  /**
   * This Activity only relays. onCreate publishes it and broadcasts
   * ASSISTANT_ACTIVITY_CREATED_INTENT, and mScreenCapture must be set on it before the result
   * arrives.
   */
  public static class BRTCScreenCaptureActivity extends Activity {

    public BRTCScreenCapture mScreenCapture;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      BRTCScreenCapture.setmScreenCaptureActivity(this);
      sendBroadcast(new Intent(ASSISTANT_ACTIVITY_CREATED_INTENT));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

      // Success here needs only a linked capture, a non-idle state and non-null data. resultCode
      // is not checked here, because initProjection rejects anything but RESULT_OK.
      boolean isSucc = true;
      if (mScreenCapture == null) {
        LogUtil.w(TAG, "mScreenCapture is null ");
        isSucc = false;
      } else if (mScreenCapture.mState == null || mScreenCapture.mState.get() == SCREEN_STATE_IDLE || data == null) {
        isSucc = false;
      }

      if (isSucc) {
        LogUtil.i(TAG, "允许共享: " + resultCode);

        Message msg = new Message();
        msg.what = MSG_SCREEN_INIT_PROJECTION;
        msg.arg1 = requestCode;
        msg.arg2 = resultCode;
        msg.obj = data;
        mScreenCapture.isEnabled = true;
        // If either handler is missing, no message is sent and no callback fires, although
        // isEnabled is already true.
        if (mScreenCapture.mEventHandler != null && mScreenCapture.mScreenSetupHandler != null) {
          mScreenCapture.mScreenSetupHandler.removeMessages(MSG_SCREEN_INIT_PROJECTION);
          mScreenCapture.mScreenSetupHandler.sendMessage(msg);
          mScreenCapture.mEventHandler.onScreenCaptureStarted();
        }
      } else if (mScreenCapture != null) {
        if (mScreenCapture.mState != null) {
          mScreenCapture.mState.set(SCREEN_STATE_IDLE); // 重置屏幕采集状态，允许再次发起请求
        }
        mScreenCapture.isEnabled = false;
        Message msg = new Message();
        msg.what = MSG_SCREEN_QUIT;
        msg.arg1 = requestCode;
        msg.arg2 = resultCode;
        msg.obj = data;
        if (mScreenCapture.mEventHandler != null && mScreenCapture.mScreenSetupHandler != null) {
          mScreenCapture.mScreenSetupHandler.removeMessages(MSG_SCREEN_QUIT);
          mScreenCapture.mScreenSetupHandler.sendMessage(msg);
          mScreenCapture.mEventHandler.onScreenCaptureStoped(0);
        }
      }
      // Finishing and clearing both links lets the next start() pass its ALREADY_START check.
      this.finish();

      mScreenCapture = null;
      setmScreenCaptureActivity(null);
    }
  }

  public void doScreenSetup() {
    // The projection manager is looked up once and then reused.
    if (mMediaProjectManager == null) {
      mMediaProjectManager = (MediaProjectionManager) mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    IntentFilter filter = new IntentFilter(ASSISTANT_ACTIVITY_CREATED_INTENT);
    // The receiver is unregistered again in initProjection or rejectProjection.
    mContext.registerReceiver(mScreenBroadcastReceiver, filter);

    Intent dummyActivityIntent = new Intent(mContext, BRTCScreenCaptureActivity.class);
    // This flag is needed because mContext need not be an Activity, and starting an Activity from
    // another context without it throws.
    dummyActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    mContext.startActivity(dummyActivityIntent);
  }

  public void hideFloatingWindow() {
    // Runs on the UI thread, so the field is read and cleared there. A second call finds null and
    // does nothing.
    Utils.runOnUiThread(() -> {
      if (mFloatingWindow != null) {
        WindowManager windowManager = (WindowManager) mFloatingWindow.getContext()
            .getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeViewImmediate(mFloatingWindow);
        mFloatingWindow = null;
      }
    });
  }

  public final ScreenCapturerAndroid initProjection(int requestCode, int resultCode, Intent data) {
    try {
      // The receiver may already be gone. Android throws IllegalArgumentException for an
      // unregistered receiver, so it is logged and ignored.
      mContext.unregisterReceiver(mScreenBroadcastReceiver);
    } catch (IllegalArgumentException ex) {
      ex.printStackTrace();
      Log.e(TAG, "initProjection: error:" + ex.getMessage());
    }
    // A capturer is built only when the request code is MEDIA_PROJECTION_REQUEST_CODE and the
    // result is RESULT_OK. Either failure reports the same code through onError and returns null.
    if (requestCode != MEDIA_PROJECTION_REQUEST_CODE) {
      LogUtil.d(TAG, "Unknown request code: " + requestCode);
      if (mEventHandler != null) {
        mEventHandler.onError(-1308, "", null);
      }
      return null;
    }

    if (resultCode != Activity.RESULT_OK) {
      LogUtil.e(TAG, "Screen Cast Permission Denied, resultCode: " + resultCode);
      if (mEventHandler != null) {
        mEventHandler.onError(-1308, "", null);
      }
      return null;
    }

    // onStop reports through onError when the projection stops after it was granted.
    MediaProjection.Callback cb = new MediaProjection.Callback() {
      @Override
      public void onStop() {
        LogUtil.w(TAG, "User stopped MediaProjection");
        if (mEventHandler != null) {
          mEventHandler.onError(-7001, "", null);
        }
      }
    };

    mScreenCapturerAndroid = new ScreenCapturerAndroid(data, cb);
    return mScreenCapturerAndroid;
  }

  public boolean isEnabled() {
    return isEnabled;
  }

  /**
   * pause and resume return false until initProjection has built a capturer; otherwise they only
   * switch its stream on or off.
   */
  public boolean pause() {
    if (mScreenCapturerAndroid == null) {
      return false;
    }
    mScreenCapturerAndroid.enableScreenStream(false);
    return true;
  }

  public final void rejectProjection() {
    // Unlike initProjection, this lets the IllegalArgumentException propagate when the receiver is
    // not registered.
    mContext.unregisterReceiver(mScreenBroadcastReceiver);
  }

  public boolean resume() {
    if (mScreenCapturerAndroid == null) {
      return false;
    }
    mScreenCapturerAndroid.enableScreenStream(true);
    return true;
  }

  public void setEventHandler(MainThreadProxyEventHandler eventHandler) {
    mEventHandler = eventHandler;
  }

  public void showFloatingWindow(View view) {
    if (view != null) {
      // From API 23 the overlay permission is checked first. Without it a toast is shown and the
      // view is not stored.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (!Settings.canDrawOverlays(view.getContext())) {
          Toast.makeText(mContext.getApplicationContext(), "Can't show floating window for no drawing overlay permission", Toast.LENGTH_SHORT).show();
          return;
        }
      }
      mFloatingWindow = view;
      WindowManager windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
      // API 26 and up gets TYPE_APPLICATION_OVERLAY and API 25 gets TYPE_PHONE. API 24 fails both
      // tests and keeps TYPE_TOAST.
      int type = WindowManager.LayoutParams.TYPE_TOAST;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
      } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
        type = WindowManager.LayoutParams.TYPE_PHONE;
      }

      final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(type);
      // The window is not focusable, so key input stays with the window underneath, and
      // FLAG_WATCH_OUTSIDE_TOUCH is added to it.
      layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
      layoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
      layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
      layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
      layoutParams.format = PixelFormat.TRANSLUCENT;
      Utils.runOnUiThread(() -> windowManager.addView(view, layoutParams));
    }
  }

  public SCREEN_SHARE_ERROR_CODE start() {
    // Checks run in order: state, open request, then handler. The state is set before the handler
    // check, so it is set back to idle when the handler is missing.
    int state = mState.get();
    if (state != SCREEN_STATE_IDLE) {
      return SCREEN_SHARE_ERROR_CODE.INVALID_STATE;
    }

    if (mScreenCaptureActivity != null) {
      LogUtil.e(TAG, "start failed you may best confim the user permission");
      return SCREEN_SHARE_ERROR_CODE.ALREADY_START;
    }

    mState.set(SCREEN_STATE_INITIALIZING);
    Handler handler = mScreenSetupHandler;
    if (handler == null) {
      LogUtil.e(TAG, "start failed mScreenSetupHandler is null");
      mState.set(SCREEN_STATE_IDLE);
      return SCREEN_SHARE_ERROR_CODE.INVALID_STATE;
    }
    // Removing a pending MSG_SCREEN_START first keeps at most one in the queue.
    handler.removeMessages(MSG_SCREEN_START);
    handler.sendEmptyMessage(MSG_SCREEN_START);
    return SCREEN_SHARE_ERROR_CODE.NO_ERROR;
  }

  public boolean stop() {
    // Returns false only when already idle. Otherwise it always ends idle with isEnabled false,
    // even when no handler is set and no message is posted.
    if (mState.get() == SCREEN_STATE_IDLE) {
      return false;
    }

    Handler handler = mScreenSetupHandler;
    if (handler != null) {
      handler.removeMessages(MSG_SCREEN_STOP);
      handler.sendEmptyMessage(MSG_SCREEN_STOP);
    }
    mState.set(SCREEN_STATE_IDLE);
    isEnabled = false;
    return true;
  }
}
