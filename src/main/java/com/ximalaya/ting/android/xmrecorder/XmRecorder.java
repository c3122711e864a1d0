/*
 * Sets up one shared audio recording pipeline: a microphone capture thread and a background-music
 * player thread both feed a mixer thread, which is handed a native AAC encoder writing to filePath
 * and a native decoder for the background music. The constructor builds these in a fixed order
 * because each later part is handed the earlier ones; if the encoder or decoder fails to start, it
 * stops its handler thread and rethrows. Callbacks from the worker threads and the phone receiver
 * become numbered messages on a dedicated HandlerThread, where MessageHandler updates shared state
 * and then passes each code to every registered AppEventListener. The volatile flags micOpened,
 * bgmPlaying and effectPlaying, the bgm segment list, and the barrier with its notAwaitingParties
 * counter (guarded by lock) are shared between callers, worker threads and the handler. release()
 * tears everything down and clears the singleton, so a later getInstance builds a fresh recorder.
 */
package com.ximalaya.ting.android.xmrecorder;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ximalaya.mediaprocessor.AacEncoder;
import com.ximalaya.mediaprocessor.BgmDecoder;
import com.ximalaya.mediaprocessor.Constants;
import com.ximalaya.mediaprocessor.GlobalSet;
import com.ximalaya.mediaprocessor.Utils;
import com.ximalaya.ting.android.xmrecorder.audio.PhoneEventReceiver;

import app.crash.AppEventListener;
import app.crash.ExceptionListener;
import app.util5.Logger2;
import audiorecord.AudioUtils;
import audiorecord.RecordPathManager;
import recorder.PcmDumper;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/*
 * 这个类要处理的事情：
 * 1. 初始化 recorder engine;
 * 2. 管理 mic 和 bgm 句柄
 * 3. callbacks
 * 4. 混音 flag.
 * 5. 混音相关属性处理.
 * */
public class XmRecorder implements PhoneEventReceiver.PhoneCallListener, FinalMixer.FinalMixerListener, ExceptionListener, AudioPlayer.PlayerListener {

    private final static  String       LOG_TAG          = "XmRecorder";
    /*该Recorder实例，支持单例*/
    public static volatile XmRecorder   instance         = null;
    /*录音模式，default为0，第二录音模式为2*/
    public                int          recordMode       = 0;
    /* 等待计数用的锁 */
    public final static   Object       lock             = new byte[0];
    /**
     * Either the caller's path or a generated default; the encoder is created on this path and
     * must succeed for construction to finish.
     */
    public final          String       filePath;
    /**
     * Bound to bgHandlerThread's looper, so every listener callback runs on that thread and never
     * on the thread that posted the event.
     */
    public final          MessageHandler      handler;
    /***需要dubuwait的线程个数***/
    public volatile       int          notAwaitingParties;
    /** 录音模块 */
    public AudioCapturer micRecorder;
    /** 滤镜/混音模块 */
    public FinalMixer    recordEngine;
    /** aac编码模块 */
    public AacEncoder    aacEncoder;
    /** bgm解码模块 */
    public BgmDecoder    bgmDecoder;
    /** bgm播放模块 */
    public AudioPlayer   bgmPlayer;
    /***track of bgm playing***/
    public final List<app.recorder.BgSoundUsage> segments = new LinkedList<>();

    /**
     * A copy-on-write set, so the handler thread can iterate while other threads add listeners;
     * adding the same listener twice keeps one copy.
     */
    public Set<AppEventListener> listeners = new CopyOnWriteArraySet<>();

    /** 手机事件接收器 */
    public PhoneEventReceiver phoneEventReceiver;

    /** bgm播放位置偏移量,单位秒. */
    public float  bgmOffsetSec = 0f;

    /**
     * These flags are written by caller threads and read by the handler thread and by the static
     * checks, hence volatile.
     */
    public volatile boolean micOpened     = false;
    public volatile boolean bgmPlaying    = false;
    public volatile boolean effectPlaying = false;
   /**阻塞线程表栏**/
    public CyclicBarrier dubBarrier;
   /*工作线程*/
    public HandlerThread bgHandlerThread;
    /**
     * Does nothing once release() has cleared micRecorder.
     */
    public void setMicCallback(AudioCapturer.ProcessedDataCallback cb){
        if (micRecorder != null){
            micRecorder.setCallback(cb);
        }
    }

    /**
     * Passed straight to the native decoder; ignored after release.
     */
    public void setBgmVolume(float bgmVolume) {
        if (bgmDecoder != null){
            bgmDecoder.SetBgmVolume(bgmVolume);
        }
    }
   /**
    * 播放数据发生变化时触发
    * */
    public interface BgmProgressListener {
        /**
         * playBgMusic calls this once, with the encoded length in seconds, when it switches the
         * decoder to a different file.
         */
        void onProgress(float sec);
    }

    public XmRecorder(Params param) {
        Logger2.debug(LOG_TAG, "XmRecorder 开始实例化....");
        this.recordMode = Params.getRecordMode(param);
        // The handler thread is started first so that the handler exists before any component can
        // post events.
        this.bgHandlerThread = new HandlerThread("_Bg_Handler_" + LOG_TAG);
        bgHandlerThread.start();
        handler = new MessageHandler(this, bgHandlerThread.getLooper());
        Context ctx = Params.getContext(param);
        // An empty or null configured path falls back to a timestamped file in the second record
        // directory.
        filePath = TextUtils.isEmpty(param.audioFilePath) ? createDefaultFilePath(ctx) : param.audioFilePath;
        //init ffmpeg and native log
        initFFmpeg(ctx, param.enableNativeLog);
        //初始化编码器
        try {
            // The encoder is the first native resource, so on failure only the handler thread
            // needs stopping before the exception is passed on.
            initAacEncoder(filePath, param.outAudioChannelNumber, param.outAudioSampleHz);
        } catch (RuntimeException e) {
            bgHandlerThread.quit();
            throw e;
        }

        // 初始化bgm解码器
        bgmDecoder = new BgmDecoder();
        // The decoder produces the same sample rate and single channel that the encoder is given
        // as its input format; a negative result releases the encoder and stops the thread before
        // throwing.
        int bgmDecoderInitRet = bgmDecoder.Init(Constants.sample_rate_in_Hz, Constants.nb_channels_single);
        if (bgmDecoderInitRet < 0) {
            Logger2.e(LOG_TAG, Utils.getErrorStr(bgmDecoderInitRet, "BgmDecoder.Init"));
            bgHandlerThread.quit();
            aacEncoder.release();
            throw new RuntimeException(Utils.getErrorStr(bgmDecoderInitRet, "BgmDecoder Init"));
        }

        RecordPathManager.getInstance(ctx);
        Context appCtx = ctx.getApplicationContext();
        // The mixer needs both native components, so it can only be built after both have started.
        recordEngine = new FinalMixer(AudioUtils.dpToPx(appCtx, 60.0F), aacEncoder, bgmDecoder);
        recordEngine.setListener(this);

        //初始化audioRecord
        micRecorder = new AudioCapturer(recordEngine, appCtx);

        micRecorder.setExceptionListener(this);
        micRecorder.setChannelType(param.channelTypeIsStereo);
        micRecorder.setNoiseSuppression(param.enableNoiseSuppression);
        // Capturer and player are Thread subclasses, so both get maximum scheduling priority.
        micRecorder.setPriority(Thread.MAX_PRIORITY);

        //初始化播放器
        bgmPlayer = new AudioPlayer(recordEngine, bgmDecoder, micRecorder);
        bgmPlayer.setListener(this);
        bgmPlayer.setExceptionListener(this);
        bgmPlayer.setPriority(Thread.MAX_PRIORITY);

        //phone event
        // 非主线程且没有 Looper 时先准备 Looper
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            // A Looper is prepared only on a non-main thread that has none yet; it is not started
            // with loop() here.
            if (Looper.myLooper() == null)
                Looper.prepare();
        }
        // The phone receiver reports back through this object's PhoneCallListener methods.
        phoneEventReceiver = new PhoneEventReceiver(appCtx,param.enablePhoneEvents);
        phoneEventReceiver.setListener(this);
    }

    /**
     * 工厂，生产单例
     * @param param 录音机初始化参数
     * @throws RuntimeException 当初始化jni相关组件失败时抛出异常
     */
    public static XmRecorder getInstance(@NonNull Params param) {
        // Double-checked locking: param is used only by the call that actually creates the
        // instance; later calls return the existing recorder and ignore their param.
        if (instance == null) {
            synchronized (XmRecorder.class) {
                if (instance == null)
                    instance = new XmRecorder(param);
            }
        }
        return instance;
    }

    /**
     * Never creates a recorder; returns null before the first getInstance and after release().
     */
    @Nullable
    public static XmRecorder peekInstance() {
        return instance;
    }

    /**
     * Defaults: phone events on, stereo capture on, output channel count and sample rate from
     * Constants; the remaining flags are false.
     */
    @SuppressWarnings("unused")
    public static class Params {
        /*The operating context  which is not null */
        public Context context;
        /*default = 0,第二录音模式 = 2*/
        public int     recordMode;
        /*Whether to open the phone monitoring*/
        public boolean enablePhoneEvents            = true;
        /*Whether to turn on log native code, default = false*/
        public boolean enableNativeLog;
        /*Whether to enable microphone noise reduction, default = false*/
        public boolean enableNoiseSuppression;
        /*录音和编码的存储的目标路径*/
        public String audioFilePath;
        /*define the channel type of the record thread*/
        public boolean channelTypeIsStereo          = true;

        /*channel number of audio capturer*/
        public int outAudioChannelNumber = Constants.nb_channels_double;

        /*sample rate of audio capturer*/
        public int outAudioSampleHz      = Constants.sample_rate_in_Hz;

        /**
         * Same as passing record mode 0.
         */
        public Params(@NonNull Context context) {
            this(context, 0);
        }

        public Params(@NonNull Context context, int recordMode) {
            this.context = context;
            this.recordMode = recordMode;
        }

        /**
         * Leaves context null, so it must be set before getInstance, which calls
         * getApplicationContext on it.
         */
        public Params() {
        }

        public static Context getContext(Params params) {
            return params.context;
        }

        public static int getRecordMode(Params params) {
            return params.recordMode;
        }

        @NonNull
        @Override
        public String toString() {
            return "Params{" +
                    "context=" + context +
                    ", recordMode=" + recordMode +
                    ", enableNativeLog=" + enableNativeLog +
                    ", enableNoiseSuppression=" + enableNoiseSuppression +
                    ", audioFilePath='" + audioFilePath + '\'' +
                    ", channelTypeIsStereo=" + channelTypeIsStereo +
                    ", outAudioChannelNumber=" + outAudioChannelNumber +
                    ", outAudioSampleHz=" + outAudioSampleHz +
                    '}';
        }
    }

    @NonNull
    public static String createAudioFilePath(Context context,boolean second) {
        // Locale.US keeps the digits ASCII; two calls within the same second produce the same file
        // name.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        Date nowDate = new Date();
        String date = formatter.format(nowDate);
        return RecordPathManager.getInstance(context).getRecordPath(second) + "ximalaya-" + date + ".aac";
    }

    /**
     * False after release(), because micRecorder is then null.
     */
    public boolean isRecording() {
        return micRecorder != null && micRecorder.isProcessingEnabled();
    }

    /**
     * 生成默认录音文件路径
     * @return aacFilename
     */
    @NonNull
    public final String createDefaultFilePath(Context context) {
        // Always asks the path manager for the second record path.
        return createAudioFilePath(context,true);
    }

    public int getRemainingDuration() {
        // The offset is truncated to whole seconds before subtracting: an offset of 12.7 gives
        // 5400 − 12 = 5388, and any offset above 5400 gives 0.
        return Math.max(5400 - (int) bgmOffsetSec, 0);
    }

    public String getFilePath() {
        return filePath;
    }

    public final void postEvent(int message) {
        sendEvent(message, 0, null);
    }

    public final void postEventWithObject(int message, Object object) {
        sendEvent(message, 0, object);
    }

    /**
     * arg carries int payloads and object the rest; obj is left unset for null. The message is
     * queued for the handler thread, so the call returns at once.
     */
    public final void sendEvent(int message, int arg, Object object) {
        Message msg = Message.obtain(handler, message);
        msg.arg1 = arg;
        if (object != null) {
            msg.obj = object;
        }
        msg.sendToTarget();
    }

    /**
     * Duration is the current encoded length minus the segment's start: start 2000 with 5500.4 ms
     * encoded gives 3500. Runs from playBgMusic and from the handler on message 4.
     */
    public final void updateLastSegmentDuration() {
        if (segments.isEmpty()) return;

        app.recorder.BgSoundUsage last = segments.get(segments.size() - 1);
        if (last == null) return;

        int duration = (int) (getAacDurationMs() - last.getStartAt());
        last.setDuration(duration);
    }
    /**
     * A new segment for the same bgm is skipped when less than 300 ms have been encoded since the
     * previous one ended: previous start 1000 with duration 4000 ends at 5000, so a call at 5200
     * adds nothing and a call at 5400 appends. A different bgm id always appends.
     */
    public final void addSegment(long bgmId, float aacDurationMs) {
        // 不要拆分太细碎的片段. 片段最短长度设置为 300ms.
        int minSegSizeMs = 300;
        if (segments != null && segments.size() > 0) {
            app.recorder.BgSoundUsage last = segments.get(segments.size() - 1);
            if (last.getBgmId() == bgmId) {
                float aacLastSjuntime = aacDurationMs - (last.getStartAt() + last.getDuration());
                if (aacLastSjuntime < minSegSizeMs) return;
            }
        }

        // The new segment's duration stays at its default until updateLastSegmentDuration runs.
        app.recorder.BgSoundUsage segment = new app.recorder.BgSoundUsage();
        segment.setBgmId(bgmId);
        segment.setStartAt((int) aacDurationMs);
        segments.add(segment);
    }
    public final void initFFmpeg(Context context, boolean enableNativeLog) {

        // In debug mode, PCM dumps are pointed at the path manager's PCM directory and reset
        // before each recorder starts.
        if (PcmDumper.debug) {
            PcmDumper.dumpDir = RecordPathManager.getInstance(context).getPcmDir();
            PcmDumper.resetDumps();
        }
        // The native libraries are registered here, before the constructor starts the encoder and
        // decoder.
        GlobalSet.RegisterFFmpeg();
        GlobalSet.GSetLogMode(1);
        // 设置 native 层的日志输出等级.
        GlobalSet.GSetLogLevel(0);
    }
    /**initialize the aac encoder**/
    public final void initAacEncoder(String audioFilePath, int outputAudioChannelNumber, int outputAudioSampleHz) {
        // Assigned before Init runs, so on failure the field still points to the unstarted
        // encoder.
        aacEncoder = new AacEncoder();
        File aacFile = new File(audioFilePath);
        // A missing file and its parent directories are created first; an IOException is only
        // logged, and native Init is still attempted.
        if (!aacFile.exists()) {
            try {
                if (aacFile.getParentFile() != null) {
                    aacFile.getParentFile().mkdirs();
                }
                boolean created = aacFile.createNewFile();
                Logger2.i(LOG_TAG, String.format("创建aac文件路径:%s 结果:%s", audioFilePath,created ));
            } catch (IOException e) {
                e.printStackTrace();
                Logger2.e(LOG_TAG, "创建aac文件路径失败 = "+e.getMessage());
            }
        }
       /*initialized the aac encoder */
        int aacEncoderInitRet = aacEncoder.Init(audioFilePath, Constants.sample_rate_in_Hz, Constants.nb_channels_single,
                outputAudioSampleHz, outputAudioChannelNumber);
        // A negative native result is turned into a RuntimeException carrying the decoded error
        // text; the constructor catches it to stop its handler thread.
        if (aacEncoderInitRet < 0) {
            Logger2.e(LOG_TAG, Utils.getErrorStr(aacEncoderInitRet, "AacEncoder Init " + audioFilePath));
            throw new RuntimeException(Utils.getErrorStr(aacEncoderInitRet, "AacEncoder Init " + audioFilePath));
        }
    }

    /**
     * Reads the singleton rather than any particular instance; 0 when there is no recorder or
     * encoder.
     */
    public static float getAacDurationMs() {
        if (instance != null && instance.aacEncoder != null) {
            return instance.aacEncoder.GetAacDurationInSec() * 1000f;
        }
        return 0;
    }

    /**
     * Returns true when nothing was started (components gone, or the file is empty or missing) and
     * false once playback has been requested.
     */
    public boolean playBgMusic(long bgmId, String bgmFile, BgmProgressListener bgmListener, boolean vocal, float startSec) {
        Logger2.debug(LOG_TAG, "playBgMusic() called with: " + "bgmId = [" + bgmId + "], " +
                "musicPath = [" +
                (TextUtils.isEmpty(bgmFile) ? "null" : bgmFile) + "], " + "listener = [" +
                bgmListener + "], " +
                "isWithMic = [" + vocal + "], " + "startSec = [" + startSec + "]");
        if (aacEncoder == null || bgmDecoder == null || bgmPlayer == null) return true;
        if (TextUtils.isEmpty(bgmFile) || !(new File(bgmFile)).exists()) {
            Logger2.e(LOG_TAG, "背景音乐不存在!");
            return true;
        }
        // Read once, so the new segment's start and the value passed to the listener match.
        float aacDurationMs = getAacDurationMs();
        // 这里更新片段结束位置
        if (bgmPlaying) {
            updateLastSegmentDuration();
        }
        addSegment(bgmId, aacDurationMs);

        bgmPlaying = true;
        String bgmFilePath = bgmDecoder.GetBgmFile();
        // The file is handed to the player, and the listener is called, only when it differs from
        // the one the decoder already holds. The listener receives aacDurationMs converted to
        // seconds.
        if (TextUtils.isEmpty(bgmFilePath) || !bgmFile.equals(bgmFilePath)) {
            bgmPlayer.setBgmFile(bgmFile);
            if (bgmListener != null) {
                bgmListener.onProgress(aacDurationMs / 1000f);
            }
        }
        // Called even when the file is unchanged, so replaying the same bgm restarts from
        // startSec.
        bgmPlayer.startBgm(vocal, startSec);
        return false;
    }
    public void stopBgMusic() {
        Logger2.debug(LOG_TAG, "stopBgMusic() called");
        // The flag is cleared and message 4 posted only if bgm was playing, so the handler closes
        // the segment and notifies onTraceName once per stop.
        boolean playingCopy = bgmPlaying;
        if (playingCopy) {
            bgmPlaying = false;
            postEvent(4);
        }
        if (bgmPlayer != null) {
            // Sent even when nothing was playing.
            bgmPlayer.setBgmSwitch(true);
        }
    }

    public void stopEffect() {
        Logger2.debug(LOG_TAG, "stopEffect() called");
        boolean effecting = effectPlaying;
        if (effecting) {
            effectPlaying = false;
            // Message 7 makes the handler reset effectPlaying (possibly after delays) and then
            // call onFlush on each listener.
            postEvent(7);
        }
        if (bgmPlayer != null) {
            bgmPlayer.setBgmSwitch(false);
        }
    }
   /*判定当前是否正在录音**/
    public static boolean isCapturing() {
        // True when either the mic is open or bgm is playing; effect playback alone does not
        // count.
        return (XmRecorder.isMicOpened() || XmRecorder.isBgmPlaying());
    }
   /*是否正在播放背景音乐**/
    public static boolean isBgmPlaying() {
        return instance != null && instance.bgmPlaying;
    }

    /*是否开启了麦克风**/
    public static boolean isMicOpened() {
        return instance != null && instance.micOpened;
    }

    /*判断是否是第二录音模式**/
    public static boolean isSecondRecordMode(){
        return (instance != null && instance.recordMode == 2);
    }

    public static boolean isEffectPlaying() {
        return instance != null && instance.effectPlaying;
    }

    public static boolean isPhoneCallActive() {
        return instance != null && instance.phoneEventReceiver != null &&
                instance.phoneEventReceiver.isHeadsetPlugged();
    }
   /*停止录音**/
    public void stopRecord() {
        // The mic is stopped rather than paused; each part is stopped only if its flag is set, and
        // the flags are read from the singleton.
        Logger2.debug(LOG_TAG, "stopRecord() called");
        if (isMicOpened()) {
            doMicClose(false);
        }
        if (isBgmPlaying()) {
            stopBgMusic();
        }
        if (isEffectPlaying()) {
            stopEffect();
        }
    }
  /*回收释放资源**/
    public void release() {
        Logger2.debug(LOG_TAG, "release() 释放单例");
        synchronized (XmRecorder.class) {
            // A second call, or a call after another thread released, returns at once.
            if (instance == null) return;

            /**释放掉等待的线程数**/
            releaseBarrierWaiters();
            if (listeners != null) {
                listeners.clear();
            }
            List<Thread> needToWaitThreads = new ArrayList<>();
            needToWaitThreads.add(bgmPlayer);
            needToWaitThreads.add(micRecorder);
            needToWaitThreads.add(recordEngine);
            // Stop is requested from all three workers before any join, so they wind down in
            // parallel.
            if (bgmPlayer != null) {
                bgmPlayer.requestStop();
            }
            if (micRecorder != null) {
                micRecorder.requestStop();
            }
            if (recordEngine != null) {
                recordEngine.requestStop();
            }
            long t = System.currentTimeMillis();
            // Each join waits at most 100 ms, so this loop takes about 300 ms at most; a thread
            // still running afterwards is simply dropped.
            for (Thread thread : needToWaitThreads) {
                try {
                    thread.join(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Logger2.debug(LOG_TAG, "等待所有线程停止 cost = " + (System.currentTimeMillis() - t) + "ms");
            micRecorder = null;
            recordEngine = null;
            bgmPlayer = null;
            if (bgHandlerThread != null) {
                // quitSafely lets messages already due be handled before the looper exits.
                bgHandlerThread.quitSafely();
                try {
                    bgHandlerThread.join(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                bgHandlerThread = null;
            }
            // Native decoder and encoder are released only after the worker threads have been
            // asked to stop and joined.
            if (bgmDecoder != null) {
                bgmDecoder.release();
                bgmDecoder = null;
            }
            if (aacEncoder != null) {
                aacEncoder.release();
                aacEncoder = null;
            }
            if (phoneEventReceiver != null) {
                phoneEventReceiver.release();
                phoneEventReceiver = null;
            }
            // Cleared last, so static checks keep seeing the old recorder until teardown is done.
            instance = null;

            PcmDumper.closeAll();

            Logger2.i(LOG_TAG, "XmRecorder.release end.");
        }
    }
  /*释放掉等待阻塞的线程表栏**/
    public final void releaseBarrierWaiters() {
        // For each party the barrier still lacks, one helper thread is started that also
        // awaits, so the parked parties can trip instead of running into their own timeout. The
        // count is read once; threads that arrive later are not covered. Each helper waits at most
        // 3000 ms and only prints failures.
        if (dubBarrier != null && dubBarrier.getNumberWaiting() > 0) {
            // Example: 3 parties with 1 waiting starts 2 helper threads, enough for the barrier to
            // trip.
            int number = dubBarrier.getParties() - dubBarrier.getNumberWaiting();
            for (int i = 0; i < number; i++) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dubBarrier.await(3000, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException | BrokenBarrierException | TimeoutException e) {
                            e.printStackTrace();
                        }
                    }
                };
                Thread thread = new Thread(runnable, "record_release_CyclicBarrier:" + i);
                thread.start();
            }
        }
    }

    public void addListener(AppEventListener listener) {
        // Null listeners are ignored; the set ignores duplicates.
        if (null != listeners && listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * pause chooses pauseRecording over stopRecording; either way micOpened is cleared first so
     * static checks see the mic as closed right away.
     */
    public void doMicClose(boolean pause) {
        Logger2.debug(LOG_TAG, "doMicClose() called releaseFocus " + pause);
        /*标识麦克风没有打开**/
        micOpened = false;

        if (instance != null) {
            // The counter is refilled only when a singleton exists and a barrier is set, so the
            // next round of awaitDubbing calls can wait again.
            synchronized (lock) {
                if (dubBarrier != null) {
                    /*重新定义需要等待的线程个数**/
                    notAwaitingParties = dubBarrier.getParties();
                }
            }
        }
        if (micRecorder != null) {
            if (pause) {
                micRecorder.pauseRecording();
            } else {
                micRecorder.stopRecording();
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void onRecordingConfigChanged2(List<AudioRecordingConfiguration> configs) {
        // Nothing is done without a capturer, or while its session id is -1.
        if (micRecorder == null || micRecorder.getAudioSessionId() == -1) {
            return;
        }
        int size = configs.size();
        if (size == 0) return;
        int audioSessionId = micRecorder.getAudioSessionId();
        for (int i = 0; i < size; i++) {
            AudioRecordingConfiguration config = configs.get(i);
            if (config.getClientAudioSource() == MediaRecorder.AudioSource.MIC) {
                // Only this capturer's own MIC session counts, and it is acted on only while more
                // than one recording configuration is reported; recording then stops and message
                // 19 leads to onSessionStart on each listener.
                if (config.getClientAudioSessionId() == audioSessionId && config.isClientSilenced()) {
                    if (size > 1) {
                        Logger2.i(LOG_TAG, "这里准备停止录音....");
                        stopRecord();
                        postEvent(19);
                    }
                }
            }
        }
    }


    public void doMicOpen() {
        Logger2.debug(LOG_TAG, "doMicOpen() called");
        /*标识麦克风已经被开启**/
        micOpened = true;
        if (micRecorder != null) {
            // The flag is set before restarting, so static checks report the mic open even if no
            // capturer is left.
            micRecorder.restartRecording();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus loss is only logged; recording is not changed.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            Logger2.i(LOG_TAG, "onAudioFocusChange:" + focusChange);
        }
    }

    @Override
    public void onBgmProgress(int levelA) {
        // The value reaches listeners through message 9 as onLevelChanged.
        sendEvent(9, levelA, null);
    }
   /*当前时间戳*/
    @Override
    public void onProgress(int levelB) {
        // Message 11; the handler adds bgmOffsetSec in milliseconds before calling onValueChanged.
        sendEvent(11, levelB, null);
    }
    @Override
    public void onEffectEnd() {
        postEvent(7);
    }

    @Override
    public void onEffectProgress(int progress) {
        // Message 8, passed on unchanged as onCountEvent.
        sendEvent(8, progress, null);
    }

    @Override
    public void onDurationReached() {
        postEvent(13);
    }

    @Override
    public void onPacket(app.recorder.StatusEntry entry) {
        // The entry rides in msg.obj and reaches onStatus only if it is still a StatusEntry.
        postEventWithObject(10, entry);
    }

    @Override
    public void onEffectReady() {
        postEvent(5);
    }

    @Override
    public void onThreadException(Thread thr, int code, String message, Throwable cause) {
        // A missing cause is replaced with one built from the message, so the detail always
        // includes a stack trace.
        if (cause == null) {
            cause = new Throwable(message);
        }
        String detail = String.format("\n线程名称：%s\n描述：%s\n堆栈：%s", thr.getName(), message, Log.getStackTraceString(cause));
        // Message 12 carries the code in arg1 and the text in obj; the handler logs it and calls
        // onCodeMessage.
        sendEvent(12, code, detail);
    }

    @Override
    public void onThreadStall(Thread thr, int code) {
        // Only capturer stalls are reported: codes 0 and 2 become message 2 (onSessionEnd), code 1
        // becomes message 1 (onRecordStartFailed), and any other code is dropped.
        if (thr instanceof AudioCapturer) {
            switch (code) {
                case 0:
                case 2:
                    postEvent(2);
                    break;
                case 1:
                    postEvent(1);
                    break;
            }
        }
    }

    @Override
    public void onCallStateChanged2(int state) {
        // Ringing or off-hook stops the whole recording; the idle state is ignored.
        if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
            stopRecord();
        }
    }

    @Override
    public void onHeadsetPlugChanged(boolean connected) {
        // Unplugging posts 16 (onHeadsetPlugOut), plugging in posts 17 (onHeadsetPlugIn).
        if (!connected) {
            postEvent(16);
        } else {
            postEvent(17);
        }
    }

    @Override
    public void onBgmStarted() {
        // Message 3 makes the handler report the decoder's current file through onNameEvent.
        postEvent(3);
    }

    public static CyclicBarrier getDubBarrier(XmRecorder recorder) {
        return recorder.dubBarrier;
    }

    /*返回针对外面定义的对外事件监听**/
    public static Set getListeners(XmRecorder recorder) {
        return recorder.listeners;
    }

    public static float getBgmOffsetSec(XmRecorder recorder) {
        return recorder.bgmOffsetSec;
    }
   /*获取bgm解码器**/
    public static BgmDecoder getBgmDecoder(XmRecorder recorder) {
        return recorder.bgmDecoder;
    }

    public static FinalMixer getRecordEngine(XmRecorder recorder) {
        return recorder.recordEngine;
    }

    public static void updateSegmentDuration(XmRecorder recorder) {
        recorder.updateLastSegmentDuration();
    }

    /**
     * Returns the value it was given.
     */
    public static boolean setEffectPlaying(XmRecorder recorder, boolean effectPlaying) {
        recorder.effectPlaying = effectPlaying;
        return effectPlaying;
    }

    /**
     * Holds the recorder only weakly, so queued messages do not keep it alive; messages arriving
     * after it is collected are dropped.
     */
    public static class MessageHandler extends Handler {
        public final WeakReference<XmRecorder> recorderRef;

        public MessageHandler(XmRecorder recorder, Looper looper) {
            super(looper);
            recorderRef = new WeakReference<>(recorder);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            XmRecorder xmRecorder = recorderRef.get();
            if (xmRecorder == null) return;
            switch (msg.what) {
                // 还原变量
                case 7:
                    // While the mixer still holds bgm data, bgm is not playing and the mic is
                    // open, the reset of effectPlaying is re-posted every 40 ms. A retry returns
                    // before the listener loop, so onFlush fires only when the flag is reset.
                    if (XmRecorder.getRecordEngine(xmRecorder) != null && XmRecorder.getRecordEngine(xmRecorder).hasBgmData() && !XmRecorder.isBgmPlaying()
                            && XmRecorder.isMicOpened()) {
                        Logger2.debug(LOG_TAG, "这里延迟置位音效解码标志位. ");
                        sendMessageDelayed(Message.obtain(this, 7), 40);
                        return;
                    } else {
                        Logger2.debug(LOG_TAG, "置位音效解码标志位: mIsEffDecoding = false");
                        XmRecorder.setEffectPlaying(xmRecorder, false);
                    }
                    break;
                // The last segment's duration is updated before listeners receive onTraceName for
                // the same message.
                case 4:
                    XmRecorder.updateSegmentDuration(xmRecorder);
                    break;
                default:
                    break;
            }
            // State updates above still run when no listener is registered.
            if (XmRecorder.getListeners(xmRecorder) == null || XmRecorder.getListeners(xmRecorder).size() == 0) {
                return;
            }
            int what = msg.what;
            Set<AppEventListener> listeners = XmRecorder.getListeners(xmRecorder);
            for (AppEventListener listener : listeners) {
                switch (what) {
                    case 1:
                        listener.onRecordStartFailed();
                        break;
                    case 2:
                        listener.onSessionEnd();
                        break;
                    case 3:
                        String path = "";
                        // An empty path is reported when the decoder has already been released.
                        if (XmRecorder.getBgmDecoder(xmRecorder) != null) {
                            path = XmRecorder.getBgmDecoder(xmRecorder).GetBgmFile();
                        }
                        listener.onNameEvent(path);
                        break;
                    case 4:
                        String path2 = "";
                        if (XmRecorder.getBgmDecoder(xmRecorder) != null) {
                            path2 = XmRecorder.getBgmDecoder(xmRecorder).GetBgmFile();
                        }
                        listener.onTraceName(path2);
                        break;
                    case 5:
                        listener.onEffectReady();
                        break;
                    case 7:
                        listener.onFlush();
                        break;
                    case 8:
                        listener.onCountEvent(msg.arg1);
                        break;
                    case 9:
                        listener.onLevelChanged(msg.arg1);
                        break;
                    case 10:
                        Object object = msg.obj;
                        if (object instanceof app.recorder.StatusEntry) {
                            listener.onStatus((app.recorder.StatusEntry) object);
                        }
                        break;
                    case 11:
                        int levelB = msg.arg1;
                        // Example: arg 2000 with an offset of 1.5 s reports 2000 + 1500 = 3500.
                        if (XmRecorder.getBgmOffsetSec(xmRecorder) > 0) {
                            levelB = (int) (levelB + XmRecorder.getBgmOffsetSec(xmRecorder) * 1000);
                        }
                        listener.onValueChanged(levelB);
                        break;
                    case 12:
                        int errCode = msg.arg1;
                        // A missing or non-string detail is reported as an empty string.
                        String detail = msg.obj instanceof String ? (String) msg.obj : "";
                        Logger2.e(LOG_TAG, "errCode：" + errCode + " detail: " +
                                detail);
                        listener.onCodeMessage(errCode, detail);
                        break;
                    case 13:
                        listener.onRefresh();
                        break;
                    case 14:
                        Object obj = msg.obj;
                        if (obj instanceof app.recorder.VoiceEffect) {
                            listener.onRequestStart((app.recorder.VoiceEffect) obj);
                        }
                        break;
                    case 15:
                        Object obj2 = msg.obj;
                        if (obj2 instanceof app.recorder.VoiceBeauty) {
                            listener.onDataEvent((app.recorder.VoiceBeauty) obj2);
                        }
                        break;
                    case 16:
                        listener.onHeadsetPlugOut();
                        break;
                    case 17:
                        listener.onHeadsetPlugIn();
                        break;
                    case 19:
                        listener.onSessionStart();
                        break;
                    default:
                        break;
                }
            }
        }
    }
    /*等待其他线程也混合完成**/
    public static void awaitDubbing(){
        // Blocking the main thread is refused by throwing; calls in record mode 0 or without a
        // recorder return without waiting.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("栅栏不能在主线程等待！——————————");
        }

        if (instance == null || instance.recordMode == 0){
            return ;
        }
        synchronized (lock) {
            // Decremented under lock so that concurrent callers cannot each take the last slot; a
            // call with no slots left returns without waiting.
            if (instance.notAwaitingParties <= 0) {
                return;
            }
            instance.notAwaitingParties -= 1;
            if (XmRecorder.getDubBarrier(instance) == null) return;
        }
        // The wait happens outside the lock so other callers can decrement meanwhile; it ends
        // after at most 3000 ms, and a timeout, interrupt or broken barrier is only printed.
        try {
            Logger2.i(LOG_TAG, "dubAwait 进入等待... mHasNotAwaitParties :" + instance.notAwaitingParties);
            Logger2.i(LOG_TAG, "当前dubwait的路径:\n" + Log.getStackTraceString(new Throwable()));
            XmRecorder.getDubBarrier(instance).await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | BrokenBarrierException | TimeoutException e) {
            e.printStackTrace();
        }
    }
}
