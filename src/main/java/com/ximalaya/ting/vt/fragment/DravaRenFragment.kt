/*
 * Runs a camera-based book recognition screen: once its preview surface exists it certifies a
 * license, obtains the camera permission, then starts the recognize engine and attaches the audio,
 * finger-detect and recognition listeners. Recognition results go from mRecognizeListener through
 * updatePlayUI into setBookInfo, which fills the play view and asks the view models for similar
 * books, album recommendations and physical book lists. Their LiveData observers then choose the
 * visible panel through toggleLayout. Audio focus changes pause or resume engine audio, and the
 * stop and resume callbacks tear recognition down and start it again. The start order is surface
 * created, then initLicenseForce, then startRecognize, then realStartRecord, sharing the binding,
 * engine, surface holder and permission flag.
 */
package com.ximalaya.ting.vt.fragment

import android.Manifest
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.book.recommend.SimilarBook
import app.hint.HintOverlay
import app.lanrevan.DalteNixConfig
import app.util4.ImageUtil
import app.util4.LogUtil as Logger2
import app.util4.PermissionUtils2
import app.util4.ToastUtil
import app.viewmodel.BookViewModel
import app.viewmodel.DravaRenViewModel
import audio.focus.AudioFocusManager
import com.dravaren.basesdk.VTBaseSDKManager
import com.dravaren.basesdk.api.mode.VTBRBookDataModel
import com.dravaren.basesdk.service.basecloud.callback.BookInfoCallback
import com.dravaren.basesdk.service.basecloud.entity.BookInfoEntity
import com.dravaren.basesdk.service.loc.impl.alg.Point2f
import com.dravaren.vtbrsdk.VTBRConfigure
import com.dravaren.vtbrsdk.listener.IAudioStateListener
import com.dravaren.vtloginsdk.login.info.LoginInfoStore
import com.dravaren.vtloginsdk.utils.MD5Utils
import com.ximalaya.ting.kid.baseutils.network.NetworkMonitor
import com.ximalaya.ting.kid.baseutils.network.NetworkStatus
import com.ximalaya.ting.kid.domain.service.PermissionTipsRegistry
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragmentCallback
import com.ximalaya.ting.kid.huawei.support.bloom.fragment.BaseDravaRenFragment
import com.ximalaya.ting.vt.R
import com.ximalaya.ting.vt.DravaRenSDK
import com.ximalaya.ting.vt.dialog.FingerEquityPopupWindow
import com.ximalaya.ting.vt.dialog.NotFoundBookDialog
import com.ximalaya.ting.vt.dialog.PermissionSettingDialog
import app.book.recommend.AlbumRecommend
import com.ximalaya.ting.vt.preview.AlbumRecommendLayout
import com.ximalaya.ting.vt.preview.PhysicalBookLayout
import finger.BaseRecognizeListener
import finger.FingerDetectLogger
import common.DisplayUtils
import common.FingerState
import common.RoundOutlineProvider
import net.dorraro.NetworkUtils
import recognize.RecognizeEngine
import api.RecognizeCallback2
import config.RecognizeSettings
import tl.BookVersionCallback
import vision.talk.FragmentDravaRenBinding

/**
 * The fragment registers itself as the network listener, the dialog-click callback and the
 * AudioFocusManager callback, so one instance handles connectivity loss, the permission and
 * not-found dialogs, and focus changes.
 */
open class DravaRenFragment : BaseDravaRenFragment(), NetworkMonitor.NetworkListener,
    BaseDialogFragmentCallback, AudioFocusManager.AudioFocusCallback {

    /**
     * Set in onCreateView and read only through binding.
     */
    private var _binding: FragmentDravaRenBinding? = null
    /**
     * Non-null view of _binding; reading it before onCreateView has inflated the layout throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private val TAG = STAG

    companion object {
        private const val STAG = "DravaRenFragment"
        /**
         * View states understood by toggleLayout: 1 play view, 2 version list, 3 album
         * recommendations, 4 empty placeholder.
         */
        private const val SHOW_PLAY_VIEW = 1
        private const val SHOW_BOOK_VERSION_VIEW = 2
        private const val SHOW_ALBUM_RECOMMEND = 3
        private const val SHOW_EMPTY_VIEW = 4
    }

    /**
     * Dialog IDs passed to showDialog and dismissDialog so a given dialog can be found again by
     * the same number.
     */
    private val DIALOG_ID_MENU = 1028
    val DIALOG_ID_PERMISSION_SETTING = 1029
    private val DIALOG_ID_NOT_FOUND_BOOK = 1030

    /**
     * Set true when the camera permission request starts and cleared on grant or on any click in
     * the permission setting dialog; while it is true, startRecognize and onFragmentResumeView
     * return early, so resuming during the request does not stop and restart recognition.
     */
    var hasPermissionRequesting = false

    private var mRecognizeEngine: RecognizeEngine? = null
    private var mSurfaceHolder: SurfaceHolder? = null
    private var mAudioFocusManager: AudioFocusManager? = null
    private var mFingerEquityPopupWindow: FingerEquityPopupWindow? = null
    private var mNotFoundBookDialog: NotFoundBookDialog? = null
    /**
     * Created on the first denial and reused afterwards; onDialogClick compares against this
     * instance to recognise the permission dialog.
     */
    var mPermissionSettingDialog: PermissionSettingDialog? = null

    private var mDravaRenViewModel: DravaRenViewModel? = null
    private var mBookViewModel: BookViewModel? = null

    /**
     * Last recognized page, kept so that onAudioComplete can play that page's audio once the
     * finger-book system prompt has ended.
     */
    private var mBookVTBRBookDataModel: VTBRBookDataModel? = null

    /**
     * True only between surfaceCreated and surfaceDestroyed; realStartRecord will not start the
     * engine without it.
     */
    private var mSurfaceCreated = false

    /**
     * Main-looper handler carrying the delayed start posted by initLicenseForce; onDestroyView
     * removes anything still pending on it.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Lets the guide voice play only on the first successful start of recognition for this
     * fragment instance.
     */
    private var mStartGuideVoice = true

    /**
     * Surface creation stores the holder and begins the license and start chain; destruction stops
     * recognition with a UI reset. mSurfaceHolder keeps its value after destruction, so
     * realStartRecord relies on mSurfaceCreated to know whether the surface is usable.
     */
    private val mSurfaceHolderCallback = object : SurfaceHolder.Callback {
        override fun surfaceChanged(
            holder: SurfaceHolder,
            format: Int,
            width: Int,
            height: Int
        ) {
            Logger2.logDebug(
                TAG,
                "surfaceChanged() called with: holder = $holder, format = $format, width = $width, height = $height"
            )
        }

        override fun surfaceCreated(holder: SurfaceHolder) {
            mSurfaceCreated = true
            Logger2.logDebug(STAG, "surfaceCreated() called with: holder = $holder")
            mSurfaceHolder = holder
            initLicenseForce()
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            Logger2.logDebug(STAG, "surfaceDestroyed() called with: holder = $holder")
            mSurfaceCreated = false
            stopRecognize(true)
        }

    }

    /**
     * Receives recognition events from the SDK once realStartRecord has registered it.
     */
    private val mRecognizeListener = object : BaseRecognizeListener() {
        // Handles a recognized book whose chosen version has no resources: clears the current book
        // from the play view, SDK and version list, stops audio, fetches similar books for this id
        // so another version can be picked, resets FingerState and shows a toast.
        override fun onBookIdRecognized(bookId: Int) {
            Logger2.logDebug(STAG, "onBookResourcesFailure() called with: baseBookId = $bookId")
            // The empty panel is forced only when the current-play tab is checked, so another open
            // tab keeps its content.
            if (isCheckByRadioId(binding.curPlayRadio.id)) {
                toggleLayout(SHOW_EMPTY_VIEW, binding.playView?.tag.toString())
            }
            binding.playView?.setBookInfo(null)
            // -1 is used as the "no book" value here and by playView.getBookId, which the finger
            // detect listener checks.
            VTBaseSDKManager.getInstance().setupBookId(-1)
            VTBaseSDKManager.getInstance().setupManualBookId(-1)
            binding.bookVersionView?.setSelectedBookId(-1)
            binding.recognizeTipText?.text = getString(R.string.tip_recognize_loading)
            mRecognizeEngine?.stopAllAudio2()
            mDravaRenViewModel?.fetchSimilarBooks(bookId.toString())
            FingerState.reset()
            ToastUtil.showToast(
                "当前选择的版本无资源，请切换其他版本",
                context
            )
        }

        // The returned Boolean is true when this listener claims the event; it combines the base
        // listener's answer with the finger-book cover case.
        override fun onRecognizeSuccess(bookDataModel: VTBRBookDataModel): Boolean {
            Logger2.logDebug(STAG, "onRecognizeSuccess() called with: bookDataModel = $bookDataModel")

            // The provider counts as handling audio unless it answers false, so a null provider
            // also enters this branch; with focus transiently lost the event is claimed and no UI
            // is touched.
            if (mDravaRenProvider?.shouldHandleAudio() != false && mAudioFocusManager?.isLossTransient == true) {
                Logger2.logDebug(STAG, "onRecognizeSuccess: isLossTransient = true")
                return true
            }

            binding.physicalBookLayout?.setCurBookPage(bookDataModel.physicalIndex)
            binding.physicalBookLayout?.setPageType(bookDataModel.pageType)

            // A finger book seen for the first time (fingerBookCover true, isEqualsBook false)
            // marks FingerState, hides the page layout and play UI, and makes the method return
            // true; seeing the same book again yields false.
            val fingerBookCover = DisplayUtils.isFingerBook(bookDataModel)
            val isEqualsBook = binding.playView?.isBookIdCurrent(bookDataModel.bookId) ?: false
            mBookVTBRBookDataModel = bookDataModel

            // Audio is stopped only when the book changes, so re-recognizing the current book does
            // not cut its playback.
            if (!isEqualsBook) {
                mRecognizeEngine?.stopAllAudio2()
            }

            val isFingerBookCover = if (fingerBookCover && !isEqualsBook) {
                FingerState.onFingerBookFound()
                binding?.physicalBookLayout?.visibility = View.INVISIBLE
                binding?.playView?.hideAllUiLater()
                true
            } else {
                false
            }

            // Loading is cleared for the same book or new book info is filled in, then the login
            // tip is updated with the page index.
            updatePlayUI(bookDataModel)
            showLoginTip(bookDataModel.physicalIndex)
            Logger2.logDebug(
                STAG,
                "onRecognizeSuccess 222 called return ${super.onRecognizeSuccess(bookDataModel)} fingerBookCover $isFingerBookCover"
            )
            return super.onRecognizeSuccess(bookDataModel) || isFingerBookCover
        }

    }

    /**
     * Reacts to engine audio starting and ending to drive focus, page audio and play UI.
     */
    private val mAudioStateListener = object : IAudioStateListener {
        override fun onAudioComplete(type: Int, id: Int) {
            Logger2.logDebug(STAG, "onAudioComplete() called with: type = $type, id = $id")
            // When the finger-book system prompt finishes, the stored page's audio is played if it
            // is a finger book; the method returns before the UI reset below.
            if (FingerState.Type.SYS_FINGER_TANGIBLE_BOOK.code() == id) {
                mBookVTBRBookDataModel?.let {
                    if (DisplayUtils.isFingerBook(it)) {
                        mRecognizeEngine?.playPageAudio2(it.bookId, it.pageId, it.pageType)
                    }
                }
                return
            }

            // Completion of cat audio leaves the play UI untouched.
            if (DisplayUtils.isCatAudio(type)) {
                return
            }

            toggleCatAnim(false)
            binding?.playView?.resetPlayUiLater()

            // On the last page the tip text changes and the page layout is shown again; page type
            // 8 makes FingerState finish the page.
            binding?.physicalBookLayout?.let {
                if (it.isLastPage()) {
                    binding?.recognizeTipText?.text =
                        getString(R.string.tip_recognize_change)
                    binding?.physicalBookLayout?.visibility = View.VISIBLE
                }
                if (it.getPageType() == 8) {
                    FingerState.finishPage()
                }
            }
        }

        // Focus is requested on every audio start; non-cat audio hides the page layout and shows
        // the playing UI.
        override fun onAudioStart(type: Int, id: Int) {
            Logger2.logDebug(STAG, "onAudioStart() called with: type = $type, id = $id")
            mAudioFocusManager?.requestFocus()

            if (DisplayUtils.isCatAudio(type)) {
                toggleCatAnim(false)
            } else {
                binding?.physicalBookLayout?.visibility = View.INVISIBLE
                toggleCatAnim(true)
                binding?.playView?.showPlayingUiLater()
            }
        }
    }

    /**
     * Finger detections are claimed (returning true) with no further handling while no book is
     * loaded (book id -1) or focus is transiently lost; otherwise the base logger decides.
     */
    private val mFingerDetectListener = object : FingerDetectLogger() {
        override fun onFingerDetectSuccess(
            point2f: Array<Point2f>?,
            point2f1: Array<Point2f>?,
            ints: IntArray?,
            strings: Array<out String>?
        ): Boolean {
            val playViewBookId = binding.playView?.getBookId()
            if (playViewBookId == -1) {
                return true
            }

            if (mAudioFocusManager?.isLossTransient == true) {
                return true
            }
            return super.onFingerDetectSuccess(point2f, point2f1, ints, strings)
        }
    }

    /**
     * The binding is inflated before calling the base, so getLayout, which returns binding.root,
     * already has a value at that point.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentDravaRenBinding.inflate(inflater, container, false)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The engine comes from the SDK singleton before anything uses it; initViewModel runs last
     * because its observers need viewLifecycleOwner, which exists only after the view is created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mRecognizeEngine = DravaRenSDK.getInstance().recognize

        context?.let {
            mAudioFocusManager = AudioFocusManager(
                it,
                this
            )
        }

        mDravaRenProvider?.shouldShowLoginTip(true)

        initBackground()
        initView()
        initEvent()
        initViewModel()
    }

    /**
     * Regaining focus resumes all engine audio paused by a transient loss and restores the playing
     * UI.
     */
    override fun audioFocusGrant() {
        mRecognizeEngine?.resumeAllAudio2()
        binding.playView?.showPlayingUiLater()
    }

    override fun audioFocusLoss() {
    }

    /**
     * A transient loss pauses engine audio and the guide; permanent loss and ducking are ignored.
     */
    override fun audioFocusLossTransient() {
        mRecognizeEngine?.pauseAllAudio2()
        binding.playView?.showStoppedUiLater()

        FingerState.pauseGuide()
    }

    override fun audioFocusLossDuck() {
    }

    /**
     * View models are scoped to this fragment; the null checks keep the same instances if this
     * runs again.
     */
    private fun initViewModel() {
        if (mDravaRenViewModel == null) {
            mDravaRenViewModel =
                ViewModelProviders.of(this).get(DravaRenViewModel::class.java)
        }

        if (mBookViewModel == null) {
            mBookViewModel = ViewModelProviders.of(this).get(BookViewModel::class.java)
        }

        mDravaRenViewModel?.similarBooks?.observe(viewLifecycleOwner, Observer {
            Logger2.logDebug(
                STAG,
                "initViewModel: ${it.isSuccess}"
            )
            // The version tab appears only for a non-empty result that is not from cache; for
            // example, a cached list of three books is handled like an empty one and hides the
            // tab.
            if (it.data != null && it.data.isNotEmpty() && !it.isCache) {

                binding.moreVersionRadio.visibility = View.VISIBLE
                binding.moreVersionShadow.visibility = View.VISIBLE
                binding.moreVersionSpace.visibility = View.VISIBLE
                binding.bookVersionView.updateBooks(binding.playView.getBookId(), it.data)
                // The panel is switched only while the version tab is checked, so other tabs are
                // not overridden.
                if (isCheckByRadioId(binding.moreVersionRadio.id)) {
                    toggleLayout(SHOW_BOOK_VERSION_VIEW, binding.bookVersionView.tag.toString())
                }
            } else {
                binding.bookVersionView.clearBooks()
                if (isCheckByRadioId(binding.moreVersionRadio.id)) {
                    toggleLayout(SHOW_PLAY_VIEW, binding.bookVersionView.tag.toString())
                }
                binding.moreVersionRadio.visibility = View.GONE
                binding.moreVersionShadow.visibility = View.GONE
                binding.moreVersionSpace.visibility = View.GONE
            }
        })

        // A null status or a successful one counts as a switch: the SDK recognizes again, the
        // selected version's cover and details are bound to the play view, and the play panel is
        // shown.
        mDravaRenViewModel?.priorityStatus?.observe(viewLifecycleOwner, Observer {
            if (it != null && !it.isSuccess) {
                ToastUtil.showToast(
                    "版本切换失败，请尝试其他版本",
                    context
                )
                return@Observer
            }
            ToastUtil.showToast("版本切换成功", context)
            VTBaseSDKManager.getInstance().reRecognize()
            binding.bookVersionView.getSelectedBook()?.let {
                binding.playView?.bindBookInfo(
                    it.thumbnailUrl,
                    it.name,
                    it.author,
                    it.publisher
                )
            }
            toggleLayout(SHOW_PLAY_VIEW, binding.playView?.tag.toString())
        })

        // Album recommendations are observed only when enabled; the first search uses an empty
        // keyword, and setBookInfo later searches by book name.
        if (RecognizeSettings.isAlbumRecommendEnabled()) {
            mDravaRenViewModel?.bookList?.observe(viewLifecycleOwner, Observer {
                Logger2.logDebug(STAG, "initViewModel() called ${it.data?.isNotEmpty()}")
                if (it.data == null || it.data.isEmpty()) {
                    if (isCheckByRadioId(binding.albumRecommendRadio.id)) {
                        toggleLayout(SHOW_EMPTY_VIEW, binding.albumRecommendLayout?.tag.toString())
                    }
                } else {
                    // The data is cast to MutableList for setData.
                    binding.albumRecommendLayout?.setData(it.data as MutableList<AlbumRecommend>)
                    if (isCheckByRadioId(binding.albumRecommendRadio.id)) {
                        toggleLayout(SHOW_ALBUM_RECOMMEND, binding.albumRecommendLayout?.tag.toString())
                    }
                }
            })
            mDravaRenViewModel?.searchBooks("")
        }

        // A failed book query sets an empty list so the layout drops older books; on success
        // data!! throws if the data is null.
        if (RecognizeSettings.isBookListEnabled()) {
            mBookViewModel?.books?.observe(viewLifecycleOwner, Observer {
                if (it.isSuccess) {
                    binding.physicalBookLayout.setData(it.data!!)
                } else {
                    binding.physicalBookLayout.setData(ArrayList())
                }
            })
        }
    }

    private fun initEvent() {
        // Each tab shows its own panel, or the empty placeholder when that panel has nothing to
        // show.
        binding.functionChangeGroup.setOnCheckedChangeListener { group, checkedId ->
            Logger2.logDebug(STAG, "initEvent() called with: group = $group, checkedId = $checkedId")
            if (checkedId == binding.curPlayRadio.id) {
                // 当前播放/识别的书
                val viewState =
                    if (binding.playView?.hasBookInfo() == true) SHOW_PLAY_VIEW else SHOW_EMPTY_VIEW
                toggleLayout(viewState, binding.playView?.tag.toString())
            } else if (checkedId == binding.moreVersionRadio.id) {
                val viewState =
                    if (binding.bookVersionView.isEmpty()) SHOW_EMPTY_VIEW else {
                        SHOW_BOOK_VERSION_VIEW
                    }
                toggleLayout(viewState, binding.bookVersionView.tag.toString())
            } else if (checkedId == binding.albumRecommendRadio.id) {
                val viewState =
                    if (binding.albumRecommendLayout?.isAlbumListEmpty() == true) SHOW_EMPTY_VIEW else {
                        SHOW_ALBUM_RECOMMEND
                    }
                toggleLayout(viewState, binding.albumRecommendLayout.tag.toString())
            }
        }

        // Clicking the menu hides its notification dot first.
        binding.menuImage.setOnClickListener {
            binding.menuDotView.visibility = View.INVISIBLE
            clickMenu()
        }

        // Home finishes the current screen through the provider and starts the main activity.
        binding.homeImage.setOnClickListener {
            mDravaRenProvider?.finish()
            mDravaRenProvider?.startMainActivity()
        }

        binding.fingerPointingText.setOnClickListener {
            showFingerEquityPopupWindow()
        }

        // Choosing a version sends its priority for the logged-in openId; the outcome arrives in
        // the priorityStatus observer.
        binding.bookVersionView.setCallback(object : BookVersionCallback {
            override fun onBookSelected(book: SimilarBook) {
                mDravaRenViewModel?.setSimilarBookPriority2(
                    LoginInfoStore.getOpenId(),
                    book.bookId.toString()
                )
            }
        })

        // 绘本推荐点击
        binding.albumRecommendLayout.setOnAlbumRecommendCallback(object : AlbumRecommendLayout.OnAlbumRecommendCallback {
            // Album recommendation clicks pass their Uri, which may be null, to the provider.
            override fun onAlbumUriClick(uri: Uri?) {
                mDravaRenProvider?.openUri(uri)
            }
        })

        // 实体书本推荐点击
        binding.physicalBookLayout.setOnBookRecommendCallback(object : PhysicalBookLayout.BookCoverProvider {
            // Cover bitmaps for physical books come from the provider and are null when there is
            // no provider.
            override fun getCoverBitmap(content: String): Bitmap? {
                return mDravaRenProvider?.getCoverBitmap(content)
            }
        })
    }

    /**
     * Registering the surface callback is what later starts the license and recognition chain; the
     * preview is clipped to a 30dp rounded outline.
     */
    private fun initView() {
        binding.surfaceView.holder.addCallback(mSurfaceHolderCallback)

        binding.surfaceView.setZOrderMediaOverlay(false)

        binding.surfaceView.outlineProvider = RoundOutlineProvider(DisplayUtils.dp(30f))
        binding.surfaceView.clipToOutline = true

        binding.playView.visibility = View.INVISIBLE
        binding.bookVersionView.visibility = View.INVISIBLE
        binding.albumRecommendRadio.visibility = if (RecognizeSettings.isAlbumRecommendEnabled()) View.VISIBLE else View.GONE
        binding.albumRecommendShadow.visibility =  if (RecognizeSettings.isAlbumRecommendEnabled()) View.VISIBLE else View.GONE

        // The screen opens on the empty placeholder until a book is recognized.
        toggleLayout(SHOW_EMPTY_VIEW, binding.playView?.tag.toString())

        val lastHintTime = RecognizeSettings.lastHintTime()
        val hintTimeoutSecond = 1471228928L
        // The difference is taken in milliseconds from currentTimeMillis and compared with
        // hintTimeoutSecond as it stands.
        val hintTimeout = System.currentTimeMillis() - lastHintTime > hintTimeoutSecond
        // A stored hint time of 0 keeps the finger hint text visible however much time has passed.
        if (lastHintTime != 0L && hintTimeout) {
            binding.fingerPointingText?.visibility = View.INVISIBLE
        }
    }

    /**
     * Decorative images load through ImageUtil; the large backgrounds use RGB_565, which stores 2
     * bytes per pixel instead of the 4 of ARGB_8888.
     */
    private fun initBackground() {
        ImageUtil.loadRequest(binding.ivDravaRenShadowCircle1, drawableRes = R.mipmap.icon_vision_talk_shadow_circle_1)
        ImageUtil.loadRequest(binding.ivDravaRenShadowCircle2, drawableRes = R.mipmap.icon_vision_talk_shadow_circle_2)
        ImageUtil.loadRequest(binding.ivDravaRenShadowCircle3, drawableRes = R.mipmap.icon_vision_talk_shadow_circle_3)
        ImageUtil.loadRequest(binding.ivDravaRenShadowCircle4, drawableRes = R.mipmap.icon_vision_talk_shadow_circle_4)
        ImageUtil.loadRequest(binding.ivLight,
            drawableRes = R.drawable.icon_vision_talk_light,
            sizeRes = R.drawable.icon_vision_talk_light,
            bitmapConfig = Bitmap.Config.RGB_565
        )
        ImageUtil.loadRequest(binding.ivRecognizeShadowBg,
            drawableRes = R.mipmap.bg_vision_talk_recognize_shadow,
            sizeRes = R.mipmap.bg_vision_talk_recognize_shadow,
            bitmapConfig = Bitmap.Config.RGB_565
        )
        ImageUtil.loadRequest(binding.ivRecognizeBg,
            drawableRes = R.mipmap.bg_vision_talk_recognize,
            sizeRes = R.mipmap.bg_vision_talk_recognize,
            bitmapConfig = Bitmap.Config.RGB_565
        )
        ImageUtil.loadRequest(binding.ivPlayBg, drawableRes = R.mipmap.bg_vision_talk_play, bitmapConfig = Bitmap.Config.RGB_565)
    }

    /**
     * True when the given radio button is the one checked in the tab group.
     */
    private fun isCheckByRadioId(radioId: Int): Boolean {
        return binding.functionChangeGroup.checkedRadioButtonId == radioId
    }

    /**
     * The not-found dialog is created once and reused on later misses.
     */
    private fun showNotFoundBookDialog() {
        if (mNotFoundBookDialog == null) {
            mNotFoundBookDialog = NotFoundBookDialog()
        }

        showDialog(mNotFoundBookDialog!!, DIALOG_ID_NOT_FOUND_BOOK)
    }

    private fun toggleCatAnim(playing: Boolean) = Unit

    /**
     * Starts only when the surface holder, engine and license are ready, an activity is attached,
     * the engine is idle and the surface is alive; otherwise it only logs.
     */
    internal fun realStartRecord() {

        if (isVTSDKReady() && activity != null && mRecognizeEngine?.isRecognizing() == false && mSurfaceCreated) {
            Logger2.logDebug(STAG, "startRecognize() called")

            showFloatGif()
            toggleRecognizeLoading(true)

            // Listeners are attached before startRecognize2 so the first callbacks already reach
            // them.
            DravaRenSDK.getInstance()
                ?.setAudioStateListener(mAudioStateListener)
                ?.setFingerDetectListener(mFingerDetectListener)
                ?.setRecognizeListener(mRecognizeListener)

            binding.playView.setRecognizeEngine(mRecognizeEngine)
            binding.surfaceView.keepScreenOn = true

            // The holder is force-unwrapped; isVTSDKReady already required it to be non-null.
            mRecognizeEngine?.startRecognize2(requireActivity(), mSurfaceHolder!!)

            // FingerState is bound to the engine before start, and the not-found listener is
            // installed after it.
            FingerState.bind(mRecognizeEngine)
            FingerState.start()

            setNotFoundBookListener()
            if (mStartGuideVoice) {
                mStartGuideVoice = false
                FingerState.playGuideVoice()
            }
        } else {
            Logger2.logDebug(
                STAG,
                "startRecognize() called $mRecognizeEngine ${mRecognizeEngine!!.isRecognizing()} $activity $mSurfaceCreated"
            )
        }
    }

    /**
     * Returns HintOverlay's result; the overlay's action calls startRecognize.
     */
    private fun showHintLayout(): Boolean {
        return HintOverlay.showLoginHint(
            binding.clRoot,
            layoutInflater
        ) { startRecognize() }
    }

    private fun showFingerEquityPopupWindow() {
    }

    private fun showFloatGif() {
    }

    /**
     * Without the camera permission and with no request in flight, it sets the flag, shows a tips
     * dialog and asks for the permission; the tips dialog is dismissed when the answer arrives.
     */
    internal fun startRecognize() {
        val permission = arrayOf(Manifest.permission.CAMERA)
        if (!PermissionUtils2.hasPermissions(mBaseActivity, *permission)) {
            if (hasPermissionRequesting) return
            hasPermissionRequesting = true
            val dialog = PermissionTipsRegistry.showPermissionTips(
                requireContext(),
                childFragmentManager,
                Manifest.permission.CAMERA
            )
            PermissionUtils2.requestPermissions(
                mBaseActivity,
                permission
            ) { map ->
                dialog.dismissAllowingStateLoss()
                // Full grant clears the flag and starts recognition; a denial shows the setting
                // dialog and leaves the flag set until onDialogClick clears it.
                if (PermissionUtils2.allGranted(map)) {
                    hasPermissionRequesting = false
                    realStartRecord()
                } else {
                    (mPermissionSettingDialog ?: PermissionSettingDialog().also { mPermissionSettingDialog = it })
                        .let { showDialog(it, DIALOG_ID_PERMISSION_SETTING) }
                }
            }
        } else {
            realStartRecord()
        }
    }

    /**
     * Skipped while a permission request is in flight; otherwise it pauses audio, dismisses the
     * not-found dialog and stops any running session without a UI reset.
     */
    override fun onFragmentResumeView() {
        super.onFragmentResumeView()
        Logger2.logDebug(TAG, "onResumeView() called hasPermissionRequested = $hasPermissionRequesting , isVTSDKReady = ${isVTSDKReady()}")
        if (hasPermissionRequesting) return

        NetworkMonitor.getInstance(context).addListener(this)
        mRecognizeEngine?.pauseAllAudio2()
        dismissDialog(DIALOG_ID_NOT_FOUND_BOOK)
        mNotFoundBookDialog?.dismissAllowingStateLoss()

        if (mRecognizeEngine != null && !mRecognizeEngine!!.isDestroying()) {
            stopRecognize(false)
        }
        // Blocks the calling thread in 100 ms steps until the engine reports it is no longer
        // destroying, so initLicenseForce does not start on an engine that is still shutting down.
        while (mRecognizeEngine != null && mRecognizeEngine!!.isDestroying()) {
            Thread.sleep(100)
        }
        initLicenseForce()
    }

    /**
     * Leaving the screen removes the network listener and stops recognition with a full UI reset.
     */
    override fun onFragmentStopView() {
        super.onFragmentStopView()
        Logger2.logDebug(STAG, "onStopView() called")
        NetworkMonitor.getInstance(context).removeListener(this)
        stopRecognize(true)
    }

    /**
     * The menu dialog is always dismissed, but everything else happens only when the SDK is ready.
     * resetUi hides the version tab and root layout, checks the play tab, clears the book and
     * releases screen-on.
     */
    private fun stopRecognize(resetUi: Boolean) {
        Logger2.logDebug(STAG, "stopRecognize() called")
        dismissDialog(DIALOG_ID_MENU)

        if (isVTSDKReady()) {
            Logger2.logDebug(STAG, "stopRecognize() called isVTSDKReady")
            HintOverlay.reset()
            FingerState.pause()
            FingerState.stop()
            if (resetUi) {
                binding.moreVersionRadio.visibility = View.GONE
                binding.moreVersionShadow.visibility = View.GONE
                binding.moreVersionSpace.visibility = View.GONE
                binding.clRoot.visibility = View.INVISIBLE
                binding.functionChangeGroup.check(binding.curPlayRadio.id)
                binding.playView.setBookInfo(null)
                toggleLayout(SHOW_EMPTY_VIEW, binding.playView?.tag.toString())
                binding.surfaceView.keepScreenOn = false
            }
            // With no network the engine is told to force its release before it stops.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                mRecognizeEngine?.setForceRelease(true)
            }
            // stopRecognize2 runs on a new thread so the caller is not blocked;
            // onFragmentResumeView waits on isDestroying instead.
            Thread { mRecognizeEngine?.stopRecognize2() }.start()
        }
    }

    private fun clickMenu() {
        Logger2.logDebug(STAG, "clickMenu() called")
    }

    /**
     * Called from surfaceCreated, from resume and from the not-found dialog's positive click; the
     * actual work runs 500 ms later on the main handler.
     */
    private fun initLicenseForce() {
        mDravaRenProvider?.shouldShowLoginTip(true)
        mHandler.postDelayed({
            // Without a network it stops FingerState and shows the no-network dialog instead of
            // certifying.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                FingerState.stop()
                mDravaRenProvider?.showNoNetworkDialog()
                return@postDelayed
            }
            // When not yet certified, the device ID is set to the MD5 of the stored device ID
            // before certification; success goes on to startRecognize, and failure shows the
            // network or tips dialog depending on isNetError.
            if (!isVTSDKReady()) {
              VTBRConfigure.customizeDeviceID(MD5Utils.md5Encrypt(RecognizeSettings.deviceId()))
                mRecognizeEngine?.licenseCertification2(
                    requireContext(),
                    DalteNixConfig.payload,
                    0, object : RecognizeCallback2 {
                        override fun onFailure(isNetError: Boolean, message: String?) {
                            Logger2.logDebug(
                                TAG,
                                "licenseCertification onFailed() called with: isNetError = $isNetError, message = $message"
                            )
                            DisplayUtils.showErrorMessage(message)
                            FingerState.stop()
                            if (isNetError) {
                                mDravaRenProvider?.showNoNetworkDialog()
                            } else {
                                mDravaRenProvider?.showTipsDialog()
                            }
                        }

                        override fun onSuccess() {
                            Logger2.logDebug(STAG, "licenseCertification onSuccess() called")
                            startRecognize()
                        }
                    })
            } else {
                startRecognize()
            }
        }, 500)
    }

    /**
     * Ready means a surface holder has been stored, the engine exists and its license is
     * certified.
     */
    private fun isVTSDKReady(): Boolean {
        Logger2.logDebug(
            STAG,
            "isVTSDKReady() called $mSurfaceHolder $mRecognizeEngine ${mRecognizeEngine!!.isLicenseCertified()}"
        )
        return mSurfaceHolder != null && mRecognizeEngine != null && mRecognizeEngine!!.isLicenseCertified()
    }

    /**
     * Passes the surface, engine and page index to the provider, which decides on the login tip.
     */
    private fun showLoginTip(physicalIndex: Int) {

        mDravaRenProvider?.showLoginTip(mSurfaceHolder, mRecognizeEngine, physicalIndex)
    }

    /**
     * Resets FingerState's book state, moves to the play panel if that tab is checked, ends
     * loading and fills the page layout, play view and version list. Similar books are fetched
     * here by groupId, while onBookIdRecognized uses the book id.
     */
    private fun setBookInfo(book: BookInfoEntity, groupId: Int) {
        FingerState.clearBookState()
        Logger2.logDebug(
            STAG,
            "setBookInfo() called with: book = $book, groupId = $groupId"
        )
        if (isCheckByRadioId(binding.curPlayRadio.id)) {
            toggleLayout(SHOW_PLAY_VIEW, binding.playView?.tag.toString())
        }
        toggleRecognizeLoading(false)
        binding.physicalBookLayout?.setBook(book)
        binding.playView?.setBookInfo(book)
        binding.bookVersionView.bookId = book.bookId
        // Album recommendations are searched with the recognized book's name when that feature is
        // on.
        if (RecognizeSettings.isAlbumRecommendEnabled()) {
            mDravaRenViewModel?.searchBooks(book.name)
        }
        binding.bookVersionView?.setSelectedBookId(groupId)
        mDravaRenViewModel?.fetchSimilarBooks(groupId.toString())
    }

    /**
     * Book list lookup runs only when the setting enables it; results arrive in the books
     * observer.
     */
    private fun queryBookRecommend(vtbrBookDataModel: VTBRBookDataModel) {
        if (RecognizeSettings.isBookListEnabled()) {
            mBookViewModel?.fetchBook(vtbrBookDataModel)
        }
    }

    /**
     * On a not-found book it applies the same UI reset as stopRecognize(true) except hiding the
     * root, shows loading, stops without a further reset and opens the not-found dialog.
     */
    private fun setNotFoundBookListener() {
        FingerState.setNotFoundListener(object : FingerState.NotFoundListener {
            override fun onNotFoundBook() {
                binding.moreVersionRadio.visibility = View.GONE
                binding.moreVersionShadow.visibility = View.GONE
                binding.moreVersionSpace.visibility = View.GONE
                binding.functionChangeGroup.check(binding.curPlayRadio.id)
                binding.playView.setBookInfo(null)
                toggleLayout(SHOW_EMPTY_VIEW, binding.playView?.tag.toString())
                toggleRecognizeLoading(true)
                stopRecognize(false)
                showNotFoundBookDialog()
            }
        })
    }

    /**
     * A recognized book equal to the current one only ends loading. A new book whose model carries
     * bookInfo is built locally, which also sets the page totals and book list query; otherwise
     * the info is fetched by id.
     */
    private fun updatePlayUI(vtbrBookDataModel: VTBRBookDataModel) {
        if (binding.playView != null && binding.playView?.isBookIdCurrent(vtbrBookDataModel.bookId) == true) {
            toggleRecognizeLoading(false)
            return
        }

        vtbrBookDataModel.bookInfo?.let { book ->
            Logger2.logDebug(
                STAG,
                "updatePlayUI() called with: binding.playView isEqualsBook = ${binding.playView?.isBookIdCurrent(book.bookId)}"
            )
            val bookInfo = BookInfoEntity()
            with(bookInfo) {
                name = book.bookName
                author = book.author
                bookId = book.bookId
                publisher = book.publisher
                totalPage = book.totalPage
                thumbnailCoverImage = book.thumbnailCoverImage
            }
            binding.physicalBookLayout?.setTotalBookPage(book.totalPage)
            binding.loginTipView?.mTotalBookPage = book.totalPage
            queryBookRecommend(vtbrBookDataModel)
            setBookInfo(bookInfo, vtbrBookDataModel.groupId)
        } ?: run {
            Logger2.logDebug(
                STAG,
                "updatePlayUI() called with: vtbrBookDataModel isEqualsBook  = ${binding.playView?.isBookIdCurrent(
                    vtbrBookDataModel.bookId
                )}"
            )
            // Info is fetched asynchronously and setBookInfo runs only on success; onGetBookFail
            // just logs, so loading stays visible.
            updateBookInfo(vtbrBookDataModel.bookId, vtbrBookDataModel.groupId)
        }
    }

    private fun updateBookInfo(bookId: Int, groupId: Int) {
        Logger2.logDebug(
            TAG,
            "updateBookInfo() called with: bookId = $bookId isEqualsBook ${binding.playView?.isBookIdCurrent(
                bookId
            )}"
        )
        VTBaseSDKManager.getInstance().getBookInfo(
            bookId.toString(),
            object : BookInfoCallback {
                override fun onGetBookSuccess(p0: BookInfoEntity) {
                    Logger2.logDebug(
                        STAG,
                        "onGetBookSuccess() called with: p0 = $p0"
                    )
                    setBookInfo(p0, groupId)
                }

                override fun onGetBookFail(p0: Int, p1: String?) {
                    Logger2.logDebug(
                        STAG,
                        "onGetBookFail() called with: p0 = $p0, p1 = $p1"
                    )
                }
            })
    }

    /**
     * The base gets the inflated binding root as the layout.
     */
    override fun getLayout(): View {
        return binding.root
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_vision_talk
    }

    /**
     * Removing pending handler messages drops a delayed initLicenseForce start that would
     * otherwise run after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mAudioFocusManager?.abandonFocus()
        toggleRecognizeLoading(false)
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Any click on the permission dialog clears the request flag. -1 equals Android's
     * DialogInterface.BUTTON_POSITIVE; on it the camera is asked for again when a rationale may
     * still be shown, and the main activity opens when the activity is no longer valid. Any other
     * button opens the main activity.
     */
    override fun onDialogClick(fragment: BaseDialogFragment, which: Int) {
        if (fragment == mPermissionSettingDialog) {
            hasPermissionRequesting = false
            if (which == -1) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA)) {
                    startRecognize()
                    return
                } else if (!DisplayUtils.isActivityValid(activity)) {
                    mDravaRenProvider?.startMainActivity()
                }
            } else {
                mDravaRenProvider?.startMainActivity()
            }
            Logger2.logDebug(
                STAG,
                "onDialogClick() called with: dialog = $fragment, which = $which"
            )
        } else if (fragment == mNotFoundBookDialog) {
            // A positive click on the not-found dialog restarts the license and start chain.
            if (which == -1) {
                initLicenseForce()
            }
        }
    }

    override fun onDialogCancel(fragment: BaseDialogFragment) {}

    override fun onDialogShow(fragment: BaseDialogFragment) {}

    override fun onDialogDismiss(fragment: BaseDialogFragment) {}

    /**
     * Losing all connectivity hides the play UI.
     */
    override fun onNetworkChanged(status: NetworkStatus?) {
        if (status?.isNone == true) {
            binding.playView?.hideAllUiLater()
        }
    }

    /**
     * Drives the loading animation, tip text and loading layout visibility together from one flag.
     */
    private fun toggleRecognizeLoading(show: Boolean) {
        if (show) {
            binding.recognizeLoadingAnimation.playAnimation()
        } else {
            binding.recognizeLoadingAnimation.cancelAnimation()
        }
        binding.recognizeTipText?.text =
            getString(if (show) R.string.tip_recognize_loading else R.string.tip_recognize_success)
        binding.recognizeLoadingLayout?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Each state shows one panel and checks the matching tab; check fires the group's listener
     * when the selection changes, which calls toggleLayout again for that tab.
     */
    private fun toggleLayout(viewState: Int, emptyText: String?) {
        Logger2.logDebug(STAG, "toggleLayout() called with: viewState = $viewState, emptyText = $emptyText")
        when (viewState) {
            SHOW_PLAY_VIEW -> {
                binding.playView.visibility = View.VISIBLE
                binding.bookVersionView.visibility = View.INVISIBLE
                binding.albumRecommendLayout.visibility = View.INVISIBLE
                binding.albumRecommendScroll.visibility = View.INVISIBLE
                binding.emptyText.visibility = View.GONE
                binding.ivEmpty.visibility = View.GONE
                binding.functionChangeGroup.check(binding.curPlayRadio.id)
            }
            SHOW_BOOK_VERSION_VIEW -> {
                // The version list is shown only when its selected book equals the play view's
                // book id (-1 if absent); otherwise the empty placeholder appears with the list's
                // tag as text.
                if (binding.bookVersionView != null && binding.bookVersionView.isSelectedBook(
                        binding.playView?.getBookId()
                            ?: -1
                    )
                ) {
                    binding.playView.visibility = View.INVISIBLE
                    binding.bookVersionView.visibility = View.VISIBLE
                    binding.albumRecommendLayout.visibility = View.INVISIBLE
                    binding.albumRecommendScroll.visibility = View.INVISIBLE
                    binding.emptyText.visibility = View.GONE
                    binding.ivEmpty.visibility = View.GONE
                    binding.functionChangeGroup.check(binding.moreVersionRadio.id)
                } else {
                    toggleLayout(SHOW_EMPTY_VIEW, binding.bookVersionView.tag.toString())
                }
            }
            SHOW_ALBUM_RECOMMEND -> {
                binding.playView.visibility = View.INVISIBLE
                binding.bookVersionView.visibility = View.INVISIBLE
                binding.albumRecommendScroll.visibility = View.VISIBLE
                binding.albumRecommendLayout.visibility = View.VISIBLE
                binding.emptyText.visibility = View.GONE
                binding.ivEmpty.visibility = View.GONE
                binding.functionChangeGroup.check(binding.albumRecommendRadio.id)
            }
            SHOW_EMPTY_VIEW -> {
                binding.playView.visibility = View.INVISIBLE
                binding.bookVersionView.visibility = View.INVISIBLE
                binding.albumRecommendLayout.visibility = View.INVISIBLE
                binding.albumRecommendScroll.visibility = View.INVISIBLE
                binding.emptyText.visibility = View.VISIBLE
                binding.ivEmpty.visibility = View.VISIBLE
                // An empty emptyText hides the text view but still shows the empty image.
                if (TextUtils.isEmpty(emptyText)) {
                    binding.emptyText.visibility = View.GONE
                }
                binding.ivEmpty?.let { ImageUtil.loadRequest(it, drawableRes = R.drawable.icon_vision_talk_empty) }
                binding.emptyText.text = emptyText
            }
        }
    }
}
