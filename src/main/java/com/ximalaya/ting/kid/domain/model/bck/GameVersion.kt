/*
 * Holds one shared string constant for callers to compare against.
 */
package com.ximalaya.ting.kid.domain.model.bck

object GameVersion {
    const val GAME_VERSION_THREE = "2"
}
