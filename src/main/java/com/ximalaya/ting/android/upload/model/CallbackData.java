package com.ximalaya.ting.android.upload.model;

/**
 * What the server's callback reports for a merged file: its id and what processing read from it.
 */
public class CallbackData {

	private long fileId;

	private ProcessResult processResult;

	public long getFileId() {
		return fileId;
	}

	public ProcessResult getProcessResult() {
		return processResult;
	}

	/**
	 * What processing read from the uploaded media; duration in seconds.
	 */
	public static class ProcessResult {

		private float duration;

		public float getDuration() {
			return duration;
		}
	}
}
