/*
 * Shows a bottom sheet dialog whose view building, setup and teardown are the defaults of
 * BoBoWorthDialogInterface, reached through super calls. The overridden properties are the state
 * that interface works on. Here they start empty and the fragment fills activity and
 * dialogFragment during onViewCreated. That happens before viewCreated runs, so the shared setup
 * already sees them. When the dialog is shown, the sheet's peek height is set to the sheet's own
 * height, so the collapsed state shows the whole sheet.
 */
package com.ximalaya.ting.kid.container.boboball

import android.os.Bundle
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import binding.BoBoWorthDialogBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.SimpleAudioPlayer

class BoBoWorthDialog: BottomSheetDialogFragment(), BoBoWorthDialogInterface {
    override var dialogFragment: DialogFragment? = null
    override var activity: KidActivity? = null
    override var binding: BoBoWorthDialogBinding? = null
    override var mAudioPlayer: SimpleAudioPlayer? = null
    override var mBackgroundUrl: String? = ""
    override var mAudioUrl: String? = ""
    override var mButtonText: String? = ""
    override var mButtonJumpLinkUrl: String? = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createView(inflater, container, savedInstanceState)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun destroyView() {
        super.destroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The dialog already exists when the view is created, so this listener is in place before
        // the dialog is shown.
        setDialogShowListener()

        // activity stays null when the host is not a KidActivity.
        if (super.getActivity() is KidActivity) {
            activity = super.getActivity() as KidActivity
        }
        dialogFragment = this
        // This call comes last so activity and dialogFragment are already set for the shared
        // setup.
        viewCreated(view, savedInstanceState)
    }

    fun setDialogShowListener() {
        dialog?.setOnShowListener {
            adjustBottomSheetPeek(it)
        }
    }

    override fun onDestroyView() {
        // The interface's teardown runs before the fragment's own view teardown.
        destroyView()
        super.onDestroyView()
    }

    override fun viewCreated(view: View, bundle: Bundle?) {
        super.viewCreated(view, bundle)
    }

    private fun adjustBottomSheetPeek(dialogInterface: DialogInterface) {
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
        val bottomSheetDialog = dialogInterface as BottomSheetDialog

        val bottomSheetInternal =
            bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        // Nothing changes when the material sheet container is not found.
        if (bottomSheetInternal != null) {
            val parentLayout = bottomSheetInternal.parent as CoordinatorLayout
            val behaviour = BottomSheetBehavior.from(bottomSheetInternal)

            // Set the peek height to the height of the bottom sheet
            behaviour.peekHeight = bottomSheetInternal.height

            // A layout pass is requested above the coordinator so the new peek height takes
            // effect.
            parentLayout.parent.requestLayout()
        }
    }
}
