/*
 * Wraps the PushClient SDK behind AbstractPushManager: register turns push on and unregister turns
 * it off, and both do nothing when the device reports no support. Results arrive at
 * FTPSPushActionListener. On a bind success it reads the regId and passes it to
 * FTOSPushHelper.uploadToken. On the listed failure states it schedules another register through
 * RetryWorker, or flags FTOSPushHelper to register later when offline. mRetryWorker is the state
 * shared by retryRegister and stopRetry, and newInstance builds a separate object on each call.
 */
package com.xiaomi.assemble.control;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.mipush.sdk.AbstractPushManager;
import com.xiaomi.mipush.sdk.Constants;
import com.xiaomi.mipush.sdk.FTOSPushHelper;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FTOSPushManager implements AbstractPushManager {

    private Context mContext;
    private static final String TAG = FTOSPushManager.class.getSimpleName();
    private FTPSPushActionListener mFTOSPushBindListener;
    private FTPSPushActionListener mFTOSPushUnBindListener;
    /**
     * Created lazily by retryRegister on the first failure and set back to null by stopRetry, so
     * one worker and its attempt count serve one chain of retries.
     */
    private RetryWorker mRetryWorker = null;

    private FTOSPushManager(Context context) {
        mContext = context;
        try {
            //vivo push init
            PushClient.getInstance(mContext.getApplicationContext()).initialize();
        } catch (VivoPushException e) {
            e.printStackTrace();
        }

        // Both listeners hold the manager through weak references, and the action string is what
        // onStateChanged uses to tell bind results from unbind results.
        mFTOSPushBindListener = new FTPSPushActionListener(new WeakReference<>(this), "bind");
        mFTOSPushUnBindListener = new FTPSPushActionListener(new WeakReference<>(this), "unbind");
    }

    public static FTOSPushManager newInstance(Context context) {
        return new FTOSPushManager(context);
    }


    @Override
    public void register() {

        // On an unsupported device turnOnPush is never called, so no state callback and no retry
        // follow.
        if (!isSupportPush(mContext)) {
            Log.w(TAG, "Assemble vivo push register failed. cause system not support");
            return;
        }

        PushClient.getInstance(mContext.getApplicationContext()).turnOnPush(mFTOSPushBindListener);

    }

    @Override
    public void unregister() {

        if (!isSupportPush(mContext)) {
            Log.w(TAG, "Assemble vivo push unregister failed. cause system not support");
            return;
        }

        PushClient.getInstance(mContext.getApplicationContext())
                .turnOffPush(mFTOSPushUnBindListener);
    }


    /**
     * The bind listener routes state 0 here. Pending retries and the
     * need-register flag are cleared before the regId is read, and an empty regId is not uploaded.
     */
    private void registerSuccess() {

        stopRetry();
        String regId = PushClient.getInstance(mContext).getRegId();
        Log.i(TAG, "vivo push onReceiveRegId regId = " + regId);
        if (!TextUtils.isEmpty(regId)) {
            FTOSPushHelper.uploadToken(mContext, regId);
        }
    }


    /**
     * 注册失败 开始重试
     *
     * @param context
     */
    private void retryRegister(Context context) {
        // With a network, a retry is scheduled on the worker, which is created on demand and
        // reused until retries are stopped. Without a network, nothing is scheduled and FTOSPushHelper is only flagged so
        // registration can be retried later.
        if (!isSupportPush(mContext)) {
            Log.w(TAG, "Assemble vivo push failed. cause system not support");
            return;
        }

        if (FTOSPushHelper.hasNetwork(context)) {
            if (mRetryWorker == null) {
                // The task calls register again, and its turnOnPush result may come back here and
                // call retry on this same worker; the chain ends when a success stops the worker
                // or its count reaches the number of intervals.
                mRetryWorker = new RetryWorker(Constants.ASSEMBLE_PUSH_RETRY_DELAY, new Runnable() {
                    @Override
                    public void run() {
                        FTOSPushManager.this.register();
                    }
                });
            }
            mRetryWorker.retry();
        } else {
            FTOSPushHelper.setNeedRegister(true);
        }
    }

    /**
     * Dropping the worker means the next failure builds a fresh one with a zero count and a new
     * executor, while tasks already queued on the stopped worker see its stop flag and skip their
     * attempt.
     */
    private void stopRetry() {
        if (mRetryWorker != null) {
            mRetryWorker.stopRetry();
            mRetryWorker = null;
        }
        FTOSPushHelper.setNeedRegister(false);
    }

    public static boolean isSupportPush(Context context) {
        return PushClient.getInstance(context.getApplicationContext()).isSupport();
    }

    /**
     * Runs one attempt per retry call on a single background thread: the attempt sleeps
     * intervals[count] milliseconds, runs the task, then increments count, and no attempt starts
     * once count equals intervals.length. With three intervals the task runs at most three times,
     * and a fourth retry call queues nothing.
     */
    public static class RetryWorker {

        private int[] mIntervals;
        private int mCurrentCount = 0;
        private int mMaxRetryCount;
        private Executor mExecutor;
        private Runnable mDoTryRunnable;
        /**
         * Volatile because the caller's thread sets it while the executor thread reads it between
         * steps.
         */
        private volatile boolean mStopFlag = false;

        private RetryWorker(int[] intervals, Runnable doTryRunnable) {
            if (intervals == null || intervals.length <= 0) {
                throw new IllegalArgumentException("参数传入出错！");
            }
            this.mMaxRetryCount = intervals.length;
            this.mIntervals = intervals;
            this.mDoTryRunnable = doTryRunnable;
            mExecutor = Executors.newSingleThreadExecutor();
        }

        private void retry() {
            // The task checks these conditions again because tasks queued earlier may have raised
            // the count, or a stop may have happened, before this one runs.
            if (mCurrentCount < mMaxRetryCount && !mStopFlag) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Log.v(TAG, "第" + mCurrentCount + "次　register");
                        if (mCurrentCount >= mMaxRetryCount || mStopFlag) {
                            Log.v(TAG, "重试未能成功，但已达到最大重试次数.");
                        } else {
                            try {
                                // An interrupt is ignored and only shortens the wait.
                                Thread.sleep(mIntervals[mCurrentCount]);
                            } catch (InterruptedException e) {
                            }
                            // Checking the flag again after the sleep lets a stop during the delay
                            // cancel the attempt.
                            if (mDoTryRunnable != null && !mStopFlag) {
                                mDoTryRunnable.run();
                                mCurrentCount++;
                            }
                        }
                    }
                });
            }
        }

        /**
         * The executor is not shut down; the flag alone makes queued tasks skip their attempt.
         */
        private void stopRetry() {
            this.mStopFlag = true;
            this.mCurrentCount = 0;
        }

        public boolean isStop() {
            return this.mStopFlag;
        }

    }


    /**
     * State 0 counts as success. State 102 re-initializes the client and then, for bind, retries,
     * and 1003, 1005 and 10000 retry bind directly. Any other state is ignored.
     */
    public class FTPSPushActionListener implements IPushActionListener {

        private WeakReference<FTOSPushManager> mWeakPushManager;
        private String action;

        public FTPSPushActionListener(WeakReference<FTOSPushManager> weakPushManager, String action) {
            this.mWeakPushManager = weakPushManager;
            this.action = action;
        }

        @Override
        public void onStateChanged(int state) {
            // 返回0代表注册成功
            switch (state) {
                // An unbind success also calls stopRetry, which cancels any pending bind retries
                // and clears the need-register flag.
                case 0:
                    if ("bind".equals(action)) {
                        registerSuccess();
                    } else {
                        stopRetry();
                    }
                    Log.i(TAG, "vivo push " + action + " success");
                    break;
                // The braces scope the re-initialization, and execution then falls through so
                // state 102 takes the same retry path as the codes below.
                case 102: {
                    try {
                        PushClient.getInstance(mContext.getApplicationContext()).initialize();
                    } catch (VivoPushException e) {
                        e.printStackTrace();
                    }
                }
                // fall through
                case 1003:
                case 1005:
                case 10000:
                    if ("bind".equals(action)) {
                        FTOSPushManager.this.retryRegister(mWeakPushManager.get().mContext);
                    }
                    break;
            }
        }

    }

}
