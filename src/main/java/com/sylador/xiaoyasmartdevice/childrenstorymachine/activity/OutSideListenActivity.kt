/*
 * Shows the outside-listen status of one device, whose serial comes in the launching intent. While
 * the screen is resumed it polls the server every five seconds and redraws album, tag and
 * download-status views only when the returned bean differs from the last one kept. The download
 * status sets the text colour, the icon and whether the resume button shows, and it starts or
 * pauses a looping up-and-down animation on the icon. Play records for the selected child arrive
 * through a listener and are handed to the history dialog when the user asks to switch album.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import analytics.ServiceManager
import app.trace3.ChildMachineTraceHelper
import app.util4.ResourceUtils
import app.util4.ImageUtil
import app.util4.ToastUtil
import com.sylador.xiaoyasmartdevice.R
import com.sylador.xiaoyasmartdevice.data.bean.OutsideDownloadBean
import com.sylador.xiaoyasmartdevice.data.bean.OutsideListenBean
import com.sylador.xiaoyasmartdevice.dialog.DeviceOfflineDialog
import com.sylador.xiaoyasmartdevice.dialog.HistoryListDialog
import com.sylador.xiaoyasmartdevice.dialog.OutsideListenEnterDialog
import com.sylador.xiaoyasmartdevice.http.XYCommonRequestManager
import com.ximalaya.ting.android.framework.base.activity.BaseFragmentActivity2
import com.ximalaya.ting.android.framework.callback.IDataCallBack
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.framework.util.SharedPreferencesUtil
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord
import com.ximalaya.ting.kid.domain.service.UserDataService
import com.ximalaya.ting.kid.domain.service.listener.PlayRecordListener
import com.ximalaya.ting.kid.widget.taglayout.ITagEntity
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import smartdevice.databinding.ActivityOutsideListenBinding
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class OutSideListenActivity : BaseFragmentActivity2(), PlayRecordListener, View.OnClickListener {

    private var _binding: ActivityOutsideListenBinding? = null
    /**
     * Non-null accessor for the inflated binding; reading it before getContainerLayout has run
     * throws NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Works as a pair with downAnim: the end of each one starts the other, which gives an endless
     * bob.
     */
    private var upAnim: ObjectAnimator? = null// 上浮
    private var downAnim: ObjectAnimator? = null// 下沉
    /**
     * Polling subscription; disposed in onPause and rebuilt in onResume once it reports
     * isDisposed.
     */
    private var mDisposable: Disposable? = null

    /**
     * Last bean received; getData compares new results against it with equals, so identical polls
     * cause no redraw.
     */
    private var mOutsideListenBean: OutsideListenBean? = null

    private var mHistoryListDialog: HistoryListDialog? = null
    private var mDeviceOfflineDialog: DeviceOfflineDialog? = null
    private var mOutsideListenEnterDialog: OutsideListenEnterDialog? = null
    /**
     * Album id from the latest bean, used by resume-download and passed to the history dialog; it
     * becomes null whenever a result lacks album info.
     */
    private var mDownloadAlbumId : Long? = null

    var userDataService: UserDataService? = null
    /**
     * Replaced only by non-empty record lists, so an empty update keeps the previous records.
     */
    private var mPlayRecords: MutableList<PlayRecord> = ArrayList()
    // 定时器 5 秒间隔轮询
    private val PERIOD: Long = 5000

    //下载状态
    private val PROCESSING = "PROCESSING" //    下载中
    /**
     * Compared against DownloadInfo.status in upDataDownloadView; any other status value changes
     * only the description text.
     */
    private val PAUSEED = "PAUSEED" //    下载暂停
    private val OVER = "OVER" //    下载完成

    //记录进来的sn
    private var mDeviceSn: String? = ""

    override fun getContainerLayout(): View {
        _binding = ActivityOutsideListenBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.activity_outside_listen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mDeviceSn = intent.getStringExtra(INTENT_SN_TAG)
        initView()
        //注册历史记录监听
        userDataService = ServiceManager.getInstance().accountService.let {
            // Picks the user data service of the child currently selected in the account service.
            it.getUserDataService(it.selectedChild)
        }
        // Registered here and unregistered in onDestroy, so record updates reach this screen only
        // while it exists.
        userDataService?.registerPlayRecordListener(this)
        // Fetches once right away; the interval started in onResume also fires at time 0, so a
        // fresh launch sends two requests close together, and the second is dropped if the bean is
        // equal.
        getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        userDataService?.unregisterPlayRecordListener(this)
        // Open dialogs are dismissed before their references are cleared, so none stays shown
        // after the activity ends.
        mHistoryListDialog?.dismiss()
        mDeviceOfflineDialog?.dismiss()
        mOutsideListenEnterDialog?.dismiss()
        mHistoryListDialog = null
        mDeviceOfflineDialog = null
        mOutsideListenEnterDialog = null
        // Both animators are paused and then dropped; their listeners are left attached.
        downAnim?.let {
            it.pause()
            downAnim = null
        }
        upAnim?.let {
            it.pause()
            upAnim = null
        }
    }

    override fun onPause() {
        super.onPause()
        ChildMachineTraceHelper.reportOfflineModeShow()
        // Stops polling while the screen is hidden; onResume sees the disposed subscription and
        // starts a fresh one.
        mDisposable?.dispose()
        // 停止下载动画
        downAnim?.pause()
        upAnim?.pause()
    }

    override fun onPlayRecordChanged(playRecords: MutableList<PlayRecord>?) {
        if (!playRecords.isNullOrEmpty()) {
            mPlayRecords = playRecords
        }
    }

    override fun onResume() {
        super.onResume()
        ChildMachineTraceHelper.reportOfflineModeLevel()
        // A new subscription is built only when none exists (first resume) or the old one is
        // disposed (after onPause); a live one is kept, so polls never double up.
        when (mDisposable) {
            null -> {
                mDisposable =
                    Observable.interval(
                        0, PERIOD,
                        TimeUnit.MILLISECONDS
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            getData()
                        }
            }
            else -> {
                if (mDisposable?.isDisposed == true) {
                    mDisposable =
                        Observable.interval(
                            0, PERIOD,
                            TimeUnit.MILLISECONDS
                        )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                getData()
                            }
                }
            }
        }
    }

    /**
     * Pausing freezes the icon at its current offset; downloadingAnimStart later replaces both
     * animators instead of resuming them.
     */
    private fun downloadingAnimPause() {
        downAnim?.pause()
        upAnim?.pause()
    }

    private fun downloadingAnimStart() {
        // Listeners are removed before cancel because cancel fires onAnimationEnd, which would
        // otherwise start the partner animator again.
        downAnim?.removeAllListeners()
        downAnim?.cancel()
        upAnim?.removeAllListeners()
        upAnim?.cancel()
        // Down moves the icon 0 to 10 to 0 px and up moves it 0 to -10 to 0 px, each in 500 ms, so
        // one full bob takes 1000 ms.
        downAnim = ObjectAnimator.ofFloat(binding.downloadStatusIcon, "translationY", 0f, 10f, 0f)
        upAnim = ObjectAnimator.ofFloat(binding.downloadStatusIcon, "translationY", 0f, -10f, 0f)
        downAnim?.interpolator = LinearInterpolator()
        upAnim?.interpolator = LinearInterpolator()
        downAnim?.duration = 500
        upAnim?.duration = 500
        downAnim?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                upAnim?.start()
            }
        })
        upAnim?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                downAnim?.start()
            }
        })

        downAnim?.start()
    }

    private fun getData() {
        // Result handling runs on runOnUiThread, which runs at once on the main thread and
        // otherwise posts there. A null result after a real one is stored too, and upDataView then
        // leaves the views as they are.
        XYCommonRequestManager.oneKeyListenHome(mDeviceSn, object : IDataCallBack<OutsideListenBean> {
            override fun onSuccess(`object`: OutsideListenBean?) {
                if (mOutsideListenBean != `object`) {
                    mOutsideListenBean = `object`
                    mDownloadAlbumId = mOutsideListenBean?.albumInfo?.albumId
                    runOnUiThread { upDataView() }
                }
            }

            // Errors are ignored; the next five-second tick simply asks again.
            override fun onError(code: Int, message: String?) {}
        })
    }

    private fun initView() {
        // The title bar's top padding is set to the status bar height; the existing left padding
        // is reused for the right side.
        binding.titleLayout.setPadding(
            binding.titleLayout.paddingLeft,
            BaseUtil.getStatusBarHeight(this),
            binding.titleLayout.paddingLeft, 0
        )
        // All four clickable views route to onClick, which switches on the view id.
        binding.enterOutsideListenLayout.setOnClickListener(this)
        binding.backButton.setOnClickListener(this)
        binding.replaceAlbumText.setOnClickListener(this)
        binding.recoverDownloadText.setOnClickListener(this)
    }

    //恢复下载的接口
    private fun recoverDownLoadPost(albumID: Long) {
        // When optRes is true, the status is fetched again at once instead of waiting up to five
        // seconds for the next poll.
        XYCommonRequestManager.oneKeyListenDownload(mDeviceSn,
            albumID.toString(), object : IDataCallBack<OutsideDownloadBean> {
                override fun onSuccess(`object`: OutsideDownloadBean?) {
                    if (`object` != null && `object`.optRes) {
                        //如果成功，及时刷新状态显示
                        getData()
                    }
                }

                override fun onError(code: Int, message: String?) {
                    // The toast uses the application context, so it can still show if the activity
                    // is finishing.
                    ToastUtil.showToast("恢复下载失败了，请重新尝试", this@OutSideListenActivity.application,
                        gravity = Gravity.CENTER)
                }
            })
    }

    //更新下载状态的UI
    private fun upDataDownloadView(downloadInfo: OutsideListenBean.DownloadInfo?) {
        // The description text is set for every status, including null; colour, icon, button and
        // animation change only for the three known values.
        binding.downloadStatusText.text = downloadInfo?.statusDesc
        val downloadStatus: String? = downloadInfo?.status
        if (downloadStatus == PROCESSING) {
            binding.downloadStatusText.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_FF8320
                )
            )
            binding.downloadStatusIcon.setImageResource(R.drawable.listen_downloading)
            binding.recoverDownloadText.visibility = View.GONE
            //调用开启动画
            downloadingAnimStart()
        } else if (downloadStatus == PAUSEED) {
            binding.downloadStatusText.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_FF634E
                )
            )
            binding.downloadStatusIcon.setImageResource(R.drawable.listen_download_paused)
            binding.recoverDownloadText.visibility = View.VISIBLE
            downloadingAnimPause()
        } else if (downloadStatus == OVER) {
            binding.downloadStatusText.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_A6111432
                )
            )
            binding.downloadStatusIcon.setImageResource(R.drawable.listen_download_success)
            binding.recoverDownloadText.visibility = View.GONE
            //暂停动画
            downloadingAnimPause()
        }
    }

    private fun upDataTagView(albumInfo: OutsideListenBean.AlbumInfo?) {
        // Tag names are wrapped as ITagEntity lambdas that return the name.
        val tagStringList =
            ArrayList<String>()
        val tags = albumInfo?.tags
        if (tags != null) {
            for (i in tags.indices) {
                tagStringList.add(tags[i].name)
            }
        }
        val entitys =
            ArrayList<ITagEntity>()
        for (s in tagStringList) {
            entitys.add(ITagEntity { s })
        }
        binding.albumTypeTags.tagEntities = entitys
        val layoutParams: ViewGroup.LayoutParams = binding.albumTypeTags.layoutParams
        // Width is one size_78 pixel size per tag: three tags give three times that size, and no
        // tags give width 0.
        layoutParams.width =
            //计算tagLayout的实际宽度
            ResourceUtils.getDimensionPixelSize(R.dimen.size_78) * entitys.size
        binding.albumTypeTags.layoutParams = layoutParams
    }

    //更新View数据
    private fun upDataView() {
        // Nothing is updated when the bean is null, so the previous content stays on screen.
        mOutsideListenBean?.let {
            //更新下载状态
            upDataDownloadView(it.downloadInfo)
            //更新首张专辑的展示,推荐专辑
            val albumInfo: OutsideListenBean.AlbumInfo? = it.albumInfo
            // The image shows bg_place_holder while loading, with corners rounded by the size_8
            // dimension.
            ImageUtil.loadRequest(binding.albumImage, albumInfo?.albumPicUrl,
                    placeholderRes = R.drawable.bg_place_holder, sizeRes = R.drawable.bg_place_holder,
                    cornerRadius = ResourceUtils.getDimensionPixelSize(R.dimen.size_8).toFloat())
            binding.albumNameText.text = albumInfo?.albumTitle
            //更新tagsLayout展示
            upDataTagView(albumInfo)
        }
    }

    override fun onClick(v: View?) {
        // When the helper returns false the click is dropped without any action.
        if (!OneClickHelper.getInstance().onClick(v)) {
            return
        }
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_replace_album -> {
                //设备在线且电量状态不为0时才允许换听
                if (mOutsideListenBean != null && mOutsideListenBean?.online == 1 &&!(mOutsideListenBean?.power?.batteryStatus == 0)) {
                    //存储当前需要查看历史记录的设备sn
                    SharedPreferencesUtil.getInstance(this).saveString(SP_DEVICE_SN_DIALOG, mDeviceSn)
                    if (mHistoryListDialog == null) {
                        mHistoryListDialog = HistoryListDialog(this)
                    }
                    if (mHistoryListDialog != null && !mHistoryListDialog!!.isShowing) {
                        // Data is set again before every show, so the dialog gets the latest
                        // records and album id.
                        mHistoryListDialog?.setData(mPlayRecords,mDownloadAlbumId)
                        mHistoryListDialog?.show()
                    }
                } else {
                    if (mDeviceOfflineDialog == null) {
                        mDeviceOfflineDialog = DeviceOfflineDialog(this)
                    }
                    if (mDeviceOfflineDialog != null && !mDeviceOfflineDialog!!.isShowing) {
                        mDeviceOfflineDialog!!.show()
                    }
                }
            }
            R.id.ll_enter_outside_listen -> {
                // The dialog is created on first use and reused afterwards; it is shown again only
                // when not already showing.
                if (mOutsideListenEnterDialog == null) {
                    mOutsideListenEnterDialog = OutsideListenEnterDialog(this)
                }
                if (mOutsideListenEnterDialog != null && !mOutsideListenEnterDialog!!.isShowing) {
                    // The explain text is null until the first successful fetch.
                    mOutsideListenEnterDialog?.showDialog(mOutsideListenBean?.explain)
                }
            }
            R.id.tv_recover_download -> {
                // Resume is refused only when power info exists and batteryStatus is 0; missing
                // power info lets the request go ahead.
                if (mOutsideListenBean != null && mOutsideListenBean?.power != null && mOutsideListenBean?.power!!.batteryStatus == 0){
                    ToastUtil.showToast(
                        "恢复失败，请保持设备联网且处于充电状态", this,
                        gravity = Gravity.CENTER
                    )
                    return
                }
                // No request is sent when no album id is known yet.
                mDownloadAlbumId?.let { recoverDownLoadPost(it) }
            }
        }
    }

    companion object {

        /**
         * Intent extra key that carries the device serial read in onCreate.
         */
        const val INTENT_SN_TAG = "sn"

        const val SP_DEVICE_SN_DIALOG = "mDeviceSnDialog"
    }

}
