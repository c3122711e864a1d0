/*
 * Hosts a Flutter screen for play history and favourite tracks. It answers Flutter method calls
 * through onMethodCall and pushes state changes back with FlutterBridgeHelper.sendEvent.
 * onFlutterReady registers a player handle callback, a play-record listener and a download
 * callback, and onDestroy undoes them; the destroyed flag covers a player handle that arrives
 * after teardown. Play records are cached from the listener and served on request. Track arguments
 * arrive as a "trackInfo" map, are re-serialised to JSON and are turned into a SubscribeTrack
 * through SubscribeTrackWrapper.
 */
package com.ximalaya.ting.kid.container.me

import android.content.Intent
import app.bridge.FlutterBridgeHelper
import app.collection.RemoveCollectTask
import com.ximalaya.ting.kid.MainActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.container.historyAndCollection.HistoryAndCollectionContainerFragment
import com.ximalaya.ting.kid.data.web.internal.wrapper.upload.SubscribeTrackWrapper
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack
import com.ximalaya.ting.kid.domain.model.track.SubscribeTrack
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord
import com.ximalaya.ting.kid.domain.service.UserDataService
import com.ximalaya.ting.kid.domain.service.listener.PlayRecordListener
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.Barrier
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.playerservice.model.PlayerState
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import download.DownloadItem
import app.download4.TrackDownloadCallback
import app.download3.DownloadTaskCallback
import messaging.MethodCall
import messaging.MethodChannel
import app.navigation.Navigator
import listener.PlayerStateListener
import app.playlist.SharePopup
import app.share.LoadingView
import app.share.ShareContent
import app.share.ShareContentBuilder
import app.util4.JsonUtil
import app.util4.LogUtil

class HistoryAndCollectionContainerFlutterFragment : BaseFlutterFragment() {
    private var playerHandle: PlayerHandle? = null
    private var sharePopup: SharePopup? = null
    private var playRecords: List<PlayRecord>? = null
    private var destroyed: Boolean = false
    private var currentTrack: ConcreteTrack? = null
    private var trackDownloadCallback: TrackDownloadCallback? = null
    private val repository by lazy { RemoveCollectTask() }
    private var userDataService: UserDataService? = null
    companion object {
        /**
         * Picks the Flutter container only when the config flag "EnablePlayHistoryFlutter" is
         * true, and the flag defaults to false. The Flutter route carries index and
         * collectionIndex as query parameters. The native fragment gets them as separate extras
         * instead.
         */
        fun start(context: BaseActivity, index: Int, collectionIndex: Int) {
            if (ConfigManager.getBoolOrDefault("EnablePlayHistoryFlutter", false)){
                val
                        intent = Intent(context, HistoryAndCollectionContainerFlutterFragment::class.java)
                intent.putExtra("extra_route", "/operation_note?location=${index}&tab=${collectionIndex}")
                context.startIntentForResult(intent)
            } else {
                val intent = Intent(context, HistoryAndCollectionContainerFragment::class.java)
                intent.putExtra("key_index", index)
                intent.putExtra("collection_key_index", collectionIndex)
                context.startIntentForResult(intent)
            }
        }
    }
    /**
     * Each listed branch replies once. Share, play and download reply null at once, whether or not
     * trackInfo parsed. Cancel replies only after the removal task finishes, or at once with null
     * if trackInfo could not be parsed.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "shareFavoriteTrack" -> {
                parseTrackInfo(call)?.let { showSharePopup(it) }
                result.success(null)
            }

            "playFavoriteTrack" -> {
                parseTrackInfo(call)?.let { Navigator.openFavoriteTrackPlayer(this, it) }
                result.success(null)
            }

            "cancelFavoriteTrack" ->
                parseTrackInfo(call)?.let { cancelFavoriteTrack(it, result) } ?: result.success(null)

            "downloadFavoriteTrack" -> {
                parseTrackInfo(call)?.let { downloadTrack(it) }
                result.success(null)
            }

            "getPlayingTrack" ->
                getPlayingTrack(result)

            "getHistoryList" ->
                getHistoryList(result)

            "getFavoriteTrackDownloadState" ->
                getFavoriteTrackDownloadState(call, result)

            "deleteLocalHistoryList" ->
                deleteLocalHistoryList(call, result)
        }
    }
    /**
     * The handle may arrive after onDestroy. In that case it is released straight away rather than
     * stored, since onDestroy has already run its own release.
     */
    private val playerHandleListener =
            PlayerHelper.OnPlayerHandleCreatedListener { handle ->
                if (destroyed)
                    handle?.release()
                else {
                    playerHandle = handle
                    handle?.addPlayerStateListener(playerStateListener)
                }


            }
    /**
     * State events are sent only after onMediaChanged has stored a ConcreteTrack. Until then
     * currentTrack is null and state changes are dropped.
     */
    private val playerStateListener = object : PlayerStateListener() {
        override fun onPlayerStateChanged(playerState: PlayerState?) {
            currentTrack?.let {
                // These are the same codes as getPlayerStateCode: a null state or isStateN gives
                // 0, isStateWOrZ gives 1, and anything else gives 2. The code is sent as a string.
                var status = when {
                    playerState == null || playerState.isStateN -> 0
                    playerState.isStateWOrZ -> 1
                    else -> 2
                }
                val map = mapOf<String, String>(
                        "method" to "changeFavoriteTrackPlayState",
                        "trackId" to it.trackId.toString(),
                        "state" to status.toString()
                )

                FlutterBridgeHelper.sendEvent(map)
            }
        }

        // Media that is not a ConcreteTrack is ignored, and currentTrack keeps its previous value.
        override fun onMediaChanged(media: Media<*>?) {
            media?.also {
                if (it is ConcreteTrack) {
                    currentTrack = it

                    val map = mapOf<String, String>(
                            "method" to "changePlayTrack",
                            "trackId" to it.trackId.toString()

                    )
                    FlutterBridgeHelper.sendEvent(map)

                }

            }
        }

        override fun onPaused(p0: Media<*>?, p1: Barrier?) {

        }
    }
    /**
     * The ResId passed to the lazily created RemoveCollectTask is built from the constant 6, the
     * trackId and the albumId. Both callbacks reply null, so the Flutter call completes either
     * way. Only success broadcasts changeFavoriteTrackState.
     */
    private fun cancelFavoriteTrack(track: SubscribeTrack, result: MethodChannel.Result) {
        val resId = ResId(
                6,
                track.trackId,
                track.albumId
        )
        val task = repository.setResId(resId)
        task.subscribe(
                {
                    result.success(null)
                    sendFavoriteTrackState()
                },
                {
                    result.success(null)
                }
        )
    }

    /**
     * The event carries only the method name with no track id, so Flutter receives no detail about
     * which track changed.
     */
    private fun sendFavoriteTrackState() {
        val map = mapOf<String, String>(
                "method" to "changeFavoriteTrackState"
        )
        FlutterBridgeHelper.sendEvent(
                map
        )
    }
    /**
     * The popup is created once and reused on later calls. Its loading callbacks drive this
     * fragment's progress dialog. The share content is replaced on every call before showing.
     */
    private fun showSharePopup(track: SubscribeTrack) {
        if (sharePopup == null) {
            sharePopup = SharePopup(activity as BaseActivity)
            sharePopup!!.bindPlayer(object : LoadingView {
                override fun showLoading() {
                    showProgressDialog()
                }

                override fun hideLoading() {
                    dismissProgressDialog()
                }

            })
        }


        val shareContent = buildShareParams(track)
        sharePopup?.setShareHandler(shareContent)
        sharePopup?.showInPlace()
    }
    /**
     * A VIP track that is not a try-out gets a web-page share with no music URL. Every other track
     * gets a music share that includes playPath. For example, isVip=true with
     * isRecordIsTryOut=false takes the first branch, while isVip=true with isRecordIsTryOut=true
     * takes the second.
     */
    private fun buildShareParams(track: SubscribeTrack): ShareContent {
        return if (track.isVip && !track.isRecordIsTryOut) {
            ShareContentBuilder
                    .newWebPageBuilder()
                    .title(track.recordTitle)
                    .description(track.title)
                    .linkUrl(
                            accountService.getTrackShareUrl(track.albumId, track.trackId)
                    )
                    .thumbUrl(track.coverPath)
                    .build()
        } else {
            ShareContentBuilder
                    .newMusicBuilder()
                    .title(track.recordTitle)
                    .description(track.title)
                    .linkUrl(
                            accountService.getTrackShareUrl(track.albumId, track.trackId)
                    )
                    .musicDataUrl(track.playPath)
                    .thumbUrl(track.coverPath)
                    .build()
        }
    }
    private fun downloadTrack(track: SubscribeTrack) {
        // A recordStatus of 0 or a deleted record shows the trackIsOff toast and starts no
        // download.
        if (track.recordStatus == 0 || track.isRecordIsDelete) {
            showToast(R.string.trackIsOff)
        } else {
            // If the fragment has no activity, the cast yields null and nothing is downloaded.
            val activity = activity as MainActivity?
            activity?.downloadTrack(
                    track.albumId,
                    track.trackId,
                    track.recordNo
            )
        }
    }
    private fun getFavoriteTrackDownloadState(
            call: MethodCall,
            result: MethodChannel.Result
    ) {
        // Without parsable trackInfo the reply is null instead of a state map.
        val track = parseTrackInfo(call) ?: run {
            result.success(null)
            return
        }
        val downloadTrack = downloadTrackService2.queryDownloadTrack(track.trackId)
        // The reply takes the form {"state": code}, using the same codes as the
        // changeFavoriteTrackDownloadState events.
        val type = mapDownloadState(downloadTrack)
        result.success(
                mapOf(
                        "state" to type
                )
        )
    }
    /**
     * Returns 0 when no handle or state is available yet. Otherwise it uses the 0/1/2 codes of
     * playerStateListener.
     */
    private fun getPlayerStateCode(): Int {
        val playerHandler = playerHandle ?: return 0
        val playerState = playerHandler.playerState ?: return 0

        return if (playerState.isStateN) {
            0
        } else if (playerState.isStateWOrZ) {
            1
        } else {
            2
        }
    }
    private fun deleteLocalHistoryList(
            call: MethodCall,
            result: MethodChannel.Result
    ) {
        // Reading the ids as List<Number> and converting each with toLong() accepts both Integer
        // and Long elements. A missing list replies null.
        val albumIds = call.argument<List<Number>>("albumIds") ?: run {
            result.success(null)
            return
        }
        val records: MutableList<PlayRecord> = ArrayList()
        for (albumId in albumIds) {
            // Each PlayRecord carries only an album id. It serves as the key for deletion.
            val builder = PlayRecord.createBuilder()
                    .setAlbumId(
                            albumId.toLong()
                    )
            records.add(PlayRecord(builder))
        }
        userDataService?.deleteLocalPlayRecordsImmediately(records)
        // The reply is {"success": true} whenever albumIds was present, including when
        // userDataService is null.
        val data = HashMap<String, Any>(1)
        data["success"] = true
        result.success(data)
    }
    /**
     * Serves the last list delivered to playRecordListener. Before the first callback, or after a
     * null list, the reply is an empty string instead of JSON.
     */
    private fun getHistoryList(result: MethodChannel.Result) {
        LogUtil.logDebug(logTag, "handleGetHistoryList=" + JsonUtil.toJson(playRecords))
        if (playRecords != null) {
            result.success(
                    JsonUtil.toJson(playRecords)
            )
        } else {
            result.success("")
        }
    }
    private fun getPlayingTrack(result: MethodChannel.Result) {
        // If nothing is playing or the media is not a ConcreteTrack, the reply is trackId 0 with
        // state 0.
        val currentMedia = playerHandle?.currentMedia
        if (currentMedia != null && currentMedia is ConcreteTrack) {
            val map = HashMap<String, Any>(2)
            map["trackId"] = currentMedia.trackId
            map["state"] = getPlayerStateCode()
            result.success(map)
        } else {
            val map = HashMap<String, Any>(2)
            map["trackId"] = 0
            map["state"] = 0
            result.success(map)
        }
    }

    /**
     * Converts the argument map back to JSON and parses it as SubscribeTrackWrapper. The method
     * returns null if the JSON step or the parse yields null.
     */
    private fun parseTrackInfo(call: MethodCall): SubscribeTrack? {
        val trackInfo = call.argument<Map<*, *>>("trackInfo")
        val json = JsonUtil.toJson(trackInfo) ?: return null
        LogUtil.logDebug(logTag, "parseTrackData -> $json")
        return JsonUtil.fromJson(json, SubscribeTrackWrapper::class.java)
                ?.convert()
    }
    override fun onDestroy() {
        // destroyed is set first so that a handle delivered later is released by
        // playerHandleListener. Each registration made in onFlutterReady is undone before
        // super.onDestroy.
        destroyed = true
        repository.release()
        userDataService?.unregisterPlayRecordListener(playRecordListener)
        trackDownloadCallback?.run {
            downloadTrackService2.unregisterDownloadCallback(this)
        }
        trackDownloadCallback = null
        playerHandle?.release()
        playerHandle = null
        sharePopup = null
        playRecords = null
        super.onDestroy()
    }
    override fun onFlutterReady() {
        super.onFlutterReady()
        // The player handle is delivered asynchronously through playerHandleListener. playerHandle
        // can stay null for a while, and the Flutter calls handle that case.
        tingApplication.playerHelper.whenPlayerReady(playerHandleListener)
        // Play records are tracked for the currently selected child only.
        userDataService = accountService.getUserDataService(accountService.getSelectedChild())
        userDataService?.registerPlayRecordListener(playRecordListener)
        // Single download updates are forwarded only when the item is a DownloadTrack. Batches go
        // through DownloadTrack.convertIModels first, and each converted track produces its own
        // event.
        trackDownloadCallback = TrackDownloadCallback(object : DownloadTaskCallback() {
            override fun handleItem(iDownloadModel: DownloadItem) {
                if (iDownloadModel is DownloadTrack) {
                    sendDownloadStateMap(iDownloadModel)
                }
            }

            override fun handleBatch(trackList: MutableList<out DownloadItem>) {
                val downloadTracks =
                        DownloadTrack.convertIModels(trackList)
                for (downloadTrack in downloadTracks) {
                    sendDownloadStateMap(downloadTrack)
                }
            }
        })
        downloadTrackService2.registerDownloadCallback(trackDownloadCallback)

    }
    private val playRecordListener = object : PlayRecordListener {
        // The cached list is replaced as a whole on each change, and a null list is stored as
        // null.
        override fun onPlayRecordChanged(records: MutableList<PlayRecord>?) {
            LogUtil.logDebug(logTag, "onPlayRecordChanged=" + records.toString())
            playRecords = records
        }

    }
    // Maps the raw download state to the code sent to Flutter
    private fun mapDownloadState(downloadTrack: DownloadTrack):Int{
        // downloadState 0 or 1 maps to 1, 2 maps to 2, and any other value maps to 0. For example,
        // a state of 3 is sent as 0.
        return when (downloadTrack.downloadState){
            0, 1 ->{
                1
            }
            2 -> {
                2
            }
            else -> {
                0
            }
        }
    }
    private fun sendDownloadStateMap(downloadTrack: DownloadTrack){
        val status =  mapDownloadState(downloadTrack)
        // All values are strings. For example, trackId 42 with downloadState 1 sends
        // {"method":"changeFavoriteTrackDownloadState","trackId":"42","state":"1"}.
        val map = mapOf<String,String>("method" to "changeFavoriteTrackDownloadState",
                "trackId" to downloadTrack.trackId.toString(),
                "state" to status.toString())
        LogUtil.logDebug(logTag,"sendDownloadState map = $map")
        FlutterBridgeHelper.sendEvent(map)
    }
}
