/*
 * Base for on-device record stores, holding the Android context and the optional account and child
 * that scope them.
 */
package com.ximalaya.ting.kid.data.internal.record.manager

import android.content.Context

import com.ximalaya.ting.kid.data.internal.record.RecordHandle
import com.ximalaya.ting.kid.domain.model.account.Account
import com.ximalaya.ting.kid.domain.model.account.Child

abstract class LocalOperator(
    val context: Context,
    val account: Account? = null,
    val child: Child? = null
) : RecordHandle
