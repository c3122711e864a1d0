/*
 * Keeps a database table of downloaded background-music records tied to tracks, and deletes each
 * record's saved file along with its row. Saving one record and every delete are queued on the
 * supplied executor, so these calls return before the work is done, and the executor decides the
 * order in which they run. saveAll and the all getter call the DAO directly on the caller's
 * thread.
 */
package app.download

import android.content.Context
import android.text.TextUtils
import app.database.DaoSessionManager
import com.ximalaya.ting.kid.data.database.greendao.DownloadBgmMDao
import com.ximalaya.ting.kid.data.database.model.DownloadBgmM
import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper
import com.ximalaya.ting.kid.domain.model.track.DownloadBgm
import java.io.File
import java.util.concurrent.ExecutorService

class DownloadBgmManager(
        context: Context,
        private val executor: ExecutorService
) {

    private val bgmDao: DownloadBgmMDao = DaoSessionManager.create(context, null, null).session.downloadBgmMDao

    private fun insertBgm(bgm: DownloadBgm) {
        bgmDao.insertOrReplaceInTx(DownloadBgmM.from(bgm))
    }

    private fun deleteByTrackId(trackId: Long) {
        val downloadBgmQuery = bgmDao.queryBuilder()
                .where(DownloadBgmMDao.Properties.TrackId.eq(trackId))
                .build()
        // unique() yields null when no row has this track id, and the method then returns without
        // touching any file.
        val bgmM : DownloadBgmM = downloadBgmQuery.unique() ?: return
        deleteFile(bgmM.savedFileToSdcardPath)
        bgmDao.delete(bgmM)
    }

    private fun deleteByTrackIds(delTrackIds: List<Long>) {
        bgmDao.queryBuilder()
                .where(DownloadBgmMDao.Properties.TrackId.`in`(delTrackIds))
                .build()
                .list().map{ bgmM ->
                    deleteFile(bgmM.savedFileToSdcardPath) }
        bgmDao.deleteByKeyInTx(delTrackIds)
    }

    fun deleteTrack(trackId: Long) {
        executor.submit {
            deleteByTrackId(trackId)
        }
    }

    fun save(bgm: DownloadBgm) {
        executor.submit {
            insertBgm(bgm)
        }
    }

    fun saveAll(bgmList: List<DownloadBgm>) {
        val list = bgmList.map { bgm -> DownloadBgmM.from(bgm)  }
        bgmDao.insertOrReplaceInTx(list)
    }

    fun deleteTracks(bgmList: List<DownloadBgm>) {
        // The ids are read on the caller's thread, so the background task works on this snapshot
        // rather than on the list that was passed in.
        val trackIds = bgmList.map { it.trackId}
        executor.submit {
            deleteByTrackIds(trackIds)
        }
    }

    private fun deleteFile(filePath: String) {
        // Empty paths are skipped, directories and missing files are left alone, and the result of
        // delete() is ignored.
        if (TextUtils.isEmpty(filePath)) return
        val file = File(filePath)
        if (file.exists() && !file.isDirectory) {
            file.delete()
        }
    }

    val all : List<DownloadBgm>
    get() {
        return BaseWrapper.bulkConvert(bgmDao.loadAll())
    }
}
