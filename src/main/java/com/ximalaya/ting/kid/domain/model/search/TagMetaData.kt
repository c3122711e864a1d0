/*
 * Recursive tag node: metadataValues nests child TagMetaData and may be null.
 */
package com.ximalaya.ting.kid.domain.model.search

data class TagMetaData(

    val id: Int,

    val name: String,

    val displayName: String,

    val displayType: Int,

    val metadataValues: List<TagMetaData>?
)
