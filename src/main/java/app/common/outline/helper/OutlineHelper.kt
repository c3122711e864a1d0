package app.common.outline.helper

import android.os.Bundle
import com.ximalaya.ting.kid.widget.dialog.BaseDialog

/**
 * Builds the arguments and the dialog of a plain BaseDialog (message and buttons given as string
 * resource ids under BaseDialog's keys).
 */
object OutlineHelper {

    fun createIntBundle(key1: String, value1: Int, key2: String, value2: Int): Bundle {
        val bundle = Bundle()
        bundle.putInt(key1, value1)
        bundle.putInt(key2, value2)
        return bundle
    }

    fun createDialog(bundle: Bundle): BaseDialog {
        val dialog = BaseDialog()
        dialog.applyArguments(bundle)
        return dialog
    }
}
