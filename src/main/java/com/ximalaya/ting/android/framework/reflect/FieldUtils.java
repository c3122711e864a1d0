package com.ximalaya.ting.android.framework.reflect;

import java.lang.reflect.Field;

/**
 * Reads fields by name through reflection, also private ones and those declared by a
 * superclass.
 */
public class FieldUtils {

    private static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static Object readField(Object target, String name) throws IllegalAccessException, NoSuchFieldException {
        return findField(target.getClass(), name).get(target);
    }

    public static Object readStaticField(Class<?> cls, String name) throws IllegalAccessException, NoSuchFieldException {
        return findField(cls, name).get(null);
    }
}
