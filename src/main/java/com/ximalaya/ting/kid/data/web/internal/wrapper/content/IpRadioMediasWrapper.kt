/*
 * Turns one page of a radio list response into PagingData of IpRadioMedia. Data holds the page
 * numbers, the list id and name, and the raw records. Its convert first points every record at
 * itself and then converts each record through bulkConvert. Records hold no list id or name of
 * their own, so each record's convert reads them from its parent Data. This means records can only
 * be converted through Data.convert. A null record list gives a page with no items.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.content

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData
import com.ximalaya.ting.kid.domain.model.common.paging.PagingInfo
import com.ximalaya.ting.kid.domain.model.scene.IpRadioMedia

class IpRadioMediasWrapper : BaseWrapper<IpRadioMediasWrapper.Data>() {

    /**
     * PagingInfo takes currentPage, totalSize and pageSize in that order, which differs from the
     * order the fields are declared in.
     */
    class Data() : Convertible<PagingData<IpRadioMedia>> {
        var tingListId: Long = 0L                //电台id
        var tingListName: String = ""              //电台名
        var pageSize: Int = 0                   //一页条数
        var currentPage: Int = 0                //当前页
        var totalSize: Int = 0                   //总条数
        var tingListRecordList: List<IpRadioMediaWrapper>? = null

        override fun convert(): PagingData<IpRadioMedia> {
            // each record reads the list id and name from its parent page
            tingListRecordList?.forEach { it.d = this }

            return PagingData(
                PagingInfo(currentPage, totalSize, pageSize),
                bulkConvert(tingListRecordList) ?: listOf()
            )
        }
    }

    inner class IpRadioMediaWrapper : Convertible<IpRadioMedia> {

        /**
         * Only Data.convert sets this field. Because it is lateinit, converting a record before
         * that throws UninitializedPropertyAccessException.
         */
        lateinit var d: Data

        var no: Int = 0                         //在电台的序号
        var duration: Int = 0                   //时长
        var trackSourceId: Long = 0L       //声音id
        var title: String? = null                  //声音标题
        var viewTitle: String? = null              //显示标题
        var albumId: Long = 0L             //专辑id
        var albumTitle: String? = null             //专辑名
        var albumCoverPath: String? = null          //专辑封面
        var albumShortInfo: String? = null       //专辑简介
        var vipType: Int = 0                      //专属vip标
        var albumVipType: Int = 0                  //专辑归属vip标
        var isTryOut: Boolean = false               //是否能试听
        /**
         * In convert only the value 1 maps to true, so 0, 2 or any other number gives false. The
         * setter is private, so outside code can only read this field.
         */
        var isClassContent: Int = 0                //是否课程
            private set
        var status: Int = 0
        var labelType: Int = 0
            private set
        var albumUid: Long = 0L

        /**
         * A null album title, display title or cover path becomes an empty string. The title shown
         * comes from viewTitle, not from title.
         */
        override fun convert(): IpRadioMedia {
            return IpRadioMedia(
                radioId = d.tingListId,
                index = no,
                radioName = d.tingListName,
                albumName = albumTitle ?: "",
                title = viewTitle ?: "",
                duration = duration,
                trackId = trackSourceId,
                vipType = vipType,
                albumId = albumId,
                isTryout = isTryOut,
                isClassContent = isClassContent == 1,
                coverPath = albumCoverPath ?: "",
                labelType = labelType
            )
        }
    }
}
