package app.core

import com.ximalaya.ting.kid.container.player.BaseKidTrackPlayerFragment

/** The track play page that the page's helpers act for, handed over by the page when it starts. */
class PlayPageHelper(val page: BaseKidTrackPlayerFragment)
