/*
 * Holds one config listener, settable only through init; the public getter returns null until init
 * has run.
 */
package analytics

import com.ximalaya.ting.kid.domain.service.IGetConfigListener

object GetConfigHolder {

    var listener: IGetConfigListener? = null
        private set

    fun init(getConfigImpl: IGetConfigListener) {
        listener = getConfigImpl
    }

}
