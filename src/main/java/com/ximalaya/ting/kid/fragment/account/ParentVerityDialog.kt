/*
 * Shows a multiplication question, takes a two-digit answer from ten digit keys and tells a
 * listener whether the user passed or cancelled. The two factors are random single digits, shown
 * as Chinese numerals, and their product is kept in expectedAnswer. Each key tap goes from
 * keyClickListener to onKeyClick and then onDigitInput, which fills label15 and then label16. The
 * second digit runs checkAnswer. A correct answer starts a 300 ms timer that dismisses the dialog
 * and calls onVerifySuccess. A wrong answer shows label18 and red digits, and a one-second timer
 * clears them. Both timer disposables are disposed on cancel and on dismiss.
 */
package com.ximalaya.ting.kid.fragment.account

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.binding.DetailContentBinding
import app.util3.PrivacyDialogHelper
import app.util3.ViewUtils
import app.util3.WindowUiHelper
import app.util4.ResourceUtils
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ParentVerityDialog : BaseDialogFragment() {

    /**
     * Set through setVerifyListener and may stay null, in which case success and cancel only close
     * the dialog.
     */
    private var verifyListener: OnParentVerifyListener? = null
    private var countdownDisposable: Disposable? = null
    private var verifyDisposable: Disposable? = null
    private var expectedAnswer = 0
    /**
     * True from a wrong answer until clearInput runs, so the next key press first discards the
     * wrong digits.
     */
    private var showingError = false
    /**
     * Becomes true once the success timer subscribes and blocks all further digit input.
     * onViewCreated resets it.
     */
    private var verifying = false
    private val chineseDigits = listOf(
        "零",
        "壹",
        "贰",
        "叁",
        "肆",
        "伍",
        "陆",
        "柒",
        "捌",
        "玖"
    )
    /**
     * One listener is shared by all ten digit keys, and each key's tag holds the digit it enters.
     */
    private val keyClickListener = View.OnClickListener { onKeyClick(it) }

    interface OnParentVerifyListener {
        fun onVerifySuccess()
        fun onVerifyCancel()
    }

    private fun onKeyClick(v: View) {
        // A view whose tag is not an Int is ignored.
        val digit = v.tag;
        if (digit is Int) {
            onDigitInput(digit)
        }
    }

    /**
     * Both pending timers are disposed first, so neither can clear input or report success after
     * the user has cancelled.
     */
    private fun onCancelClick(v: View) {
        countdownDisposable?.dispose()
        verifyDisposable?.dispose()
        if (null != verifyListener) {
            verifyListener!!.onVerifyCancel()
        }
        dismissAllowingStateLoss()
    }

    override fun isBlurEnabled(): Boolean {
        return false
    }

    private fun updateTextColor(isError: Boolean) {
        val color = ContextCompat.getColor(requireContext(), if (isError) R.color.host_red else R.color.host_text_color_black)
        binding.label15.setTextColor(color)
        binding.label16.setTextColor(color)
    }

    private var _binding: DetailContentBinding? = null
    private val binding get() = _binding!!

    fun setVerifyListener(verifyListener: OnParentVerifyListener?) {
        this.verifyListener = verifyListener
    }

    private fun checkAnswer() {
        //校验答案
        if (!TextUtils.isEmpty(binding.label15.text) && !TextUtils.isEmpty(binding.label16.text)) {
            // Every product lies between 12 and 81, so two digits always cover it. With factors 7
            // and 8, typing 5 then 6 gives 5 * 10 + 6 = 56, which matches.
            val inputAnswer = binding.label15.text.toString().toInt() * 10 + binding.label16.text.toString().toInt()
            if (inputAnswer == expectedAnswer) {
                startSuccessDelay()
            } else {
                showError()
            }
        }
    }

    private fun showError() {
        //显示错误状态
        setInputEnabled(false)
        binding.label18.visibility = View.VISIBLE
        showingError = true
        updateTextColor(true)
        startCountdown()
    }

    override fun dismiss() {
        super.dismiss()
        // Pending timers are disposed here so a scheduled clear or success callback does not run
        // after the dialog is dismissed.
        countdownDisposable?.dispose()
        verifyDisposable?.dispose()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        WindowUiHelper.applyImmersiveToDialog(this)
        _binding = DetailContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        verifying = false
        dialog?.setCanceledOnTouchOutside(false)
        _binding?.dividerView?.apply {
            ViewUtils.setTopMargin(this, ResourceUtils.getDimensionPixelSize(R.dimen.detail_divider))
        }
        PrivacyDialogHelper.showPrivacyForView(_binding?.dividerView)
        initViews()
        initListeners()
        binding.imageView.setOnClickListener { onCancelClick(it) }
        // Tags follow list order, so label2 enters 0 and label11 enters 9.
        listOf<TextView>(
            binding.label2,
            binding.label3,
            binding.label4,
            binding.label5,
            binding.label6,
            binding.label7,
            binding.label8,
            binding.label9,
            binding.label10,
            binding.label11
        ).forEachIndexed { index, label ->
            label.tag = index
            label.setOnClickListener(keyClickListener)
        }
        generateQuestion()
    }

    private fun initViews() {
    }

    private fun initListeners() {
    }

    private fun setInputEnabled(enable: Boolean) {
    }

    private fun onDigitInput(digitValue: Int) {
        if (verifying) {
            return
        }
        // A tap during the one-second error display cancels the scheduled clear and clears at
        // once, so the tapped digit starts a fresh answer.
        if (showingError) {
            countdownDisposable?.dispose()
            clearInput()
        }
        // The first digit fills the tens place (label15). The second fills the ones place
        // (label16) and triggers the check.
        if (TextUtils.isEmpty(binding.label15.text)) {
            binding.label15.text = digitValue.toString()
        } else {
            binding.label16.text = digitValue.toString()
            checkAnswer()
        }
    }

    private fun startSuccessDelay() {
        //验证通过
        Observable.timer(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // onSubscribe runs as soon as subscribe is called, so taps during the 300 ms
                    // wait are already ignored.
                    verifying = true
                    verifyDisposable = d
                }

                override fun onNext(second: Long) {

                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                    setInputEnabled(true)
                    // The dialog is asked to close before the listener hears of the success.
                    dismissAllowingStateLoss()
                    verifyListener?.onVerifySuccess()
                }
            })
    }

    private fun startCountdown() {
        Observable.timer(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    countdownDisposable = d
                }

                override fun onNext(second: Long) {

                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                    // Besides emptying both digits, clearInput ends the error state by hiding
                    // label18 and restoring the normal text color.
                    clearInput()
                }
            })
    }

    private fun clearInput() {
        binding.label15.text = null
        binding.label16.text = null
        showingError = false
        binding.label18.visibility = View.INVISIBLE
        updateTextColor(false)
    }

    private fun generateQuestion() {
        // These ranges give products from 3 * 4 = 12 up to 9 * 9 = 81.
        val a = (3..9).random()
        val b = (4..9).random()
        binding.label13.text = toChineseDigit(a)
        binding.label14.text = toChineseDigit(b)
        expectedAnswer = a * b
    }

    private fun toChineseDigit(digit: Int): String {
        // Values outside 0..9 fall back to the first entry.
        if (digit >= 0 && digit < chineseDigits.size) {
            return chineseDigits[digit]
        }
        return chineseDigits[0]
    }

    companion object
}
