/*
 * Loads the play record of one track for the selected child and publishes the outcome through
 * companion fields instead of callbacks. Set trackId, then call subscribeNoCallback; when it
 * finishes, fallbackTrackId holds that trackId and lastRecord holds the record, or NONE on failure
 * or a null result.
 */
package app.preload

import app.container.DomainContext
import app.copyright.BaseSingleTask
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord
import io.reactivex.functions.Consumer

class PlayRecordLoader : BaseSingleTask<PlayRecord>() {

    var trackId: Long = 0

    override fun doInBackground(): PlayRecord {
        val serviceManager = DomainContext.getInstance().serviceManager
        val kidService = serviceManager.getAccountService()
        val userDataService = kidService.getUserDataService(kidService.selectedChild)
        val record = userDataService.getPlayRecord(trackId)
        return record
    }

    override fun subscribe(
        onSuccess: Consumer<in PlayRecord>,
        onError: Consumer<Throwable>
    ) {
        throw UnsupportedOperationException("use execute() with none parameters version instead.")
    }

    override fun subscribeNoCallback() {
        super.subscribe(
            {
                fallbackTrackId = trackId
                // The Elvis keeps lastRecord non-null even if the callback receives null.
                lastRecord = it ?: NONE
            },
            {
                fallbackTrackId = trackId
                lastRecord = NONE
            }
        )
    }

    companion object {

        @JvmStatic
        val NONE = PlayRecord.createBuilder().build()

        // 最近一次加载的播放记录，加载失败时为NONE
        @JvmStatic
        var lastRecord: PlayRecord = NONE
            @JvmStatic
            get
            @JvmStatic
            set

        @JvmStatic
        var fallbackTrackId: Long = 0
            @JvmStatic
            get
            @JvmStatic
            set


    }

}
