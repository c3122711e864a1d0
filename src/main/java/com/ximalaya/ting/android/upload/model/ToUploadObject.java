/*
 * Holds the items of one batch upload in a list created on first add, and keeps two byte counts:
 * the total size and the size already uploaded. Callers add items, then record each finished file
 * by its upload key with setFileUploadId or setFileUploadUrl; the return value tells whether every
 * item now has a result. The size methods are synchronized on the instance, but the lookups and
 * the host and cancellation accessors are not.
 */
package com.ximalaya.ting.android.upload.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.ximalaya.ting.android.upload.CancellationSignal;

import org.json.JSONObject;

public class ToUploadObject implements IToUploadObject {

	private volatile List<UploadItem> mUploadItems;

	private volatile long mTotalSize;

	private volatile long mHadUploadedFileSize;

	private CancellationSignal mUpCancellationSignal;

	private String uploadHost;

	/**
	 * UploadItem does not override equals, so contains only rejects the very same instance added
	 * twice. An item that already has a nonzero upload id counts as uploaded at once, so a resumed
	 * 5 MB file adds 5 MB to both counts.
	 */
	@Override
	public synchronized void addUploadItem(UploadItem uploadItem) {
		if (mUploadItems == null) {
			mUploadItems = new ArrayList<UploadItem>();
		}
		if (!mUploadItems.contains(uploadItem)) {
			mUploadItems.add(uploadItem);
			long size = uploadItem.getFileSize();
			mTotalSize += size;
			if (uploadItem.getUploadId() != 0) {
				mHadUploadedFileSize += size;
			}
		}
	}

	@Override
	public synchronized long getHadUploadedSize() {
		return mHadUploadedFileSize;
	}

	/**
	 * Rebuilds the total from each item's current size on disk instead of trusting the running sum
	 * kept by addUploadItem, so a file deleted after being added now counts as 0.
	 */
	@Override
	public synchronized long getTotalSize() {
		if (mUploadItems == null || mUploadItems.size() == 0) {
			return 0;
		}
		mTotalSize = 0;
		for (UploadItem item : mUploadItems) {
			mTotalSize += item.getFileSize();
		}
		return mTotalSize;
	}

	@Override
	public CancellationSignal getUpCancellationSignal() {
		return mUpCancellationSignal;
	}

	@Override
	public String getUploadHost() {
		return uploadHost;
	}

	@Override
	public UploadItem getUploadItem(String uploadKey) {
		if (mUploadItems == null || mUploadItems.size() == 0) {
			return null;
		}

		for (UploadItem item : mUploadItems) {
			if (uploadKey.equals(item.getUploadKey())) {
				return item;
			}
		}

		return null;
	}

	@Override
	public List<UploadItem> getUploadItems() {
		return mUploadItems;
	}

	/**
	 * 判断该项是否已有上传结果：音频看uploadId，其他看fileUrl
	 */
	public boolean isItemDownloaded(UploadItem uploadItem) {
		if ("audio".equals(uploadItem.getUploadType())) {
			return uploadItem.getUploadId() != 0;
		} else {
			return !TextUtils.isEmpty(uploadItem.getFileUrl());
		}
	}

	@Override
	public boolean isUploadMyItem(String uploadKey) {
		if (mUploadItems == null || mUploadItems.size() == 0) {
			return false;
		}

		for (UploadItem item : mUploadItems) {
			if (item.getUploadKey().equals(uploadKey)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public synchronized void resetHadUploadedSize() {
		if (mHadUploadedFileSize != 0) {
			mHadUploadedFileSize = 0;
		}
	}

	/**
	 * Sets the id and duration on the matching item and adds its size to the uploaded count.
	 * Returns true only if every other item already had a nonzero upload id: with three items and
	 * two done, finishing the third gives true. A uploadId of 0 or less returns false and changes
	 * nothing.
	 */
	@Override
	public synchronized boolean setFileUploadId(String uploadKey, long uploadId,
			float duration) {
		boolean result = true;
		if (mUploadItems == null || mUploadItems.size() == 0 ||uploadId <= 0) {
			return false;
		}
		for (UploadItem item : mUploadItems) {
			if (item.getUploadKey().equals(uploadKey)) {
				item.setUploadId(uploadId);
				item.setDuration(duration);
				mHadUploadedFileSize += item.getFileSize();
			} else if (item.getUploadId() == 0) {
				result = false;
			}

		}
		return result;
	}

	/**
	 * Follows the same pattern as setFileUploadId, but judges the other items with
	 * isItemDownloaded, so a non-audio item counts as done only once it has a file URL.
	 */
	@Override
	public synchronized boolean setFileUploadUrl(String uploadKey,
			String fileUrl, long storageId, float duration) {
		boolean result = true;
		if (mUploadItems == null || mUploadItems.size() == 0) {
			return false;
		}
		for (UploadItem item : mUploadItems) {
			if (item.getUploadKey().equals(uploadKey)) {
				item.setFileUrl(fileUrl);
				item.setUploadId(storageId);
				item.setDuration(duration);
				mHadUploadedFileSize += item.getFileSize();
			} else if (!isItemDownloaded(item)) {
				result = false;
			}

		}
		return result;
	}

	@Override
	public void setUpCancellationSignal(
			CancellationSignal upCancellationSignal) {
		mUpCancellationSignal = upCancellationSignal;
	}

	@Override
	public void setUploadHost(String uploadHost) {
		this.uploadHost = uploadHost;
	}
	
	/**
	 * Copies only the storage id from the response onto each item whose key matches, and does
	 * nothing for an empty key, a null response or an empty batch.
	 */
	@Override
	public void setUploadResponseObj(String key, MkFileResponseNew obj){
		if (TextUtils.isEmpty(key) || obj == null || mUploadItems == null
				|| mUploadItems.size() == 0) {
			return;
		}
		for (UploadItem item : mUploadItems) {
			if (item.getUploadKey().equals(key)) {
				item.setStorageId(obj.getStorageId());
			}
			
		}
	}

	@Override
	public boolean setUploadResponse(JSONObject json) {
		return false;
	}
}
