/*
 * Shows a bottom sheet of play records, or an empty-state panel when there are none. initView
 * builds the list with a footer row and wires the close and go-to-home buttons. setData then
 * chooses between the list and the empty panel and sizes the window to match. The adapter is given
 * this dialog, and later the album id that setData receives with the records.
 */
package com.sylador.xiaoyasmartdevice.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device2.ClickThrottle
import app.device2.ListenHomeLauncher
import app.util4.ScreenUtils
import com.sylador.xiaoyasmartdevice.R
import com.sylador.xiaoyasmartdevice.childrenstorymachine.adapter.HistoryListAdapter
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord

class HistoryListDialog(mContext: Context) : CustomDialog(mContext) {

    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: HistoryListAdapter? = null
    private var mIvClose: ImageView? = null
    private var mTvGoHomePage: TextView? = null
    private var mLlParent: LinearLayout? = null
    private var mNoDeviceContainer: LinearLayout? = null

    /**
     * Set the parameters of dialog
     */
    override fun initView() {
        setGravity(Gravity.BOTTOM)
        setCanceledOnTouchOutside(true)
        mRecyclerView = findViewById(R.id.rv_history_list)
        mLlParent = findViewById(R.id.ll_parent)
        mIvClose = findViewById(R.id.img_close)
        mTvGoHomePage = findViewById(R.id.tv_go_home)
        mNoDeviceContainer = findViewById(R.id.dialog_history_no_container)
        mAdapter = HistoryListAdapter(mContext, this)
        // The footer is added once here, so it stays below every list that setData sets later.
        val footerView = View.inflate(mContext, R.layout.item_listen_history_tail, null)
        mAdapter?.addFooterView(footerView)
        mRecyclerView?.adapter = mAdapter
        mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
        mIvClose?.setOnClickListener {
            if (isShowing) {
                dismiss()
            }
        }
        mTvGoHomePage?.setOnClickListener {
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            // The dialog is dismissed before the home screen opens, and only when ClickThrottle
            // does not flag the tap as rapid.
            dismiss()
            ListenHomeLauncher.openListenHome(mContext)
        }
    }

    override fun getResId(): Int = R.layout.outside_listen_history_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        window?.setWindowAnimations(R.style.PopupWindowFromButtomAnimation)
    }

    /**
     * Both branches set the window width to the screen width; they differ only in height, in which
     * container is visible, and in whether the adapter is updated.
     */
    fun setData(playRecords: MutableList<PlayRecord>, downloadAlbumId: Long?) {
        if (playRecords.isEmpty()) {
            // 无播放记录时展示特殊的样式
            val attributes = window?.attributes
            // With no records, the sheet always wraps its content, whatever the screen height.
            attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes?.width = ScreenUtils.instance.getScreenWidth()
            window?.attributes = attributes
            mNoDeviceContainer?.visibility = View.VISIBLE
            mRecyclerView?.visibility = View.GONE
        } else {
            val params = window?.attributes
            params?.let {
                // Over four records, for example five on a 1600 px screen, the height is fixed at
                // 1200 px (75%); four or fewer wrap their content.
                if (playRecords.size > 4) {
                    params.height = (ScreenUtils.instance.getScreenHeight() * 0.75).toInt()
                } else {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                params.width = ScreenUtils.instance.getScreenWidth()
            }
            window?.attributes = params
            mNoDeviceContainer?.visibility = View.GONE
            mRecyclerView?.visibility = View.VISIBLE
            // downloadAlbumId is ignored in the empty branch; only a non-empty list passes it,
            // possibly null, to the adapter.
            mAdapter?.setDownloadAlbumId(downloadAlbumId)
            mAdapter?.setList(playRecords)
        }
    }

}
