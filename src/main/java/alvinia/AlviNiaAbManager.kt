/*
 * Decides once, when the shared instance is first built, whether network diagnosis is on, by
 * reading two stored preferences and one system property in the init block. The result never
 * changes afterwards and is read through isOpen or isEnabled.
 */
package alvinia

import android.util.Log
import app.util2.PreferenceStore
import com.ximalaya.ting.android.xmnetmonitor.nqe.Util

class AlviNiaAbManager private constructor() {
    private val tag = "AlviNiaAbManager"
    private var enabled = false

    init {
        val openSwitch = PreferenceStore.getInstance()
            .getBoolean("item_open_net_diagnose_switch", false)
        val strategy = "open" == PreferenceStore.getInstance()
            .getString("item_strategy_net_diagnose_open_ab", "default")
        val openForDebug =
            "1" == Util.getSystemProperty("debug.xmly.open_net_diagnose", "0")
        // Both stored values must agree: the switch must be true and the strategy exactly "open".
        // A missing strategy falls back to "default", which leaves this off.
        if (openSwitch && strategy) {
            enabled = true
        }
        //debug
        if (openForDebug) {
            // A system property equal to "1" turns it on whatever the stored values are.
            enabled = true
        }
        Log.d(
            tag,
            "AlviNiaAbManager open=" + enabled + ", openSwitch=" + openSwitch + ", strategy=" + strategy + ",  openForDebug=" + openForDebug
        )
    }

    val isOpen: Boolean
        get() = enabled

    fun isEnabled(): Boolean {
        return enabled
    }

    companion object {
        /** The instance the app shares; made on first use. */
        val inst: AlviNiaAbManager by lazy { create() }

        fun create(): AlviNiaAbManager {
            return AlviNiaAbManager()
        }
    }
}
