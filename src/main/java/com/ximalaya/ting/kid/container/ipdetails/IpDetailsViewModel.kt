/*
 * Holds the state of an IP detail screen and loads its content, recommended albums, extended info
 * and collect actions through FlowApi. Each request's flow is collected in viewModelScope, so it
 * stops when the ViewModel is cleared. Results go back through callbacks supplied by the caller,
 * and a response whose data is null counts as an error. Four of the six requests read ipId, which
 * callers set beforehand. queryIpDetailsInfo resets pageNo, which loadFeedData then advances, and
 * companion functions keep one-time display flags in the default MMKV store.
 */
package com.ximalaya.ting.kid.container.ipdetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.storage3.MmkvUtil
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.domain.model.ip.IpCollectData
import com.ximalaya.ting.kid.domain.model.ip.IpDetailExtendInfo
import com.ximalaya.ting.kid.domain.model.ip.IpRecommendAlbumInfo
import com.ximalaya.ting.kid.domain.model.ip.QueryContentInfo
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.launchIn

class IpDetailsViewModel : ViewModel() {

    /**
     * Read by the detail, recommendation, feed and extend queries; the collect calls take their
     * own id argument instead.
     */
    var ipId: Long? = null

    /**
     * Filled as text from the ipId in the content response's page header, and becomes null when
     * any link of that chain is null.
     */
    var ipIdText: String? = null
    var keyword: String? = null

    /**
     * Page counter for the album feed: set to 1 by queryIpDetailsInfo and raised before each
     * loadFeedData request, so the first feed call asks for page 2.
     */
    var pageNo = 1

    // ----------------------------- ip-detail-data ----------------------------- //

    var contentInfo: QueryContentInfo? = null

    var ipTitle: String? = null

    var extendInfo: IpDetailExtendInfo? = null

    // ------------------------------ ip-detail ------------------------------ //

    fun queryIpDetailsInfo(
        onSuccess: (QueryContentInfo) -> Unit,
        onError: () -> Unit
    ) {
        // Restarts paging on every detail reload; for example, after two feed loads pageNo is 3,
        // and this puts it back to 1.
        pageNo = 1
        FlowApi.getQueryContent(ipId)
            .doOnNext {
                // Assigned even when null, so a response without data clears earlier content
                // before dispatchQueryContent reports the error.
                contentInfo = it.data
                ipIdText = it.data?.secPageHeadDto?.ipId?.toString()
                dispatchQueryContent(onSuccess, onError, it.data)
            }.doOnError {
                onError()
            }.launchIn(viewModelScope)
            .start()
    }

    /**
     * Turns a missing payload into onError so callers of queryIpDetailsInfo only ever receive
     * non-null content.
     */
    private fun dispatchQueryContent(
        onSuccess: (QueryContentInfo) -> Unit,
        onError: () -> Unit,
        info: QueryContentInfo?
    ) {
        if (info == null) {
            onError()
        } else {
            onSuccess(info)
        }
    }

    fun queryRecommendAlbum(onSuccess: (IpRecommendAlbumInfo) -> Unit, onError: () -> Unit) {
        FlowApi.getIpRecommendAlbumsByLong(ipId)
            .doOnNext {
                it.data?.let { data ->
                    onSuccess(data)
                } ?: run {
                    onError()
                }
            }.doOnError {
                onError()
            }.launchIn(viewModelScope)
            .start()
    }

    // Loads the next page of recommended albums
    fun loadFeedData(onSuccess: (IpRecommendAlbumInfo) -> Unit, onError: (Int, String?) -> Unit) {
        // Raised before the request and not rolled back on failure, so a failed page 2 makes the
        // next call ask for page 3; each page asks for 10 albums.
        pageNo++
        FlowApi.getIpRecommendAlbums(ipId, pageNo, 10)
            .doOnNext {
                it.data?.let { data ->
                    onSuccess(data)
                } ?: run {
                    // A response without data reports -1 with an empty message, while a thrown
                    // error below also reports -1 but passes the exception's message.
                    onError(-1, "")
                }
            }.doOnError {
                onError(-1, it.message)
            }
            .launchIn(viewModelScope)
            .start()
    }

    // -------------------------- ip-details-extend ------------------------- //

    fun queryIpDetailExtendInfo(onSuccess: (IpDetailExtendInfo) -> Unit, onError: () -> Unit) {
        // This endpoint takes the id as text, and a null ipId is sent as an empty string rather
        // than the "null" that interpolation would produce.
        val id = if (ipId == null) "" else "$ipId"
        FlowApi.getIpDetailExtend(id)
            .doOnNext {
                // Like contentInfo, this is overwritten with null when the response carries no
                // data.
                extendInfo = it.data
                it.data?.let { data ->
                    onSuccess(data)
                } ?: run {
                    onError()
                }
            }.doOnError {
                LogUtil.logDebug("ContentQueryViewModel", "queryIpDetailBobo doOnError")
                onError()
            }.launchIn(viewModelScope)
            .start()
    }

    // -------------------------- ip collect ------------------------- //

    fun doIpCollect(id: Int, onSuccess: (IpCollectData) -> Unit, onError: (msg: String?) -> Unit) {
        FlowApi.getIpCollectData(id.toString())
            .doOnNext {
                val data = it.data
                // A present payload still counts as a failure when its success flag is false, and
                // its message, which may be null, goes to onError.
                if (data == null || !data.success) {
                    onError.invoke(data?.message)
                } else {
                    onSuccess.invoke(data)
                }
            }.doOnError {
                onError.invoke(it.message)
            }.launchIn(viewModelScope)
            .start()
    }

    fun cancelIpCollect(
        id: Int,
        onSuccess: (IpCollectData) -> Unit,
        onError: (msg: String?) -> Unit
    ) {
        // Follows the same success and error rules as doIpCollect, applied to the response of this
        // request.
        FlowApi.getIpCollectByName(id.toString())
            .doOnNext {
                val data = it.data
                if (data == null || !data.success) {
                    onError.invoke(data?.message)
                } else {
                    onSuccess.invoke(data)
                }
            }.doOnError {
                onError.invoke(it.message)
            }.launchIn(viewModelScope)
            .start()
    }

    companion object {
        fun isIpCollectGuideShown(): Boolean {
            return MmkvUtil.getDefault().getBoolean("is_show_ip_collect_guide")
        }

        fun markIpCollectGuideShown() {
            // Only ever writes true, and nothing in this class clears the flag.
            MmkvUtil.getDefault().putBoolean("is_show_ip_collect_guide", true)
        }

        fun isIpCollectTipsShown(): Boolean {
            return MmkvUtil.getDefault().getBoolean("is_show_ip_collect_tips")
        }

        fun markIpCollectTipsShown() {
            MmkvUtil.getDefault().putBoolean("is_show_ip_collect_tips", true)
        }
    }
}
