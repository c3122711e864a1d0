/*
 * Gives code that cannot reach the view model directly one process-wide route to the LiveData
 * fields of a single PlayStoreViewModel. initStore must run first and puts the model in a lateinit
 * property. Every getter then reads that property on each call and hands back the model's own
 * MutableLiveData, so a value set through one getter reaches every observer of the same field.
 * Nothing here copies or caches a LiveData.
 */
package fennoren

import androidx.lifecycle.MutableLiveData

import com.ximalaya.ting.kid.domain.model.HomeColorConfig
import com.ximalaya.ting.kid.domain.model.album.AlbumBean
import com.ximalaya.ting.kid.domain.model.album.UserDanMuBean
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailListenGuideInfo
import com.ximalaya.ting.kid.domain.model.login.Country
import com.ximalaya.ting.kid.domain.model.newuser.BusTypeBenefitBean
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack

object PlayStoreAccessor {

    /**
     * Stays uninitialised until initStore runs, so calling any getter before that throws
     * UninitializedPropertyAccessException. As a field of a singleton it holds a strong reference
     * to the model for as long as the process runs.
     */
    lateinit var storeViewModel: PlayStoreViewModel

    /**
     * Calling this again swaps the store. Later getter calls return the new model's LiveData,
     * while observers that are already attached keep listening to the old model's instances.
     */
    fun initStore(store: PlayStoreViewModel) {
        PlayStoreAccessor.storeViewModel = store
    }

    /**
     * Each getter returns the mutable holder itself rather than a read-only LiveData, so any
     * caller may call setValue or postValue and all observers of that field see the change.
     */
    fun getDismissed(): MutableLiveData<Boolean> = storeViewModel.dismissed
    fun getVisible(): MutableLiveData<Boolean> = storeViewModel.visible
    fun getStartTime(): MutableLiveData<Long> = storeViewModel.startTime
    fun getProgress(): MutableLiveData<Int> = storeViewModel.progress
    /**
     * A holder created without an initial value reads null from value until something sets it,
     * even though the type argument is non-null.
     */
    fun getReady(): MutableLiveData<Boolean> = storeViewModel.ready
    fun getTrial(): MutableLiveData<Boolean> = storeViewModel.trial
    fun getLocked(): MutableLiveData<Boolean> = storeViewModel.locked
    fun getLoading(): MutableLiveData<Boolean> = storeViewModel.loading
    fun getPending(): MutableLiveData<Boolean> = storeViewModel.pending
    fun getError(): MutableLiveData<Boolean> = storeViewModel.error
    fun getPosition(): MutableLiveData<Int> = storeViewModel.position
    fun getSelected(): MutableLiveData<Boolean> = storeViewModel.selected
    fun getPlaying(): MutableLiveData<Boolean> = storeViewModel.playing
    fun getCurrentTrack(): MutableLiveData<ConcreteTrack> = storeViewModel.currentTrack
    fun getFinished(): MutableLiveData<Boolean> = storeViewModel.finished
    fun getUserDanMu(): MutableLiveData<UserDanMuBean?> = storeViewModel.userDanMu

    fun getTrackIds(): MutableLiveData<List<Long>> = storeViewModel.trackIds
    fun getHintText(): MutableLiveData<String?> = storeViewModel.hintText

    fun getListenGuideInfo(): MutableLiveData<AlbumDetailListenGuideInfo?> =
        storeViewModel.listenGuideInfo

    fun getLoggedIn(): MutableLiveData<Boolean> = storeViewModel.loggedIn
    /**
     * resolveCurrentId on the stored value returns lastId when it is set, or else currentId. For
     * example, currentId "a" with lastId "b" passes "a" to the callback and returns "b".
     */
    fun getAlbumPlayIdInfo(): MutableLiveData<AlbumPlayIdInfo> = storeViewModel.albumPlayIdInfo
    fun getNeedNewPlayId(): MutableLiveData<Boolean> = storeViewModel.needNewPlayId

    fun getRefreshing(): MutableLiveData<Boolean> = storeViewModel.refreshing

    fun getHomeColorConfig(): MutableLiveData<HomeColorConfig?> = storeViewModel.homeColorConfig

    fun getAlbumList(): MutableLiveData<List<AlbumBean>> = storeViewModel.albumList

    /**
     * benefitBean is a var in the view model and is read again on every call. If that property is
     * reassigned, this getter returns the new holder while existing observers stay on the replaced
     * one. The same holds for subtitle, muted, paused, hidden and titleText below.
     */
    fun getBenefitBean(): MutableLiveData<BusTypeBenefitBean> = storeViewModel.benefitBean

    /**
     * The model seeds this holder with true. Holders typed Boolean? or Int? here also accept null
     * from any caller.
     */
    fun getNetworkAvailable(): MutableLiveData<Boolean?> = storeViewModel.networkAvailable

    fun getDownloadEnabled(): MutableLiveData<Boolean?> = storeViewModel.downloadEnabled

    fun getCountry(): MutableLiveData<Country> = storeViewModel.country

    fun getFollow(): MutableLiveData<Boolean?> = storeViewModel.follow
    fun getVipFlag(): MutableLiveData<Boolean> = storeViewModel.vipFlag
    fun getExpanded(): MutableLiveData<Boolean> = storeViewModel.expanded
    fun getDuration(): MutableLiveData<Long> = storeViewModel.duration
    fun getEndTime(): MutableLiveData<Long> = storeViewModel.endTime
    fun getEnabledFlag(): MutableLiveData<Boolean> = storeViewModel.enabledFlag
    fun getMessage(): MutableLiveData<String?> = storeViewModel.message
    fun getHasCoupon(): MutableLiveData<Boolean> = storeViewModel.hasCoupon
    fun getAutoPlay(): MutableLiveData<Boolean> = storeViewModel.autoPlay

    fun getSubtitle(): MutableLiveData<String?> = storeViewModel.subtitle

    fun getMuted(): MutableLiveData<Boolean?> = storeViewModel.muted
    fun getPaused(): MutableLiveData<Boolean?> = storeViewModel.paused
    fun getEnabled(): MutableLiveData<Boolean?> = storeViewModel.enabled
    fun getSpeed(): MutableLiveData<Int?> = storeViewModel.speed
    fun getVolume(): MutableLiveData<Int?> = storeViewModel.volume
    fun getTitleText(): MutableLiveData<String?> = storeViewModel.titleText
    fun getHidden(): MutableLiveData<Boolean?> = storeViewModel.hidden
    fun getAccountChanged(): MutableLiveData<Boolean> = storeViewModel.accountChanged
    fun getAccompanyConfigChanged(): MutableLiveData<Boolean> = storeViewModel.accompanyConfigChanged
    fun getDiversionEvent(): MutableLiveData<Int> = storeViewModel.diversionEvent
    fun getLoginGuideBarShown(): MutableLiveData<Boolean> = storeViewModel.loginGuideBarShown
    fun getShowPlayer(): MutableLiveData<Boolean> = storeViewModel.showPlayer
    fun getAlbumDialogShown(): MutableLiveData<Boolean> = storeViewModel.albumDialogShown
    fun loginStateLiveData(): MutableLiveData<Boolean> = storeViewModel.loginState
    fun getVoicePlayFlag(): MutableLiveData<Boolean> = storeViewModel.voicePlayFlag

}
