package com.ximalaya.ting.kid.domain.model.column

import java.io.Serializable

/**
 * 栏目列表
 */
public data class Columns(
    val name: String,
    val columns: List<Column> = emptyList()
) : Serializable
