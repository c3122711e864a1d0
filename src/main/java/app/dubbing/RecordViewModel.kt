/*
 * Holds one dubbing recording session: the segment id, the stage being recorded, the loaded
 * segment, and one upload request bean per stage index. loadSegment fetches the segment for
 * segmentId, so segmentId must be set first. It links each stage to its role, stores the result
 * and starts preloading stage covers into DrawableCache. Recorded audio paths live in the beans.
 * uploadBeans sends the audio files through UploadDispatcher and writes the returned uploadId and
 * uploadUrl back into them. uploadSegment then submits every bean with the segment id, whether or
 * not it has an uploadId yet.
 */
package app.dubbing

import android.graphics.drawable.Drawable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.upload.listener.UploadListener
import app.util4.ImageUtil
import app.util4.doOnError
import app.util4.doOnNext
import app.trace2.DubbingTracker
import com.ximalaya.ting.android.upload.UploadDispatcher
import com.ximalaya.ting.android.upload.model.IToUploadObject
import com.ximalaya.ting.android.upload.model.ToUploadObject
import com.ximalaya.ting.android.upload.model.UploadItem
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingIPRoleInfo
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingSegmentInfo
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingStageInfo
import com.ximalaya.ting.kid.domain.model.dubbing.IpSegmentUploadReqBean
import com.ximalaya.ting.kid.domain.model.dubbing.IpSegmentUploadReqInfo
import com.ximalaya.ting.kid.domain.model.dubbing.IpSegmentUploadRetInfo
import com.ximalaya.ting.kid.service.flow.FlowApi
import coil.target.Target
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.launchIn

class RecordViewModel : ViewModel() {
    companion object

    /**
     * 当前操作的片段id
     */
    var segmentId: Long = 0

    /**
     * 当前录制的段落序号
     */
    var stageIndex: Int = 0

    /**
     * 当前操作的片段信息
     */
    var segmentInfo: DubbingSegmentInfo? = null

    /**
     * 存储中间录制的结果
     */
    val uploadRecords = ConcurrentHashMap<Int, IpSegmentUploadReqBean>()


    fun currentBean(): IpSegmentUploadReqBean {
        // Creates and stores an empty bean the first time a stage is asked for, so later calls for
        // that stage return the same instance and the stage then appears in uploadRecords.
        return uploadRecords[stageIndex] ?: IpSegmentUploadReqBean().also {
            uploadRecords[stageIndex] = it
        }
    }

    /**
     * 当前段落是否有录制
     */
    fun hasRecording(): Boolean {
        // True only when the path names an existing file that is longer than zero bytes.
        return isAudioFileValid(currentBean().userAudioUrl)
    }

    fun isLastStage(): Boolean {
        // With 3 stages this is true at index 2. With no segment or no stage list it compares
        // against -1, so it is false for any non-negative index.
        return stageIndex == (segmentInfo?.stageList?.size ?: 0) - 1
    }

    fun getCurrentStage(): DubbingStageInfo? {
        if (segmentInfo?.stageList != null) {
            // stageIndex must be inside the stage list, or the indexing throws.
            return segmentInfo!!.stageList!![stageIndex]
        }
        return null
    }

    /**
     * 是否为ip声音演绎
     */
    fun isIpMode(): Boolean {
        return segmentInfo?.dubbingMode == 1
    }

    /**
     * 关联角色信息
     */
    fun linkRoles(info: DubbingSegmentInfo?) {
        // If the segment is null or either list is empty, it returns unchanged and stages keep any
        // earlier roleInfo.
        if (info == null || info.stageList.isNullOrEmpty() || info.ipRoleList.isNullOrEmpty()) {
            return
        }
        val roleMap = HashMap<Any, DubbingIPRoleInfo>(info.ipRoleList!!.size)
        // If two roles share a roleId, the later one wins.
        info.ipRoleList!!.forEach { roleMap[it.roleId] = it }
        // A stage whose roleId has no matching role gets null.
        info.stageList?.forEach { it.roleInfo = roleMap[it.roleId] }
    }

    fun isAudioFileValid(path: String?): Boolean {
        if (path.isNullOrBlank()) {
            return false
        }
        val file = File(path)
        return if (file.exists()) {
            // An empty file counts as no recording.
            file.length() > 0
        } else {
            false
        }
    }

    fun loadCoverImages(info: DubbingSegmentInfo?) {
        info?.stageList?.forEach {
            val url = it.coverImage
            if (!url.isNullOrBlank() && DrawableCache.getDrawable(url) == null) {
                ImageUtil.loadImageWithContext(TingApplication.getAppContext(), object : Target {
                    override fun onSuccess(result: Drawable) {
                        // The drawable is cached only on a successful load, so a failed cover is
                        // requested again on the next call.
                        super.onSuccess(result)
                        DrawableCache.putDrawable(url, result)
                    }
                }, it.coverImage)
            }
        }
    }

    fun loadSegment(onResult: (DubbingSegmentInfo?) -> Unit) {
        FlowApi.getDubbingSegment(segmentId).doOnNext { resp ->
            linkRoles(resp.data)
            segmentInfo = resp.data
            onResult(resp.data)
            if (resp.data != null) {
                // Cover preloading starts only after the caller has been given the result.
                loadCoverImages(resp.data)
            }
        }.doOnError {
            // On a failure the callback gets null, the same value it gets for a response with no
            // data.
            segmentInfo = null
            onResult(null)
        }.launchIn(viewModelScope).start()
    }

    @Synchronized
    fun hasPendingUpload(): Boolean {
        // Returns true at the first bean with a blank uploadId. An empty map gives false.
        uploadRecords.entries.forEach { e ->
            if (e.value.uploadId.isBlank()) {
                return true
            }
        }
        return false
    }


    /**
     * 上传当前的全部片段
     */
    fun uploadSegment(onResult: (IpSegmentUploadRetInfo?) -> Unit) {
        val listArray = ArrayList<IpSegmentUploadReqBean>()
        // Beans come in the map's iteration order, which is not guaranteed to follow the stage
        // index.
        uploadRecords.entries.forEach {
            listArray.add(it.value)
        }
        val beanInfo = IpSegmentUploadReqInfo().apply {
            this.segmentId = this@RecordViewModel.segmentId
            this.stageUploadList = listArray
        }
        FlowApi.uploadIpSegment(beanInfo).doOnNext {
            // The callback gets null both on a failure and on a response without data.
            onResult(it.data)
        }.doOnError {
            onResult(null)
        }.launchIn(viewModelScope).start()
    }

    /**
     * 剩余上传一起上传
     */
    fun uploadPending(onSuccess: () -> Unit) {
        val array = ArrayList<IpSegmentUploadReqBean>()
        uploadRecords.values.forEach {
            if (it.uploadId.isBlank()) {
                array.add(it)
            }
        }
        // When nothing is pending it returns without calling onSuccess.
        if (array.isEmpty()) {
            return
        }
        uploadBeans(array) {
            //全部上传完成了
            if (!hasPendingUpload()) {
                onSuccess()
            }
        }
    }

    fun uploadBeans(recordList: List<IpSegmentUploadReqBean>, onSuccess: () -> Unit) {
        // An empty list starts no upload and never calls onSuccess.
        if (recordList.isEmpty()) {
            return
        }
        val uploadDispatcher = UploadDispatcher.getInstance(TingApplication.getAppContext())
        // Each call gets its own upload object. The listener compares by identity, so it ignores
        // callbacks from other batches.
        val uploadObj = ToUploadObject()
        uploadDispatcher.addUploadListener(object : UploadListener {
            override fun onUploadSuccess(it: IToUploadObject?) {
                if (it !== uploadObj) return
                // The listener unregisters on the first success or error for its own object.
                uploadDispatcher.removeUploadListener(this)
                // A success with no items leaves the beans untouched and neither calls onSuccess
                // nor tracks the event.
                if (!it?.uploadItems.isNullOrEmpty()) {
                    val uploadMap = HashMap<String, UploadItem>()
                    it!!.uploadItems.forEach { i ->
                        uploadMap[i.filePath] = i
                    }
                    recordList.forEach { bean ->
                        val uploadItem = uploadMap[bean.userAudioUrl]
                        if (uploadItem != null) {
                            bean.uploadId = uploadItem.uploadId.toString()
                            bean.uploadUrl = uploadItem.fileUrl
                        }
                    }
                    onSuccess()
                    DubbingTracker.trackEvent("ip_record_upload", "success", message = "")
                }
            }

            override fun onUploadProgress(it: IToUploadObject?, progress: Int) {

            }

            override fun onUploadError(it: IToUploadObject?, code: Int, msg: String?) {
                if (it !== uploadObj) return
                uploadDispatcher.removeUploadListener(this)
                // On an error the beans stay pending and onSuccess is not called, so a later
                // uploadPending sends them again.
                DubbingTracker.trackEvent("ip_record_upload", "fail", message = msg)
            }

        })
        recordList.forEach {
            // Only non-empty existing files are added, so beans without one stay pending.
            if (isAudioFileValid(it.userAudioUrl)) {
                uploadObj.addUploadItem(
                    UploadItem(
                        it.userAudioUrl,
                        "xxmAudio",
                        "audioId",
                        "xxm",
                        "Kzsnd3ljNjJa"
                    )
                )
            }
        }
        // The listener is registered before the upload starts, so no callback for this object can
        // arrive unheard.
        uploadDispatcher.upload(uploadObj)
    }
}
