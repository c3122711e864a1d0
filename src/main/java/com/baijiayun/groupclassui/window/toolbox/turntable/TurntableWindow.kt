/*
 * Shows a turntable that spins to a result, in a floating window with a themed close button.
 * onCreateView inflates the layout, keeps the turntable and close button in fields, colours them
 * from the theme and sends close clicks to whatever callback setCloseListener stored. The teacher
 * path picks a random result from 1 to 6 and spins to it, and the student path spins to a result
 * it is given. Every setter works through the cached views, so calls made before onCreateView do
 * nothing. onDestroy releases the turntable.
 */
package com.baijiayun.groupclassui.window.toolbox.turntable

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.groupclassui.R
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.widgets.TurntableView

class TurntableWindow(context: Context) : BaseWindow(context) {

    private var turntable: TurntableView? = null
    private var closeBtn: LinearLayout? = null
    /**
     * Read when the click happens, not when the listener is attached, so setCloseListener works
     * before or after onCreateView.
     */
    private var onClose: (() -> Unit)? = null
    override fun onCreateView(context: Context?): View {
        val view = View.inflate(context, R.layout.bjy_group_layout_turntable_window, null)
        turntable = view.findViewById(R.id.bjy_group_turntable_view)
        closeBtn = view.findViewById(R.id.bjy_group_turntable_close)
        turntable?.apply {
            setBackgroundColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
            // Sectors and centre bottom share the bottom-menu text colour at 0.2 alpha.
            setSectorColor(ThemeDataUtil.getColorFromThemeConfigByAttrIdWithAlpha(context, R.attr.base_theme_bottom_menu_text_color, 0.2f))
            setCenterBottomColor(ThemeDataUtil.getColorFromThemeConfigByAttrIdWithAlpha(context, R.attr.base_theme_bottom_menu_text_color, 0.2f))
        }
        closeBtn?.background = DrawableBuilder()
                .shape(1)
                .size(40, 40)
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                .strokeWidth(1)
                .strokeColor(ContextCompat.getColor(context!!, R.color.base_main_color_layer_10))
                .build()
        closeBtn?.setOnClickListener {  onClose?.invoke() }
        allowTouch = true
        return view
    }



    fun setClickable(clickable:Boolean){
        turntable?.isClickable= clickable
    }

    /**
     * GONE rather than INVISIBLE, so a hidden close button takes up no layout space.
     */
    fun setCloseEnable(enable:Boolean){
        closeBtn?.visibility = if(enable) View.VISIBLE else View.GONE
    }

    fun setCloseListener(close: () -> Unit){
        onClose = close
    }

    fun setOnClickListener(listener: View.OnClickListener){
        turntable?.setOnClickListener(listener)
    }

    // 学生抽奖跟随老师结果
    fun studentTurn(select: String) {
        // A request that arrives while a spin is running is ignored, so a running spin is never
        // restarted.
        if (turntable?.isTurning != true) {
            turntable?.startTurn(select, 5)
        }
    }

    // 主讲抽奖结果
    fun teacherTurn(): Int {
        // Math.random() gives 0 to below 1, so the product truncates to 0..99 and % 6 gives 0..5;
        // for example 0.437 gives 43, 43 % 6 = 1, and the wheel is sent "2".
        val select = (Math.random() * 100).toInt() % 6
        if (turntable?.isTurning != true) {
            turntable?.startTurn("${select + 1}", 5)
        }
        // The 1..6 result is returned even when the wheel was already turning and no new spin
        // started.
        return select+1
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base window's own teardown.
        turntable?.release()
    }
}
