/*
 * Pairs an A/B test id with a group's id and name.
 */
package com.ximalaya.ting.kid.domain.model.operation

data class AbTestInfo(
    val abTestId: Long,
    val groupId: Long,
    val groupName: String
)
