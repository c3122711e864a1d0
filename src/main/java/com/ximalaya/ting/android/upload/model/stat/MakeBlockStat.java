/*
 * Collects statistics for one uploaded block and turns them into a JSON string whose values are
 * all strings. parseResponse builds an instance from an UploadResult. A caller can then fill the
 * remaining fields through the setters. getMapData reads the values back through the getters. It
 * adds the network type only when UploadDispatcher.context is set. Fields such as location, uid,
 * net and responseMsg are stored but never written to the JSON.
 */
package com.ximalaya.ting.android.upload.model.stat;

import app.upload2.UploadResult;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.upload.UploadDispatcher;

import app.request2.NetworkUtils;

import org.json.JSONObject;

public class MakeBlockStat {
    private long uploaded;

    private String location;
    private long uploadAt;
    private long uploadCost;
    private int retryCount;
    private String net;
    private int responseRet;
    private int responseHttpStatus;
    private String sdk;
    private String reason;
    private long blockSize;
    /**
     * The hyphenated names apply when Gson serializes this object, and getMapData writes the same
     * two keys by hand.
     */
    @SerializedName("block-count")
    private int blockCount;
    @SerializedName("block-num")
    private int blockIndex;
    private String token;
    private String responseMsg;
    private long uid;

    /**
     * A null result returns an instance with every field at its default, so getMapData then emits
     * "0" for the numbers and "null" for reason and token.
     */
    public static MakeBlockStat parseResponse(UploadResult uploadResult) {
        MakeBlockStat stat = new MakeBlockStat();
        if (uploadResult == null) {
            return stat;
        }
        stat.setResponseHttpStatus(uploadResult.statusCode);
        stat.setResponseRet(uploadResult.errorType);
        stat.setReason(uploadResult.error);
        stat.setToken(uploadResult.requestId);
        stat.setRetryCount(uploadResult.retryCount);
        // The blockSize field receives the result's attemptCount, so the "blockSize" key in
        // getMapData reports that count and not a byte size.
        stat.setBlockSize(uploadResult.attemptCount);
        return stat;
    }

    /**
     * Every value is appended to "" before it is put, so numbers become strings, e.g. retryCount 3
     * becomes "3", and a null String becomes "null". Any exception stops the filling, and the keys
     * added before it are still returned.
     */
    public String getMapData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uploaded", getUploaded() + "");
            jsonObject.put("blockSize", getBlockSize() + "");
            jsonObject.put("uploadAt", getUploadAt() + "");
            jsonObject.put("uploadCost", getUploadCost() + "");
            jsonObject.put("retryCount", getRetryCount() + "");
            // The network type is looked up fresh on each call, and the net field is ignored. With
            // no context the "net" key is simply absent.
            if(UploadDispatcher.context!=null){
                jsonObject.put("net", NetworkUtils.getNetworkType3(UploadDispatcher.context) + "");
            }
            if(UploadDispatcher.getListener()!=null) {
                UploadDispatcher.getListener().getClass();
            }
            jsonObject.put("responseRet", getResponseRet() + "");
            jsonObject.put("responseHttpStatus", getResponseHttpStatus() + "");
            // The value is always the literal "android", whatever setSdk stored.
            jsonObject.put("sdk", "android");
            jsonObject.put("reason", getReason() + "");
            // The keys match the @SerializedName names, so this hand-built map and Gson output
            // agree on these two fields.
            jsonObject.put("block-count", getBlockCount() + "");
            jsonObject.put("token", getToken() + "");
            jsonObject.put("block-num", getBlockIndex()+"");
        } catch (Exception je) {
            je.printStackTrace();
        }
        return jsonObject.toString();
    }

    public int getBlockCount() {
        return blockCount;
    }

    public int getBlockIndex() {
        return blockIndex;
    }

    public long getBlockSize() {
        return blockSize;
    }

    public String getLocation() {
        return location;
    }

    public String getNet() {
        return net;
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

    public String getToken() {
        return token;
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

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }

    public void setBlockIndex(int blockIndex) {
        this.blockIndex = blockIndex;
    }

    public void setBlockSize(long blockSize) {
        this.blockSize = blockSize;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNet(String net) {
        this.net = net;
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

    public void setToken(String token) {
        this.token = token;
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
