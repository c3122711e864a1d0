/*
 * Holds the timestamps and results of one page load and turns them into an upload record.
 * createUploadData copies the model through a Gson round trip, derives pixelCheckTime and
 * businessTime from the timestamps according to checkOverReason, and adds timing and error entries
 * to the copy's extralInfo. All three putExtraInfo overloads create extralInfo lazily. The string
 * and single-pair forms never replace an existing key, while the map form does. The timestamp
 * fields are package-private, so other code in this package fills them in before createUploadData
 * runs.
 */
package com.ximalaya.ting.android.pagemonitor;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

@Keep
public class PageLoadModel implements Cloneable{
    public int pageType;
    public int businessTime;
    public int pixelCheckTime;
    /**
     * Stays -1 until set; createUploadData treats 1 (check finished) and 4 (load error) specially
     * and handles every other value as still in progress, measuring up to the current time.
     */
    public int checkOverReason = -1;
    public String tag;
    /**
     * Null until the first putExtraInfo call that gets past its empty-input check.
     */
    public Map<String,String> extralInfo;
    /**
     * A nonzero value makes createUploadData add native_errorCode and native_errorMsg entries to
     * extralInfo.
     */
    @SerializedName("native_errorCode")
    public int errorCode = 0;
    @SerializedName("native_errorMsg")
    public String errorMsg = "";

    @Expose
    long loadStartTime; //开始加载时间
    @Expose
    long pageCreateTime; //页面创建时间
    @Expose
    long viewCreateTime; //View 创建结束时间
    @Expose
    long pageFinishedTime; //业务加载完成时间
    @Expose
    long pixelCheckEndTime; //像素检测结束时间
    @Expose
    long pageErrorTime; //加载出错时间

    private static final String KEY_NATIVE_REQUEST_START = "native_requestStart";
    private static final String KEY_NATIVE_WEBVIEW_INIT_COST = "native_webViewInitTime";
    private static final String KEY_NATIVE_ERROR_CODE = "native_errorCode";
    private static final String KEY_NATIVE_ERROR_MSG = "native_errorMsg";

    @Override
    public Object clone() throws CloneNotSupportedException {
        Gson gson = new Gson();
        String jsonString = gson.toJson(this);
        return gson.fromJson(jsonString, PageLoadModel.class);
    }

    /**
     * Example for reason 1: pageCreateTime 1000, viewCreateTime 1300, loadStartTime 1400,
     * pixelCheckEndTime 2400, pageFinishedTime 2000. pageComsumeTime is 300, pixelCheckTime is 300
     * + 1000 = 1300 and businessTime is 1000. native_requestStart is 400 and
     * native_webViewInitTime is 300.
     */
    public PageLoadModel createUploadData() {
        PageLoadModel uploadData;
        try {
            uploadData = (PageLoadModel) clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // With this fallback, later writes such as putExtraInfo land on this object instead of
            // on a copy.
            uploadData = this;
        }
        // Clamped at 0, so a viewCreateTime that is unset or earlier than pageCreateTime counts as
        // no view-creation time at all.
        int pageComsumeTime = (int) Math.max(0, viewCreateTime - pageCreateTime);
        if (checkOverReason == 1) { //检测完成
            uploadData.pixelCheckTime = pageComsumeTime + (int)Math.max(0, pixelCheckEndTime - loadStartTime);
            uploadData.businessTime = (int) Math.max(0, pageFinishedTime - pageCreateTime);
        } else if (checkOverReason == 4) { //加载出错
            if(pageErrorTime == 0){//未记录出错时间时取当前时间
                // This write goes to the original object, not to the copy. Later calls therefore
                // reuse the same error time, and the copy's own pageErrorTime field keeps its
                // earlier value.
                pageErrorTime = System.currentTimeMillis();
            }
            uploadData.pixelCheckTime = pageComsumeTime + (int)Math.max(0, pageErrorTime - loadStartTime);
            uploadData.businessTime = uploadData.pixelCheckTime;
        } else {
            // In this branch the spans are measured to the current time without the 0 clamp used
            // by the other branches.
            uploadData.pixelCheckTime = (int) (System.currentTimeMillis() - loadStartTime) + pageComsumeTime;
            if(pageFinishedTime != 0){
                uploadData.businessTime = (int) Math.max(0, pageFinishedTime - pageCreateTime);
            }else{
                uploadData.businessTime = (int) (System.currentTimeMillis() - pageCreateTime);
            }
        }
        //把耗时和错误信息写入 extralInfo
        uploadData.putExtraInfo(KEY_NATIVE_REQUEST_START, String.valueOf(Math.max(0, loadStartTime - pageCreateTime)));
        // The pair form of putExtraInfo never overwrites. Keys already present in the copied
        // extralInfo, for example from an earlier putExtraInfo(Map), keep their old values.
        uploadData.putExtraInfo(KEY_NATIVE_WEBVIEW_INIT_COST, String.valueOf(pageComsumeTime));
        // putExtraInfo rejects empty values, so an empty errorMsg adds only the code entry.
        if (errorCode != 0) {
            uploadData.putExtraInfo(KEY_NATIVE_ERROR_CODE, String.valueOf(errorCode));
            uploadData.putExtraInfo(KEY_NATIVE_ERROR_MSG, errorMsg);
        }

        return uploadData;
    }

    /**
     * Parses "k1=v1&k2=v2" into extralInfo. Items that are empty, lack a key or value, or whose
     * key is already present are skipped, so for a repeated key the first value wins.
     */
    public void putExtraInfo(String extraInfoString){
        if(TextUtils.isEmpty(extraInfoString)){
            return;
        }
        if(extralInfo == null){
            extralInfo = new HashMap<>();
        }
        //key1=value1&key2=value2&key3=value3
        String[] keyValue = extraInfoString.split("&");
        if(keyValue != null && keyValue.length > 0){
            for(int i = 0; i < keyValue.length; i++){
                String item = keyValue[i];
                if(TextUtils.isEmpty(item)){
                    continue;
                }
                // String.split drops trailing empty strings. "a=" yields ["a"] and "a=b=c" yields
                // three parts, so neither one has length 2 and both are skipped.
                String[] keyAndValue = item.split("=");
                if(keyAndValue != null && keyAndValue.length== 2 && (!TextUtils.isEmpty(keyAndValue[0])) && !TextUtils.isEmpty(keyAndValue[1]) && !extralInfo.containsKey(keyAndValue[0])){
                    extralInfo.put(keyAndValue[0],keyAndValue[1]);
                }
            }
        }
    }

    /**
     * Returns true only when the pair was stored. It returns false when the key or value is empty,
     * or when the key is already present.
     */
    public boolean putExtraInfo(String extraInfoKey, String extraInfoValue){
        if(TextUtils.isEmpty(extraInfoKey) || TextUtils.isEmpty(extraInfoValue)){
            return false;
        }
        if(extralInfo == null){
            extralInfo = new HashMap<>();
        }
        if(extralInfo.containsKey(extraInfoKey)){ //不允许覆盖
            return false;
        }
        extralInfo.put(extraInfoKey, extraInfoValue);
        return true;
    }

    /**
     * Unlike the other overloads this one uses putAll, so keys that already exist are overwritten
     * by the map's values.
     */
    public boolean putExtraInfo(Map<String,String> extraInfoMap){
        if(extraInfoMap == null || extraInfoMap.isEmpty()){
            return false;
        }
        if(extralInfo == null){
            extralInfo = new HashMap<>();
        }
        extralInfo.putAll(extraInfoMap);
        return true;
    }

    @Override
    public String toString() {
        return "PageLoadModel{" +
                "pageType=" + pageType +
                ", businessTime=" + businessTime +
                ", pixelCheckTime=" + pixelCheckTime +
                ", checkOverReason=" + checkOverReason +
                ", tag='" + tag + '\'' +
                ", extralInfo=" + extralInfo +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", loadStartTime=" + loadStartTime +
                ", pageCreateTime=" + pageCreateTime +
                ", viewCreateTime=" + viewCreateTime +
                ", pageFinishedTime=" + pageFinishedTime +
                ", pixelCheckEndTime=" + pixelCheckEndTime +
                ", pageErrorTime=" + pageErrorTime +
                '}';
    }

}
