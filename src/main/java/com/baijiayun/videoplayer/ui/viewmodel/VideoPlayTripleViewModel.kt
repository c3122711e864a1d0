/*
 * Turns a player's video info and playback events into LiveData for the UI. When the info loads,
 * the tripartite screen's text entries are sorted by time and posted on the main thread. The
 * playing-time and seek-complete callbacks both feed one time value. seek forwards to the player
 * that subscribe stored and does nothing before that.
 */
package com.baijiayun.videoplayer.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.videoplayer.IBJYVideoPlayer
import com.baijiayun.videoplayer.bean.TripartiteScreen
import com.baijiayun.videoplayer.bean.VideoItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class VideoPlayTripleViewModel: ViewModel() {
    val tripartiteScreenLiveData = MutableLiveData<TripartiteScreen>()

    private var subscriptionOfVideoInfo: Disposable? = null

    private var bjyVideoPlayer: IBJYVideoPlayer? = null

    val playingTimeLiveData = MutableLiveData<Int>()
    override fun onCleared() {
        super.onCleared()
        // Only the video-info stream is disposed when the ViewModel goes away.
        RxUtils.dispose(subscriptionOfVideoInfo)
    }

    fun seek(position: Int) {
        bjyVideoPlayer?.seek(position)
    }

    fun subscribe(bjyVideoPlayer: IBJYVideoPlayer) {
        this.bjyVideoPlayer = bjyVideoPlayer
        subscriptionOfVideoInfo = bjyVideoPlayer.loadVideoInfoObservable
                .map { it: VideoItem ->
                    it.tripartiteScreen.apply {
                        val list = this.getTxt().getContent()
                        if (list.isNotEmpty()) {
                            // Sorts in place in ascending order of time, so times 30 and 10 become
                            // 10 and 30, before the screen reaches observers.
                            list.sortWith(Comparator { o1, o2 -> o1.time - o2.time })
                        }
                    }
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    tripartiteScreenLiveData.value = it.tripartiteScreen
                }

        // The first callback argument, named duration here, is what gets published as the playing
        // time.
        bjyVideoPlayer.addOnPlayingTimeChangeListener { duration, bufferPercentage ->
            playingTimeLiveData.value = duration
        }

        // A finished seek publishes its position, so observers also receive the seek target as the
        // playing time.
        bjyVideoPlayer.addOnSeekCompleteListener { line, currentPosition ->
            playingTimeLiveData.value = currentPosition
        }
    }
}
