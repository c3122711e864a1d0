/*
 * Makes a new ChangeReciteTypeDialog on every invoke, for callers that take a Function0 supplier.
 */
package com.ximalaya.ting.kid.fragment.exampleclass

import com.ximalaya.ting.kid.widget.dialog.ChangeReciteTypeDialog

internal class ChangeReciteTypeDialogFactory : Function0<ChangeReciteTypeDialog> {
    override fun invoke(): ChangeReciteTypeDialog {
        return ChangeReciteTypeDialog()
    }
}
