/*
 * Declares typed config lookups by key and A/B test lookups by experiment id, each with a default
 * value supplied by the caller.
 */
package com.ximalaya.ting.kid.domain.service

interface IGetConfigListener {

    fun getConfigInt(key: String, defaultValue: Int): Int

    fun getConfigBool(key: String, defaultValue: Boolean): Boolean

    fun getABTest(expId: String, defaultValue: String): String

    fun getConfigString(key: String, defaultValue: String): String

}
