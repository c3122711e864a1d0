/*
 * Keeps the read-statistics views on the home list in step with the data behind them. When such a
 * view attaches, it is tracked, a local broadcast receiver is registered once, and the view is
 * bound from the first recommend item of type 23. A refresh broadcast with the add/delete action
 * type triggers a background query for the page card. The result is written back into that item
 * and pushed to every tracked view on the main thread. onReset disposes any pending query and
 * unregisters the receiver.
 */
package com.ximalaya.ting.kid.widget.rv

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.ReadStat
import com.ximalaya.ting.kid.widget.RecommendReadStatView
import home.AbsHomeItemManager
import io.reactivex.SingleObserver
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable as b

class HomeDataRefreshManager(
    private val mContext: Context,
    private val mPageCard: AgePageView.PageCard,
    private val mOnGetRecommendItemsCallback: HomePlayerEventManager.OnGetRecommendItemsCallback
) : AbsHomeItemManager() {

    /**
     * Prevents registering or unregistering twice with LocalBroadcastManager; registerReceiver2
     * and unregisterReceiver2 set and clear it as a pair.
     */
    private var isReceiverRegistered = false
    /**
     * Holds only the latest query subscription, because each new query disposes the previous one.
     */
    private var disposable: b? = null

    override fun onReset() {
        disposable?.dispose()
        unregisterReceiver2()
        super.onReset()
    }

    fun bindReadStat(statView: RecommendReadStatView) {
        // Returns without binding when there are no items, no item of type 23, or that item's
        // readStat is null.
        val stat = mOnGetRecommendItemsCallback.getRecommendItems()?.firstOrNull { it.itemType == 23 }?.readStat ?: return
        statView.bindStat(stat)
    }

    fun registerReceiver2() {
        if (isReceiverRegistered) {
            return
        }
        isReceiverRegistered = true
        val intentFilter = IntentFilter("com.ximalaya.tind.kid.home_data_refresh_action")
        LocalBroadcastManager.getInstance(TingApplication.getAppContext()).registerReceiver(mHomeDataRefreshReceiver, intentFilter)
    }

    fun unregisterReceiver2() {
        if (!isReceiverRegistered) {
            return
        }
        isReceiverRegistered = false
        LocalBroadcastManager.getInstance(TingApplication.getAppContext()).unregisterReceiver(mHomeDataRefreshReceiver)
    }

    private val mHomeDataRefreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Both the action and its action_type extra must match; other action types on the same
            // action are ignored.
            if ("com.ximalaya.tind.kid.home_data_refresh_action" == intent?.action) {
                val actionType = intent.getStringExtra("action_type")
                if ("action_type_add_delete_ugc" == actionType) {
                    refreshReadStat()
                }
            }
        }
    }

    /**
     * Holds the views that are currently attached; detaching removes a view, so later refreshes no
     * longer reach it.
     */
    private val readStatViews = arrayListOf<RecommendReadStatView>()

    private fun refreshReadStat() {
        loadReadStat {
            // Writing into the cached item means a view that attaches later gets the fresh stat
            // through bindReadStat.
            mOnGetRecommendItemsCallback.getRecommendItems()?.firstOrNull { it.itemType == 23 }?.readStat = it
            for (view in readStatViews) {
                view.bindStat(it)
            }
        }
    }

    fun loadReadStat(callback: (ReadStat) -> Unit) {
        // Query on an io scheduler, deliver on the main thread
        Single.create<ReadStat> { emitter: SingleEmitter<ReadStat> ->
            val ret = TingApplication.getTingApplication().getServiceManager().getContentService().queryReadPageCard(mPageCard.pageId)
            // If the query throws, the error goes to onError, which only prints it, and the
            // callback is not called.
            emitter.onSuccess(ret)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<ReadStat> {
            override fun onSuccess(t: ReadStat) {
                callback.invoke(t)
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onSubscribe(disposable: b) {
                // onSubscribe runs before the query emits, so any older query still in flight is
                // cancelled and its result never reaches the views.
                this@HomeDataRefreshManager.disposable?.dispose()
                this@HomeDataRefreshManager.disposable = disposable
            }
        })
    }

    override fun onScrollStateChanged(newState: Int) {

    }

    override fun onVisibilityChanged(visible: Boolean) {

    }

    override fun onChildViewAttachedToWindow(view: View) {
        if (view is RecommendReadStatView) {
            readStatViews.add(view)
            registerReceiver2()
            // Binds the cached data straight away; the broadcast path only updates it later.
            bindReadStat(view)
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        if (view is RecommendReadStatView) {
            readStatViews.remove(view)
        }
    }
}
