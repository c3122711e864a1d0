/*
 * Width settings popup that writes color and width choices straight into the router view model's
 * LiveData, so any observer of drawColorChange or drawWidthChange sees the latest pick.
 */
package com.baijiayun.liveuibase.ppt.popupwindow

import android.content.Context
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.toolbar.BaseDrawWidthSettingWindow
import com.baijiayun.liveuibase.widgets.toolbar.ColorSelectData
import com.baijiayun.liveuibase.widgets.toolbar.WidthSelectData

class DrawWidthPopupWindow(flag: Boolean, context: Context, private val routerViewModel: RouterViewModel) : BaseDrawWidthSettingWindow(flag,context) {
    init {
        // On pads the direction mode becomes 1; elsewhere the base class value stands.
        if (DisplayUtils.isPad(context)) {
            directionMode = 1
        }
    }

    override fun onChangeColor(colorSelectData: ColorSelectData) {
        routerViewModel.drawColorChange.value = colorSelectData
    }

    override fun onChangeWidth(widthSelectData: WidthSelectData) {
        routerViewModel.drawWidthChange.value = widthSelectData
    }
}
