/*
 * Groups three TagMetaData lists; each list is non-null but may be empty.
 */
package com.ximalaya.ting.kid.domain.model.search

data class TagDetail(
    val kidMetadatas : List<TagMetaData>,
    val studyMetadatas: List<TagMetaData>,
    val albumTypes: List<TagMetaData>
)
