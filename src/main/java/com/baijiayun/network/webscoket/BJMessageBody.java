/*
 * Pairs message text with a retry count; originRetryCount keeps the starting value so that
 * toString can show retries used as the difference.
 */
package com.baijiayun.network.webscoket;

public class BJMessageBody {
    private String content;
    public int originRetryCount;
    public int retryCount;

    public BJMessageBody(String content, int retryCount){
        this.content = content;
        this.originRetryCount = retryCount;
        this.retryCount = retryCount;
    }

    public String getContent() {
        return content;
    }

    public int getRetryCount() {
        // Returns the starting count, not the current retryCount.
        return originRetryCount;
    }

    @Override
    public String toString() {
        return  "--->" + content + "<---; " + (originRetryCount - retryCount) + " retry.";
    }
}
