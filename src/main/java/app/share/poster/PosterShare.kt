/*
 * Base for share posters. A subclass binds a model into a poster view, and this class snapshots
 * that view into a bitmap, used both as the share image and as an on-screen preview. inflatePoster
 * or attachPoster must run first, because they set the context, controller and view that the other
 * methods read. Subclasses call postRefresh when content changes, and share later sends the built
 * image to a destination.
 */
package app.share.poster

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.annotation.LayoutRes
import app.media.ShareController
import app.share.LoadingView
import app.share.ShareContentBuilder
import com.ximalaya.ting.android.shareservice.base.IShareResultCallBack
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.util.BitmapUtils

abstract class PosterShare<T> {

    protected val imageBuilder: ShareContentBuilder.ImageBuilder = ShareContentBuilder.newImageBuilder()
    protected lateinit var mShareCore: ShareController
    protected lateinit var mContext: BaseActivity
    private lateinit var mPosterView: View
    protected var posterImage: ImageView? = null

    private var shareModel: T? = null

    /**
     * Captures the measured poster view. A null capture puts a fallback drawable in the preview,
     * but the null is still handed to imageBuilder as the thumbnail.
     */
    private val refreshTask = Runnable {
        onPosterReady()
        val bitmap = BitmapUtils.captureMeasuredView(mPosterView)
        if (bitmap != null) {
            posterImage?.setImageBitmap(bitmap)
        } else {
            posterImage?.setImageResource(R.drawable.share_screen_shot_poster3)
        }
        imageBuilder.thumbBitmap(bitmap)
        onShareFinished()
    }

    protected open fun onPosterReady() {

    }

    open fun onShareFinished() {

    }

    open fun postRefresh() {
        // Skip while the poster view is missing or the poster still waits for images
        if (this::mPosterView.isInitialized && needsImageWait()) {
            posterImage?.let {
                // Removing before posting collapses repeated calls into a single pending capture
                // on this view.
                it.removeCallbacks(refreshTask)
                it.post(refreshTask)
            } ?: mContext.window.decorView.let {
                it.removeCallbacks(refreshTask)
                it.post(refreshTask)
            }
        }
    }

    protected abstract fun needsImageWait(): Boolean

    /**
     * Returns null until inflatePoster or attachPoster has stored a model.
     */
    fun buildQrContent(): String? {
        var result: String? = null
        shareModel?.run {
            result = ShareController.appendContentType(getShareUrl(this), getShareText(this))
        }
        return result
    }

    protected abstract fun getShareUrl(shareModel: T): String

    protected abstract fun getShareText(shareModel: T): String?

    fun inflatePoster(host: BaseActivity, shareModel: T, @LayoutRes layoutId: Int, posterImage: ImageView?): View {
        this.shareModel = shareModel
        this.mContext = host
        this.posterImage = posterImage
        mShareCore = ShareController(host)
        mPosterView = View.inflate(this.mContext, layoutId, null)
        bindPosterView(shareModel, mPosterView)
        return mPosterView
    }

    fun attachPoster(host: BaseActivity, shareModel: T, posterLayoutView: View, posterImage: ImageView?): View {
        this.shareModel = shareModel
        this.mContext = host
        this.posterImage = posterImage
        mShareCore = ShareController(host)
        mPosterView = posterLayoutView
        bindPosterView(shareModel, mPosterView)
        return mPosterView
    }

    abstract fun bindPosterView(shareModel: T, posterView: View)

    fun cancelShare() {
        // Captures are posted to posterImage when it exists and to the decor view otherwise, so
        // the removal follows the same choice. Calling this before setup throws, because
        // mShareCore is lateinit.
        posterImage?.removeCallbacks(refreshTask) ?: mContext.window.decorView.removeCallbacks(refreshTask)
        mShareCore.release()
    }

    fun share(dest: String) {
        // Failures from building the image or from the controller are caught and shown as a toast
        // instead of propagating.
        try {
            mShareCore.shareContent(imageBuilder.build(), dest)
        } catch (e: Exception) {
            e.printStackTrace()
            mContext.showToastMessage("分享失败，请稍后再试！")
        }
    }

    open fun setShareResultCallback(shareResultCallBack: IShareResultCallBack) {
        mShareCore.setShareCallback(shareResultCallBack)
    }

    open fun setShareLoading(shareLoading: LoadingView) {
        mShareCore.setLoadingView(shareLoading)
    }

    protected fun getContext(): Context = mContext

    protected fun getPosterView(): View = mPosterView
}
