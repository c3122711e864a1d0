package com.ximalaya.ting.android.upload.model;

/**
 * The server's answer to the token request of an upload, read by Gson: ret below 0 is a failure,
 * uploadDomain the host the blocks go to.
 */
public class TokenResponse {

	private int ret;

	private String token;

	private String uploadDomain;

	public int getRet() {
		return ret;
	}

	public String getToken() {
		return token;
	}

	public String getUploadDomain() {
		return uploadDomain;
	}
}
