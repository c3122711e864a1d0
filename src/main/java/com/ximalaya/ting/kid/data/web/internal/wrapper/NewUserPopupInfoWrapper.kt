/*
 * Holds the new-user popup payload: DataNew wraps a nullable list of Data entries, each describing
 * one popup, and nothing here converts them.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper

/**
 * 新人弹窗信息包装类
 */
class NewUserPopupInfoWrapper: BaseWrapper<NewUserPopupInfoWrapper.DataNew>() {
    class Data(
            val isTrigger: Boolean,
            val picUrl: String?,
            val jumpUrl: String?,
            val guideAudio: String?,
            val buttonTxt: String?,
            val abTestId: Long?,
            val groupId: Long?,
            val groupName: String?,
            val bizType: Int = 0
    )

    /**
     * The list defaults to null, so readers must handle it being absent.
     */
    class DataNew(val newUserPopupList: List<Data>? = null)
}
