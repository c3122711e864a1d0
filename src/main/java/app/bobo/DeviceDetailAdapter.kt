/*
 * Binds one recommendation-column row that shows either the user's bound device or a login prompt.
 * Click handlers each record a tracking code and then route to the hardware web page, the login
 * screen or a device-switch signal. The row has a single item taken from deviceDetail.
 * bindViewHolder first picks the view state from the bean and login status, then changes the
 * switch and name-click behaviour using the device list held by BoBoVersionChecker.
 */
package app.bobo

import fennoren.PlayStoreAccessor
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.BoboDeviceItemBinding
import app.navigation.Navigator
import app.recommend.BaseColumnListAdapter
import app.request3.UrlProvider
import app.trace2.BoboCenterTracker
import app.util4.ImageUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.boboball.BoBoVersionChecker
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.sylador.xiaoyasmartdevice.data.bean.Device
import com.sylador.xiaoyasmartdevice.data.bean.DeviceDetailBean

/**
 * deviceDetail is a var, and getItem reads it on each bind, so a new value is shown only after the
 * adapter rebinds.
 */
class DeviceDetailAdapter(
    val hostContext: Context,
    card: AgePageView.PageCard?,
    item: RecommendCItem?,
    var deviceDetail: DeviceDetailBean?
) : BaseColumnListAdapter<DeviceDetailBean, DeviceViewHolder>(hostContext, card, item) {

    override fun createViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootBinding = BoboDeviceItemBinding.inflate(LayoutInflater.from(hostContext), group, false)
        return DeviceViewHolder(rootBinding)
    }

    fun onOnlineSettingsClick(view: View) {
        // The tracking codes are 0 for guest login, 1 for settings, detail and login, 2 for
        // offline retry and 3 for more devices.
        BoboCenterTracker.trackBoboItemClick(1)
        showSpeakerPage()
    }

    fun onOfflineRetryClick(view: View) {
        BoboCenterTracker.trackBoboItemClick(2)
        showSpeakerPage()
    }

    fun onOfflineDetailClick(view: View) {
        BoboCenterTracker.trackBoboItemClick(1)
        showSpeakerPage()
    }

    /**
     * Login entry points go to login only when logged out; if login happened after the bind, the
     * tap opens the hardware page instead.
     */
    fun onLoginGuestClick(view: View) {
        BoboCenterTracker.trackBoboItemClick(0)
        val userInfo = TingApplication.getInstance().getServiceManager().getAccountService()
        if (!userInfo.hasLogin()) {
            Navigator.openLoginDefault()
        } else {
            showSpeakerPage()
        }
    }

    fun onLoginClick(view: View) {
        BoboCenterTracker.trackBoboItemClick(1)
        val userInfo = TingApplication.getInstance().getServiceManager().getAccountService()
        if (!userInfo.hasLogin()) {
            Navigator.openLoginDefault()
        } else {
            showSpeakerPage()
        }
    }

    fun onMoreDevicesClick(view: View) {
        BoboCenterTracker.trackBoboItemClick(3)
        markDeviceChanged()
    }

    fun showSpeakerPage() {
        // A host context that is not a BaseActivity makes this a silent no-op.
        val activity = hostContext as? BaseActivity ?: return
        Navigator.openEvtaRiaNoAnimWebView(activity, UrlProvider.instance.hardwareUrl)
    }

    override fun bindViewHolder(holder: DeviceViewHolder, position: Int, bean: DeviceDetailBean?) {
        // Device info appears only with both a bean and a logged-in account; either missing shows
        // the login guide group instead.
        if (bean != null && TingApplication.getInstance().getServiceManager().getAccountService().hasLogin()) {
            holder.binding.deviceInfoGroup.visibility = View.VISIBLE
            holder.binding.loginGuideGroup.visibility = View.INVISIBLE
            // A null baby_info or nickName is interpolated as the text "null".
            holder.binding.deviceNameTv.text = "${bean.baby_info?.nickName}的设备"
            if (bean.is_online == Device.DEVICE_STATUS_ONLINE) {
                holder.binding.onlineView.visibility = View.VISIBLE
                holder.binding.offlineView.visibility = View.INVISIBLE
                holder.binding.offlineView.isClickable = false
                holder.binding.deviceNameTv.isClickable = false
                ImageUtil.loadRequest(holder.binding.boboBallIv, bean.device_detail.speaker_pic)
                holder.binding.batteryIv.visibility = View.VISIBLE
                // Only a batteryStatus of exactly 0 hides the status view; a missing play_detail
                // or power gives null, which is not 0, so the view stays visible.
                holder.binding.batteryStatusView.visibility = if (bean.play_detail?.power?.batteryStatus == 0) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
                // The battery icon is set only when power data exists; otherwise the image from an
                // earlier bind remains.
                bean.play_detail?.power?.let {
                    holder.binding.batteryIv.setImageResource(batteryIconRes(it.batteryCapacity))
                }
            } else {
                holder.binding.onlineView.visibility = View.INVISIBLE
                holder.binding.offlineView.visibility = View.VISIBLE
                holder.binding.offlineView.isClickable = true
                holder.binding.deviceNameTv.isClickable = true
                ImageUtil.loadRequest(holder.binding.boboBallIv, placeholderRes = R.drawable.qingting_bobo_dot_new)
                holder.binding.batteryIv.visibility = View.INVISIBLE
                holder.binding.offlineView.setOnClickListener { onOfflineRetryClick(it) }
                holder.binding.deviceNameTv.setOnClickListener { onOfflineDetailClick(it) }
            }
        } else {
            holder.binding.deviceInfoGroup.visibility = View.INVISIBLE
            holder.binding.loginGuideGroup.visibility = View.VISIBLE
            holder.binding.loginEntryView.setOnClickListener { onLoginGuestClick(it) }
            holder.binding.loginEntryButton.setOnClickListener { onLoginClick(it) }
        }

        // This block runs after the state branch above, so its name listener replaces the
        // offline-detail listener when exactly one device exists. A null or empty device list
        // leaves the switch view unchanged.
        BoBoVersionChecker.devices?.let { devices ->
            if (devices.isNotEmpty()) {
                // More than one device shows the switch control; with exactly one, an offline
                // device makes the name open settings, and an online one disables the name.
                if (devices.size > 1) {
                    holder.binding.switchDeviceView.visibility = View.VISIBLE
                    holder.binding.switchDeviceView.setOnClickListener { onMoreDevicesClick(it) }
                } else {
                    holder.binding.switchDeviceView.visibility = View.INVISIBLE
                    if (devices[0].online_status != Device.DEVICE_STATUS_ONLINE) {
                        holder.binding.deviceNameTv.setOnClickListener { onOnlineSettingsClick(it) }
                    } else {
                        holder.binding.deviceNameTv.isEnabled = false
                    }
                }
            }
        }
    }

    fun markDeviceChanged() {
        // Posts true to the value returned by PlayStoreAccessor.getSelected(); observers of it
        // react to the device-switch request.
        PlayStoreAccessor.getSelected().postValue(true)
    }

    /**
     * The row always has exactly one item, whether or not deviceDetail is null; a null item
     * renders the login guide.
     */
    override fun getItemCount2(): Int = 1

    override fun getItemViewType(position: Int): Int = 0x6B

    override fun getItem(position: Int): DeviceDetailBean? = deviceDetail

    // Maps the battery capacity in percent to the matching battery icon.
    fun batteryIconRes(i: Int): Int {
        return when {
            i < 20 -> R.drawable.qingting_bobo_ic_battery_20
            i in 20 until 40 -> R.drawable.qingting_bobo_ic_battery_40
            i in 40 until 60 -> R.drawable.qingting_bobo_ic_battery_60
            i in 60 until 80 -> R.drawable.qingting_bobo_ic_battery_80
            i in 80 until 100 -> R.drawable.qingting_bobo_ic_battery_100
            else -> R.drawable.qingting_bobo_ic_full_battery
        }
    }
}
