/*
 * Fetches pure-mode album info, track details and a track list by POST, and keeps a looping cursor
 * over the loaded tracks. Each response body is parsed into a BaseResponse using one of the
 * TypeToken subclasses. The outcome is then posted through a main-looper handler, so caller
 * callbacks and LiveData writes run on the main thread. getTrackList fills trackList and publishes
 * its first track. playPrevious and playNext move currentIndex around that list with wraparound
 * and publish the track at the new index, so they do nothing until a list has loaded.
 */
package com.ximalaya.ting.kid.container.basemode

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.QHttpClient
import app.util4.JsonUtil
import app.webenv.ServiceEnvManager
import com.ximalaya.ting.kid.domain.model.albumdetails.BaseModeAlbumInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.IntroAlbumBean
import com.ximalaya.ting.kid.domain.model.track.TrackData
import com.ximalaya.ting.kid.domain.model.track.TrackDetailsInfo
import com.ximalaya.ting.kid.domain.model.track.TrackItemInfo
import com.ximalaya.ting.kid.service.flow.BaseResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class AppBaseModeViewMode : ViewModel() {

    /**
     * Every result goes through this handler, so callbacks and LiveData.setValue run on the main
     * thread whatever thread the Callback runs on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * onSuccess gets the first text-picture entry whose title matches the intro title, or null
     * when none matches or textPictures is null. onError covers network failure, an unreadable
     * body and missing data.
     */
    fun getAlbumInfo(
        albumId: Long,
        onSuccess: (result: IntroAlbumBean?) -> Unit,
        onError: () -> Unit
    ) {
        val params = mutableMapOf<String, String>().apply {
            put("albumId", albumId.toString())
        }
        QHttpClient.instance.post(
            "${ServiceEnvManager.getBaseUrl()}/mobile/album/pureMode/albumInfo",
            params,
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    mainHandler.post {
                        onError()
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    var albumResponse: BaseResponse<BaseModeAlbumInfo>? = null
                    try {
                        // The body is read once as a string; a null body or blank text leaves
                        // albumResponse null, which leads to onError below.
                        response.body?.string()?.let {
                            if (it.isNotBlank()) {
                                val type = AlbumInfoResponseType().type
                                albumResponse = JsonUtil.instance.fromJsonType(it, type)
                            }
                        }
                    } catch (t: Throwable) {
                        // Read and parse failures are only logged here; they surface as the
                        // null-result path after the post.
                        t.printStackTrace()
                    }
                    mainHandler.post {
                        val result = albumResponse
                        // Null when the body is missing, blank or fails to parse. If it parses but
                        // data is null, onError runs as well.
                        if (result == null) {
                            onError()
                        } else {
                            // Only the intro entry of the album's text pictures is handed on
                            result.data?.let { data ->
                                onSuccess(data.textPictures?.firstOrNull { value ->
                                    value.title == "简介"
                                })
                            } ?: onError()
                        }
                    }
                }
            }
        )
    }

    /**
     * There is no separate error callback: network failure, a blank or unparseable body, and a
     * null data field all reach onResult as null.
     */
    fun getTrackInfo(
        albumId: Long,
        trackId: Long,
        onResult: (result: TrackDetailsInfo?) -> Unit
    ) {
        val params = mutableMapOf<String, String>().apply {
            put("albumId", albumId.toString())
            put("trackId", trackId.toString())
        }
        QHttpClient.instance.post(
            "${ServiceEnvManager.getBaseUrl()}/mobile/album/pureMode/trackInfo",
            params,
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    mainHandler.post {
                        onResult(null)
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    var trackResponse: BaseResponse<TrackDetailsInfo>? = null
                    try {
                        response.body?.string()?.let {
                            if (it.isNotBlank()) {
                                val type = TrackInfoResponseType().type
                                trackResponse = JsonUtil.instance.fromJsonType(it, type)
                            }
                        }
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                    mainHandler.post {
                        // The data field is passed on as is, so a parsed response without data
                        // also gives null.
                        onResult(trackResponse?.data)
                    }
                }

            }
        )
    }

    /**
     * After a move, this is the track following the one last published, wrapping to the first; it
     * is null when a single-track batch has just loaded.
     */
    var currentTrack: TrackItemInfo? = null
    /**
     * Index in trackList of the track last published to trackLiveData.
     */
    var currentIndex = 0

    /**
     * Every loaded batch is appended and the list is never cleared, so calling getTrackList again
     * extends it rather than replacing it.
     */
    private val trackList = mutableListOf<TrackItemInfo>()
    /**
     * Holds the track to play; it is set to null after a failed, empty or data-less load.
     */
    private val trackLiveData = MutableLiveData<TrackItemInfo>()

    /**
     * The request carries no parameters, so the list the server returns cannot depend on an album
     * passed from here.
     */
    fun getTrackList() {
        QHttpClient.instance.post(
            "${ServiceEnvManager.getBaseUrl()}/mobile/album/pureMode/trackList",
            null,
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    mainHandler.post {
                        trackLiveData.value = null
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    // As with the other two requests, this body is read and parsed on the OkHttp
                    // thread, and only the result is posted.
                    var trackListResponse: BaseResponse<TrackData>? = null
                    try {
                        response.body?.string()?.let {
                            if (it.isNotBlank()) {
                                val type = TrackListResponseType().type
                                trackListResponse = JsonUtil.instance.fromJsonType(it, type)
                            }
                        }
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                    mainHandler.post {
                        val trackData = trackListResponse?.data
                        if (trackData == null) {
                            trackLiveData.value = null
                        } else {
                            val tracks = trackData.list
                            // An empty or null list publishes null and leaves trackList and the
                            // cursor untouched.
                            if (tracks.isNullOrEmpty()) {
                                trackLiveData.value = null
                            } else {
                                trackList.addAll(tracks)
                                currentTrack = tracks.getOrNull(1)
                                trackLiveData.value = tracks[0]
                                // Points at the first track of the new batch. Example: loading 5
                                // tracks gives size 5 and index 0; a later load of 3 gives size 8
                                // and index 5.
                                currentIndex = trackList.size - tracks.size
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * Example with 4 tracks: from index 0 the index wraps to 3, and from index 2 it goes to 1.
     */
    fun playPrevious() {
        if (trackList.isNullOrEmpty()) {
            return
        }
        currentIndex = if (currentIndex == 0) {
            trackList.size - 1
        } else {
            --currentIndex
        }
        currentTrack = trackLiveData.value
        trackLiveData.value = trackList.getOrNull(currentIndex)
    }

    /**
     * Example with 4 tracks: from index 3 the index wraps to 0 and currentTrack becomes track 1;
     * from index 2 it goes to 3 and currentTrack falls back to track 0.
     */
    fun playNext() {
        if (trackList.isNullOrEmpty()) {
            return
        }
        currentIndex = if (currentIndex == trackList.size - 1) {
            0
        } else {
            ++currentIndex
        }
        currentTrack = trackList.getOrNull(currentIndex + 1)
        if (currentTrack == null) {
            currentTrack = trackList[0]
        }
        trackLiveData.value = trackList.getOrNull(currentIndex)
    }

    /**
     * Returns the mutable LiveData itself, so callers can observe it and can also write to it.
     */
    fun getTrackLiveData() = trackLiveData
}
