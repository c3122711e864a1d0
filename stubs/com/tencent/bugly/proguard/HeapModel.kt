package com.tencent.bugly.proguard

/**
 * Stands in for Bugly's heap-dump model: classes (ClassMeta) with their instances, whose fields
 * hold ints, strings or references to other instances.
 */
class HeapModel {

    class ClassMeta(val name: String) {

        fun newInstance(): ClassMetaInstance = ClassMetaInstance(name)

        class ClassMetaInstance(val className: String) {
            private val fields = LinkedHashMap<String, Field>()

            fun putField(declaringClass: String, name: String, value: FieldValue?) {
                fields["$declaringClass#$name"] = Field(name, value)
            }

            fun findField(declaringClass: String, name: String): Field? = fields["$declaringClass#$name"]
        }

        class Field(val name: String, val value: FieldValue?)

        class FieldValue(private val raw: Any?) {
            fun intValue(): Int? = raw as? Int
            fun stringValue(): String? = raw as? String
            fun classMeta(): ClassMeta? = raw as? ClassMeta
        }
    }
}
