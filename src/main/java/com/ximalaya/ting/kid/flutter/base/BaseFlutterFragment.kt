/*
 * Hosts a Flutter screen inside a native fragment. When the view is created, it gets or builds a
 * FlutterEngine for the route given in the arguments and wraps it in FlutterViewEngine. It then
 * attaches a texture-backed FlutterView to the binding root and to the activity, registers the
 * account and child listeners, and starts observing messageLiveData, which carries method calls
 * coming from Flutter. Each message goes to FlutterBridgeHelper, then handleMethodCall, then the
 * onMethodCall hook. Lifecycle callbacks pause, resume and release the delegate, and onDestroyView
 * tears it down and unregisters the listeners before clearing the binding.
 */
package com.ximalaya.ting.kid.flutter.base

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData

import app.bridge.FlutterBridgeHelper
import app.binding.FlutterFragmentBinding
import app.flutter.FlutterEngineHolder
import app.flutter.FlutterMethodCallWrapper
import app.util4.LogUtil
import app.util4.ResourceUtils

import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.domain.service.listener.ChildrenListener
import com.ximalaya.ting.kid.fragment.PlayerCtlFragment

import io.flutter.embedding.android.FlutterTextureView
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import messaging.MethodCall
import messaging.MethodChannel

open class BaseFlutterFragment : PlayerCtlFragment() {

    /**
     * The engine pushes calls into this LiveData. It is observed with viewLifecycleOwner, so
     * delivery stops once the view is destroyed.
     */
    private val messageLiveData = MutableLiveData<FlutterMethodCallWrapper>()
    var route: String? = null
        private set
    /**
     * This is non-null only between onCreateView and onDestroyView.
     */
    private var binding: FlutterFragmentBinding? = null
    /**
     * Updates are posted to the UI thread with runOnUiThread. If the fragment has no activity at
     * that moment, the update is skipped.
     */
    private val childrenListener = ChildrenListener {
        activity?.runOnUiThread {
            refreshVisibility()
            FlutterBridgeHelper.notifyBaseEvent()
        }
    }
    private val accountListener: AccountListener = object : AccountListener{
        override fun onAccountChanged() {
            activity?.runOnUiThread { refreshVisibility() }
        }

        override fun onAccountStateChanged() {
            activity?.runOnUiThread { refreshVisibility() }
        }
    }

    private var flutterView: FlutterView? = null
    private var flutterDelegate: FlutterViewEngine? = null
    /**
     * Flutter sets this through the setBackEventInterceptState call. While it is true, back
     * presses go to Flutter's navigator instead of the native stack.
     */
    private var interceptBackEvent = false

    override fun getCustomContentView(): View = getBinding().root

    override fun getLeftIconRes(): Int = -1
    override fun getContentLayoutRes(): Int = R.layout.x_fragment_flutter

    override fun isToolbarEnabled(): Boolean = false
    override fun isDividerEnabled(): Boolean = false
    override fun isLightStatusBar(): Boolean = arguments?.getBoolean("extra_full_screen", false) == true
    override fun isLoadingEnabled(): Boolean = false
    override fun isPortrait(): Boolean = arguments?.getBoolean("extra_orientation_portrait", true) == true
    override fun canEdgeDrag(): Boolean = false
    override fun isAnimationEnabled(): Boolean = true
    override fun isChild(): Boolean = arguments?.getBoolean("extra_is_child", false) == true

    /**
     * 添加debug角标
     */
    @SuppressLint("SetTextI18n")
    fun addDebugBadge() {
        if (TingApplication.isDebug()) {
            val tv = TextView(context).apply {
                text = "Flutter"
                rotation = 45f
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                typeface = Typeface.DEFAULT_BOLD
                background = ColorDrawable(Color.parseColor("#A0B71C1C"))
            }
            val utils = ResourceUtils
            // The badge is 88 units wide and pinned to the top-end corner. Together with the
            // 45-degree rotation, the negative end margin pushes it partly past the edge.
            ConstraintLayout.LayoutParams(utils.getDimensionPixelSize(R.dimen.x_height_88), ConstraintLayout.LayoutParams.WRAP_CONTENT)
                .apply {
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    marginEnd = -utils.getDimensionPixelSize(R.dimen.x_height_176)
                    topMargin = utils.getDimensionPixelSize(R.dimen.x_height_176)
                }.let {
                    getBinding().root.addView(tv, it)
                }
        }
    }

    override fun onBackPressed(): Boolean {
        // Returning true consumes the back press after asking Flutter to pop its current route.
        return if (interceptBackEvent) {
            flutterDelegate?.engine?.navigationChannel?.popRoute()
            true
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is created before super runs, so getBinding() already works for anything the
        // superclass does.
        binding = FlutterFragmentBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // The delegate is released, detached and then destroyed. runCatching swallows any
        // exception thrown while removing the view.
        flutterDelegate?.release()
        flutterDelegate?.detach()
        flutterDelegate?.destroy()
        runCatching {
            binding?.root?.removeView(flutterView)
        }
        super.onDestroyView()

        getAccountService().unregisterAccountListener(accountListener);

        getAccountService().unregisterChildrenListener(childrenListener)
        binding = null
    }

    override fun onPauseView() {
        super.onPauseView()
        flutterDelegate?.pause()
        // Requesting and then clearing focus on the root leaves no child view, including the
        // Flutter view, holding focus while paused.
        getBinding().root.let {
            it.requestFocus()
            it.clearFocus()
        }
    }

    override fun onResumeView() {
        super.onResumeView()
        flutterDelegate?.resume()
    }

    override fun onStop() {
        super.onStop()
        flutterDelegate?.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFlutterView()
        observeListeners()

        // This forces the visible path once the view is ready: it sends the onBecomeVisible
        // notifications and resumes the delegate.
        setUserVisibleHint(true)
    }

    open fun createFlutterEngine(): FlutterEngine? = null

    fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "setBackEventInterceptState" -> {
                // A missing or null argument resets interception to false. The result object is
                // not answered here.
                interceptBackEvent = call.argument<Boolean>("isIntercept") ?: false
            }
        }
    }

    fun onMessage(call: FlutterMethodCallWrapper) {
        // The same call and result go first to the bridge helper and then to local handling.
        FlutterBridgeHelper.handleCall(this, call.call, call.result)
        handleMethodCall(call.call, call.result)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            onBecomeVisible()
            flutterDelegate?.resume()
        } else {
            flutterDelegate?.pause()
        }
    }

    @CallSuper
    open fun onBecomeVisible() {
        FlutterBridgeHelper.notifyDeviceStatus()
        FlutterBridgeHelper.dispatchHttpEvent()
    }

    open fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {}

    open fun onFlutterReady() {}

    /**
     * 链接flutter和fragment
     */
    private fun observeListeners() {
        getAccountService().registerAccountListener(accountListener)
        getAccountService().registerChildrenListener(childrenListener)

        // onFlutterReady runs synchronously, only after both listeners and the observer are in
        // place.
        messageLiveData.observe(viewLifecycleOwner) { call ->
            onMessage(call)
            onMethodCall(call.call, call.result)
        }
        onFlutterReady()
    }

    @SuppressLint("SetTextI18n")
    fun setupFlutterView() {
        // Setup runs only when arguments exist. If there is no route key, route becomes the empty
        // string and is passed on as is.
        arguments?.getString("extra_route", "")?.let {
            route = it
            LogUtil.logDebug(TAG, "setupView: flutterEngine route = $route")
            // A subclass engine only gets its plugin channels wired to messageLiveData. Otherwise
            // the holder creates a fresh engine for the route.
            var flutterEngine = createFlutterEngine()
            if (flutterEngine == null) {
                flutterEngine = FlutterEngineHolder
                    .createEngine(requireContext(), route ?: "/", messageLiveData, false)

            } else {
                FlutterEngineHolder.registerPluginChannels(flutterEngine, messageLiveData)
            }
            // The view is added to the root before the delegate attaches to it, and the activity
            // is attached after the view.
            flutterDelegate = FlutterViewEngine(flutterEngine, false)
            flutterView = FlutterView(requireContext(), FlutterTextureView(requireContext()))
            getBinding().root.addView(flutterView)
            flutterView?.let { flutterDelegate?.attachView(it) }
            flutterDelegate?.attachActivity(requireActivity())
            initView()
        }
    }

    open fun initView() {
        addDebugBadge()
    }

    fun refreshVisibility() {
        onBecomeVisible()
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        const val TAG = "BaseFlutterFragment"
    }

    /**
     * This throws if called before onCreateView or after onDestroyView.
     */
    fun getBinding() = binding!!

    fun getFlutterView(): FlutterView? {
        return flutterView
    }

}
