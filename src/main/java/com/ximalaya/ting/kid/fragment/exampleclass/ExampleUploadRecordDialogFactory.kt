/*
 * Makes a dialog through ExampleUploadRecordDialog.newInstance rather than its constructor, once
 * per invoke.
 */
package com.ximalaya.ting.kid.fragment.exampleclass

import com.ximalaya.ting.kid.widget.dialog.ExampleUploadRecordDialog

internal class ExampleUploadRecordDialogFactory : Function0<ExampleUploadRecordDialog> {
    override fun invoke(): ExampleUploadRecordDialog {
        return ExampleUploadRecordDialog.newInstance()
    }
}
