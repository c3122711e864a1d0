package com.ximalaya.ting.kid.domain

/**
 * Action names and extra keys of the app's local broadcasts. Senders and receivers of one event
 * use the same string, whichever of the names below they call it by.
 */
interface Broadcasts {
    companion object {
        private const val ACTION_RECORD_UPLOAD_SUCCESS = "action.record_upload_success"
        private const val ACTION_RECORD_DELETE_SUCCESS = "action.record_delete_success"
        private const val ACTION_PUNCH_INFO_CHANGED = "action.punch_info_changed"
        private const val ACTION_PAYMENT_SUCCESS = "action.payment_success"
        private const val ACTION_CONTENT_AUTH_FAILED = "action.content_auth_failed"
        private const val EXTRA_RECORD_ID = "extra.record_id"

        fun getUploadFinishedAction() = ACTION_RECORD_UPLOAD_SUCCESS

        fun recordUploadSuccessAction() = ACTION_RECORD_UPLOAD_SUCCESS

        fun getExtraRecordSetId() = EXTRA_RECORD_ID

        fun recordUploadSuccessExtraId() = EXTRA_RECORD_ID

        fun getUgcDeletedAction() = ACTION_RECORD_DELETE_SUCCESS

        fun recordDelSuccessAction() = ACTION_RECORD_DELETE_SUCCESS

        fun getExtraRecordId() = EXTRA_RECORD_ID

        fun recordDelSuccessExtraId() = EXTRA_RECORD_ID

        fun getPunchRefreshAction() = ACTION_PUNCH_INFO_CHANGED

        fun punchStateChanged() = ACTION_PUNCH_INFO_CHANGED

        fun getPaymentSuccessAction() = ACTION_PAYMENT_SUCCESS

        fun getActionPaymentSuccess() = ACTION_PAYMENT_SUCCESS

        fun contentAuthFailed() = ACTION_CONTENT_AUTH_FAILED
    }
}
