package com.baijiayun.liveuibase.widgets.setting.fragment

import android.os.Bundle
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.enableVideoPreviewBeforeClass
import com.baijiayun.liveuibase.utils.getResolutionList
import com.baijiayun.liveuibase.widgets.SettingSwitch
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import com.baijiayun.liveuibase.widgets.switchCompat.MultiSwitchCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * 主要功能说明 :   摄像头控制界面
 */
class SettingCameraFragment : BaseSettingFragment() {
    private var subscriptionOfCamera: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_layout_setting_camera
    }

    override fun init(savedInstance: Bundle?) {
        initCameraContainer()
    }

    override fun dispose() {
        RxUtils.dispose(subscriptionOfCamera)
    }

    private fun initCameraContainer() {
        `$`.clearRefCache()
        routerViewModel?.apply {
            if (enableVideoPreviewBeforeClass(this)) {
                setCameraEnable(true)
                showCamera(shouldAttachVideoValue)
                showWhichCamera(getCameraOrientation())
                showCameraSwitchStatus(shouldAttachVideoValue)
                setDefinitionEnable(shouldAttachVideoValue)
                shouldAttachVideo.observe(this@SettingCameraFragment, { attached ->
                    setDefinitionEnable(attached)
                    setWhichCameraEnable(attached)
                })
            } else {
                if (isClassStart && !liveRoom.isBroadcasting) {
                    setCameraEnable(true)
                    setDefinitionEnable(true)
                    setWhichCameraEnable(true)
                } else {
                    setCameraEnable(false)
                    setDefinitionEnable(false)
                    setWhichCameraEnable(false)
                }
                if (!isTeacherOrAssistant) {
                    showStudentsHandsUp(isStudentSpeakApply && !liveRoom.isBroadcasting)
                    `$`.id(R.id.bjy_base_setting_camera_quality_switch).enable(isVideoAttached && isStudentSpeakApply && !liveRoom.isBroadcasting)
                    `$`.id(R.id.bjy_base_setting_camera_orientation_switch).enable(isVideoAttached && isStudentSpeakApply && !liveRoom.isBroadcasting)
                }
                showCamera(isVideoAttached)
                showWhichCamera(getCameraOrientation())
                showCameraSwitchStatus(isVideoAttached)
                setDefinitionEnable(isVideoAttached && !liveRoom.speakQueueVM.isReplacedUser)
                subscriptionOfCamera = liveRoom.recorder.getObservableOfCameraOn()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    setDefinitionEnable(it && !liveRoom.speakQueueVM.isReplacedUser)
                                    setWhichCameraEnable(it && !liveRoom.speakQueueVM.isReplacedUser)
                                    showCamera(it)
                                })
            }
            (`$`.id(R.id.bjy_base_setting_camera_open_switch).view() as SettingSwitch).setOnCheckedChangeListener(MultiSwitchCompat.OnCheckedChangeListener { settingSwitch, checkedPosition ->
                if (enableVideoPreviewBeforeClass(routerViewModel)) {
                    routerViewModel.shouldAttachVideo.value = (checkedPosition == 0)
                } else {
                    changeCamera()
                }
                // block repeated taps for 2s
                settingSwitch?.apply {
                    isEnabled = false
                    postDelayed({
                        isEnabled = true
                    }, 2000)
                }
            })
            val resolutionList = getResolutionList(routerViewModel.liveRoom)
            val quality = `$`.id(R.id.bjy_base_setting_camera_quality_switch).view() as SettingSwitch
            quality.setSubOptionList(getResolutionList(context!!, routerViewModel.liveRoom))
            var index = resolutionList.indexOf(videoDefinition)
            quality.setCheckedPosition(index)

            quality.setOnCheckedChangeListener(MultiSwitchCompat.OnCheckedChangeListener { settingSwitch, checkedPosition ->
                var resolution = resolutionList[checkedPosition]
                var exception = setCaptureVideoDefinition(resolution)
                if (exception != null) {
                    showToastMessage(exception.message)
                }
            })

            (`$`.id(R.id.bjy_base_setting_camera_orientation_switch).view() as SettingSwitch).setOnCheckedChangeListener(MultiSwitchCompat.OnCheckedChangeListener { settingSwitch, checkedPosition ->
                switchCamera(checkedPosition == 0)
            })
        }
    }

    private fun showWhichCamera(backCamera: Boolean) {
        (`$`.id(R.id.bjy_base_setting_camera_orientation_switch).view() as SettingSwitch).setCheckedStatus(backCamera)
    }

    private fun showCameraSwitchStatus(boolean: Boolean) {
        setCameraAboutEnable(boolean)
    }


    private fun setCameraAboutEnable(enable: Boolean) {
        setWhichCameraEnable(enable && !isReplaceCamera)
    }

    private fun setDefinitionEnable(enable: Boolean) {
        `$`.id(R.id.bjy_base_setting_camera_quality_switch).enable(enable)
    }

    private fun setWhichCameraEnable(enable: Boolean) {
        `$`.id(R.id.bjy_base_setting_camera_orientation_switch).enable(enable)
    }

    private fun setCameraEnable(enable: Boolean) {
        `$`.id(R.id.bjy_base_setting_camera_open_switch).enable(enable)
    }


    private fun showStudentsHandsUp(enable: Boolean) {
        setCameraEnable(enable)
    }

    private fun showCamera(enable: Boolean) {
        (`$`.id(R.id.bjy_base_setting_camera_open_switch).view() as SettingSwitch).setCheckedStatus(enable)
    }


    private fun switchCamera(isRearCamera: Boolean) {
        val recorder = routerViewModel.liveRoom.recorder ?: return
        if (isRearCamera != recorder.getCameraOrientation()) {
            recorder.switchCamera()
            showWhichCamera(recorder.getCameraOrientation())
        }
    }


    private fun changeCamera() {
        routerViewModel.apply {
            var recorder = liveRoom.recorder
            if (liveRoom.roomMediaType == LPConstants.LPMediaType.Audio) {
                return@apply
            }
            var role = -1
            when (liveRoom.currentUser.type) {
                LPConstants.LPUserType.Teacher -> role = 1
                LPConstants.LPUserType.Assistant -> role = 2
                LPConstants.LPUserType.Student -> role = 3
                LPConstants.LPUserType.Visitor -> role = 4
                else -> role = -1
            }
            when (role) {
                1, 2 -> {
                    recorder.publish()
                    if (recorder.isVideoAttached) {
                        showCameraSwitchStatus(!recorder.isVideoAttached)
                        detachLocalVideo()
                    } else {
                        showCameraSwitchStatus(!recorder.isVideoAttached)
                        attachLocalVideo()
                    }
                }
                3 -> {
                    if (recorder.isVideoAttached) {
                        detachLocalVideo()
                    } else {
                        attachLocalVideo()
                    }
                    showCameraSwitchStatus(recorder.isVideoAttached)
                }
            }
        }
    }


    private fun attachLocalVideo() {
        routerViewModel.actionAttachLocalVideo.value = true
    }

    private fun detachLocalVideo() {
        routerViewModel.actionAttachLocalVideo.value = false
    }

    private fun getCameraOrientation(): Boolean {
        return routerViewModel.liveRoom.recorder.cameraOrientation
    }
}
