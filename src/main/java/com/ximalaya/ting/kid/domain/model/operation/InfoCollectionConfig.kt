/*
 * Holds two picture URLs, a title, a subtitle and a button name, and each of them may be null.
 */
package com.ximalaya.ting.kid.domain.model.operation

import androidx.annotation.Keep

@Keep
data class InfoCollectionConfig(

    // 底图
    val bottomPicUrl: String?,

    // 上图
    val upperPicUrl: String?,

    // 标题
    val title: String?,

    // 副标题
    val subtitle: String?,

    // 按钮名
    val buttonName: String?
)
