/*
 * Wraps another IKidDownloadTaskCallback so that the delegate hears only about DownloadTrack
 * items. Single-item events for other types are dropped without any call. Batch events are
 * narrowed to a fresh list of the DownloadTrack entries and are forwarded even when that list is
 * empty. onPrepareError carries no item and always reaches the delegate.
 */
package app.download4

import download.DownloadItem
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack
import com.ximalaya.ting.kid.domain.service.listener.IKidDownloadTaskCallback

/**
 * Forwards single-item events for [DownloadTrack] items only; batch events pass on only the [DownloadTrack] items.
 */
internal class TrackDownloadCallback(private val delegate: IKidDownloadTaskCallback) :
        IKidDownloadTaskCallback {

    /**
     * The is check also matches subclasses of DownloadTrack, and the same gate is repeated in
     * every single-item method, so any other item type produces no event downstream.
     */
    override fun onAdd(data: DownloadItem) {
        if (data is DownloadTrack) {
            delegate.onAdd(data)
        }
    }

    override fun onDelete(data: DownloadItem) {
        if (data is DownloadTrack) {
            delegate.onDelete(data)
        }
    }

    override fun onError(data: DownloadItem, errorCode: Int, message: String?) {
        if (data is DownloadTrack) {
            delegate.onError(data, errorCode, message)
        }
    }

    override fun onStart(data: DownloadItem) {
        if (data is DownloadTrack) {
            delegate.onStart(data)
        }
    }

    override fun onWait(data: DownloadItem) {
        if (data is DownloadTrack) {
            delegate.onWait(data)
        }
    }

    override fun onDownloadProgress(data: DownloadItem) {
        if (data is DownloadTrack) {
            delegate.onDownloadProgress(data)
        }
    }

    override fun onPause(data: DownloadItem) {
        if (data is DownloadTrack) {
            delegate.onPause(data)
        }
    }

    override fun onPrepare(data: DownloadItem) {
        if (data is DownloadTrack) {
            delegate.onPrepare(data)
        }
    }

    override fun onComplete(data: DownloadItem) {
        if (data is DownloadTrack) {
            delegate.onComplete(data)
        }
    }


    /**
     * Keeps input order: for [track1, bgm, track2] the delegate receives [track1, track2]. The
     * original list is left untouched.
     */
    override fun onAdd(datas: MutableList<DownloadItem>) {
        val subData = ArrayList<DownloadItem>()
        for (it in datas) {
            if (it is DownloadTrack) {
                subData.add(it)
            }
        }
        delegate.onAdd(subData)
    }

    override fun onDelete(datas: MutableList<DownloadItem>) {
        val subData = ArrayList<DownloadItem>()
        for (it in datas) {
            if (it is DownloadTrack) {
                subData.add(it)
            }
        }
        delegate.onDelete(subData)
    }

    override fun onPause(datas: MutableList<DownloadItem>) {
        val subData = ArrayList<DownloadItem>()
        for (it in datas) {
            if (it is DownloadTrack) {
                subData.add(it)
            }
        }
        delegate.onPause(subData)
    }

    override fun onWait(datas: MutableList<DownloadItem>) {
        val subData = ArrayList<DownloadItem>()
        for (it in datas) {
            if (it is DownloadTrack) {
                subData.add(it)
            }
        }
        delegate.onWait(subData)
    }

    override fun onDownloadProgress(datas: MutableList<DownloadItem>) {
        val subData = ArrayList<DownloadItem>()
        for (it in datas) {
            if (it is DownloadTrack) {
                subData.add(it)
            }
        }
        delegate.onDownloadProgress(subData)
    }


    /**
     * Forwarded without filtering, since there is no item to inspect, so the delegate sees every
     * prepare error this wrapper receives.
     */
    override fun onPrepareError(errorCode: Long) {
        delegate.onPrepareError(errorCode)
    }

}
