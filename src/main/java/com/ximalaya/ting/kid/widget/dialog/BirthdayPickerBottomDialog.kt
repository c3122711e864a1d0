/*
 * Shows a bottom-anchored birthday picker whose date wheel covers only the last 30 years and opens
 * at a given birthday or at today. A date set before the view exists is kept in birthday and
 * applied from onViewCreated; after that, setBirthday writes straight to the picker. Confirm
 * checks the picked date with DateTimeUtils.isAfterCurrentMonth and only reaches
 * birthSelectListener when that check reports false. Size, background and bottom gravity come from
 * the overridden window properties.
 */
package com.ximalaya.ting.kid.widget.dialog

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.util4.ResourceUtils
import app.util4.ToastUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.widget.picker.date.DatePicker
import com.ximalaya.ting.kid.widget.picker.date.YearPicker
import com.ximalaya.ting.kid.widget.popup.CommonDialogFragment
import app.util3.DateTimeUtils
import java.util.Calendar
import java.util.Date

/**
 * birthday is read only once, in onViewCreated, to seed the picker; a setBirthday call made before
 * the view exists replaces it.
 */
class BirthdayPickerBottomDialog(
    private var birthday: Date? = null
) : CommonDialogFragment() {

    /**
     * Receives the confirmed date as the string DatePicker.getDate returns; when it is null,
     * confirming only dismisses.
     */
    var birthSelectListener: OnBirthSelectListener? = null

    /**
     * Assigned in onViewCreated, so calling applyDate before then throws for an uninitialized
     * lateinit property.
     */
    private lateinit var datePicker: DatePicker

    fun setBirthday(birthday: Date?) {
        // A null date is ignored and leaves any earlier value in place.
        if (birthday == null) {
            return
        }
        // before the view exists the date is kept and applied in onViewCreated
        if (view == null) {
            this.birthday = birthday
            return
        }
        val c = Calendar.getInstance()
        c.time = birthday
        // Calendar.MONTH counts from 0, so a birthday in March (MONTH 2) is applied as month 3.
        applyDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_dialog_birthday_picker_bottom, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        datePicker = view.findViewById(R.id.date_picker)
        view.findViewById<View>(R.id.btn_negative).setOnClickListener {
            onCancelClick(it)
        }
        view.findViewById<View>(R.id.btn_positive).setOnClickListener {
            onConfirmClick(it)
        }
        // only the last 30 years can be picked
        val currentYear = DateTimeUtils.getYear()
        datePicker.findViewById<YearPicker>(R.id.date_picker_year).setYearRange(currentYear - 30, currentYear)
        // A kept birthday goes back through setBirthday, which now finds a view and applies it;
        // with none, today's year, month and day are shown.
        birthday?.run {
            setBirthday(this)
        } ?: applyDate(DateTimeUtils.getYear(), DateTimeUtils.getMonth(), DateTimeUtils.getDayOfMonth())
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        val yaer = datePicker.getYear()
        val month = datePicker.getMonth()
        val day = datePicker.getDay()
        // When the check reports true, a toast is shown and the dialog stays open, through
        // BaseActivity.showToast if the host is one and through ToastUtil otherwise.
        if (DateTimeUtils.isAfterCurrentMonth(yaer, month, day)) {
            (activity as? BaseActivity)?.showToast(R.string.coc_birth_limit_tip)
                ?: ToastUtil.showToast(ResourceUtils.getString(R.string.coc_birth_limit_tip), context?.applicationContext)
            return
        }
        birthSelectListener?.onBirthSelect(datePicker.getDate())
        dismiss()
    }

    fun applyDate(year: Int, month: Int, day: Int) {
        datePicker.setInit(true)
        datePicker.setDate(year, month, day)
    }

    override val windowLayoutParams: ViewGroup.LayoutParams get() {
        // Width fills the parent and height comes from a dimension resource.
        return ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ResourceUtils.getDimensionPixelSize(R.dimen.mw_bottom_birth_picker_height))
    }

    override val backgroundDrawable: Drawable? get() {
        return ContextCompat.getDrawable(requireContext(), R.drawable.material_dialog_window)
    }

    override val gravity: Int get() = Gravity.BOTTOM

    interface OnBirthSelectListener {
        fun onBirthSelect(birthday: String)
    }
}
