/*
 * Shows the VIP diversion dialog once its image has loaded. On success the drawable goes onto the
 * bean and the dialog is shown with DismissDialogAction as its dismiss handler. The dialog is then
 * stored on the fragment so CountdownListener can close it, a countdown of 5 is started, and the
 * show event is tracked.
 */
package com.ximalaya.ting.kid.fragment

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.MainThread
import app.trace2.ChannelTracker3
import app.flags.DiversionVipDialogHelper
import app.util3.CountDownUtils
import com.ximalaya.ting.kid.domain.model.DiversionBusinessBean
import app.image.ImageLoadListener

class DrawableCallback(
    private val bean: DiversionBusinessBean,
    private val fragment: MainFragment,
    private val context: Context
) : ImageLoadListener {
    override fun onLoadSuccess(drawable: Drawable) {
        super.onLoadSuccess(drawable)
        // If downLoadApp is null, the drawable is dropped but the dialog is still shown.
        bean.downLoadApp?.imageUrlDrawable = drawable
        val dialog = DiversionVipDialogHelper.showDiversionVipDialog(
            context,
            fragment.childFragmentManager,
            bean,
            DismissDialogAction(fragment, bean)
        )
        MainFragment.setPunchTipsDialog(fragment, dialog)
        // Dismisses the dialog automatically after 5 seconds
        CountDownUtils.startCountDown(fragment, 5L, callback = CountdownListener(fragment))
        ChannelTracker3.trackDownloadTaskPrizeShow(bean)
    }

    @MainThread
    override fun onLoadFailed(drawable: Drawable?) {
        super.onLoadFailed(drawable)
    }

    @MainThread
    override fun onLoadCleared(drawable: Drawable?) {
        super.onLoadCleared(drawable)
    }
}
