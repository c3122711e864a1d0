package com.baijiayun.liveuibase.toolbox.rollcall

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livebase.widgets.view.StateTextView
import com.baijiayun.livecore.models.LPRoomRollCallResultModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.base.RouterListener
import com.baijiayun.liveuibase.utils.rollCallStatus

class AdminRollCallWindow(context: Context) : BaseWindow(context) {

    private val checkedTextColor by lazy { ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_positive_text_color) }
    private val unCheckedTextColor by lazy { ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color) }


    private val checkedDrawable by lazy {
        DrawableBuilder().cornerRadius(context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                .build()
    }

    private val unCheckedDrawable by lazy {
        DrawableBuilder().cornerRadius(context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .strokeColor(ContextCompat.getColor(context,R.color.base_divider_line_other))
                .strokeWidth(2)
                .build()
    }

    private val unSelectDrawable by lazy {
        val radius = context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius)
        DrawableBuilder().cornerRadii(radius, radius, 0, 0)
                .strokeColor(ContextCompat.getColor(context,R.color.base_divider_line_other))
                .strokeWidth(2)
                .build()
    }
    private val selectDrawable by lazy {
        val radius = context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius)
        DrawableBuilder().cornerRadii(radius, radius, 0, 0)
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                .build()
    }

    private val emptyView by lazy {
        ConstraintLayout(context).apply {
            val imageView = ImageView(context).apply {
                id = View.generateViewId()
                setImageResource(R.drawable.base_ic_rollcall_empty)
            }
            val textView = TextView(context).apply {
                id = View.generateViewId()
                text = getString(R.string.base_live_no_data)
                setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_assistant_text_color))
            }
            // image above the text, both packed in the vertical center
            addView(imageView, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToTop = textView.id
                verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
            })
            addView(textView, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToBottom = imageView.id
            })
        }
    }

    private var duration = 0
    private val rollCallTime: Int
        get() = when (checkedIndex) {
            0 -> 10
            1 -> 20
            2 -> 30
            3 -> 60
            else -> 10
        }
    private var checkedIndex = 0

    fun getDuration(): Int = duration

    fun setDuration(duration: Int){
        this.duration = duration
    }

    private fun addEmptyList(parent: ViewGroup):ViewGroup{
        val params = if (DisplayUtils.isPortrait(context)) {
            val minHeight = (if ((parent.parent as ViewGroup).measuredHeight < getDp(120f))
                getDp(120f) else (parent.parent as ViewGroup).measuredHeight).toInt()
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, minHeight)
        }else{
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        params.gravity = Gravity.CENTER
        removeViewFromParent(emptyView)
        parent.addView(emptyView,params)
        return emptyView
    }

    private fun addUserList(list: List<LPRoomRollCallResultModel.User>) : ViewGroup? {
        if (list.isNullOrEmpty()) return null
        return LinearLayout(context!!).apply {
            orientation = LinearLayout.VERTICAL
            list.forEach {
                val nameView = TextView(context).apply {
                    text = it.name
                    setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color))
                    gravity = Gravity.CENTER
                    getDp(4).toInt().let { padding ->
                        setPadding(0, padding, 0, padding)
                    }
                }

                addView(nameView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            }
        }
    }

    private fun clickRollCallTime(view: View, index: Int) {
        if (checkedIndex == index) return
        switchCheckedRollCallTime(checkedIndex, view, false)
        switchCheckedRollCallTime(index, view)
    }

    private fun removeViewFromParent(view: View) {
        (view.parent as ViewGroup?)?.removeView(view)
    }

    private fun setDefaultStyle(view: View) {
        switchCheckedRollCallTime(0, view, false)
        switchCheckedRollCallTime(1, view, false)
        switchCheckedRollCallTime(2, view, false)
        switchCheckedRollCallTime(3, view, false)
        switchCheckedRollCallTime(checkedIndex, view)
    }

    fun setRollCallCountDown(count: Int, isGoing: Boolean = true) {
        if (isGoing) {
            val spannableString = SpannableString(getString(R.string.base_live_roll_call_count_down_result, count))
            // highlight the leading digits of the count
            val endIndex = if (count >= 10) 2 else 1
            spannableString.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(container.context, R.color.base_warning_color)),
                    0,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            view?.findViewById<TextView>(R.id.tv_countdown_tip)?.run {
                text = spannableString
            }
        } else {
            if (count == 0) {
                view?.findViewById<StateTextView>(R.id.tv_roll_call)?.run {
                    isEnabled = true
                }
                view?.findViewById<StateTextView>(R.id.tv_roll_call)?.run {
                    text = getString(R.string.base_live_roll_call_again)
                }
            } else {
                view?.findViewById<StateTextView>(R.id.tv_roll_call)?.run {
                    isEnabled = false
                }
                view?.findViewById<StateTextView>(R.id.tv_roll_call)?.run {
                    text = getString(R.string.base_live_roll_call_again_count_down, count)
                }
            }
        }
    }

    fun setRollCallResultModel(model: LPRoomRollCallResultModel?) {
        lpRoomRollCallResultModel = model
    }

    fun init() {
        (`$`.id(R.id.iv_close).view() as AppCompatImageView).setOnClickListener {
            routerListener?.onDismissRollCall(true)
        }
        showRollCallState(rollCallStatus,duration)
    }

    private var selectResultIndex = 0
    private var lpRoomRollCallResultModel:LPRoomRollCallResultModel?=null
    private val container by lazy { view!!.findViewById<LinearLayout>(R.id.ll_user_container) }

    fun showRollCallState(status: RollCallStatus?, duration: Int = 0) {
        container.removeAllViews()
        when (status) {
            RollCallStatus.None, RollCallStatus.Start -> {
                val view = View.inflate(container.context, R.layout.uibase_layout_roll_call_start, null)
                container.addView(view)
                setDefaultStyle(view)
                view.findViewById<TextView>(R.id.tv_10s).setOnClickListener {
                    clickRollCallTime(view, 0)
                }
                view.findViewById<TextView>(R.id.tv_20s).setOnClickListener {
                    clickRollCallTime(view, 1)
                }
                view.findViewById<TextView>(R.id.tv_30s).setOnClickListener {
                    clickRollCallTime(view, 2)
                }
                view.findViewById<TextView>(R.id.tv_60s).setOnClickListener {
                    clickRollCallTime(view, 3)
                }
                view.findViewById<StateTextView>(R.id.tv_confirm).setOnClickListener{
                    routerListener?.liveRoom?.toolBoxVM?.startRollCall(rollCallTime)
                }
            }

            RollCallStatus.Going -> {
                val view = View.inflate(container.context, R.layout.uibase_layout_roll_call_going, null)
                container.addView(view)
                val spannableString = SpannableString(getString(R.string.base_live_roll_call_count_down_result, duration))
                val endIndex = if (duration >= 10) 2 else 1
                spannableString.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(container.context, R.color.base_warning_color)),
                        0,
                        endIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                view.findViewById<TextView>(R.id.tv_countdown_tip).text = spannableString
            }

            RollCallStatus.CoolDown, RollCallStatus.End -> {
                if(lpRoomRollCallResultModel==null)return
                selectResultIndex = 0
                val view = View.inflate(container.context, R.layout.uibase_layout_roll_call_result, null)
                val answerCount = lpRoomRollCallResultModel?.ackList?.size ?: 0
                val notAnswerCount = lpRoomRollCallResultModel?.nackList?.size ?: 0
                view.findViewById<TextView>(R.id.tv_roll_call_ack_count).text = getString(R.string.base_live_roll_call_result_answer_count, answerCount)
                view.findViewById<TextView>(R.id.tv_roll_call_nack_count).text = getString(R.string.base_live_roll_call_result_not_answer_count, notAnswerCount)

                view.findViewById<TextView>(R.id.tv_roll_call_nack_count).background = selectDrawable
                view.findViewById<TextView>(R.id.tv_roll_call_ack_count).background = unSelectDrawable

                view.findViewById<TextView>(R.id.tv_roll_call_nack_count).setTextColor(checkedTextColor)
                view.findViewById<TextView>(R.id.tv_roll_call_ack_count).setTextColor(unCheckedTextColor)


                var nAckUser :ViewGroup? = null
                var ackUser :ViewGroup? = null
                var emptyList :ViewGroup? = null
                if (status == RollCallStatus.CoolDown && duration != 0) {
                    view.findViewById<StateTextView>(R.id.tv_roll_call).text = getString(R.string.base_live_roll_call_again_count_down, duration)
                    view.findViewById<StateTextView>(R.id.tv_roll_call).isEnabled = false
                } else {
                    view.findViewById<StateTextView>(R.id.tv_roll_call).text = getString(R.string.base_live_roll_call_again)
                    view.findViewById<StateTextView>(R.id.tv_roll_call).isEnabled = true
                }
                view.findViewById<StateTextView>(R.id.tv_roll_call).setOnClickListener {
                    rollCallStatus = RollCallStatus.Start
                    showRollCallState(RollCallStatus.Start, 0)
                }
                view.findViewById<TextView>(R.id.tv_roll_call_nack_count).setOnClickListener {
                    if (selectResultIndex == 0) return@setOnClickListener
                    selectResultIndex = 0

                    view.findViewById<TextView>(R.id.tv_roll_call_nack_count).background = selectDrawable
                    view.findViewById<TextView>(R.id.tv_roll_call_ack_count).background = unSelectDrawable

                    view.findViewById<TextView>(R.id.tv_roll_call_nack_count).setTextColor(checkedTextColor)
                    view.findViewById<TextView>(R.id.tv_roll_call_ack_count).setTextColor(unCheckedTextColor)
                    if(nAckUser!=null) {
                        nAckUser?.visibility = View.VISIBLE
                        ackUser?.visibility = View.GONE
                        emptyList?.visibility = View.GONE
                    }else{
                        ackUser?.visibility = View.GONE
                        nAckUser?.visibility = View.GONE
                        emptyList?.visibility = View.VISIBLE
                    }

                }
                view.findViewById<TextView>(R.id.tv_roll_call_ack_count).setOnClickListener {
                    if (selectResultIndex == 1) return@setOnClickListener
                    selectResultIndex = 1
                    view.findViewById<TextView>(R.id.tv_roll_call_ack_count).background = selectDrawable
                    view.findViewById<TextView>(R.id.tv_roll_call_nack_count).background = unSelectDrawable

                    view.findViewById<TextView>(R.id.tv_roll_call_nack_count).setTextColor(unCheckedTextColor)
                    view.findViewById<TextView>(R.id.tv_roll_call_ack_count).setTextColor(checkedTextColor)

                    if(ackUser!=null) {
                        nAckUser?.visibility = View.GONE
                        ackUser?.visibility = View.VISIBLE
                        emptyList?.visibility = View.GONE
                    }else{
                        nAckUser?.visibility = View.GONE
                        ackUser?.visibility = View.GONE
                        emptyList?.visibility = View.VISIBLE
                    }
                }


                if (notAnswerCount == 0 && answerCount == 0) {
                    container.addView(view)
                    view.post {
                        context?:return@post
                        val container = view.findViewById<LinearLayout>(R.id.ll_user_container)
                        emptyList = addEmptyList(container)
                    }
                } else {
                    val height = if(DisplayUtils.isPortrait(context)) {
                        getDp(300)
                    }else{
                        if(DisplayUtils.isPad(container.context)){
                            (450 * DisplayUtils.getScreenHeightPixels(container.context) / 768.0).toInt()
                        }else {
                            DisplayUtils.getScreenHeightPixels(container.context) - getDp(100)
                        }
                    }
                    container.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height))
                    view.post {
                        context?:return@post
                        val container = view.findViewById<LinearLayout>(R.id.ll_user_container)
                        emptyList = addEmptyList(container)
                        if(nAckUser!=null) {
                            nAckUser?.visibility = View.VISIBLE
                            ackUser?.visibility = View.GONE
                            emptyList?.visibility = View.GONE
                        }else{
                            ackUser?.visibility = View.GONE
                            nAckUser?.visibility = View.GONE
                            emptyList?.visibility = View.VISIBLE
                        }
                    }
                    nAckUser = addUserList(lpRoomRollCallResultModel!!.nackList).also {
                        if(it!=null)
                            view.findViewById<LinearLayout>(R.id.ll_user_container)
                                    .addView(it, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                    }
                    ackUser = addUserList(lpRoomRollCallResultModel!!.ackList).also {
                        if (it!=null)
                            view.findViewById<LinearLayout>(R.id.ll_user_container)
                                    .addView(it, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                    }
                }
            }
            else -> {
            }
        }
    }

    fun setRouterListener(routerListener: RouterListener) {
        this.routerListener = routerListener
    }

    private fun switchCheckedRollCallTime(index: Int, view: View, isChecked: Boolean = true) {
        val textColor = if (isChecked) checkedTextColor else unCheckedTextColor
        val background = if (isChecked) checkedDrawable else unCheckedDrawable
        when (index) {
            0 -> {
                view.findViewById<TextView>(R.id.tv_10s).setTextColor(textColor)
                view.findViewById<TextView>(R.id.tv_10s).background = background
            }
            1 -> {
                view.findViewById<TextView>(R.id.tv_20s).setTextColor(textColor)
                view.findViewById<TextView>(R.id.tv_20s).background = background
            }
            2 -> {
                view.findViewById<TextView>(R.id.tv_30s).setTextColor(textColor)
                view.findViewById<TextView>(R.id.tv_30s).background = background
            }
            3 -> {
                view.findViewById<TextView>(R.id.tv_60s).setTextColor(textColor)
                view.findViewById<TextView>(R.id.tv_60s).background = background
            }
        }
        if (isChecked) {
            checkedIndex = index

            view.findViewById<TextView>(R.id.tv_roll_call_time).text = getString(R.string.base_live_roll_call_count_down_setting, rollCallTime)
        }
    }


    override fun onDestroy() {
        routerListener?.onDismissRollCall(true)
        super.onDestroy()
    }

    override fun onCreateView(context: Context): View {
        setNeedShowShadow(true)
        return View.inflate(context, R.layout.uibase_dialog_roll_call_admin, null).also {
            allowTouch = true
            val background = if (DisplayUtils.isPortrait(context)){
                DrawableBuilder().solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                        .cornerRadii(getDp(12), getDp(12), 0, 0).build()
            }else{
                DrawableBuilder().solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                        .cornerRadius(this.context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius)).build()
            }
            it.background = background
        }
    }
}
