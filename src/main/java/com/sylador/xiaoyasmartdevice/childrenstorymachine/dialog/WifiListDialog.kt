/*
 * Shows the story machine's Wi-Fi list in a dialog and remembers which entry the user picks.
 * initView wires the adapter to wifiList and ignores taps on items of type 4. Any other tapped
 * item is stored and the dialog is dismissed, while the cancel button clears the choice before
 * dismissing. Callers read the result with getSelectWifi after the dialog closes, and setData
 * replaces the entries.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util4.ToastUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylador.xiaoyasmartdevice.R
import com.sylador.xiaoyasmartdevice.childrenstorymachine.adapter.WifiListAdapter
import com.sylador.xiaoyasmartdevice.childrenstorymachine.bean.WifiItemBean
import com.sylador.xiaoyasmartdevice.dialog.CustomDialog
import com.sylador.xiaoyasmartdevice.view.RefreshViewHeader
import com.ximalaya.ting.android.framework.util.OneClickHelper

/**
 * 故事机wifi列表view
 */
class WifiListDialog(context: Context, var wifiList: MutableList<WifiItemBean>) : CustomDialog(context) {

    companion object {
        private const val TAG = "WifiListDialogNew"
    }

    private var mSmartRefreshLayout: SmartRefreshLayout? = null
    private var mTvCancel: TextView? = null
    private var mRcWifiList: RecyclerView? = null
    private var mAdapter: WifiListAdapter? = null

    /**
     * Null after cancel, or when the dialog closes without a tap on a selectable item.
     */
    private var mSelectWifiItemBean: WifiItemBean? = null

    @SuppressLint("MissingPermission")
    override fun initView() {//R.layout.smartdevice_story_dialog_wifi_list
        mTvCancel = findViewById<TextView>(R.id.tv_cancel)
        mRcWifiList = findViewById<RecyclerView>(R.id.rc_wifi_list)
        mSmartRefreshLayout = findViewById(R.id.smartRefreshLayout)

        mSmartRefreshLayout?.setRefreshHeader(RefreshViewHeader(mContext))

        mTvCancel?.setOnClickListener {
            if (OneClickHelper.getInstance().onClick(mTvCancel)) {
                mSelectWifiItemBean = null
                dismiss()
            }
        }
        mAdapter = WifiListAdapter(wifiList)
        mRcWifiList?.adapter = mAdapter
        mRcWifiList?.layoutManager = LinearLayoutManager(context)
        mAdapter?.setOnItemClickListener { _, view, position ->
            if (wifiList[position].itemType == 4)
                return@setOnItemClickListener

            mSelectWifiItemBean = wifiList[position]
            dismiss()
            ToastUtil.showToast("WIFI强度：" + wifiList[position].wifiLevel)
        }

        mSmartRefreshLayout?.setOnRefreshListener {
            // Pull-to-refresh ends at once, without reloading or changing the list.
            mSmartRefreshLayout?.finishRefresh()

        }

    }

    fun setData(list: List<WifiItemBean>) {
        // wifiList gets a copy for click lookups, while the adapter gets the passed list; both
        // keep the same order, so positions still match. Before initView, mAdapter is null, so
        // only wifiList changes, and initView later passes it to the new adapter.
        wifiList = list.toMutableList()
        mAdapter?.setList(list)
    }

    override fun getResId(): Int {
        return R.layout.smartdevice_story_dialog_wifi_list
    }

    fun getSelectWifi(): WifiItemBean? {
        return mSelectWifiItemBean
    }
}
