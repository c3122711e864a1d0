package com.ximalaya.ting.kid.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.navigation.Navigator
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext
import com.prisaro.ble.PrisaroBleSDK
import com.prisaro.ble.core.DiscoveredDevice
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.container.baji.BaJiUtil
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Binds an electronic badge: scans for badges nearby, lists them, and on a tap connects to the
 * badge, binds it to the account on the badge and on the server, then opens the badge's center.
 */
class BaJiBindFragment : UpstairsFragment() {

    enum class ScanState {
        Scanning, FoundDevices, NoDevices
    }

    val TAG = "BaJiBindFragment"

    val viewModel: PrisaroBleSDK by lazy(BleSdkProvider)

    var scanState = ScanState.Scanning
        private set

    private var content: LinearLayout? = null
    private var stateView: TextView? = null
    private var deviceList: LinearLayout? = null
    private var timeoutJob: Job? = null

    override fun getContentLayoutRes(): Int = R.layout.fragment_smart_read

    override fun getCustomContentView(): View = content!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            stateView = TextView(context).apply {
                gravity = Gravity.CENTER
                textSize = 16f
                setOnClickListener { if (scanState == ScanState.NoDevices) viewModel.startScan() }
            }
            addView(stateView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            deviceList = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            addView(deviceList, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading2()
        viewLifecycleOwner.lifecycleScope.launch { viewModel.btState.collect(BtStateCollector(this@BaJiBindFragment)) }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.discoveredDevices.collect(DiscoveredDevicesCollector(this@BaJiBindFragment))
        }
        viewModel.startScan()
    }

    fun startScanTimeout(delayMs: Long = SCAN_TIMEOUT_MS) {
        timeoutJob?.cancel()
        timeoutJob = viewLifecycleOwner.lifecycleScope.launch { scanTimeoutJob(delayMs) }
    }

    /**
     * When the scan is still running after delayMs, it is stopped and reported as finding
     * nothing.
     */
    private suspend fun scanTimeoutJob(delayMs: Long) {
        delay(delayMs)
        if (scanState == ScanState.Scanning) {
            viewModel.stopScan()
            updateScanState(ScanState.NoDevices, emptyList())
        }
    }

    fun updateScanState(state: ScanState, devices: List<DiscoveredDevice>) {
        scanState = state
        stateView?.text = when (state) {
            ScanState.Scanning -> "正在搜索吧唧…"
            ScanState.FoundDevices -> "请选择要绑定的吧唧"
            ScanState.NoDevices -> "未找到吧唧，点击重新搜索"
        }
        val list = deviceList ?: return
        list.removeAllViews()
        for (device in devices) {
            list.addView(TextView(list.context).apply {
                text = device.name ?: device.id
                textSize = 16f
                setPadding(0, 24, 0, 24)
                setOnClickListener { bind(device) }
            })
        }
    }

    private fun bind(device: DiscoveredDevice) {
        val userId = accountService.currentAccount?.id ?: 0L
        if (userId <= 0L) {
            Navigator.openLoginDefault()
            return
        }
        stateView?.text = "正在绑定…"
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                viewModel.connect(device)
                val response = viewModel.bindDevice(userId.toString())
                FlowApi.getBaJiBind(response.sn).doOnNext {
                    BaJiUtil.setAutoBind(true)
                    finish()
                    Navigator.openBaJiCenter(mBaseActivity)
                }.doOnError {
                    stateView?.text = "绑定失败，请重试"
                }.launchIn(viewLifecycleOwner.lifecycleScope)
            } catch (e: Exception) {
                LogUtil.logDebug(TAG, "bind failed: $e")
                stateView?.text = "绑定失败，请重试"
            }
        }
    }

    override fun onDestroyView() {
        timeoutJob?.cancel()
        viewModel.stopScan()
        super.onDestroyView()
        content = null
        stateView = null
        deviceList = null
    }

    companion object {
        private const val SCAN_TIMEOUT_MS = 15_000L
    }
}
