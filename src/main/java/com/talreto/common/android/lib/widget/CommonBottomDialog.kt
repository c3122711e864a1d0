/*
 * Bottom sheet dialog carrying a nullable integer dismissal reason that starts at 0.
 */
package com.talreto.common.android.lib.widget

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

class CommonBottomDialog(context: Context) : BottomSheetDialog(context){
    var dismissReason:Int?=0
}
