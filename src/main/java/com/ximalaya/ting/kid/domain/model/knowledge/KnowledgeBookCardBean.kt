/*
 * Holds the few display fields of a parcelable book card, and its companion builds one from a play
 * record so play history can show as book cards.
 */
package com.ximalaya.ting.kid.domain.model.knowledge

import android.os.Parcelable
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord
import kotlinx.parcelize.Parcelize

/**
 * @ClassName: KnowledgeBookCardBean
 * @Description: 存在使用播放记录作为绘本数据的场景，实际有用的主要是需要显示的主要的字段
 */
@Parcelize
data class KnowledgeBookCardBean(
    val albumId: Long,
    val albumType: Int,
    val publicationCoverPath: String? = "",
    val coverPath: String? = "",
    val labelType: Int,
    val title: String? = "",
    val vipType: Int
) : Parcelable {

    companion object {
        fun from(record: PlayRecord) : KnowledgeBookCardBean{
            // The record's single coverImageUrl fills both publicationCoverPath and coverPath,
            // record.type becomes albumType, and albumName becomes title.
            return KnowledgeBookCardBean(record.albumId, record.type, record.coverImageUrl,
                record.coverImageUrl, record.labelType, record.albumName, record.vipType)
        }
    }
}
