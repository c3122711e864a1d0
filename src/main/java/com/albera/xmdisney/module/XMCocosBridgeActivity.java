/*
 * Exposes static entry points that a Cocos script layer calls, and answers by running named JS
 * callbacks with NativeResponse JSON through runJsCallbackSafety. It covers sound-effect playback,
 * HTTP requests, image picking, login, web pages, payment, sharing, file reading, audio recording
 * and the record permission. For results that arrive later, the pending callback name is kept in a
 * static field (login, payment, record permission) until an account listener, authorization
 * listener or broadcast receiver fires. Network and file reads run on ORT.EXECUTOR.
 * initAudioPlayer has to run before playTrack or stopPlay, because it is the only place sPlayer is
 * assigned.
 */
package com.albera.xmdisney.module;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioRecord;
import android.os.Bundle;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.annotation.Keep;

import com.albera.xmdisney.module.model.FileData;
import com.albera.xmdisney.module.model.FilePath;
import com.albera.xmdisney.module.model.HttpResponse;
import com.albera.xmdisney.module.model.NativeResponse;
import com.albera.xmdisney.module.model.UserInfo;
import com.albera.xmdisney.module.model.WebPageInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ximalaya.ting.android.xmccmanager.XMCCManager;
import com.ximalaya.ting.android.xmccmanager.XMCCManagerInternal;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.payment.H5OrderInfo;
import com.ximalaya.ting.kid.domain.service.AuthorizationCenter;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.jsapi.ShareTask;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.ort.ORT;
import com.ximalaya.ting.kid.playerservice.model.Barrier;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerError;
import com.ximalaya.ting.kid.xmplayeradapter.media.ExampleAudioMedia;

import app.rennodor.PlayerHandleImpl;
import http.HttpClientProvider;
import app.webenv.ServiceEnvManager;
import app.util.PermissionUtils2;
import listener.PlayerStateListener;
import app.util2.Logger2;
import lib.recorder.wav.core.RecorderManager;
import lib.recorder.wav.core.WavRecorder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.cocos.lib.GlobalObject;

/**
 * Holds no instance state: every field and method is static, so the pending callbacks are shared
 * across all callers.
 */
public class XMCocosBridgeActivity {
    /**
     * Set by login and read once by sAccountListener, which clears it. A second login before any
     * account change overwrites the first callback.
     */
    public static String sLoginCallback;
    /**
     * Set by showNativePay. The authorization listener reads it but never clears it, so it can
     * fire more than once for the same order.
     */
    public static String sPaymentCallback;
    /**
     * Set by requestAuthorizedForRecord and read by sRecordPermissionReceiver when the permission
     * activity broadcasts its result.
     */
    public static String sRecordPermissionCallback;
    /**
     * Null until initAudioPlayer runs. playTrack and stopPlay dereference it directly.
     */
    private static PlayerHandleImpl sPlayer;
    /**
     * Maps each player state to a code string for the script side: "0" idle, "1" loading, "2"
     * playing, "3" paused, "4" stopped, "5" complete, "6" error. Each is sent together with the
     * media's path.
     */
    private static PlayerStateListener listener = new PlayerStateListener() {
        @Override
        public void onLoadingDataSources(Media media) {
            audioCallback(getPlayPath(media), "1");
        }

        @Override
        public void onPlayingMedia(Media media) {
            audioCallback(getPlayPath(media), "2");
        }

        @Override
        public void onPaused(Media media, Barrier barrier) {
            audioCallback(getPlayPath(media), "3");
        }

        @Override
        public void onStopped(Media media) {
            audioCallback(getPlayPath(media), "4");
        }

        @Override
        public void onComplete(Media media) {
            audioCallback(getPlayPath(media), "5");
        }

        @Override
        public void onError(Media media, PlayerError error) {
            audioCallback(getPlayPath(media), "6");
        }

        @Override
        public void onIdle(Media media) {
            audioCallback(getPlayPath(media), "0");
        }
    };

    /**
     * Every state change goes to the fixed JS callback "audioPlayStateChange" with response code
     * 0. The data map holds playState and playPath.
     */
    public static void audioCallback(String playId, String state) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("playState", state);
        map.put("playPath", playId);
        runJsCallbackSafety("audioPlayStateChange", new NativeResponse<>(0, "", map));
    }

    /**
     * 初始化播放器
     */
    public static void initAudioPlayer() {
        // The player is looked up under the fixed key "PLAYER_SOUND_EFFECT", and the shared
        // listener is attached to whatever instance comes back.
        sPlayer = PlayerHandleImpl.getInstance("PLAYER_SOUND_EFFECT");
        sPlayer.addPlayerStateListener(listener);
    }

    public static String getPlayPath(Media media) {
        String playId = "";
        // Media of any other type gives an empty path, so the script side sees "" as playPath.
        if (media instanceof ExampleAudioMedia) {
            playId = ((ExampleAudioMedia.Id) ((ExampleAudioMedia) media).id).path;
        }
        return playId;
    }

    /**
     * 开始播放
     *
     * @param playid 音频id
     */
    public static void playTrack(String playid) {
        if (playid.contains("http")) {
            sPlayer.setSource(new ExampleAudioMedia(new ExampleAudioMedia.Id(playid, "asRemote")), 0);
        } else {
            sPlayer.setSource(new ExampleAudioMedia(new ExampleAudioMedia.Id(playid, "local")), 0);
        }
    }

    /**
     * 停止播放
     */
    public static void stopPlay() {
        sPlayer.stop();
    }

    /**
     * 获取 loading view，此处不提供，返回 null。
     */
    public static View obtainLoadingView() {
        return null;
    }

    public static final Gson GSON = new Gson();

    /**
     * 退出程序
     */
    public static void exit() {
        // The "cocos.exit" broadcast goes out before XMCCManager exits, so receivers can react
        // while the context is still usable.
        ORT.context.sendBroadcast(new Intent("cocos.exit"));
        XMCCManager.getInstance().exit(ORT.context);
    }

    public static void requestWithUrl(String url, int method, String jsonString, String headers, final String callback) {
        // The request is blocking, so it runs on the shared executor. The result only ever reaches
        // the script through the callback.
        ORT.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Request.Builder requestBuilder = new Request.Builder();
                    RequestBody requestBody = null;
                    // A method value of 0 means GET with no body. Any other value sends a POST
                    // whose body is jsonString, typed as application/json.
                    boolean isGet = method == 0;
                    if (!isGet) {
                        requestBody = RequestBody.create(MediaType.parse("application/json"), jsonString);
                    }
                    requestBuilder = requestBuilder.method(isGet ? "GET" : "POST", requestBody).url(url);
                    // headers is a JSON object string. toMap turns it into a flat name-to-value
                    // map, so nested values make the request fail into the catch branch.
                    if (!TextUtils.isEmpty(headers)) {
                        Map<String, String> map = toMap(headers);
                        requestBuilder.headers(Headers.of(map));
                    }
                    Response response = HttpClientProvider.builder().build().newCall(requestBuilder.build()).execute();
                    ResponseBody responseBody = response.body();
                    // The body bytes are Base64-encoded without line breaks so binary content
                    // survives inside the JSON text. Non-2xx statuses still report code 0, with
                    // the HTTP status in HttpResponse.
                    String body = Base64.encodeToString(responseBody.bytes(), Base64.NO_WRAP);
                    runJsCallbackSafety(callback, new NativeResponse<>(0, "",
                            new HttpResponse(response.code(), body)));
                } catch (Throwable e) {
                    // Any failure here reports code -1 with the exception text: bad headers, a
                    // network error, or a missing body.
                    runJsCallbackSafety(callback, new NativeResponse<>(-1, e.toString(), null));
                }
            }
        });
    }

    public static void onImagePickCancel(String callback) {
        runJsCallbackSafety(callback, new NativeResponse<>(-1, "", null));
    }

    public static void onImagePickSuccess(String path, String callback) {
        try {
            // The picked path is URL-encoded as UTF-8 before it is returned. For example, "/a
            // b/c.jpg" becomes "%2Fa+b%2Fc.jpg".
            path = URLEncoder.encode(path, "UTF-8");
            runJsCallbackSafety(callback, new NativeResponse<>(0, "", new FilePath(path)));
        } catch (Exception ex) {
            // An encoding failure reports -2, the same code that onImageUploadError uses.
            runJsCallbackSafety(callback, new NativeResponse<>(-2, "", null));
        }
    }

    public static void onImageUploadError(String callback) {
        runJsCallbackSafety(callback, new NativeResponse<>(-2, "", null));
    }

    /**
     * 登录
     */
    public static void login(String callback) {
        sLoginCallback = callback;
        Intent intent = new Intent();
        // The login screen is resolved by class name relative to the app's package, so no
        // compile-time reference is needed.
        intent.setComponent(new ComponentName(ORT.context, ORT.context.getPackageName() + ".LoginActivityPortrait"));
        startActivity(intent);
        // The account listener is registered after the screen starts, and again on every login
        // call. Its result arrives through onAccountChanged.
        TingApplication.getInstance().getServiceManager().getAccountService().registerAccountListener(sAccountListener);
    }

    public static void showWebView(String model) {
        try {
            // The model is JSON for WebPageInfo. Its url is URL-decoded before being passed as
            // "arg.uri". Any parse or launch error is printed and ignored, and no callback is
            // sent.
            WebPageInfo info = GSON.fromJson(model, WebPageInfo.class);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(ORT.context, ORT.context.getPackageName() + ".WebActivity"));
            intent.putExtra("arg.title", info.title);
            intent.putExtra("arg.uri", URLDecoder.decode(info.url));
            intent.putExtra("arg.screen_orientation", info.screenOrientation);
            startActivity(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 打开相册
     *
     * @param callback 回调
     */
    public static void showPhotoLibrary(String callback) {
        // No picker is opened without a callback name, since there would be nowhere to send the
        // result.
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        Intent intent = new Intent(ORT.context, PickImageActivity.class);
        intent.putExtra("Key.callback", callback);
        startActivity(intent);
    }

    public static Map<String, String> toMap(String jsonStr) {
        Map<String, String> result = new HashMap<>();
        // Throws if jsonStr is not a JSON object. getAsString throws for array or object values
        // and turns primitives into text. For example, {"a":"x","b":2} gives a="x", b="2".
        JsonObject jo = new JsonParser().parse(jsonStr).getAsJsonObject();
        Set<Map.Entry<String, JsonElement>> entries = jo.entrySet();
        for (Map.Entry<String, JsonElement> entry : entries) {
            result.put(entry.getKey(), entry.getValue().getAsString());
        }
        return result;
    }

    @Keep
    public static void runJsCallbackSafety(String jsCallbackName, NativeResponse data) {
        try {
            String json = data.toJsonString();
            XMCCManagerInternal.runJSCallback(ORT.context, jsCallbackName, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activities are started from the current Cocos activity, not from ORT.context. If that
     * activity is null, the exception is printed and nothing starts.
     */
    private static void startActivity(Intent intent) {
        try {
            Context context = GlobalObject.getActivity();
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public static void setOrientation(int orientation) {
        XMCCManagerInternal.setOrientation(ORT.context, orientation);
    }

    /**
     * Returns JSON directly instead of using a callback. When no one is logged in, an empty
     * UserInfo is returned, and the code is 0 in both cases.
     */
    public static String getUserInfo() {
        UserInfo userInfo;
        Account account = TingApplication.getInstance().getServiceManager().getAccountService().getCurrentAccount();
        if (account != null) {
            userInfo = new UserInfo(account.getId(), account.getBasicInfo().token);
        } else {
            userInfo = new UserInfo();
        }
        NativeResponse<UserInfo> response = new NativeResponse<>(0, "", userInfo);
        return response.toJsonString();
    }

    public static String getVersion() {
        return ServiceEnvManager.getInstance(ORT.context).getClientInfo().getVersion();
    }

    /**
     * Goes through Double.toString so the decimal shown, not the binary value, is divided.
     * ROUND_DOWN truncates: div(10, 3, 2) gives 3.33. Division by zero throws inside the try and
     * returns 0.
     */
    private static double div(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        try {
            return b1.divide(b2, scale, BigDecimal.ROUND_DOWN).doubleValue();
        } catch (Exception e) {
            return 0;
        }
    }

    private static double oldCpu = 0;
    private static double oldIdle = 0;

    public static int usedCPU() {
        // The cast drops the fraction of the value CpuUtils reports. For example, 37.9 becomes 37.
        return (int) CpuUtils.getCpuUsage();
    }

    public static int usedMemory() {
        Debug.MemoryInfo memInfo = new Debug.MemoryInfo();

        Debug.getMemoryInfo(memInfo);

        // getTotalPss is in kilobytes and is scaled by 1000. For example, 51200 kB gives
        // 51,200,000. Above 2,147,483 kB the int product wraps around.
        return memInfo.getTotalPss() * 1000;

    }

    /**
     * Stays registered after login. Any account change delivers the pending login callback with
     * code 0, whether the user logged in or not.
     */
    private static AccountListener sAccountListener = new AccountListener() {
        @Override
        public void onAccountChanged() {
            String callback = sLoginCallback;
            // The field is cleared before the callback runs, so later account changes do not fire
            // the same callback again.
            sLoginCallback = null;
            if (callback != null) {
                runJsCallbackSafety(callback, new NativeResponse<>(0, "", null));
            }
        }

        @Override
        public void onAccountStateChanged() {
        }
    };

    /**
     * orderInfo is URL-encoded JSON for H5OrderInfo. The order and callback are stored only after
     * the checkout screen has started. Any exception drops them silently, and no callback is sent.
     */
    public static void showNativePay(String orderInfo, String callback) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(ORT.context, ORT.context.getPackageName() + ".CheckoutActivity"));
            // SINGLE_TOP reuses the checkout screen if it is already at the top instead of
            // stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle = new Bundle();
            H5OrderInfo orderInfo1 = GSON.fromJson(URLDecoder.decode(orderInfo), H5OrderInfo.class);
            bundle.putSerializable("order_info", orderInfo1);
            intent.putExtras(bundle);
            startActivity(intent);
            // The order is kept so the authorization listener can match later resource changes
            // against its contentId.
            sH5OrderInfo = orderInfo1;
            sPaymentCallback = callback;
            AuthorizationCenter.instance.addOnAuthorizationChangedListener(sOnAuthorizationChangedListener);
        } catch (Exception ex) {

        }

    }

    /**
     * The most recent order passed to showNativePay. Each call replaces it.
     */
    public static H5OrderInfo sH5OrderInfo;

    private static AuthorizationCenter.OnAuthorizationChangedListener sOnAuthorizationChangedListener = new AuthorizationCenter.OnAuthorizationChangedListener() {
        @Override
        public void onVipAuthorizationChanged(Account account) {

        }

        @Override
        public void onResourceAuthorizationChanged(ResId resId, boolean b) {
            String callback = sPaymentCallback;
            H5OrderInfo order = sH5OrderInfo;
            // The change is matched only by the content id compared with ==. The boolean flag is
            // not checked, so any authorization change for that content triggers success code 0.
            if (callback != null && order != null && order.contentId == resId.getId()) {
                runJsCallbackSafety(callback, new NativeResponse<>(0, "", null));
            }
        }
    };

    public static void shareKids(String model, String callback) {
        Logger2.log("Cocos", "shareKids model=" + model);
        Logger2.log("Cocos", "shareKids callback=" + callback);
        try {
            // The instanceof test also rejects null, so a missing activity returns -1 instead of
            // reaching the cast.
            if (!(GlobalObject.getActivity() instanceof Activity)) {
                runJsCallbackSafety(callback, new NativeResponse<>(-1, "activity is null.", null));
                return;
            }
            Activity activity = (Activity) GlobalObject.getActivity();
            // The share task is loaded by name through reflection and built with an (Activity,
            // String callback) constructor. It runs on ORT.EXECUTOR with the model as its
            // argument. Reflection or launch failures are printed, and no callback is sent.
            Class cls = Class.forName("com.ximalaya.ting.kid.jsapi.CocosShareTask");
            Constructor constructor = cls.getConstructor(Activity.class, String.class);
            ShareTask shareTask = (ShareTask) constructor.newInstance(activity, callback);
            shareTask.executeOnExecutor(ORT.EXECUTOR, model);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The file is read and Base64-encoded off the calling thread. A failure reports code 1, not
     * the -1 used elsewhere in this class.
     */
    public static void dataWithFilePath(final String textPath, final String callback) {
        ORT.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] buf = readFile(textPath);
                    String data = Base64.encodeToString(buf, Base64.NO_WRAP);
                    runJsCallbackSafety(callback, new NativeResponse<>(0, "",
                            new FileData(data)));
                } catch (Exception e) {
                    runJsCallbackSafety(callback, new NativeResponse<>(1, "", null));
                }
            }
        });
    }

    /**
     * Loads the whole file into memory in 8 KB chunks. Open and read errors reach the caller,
     * while close errors in the finally block are ignored.
     */
    public static byte[] readFile(String textPath) throws Exception {
        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(textPath));
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                bo.write(buf, 0, len);
            }
            return bo.toByteArray();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static String startRecord() {
        // Starts from a clean recorder: an active one left over from a previous session is
        // released first.
        if (RecorderManager.getInstance(ORT.context).isActive()) {
            //检查到是active的直接吧上一次录音停掉了
            RecorderManager.getInstance(ORT.context).release();
        }
        // 状态：0 空闲，1 录音中，4 已停止，8 出错
        WavRecorder recorder = RecorderManager.getInstance(ORT.context).recorder;
        AudioRecord audioRecord = recorder.audioRecord;
        // Recording starts only if the recorder's AudioRecord exists and is initialized, and only
        // from idle state 0. Otherwise it just logs.
        if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            if (recorder.state != 0) {
                Log.d("WavRecorder", "should be IDLE when starting record,cur state is " + recorder.state + ' ');
            } else {
                // State 1 is set before startRecording so isRecording reports 0 right away. An
                // IllegalStateException turns it into state 8.
                recorder.state = 1;
                try {
                    Log.d("WavRecorder", "start record");
                    AudioRecord record = recorder.audioRecord;
                    if (record != null) {
                        record.startRecording();
                    }
                    recorder.startWriting();
                } catch (IllegalStateException e) {
                    Log.d("WavRecorder", "start record problems");
                    recorder.state = 8;
                }
            }
        } else {
            Log.e("WavRecorder", "Please init before staring record");
        }
        // The response code is isRecording's value: 0 if recording is now running, 1 otherwise.
        // The message and data are empty.
        NativeResponse<String> response = new NativeResponse<>(isRecording(), "", "");
        String s = response.toJsonString();
        return s;
    }

    public static int isAuthorizedForRecord() {
        // 0 means RECORD_AUDIO is already granted, 1 means it is not. This is the same inverted
        // convention as isRecording.
        return PermissionUtils2.hasPermission(ORT.context, Manifest.permission.RECORD_AUDIO) ? 0 : 1;
    }

    public static void requestAuthorizedForRecord(String callback) {

        sRecordPermissionCallback = callback;
        // RequestPermissionActivity is expected to broadcast one of the two actions registered
        // below, which carries the result back.
        Intent intent = new Intent(ORT.context, RequestPermissionActivity.class);

        startActivity(intent);

        // 监听我们的 事件
        IntentFilter filter = new IntentFilter();
        filter.addAction("ORT_RECORD_DENIED");
        filter.addAction("ORT_RECORD_GRANTED");
        // The receiver is registered on the application-level context, so it outlives the Cocos
        // activity until it unregisters itself.
        ORT.context.registerReceiver(sRecordPermissionReceiver, filter);
    }

    public static BroadcastReceiver sRecordPermissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String callback = sRecordPermissionCallback;
            if (callback != null) {
                // Only "ORT_RECORD_GRANTED", matched without regard to case, gives 0. Any other
                // action, including the denied one, gives 1.
                int result = "ORT_RECORD_GRANTED".equalsIgnoreCase(action) ? 0 : 1;
                NativeResponse<Object> response = new NativeResponse<>(result, "", null);
                runJsCallbackSafety(callback, response);
            }
            // The receiver unregisters itself after the first broadcast, so each request registers
            // it again.
            ORT.context.unregisterReceiver(sRecordPermissionReceiver);
        }
    };


    /**
     * 录音中返回 0，否则返回 1
     */
    public static int isRecording() {
        // The result is inverted: 0 while the state is 1 (recording), 1 for idle, stopped or
        // error.
        return RecorderManager.getInstance(ORT.context).recorder.state == 1 ? 0 : 1;
    }

    public static void stopRecord(String callback) {

        WavRecorder recorder = RecorderManager.getInstance(ORT.context).recorder;
        AudioRecord audioRecord = recorder.audioRecord;
        if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            if (recorder.state != 1) {
                Log.d("WavRecorder", "should be RECORDING when stopping record,cur state is " + recorder.state);
            } else {
                try {
                    Log.d("WavRecorder", "stop record");
                    // stopRequested and state 4 are set before AudioRecord.stop. An
                    // IllegalStateException during stop turns the state into 8.
                    recorder.stopRequested = true;
                    recorder.state = 4;
                    AudioRecord record = recorder.audioRecord;
                    if (record != null) {
                        record.stop();
                    }
                } catch (IllegalStateException e) {
                    Log.d("WavRecorder", "stop record problems");
                    recorder.state = 8;
                }
            }
        } else {
            Log.e("WavRecorder", "Please init before stopping record");
        }

        // Path and size are read whether or not the stop succeeded. The callback then always
        // reports code 0 with filePath and fileSize.
        String filePath = RecorderManager.getInstance(ORT.context)
                .recorder.recordFile.getAbsolutePath();

        long size = RecorderManager.getInstance(ORT.context).recorder.recordFile.length();

        HashMap<String, Object> metaData = new HashMap<>();
        metaData.put("filePath", filePath);
        metaData.put("fileSize", size);

        // The recorder is released only after the file metadata has been captured from it.
        if (RecorderManager.getInstance(ORT.context).isActive()) {
            RecorderManager.getInstance(ORT.context).release();
        }
        runJsCallbackSafety(callback, new NativeResponse<Object>(0, "申请成功", metaData));
    }

    public static void xmLog(String msg) {
        // Null or empty messages are skipped. Others are URL-decoded as UTF-8, so "a%20b" is
        // logged as "a b".
        if (!TextUtils.isEmpty(msg)) {
            try {
                String result = URLDecoder.decode(msg, "utf-8");
                XmLogger.log(result);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
