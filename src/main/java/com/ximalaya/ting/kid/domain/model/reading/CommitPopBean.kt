/*
 * Describes a popup with before- and after-commit button labels, a link, ids and competition
 * activities.
 */
package com.ximalaya.ting.kid.domain.model.reading

import androidx.annotation.Keep

/**
 * competitionActivityList defaults to empty when omitted, but may still be null.
 */
@Keep
data class CommitPopBean(
    val buttonDescAfterCommit: String? = null,
    val buttonDescBeforeCommit: String? = null,
    val buttonSkipUrl: String? = null,
    val popDesc: String? = null,
    val popTitle: String? = null,
    val xmlyTrackId: Int? = null,
    val textId: String? = null,
    val competitionActivityList: List<CompetitionActivity>? = emptyList()
)
