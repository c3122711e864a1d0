/*
 * Runs the cast-screen dialog: it inflates a layout with a device list, opens it as a right-side
 * CommonDialog, and on show starts a LeBoCastManager device search along with a dot animation
 * driven by a main-looper Handler. Search results from leBoCastCallBack refill allDeviceList,
 * which the adapter shares, and stop the animation. Tapping a row either pushes castScreenParam to
 * that device or mirrors the screen. Cast results are tracked as events, and success closes the
 * dialog. Dismissal stops the handler and the search, drops the binding so late callbacks do
 * nothing, and reports the close to the JS callback name given at show time.
 */
package com.albera.xmdisney.module.projection

import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talreto.common.android.lib.widget.CommonDialog
import com.albera.xmdisney.module.XMCocosBridgeActivity
import com.albera.xmdisney.module.model.NativeResponse
import com.albera.xmdisney.module.util.CocosUiUtils
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.ximalaya.ting.android.xmtrace.PluginAgent
import com.ximalaya.ting.kid.ort.R
import com.ximalaya.ting.kid.ort.databinding.ProjectionDialogBinding

import core.kid.base.analytics.tracker.EventTracker.TrackEvent
import common.kit.base.app.core.util.ResourceHolder as ContextResourcesHolder
import common.kit.base.app.core.util.ResourceHolder

class CastScreenDialogHelper(val activity: FragmentActivity) : View.OnClickListener {
    companion object {
        const val TAG = "CastScreenDialogHelper"

        /**
         * 投屏参数
         */
        const val CAST_SCREEN_PARAM = "castScreenParam"

        /**
         * 投屏结果回调
         */
        const val CAST_SCREEN_CALLBACK = "castScreenCallBack"
    }

    private var _binding: ProjectionDialogBinding? = null
    /**
     * Throws if read while _binding is null, that is, before buildCastScreenDialogLayout runs or
     * after the dialog is dismissed.
     */
    val binding get() = _binding!!
    private var castScreenParam: String? = null
    private var castScreenCallBack: String? = null
    private var castScreenDialog: CommonDialog? = null
    private val allDeviceList = arrayListOf<LelinkServiceInfo>()
    /**
     * The adapter holds this same list object, so clearing and refilling it here changes what the
     * adapter shows once it is notified.
     */
    private val deviceListAdapter = CastScreenDeviceListAdapter(allDeviceList)

    // 当前显示的加载中的文本
    private val loadingContent = arrayOf("", ".", "..", "...")
    /**
     * Index into loadingContent for the next animation frame, advanced modulo its size, so 3 wraps
     * to 0.
     */
    private var loadingState = 0
    private var mHandler: Handler?

    private val leBoCastCallBack = object : LeBoCastCallBack {
        override fun onSearchDevice(deviceList: MutableList<LelinkServiceInfo>) {
            activity.runOnUiThread {
                // The dismiss listener clears _binding, so results that arrive after the dialog
                // closes are dropped here.
                if (_binding == null) {
                    return@runOnUiThread
                }
                if (deviceList.size > 0) {
                    allDeviceList.clear()
                    allDeviceList.addAll(deviceList)
                    showOrHideEmptyView(false)
                    deviceListAdapter.notifyDataSetChanged()
                } else {
                    showOrHideEmptyView(true)
                }

                // Once results arrive, the animation stops and its last frame, three dots, stays
                // on screen.
                mHandler?.removeCallbacksAndMessages(null)
                binding.dotLoadingTv.text = loadingContent[loadingContent.size - 1]
            }
        }

        override fun onCastScreenFail(what: Int, extra: Int) {
            activity.runOnUiThread {
                // The fail reason joins both codes, so what 1 and extra 2 give "1:2".
                trackCastScreenResult(false, "$what:$extra")
            }
        }

        override fun onCastScreenSuccess() {
            activity.runOnUiThread {
                trackCastScreenResult(true, "")
                castScreenDialog?.dismissAllowingStateLoss()
            }
        }

    }

    init {
        // Each message shows the frame named by arg1, treating any out-of-range index as 0, then
        // queues the next index 300 ms later. Starting from loadingState 0, the text cycles
        // through empty, one, two and three dots and repeats every 1.2 s until the callbacks are
        // removed.
        mHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                val currentState = msg.arg1
                val realState = if (currentState in 0 until loadingContent.size) {
                    currentState
                } else {
                    0
                }
                binding.dotLoadingTv.text = loadingContent[realState]

                loadingState = (loadingState + 1) % loadingContent.size
                val obtain = Message.obtain().also {
                    it.arg1 = loadingState
                }
                sendMessageDelayed(obtain, 300)
            }
        }
    }


    /**
     * 显示投屏窗口
     */
    fun showCastScreenDialog(castScreenParam: String? = null, castScreenCallBack: String? = null) {
        // Stored for the row click handler, which chooses between push and mirror by whether
        // castScreenParam is null.
        this.castScreenParam = castScreenParam
        this.castScreenCallBack = castScreenCallBack
        // The dialog is 60% of the screen width at full height, anchored to the end edge; a screen
        // 1920 px wide gives a dialog 1152 px wide.
        castScreenDialog = CommonDialog.newInstance(
            buildCastScreenDialogLayout(),
            0,
            true,
            true,
            false,
            true,
            ViewGroup.LayoutParams((ContextResourcesHolder.sResources.displayMetrics.widthPixels * 0.6).toInt(), ViewGroup.LayoutParams.MATCH_PARENT),
            Gravity.END
        ).apply {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.ProjectionDialog)
            this.showDialog(this@CastScreenDialogHelper.activity.supportFragmentManager, "castScreenDialog")
            // The search and the animation start only once the dialog is shown, so the binding
            // already exists when their callbacks use it.
            onShowCallback =
                {
                    CocosUiUtils.setFullScreen(dialog?.window)
                    LeBoCastManager.searchDevice(leBoCastCallBack)
                    mHandler?.sendMessage(Message.obtain().also {
                        it.arg1 = loadingState
                    })
                }
            // Teardown order: stop animation messages, drop the handler and the binding, stop the
            // search, then notify the JS callback if one was given.
            setOnDismissListener {
                mHandler?.removeCallbacksAndMessages(null)
                mHandler = null
                _binding = null
                LeBoCastManager.stopSearchDevice()
                castScreenCallBack?.let {
                    XMCocosBridgeActivity.runJsCallbackSafety(
                        it, NativeResponse(0, "投屏弹窗关闭", null)
                    )
                }
            }
        }
    }

    /**
     * Needs _binding to be set, so it runs from buildCastScreenDialogLayout after inflation.
     */
    private fun setupListener() {
        binding.closeIv.setOnClickListener(this)
        binding.projectionHelperTv.setOnClickListener(this)
        deviceListAdapter.setOnItemClickListener(object : CastScreenDeviceListAdapter.OnItemClickListener {
            override fun onItemClick(device: LelinkServiceInfo?, position: Int) {
                // A dialog opened with a castScreenParam pushes that media to the device; one opened
                // without it mirrors the screen. A null device is ignored.
                if (castScreenParam != null) {
                    device?.let {
                        LeBoCastManager.pushPlayMedia(castScreenParam!!, it)
                    }

                } else {
                    device?.let { LeBoCastManager.mirrorPlayMedia(it) }
                }
            }
        })
    }

    internal fun buildCastScreenDialogLayout(): View {
        // Inflated with the application context and no parent view.
        _binding = ProjectionDialogBinding.inflate(LayoutInflater.from(activity.applicationContext))
        binding.projectionDeviceRv.apply {
            layoutManager = LinearLayoutManager(activity.applicationContext)
            adapter = deviceListAdapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // The first row has no top gap; every other row gets padding_12 above it, and
                    // all rows get padding_10 on the right.
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.top = 0
                    } else {
                        outRect.top = ResourceHolder.resources.getDimensionPixelSize(R.dimen.padding_12)
                    }
                    outRect.right = ResourceHolder.resources.getDimensionPixelSize(R.dimen.padding_10)
                }
            })
        }
        setupListener()
        return binding.root
    }

    override fun onClick(v: View?) {
        PluginAgent.click(v)
        when (v?.id) {
            R.id.closeIv -> {
                castScreenDialog?.dismissAllowingStateLoss()
            }
            R.id.projectionHelperTv -> {
                activity.startActivity(Intent(activity, CastScreenHelpActivity::class.java))
            }
        }
    }

    /**
     * Shows or hides both no-device texts together.
     */
    internal fun showOrHideEmptyView(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        binding.searchNoDeviceTv.visibility = visibility
        binding.searchNoDeviceHintTv.visibility = visibility
    }

    /**
     * 统计投屏结果
     */
    internal fun trackCastScreenResult(isSuccess: Boolean, failReason: String) {
        // Tracking failures are printed and never reach the cast callbacks.
        try {
            TrackEvent().apply {
                setEventId(33306, null, null)
                put("isSuccess", if (isSuccess) "1" else "0")
                put("failReason", failReason)
                put("currPage", "projectionPop")
                send()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
