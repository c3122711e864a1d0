/*
 * Tracks named steps of a dump process per trace id and reports their outcomes as JSON analytics
 * events. Callers get an id from newTraceId, then for each step call onStart followed by onSuccess
 * or onError with the same id; the step closed is always the session's last one, whatever step
 * name is passed. Unknown ids get a fresh session. Out-of-order calls are logged and reported
 * directly, or thrown as RuntimeException when throwOnError is set. onStart, onSuccess and onError
 * do nothing while enabled is false; report always sends.
 */
package trace;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmlog.XmLogger;

import app.device2.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

public class DumpTrace {
    /**
     * Keyed by trace id; entries are added by newTraceId and by getTrace for unseen ids, and
     * nothing in this class removes them.
     */
    private static Map<String, TraceSession> traces = new HashMap<>();
    public static boolean enabled = false;
    public static boolean debug = false;
    /**
     * Only gates the report made by onSuccess; onError reports regardless.
     */
    public static boolean uploadEnabled = true;
    /**
     * When true, sequencing problems throw instead of being logged. onStart has already failed the
     * previous step before throwing, onSuccess has already sent its direct report, while onError
     * throws before its direct report is sent.
     */
    public static boolean throwOnError = false;
    /**
     * Incremented by every reportTrace call, including reports of successful steps.
     */
    public static int errorCount = 0;

    private static final SimpleDateFormat dateFormat;

    static {
        // Second resolution: two newTraceId calls within one second yield the same id, and the
        // second replaces the first session in the map.
        String format = "yyyy.MM.dd_HH:mm:ss";
        Locale locale = Locale.getDefault();
        dateFormat = new SimpleDateFormat(format, locale);
    }

    /**
     * Lifecycle of one traced step: onStart once, then onSuccess or onFailure, after which
     * isFinished is true and getCode and getErrorMsg give the outcome.
     */
    public interface Step {

        String name();

        void onStart(Object... args);

        void onSuccess(Object... args);

        void onFailure(int code, String msg);

        int getCode();

        String getErrorMsg();

        boolean isFinished();
    }

    private static String buildTraceId(long time) {
        return "dump_trace_" + dateFormat.format(new Date(time));
    }

    public static String newTraceId() {
        String traceId = buildTraceId(System.currentTimeMillis());
        TraceSession trace = new TraceSession(traceId);
        traces.put(traceId, trace);
        return traceId;
    }

    /**
     * Never returns null: an id that newTraceId did not create gets a new empty session, so calls
     * with such an id still work but start with no steps.
     */
    @NonNull
    private static TraceSession getTrace(String traceId) {
        TraceSession trace = traces.get(traceId);
        if (trace == null) {
            trace = new TraceSession(traceId);
            traces.put(traceId, trace);
        }
        return trace;
    }

    /**
     * Fails the session's last step with code and msg, stamps the session end and reports under
     * that step's own name; with no step started, it logs the misuse and reports the given step
     * name directly instead.
     */
    public static void onError(String id, String step, int code, String msg) {

        if (!enabled) {
            return;
        }
        TraceSession trace = DumpTrace.getTrace(id);
        Step lastStep = trace.getLastStep();
        if (lastStep == null) {
            if (debug) {
                LogUtil.error("DumpFileStateTrace", "onError " + id + ",step:" + step + ",code:" + code + ",msg:" + msg);
            }
            if (throwOnError) {
                throw new RuntimeException("onError " + id + ",step:" + step + ",code:" + code + ",msg:" + msg);
            } else {
                LogUtil.logMessage("onError " + id + ",step:" + step + ",code:" + code + ",msg:" + msg);
            }

            DumpTrace.report(step, trace.uploadKey, code, msg);
            return;
        }
        // Also runs when the last step has already finished, in which case its earlier result is
        // overwritten by this failure.
        lastStep.onFailure(code, msg);
        trace.markEnd();
        trace.reportTrace(lastStep.name(), code, msg);

    }

    /**
     * Appends a new step to the session; "compress" gets a CompressStep that records file details,
     * any other name a plain NamedStep.
     */
    public static void onStart(String id, String step, Object... args) {

        if (!enabled) {
            return;
        }
        TraceSession trace = DumpTrace.getTrace(id);
        // A new step starting while the previous one is still open marks the previous one as failed
        if (!trace.isAllStepsFinished()) {
            Step lastStep = trace.getLastStep();
            String skipMsg = "dump step:" + lastStep.name() + " not call finished";
            if (debug) {
                LogUtil.error("DumpFileStateTrace", skipMsg);
            }
            // Code -2 marks this forced failure; the closed step is not reported. Example:
            // onStart(id, "zip") and then onStart(id, "merge") fails "zip" with "dump step:zip not
            // call finished" and then appends "merge".
            lastStep.onFailure(-2, skipMsg);

            if (throwOnError) {
                throw new RuntimeException(skipMsg);
            } else {
                LogUtil.logMessage(skipMsg);
            }
        }

        Step s;
        if ("compress".equals(step)) {
            s = new CompressStep();
        } else {
            s = new NamedStep(step);
        }
        if (debug) {
            LogUtil.debug("DumpFileStateTrace", "onStart " + id + ",step:" + step);
        }
        s.onStart(args);
        trace.addStep(s);

    }

    /**
     * Marks the session's last step successful and, if uploadEnabled, reports it with code 0 under
     * that step's name rather than the step argument.
     */
    public static void onSuccess(String id, String step, Object... args) {

        if (!enabled) {
            return;
        }
        TraceSession trace = DumpTrace.getTrace(id);
        Step lastStep = trace.getLastStep();
        if (lastStep != null) {
            // A String first argument on a "logupload" step becomes the session's uploadKey, which
            // every later report for this id carries.
            if ("logupload".equals(lastStep.name()) && args != null && args.length > 0) {
                Object arg1 = args[0];
                if (arg1 instanceof String) {
                    trace.uploadKey = (String) arg1;
                }
            }
            // Finishing "merge" stamps the session end time.
            if ("merge".equals(lastStep.name())) {
                trace.markEnd();
            }
            lastStep.onSuccess(args);
            if (uploadEnabled) {
                // The uploadKey was updated above, so this report already carries the new key.
                trace.reportTrace(lastStep.name(), lastStep.getCode(), lastStep.getErrorMsg());
            }
            if (debug) {
                LogUtil.debug("DumpFileStateTrace", "onSuccess dumpTraceId:" + id + ",step:" + step);
            }
        } else {
            // No step was started: the passed step name is reported with code 0 and a null message
            // before the misuse is logged.
            DumpTrace.report(step, trace.uploadKey, 0, null);
            if (debug) {
                LogUtil.error("DumpFileStateTrace", "onSuccess " + id + ",step:" + step + ",not call start");
            }
            if (throwOnError) {
                throw new RuntimeException("onSuccess " + id + ",step:" + step + ",not call start");
            } else {
                LogUtil.logMessage("onSuccess " + id + ",step:" + step + ",not call start");
            }
        }

    }

    /**
     * Builds a map with type "4", a logInfo map of step, uploadKey, code and msg, and the current
     * time, and logs it as JSON under "apm" and "appData". code goes out as a decimal string and
     * step is left out when null. Example: report("merge", "k1", 0, null) gives logInfo step
     * "merge", uploadKey "k1", code "0".
     */
    public static void report(String step, String uploadKey, int code, String msg) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "4");
        Map<String, Object> logInfoMap = new HashMap<>();
        if (step != null) {
            logInfoMap.put("step", step);
        }
        logInfoMap.put("uploadKey", uploadKey);
        logInfoMap.put("code", Integer.toString(code));
        logInfoMap.put("msg", msg);

        params.put("logInfo", logInfoMap);

        String currentTime = String.valueOf(System.currentTimeMillis());
        params.put("time", currentTime);
        String content = new Gson().toJson(params);
        XmLogger.log("apm", "appData", content);
    }

    /**
     * State for one trace id: the ordered steps, start and end times, and the uploadKey learned
     * from a "logupload" step.
     */
    private static class TraceSession {
        String traceId;
        long startTime;
        long endTime;
        LinkedList<Step> steps = new LinkedList<>();
        String uploadKey;

        TraceSession(String traceId) {
            this.traceId = traceId;
            this.startTime = System.currentTimeMillis();
        }

        /**
         * True when there are no steps or the newest one has finished; earlier steps are not
         * checked.
         */
        boolean isAllStepsFinished() {
            Step step;
            return steps.isEmpty() || ((step = steps.getLast()) != null && step.isFinished());
        }

        /**
         * Sends the event with this session's current uploadKey, which stays null until a
         * "logupload" step succeeds with a String argument.
         */
        void reportTrace(String step, int code, String errorMsg) {
            ++errorCount;
            DumpTrace.report(step, uploadKey, code, errorMsg);
        }

        void addStep(DumpTrace.Step step) {
            steps.add(step);
        }

        void markEnd() {
            this.endTime = System.currentTimeMillis();
        }

        DumpTrace.Step getLastStep() {
            return steps.peekLast();
        }
    }

    /**
     * Shared outcome bookkeeping: code stays -1 until a result arrives, success sets it to 0, and
     * failure stores the caller's code and message.
     */
    private abstract static class BaseStep implements Step {
        boolean finished;
        long startTime;
        long endTime;
        int code = -1;
        String errorMsg;
        Object[] results;

        @CallSuper
        @Override
        public void onSuccess(Object... args) {
            this.finished = true;
            this.results = args;
            this.endTime = System.currentTimeMillis();
            this.code = 0;
        }

        @CallSuper
        @Override
        public void onFailure(int code, String msg) {
            this.finished = true;
            this.endTime = System.currentTimeMillis();
            this.code = code;
            this.errorMsg = msg;
        }

        /**
         * 0 while no result has arrived; otherwise milliseconds from onStart to the result, cast
         * to int. Example: start 1000 and end 1450 give 450.
         */
        int getCostTime() {
            if (endTime == 0) {
                return 0;
            }
            return (int) (endTime - startTime);
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getErrorMsg() {
            return errorMsg;
        }

        @Override
        public boolean isFinished() {
            return finished;
        }
    }

    /**
     * Step named at construction that keeps its start arguments for toString.
     */
    private static class NamedStep extends BaseStep {
        String stepName;

        Object[] startArgs;

        NamedStep(String step) {
            this.stepName = step;
        }

        @Override
        public void onStart(Object... args) {
            this.startArgs = args;
            startTime = System.currentTimeMillis();
        }

        @Override
        public String name() {
            return stepName;
        }

        @Override
        public String toString() {
            return stepName + "{" +
                    "step=" + stepName +
                    ",startArgs=" + Arrays.toString(startArgs) +
                    ", results=" + Arrays.toString(results) +
                    ", code=" + code +
                    ", errorMsg='" + errorMsg + '\'' +
                    ", cost=" + getCostTime() +
                    '}';
        }

    }

    /**
     * Used for the "compress" step: a String first start argument is kept as otherPath, and a File
     * first success argument supplies the zip's absolute path and its length as read at that
     * moment.
     */
    private static class CompressStep extends NamedStep {
        CompressInfo info = new CompressInfo();

        CompressStep() {
            super("compress");
        }

        @Override
        public void onSuccess(Object... args) {
            // The super call runs first, so the step counts as finished with code 0 even if args
            // hold no File.
            super.onSuccess(args);
            if (args != null && args.length > 0) {
                Object arg1 = args[0];
                if (arg1 instanceof File) {
                    File file = (File) arg1;
                    info.targetZipPath = file.getAbsolutePath();
                    info.targetZipLength = file.length();
                }
            }

        }

        @Override
        public void onStart(Object... args) {
            super.onStart(args);
            if (args != null && args.length > 0) {
                Object arg1 = args[0];
                if (arg1 instanceof String) {
                    info.otherPath = (String) arg1;
                }
            }


        }

        @Override
        public String toString() {
            return "compress{" +
                    "name='" + stepName + '\'' +
                    ", files=" + info +
                    ", startArgs=" + Arrays.toString(startArgs) +
                    ", results=" + Arrays.toString(results) +
                    ", code=" + code +
                    ", errorMsg='" + errorMsg + '\'' +
                    ", cost=" + getCostTime() +
                    '}';
        }
    }

    /**
     * File details collected by CompressStep and printed inside its toString.
     */
    private static class CompressInfo {
        String otherPath;
        String targetZipPath;
        long targetZipLength;

        @Override
        public String toString() {
            return "{" +
                    "otherPath='" + otherPath + '\'' +
                    ", targetZipPath='" + targetZipPath + '\'' +
                    ", targetZipLength=" + targetZipLength +
                    '}';
        }
    }
}
