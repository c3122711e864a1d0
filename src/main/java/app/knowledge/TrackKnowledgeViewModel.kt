/*
 * Requests knowledge-card data for an album or track from FlowApi and hands results to
 * caller-supplied callbacks. Each method builds a flow, attaches doOnNext and doOnError handlers,
 * and launches it in viewModelScope, so a pending request is cancelled when the ViewModel is
 * cleared. A response whose data is null is sent to onError, the same path as a thrown error, and
 * onError carries no details. The only shared state is practiceAlbumInfo, which
 * getPracticeKnowledgeTabList clears and refills.
 */
package app.knowledge

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn as launchFlow
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumKnowledgeCardInfo
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeCardDetailBean
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeCardInfo
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeCardItemInfo
import com.ximalaya.ting.kid.domain.model.knowledge.NotViewedKnowledgeCountBean
import com.ximalaya.ting.kid.service.flow.FlowApi

class TrackKnowledgeViewModel : ViewModel() {

    /**
     * Latest tab-list result. It is null while getPracticeKnowledgeTabList is running and stays
     * null if that request fails or returns no data.
     */
    var practiceAlbumInfo: PracticeAlbumKnowledgeCardInfo? = null

    /**
     * 重置知识未查看信息
     *
     */
    fun cleanNotViewedKnowledgeCount(
        albumId: Long,
    ) {
        // Fire-and-forget: success and failure are only logged, and the caller gets no callback.
        FlowApi.getRemainingCount(albumId).doOnNext {
            LogUtil.logDebug("TrackKnowledgeViewModel","cleanNotViewedKnowledgeCount success")

        }.doOnError {
            LogUtil.logDebug("TrackKnowledgeViewModel","cleanNotViewedKnowledgeCount error")
        }.launchFlow(viewModelScope).start()
    }

    /**
     * 获取父列表知识卡片数据
     */
    fun getAlbumKnowledgeCardData(
        albumId: Long,
        page: Int,
        filter: String? = null,
        cardType: Int? = null,
        onSuccess: (KnowledgeCardInfo) -> Unit,
        onError: () -> Unit
    ) {
        // The first page asks for 40 items and later pages for 20. For example, page 1 requests 40
        // and page 2 requests 20, so paging code must not compute offsets as page times a single
        // fixed size. A null filter or cardType is passed to FlowApi unchanged.
        FlowApi.getKnowledgeCardByPage(
            albumId,
            page,
            if (page == 1) 40 else 20,
            filter,
            cardType
        ).doOnNext {
            val data = it.data
            // A successful response without data is reported through onError, so callers cannot
            // tell it apart from a network or parsing error.
            if (data != null) {
               onSuccess(data)
            } else {
                onError()
            }
        }.doOnError {
            onError()
        }.launchFlow(viewModelScope).start()
    }

    /**
     * 获取知识卡片信息
     */
    fun getTrackKnowledgeCardData(
        trackId: Long,
        albumId: Long,
        onSuccess: (KnowledgeCardInfo) -> Unit,
        onError: () -> Unit
    ) {
        FlowApi.getKnowledgeCard(
            trackId,
            albumId
        ).doOnNext {
            val data = it.data
            if (data != null) {
                onSuccess(data)
            } else {
                onError()
            }
        }.doOnError {
            onError()
        }.launchFlow(viewModelScope).start()
    }

    /**
     * 获取知识卡片详情
     */
    fun getKnowledgeCardDetail(
        cardId: Long,
        albumId: Long,
        onSuccess: (KnowledgeCardDetailBean) -> Unit,
        onError: () -> Unit
    ) {
        FlowApi.getKnowledgeCardDetail(
            cardId,
            albumId
        ).doOnNext {
            val data = it.data
            if (data != null) {
                onSuccess(data)
            } else {
                onError()
            }
        }.doOnError {
            onError()
        }.launchFlow(viewModelScope).start()
    }


    /**
     * 获取知识卡片tab列表
     */
    fun getPracticeKnowledgeTabList(
        albumId: Long,
        onSuccess: (PracticeAlbumKnowledgeCardInfo) -> Unit,
        onError: () -> Unit
    ) {
        // Cleared before the request so readers never see the previous album's info while the new
        // one loads or after it fails.
        practiceAlbumInfo = null
        FlowApi.getPracticeAlbumKnowledgeCard(albumId).doOnNext {
            val data = it.data
            if (data != null) {
                // Cached before onSuccess runs, so the callback can already read
                // practiceAlbumInfo.
                practiceAlbumInfo = data
                onSuccess(data)
            } else {
                onError()
            }
        }.doOnError {
            onError()
        }.launchFlow(viewModelScope).start()
    }


    /**
     * 查询未查看状态知识卡片数量
     */
    fun queryNotViewedKnowledgeCount(
        albumId: Long,
        onSuccess: (NotViewedKnowledgeCountBean) -> Unit,
        onError: () -> Unit
    ) {
        FlowApi.getNotViewedKnowledgeCount(albumId).doOnNext {
            val data = it.data
            if (data != null) {
                onSuccess(data)
            } else {
                onError()
            }
        }.doOnError {
            onError()
        }.launchFlow(viewModelScope).start()
    }

    /**
     * 查询最近获得知识
     */
    fun queryRecentlyAcquiredKnowledge(
        albumId: Long,
        onSuccess: (List<KnowledgeCardItemInfo>) -> Unit,
        onError: () -> Unit
    ) {
        FlowApi.getRecordKnowledgeCards(albumId).doOnNext {
            val data = it.data?.recordKnowledgeCards
            // An empty list is treated like missing data and goes to onError, so onSuccess always
            // receives at least one card.
            if (data != null && data.isNotEmpty()) {
                onSuccess(data)
            } else {
                onError()
            }
        }.doOnError {
            onError()
        }.launchFlow(viewModelScope).start()
    }


    companion object {

    }
}
