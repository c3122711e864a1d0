/*
 * Turns one network result map into an error-statistics record and hands it to the module logger.
 * init and release start or stop NetworkErrorDataManager according to the module config. init must
 * run first, since it stores the logger and enable flag that saveData checks before emitting.
 * saveData builds one NetworkErrorModel counting a single success or failure, wraps it in a
 * NetDataModel, serializes it with Gson and delivers it as an UploadModel.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkerror;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.apmbase.ModuleConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.callback2.ResultCallback;

import com.ximalaya.ting.android.apmbase.debugger.IDebugSession;

public class ApmNetworkErrorModule {
    private static final String MODULE_NAME = "networkerror";
    private boolean isEnable;

    private ResultCallback iModuleLogger;

    public String getModuleName() {
        return MODULE_NAME;
    }

    public void init(Application application, ModuleConfig moduleConfig, boolean debug, ResultCallback iModuleLogger) {
        // An early return here leaves isEnable false and iModuleLogger null, so saveData emits
        // nothing.
        if (application == null || moduleConfig == null || iModuleLogger == null) return;
        isEnable = moduleConfig.isEnable();
        this.iModuleLogger = iModuleLogger;
        // A disabled config releases the data manager instead of starting it.
        if (!moduleConfig.isEnable()) {
            NetworkErrorDataManager.getInstance().release();
            return;
        }
        NetworkErrorDataManager.getInstance().init(application, iModuleLogger, debug);
        NetworkErrorDataManager.getInstance().start(moduleConfig);
    }

    public void initForDebugger(Application application, ResultCallback iModuleLogger) {
        if (iModuleLogger == null || application == null) return;
        NetworkErrorDataManager.getInstance().init(application, iModuleLogger, true);
        // Debugger mode starts with a null config and does not set isEnable, so saveData stays
        // silent unless init has enabled it.
        NetworkErrorDataManager.getInstance().start(null);
    }

    public void release(Application application) {
        if (application == null) {
            return;
        }
        // Clearing the flag stops saveData from emitting, though the stored logger is kept.
        isEnable = false;
        NetworkErrorDataManager.getInstance().release();
    }

    public IDebugSession connectDebugger(IDebugSession session) {
        return null;
    }

    public void saveData(Map<String, Object> data) {
        if (data == null || data.size() == 0) return;
        try {
            String domain = (String) data.get("url");
            // These casts unbox, so a missing ipType or code throws a NullPointerException and a
            // non-Integer value throws a ClassCastException; both are caught below and the record
            // is dropped.
            int ipType = (int) data.get("ipType");
            int responseCode = (int) data.get("code");
            String errorMessage = (String) data.get("errorMessage");
            if (responseCode == 0 || TextUtils.isEmpty(domain)) return; //参数不合法
            List<NetworkErrorModel> errorModels = new ArrayList<>();
            // Example: code 200 with no message counts as a success; code 404 is a failure with
            // error "404"; code 200 with message "timeout" is a failure with error "timeout".
            if (TextUtils.isEmpty(errorMessage) && responseCode < 400) {
                //成功
                List<NetworkErrorModel.ErrorType> errorTypes = new ArrayList<>();
                NetworkErrorModel errorModel = new NetworkErrorModel();
                errorModel.domain = domain;
                errorModel.service = "path";
                errorModel.protocol = "socket";
                errorModel.ipType = ipType;
                errorModel.successNum = 1;
                errorModel.errorNum = 0;
                errorModel.errorTypes = errorTypes;
                errorModels.add(errorModel);
            } else {
                //失败
                NetworkErrorModel.ErrorType errorType = new NetworkErrorModel.ErrorType();
                // The error message takes precedence over the numeric code as the error label.
                if (!TextUtils.isEmpty(errorMessage)) {
                    errorType.error = errorMessage;
                } else {
                    errorType.error = String.valueOf(responseCode);
                }
                errorType.num = 1;
                List<NetworkErrorModel.ErrorType> errorTypes = new ArrayList<>();
                errorTypes.add(errorType);
                NetworkErrorModel errorModel = new NetworkErrorModel();
                errorModel.domain = domain;
                errorModel.service = "path";
                errorModel.protocol = "socket";
                errorModel.ipType = ipType;
                errorModel.successNum = 0;
                errorModel.errorNum = 1;
                errorModel.errorTypes = errorTypes;
                errorModels.add(errorModel);
            }
            NetDataModel apmData = new NetDataModel();
            apmData.net_error_data = errorModels;
            // Start and end are read back to back, so each record covers an instant rather than a
            // time window.
            apmData.timeStart = System.currentTimeMillis();
            apmData.timeEnd = System.currentTimeMillis();
            String json = new Gson().toJson(apmData);
            NetworkErrorDataManager.UploadModel uploadModel = new NetworkErrorDataManager.UploadModel(json);
            // The upload model is built even when the module is disabled, but it is delivered only
            // when the module is enabled and a logger is present.
            if (isEnable && iModuleLogger != null) {
                iModuleLogger.onResult(MODULE_NAME, "apm", "networkerror", uploadModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
