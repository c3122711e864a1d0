package com.baijiayun.liveuibase.widgets.setting.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.models.LPBleDevice
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.SettingSwitch
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import com.baijiayun.liveuibase.widgets.switchCompat.MultiSwitchCompat
import com.ximalaya.ting.android.xmtrace.PluginAgent

class SettingOtherFragment : BaseSettingFragment() {

    private var musicModeChangeListener: MusicModeChangeListener? = null

    private val requestBluetoothCode = 1001

    interface MusicModeChangeListener {
        fun onMusicModeChange(open: Boolean)
    }


    override fun getLayoutId(): Int {
        return R.layout.bjy_base_layout_setting_other
    }

    override fun dispose() {
        musicModeChangeListener = null
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        initOtherContainer()
    }

    @SuppressLint("MissingPermission")
    private fun initOtherContainer() {

        `$`.clearRefCache()
        if (partnerConfig.liveEnableUseHandWritingBoard && !routerViewModel.isLiveEE()) { //手写板开关
            setWritingBoardVisible(View.VISIBLE)
            val recentBleDevices = getRecentBleDevices()
            if (recentBleDevices.isNotEmpty()) {
                `$`.id(R.id.bjy_base_setting_connected_device_tv).text(recentBleDevices[0].name)
                if (getConnectedDevice() == null) {
                    `$`.id(R.id.bjy_base_setting_connected_device_tv).textColor(R.color.base_live_bluetooth_gray)
                    `$`.id(R.id.bjy_base_setting_connected_checkbox).visibility(View.GONE)
                } else {
                    `$`.id(R.id.bjy_base_setting_connected_device_tv).setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color))
                    `$`.id(R.id.bjy_base_setting_connected_checkbox).visibility(View.VISIBLE)
                }
            } else {
                `$`.id(R.id.bjy_base_setting_connected_device_tv).visibility(View.GONE)
                `$`.id(R.id.bjy_base_setting_connected_checkbox).visibility(View.GONE)
            }
            `$`.id(R.id.bjy_base_setting_connect_tv).view<View>().isSelected = true
            `$`.id(R.id.bjy_base_setting_connect_tv).enable(true)
            `$`.id(R.id.bjy_base_setting_connect_tv).clicked {
                PluginAgent.click(it)
                if (Build.VERSION.SDK_INT >= 33) {
                    BluetoothAdapter.getDefaultAdapter()?.run {
                        if (!isEnabled) {
                            AppPermissions.newPermissions(activity)
                                .request(Manifest.permission.BLUETOOTH_CONNECT)
                                .subscribe { granted ->
                                    if (granted) {
                                        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                                        startActivityForResult(intent, requestBluetoothCode)
                                    }
                                }
                        } else {
                            showBleDialog()
                        }
                    }
                } else {
                    showBleDialog()
                }
            }
        } else {
            setWritingBoardVisible(View.GONE)
        }

        setMusicModeVisible(View.VISIBLE)
        `$`.id(R.id.bjy_base_setting_music_mode_debug_tv).visibility(View.GONE)
        val musicModeSwitch = `$`.id(R.id.bjy_base_setting_music_mode_switch).view() as SettingSwitch
        musicModeSwitch.setCheckedStatus(isMusicModeOn)
        musicModeSwitch.setOnCheckedChangeListener(MultiSwitchCompat.OnCheckedChangeListener { buttonView, isChecked ->
            if (isMusicModeOn && isChecked == 0) return@OnCheckedChangeListener
            if (!isMusicModeOn && isChecked == 1) return@OnCheckedChangeListener

            val id = R.id.bjy_base_setting_music_mode_switch
            if (checkClickable(requireContext().getString(R.string.bjy_base_frequent_music_mode))) {
                changeMusicMode(if (isChecked == 0) true else false)
                musicModeChangeListener?.onMusicModeChange(isMusicModeOn)
            } else {
                (`$`.id(id).view() as SettingSwitch).setCheckedStatus(isMusicModeOn, false)
            }
        })
    }

    private fun getRecentBleDevices(): List<LPBleDevice> = routerViewModel.liveRoom.zxybvm.recentBleDevices
    private fun getConnectedDevice() = routerViewModel.liveRoom.zxybvm.connectedDevice

    private fun setMusicModeVisible(visibility: Int) {
        `$`.id(R.id.bjy_base_setting_music_mode_text).visibility(visibility)
        `$`.id(R.id.bjy_base_setting_music_mode_debug_tv).visibility(visibility)
        `$`.id(R.id.bjy_base_setting_music_mode_switch).visibility(visibility)
    }

    private fun setWritingBoardVisible(visibility: Int) {
        `$`.id(R.id.bjy_base_setting_connected_device_tv).visibility(visibility)
        `$`.id(R.id.bjy_base_setting_connected_checkbox).visibility(visibility)
        `$`.id(R.id.bjy_base_setting_bluetooth_text).visibility(if (isPortrait) View.GONE else visibility)
        `$`.id(R.id.bjy_base_setting_connect_tv).visibility(if (isPortrait) View.GONE else visibility)
    }

    fun setMusicModeChangeListener(musicModeChangeListener: MusicModeChangeListener) {
        this.musicModeChangeListener = musicModeChangeListener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == requestBluetoothCode) {
            showBleDialog()
        }
    }
}
