/*
 * Holds one IP collection parsed from JSON, with cover, link and share fields, a segment list and
 * a nested dubbing-album block. segmentNum is a separate Int, and nothing here keeps it equal to
 * the size of segmentList.
 */
package com.ximalaya.ting.kid.domain.model.dubbing

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class IpCollectionInfo(
    val bigCoverPath: String? = null,
    val ipId: Long,
    val ipName: String? = null,
    val jumpUrl: String? = null,
    val shareUrl: String? = null,
    val title: String? = null,
    val smallCoverPath: String? = null,
    val segmentNum:Int,
    val segmentList: List<IpCollectionSegmentBean>? =  emptyList(),
    @SerializedName("ipDubbingAlbumVO")
    val ipDubbingAlbumBean: IpDubbingAlbumBean? = null,
){
    companion object{
        /**
         * One fixed image address on the companion object, shared by every instance.
         */
        const val IP_COLLECTION_SHARE_LOGO = "https://imagev2.cdn.example/storages/952a-audiofreehighqps/0E/83/GMCoOSQKQW-6AAAjegLhaTEk.jpg"
    }

}
