/*
 * Keeps a container of speaker video items in step with live-room events published on
 * routerViewModel. observeActions first registers the navigate-to-main and PPT-view observers; a
 * true navigate-to-main value runs initSuccess, which registers every other observer, and only
 * then subscribes speakViewModel. Each event is turned into a list of
 * ItemPositionHelper.ItemAction values, and takeItemActions applies them in order by adding or
 * removing views, swapping the main video or going full screen. speakListCount is rewritten from
 * the container's child count after each add or remove, and every observeForever registration is
 * undone in onDestroyView.
 */
package com.baijiayun.liveuibase.panel

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.bjyutils.kt.getEncodePhoneNumber
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.livecore.ppt.PPTView
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity
import com.baijiayun.liveuibase.ppt.PadPPTView
import com.baijiayun.liveuibase.speaklist.ItemPositionHelper
import com.baijiayun.liveuibase.speaklist.PlaceholderItem
import com.baijiayun.liveuibase.speaklist.SpeakItem
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.speaklist.item.LocalItem
import com.baijiayun.liveuibase.speaklist.item.RemoteItem
import com.baijiayun.liveuibase.utils.enableVideoPreviewBeforeClass
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent
import com.baijiayun.liveuibase.viewmodel.SpeakViewModel

/**
 * Subclasses supply the container and may override the hooks that control keep-alive, external
 * media, PPT switching and layout parameters.
 */
abstract class BaseSpeakFragment : BasePadFragment() {
    private val TAG = "SpeakFragment"

    /**
     * Built through a factory that passes routerViewModel in; it is subscribed only after
     * initSuccess has run.
     */
    private val speakViewModel: SpeakViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory {
            SpeakViewModel(routerViewModel)
        }).get(SpeakViewModel::class.java)
    }
    /**
     * Holds the current speak items and works out the add, remove and full-screen actions that the
     * methods below apply to the views.
     */
    val positionHelper by lazy { ItemPositionHelper() }
    /**
     * Read from routerViewModel on first access and cached from then on.
     */
    val liveRoom: LiveRoom by lazy { routerViewModel.liveRoom }
    /**
     * On kick-out, detaches every speak item that is a LifecycleObserver from this fragment's
     * lifecycle; the items stay in positionHelper and their views are left as they are.
     */
    private val kickOutObserver by lazy {
        Observer<Unit> {
            if (it != null) {
                positionHelper.speakItems.forEach { item ->
                    if (item is LifecycleObserver)
                        lifecycle.removeObserver(item)
                }
            }
        }
    }

    /**
     * Looks up the current user's own item by user id and resets its on-stop state only when it is
     * a LocalItem; any other result is ignored.
     */
    private val screenShareEndBackstageObserver by lazy {
        Observer<Unit> {
            if (it != null) {
                val oldHost = positionHelper.getSpeakItemByIdentity(liveRoom.currentUser.userId)
                if (oldHost is LocalItem)
                    oldHost.resetOnStopState()
            }
        }
    }

    /**
     * Only a true value acts; false and null are ignored. initSuccess runs before subscribe, so
     * its observers are registered before the view model starts its subscription.
     */
    private val navigateToMainObserver by lazy {
        Observer<Boolean> {
            if (it == true) {
                initSuccess()
                speakViewModel.subscribe()
            }
        }
    }

    /**
     * Forwards each value unchanged; notifyRemotePlayableChange ignores null.
     */
    private val remotePlayableObserver by lazy {
        Observer<IMediaModel> {
            notifyRemotePlayableChange(it)
        }
    }

    private val presenterChangeObserver by lazy {
        Observer<Pair<String, IMediaModel>> {
            notifyPresenterChange(it)
        }
    }

    private val classEndObserver by lazy {
        Observer<Unit> {
            showClassEnd()
        }
    }

    /**
     * getSpeakContainer is called once, on first use, and the same view is reused afterwards.
     */
    private val container by lazy { getSpeakContainer() }

    /**
     * Each non-null PPT view passes routerViewModel to positionHelper as its router listener, but
     * only when the host is a LiveRoomBaseActivity and the subclass allows PPT switching.
     */
    private val pptViewObserver by lazy {
        Observer<PPTView?> {
            if (it != null) {
                if (activity is LiveRoomBaseActivity && enablePPTSwitchSpeakList()) {
                    positionHelper.setRouterListener(routerViewModel)
                }
            }
        }
    }

    /**
     * Brings an item back into the speak list. It is detached from its current parent first and
     * positioned where positionHelper says. A LocalItem returns only while local video is
     * attached; a RemoteItem returns only if it has audio, has video or is keep-alive; any other
     * type always returns. An item that fails its check stays detached.
     */
    private val switch2SpeakObserver by lazy {
        Observer<Switchable?> { t ->
            if (t == null || context == null) return@Observer
            t.removeSwitchableFromParent()
            val pos = positionHelper.getItemSwitchBackPosition(t)
            if (t is LocalItem) {
                if (routerViewModel.liveRoom.recorder.isVideoAttached) {
                    addSwitchable(t, pos)
                }
            } else if (t is RemoteItem) {
                if (t.hasAudio() || t.hasVideo() || t.isKeepAlive) {
                    addSwitchable(t, pos)
                }
            } else {
                addSwitchable(t, pos)
            }
        }
    }

    // 广播开启时保存本地音视频状态并关闭，结束后恢复
    private val broadcastStatusObserver by lazy {
        // Only a teacher or assistant saves the (video, audio) pair. Any other value restores the
        // saved pair once and then clears it, and it does nothing when nothing was saved.
        Observer<Boolean> {
            if (it && routerViewModel.liveRoom.isTeacherOrAssistant) {
                beforeAVStatus = Pair(routerViewModel.liveRoom.recorder.isVideoAttached, routerViewModel.liveRoom.recorder.isAudioAttached)
                notifyLocalPlayableChange(false, false)
            } else {
                beforeAVStatus?.run {
                    notifyLocalPlayableChange(first, second)
                    beforeAVStatus = null
                }
            }
        }
    }

    /**
     * The count starts at zero because no item exists before initSuccess.
     */
    override fun init(view: View) {
        routerViewModel.speakListCount.value = 0
    }

    /**
     * Observers registered here with observeForever are removed in onDestroyView. Those registered
     * with observe(this) follow the fragment's lifecycle.
     */
    open fun initSuccess() {
        routerViewModel.notifyRemotePlayableChanged.observeForever(remotePlayableObserver)
        routerViewModel.notifyPresenterChange.observeForever(presenterChangeObserver)
        routerViewModel.actionAttachLocalVideo.observe(this) {
            it?.run { if (it) attachLocalVideo() else detachLocalVideo() }
        }

        routerViewModel.actionAttachLocalAVideo.observe(this) {
            it?.run { if (it) attachLocalAVideo() else detachLocalAVideo() }
        }
        routerViewModel.notifyLocalPlayableChanged.observe(this) {
            it?.run { notifyLocalPlayableChange(it.first, it.second) }
        }
        routerViewModel.notifyLocalVideoChanged.observe(this) {
            it?.run { notifyLocalPlayableChange(it) }
        }
        routerViewModel.actionAttachLocalAudio.observe(this) {
            it?.run { attachLocalAudio() }
        }
        routerViewModel.switch2SpeakList.observeForever(switch2SpeakObserver)
        // Only a switch of a non-SpeakItem to max screen recounts the container here.
        routerViewModel.switch2MaxScreen.observe(this) {
            if (it != null) {
                if (it.switchableType != SwitchableType.SpeakItem)
                    routerViewModel.speakListCount.value = container.childCount
            }
        }

        routerViewModel.notifyCloseRemoteVideo.observe(this) {
            it?.run { closeRemoteVideo(it) }
        }
        // A cached award replays each recorded count onto the item matched by user number, and
        // users without an item are skipped. A live award updates the target item, if one exists,
        // and then publishes the name and data through action2Award.
        routerViewModel.notifyAward.observe(this) { data ->
            data?.run {
                if (data.isFromCache && data.value.recordAward != null) {
                    data.value.recordAward.forEach { recordItem ->
                        positionHelper.getPlayableItemByUserNumber(recordItem.key)
                            ?.notifyAwardChange(recordItem.value.count)
                    }
                } else {
                    // An award addressed to "-1" is dropped without any update.
                    val user = if (data.value.to == "-1") {
                        return@observe
                    } else {
                        positionHelper.getPlayableItemByUserNumber(data.value.to)
                    }

                    // The record entry for the target user supplies the count, and 0 is used when
                    // there is none.
                    val recordItem = data.value.recordAward?.get(data.value.to)
                    if (user == null) {
                        // When the user has no item, a teacher or assistant skips users who cannot
                        // be found. Anyone is skipped when group-only publishing is on and the
                        // groups differ. The name falls back to the record's name, or to empty
                        // text.
                        val nickname = getUser(data.value.to)
                        if (nickname == null && routerViewModel.liveRoom.isTeacherOrAssistant) {
                            return@observe
                        }
                        if (nickname?.group != routerViewModel.liveRoom.currentUser.group && liveRoom.onlineUserVM.enableMyGroupUsersPublish ) {
                            return@observe
                        }
                        routerViewModel.action2Award.value =
                            Pair((nickname?.name?:"" + (recordItem?.name ?: "")).getEncodePhoneNumber(), data)
                    } else {
                        // Applies the same group check using the group of the item's user before
                        // it updates the item's count.
                        if (user.user?.group != routerViewModel.liveRoom.currentUser.group && liveRoom.onlineUserVM.enableMyGroupUsersPublish ) {
                            return@observe
                        }
                        user.notifyAwardChange(recordItem?.count ?: 0)
                        routerViewModel.action2Award.value =
                            Pair(user.user.name.getEncodePhoneNumber(), data)
                    }
                }
            }
        }

        // Ignored unless mix mode is on. Only a RemoteItem held under identity "-1" has its name
        // and type refreshed, and a null name leaves it unchanged.
        routerViewModel.notifyMixModePresenterChange.observe(this) { mixModel ->
            mixModel?.run {
                if (!routerViewModel.liveRoom.speakQueueVM.isMixModeOn) {
                    return@observe
                }
                val host = positionHelper.getSpeakItemByIdentity("-1")
                if (host is RemoteItem) {
                    mixModel.name?.run {
                        host.refreshUserName(this, mixModel.type)
                    }
                }
            }
        }

        routerViewModel.classEnd.observeForever(classEndObserver)

        routerViewModel.kickOut.observeForever(kickOutObserver)

        routerViewModel.screenShareEndBackstage.observeForever(screenShareEndBackstageObserver)

        routerViewModel.broadcastStatus.observeForever(broadcastStatusObserver)
    }

    /**
     * Media id of the last audio-only material started in notifyRemotePlayableChange. A later
     * report with the same id and no audio calls playAVClose for it.
     */
    private var audioMediaId = ""

    /**
     * Returns null until the live room is initialized. The new item is seeded with the award count
     * for its user number and attached to the fragment's lifecycle, but it is not put into the
     * container or positionHelper; callers do that through item actions.
     */
    fun createRemotePlayableItem(iMediaModel: IMediaModel): RemoteItem? {
        return if (routerViewModel.isLiveRoomInitialized) {
            val remoteItem = RemoteItem(container, iMediaModel, routerViewModel)
            remoteItem.notifyAwardChange(getAwardCount(iMediaModel.user.number))
            lifecycle.addObserver(remoteItem)
            remoteItem
        } else {
            null
        }
    }

    /**
     * Holds (video attached, audio attached) as saved when a broadcast starts, and null when there
     * is nothing to restore.
     */
    @JvmField
    var beforeAVStatus: Pair<Boolean, Boolean>? = null
    /**
     * Same null rule as the remote variant. It also applies the forceKeepAlive hook and logs at
     * error level on every call.
     */
    fun createLocalPlayableItem(): LocalItem? {
        LPLogger.e(TAG, "createLocalPlayableItem")
        return if (routerViewModel.isLiveRoomInitialized) {
            val localItem = LocalItem(container, routerViewModel)
            localItem.notifyAwardChange(getAwardCount(liveRoom.currentUser.number))
            localItem.setForceKeepAlive(forceKeepAlive())
            lifecycle.addObserver(localItem)
            localItem
        } else {
            null
        }
    }

    /**
     * Hook for subclasses; the value is handed to each new local item.
     */
    open fun forceKeepAlive(): Boolean {
        return false
    }

    /**
     * When false, external streams from a double-camera teacher take the ordinary speak-item path
     * instead of replacing the PPT.
     */
    open fun supportExtMedia(): Boolean {
        return true
    }

    /**
     * Expects pptViewData to hold a PadPPTView and the live room to be initialized. The item
     * stored in extCameraData is reused when the user id matches. Otherwise the old item is
     * detached and a new one is created at MaxScreen status and stored with the user id.
     */
    private fun handleExtMedia(iMediaModel: IMediaModel, updateItem: Boolean = true) {
        var item: Switchable? = null
        val pptView = routerViewModel.pptViewData.value as PadPPTView
        if (iMediaModel.user.userId == routerViewModel.extCameraData.value?.first) {
            item = routerViewModel.extCameraData.value?.second
        } else {
            item = routerViewModel.extCameraData.value?.second
            item?.removeSwitchableFromParent()
            item = createRemotePlayableItem(iMediaModel)
            item?.switchableStatus = SwitchableStatus.MaxScreen
            routerViewModel.extCameraData.value = Pair(iMediaModel.user.userId, item!!)
        }
        val videoItem = item as RemoteItem
        // With video on, nothing happens while the PPT is already closed by the external camera.
        // Otherwise the item is un-closed, the PPT is marked as closing, the two are synced, and
        // the PPT is closed.
        if (iMediaModel.isVideoOn) {
            if (!pptView.closeByExtCamera) {
                videoItem.setVideoCloseByUser(false)
                pptView.setClosingByExtCamera(true)
                videoItem.syncPPTExtCamera(pptView)
                pptView.closePPTbyExtCamera()
            }
        } else {
            // With video off, both flags are cleared, the item is synced back into the PPT view,
            // and the item leaves its parent.
            if (!pptView.closeByExtCamera) {
                pptView.closePPTbyExtCamera()
            }
            pptView.setClosingByExtCamera(false)
            pptView.setCloseByExtCamera(false)
            pptView.syncPPTExtCamera(item)
            item.removeSwitchableFromParent()
        }
        // Passing false leaves the item's media model and playback as they were.
        if (updateItem) {
            videoItem.setMediaModel(iMediaModel)
            videoItem.refreshPlayable()
        }
    }

    /**
     * Does nothing when there is no external-camera item. Otherwise it runs the same teardown as
     * the video-off branch of handleExtMedia and also stops a remote item's stream. extCameraData
     * itself is not cleared.
     */
    private fun closeExtMedia() {
        routerViewModel.extCameraData.value?.second?.run {
            val pptView = routerViewModel.pptViewData.value as PadPPTView
            if (!pptView.closeByExtCamera) {
                pptView.closePPTbyExtCamera()
            }
            pptView.setClosingByExtCamera(false)
            pptView.setCloseByExtCamera(false)
            pptView.syncPPTExtCamera(this)
            this.removeSwitchableFromParent()
            if (this is RemoteItem) {
                this.stopStreaming()
            }
        }
    }

    /**
     * Routes a remote stream update. Mixed streams skip straight to the generic lookup. Audio-only
     * material plays without any item. External streams from a double-camera teacher go to
     * handleExtMedia. Everything else is found or created by identity and repositioned.
     */
    open fun notifyRemotePlayableChange(iMediaModel: IMediaModel?) {
        if (iMediaModel != null) {
            // A user's external stream gets its own identity, so it has a separate item from that
            // user's main stream; for example, user "u1" with an ExtCamera source becomes "u1_1".
            var identity = iMediaModel.user.userId
            // When preview before class is enabled, warm-up video is dropped here.
            if (iMediaModel.isWarmingUpVideo) {
                if (enableVideoPreviewBeforeClass(routerViewModel)) {
                    return
                }
            }
            if (!iMediaModel.isMixedStream) {
                val isExtMedia = (iMediaModel.mediaSourceType == LPConstants.MediaSourceType.ExtCamera
                        || iMediaModel.mediaSourceType == LPConstants.MediaSourceType.ExtScreenShare
                        || iMediaModel.mediaSourceType == LPConstants.MediaSourceType.ExtMedia)

                if (isExtMedia) {
                    // 此处1为扩展用户标识
                    identity = iMediaModel.user.userId + "_" + 1
                }
                // True only for a teacher in the double-camera template when the PPT is not shown
                // with the assist camera on.
                val isDoubleCamera = routerViewModel.liveRoom.templateType == LPConstants.TemplateType.DOUBLE_CAMERA && !routerViewModel.liveRoom.partnerConfig.enableShowPPTWithAssistCameraOn
                        && iMediaModel.user.type == LPConstants.LPUserType.Teacher
                val isExtCameraMedia = supportExtMedia() && isDoubleCamera && isExtMedia
                // A Media or ExtMedia source with video off is treated as audio material.
                val isExtMaterial = !iMediaModel.isVideoOn
                        && (iMediaModel.mediaSourceType == LPConstants.MediaSourceType.ExtMedia
                        || iMediaModel.mediaSourceType == LPConstants.MediaSourceType.Media)
                if (isExtMaterial) {
                    // With audio on, the external-camera case updates the PPT-side item only when
                    // it matches identity and source and the PPT is closing. Otherwise, a matching
                    // speak item is removed from the list.
                    if (iMediaModel.isAudioOn) {
                        if (isExtCameraMedia) {
                            val item = routerViewModel.extCameraData.value?.second
                            val isSameItem = if (item is RemoteItem) {
                                item.identity == identity && item.mediaSourceType == iMediaModel.mediaSourceType
                            } else {
                                false
                            }
                            if (isSameItem && (routerViewModel.pptViewData.value as? PadPPTView)?.isClosingByExtCamera == true) {
                                handleExtMedia(iMediaModel, false)
                            }
                        } else {
                            val item = positionHelper.getSpeakItemByIdentity(identity)
                            item?.run {
                                if (this is RemoteItem && this.identity == identity && this.mediaSourceType == iMediaModel.mediaSourceType)
                                    takeItemActions(positionHelper.removeSpeakItem(this))
                            }
                        }

                        // Audio is played without any item, and returning here means no item is
                        // created for audio-only material.
                        routerViewModel.liveRoom.player.playAudio(iMediaModel.mediaId)
                        audioMediaId = iMediaModel.mediaId
                        return
                    }
                    // With both audio and video off, the material being played is closed, and
                    // processing continues to the generic path.
                    if (iMediaModel.mediaId == audioMediaId) {
                        routerViewModel.liveRoom.player.playAVClose(iMediaModel.mediaId)
                    }
                }
                if (isExtCameraMedia) {
                    handleExtMedia(iMediaModel)
                    return
                }
            }

            // Items stored under a remote identity are expected to be RemoteItems, as the cast
            // below assumes.
            var item = positionHelper.getSpeakItemByIdentity(identity)
            LPLogger.d(TAG, "remotePlayable identity=$identity, item is null, ${item == null}, ${iMediaModel.user.name}--${iMediaModel.mediaId}--${iMediaModel.isVideoOn}--${iMediaModel.isAudioOn}")
            if (item == null) {
                item = createRemotePlayableItem(iMediaModel)
            }
            var remoteItem = item as RemoteItem?
            remoteItem?.run {
                setMediaModel(iMediaModel)
                // isStatusAV is read after the new model is set but before refreshPlayable. The
                // item is repositioned unless the user closed its video while it still has audio
                // or video.
                val isStatusAV = this.hasAudio() || this.hasVideo()
                refreshPlayable()
                if (!isVideoClosedByUser || ! isStatusAV) {
                    takeItemActions(positionHelper.processItemActions(this), true)
                }
            }
        }
    }

    /**
     * A null streamAudio means the recorder's current audio attachment is used. A local item is
     * created only when video or audio should stream; for example, (false, null) with audio
     * attached creates one. Explicit values are passed to refreshPlayable only when streamAudio is
     * given.
     */
    open fun notifyLocalPlayableChange(streamVideo: Boolean, streamAudio: Boolean? = null) {
        var item = positionHelper.getSpeakItemByIdentity(routerViewModel.liveRoom.currentUser.userId)
        val shouldPlay = streamAudio ?: liveRoom.recorder.isAudioAttached
        if (item == null && (streamVideo || shouldPlay)) {
            item = createLocalPlayableItem()
        }
        if (item != null && item is LocalItem) {
            item.setShouldStreamVideo(streamVideo)
            if (streamAudio == null) {
                item.refreshPlayable()
            } else {
                item.refreshPlayable(streamVideo, streamAudio)
            }
            takeItemActions(positionHelper.processItemActions(item))
        }
    }

    /**
     * Both observers registered here are removed in onDestroyView.
     */
    override fun observeActions() {
        super.observeActions()
        routerViewModel.actionNavigateToMain.observeForever(navigateToMainObserver)

        routerViewModel.pptViewData.observeForever(pptViewObserver)
    }

    abstract fun getSpeakContainer(): ViewGroup

    /**
     * Removes every observeForever registration made here and in initSuccess, then clears the root
     * view's children.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        routerViewModel.kickOut.removeObserver(kickOutObserver)
        routerViewModel.actionNavigateToMain.removeObserver(navigateToMainObserver)
        routerViewModel.notifyRemotePlayableChanged.removeObserver(remotePlayableObserver)
        routerViewModel.notifyPresenterChange.removeObserver(presenterChangeObserver)
        routerViewModel.classEnd.removeObserver(classEndObserver)
        routerViewModel.pptViewData.removeObserver(pptViewObserver)
        routerViewModel.switch2SpeakList.removeObserver(switch2SpeakObserver)
        routerViewModel.screenShareEndBackstage.removeObserver(screenShareEndBackstageObserver)
        routerViewModel.broadcastStatus.removeObserver(broadcastStatusObserver)
        (view as ViewGroup).removeAllViews()
    }

    /**
     * A MainItem replaces the current main video. A placeholder is told it is being removed first.
     * When the change comes from an observer, the config auto-closes old media and the current
     * main video is the local user, local audio and video are detached. Any other type goes into
     * the container.
     */
    open fun addSwitchable(switchable: Switchable, index: Int = -1, switchByObserver: Boolean = false) {
        if (switchable.switchableType == SwitchableType.MainItem) {
            if (routerViewModel.mainVideoItem?.isPlaceholderItem == true) {
                (routerViewModel.mainVideoItem as PlaceholderItem).onRemove()
            }
            if (switchByObserver && routerViewModel.liveRoom.partnerConfig.enableAutoCloseOldPresenterMedia) {
                if (TextUtils.equals(routerViewModel.mainVideoItem?.identity, routerViewModel.liveRoom.currentUser.userId)) {
                    detachLocalAVideo()
                }
            }
            switchable.replaceVideoSync(routerViewModel.mainVideoItem)
        } else {
            addView(switchable.view, index, switchable)
        }
        routerViewModel.speakListCount.value = container.childCount
    }

    /**
     * An index of -1 appends. Otherwise the index moves back by one when the PPT is the main video
     * or is closed by the external camera, and it is capped at the child count. For example, with
     * 3 children, index 2 and the PPT as main video, the view goes to position 1; with index 5 it
     * goes to position 3.
     */
    open fun addView(child: View, index: Int = -1, switchable: Switchable) {
        LPLogger.d(TAG, "addView:${switchable.switchableType}---${switchable.switchableStatus}---${switchable.identity}")
        if (index == -1) {
            container.addView(child, getSpeakLayoutParams())
        } else {
            // 主屏为PPT或外接摄像头时，插入位置前移一位
            var offset = 0
            (routerViewModel.pptViewData.value as? PPTView)?.run {
                if (this is PadPPTView) {
                    if (pptStatus == SwitchableStatus.MainVideo || closeByExtCamera)
                        offset--
                }
            }
            val targetIndex = container.childCount.run {
                if (this < index + offset) {
                    this
                } else {
                    index + offset
                }
            }
            container.addView(child, targetIndex, getSpeakLayoutParams())
        }
    }

    /**
     * Actions run in list order, and a null list does nothing. ADD detaches the item before
     * inserting it at the action's value, since a view cannot have two parents. Action types not
     * listed are ignored.
     */
    open fun takeItemActions(actions: List<ItemPositionHelper.ItemAction>?, switchByObserver: Boolean = false) {
        actions?.forEach {
            when (it.action) {
                ItemPositionHelper.ActionType.ADD -> {
                    (it.speakItem as Switchable).let { item ->
                        item.removeSwitchableFromParent()
                        addSwitchable(item, it.value, switchByObserver)
                    }

                }
                ItemPositionHelper.ActionType.REMOVE -> {
                    itemOnRemove(it)
                }
                ItemPositionHelper.ActionType.FULLSCREEN -> {
                    (it.speakItem as Switchable).switchToMaxScreen()
                }
                else -> {

                }
            }
        }
    }

    /**
     * A view that is not in the container is detached from wherever it is and published through
     * removeMainVideo; otherwise it is removed from the container.
     */
    open fun removeSwitchable(switchable: Switchable) {
        if (container.indexOfChild(switchable.view) == -1) {
            switchable.removeSwitchableFromParent()
            routerViewModel.removeMainVideo.value = switchable
        } else {
            container.removeView(switchable.view)
        }
        routerViewModel.speakListCount.value = container.childCount
    }

    /**
     * Stops a local or remote item. Its lifecycle observer is dropped only when positionHelper no
     * longer lists it, and then its view is removed. The action must carry an item.
     */
    private fun itemOnRemove(it: ItemPositionHelper.ItemAction) {
        when (it.speakItem) {
            is LocalItem -> {
                (it.speakItem as LocalItem).onRemove()
            }
            is RemoteItem -> {
                (it.speakItem as RemoteItem).onRemove()
            }
        }
        if (it.speakItem is LifecycleObserver &&
            !positionHelper.speakItems.contains(it.speakItem)) {
            lifecycle.removeObserver(it.speakItem!! as LifecycleObserver)
        }

        removeSwitchable(it.speakItem!! as Switchable)
    }

    /**
     * An empty id means there is no presenter, and the external-camera view is torn down when it
     * is closing the PPT and has a stored user and item. An unknown remote presenter gets a new
     * item. The local user without an item gets a new local item through the inactive-presenter
     * path, and it is refreshed after the actions are computed. Actions are applied as
     * observer-driven.
     */
    open fun notifyPresenterChange(presenterModel: Pair<String, IMediaModel>?) {
        presenterModel?.run {
            var actionListResult: List<ItemPositionHelper.ItemAction>? = null
            if (TextUtils.isEmpty(presenterModel.first)) {
                actionListResult = positionHelper.processPresenterChangeItemActions(null)
                if ((routerViewModel.pptViewData.value as? PadPPTView)?.closeByExtCamera == true) {
                    if (routerViewModel.extCameraData.value?.second != null && routerViewModel.extCameraData.value?.first?.isNotEmpty() == true) {
                        closeExtMedia()
                    }
                }
            } else {
                // 找这个item
                val oldHost = positionHelper.getSpeakItemByIdentity(presenterModel.first)
                if (oldHost == null && routerViewModel.liveRoom.currentUser.userId != presenterModel.first) {
                    actionListResult =
                            positionHelper.processPresenterChangeItemActions(createRemotePlayableItem(presenterModel.second))
                } else if (oldHost == null && routerViewModel.liveRoom.currentUser.userId == presenterModel.first) {
                    val localItem = createLocalPlayableItem()
                    if (localItem != null) {
                        actionListResult =
                                positionHelper.processUnActiveLocalPresenterItemActions(localItem)
                        localItem.refreshPlayable()
                    }
                } else {
                    actionListResult = positionHelper.processPresenterChangeItemActions(oldHost)
                }
            }
            takeItemActions(actionListResult, true)
        }
    }

    /**
     * The current user is matched by number first; otherwise the online user list is searched, and
     * null is returned when neither has the user.
     */
    open fun getUser(userNumber: String): IUserModel? {
        if (liveRoom.currentUser.number == userNumber)
            return liveRoom.currentUser
        return liveRoom.onlineUserVM.getUserByNumber(userNumber)
    }

    /**
     * After positionHelper and the container are cleared, the count is reset to zero.
     */
    open fun showClassEnd() {
        // 移除所有item
        positionHelper.removeAllItem()
        // 移除所有view
        container.removeAllViews()
        routerViewModel.speakListCount.value = 0
    }

    /**
     * Applied as not observer-driven, so a main-item swap here never detaches local media.
     */
    private fun closeRemoteVideo(chooseRemovePlayable: RemoteItem) {
        takeItemActions(positionHelper.processUserCloseAction(chooseRemovePlayable), false)
    }

    /**
     * Hook that gates registering positionHelper as a router listener when a PPT view appears.
     */
    open fun enablePPTSwitchSpeakList(): Boolean {
        return true
    }

    /**
     * Each speak view gets new wrap-content ConstraintLayout parameters; a subclass with another
     * container type overrides this.
     */
    open fun getSpeakLayoutParams(): ViewGroup.LayoutParams {
        return ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Returns 0 when the user number has no award record.
     */
    private fun getAwardCount(number: String): Int {
        val awardRecord = routerViewModel.awardRecord[number]
        return awardRecord?.count ?: 0
    }
}
