/*
 * Wraps a file path as an upload object holding one UploadItem.
 */
package com.albera.xmdisney.module.model

import com.ximalaya.ting.android.upload.model.ToUploadObject
import com.ximalaya.ting.android.upload.model.UploadItem

class ImgData(var path: String) : ToUploadObject() {

  init {
    // The item is built once here, so reassigning path later leaves it unchanged.
    addUploadItem(
      UploadItem(
        path, "ETLDYPFreeImage", "headUrl",
        "ETLDYP",
        "VGJpb1NRcXVLWEo5"
      )
    )
  }
}
