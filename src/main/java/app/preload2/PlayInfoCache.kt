/*
 * Stores and reads fetched PlayInfo objects in PredownloadCache under a key made from the track ID
 * and the video flag. Reads and writes do nothing while PlayInfoPreloader.isEnabled() is false,
 * and entries without a dataSource are neither stored nor returned.
 */
package app.preload2

import app.util2.Logger2
import cache.PredownloadCache
import com.ximalaya.ting.kid.domain.model.track.PlayInfo

object PlayInfoCache {

    private const val TAG = "PlayInfoOptimization"

    /** 缓存有效期 */
    private const val EXPIRE_TIME = 3600000L

    /**
     * 获取缓存的播放详情
     *
     * @param trackId  音频 ID
     * @param isVideo  是否为视频
     * @return 若缓存命中且数据有效则返回 [PlayInfo]，否则返回 null
     */
    fun getCachedPlayInfo(trackId: Long, isVideo: Boolean): PlayInfo? {
        if (!PlayInfoPreloader.isEnabled()) return null

        val key = buildCacheKey(trackId, isVideo)
        val playInfo = PredownloadCache.getCached(key, PlayInfo::class.java)

        // An entry whose dataSource is null or empty counts as a miss, even when the cache holds
        // it.
        if (playInfo != null && !playInfo.dataSource.isNullOrEmpty()) {
            Logger2.info(TAG, "【缓存命中】trackId=$trackId, isVideo=$isVideo")
            return playInfo
        }

        Logger2.info(TAG, "【缓存未命中】trackId=$trackId, isVideo=$isVideo")
        return null
    }

    /**
     * 缓存播放详情
     *
     * @param trackId  音频 ID
     * @param isVideo  是否为视频
     * @param playInfo 播放详情，dataSource 为空时不缓存
     */
    fun cachePlayInfo(trackId: Long, isVideo: Boolean, playInfo: PlayInfo) {
        if (!PlayInfoPreloader.isEnabled()) return
        if (playInfo.dataSource.isNullOrEmpty()) {
            Logger2.info(TAG, "【缓存跳过】trackId=$trackId, dataSource为空")
            return
        }

        val key = buildCacheKey(trackId, isVideo)
        PredownloadCache.putCached(key, playInfo, EXPIRE_TIME)
    }

    /**
     * The video flag is part of the key, so a track's audio and video play info are cached
     * separately. For example, trackId 123 with isVideo=false gives
     * CACHE_KEY_TRACK_INFO_123_false.
     */
    private fun buildCacheKey(trackId: Long, isVideo: Boolean): String {
        return "CACHE_KEY_TRACK_INFO_${trackId}_$isVideo"
    }
}
