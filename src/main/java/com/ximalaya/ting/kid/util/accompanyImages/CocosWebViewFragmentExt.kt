/*
 * Keeps a fragment's loading background in step with the shared AccompanyImageManager
 * configuration. registerListener adds a listener that reloads on every config update, loads once
 * straight away, and returns that listener; the caller must keep it and hand it to
 * unregisterListener to stop updates. Each load picks an orientation-specific default resource. It
 * then either shows that default directly or asks AccompanyImageLoader for the active item's URL,
 * and the loader callback decides between the loaded picture and the default. Every outcome makes
 * loadingBgIv visible and hides the back and share icons.
 */
package com.ximalaya.ting.kid.util.accompanyImages

import app.accompany.AccompanyImageLoader
import android.view.View
import app.binding.WebPageBinding
import com.ximalaya.ting.kid.container.accompany.CocosWebViewFragment
import app.util5.Logger2
import app.util2.LandModeHelper

/**
 * Handles AccompanyImageManager integration for CocosWebViewFragment
 */
object CocosWebViewFragmentExt {

    /**
     * Unregister a listener returned by [registerListener]
     */
    fun unregisterListener(listener: AccompanyImageManager.ConfigUpdateListener?) {
        // A null listener is ignored, so a caller can pass a field that registerListener never
        // filled.
        if (listener != null) {
            AccompanyImageManager.removeConfigListener(listener)
            Logger2.logDebug("CocosWebViewFragmentExt", "AccompanyImageManager unregistered for CocosWebViewFragment")
        }
    }

    /**
     * Register for AccompanyImageManager updates and load initial images
     */
    fun registerListener(fragment: CocosWebViewFragment): AccompanyImageManager.ConfigUpdateListener {
        // The listener holds the fragment itself, so the returned reference is the only handle for
        // detaching it again.
        val configListener = object : AccompanyImageManager.ConfigUpdateListener {
            override fun onConfigUpdated() {
                loadAccompanyImages(fragment)
            }
        }
        AccompanyImageManager.addConfigListener(configListener)
        Logger2.logDebug("CocosWebViewFragmentExt", "AccompanyImageManager registered for CocosWebViewFragment")
        // Loading right after registering applies the current configuration without waiting for
        // the next update.
        loadAccompanyImages(fragment)
        return configListener
    }

    /**
     * Load and apply accompany images for CocosWebViewFragment
     * Uses LandModeHelper for device type checking
     */
    private fun loadAccompanyImages(fragment: CocosWebViewFragment) {
        Logger2.logDebug("CocosWebViewFragmentExt", "loadAccompanyImages called for ${fragment.javaClass.simpleName}")

        // Check if fragment is in a valid state
        val context = fragment.context ?: return
        // A detached fragment or a missing binding ends the load silently, so an update arriving
        // then changes nothing.
        val binding = fragment.getBindingOrNull() ?: return
        
        Logger2.logDebug("CocosWebViewFragmentExt", "Fragment binding is available, proceeding with image loading")
        
        // Use LandModeHelper for device type checking
        val isLandMode = LandModeHelper.isLandscapeMode()
        // The same orientation-specific id serves as the placeholder while loading and as the
        // fallback on every failure path.
        val defaultImageResId = if (isLandMode) {
            2131231133
        } else {
            2131231134
        }
        
        // Get active configuration item
        val activeItem = AccompanyImageManager.activeItem
        
        if (activeItem == null) {
            Logger2.logDebug("CocosWebViewFragmentExt", "No valid config found, using default images")
            showDefaultImage(binding, defaultImageResId)
            return
        }
        
        val imageUrl = activeItem.getUrlForOrientation(isLandMode)
        // A null or empty URL is handled the same way as having no active item.
        if (imageUrl.isNullOrEmpty()) {
            Logger2.logDebug("CocosWebViewFragmentExt", "Config URL is empty, using default images")
            showDefaultImage(binding, defaultImageResId)
            return
        }
        
        Logger2.logDebug("CocosWebViewFragmentExt", "Loading accompany image: $imageUrl")
        
        // Load image using AccompanyImageLoader
        AccompanyImageLoader.loadImage(
            context = context,
            imageView = binding.loadingBgIv,
            url = imageUrl,
            placeholder = defaultImageResId,
            callback = { success ->
                if (success) {
                    // On success only visibility changes, because the picture itself was already
                    // set by the loader.
                    showLoadingBackground(binding)
                } else {
                    showDefaultImage(binding, defaultImageResId)
                }
            }
        )
    }

    /**
     * Show the loaded background image and hide the other views
     */
    private fun showLoadingBackground(binding: WebPageBinding) {
        binding.loadingBgIv.visibility = View.VISIBLE
        binding.iconBack.visibility = View.GONE
        binding.iconShare.visibility = View.GONE
    }

    /**
     * Show default image and control UI visibility
     */
    private fun showDefaultImage(binding: WebPageBinding, defaultResId: Int) {
        binding.loadingBgIv.visibility = View.VISIBLE
        binding.loadingBgIv.setImageResource(defaultResId)
        binding.iconBack.visibility = View.GONE
        binding.iconShare.visibility = View.GONE
    }
}
