/*
 * Reflection helpers that find a named field on a class, its superclasses or its interfaces, and
 * collect every interface a class implements. getField first checks a shared cache, then walks the
 * superclass chain with getDeclaredField, then falls back to public interface fields, and stores
 * the result under a key built from the class and the access mode. The interface search reuses
 * getAllInterfaces, which gathers interfaces depth first in discovery order.
 */
package com.ximalaya.ting.android.xmnetmonitor.nqe.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class FieldUtil {
    /**
     * Keys are the class's toString plus "#" and the field name, with a "#public" suffix for
     * lookups without forced access. Every access locks the map itself.
     */
    private static Map<String, Field> sFieldCache = new HashMap<>();

    /**
     * Visits the class, then each superclass in turn, adding their interfaces; for an interface
     * argument getSuperclass is null, so only its own super-interfaces are visited.
     */
    private static void getAllInterfaces(Class<?> clazz, HashSet<Class<?>> interfaceSet) {
        while (clazz != null) {
            Class<?>[] interfaces = clazz.getInterfaces();
            for (Class<?> inter : interfaces) {
                // add returns true only for an interface not seen before, so each super-interface
                // is expanded once even when several classes share it.
                if (interfaceSet.add(inter)) {
                    getAllInterfaces(inter, interfaceSet);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

    /**
     * Returns null for a null class; otherwise the list keeps the order in which interfaces were
     * first found, because LinkedHashSet is passed where a HashSet is expected.
     */
    public static List<Class<?>> getAllInterfaces(Class<?> cls) {
        if (cls == null) {
            return null;
        }
        LinkedHashSet<Class<?>> interfacesFound = new LinkedHashSet<>();
        getAllInterfaces(cls, interfacesFound);
        return new ArrayList<>(interfacesFound);
    }

    /**
     * Same as the three-argument form with forced access, so private and protected fields are
     * found and made accessible.
     */
    public static Field getField(Class<?> clazz, String fieldName) {
        return getField(clazz, fieldName, true);
    }

    private static String getKey(Class<?> clazz, String fieldName) {
        return clazz.toString() + "#" + fieldName;
    }

    /**
     * The class must be non-null because the cache key calls its toString. Example: a private
     * field "mName" declared in superclass B of A, with forceAccess, is missing on A, found on B,
     * made accessible and cached under "class A#mName".
     */
    public static Field getField(Class<?> clazz, String fieldName,
                                 boolean forceAccess) {
        String key = forceAccess ? getKey(clazz, fieldName) : getKey(clazz, fieldName) + "#public";
        Field field;
        synchronized (sFieldCache) {
            field = sFieldCache.get(key);
        }
        if (field != null) {
            // A cached hit may not have been made accessible yet, so access is granted here if
            // needed.
            if (forceAccess && !field.isAccessible()) {
                field.setAccessible(true);
            }
            return field;
        }
        Class nowClass = clazz;
        while (nowClass != null) {
            try {
                field = nowClass.getDeclaredField(fieldName);
                // Without forced access a non-public field is skipped and the search continues
                // upward, so only a public field with this name is returned.
                if (!Modifier.isPublic(field.getModifiers())) {
                    if (!forceAccess) {
                        field = null;
                        nowClass = nowClass.getSuperclass();
                        // The superclass was already taken above, so continue skips the second
                        // step at the end of the loop.
                        continue;
                    }
                    field.setAccessible(true);
                }
                synchronized (sFieldCache) {
                    sFieldCache.put(key, field);
                }
                return field;
            } catch (NoSuchFieldException e) {
                field = null;
            }
            nowClass = nowClass.getSuperclass();
        }
        // search interfaces; the last interface declaring the field wins
        List<Class<?>> interfacesClasses = getAllInterfaces(clazz);
        for (Class nowInterface : interfacesClasses) {
            try {
                field = nowInterface.getField(fieldName);
            } catch (NoSuchFieldException e) {
                // not declared here, keep what was found so far
            }
        }
        synchronized (sFieldCache) {
            sFieldCache.put(key, field);
        }
        return field;
    }
}
