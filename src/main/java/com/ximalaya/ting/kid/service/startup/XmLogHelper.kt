/*
 * Forwards each log call's type, subType and content unchanged to XmLogger.log.
 */
package com.ximalaya.ting.kid.service.startup

import com.ximalaya.ting.android.xmlog.XmLogger
import garvefen.Logger

class XmLogHelper : Logger {
    override fun log(type: String, subType: String, content: String) {
        XmLogger.log(type, subType, content)
    }
}
