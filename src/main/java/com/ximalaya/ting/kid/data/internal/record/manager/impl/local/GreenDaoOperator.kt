/*
 * Opens a greenDAO session scoped to the given account and child at construction and exposes it to
 * subclasses; release closes the underlying helper.
 */
package com.ximalaya.ting.kid.data.internal.record.manager.impl.local

import android.content.Context

import app.database.DaoSessionManager

import com.ximalaya.ting.kid.data.internal.record.manager.LocalOperator
import com.ximalaya.ting.kid.domain.model.account.Account
import com.ximalaya.ting.kid.domain.model.account.Child

import database.AppDaoSession

abstract class GreenDaoOperator(context: Context, account: Account?, child: Child?) :
    LocalOperator(context, account, child) {

    private val databaseHelper =  DaoSessionManager.create(context, account, child)

    /**
     * Fails at construction if the helper yields no session.
     */
    val daoSession: AppDaoSession = databaseHelper.session!!

    override fun release() {
        databaseHelper.close()
    }
}
