/*
 * Wraps a speech-evaluation engine in a lazily created singleton, configures it from the stored
 * audio and scoring fields, and forwards its callbacks to the native layer. startVoiceEvaluation
 * builds a per-request JSON config, starts the engine and starts a 100 ms timeout timer.
 * stopEvaluation runs when the timer reaches mSpeechTimeOut, when two negative volume readings
 * follow speech, on a back VAD timeout, or when a caller asks for it. Results and failures go to
 * the GL thread through Cocos2dxGLSurfaceView.queueEvent, and each result deletes the recorded
 * audio. isBeginEvaluating gates stop and cancel, so a stop that arrives after the flag is cleared
 * does nothing.
 */
package cn.quanozo;

import android.util.Log;

import com.lorvivio.ResultBody;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import callback.ResultListener;
import engine.ConfigStartup;
import option.AudioType;
import option.EvalKeyType;
import option.ShareType;

import org.quanozo.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class XSVoiceEvaluation {

    private static final String TAG = "XSVoiceEvaluation_Log";
    /**
     * The shared instance: getInstance creates it on first use and destory sets it back to null.
     */
    private static XSVoiceEvaluation voiceEvaluation = null;
    protected ConfigStartup mEngine = null;
    private String appKey = "YOUR_APP_KEY";
    private String secretKey = "YOUR_SECRET_KEY";
    /**
     * Timeout in seconds, compared against speechTime, which the timer task raises by 0.1 on each
     * tick; the default of 10 ends an evaluation after about 100 ticks.
     */
    private double mSpeechTimeOut = 10;
    /**
     * Set once a non-negative volume is seen; negative readings count toward the automatic stop
     * only after that.
     */
    private boolean isBeginOfSpeech = false;
    /**
     * True from a successful start until stop, cancel or the record-stop callback; stopEvaluation
     * and cancelEvaluation do nothing while it is false.
     */
    private boolean isBeginEvaluating = false;
    /**
     * Used as an index into EvalKeyType.values(), so it must stay inside that enum's range; the
     * shown code keeps it at 0.
     */
    private int mEvaluatingType = 0;
    private  long mSampleRate = 16000;
    private  String mAudioType = "WAV";
    private  int mChannel = 1;
    private  int mSampleBytes = 2;
    private  boolean mOpenFeed = false;
    private int mPrecision = 2;
    private int mTypeThres = 2;

    /**
     * Pause and end cancel this Timer and set it to null, because a cancelled java.util.Timer
     * cannot schedule again; the next begin then creates a fresh one.
     */
    private Timer speechTimeOutTimer = null;
    private TimerTask timerTask =  null;
    /**
     * Seconds elapsed in the current evaluation; beginSpeechTimeOutTimer resets it, and so does a
     * timeout.
     */
    private float speechTime = 0;
    byte [] netByte = null;
    /**
     * Counts consecutive negative volume readings after speech began; any non-negative reading
     * resets it to 0.
     */
    private int counter = 0;
    /**
     * Holds the last result string so the runnable queued to the GL thread can read it after
     * onResult returns.
     */
    private String mLastResult;

    /**
     * Private, so instances come only from getInstance; the engine is configured at once with the
     * default field values.
     */
    private XSVoiceEvaluation() {
        initSingEnge();
        Log.d(TAG,"==============XSVoiceEvaluation===============");
    }

    /**
     * Returns the existing instance or builds a new one, which initialises the engine; after
     * destory, the next call builds a new instance.
     */
    public static XSVoiceEvaluation getInstance() {
        if(voiceEvaluation == null) {
            voiceEvaluation = new XSVoiceEvaluation();
        }

        Log.d(TAG,"==============getInstance===============");
        return voiceEvaluation;
    }


    private static final int TIMER_TIME = 100;
    /**
     * Runs on the Timer's background thread, so the stopEvaluation it calls is synchronized with
     * calls from the GL thread and from the engine listener.
     */
    public class MyTimerTask extends TimerTask{
        private MyTimerTask() {}

        public void run(){
            // Each tick adds TIMER_TIME/1000.0 = 0.1 s; with mSpeechTimeOut at 10, the stop fires
            // at about the hundredth tick, and the floating-point sum may need one more.
            speechTime+=TIMER_TIME/1000.0;
            if(speechTime>=mSpeechTimeOut)  {
                Log.d(TAG,"==============测评超时===============");
                // pauseSpeechTimeOutTimer cancels the Timer from inside its own task; Timer allows
                // this, and the current run still finishes.
                stopEvaluation();
                speechTime=0;
            }
        }
    }

    /**
     * A TimerTask that has been scheduled once cannot be scheduled again, so each branch makes a
     * new MyTimerTask. The else branch reuses a Timer that is still live after cancelling its old
     * task. A first delay of 0 makes the first tick run at once.
     */
    private void beginSpeechTimeOutTimer(){
        speechTime = 0;
        if(speechTimeOutTimer==null){
            speechTimeOutTimer=new Timer();
            timerTask = new MyTimerTask();
            Log.d(TAG,"==============超时计时器初始化===============");
        }
        else{
            timerTask.cancel();
            timerTask = new MyTimerTask();
            Log.d(TAG,"==============继续超时计时器===============");
        }
        speechTimeOutTimer.scheduleAtFixedRate(timerTask, 0, TIMER_TIME);
    }

    /**
     * After this method runs, the next beginSpeechTimeOutTimer takes its creation branch, because
     * both references are null.
     */
    private synchronized void pauseSpeechTimeOutTimer(){
        if(speechTimeOutTimer!=null){
            speechTimeOutTimer.cancel();
            speechTimeOutTimer = null;
        }
        if(timerTask!=null){
            timerTask.cancel();
            timerTask=null;
        }
        Log.d(TAG,"==============暂停超时计时器===============");
    }

    private void endSpeechTimeOutTimer(){
        if(speechTimeOutTimer!=null){
            speechTimeOutTimer.cancel();
            speechTimeOutTimer = null;
        }
        if(timerTask!=null){
            timerTask.cancel();
            timerTask=null;
        }
        Log.d(TAG,"==============结束超时计时器===============");
    }

    /**
     * Sample bytes and channel are narrowed from long to int. Any audio type other than "pcm", in
     * any letter case, becomes WAV. The existing engine is then reconfigured, so the new values
     * apply before the next start.
     */
    public void setEvaluatingParameter(long sampleRate, long sampleBytes,long channel,String audioType,boolean openFeed, int precision,int typeThres){
        Log.d(TAG,"==============setEvaluatingParameter===============");
        mSampleRate = sampleRate;
        mSampleBytes = (int)sampleBytes;
        mChannel = (int)channel;
        mAudioType = "pcm".equalsIgnoreCase(audioType) ? "PCM":"WAV";
        mOpenFeed = openFeed;
        mPrecision = precision;
        mTypeThres = typeThres;
        initSingEnge();
    }

    /**
     * The timer task reads this field on each tick, so a change takes effect even while an
     * evaluation is running.
     */
    public void setEvaluationTimeout(double timeOut) {
        mSpeechTimeOut = timeOut;
    }

    public String getAudioPath() {
        return mEngine.getWavPath();
    }

    /**
     * Can run more than once: the engine is created only when it is null, and each later call
     * reapplies all settings. Any exception is printed and swallowed, which leaves the engine
     * partly configured or null.
     */
    private void initSingEnge() {
        Log.d(TAG,"初始化引擎");
        try {
            if (mEngine == null) {
                mEngine = ConfigStartup.newInstance(QuanoZoViewer.getActivity());
            }
            mEngine.setResultListener(mResultListener);
            //设置录音格式
            mEngine.setAudioType(AudioType.valueOf(mAudioType));
            // Server types 0 and 2 get a 5-second server timeout; other types keep the engine's
            // own setting.
            if (mEvaluatingType == 0) {
                mEngine.setServerTimeout(5L);
            }
            if (mEvaluatingType == 2) {
                mEngine.setServerTimeout(5L);
            }
            // 设置前后置点
            mEngine.setOpenVad(true, "vad.0.1.bin");
            mEngine.setServerType(EvalKeyType.values()[mEvaluatingType]);
            mEngine.setResultLevel(4L);
            mEngine.setScoreSource(ShareType.SOURCE_BOTN);
            // 设置采样率
            mEngine.setSampleRate(mSampleRate);
            // 设置采样精度
            mEngine.setSampleBytes(mSampleBytes);
            // 设置声道数
            mEngine.setChannel(mChannel);
            if (mOpenFeed) {
                mEngine.enableFeed();
            } else {
                mEngine.disableFeed();
            }
            // 权限设置
            JSONObject jsonObject = mEngine.buildInitConfig(appKey, secretKey);
            mEngine.setInitConfig(jsonObject);
            mEngine.setLogPath("quanozo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports state 1 to native code before building the request, even if building or starting
     * then throws. Example: text "apple" with type 0 gives coreType en.word.score, rank 100, and
     * the stored precision and typeThres.
     */
    public void startVoiceEvaluation(String text, int type) {
        if(mEngine != null){
            XSNativeVoiceEvaluation.setVoiceEvaluationStateCallBack(1);

            JSONObject config = null;
            try {
                config = new JSONObject();
                config.put("coreType", getCoreType(type));
                config.put("refText", text);
                config.put("rank", 100);
                config.put("precision", mPrecision);
                config.put("typeThres", mTypeThres);
                JSONObject userObject = mEngine.buildStartConfig("guest",config);
                // 设置请求参数
                mEngine.setStartConfig(userObject);
                // 开始测评
                Log.d(TAG,"server type 开始语音测评，0-在线 1-离线 2-混合，当前模式是："+mEvaluatingType);
                mEngine.start();
                // The timer and the flag come after start, so if start throws, isBeginEvaluating
                // stays false and stopEvaluation ignores the request.
                beginSpeechTimeOutTimer();
                isBeginEvaluating = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            Log.d(TAG,"==============引擎初始化未成功===============");
        }
    }

    /**
     * Type 11 and type 14 both map to en.pcha.score; any unlisted value, including 0 and 1, falls
     * back to en.word.score.
     */
    private String getCoreType(int type) {
        Log.d(TAG,"==============getCoreType===============");
        String typeStr;
        switch (type) {
            case 2:
                typeStr = "en.sent.score";
                break;
            case 3:
                typeStr = "en.pred.score";
                break;
            case 4:
                typeStr = "en.choc.score";
                break;
            case 5:
                typeStr = "en.pqan.score";
                break;
            case 6:
                typeStr = "en.pict.score";
                break;
            case 7:
                typeStr = "cn.word.score";
                break;
            case 8:
                typeStr = "cn.sent.score";
                break;
            case 9:
                typeStr = "cn.pcha.score";
                break;
            case 10:
                typeStr = "cn.pred.score";
                break;
            case 12:
                typeStr = "en.alpha.score";
                break;
            case 13:
                typeStr = "en.sent.rec";
                break;
            case 11:
            case 14:
                typeStr = "en.pcha.score";
                break;
            case 15:
                typeStr = "en.retell.score";
                break;
            case 16:
                typeStr = "en.pche.score";
                break;

            default:
                typeStr = "en.word.score";
                break;
        }
        return typeStr;
    }

     /**
      * Registered on every initSingEnge call; callbacks that reach native code do so through a
      * runnable queued on the GL thread.
      */
     ResultListener mResultListener = new ResultListener() {
        @Override
        public void onBegin() {
            isBeginEvaluating = true;
            Log.d(TAG,"==============录音开始===============");
        }
        @Override
        public void onReady() {
            Log.d(TAG,"==============引擎初始化成功===============");
            XSNativeVoiceEvaluation.initEngineSuccess();
        }
        @Override
        public void onEnd(ResultBody error) {
            // Only a nonzero code counts as failure; if no GL surface exists, the failure is
            // logged but native code is not told.
            if (error.getCode() != 0) {
                if(Cocos2dxGLSurfaceView.getInstance() !=null){
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            XSNativeVoiceEvaluation.failure(error.getCode(), error.getMessage());
                        }
                    });
                }
                Log.d(TAG, "==============评测失败，错误代码为："
                        + error.getCode() + "  错误信息为：" + error.getMessage()
                        + "===============");
            }
        }
        @Override
        public void onRecordStop() {
            // Clearing the flag here makes a later stopEvaluation do nothing once the engine has
            // stopped recording.
            isBeginEvaluating = false;
            pauseSpeechTimeOutTimer();
            Log.d(TAG,"==============录音写入成功===============");
        }

        public void onResult(JSONObject result) {

                Log.d(TAG, "==============测评结果" + result.toString() + "==============");
                Log.d(TAG, "server type is " + result.optJSONObject("result").opt("res").toString());
                try {
                    // Stored before the overall score lookup, so the queued runnable sends the
                    // full result text.
                    mLastResult = result.toString();
                    Log.d(TAG, "测评总分： " + result.optJSONObject("result").opt("overall").toString());
                    if(Cocos2dxGLSurfaceView.getInstance() !=null){
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                XSNativeVoiceEvaluation.success(mLastResult);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // State 2 is reported whether or not the result was posted.
                XSNativeVoiceEvaluation.setVoiceEvaluationStateCallBack(2);
                Log.d(TAG, "&&& wav path is :" + mEngine.getWavPath());
                //删除录音文件
                File mFile = new File(mEngine.getWavPath());

                if(mFile.isDirectory()) {
                    for(File f : mFile.listFiles()) {
                        try {
                            f.delete();
                        } catch (Exception e){}
                    }
                }
                else {
                    if(mFile.isFile()) {
                        try {
                            mFile.delete();
                        } catch (Exception e){}
                    }
                }

        }

        public void onUpdateVolume(final int volume) {
            if(Cocos2dxGLSurfaceView.getInstance() !=null) {
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        XSNativeVoiceEvaluation.volumeChange(volume);

                        // Example: readings 5, -1, -1 stop on the second -1. Readings 5, -1, 3, -1
                        // never stop, because the 3 resets the counter.
                        if(!isBeginOfSpeech) {
                            if(volume >= 0) {
                                isBeginOfSpeech=true;
                            }
                        }
                        else{
                            if(volume<0) {
                                counter++;
                                if(counter>=2){
                                    counter=0;
                                    isBeginOfSpeech = false;
                                    Log.d(TAG,"===========counter==2  voluem-value============== "+volume);
                                    stopEvaluation();
                                }

                            }
                            else{
                                counter=0;
                            }
                        }
                    }
                });
            }
        }

        // Front VAD timeouts are ignored; the speech timeout timer still limits the wait.
        public void onFrontVadTimeOut() {

        }

        public void onBackVadTimeOut() {
            Log.d(TAG,"==============后置超时，评测时间===============" + speechTime);
            // Resetting speech detection means the next evaluation needs a fresh non-negative
            // reading before negative ones count.
            isBeginOfSpeech=false;
            stopEvaluation();
        }
        @Override
        public void onRecordLengthOut() {
            Log.d(TAG,"==============录音超时===============");
            // Calls the engine directly, without the isBeginEvaluating check that stopEvaluation
            // makes.
            mEngine.stop();
        }
        @Override
        public void onRecordingBuffer(byte[] data, int size) {}

        public void onPlayCompeleted() {
        }
    };


    //暂停评测
    public synchronized void stopEvaluation() {
        Log.d(TAG,"==============stopEvaluation===============");
        // A second trigger, such as a timeout right after a back VAD timeout, finds the flag false
        // and returns without calling the engine.
        if(isBeginEvaluating) {
            if(mEngine != null) {
                mEngine.stop();
                pauseSpeechTimeOutTimer();
                isBeginEvaluating = false;
            }
        }
    }

    /**
     * Works like stopEvaluation, but calls the engine's cancel instead of stop.
     */
    public void cancelEvaluation() {
        Log.d(TAG,"==============cancelEvaluation===============");
        if(isBeginEvaluating) {
            if(mEngine != null) {
                mEngine.cancel();
                pauseSpeechTimeOutTimer();
                isBeginEvaluating = false;
            }
        }
    }

    /**
     * Releases the engine and clears the shared instance, so getInstance builds a new one; does
     * nothing when the shared instance is already null.
     */
    public void destory() {
        Log.d(TAG,"==============destory===============");
        if(voiceEvaluation != null) {
            if(mEngine != null) {
                mEngine.release();
            }
            voiceEvaluation = null;
            endSpeechTimeOutTimer();
        }
    }


    /**
     * Stops only the timer; the engine and the flags are left as they are.
     */
    public  void clear(){
        endSpeechTimeOutTimer();
        Log.d(TAG,"==============clear===============");
    }
}
