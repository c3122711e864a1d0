/*
 * Backs a practice album's details screen for the album in albumId, which callers set before any
 * request. getAlbumDetailsInfo pairs the details and AI-info requests, keeps the AI info in
 * albumAiInfo and publishes the details through albumDetailsLiveData, which getAlbumBasicInfo then
 * reads. The collect calls report success through callbacks, and all requests run in
 * viewModelScope.
 */
package com.ximalaya.ting.kid.container.album.practice

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsAiInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsBasicInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumReadingProgress
import com.ximalaya.ting.kid.service.flow.BaseResponse
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.zip

class AlbumPracticeDetailsViewModel : ViewModel() {

    /**
     * Zero until assigned; every request reads it at call time.
     */
    var albumId: Long = 0

    /** ai 信息 */
    var albumAiInfo: PracticeAlbumDetailsAiInfo? = null

    /** 阅读进度 */
    var readingProgress: PracticeAlbumReadingProgress? = null

    /** 专辑详情 */
    val albumDetailsLiveData: MutableLiveData<PracticeAlbumDetailsInfo?> = MutableLiveData()

    /** 收藏 */
    fun addCollect(onResult: (Boolean) -> Unit) {
        FlowApi.getCollectInfo(albumId, 3)
            .doOnNext {
                val data = it.data
                // Success needs a response body whose success flag is set, so a missing body
                // counts as failure.
                onResult(data != null && data.success)
            }.doOnError {
                onResult(false)
            }.launchIn(viewModelScope).start()
    }

    /** 取消收藏 */
    fun cancelCollect(onResult: (Boolean) -> Unit) {
        FlowApi.cancelCollect(albumId, 3)
            .doOnNext {
                val data = it.data
                onResult(data != null && data.success)
            }.doOnError {
                onResult(false)
            }.launchIn(viewModelScope).start()
    }

    /** 获取专辑详情和专辑 ai 信息 */
    fun getAlbumDetailsInfo() {
        // Each request falls back to a response with null data, so one failed request still gives
        // zip a value to pair.
        val albumDetailsFlow = FlowApi.getPracticeAlbumDetails(albumId)
            .catch {
                emit(BaseResponse(-1, null, null))
            }
        val albumAiFlow = FlowApi.getPracticeAlbumDetailsAi(albumId)
            .catch {
                emit(BaseResponse(-1, null, null))
            }
        // If one side failed, its half of the pair is null, so details can publish while
        // albumAiInfo is null, or the reverse.
        albumDetailsFlow.zip(albumAiFlow) { albumDetailsBean, albumAiInfo ->
            albumDetailsBean.data to albumAiInfo.data
        }.doOnNext {
            albumAiInfo = it.second
            albumDetailsLiveData.value = it.first
        }.doOnError {
            albumDetailsLiveData.value = null
        }.launchIn(viewModelScope).start()
    }

    /** 获取阅读位置回调 */
    fun loadReadingProgress(onSuccess: (PracticeAlbumReadingProgress?) -> Unit) {
        TextReaderHelper.fetchReadingProgress(albumId) {
            readingProgress = it
            onSuccess(it)
        }
    }

    /** 专辑信息 */
    fun getAlbumBasicInfo(): PracticeAlbumDetailsBasicInfo? {
        // Null until the details request has published a non-null result.
        return albumDetailsLiveData.value?.albumInfoResult
    }
}
