/*
 * Resolves the play page's launch arguments into a single ConcreteTrack and publishes it through
 * trackLiveData, or publishes null after filling errorData when a lookup fails. handleEntry stores
 * the entry code and dispatches to one playFrom method. Most of those methods fetch the album
 * detail first. They then either convert an object carried in the bundle with TrackConverter, or
 * call loadTracks, which requests the album's track list and picks the track in onTracksLoaded.
 * Most outcomes end in postTrack, which writes a positive listenId into sortOrder. Separate query
 * methods run FlowApi flows in viewModelScope and report through callbacks instead of the
 * LiveData.
 */
package com.ximalaya.ting.kid.container.player

import app.album.AlbumDetailHelper
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.accompany.AccompanyTagBean
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.knowledge.PlayerKnowledgeInfo
import com.ximalaya.ting.kid.domain.model.palypage.PlayExtendInfo
import com.ximalaya.ting.kid.domain.model.search.SearchTrack
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack
import com.ximalaya.ting.kid.domain.model.track.SubscribeTrack
import com.ximalaya.ting.kid.domain.model.track.SubscribeTracks
import com.ximalaya.ting.kid.domain.model.track.Track
import com.ximalaya.ting.kid.domain.model.track.TrackIndex
import com.ximalaya.ting.kid.domain.model.track.Tracks
import com.ximalaya.ting.kid.domain.model.upload.FollowTrack
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.service.flow.FlowApi
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import app.preload2.TrackConverter
import danmu.DanMuHelper
import kotlinx.coroutines.flow.launchIn
import download.listener.DownloadTrackListenerAdapter
import params.TimeRangeParams
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.ToastUtil
import app.util4.doOnError
import app.util4.doOnNext

/**
 * 播放页 ViewModel
 *
 * 根据入口参数解析出要播放的 ConcreteTrack，并通过 trackLiveData 推送给播放页。
 */
class PlayerPageViewModel : ViewModel() {

    /** 播放目标，播放页订阅此 LiveData */
    val trackLiveData = MutableLiveData<ConcreteTrack?>()

    /** 入口类型，由 handleEntry 写入 */
    var entry: Int = 0
        private set

    /** 当前播放记录 */
    var playRecord: PlayRecord? = null

    /** 加载失败时的错误信息 */
    var errorData: PlayPageErrorData? = null

    /** 播放扩展信息，由 queryPlayExtendInfo 写入 */
    var playExtendInfo: PlayExtendInfo? = null

    /** 是否从专辑视频 tab 进入 */
    var albumVideoTab: Boolean = false
        /**
         * Written only by playFromAlbumDetail, which defaults it to false when the argument is
         * absent; other entries leave the earlier value unchanged.
         */
        private set

    /** 入口携带的 listenId，在 [postTrack] 中写入 `ConcreteTrack.sortOrder` */
    var listenId: Long = 0L
        /**
         * Zero means no listen id, because postTrack only writes sortOrder when this is positive.
         */
        private set

    /** scene 入口：优先按播放记录播放，其次使用传入的声音，否则使用当前正在播放的声音 */
    fun playFromScene(arguments: Bundle) {
        // Only the type is checked here; playFromPlayRecord reads the same key again and takes
        // over, so a scene track in the bundle is ignored whenever a record is present.
        val playRecord = arguments.getSerializable("arg.play_record")
        if (playRecord is PlayRecord) {
            playFromPlayRecord(arguments)
            return
        }
        val serializable = arguments.getSerializable("arg.scene_player_track")
        if (serializable is ConcreteTrack) {
            postTrack(serializable)
        } else {
            // Fallback to the globally playing track; if that is null, null is posted while
            // errorData keeps whatever it already held.
            val track = TingApplication.getInstance().playingInfo.track
            postTrack(track)
        }
    }

    fun playFromListenId(arguments: Bundle) {
        // Written before loading so every track posted afterwards gets this listenId as sortOrder.
        // It is written nowhere else; other entries keep the track's own (the play bar's track its list).
        listenId = arguments.getLong("arg.listen_id")
        // Source type 8 becomes the track's source unless playAlbumTrack finds a local record of
        // type 1000, which forces 4.
        val trackId = arguments.getLong("arg.track_id")
        val albumId = arguments.getLong("arg.album_id")
        playAlbumTrack(albumId, trackId, 8)
    }

    /** 由 restoreArguments 恢复的播放目标 */
    var currentTrack: ConcreteTrack? = null
        private set

    /**
     * The record is stored before the album request, so hasPlayingTrack already sees it while the
     * detail is loading.
     */
    fun playFromPlayRecord(arguments: Bundle) {
        val serializable = arguments.getSerializable("arg.play_record")
        if (serializable is PlayRecord) {
            playRecord = serializable
            loadAlbumDetail(serializable.albumId) { list ->
                if (list != null) {
                    val track = TrackConverter.fromPlayRecord(serializable, list)
                    track.isSample = true
                    // A record of type 1000 gives source 4 and any other type gives 0; for
                    // example, type 1000 gives 4 and type 1 gives 0.
                    track.source = if (serializable.type == 1000) {
                        4
                    } else {
                        0
                    }
                    postTrack(track)
                } else {
                    // errorData is assigned before the null is posted, here and in every failure
                    // branch below, so an observer reacting to null reads the matching error.
                    errorData =
                        PlayPageErrorData.create(
                            serializable.albumId,
                            serializable.trackId, entry,
                            "从播放历史进入,专辑详情加载失败"
                        )
                    postTrack(null)
                }
            }
        }
    }

    /**
     * The search record id is passed through to loadTracks, which anchors the list request on it
     * when it is positive; the final match still uses the search track's trackId.
     */
    fun playFromSearch(arguments: Bundle) {
        val serializable = arguments.getSerializable("arg.search_track")
        if (serializable is SearchTrack) {
            loadAlbumDetail(serializable.albumId) { direct ->
                if (direct != null) {
                    loadTracks(direct, serializable.trackId, serializable.recordId)
                } else {
                    errorData =
                        PlayPageErrorData.create(
                            serializable.albumId,
                            serializable.trackId, entry,
                            "从搜索页进入，请求专辑详情失败"
                        )
                    postTrack(null)
                }
            }
        }
    }

    /**
     * Index entries go through playAlbumTrack with source type 0, so a local play record for the
     * track takes precedence.
     */
    fun playFromTrackIndex(arguments: Bundle) {
        val serializable = arguments.getSerializable("arg.track_index")
        if (serializable is TrackIndex) {
            val index = serializable
            playAlbumTrack(index.albumId, index.trackId, 0)
        }
    }

    /**
     * findTrack falls back to the first track, so an error is raised only when the list is null or
     * empty. A null i keeps whatever source the converter set.
     */
    fun onTracksLoaded(tracks: Tracks?, trackId: Long, detail: AlbumDetail, i: Int?) {
        val track = findTrack(tracks, trackId)
        if (track == null) {
            errorData = PlayPageErrorData.create(
                detail.id, trackId, entry,
                "声音接口请求成功，但未获取到该声音信息"
            )
            postTrack(null)
        } else {
            val track2 = TrackConverter.fromTrack(track, detail)
            if (i != null) {
                track2.source = i
            }
            postTrack(track2)
        }
    }

    /**
     * When the bundle holds no Track, trackId is 0; findTrack then returns the first track of the
     * list, and the result gets source 3.
     */
    fun playFromTrial(arguments: Bundle) {
        val albumId = arguments.getLong("arg.album_id")
        val serializable = arguments.getSerializable("arg.track")
        val trackId = if (serializable is Track) serializable.id else 0L
        loadAlbumDetail(albumId) { detail ->
            if (detail != null) {
                loadTracks(detail, trackId, null, 3)
            } else {
                errorData =
                    PlayPageErrorData.create(
                        albumId,
                        trackId, entry,
                        "从试听按钮进入,专辑详情加载失败"
                    )
                postTrack(null)
            }
        }
    }

    /**
     * The FollowTrack's setId is used as the album id for the detail request, and the result is
     * marked with source 4.
     */
    fun playFromUgc(arguments: Bundle) {
        val serializable = arguments.getSerializable("arg.ugc_track")
        if (serializable is FollowTrack) {
            loadAlbumDetail(serializable.setId) { detail ->
                if (detail != null) {
                    val track = TrackConverter.fromFollowTrack(serializable, detail)
                    track.source = 4
                    postTrack(track)
                } else {
                    errorData =
                        PlayPageErrorData.create(
                            serializable.setId,
                            serializable.trackId, entry,
                            "从我的作品进入,专辑详情加载失败"
                        )
                    postTrack(null)
                }
            }
        }
    }

    @Suppress("RedundantWith")
    fun hasPlayingTrack(i: Int): Boolean {
        return if (currentTrack != null) {
            true
        } else if (i != 4 || playRecord != null) {
            false
        } else {
            val playingInfo = TingApplication.getInstance().playingInfo
            with(playingInfo) {
                track
            }?.source == 5
        }
    }

    /**
     * Every caller treats a null detail as a failed load.
     */
    fun loadAlbumDetail(albumId: Long, callback: (AlbumDetail?) -> Unit) {
        AlbumDetailHelper.fetchAlbumDetail(albumId, callback)
    }

    fun playFromSubscribe(track: SubscribeTrack) {
        // The page number comes from recordNo with a page size of 20. For example, recordNo 19
        // gives 19/20+1 = 1, 20 gives 2, and 45 gives 3, so page boundaries fall on multiples of
        // 20.
        TingApplication.getInstance().serviceManager
            .tingService
            .querySubscribeRecordsByPage(track.recordNo / 20 + 1, 20, object : TingService.Callback2<SubscribeTracks?>() {
                override fun doOnSuccess(result: SubscribeTracks?) {
                    // findSubscribeTrack returns the first entry of the page when no trackId
                    // matches, so only an empty or missing page reaches the error branch.
                    val subscribeTrack = findSubscribeTrack(result, track.trackId)
                    if (subscribeTrack != null) {
                        val track2 = TrackConverter.subscribeToTrack(subscribeTrack)
                        track2.source = 6
                        postTrack(track2)
                    } else {
                        errorData =
                            PlayPageErrorData.create(
                                track.albumId,
                                track.trackId, entry,
                                "从收藏声音进入,未请求到声音"
                            )
                        postTrack(null)
                    }
                }

                // When throwable is null, the string concatenation appends the text "null" to the
                // message.
                override fun doOnError(throwable: Throwable?) {
                    super.doOnError(throwable)
                    errorData =
                        PlayPageErrorData.create(
                            track.albumId,
                            track.trackId, entry,
                            "从收藏声音进入,请求收藏声音异常，" + throwable?.message
                        )
                    postTrack(null)
                }
            })
    }

    /**
     * Every result path funnels through here, so listenId is applied in one place.
     */
    fun postTrack(track: ConcreteTrack?) {
        // 把 listenId 写入 sortOrder；null 表示错误态（无 track），无需写入
        if (track != null && listenId > 0) {
            track.sortOrder = listenId
        }
        // postValue hands the value to the main thread; if several posts land before it runs,
        // observers see only the last one.
        trackLiveData.postValue(track)
    }

    /**
     * 按当前声音重新加载专辑详情和声音信息
     */
    fun reloadTrackAlbum(track: ConcreteTrack?) {
        // A null track or a failed detail load returns without posting anything and without
        // touching errorData.
        if (track == null) {
            return
        }
        return loadAlbumDetail(track.albumId) {  detail ->
            if (detail != null) {
                loadTracks(detail, track.trackId, track.recordId)
            }
        }
    }

    /**
     * 查询播放页知识库数据
     */
    fun queryPlayerKnowledge(
        type: Long? = null,
        otherId: String? = null,
        directId: Long? = null,
        callback: (PlayerKnowledgeInfo?) -> Unit
    ) {
        // The flow is launched in viewModelScope, so the callback does not fire after the view
        // model is cleared; on error the callback gets null.
        FlowApi.getPlayerKnowledge(type, otherId, directId)
            .doOnNext {
                callback(it.data)
            }
            .doOnError {
                LogUtil.logDebug(TAG, "queryAccompanyTag doOnError $this")
                callback(null)
            }.launchIn(viewModelScope).start()
    }

    /**
     * 查询伴读标签
     */
    fun queryAccompanyTag(callback: (AccompanyTagBean?) -> Unit) {
        // On error only a log line is written, and the callback is not invoked at all.
        FlowApi.getAccompanyTags()
            .doOnNext {
                callback(it.data)
            }
            .doOnError {
                LogUtil.logDebug(TAG, "queryAccompanyTag doOnError $this")
            }.launchIn(viewModelScope).start()
    }

    /**
     * 查询播放扩展信息
     */
    fun queryPlayExtendInfo(
        albumId: Long?,
        trackId: Long?,
        onSuccess: (PlayExtendInfo?) -> Unit
    ) {
        // The album danmu switch is sent as 1 or 0.
        val danMuOpen = if (DanMuHelper.isAlbumDanMuOpen()) 1L else 0L
        FlowApi.getPlayExtend(albumId, trackId, danMuOpen)
            .doOnNext {
                // The result is cached in playExtendInfo before the callback runs; an error leaves
                // the previously cached value in place.
                playExtendInfo = it.data
                onSuccess(it.data)
            }
            .doOnError {
                onSuccess(null)
            }.launchIn(viewModelScope).start()
    }

    /**
     * Only a SubscribeTrack argument proceeds; any other value does nothing.
     */
    fun playFromFavorite(arguments: Bundle) {
        val serializable = arguments.getSerializable("arg.favorite_track")
        if (serializable is SubscribeTrack) {
            playFromSubscribe(serializable)
        }
    }

    /**
     * playFromTrack uses this to build a track without waiting on a network request.
     */
    fun getCachedAlbum(albumId: Long): AlbumDetail? {
        return AlbumDetailHelper.getCachedAlbumDetail(albumId)
    }

    /** 收藏音频 */
    fun addCollect(trackId: Long, albumId: Long, onSuccess: (Boolean) -> Unit) {
        FlowApi.getCollectInfo(trackId, 1, albumId)
            .doOnNext {
                // A missing data object or a missing success flag both count as failure.
                onSuccess(it.data?.success == true)
            }
            .doOnError {
                onSuccess(false)
            }.launchIn(viewModelScope).start()
    }

    /** 取消收藏 */
    fun cancelCollect(trackId: Long, albumId: Long, onSuccess: (Boolean) -> Unit) {
        // The callback runs first, and the toast appears only when the server reports success.
        FlowApi.getCollectInfoById(trackId, 1, albumId)
            .doOnNext {
                val success = it.data?.success == true
                onSuccess(success)
                if (success) {
                    ToastUtil.showToast(ResourceUtils.getString2(R.string.cancelled_favorite), TingApplication.getAppContext())
                }
            }
            .doOnError {
                onSuccess(false)
            }.launchIn(viewModelScope).start()
    }

    /** 根据专辑 detail 构建声音列表请求参数 */
    fun createTracksRequest(trackId: Long?, detail: AlbumDetail): TimeRangeParams {
        // A null or zero trackId produces the two-argument params; for example, trackId 42 adds 42
        // as the third argument, while 0 omits it.
        return if (trackId == null || trackId == 0L) {
            TimeRangeParams(detail.id, detail.uid)
        } else {
            TimeRangeParams(detail.id, detail.uid, trackId)
        }
    }

    /** 按专辑拉取播放记录，没有记录时加载声音信息 */
    fun playFromPlayRecordId(albumId: Long, trackId: Long, album: AlbumDetail, source: Int) {
        // The record is fetched for the currently selected child of the account.
        val accountService = TingApplication.getInstance().serviceManager.accountService
        accountService.getUserDataService(accountService.selectedChild)
            .getPlayRecord(albumId, object : TingService.Callback2<PlayRecord>() {
                // A failed request posts the error state. A null record falls back to the album
                // track list anchored on trackId; with trackId 0 this gives the first track.
                override fun onSuccess(record: PlayRecord?) {
                    if (record != null) {
                        playRecord = record
                        val track = TrackConverter.fromPlayRecord(record, album)
                        track.isSample = true
                        // As in the other record paths, type 1000 forces source 4, and any other
                        // type keeps the caller's source.
                        track.source = if (record.type == 1000) {
                            4
                        } else {
                            source
                        }
                        postTrack(track)
                    } else {
                        loadTracks(album, trackId, trackId, source)
                    }
                }

                // A failed request always ends in the error state, unlike the null-record case,
                // which falls back to the track list.
                override fun onError(throwable: Throwable?) {
                    errorData =
                        PlayPageErrorData.create(
                            albumId, trackId, entry,
                            "播放记录请求失败"
                        )
                    postTrack(null)
                }
            })
    }

    /** 从 SubscribeTrack 本地匹配，找不到时取第一个 */
    fun findSubscribeTrack(tracks: SubscribeTracks?, trackId: Long): SubscribeTrack? {
        // Picks the first entry whose trackId matches. For example, for trackIds [3, 8] and
        // trackId 8 it returns 8; for trackId 5 it returns the entry with 3.
        val list = tracks?.content ?: return null
        if (list.isEmpty()) return null
        var result: SubscribeTrack? = null
        for (t in list) {
            if (t.trackId == trackId) { result = t; break }
        }
        return result ?: list.getOrNull(0)
    }

    /** 从 Tracks 本地匹配，找不到时取第一个 */
    fun findTrack(tracks: Tracks?, trackId: Long): Track? {
        // trackId 0 returns the first track directly. Otherwise it picks the first id match,
        // falling back to the first track: for ids [7, 9], trackId 9 gives 9 and trackId 5 gives
        // 7.
        val list = tracks?.tracks ?: return null
        if (list.isEmpty()) return null
        if (trackId == 0L) return list.getOrNull(0)
        var result: Track? = null
        for (t in list) {
            if (t.id == trackId) { result = t; break }
        }
        return result ?: list.getOrNull(0)
    }

    /** 将来源类型映射为入口类型 */
    fun mapSourceType(i: Int?): Int = when (i) {
        // Inverts the source values assigned above: 1 and 2 come from the download entries 5 and
        // 3, 3 from the trial entry 6, and 6 from the subscribe path under entry 9. Null or any
        // other value returns the current entry.
        1 -> 5
        2 -> 3
        3 -> 6
        6 -> 9
        else -> entry
    }

    /** 从 PlayRecords 中找 track（trackId <= 0 时返回 null） */
    fun findPlayRecord(trackId: Long): PlayRecord? {
        // A trackId of zero or below never matches, so playAlbumTrack sends such ids on to the
        // server lookup.
        if (trackId <= 0) return null
        val accountService = TingApplication.getInstance().serviceManager.accountService
        // Searches only the play records held locally for the selected child, and returns the
        // first match.
        val records = accountService.getUserDataService(accountService.selectedChild).playRecords
        if (records == null || records.isEmpty()) return null
        var result: PlayRecord? = null
        for (r in records) {
            if (r.trackId == trackId) { result = r; break }
        }
        return result
    }

    /**
     * albumVideoTab is read before the type check, so it is set even when the bundle holds no
     * Track. No source is assigned on this path.
     */
    fun playFromAlbumDetail(arguments: Bundle) {
        val track = arguments.getSerializable("arg.track")
        val albumId = arguments.getLong("arg.album_id")
        albumVideoTab = arguments.getBoolean("arg.album_video_tab", false)
        if (track is Track) {
            loadAlbumDetail(albumId) { list ->
                if (list != null) {
                    postTrack(TrackConverter.fromTrack(track, list))
                } else {
                    errorData =
                        PlayPageErrorData.create(
                            albumId, track.id, entry,
                            "从专辑详情进入，请求专辑详情失败"
                        )
                    postTrack(null)
                }
            }
        }
    }

    /**
     * A download that carries its album detail is converted at once with no request. The source is
     * 1 for entry 5 and 2 for entry 3.
     */
    fun playFromDownload(arguments: Bundle, source: Int) {
        val track = arguments.getSerializable("arg.download_track")
        if (track !is DownloadTrack) return
        val album = track.albumDetail
        if (album != null) {
            val track2 = TrackConverter.fromDownloadTrack(track, album)
            track2.source = source
            postTrack(track2)
        } else {
            loadAlbumDetail(track.albumId) { list ->
                if (list != null) {
                    val track2 = TrackConverter.fromDownloadTrack(track, list)
                    track2.source = source
                    postTrack(track2)
                } else {
                    errorData =
                        PlayPageErrorData.create(
                            track.albumId, track.trackId, entry,
                            "从下载专辑进入,专辑详情加载失败"
                        )
                    postTrack(null)
                }
            }
        }
    }

    /** 按入口类型分发解析参数，结果写入 trackLiveData */
    fun handleEntry(arguments: Bundle?) {
        // A null bundle returns before entry is written, so the earlier entry value remains.
        val args = arguments ?: return
        // entry must be written before dispatch because every error record copies it. An unknown
        // code matches no branch and posts nothing.
        entry = args.getInt("arg.entry")
        when (entry) {
            2 -> playFromPlayRecord(args)
            4 -> playFromScene(args)
            8 -> playFromSearch(args)
            10 -> playFromTrackIndex(args)
            11 -> playFromListenId(args)
            9 -> playFromFavorite(args)
            6 -> playFromTrial(args)
            5 -> playFromDownload(args, 1)
            7 -> playFromUgc(args)
            1 -> playFromAlbumDetail(args)
            3 -> playFromDownload(args, 2)
        }
    }

    /**
     * Reads the same keys the entry arguments use. A null bundle sets both fields to null.
     */
    fun restoreArguments(savedInstanceState: Bundle?) {
        playRecord = savedInstanceState?.getSerializable("arg.play_record") as? PlayRecord
        currentTrack = savedInstanceState?.getSerializable("arg.scene_player_track") as? ConcreteTrack
    }

    /**
     * Codes 5 and 3 are exactly the two handleEntry branches that call playFromDownload.
     */
    fun isDownloadEntry(): Boolean {
        return when (entry) {
            5, 3 -> true
            else -> false
        }
    }

    fun loadTracks(detail: AlbumDetail, trackId: Long, recordId: Long? = null, i: Int? = null) {
        // The request is anchored on recordId when it is positive, otherwise on trackId, while
        // onTracksLoaded still matches on trackId. For example, recordId 0 with trackId 42 anchors
        // on 42.
        val request = createTracksRequest(if (recordId != null && recordId > 0) recordId else trackId, detail)
        TingApplication.getInstance().serviceManager.tingService
            .getTracks(request, object : TingService.Callback2<Tracks?>() {
                override fun onSuccess(result: Tracks?) {
                    onTracksLoaded(result, trackId, detail, i)
                }

                override fun onError(throwable: Throwable?) {
                    LogUtil.logDebug(TAG, "loadTracks onError ${throwable ?: ""}")
                    errorData =
                        PlayPageErrorData.create(
                            detail.id, trackId, entry,
                            "声音信息请求失败"
                        )
                    postTrack(null)
                }
            })
    }

    /**
     * 按 albumId/trackId 播放专辑声音
     */
    fun playAlbumTrack(albumId: Long, trackId: Long, sourceType: Int) {
        // Steps run in order: album detail, then a local play record, then either a server record
        // lookup or the track list.
        loadAlbumDetail(albumId) { detail ->
            if (detail == null) {
                errorData =
                    PlayPageErrorData.create(
                        albumId, trackId, entry,
                        "schema进入播放页,专辑详情加载失败"
                    )
                postTrack(null)
                return@loadAlbumDetail
            }

            // 本地有该声音的播放记录时，按播放记录播放
            val record = findPlayRecord(trackId)
            // playRecord is overwritten even with null, clearing any record left by an earlier
            // load.
            playRecord = record
            if (record != null) {
                val track = TrackConverter.fromPlayRecord(record, detail)
                track.isSample = true
                track.source = if (playRecord?.type == 1000) {
                    4
                } else {
                    sourceType
                }
                postTrack(track)
                return@loadAlbumDetail
            }

            // A trackId of zero or below always arrives here, because findPlayRecord returns null
            // for it; the server is then asked for the album's last record.
            if (trackId <= 0) {
                playFromPlayRecordId(albumId, trackId, detail, sourceType)
            } else {
                loadTracks(detail, trackId, trackId, sourceType)
            }
        }
    }

    /**
     * Forwards the album's auto-play choice to AlbumDetailHelper.
     */
    fun setAutoPlay(albumId: Long, autoPlay: Boolean) {
        AlbumDetailHelper.updateSubscription(albumId, autoPlay)
    }

    /**
     * Tries the cached album first, then a fresh album fetch, then the local download database.
     * Every branch copies the source from detailTrack.
     */
    fun playFromTrack(detailTrack: Track?) {
        if (detailTrack == null) return
        val cached = getCachedAlbum(detailTrack.albumId)
        if (cached != null) {
            val track = TrackConverter.fromTrack(detailTrack, cached)
            track.source = detailTrack.source
            postTrack(track)
            return
        }
        loadAlbumDetail(detailTrack.albumId) { detail ->
            if (detail != null) {
                val track = TrackConverter.fromTrack(detailTrack, detail)
                track.source = detailTrack.source
                postTrack(track)
            } else {
                val es = TingApplication.getInstance().serviceManager.downloadService
                es.queryTrackFromDb(detailTrack.id, object : DownloadTrackListenerAdapter(false) {
                    override fun queryTrack(downloadTrack: DownloadTrack?) {
                        // If the track is not in the database, nothing is posted and errorData is
                        // left unchanged.
                        if (downloadTrack == null) return
                        val track = TrackConverter.fromDownloadTrack(downloadTrack, downloadTrack.albumDetail)
                        track.source = detailTrack.source
                        postTrack(track)
                    }
                })
            }
        }
    }

    companion object {
        /**
         * Tag for the debug logs in loadTracks and the flow error handlers.
         */
        private const val TAG = "PlayerPageViewModel"
    }
}
