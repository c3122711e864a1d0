/*
 * Calls non-public methods of UIExtensionsManager by reflection, so outside code can fetch the
 * current AnnotHandler, look one up by type, and register or unregister one. Each helper looks up
 * the declared method by name and parameter types, then turns accessibility on for one invoke and
 * off again. Reflective failures are caught and printed rather than thrown. On such a failure the
 * getters return null and the void helpers do nothing.
 */
package com.zaltero.uiextensions.utils;

import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.AnnotHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ToolUtil {
    public static AnnotHandler getCurrentAnnotHandler(UIExtensionsManager uiExtensionsManager){
        AnnotHandler currentAnnotHandler = null;
        Method method = null;
        try {
            // getDeclaredMethod finds methods of any access level declared on UIExtensionsManager
            // itself, but not inherited ones.
            method = UIExtensionsManager.class.getDeclaredMethod("getCurrentAnnotHandler");
            // Without this, invoke throws IllegalAccessException when the method is private.
            method.setAccessible(true);
            try {
                // An exception thrown inside the target arrives wrapped in
                // InvocationTargetException and is printed, leaving the result null. A
                // ClassCastException from the cast is not caught.
                currentAnnotHandler = (AnnotHandler)method.invoke(uiExtensionsManager);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // Sits after the inner catches, so it runs whether or not invoke failed. It is skipped
            // only when the lookup or setAccessible(true) throws.
            method.setAccessible(false);
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        }
        return currentAnnotHandler;
    }
    
    public static AnnotHandler getAnnotHandlerByType(UIExtensionsManager uiExtensionsManager, int type){
        AnnotHandler annotHandler = null;
        Method method = null;
        try {
            // int.class must match the primitive parameter; Integer.class would not find the
            // method.
            method = UIExtensionsManager.class.getDeclaredMethod("getAnnotHandlerByType", int.class);
            method.setAccessible(true);
            try {
                // type is autoboxed to Integer for invoke and unboxed again by reflection.
                annotHandler = (AnnotHandler)method.invoke(uiExtensionsManager, type);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            method.setAccessible(false);
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        }
        return annotHandler;
    }

    public static void registerAnnotHandler(UIExtensionsManager uiExtensionsManager, AnnotHandler annotHandler){
        Method method = null;
        try {
            method = UIExtensionsManager.class.getDeclaredMethod("registerAnnotHandler", AnnotHandler.class);
            method.setAccessible(true);
            try {
                // Any return value of the target is discarded.
                method.invoke(uiExtensionsManager, annotHandler);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            method.setAccessible(false);
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        }
    }

    public static void unregisterAnnotHandler(UIExtensionsManager uiExtensionsManager, AnnotHandler annotHandler){
        Method method = null;
        try {
            method = UIExtensionsManager.class.getDeclaredMethod("unregisterAnnotHandler", AnnotHandler.class);
            method.setAccessible(true);
            try {
                method.invoke(uiExtensionsManager, annotHandler);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            method.setAccessible(false);
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        }
    }
}
