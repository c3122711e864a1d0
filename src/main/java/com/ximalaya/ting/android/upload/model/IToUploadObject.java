/*
 * Contract for a batch of files uploaded together. Items are added and then found by upload key.
 * Each file's result (upload id, file URL, storage id, duration) is recorded against its key. The
 * total size and the size already uploaded drive progress. The batch also carries the upload host
 * and a cancellation signal.
 */
package com.ximalaya.ting.android.upload.model;

import java.util.List;

import com.ximalaya.ting.android.upload.CancellationSignal;

import org.json.JSONObject;

public interface IToUploadObject {

	void addUploadItem(UploadItem uploadItem);

	/**
	 * 获取已经上传的文件大小
	 */
	long getHadUploadedSize();

	long getTotalSize();

	CancellationSignal getUpCancellationSignal();

	String getUploadHost();

	/**
	 * 根据上传的key获取指定的上传对象
	 */
	UploadItem getUploadItem(String uploadKey);

	List<UploadItem> getUploadItems();
	
	/**
	 * 是不是要上传的对象
	 */
	boolean isUploadMyItem(String uploadKey);

	/**
	 * 重置已经上传的文件大小
	 */
	void resetHadUploadedSize();

	boolean setFileUploadId(String uploadKey, long uploadId, float duration);

	boolean setFileUploadUrl(String uploadKey, String fileId, long uploadId,
			float duration);

	void setUpCancellationSignal(CancellationSignal upCancellationSignal);

	void setUploadHost(String uploadHost);
	
	void setUploadResponseObj(String uploadKey, MkFileResponseNew obj);
	
	boolean setUploadResponse(JSONObject json);
	
}
