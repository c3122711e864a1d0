/*
 * Makes a new RecordAbandonDialog on every invoke, as a Function0 supplier.
 */
package com.ximalaya.ting.kid.fragment.exampleclass

import com.ximalaya.ting.kid.widget.dialog.RecordAbandonDialog

internal class RecordAbandonDialogFactory : Function0<RecordAbandonDialog> {
    override fun invoke(): RecordAbandonDialog {
        return RecordAbandonDialog()
    }
}
