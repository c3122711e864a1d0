/*
 * Shows one card for the selected child's badge device and refreshes it on each bind.
 * bindViewHolder first redraws from the cached deviceInfo, then asks BaJiUtil for fresh info. It
 * adds battery and memory figures in a coroutine on the fragment's lifecycle scope and redraws
 * only when the result differs. All view work goes through the updateUi lambda.
 */
package ralbemex

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.util2.ClipboardHelper
import com.prisaro.ble.models.DeviceInfo
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.baji.BaJiUtil
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.smartread.IxnoTraDeviceInfo
import com.ximalaya.ting.kid.fragment.recommend.RecommendPageFragment
import app.binding.TrackItemBinding
import kotlinx.coroutines.launch
import app.navigation.Navigator
import app.recommend.BaseColumnListAdapter
import app.trace2.BoboCenterTracker
import app.util4.ImageUtil
import app.util4.ToastUtil

/**
 * Single-row adapter that shows the selected child's device card. The card redraws from a cached
 * IxnoTraDeviceInfo and refreshes it on every bind.
 */
internal class RalbeMexAdapter(context: Context, private val fragment: RecommendPageFragment, card: AgePageView.PageCard?, item: RecommendCItem?) : BaseColumnListAdapter<Int, BaJiViewHolder>(context, card, item) {
    val adapterContext: Context
    /**
     * Last info drawn; null until the first query returns.
     */
    private var deviceInfo: IxnoTraDeviceInfo? = null
    override fun createViewHolder(group: ViewGroup?, position: Int): BaJiViewHolder {
        return BaJiViewHolder(TrackItemBinding.inflate(LayoutInflater.from(adapterContext), group, false))
    }

    /**
     * Uses 0 for battery and both memory fields when no BLE device is available; a null info is
     * left untouched.
     */
    private suspend fun loadBaJiData(info: IxnoTraDeviceInfo?) {
        val device: DeviceInfo? = BaJiUtil.getDeviceInfo()
        info?.battery = device?.powerlevel ?: 0
        info?.freeMemory = device?.freespace ?: 0L
        info?.maxMemory = device?.allspace ?: 0L
    }

    @SuppressLint("SetTextI18n")
    override fun bindViewHolder(holder: BaJiViewHolder, i: Int, data: Int?) {
        val binding = holder.binding
        // Reads deviceInfo when called, not when created, so it always draws the latest cache.
        // Example: maxMemory 2048000 and freeMemory 1024000 give 2000 and 1000, shown as
        // 1000M/2000M; a max of 0 shows --/--.
        val updateUi: (Boolean) -> Unit = {
            val sb = StringBuilder()
            val select = TingApplication.getInstance().serviceManager.accountService.selectedChild
            binding.label.text = sb.append(select?.name).append('的').append(deviceInfo?.deviceName).toString()
            ImageUtil.loadRequest(binding.boboBallIv, deviceInfo?.coverPic)
            val sn = if (deviceInfo?.sn == null) "" else deviceInfo?.sn
            binding.percentText.text = "SN：$sn"
            binding.statusIcon.setOnClickListener {
                // The serial is read at click time, so the one current at that moment is copied; a
                // null serial copies nothing.
                val sn = deviceInfo?.sn
                sn?.let {
                    ClipboardHelper.copyText(it)
                    ToastUtil.showToast("已复制", TingApplication.getAppContext())
                }
            }
            val online = deviceInfo?.online == 1
            binding.arrowImage.isSelected = online
            binding.progressText.text = if (online) "在线" else "离线"
            if (online) {
                binding.batteryIv.setImageResource(batteryIconRes(deviceInfo?.battery ?: 0))
                binding.batteryTv.text = deviceInfo?.battery?.toString()
                binding.batteryTv.visibility = View.VISIBLE
                binding.batteryIv.visibility = View.VISIBLE
                binding.memoryLayout.visibility = View.VISIBLE
            } else {
                binding.batteryTv.visibility = View.GONE
                binding.batteryIv.visibility = View.GONE
                binding.memoryLayout.visibility = View.GONE
            }
            val maxKb = (if (deviceInfo?.maxMemory?.toInt() == null) 0 else deviceInfo?.maxMemory?.toInt())!! / 1024
            binding.progressBar.max = maxKb
            val progressKb = if (deviceInfo == null) 0 else (deviceInfo!!.maxMemory - deviceInfo!!.freeMemory).toInt() / 1024
            binding.progressBar.progress = progressKb
            if (maxKb > 0) binding.count.text = "$progressKb" + "M/" + maxKb + "M" else binding.count.text = "--/--"
            binding.duration.setOnClickListener(View.OnClickListener { v: View? -> Navigator.openBaJiMemoryManage(adapterContext as KidActivity) })
            if (it) {
                // Only a redraw after a changed refresh passes true, so the cached redraw on bind
                // sends no trace.
                BoboCenterTracker.trackDeviceInfo("", "", "电子吧唧", deviceInfo?.deviceName, deviceInfo?.online, deviceInfo?.sn)
            }
        }
        // Draws the cached info at once so a rebound card is not blank while the query is pending.
        if (deviceInfo != null) {
            updateUi(false)
        }
        BaJiUtil.queryRalbeMex { info ->
            if (info != null) {
                // online is overwritten from the local BLE activation state, whatever the queried
                // value was.
                info.online = if (BaJiUtil.isBleActivated()) 1 else 0
            }
            // The scope cancels this work once the fragment's lifecycle is destroyed.
            fragment.lifecycleScope.launch {
                loadBaJiData(info)
                // The redraw is skipped only when the refreshed info equals a non-null cache. A
                // null result therefore always replaces the cache and redraws the card with empty
                // placeholders.
                if (!(deviceInfo != null && deviceInfo == info)) {
                    deviceInfo = info
                    updateUi(true)
                }
            }
        }
    }

    override fun getItemViewType(i: Int): Int {
        return 132
    }

    override fun getItemCount2(): Int {
        return 1
    }

    // 电量icon
    private fun batteryIconRes(battery: Int): Int {
        // The ranges are 10 or below, 11 to 59, 60 to 79, 80 to 99, and 100 or more. For example,
        // 55 picks the second icon and a negative value picks the first.
        return if (battery <= 10) {
            R.drawable.ic_remain_battery_0
        } else if (battery >= 11 && battery < 60) {
            R.drawable.ic_remain_battery_1
        } else if (battery >= 60 && battery < 80) {
            R.drawable.ic_remain_battery_2
        } else if (battery >= 80 && battery < 100) {
            R.drawable.ic_remain_battery_3
        } else {
            R.drawable.ic_remain_battery_4
        }
    }

    init {
        // Kept for inflating rows and for opening memory management, which casts it to
        // KidActivity, so it must be one.
        this.adapterContext = context
    }

    /**
     * Every position returns 1, and bindViewHolder ignores this value.
     */
    override fun getItem(i: Int): Int {
        return 1
    }
}
