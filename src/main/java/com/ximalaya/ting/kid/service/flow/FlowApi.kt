package com.ximalaya.ting.kid.service.flow

import com.talreto.common.android.lib.network.ResponseInfo
import com.google.gson.JsonObject
import com.ximalaya.ting.kid.domain.model.accompany.BoboBindingInfo
import com.ximalaya.ting.kid.domain.model.accompany.BoboGiftInfo
import com.ximalaya.ting.kid.domain.model.album.EmojiNewResult
import com.ximalaya.ting.kid.domain.model.album.SystemDanMuInfo
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingRankInfo
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingSegmentInfo
import com.ximalaya.ting.kid.domain.model.newuser.DeviceStateInfo
import com.ximalaya.ting.kid.domain.model.welrevik.WelreVikVipStatusReportInfo
import com.ximalaya.ting.kid.domain.model.rank.RankAlbums
import com.ximalaya.ting.kid.domain.model.reading.ReadingAloudArticleInfo
import retrofit2.Response

/**
 * Every call returns Retrofit's Response, so non-2xx replies do not throw and callers must check
 * them. Network failures still throw from the suspend call.
 */
object FlowApi {

    suspend fun queryRankList(
        rankId: Long,
        pageNum: Int,
        pageSize: Int
    ): Response<BaseResponse<RankAlbums>> = getApiInterface().queryRankList(rankId, pageNum, pageSize)

    suspend fun reportWelreVikPatch(
        taggingId: Long,
        squareType: Int
    ): Response<BaseResponse<WelreVikVipStatusReportInfo>> {
        // Both ids are sent as JSON strings, not numbers, so taggingId 42 goes out as "42".
        val body = JsonObject().apply {
            addProperty("audioStickerId", "$taggingId")
            addProperty("audioStickerType", "$squareType")
        }
        return getApiInterface().reportWelreVikPatch(body)
    }

    suspend fun bulletScreenConfigList(
        albumId: String,
        pageType: String
    ) = getApiInterface().bulletScreenConfigList(albumId, pageType)

    suspend fun getChangeAloudArticleList(
        resourceDomainId: Long
    ): Response<ResponseInfo<ReadingAloudArticleInfo>> {
        val submit = JsonObject().apply {
            // Unlike reportWelreVikPatch, this id is sent as a JSON number.
            addProperty("resourceDomainId", resourceDomainId)
        }
        return getApiInterface().getChangeAloudArticleList(submit)
    }

    suspend fun hasNewEmoji(): Response<BaseResponse<EmojiNewResult>> {
        return getApiInterface().hasNewEmoji()
    }

    suspend fun queryBoBoBinding(): Response<BaseResponse<BoboBindingInfo>> {
        return getApiInterface().queryBoBoBinding()
    }

    suspend fun queryRankPage(
        pageNum: Int,
        pageSize: Int,
        segmentId: Long?
    ): Response<BaseResponse<DubbingRankInfo>> {
        val submit = JsonObject().apply {
            // This is sent as the string "6", matching the string passed in ipDubbingFlow.
            addProperty("appCode", "6")
            addProperty("pageNum", pageNum)
            addProperty("pageSize", pageSize)
            // A null segmentId is stored as JsonNull, not dropped, so the key is always in the
            // body.
            addProperty("segmentId", segmentId)
        }
        return getApiInterface().queryRankPage(submit)
    }

    suspend fun reportShareCode(shareCode: String): Response<BaseResponse<Any>> {
        val submit = JsonObject().apply {
            addProperty("reportType", 2)
            addProperty("code", shareCode)
        }
        return getApiInterface().reportShareCode(submit)
    }

    suspend fun bulletScreenSelectList(
        albumId: String,
        pageType: String
    ): Response<BaseResponse<SystemDanMuInfo>> {
        return getApiInterface().bulletScreenSelectList(albumId, pageType)
    }

    suspend fun getDeviceState(): Response<BaseResponse<DeviceStateInfo>> {
        return getApiInterface().queryDeviceState()
    }

    suspend fun ipDubbingFlow(
        comicId: Long
    ): Response<BaseResponse<DubbingSegmentInfo>> {
        return getApiInterface().ipDubbingFlow("6", comicId)
    }

    suspend fun queryBoboGiftBubble(): Response<BaseResponse<BoboGiftInfo>> {
        return getApiInterface().queryBoboGiftBubble()
    }
}
