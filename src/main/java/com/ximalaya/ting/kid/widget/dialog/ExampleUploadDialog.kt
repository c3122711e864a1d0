/*
 * Shows an upload status dialog that cannot be cancelled by back press or outside touch. It
 * switches between an uploading layout and a failed layout, which hides the divider, content and
 * icon and changes the label. The state kept in uploadState lets either show call work before or
 * after the view exists. The action button reports -1 through notifyDialogClick, and the icon
 * cancels the dialog.
 */
package com.ximalaya.ting.kid.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.fragmentui.BaseImmersiveDialogFragment
import app.binding.ButtonLinearBinding

class ExampleUploadDialog : BaseImmersiveDialogFragment() {

    private var _binding: ButtonLinearBinding? = null

    /**
     * Throws outside the span from onCreateView to onDestroyView, since onDestroyView clears the
     * backing field.
     */
    private val binding: ButtonLinearBinding
        get() = _binding!!

    /**
     * 0 means uploading and 1 means failed. onViewCreated reapplies the value on a new view.
     */
    private var uploadState = 0

    private fun onCancelClick(view: View) {
        // The icon is the only cancel control, and the failed layout hides it.
        dialog?.cancel()
    }

    private fun onConfirmClick(view: View) {
        // Reports -1 to the host; the dialog stays open unless the host closes it.
        notifyDialogClick(-1)
    }

    fun showUploading() {
        // Stored before the view check, so a call made while there is no view is applied by
        // onViewCreated.
        uploadState = 0

        if (_binding == null) {
            return
        }

        binding.dividerView.visibility = View.VISIBLE
        binding.contentLayout.visibility = View.VISIBLE
        binding.iconImage.visibility = View.VISIBLE
        binding.labelText.text = getString(R.string.uploading)
    }

    fun showUploadFailed() {
        uploadState = 1

        if (_binding == null) {
            return
        }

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

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so no method reaches the old views; the show calls check for this
        // null.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.iconImage.setOnClickListener(this::onCancelClick)
        binding.actionButton.setOnClickListener(this::onConfirmClick)
        // Blocks back press and outside touches; the explicit cancel() from the icon still works.
        isCancelable = false
        // Reapplies the state stored while no view existed; values other than 0 and 1 apply no
        // layout.
        when (uploadState) {
            0 -> showUploading()
            1 -> showUploadFailed()
        }
    }

    companion object {

        /**
         * The constructor takes no arguments; the upload state starts at 0, the uploading layout.
         */
        fun newInstance(): ExampleUploadDialog {
            return ExampleUploadDialog()
        }
    }
}
