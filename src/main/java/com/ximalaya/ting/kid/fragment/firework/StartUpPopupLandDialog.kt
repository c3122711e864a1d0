/*
 * Shows the same startup popup layout as a plain dialog, used in landscape mode. The popup is read
 * from arguments and given to a StartupPopupPresenter in onCreate. The presenter receives the
 * binding in onCreateView and is shown in onViewCreated, which also marks the startup popup as
 * active in FlagStore. The window is sized in onStart from the screen height, and dismissal is
 * reported to the presenter as a cancel.
 */
package com.ximalaya.ting.kid.fragment.firework

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.domain.model.StartupPopup
import app.binding.StartupPopupBinding
import app.flags.FlagStore
import app.ui.startup.StartupPopupPresenter
import app.util4.LogUtil
import app.util4.ScreenUtils

class StartUpPopupLandDialog : DialogFragment() {

    private var binding: StartupPopupBinding? = null
    private var presenter: StartupPopupPresenter? = null

    private val requireBinding get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "arg_bean" argument throws here; newInstance always sets it.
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
        presenter?.setBinding(requireBinding)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.release()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        presenter?.onCancelClick()
    }

    override fun onStart() {
        super.onStart()
        LogUtil.logDebug("StartUpPopupLandDialog", "onStart $dialogHeight $dialogWidth")
        // Both sizes are recomputed from the current screen height each time the dialog starts.
        dialog?.window?.setLayout(dialogHeight, dialogWidth)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.show()
        FlagStore.setStartupPopupActive(true)
    }

    /**
     * Screen height less 48 dp. For example, a 1080 px screen height with 48 dp equal to 144 px
     * gives 936.
     */
    private val dialogWidth: Int
        get() = ScreenUtils.getScreenHeight() - BaseUtil.dp2px(context, 48f)

    /**
     * Keeps a 375:600 ratio to dialogWidth. With integer division, 936 * 375 / 600 gives 585.
     */
    private val dialogHeight: Int
        get() = dialogWidth * 375 / 600

    companion object {
        fun newInstance(popup: StartupPopup): StartUpPopupLandDialog {
            val dialog = StartUpPopupLandDialog()
            dialog.arguments = Bundle().apply {
                putParcelable("arg_bean", popup)
            }
            return dialog
        }
    }
}
