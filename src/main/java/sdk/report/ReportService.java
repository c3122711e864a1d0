/*
 * Collects device and app parameters, encodes them with a native encoder and sends them as either
 * an "open" (init) request or a "report" request. init configures the XuidManager singleton,
 * checks the global and init switches stored in SpUtils and, when IdentityCache holds no xuid,
 * fills the manager's pendingKeys and queues sendInitRequest on ExecutorHolder.executor. report
 * prepares the manager once, checks the report switch, copies extras, starts the gyroscope and
 * light-sensor listeners unless riskKeys names them, skips a repeated "everyday" event on the same
 * date and queues prepareAndReport, which makes sure fp and seed exist before sendReport. Both
 * send paths use extractBody and putJsonParams to split the two-element encoder result into body
 * bytes and extra headers.
 */
package sdk.report;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import sdk.SdkConfig;
import sdk.exception.SdkException;
import sdk.executor.ExecutorHolder;
import sdk.sensor.XuidReporter;
import sdk.sensor.XuidUtils;
import sdk.util.HeaderBuilder;
import sdk.util.Logger2;
import sdk.util.NativeSigner;
import sdk.util.SpUtils;

import app.device.IdentityCache;
import app.device.BaseInfoCollector;
import app.device.GyroscopeMonitor;
import app.device.LightSensorListener;
import app.device.ParamManager;
import app.device.ReceiverHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state besides tag; the state it reads and writes lives in the XuidManager,
 * IdentityCache, ParamManager, SpUtils and XuidUtils singletons and statics.
 */
public class ReportService implements Reporter {

    public final String tag = ReportService.class.getSimpleName();

    @Override
    public void init(Context application, SdkConfig options) {
        // A null config is replaced by a default-built one, so Logger2.enabled is set before any
        // other check can return.
        if (options == null) {
            Logger2.debug(tag, "optoions is null");
            options = new SdkConfig.Builder().build();
        }
        Logger2.enabled = options.isEnabled();
        // Returns before XuidManager is touched, but after the logging switch has already been
        // applied.
        if(application == null) {
            Logger2.logError(tag,"application is null******");
            return;
        }
        try {
            // Only an Application instance is accepted, because XuidManager.getInstance takes an
            // Application; any other Context, such as an Activity, ends init here with just a log
            // line.
            if (!(application instanceof Application)) {
                Logger2.logError(tag, "context is not application context");
                return;
            }
            XuidManager.getInstance((Application) application).init(options);
        }catch (Exception e) {
            // A failure during manager setup is logged, with "err" when the exception has no
            // message, and ends init, so no init request is queued.
            String errorMessage = e.getMessage() == null ? "err" : e.getMessage();
            Logger2.logError(tag, "init failed : " + errorMessage);
            return;
        }
        //后续检查配置开关
        final XuidManager xuidManager = XuidManager.getDefaultInstance();
        boolean needInit = false;
        if (XuidManager.getDefaultInstance().isGlobalClosed()) {
            Logger2.debug(xuidManager.tag, "xuid global is closed");
        } else {
            final XuidManager configManager = XuidManager.getDefaultInstance();
            boolean initClosed;
            try {
                // The init switch counts as closed only when the stored "k_cint" value equals
                // "close", ignoring case; a missing value defaults to "open", and a read failure
                // is also treated as open.
                initClosed = "close".equalsIgnoreCase(SpUtils.getDefaultInstance().getString("k_cint", "open"));
            } catch (Exception e) {
                Logger2.debug(configManager.tag, "init config value is wrong");
                initClosed = false;
            }
            if (initClosed) {
                Logger2.debug(xuidManager.tag, "xuid init is closed");
            } else if (IdentityCache.getInstance().getXuid() == null) {
                xuidManager.loadConfig();
                xuidManager.setStatus("open");
                // Clearing first stops repeated init calls from adding duplicate entries; the
                // resulting list is the exact key set that sendInitRequest passes to
                // ParamManager.getParams.
                xuidManager.pendingKeys.clear();
                xuidManager.pendingKeys.add("fp");
                xuidManager.pendingKeys.add("xuid");
                xuidManager.pendingKeys.add("lfp");
                xuidManager.pendingKeys.add("install_id");
                xuidManager.pendingKeys.add("request_id");
                xuidManager.pendingKeys.add("action");
                xuidManager.pendingKeys.add("ch_code");
                xuidManager.pendingKeys.add("new_channel_id");
                xuidManager.pendingKeys.add("pkg_name");
                xuidManager.pendingKeys.add("app_name");
                xuidManager.pendingKeys.add("app_version");
                xuidManager.pendingKeys.add("install_time");
                xuidManager.pendingKeys.add("update_time");
                xuidManager.pendingKeys.add("os");
                xuidManager.pendingKeys.add("os_version");
                xuidManager.pendingKeys.add("api_version");
                xuidManager.pendingKeys.add("sdk_version");
                xuidManager.pendingKeys.add("sign");
                xuidManager.pendingKeys.add("brand");
                xuidManager.pendingKeys.add("model");
                xuidManager.pendingKeys.add("manufacturer");
                xuidManager.pendingKeys.add("screen_scale");
                xuidManager.pendingKeys.add("screen_size");
                xuidManager.pendingKeys.add("elapsed_time");
                xuidManager.pendingKeys.add("boot_time");
                xuidManager.pendingKeys.add("memory_size");
                xuidManager.pendingKeys.add("batter_info");
                xuidManager.pendingKeys.add("batter_power");
                xuidManager.pendingKeys.add("batter_volume");
                xuidManager.pendingKeys.add("batter_temp");
                xuidManager.pendingKeys.add("batter_state");
                xuidManager.pendingKeys.add("volumes");
                xuidManager.pendingKeys.add("screen_brightness");
                xuidManager.pendingKeys.add("language");
                xuidManager.pendingKeys.add("country");
                xuidManager.pendingKeys.add("timezone");
                xuidManager.pendingKeys.add("client_time");
                xuidManager.pendingKeys.add("sdk_init_time");
                xuidManager.pendingKeys.add("last_request_id");
                xuidManager.pendingKeys.add("last_send_time");
                xuidManager.pendingKeys.add("last_recv_time");
                xuidManager.pendingKeys.add("build_version");
                xuidManager.pendingKeys.add("so_version");
                xuidManager.pendingKeys.add("hardware");
                xuidManager.pendingKeys.add("cpu_model");
                xuidManager.pendingKeys.add("cpu_abi");
                xuidManager.pendingKeys.add("cpu_core");
                xuidManager.pendingKeys.add("cpu_freq");
                xuidManager.pendingKeys.add("memory_total_size");
                xuidManager.pendingKeys.add("memory_used_size");
                xuidManager.pendingKeys.add("memory_free_size");
                xuidManager.pendingKeys.add("disk_total_size");
                xuidManager.pendingKeys.add("disk_used_size");
                xuidManager.pendingKeys.add("disk_free_size");
                xuidManager.pendingKeys.add("charge_state");
                xuidManager.pendingKeys.add("hostname");
                xuidManager.pendingKeys.add("linux_version");
                xuidManager.pendingKeys.add("net_type");
                xuidManager.pendingKeys.add("vpn");
                xuidManager.pendingKeys.add("proxy");
                xuidManager.pendingKeys.add("usb_debug");
                xuidManager.pendingKeys.add("get_params_used_time");
                // The only branch that sets needInit, so the async send below runs only when both
                // switches are open and no xuid is cached.
                needInit = true;
            }
        }
        if (!needInit) {
            return;
        }
        // The request runs off the caller's thread; sendInitAsync turns an SdkException into a log
        // line, so init never reports a send failure to its caller.
        ExecutorHolder.executor.execute(this::sendInitAsync);
    }

    /**
     * Catches only SdkException; unchecked exceptions from sendInitRequest are left to the
     * executor.
     */
    private void sendInitAsync() {
        try {
            sendInitRequest();
        } catch (SdkException e) {
            Logger2.logError(tag, e.getMessage());
        }
    }

    @Override
    public void report(Map<String, String> extWithReport) {
        final XuidManager xuidManager = XuidManager.getDefaultInstance();
        // Preparation is skipped while application is null. reportPrepared is set only after
        // prepareReport returns normally, so a failed preparation is retried on the next report
        // call.
        if (xuidManager.application != null && !xuidManager.reportPrepared) {
            try {
                xuidManager.prepareReport();
                xuidManager.reportPrepared = true;
            } catch (SdkException e) {
                Logger2.logError(xuidManager.tag, e.getMessage());
            }
        }
        boolean registerListenerFinish = false;
        if (XuidManager.getDefaultInstance().isGlobalClosed()) {
            Logger2.debug(xuidManager.tag, "xuid global is closed");
        } else {
            final XuidManager configManager = XuidManager.getDefaultInstance();
            boolean reportClosed;
            try {
                // Unlike the init switch, this one defaults to "" when absent; as before, only a
                // value equal to "close" disables reporting.
                reportClosed = "close".equalsIgnoreCase(SpUtils.getDefaultInstance().getString("k_crpt", ""));
            } catch (Exception e) {
                Logger2.debug(configManager.tag, "report config value is wrong");
                reportClosed = false;
            }
            if (reportClosed) {
                Logger2.debug(xuidManager.tag, "xuid report is closed");
            } else {
                try {
                    // Extras are replaced wholesale only when a non-empty map is passed; null or
                    // empty keeps the extras from an earlier call, and sendReport uploads those
                    // under "ext".
                    if (extWithReport != null && extWithReport.size() != 0) {
                        try {
                            xuidManager.extras.clear();
                            xuidManager.extras.putAll(extWithReport);
                        } catch (Exception e) {
                            Logger2.logError(xuidManager.tag, e.getMessage());
                        }
                    }
                    // loadConfig runs before the riskKeys checks, so the freshly loaded riskKeys
                    // decide which sensors start.
                    xuidManager.loadConfig();
                    if (!xuidManager.riskKeys.contains("gyroscope")) {
                        GyroscopeMonitor.start(xuidManager.application);
                    }
                    if (!xuidManager.riskKeys.contains("light")) {
                        final Context context = xuidManager.application;
                        // Runs before a new LightSensorListener is stored in
                        // XuidUtils.sensorListener, which would otherwise overwrite the reference
                        // to the earlier listener.
                        XuidUtils.unregisterSensor();
                        SensorManager sensorManager;
                        try {
                            // "sensor" is the value of Context.SENSOR_SERVICE. The manager is
                            // stored in XuidUtils before it is known whether a light sensor
                            // exists.
                            sensorManager = (SensorManager) context.getSystemService("sensor");
                            XuidUtils.sensorManager = sensorManager;
                        } catch (Exception ignore) {
                            sensorManager = null;
                        }
                        if (sensorManager != null) {
                            // 5: 光线传感器, 3: 普通采样频率
                            final Sensor lightSensor = sensorManager.getDefaultSensor(5);
                            if (lightSensor == null) {
                                // With no light sensor, the shared manager is cleared so XuidUtils
                                // does not keep a manager that has no registered listener.
                                XuidUtils.sensorManager = null;
                            } else {
                                // The listener is stored in XuidUtils before registration, so it
                                // can still be reached later even if registerListener throws.
                                final LightSensorListener listener = XuidUtils.sensorListener = new LightSensorListener();
                                try {
                                    XuidUtils.sensorManager.registerListener(listener, lightSensor, 3);
                                } catch (Exception ignore) {
                                    // ignore
                                }
                            }
                        }
                    }
                    // Reached only if every step above ran without throwing; on any exception the
                    // xid is removed and report returns without sending.
                    registerListenerFinish = true;
                } catch (Exception e) {
                    Logger2.logError(xuidManager.tag, e.getMessage());
                    xuidManager.removeXid();
                }
            }
        }
        if (!registerListenerFinish) {
            return;
        }

        XuidManager.getDefaultInstance().setStatus("report");
        // 如果是天报事件，判断是否本地已经存在天报结果，如已存在则不发报
        if (extWithReport != null && extWithReport.size() > 0) {
            // For an "everyday" event, seedValue holds the date of the last queued report; if it
            // equals today's date in yyyy-MM-dd form under the default locale, nothing is sent.
            String eventValue = extWithReport.get("event");
            if ("everyday".equals(eventValue)) {
                String lastDate = XuidManager.getDefaultInstance().seedValue;
                String currentDate = "";
                try {
                    currentDate = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(new Date());
                }catch (Exception ignore) {
                    // ignore
                }
                if (lastDate.equals(currentDate)) {
                    Logger2.debug(tag, "report event date is same as last report event");
                    return;
                }
            }
        }
        final XuidManager dateManager = XuidManager.getDefaultInstance();
        String todayDate = "";
        try {
            todayDate = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(new Date());
        }catch (Exception ignore) {
            // ignore
        }
        // seedValue is set for every report that passes the checks, not only "everyday" ones, so a
        // later "everyday" event on the same day is skipped even if the earlier report carried
        // another event.
        dateManager.seedValue = todayDate;
        ExecutorHolder.executor.execute(this::prepareAndReport);
    }

    /**
     * Runs on the executor. fp is generated when empty, and the seed when both its key and value
     * are empty; failures there are logged and do not stop the send.
     */
    public final void prepareAndReport() {
        try {
            final XuidManager xuidManager = XuidManager.getDefaultInstance();
            if (TextUtils.isEmpty(IdentityCache.getInstance().getFp())) {
                xuidManager.generateFp();
            }
            if (TextUtils.isEmpty(IdentityCache.getInstance().getSeed(null).getKey())
                    && TextUtils.isEmpty(IdentityCache.getInstance().getSeed(null).getValue())) {
                xuidManager.generateSeed();
            }
        } catch (SdkException e) {
            Logger2.logError(tag, e.getMessage());
        }
        //尝试生成种子
        try {
            // generateSeed is called again regardless of the check above, so on a fresh install it
            // runs twice; a failure here is only printed and sendReport still runs.
            XuidManager.getDefaultInstance().generateSeed();
        } catch (SdkException e) {
            e.printStackTrace();
        }
        try {
            sendReport();
        } catch (SdkException e) {
            Logger2.logError(tag, e.getMessage());
        }
    }

    /**
     * Builds {"main": {...}} from the pendingKeys parameters, encodes it in mode 1 and sends it to
     * the "open" URL. A JSON failure is only printed, so the body may lack "main".
     */
    public final void sendInitRequest() throws SdkException {
        final List<String> pendingKeys = XuidManager.getDefaultInstance().pendingKeys;
        final JSONObject toUpload = new JSONObject();
        final JSONObject mainJson = new JSONObject();

        final Map<String, String> params = ParamManager.getInstance().getParams(pendingKeys);
        try {
            HeaderBuilder.putParams(mainJson, params);
            toUpload.put("main", mainJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String paramBody = toUpload.toString();
        // Runs after parameter collection and before encoding, so the receiver is unregistered
        // even when encoding then fails.
        ReceiverHolder.unregisterReceiver();

        //加密body
        final Object[] encrypted = NativeSigner.encodeBody(paramBody, 1);
        // The encoder result must have exactly two elements: body bytes at index 0 and a JSON
        // string of extra headers at index 1. Anything else throws, and sendInitAsync logs it.
        if (encrypted == null || encrypted.length != 2) {
            Logger2.logError(tag, "encode init body failed");
            throw new SdkException("encode init body failed");
        }
        byte[] body = extractBody(encrypted);

        //构建请求header
        final Map<String, String> headers = HeaderBuilder.buildCommonHeaders(true);
        putJsonParams(encrypted, headers);

        //发送请求并记录发送时间
        XuidReporter.recordSendTime();
        // The send time is recorded just before sending.
        XuidReporter.sendRequest(headers, body, XuidUtils.buildUrl("open"),
                "open", 5);

    }

    /**
     * Gathers parameters from every collector in ParamManager.collectors, minus the keys in
     * riskKeys, adds the stored extras under "ext", then encodes the body and sends it to the
     * "report" URL.
     */
    public final void sendReport() throws SdkException {
        final List<String> riskKeys = XuidManager.getDefaultInstance().riskKeys;
        final Map<String, String> extParams = XuidManager.getDefaultInstance().extras;
        final JSONObject toUpload = new JSONObject();
        final JSONObject mainJson = new JSONObject();
        final JSONObject extJson = new JSONObject();
        final ParamManager paramManager = ParamManager.getInstance();

        Object[] encodeResult = null;

        // 收集各采集器的参数，排除riskKeys中的key
        final CopyOnWriteArrayList<String> excludedKeys;
        // excludedKeys is null when riskKeys is null and an empty list when riskKeys is empty;
        // both cases fall through to collecting each collector's full key list.
        if (riskKeys != null) {
            excludedKeys = new CopyOnWriteArrayList<>();
            if (riskKeys.size() > 0) {
                excludedKeys.addAll(riskKeys);
            }
        } else {
            excludedKeys = null;
        }
        final ArrayMap<String, String> params = new ArrayMap<>();
        final long startTime = System.currentTimeMillis();
        // Values are merged into one ArrayMap, so a later collector overwrites an earlier one that
        // returned the same key.
        for (BaseInfoCollector collector : paramManager.collectors) {
            Map<String, String> collected;
            if (excludedKeys != null && excludedKeys.size() > 0) {
                try {
                    // Removals are applied to a copy, so collector.keys itself is never
                    // changed by risk filtering.
                    CopyOnWriteArrayList<String> elements = new CopyOnWriteArrayList<>();
                    if (collector.keys.size() > 0) {
                        elements.addAll(collector.keys);
                    }
                    // Example: collector keys [a, b, c] with riskKeys [b, null] gives
                    // getParams([a, c]); null entries are skipped, and remove drops only the first
                    // match.
                    for (String key : excludedKeys) {
                        if (key == null) {
                            continue;
                        }
                        elements.remove(key);
                    }
                    collected = collector.getParams(elements);
                } catch (Exception e) {
                    // The retry builds the copy through the list constructor; if that also fails,
                    // this collector contributes nothing and the loop moves on to the others.
                    Logger2.logError(collector.tag, "Clone element list failed, try again");
                    try {
                        CopyOnWriteArrayList<String> elements = new CopyOnWriteArrayList<>(collector.keys);
                        for (String key : excludedKeys) {
                            if (key == null) {
                                continue;
                            }
                            elements.remove(key);
                        }
                        collected = collector.getParams(elements);
                    } catch (Exception e2) {
                        Logger2.logError(collector.tag, "Clone element list failed too");
                        collected = null;
                    }
                }
            } else {
                collected = collector.getParams(collector.keys);
            }
            if (collected != null) {
                params.putAll(collected);
            }
        }
        // The time spans all collectors, e.g. a loop that started 42 ms earlier gives "42". It is
        // left out when riskKeys excludes that key.
        if (excludedKeys == null || !excludedKeys.contains("get_params_used_time")) {
            params.put("get_params_used_time", String.valueOf(System.currentTimeMillis() - startTime));
        }

        try {
            HeaderBuilder.putParams(mainJson, params);
            toUpload.put("main", mainJson);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logError(HeaderBuilder.LOG_TAG, "main json parse error");
        }
        try {
            // Uses the extras held by the manager, which may have been set by an earlier report
            // call.
            HeaderBuilder.putParams(extJson, extParams);
            toUpload.put("ext", extJson);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logError(HeaderBuilder.LOG_TAG, "ext json parse error");
        }
        String paramBody = toUpload.toString();
        // The xid is removed before encoding, so this happens even when encoding later fails.
        XuidManager.getDefaultInstance().removeXid();

        try {
            //加密body
            encodeResult = NativeSigner.encodeBody(paramBody, 1);
        } catch (Exception e) {
            // Only an SdkException queues a trace upload of the raw body as Base64 without line
            // wraps and is then rethrown. Other exceptions are swallowed, leaving encodeResult
            // null, and the check below throws.
            if (e instanceof SdkException) {
                try {
                    final String encodedBody = Base64.encodeToString(paramBody.getBytes(), Base64.NO_WRAP);
                    final JSONObject body = new JSONObject();
                    body.put("body", encodedBody);
                    body.put("error", "");
                    body.put("message", "encode body error~");
                    // The upload is queued on the executor, so the rethrow does not wait for it.
                    ExecutorHolder.executor.execute(() -> XuidReporter.uploadTrace(HeaderBuilder.buildRequestBody(body)));
                }catch (Exception ignore) {
                    // ignore
                }
                // Rethrowing the Exception-typed variable compiles because it is effectively final
                // and the try block can only throw SdkException or unchecked exceptions.
                throw e;
            }
        }

        if (encodeResult == null || encodeResult.length != 2) {
            Logger2.logError(tag, "encode report body failed");
            throw new SdkException("encode report body failed");
        }
        byte[] body = extractBody(encodeResult);

        //构建请求header
        final Map<String, String> headers = HeaderBuilder.buildCommonHeaders(false);
        // Headers taken from the encoder result are added after the common headers, so they
        // replace any common header with the same name.
        putJsonParams(encodeResult, headers);

        //发送请求并记录发送时间
        XuidReporter.recordSendTime();
        XuidReporter.sendRequest(headers, body, XuidUtils.buildUrl("report"),
                "report", 5);
    }

    /**
     * Callers check that the array has two elements before calling; a non-byte[] at index 0 throws
     * SdkException instead of causing a cast failure.
     */
    @NonNull
    public final byte[] extractBody(Object[] encrypted) throws SdkException {
        byte[] body;
        if (encrypted[0] instanceof byte[]) {
            body = (byte[]) encrypted[0];
        } else {
            Logger2.logError(tag, "body data is wrong");
            throw new SdkException("body data is wrong");
        }
        return body;
    }

    /**
     * Index 1 is parsed as a JSON object, and each key is copied into headers as a string through
     * optString. For example {"x":1} adds header x = "1". A non-String entry leaves headers
     * unchanged, and malformed JSON fails in the constructor before any key is added, so its
     * headers are only printed and not used.
     */
    public final void putJsonParams(Object[] encrypted, Map<String, String> headers) {
        if (encrypted[1] instanceof String) {
            try {
                JSONObject headerAppend = new JSONObject((String) encrypted[1]);
                Iterator<String> keys = headerAppend.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    headers.put(key, headerAppend.optString(key));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

}
