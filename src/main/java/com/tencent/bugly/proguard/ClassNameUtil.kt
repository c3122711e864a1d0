/*
 * Describes an object by its class name with an optional bracketed code, and tests an object
 * against a class looked up by name.
 */
package com.tencent.bugly.proguard

object ClassNameUtil {

    @JvmStatic
    fun describeObject(any: Any, code: Int?): String {
        // With code 7 this gives "java.lang.Object[7]".
        return code?.let {
            "${any.javaClass.name}[$it]"
        } ?: any.javaClass.name
    }

    @JvmStatic
    fun isInstanceOfName(obj: Any?, className: String): Boolean {
        return obj?.let {
            try {
                Class.forName(className).isInstance(obj)
            } catch (e: ClassNotFoundException) {
                false
            }
        } ?: false
    }
}
