/*
 * Static holder for one callback that receives Cocos exceptions.
 */
package com.cocos.lib;

public class CocosExceptionHandler {
    public static final int DEFAULT_CODE = 0;

    public interface CocosExceptionListener {
        /**
         * 发生异常后触发当前回调
         */
        void exception(Exception ex);
    }

    /**
     * Starts as a no-op, so getListener returns a callable listener until setListener is given
     * null.
     */
    private static CocosExceptionListener listener = (e) -> {};

    public static CocosExceptionListener getListener() {
        return listener;
    }

    public static void setListener(CocosExceptionListener listener) {
        CocosExceptionHandler.listener =  listener;
    }
}
