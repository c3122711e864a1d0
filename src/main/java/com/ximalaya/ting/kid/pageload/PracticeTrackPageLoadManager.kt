/*
 * Pages through a practice album's tracks from FlowApi, keeping the loaded pages as one contiguous
 * window in trackItems. Page numbers are always held in ascending terms
 * (firstPageIndex..lastPageIndex). In descending mode each page's items are reversed, and "next"
 * moves to lower page numbers. startLoad loads the starting page once, then loadNextPage and
 * loadPreviousPage fetch the adjacent page, and loadPage merges it and hands the whole list to the
 * callback. The loading flag blocks further page loads until a success or error clears it.
 */
package com.ximalaya.ting.kid.pageload

import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsBasicInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumTrackItem
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import app.util4.doOnError
import app.util4.doOnNext

/**
 * 管理练习专辑声音列表的分页加载
 */
@Suppress("CanBeParameter")
class PracticeTrackPageLoadManager(
    albumInfo: PracticeAlbumDetailsBasicInfo,
    private val ascending: Boolean
) {
    private val albumId = albumInfo.albumId

    private val pageSize = 20

    /**
     * Kept at least 1 so pageCount is never 0 and coerceIn(1, pageCount) always has a valid range;
     * a server total of 0 becomes 1.
     */
    var totalCount = 1
        set(value) {
            field = value.coerceAtLeast(1)
        }

    /**
     * 基于升序的索引规则，推导加载出来的页面中的第一页的页码
     */
    private var firstPageIndex = 1

    /**
     * 基于升序的索引规则，推导加载出来的页面中的最后一页的页码
     */
    private var lastPageIndex = 1

    private val trackItems = mutableListOf<PracticeAlbumTrackItem>()

    /**
     * Ceiling division: 45 items give 2 + 1 = 3 pages, while 40 items give exactly 2.
     */
    val pageCount: Int
        get() = totalCount / pageSize + if (totalCount % pageSize != 0) 1 else 0

    // 可以往下一页翻，对于升序来说是后页，降序来说是前页
    val hasNextPage: Boolean
        get() {
            // While any request is in flight, neither direction is offered.
            if (loading) {
                return false
            }
            return if (ascending) {
                lastPageIndex < pageCount
            } else {
                firstPageIndex > 1
            }
        }

    // 可以往前一页翻，对于升序来说是前页，降序来说是后页
    val hasPreviousPage: Boolean
        get() {
            if (loading) {
                return false
            }
            return if (ascending) {
                firstPageIndex > 1
            } else {
                lastPageIndex < pageCount
            }
        }

    private var callback: Callback<PracticeAlbumTrackItem>? = null

    fun setCallback(callback: Callback<PracticeAlbumTrackItem>?) {
        this.callback = callback
    }

    private var loading = false
    private var loadingPrevious = false
    private var loadingNext = false

    /**
     * 缓存时长
     */
    var cacheTimeMillis = 0L

    /**
     * [loadPreviousPage]、[loadNextPage]和[startLoad]共用的加载方法
     */
    fun loadPage(pageIndex: Int, isRefresh: Boolean, isNext: Boolean, useCache: Boolean) {
        loading = true
        // Only startLoad can pass useCache as true, and only when cacheTimeMillis > 0; page turns
        // always request with 0.
        val cacheTimeMs = if (useCache) cacheTimeMillis else 0L
        FlowApi
            .getPracticeAlbumTrack(albumId, cacheTimeMs, pageIndex, pageSize)
            .doOnNext {
                val bd = it.data
                if (bd == null) {
                    failLoad(NullPointerException("getPracticeHalfLayer data is null"))
                    return@doOnNext
                }

                val list = bd.recordList ?: emptyList()
                // 更新列表总数
                totalCount = bd.totalRecordCount
                // Clamped against pageCount recomputed from the total just stored, so a stray page
                // number stays inside 1..pageCount.
                val page = bd.pageNo.coerceIn(1, pageCount)

                val finalList = list.toMutableList()
                // Reversing each page, together with the insertion side chosen below, keeps the
                // whole descending window ordered from high to low.
                if (!ascending) {
                    finalList.reverse()
                }

                // 合并
                if (isRefresh || isNext) {
                    if (isNext) {
                        // 接着上一页
                        trackItems.addAll(finalList)
                        if (ascending) {
                            this.lastPageIndex = page
                        } else {
                            this.firstPageIndex = page
                        }
                    } else {
                        // 往上一页
                        trackItems.addAll(0, finalList)
                        if (ascending) {
                            this.firstPageIndex = page
                        } else {
                            this.lastPageIndex = page
                        }
                    }
                } else {
                    trackItems.clear()
                    trackItems.addAll(finalList)
                    this.firstPageIndex = page
                    this.lastPageIndex = page
                }

                loading = false
                loadingPrevious = false
                loadingNext = false
                // Passes the live trackItems list, which later loads keep mutating.
                callback?.onSuccess(isRefresh, trackItems)
            }
            .doOnError {
                loading = false
                loadingPrevious = false
                loadingNext = false
                callback?.onError(it)
            }
            .launchIn(MainScope())
            .start()
    }

    @Synchronized
    fun loadPreviousPage() {
        if (!hasPreviousPage) {
            return
        }
        if (loading) {
            return
        }
        loadingPrevious = true
        // Example: in descending mode, with window pages 3..3 and pageCount 5, the previous page
        // is page 4.
        val pageIndex = if (ascending) {
            firstPageIndex - 1
        } else {
            lastPageIndex + 1
        }
        loadPage(pageIndex, true, false, false)
    }

    @Synchronized
    fun loadNextPage() {
        if (!hasNextPage) {
            return
        }
        if (loading) {
            return
        }
        loadingNext = true
        val pageIndex = if (ascending) {
            // Example: in ascending mode with window pages 2..3, the next page is 4; in descending
            // mode it would be page 1.
            lastPageIndex + 1
        } else {
            firstPageIndex - 1
        }
        loadPage(pageIndex, false, true, false)
    }

    private var initialized: Boolean = false

    @Synchronized
    fun startLoad(pageIndex: Int) {
        // Runs once per instance, and later calls return even after a failed first load.
        if (initialized) {
            // 重试也被省略了，需要自行注意，或者让使用方去Callback回调那边做次校验。
            return
        }
        initialized = true

        // 基于升序的索引规则，推导加载出来的页面中的页码
        val normalPageIndex = pageIndex.coerceIn(1, pageCount)
        val ascPageIndex = if (ascending) {
            normalPageIndex
        } else {
            // Maps a descending page number to ascending terms: with pageCount 5, requested page 2
            // becomes page 4.
            pageCount - normalPageIndex + 1
        }
        this.firstPageIndex = ascPageIndex
        this.lastPageIndex = ascPageIndex
        this.trackItems.clear()
        // pageCount here comes from totalCount as set before this call, which is 1 unless a caller
        // set it.
        this.loadPage(ascPageIndex, false, false, cacheTimeMillis > 0)  // first time load
    }

    /**
     * Clears every loading flag and reports the error, so the next page turn is allowed.
     */
    fun failLoad(throwable: Throwable) {
        loading = false
        loadingPrevious = false
        loadingNext = false

        callback?.onError(throwable)
    }

    interface Callback<T> {
        fun onSuccess(isRefresh: Boolean, datalist: List<T>)
        fun onError(throwable: Throwable)
    }

}
