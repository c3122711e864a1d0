/*
 * Shows one Screen of the interactive player: showScreen switches the page to its loading state,
 * remembers the screen and asks the StageProvider to load it, reporting back through
 * screenListener. The listener ignores callbacks whose screen index differs from currentScreen, so
 * a late result for an earlier screen cannot overwrite the current one. On success it decodes the
 * picture element's file, shrinks it to fit the view, and fills the subtitle line from the text
 * element when subtitles are enabled. Tapping the error group reloads the current screen.
 */
package com.ximalaya.ting.kid.daltenix.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.image.ScreenImageHelper
import app.daltenix.binding.DalteNixItemBinding
import app.util2.Logger2
import com.ximalaya.ting.android.interactiveplayerengine.model.Element
import com.ximalaya.ting.android.interactiveplayerengine.model.Screen
import stage.player.DownloadListener2
import stage.player.StageProvider

@SuppressLint("ViewConstructor")
internal class PageView(
    context: Context,
    private val interactivePlayer: StageProvider,
    private val hasSubtitles: Boolean
) : FrameLayout(context) {

    companion object {
        const val TAG = "PageView"
    }

    /**
     * Inflated straight into this FrameLayout, so the loading, error and content groups are
     * children of this view.
     */
    private val binding = DalteNixItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Set by showScreen and compared by screen index in both listener callbacks.
     */
    private var currentScreen: Screen? = null

    init {
        // Retries the load of the last shown screen; a tap before any showScreen does nothing.
        binding.grpError.setOnClickListener(::onBindingClick)
    }

    private fun onBindingClick(v: View) {
        if (currentScreen != null) {
            refreshScreen()
        }
    }

    fun showScreen(screen: Screen) {
        binding.grpLoading.visibility = View.VISIBLE
        binding.grpError.visibility = View.INVISIBLE
        binding.grpContent.visibility = View.INVISIBLE
        currentScreen = screen
        Logger2.c(TAG, "bindScreen: $screen")
        // Its result arrives in screenListener.
        interactivePlayer.loadScreen(screen.screenIndex, screenListener)
    }

    private val screenListener = object : DownloadListener2 {
        override fun onError(screen: Screen, message: String?) {
            if (currentScreen!!.screenIndex != screen.screenIndex) {
                return
            }
            binding.grpLoading.visibility = View.INVISIBLE
            binding.grpError.visibility = View.VISIBLE
            binding.grpContent.visibility = View.INVISIBLE
        }

        override fun onDownloaded(screen: Screen) {
            if (currentScreen!!.screenIndex != screen.screenIndex) {
                return
            }
            if (context == null || context !is Activity || (context as Activity).isDestroyed) {
                return
            }
            Logger2.c(TAG, "success: $screen")
            binding.grpContent.visibility = View.VISIBLE
            binding.grpLoading.visibility = View.INVISIBLE
            val pictureElement = findPictureElement(screen)
            // Without a picture element the content group stays visible with its old image and
            // subtitles.
            pictureElement ?: return
            // The URL is first rewritten by ScreenImageHelper with factor 1f and then mapped to a
            // local file path; if decoding fails the null bitmap passes through scaleBitmap and
            // clears the image.
            binding.image.setImageBitmap(
                scaleBitmap(
                    BitmapFactory.decodeFile(
                        interactivePlayer.getResourcePath(
                            ScreenImageHelper.getInstance()
                                .buildScaledImageUrl(pictureElement.url, 1f, false)
                        )
                    ), height, width
                )
            )

            val textElement = findTextElement(screen)
            // Both a TEXT element and the constructor flag are needed to show subtitles.
            if (textElement == null || !hasSubtitles) {
                binding.grpSubtitles.visibility = View.INVISIBLE
            } else {
                binding.txtSubtitles.text = textElement.chineseText
                binding.grpSubtitles.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Compares the uppercased element type, so "picture" and "Picture" both match "PICTURE";
     * returns the first match or null.
     */
    private fun findElementByType(screen: Screen, elementType: String) =
        screen.elements.find { it.type.uppercase() == elementType }

    private fun findPictureElement(screen: Screen) = findElementByType(screen, "PICTURE")

    private fun findTextElement(screen: Screen) = findElementByType(screen, "TEXT")

    /**
     * Fits the bitmap inside the view by the smaller axis ratio: a 2000x1000 bitmap in a
     * 1000-wide, 800-high view gives 0.5 and 0.8, so scale 0.5 yields 1000x500; zero sizes, such
     * as a view not yet laid out, return the bitmap unchanged.
     */
    private fun scaleBitmap(bitmap: Bitmap?, viewHeight: Int, viewWidth: Int): Bitmap? {
        bitmap ?: return null
        val bHeight = bitmap.height
        val bWidth = bitmap.width

        if (bWidth <= 0 || bHeight <= 0 || viewHeight <= 0 || viewWidth <= 0) {
            return bitmap
        }

        val widthScale = 1f * viewWidth / bWidth
        val heightScale = 1f * viewHeight / bHeight
        val scale = Math.min(widthScale, heightScale)
        if (scale > 1) {
            // 不要放大图片
            return bitmap
        }
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        // Filtering is turned on for smoother downscaling.
        return Bitmap.createBitmap(bitmap, 0, 0, bWidth, bHeight, matrix, true)
    }

    fun refreshScreen() {
        currentScreen?.let {
            showScreen(it)
        }
    }

    /**
     * Changes only the text; it does not change the visibility of the subtitle group.
     */
    fun setSubtitles(subtitles: String) {
        binding.txtSubtitles.text = subtitles
    }

    fun isImageVisible(): Boolean = binding.grpError.visibility == View.VISIBLE

    fun showImage() {
        binding.grpError.visibility = View.VISIBLE
    }

}
