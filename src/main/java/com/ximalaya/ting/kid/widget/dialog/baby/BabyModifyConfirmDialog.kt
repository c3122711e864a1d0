/*
 * Wraps a layout with two tappable views in a non-cancelable dialog that only forwards taps:
 * titleText goes to confirmClickListener and subtitleText to cancelClickListener. There is no show
 * helper, so a caller creates the instance, sets both listeners and shows it itself.
 */
package com.ximalaya.ting.kid.widget.dialog.baby

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ItemStatsBinding
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment

class BabyModifyConfirmDialog : BaseDialogFragment() {

    companion object

    private var _binding: ItemStatsBinding? = null

    var confirmClickListener: View.OnClickListener? = null

    var cancelClickListener: View.OnClickListener? = null

    /**
     * Neither handler dismisses, so the dialog stays on screen until a listener or another caller
     * closes it; if a listener is null, the tap does nothing.
     */
    private fun onConfirmClick(view: View) {
        confirmClickListener?.onClick(view)
    }

    private fun onCancelClick(view: View) {
        cancelClickListener?.onClick(view)
    }

    private val binding: ItemStatsBinding
        get() = this._binding!!

    fun initView() {
        binding.titleText.setOnClickListener(View.OnClickListener { view: View ->
            onConfirmClick(
                view
            )
        })
        binding.subtitleText.setOnClickListener(View.OnClickListener { view: View ->
            onCancelClick(
                view
            )
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ItemStatsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isCancelable = false
        initView()
    }
}
