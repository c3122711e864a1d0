/*
 * A titled list of recommended tracks with an optional listen id, plus a builder of placeholder
 * sample data. The sample list is built in index order and returned with only the title and list
 * set, so the listen id keeps its null default.
 */
package com.ximalaya.ting.kid.domain.model.recommend

import androidx.annotation.Keep

@Keep
data class TrackRecommendInfo(
    val title: String?,
    val listenId: Long? = null,
        val trackList: List<TrackInfo>
) {

    companion object{
        /**
         * Builds a fixed sample of 15 tracks that share one album id, have null track ids and null
         * AI URLs, and alternate their aiStatus.
         */
        fun mockData():TrackRecommendInfo{
            val trackList = ArrayList<TrackInfo>()
            val albumId:Long=111
            // The range 0..14 is inclusive, so it yields 15 entries.
            for (i in 0..14){
                // Even indices get aiStatus 1 and odd indices get 0, so 8 entries have 1 and 7
                // have 0.
                if (i%2==0){
                    // Inserting at index i equals appending, because the list size is i at each
                    // pass.
                    trackList.add(i,TrackInfo(
                        albumId = albumId,
                        trackId = null,
                        title = "单田芳",
                        coverPath ="https://cdn.example/storages/cover/sample.jpg!magick=webp",
                        duration = 1111111,
                        aiStatus = 1,
                        aiTrackUrl = null
                    ))
                }else{
                    trackList.add(i,TrackInfo(
                        albumId = albumId,
                        trackId = null,
                        title = "单田芳",
                        coverPath ="https://cdn.example/storages/cover/sample.jpg!magick=webp",
                        duration = 1111111,
                        aiStatus = 0,
                        aiTrackUrl = null
                    ))
                }

            }
            return TrackRecommendInfo(title = "标题", trackList = trackList)
        }
    }

}
