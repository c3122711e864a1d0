/*
 * Holds an operation entry's id, name, icon and scheme, none of which may be null.
 */
package com.ximalaya.ting.kid.domain.model.operation

data class OperationAction(
        val id: Long,
        val name: String,
        val icon: String,
        val scheme: String
)
