/*
 * A PermissionX rationale dialog. onCreate inflates the permission layout and shows the given
 * message. The getters give the library the confirm view as the positive button and the cancel
 * view as the negative button. The permissions list goes back to the library unchanged as the set
 * to request. Each body is wrapped in a pair of AppMethodBeat.i and o calls that share one number.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.permissionx.guolindev.dialog.RationaleDialog
import com.sylador.xiaoyasmartdevice.R
import com.ximalaya.ting.android.xmuimonitorbase.core.AppMethodBeat

class PermissionDialog(context: Context, val message: String, val permissions: List<String>) : RationaleDialog(context, R.style.PermissionDialog) {
    init {
        AppMethodBeat.i(9300)
        AppMethodBeat.o(9300)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(9297)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.smartdevice_dialog_permission_layout)
        findViewById<TextView>(R.id.tv_content).text = message
        window?.let {
            // The width shrinks to fit the content, the height keeps whatever value the window
            // attributes already hold, and the dialog is centred.
            it.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, it.attributes.height)
            it.setGravity(Gravity.CENTER)
        }
        AppMethodBeat.o(9297)
    }

    override fun getPositiveButton(): View {
        AppMethodBeat.i(9298)
        // The lookup searches the layout that onCreate sets, so it finds the button only after
        // onCreate has run.
        val findViewById = findViewById<TextView>(R.id.tv_confirm)
        AppMethodBeat.o(9298)
        return findViewById
    }

    override fun getNegativeButton(): View {
        AppMethodBeat.i(9299)
        val findViewById = findViewById<TextView>(R.id.tv_cancel)
        AppMethodBeat.o(9299)
        return findViewById
    }

    override fun getPermissionsToRequest(): List<String> {
        return permissions
    }

}
