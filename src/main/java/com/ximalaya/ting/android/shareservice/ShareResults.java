package com.ximalaya.ting.android.shareservice;

/**
 * 分享结果的汇总（0 成功，1 失败，2 取消）。
 */
public class ShareResults {

    public static class ShareResultReporter {
        private static final ShareResultReporter INSTANCE = new ShareResultReporter();

        /** 最近一次分享的结果，尚无结果时为 -1。 */
        public volatile int lastResult = -1;

        public static ShareResultReporter getInstance() {
            return INSTANCE;
        }

        public void onShareResult(int result) {
            lastResult = result;
        }
    }
}
