/*
 * Funnels every record operation onto one looper thread, so local storage is only touched from
 * that thread. Writes are posted and return at once, applying to the local operator first and then
 * to the remote one when present. get instead blocks its caller until the looper thread has read
 * the local store. The remote operator is bound to the local one when the manager is built.
 */
package com.ximalaya.ting.kid.data.internal.record.manager

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.ximalaya.ting.kid.data.internal.record.RecordHandle
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.record.Record

import java.util.concurrent.CountDownLatch

class RecordManager(
    private val looper: Looper,
    private val localOperator: LocalOperator,
    private val remoteOperator: RemoteOperator? = null
) : RecordHandle {

    private val handler: Handler

    init {
        // Links the remote operator to the local store once, before any operation can be posted.
        remoteOperator?.bind(localOperator)
        handler = object : Handler(looper) {
            override fun handleMessage(msg: Message) {
                msg.callback.run()
            }
        }
    }

    override fun get(resId: ResId): Record? {
        var r: Record? = null
        // One count: the posted lambda releases it in finally, so the caller wakes even when the
        // lookup throws.
        val latch = CountDownLatch(1)
        sendMessage {
            try {
                r = localOperator.get(resId)
            } finally {
                latch.countDown()
            }
        }
        // Blocks until the looper thread has finished the lookup.
        latch.await()
        return r
    }

    override fun put(record: Record) {
        sendMessage(SafetyRunnable {
            localOperator.put(record)
            remoteOperator?.put(record)
        })
    }

    override fun remove(resId: ResId) {
        sendMessage(SafetyRunnable {
            localOperator.remove(resId)
            remoteOperator?.remove(resId)
        })
    }

    override fun remove(resIds: List<ResId>) {
        sendMessage(SafetyRunnable {
            localOperator.remove(resIds)
            remoteOperator?.remove(resIds)
        })
    }

    private fun sendMessage(runnable: Runnable): Boolean {
        return handler.post(runnable)
    }

    /**
     * Only local records are cleared; the remote operator is not told.
     */
    override fun clear() {
        sendMessage(SafetyRunnable {
            localOperator.clear()
        })
    }

    override fun release() {
        sendMessage(SafetyRunnable {
            localOperator.release()
            remoteOperator?.release()
        })
    }
}
