/*
 * Upload task for one audio file; constructing it registers a single UploadItem for path.
 */
package com.ximalaya.ting.kid.domain.model.example

import com.ximalaya.ting.android.upload.model.ToUploadObject
import com.ximalaya.ting.android.upload.model.UploadItem

data class ExampleUploadTrack(
    val pos:Int,

    val path:String
):ToUploadObject(){

    /**
     * Runs at construction, so the item is registered before the upload starts.
     */
    init {
        initUploadItems(path)
    }

    private fun initUploadItems(path: String) {
        addUploadItem(
            UploadItem(path, "xxmAudio", "audioId", "xxm", "YOUR_UPLOAD_KEY"))

    }
}
