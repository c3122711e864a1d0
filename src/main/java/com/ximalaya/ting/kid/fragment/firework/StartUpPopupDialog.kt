/*
 * Shows a startup popup as a bottom sheet whose content height is derived from the screen size.
 * The popup is read from fragment arguments in onCreate and handed to a StartupPopupPresenter. The
 * presenter then gets the inflated binding in onCreateView and is told to show in onViewCreated.
 * After layout, the sheet's peek height is set to the sheet container's measured height. Dismissal
 * is reported to the presenter as a cancel, and onDestroyView detaches the sheet behavior and
 * releases the presenter.
 */
package com.ximalaya.ting.kid.fragment.firework

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.StartupPopup
import app.binding.StartupPopupBinding
import util2.DisplayUtils
import app.ui.startup.StartupPopupPresenter

class StartUpPopupDialog : BottomSheetDialogFragment() {

    private var presenter: StartupPopupPresenter? = null
    private var binding: StartupPopupBinding? = null
    private var bottomSheetLayout: FrameLayout? = null
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, while binding is null.
     */
    private val requireBinding
        get() = this.binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, 2132017169)
        // The "arg_bean" argument must be present, as newInstance sets it; a missing popup throws
        // here.
        val popup = arguments?.getParcelable<StartupPopup>("arg_bean")!!
        presenter = StartupPopupPresenter(this).apply {
            setPopup(popup)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StartupPopupBinding.inflate(inflater, container, false)
        // Height comes from calcLayoutHeight, so the content keeps a fixed aspect ratio on any
        // screen.
        requireBinding.root.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            calcLayoutHeight()
        )
        presenter?.setBinding(requireBinding)
        return requireBinding.root
    }

    override fun onDestroyView() {
        runCatching {
            bottomSheetBehavior?.setBottomSheetCallback(null)
            bottomSheetBehavior = null
            bottomSheetLayout = null
            // The dialog is dismissed while the presenter is still set, before it is released
            // below. runCatching keeps a failure in these steps from skipping super and the
            // presenter release.
            dialog?.takeIf { it.isShowing }?.dismiss()
        }
        super.onDestroyView()
        presenter?.release()
        presenter = null
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        presenter?.onCancelClick()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (shouldPostPeekUpdate()) {
            // Posted so it runs after layout, when the sheet container has a measured height.
            view.post { updatePeekHeight() }
        }
        presenter?.show()
    }

    private fun shouldPostPeekUpdate(): Boolean {
        return true
    }

    private fun updatePeekHeight() {
        ensureBottomSheet()
        // Using the container's full height as the peek height makes the sheet open fully rather
        // than part way. If the container was not found, MAX_VALUE is used instead.
        bottomSheetBehavior?.peekHeight = bottomSheetLayout?.height ?: Integer.MAX_VALUE
    }

    /**
     * Looks up the material sheet container and its behavior once and caches both. Both stay unset
     * if the dialog is not a BottomSheetDialog or the container view is missing.
     */
    private fun ensureBottomSheet() {
        if (bottomSheetLayout != null && bottomSheetBehavior != null) {
            return
        }
        val bottomSheetDialog = dialog as? BottomSheetDialog ?: return
        bottomSheetLayout = bottomSheetDialog.findViewById(R.id.design_bottom_sheet)
        bottomSheetLayout ?: return
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout!!)
    }

    /**
     * Returns 614/375 of the screen's short side, capped at the long side. For a 375 px short side
     * and an 800 px long side, this gives 614 px.
     */
    private fun calcLayoutHeight(): Int {
        val width = DisplayUtils.getScreenShortSide(context)
        val height = DisplayUtils.getScreenLongSide(context)
        val targetWidth = width * 614 / 375
        return targetWidth.coerceAtMost(height)
    }

    companion object {
        fun newInstance(popup: StartupPopup): StartUpPopupDialog {
            val dialog = StartUpPopupDialog()
            dialog.arguments = Bundle().apply {
                putParcelable("arg_bean", popup)
            }
            return dialog
        }
    }
}
