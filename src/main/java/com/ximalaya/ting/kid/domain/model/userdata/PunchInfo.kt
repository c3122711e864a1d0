/*
 * Immutable snapshot of one user's punch-in progress for an entry. It pairs a locally accumulated
 * duration with activity and process state taken from a remote copy. addDuration returns a copy
 * with more duration and a recomputed reached flag. mergeWithRemote lays remote fields over the
 * local record but keeps the local identity and duration. The status getters read the
 * userProcessStatus codes 0 to 3 and the activityStatus sentinel.
 */
package com.ximalaya.ting.kid.domain.model.userdata

data class PunchInfo(
    val entryId: Long,
    val uid: Long,
    val coverPath: String = "",
    val activityStatus: Int = VALUE_NOT_SET,
    val hasJoin: Boolean = false,
    val hasPunched: Boolean = false,
    val hasConditionReached: Boolean = false,
    val duration: Int = 0,
    val userProcessStatus: Int = 0,
    val cashOutState: Int = 0,
    val threshold: Int = 0,
    val timestamp: Long = System.currentTimeMillis(),
    val startTime: Long = 0,
    val endTime: Long = Long.MAX_VALUE,
    val albumType: Int = 0,
) {

    /**
     * VALUE_NOT_SET (-99) is the default activityStatus and marks a value that was never supplied;
     * it is private, so only this class compares against it.
     */
    private companion object {
        @Deprecated("")
        const val VALUE_NOT_SET: Int = -99
    }

    /**
     * Returns a new instance rather than mutating, and resets timestamp to now. The reached flag
     * is recomputed against this record's threshold: duration 50, threshold 60, add 15 gives 65,
     * so it becomes true; a negative amount can turn it false again.
     */
    fun addDuration(moreDuration: Int): PunchInfo {
        val newDuration = duration + moreDuration
        return PunchInfo(
            entryId = entryId,
            uid = uid,
            coverPath = coverPath,
            activityStatus = activityStatus,
            hasJoin = hasJoin,
            hasPunched = hasPunched,
            hasConditionReached = (newDuration >= threshold),
            duration = newDuration,
            userProcessStatus = userProcessStatus,
            cashOutState = cashOutState,
            threshold = threshold,
            timestamp = System.currentTimeMillis(),
            startTime = startTime,
            endTime = endTime,
            albumType = albumType
        )
    }

    fun mergeWithRemote(punchInfo: PunchInfo): PunchInfo {
        // Records of different users are never merged; the local instance comes back unchanged.
        if (uid != punchInfo.uid) {
            return this
        }

        // once punched remotely, the local duration is raised to at least the remote threshold
        val newDuration = if (punchInfo.hasPunched) maxOf(duration, punchInfo.threshold) else duration

        // Compares the old local duration with the remote threshold: duration 40, threshold 30,
        // not punched gives true.
        val newHasConditionReached = punchInfo.hasPunched || duration >= punchInfo.threshold

        // Only entryId and uid come from the local record; every other field, timestamp included,
        // is taken from the remote one.
        return PunchInfo(
            entryId = entryId,
            uid = uid,
            coverPath = punchInfo.coverPath,
            activityStatus = punchInfo.activityStatus,
            hasJoin = punchInfo.hasJoin,
            hasPunched = punchInfo.hasPunched,
            hasConditionReached = newHasConditionReached,
            duration = newDuration,
            userProcessStatus = punchInfo.userProcessStatus,
            cashOutState = punchInfo.cashOutState,
            threshold = punchInfo.threshold,
            timestamp = punchInfo.timestamp,
            startTime = punchInfo.startTime,
            endTime = punchInfo.endTime,
            albumType = punchInfo.albumType
        )
    }

    /**
     * Because activityStatus defaults to the sentinel, a record built with defaults counts as not
     * started whatever its userProcessStatus.
     */
    val isActivityNotStartYet: Boolean
        get() = userProcessStatus == 0 || activityStatus == VALUE_NOT_SET

    val isActivityOngoing: Boolean
        get() = userProcessStatus == 1

    /**
     * True exactly when isComplete or isIncomplete is true.
     */
    fun isActivityOutdated(): Boolean = userProcessStatus == 2 || userProcessStatus == 3

    val isComplete: Boolean
        get() = userProcessStatus == 2

    val isIncomplete: Boolean
        get() = userProcessStatus == 3

}
