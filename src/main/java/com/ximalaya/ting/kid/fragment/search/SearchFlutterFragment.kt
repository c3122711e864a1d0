/*
 * Hosts the Flutter search page and backs it with native voice input and play-history lookups.
 * launchSearch uses a version string from remote config to choose between this Flutter route with
 * query parameters and the native SearchFragment with extras. Once Flutter is ready, a global
 * layout listener measures the soft keyboard and floats a voice button above it. Tapping that
 * button, or the Flutter call "speechInputResult", runs a permission check and then a speech
 * dialog, whose recognized text goes back as the call's reply or through FlutterBridgeHelper.
 * isStopped, set in onStart and onStop, gates keyboard handling, and onDestroyView detaches the
 * listener and drops binding3.
 */
package com.ximalaya.ting.kid.fragment.search

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.SearchVoiceBinding
import app.bridge.FlutterBridgeHelper
import app.trace2.PlayErrorReporter
import app.util3.DeviceInfoUtil
import app.util4.LogUtil
import app.util4.versionToNumber
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.account.AgeGroup
import com.ximalaya.ting.kid.domain.model.common.Id
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment
import com.ximalaya.ting.kid.fragment.SearchFragment
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.xiaoyaos.data.SpeechManagerConfig
import com.ximalaya.ting.kid.xiaoyaos.ui.SpeechVoiceDialog
import com.ximalaya.ting.kid.xiaoyaos.ui.SpeechVoiceDialogManager
import com.ximalaya.ting.kid.xiaoyaos.ui.EvtaRiaOsVoiceManager
import device.PageTracker
import messaging.MethodCall
import messaging.MethodChannel
import java.lang.ref.WeakReference
import java.net.URLEncoder

class SearchFlutterFragment : BaseFlutterFragment() {

    companion object {
        fun launchSearch(
            context: BaseActivity,
            searchType: String,
            searchValue: String,
            speechValue: String?,
            dialogId: String?
        ) {
            val enableSearchFlutterMinVersion = ConfigManager.getGroupFrontString("EnableSearchFlutterMinVersion", "")
            // Compares the numeric forms of the configured version and 6.10.0; at or below it the
            // Flutter page is used, above it the native SearchFragment.
            if (enableSearchFlutterMinVersion.versionToNumber() <= "6.10.0".versionToNumber()) {
                val searchTypeValue = when (searchType) {
                    "search.type.normal" -> "0"
                    else -> "2"
                }
                // Normal searches send the typed value; every other type sends the speech value,
                // which may be null and is then encoded as an empty string.
                val searchKey = if (searchTypeValue == "0") searchValue else speechValue
                val newIntent = Intent(context, SearchFlutterFragment::class.java)
                val searchText = URLEncoder.encode(searchKey?:"",Charsets.UTF_8.name())
                // Example: type normal with value "a b" builds
                // /search?searchType=0&searchText=a+b&ageGroupId=3, since URLEncoder turns the
                // space into +; a null age group id is written as the text null.
                newIntent.putExtra("extra_route", "/search".run { plus("?searchType=$searchTypeValue").run { plus("&searchText=$searchText") } }.run { plus("&ageGroupId=${getAgeGroupId()}") })
                context.startIntentForResult(newIntent)
            } else {
                val toSearch = Intent(context, SearchFragment::class.java)
                toSearch.putExtra("arg.search_value", searchValue)
                toSearch.putExtra("arg.speech_voice_value", speechValue)
                toSearch.putExtra("arg.search.type", searchType)
                toSearch.putExtra("arg.dialog_id", dialogId)
                context.startIntentForResult(toSearch)
            }
        }

        /**
         * Prefers the selected child's age group, otherwise falls back to the stored "stage"
         * value, and returns its id or null.
         */
        fun getAgeGroupId(): Long? {
            val activeChild = TingApplication.getInstance().getServiceManager().getAccountService()
            val selectedChild = activeChild.selectedChild
            val ageGroup: Id? = if (selectedChild != null) {
                selectedChild.ageGroup
            } else {
                TingApplication.getInstance().getDataStoreCompat().get("stage") as AgeGroup
            }
            return ageGroup?.id
        }
    }

    var binding3: SearchVoiceBinding? = null
    val fragmentRef = WeakReference<SearchFlutterFragment>(this)
    var isStopped = false
    /**
     * Created once per instance so the very same listener object can be removed in onDestroyView.
     */
    val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { onKeyboardLayout(this@SearchFlutterFragment) }
    /**
     * The observer the listener was added to in onFlutterReady, kept so that removal targets that
     * same observer.
     */
    var layoutObserver: ViewTreeObserver? = null

    private fun startSpeechDialog(fragment: SearchFlutterFragment, result: MethodChannel.Result?) {
        fragment.showSpeechDialog(result)
    }

    private fun onVoiceClick(fragment: SearchFlutterFragment, view: View) {
        fragment.startVoiceSearch(null)
    }

    private fun onKeyboardLayout(fragment: SearchFlutterFragment) {
        val frag = fragment.fragmentRef.get() ?: return
        val activity = frag.activity ?: return
        val r = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(r)
        val screenHight = activity.window.decorView.rootView.height
        // Space covered by the soft keyboard, excluding the navigation bar
        val heightDifference = screenHight - r.bottom - BaseUtil.getNavigationBarHeightIfRoom(activity)
        // Example: root height 2000, visible bottom 1200 and a 100 navigation bar give 700, a
        // positive value meaning the keyboard is up; with no keyboard the result is zero or below.
        frag.showVoiceViewOverKeyboard(heightDifference)
    }

    fun showSpeechDialog(result: MethodChannel.Result?) {
        // Each call builds a new dialog manager bound to the hosting activity; the account id and
        // token are passed only when a user is logged in, otherwise both are null.
        val dialog = SpeechVoiceDialogManager(mBaseActivity)
        dialog.attachActivity(mBaseActivity)
        val accountService = getAccountService()
        val hasLogin = accountService.hasLogin()
        val account = accountService.getCurrentAccount()
        dialog.showDialog(
            SpeechManagerConfig(
                DeviceInfoUtil.getDeviceId(mBaseActivity),
                "6.10.0",
                if (hasLogin) account.id.toString() else null,
                if (hasLogin) account.basicInfo.token else null
            ),
            ConfigManager.getGroupFrontString("XYOSAss", getString(R.string.xiaoyaos_name)), AsrResultCallback(result)
        )
    }

    /**
     * Sends recognized text as the reply to a pending Flutter call, or, when there is no pending
     * call (as with the native voice button), pushes it through FlutterBridgeHelper; a null dialog
     * id becomes an empty string.
     */
    internal class AsrResultCallback(private val result: MethodChannel.Result?) : SpeechVoiceDialog.AsrResultCallback {
        override fun onAsrResult(text: String, dialogId: String?) {
            val resultMap = hashMapOf("success" to true, "text" to text, "dialogID" to (dialogId?: ""))
            if (result != null) {
                result.success(resultMap)
            } else {
                FlutterBridgeHelper.notifySearchSpeechResult(text, dialogId?: "")
            }
        }

        override fun onAsrTimeOut() {
            // A timeout is only reported through PlayErrorReporter.
            PlayErrorReporter.trackErrorMessage("语音识别超时")
        }
    }

    /**
     * Records a search page view, then asks EvtaRiaOsVoiceManager for permission; only on success
     * is the speech dialog shown with the same result, otherwise a toast appears.
     */
    fun startVoiceSearch(result: MethodChannel.Result?) {
        PageTracker.getInstanceLazy().trackSearchPageView()
        val manager = EvtaRiaOsVoiceManager()
        manager.start(mBaseActivity, object : EvtaRiaOsVoiceManager.DealWithOsVoiceCallBack {
            override fun onPermissionSuccess() {
                startSpeechDialog(this@SearchFlutterFragment, result)
            }

            override fun onPermissionFail() {
                showToast(R.string.rc_speech_unsupport_for_that)
            }
        })
    }

    /**
     * Looks up the record for the currently selected child; the callback gets the record, or null
     * both when none exists and when the request fails.
     */
    fun fetchPlayRecord(albumId: Long, callback: (PlayRecord?) -> Unit) {
        val accountService = TingApplication.getInstance().getServiceManager().getAccountService()
        accountService.getUserDataService(accountService.getSelectedChild())
            .getPlayRecord(
                albumId,
                PlayRecordCallback(callback)
            )
    }

    class PlayRecordCallback(val callback: (PlayRecord?) -> Unit) : TingService.Callback2<PlayRecord?>() {
        override fun doOnSuccess(res: PlayRecord?) {
            callback.invoke(res)
        }

        override fun doOnError(e: Throwable?) {
            callback.invoke(null)
        }
    }

    fun handleAlbumHistory(call: MethodCall, result: MethodChannel.Result) {
        // A missing albumId is looked up as 0.
        fetchPlayRecord(call.argument<Number>("albumId")?.toLong() ?: 0L) { record ->
            if (record != null) {
                /**
                 * Replies with hasHistory true plus the track id and title; without a record only
                 * hasHistory false is sent.
                 */
                result.success(HashMap<String, Any?>(3).also {
                    it["hasHistory"] = true
                    it["trackId"] = record.trackId
                    it["trackTitle"] = record.trackName
                })
            } else result.success(HashMap<String, Any?>(1).also {
                it["hasHistory"] = false
            })
        }
    }

    /**
     * Restarts a 400 ms fade from transparent to opaque on the voice view, and does nothing while
     * binding3 is null.
     */
    fun showVoiceButton() {
        binding3?.run {
            voiceView.run {
                clearAnimation()
                ObjectAnimator.ofFloat(this, "alpha", 0F, 1F).apply {
                    duration = 400
                }.run {
                    start()
                }
            }
        }
    }

    fun showVoiceViewOverKeyboard(heightDifference: Int) {
        // Layout changes after onStop are ignored until onStart clears the flag.
        if (isStopped) {
            return
        }
        LogUtil.logInfo(logTag, "----showVoiceViewOverKeyBoard heightDifference:$heightDifference")
        val binding = binding3 ?: return
        val flutter = getBinding().root.findViewById<View>(R.id.flutter_content)
        val params = binding.voiceView.layoutParams as ConstraintLayout.LayoutParams
        // Only when no flutter_content view is found is the voice view given a margin above the
        // keyboard and attached to the root, once; when that view is present only the visibility
        // below changes.
        if (flutter == null) {
            if (heightDifference > 0) {
                params.bottomMargin = heightDifference
                binding.voiceView.layoutParams = params
                if (binding.voiceView.parent == null) {
                    getBinding().root.addView(binding.voiceView)
                }
            }
        }
        // A positive height shows the voice view and fades it in; zero or a negative height hides
        // it without keeping its layout space.
        if (heightDifference > 0) {
            binding.voiceView.visibility = View.VISIBLE
            showVoiceButton()
        } else {
            binding.voiceView.visibility = View.GONE
        }
    }

    override fun initView() {
        super.initView()
        getBinding().run {
            root.setBackgroundResource(com.dortevio.ta_yxp_ac_sdk.R.color.white)
            // Inflated without attaching; showVoiceViewOverKeyboard adds its voice view to the
            // root later.
            binding3 = SearchVoiceBinding.inflate(layoutInflater, root, false)
        }
    }

    override fun onDestroyView() {
        // Use the stored observer while it is alive, otherwise the view's current one
        layoutObserver?.run {
            // When the stored observer is no longer alive this block yields null, so the elvis
            // branch removes the listener from the view's current observer instead and swallows
            // any exception.
            if (isAlive) {
                removeOnGlobalLayoutListener(globalLayoutListener)
            } else {
                null
            }
        } ?: kotlin.run {
            try {
                view?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
            } catch (t: Throwable) {
            }
        }
        layoutObserver = null
        try {
            binding3?.voiceButton?.setOnClickListener(null)
        } catch (e: Throwable) {
        }
        binding3 = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        isStopped = false
    }

    override fun onStop() {
        isStopped = true
        super.onStop()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // The base class handles every call first; only these two method names get extra handling
        // here, and this class sends no reply for any other name.
        super.onMethodCall(call, result)
        when (call.method) {
            "speechInputResult" -> startVoiceSearch(result)
            "getAlbumHistoryInfo" -> handleAlbumHistory(call, result)
        }
    }

    override fun onFlutterReady() {
        getBinding().root.viewTreeObserver.run {
            // Registered only once Flutter is ready, and the observer is stored for onDestroyView.
            addOnGlobalLayoutListener(globalLayoutListener)
            layoutObserver = this
        }
        binding3?.run {
            // The native button passes a null result, so recognized text reaches Flutter through
            // FlutterBridgeHelper.
            voiceButton.setOnClickListener {
                onVoiceClick(this@SearchFlutterFragment, it)
            }
        }
    }
}
