/*
 * Wraps Java reflection around one class and one instance of it: a constructor records the Class,
 * customConstruct builds and stores the instance, then getMethod looks up public methods and
 * invoke calls them on that stored instance. getMethod and invoke throw RuntimeException until an
 * instance has been built, so construction must come first.
 */
package com.dravaren.vtloginsdk.utils;

import android.content.Context;

import java.lang.reflect.Method;

public class HookHelper {
    public Class clazz;//Class文件
    public Object object;//Class文件实例

    /**
     * If the class can't be loaded, clazz stays null and any later construction fails.
     */
    public HookHelper(String className) {
        try {
            clazz = Class.forName(className);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HookHelper(Class<?> clazz) {
        this.clazz = clazz;
    }


    public boolean customConstruct(Object... objects) {
        try {
            if (objects == null || objects.length == 0) { //无参构造 单构造方法
                object = clazz.newInstance();
            } else if (objects.length > 0) { // 根据参数类型构造实例
                int len = objects.length;
                Class[] params = new Class[len];
                for (int i = 0; i < len; i++) {
                    // Types come from the arguments' runtime classes, so they must match the
                    // declared parameters exactly: an Integer argument won't find an int
                    // parameter, and a null argument throws and is caught.
                    params[i] = objects[i].getClass();
                }
                clazz.getConstructors();  // public method
                object = clazz.getDeclaredConstructor(params).newInstance(objects);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object != null;
    }

    public boolean customConstruct(Context context) {
        try {
            object = clazz.getDeclaredConstructor(Context.class).newInstance(context);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public Method getMethod(String methodName, Class<?>... paramsclass) {
        if (object == null)
            throw new RuntimeException("object init failed");
        if (clazz != null) {
            try {
                // Class.getMethod finds public methods only, including inherited ones.
                Method method = paramsclass.length > 0 ? clazz.getMethod(methodName, paramsclass)
                        : clazz.getMethod(methodName);
                return method;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    public Object invoke(Method method, Object... params) {
        if (object == null)
            throw new RuntimeException("object init failed");
        if (clazz != null) {
            try {
                // A null result means the method returned null or was void, or the call threw and
                // the error was printed.
                return params.length > 0 ? method.invoke(object, params) : method.invoke(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    public Object getObject() {
        return object;
    }
}
