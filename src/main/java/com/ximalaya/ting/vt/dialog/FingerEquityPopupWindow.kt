/*
 * Holds a Handler bound to the main thread's Looper, created at construction.
 */
package com.ximalaya.ting.vt.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper

class FingerEquityPopupWindow(
    context: Context
) {
    private val mainHandler: Handler = Handler(Looper.getMainLooper())


}
