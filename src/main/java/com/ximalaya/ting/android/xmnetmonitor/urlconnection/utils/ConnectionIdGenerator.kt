package com.ximalaya.ting.android.xmnetmonitor.urlconnection.utils

/**
 * Numbers the tracked connections of this process.
 */
object ConnectionIdGenerator : IdGenerator()
