/*
 * Keeps the new-user punch views on the home list current with changes to the player's
 * environment. Attaching a view with id ancc tracks it and binds it from the punch manager's
 * current sign activity. A player handle is requested while none is held; the first handle
 * delivered gets an env listener and any later ones are released. A play-time change rebinds sign
 * status from the punch manager. A punch-state change merges the new data into the recommend
 * list's type-3 item and rebinds the amounts. onReset releases the handle so that the next attach
 * registers again.
 */
package com.ximalaya.ting.kid.widget.rv

import android.view.View
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.column.WelfareCardSignActivity
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.Env
import com.ximalaya.ting.kid.widget.NewUserPunchLoginView
import home.AbsHomeItemManager
import listener.EnvListener
import punch.NewUserPunchManager
import java.text.DecimalFormat

/**
 * 监听播放器的Env变化，刷新新用户打卡视图
 */
class HomePlayerEventManager(private val mOnGetRecommendItemsCallback: OnGetRecommendItemsCallback) : AbsHomeItemManager() {

    override fun onReset() {
        // Clearing the field lets the next attached punch view register a listener again.
        playerHandle?.release()
        playerHandle = null
        super.onReset()
    }

    /**
     * 合并virtualStepAwardList、todayHasSign和processStatus的数据到推荐列表中的bean
     */
    private fun mergeSignActivity(signActivity: WelfareCardSignActivity?): WelfareCardSignActivity? {
        // A null update is ignored, leaving both the list's bean and the views unchanged.
        signActivity ?: return null

        // The type-3 item's bean is changed in place rather than replaced, so later reads of the
        // recommend list see the merged state; if there is no such item, the update is dropped.
        val activity = mOnGetRecommendItemsCallback.getRecommendItems()?.firstOrNull { it.itemType == 3 }?.nonLoginRecommend?.welfareCardSignActivity
                ?: return null

        activity.virtualStepAwardList = signActivity.virtualStepAwardList
        activity.todayHasSign = signActivity.todayHasSign
        activity.processStatus = signActivity.processStatus

        return activity
    }

    private fun updateSignActivity(signActivity: WelfareCardSignActivity?) {
        val mergedActivity = mergeSignActivity(signActivity)
        mergedActivity?.let { bindAmountToViews(it) }
    }

    /**
     * 打卡播放时长更新，不调用接口
     */
    private fun onPunchPlayTime() {
        refreshPunchViews()
    }

    private val punchViews = arrayListOf<View>()

    private fun refreshPunchViews() {
        punchViews.forEach {
            // This is re-read for each view; when the manager has no sign activity, no view is
            // touched.
            val signActivity = NewUserPunchManager.getInstance().signActivity
            if (signActivity != null) {
                it.findViewById<NewUserPunchLoginView>(R.id.anbz)?.bindSignStatus(signActivity)
            }
        }
    }

    /**
     * Example: a totalAmount of 1250 divided by 100 gives 12.5 and formats as 12.5元, while 1200
     * gives 12元, because the optional # digits drop trailing zeros.
     */
    private val amountFormat = DecimalFormat("##.##" + "元")

    private fun bindAmountToViews(signActivity: WelfareCardSignActivity) {
        val money = amountFormat.format(signActivity.totalAmount / 100f)

        punchViews.forEach {
            it.findViewById<NewUserPunchLoginView>(R.id.anbz)?.bindData(signActivity, money)
        }
    }

    private fun bindAmountToView(view: View, signActivity: WelfareCardSignActivity) {
        val money = amountFormat.format(signActivity.totalAmount / 100f)
        view.findViewById<NewUserPunchLoginView>(R.id.anbz)?.bindData(signActivity, money)
    }

    override fun onScrollStateChanged(newState: Int) {

    }

    override fun onVisibilityChanged(visible: Boolean) {

    }

    override fun onChildViewAttachedToWindow(view: View) {
        if (view.id == R.id.ancc) {
            punchViews.add(view)

            // playerHandle stays null until the player is ready, so several attaches can each
            // request a handle; onPlayerReady keeps the first and releases the rest.
            if (playerHandle == null) {
                registerPlayerListener()
            }
            val signActivity = NewUserPunchManager.getInstance().signActivity
            if (signActivity != null) {
                bindAmountToView(view, signActivity)
            }
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        if (view.id == R.id.ancc) {
            punchViews.remove(view)
        }
    }

    private var playerHandle: PlayerHandle? = null

    fun registerPlayerListener() {
        PlayerHelper.getInstance().whenPlayerReady { onPlayerReady(it) }
    }

    private fun onPlayerReady(playerHandle: PlayerHandle) {
        // The handle already held is kept, and the newly delivered one is released at once.
        if (this.playerHandle != null) {
            playerHandle.release()
            return
        }
        this.playerHandle = playerHandle
        this.playerHandle?.addEnvListener(object : EnvListener() {
            override fun onEnvChanged(envId: String?, env: Env?) {
                if ("NEW_USER_PUNCH_PLAY_TIME" == envId) {
                    onPunchPlayTime()
                } else if ("MMKV_NEW_USER_PUNCH_STATE" == envId) {
                    // A missing prop, or one that is not a WelfareCardSignActivity, becomes null,
                    // which updateSignActivity ignores.
                    val signActivity = env?.getProp("NEW_USER_PUNCH_INFO") as? WelfareCardSignActivity
                    updateSignActivity(signActivity)
                }
            }
        })
    }

    /**
     * Supplies the shared recommend list that HomePlayerEventManager and HomeDataRefreshManager
     * both read and modify in place.
     */
    interface OnGetRecommendItemsCallback {
        fun getRecommendItems(): List<RecommendCItem>?
    }
}
