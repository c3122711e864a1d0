package com.ximalaya.ting.kid.service.flow

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ximalaya.ting.kid.container.skin.CheckSKinValidData
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.domain.model.DiversionBusinessInfo
import com.ximalaya.ting.kid.domain.model.ParentControlPwdInfo
import com.ximalaya.ting.kid.domain.model.account.Account
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsAiInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsInfo
import com.ximalaya.ting.kid.domain.model.course.CourseDetail
import com.ximalaya.ting.kid.domain.model.ip.IpCollectData
import com.ximalaya.ting.kid.domain.model.search.AutoWord
import com.ximalaya.ting.kid.domain.service.UserDataService
import app.util4.md52
import retrofit2.Response

object FlowApi {

    private val api: ApiInterface
        get() = FlowServiceManager.instance.service

    @JvmStatic
    suspend fun queryCourseDetail(albumId: Long): Response<BaseResponse<CourseDetail>> {
        val jsonObject = JsonObject().apply {
            addProperty("uid", AccountManager.instance.account?.id ?: 0L)
            addProperty("babyId", AccountManager.instance.selectedChild?.id ?: 0L)
            addProperty("albumId", albumId)
        }
        return api.queryCourseDetail(jsonObject)
    }

    @JvmStatic
    suspend fun getPracticeBasicInfo(albumId: Long): Response<BaseResponse<PracticeAlbumDetailsInfo>> {
        val jsonObject = JsonObject().apply {
            addProperty("albumId", albumId)
            addProperty("uid", AccountManager.instance.account?.id ?: 0L)
            addProperty("babyId", AccountManager.instance.selectedChild?.id ?: 0L)
        }
        return api.getPracticeBasicInfo(jsonObject)
    }

    suspend fun getPracticeAiInfo(albumId: Long): Response<BaseResponse<PracticeAlbumDetailsAiInfo>> {
        val jsonObject = JsonObject().apply {
            addProperty("albumId", albumId)
            addProperty("uid", AccountManager.instance.account?.id ?: 0L)
            addProperty("babyId", AccountManager.instance.selectedChild?.id ?: 0L)
        }
        return api.getPracticeAiInfo(jsonObject)
    }

    suspend fun queryDiversionVipInfo(): Response<BaseResponse<DiversionBusinessInfo>> {
        return api.queryDiversionBusinessList()
    }

    suspend fun cancelIpCollect(unionId: String): Response<BaseResponse<IpCollectData>> {
        val jsonObject = JsonObject().apply {
            addProperty("unionId", unionId)
            addProperty("appCode", "6")
            addProperty("state", "0")
            addProperty("type", "1")
        }
        return api.cancelIpCollect(jsonObject)
    }

    @JvmStatic
    suspend fun updateQuanoZoHistory(bookCode: String, bookPage: Int, albumId: Long): Response<BaseResponse<JsonObject>> {
        val jsonObject = JsonObject().apply {
            addProperty("bookCode", bookCode)
            addProperty("bookPage", bookPage)
            addProperty("albumId", albumId)
        }
        return api.updateQuanoZoHistory(jsonObject)
    }

    suspend fun parentControlHasSetPwd(): Response<BaseResponse<ParentControlPwdInfo>> {
        return api.parentControlHasSetPwd()
    }

    suspend fun parentControlHasSetPwd(password: String): Response<BaseResponse<ParentControlPwdInfo>> {
        val jsonObject = JsonObject().apply {
            val encryptPwd = md52(password)
            addProperty("password", encryptPwd)
        }
        return api.parentControlSetPwd(jsonObject)
    }

    suspend fun querySearchAlbumList(
        type: String,
        keyValue: String,
        currentPage: Int,
        pageSize: Int,
        sortType: UserDataService.SortType,
        child: Child?,
        account: Account?
    ): Response<BaseResponse<AutoWord>> {
        val jsonObject = JsonObject().apply {
            addProperty("type", type)
            addProperty("keyValue", keyValue)
            addProperty("currentPage", currentPage)
            addProperty("pageSize", pageSize)
            val sortTypeInt = when (sortType) {
                UserDataService.SortType.MostStar -> 3
                UserDataService.SortType.LatestUpdate -> 2
                else -> 1
            }
            addProperty("sortType", sortTypeInt)
            child?.let {
                addProperty("babyId", it.id)
            }
            account?.let {
                addProperty("uid", it.id)
            }
        }
        return api.querySearchAlbumList(jsonObject)
    }

    suspend fun checkCanUseSkin(decorationIds: List<Long>): Response<BaseResponse<CheckSKinValidData>> {
        val jsonObject = JsonObject().apply {
            val jsonArray = JsonArray()
            decorationIds.forEach { id ->
                jsonArray.add(id)
            }
            add("decorationIds", jsonArray)
        }
        return api.checkCanUseSkin(jsonObject)
    }
}
