/*
 * Implements the download actions over two local stores, one for tracks and one for background
 * music (bgm), so callers can treat both kinds as plain download items. Single-item calls branch
 * on the item's concrete type and pass it to the matching store. Bulk calls split the list by type
 * and hand each non-empty group to its store in one call. queryAll merges both stores into one
 * list, and every other action returns true whatever the stores do.
 */
package data.download

import com.ximalaya.ting.kid.data.internal.DbTracksManager
import com.ximalaya.ting.kid.domain.model.track.DownloadBgm
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack
import app.download.DownloadBgmManager
import downloader.DownloadActions
import downloader.DownloadCallback2
import download.DownloadItem

class DownloadTaskManager(
    private val dbTracksManager: DbTracksManager,
    private val dbBgmManager: DownloadBgmManager
) : DownloadActions {

    override fun queryAll(callback: DownloadCallback2?) {
        // Tracks are added before bgms, so track entries always lead the merged list, and the
        // false flag is passed unchanged to the callback.
        val tracks = dbTracksManager.allTracks
        val bgms = dbBgmManager.all
        val res = ArrayList<DownloadItem>()
        res.addAll(tracks!!)
        res.addAll(bgms)
        // Both stores are still read when callback is null; the merged list is then simply
        // dropped.
        callback?.onResult(res, false)
    }

    override fun delete(data: DownloadItem): Boolean {
        // An item that is neither a track nor a bgm matches no branch, and the call still returns
        // true.
        if (data is DownloadTrack) {
            dbTracksManager.saveTrackAsync(data)
        } else if (data is DownloadBgm) {
            dbBgmManager.save(data);
        }
        return true
    }

    override fun stop(data: DownloadItem): Boolean {
        if (data is DownloadTrack) {
            dbTracksManager.removeTrack(data)
        } else if (data is DownloadBgm) {
            dbBgmManager.deleteTrack(data.trackId);
        }
        return true
    }

    override fun deleteAll(datas: MutableList<out DownloadItem>): Boolean {
        // filter keeps the declared element type, which is why the cast below is needed; it holds
        // because only DownloadTrack items pass the check. A list with no tracks never touches the
        // track store.
        var tracks = datas.filter { item -> item is DownloadTrack }
        if(tracks.isNotEmpty()){
            dbTracksManager.saveTracksAsync(tracks as List<DownloadTrack>)
        }

        var bgms = datas.filter { item -> item is DownloadBgm }
        if(bgms.isNotEmpty()){
            dbBgmManager.saveAll(bgms as List<DownloadBgm>)
        }
        return true
    }

    override fun pauseAll(datas: MutableList<out DownloadItem>): Boolean {
        var tracks = datas.filter { item -> item is DownloadTrack }
        if(tracks.isNotEmpty()){
            dbTracksManager.deleteTracksAsync(
                tracks as List<DownloadTrack?>
            )
        }

        var bgms = datas.filter { item -> item is DownloadBgm }
        if(bgms.isNotEmpty()){
            dbBgmManager.deleteTracks(bgms as List<DownloadBgm>)
        }
        return true
    }

}
