/*
 * Backs a paged text reader for an album's practice records, keeping the album detail, a paged
 * record list and one flat list of reader pages. loadCurrentTrack is the entry point: it fetches
 * the album detail and record list, picks a starting record and turns that record's segments into
 * pages. getPracticeSegmentData and initReaderPageInfo do the page building, adding one extra page
 * when knowledge cards or quizzes exist. loadNextRecordSegments and loadPreRecordSegments grow
 * readerPages at either end, fetching further record-list pages through the startPageNo/endPageNo
 * window. segmentCache, keyed by recordId, lets a record seen again skip its network requests.
 */
package com.ximalaya.ting.kid.container.album.practice

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.album.practice.util.ViewPagerPageCalculator
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumSegmentCacheInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumSegmentData
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumSegmentInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumTrackInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumTrackItem
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeReadPageKnowledgeCardInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeReadPageQuizInfo
import com.ximalaya.ting.kid.service.flow.BaseResponse
import com.ximalaya.ting.kid.service.flow.FlowApi
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

class PracticeTextReaderViewModel : ViewModel() {

    /**
     * Must be set before any load; every method treats a value of zero or less as "no album" and
     * reports failure without a request.
     */
    var albumId: Long = 0

    /**
     * Replaced by each album-detail load; collect and cancel also flip its isInBookshelf flag so
     * readers of this object see the new state.
     */
    var albumDetail: PracticeAlbumDetailsInfo? = null

    /**
     * 跟读详情
     */
    var trackInfo: PracticeAlbumTrackInfo? = null

    /**
     * 跟读列表起始页码
     */
    private var startPageNo = 0

    /**
     * 跟读列表末尾页码
     */
    private var endPageNo = 0

    /**
     * Record to open on the next loadCurrentTrack; it is reset to 0 once a track is picked, so
     * later calls start from the first record.
     */
    var resumeRecordId: Long = 0

    /**
     * Pages of every loaded record in reading order; each page's outerPosition is rewritten to its
     * index whenever pages are inserted.
     */
    val readerPages = mutableListOf<TextReaderTrackPageInfo>()

    /**
     * 专辑跟读分段信息本地缓存
     */
    private val segmentCache = hashMapOf<Long, PracticeAlbumSegmentCacheInfo>()

    /**
     * Reports true only when the response carries data.success == true; a null body or an error
     * reports false.
     */
    fun addCollect(onResult: (Boolean) -> Unit) {
        if (albumId <= 0) {
            onResult(false)
            return
        }
        FlowApi.collectAlbum(albumId, 3)
            .doOnNext {
                val success = it.data?.success == true
                if (success) {
                    albumDetail?.albumInfoResult?.isInBookshelf = true
                }
                onResult(success)
            }
            .doOnError {
                onResult(false)
            }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * Mirrors addCollect, clearing isInBookshelf on success and logging before reporting false on
     * error.
     */
    fun cancelCollect(onResult: (Boolean) -> Unit) {
        if (albumId <= 0) {
            onResult(false)
            return
        }
        FlowApi.cancelCollectAlbum(albumId, 3)
            .doOnNext {
                val success = it.data?.success == true
                if (success) {
                    albumDetail?.albumInfoResult?.isInBookshelf = false
                }
                onResult(success)
            }
            .doOnError {
                LogUtil.logDebug(
                    "AlbumDetailsViewModel",
                    "cancelCollect error: $this"
                )
                onResult(false)
            }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * Drops pages and cached segments so nothing outlives the ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        clearPages()
        segmentCache.clear()
    }

    /**
     * 获取专辑跟读分段信息
     * @param trackItem 跟读条目
     * @param onSegmentLoaded 跟读分段信息查询完成回调
     * @param onSegmentLoadFailed 跟读分段信息查询失败回调
     */
    private fun getPracticeSegmentData(
        trackItem: PracticeAlbumTrackItem,
        onSegmentLoaded: (Int) -> Unit,
        onSegmentLoadFailed: (() -> Unit)? = null,
        prepend: Boolean = true,
        withLocal: Boolean = false
    ) {
        // A cached entry is used only if it holds at least one segment; otherwise the segments are
        // fetched again even when knowledge and quiz data are cached.
        val cacheInfo = segmentCache[trackItem.recordId]
        if (cacheInfo != null && cacheInfo.segmentInfo?.segments?.isNotEmpty() == true) {
            initReaderPageInfo(
                trackItem,
                cacheInfo.segmentInfo,
                prepend,
                onSegmentLoaded,
                onSegmentLoadFailed
            )
            return
        }
        // withLocal is true only for the first record opened by loadCurrentTrack; record-to-record
        // loading passes false.
        FlowApi.getPracticeSegment(albumId, trackItem.recordId, withLocal)
            .doOnNext {
                it.data?.fullPreSpace()
                initReaderPageInfo(trackItem, it.data, prepend, onSegmentLoaded, onSegmentLoadFailed)
            }
            .doOnError {
                onSegmentLoadFailed?.invoke()
            }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * The prepend flag decides placement: when true, pages are appended to the end of readerPages
     * and onSegmentLoaded gets 0; when false, they are inserted at the front and it gets the
     * number inserted, so the caller can shift its current position.
     */
    private fun initReaderPageInfo(
        trackItem: PracticeAlbumTrackItem,
        segmentInfo: PracticeAlbumSegmentInfo?,
        prepend: Boolean,
        onSegmentLoaded: (Int) -> Unit,
        onSegmentLoadFailed: (() -> Unit)?
    ) {
        val segments: List<PracticeAlbumSegmentData>? = segmentInfo?.segments
        // A record with no segments adds no pages and goes to the failure callback.
        if (segments.isNullOrEmpty()) {
            onSegmentLoadFailed?.invoke()
            return
        }
        val application: Application = TingApplication.getInstance()
        val pageCalculator = ViewPagerPageCalculator(application)
        pageCalculator.setShowImages(TextReaderHelper.isTextIllustrationEnabled())
        // The calculator is configured before counting pages, so the illustration setting affects
        // how many pages the segments fill.
        val totalPages = pageCalculator.getTotalPages2(segments)

        val segmentPages = mutableListOf<TextReaderTrackPageInfo>()
        for (i in 0 until totalPages) {
            val fontSize = pageCalculator.getTextSize()
            val pageContent = pageCalculator.getPageContent(segments, i)
            val readerPage = TextReaderTrackPageInfo(
                trackItem,
                0,
                i,
                totalPages,
                false,
                fontSize,
                segmentInfo,
                pageContent
            )
            segmentPages.add(readerPage)
        }

        // Runs once the knowledge and quiz data are known, whether they come from cache or the
        // network. Example: 4 text pages plus cards gives 5 pages; with prepend false they go to
        // positions 0–4, every later page shifts by 5, and onSegmentLoaded receives 5.
        val mergePages: (PracticeReadPageKnowledgeCardInfo?, PracticeReadPageQuizInfo?) -> Unit =
            { knowledge, quizInfo ->
                //将查询到的读音卡和题目添加到同一页阅读器内
                if (knowledge?.cards.isNullOrEmpty().not() || quizInfo?.allQuizzes?.quizzes.isNullOrEmpty().not()) {
                    // The extra page has no text content, is added after the text pages of the
                    // same record, and carries the cards and quizzes together.
                    val readerPage = TextReaderTrackPageInfo(
                        trackItem,
                        0,
                        0,
                        totalPages,
                        true,
                        pageCalculator.getTextSize(),
                        segmentInfo,
                        null,
                        knowledge,
                        quizInfo?.allQuizzes
                    )
                    segmentPages.add(readerPage)
                }
                if (prepend) {
                    readerPages.addAll(segmentPages)
                } else {
                    readerPages.addAll(0, segmentPages)
                }
                //更新外部页索引
                readerPages.forEachIndexed { index, textReaderTrackPageInfo ->
                    textReaderTrackPageInfo.outerPosition = index
                }
                onSegmentLoaded.invoke(if (prepend) 0 else segmentPages.size)
            }

        //非首次查询跟读分段信息的不再重复请求读音卡和题目
        val segmentCacheInfo = segmentCache[trackItem.recordId]
        // hasRequest marks that cards and quizzes were already fetched for this record, even if
        // they came back empty or failed.
        if (segmentCacheInfo != null && segmentCacheInfo.hasRequest) {
            mergePages(segmentCacheInfo.knowledge, segmentCacheInfo.quizzes)
            return
        }
        // Each source turns its own failure into an empty response, so combine still emits and a
        // failed request just means no extra page.
        val knowledgeFlow = FlowApi.readPageKnowledgeCards(albumId, trackItem.recordId)
            .catch { emit(BaseResponse(-1, null, null)) }
        val quizFlow = FlowApi.readPageQuizzes(albumId, trackItem.recordId)
            .catch { emit(BaseResponse(-1, null, null)) }

        // The result is cached together with the segment info, which is what lets
        // getPracticeSegmentData skip the segment request next time.
        combine(knowledgeFlow, quizFlow) { knowledgeResult, quizzesResult ->
            Pair(knowledgeResult.data, quizzesResult.data)
        }
            .doOnNext {
                //首次查询出读音卡和题目信息后缓存，避免重复查询
                segmentCache[trackItem.recordId] = PracticeAlbumSegmentCacheInfo(
                    segmentInfo = segmentInfo,
                    knowledge = it.first,
                    quizzes = it.second,
                    hasRequest = true
                )
                mergePages(it.first, it.second)
            }
            .doOnError {
                // The failure is cached as empty so it is not retried; onSegmentLoaded(0) is
                // called without adding this record's pages.
                segmentCache[trackItem.recordId] = PracticeAlbumSegmentCacheInfo(
                    segmentInfo = segmentInfo,
                    knowledge = null,
                    quizzes = null,
                    hasRequest = true
                )
                onSegmentLoaded.invoke(0)
            }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * Each request catches its own error, so this usually calls onSuccess even when one side
     * failed, leaving that field null. If the track list fails, trackInfo is null, no track is
     * found, and loadCurrentTrack ends in onError.
     */
    private fun loadAlbumDetailAndTrackList(onSuccess: () -> Unit, onError: () -> Unit) {
        val albumDetailFlow = FlowApi.getPracticeAlbumDetails(albumId)
            .catch { emit(BaseResponse(-1, null, null)) }
        val trackListFlow = FlowApi.getPracticeAlbumTrack(albumId, resumeRecordId, 1, 20)
            .catch { emit(BaseResponse(-1, null, null)) }

        combine(albumDetailFlow, trackListFlow) { albumResult, trackResult ->
            Pair(albumResult.data, trackResult.data)
        }
            .doOnNext {
                albumDetail = it.first
                trackInfo = it.second
                it.second?.let { info ->
                    //重置查询页码
                    startPageNo = info.pageNo
                    endPageNo = info.pageNo
                }
                onSuccess.invoke()
            }
            .doOnError {
                albumDetail = null
                trackInfo = null
                onError.invoke()
            }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * 加载当前跟读条目的下一个条目
     * @param trackIndex 当前阅读页索引
     * @param onComplete 加载结束回调
     */
    fun loadNextRecordSegments(trackIndex: Int, onComplete: () -> Unit) {
        // Acts only when the caller is on the last page in readerPages; any other index completes
        // at once.
        if (trackIndex != readerPages.size - 1) {
            onComplete()
            return
        }
        val trackPageInfo = readerPages[trackIndex]
        val recordList = trackInfo?.recordList
        // Example: totalPages 3 and endPageNo 2 fetch page 3; endPageNo becomes 3, so the next
        // call at the end of the list completes with no request.
        val total = trackInfo?.totalPages ?: 1
        val currentTrackIndex = recordList?.indexOfFirst { item ->
            item.recordId == trackPageInfo.trackInfo.recordId
        } ?: -1
        when {
            recordList == null -> {
                onComplete()
            }
            currentTrackIndex < 0 -> {
                onComplete.invoke()
            }
            // If the current record is not the last in the list, the next record's pages are
            // appended.
            currentTrackIndex != recordList.size - 1 -> {
                getPracticeSegmentData(
                    recordList[currentTrackIndex + 1],
                    { onComplete.invoke() },
                    { onComplete.invoke() },
                    withLocal = false
                )
            }
            endPageNo >= total -> {
                onComplete.invoke()
            }
            else -> {
                val targetPageNo = endPageNo + 1
                FlowApi.getPracticeAlbumTrack(albumId, 0L, targetPageNo, 20)
                    .doOnNext {
                        val tracks = it.data?.recordList
                        if (tracks.isNullOrEmpty()) {
                            onComplete()
                            return@doOnNext
                        }
                        // Records from the new page are appended to the shared recordList, so
                        // later lookups by recordId find them.
                        recordList.addAll(tracks)
                        endPageNo++
                        val trackItem = tracks.firstOrNull()
                        if (trackItem == null) {
                            onComplete.invoke()
                        } else {
                            getPracticeSegmentData(
                                trackItem,
                                { onComplete.invoke() },
                                { onComplete.invoke() },
                                withLocal = false
                            )
                        }
                    }
                    .doOnError { onComplete.invoke() }
                    .launchIn(viewModelScope).start()
            }
        }
    }

    /**
     * Unlike loading forward, this does not check that trackIndex is the first page. onSuccess is
     * called only when pages are actually inserted; failures and edge cases return silently.
     */
    fun loadPreRecordSegments(trackIndex: Int, onSuccess: (Int) -> Unit) {
        val trackPageInfo = readerPages[trackIndex]
        val recordList = trackInfo?.recordList
        val trackItemIndex = recordList?.indexOfFirst { item ->
            item.recordId == trackPageInfo.trackInfo.recordId
        } ?: -1

        when {
            recordList == null -> return
            trackItemIndex < 0 -> return
            trackItemIndex == 0 -> {
                // At the first record of the first loaded page there is nothing earlier to load.
                if (startPageNo <= 1) return
                //请求当前分段的上一页
                FlowApi.getPracticeAlbumTrack(albumId, 0L, startPageNo - 1, 20)
                    .doOnNext { response ->
                        val tracks = response.data?.recordList ?: return@doOnNext
                        // Inserting at the front keeps recordList in reading order; the last
                        // record of that page is the one just before the current one.
                        recordList.addAll(0, tracks)
                        startPageNo--
                        val trackItem = tracks.lastOrNull() ?: return@doOnNext
                        // prepend false inserts the new pages before the existing ones.
                        getPracticeSegmentData(trackItem, onSuccess, null, false, false)
                    }
                    .doOnError { }
                    .launchIn(viewModelScope).start()
            }
            else -> {
                val index = trackItemIndex - 1
                getPracticeSegmentData(
                    recordList[index],
                    onSuccess,
                    null,
                    false,
                    false
                )
            }
        }
    }

    /**
     * New pages are appended to whatever readerPages already holds; clearPages empties it.
     */
    fun loadCurrentTrack(refresh: Boolean = false, onSuccess: () -> Unit, onError: () -> Unit) {
        if (albumId <= 0) {
            albumDetail = null
            onError()
            return
        }
        val onLoadAlbumSuccess: () -> Unit = {
            val track = if (resumeRecordId <= 0) {
                trackInfo?.recordList?.firstOrNull()
            } else {
                trackInfo?.recordList?.find { it.recordId == resumeRecordId }
            } ?: trackInfo?.recordList?.firstOrNull()

            resumeRecordId = 0

            if (track != null) {
                getPracticeSegmentData(track, { onSuccess() }, onError, withLocal = true)
            } else {
                onError()
            }
        }

        // Reuse needs the same album, no refresh and resumeRecordId present in the list. With
        // resumeRecordId 0 and no record id 0, the track list is reloaded even for the same album.
        val isSameAlbum = albumDetail?.albumInfoResult?.albumId == albumId
        if (isSameAlbum && !refresh) {
            if (trackInfo?.recordList?.find { it.recordId == resumeRecordId } != null) {
                //已有数据直接返回
                onLoadAlbumSuccess()
            } else {
                loadTrackList(onLoadAlbumSuccess, onError)
            }
        } else {
            //重新加载详情和跟读列表信息
            loadAlbumDetailAndTrackList(onLoadAlbumSuccess, onError)
        }
    }

    /**
     * Reloads only the record list, keeping the current album detail, and resets the page window
     * like loadAlbumDetailAndTrackList.
     */
    private fun loadTrackList(onSuccess: () -> Unit, onError: () -> Unit) {
        FlowApi.getPracticeAlbumTrack(albumId, resumeRecordId, 1, 20)
            .doOnNext {
                trackInfo = it.data
                it.data?.let { info ->
                    //重置查询页码
                    startPageNo = info.pageNo
                    endPageNo = info.pageNo
                }
                onSuccess.invoke()
            }
            .doOnError {
                trackInfo = null
                onError.invoke()
            }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * Errors are ignored, and the previous albumDetail is kept.
     */
    fun refreshAlbumDetail() {
        FlowApi.getPracticeAlbumDetails(albumId)
            .doOnNext {
                albumDetail = it.data
            }
            .doOnError {
            }
            .launchIn(viewModelScope)
            .start()
    }

    fun clearPages() {
        readerPages.clear()
    }

}
