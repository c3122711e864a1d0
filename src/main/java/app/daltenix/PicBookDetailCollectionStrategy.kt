/*
 * Keeps the highlighted record of a multi-record picture-book detail in step with what the player
 * is playing. onInit stores the album id and listener, then waits for the player, reconciles the
 * selection and registers a listener whose only job is to raise syncPending. That flag is consumed
 * on the next onResumeView as a select-only update. Reconciling picks the playing record when the
 * current DalteNixMedia belongs to this album, and otherwise falls back to the first record.
 * onDataLoadSuccess must run before onShowUI, which builds the collection fragment once and later
 * only refreshes its records.
 */
package app.daltenix

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ximalaya.ting.kid.domain.model.book.DalteNixDetail
import com.ximalaya.ting.kid.fragment.album.OnPicBookRecordSyncContract
import com.ximalaya.ting.kid.fragment.album.PicBookDetailCollectionFragment
import com.ximalaya.ting.kid.fragment.album.daltenix.PicBookDetailStrategy
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.xmplayeradapter.media.DalteNixMedia
import app.util4.LogUtil
import listener.PlayerStateListener

// 播单选集策略
class PicBookDetailCollectionStrategy :
    PicBookDetailStrategy {
    /**
     * Stays -1 until onInit; compared with the playing media's groupId to decide whether the
     * player is on this album.
     */
    private var albumId: Long = -1
    /**
     * Lets the first onResumeView run one full update that may notify the listener, not just a
     * highlight.
     */
    private var firstResume = true
    private lateinit var listener: OnPicBookRecordSyncContract
    private lateinit var dalteNixDetail: DalteNixDetail
    private lateinit var playerHandle: PlayerHandle
    /**
     * -1 means nothing selected; selectFirstRecord acts only while it is -1, so an existing
     * selection is never replaced by the first record.
     */
    private var selectedRecordId: Long = -1
    /**
     * Raised from the player callback, possibly while the view is not resumed; the work is
     * deferred to onResumeView.
     */
    private var syncPending = false
    /**
     * Null until the first onShowUI; selections made earlier only update selectedRecordId, which
     * newInstance then receives.
     */
    private var collectionFragment: PicBookDetailCollectionFragment? = null

    /**
     * Does no UI work itself; it only marks that a select-only resync is due.
     */
    private class PlayingMediaListener(private val strategy: PicBookDetailCollectionStrategy): PlayerStateListener(){
        override fun onPlayingMedia(media: Media<*>?)
        {
            LogUtil.i(
                "PicBookDetailCollectionsStrategy",
                "onPlayingMedia >>>> media=$media"
            )
            super.onPlayingMedia(media)
            strategy.syncPending = true
        }

    }

    /**
     * commitAllowingStateLoss avoids an exception if the host state was already saved; the
     * fragment's simple class name is its tag.
     */
    private fun FragmentManager.replaceFragment(id: Int, fragment: Fragment) {
        this.beginTransaction().replace(id, fragment, fragment.javaClass.simpleName)
            .commitAllowingStateLoss();
    }

    /**
     * With updateSelectedOnly false the listener is also told about the record at position 0; an
     * empty record list leaves everything unchanged.
     */
    private fun selectFirstRecord(updateSelectedOnly: Boolean) {
        if (selectedRecordId == -1L) {
            val r = dalteNixDetail.recordList.firstOrNull()
            if (r != null) {
                if (updateSelectedOnly) {
                    selectRecord(r.recordId)
                } else {
                    listener.onPicBookRecordSelected(r, false, 0)
                    selectRecord(r.recordId)
                }
            }
        }
    }

    private fun selectRecord(recordId: Long) {
        selectedRecordId = recordId
        collectionFragment?.updateSelected(recordId)
    }

    /**
     * The default false means a full sync that may start playback syncing; it is skipped while the
     * player or detail is not ready, or for a single book.
     */
    private fun updateSelectedRecord(updateSelectedOnly: Boolean = false) {
        LogUtil.i(
            "PicBookDetailFragment",
            "mPlayerHandle is init = [${this::playerHandle.isInitialized}]," +
                    " mDalteNixDetail is init = [${this::dalteNixDetail.isInitialized}]"
        )

        if (this::playerHandle.isInitialized
            && this::dalteNixDetail.isInitialized
            && !dalteNixDetail.isSingleBook()
        ) {
            val media = playerHandle.currentMedia
            LogUtil.i(
                "PicBookDetailFragment",
                "updateSelectedRecord >>>> media=$media" +
                        " updateSelectedOnly=$updateSelectedOnly"
            )

            // Null or non-DalteNix media falls back to the first record.
            if (media is DalteNixMedia) {
                syncPlayingInfo(media, updateSelectedOnly)
            } else {
                selectFirstRecord(updateSelectedOnly)
            }
        }
    }

    /**
     * The callback supplies a position, which is forwarded to the listener before the record is
     * highlighted.
     */
    private fun playRecord(record: DalteNixDetail.Record) {
        listener.syncPlayRecord(record.albumId) { position: Int ->
            listener.onPicBookRecordSelected(record, false, position)
            selectRecord(record.recordId)
        }
    }

    /**
     * Example: albumId 5 and groupId 7 falls back to the first record; groupId 5 with id 12 looks
     * up record 12, and does nothing if it is absent.
     */
    private fun syncPlayingInfo(media: DalteNixMedia, updateSelectedOnly: Boolean) {
        val resId = media.mediaId.resId
        val groupId = resId.groupId
        val recordId = resId.id

        LogUtil.i(
            "PicBookDetailFragment",
            "syncPlayingInfo >>>> media=$media" +
                    " mAlbumId=$albumId updateSelectedOnly=$updateSelectedOnly"
        )

        if (albumId != groupId) {
            selectFirstRecord(updateSelectedOnly)
        } else {
            val record = dalteNixDetail.getRecord(recordId)
            if (record != null) {
                if (updateSelectedOnly) {
                    selectRecord(recordId)
                } else {
                    playRecord(record)
                }
            }
        }
    }


    override fun onDataLoadSuccess(detail: DalteNixDetail) {
        dalteNixDetail = detail
    }

    override fun onDestroyView() {
        // The handle exists only if the whenPlayerReady callback has run.
        if (this::playerHandle.isInitialized) {
            playerHandle.release()
        }
    }

    override fun onInit(albumId: Long, listener: OnPicBookRecordSyncContract) {
        this.albumId = albumId
        this.listener = listener

        PlayerHelper.getInstance().whenPlayerReady { playerHandle ->
            this.playerHandle = playerHandle
            updateSelectedRecord()
            playerHandle.addPlayerStateListener(PlayingMediaListener(this))
        }
    }

    override fun onDalteNixChanged(dalteNixMedia: DalteNixMedia) {
        // Always select-only, so a media change never calls playRecord here.
        syncPlayingInfo(dalteNixMedia, true)
    }

    override fun onResumeView() {
        // On the first resume both branches can run, a full update followed by a select-only one.
        if (firstResume) {
            firstResume = false
            updateSelectedRecord()
        }

        if (syncPending) {
            syncPending = false
            updateSelectedRecord(true)
        }
    }

    override fun onShowUI(fragmentManager: FragmentManager, containerViewId: Int) {
        val fragment = collectionFragment
        if (fragment == null) {
            PicBookDetailCollectionFragment.newInstance(
                albumId,
                dalteNixDetail.recordList,
                selectedRecordId
            ).also {
                collectionFragment = it
                fragmentManager.replaceFragment(containerViewId, it)
            }
        } else {
            // An existing fragment gets the fresh list, then the selection is reconciled again.
            fragment.setRecords(dalteNixDetail.recordList)
            updateSelectedRecord()
        }
    }
}
