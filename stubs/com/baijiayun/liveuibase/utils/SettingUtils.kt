// Stands in for the live UI SDK's setting helpers (its SDK is not served by any registry): the
// capture resolutions that the room allows, and whether the camera may be previewed before class.
package com.baijiayun.liveuibase.utils

import android.content.Context
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

fun getResolutionList(liveRoom: LiveRoom): List<LPConstants.LPResolutionType> =
    liveRoom.recorder.resolutionList

/** The names shown for the room's capture resolutions, in the same order. */
fun getResolutionList(context: Context, liveRoom: LiveRoom): List<String> =
    getResolutionList(liveRoom).map {
        context.getString(
            when (it) {
                LPConstants.LPResolutionType.LOW -> R.string.bjy_base_resolution_low
                LPConstants.LPResolutionType.HIGH -> R.string.bjy_base_resolution_high
                LPConstants.LPResolutionType._720 -> R.string.bjy_base_resolution_720
                LPConstants.LPResolutionType._1080 -> R.string.bjy_base_resolution_1080
            }
        )
    }

/** True before the class starts in a room that lets users preview their camera then. */
fun enableVideoPreviewBeforeClass(routerViewModel: RouterViewModel): Boolean =
    !routerViewModel.liveRoom.isClassStarted && routerViewModel.liveRoom.partnerConfig.enableVideoPreviewBeforeClass
