/*
 * Collects a child's sex and birthday and passes them, with an age group from AgeGroupTask, to
 * EnterChildNameFragment. Four views share one click listener that routes by view id to the
 * birthday picker, the submit step or the sex toggle. Each sex or birthday change re-runs
 * updateConfirmState, so the button is enabled only once a sex is selected and footerText holds a
 * birthday. Submitting shows a progress dialog, hands the birthday to AgeGroupTask and, on
 * success, builds a Child from the result and opens the next fragment.
 */
package com.ximalaya.ting.kid.fragment.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.agegroup.AgeGroupTask
import app.binding.GuidelineCardBinding

import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.widget.popup.BirthdayPickerPopupWindow

class InputChildInfoFragment : UpstairsFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView after super, so requireBinding throws
     * outside that window.
     */
    private var binding: GuidelineCardBinding? = null

    private lateinit var birthPickerPopupWindow: BirthdayPickerPopupWindow

    /**
     * Created on first use; onDestroyView releases it before the view is torn down.
     */
    private val viewModel by lazy {
        AgeGroupTask()
    }

    override fun getTitleRes(): Int {
        return R.string.input_baby_info
    }

    override fun isLoadingEnabled(): Boolean {
        return false
    }

    override fun getCustomContentView(): View {
        return requireBinding().root
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.guideline_card
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated before super.onCreateView so that getCustomContentView, which the base class
        // presumably calls, finds a non-null binding.
        binding = GuidelineCardBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        viewModel.release()
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().button.setOnClickListener(clickListener6)
        requireBinding().image.setOnClickListener(clickListener6)
        requireBinding().icon.setOnClickListener(clickListener6)
        requireBinding().contentLayout.setOnClickListener(clickListener6)
        // Starts disabled; only updateConfirmState turns it on.
        requireBinding().button.isEnabled = false
    }

    /**
     * Property initializers run at construction, so this listener already exists when
     * onViewCreated attaches it.
     */
    private val clickListener6 = View.OnClickListener {
        onClick3(it)
    }

    private fun onClick3(v: View) {
        when (v.id) {
            R.id.btnNext -> {
                // 点击确认
                submitBirthday(requireBinding().footerText.text.toString())
            }
            R.id.cslBirthday -> {
                // 点击生日
                onBirthPickerClick()
            }
            R.id.id_7f0a01ad -> {
                // 男宝宝
                requireBinding().image.isSelected = true
                requireBinding().icon.isSelected = false
                updateConfirmState()
            }
            R.id.id_7f0a01a1 -> {
                // 女儿宝宝
                requireBinding().image.isSelected = false
                requireBinding().icon.isSelected = true
                updateConfirmState()
            }

            else -> {
            }
        }
    }

    private fun submitBirthday(birthday: String) {
        showProgressDialog()
        viewModel.setBirthday(birthday)
        // The success callback receives the age group computed from the birthday; any error goes
        // to onRequestError, which also dismisses the progress dialog.
        viewModel.subscribe(
            {

                dismissProgressDialog()
                val task = Intent(mBaseActivity, EnterChildNameFragment::class.java)


                val child = Child()
                // Sex is taken from icon at submit time: selected icon means Female, anything else
                // Male.
                val sex = if (requireBinding().icon.isSelected) {
                    Child.Sex.Female
                } else {
                    Child.Sex.Male
                }
                child.setAgeGroup(it)
                    .setSex(sex)
                    .setBirthday(birthday)


                // The Child travels as the "arg.child" extra of an Intent whose target is a
                // fragment class, which startFragment opens.
                task.putExtra("arg.child", child)
                startFragment(task)
            },
            { onRequestError(it) }
        )
    }

    private fun onBirthPickerClick() {
        showBirthPicker()
        birthPickerPopupWindow.showInPlace()
    }

    private fun requireBinding() = binding!!

    private fun onRequestError(error: Throwable) {
        showToast(R.string.tip_request_data_failed)
        dismissProgressDialog()
    }

    private fun showBirthPicker() {
        // The popup is built once and reused; later calls return early, so the initial date is
        // only set from footerText on the first open.
        if (::birthPickerPopupWindow.isInitialized) {
            return
        }
        birthPickerPopupWindow =
            BirthdayPickerPopupWindow(mBaseActivity).apply {
                setBirthSelectListener(birthSelectListener)
            }
        try {
            if (requireBinding().footerText.text.isNotEmpty()) {
                // 以已选生日的年、月作为选择器的初始日期
                val strings = requireBinding().footerText.text.split("-")
                // The first two dash-separated parts become year and month, with the day fixed at
                // 1; a non-numeric part is caught below and the picker keeps its default date.
                birthPickerPopupWindow.setInitialDate(strings[0].toInt(), strings[1].toInt(), 1)
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    private val birthSelectListener =
        BirthdayPickerPopupWindow.OnBirthSelectListener { birth ->
            onBirthSelected(birth)
        }

    private fun onBirthSelected(birth: String) {
        // The picker's string is shown as is and is later sent unchanged as the birthday.
        requireBinding().footerText.text = birth
        updateConfirmState()
    }

    private fun updateConfirmState() {
        requireBinding().button.isEnabled = (requireBinding().image.isSelected
                || requireBinding().icon.isSelected) && requireBinding().footerText.text.isNotEmpty()
    }

}
