/*
 * Routes record reads, writes and removals to one RecordManager per content type, using the
 * resType of each ResId. Each type maps to an OperatorConfiguration registered in init. The first
 * access for a type builds its manager lazily by reflectively constructing the local operator with
 * the context, account and child, then caches it. Only type 1 is registered, so setting up any
 * other type fails. clear walks the registered types, while release touches only managers already
 * created.
 */
package com.ximalaya.ting.kid.data.internal.record

import android.content.Context
import android.os.Looper
import com.ximalaya.ting.kid.data.internal.record.manager.LocalOperator
import com.ximalaya.ting.kid.data.internal.record.manager.RecordManager
import com.ximalaya.ting.kid.data.internal.record.manager.RemoteOperator
import com.ximalaya.ting.kid.data.internal.record.manager.impl.local.LocalDalteNixOperator
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.account.Account
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.domain.model.record.Record
import app.util5.Logger2

internal class RecordService(
    private val context: Context,
    private val looper: Looper,
    private val account: Account?,
    private val child: Child?
) : RecordHandle {

    /**
     * Pairs the local operator class with an optional remote operator class for one content type.
     */
    class OperatorConfiguration(
        val local: Class<out LocalOperator>,
        val remote: Class<out RemoteOperator>? = null
    )

    private val TAG = ::RecordService.javaClass.simpleName

    /**
     * Caches managers by content type; setupRecordManager fills it on first use.
     */
    private val type2RecordManager = mutableMapOf<Int, RecordManager>()
    private val type2Operators = mutableMapOf<Int, OperatorConfiguration>()

    init {
        registerOperators(1, LocalDalteNixOperator::class.java)
    }

    override fun get(resId: ResId): Record? {
        Logger2.log(TAG, "get record $resId")
        val record = getRecordManager(resId).get(resId)
        Logger2.log(TAG, "record got $record")
        return record
    }

    override fun put(record: Record) {
        Logger2.log(TAG, "put record $record")
        return getRecordManager(record.resId).put(record)
    }

    override fun remove(resId: ResId) {
        return getRecordManager(resId).remove(resId)
    }

    override fun remove(resIds: List<ResId>) {
        // The whole list is routed by the first id's type, so the list must be non-empty and hold
        // ids of one type.
        return getRecordManager(resIds[0]).remove(resIds)
    }

    @Synchronized
    override fun clear() {
        // Iterating registered types rather than cached managers creates a manager for any unused
        // type before clearing it.
        type2Operators.keys.forEach {
            clear(it)
        }
    }

    @Synchronized
    override fun release() {
        // Types that were registered but never accessed have no manager and are skipped.
        type2RecordManager.forEach { it.value.release() }
    }

    private fun getRecordManager(id: ResId): RecordManager {
        return getRecordManager(id.resType)
    }

    @Synchronized
    private fun getRecordManager(@ContentType type: Int): RecordManager {
        // Setup runs inside this lock, so concurrent callers asking for the same type share one
        // manager.
        return type2RecordManager[type] ?: setupRecordManager(type)
    }

    private fun setupRecordManager(@ContentType type: Int): RecordManager {
        // A type with no registration makes the !! throw NullPointerException.
        val configuration = type2Operators[type]!!
        val recordManager = RecordManager(
            looper,
            obtainOperator(configuration.local),
            obtainRemoteOperator(configuration.remote)
        )
        return recordManager.apply {
            type2RecordManager[type] = this
        }
    }

    private fun obtainOperator(operatorClass: Class<out LocalOperator>): LocalOperator {
        val constructorArgs = arrayOf<Any?>(context, account, child)
        // The operator class must declare a constructor taking exactly (Context, Account, Child);
        // otherwise getDeclaredConstructor throws NoSuchMethodException. A null account or child
        // is passed through as is.
        return operatorClass.getDeclaredConstructor(
            Context::class.java,
            Account::class.java,
            Child::class.java
        )
            .newInstance(*constructorArgs)
    }

    private fun obtainRemoteOperator(operatorClass: Class<out RemoteOperator>?): RemoteOperator? {
        return null
    }

    /**
     * Goes through the synchronized lookup, so calling this may create the type's manager first.
     */
    fun clear(@ContentType type: Int) {
        getRecordManager(type).clear()
    }

    private fun registerOperators(
        @ContentType type: Int,
        local: Class<out LocalOperator>,
        remote: Class<out RemoteOperator>? = null
    ) {
        // Registering a type again replaces its configuration but not a manager already cached for
        // it.
        OperatorConfiguration(local, remote).run {
            type2Operators[type] = this
        }
    }
}
