package com.ximalaya.ting.kid.data.internal.record

/**
 * Marks an Int that names the content type of a record (the resType of its ResId).
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class ContentType
