/*
 * Passes a script-engine exception to a handler class looked up by name, then shows an error tip
 * in the current Cocos activity.
 */
package org.vallefen.javascript;

import com.cocos.lib.CocosActivity;

import java.lang.reflect.Method;

public class XMCCExceptionHelper {

    private static final String DEFAULT_EXCEPTION_CLASS_NAME = "org.vallefen.xmccengine.XMCCLogHelper";

    private static final String DEFAULT_EXCEPTION_METHOD_NAME = "handleSeExceptionCallback";

    /**
     * fire error exception.
     * @param exceptionType 异常类型
     * @param exceptionErrorDesc 异常的错误描述信息
     * @param exceptionUtilString 附加的异常信息
     */
    public static void handleSeExceptionCallback(String exceptionType, String exceptionErrorDesc, String exceptionUtilString) {

        try {
            // The class and method are resolved by name on each call. If either is missing, the
            // exception is caught and printed, and the tip is not shown because it follows in the
            // same try.
            Class<?> clazz = Class.forName(DEFAULT_EXCEPTION_CLASS_NAME);
            Method method = clazz.getMethod(DEFAULT_EXCEPTION_METHOD_NAME,
                    new Class[]{String.class, String.class, String.class});
            // The null receiver works because the target is a static method taking three strings.
            method.invoke(null, exceptionType, exceptionErrorDesc, exceptionUtilString);

            // The cast expects the Cocos context to be an AppActivity. Any other type, or a null
            // context, throws and is caught below.
            AppActivity appActivity = ((AppActivity)CocosActivity.getContext());
            appActivity.showLoadingTips("应用运行出错啦！");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
