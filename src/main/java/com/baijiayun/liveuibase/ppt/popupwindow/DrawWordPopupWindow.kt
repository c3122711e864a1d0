/*
 * Text settings popup that sets the router view model's drawColorChange and drawTextSizeChange
 * from the user's color and text size choices.
 */
package com.baijiayun.liveuibase.ppt.popupwindow

import android.content.Context
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.toolbar.BaseDrawTextSettingWindow
import com.baijiayun.liveuibase.widgets.toolbar.ColorSelectData

class DrawWordPopupWindow(context: Context, private val routerViewModel: RouterViewModel) : BaseDrawTextSettingWindow(context) {
    override fun onChangeColor(data: ColorSelectData?) {
        routerViewModel.drawColorChange.value = data
    }

    override fun onChangeTextSize(textSize: Int) {
        routerViewModel.drawTextSizeChange.value = textSize
    }

    init {
        // Pads switch to direction mode 1, as the other drawing popups do.
        if (DisplayUtils.isPad(context)) {
            directionMode = 1
        }
    }
}
