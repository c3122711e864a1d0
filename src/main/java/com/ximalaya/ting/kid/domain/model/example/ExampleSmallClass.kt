/*
 * Groups a small class's sections with its report status. Access is granted when the class is a
 * trial or is authorized.
 */
package com.ximalaya.ting.kid.domain.model.example

data class ExampleSmallClass(
        val id: Long,
        val albumId: Long,
        val subjectId: Long,
        val unitId: Long,
        val title: String,
        var reportStatus: Int,
        var isTryOut: Boolean,
        var isAuthorized: Boolean,
        val items: MutableList<ExampleSection>?
) {

    fun isAccess(): Boolean {
        return isTryOut || isAuthorized
    }

    companion object {
        const val REPORT_STATUS_NO_PRACTICE = 0 // 无需上报
        const val REPORT_STATUS_NEED_PRACTICE = 1 //待上报
        const val REPORT_STATUS_DONE = 2 // 已上报
    }
}
