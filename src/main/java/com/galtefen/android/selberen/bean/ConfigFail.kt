/*
 * A Result case carrying the Throwable behind a config failure.
 */
package com.galtefen.android.selberen.bean

data class ConfigFail(val throwable: Throwable) : Result()
