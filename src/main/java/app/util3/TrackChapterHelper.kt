/*
 * Loads the tracks of an album's chapters, caches them by chapter id and prefetches neighbouring
 * chapters. The caller sets albumId, anchorId, pageSize, descending and paid before calling
 * loadTracks. Each response fills trackCache, totalSize and chapterList, and chapterList then
 * decides which chapter ids are prefetched. Every request runs in a new MainScope, and this class
 * only adds to the cache.
 */
package app.util3

import android.annotation.SuppressLint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.MainScope
import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper
import com.ximalaya.ting.kid.data.web.internal.wrapper.ChapterItemDto
import com.ximalaya.ting.kid.domain.model.track.Track
import com.ximalaya.ting.kid.service.flow.FlowApi
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext

class TrackChapterHelper {
    var albumId = 0L
    var anchorId = 0L
    var pageSize = 0L;
    var descending = false;
    var paid = false
    /**
     * A chapter with a non-empty list here skips the network in both load methods.
     */
    val trackCache = hashMapOf<Long, List<Track>>()
    /**
     * Kept from the last response that had a non-empty chapter list, so a later response without
     * one leaves it unchanged.
     */
    var chapterList: List<ChapterItemDto>? = null
    var totalSize = 0
    // The track playing when the list page opened, as TracksFragment hands it over.
    var playingTrackId = 0L

    @SuppressLint("CheckResult")
    fun loadTracks(
        chapterId: Long?,
        refresh: Boolean,
        onSuccess: ((List<Track>?) -> Unit)?,
        onError: (() -> Unit)?
    ) {
        // Only positive chapter ids consult the cache; a null or non-positive id always makes a
        // request.
        if (chapterId != null && chapterId > 0) {
            val cached = trackCache[chapterId]
            if (!cached.isNullOrEmpty()) {
                onSuccess?.invoke(cached)
                return
            }
        }

        (
            FlowApi
                .getTracksListByChapter(paid, albumId, anchorId, chapterId, pageSize, !descending, refresh)
                .doOnNext {
                    LogUtil.d(TAG, "-------loadTracks ${it.data}")
                    val data = it.data
                    val trackList = BaseWrapper.bulkConvert(data?.chapterRecordList)
                    // A missing body or an empty converted list goes to onError, and nothing is
                    // cached.
                    if (data == null || trackList.isNullOrEmpty()) {
                        onError?.invoke()
                        return@doOnNext
                    }
                    totalSize = data.totalSize

                    if (!data.chapterList.isNullOrEmpty()) {
                        chapterList = data.chapterList
                    }

                    val firstChapterId = trackList[0].chapterId
                    // One response can span several chapters, and every group is cached, but
                    // onSuccess receives only the group of the first track's chapter; tracks in
                    // chapters 7, 7 and 8 cache both chapters and return the two tracks of 7.
                    val groupedTracks = trackList.groupByTo(HashMap()) { it.chapterId }
                    groupedTracks
                        .forEach { (cid, tracks) ->
                            trackCache[cid] = tracks
                        }
                    onSuccess?.invoke(groupedTracks[firstChapterId])
                    if (chapterList.isNullOrEmpty()) return@doOnNext

                    // A first chapter that is missing from chapterList gives -1, which skips the
                    // previous-chapter preload.
                    val currentIndex = chapterList?.indexOfFirst { it.chapterId == firstChapterId } ?: -1
                    if (currentIndex - 1 >= 0) {
                        val previousChapterId = chapterList?.get(currentIndex - 1)?.chapterId
                        preloadTracks(previousChapterId)
                    }
                    preloadNextChapter(firstChapterId)
                }
                .doOnError {
                    onError?.invoke()
                }
        ).launchIn(MainScope()).start()
    }

    fun preloadNextChapter(firstChapterId: Long) {
        val currentIndex = chapterList?.indexOfFirst { it.chapterId == firstChapterId } ?: -1
        val maxSize = chapterList?.size ?: 0
        // Returns when the chapter is the last one, or when chapterList is null or empty, because
        // maxSize 0 makes the bound -1.
        if (currentIndex + 1 > maxSize - 1) {
            return
        }
        val nextChapterId = chapterList?.get(currentIndex + 1)?.chapterId
        preloadTracks(nextChapterId)
    }

    @SuppressLint("CheckResult")
    fun preloadTracks(
        chapterId: Long?,
    ) {
        // Prefetching calls no callbacks and drops errors, and a non-empty result is stored whole
        // under the requested chapterId.
        chapterId ?: return
        if (chapterId > 0) {
            val cached = trackCache[chapterId]
            if (!cached.isNullOrEmpty()) {
                return
            }
        }

        (
            FlowApi
                .getTracksListByChapter(paid, albumId, anchorId, chapterId, null, !descending, false)
                .doOnNext {
                    LogUtil.d(TAG, "-------loadTracks ${it.data}")
                    val data = it.data
                    val trackList = BaseWrapper.bulkConvert(data?.chapterRecordList)
                    if (it.data != null && !trackList.isNullOrEmpty()) {
                        trackCache[chapterId] = trackList
                    }
                }
                .doOnError {
                    // do nothing
                }
        ).launchIn(MainScope()).start()
    }

    companion object {
        private const val TAG = "TrackChapterHelper"
    }
}
