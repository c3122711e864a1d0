package com.baijiayun.liveuibase.widgets.setting.fragment

import android.os.Bundle
import android.view.View
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.LPMirrorModeModel
import com.baijiayun.livecore.models.LPRoomForbidChatResult
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.SettingSwitch
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SettingRoomControlFragment : BaseSettingFragment() {
    private var subscriptionOfForbidAllChat: Disposable? = null
    private var subscriptionOfForbidRaiseHand: Disposable? = null
    private var subscriptionOfForbidAllAudio: Disposable? = null
    private var disposableOfMirrorModeSwitch: Disposable? = null
    private var lastMirrorModeModel: LPMirrorModeModel = LPMirrorModeModel()

    //小窗口开关配置，key为pip
    private val mmkv by lazy { MMKV.mmkvWithID("pip") }

    override fun getLayoutId(): Int = R.layout.bjy_base_layout_setting_room_control

    override fun init(saveState: Bundle?) {
        initRoomControlContainer()
    }

    override fun dispose() {
        RxUtils.dispose(subscriptionOfForbidAllChat)
        RxUtils.dispose(subscriptionOfForbidRaiseHand)
        RxUtils.dispose(subscriptionOfForbidAllAudio)
        RxUtils.dispose(disposableOfMirrorModeSwitch)
    }

    private fun hideMirrorMenu() {
        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_text).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).visibility(View.GONE)

        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_text).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).visibility(View.GONE)
    }

    /**
     * 隐藏“全体禁言”、“举手权限”及镜像选项
     */
    private fun hideRoomControlMenu() {
        `$`.id(R.id.bjy_base_setting_forbid_raise_hands_text).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_forbid_raise_hands_switch).visibility(View.GONE)

        `$`.id(R.id.bjy_base_setting_forbid_all_text).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_forbid_all_switch).visibility(View.GONE)

        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_text).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).visibility(View.GONE)

        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_text).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).visibility(View.GONE)
        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).visibility(View.GONE)

    }

    private fun initRoomControlContainer() {
        `$`.clearRefCache()
        if (isTeacherOrAssistant && roomType != LPConstants.LPRoomType.Multi) {
            //小组课不显示 举手权限
            if (roomType == LPConstants.LPRoomType.SmallGroup ||
                roomType == LPConstants.LPRoomType.NewSmallGroup ||
                roomType == LPConstants.LPRoomType.DoubleTeachers
            ) {
                //全体禁音
                `$`.id(R.id.bjy_base_setting_forbid_all_audio_text).visibility(View.VISIBLE)
                `$`.id(R.id.bjy_base_setting_forbid_all_audio_switch).visibility(View.VISIBLE)

                //举手权限
                `$`.id(R.id.bjy_base_setting_forbid_raise_hands_text).visibility(View.GONE)
                `$`.id(R.id.bjy_base_setting_forbid_raise_hands_switch).visibility(View.GONE)

                //新小组课 不显示 自动小窗开关
                if (roomType == LPConstants.LPRoomType.NewSmallGroup) {
                    `$`.id(R.id.bjy_base_setting_auto_pip_text).visibility(View.GONE)
                    `$`.id(R.id.bjy_base_setting_auto_pip_switch).visibility(View.GONE)
                } else {
                    `$`.id(R.id.bjy_base_setting_auto_pip_text).visibility(View.VISIBLE)
                    `$`.id(R.id.bjy_base_setting_auto_pip_switch).visibility(View.VISIBLE)
                }
            }
            if (roomType == LPConstants.LPRoomType.Single || roomType == LPConstants.LPRoomType.OneOnOne) {
                //举手权限
                `$`.id(R.id.bjy_base_setting_forbid_raise_hands_text).visibility(View.GONE)
                `$`.id(R.id.bjy_base_setting_forbid_raise_hands_switch).visibility(View.GONE)
            }
        }

        if (!isClassStart) {
            setForbidAllAudioEnable(false)
            setForbiddenEnable(false)
            setForbidRaiseHandEnable(false)
        } else {
            setForbidAllAudioEnable(true)
            setForbiddenEnable(true)
            setForbidRaiseHandEnable(true)
        }
        if (webrtcType == 0) {
            hideMirrorMenu()
        } else if (!routerViewModel.getLiveRoom()
                .partnerConfig.enableSwitchMirrorMode
        ) {
            hideMirrorMenu()
        }
        if (!isTeacherOrAssistant) {
            hideRoomControlMenu()
        }

        showForbidRaiseHand(getForbidRaiseHandStatus())
        showForbidden(getForbidStatus(LPConstants.LPForbidChatType.TYPE_GROUP))
        val horizontalMirrorModeSet = getHorizontalMirrorModeSet()
        val verticalMirrorModeSet = getVerticalMirrorModeSet()
        onMirrorModeChange(null, horizontalMirrorModeSet, verticalMirrorModeSet)

        showForbidAllAudio(getForbidAllAudioStatus())
        if (isGroup) {
            setForbiddenEnable(!getForbidStatus(LPConstants.LPForbidChatType.TYPE_ALL))
        }

        //全体禁言
        (`$`.id(R.id.bjy_base_setting_forbid_all_switch).view as SettingSwitch)
                .setOnCheckedChangeListener { _, _ ->
                    if (!switchForbidStatus()) {
                        showForbidden(false)
                    }
                }

        //全体禁音
        (`$`.id(R.id.bjy_base_setting_forbid_all_audio_switch).view as SettingSwitch)
                .setOnCheckedChangeListener { _, isClose ->
                    val isOpen = isClose == 0
                    switchForbidAllAudio(isOpen)
                }

        //自动小窗开关
        (`$`.id(R.id.bjy_base_setting_auto_pip_switch).view as SettingSwitch).setCheckedStatus(mmkv.decodeBool("pip", true))
        (`$`.id(R.id.bjy_base_setting_auto_pip_switch).view as SettingSwitch)
                .setOnCheckedChangeListener { _, isClose ->
                    val isOpen = isClose == 0
                    mmkv.encode("pip", isOpen)
                }

        //举手权限
        (`$`.id(R.id.bjy_base_setting_forbid_raise_hands_switch).view as SettingSwitch)
                .setOnCheckedChangeListener { _, _ ->
                    switchForbidRaiseHand()
                }

        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).clicked { switchAllHorizonMirrorMode(true) }
        `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).clicked { switchAllHorizonMirrorMode(false) }
        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).clicked { switchAllVerticalMirrorMode(true) }
        `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).clicked { switchAllVerticalMirrorMode(false) }

        //监听禁言
        subscriptionOfForbidAllChat = routerViewModel.getLiveRoom().chatVM.observableOfForbidAllChatStatus
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { lpRoomForbidChatResult: LPRoomForbidChatResult ->
                    if (lpRoomForbidChatResult.type == LPConstants.LPForbidChatType.TYPE_ALL && routerViewModel.getLiveRoom().currentUser.group != 0) {
                        //全体禁言，权限不可控
                        setForbiddenEnable(!lpRoomForbidChatResult.isForbid)
                    }
                    showForbidden(lpRoomForbidChatResult.isForbid)
                }
        subscriptionOfForbidRaiseHand = routerViewModel.getLiveRoom().observableOfForbidRaiseHand
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { showForbidRaiseHand(it) }

        subscriptionOfForbidAllAudio = routerViewModel.getLiveRoom().observableOfForbidAllAudioStatus
                .subscribe { isForbidAll ->
                    if (routerViewModel.getLiveRoom().isTeacherOrAssistant) {
                        showForbidAllAudio(isForbidAll)
                    } else if (isForbidAll && routerViewModel.getLiveRoom().recorder.isAudioAttached) {
                        routerViewModel.getLiveRoom().recorder.detachAudio()
                    }
                }
        disposableOfMirrorModeSwitch = routerViewModel.getLiveRoom().speakQueueVM.observableOfMirrorMode
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val horizontal = routerViewModel.getLiveRoom().speakQueueVM.horizontalMirrorModeSet
                    val vertical = routerViewModel.getLiveRoom().speakQueueVM.verticalMirrorModeSet
                    onMirrorModeChange(it, horizontal, vertical)
                }
    }

    private fun onMirrorModeChange(mirrorModeModel: LPMirrorModeModel?,
                                   horizontalSet: Set<String>, verticalSet: Set<String>) {
        if (mirrorModeModel != null && mirrorModeModel.isToAll) {
            if (mirrorModeModel.horizonMirrorMode == 1) {
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(false)
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).setSelected(true)
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).enable(true)
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).setSelected(false)
            } else {
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).enable(false)
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).setSelected(true)
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(true)
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).setSelected(false)
            }
            if (mirrorModeModel.verticalMirrorMode == 1) {
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(false)
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).setSelected(true)
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).enable(true)
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).setSelected(false)
            } else {
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).enable(false)
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).setSelected(true)
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(true)
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).setSelected(false)
            }
        } else {
            // 没有收到推送消息时（进房间第一次从setting获取数据）两个都不禁用
            if (mirrorModeModel == null) {
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(true)
                `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).setSelected(false)
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(true)
                `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).setSelected(false)
            } else {
                if (mirrorModeModel.horizonMirrorMode == lastMirrorModeModel.horizonMirrorMode) {
                    `$`.id(R.id.bjy_base_setting_all_vertical_mirror_open).enable(true)
                }
                if (mirrorModeModel.verticalMirrorMode == lastMirrorModeModel.verticalMirrorMode) {
                    `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_open).enable(true)
                }
            }
            `$`.id(R.id.bjy_base_setting_all_horizontal_mirror_close).enable(horizontalSet.isNotEmpty())
            `$`.id(R.id.bjy_base_setting_all_vertical_mirror_close).enable(verticalSet.isNotEmpty())
        }
        mirrorModeModel?.let { lastMirrorModeModel = it }
    }

    private fun setForbidAllAudioEnable(enable: Boolean) {
        `$`.id(R.id.bjy_base_setting_forbid_all_audio_switch).enable(enable)
    }

    private fun setForbidRaiseHandEnable(enable: Boolean) {
        `$`.id(R.id.bjy_base_setting_forbid_raise_hands_switch).enable(enable)
    }

    private fun setForbiddenEnable(enable: Boolean) {
        `$`.id(R.id.bjy_base_setting_forbid_all_switch).enable(enable)
    }

    private fun showForbidAllAudio(isForbidAll: Boolean) {
        (`$`.id(R.id.bjy_base_setting_forbid_all_audio_switch).view as SettingSwitch)
                .setCheckedStatus(isForbidAll)
    }

    private fun showForbidRaiseHand(isForbid: Boolean) {
        (`$`.id(R.id.bjy_base_setting_forbid_raise_hands_switch).view as SettingSwitch)
                .setCheckedStatus(isForbid)
    }

    private fun showForbidden(isForbidden: Boolean) {
        (`$`.id(R.id.bjy_base_setting_forbid_all_switch).view as SettingSwitch)
                .setCheckedStatus(isForbidden)
    }
}
