package com.ximalaya.ting.android.xmtrace.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One trace event as it is saved and uploaded; Gson writes its fields as the upload's JSON.
 */
public class UploadEvent {
    public String serviceId;
    public long clientTime;
    public int dataId;
    public int metaId;
    public Map<String, String> props;
    public boolean isManual;
    public long sessionStartTime;
    public List<ConfigModel.GRes> greses;
    public long seq;
    public int cid;

    public String key;
    public int mt;
    public int matchType;
    public String oriViewId;
    public List<PropsM> propsM;
    public String ubtTraceId;
    public String ubtPrevTraceId;
    public List<UbtSourceModel> ubtSource;
    public transient boolean isUbtSource;
    public transient boolean shouldClearPrevSource;
    public boolean uploadAtOnce;

    /**
     * One group of properties of an event that reports several items at once, each with its own
     * trace id.
     */
    public static class PropsM {
        public String primeName;
        public Map<String, String> props;
        public String ubtTraceId;

        public PropsM(String primeName, Map<String, String> props) {
            this.primeName = primeName;
            this.props = props;
        }
    }

    public UploadEvent(String serviceId, long clientTime, int dataId, int metaId, Map<String, String> props,
                       boolean isManual, long sessionStartTime, List<ConfigModel.GRes> greses, long seq, int cid) {
        this.serviceId = serviceId;
        this.clientTime = clientTime;
        this.dataId = dataId;
        this.metaId = metaId;
        this.props = props;
        this.isManual = isManual;
        this.sessionStartTime = sessionStartTime;
        this.greses = greses;
        this.seq = seq;
        this.cid = cid;
    }

    public void addProps(String key, String value) {
        if (props == null) {
            props = new HashMap<>();
        }
        props.put(key, value);
    }

    public void removeProps(String key) {
        if (props != null) {
            props.remove(key);
        }
    }

    public void setUbtSource(List<UbtSourceModel> ubtSource) {
        this.ubtSource = ubtSource == null ? null : new ArrayList<>(ubtSource);
    }

    public void setUbtTraceId(String ubtTraceId, String ubtPrevTraceId) {
        this.ubtTraceId = ubtTraceId;
        this.ubtPrevTraceId = ubtPrevTraceId;
    }

    public void setUploadAtOnce(boolean uploadAtOnce) {
        this.uploadAtOnce = uploadAtOnce;
    }
}
