/*
 * Keeps the accompany-image config from ConfigManager and preloads and caches its images. Each
 * load replaces currentConfig, notifies listeners and preloads the items active now.
 * loadAndCacheImage first answers from the 4-entry LruCache, then joins an in-flight load through
 * pendingCallbacks, and otherwise marks the URL and starts ImageLoader2. ImageLoadCallback then
 * caches the image, clears the mark and runs the caller's callback followed by the queued ones. A
 * URL collects pending callbacks only while it is in loadingUrls, so those two structures must
 * change together.
 */
package com.ximalaya.ting.kid.util.accompanyImages

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.annotation.MainThread
import androidx.collection.LruCache
import app.core.ImageUrlResizer
import app.preload2.ImageLoader2
import app.util2.LandModeHelper
import app.util4.JsonUtil
import app.util4.LogUtil
import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.service.configcenter.FootballConfigHelper
import app.image.ImageLoadListener
import java.lang.reflect.Type
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 伴读图片管理类
 * 负责管理伴读图片配置数据的获取、缓存和图片预加载
 */
object AccompanyImageManager {

    // 图片缓存，使用LruCache管理内存中的图片资源
    private val drawableCache = LruCache<String, Drawable>(4)

    // 当前加载的图片URL集合，使用Set避免重复加载
    private val loadingUrls: MutableSet<String> = Collections.synchronizedSet(HashSet())

    // 当前配置
    private var currentConfig: AccompanyImagesConfig? = null

    // 监听器列表
    private val configListeners = CopyOnWriteArrayList<ConfigUpdateListener>()

    // 待处理回调映射：URL -> 待处理的回调列表
    private val pendingCallbacks = mutableMapOf<String, MutableList<(Drawable?) -> Unit>>()

    /**
     * This runs on first access to the object. The listener re-parses the config on each
     * FootballConfigHelper update. The direct call fills currentConfig before any member is used.
     */
    init {
        FootballConfigHelper.addListener(object : FootballConfigHelper.IFootballUpdateListener {
            override fun onFootballUpdate() {
                loadConfig() // 配置更新时重新加载
            }
        })
        loadConfig()
    }

    fun interface ConfigUpdateListener {
        fun onConfigUpdated()
    }

    /**
     * 加载并缓存配置
     */
    fun loadConfig() {
        try {
            val jsonStr = ConfigManager.getStringOrEmpty("AccompanyImagesConfig")
            LogUtil.instance.logDebug("AccompanyImageManager", "loadConfig Loaded config: $jsonStr")

            // An empty string leaves the previous config and cache untouched, and no listener is
            // notified.
            if (!TextUtils.isEmpty(jsonStr)) {
                // 使用 Gson 直接解析到不可变数据类
                val type: Type = object : TypeToken<AccompanyImagesConfig>() {}.getType()
                // A null parse result still replaces currentConfig and notifies listeners, so the
                // next read of activeItem tries loadConfig again. If parsing throws instead, the
                // earlier config is kept.
                val config: AccompanyImagesConfig? =
                    JsonUtil.instance.fromJsonType(jsonStr!!, type) as AccompanyImagesConfig?

                // 更新配置状态
                currentConfig = config
                LogUtil.instance.logDebug("AccompanyImageManager", "loadConfig Parsed config: $config")

                // 通知配置更新
                for (listener in configListeners) {
                    // Listeners run synchronously on the calling thread, before preloading starts.
                    // An image they ask for right away may not be cached yet.
                    listener.onConfigUpdated()
                }

                // 预加载图片
                preloadImages(TingApplication.getAppContext(), config)
            }
        } catch (e: Exception) {
            LogUtil.instance.logError("AccompanyImageManager", "Failed to load config: ${e.message}")
        }
    }

    /**
     * 获取当前生效的图片条目
     */
    val activeItem: AccompanyImageItem?
        get() {
            // 如果配置为空，尝试加载
            if (currentConfig == null) {
                LogUtil.instance.logDebug("AccompanyImageManager", "getCurrentTimeConfig No current config available")
                // Every read made while no config is held calls loadConfig again. With an empty
                // config string, each access queries ConfigManager.
                loadConfig()
            }
            // 获取当前时间对应的配置
            val config: AccompanyImagesConfig = currentConfig ?: return null
            if (!config.enable) return null
            // The first item in list order whose window covers now is returned. Later items with
            // overlapping windows are ignored.
            val item = config.items.firstOrNull { it.isActive() }
            LogUtil.instance.logDebug("AccompanyImageManager", "getCurrentTimeConfig Active item: $item")
            return item
        }

    /**
     * 添加配置更新监听器
     */
    fun addConfigListener(listener: ConfigUpdateListener) {
        if (!configListeners.contains(listener)) {
            // The same listener is stored once, so it is notified once per load.
            configListeners.add(listener)
        }
    }

    /**
     * 移除配置更新监听器
     */
    fun removeConfigListener(listener: ConfigUpdateListener) {
        configListeners.remove(listener)
    }

    /**
     * 预加载配置中当前有效的图片
     *
     * @param context 应用上下文
     * @param config  伴读图片配置
     */
    fun preloadImages(context: Context, config: AccompanyImagesConfig?) {
        if (config == null || !config.enable) {
            LogUtil.instance.logDebug("AccompanyImageManager", "preloadImages No valid config found")
            return
        }

        // 预加载当前有效的图片
        for (item in config.items) {
            // Orientation is read at preload time. Only the URL for the current orientation is
            // fetched, and the other one is loaded on demand.
            val imageUrl = item.getUrlForOrientation(LandModeHelper.isLandscapeMode())
            LogUtil.instance.logDebug(
                "AccompanyImageManager",
                "preloadImages Preloading image: 000 $imageUrl isActive: ${item.isActive()}"
            )
            // 只有在条目有效且URL不为空时才进行预加载
            if (!TextUtils.isEmpty(imageUrl) && item.isActive()) {
                // The result is only logged here. Keeping the image is handled inside
                // loadAndCacheImage.
                loadAndCacheImage(context, imageUrl, object : (Drawable?) -> Unit {
                    override fun invoke(drawable: Drawable?) {
                        LogUtil.instance.logDebug("AccompanyImageManager", "preloadImages Preloaded image: 111 $drawable")
                    }
                })
            }
        }
    }

    /**
     * 根据URL从内存缓存中获取图片资源
     *
     * @param url 图片URL
     * @return 缓存的Drawable或null
     */
    fun getCachedDrawable(url: String?): Drawable? {
        if (url.isNullOrEmpty()) return null
        // The cache holds at most 4 drawables and evicts the least recently used one. A miss means
        // the caller has to load the image again.
        return drawableCache.get(url)
    }

    /**
     * 添加Drawable到内存缓存
     *
     * @param url      图片URL
     * @param drawable 要缓存的Drawable
     */
    fun cacheDrawable(url: String?, drawable: Drawable) {
        if (!url.isNullOrEmpty()) {
            drawableCache.put(url, drawable)
        }
    }

    /**
     * 添加待处理回调
     *
     * @param url      图片URL
     * @param callback 图片加载完成后的回调
     */
    private fun addPendingCallback(url: String, callback: (Drawable?) -> Unit) {
        // pendingCallbacks is a plain map reached from callers and loader callbacks, so every
        // access goes through this lock.
        synchronized(pendingCallbacks) {
            val callbacks = pendingCallbacks.getOrPut(url) { mutableListOf() }
            callbacks.add(callback)
        }
    }

    /**
     * 调用待处理的回调
     *
     * @param url      图片URL
     * @param drawable 加载的Drawable（成功为Drawable，失败为null）
     */
    private fun invokePendingCallbacks(url: String, drawable: Drawable?) {
        synchronized(pendingCallbacks) {
            // Removing the list before running it ensures each waiter is called exactly once per
            // load. Each callback has its own try, so one that throws does not stop the rest.
            val callbacks = pendingCallbacks.remove(url)
            callbacks?.forEach { callback ->
                try {
                    callback(drawable)
                } catch (e: Exception) {
                    LogUtil.instance.logError("AccompanyImageManager", "Error in pending callback: ${e.message}")
                }
            }
        }
    }

    /**
     * 加载单个图片并保存到内存缓存（供外部调用）
     */
    fun loadAndCacheImage(context: Context, imageUrl: String?, callback: (Drawable?) -> Unit) {
        if (imageUrl.isNullOrEmpty()) {
            LogUtil.instance.logDebug("AccompanyImageManager", "loadAndCacheImage URL is null or empty 1")
            // A null or empty URL reports failure right away on the caller's thread.
            callback(null)
            return
        }

        // 先检查内存缓存
        val cached = getCachedDrawable(imageUrl)
        if (cached != null) {
            // A cache hit calls back synchronously, without touching the loading state.
            callback(cached)
            return
        }

        // 检查URL是否正在加载
        if (isLoading(imageUrl)) {
            // 如果正在加载，添加到待处理回调列表
            LogUtil.instance.logDebug(
                "AccompanyImageManager",
                "loadAndCacheImage URL is already loading, adding to pending callbacks: $imageUrl"
            )
            // A URL already in flight does not start a second load. This callback waits until
            // ImageLoadCallback finishes the first load, then receives the same drawable or null.
            addPendingCallback(imageUrl, callback)
            return
        }

        // 标记为正在加载
        markLoading(imageUrl)

        // 构建ImageLoader所需参数
        ImageLoader2.loadImage(
            context,
            ImageLoadCallback(imageUrl, callback),
            ImageUrlResizer.resizeAuto(imageUrl),
            Bitmap.Config.RGB_565
        )
    }


    /**
     * 自定义图片加载回调
     */
    private class ImageLoadCallback(
        private val url: String,
        private val callback: (Drawable?) -> Unit
    ) : ImageLoadListener {
        /**
         * State is keyed by the URL the caller passed, not the resized one sent to ImageLoader2.
         * The image is cached and the mark cleared before any callback runs, so a callback that
         * asks for the same URL gets a cache hit.
         */
        override fun onSuccess(result: Drawable) {
            super.onSuccess(result)
            // 保存到内存缓存
            cacheDrawable(url, result)

            // 从加载集合中移除
            clearLoading(url)

            // 调用原始回调
            callback(result)

            // 调用所有待处理的回调
            invokePendingCallbacks(url, result)
        }

        /**
         * Nothing is cached on failure, and the mark is cleared. The next request starts a fresh
         * load, while the caller and every waiter receive null.
         */
        override fun onError(error: Drawable?) {
            super.onError(error)

            // 加载失败，从加载集合中移除
            clearLoading(url)

            // 调用原始回调
            LogUtil.instance.logDebug("AccompanyImageManager", "loadAndCacheImage Failed to load image: $url")
            callback(null)

            // 调用所有待处理的回调，传递null表示加载失败
            invokePendingCallbacks(url, null)
        }

        @MainThread
        override fun onStart(placeholder: Drawable?) {
            super.onStart(placeholder)
        }
    }

    /**
     * 标记URL为正在加载
     *
     * @param url 图片URL
     */
    fun markLoading(url: String) {
        LogUtil.instance.logDebug("AccompanyImageManager", "markLoading URL marked as loading: $url")
        // Each mark must be matched by clearLoading. While a URL is marked, loadAndCacheImage
        // queues callers instead of loading.
        loadingUrls.add(url)
    }

    /**
     * 清除URL的加载状态
     *
     * @param url 图片URL
     */
    fun clearLoading(url: String) {
        // Clearing does not touch pendingCallbacks. Waiters are released only by
        // invokePendingCallbacks.
        loadingUrls.remove(url)
    }

    /**
     * 检查URL是否正在加载
     *
     * @param url 图片URL
     * @return 是否正在加载
     */
    fun isLoading(url: String): Boolean {
        return loadingUrls.contains(url)
    }
}
