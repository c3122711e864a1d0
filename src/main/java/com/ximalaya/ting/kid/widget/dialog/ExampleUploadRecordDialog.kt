/*
 * Shows an upload status dialog that cannot be cancelled by back press or outside touch. It
 * toggles between an uploading layout and a failed layout that hides the divider, content and
 * icon. Each show call records uploadState before touching views and returns while no binding
 * exists, and onViewCreated applies the stored state. The action button reports -1 through
 * notifyDialogClick, and the icon cancels.
 */
package com.ximalaya.ting.kid.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.fragmentui.BaseImmersiveDialogFragment
import app.binding.ButtonLinearBinding

class ExampleUploadRecordDialog : BaseImmersiveDialogFragment() {

    private var _binding: ButtonLinearBinding? = null

    /**
     * Throws if read before onCreateView has set the backing field.
     */
    private val binding: ButtonLinearBinding
        get() = _binding!!

    /**
     * 0 means uploading and 1 means failed. It is stored before the views are touched, so
     * onViewCreated reapplies the latest value.
     */
    private var uploadState = 0

    private fun onCancelClick(view: View) {
        // Explicit cancel still works with isCancelable false, but the failed layout hides the
        // icon and so removes this control.
        dialog?.cancel()
    }

    private fun onConfirmClick(view: View) {
        notifyDialogClick(-1)
    }

    fun showUploading() {
        uploadState = 0

        // Returns while no binding exists yet; onViewCreated applies the stored state later.
        if (_binding?.dividerView == null) return
        binding.dividerView.visibility = View.VISIBLE
        binding.contentLayout.visibility = View.VISIBLE
        binding.iconImage.visibility = View.VISIBLE
        binding.labelText.text = getString(R.string.uploading)
    }

    fun showUploadFailed() {
        uploadState = 1

        if (_binding?.dividerView == null) return
        binding.dividerView.visibility = View.GONE
        binding.contentLayout.visibility = View.GONE
        binding.iconImage.visibility = View.GONE
        binding.labelText.text = getString(R.string.upload_completed)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ButtonLinearBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.iconImage.setOnClickListener(this::onCancelClick)
        binding.actionButton.setOnClickListener(this::onConfirmClick)
        // From here on, back press and outside touches no longer dismiss the dialog.
        isCancelable = false
        // Values other than 0 and 1 leave the inflated layout as it is.
        when (uploadState) {
            0 -> showUploading()
            1 -> showUploadFailed()
        }
    }

    companion object {

        fun newInstance(): ExampleUploadRecordDialog {
            return ExampleUploadRecordDialog()
        }
    }
}
