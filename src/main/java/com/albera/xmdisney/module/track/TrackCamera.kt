/*
 * Entry points for camera and crop-view show and click tracking, each taking nullable
 * TrackCameraData plus a state or element label.
 */
package com.albera.xmdisney.module.track

import com.albera.xmdisney.module.model.TrackCameraData

fun trackCameraShow(cameraData: TrackCameraData?, state: String) {
}

fun trackCameraClick(cameraData: TrackCameraData?, element: String) {
}

fun trackCropViewShow(cameraData: TrackCameraData?) {
}

fun trackCropClick(cameraData: TrackCameraData?, element: String) {
}
