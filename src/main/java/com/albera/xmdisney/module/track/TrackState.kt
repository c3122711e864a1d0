/*
 * Status strings used as c_status values in tracking events, such as those TrackRecorder sends.
 */
package com.albera.xmdisney.module.track

class TrackState {
    companion object {
        const val STATUS_START = "start"
        const val STATUS_FAILED = "failed"
        const val STATUS_SUCCESS = "success"
        const val STATUS_UNKNOWN = "unknown"
        const val STATUS_RETRY = "retry"
    }
}
