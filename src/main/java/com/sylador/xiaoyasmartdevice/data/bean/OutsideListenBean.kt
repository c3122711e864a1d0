/*
 * Holds one snapshot of album, download, explanatory text, online, page title and battery data as
 * nested values. Each level writes its own equality, and the outer comparison delegates to the
 * nested ones. As a result, what counts as a change in the album is decided by AlbumInfo alone,
 * not by the outer bean.
 */
package com.sylador.xiaoyasmartdevice.data.bean

import android.text.TextUtils
import androidx.annotation.Keep

@Keep
data class OutsideListenBean(
    val albumInfo: AlbumInfo,
    val downloadInfo: DownloadInfo,
    val explain: Explain,
    val online: Int,
    val pageTitle: String,
    val power: Power
) {
    /**
     * Compares every property, but albumInfo goes through AlbumInfo.equals, so two beans that
     * differ only in album title or tags still match. The generated hashCode is kept and agrees
     * with this.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            // Reached only for null: Any.equals compares identity, so this returns false.
            return super.equals(other)
        }
        val otherObject = other as OutsideListenBean
        return this.albumInfo == otherObject.albumInfo
                && this.downloadInfo == otherObject.downloadInfo
                && this.explain == otherObject.explain
                && this.online == otherObject.online
                && this.pageTitle == otherObject.pageTitle
                && this.power == otherObject.power
    }

    @Keep
    data class AlbumInfo(
        val albumId: Long,
        val albumPicUrl: String,
        val albumTitle: String,
        val title: String,
        val tags: List<Tag>
    ) {
        /**
         * Identity is albumId alone: two albums with albumId 42 and titles A and B are equal, so
         * title, picture and tag edits go unnoticed.
         */
        override fun equals(other: Any?): Boolean {
            if (other == null) {
                return super.equals(other)
            }
            val otherObject = other as AlbumInfo
            return this.albumId == otherObject.albumId
        }

        /**
         * Hashes only albumId to stay consistent with equals; the generated hash over all fields
         * would break hashed collections.
         */
        override fun hashCode(): Int {
            return albumId.hashCode()
        }

        @Keep
        data class Tag(
            val groupId: Int,
            val groupName: String,
            val id: Int,
            val name: String
        )
    }

    @Keep
    data class DownloadInfo(
        val loadingNum: Int,
        val status: String,
        val statusDesc: String
    ) {
        override fun equals(other: Any?): Boolean {
            if (other == null) {
                return super.equals(other)
            }
            val otherObject = other as DownloadInfo
            // TextUtils.equals also treats two null strings as equal, without the null checks
            // String.equals would need.
            return this.loadingNum == otherObject.loadingNum
                    && TextUtils.equals(this.status, otherObject.status)
                    && TextUtils.equals(this.statusDesc, otherObject.statusDesc)
        }
    }

    @Keep
    data class Explain(
        val buttonDesc: String,
        val optDesc: String,
        val picUrl: String,
        val title: String
    ) {
        override fun equals(other: Any?): Boolean {
            if (other == null) {
                return super.equals(other)
            }
            val otherObject = other as Explain
            return TextUtils.equals(this.buttonDesc, otherObject.buttonDesc)
                    && TextUtils.equals(this.optDesc, otherObject.optDesc)
                    && TextUtils.equals(this.picUrl, otherObject.picUrl)
                    && TextUtils.equals(this.title, otherObject.title)
        }
    }

    @Keep
    data class Power(
        val batteryCapacity: Int,
        val batteryStatus: Int
    ) {
        override fun equals(other: Any?): Boolean {
            if (other == null) {
                return super.equals(other)
            }
            val otherObject = other as Power
            return this.batteryCapacity == otherObject.batteryCapacity
                    && this.batteryStatus == otherObject.batteryStatus
        }
    }
}
