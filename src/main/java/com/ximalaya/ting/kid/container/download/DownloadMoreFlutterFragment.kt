/*
 * Hosts a Flutter batch-download page for favorite tracks and answers its method-channel calls
 * with free space, downloading counts, authorization and per-track download states. The companion
 * uses a remote config version to choose between this page and a native one. Flutter requests
 * arrive in onMethodCall and are routed to handlers, most of which query the download service off
 * the main thread and reply only while the fragment is added. A download callback registered in
 * onViewCreated collects per-track state changes into pendingDownloads, and a debounced
 * flushRunnable pushes them to Flutter as one event. onDestroyView cancels a pending flush and
 * onDestroy unregisters the callback.
 */
package com.ximalaya.ting.kid.container.download

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.bridge.FlutterBridgeHelper
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.MainActivity
import com.ximalaya.ting.kid.container.payment.AlbumPaymentHelper
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment
import com.ximalaya.ting.kid.fragment.download.DownloadMoreAlbumFragment
import com.ximalaya.ting.kid.fragment.download.DownloadMoreTracksFragment
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.util.AsyncMainUtil
import app.delivery.CopyrightManager
import app.download3.DownloadTaskCallback
import download.DownloadItem
import messaging.MethodCall
import messaging.MethodChannel
import app.util3.CacheUtils
import app.download4.TrackDownloadCallback
import app.util4.versionToNumber

class DownloadMoreFlutterFragment: BaseFlutterFragment() {

    companion object {

        fun startAlbumDownloadPage(context: KidActivity, albumId: Long) {
            //新、旧化批量下载界面版本切换
            val version = ConfigManager.getStringOrEmpty("DownloadAlbumUseFlutter")!!
            // Config versions at or below 6.10.0, as compared by versionToNumber, open the Flutter
            // route with the album id in its query; for example "6.9.0" goes to Flutter and
            // "6.11.0" goes to DownloadMoreAlbumFragment.
            if (version.versionToNumber() <= "6.10.0".versionToNumber()) {
                val route = "/favorite_tracks_batch_download?albumId=${albumId}"
                val intent = Intent(context, DownloadMoreFlutterFragment::class.java)
                intent.putExtra("extra_route", route)
                context.startIntentForResult(intent)
            } else {
                val intent = Intent(context, DownloadMoreAlbumFragment::class.java)
                intent.putExtra("arg.album_id", albumId)
                context.startIntentForResult(intent)
            }
        }

        fun startTrackDownloadPage(context: KidActivity) {
            //新、旧化批量下载界面版本切换
            val version = ConfigManager.getStringOrEmpty("DownloadTrackUseFlutter")!!
            // Uses the same threshold as startAlbumDownloadPage, but the route carries no albumId
            // and the native fallback gets no extras.
            if (version.versionToNumber() <= "6.10.0".versionToNumber()) {
                val intent = Intent(context, DownloadMoreFlutterFragment::class.java)
                intent.putExtra("extra_route", "/favorite_tracks_batch_download")
                context.startIntentForResult(intent)
            } else {
                val intent = Intent(context, DownloadMoreTracksFragment::class.java)
                context.startIntentForResult(intent)
            }
        }
    }

    // Pushes the collected download state changes to Flutter in one batch
    private val flushRunnable = Runnable {
        // A fresh list is swapped in before the async query starts, so changes that arrive while
        // it runs go into the next batch and do not alter the one being sent.
        val downloadList = pendingDownloads
        pendingDownloads = ArrayList()
        AsyncMainUtil.executeAsync(
            { downloadTrackService2.queryTracks(16) },
            { list ->
                val downloadingCount = list?.size ?: 0
                // If the fragment was detached while the query ran, the event is dropped, and
                // since the batch was already taken it is not sent again.
                if (isAdded) {
                    FlutterBridgeHelper.dispatchEvent(
                        mapOf(
                            "method" to "changeFavoriteTracksBatchDownloadState",
                            "downloadingCount" to downloadingCount,
                            "list" to downloadList
                        ),
                        route
                    )
                }
            }
        )
    }

    /**
     * Holds at most one entry per recordId with the latest state reported since the last flush;
     * flushRunnable replaces the whole list.
     */
    private var pendingDownloads: MutableList<Map<String, Any>> = ArrayList()

    private var downloadCallback: TrackDownloadCallback? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Removing any earlier callback first keeps a single registration when the view is
        // recreated while the fragment instance survives.
        downloadCallback?.let {
            downloadTrackService2.unregisterDownloadCallback(it)
        }
        registerDownloadListener()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Method names not matched below get no reply from this override.
        super.onMethodCall(call, result)
        when(call.method) {
            "getAppFreeSpaceSize" -> {
                handleGetFreeSpaceSize(result)
            }
            "getDownloadingCount" -> {
                handleGetDownloadingCount(result)
            }
            "getDownloadAuthorizedState" -> {
                handleGetAuthorizedState(call, result)
            }
            "getDownloadFavoriteTracksBatch" -> {
                //处理从flutter获取
                handleGetFavoriteTracksBatch(call, result)
            }
            "downloadFavoriteTracksBatch" -> {
                //把批量下载任务添加到下载中心
                try {
                    // Failures are printed and swallowed so a bad request from Flutter does not
                    // crash the page.
                    handleDownloadFavoriteTracks(call, result)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
        }
    }

    private fun handleGetFreeSpaceSize(result: MethodChannel.Result) {
        val freeSize = CacheUtils.getExternalAvailableSize()
        val data = hashMapOf<String, Any>()
        data["memorySpaceSize"] = freeSize
        result.success(data)
    }

    private fun handleGetDownloadingCount(result: MethodChannel.Result) {
        AsyncMainUtil.executeAsync(
            { downloadTrackService2.queryTracks(16) },
            { list ->
                val downloadingCount = list?.size ?: 0
                val data = HashMap<String, Any>()
                data["downloadingCount"] = downloadingCount
                // If the fragment is no longer added, no reply is sent and this call stays
                // unanswered.
                if (isAdded) {
                    result.success(data)
                }
            }
        )
    }

    private fun handleGetFavoriteTracksBatch(call: MethodCall, result: MethodChannel.Result) {
        val requestData = call.argument<List<HashMap<String, Any>>>("list")
        // A missing or empty list still gets a reply, with an empty downloadList.
        if (requestData.isNullOrEmpty()) {
            result.success(mapOf("downloadList" to emptyList<Map<String, Any>>()))
            return
        }
        AsyncMainUtil.executeAsync(
            {
                // Local tracks are indexed by trackId so each requested record is a single lookup;
                // a null query result leaves every state at -1.
                val localTracks = downloadTrackService2.queryTracks(17)?.associateBy { it.trackId }
                val downloadList = ArrayList<Map<String, Any>>()
                for (item in requestData) {
                    val trackId = item["recordId"] as? Number
                    val albumId = item["albumId"] as? Number
                    val vipType = item["vipType"] as? Int
                    // Missing ids fall back to 0, a track absent locally reports downloadState -1,
                    // and a missing vipType becomes 0, which isTrackAuthorized treats as free.
                    downloadList.add(
                        mapOf(
                            "albumId" to (albumId?.toLong() ?: 0L),
                            "recordId" to (trackId?.toLong() ?: 0L),
                            "downloadState" to (localTracks?.get(trackId?.toLong() ?: 0L)?.downloadState ?: -1),
                            "isTrackAuthorized" to isTrackAuthorized(vipType ?: 0, albumId?.toLong() ?: 0L)
                        )
                    )
                }
                downloadList
            },
            { list ->
                val data = mapOf("downloadList" to list)
                if (isAdded) {
                    result.success(data)
                }
            }
        )
    }

    private fun handleDownloadFavoriteTracks(call: MethodCall, result: MethodChannel.Result) {
        val requestData = call.argument<List<HashMap<String, Any>>>("list")
        // An empty request is answered with false and starts nothing.
        if (requestData.isNullOrEmpty()) {
            result.success(false)
            return
        }
        val downloadList = ArrayList<DownloadTrack>()
        // Each item becomes a DownloadTrack; absent ids and episode numbers default to 0 and an
        // absent title stays null.
        for (item in requestData) {
            val trackId = item["recordId"] as? Number
            val albumId = item["albumId"] as? Number
            val no = item["no"] as? Number
            val downloadTrack = DownloadTrack()
            downloadTrack.trackId = trackId?.toLong() ?: 0
            downloadTrack.name = item["title"] as? String
            downloadTrack.albumId = albumId?.toLong() ?: 0
            downloadTrack.episodeNo = no?.toInt() ?: 0
            downloadList.add(downloadTrack)
        }

        CopyrightManager.getInstance().requestCopyrightForSet(downloadList.toResIds()) {
            startDownloadInActivity(downloadList)
        }

        result.success(true)
    }
    
    private fun handleGetAuthorizedState(call: MethodCall, result: MethodChannel.Result) {
        // A missing albumId becomes 0 before the purchase lookup.
        val albumId = call.argument<Number>("albumId")?.toLong() ?: 0
        val data = HashMap<String, Any>()
        data["isUserVip"] = AlbumPaymentHelper.isVipAccount()
        data["isUserBuyThisAlbum"] = AlbumPaymentHelper.containsAlbumId(albumId)
        result.success(data)
    }

    override fun onDestroy() {
        // Pairs with the registration made in onViewCreated so the service stops calling into this
        // fragment.
        downloadCallback?.let {
            downloadTrackService2.unregisterDownloadCallback(it)
        }
        downloadCallback = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Cancels a pending debounced flush so no event is posted after the view is gone; entries
        // still in pendingDownloads are not sent.
        AsyncMainUtil.removeCallbacks(flushRunnable)

        super.onDestroyView()
    }

    private fun registerDownloadListener() {
        downloadCallback = TrackDownloadCallback(object : DownloadTaskCallback() {
            override fun handleItem(iDownloadModel: DownloadItem) {
                if (iDownloadModel is DownloadTrack) {
                    val track = iDownloadModel
                    val response = mapOf(
                        "albumId" to track.albumId,
                        "recordId" to track.trackId,
                        "downloadState" to track.downloadState
                    )
                    // Any older entry for the same recordId is replaced, so only the newest state
                    // is kept; for example, two states for track 42 arriving 100 ms apart leave
                    // one entry. Reposting the runnable restarts the 300 ms wait, so the flush
                    // runs only after 300 ms with no new change.
                    pendingDownloads.removeAll { it["recordId"] == response["recordId"] }
                    pendingDownloads.add(response)
                    AsyncMainUtil.removeCallbacks(flushRunnable)
                    AsyncMainUtil.postDelayed(flushRunnable, 300L)
                }
            }

            // Batch notifications are ignored; only per-item changes reach Flutter.
            override fun handleBatch(downloadItems: List<DownloadItem>) {
            }
        })
        // The callback is assigned on the line above, so it is not null here.
        downloadTrackService2.registerDownloadCallback(downloadCallback!!)
    }

    /**
     * Each track contributes a ResId built from its albumId alone with the fixed first argument,
     * and the ids are collected into a set.
     */
    private fun List<DownloadTrack>?.toResIds(): MutableSet<ResId> {
        val resIds = HashSet<ResId>()
        this?.forEach { track ->
            resIds.add(ResId(100001, track.albumId))
        }
        return resIds
    }

    private fun startDownloadInActivity(downloadList: List<DownloadTrack>?) {
        // If the host is not a MainActivity, the list is not downloaded and nothing is reported
        // back.
        val mainActivity = activity as? MainActivity
        mainActivity?.downloadTracks(downloadList)
    }

    private fun isTrackAuthorized(vipType: Int, albumId: Long): Boolean {
        // vipType 0 is always authorized, 1 requires a VIP account, and any other value requires
        // the album to have been purchased.
        val isAuthorized: Boolean = when (vipType) {
            0 -> {
                //免费
                true
            }
            1 -> {
                //vip
                AlbumPaymentHelper.isVipAccount()
            }
            else -> {
                AlbumPaymentHelper.containsAlbumId(albumId)
            }
        }
        return isAuthorized
    }

}
