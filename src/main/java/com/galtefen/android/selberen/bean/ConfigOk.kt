/*
 * A Result case carrying the OffLineResponse of a config success.
 */
package com.galtefen.android.selberen.bean

data class ConfigOk(val data: OffLineResponse) : Result()
