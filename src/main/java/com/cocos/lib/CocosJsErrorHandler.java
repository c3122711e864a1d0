/*
 * Static holder for one callback that receives Cocos JavaScript errors as name, message and stack.
 */
package com.cocos.lib;

public class CocosJsErrorHandler {
    public static final int DEFAULT_CODE = 0;

    public interface CocosJsErrorListener {
        /**
         * 发生异常后触发当前回调
         */
        void jsError(String name, String message, String stack);
    }

    /**
     * Starts as a no-op, so callers can invoke getListener() without a null check unless null was
     * set.
     */
    private static CocosJsErrorListener listener = (s,s1,s2) -> {};

    public static CocosJsErrorListener getListener() {
        return listener;
    }

    public static void setListener(CocosJsErrorListener listener) {
        CocosJsErrorHandler.listener =  listener;
    }
}
