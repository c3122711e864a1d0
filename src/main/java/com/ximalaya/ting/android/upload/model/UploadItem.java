/*
 * Describes one file in an upload batch: its local path, its type, its submit key and its caller
 * names, plus the results set after upload (upload id, file URL, storage id, duration). The
 * constructors build uploadKey from the path and the type. The three- and four-argument
 * constructors also build uploadTypeNew by mapping image types to one shared name and adding the
 * caller name in front. ToUploadObject matches items by uploadKey and reads uploadId and fileUrl
 * to decide whether an item is done.
 */
package com.ximalaya.ting.android.upload.model;

import android.text.TextUtils;

import java.io.File;

public class UploadItem {

	private float duration;

	private String fileUrl;

	private String storageId;

	/**
	 * Zero means no result yet; ToUploadObject treats any nonzero value as uploaded when it counts
	 * sizes.
	 */
	private long uploadId;

	private String filePath;

	/**
	 * 上传文件的类型
	 */
	private String uploadType;

	private String submitKey;
	
	/**
	 * 上传对象的唯一标志，由filePath_uploadType拼接而成
	 */
	private String uploadKey;

	private String callerType;//ting

	private String callerTypeNew;
	private String uploadTypeNew;

	private String appSecret;
	
	private boolean adaptorOld = false;
	
	private String sessionId;

	/**
	 * Leaves the type, the uploadKey and the caller fields null, so lookups by key cannot find
	 * this item until setUploadKey is called.
	 */
	public UploadItem(String filePath) {
		this.filePath = filePath;
	}
	
	public UploadItem(String filePath, String uploadType, String submitKey) {
		this.filePath = filePath;
		this.uploadType = uploadType;
		this.submitKey = submitKey;

		// For example, path a.mp3 with type audio gives the key a.mp3_audio, so the same file
		// under two types makes two separate items.
		this.uploadKey = filePath + "_" + uploadType;

		this.callerType = "ting";
		this.callerTypeNew = callerType + "Android";
		
		
		setUploadTypeNew(uploadType,callerTypeNew);
	}

	/**
	 * Joins the caller name to the mapped type with its first letter in upper case: face with
	 * tingAndroid gives tingAndroidPicture, dubshowCover gives tingAndroidNewDubCover, and audio
	 * gives tingAndroidAudio. A null or empty type is stored as it is, without the caller name,
	 * which also keeps substring from running on an empty string.
	 */
	private void setUploadTypeNew(String uploadType, String callerType) {
		uploadType = convertPicName(uploadType);
		if(TextUtils.isEmpty(uploadType)){
			setUploadTypeNew(uploadType);
			return;
		}
		String upTypeNew = uploadType.substring(0, 1).toUpperCase()
				+ uploadType.substring(1);

		setUploadTypeNew(callerType + upTypeNew);
	}

	public UploadItem(String filePath, String uploadType, String submitKey, String callerType) {
		this.filePath = filePath;
		this.uploadType = uploadType;
		this.submitKey = submitKey;
		this.uploadKey = filePath + "_" + uploadType;

		// A null or empty caller falls back to ting, which gives tingAndroid, the same as the
		// three-argument constructor.
		this.callerType = TextUtils.isEmpty(callerType) ? "ting" : callerType;
		this.callerTypeNew = this.callerType + "Android";
		setUploadTypeNew(uploadType, callerTypeNew);
	}
	
	/**
	 * Unlike the other constructors, this one stores the raw type as uploadTypeNew with no mapping
	 * and no caller name. It uses callerType directly as the new caller name, defaulting to
	 * tingAndroid, and leaves callerType itself null.
	 */
	public UploadItem(String filePath, String uploadType, String submitKey, String callerType, String appSecret) {
		this.filePath = filePath;
		this.submitKey = submitKey;
		this.uploadType = uploadType;
		this.uploadTypeNew = uploadType;
		this.uploadKey = filePath + "_" + uploadType;
		this.callerTypeNew = TextUtils.isEmpty(callerType) ? "tingAndroid" : callerType;
		this.appSecret = appSecret;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public String getCallerType() {
		return callerType;
	}

	public String getCallerTypeNew() {
		return callerTypeNew;
	}

	public float getDuration() {
		return duration;
	}

	public String getFilePath() {
		return filePath;
	}

	/**
	 * Reads the length from disk on every call, so it follows the file's current state; an empty
	 * path or a missing file gives 0.
	 */
	public long getFileSize() {
		if (TextUtils.isEmpty(filePath)) {
			return 0;
		}

		File file = new File(filePath);
		if (file.exists()) {
			return file.length();
		}

		return 0;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getStorageId() {
		return storageId;
	}

	public String getSubmitKey() {
		return submitKey;
	}

	public long getUploadId() {
		return uploadId;
	}

	public String getUploadKey() {
		return uploadKey;
	}

	public String getUploadType() {
		return uploadType;
	}

	public String getUploadTypeNew() {
		return uploadTypeNew;
	}

	public boolean isAdaptorOld() {
		return adaptorOld;
	}

	public void setAdaptorOld(boolean adaptorOld) {
		this.adaptorOld = adaptorOld;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public void setCallerType(String callerType) {
		this.callerType = callerType;
	}

	public void setCallerTypeNew(String callerTypeNew) {
		this.callerTypeNew = callerTypeNew;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setStorageId(String storageId) {
		this.storageId = storageId;
	}

	public void setSubmitKey(String submitKey) {
		this.submitKey = submitKey;
	}

	public void setUploadId(long uploadId) {
		this.uploadId = uploadId;
	}

	public void setUploadKey(String uploadKey) {
		this.uploadKey = uploadKey;
	}

	public void setUploadType(String uploadType) {
		this.uploadType = uploadType;
	}

	public void setUploadTypeNew(String uploadTypeNew) {
		this.uploadTypeNew = uploadTypeNew;
	}

	/**
	 * Maps every type accepted by isPicName to picture and renames the two dubshow types; any
	 * other value, null included, passes through unchanged.
	 */
	private String convertPicName(String uploadType){
		if(isPicName(uploadType)){
			uploadType = "picture";
		}else if("dubshowCover".equals(uploadType)){
			uploadType = "newDubCover";
		}else if("dubshowImage".equals(uploadType)){
			uploadType = "newDubImage";
		}
		return uploadType;
	}
	
	private boolean isPicName(String uploadType){
		if(TextUtils.isEmpty(uploadType)){
			return false;
		}
		if("face".equals(uploadType)
				||"album".equals(uploadType)
				||"cover".equals(uploadType)
				||"chaos".equals(uploadType)
				
				
				||"photoAlbum".equals(uploadType)
				||"picture".equals(uploadType)
				||"defaultPicture".equals(uploadType)
				
				||"liveChat".equals(uploadType)
				||"liveCover".equals(uploadType)
				
				||"communityArticle".equals(uploadType)
				||"audioCommentsDoc".equals(uploadType)
				
				){
			return true;
		}
		return false;
	}
}
