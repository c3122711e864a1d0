/*
 * Wraps another IKidDownloadTaskCallback and passes download events to it based on each item's
 * runtime type. Each single-item method tests its one item and either forwards it or drops the
 * event. Batch methods copy the kept items into a new list and always call the delegate.
 * onPrepareError carries no item, so it is forwarded unconditionally.
 */
package app.download4

import download.DownloadItem
import app.util4.LogUtil
import com.ximalaya.ting.kid.domain.model.track.DownloadBgm
import com.ximalaya.ting.kid.domain.service.listener.IKidDownloadTaskCallback

/**
 * Forwards single-item events for [DownloadBgm] items only; batch events pass on the items that are not [DownloadBgm].
 */
internal open class BgmDownloadCallback(private val delegate: IKidDownloadTaskCallback) :
        IKidDownloadTaskCallback {

    /**
     * Items of other types produce no call at all; every single-item method below repeats this
     * gate, so a new callback method needs its own check.
     */
    override fun onAdd(data: DownloadItem) {
        if (data is DownloadBgm) {
            delegate.onAdd(data)
        }
    }

    override fun onDelete(data: DownloadItem) {
        if (data is DownloadBgm) {
            delegate.onDelete(data)
        }
    }

    override fun onError(data: DownloadItem, errorCode: Int, message: String?) {
        if (data is DownloadBgm) {
            delegate.onError(data, errorCode, message)
        }
    }

    override fun onStart(data: DownloadItem) {
        if (data is DownloadBgm) {
            // Only onStart and onDownloadProgress log, and only after the type check passes.
            LogUtil.logDebug("dev", "onStart")
            delegate.onStart(data)
        }
    }

    override fun onWait(data: DownloadItem) {
        if (data is DownloadBgm) {
            delegate.onWait(data)
        }
    }

    override fun onDownloadProgress(data: DownloadItem) {
        if (data is DownloadBgm) {
            LogUtil.logDebug("dev", "onDownloadProgress")
            delegate.onDownloadProgress(data)
        }
    }

    override fun onPause(data: DownloadItem) {
        if (data is DownloadBgm) {
            delegate.onPause(data)
        }
    }

    override fun onPrepare(data: DownloadItem) {
        if (data is DownloadBgm) {
            delegate.onPrepare(data)
        }
    }

    override fun onComplete(data: DownloadItem) {
        if (data is DownloadBgm) {
            delegate.onComplete(data)
        }
    }

    /**
     * A new ArrayList is built, so the caller's list is not modified. For [bgm, track] the
     * delegate gets [track]. For all-bgm or empty input it is still called, with an empty list.
     */
    override fun onAdd(datas: MutableList<DownloadItem>) {
        val subDatas = ArrayList<DownloadItem>()
        for (data in datas) {
            if (data is DownloadBgm) {

            } else {
                subDatas.add(data)
            }
        }
        delegate.onAdd(subDatas)
    }

    override fun onDelete(datas: MutableList<DownloadItem>) {
        val subDatas = ArrayList<DownloadItem>()
        for (data in datas) {
            if (data is DownloadBgm) {

            } else {
                subDatas.add(data)
            }
        }
        delegate.onDelete(subDatas)
    }

    override fun onPause(datas: MutableList<DownloadItem>) {
        val subDatas = ArrayList<DownloadItem>()
        for (data in datas) {
            if (data is DownloadBgm) {

            } else {
                subDatas.add(data)
            }
        }
        delegate.onPause(subDatas)
    }

    override fun onWait(datas: MutableList<DownloadItem>) {
        val subDatas = ArrayList<DownloadItem>()
        for (data in datas) {
            if (data is DownloadBgm) {

            } else {
                subDatas.add(data)
            }
        }
        delegate.onWait(subDatas)
    }

    override fun onDownloadProgress(datas: MutableList<DownloadItem>) {
        val subDatas = ArrayList<DownloadItem>()
        for (data in datas) {
            if (data is DownloadBgm) {

            } else {
                subDatas.add(data)
            }
        }
        delegate.onDownloadProgress(subDatas)
    }

    /**
     * There is no item to test, so the error code passes straight through.
     */
    override fun onPrepareError(errorCode: Long) {
        delegate.onPrepareError(errorCode)
    }
}
