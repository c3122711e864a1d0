/*
 * Graph menu popup that writes each color, shape and width choice into the shared router view
 * model's LiveData, where observers pick it up.
 */
package com.baijiayun.liveuibase.ppt.popupwindow

import android.content.Context
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.toolbar.BaseGraphMenuWindow
import com.baijiayun.liveuibase.widgets.toolbar.ColorSelectData
import com.baijiayun.liveuibase.widgets.toolbar.WidthSelectData

 class DrawGraphPopupWindow(context: Context, private val routerViewModel: RouterViewModel) : BaseGraphMenuWindow(context) {
    private var defaultDrawable: OnShapeChangeModel? = null
    override fun initDefaultDrawable(defaultDrawable: OnShapeChangeModel?) {
        this.defaultDrawable = defaultDrawable
    }

    init {
        // Runs after the property initializer above, so it publishes the field's value at that
        // moment to drawGraphChange.
        onChangeShape(defaultDrawable)
        if (DisplayUtils.isPad(context)) {
            // Pads get direction mode 1; other devices keep the base class value.
            directionMode = 1
        }
    }

    override fun onChangeColor(data: ColorSelectData?) {
        routerViewModel.drawColorChange.value = data
    }

    override fun onChangeShape(model: OnShapeChangeModel?) {
        routerViewModel.drawGraphChange.value = model
    }

    override fun onChangeWidth(widthSelectData: WidthSelectData) {
        routerViewModel.drawWidthChange.value = widthSelectData
    }

}
