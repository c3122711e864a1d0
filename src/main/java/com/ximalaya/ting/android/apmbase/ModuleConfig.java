package com.ximalaya.ting.android.apmbase;

import java.util.List;
import java.util.Map;

/**
 * APM 模块配置：开关、采样与上报间隔、异常阈值和自定义设置。
 */
public class ModuleConfig {
    private boolean enable;
    private long sampleInterval;
    private long submitInterval;
    private Map<String, Object> exception;
    private Map<String, List<String>> customSettings;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public long getSampleInterval() {
        return sampleInterval;
    }

    public void setSampleInterval(long sampleInterval) {
        this.sampleInterval = sampleInterval;
    }

    public long getSubmitInterval() {
        return submitInterval;
    }

    public void setSubmitInterval(long submitInterval) {
        this.submitInterval = submitInterval;
    }

    public Map<String, Object> getException() {
        return exception;
    }

    public void setException(Map<String, Object> exception) {
        this.exception = exception;
    }

    public Map<String, List<String>> getCustomSettings() {
        return customSettings;
    }

    public void setCustomSettings(Map<String, List<String>> customSettings) {
        this.customSettings = customSettings;
    }
}
