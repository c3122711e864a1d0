package com.baijiayun.liveuibase.widgets.setting.fragment

import android.os.Bundle
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.SettingSwitch
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import com.baijiayun.liveuibase.widgets.switchCompat.MultiSwitchCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * 主要功能说明 :   麦克风功能
 */
class SettingMicFragment : BaseSettingFragment() {
    private var subscriptionOfMic: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_layout_setting_mic
    }

    override fun init(savedInstance: Bundle?) {
        initMicContainer()
    }

    override fun dispose() {
        RxUtils.dispose(subscriptionOfMic)
    }

    private fun initMicContainer() {
        `$`.clearRefCache()
        if (isClassStart && !routerViewModel.liveRoom.isBroadcasting) {
            setMicEnable(true)
            setAudioEnable(true)
        } else {
            setMicEnable(false)
            setAudioEnable(false)
        }
        showMic(isAudioAttached)
        showAudio(LiveSDK.isAudioBackOpen)
        if (!isTeacherOrAssistant) {
            showStudentsHandsUp(isStudentSpeakApply && !routerViewModel.liveRoom.isBroadcasting)
        }
        (`$`.id(R.id.bjy_base_setting_mic_open_switch).view() as SettingSwitch).setOnCheckedChangeListener(MultiSwitchCompat.OnCheckedChangeListener { _, _ ->
            changeMic()
        })
        (`$`.id(R.id.bjy_base_setting_background_audio_switch).view() as SettingSwitch).setOnCheckedChangeListener(MultiSwitchCompat.OnCheckedChangeListener { _, _ ->
            LiveSDK.isAudioBackOpen = !LiveSDK.isAudioBackOpen
            showAudio(LiveSDK.isAudioBackOpen)
        })
        subscriptionOfMic = routerViewModel.liveRoom.recorder.observableOfMicOn.observeOn(AndroidSchedulers.mainThread()).subscribe { showMic(it) }
    }

    private fun setAudioEnable(enable: Boolean) {
        `$`.id(R.id.bjy_base_setting_background_audio_switch).enable(enable)
    }

    private fun showStudentsHandsUp(enable: Boolean) {
        setMicEnable(enable)
    }

    private fun showAudio(enable: Boolean) {
        (`$`.id(R.id.bjy_base_setting_background_audio_switch).view() as SettingSwitch).setCheckedStatus(enable)
    }

    private fun setMicEnable(enable: Boolean) {
        `$`.id(R.id.bjy_base_setting_mic_open_switch).enable(enable)
    }

    private fun showMic(enable: Boolean) {
        (`$`.id(R.id.bjy_base_setting_mic_open_switch).view() as SettingSwitch).setCheckedStatus(enable)
    }

    private fun changeMic() {
        routerViewModel.apply {
            var liveRoom = liveRoom
            var recorder = liveRoom.recorder
            var role = -1
            when (liveRoom.currentUser.type) {
                LPConstants.LPUserType.Teacher -> role = 1;
                LPConstants.LPUserType.Assistant -> role = 2;
                LPConstants.LPUserType.Student -> role = 3;
                LPConstants.LPUserType.Visitor -> role = 4;
                else -> role = -1
            }

            when (role) {
                1, 2 -> {
                    recorder.publish()
                    if (recorder.isAudioAttached)
                        recorder.detachAudio()
                    else attachLocalAudio()
                }
                3 -> {
                    if (isStudentSpeakApply && liveRoom.roomInfo.roomType == LPConstants.LPRoomType.Multi)
                        return
                    if (recorder.isAudioAttached) recorder.detachAudio() else attachLocalAudio()
                }
                4 -> {
                    showVisitorFail()
                }
            }

        }
    }

    private fun attachLocalAudio() {
        routerViewModel.actionAttachLocalAudio.value = true
    }

    private fun showVisitorFail() {
        showToastMessage(getString(R.string.bjy_base_media_visitor_fail))
    }
}
