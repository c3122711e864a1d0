/*
 * Maps lesson and expanded-book progress flags to a status code from 1 to 4, checking purchase,
 * then unlock, then completion, so the first failed check decides.
 */
package com.ximalaya.ting.kid.domain.model.bck

val GameLessonBean.episodeStatus: Int get() {
    val data = this
    // 1 未购买，2 未解锁，3 未完成，4 已完成
    return when {
        !data.purchased -> 1
        !data.unLocked -> 2
        !data.finished -> 3
        else -> 4
    }
}

/**
 * Uses the same order as episodeStatus: for example, an unpurchased book that is already finished
 * still returns 1.
 */
fun getEpisodeStatusHBG(data: GameExpandBook): Int {
    // 1 未购买，2 未解锁，3 未完成，4 已完成
    return when {
        !data.purchased -> 1
        !data.unLocked -> 2
        !data.finished -> 3
        else -> 4
    }
}
