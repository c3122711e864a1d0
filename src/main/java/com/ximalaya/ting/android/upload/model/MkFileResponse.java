package com.ximalaya.ting.android.upload.model;

/**
 * The server's answer to the merge (mkfile) step of the older upload format, read by Gson.
 */
public class MkFileResponse {

	private String fileUrl;

	private CallbackData callbackData;

	public String getFileUrl() {
		return fileUrl;
	}

	public CallbackData getCallbackData() {
		return callbackData;
	}
}
