package com.ximalaya.ting.android.upload.model;

/**
 * The "data" of the server's answer to the merge (mkfile) step of the new upload format, read by
 * Gson.
 */
public class MkFileResponseNew {

	private long uploadId;

	private String freeFileUrl;

	private String storageId;

	private MetaInfo metaInfo;

	public long getUploadId() {
		return uploadId;
	}

	public String getFreeFileUrl() {
		return freeFileUrl;
	}

	public String getStorageId() {
		return storageId;
	}

	public MetaInfo getMetaInfo() {
		return metaInfo;
	}

	/**
	 * What the server read from the uploaded media; duration in seconds.
	 */
	public static class MetaInfo {

		private float duration;

		public float getDuration() {
			return duration;
		}
	}
}
