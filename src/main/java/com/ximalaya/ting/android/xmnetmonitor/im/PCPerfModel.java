/*
 * Turns raw long-connection event maps into the dimensions, params and metrics maps of a report
 * record. InnerModel.of copies recognised keys into typed fields, then InnerModel.to picks a
 * record kind from the _subType text and writes the matching fields into a PCPerfModel. The source
 * map keys match InnerModel's JSON field names, so the monitor can also read a cached InnerModel
 * straight from JSON.
 */
package com.ximalaya.ting.android.xmnetmonitor.im;

import androidx.annotation.IntRange;
import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import app.sampling.LoadResult;

/**
 * 长链接性能数据模型
 */
@Keep
class PCPerfModel extends LoadResult {

  // 消息类型
  public static final String DIMENSIONS_MSG_TYPE = "msgType";

  // 消息名称
  public static final String DIMENSIONS_MSG_NAME = "msgName";

  // 是否慢连接
  public static final String METRICS_SLOW_FLAG = "isSlow";

  // 事件类型
  public static final String DIMENSIONS_TYPE = "type";

  // ip
  public static final String DIMENSIONS_IP = "ip";

  // 端口
  public static final String DIMENSIONS_PORT = "port";

  // 发送处理耗时
  public static final String METRICS_SEND_PROCESS_TIME = "sendProcessTime";

  // 错误码
  public static final String METRICS_ERROR_CODE = "errCode";

  // 加入耗时
  public static final String METRICS_JOIN_TIME = "joinTime";

  // 构建连接时长
  public static final String METRICS_CONNECT_TIME = "connectTime";

  // 错误码
  public static final String PARAMS_SEND_ERROR_CODE = "errorCode";

  // 发送处理耗时
  public static final String PARAMS_SEND_PROCESS_TIME = "sendProcessTime";

  // 消息日志
  public static final String PARAMS_MSG_DATA = "msgData";

  /**
   * Text dimensions, which to fills for every record kind.
   */
  public Map<String, String> dimensions = new HashMap<>();

  /**
   * Text params; only send records get entries, with numbers written as decimal text such as
   * 120.0.
   */
  public Map<String, String> params = new HashMap<>();

  public Map<String, Double> metrics = new HashMap<>();

  public long dataTime;

  public PCPerfModel() {
  }

  /**
   * Empties all three maps and the time so the record can be refilled; the monitor clears it
   * before filling from a new map so cached entries do not carry over.
   */
  public void clear() {
    dimensions.clear();
    params.clear();
    metrics.clear();
    dataTime = 0;
  }

  @Override
  public boolean fullSampling() {
    return true;
  }

  /**
   * Gson writes the public maps and dataTime as one JSON object; any failure returns null instead
   * of throwing, so callers must accept null.
   */
  @Override
  public String serialize() {
    try {
      Gson gson = new Gson();
      return gson.toJson(this);
    } catch (Exception e) {
      return null;
    }
  }

  @Keep
  public static class InnerModel {

    // 类型
    @SerializedName("_subType")
    String subType;

    // 消息名称
    String msgName;

    // 消息类型
    String msgType;

    // 事件类型
    String type;

    /**
     * Set from modelType(subType) by of; an instance built another way, such as by Gson from JSON
     * without this field, keeps zero, so to derives it again.
     */
    @IntRange(from = 0, to = 3)
    private int moduleType;

    // 是否慢连接
    double isSlow;

    // 发送处理耗时
    double sendProcessTime;

    // 构建长链接耗时
    double connectTime;

    // 加入耗时
    double joinTime;

    // ip
    String ip;

    // 端口
    String port;

    // 错误码
    double errCode;

    // 消息日志
    String msgData;

    // 数据时间
    long dataTime;

    private static final String SUB_TYPE_CONNECT = "keepAliveConnect";
    private static final String SUB_TYPE_SEND = "keepAliveSend";
    private static final String SUB_TYPE_ERROR = "keepAliveError";

    static final int TYPE_NONE = 0;
    static final int TYPE_KEEP_ALIVE_CONNECT = 1;
    static final int TYPE_KEEP_ALIVE_SEND = 2;
    static final int TYPE_KEEP_ALIVE_ERROR = 3;

    /**
     * Exact, case-sensitive match against the three SUB_TYPE texts: keepAliveSend gives 2, while
     * other casing, unknown text, null or empty all give TYPE_NONE.
     */
    public static int modelType(String subType) {
      if (subType == null || subType.isEmpty()) {
        return TYPE_NONE;
      }
      if (subType.equals(SUB_TYPE_CONNECT)) {
        return TYPE_KEEP_ALIVE_CONNECT;
      }
      if (subType.equals(SUB_TYPE_SEND)) {
        return TYPE_KEEP_ALIVE_SEND;
      }
      if (subType.equals(SUB_TYPE_ERROR)) {
        return TYPE_KEEP_ALIVE_ERROR;
      }
      return TYPE_NONE;
    }

    /**
     * Every field is reset, moduleType included, because of only overwrites fields whose key is
     * present with the right type.
     */
    public void clear() {
      subType = "";
      moduleType = TYPE_NONE;
      type = "";
      ip = "";
      port = "";
      msgType = "";
      connectTime = 0;
      joinTime = 0;
      sendProcessTime = 0;
      msgName = "";
      errCode = 0;
      dataTime = 0;
      isSlow = 0;
      msgData = "";
    }

    /**
     * Texts must be String values and numbers may be any Number, widened to double; a missing or
     * mistyped key leaves the field unchanged. Example: {_subType: keepAliveConnect, connectTime:
     * 35} sets moduleType 1 and connectTime 35.0. Returns this so the call can be chained into to.
     */
    @SuppressWarnings("all")
    public InnerModel of(Map<String, Object> sourceData) {
      Object object = sourceData.get("_subType");
      if (object != null && object instanceof String) {
        subType = (String) object;
        moduleType = modelType(subType);
      }
      object = sourceData.get(DIMENSIONS_TYPE);
      if (object != null && object instanceof String) {
        type = (String) object;
      }
      object = sourceData.get(DIMENSIONS_IP);
      if (object != null && object instanceof String) {
        ip = (String) object;
      }
      object = sourceData.get(DIMENSIONS_PORT);
      if (object != null && object instanceof String) {
        port = (String) object;
      }
      object = sourceData.get(METRICS_CONNECT_TIME);
      if (object != null && object instanceof Number) {
        connectTime = ((Number) object).doubleValue();
      }
      object = sourceData.get(METRICS_JOIN_TIME);
      if (object != null && object instanceof Number) {
        joinTime = ((Number) object).doubleValue();
      }
      object = sourceData.get(METRICS_SEND_PROCESS_TIME);
      if (object != null && object instanceof Number) {
        sendProcessTime = ((Number) object).doubleValue();
      }
      object = sourceData.get(DIMENSIONS_MSG_NAME);
      if (object != null && object instanceof String) {
        msgName = (String) object;
      }
      object = sourceData.get(METRICS_ERROR_CODE);
      if (object != null && object instanceof Number) {
        errCode = ((Number) object).doubleValue();
      }
      object = sourceData.get(DIMENSIONS_MSG_TYPE);
      if (object != null && object instanceof String) {
        msgType = (String) object;
      }
      object = sourceData.get(METRICS_SLOW_FLAG);
      if (object != null && object instanceof Number) {
        isSlow = ((Number) object).doubleValue();
      }
      object = sourceData.get(PARAMS_MSG_DATA);
      if (object != null && object instanceof String) {
        msgData = (String) object;
      }
      // An absent or non-numeric dataTime becomes the current time, so no earlier event's time
      // survives.
      object = sourceData.get("dataTime");
      if (object != null && object instanceof Number) {
        dataTime = ((Number) object).longValue();
      } else {
        dataTime = System.currentTimeMillis();
      }
      return this;
    }

    @SuppressWarnings("all")
    public void to(PCPerfModel model) throws IllegalStateException {
      // A Gson-built instance may carry moduleType 0, so the kind is derived from subType again
      // before an unknown kind throws.
      if (moduleType == TYPE_NONE) {
        moduleType = modelType(subType);
      }

      if (moduleType == TYPE_NONE) {
        throw new IllegalStateException("module type is none.");
      }

      if (model == null) {
        model = new PCPerfModel();
      }

      // Dimensions are written for every kind; a null type becomes the text null through the
      // concatenation, while null ip, port and names are stored as null.
      model.dimensions.put(DIMENSIONS_TYPE, type + "");
      model.dimensions.put(DIMENSIONS_IP, ip);
      model.dimensions.put(DIMENSIONS_PORT, port);
      model.dimensions.put(DIMENSIONS_MSG_TYPE, msgType);
      model.dimensions.put(DIMENSIONS_MSG_NAME, msgName);

      // Send records get the slow flag, processing time and message log, connect records get
      // connect and join times, and error records get only the code.
      switch (moduleType) {
        case TYPE_KEEP_ALIVE_SEND:
          model.metrics.put(METRICS_SLOW_FLAG, isSlow);
          model.metrics.put(METRICS_SEND_PROCESS_TIME, sendProcessTime);
          model.params.put(PARAMS_MSG_DATA, msgData);
          model.params.put(PARAMS_SEND_PROCESS_TIME, sendProcessTime + "");
          // The error code becomes a send param only when it is non-zero, written as text such as
          // 502.0 because it is a double.
          if (errCode != 0) {
            model.params.put(PARAMS_SEND_ERROR_CODE, errCode + "");
          }
          break;
        case TYPE_KEEP_ALIVE_CONNECT:
          model.metrics.put(METRICS_CONNECT_TIME, connectTime);
          model.metrics.put(METRICS_JOIN_TIME, joinTime);
          break;
        case TYPE_KEEP_ALIVE_ERROR:
          model.metrics.put(METRICS_ERROR_CODE, errCode);
          break;
        default:
          break;
      }

      model.dataTime = dataTime == 0 ? System.currentTimeMillis() : dataTime;
    }
  }
}
