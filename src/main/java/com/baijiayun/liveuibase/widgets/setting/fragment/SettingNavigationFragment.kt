package com.baijiayun.liveuibase.widgets.setting.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import com.ximalaya.ting.android.xmtrace.PluginAgent

import liveui.setting.navigation.listener.Navigation2OtherFragmentListener

class SettingNavigationFragment(private val navigation2OtherFragmentListener: Navigation2OtherFragmentListener) : BaseSettingFragment() {

    /**
     * 横屏时，记录上一次被选中的view
     */
    private var lastSelectedView: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting_navigation
    }

    override fun dispose() {
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        `$`.id(R.id.bjy_base_setting_type_camera).clicked {
                    PluginAgent.click(it)
                    navigation2OtherFragmentListener.toCamera()
                    changeSelectStatusWhenLand(it as TextView)
                }
        `$`.id(R.id.bjy_base_setting_type_mic).clicked {
                    PluginAgent.click(it)
                    navigation2OtherFragmentListener.toMic()
                    changeSelectStatusWhenLand(it as TextView)
                }
        `$`.id(R.id.bjy_base_setting_type_room_control).clicked {
                    PluginAgent.click(it)
                    navigation2OtherFragmentListener.toRoomControl()
                    changeSelectStatusWhenLand(it as TextView)
                }
        `$`.id(R.id.bjy_base_setting_type_ppt).clicked {
                    PluginAgent.click(it)
                    navigation2OtherFragmentListener.toCoursewareRelated()
                    changeSelectStatusWhenLand(it as TextView)
                }
        `$`.id(R.id.bjy_base_setting_type_beauty).clicked {
            PluginAgent.click(it)
            navigation2OtherFragmentListener.toRoomBeauty()
            changeSelectStatusWhenLand(it as TextView)
        }
        `$`.id(R.id.bjy_base_setting_type_other).clicked {
            PluginAgent.click(it)
            navigation2OtherFragmentListener.toOther()
            changeSelectStatusWhenLand(it as TextView)
        }

        updateBeautyVisible()

        if (!routerViewModel.liveRoom.partnerConfig.liveEnableUseHandWritingBoard) {
            `$`.id(R.id.bjy_base_setting_type_other).visibility(View.GONE)
        }
        if (routerViewModel.liveRoom.roomInfo.roomType == LPConstants.LPRoomType.NewSmallGroup) {
            `$`.id(R.id.bjy_base_setting_type_mic).visibility(View.GONE)
            if (!routerViewModel.liveRoom.isTeacherOrAssistant && !routerViewModel.liveRoom.partnerConfig.enableHideOtherStudentVideo) {
                `$`.id(R.id.bjy_base_setting_type_room_control).visibility(View.GONE)
            }
        }
        if (!isPortrait) { //横屏默认选择摄像头
            navigation2OtherFragmentListener.toCamera()
            changeSelectStatusWhenLand(`$`.id(R.id.bjy_base_setting_type_camera).view() as TextView)
        }

    }


    private fun changeSelectStatusWhenLand(selectedView: TextView) {
        if (!isPortrait) {
            val lastView = lastSelectedView
            if (lastView != null && lastView !== selectedView) {
                lastView.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color))
                lastView.isSelected = false
            }
            selectedView.setTextColor(Color.WHITE)
            selectedView.isSelected = true
            lastSelectedView = selectedView
        }
    }

    private fun updateBeautyVisible() {
        if (webrtcType >= 3) {
            `$`.id(R.id.bjy_base_setting_type_beauty).visible()
        } else {
            `$`.id(R.id.bjy_base_setting_type_beauty).gone()
        }
    }
}
