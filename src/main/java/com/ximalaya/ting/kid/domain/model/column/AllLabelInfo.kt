/*
 * Wraps a nullable list of labels with no default given.
 */
package com.ximalaya.ting.kid.domain.model.column

import androidx.annotation.Keep

@Keep
data class AllLabelInfo(
        val list: List<LabelBean>?
)
