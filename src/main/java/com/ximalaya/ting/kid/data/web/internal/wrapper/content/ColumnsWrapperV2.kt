/*
 * Wraps a grouped column response. Data converts to Columns from its name and its groups, and each
 * group becomes a Column of id and name. Defaults let ret, data, name, groups and groupName be
 * left out at construction.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.content

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible
import com.ximalaya.ting.kid.domain.model.column.Column
import com.ximalaya.ting.kid.domain.model.column.Columns

internal data class ColumnsWrapperV2(
    val ret: Long = 0,
    val data: Data = Data()
) {

    data class ColumnWrapper(
        val groupId: Long,
        val groupName: String = ""
    ) : Convertible<Column> {

        override fun convert(): Column {
            return Column(groupId, groupName)
        }
    }

    data class Data(
        val name: String = "",
        val groups: List<ColumnWrapper> = emptyList()
    ) : Convertible<Columns> {

        override fun convert(): Columns {
            return Columns(name, BaseWrapper.bulkConvert(groups))
        }
    }

}
