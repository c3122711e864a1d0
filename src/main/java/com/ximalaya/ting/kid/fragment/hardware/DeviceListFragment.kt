/*
 * Shows the user's hardware devices in a two-column grid with a list of banner entries below, and
 * sends each tap to a device-specific page. While the view is resumed, an Rx interval asks
 * DeviceListViewModel to reload the list; results come back through LiveData observers. The device
 * observer copies each response into the shared devices list, which both the grid adapter and its
 * click handler read. Pausing stops the poll, resuming starts a new one, and destroying the view
 * stops it and reports the device count. Every view is reached through binding, so onCreateView
 * must run before any other method touches it.
 */
package com.ximalaya.ting.kid.fragment.hardware

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylador.xiaoyasmartdevice.childrenstorymachine.utils.ChildMachineHelper
import com.sylador.xiaoyasmartdevice.data.bean.Device
import com.sylador.xiaoyasmartdevice.data.bean.DeviceListBean
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.adapter.hardware.DeviceListAdapter
import com.ximalaya.ting.kid.adapter.hardware.DeviceListBannerAdapter
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.request3.UrlProvider
import app.binding.RecyclerPanelBinding2
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.trace3.ChildMachineTraceHelper
import app.util2.LandModeHelper
import app.util4.LogUtil
import app.util4.ResourceUtils
import device.list.DeviceListViewModel
import recycler.decor.GridSpacingDecoration

class DeviceListFragment : UpstairsFragment() {

    companion object {
        /**
         * Passed to Navigator.openDeviceWebPage as the page type for the matching device branch in
         * the grid click handler.
         */
        val TYPE_EARLY_EDUCATION = 1
        val TYPE_LIBRARY = 2
    }


    /**
     * Holds the running poll. onPauseView disposes it, onResumeView replaces it, and onDestroyView
     * disposes and clears it.
     */
    private var pollDisposable: Disposable? = null

    private val viewModel by viewModels<DeviceListViewModel>()
    private val deviceAdapter by lazy { DeviceListAdapter() }
    private val bannerAdapter by lazy { DeviceListBannerAdapter() }
    /**
     * Shared by the grid adapter and the click handler, so a click position indexes the same order
     * the grid shows. Its contents are replaced only by non-empty responses and emptied by empty
     * ones.
     */
    private val devices = ArrayList<Device>()

    /**
     * Instance field that is not reset when the view is recreated, so the page-show report is sent
     * once per fragment instance.
     */
    private var firstLoad = true
    private val pollIntervalMillis = 5000L
    private val pageName = "myDevicePage"

    private var binding: RecyclerPanelBinding2? = null

    override fun getCustomContentView(): View? {
        // The !! throws if this is called before onCreateView assigns binding.
        return binding!!.root
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun canResumeView(): Boolean {
        return false
    }

    override fun canEdgeDrag(): Boolean {
        return false
    }

    override fun isPlayerCtlEnabled(): Boolean {
        return false
    }

    override fun isChild(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // binding is assigned before delegating to the superclass, so the !! in
        // getCustomContentView does not fail if it is reached from there.
        binding = RecyclerPanelBinding2.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pollDisposable?.dispose()
        pollDisposable = null
        // This reports the count from the last loaded response.
        ChildMachineTraceHelper.reportHardwareLevel(devices.size)
    }

    override fun onPauseView() {
        super.onPauseView()
        LogUtil.logDebug("DeviceListFragment", "onPauseView")
        pollDisposable?.dispose()
    }

    @SuppressLint("AutoDispose")
    override fun onResumeView() {
        super.onResumeView()
        LogUtil.logDebug("DeviceListFragment", "onResume")
        // Reload the device list periodically while the page is visible
        pollDisposable = Observable.interval(0, pollIntervalMillis, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                viewModel.loadDeviceList()
            }
    }

    override fun getContentLayoutRes() = R.layout.fragment_bobo_ball_v2

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        observeViewModel()
    }

    private fun initView() {
        setTitle("我的硬件")
        // Top padding becomes the status bar height and bottom padding 0, while left and right
        // keep their current values.
        this.binding!!.headerLayout.setPadding(
            this.binding!!.headerLayout.paddingLeft,
            BaseUtil.getStatusBarHeight(requireContext()),
            this.binding!!.headerLayout.paddingRight, 0
        )

        this.binding!!.imageCover.setOnClickListener {
            onLeftClick()
        }

        this.binding!!.listSecondary.adapter = bannerAdapter
        // Landscape uses a two-column grid with spacing decoration and a different header image.
        // Portrait uses a single vertical list.
        if (LandModeHelper.isLandscapeMode()) {
            this.binding!!.imageIcon.setImageResource(R.drawable.bg_device_list_banner)
            val space = ResourceUtils.getDimensionPixelSize(R.dimen.main_child_page_bottom_edge_space)
            this.binding!!.listSecondary.addItemDecoration(GridSpacingDecoration(2, space, false))
            this.binding!!.listSecondary.layoutManager = GridLayoutManager(context, 2)
        } else {
            this.binding!!.listSecondary.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }

        bannerAdapter.setOnItemClickListener { adapter, view, position ->
            try {
                LogUtil.logDebug("DeviceListFragment", "jumpUrl: ${bannerAdapter.data[position]}")
                val jumpUrl = bannerAdapter.data[position].jumpUrl
                ChildMachineTraceHelper.reportDevicePageUrlClick(jumpUrl)
                SchemeRouter.handleUrl(requireActivity(), jumpUrl)
            } catch (t:Throwable) {
                Result.failure<Unit>(t)
            }

        }

        this.binding!!.listPrimary.adapter = deviceAdapter
        this.binding!!.listPrimary.layoutManager = GridLayoutManager(context, 2)
        deviceAdapter.setList(devices)

        this.binding!!.imageBack.setOnClickListener {
            ChildMachineTraceHelper.reportMyDeviceMoreClick()
            Navigator.openEvtaRiaNoAnimWebViewFragment(this, UrlProvider.getInstance().getHardwareUrl())
        }
        this.binding!!.titleText.setOnClickListener {
            ChildMachineTraceHelper.reportAddDeviceClick()
            Navigator.openEvtaRiaNoAnimWebViewFragment(this, UrlProvider.getInstance().getHardwareUrl())
        }
        deviceAdapter.setOnItemClickListener { adapter, view, position ->
            val device = devices[position]
            // Only online_status 1 counts as online. Any other value, including an unknown one,
            // takes the second value.
            val help = if (device.online_status == 1) ChildMachineTraceHelper.getValueZeroFirst() else ChildMachineTraceHelper.getValueOneFirst()
            // Calling toString on the nullable capacity gives the text "null" when battery_info or
            // its capacity is missing. Offline devices also get "null", so battery is never a null
            // reference.
            val battery = if (device.online_status == 1) device.battery_info?.battery_capacity
                .toString() else "null"
            val sn = device.sn
            val baby_id = device.baby_id
            // Branches are tested in order and the first match wins. Item types are checked before
            // the name tests at their positions, and a name containing two keywords takes the
            // earlier branch. A device that matches nothing does nothing on tap.
            when {
                device.itemType == Device.ITEM_TYPE_SMART_READ -> {
                    Navigator.openSmartReadDevice(mBaseActivity, device.sn)
                }
                device.attr?.name?.contains("波波球") == true -> {
                    // The V2 check comes before V4. Any serial matching neither check is labelled
                    // as the first generation.
                    val title = if (ChildMachineHelper.isBoBoBallV2(sn)) "波波球2代"
                    else if (ChildMachineHelper.isBoBoBallV4(sn)) "波波球4代" else "波波球1代"
                    ChildMachineTraceHelper.reportDeviceStatus(title, sn, help, battery)
                    Navigator.openBoBoBallCenterV2(mBaseActivity, sn, baby_id, pageName)
                }
                device.attr?.name?.contains("电话故事机") == true -> {
                    Navigator.openStoryHardCenter(mBaseActivity)
                }
                device.itemType == Device.ITEM_TYPE_BA_JI -> {
                    Navigator.openBaJiCenter(mBaseActivity)
                    ChildMachineTraceHelper.reportDeviceStatus(
                        "电子吧唧",
                        sn,
                        help,
                        battery
                    )
                }
                device.attr?.name?.contains("早教机") == true -> {
                    ChildMachineTraceHelper.reportDeviceStatus(
                        "早教机",
                        sn,
                        help,
                        battery
                    )
                    Navigator.openDeviceWebPage(
                        this,
                        TYPE_EARLY_EDUCATION,
                        device.sn
                    )

                }
                device.attr?.name?.contains("图书馆") == true -> {
                    ChildMachineTraceHelper.reportDeviceStatus(
                        "Ai图书馆",
                        sn,
                        help,
                        battery
                    )
                    Navigator.openDeviceWebPage(
                        this,
                        TYPE_LIBRARY,
                        device.sn
                    )
                }

            }
        }

    }

    private fun observeViewModel() {
        viewModel.deviceListLiveData.observe(viewLifecycleOwner) {
            // Called on every emission, including the null that this observer posts itself below.
            showLoading2()
            it ?: return@observe
            // An empty response clears devices and switches to the empty view.
            if (it.devices.isEmpty()) {
                devices.clear()
                // The observer already runs on the main thread, so runOnUiThread runs the block at
                // once. The call is skipped entirely if the fragment has no activity.
                activity?.runOnUiThread { showEmptyView() }
            } else {
                devices.clear()
                devices.addAll(it.devices)
                activity?.runOnUiThread { showDeviceList(it) }
            }
            // For example, if the first response holds 3 devices, 3 is reported. Later polls
            // report nothing here.
            if (firstLoad) {
                firstLoad = false
                ChildMachineTraceHelper.reportDevicePageShow(devices.size)
            }
            // Consumes the value so that a later observer, such as one attached after the view is
            // recreated, does not receive a stale list. The resulting null emission only calls
            // showLoading2 and returns.
            viewModel.deviceListLiveData.postValue(null)
        }

        viewModel.hardwareResourcesLiveData.observe(viewLifecycleOwner) {
            // A null or empty resource list leaves the title and banners from the previous load
            // unchanged.
            if (!it?.hardwareResources.isNullOrEmpty()) {
                this.binding!!.timeText.text = it.title
                bannerAdapter.setList(it.hardwareResources)
            }
        }
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            // Errors leave devices and the visible groups as they were. Only the loading call
            // runs.
            showLoading2()
        }
    }

    /**
     * groupBottom is the empty state and groupTop holds the list. Exactly one of them is visible
     * after either method runs.
     */
    private fun showEmptyView() {
        this.binding!!.groupBottom.visibility = View.VISIBLE
        this.binding!!.groupTop.visibility = View.GONE
    }

    private fun showDeviceList(bean: DeviceListBean) {
        this.binding!!.groupBottom.visibility = View.GONE
        this.binding!!.groupTop.visibility = View.VISIBLE
        // bean.devices.size equals devices.size here, because the observer has just copied the
        // response into devices.
        this.binding!!.subtitleText.text = "您有 ${bean.devices.size} 个智能设备"
        // Passes the same list again after it has been mutated, so the adapter redraws with the
        // new contents.
        deviceAdapter.setList(devices)
    }
}
