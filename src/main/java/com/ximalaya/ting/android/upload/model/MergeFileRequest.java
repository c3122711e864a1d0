package com.ximalaya.ting.android.upload.model;

import java.util.List;

/**
 * Body of the merge (mkfile) request of the new upload format, written by Gson: the ctx of every
 * block in order, and what the file is.
 */
public class MergeFileRequest {

	private long fileSize;

	private List<String> ctxList;

	private String fileExtName;

	private String uploadType;

	private String deviceType;

	private String fileName;

	private String appkey;

	private String multipartId;

	private String adaptorOld;

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setCtxList(List<String> ctxList) {
		this.ctxList = ctxList;
	}

	public void setFileExtName(String fileExtName) {
		this.fileExtName = fileExtName;
	}

	public void setUploadType(String uploadType) {
		this.uploadType = uploadType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public void setMultipartId(String multipartId) {
		this.multipartId = multipartId;
	}

	public void setAdaptorOld(String adaptorOld) {
		this.adaptorOld = adaptorOld;
	}
}
