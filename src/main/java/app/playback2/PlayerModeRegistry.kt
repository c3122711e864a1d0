/*
 * Holds one process-wide IPlayerModeInterface, which stays null until setImpl runs.
 */
package app.playback2

import com.ximalaya.ting.kid.xmplayeradapter.manager.IPlayerModeInterface

object PlayerModeRegistry {
    private var impl: IPlayerModeInterface? = null

    fun setImpl(impl: IPlayerModeInterface) {
        this.impl = impl
    }

    fun getImpl(): IPlayerModeInterface? = impl
}
