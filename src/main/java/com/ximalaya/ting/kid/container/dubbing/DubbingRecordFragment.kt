/*
 * Hosts the Flutter dubbing-record page and answers its channel messages in native code. initView
 * turns the ARouter-injected recordInfoPb string back into bytes and parses them as a
 * DubbingRecordInfo. It then stores the serialized info in the activity's router config, and any
 * parse failure goes to the tracker. handleMessage dispatches on the message's "type" to close,
 * sing with the results, toggle loading, toast, or request the microphone. isRecordComplete is
 * shared between the "recordCompleted" and "showToast" branches and changes the toast flag after
 * recording.
 */
package com.ximalaya.ting.kid.container.dubbing

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.service.PermissionTipsDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util4.PermissionUtils2
import java.nio.charset.Charset

@Route(path = AppRoutes.DUBBING_RECORD)
class DubbingRecordFragment : BaseFlutterExtraFragment(), BaseFlutterExtraActivity.BaseFlutterActionCallback {
    /**
     * ARouter.inject fills this field from the route extras in initView; it stays null when the
     * caller passed nothing.
     */
    @Autowired
    @JvmField
    var recordInfoPb: String? = null

    private var pbInfo: DubbingRecordInfoOuterClass.DubbingRecordInfo? = null

    private var isRecordComplete = false

    private val chatAdapter by lazy { DubbingRecordChatListAdapter() }

    override fun initParams(snapshot: ViewSnapshot) {
    }

    override fun initViewModel(snapshot: ViewSnapshot) {
    }

    override fun initView(snapshot: ViewSnapshot) {
        // Injection has to happen before recordInfoPb is read below, or the field is still null
        // and parsing is skipped.
        ARouter.getInstance()?.inject(this)
        recordInfoPb?.let {
            try {
                // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so this round trip
                // restores the protobuf bytes only if the sender encoded them with the same
                // charset.
                pbInfo =
                    DubbingRecordInfoOuterClass.DubbingRecordInfo.parseFrom(it.toByteArray(Charset.forName("ISO-8859-1")))
                // The router config is set only when parsing succeeds and the host activity is a
                // BaseFlutterExtraActivity.
                pbInfo?.let { info ->
                    (activity as? BaseFlutterExtraActivity)?.routerConfig =
                        RouterConfig(RouterCons.ROUTER_DUBBING_RECORD, DubbingRouterAction.serializeXmDubbingRecordParams(info))
                }
                if (pbInfo == null) {
                    TingApplication.getInstance().recordTrackerAndReport.autoTracker(
                        TrackExtra(
                            pageName = "bgmRecordPage",
                            eventName = "pageView"
                        ).addItemId("receivePBError").addItemName("flutter接收pb序列化发生错误").addParam("recordInfoPb", it)
                    )
                }
            } catch (e: Exception) {
                // A parse exception is reported with the same event and the raw string, and the
                // page then continues with pbInfo left null.
                TingApplication.getInstance().recordTrackerAndReport.autoTracker(
                    TrackExtra(
                        pageName = "bgmRecordPage",
                        eventName = "pageView"
                    ).addItemId("receivePBError").addItemName("flutter接收pb序列化发生错误").addParam("recordInfoPb", it)
                )
            }
        }
    }

    override fun handleMessage(message: HashMap<String, Any>) {
        val type = message["type"]
        when (type) {
            "close" -> {
                (activity as? BaseFlutterExtraActivity)?.apply {
                    val data = message["param"] as? HashMap<String, Any>
                    // A close whose param has "onBack" set to true asks for confirmation first;
                    // any other close, including one with no param, abandons straight away.
                    if (data != null && data["onBack"] == true) {
                        abandonSingWithConfirm()
                    } else abandonSing()
                }
            }
            "recordCompleted" -> {
                // The flag is set before parsing, so a failed parse still switches later toasts to
                // the completed mode.
                isRecordComplete = true
                val data = message["param"] as? HashMap<String, Any>
                // A missing or non-map param, or a null or absent "results", skips parsing
                // silently.
                val byteString: ByteArray? = data?.get("results") as ByteArray?
                if (byteString != null) {
                    try {
                        // The results arrive as raw protobuf bytes. If parsing fails, the whole
                        // message is tracked and sing is not called.
                        val resultsWithSing = DubbingRecordResultsOuterClass.DubbingRecordResults.parseFrom(byteString)
                        sing(resultsWithSing)
                    } catch (e: Exception) {
                        TingApplication.getInstance().recordTrackerAndReport.autoTracker(
                            TrackExtra(
                                pageName = "bgmRecordPage",
                                eventName = "pageView"
                            ).addItemId("receivePBError").addItemName("回传类型序列化异常").addParam("resultsWithSing", message.toString())
                        )
                    }
                }
            }
            "onStartRecord" -> {
                // startLoading is dispatched to Dispatchers.Main through AppScope instead of
                // running inline in this handler.
                AppScope.launch(Dispatchers.Main) {
                    startLoading()
                }

            }
            "recordningFail" -> {
                (activity as? BaseFlutterExtraActivity)?.abandonSing()
            }
            "prepareForRecogn" -> {
                dismissLoading()
            }
            "showToast" -> {
                (message["param"] as? HashMap<String, String>)?.apply {
                    context?.let {
                        // Toasts pass true as the second argument until recording completes and
                        // false after that; a missing "value" shows an empty string.
                        showToast(this["value"] ?: "", !isRecordComplete)
                    }
                }
            }
            "requestPermiss" -> {
                activity?.let {
                    val dialog = PermissionTipsDialog.newInstance("为生成你的专属原声录音资料，${getString(R.string.app_name)}需要申请你的麦克风权限")
                    // The variable is declared first and assigned separately. The lambda dismisses
                    // the tips dialog when the permission result comes back.
                    var mPermissionListener: ((Map<String, Boolean>) -> Unit)? = null
                    mPermissionListener = { result ->
                        dialog.dismissAllowingStateLoss()
                        if (PermissionUtils2.allGranted(result)) {
                            // Recording restarts only when every requested permission is granted;
                            // otherwise a permission-denied toast is shown.
                            restartRecording()
                        } else {
                            showToast(R.string.permission_denied)
                        }
                    }
                    PermissionUtils2.requestPermissionAndSettingAndRefresh(
                        it,
                        mPermissionListener,
                        PermissionUtils2.Permission.MICROPHONE
                    )
                }
            }
            "chatMessage" -> {
                val data = message["param"] as? HashMap<String, Any>
                // A chat message with no param map, or with no "content", returns here.
                if (data == null || data["content"] == null) return
            }

        }
    }

}
