/*
 * Groups segments with knowledge highlights; fullPreSpace prepends six spaces to each segment's
 * first sentence text, skipping null lists and null texts, and adds them again on every call.
 */
package com.ximalaya.ting.kid.domain.model.albumdetails

import androidx.annotation.Keep

@Keep
data class PracticeAlbumSegmentInfo(
    val segments: List<PracticeAlbumSegmentData>? = null,
    val knowledgeHighLightList: List<PracticeAlbumKnowledgeHighLight>? = null
) {

    fun fullPreSpace() {
        segments?.let {
            it.forEach { data ->
                data.sentences?.getOrNull(0)?.let { firstSentence ->
                    firstSentence.text?.let { text -> firstSentence.text = "      $text" }
                }
            }
        }
    }

}
