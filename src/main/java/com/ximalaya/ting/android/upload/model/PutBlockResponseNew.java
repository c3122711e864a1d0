package com.ximalaya.ting.android.upload.model;

import org.json.JSONObject;

/**
 * The server's answer to one block upload of the new format: the result code at the top, and in
 * "data" the block's ctx, the md5 the server computed, the servers that took it and the id of the
 * multipart upload.
 */
public class PutBlockResponseNew {

	private String code;

	private String ctx;

	private String md5;

	private String serverIp;

	private String cdnIp;

	private String multipartId;

	/**
	 * Returns null for a null response.
	 */
	public static PutBlockResponseNew parse(JSONObject response) {
		if (response == null) {
			return null;
		}
		PutBlockResponseNew resp = new PutBlockResponseNew();
		resp.code = response.optString("code");
		JSONObject data = response.optJSONObject("data");
		if (data != null) {
			resp.ctx = data.optString("ctx");
			resp.md5 = data.optString("md5");
			resp.serverIp = data.optString("serverIp");
			resp.cdnIp = data.optString("cdnIp");
			resp.multipartId = data.optString("multipartId");
		}
		return resp;
	}

	public String getCode() {
		return code;
	}

	public String getCtx() {
		return ctx;
	}

	public String getMd5() {
		return md5;
	}

	public String getServerIp() {
		return serverIp;
	}

	public String getCndIp() {
		return cdnIp;
	}

	public String getMultipartId() {
		return multipartId;
	}
}
