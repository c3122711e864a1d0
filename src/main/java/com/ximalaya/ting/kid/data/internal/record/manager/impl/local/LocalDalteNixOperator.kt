/*
 * Stores records in a greenDAO table keyed by each ResId's id: reads match the book id column,
 * writes convert from DalteNixRecord, and deletes go by key.
 */
package com.ximalaya.ting.kid.data.internal.record.manager.impl.local

import android.content.Context

import com.ximalaya.ting.kid.data.database.greendao.DalteNixRecordEntityDao
import com.ximalaya.ting.kid.data.database.model.DalteNixRecordEntity
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.account.Account
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.domain.model.record.DalteNixRecord
import com.ximalaya.ting.kid.domain.model.record.Record

class LocalDalteNixOperator(
    context: Context,
    account: Account?,
    child: Child?
) : GreenDaoOperator(context, account, child) {

    private val dalteNixRecordEntityDao = daoSession.dalteNixRecordDao

    override fun get(resId: ResId): Record? {
        // Expects at most one row per book id; when no row matches, get returns null.
        val dalteNixRecordEntity = dalteNixRecordEntityDao.queryBuilder()
            .where(DalteNixRecordEntityDao.Properties.BookId.eq(resId.id))
            .build()
            .unique()
        return dalteNixRecordEntity?.convert()
    }

    override fun put(record: Record) {
        // Any record that is not a DalteNixRecord fails this cast; an existing row with the same
        // key is replaced.
        val dalteNixRecordEntity =
            DalteNixRecordEntity.from(record as DalteNixRecord)
        dalteNixRecordEntityDao.insertOrReplace(dalteNixRecordEntity)
    }

    override fun remove(resId: ResId) {
        dalteNixRecordEntityDao.deleteByKey(resId.id)
    }

    override fun remove(resIds: List<ResId>) {
        // Deletes all the keys in a single transaction.
        dalteNixRecordEntityDao.deleteByKeyInTx(resIds.map { it.id })
    }

    override fun clear() {
        dalteNixRecordEntityDao.deleteAll()
    }
}
