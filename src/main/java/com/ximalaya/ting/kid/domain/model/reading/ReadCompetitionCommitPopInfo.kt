/*
 * Models a commit popup response whose nested bean Gson fills from the popVO key. Each accessor
 * reads one field of that bean and returns 0 or an empty string when the bean or the field is
 * null.
 */
package com.ximalaya.ting.kid.domain.model.reading

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ReadCompetitionCommitPopInfo(
    val needPop: Boolean? = false,
    @SerializedName("popVO")
    val commitPopBean: CommitPopBean? = null
) {
    fun xmlyTrackId(): Int {
        return commitPopBean?.xmlyTrackId ?: 0
    }

    fun getTextId(): String {
        return commitPopBean?.textId ?: ""
    }

    fun getButtonDescAfterCommit(): String {
        return commitPopBean?.buttonDescAfterCommit ?: ""
    }

    fun getButtonSkipUrl(): String {
        return commitPopBean?.buttonSkipUrl ?: ""
    }

    /**
     * Only the first activity's code is used, and an empty or missing list gives an empty string.
     */
    fun activityCode(): String {
        return commitPopBean?.competitionActivityList?.getOrNull(0)?.activityCode ?: ""
    }
}
