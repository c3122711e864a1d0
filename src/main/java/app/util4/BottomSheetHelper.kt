/*
 * Builds and shows a BottomSheetDialog around a given view, tinting its sheet container and
 * applying the current eye-protection overlay before showing, then returns the dialog so callers
 * can dismiss it.
 */
package app.util4

import android.content.Context
import android.view.View
import com.talreto.common.android.lib.R
import com.google.android.material.bottomsheet.BottomSheetDialog

object BottomSheetHelper {
    fun showBottomSheet(contenView: View, context: Context): BottomSheetDialog {
        // 显示底部弹出框
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(contenView)
        dialog.window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(R.color.color66000000)
        dialog.window?.decorView?.let {
            BlueEyeHelper.applyToView(it, BlueEyeHelper.isBlueEyeOpen())
        }
        dialog.show()

        return dialog
    }
}
