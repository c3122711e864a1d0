/*
 * Renders a one-row card showing the selected child's device: name, cover, serial, online state
 * and battery. When deviceInfo is null, bindViewHolder builds a load closure, stores it in
 * pendingLoad and runs it. loadDeviceInfo collects FlowApi in a MainScope kept in loadScope, and
 * the closure stores the result in deviceInfo and redraws. The attach listener cancels that scope
 * on detach and reruns pendingLoad on reattach while no data has arrived. Once deviceInfo is set,
 * later binds draw straight from it.
 */
package app.ixnotra

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.MediaItemBinding
import app.recommend.BaseColumnListAdapter
import app.trace2.BoboCenterTracker
import app.util2.ClipboardHelper
import app.util4.ImageUtil
import app.util4.ToastUtil
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.smartread.IxnoTraDeviceInfo
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn

class IxnoTraDeviceAdapter(context: Context, card: AgePageView.PageCard, item: RecommendCItem) : BaseColumnListAdapter<Int, IxnoTraDeviceViewHolder>(context, card, item) {
    private val context: Context = context

    /**
     * Stays null until a response carries data; while null, every bind starts a new request.
     */
    var deviceInfo: IxnoTraDeviceInfo? = null

    /**
     * Non-null while a request may be running; detach clears it so the next attach can restart the
     * load.
     */
    private var loadScope: CoroutineScope? = null

    /**
     * Kept so a reattached view can rerun the load that detach cancelled.
     */
    private var pendingLoad: (() -> Unit)? = null

    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // The loadScope check stops a second request when the view attaches just after
            // bindViewHolder has already started one.
            if (deviceInfo == null && loadScope == null) pendingLoad?.invoke()
        }

        override fun onViewDetachedFromWindow(v: View) {
            loadScope?.cancel()
            loadScope = null
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            MediaItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return IxnoTraDeviceViewHolder(binding)
    }

    /**
     * The card always has exactly one row; bindViewHolder ignores the item value.
     */
    override fun getItemCount2(): Int {
        return 1
    }

    override fun getItem(position: Int): Int? {
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return 131
    }

    /**
     * Cancels any earlier request first, so only the latest callback can fire. onSuccess runs only
     * when the response has data; an error or empty data leaves deviceInfo null.
     */
    private fun loadDeviceInfo(onSuccess: (IxnoTraDeviceInfo?) -> Unit) {
        loadScope?.cancel()
        val scope = MainScope()
        loadScope = scope
        val subscription = FlowApi.getDravaRenDevice().doOnNext {
            it.data?.let {
                onSuccess(it.ixnoTraDevice)
            }
        }.doOnError {
            // errors are ignored
        }.launchIn(scope)
        subscription.start()
    }

    @SuppressLint("SetTextI18n")
    override fun bindViewHolder(holder: IxnoTraDeviceViewHolder, position: Int, item: Int?) {
        // Reads the deviceInfo property each time it runs, so it draws whatever the later load
        // stored.
        val update = {
            val currentUser = TingApplication.getInstance().serviceManager.accountService
            val name = currentUser.selectedChild?.name;
            holder.binding.status.text = "${name}的${deviceInfo?.deviceName}"
            ImageUtil.loadUrl(holder.binding.boboBallIv, deviceInfo?.coverPic);
            holder.binding.hint.text = "SN：${deviceInfo?.sn ?: ""}"
            holder.binding.marker.setOnClickListener {
                // With no serial, tapping does nothing.
                deviceInfo?.sn?.let {
                    ClipboardHelper.copyText(it)
                    ToastUtil.showToast("已复制", TingApplication.getAppContext())
                }
            }
            val online = deviceInfo?.online == 1
            val charging = deviceInfo?.charging == 1
            holder.binding.thumb.isSelected = online;
            holder.binding.note.text = if (online) "在线" else "离线"
            holder.binding.icon.setImageResource(getBatteryIconRes(deviceInfo?.battery ?: 0, online))
            holder.binding.batteryTv.text = deviceInfo?.battery?.toString()
            holder.binding.batteryTv.visibility = if (online && !charging) View.VISIBLE else View.GONE
            holder.binding.chargingIv.visibility = if (online && charging) View.VISIBLE else View.GONE
            BoboCenterTracker.trackDeviceInfo("",
                "", "电话故事机",
                deviceInfo?.deviceName,
                deviceInfo?.online,
                deviceInfo?.sn)
        };
        // A null ixnoTraDevice leaves deviceInfo null, so the next bind requests it again.
        if (this.deviceInfo != null) {
            update()
        } else {
            pendingLoad = {
                loadDeviceInfo {
                    deviceInfo = it
                    update()
                }
            }
            // Removing first keeps a single registration however often this view is rebound.
            holder.itemView.removeOnAttachStateChangeListener(attachListener)
            holder.itemView.addOnAttachStateChangeListener(attachListener)
            // Starts the load now; a later attach sees loadScope set and does not start another.
            pendingLoad?.invoke()
        }
    }

    /**
     * Picks the online or _off icon set, then buckets power: up to 10, 11–59, 60–79, 80–99, or 100
     * and above. For example, 65 online gives power_70, and a missing battery (0) gives power_10.
     */
    private fun getBatteryIconRes(power: Int, isChecked: Boolean) = when {
        isChecked -> when {
            power <= 10 -> R.drawable.ic_paybook_power_10
            power in 11..59 -> R.drawable.ic_paybook_power_30
            power in 60..79 -> R.drawable.ic_paybook_power_70
            power in 80..99 -> R.drawable.ic_paybook_power_90
            else -> R.drawable.ic_paybook_power_100
        }
        else -> when {
            power <= 10 -> R.drawable.ic_paybook_power_10_off
            power in 11..59 -> R.drawable.ic_paybook_power_30_off
            power in 60..79 -> R.drawable.ic_paybook_power_70_off
            power in 80..99 -> R.drawable.ic_paybook_power_90_off
            else -> R.drawable.ic_paybook_power_100_off
        }
    }
}
