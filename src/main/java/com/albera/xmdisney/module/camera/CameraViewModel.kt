/*
 * Holds a nullable camera track data value in a ViewModel, so it outlives configuration changes of
 * its owner.
 */
package com.albera.xmdisney.module.camera

import androidx.lifecycle.ViewModel

import com.albera.xmdisney.module.model.TrackCameraData

class CameraViewModel : ViewModel() {
    var cameraTrackData: TrackCameraData? = null

    companion object {
        const val TAG = "CameraViewModel"
    }

}
