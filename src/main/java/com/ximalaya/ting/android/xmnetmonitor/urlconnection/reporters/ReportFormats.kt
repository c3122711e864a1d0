package com.ximalaya.ting.android.xmnetmonitor.urlconnection.reporters

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * How connection reports write times, for example "2024-05-01 12:30:45.123".
 */
internal val sDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
