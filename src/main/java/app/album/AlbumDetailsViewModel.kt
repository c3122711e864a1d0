package app.album

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.preload.TracksPreloadTask

import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.ToastUtil
import app.util4.doOnError
import app.util4.doOnNext

import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.album.AlbumExitRetentionInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsBean
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumIntroInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.IntroAlbumBean
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest
import com.ximalaya.ting.kid.domain.model.sound.KnowledgePointInfo
import com.ximalaya.ting.kid.service.flow.BaseResponse
import com.ximalaya.ting.kid.service.flow.FlowApi

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.zip

/**
 * Holds one album's screen state, and every request reads albumId, so set albumId before calling
 * any load or collect method.
 */
class AlbumDetailsViewModel : ViewModel() {

    companion object {
        private const val TAG = "AlbumDetailsViewModel"
    }

    // 离开挽留列表
    var exitRetentionInfo: AlbumExitRetentionInfo? = null

    // 专辑简介内容
    var introAlbum: IntroAlbumBean? = null

    /**
     * Defaults to 0 until the screen assigns it; each FlowApi call and the preload ResId capture
     * it when the call is made.
     */
    var albumId = 0L
    /**
     * Observers receive null whenever a details request fails, so null here means no details are
     * available, not that loading is in progress.
     */
    val albumDetailsLiveData = MutableLiveData<AlbumDetailsInfo>()

    // 从网络拉取的优惠券倒计时
    val couponCountdownLiveData = MutableLiveData<Long>()

    /**
     * Derived from the current LiveData value on each read, so it is null until the first details
     * response arrives.
     */
    val albumDetail: AlbumDetailsBean?
        get() = albumDetailsLiveData.value?.albumDetail

    /**
     * Reports the server's success flag; a response with null data or a failed request both reach
     * onResult as false.
     */
    fun addCollect(onResult: (Boolean) -> Unit) {
        FlowApi.getCollectInfo(albumId, 0)
            .doOnNext {
                onResult(it.data?.success ?: false)
            }
            .doOnError {
                onResult.invoke(false)
            }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * Same result mapping as addCollect, but a failed request also shows a failure toast after
     * onResult runs.
     */
    fun cancelCollect(onResult: (Boolean) -> Unit) {
        FlowApi.getCollectInfoById(albumId, 0)
            .doOnNext {
                onResult(it.data?.success ?: false)
            }
            .doOnError {
                onResult.invoke(false)
                ToastUtil.showToast(ResourceUtils.getString(R.string.kd_mark_fail), TingApplication.getAppContext())
            }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * Created on first access and shared by refreshPagedList and onCleared.
     */
    private val service by lazy {
        TracksPreloadTask()
    }

    /**
     * Both fields are reassigned on every call, so a changed albumId takes effect and paging
     * restarts from a fresh PagingRequest.
     */
    fun refreshPagedList() {
        service.resId = ResId(4, albumId)
        service.pagingRequest = PagingRequest()
        service.subscribeNoCallback()
    }

    /**
     * 加载挽留列表
     */
    fun loadExitRetentionList() {
        // A response with null data clears any earlier value; a failed request keeps the previous
        // value.
        FlowApi.getAlbumExitRetention(albumId, 2L)
            .doOnNext {
                exitRetentionInfo = it.data
            }
            .doOnError {
            }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * Picks one of three paths from the two caches: cached intro alone, or intro plus details;
     * details without an intro; neither. Every path ends with the details coming from the network.
     */
    fun getAlbumDetailsInfo() {
        val cachedIntro = AlbumDetailHelper.getCachedIntro(albumId)
        val detailsInfo = AlbumDetailHelper.getDetailsInfo(albumId)
        //有任意一个缓存没有就从网络拉取，有预加载缓存可以先展示，再从网络去刷新一次
        if (cachedIntro != null) {
            this.introAlbum = cachedIntro
            if (detailsInfo != null) {
                albumDetailsLiveData.postValue(detailsInfo)
                loadAlbumDetailsFromNetwork()
            } else {
                loadAlbumDetailsFromNetwork()
            }
            return
        }

        //专辑简介缓存没有，但详情有，就只拉取专辑简介再刷新一次
        if (detailsInfo != null) {
            // Only the details are cached here: the intro is fetched first, then the cached
            // details are shown and refreshed from the network, whether or not the intro request
            // succeeds.
            FlowApi.getAlbumIntro(albumId).doOnNext { albumIntro ->
                introAlbum = albumIntro.data?.textPictures?.firstOrNull { it.title == "简介" }
                albumDetailsLiveData.value = detailsInfo
                introAlbum?.let {
                    AlbumDetailHelper.cacheIntro(albumId, it)
                }
                loadAlbumDetailsFromNetwork()
            }.doOnError {
                albumDetailsLiveData.value = detailsInfo
                loadAlbumDetailsFromNetwork()
            }.launchIn(viewModelScope).start()

            return
        }

        //都没有，并发获取
        FlowApi.getAlbumIntro(albumId)
            .catch {
                emit(BaseResponse<AlbumIntroInfo>(-1, null, null))
            }
            .zip(
                FlowApi.getAlbumDetails(albumId).catch {
                    emit(BaseResponse<AlbumDetailsInfo>(-1, null, null))
                }
            ) { introResponse, detailsResponse ->
                introResponse.data to detailsResponse.data
            }
            .doOnNext {
                val albumIntro = it.first
                introAlbum = albumIntro?.textPictures?.firstOrNull { imageInfo ->
                    imageInfo.title == "简介"
                }
                introAlbum?.let {
                    AlbumDetailHelper.cacheIntro(albumId, it)
                }
                it.second?.let { detailsInfo -> AlbumDetailHelper.cacheDetailsInfo(detailsInfo) }
                // Can post null when the details request failed, even if the intro loaded.
                albumDetailsLiveData.value = it.second
            }
            .doOnError {
                LogUtil.logDebug(TAG, "getAlbumDetailsInfo $this")
                albumDetailsLiveData.value = null
            }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * Overwrites the LiveData and the details cache; onLoaded receives the same data, or null on
     * failure.
     */
    fun loadAlbumDetailsFromNetwork(onLoaded: ((AlbumDetailsInfo?) -> Unit)? = null) {
        FlowApi.getAlbumDetails(albumId)
            .doOnNext {
                albumDetailsLiveData.value = it.data
                it.data?.let { detailsInfo -> AlbumDetailHelper.cacheDetailsInfo(detailsInfo) }
                onLoaded?.invoke(it.data)
            }
            .doOnError {
                albumDetailsLiveData.value = null
                onLoaded?.invoke(null)
            }
            .launchIn(viewModelScope)
            .start()
    }

    // 按指定专辑 id 拉取详情，只回调结果，不更新 LiveData
    fun loadAlbumDetailsFromNetworkFromTracks(id: Long, onLoaded: ((AlbumDetailsInfo?) -> Unit)?) {
        // Neither caches the result nor uses the view model's albumId.
        FlowApi.getAlbumDetails(id)
            .doOnNext {
                onLoaded?.invoke(it.data)
            }
            .doOnError {
                onLoaded?.invoke(null)
            }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * Releases the preload task together with the view model.
     */
    override fun onCleared() {
        super.onCleared()
        service.release()
    }

    // 从服务器获取优惠券倒计时
    fun queryAlbumCouponCountDown() {
        FlowApi.getAlbumCoupon()
            .doOnNext {
                // Uses -1 both when the response has no data and when the request fails.
                couponCountdownLiveData.postValue(it.data?.couponCountdownTime ?: -1L)
            }
            .doOnError {
                LogUtil.logDebug(TAG, "getAlbumCouponCountDown $this")
                couponCountdownLiveData.postValue(-1L)
            }
            .launchIn(viewModelScope)
            .start()
    }

    //查询是不是新用户
    fun queryIsNewUser(onSuccess: (Boolean) -> Unit, onError: () -> Unit) {
        FlowApi.getUserState()
            .doOnNext {
                LogUtil.logDebug(TAG, "-------queryIsNewUser " + it.data)
                // onError is also called when the request succeeds but carries no data.
                if (it.data != null) onSuccess(it.data!!.isNewUser) else onError()
            }
            .doOnError {
                onError()
            }
            .launchIn(viewModelScope)
            .start()
    }

    fun queryTingKnowledgePointInfo(
        onError: () -> Unit = {},
        onSuccess: (KnowledgePointInfo) -> Unit = {}
    ) {
        // sourceId comes from the loaded details, so before they arrive the request is sent with
        // 0.
        FlowApi.getKnowledgePoint(albumDetail?.sourceId ?: 0)
            .doOnNext {
                LogUtil.logDebug(TAG, "-------queryTingKnowledgePointInfo " + it.data)
                if (it.data != null) {
                    onSuccess(it.data!!)
                }
            }
            .doOnError {
                onError()
            }
            .launchIn(viewModelScope)
            .start()
    }
}
