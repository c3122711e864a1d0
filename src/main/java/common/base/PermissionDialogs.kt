package common.base

import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.talreto.common.android.lib.widget.CommonDialog
import com.ximalaya.ting.kid.ort.databinding.DialogPermissionTipLayoutBinding

/**
 * The tip shown before a permission is requested. Only its buttons end it: the confirm button runs
 * openHandler, the close button runs cancelHandler, each after dismissing the tip.
 */
object PermissionDialogs {
    fun show(
        activity: FragmentActivity,
        supportFragmentManager: FragmentManager,
        tag: String,
        dialogInfo: PermissionTip,
        openHandler: () -> Unit,
        cancelHandler: (() -> Unit)? = null
    ): DialogFragment {
        val binding = DialogPermissionTipLayoutBinding.inflate(LayoutInflater.from(activity))
        binding.dialogTitle.text = dialogInfo.title
        binding.dialogSubTitle.text = dialogInfo.subTitle
        binding.dialogTopIcon.setImageResource(dialogInfo.icon)
        val dialog = CommonDialog.create(binding.root, cancelable = false)
        binding.updateTv.setOnClickListener {
            dialog.dismiss()
            openHandler()
        }
        binding.dialogClose.setOnClickListener {
            dialog.dismiss()
            cancelHandler?.invoke()
        }
        dialog.commitDialog(supportFragmentManager, tag)
        return dialog
    }
}
