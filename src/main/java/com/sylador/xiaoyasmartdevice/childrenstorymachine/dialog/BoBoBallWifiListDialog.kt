/*
 * Shows a device's Wi-Fi scan results in a dialog and records the network the user taps. Results
 * come in through setData, which sorts them strongest first by r. It then posts the view update to
 * the main thread, where the spinner stops and the dialog switches between the list and the
 * not-found group. The refresh button sends a list request over ChildStoryProtocol and starts the
 * spinner, which stops only when setData runs. A tapped item is stored and the dialog is
 * dismissed, so the caller reads the choice through selectWifi; dismiss also cancels the
 * animation.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.dialog

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device2.PlayRecord2
import app.util4.ToastUtil
import com.sylador.xiaoyasmartdevice.R
import com.sylador.xiaoyasmartdevice.base.XYConstant
import com.sylador.xiaoyasmartdevice.childrenstorymachine.adapter.BoBoBallWifiListAdapter
import com.sylador.xiaoyasmartdevice.childrenstorymachine.bean.BoBoBallWifiInfoBean
import com.sylador.xiaoyasmartdevice.childrenstorymachine.ble.ChildStoryProtocol
import com.sylador.xiaoyasmartdevice.dialog.CustomDialog
import com.ximalaya.ting.android.framework.handler.HandlerManager
import com.ximalaya.ting.android.framework.util.OneClickHelper

/**
 * BoBoBall的wifi列表弹窗
 */
class BoBoBallWifiListDialog(context: Context) : CustomDialog(context) {

    private var mIvClose: ImageView? = null
    private var mTvSelectWifi: TextView? = null
    private var mGroupNotFound: Group? = null
    private var mTvUpdate: TextView? = null
    private var mRcWifiList: RecyclerView? = null
    private var mTvNotFindWifiTip: TextView? = null
    private var mIvNetLoading: ImageView? = null

    private var mAdapter: BoBoBallWifiListAdapter? = null
    private var mRotateAnimation: RotateAnimation? = null//wifi列表刷新动画

    private var mList: MutableList<BoBoBallWifiInfoBean>? = null

    /**
     * Holds the tapped network; it stays null when the dialog is closed with the close button, so
     * callers must treat null as no choice.
     */
    private var mBoBoBallWifiInfoBean: BoBoBallWifiInfoBean? = null

    val selectWifi: BoBoBallWifiInfoBean?
        get() = mBoBoBallWifiInfoBean

    override fun getResId(): Int {
        return R.layout.dialog_boboball_wifi_list
    }

    override fun initView() {
        mIvClose = findViewById(R.id.iv_close)
        mTvSelectWifi = findViewById(R.id.tv_select_wifi)
        mGroupNotFound = findViewById(R.id.group_not_found)
        mRcWifiList = findViewById(R.id.rc_wifi_list)
        mTvUpdate = findViewById(R.id.tv_update)
        mTvNotFindWifiTip = findViewById(R.id.tv_not_find_wifi_tip)
        mIvNetLoading = findViewById(R.id.iv_bobo_net_loading)

        mIvClose?.setOnClickListener(this)
        mTvUpdate?.setOnClickListener(this)
        mTvNotFindWifiTip?.setOnClickListener(this)

        // The adapter starts with whatever list setData has stored so far, which is null if
        // setData has not run yet.
        mAdapter = BoBoBallWifiListAdapter(mList)
        mRcWifiList?.adapter = mAdapter
        mRcWifiList?.layoutManager = LinearLayoutManager(context)
        // The clicked position indexes mList, so mList must keep the same order as the adapter's
        // list; setData gives both the same sorted list.
        mAdapter?.setOnItemClickListener { _, _, position ->
            mBoBoBallWifiInfoBean = mList?.get(position)
            dismiss()
            ToastUtil.showToast("WIFI强度：" + mList!![position].r)
        }

        // A null or empty list shows the not-found group instead of the list.
        if (mList.isNullOrEmpty()) {
            upDateView(false)
        } else {
            upDateView(true)
        }
    }

    override fun onClick(v: View?) {
        // Clicks the helper rejects, such as rapid repeats, are ignored.
        if (!OneClickHelper.getInstance().onClick(v)) {
            return
        }
        when (v?.id) {
            R.id.iv_close -> {
                dismiss()
            }
            R.id.tv_update -> {
                // Only the request is sent here; the spinner keeps turning until new data arrives
                // through setData.
                ChildStoryProtocol.sendRequestWifiList()
                startLoading()
            }
            R.id.tv_not_find_wifi_tip -> {
                PlayRecord2.openWebPage(context, "找不到网络", XYConstant.getCanNotFoundWifiUrl())
            }
            else -> {
            }
        }
    }

    override fun dismiss() {
        // Nulling the animation makes the next startLoading build a fresh one.
        mRotateAnimation?.cancel()
        mRotateAnimation = null
        super.dismiss()
    }

    fun setData(list: MutableList<BoBoBallWifiInfoBean>?) {
        // Sorts the caller's list in place, highest r first; for example, r values 3, 9, 5 become
        // 9, 5, 3.
        if (!list.isNullOrEmpty() && list.size > 1)
            list.sortByDescending { it.r }

        mList = list
        // View changes are posted to the main handler, so this method may be called from a non-UI
        // thread; mList itself is set at once.
        HandlerManager.obtainMainHandler().post {
            stopLoading()
            if (list.isNullOrEmpty()) {
                upDateView(false)
            } else {
                upDateView(true)
                mAdapter?.setList(list)
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun startLoading() {
        mTvUpdate?.visibility = View.GONE
        mIvNetLoading?.visibility = View.VISIBLE
        if (mRotateAnimation == null) {
            // Pivots at half the view's width and height, so the icon spins about its centre.
            mRotateAnimation = RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F)
        }
        mRotateAnimation?.apply {
            duration = 1000
            // -1 repeats the animation without end; each full turn takes 1000 ms at constant
            // speed.
            repeatCount = -1
            fillAfter = true
            interpolator = LinearInterpolator()/*线性变化*/
        }
        mIvNetLoading?.startAnimation(mRotateAnimation)
    }

    private fun stopLoading() {
        mIvNetLoading?.clearAnimation()
        mTvUpdate?.visibility = View.VISIBLE
        mIvNetLoading?.visibility = View.GONE
    }

    /**
     * true shows the list and hides the not-found group; false does the reverse.
     */
    private fun upDateView(is_show: Boolean) {
        if (is_show) {
            mGroupNotFound?.visibility = View.GONE
            mRcWifiList?.visibility = View.VISIBLE
        } else {
            mGroupNotFound?.visibility = View.VISIBLE
            mRcWifiList?.visibility = View.GONE
        }
    }
}
