/*
 * Every helper resolves a field through findField, keyed either by the instance's own className or
 * by a caller-given declaring class, then converts its value; a missing instance, field or value
 * short-circuits the safe-call chain.
 */
package com.tencent.bugly.proguard

import com.tencent.bugly.proguard.HeapModel.ClassMeta

/**
 * Reads field values of class instances, falling back to -1, "" or null when a field or value is missing.
 */
object FieldValueReader {

    @JvmStatic
    fun readIntField(instance: ClassMeta.ClassMetaInstance?, filedName: String): Int {
        // The instance's own className serves as the declaring class.
        return instance?.findField(instance.className, filedName)?.value?.intValue() ?: -1
    }

    @JvmStatic
    fun readStringField(instance: ClassMeta.ClassMetaInstance?, filedName: String): String {
        return instance?.findField(instance.className, filedName)?.value?.stringValue() ?: ""
    }

    @JvmStatic
    fun findNestedInstance(instance: ClassMeta.ClassMetaInstance, declaringClass: String, filedName: String): ClassMeta.ClassMetaInstance? {
        // Unlike the other helpers there is no default here: a missing field, value or class meta
        // all yield null.
        return instance.findField(declaringClass, filedName)?.value?.classMeta()?.newInstance()
    }

    @JvmStatic
    fun readIntFieldIn(instance: ClassMeta.ClassMetaInstance?, declaringClass: String, filedName: String): Int {
        return instance?.findField(declaringClass, filedName)?.value?.intValue() ?: -1
    }

    @JvmStatic
    fun readStringFieldIn(instance: ClassMeta.ClassMetaInstance, declaringClass: String, filedName: String): String {
        return instance.findField(declaringClass, filedName)?.value?.stringValue() ?: ""
    }
}
