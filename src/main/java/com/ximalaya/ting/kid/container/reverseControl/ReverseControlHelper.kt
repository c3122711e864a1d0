/*
 * Lets the user choose an online smart speaker and start a track on it remotely.
 * controlOnlineDevices keeps only devices whose online_status is 1, then shows a toast when none
 * remain, calls switchSpeaker directly for one, and opens a CommonDialog for several. The dialog
 * fills either its flexbox (exactly two devices) or its RecyclerView (three or more), and a tap on
 * a device calls switchSpeaker and dismisses the dialog. switchSpeaker chains two requests:
 * speakerSwitch first, then speakerControlPlay from SpeakerSwitchCallback.onSuccess, and
 * SpeakerPlayCallback finally pauses the local player and opens the reverse player.
 */
package com.ximalaya.ting.kid.container.reverseControl

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FlexboxInfoBinding
import app.binding.ImageTextItemBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.widget.CommonDialog
import com.google.android.flexbox.FlexboxLayout
import com.sylador.xiaoyasmartdevice.data.bean.Device
import com.sylador.xiaoyasmartdevice.data.bean.DeviceListBean
import com.sylador.xiaoyasmartdevice.http.control.XYReverseControlPlay
import com.ximalaya.ting.android.framework.callback.IDataCallBack
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.container.danmu.DanMuDialogs
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import util2.DisplayUtils
import app.navigation.Navigator
import app.util4.ImageUtil
import app.util4.ResourceUtils
import app.util4.ToastUtil

object ReverseControlHelper {

    /**
     * 在线设备 > 2 情况下展示 弹窗 选择在线设备
     * */
    class ReverseControlDialogAdapter :
        BaseQuickAdapter<Device, BaseViewHolder>(R.layout.container_reverse_control_item) {
        /**
         * Binds the avatar (attr may be null) and the name into one row; only showDeviceList uses
         * this adapter, so it serves three or more online devices.
         */
        override fun convert(holder: BaseViewHolder, item: Device) {
            ImageUtil.loadImage(holder.getView<ImageView>(R.id.image_view), item.attr?.avatar)
            holder.setText(R.id.text_view, item.name)
        }
    }

    /**
     * Entry point. A null bean or an empty device list returns silently with no toast; the
     * empty_device toast appears only when devices exist but none is online.
     */
    fun controlOnlineDevices(
        context: BaseActivity,
        bean: DeviceListBean?,
        channelId: Long,
        trackId: Long
    ) {
        if (bean == null) {
            return
        }
        if (bean.devices.isEmpty()) {
            return
        }
        // Keeps the original order. Example: statuses [1, 0, 1] leave two devices, so the two-card
        // flexbox dialog is shown.
        val onlineDevices = ArrayList<Device>()
        bean.devices.forEach {
            if (it.online_status == 1) { // 1代表在线
                onlineDevices.add(it)
            }
        }
        if (onlineDevices.isEmpty()) {//没有在线设备
            ToastUtil.showToast(
                ResourceUtils.getString(R.string.empty_device),
                context,
                gravity = Gravity.CENTER
            )
        } else if (onlineDevices.size == 1) {//只有一台设备，无需选择
            // With a single online device there is nothing to choose, so no dialog is created.
            switchSpeaker(context, onlineDevices[0].baby_id, onlineDevices[0].sn, channelId, trackId)
        } else {//弹窗选择在线设备
            showDeviceDialog(context, onlineDevices, channelId, trackId)
        }
    }


    fun showDeviceDialog(
        activity: BaseActivity,
        devices: MutableList<Device>,
        channelId: Long,
        trackId: Long
    ) {
        // One inflated layout holds both the flexbox and the recycler; the chosen branch hides the
        // other one.
        val binding = FlexboxInfoBinding.inflate(LayoutInflater.from(activity))
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val dialog =
            CommonDialog.create(
                contentView = binding.root,
                dismissWhenReplaced = true,
                dismissWhenStopped = true,
                layoutParams = params
            )

        // The dialog is only built here; whichever branch runs wires the clicks and commits it. A
        // list of size 1 would also take the list branch, but controlOnlineDevices never passes
        // one.
        if (devices.size == 2) {
            showFlexboxDevices(binding, activity, devices, channelId, trackId, dialog)
        } else {
            showDeviceList(binding, activity, devices, channelId, trackId, dialog)
        }

    }

    fun showFlexboxDevices(
        binding: FlexboxInfoBinding,
        activity: BaseActivity,
        devices: MutableList<Device>,
        channelId: Long,
        trackId: Long,
        dialog: CommonDialog
    ) {
        with(binding) {
            flexbox.visibility = View.VISIBLE
            recycler.visibility = View.GONE
        }

        val padding = ResourceUtils.getDimensionPixelSize(R.dimen.mp_32)
        val gap = ResourceUtils.getDimensionPixelSize(R.dimen.mp_6)
        val interval = ResourceUtils.getDimensionPixelSize(R.dimen.mp_64)
        // Screen short side minus padding and gap on both sides and one interval, halved so two
        // cards fit in a row. Example: 1080 px with padding 32, gap 6 and interval 64 gives (1080
        // - 64 - 12 - 64) / 2 = 470 px.
        val realWidth =
            (DisplayUtils.getScreenShortSide(activity) - 2 * padding - 2 * gap - interval) / 2

        with(binding.flexbox) {
            removeAllViews()
            devices.forEach { device ->
                val itemBinding = ImageTextItemBinding.inflate(LayoutInflater.from(activity))
                ImageUtil.loadImage(itemBinding.ivDeviceIcon, device.attr?.avatar)
                itemBinding.textName.text = device.name
                // Switching is started before dismissal; the request keeps running after the
                // dialog closes.
                itemBinding.root.setOnClickListener {
                    switchSpeaker(activity, device.baby_id, device.sn, channelId, trackId)
                    dialog.dismissAllowingStateLoss()
                }
                addView(itemBinding.root)
                (itemBinding.root.layoutParams as? FlexboxLayout.LayoutParams)?.width = realWidth
            }
        }
        // The image acts as the close button and dismisses without switching.
        binding.image.setOnClickListener {
            dialog.dismissAllowingStateLoss()
        }
        dialog.commitDialog(activity.supportFragmentManager, "reverse_control_dialog")
    }


    fun showDeviceList(
        binding: FlexboxInfoBinding,
        activity: BaseActivity,
        devices: MutableList<Device>,
        channelId: Long,
        trackId: Long,
        dialog: CommonDialog
    ) {
        with(binding) {
            flexbox.visibility = View.GONE
            recycler.visibility = View.VISIBLE
            // A new vertical LinearLayoutManager and adapter are made per dialog, since the
            // binding is also fresh.
            recycler.layoutManager = LinearLayoutManager(activity)
            val adapter = ReverseControlDialogAdapter()
            recycler.adapter = adapter
            adapter.setList(devices)
            adapter.setOnItemClickListener { _, _, position ->
                val device = adapter.getItem(position)
                switchSpeaker(
                    activity, device.baby_id, device.sn,
                    channelId, trackId
                )
                dialog.dismissAllowingStateLoss()
            }
        }
        binding.image.setOnClickListener {
            dialog.dismissAllowingStateLoss()
        }
        dialog.commitDialog(activity.supportFragmentManager, "reverse_control_dialog")
    }

    fun switchSpeaker(
        activity: BaseActivity,
        babyId: Long,
        sn: String,
        channelId: Long,
        trackId: Long
    ) {
        // The callback carries trackId, channelId and babyId so the play request can be sent once
        // the switch succeeds.
        XYReverseControlPlay.speakerSwitch(sn, babyId, SpeakerSwitchCallback(sn, trackId, channelId, babyId, activity))
    }

    class SpeakerSwitchCallback(private val sn: String, private val trackId: Long, private val channelId: Long, private val babyId: Long, private val activity: BaseActivity) :
        IDataCallBack<String> {
        companion object {
            fun showMessage(message: String, activity: BaseActivity) {
                ToastUtil.showToast(message, activity)
            }
        }

        /**
         * The response body is ignored. The play request reuses the same sn and babyId and sends
         * channelId as a string, and no UI work happens here, so nothing is posted to the UI
         * thread.
         */
        override fun onSuccess(p0: String?) {
            //请求播放指定曲目
            XYReverseControlPlay.speakerControlPlay("xxm", sn, trackId, channelId.toString(), babyId, 0, SpeakerPlayCallback(activity, sn))

        }

        /**
         * The server message is shown as a toast through DanMuDialogs.runOnUiThread2, as with
         * every UI step in these callbacks.
         */
        override fun onError(p0: Int, message: String) {
            DanMuDialogs.runOnUiThread2(activity) {
                showMessage(message, activity)
            }

        }

        class SpeakerPlayCallback(private val activity: BaseActivity, private val deviceSn: String) : IDataCallBack<String> {
            companion object {
                fun showErrorToast(message: String, activity: BaseActivity) {
                    ToastUtil.showToast(message, activity)
                }

                /**
                 * The local player is paused only when a handle exists and is playing, so the
                 * phone stops while the speaker plays; then the reverse player for this device
                 * serial is opened.
                 */
                fun onPlaySuccess(activity: BaseActivity, deviceSn: String) {
                    PlayerHelper.getInstance().playerHandle?.let {
                        if (it.playerState.isPlaying) {
                            it.pause()
                        }
                    }
                    ToastUtil.showToast("播放成功", activity, gravity = Gravity.CENTER)
                    Navigator.openReversePlayer(activity, deviceSn)
                }
            }

            override fun onSuccess(p0: String?) {
                DanMuDialogs.runOnUiThread2(activity) {
                    onPlaySuccess(activity, deviceSn)
                }
            }

            /**
             * A failure of the play step only toasts the message and does not open the reverse
             * player.
             */
            override fun onError(p0: Int, message: String) {
                DanMuDialogs.runOnUiThread2(activity) {
                    showErrorToast(message, activity)
                }

            }

        }
    }
}
