/*
 * Builds a popup menu for picking a study room mode and reports the pick through
 * itemClickListener. The constructor reads the study room view model through the router once. It
 * adds Tutor and Discuss rows only when those modes are enabled and always adds a Self Study row.
 * It also highlights the row that matches the mode current at that moment. Each row click forwards
 * its mode only if that mode differs from the current one at click time, then dismisses the
 * window.
 */
package com.baijiayun.groupclassui.window.study

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.groupclassui.R
import com.baijiayun.groupclassui.global.IRouter
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.widgets.popupwindow.BaseAutoArrangePopupWindow

class StudyModeWindow(context: Context,
                      val router: IRouter) : BaseAutoArrangePopupWindow(context) {

    /**
     * Receives the chosen mode. When it is null, clicking a row only dismisses the window.
     */
    var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(roomMode: LPConstants.StudyRoomMode)
    }

    init {
        val rootView = LinearLayout(context)
        rootView.orientation = LinearLayout.VERTICAL

        setDirectionMode(1)
        // The background uses the common corner radius, a stroke of width 1 and the theme's brand
        // container fill.
        rootView.background = DrawableBuilder()
                .cornerRadius(context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .strokeColor(ContextCompat.getColor(context, R.color.base_bg_stroke_10))
                .strokeWidth(1)
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_brand_container_color))
                .build()
        DisplayUtils.setRoundCorner(rootView, context.resources.getDimension(R.dimen.bjy_base_common_bg_radius))

        // The order of these three blocks fixes the menu order: Tutor, Discuss, then Self Study.
        if (router.liveRoom.studyRoomVM.enableTutorMode()) {
            val itemView = addViews(rootView, context.getString(R.string.bjysc_study_room_mode_tutor), R.drawable.bjysc_ic_mode_tutor)
            itemView.setOnClickListener {
                // The mode is checked at click time, so picking the already active mode just
                // closes the window without notifying.
                if (router.liveRoom.studyRoomVM.studyRoomMode != LPConstants.StudyRoomMode.Tutor) {
                    itemClickListener?.onItemClick(LPConstants.StudyRoomMode.Tutor)
                }
                dismiss()
            }
            // The highlight is decided only once, at construction. A row stays marked even if the
            // mode changes while the window is open.
            if (router.liveRoom.studyRoomVM.studyRoomMode == LPConstants.StudyRoomMode.Tutor) {
                val textColor = ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_positive_text_color)
                itemView.findViewById<AppCompatImageView>(R.id.ivMode).imageTintList = ColorStateList.valueOf(textColor)
                itemView.findViewById<TextView>(R.id.tvMode).setTextColor(textColor)
                itemView.setBackgroundColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
            }
        }

        // Same pattern as the Tutor block, shown only when discuss mode is enabled.
        if (router.liveRoom.studyRoomVM.enableDiscussMode()) {
            val itemView = addViews(rootView, context.getString(R.string.bjysc_study_room_mode_discuss), R.drawable.bjysc_ic_mode_discuss)
            itemView.setOnClickListener {
                if (router.liveRoom.studyRoomVM.studyRoomMode != LPConstants.StudyRoomMode.Discuss) {
                    itemClickListener?.onItemClick(LPConstants.StudyRoomMode.Discuss)
                }
                dismiss()
            }
            if (router.liveRoom.studyRoomVM.studyRoomMode == LPConstants.StudyRoomMode.Discuss) {
                val textColor = ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_positive_text_color)
                itemView.findViewById<AppCompatImageView>(R.id.ivMode).imageTintList = ColorStateList.valueOf(textColor)
                itemView.findViewById<TextView>(R.id.tvMode).setTextColor(textColor)
                itemView.setBackgroundColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
            }
        }

        // Self Study has no enable check, so the menu always holds at least this row.
        val itemView = addViews(rootView, context.getString(R.string.bjysc_study_room_mode_study), R.drawable.bjysc_ic_mode_study)
        itemView.setOnClickListener {
            if (router.liveRoom.studyRoomVM.studyRoomMode != LPConstants.StudyRoomMode.SelfStudy) {
                itemClickListener?.onItemClick(LPConstants.StudyRoomMode.SelfStudy)
            }
            dismiss()
        }
        if (router.liveRoom.studyRoomVM.studyRoomMode == LPConstants.StudyRoomMode.SelfStudy) {
            val textColor = ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_positive_text_color)
            itemView.findViewById<AppCompatImageView>(R.id.ivMode).imageTintList = ColorStateList.valueOf(textColor)
            itemView.findViewById<TextView>(R.id.tvMode).setTextColor(textColor)
            itemView.setBackgroundColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
        }

        createView(rootView, false)
    }

    /**
     * Inflates one row, fills in its icon and label and appends it to rootView. If topLine is
     * true, it then appends a 1 dp divider after the row. Every caller uses the default, so the
     * last row is also followed by a divider. It returns the row rather than the divider, so
     * callers attach the click handling and highlight to the row.
     */
    private fun addViews(rootView: LinearLayout, text: String, @DrawableRes icon: Int, topLine: Boolean = true): View {
        val itemView = View.inflate(context, R.layout.bjysc_window_study_mode, null)
        itemView.findViewById<AppCompatImageView>(R.id.ivMode).setImageResource(icon)
        itemView.findViewById<TextView>(R.id.tvMode).text = text
        rootView.addView(itemView)
        if (topLine) {
            val line = TextView(context)
            line.setBackgroundColor(ContextCompat.getColor(context, R.color.base_divider_line_other))
            rootView.addView(line, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1.dp))
        }
        return itemView
    }

    /**
     * Nothing to set up here, because all views are built in the constructor.
     */
    override fun initViewDataHashMap() {

    }

    /**
     * Always shows with the same direction value that the constructor passes to setDirectionMode.
     */
    override fun show(anchorView: View) {
        showWithViewOfDirection(anchorView, 1)
    }
}
