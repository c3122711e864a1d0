/*
 * Immutable suit description: integer type, id, name, image and integer rarity.
 */
package com.ximalaya.ting.kid.domain.model.bobotask

data class BoboDSuit(
    val suitType: Int,
    val suitId: Long,
    val suitName: String,
    val suitImage: String,
    val rarity: Int
)
