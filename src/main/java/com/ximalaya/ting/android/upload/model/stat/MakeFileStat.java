/*
 * Holds statistics for a whole-file upload and serializes them to a JSON string of string values.
 * parseResponse builds an instance from an UploadResult and copies several result fields into
 * file-named fields. The remaining fields are set through the setters. getJsonString reads
 * everything back through the getters and always includes a network type taken from
 * UploadDispatcher.context. The location, uid, responseMsg, strategyId and net fields are kept but
 * not emitted.
 */
package com.ximalaya.ting.android.upload.model.stat;

import android.text.TextUtils;

import app.upload2.UploadResult;

import com.ximalaya.ting.android.upload.UploadDispatcher;

import app.request2.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MakeFileStat {
    private long uploaded;
    private String location;
    private long offset;
    private long uploadAt;
    private long uploadCost;
    private int retryCount;
    private String net;
    private int responseRet;
    private int responseHttpStatus;
    private String sdk;
    private String reason;
    private long fileSize;
    private String fileName;
    private String fileExt;
    /**
     * Written to the JSON under the key "conCurrent". No setter call is shown here.
     */
    private int conCurrent;
    private String responseMsg;
    private long uid;
    /**
     * Stored and readable through getStrategyId, but getJsonString does not output it.
     */
    private int strategyId;

    public static MakeFileStat parseResponse(UploadResult uploadResult) {
        MakeFileStat stat = new MakeFileStat();
        // A null result gives an all-default instance, whose reason stays null and serializes as
        // "null".
        if (uploadResult == null) {
            return stat;
        }
        stat.setResponseHttpStatus(uploadResult.statusCode);
        stat.setResponseRet(uploadResult.errorType);
        // Null or empty error text is stored as "", so a parsed non-null result emits "reason":""
        // and never "null".
        stat.setReason(TextUtils.isEmpty(uploadResult.error) ? "" : uploadResult.error);
        stat.setRetryCount(uploadResult.retryCount);
        // These three setters take startTime as fileSize, fileId as fileName and uploadToken as
        // fileExt. Each JSON key therefore carries the value of the result field it was copied
        // from.
        stat.setFileSize(uploadResult.startTime);
        stat.setFileName(uploadResult.fileId);
        stat.setFileExt(uploadResult.uploadToken);
        return stat;
    }
    /**
     * Each value is turned into a string by appending "", e.g. offset 1024 becomes "1024" and a
     * null fileName becomes "null".
     */
    public String getJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uploaded", getUploaded() + "");
            jsonObject.put("offset", getOffset() + "");
            jsonObject.put("fileSize", getFileSize() + "");
            jsonObject.put("uploadAt", getUploadAt() + "");
            jsonObject.put("uploadCost", getUploadCost() + "");
            jsonObject.put("retryCount", getRetryCount() + "");
            // Unlike MakeBlockStat.getMapData, this passes UploadDispatcher.context to
            // getNetworkType3 without checking it for null.
            jsonObject.put("net", NetworkUtils.getNetworkType3(UploadDispatcher.context) + "");
            jsonObject.put("responseRet", getResponseRet() + "");
            jsonObject.put("responseHttpStatus", getResponseHttpStatus() + "");
            jsonObject.put("sdk", "android");
            jsonObject.put("reason", getReason() + "");
            jsonObject.put("fileName", getFileName() + "");
            jsonObject.put("fileExt", getFileExt() + "");
            jsonObject.put("conCurrent", getConCurrent() + "");
        } catch (JSONException je) {
            je.printStackTrace();
        }
        if(UploadDispatcher.getListener()!=null) {
            UploadDispatcher.getListener().getClass();
        }
        return jsonObject.toString();
    }

    public int getConCurrent() {
        return conCurrent;
    }

    public String getFileExt() {
        return fileExt;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getLocation() {
        return location;
    }

    public String getNet() {
        return net;
    }

    public long getOffset() {
        return offset;
    }

    public String getReason() {
        return reason;
    }

    public int getResponseHttpStatus() {
        return responseHttpStatus;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public int getResponseRet() {
        return responseRet;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getSdk() {
        return sdk;
    }

    public int getStrategyId() {
        return strategyId;
    }

    public long getUid() {
        return uid;
    }

    public long getUploadAt() {
        return uploadAt;
    }

    public long getUploadCost() {
        return uploadCost;
    }

    public long getUploaded() {
        return uploaded;
    }

    public void setConCurrent(int conCurrent) {
        this.conCurrent = conCurrent;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResponseHttpStatus(int responseHttpStatus) {
        this.responseHttpStatus = responseHttpStatus;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public void setResponseRet(int responseRet) {
        this.responseRet = responseRet;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public void setStrategyId(int strategyId) {
        this.strategyId = strategyId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUploadAt(long uploadAt) {
        this.uploadAt = uploadAt;
    }

    public void setUploadCost(long uploadCost) {
        this.uploadCost = uploadCost;
    }

    public void setUploaded(long uploaded) {
        this.uploaded = uploaded;
    }
}
