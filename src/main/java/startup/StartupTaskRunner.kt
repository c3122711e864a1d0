package startup

import app.flags.NavBottomHelper

/**
 * Work that waits until the main page is showing past privacy consent: reading the bottom-bar
 * and OAID settings from the config center.
 */
object StartupTaskRunner {

    fun run() {
        NavBottomHelper.requestMainNavBottomConfig()
        NavBottomHelper.requestOAIDConfig()
    }
}
