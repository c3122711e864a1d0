/*
 * Holds the bytes done and the total bytes for a transfer and derives a completed fraction from
 * them.
 */
package com.baijiayun.network.model;

public class ProgressModel {
    /** 已写入字节 */
    public long bytesWritten;

    /** 总字节 */
    public long totalBytes;

    public ProgressModel() {
    }

    public ProgressModel(long bytesWritten, long totalBytes) {
        this.bytesWritten = bytesWritten;
        this.totalBytes = totalBytes;
    }

    public float getUploadRatio() {
        // A total of zero or less reports 1, as if finished, which also avoids dividing by zero.
        if (totalBytes <= 0) return 1;
        // Multiplying by 1F forces float division, so 512 of 2048 gives 0.25, not 0.
        return (bytesWritten * 1F) / totalBytes;
    }

    public boolean isComplete(){
        return bytesWritten == totalBytes;
    }

    @Override
    public String toString() {
        return "ProgressModel{" +
                "bytesWritten=" + bytesWritten +
                ", totalBytes=" + totalBytes +
                ", updateRatio=" + getUploadRatio() +
                '}';
    }
}
