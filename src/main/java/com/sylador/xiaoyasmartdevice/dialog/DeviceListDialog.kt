/*
 * Shows a bottom sheet listing devices, with a close button and an add tile. initView finds the
 * views, builds the adapter and passes item taps and add-tile taps to listeners the caller
 * registers through setOnItemClickListener and setAddBoboClick. setData sizes the window to the
 * list length and fills the adapter. It relies on initView having created the adapter and views;
 * before that, its null-safe calls do nothing. A separate method sets the product type and opens
 * the children's story machine screen.
 */
package com.sylador.xiaoyasmartdevice.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device2.ClickThrottle
import app.trace3.ChildMachineTraceHelper
import app.util4.ScreenUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.sylador.xiaoyasmartdevice.R
import com.sylador.xiaoyasmartdevice.childrenstorymachine.activity.ChildMachineActivity
import com.sylador.xiaoyasmartdevice.childrenstorymachine.adapter.DeviceListAdapter
import com.sylador.xiaoyasmartdevice.childrenstorymachine.utils.ChildMachineHelper
import com.sylador.xiaoyasmartdevice.data.bean.Device

class DeviceListDialog(mContext: Context) : CustomDialog(mContext) {

    companion object {
        private const val BIND_BOBO_ITING = "itingkid://wireless/smartdevice?target=boboball&pagefrom=worth"
    }

    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: DeviceListAdapter? = null
    private var mIvClose: ImageView? = null
    private var mAddBoboFl: FrameLayout? = null
    /**
     * Receives item taps forwarded from the adapter; while null, taps are ignored.
     */
    private var mListener: OnItemClickListener? = null
    /**
     * Runs when the add tile is tapped, before the dialog dismisses itself.
     */
    private var mAddBoboClickListener: (() -> Unit)? = null

    /**
     * Set the parameters of dialog
     */
    override fun initView() {
        setGravity(Gravity.BOTTOM)
        setCanceledOnTouchOutside(true)
        mRecyclerView = findViewById(R.id.rv_device_list)
        mIvClose = findViewById(R.id.img_close)
        mAddBoboFl = findViewById(R.id.fl_add_bobo)
        mAdapter = DeviceListAdapter()
        mRecyclerView?.adapter = mAdapter
        mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
        mIvClose?.setOnClickListener {
            if (isShowing) {
                dismiss()
            }
        }
        mAddBoboFl?.setOnClickListener {
            // A tap that ClickThrottle flags as rapid is ignored, so neither the callback nor the
            // dismiss runs.
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            // The callback runs first, while the dialog is still showing, and only then is the
            // dialog dismissed.
            mAddBoboClickListener?.invoke()
            if (isShowing) {
                dismiss()
            }
        }
        // The listener is read at tap time, so one set later through setOnItemClickListener still
        // takes effect.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            mListener?.onItemClick(adapter, view, position)
        }
    }

    override fun getResId(): Int = R.layout.dialog_device_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        window?.setWindowAnimations(R.style.PopupWindowFromButtomAnimation)
    }


    fun setAddBoboClick(addBoboClickListener: (() -> Unit)) {
        mAddBoboClickListener = addBoboClickListener
    }

    /**
     * Above four devices the sheet is fixed at 75% of screen height so the list scrolls; for
     * example, a 2000 px screen gives 1500 px. Four or fewer devices make the sheet wrap its
     * content. The width always matches the screen width.
     */
    fun setData(dataList: MutableList<Device>) {
        val params = window?.attributes
        params?.let {
            if (dataList.size > 4) {
                params.height = (ScreenUtils.instance.getScreenHeight() * 0.75).toInt()
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            params.width = ScreenUtils.instance.getScreenWidth()
        }
        window?.attributes = params
        mRecyclerView?.visibility = View.VISIBLE
        mAdapter?.setList(dataList)
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * 小雅儿童故事机首页
     */
    fun toEvtaRiaChildrenStory() {
        // Both the product type and the search product type are set to 7 before the screen opens.
        ChildMachineHelper.setProductType(7)
        ChildMachineHelper.setSearchProductType(7)
        ChildMachineTraceHelper.reportAddProductIconClick("波波球1代")
        val intent = Intent(context, ChildMachineActivity::class.java)
        // NEW_TASK is needed because the dialog's context need not be an Activity, and Android
        // requires this flag when starting an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Replaces any earlier listener; passing null stops item taps from being forwarded.
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mListener = listener
    }

}
