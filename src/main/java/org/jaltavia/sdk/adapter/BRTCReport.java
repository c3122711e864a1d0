/*
 * Sends error reports as HTTP GET requests on one background thread. addReportTask turns a
 * BRTCReportParams into a ReportTask, which builds its URL at once, and appends it to reportQueue.
 * ReportThread takes one task at a time and waits for it to signal onError or onFinished. A failed
 * send sleeps RETRY_INTERVAL_MS and puts the task back at the head of the queue, so it goes before
 * newer reports. init must run before addReportTask because the URL reads sdkDomain when the task
 * is built; dispose ends the thread by pushing a StopTask to the front of the queue.
 */
package org.jaltavia.sdk.adapter;

import android.os.Build;

import com.baijiayun.ThreadUtils;
import com.baijiayun.utils.LogUtil;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingDeque;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jaltavia.sdk.adapter.utils.HttpsUtils;
import org.jaltavia.sdk.adapter.utils.NetworkUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BRTCReport {
  /**
   * This is public and not final, and it is read at each retry, so a change affects only later
   * retries.
   */
  public static int RETRY_INTERVAL_MS = 8000; // 8 secs
  private static final String TAG = "BRTCSDKErrReport";
  private static final int TASK_EXECUTE_TIMEOUT_MS = 20000; // 20 secs
  public String sdkDomain;

  private ReportThread reportThread;

  /**
   * Reports are added at the tail, while retries and StopTask go to the head, and the report
   * thread consumes with take(). LinkedBlockingDeque is thread-safe, so callers need no lock.
   */
  public BlockingDeque<Task> reportQueue = new LinkedBlockingDeque<>(); // 待上报消息队列

  public class ReportThread extends Thread {
    /**
     * It is volatile so that waitForReady on the caller's thread sees the value that run() sets.
     */
    private volatile boolean running;

    private ReportThread() {}

    public boolean isRunning() {
      return running;
    }

    // 关闭线程
    public final void quit() {
      running = false;
    }

    @Override
    public void run() {
      super.run();
      running = true;
      // quit() only clears the flag, and take() blocks while the queue is empty; the loop ends
      // only when a StopTask is dequeued.
      while (!isInterrupted()) {
        try {
          // This blocks while the queue is empty. An interrupt lands in the catch below, which
          // re-sets the flag so the while test ends the loop.
          Task task = reportQueue.take();
          if (task == null) {
            continue;
          }

          // The match is by name, ignoring case. Reports still queued behind the stop task stay in
          // reportQueue.
          if (task.getTaskName().compareToIgnoreCase("StopTask") == 0) {
            LogUtil.i(TAG, "Receive stop task, quit thread loop");
            break;
          }

          CountDownLatch countDownLatch = new CountDownLatch(1);
          task.doTask(new TaskEvents() {
            @Override
            public void onError() {
              countDownLatch.countDown();
            }

            @Override
            public void onFinished() {
              countDownLatch.countDown();
            }
          });
          // Waits at most 20 s. ReportTask calls onFinished or onError before doTask returns, so
          // this returns at once; a task that never signals holds the thread for the full timeout.
          ThreadUtils.awaitUninterruptibly(countDownLatch, TASK_EXECUTE_TIMEOUT_MS);

        } catch (InterruptedException e) {
          LogUtil.e(TAG, "ReportThread catch InterruptedException: " + e.getMessage());
          e.printStackTrace();
          Thread.currentThread().interrupt();
        }
      }
      LogUtil.i(TAG, "BRTCReport thread finished");
    }

    // 等待线程启动
    public final void waitForReady() {
      // Polls every 20 ms until run() has set running, and an interrupt does not end the loop.
      while (!running) {
        try {
          final long SLEEP_INTERVAL_MS = 20;  // 侦测间隔20ms
          Thread.sleep(SLEEP_INTERVAL_MS);
        } catch (InterruptedException e) {
          LogUtil.e(TAG, "ReportThread waitForReady catch InterruptedException: " + e.getMessage());
          e.printStackTrace();
          Thread.currentThread().interrupt();
        }
        LogUtil.i(TAG, "wait for " + BRTCReport.class.getSimpleName());
      }
    }
  }

  /**
   * This only enqueues, and nothing is sent until init has started the thread. Null params give a
   * task with no URL, which doTask drops through onError.
   */
  public void addReportTask(BRTCReportParams params) {
    if (reportQueue != null) {
      reportQueue.addLast(new ReportTask(params));
    }
  }

  public interface TaskEvents {
    void onError();

    void onFinished();
  }

  public interface Task {

    // 执行任务。
    boolean doTask(TaskEvents events);

    // 返回任务名称。
    String getTaskName();
  }

  /**
   * The URL is fixed at construction, so later changes to sdkDomain or network state do not affect
   * tasks already queued.
   */
  public class ReportTask implements Task {
    private String reportURL;
    private int errCode;

    public ReportTask(BRTCReportParams params) {
      if (params == null) {
        return;
      }

      buildReportURL(params);
    }

    /**
     * Values are appended as plain text in a fixed key order, so appId 5 and roomId 9 give
     * "<sdkDomain>?appid=5&rid=9&uid=...". A null errMsg becomes "", so ext is {"err_msg":""}. A
     * null sdkDomain is appended as the text "null". device joins manufacturer and model with no
     * separator.
     */
    private void buildReportURL(BRTCReportParams params) {
      String errMsg = "";
      JSONObject ext = new JSONObject();
      try {
        errMsg = params.errMsg == null ? "" : params.errMsg;
        ext.put("err_msg", errMsg);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      this.errCode = params.errCode;

      StringBuilder reportURLBuilder = new StringBuilder();
      reportURLBuilder.append(sdkDomain);
      reportURLBuilder.append("?");
      reportURLBuilder.append("appid");
      reportURLBuilder.append("=");
      reportURLBuilder.append(params.appId);
      reportURLBuilder.append("&");
      reportURLBuilder.append("rid");
      reportURLBuilder.append("=");
      reportURLBuilder.append(params.roomId);
      reportURLBuilder.append("&");
      reportURLBuilder.append("uid");
      reportURLBuilder.append("=");
      reportURLBuilder.append(params.userId);
      reportURLBuilder.append("&");
      reportURLBuilder.append("rtc_type");
      reportURLBuilder.append("=");
      reportURLBuilder.append(params.rtcType);
      reportURLBuilder.append("&");
      reportURLBuilder.append("sig");
      reportURLBuilder.append("=");
      reportURLBuilder.append(params.sig);
      reportURLBuilder.append("&");
      reportURLBuilder.append("sdk_ver");
      reportURLBuilder.append("=");
      reportURLBuilder.append("2.9.9");
      reportURLBuilder.append("&");
      reportURLBuilder.append("os");
      reportURLBuilder.append("=");
      reportURLBuilder.append("Android");
      reportURLBuilder.append("&");
      reportURLBuilder.append("os_ver");
      reportURLBuilder.append("=");
      reportURLBuilder.append(Build.VERSION.RELEASE);
      reportURLBuilder.append("&");
      reportURLBuilder.append("err_code");
      reportURLBuilder.append("=");
      reportURLBuilder.append(params.errCode);
      reportURLBuilder.append("&");
      reportURLBuilder.append("network_type");
      reportURLBuilder.append("=");
      reportURLBuilder.append(NetworkUtils.getNetworkType());
      reportURLBuilder.append("&");
      reportURLBuilder.append("carrier_name");
      reportURLBuilder.append("=");
      reportURLBuilder.append(NetworkUtils.getSimOperatorName());
      reportURLBuilder.append("&");
      reportURLBuilder.append("device");
      reportURLBuilder.append("=");
      reportURLBuilder.append(Build.MANUFACTURER).append(Build.MODEL);
      reportURLBuilder.append("&");
      reportURLBuilder.append("ext");
      reportURLBuilder.append("=");
      reportURLBuilder.append(ext.toString());

      this.reportURL = reportURLBuilder.toString();

      // hide the signature in the log
      LogUtil.i(TAG, reportURL.replace("&sig=" + params.sig + "&", "&sig=***&"));
    }

    /**
     * This runs on the report thread, so no other report is sent during the sleep. addFirst then
     * makes this task the next one taken.
     */
    private void addToQueueAfterFailed() {
      LogUtil.w(TAG, "Failed to send error report, try after " + RETRY_INTERVAL_MS + " ms");
      try {
        Thread.sleep(RETRY_INTERVAL_MS);
      } catch (InterruptedException e) {
        LogUtil.e(TAG, "addToQueueAfterFailed catch InterruptedException: " + e.getMessage());
        e.printStackTrace();
        Thread.currentThread().interrupt();
      }
      reportQueue.addFirst(this);
    }

    @Override
    public boolean doTask(TaskEvents events) {
      // Tasks built from null params end here and are never retried.
      if (reportURL == null || reportURL.isEmpty()) {
        events.onError();
        return false;
      }

      OkHttpClient client = HttpsUtils.getX509TrustHttpsClientBuilder().build();

      Request request = new Request.Builder().url(this.reportURL).get().build();
      Call call = client.newCall(request);
      // try-with-resources closes the response. Both a non-2xx status and any thrown exception
      // lead to a retry. finally then calls onFinished in every case, after the retry sleep and
      // the re-queue.
      try (Response response = call.execute()) {
        if (!response.isSuccessful()) {
          addToQueueAfterFailed();
        }
      } catch (Exception e) {
        addToQueueAfterFailed();
        e.printStackTrace();
      } finally {
        events.onFinished();
      }

      return true;
    }

    @Override
    public String getTaskName() {
      return "ReportTask";
    }
  }

  /**
   * A sentinel. ReportThread breaks on its name and never calls its doTask.
   */
  public class StopTask implements Task {
    private StopTask() {}

    @Override
    public boolean doTask(TaskEvents events) {
      return false;
    }

    @Override
    public String getTaskName() {
      return "StopTask";
    }
  }

  /**
   * Sets the domain on every call but starts a thread only when none exists. It blocks until run()
   * has begun.
   */
  public void init(String SDKDomain) {
    this.sdkDomain = SDKDomain;

    // Init the report thread
    if (reportThread == null) {
      reportThread = new ReportThread();
      reportThread.start();
      reportThread.waitForReady(); // wait for the thread to be ready
    }

    LogUtil.i(TAG, "BRTCReport init");
  }

  /**
   * The StopTask goes to the head, so the thread exits after the task in progress and pending
   * reports stay queued. quit() only clears a flag. Clearing reportThread lets a later init start
   * a new thread, which would send those pending reports.
   */
  public void dispose() {
    // 停止线程
    reportQueue.addFirst(new StopTask());
    if (reportThread != null) {
      reportThread.quit();
      reportThread = null;
    }
    LogUtil.i(TAG, "BRTCReport dispose");
  }
}
