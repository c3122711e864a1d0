/*
 * Shows a centered birthday picker that only its two buttons can close, with the wheel limited to
 * the last 30 years and opened at today's date. Confirm checks the picked date with
 * DateTimeUtils.isAfterCurrentMonth: when that reports true, a toast is shown and the dialog stays
 * open; otherwise the picker's date string goes to birthSelectListener and the dialog is
 * dismissed. Width is derived from the screen's shorter side.
 */
package com.ximalaya.ting.kid.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.util4.ResourceUtils
import app.util4.ToastUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment
import com.ximalaya.ting.kid.widget.picker.date.DatePicker
import com.ximalaya.ting.kid.widget.picker.date.YearPicker
import app.util3.DateTimeUtils
import util2.DisplayUtils

class BirthdayPickerDialog : BaseDialogFragment() {

    var birthSelectListener: OnBirthSelectListener? = null
    private lateinit var datePicker: DatePicker

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.layout_dialog_birthday_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A transparent window background leaves the layout's own drawing visible at its edges;
        // touches outside and the back key both leave the dialog open.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(false)
        isCancelable = false
        datePicker = view.findViewById(R.id.date_picker)
        view.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            onCancelClick(it)
        }
        view.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            onConfirmClick(it)
        }
        // only the last 30 years can be picked
        val currentYear = DateTimeUtils.getYear()
        datePicker.findViewById<YearPicker>(R.id.date_picker_year).setYearRange(currentYear - 30, currentYear)
        // There is no preset date here, so callers move the wheel with applyDate, which needs
        // onViewCreated to have run because datePicker is lateinit.
        applyDate(DateTimeUtils.getYear(), DateTimeUtils.getMonth(), DateTimeUtils.getDayOfMonth())
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        val yaer = datePicker.getYear()
        val month = datePicker.getMonth()
        val day = datePicker.getDay()
        if (DateTimeUtils.isAfterCurrentMonth(yaer, month, day)) {
            (activity as? BaseActivity)?.showToast(R.string.coc_birth_limit_tip)
                ?: ToastUtil.showToast(ResourceUtils.getString(R.string.coc_birth_limit_tip), context?.applicationContext)
            return
        }
        // Reached only when the date passed the check; with no listener set, confirming just
        // dismisses.
        birthSelectListener?.onBirthSelect(datePicker.getDate())
        dismiss()
    }

    fun applyDate(year: Int, month: Int, day: Int) {
        datePicker.setInit(true)
        datePicker.setDate(year, month, day)
    }

    override fun getLayoutWidth(): Int {
        // A shorter side of 1080 px gives 864 px, in either orientation.
        return (DisplayUtils.getScreenShortSide(requireContext()) * 0.8f).toInt()
    }

    interface OnBirthSelectListener {
        fun onBirthSelect(birthday: String)
    }
}
