/*
 * Converts album detail responses into AlbumDetail objects, fetches album details and intros
 * through FlowApi, and opens the album detail screen. Two LRU caches keyed by album id hold the
 * last fetched AlbumDetailsInfo and IntroAlbumBean values. Callers can fill them directly or
 * through a successful fetch, and they also serve as the fallback when a detail fetch fails. Every
 * fetch reports through a callback, including when the id is invalid, the response has no data, or
 * the request errors. openAlbumDetail picks a landscape or portrait fragment class and hands the
 * Intent to the current activity.
 */
package app.album

import android.content.Intent
import androidx.collection.LruCache
import app.util2.LandModeHelper
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.album.AlbumDetailFragment
import com.ximalaya.ting.kid.container.album.land.AlbumDetailsLandFragment
import com.ximalaya.ting.kid.domain.model.album.AlbumBeanExtra
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.IntroAlbumBean
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext

object AlbumDetailHelper {
    /**
     * Each cache holds at most 50 albums. It is created on first access, so an unused cache costs
     * nothing.
     */
    private val detailCache by lazy { LruCache<Long, AlbumDetailsInfo>(50) }
    private val introCache by lazy { LruCache<Long, IntroAlbumBean>(50) }

    fun toAlbumDetail(detailsInfo: AlbumDetailsInfo): AlbumDetail? {
        // A response without an albumDetail yields null, even though the wrapper's other flags are
        // present.
        val albumDetail = detailsInfo.albumDetail ?: return null

        val extra = AlbumBeanExtra().apply {
            isInAlbumBlackList = detailsInfo.inAlbumBlackList
            isSinglePurchased = detailsInfo.isSinglePurchased
            whetherHasBulletScreen = detailsInfo.whetherHasBulletScreen
        }

        return AlbumDetail.createBuilder().apply {
            // Nullable numeric fields fall back to 0 so the builder always receives a concrete
            // value.
            setId(albumDetail.albumId ?: 0L)
            setName(albumDetail.title)
            setUid(albumDetail.albumUid ?: 0L)
            setLabelType(albumDetail.labelType ?: 0)
            setSourceId(albumDetail.sourceId ?: 0L)
            setType(albumDetail.vipType ?: 0)
            setNewPayType(albumDetail.newPayType)
            setAlbumType(albumDetail.albumType ?: 0)
            setPlayTimes(albumDetail.playCount ?: 0L)
            setCoverImageUrl(albumDetail.coverPath)
            setSubscribed(albumDetail.isSubscibe)
            setSubscription(albumDetail.subscriptionCount ?: 0L)
            setReadSupported(albumDetail.isRead)
            setTrackCount(albumDetail.trackCount ?: 0)
            setStatus(albumDetail.status ?: 0)
            // Only the exact value 2 counts as finished; any other value, including null, maps to
            // false.
            setIsFinished(albumDetail.isFinished == 2)
            setHasFreeTrack(albumDetail.hasFreeTrack)
            setPublicationCoverPath(albumDetail.publicationCoverPath)
            setIsSampleAlbumTimeLimited(albumDetail.isSampleAlbumTimeLimited)
            setSampleAlbumExpireTime(albumDetail.sampleAlbumExpireTime ?: 0L)
            setIsAlbumTimeLimited(albumDetail.isAlbumTimeLimited)
            setAlbumExpireTime(albumDetail.expireTime ?: 0L)
            setAuthorized(albumDetail.isAuthorized)
            setPurchased(albumDetail.isPurchased)
            isClass(albumDetail.isClass)
            setAlbumPaymentInfo(albumDetail.paymentInfo)
            // This is a plain inequality on a nullable field, so a null signType also enables
            // punching.
            setPunchEnabled(albumDetail.signType != 0)
            setExtra(extra)
            setIsSpecialStyleSemiFloatingLayer(detailsInfo.isSpecialStyleSemiFloatingLayer)
            setIsKnowledge(albumDetail.isKnowledgeAlbum)
            setIsVideoAlbum(detailsInfo.videoAlbum)
            setIsLearnPracticeAlbum(albumDetail.isLearnPracticeAlbum)
        }.build()
    }

    /**
     * The cached info is converted again on every call rather than storing a converted
     * AlbumDetail.
     */
    fun getCachedAlbumDetail(albumId: Long): AlbumDetail? =
        detailCache.get(albumId)?.let { toAlbumDetail(it) }

    fun fetchAlbumDetail(albumId: Long, callback: (AlbumDetail?) -> Unit) {
        // Ids of zero or below skip the network and answer null right away.
        if (albumId <= 0) {
            callback(null)
            return
        }
        // The flow is collected in a new MainScope, so the callback runs from that coroutine.
        FlowApi.getAlbumDetails(albumId)
            .doOnNext { result ->
                val detailsInfo = result.data
                if (detailsInfo != null) {
                    // The raw AlbumDetailsInfo is cached before conversion, so later cache reads
                    // and conversions see it.
                    putDetailsInfo(detailsInfo)
                    callback(toAlbumDetail(detailsInfo))
                } else {
                    // A response without data leaves any previously cached entry untouched.
                    callback(null)
                }
            }
            .doOnError {
                // On failure the caller gets the last cached detail for this id, or null if none
                // was cached.
                callback(getCachedAlbumDetail(albumId))
                LogUtil.i("AlbumDetailHelper", "doOnError $this")
            }
            .launchIn(MainScope())
            .start()
    }

    fun fetchAlbumIntro(albumId: Long, callback: (IntroAlbumBean?) -> Unit) {
        if (albumId <= 0) {
            callback(null)
            return
        }
        FlowApi.getAlbumIntro(albumId)
            .doOnNext { result ->
                val introBean = result.data
                // Only the section titled "简介" (introduction) is kept.
                val introText = introBean?.textPictures?.firstOrNull { it.title == "简介" }
                // A response without the section leaves the cache as it was, but the callback
                // still fires with null.
                if (introText != null) {
                    introCache.put(albumId, introText)
                }
                callback(introText)
            }
            .doOnError { callback(null) }
            .launchIn(MainScope())
            .start()
    }

    fun cacheIntro(albumId: Long, intro: IntroAlbumBean) {
        introCache.put(albumId, intro)
    }

    fun cacheDetailsInfo(detailsInfo: AlbumDetailsInfo) {
        // Details without an albumId cannot be keyed, so they are silently dropped.
        val albumId = detailsInfo.albumDetail?.albumId ?: return
        detailCache.put(albumId, detailsInfo)
    }

    fun updateSubscription(albumId: Long, subscribed: Boolean) {
        // Nothing happens for albums that are not cached.
        val cached = detailCache.get(albumId) ?: return
        // The cached object is changed in place; putting it back also marks it as most recently
        // used in the LRU order.
        cached.albumDetail?.isSubscibe = subscribed
        detailCache.put(albumId, cached)
    }

    fun openAlbumDetail(
        albumId: Long?,
        from: Int?,
        defaultTab: Boolean,
        clearTop: Boolean
    ) {
        if (albumId == null) return
        // The landscape fragment is chosen whenever LandModeHelper reports landscape mode at the
        // moment of the call.
        val target = if (LandModeHelper.isLandscapeMode()) {
            AlbumDetailsLandFragment::class.java
        } else {
            AlbumDetailFragment::class.java
        }
        val intent = Intent(TingApplication.getAppContext(), target).apply {
            putExtra("albumId", albumId)
            if (from != null) {
                putExtra("arg.from", from)
            }
            if (defaultTab) {
                // When defaultTab is set, the screen receives tab value 2; otherwise no tab extra
                // is added.
                putExtra("arg.default_tab", 2)
            }
            if (clearTop) {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
        // If there is no current activity, the intent is built but never started.
        TingApplication.getInstance().getCurrentActivity()?.startIntentForResult(intent)
    }

    fun getDetailsInfo(albumId: Long): AlbumDetailsInfo? = detailCache.get(albumId)

    fun getCachedIntro(albumId: Long): IntroAlbumBean? = introCache.get(albumId)

    private fun putDetailsInfo(detailsInfo: AlbumDetailsInfo) {
        cacheDetailsInfo(detailsInfo)
    }

}
