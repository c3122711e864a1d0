/*
 * Shows a play-history list where each row can push that row's album to a device by a network
 * request. convert hands each PlayRecord to bindData, which fills the row, chooses the label icon,
 * and wires the row's button. The shared mDownloadAlbumId, set from outside through
 * setDownloadAlbumId, decides which row is marked as the current album and gets a disabled button.
 * A click checks permission first, then calls downLoadPost, whose callbacks show a toast and close
 * the optional dialog.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import analytics.ServiceManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sylador.xiaoyasmartdevice.R
import com.sylador.xiaoyasmartdevice.data.bean.OutsideDownloadBean
import com.sylador.xiaoyasmartdevice.dialog.HistoryListDialog
import com.sylador.xiaoyasmartdevice.http.XYCommonRequestManager
import com.ximalaya.ting.android.framework.callback.IDataCallBack
import com.ximalaya.ting.android.framework.handler.HandlerManager
import com.ximalaya.ting.android.framework.util.SharedPreferencesUtil
import com.ximalaya.ting.android.framework.util.UtilTimeTransition
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord

import app.trace3.ChildMachineTraceHelper

import app.device2.ClickThrottle

import app.util4.ImageUtil
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.ToastUtil

/**
 * 播放历史列表适配器
 *
 */
class HistoryListAdapter(
    private val mContext: Context,
    private val mDialog: HistoryListDialog?
) : BaseQuickAdapter<PlayRecord, HistoryListAdapter.Holder>(R.layout.item_listen_history) {

    companion object {
        private const val TAG = "HistoryListAdapter"
    }

    /**
     * Album id marked as current. While null, no row matches, so every row gets an enabled "替换"
     * button.
     */
    private var mDownloadAlbumId: Long? = null

    /**
     * Each bind resets every view and replaces the click listener, so a recycled holder keeps
     * nothing from its last record.
     */
    private fun bindData(holder: Holder, data: PlayRecord) {
        holder.itemView.tag = data
        holder.mAlbumName.text = data.albumName
        holder.mTrackName.text = data.trackName
        holder.mAlbumTime.text = "共: " + UtilTimeTransition.secToTime(data.duration.toLong())
        val label = data.labelType
        setRightImageByLabelType(label, holder.mVIPIcon)
        ImageUtil.loadRequest(holder.mAlbumIcon, data.coverImageUrl, cornerRadius = ResourceUtils.getDimensionPixelSize(R.dimen.size_8).toFloat())

        // 展示「替换」or「当前专辑」
        val albumId: Long? = data.albumId
        // Only an exact id match shows the disabled current-album style. For example, with
        // mDownloadAlbumId = 12, the row with albumId 12 is disabled and a row with albumId 13
        // stays enabled.
        if (null == mDownloadAlbumId || albumId != mDownloadAlbumId) {
            holder.mReplaceAlbum.background = ContextCompat.getDrawable(mContext, R.drawable.child_confirm_selector)
            holder.mReplaceAlbum.text = "替换"
            holder.mReplaceAlbum.isEnabled = true
        } else {
            holder.mReplaceAlbum.background = ContextCompat.getDrawable(
                mContext,
                R.drawable.outside_listen_history_bg_current_album
            )
            holder.mReplaceAlbum.text = "当前专辑"
            holder.mReplaceAlbum.isEnabled = false
        }

        // The listener captures this bind's record, so a rebound holder acts on its new record.
        // ClickThrottle drops rapid repeat clicks before any report or request is made.
        holder.mReplaceAlbum.setOnClickListener(View.OnClickListener {
            if (ClickThrottle.isRapidClick()) {
                return@OnClickListener
            }
            ChildMachineTraceHelper.reportAlbumClick(data.albumId.toString(), data.albumName)
            // Without permission, no request is sent. The dialog is dismissed only when it exists
            // and is showing.
            if (!isHasDownloadPermission(data)) {//没有权限 进行吐司提示，关闭弹窗
                ToastUtil.showToast("当前专辑为会员内容，请购买会员后尝试", mContext)
                if (mDialog != null && mDialog.isShowing) {
                    mDialog.dismiss()
                }
            } else {//有权限
                downLoadPost(data.albumId)
            }
        })
    }

    /**
     * 网络下载完整专辑
     *
     * @param mAlbumId
     */
    private fun downLoadPost(mAlbumId: Long) {
        //下载完整专辑
        val deviceSn = SharedPreferencesUtil.getInstance(mContext).getString("mDeviceSnDialog")
        // The device serial comes from shared preferences under a fixed key, and the album id is
        // sent as a string. The request and callbacks never change mDownloadAlbumId, so the marked
        // row stays the same.
        XYCommonRequestManager.oneKeyListenDownload(deviceSn, mAlbumId.toString(),
            object : IDataCallBack<OutsideDownloadBean> {
                // On error, the dialog is closed and a retry toast is shown directly, without
                // posting to the UI thread.
                override fun onError(code: Int, message: String?) {
                    LogUtil.logDebug(TAG, "111---$code---$message")
                    if (mDialog != null && mDialog.isShowing) {
                        mDialog.dismiss()
                    }
                    ToastUtil.showToast("替换失败了，请重新尝试", mContext)
                }

                // A null bean is ignored: no toast is shown and the dialog stays open.
                override fun onSuccess(bean: OutsideDownloadBean?) {
                    if (bean != null) {
                        // The result handling is posted to the UI thread because it touches toasts
                        // and the dialog.
                        HandlerManager.postOnUIThread {
                            bean?.let {
                                // Checks run in order: optRes wins first, then albumIsAuth false
                                // shows the server's optResDesc, and any other case shows a
                                // generic failure. The dialog is closed in all three cases.
                                if (it.optRes) {
                                    ToastUtil.showToast("替换成功，请耐心等待缓存", mContext)
                                } else if (!it.albumIsAuth) {
                                    ToastUtil.showToast(it.optResDesc, mContext)
                                } else {
                                    ToastUtil.showToast("专辑替换失败了，请重新尝试", mContext)
                                }
                                if (mDialog?.isShowing == true) {
                                    mDialog.dismiss()
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * 校验是否具备下载权限
     */
    private fun isHasDownloadPermission(record: PlayRecord): Boolean {
        // Only label type 1 requires the account service to report a VIP account. Every other
        // label type passes.
        return if (record.labelType == 1) {
            ServiceManager.getInstance().getAccountService().isCurrentAccountVip
        } else true
    }

    /**
     * Maps label types 1 to 4 to a drawable. Type 0 and unknown values leave the resource at 0.
     */
    private fun setRightImageByLabelType(bizType: Int, iv_vip_icon: ImageView) {
        var defaultRes = 0
        when (bizType) {
            0 -> defaultRes = 0
            1 -> defaultRes = R.drawable.icon_history_vip
            2 -> defaultRes = R.drawable.icon_history_pay
            3 -> defaultRes = R.drawable.icon_history_free_study
            4 -> defaultRes = R.drawable.icon_history_limit_free
            else -> defaultRes = 0
        }
        // Resource 0 hides the icon with GONE, so the row has no gap. A valid resource shows the
        // icon and sets the image.
        if (defaultRes <= 0) {
            iv_vip_icon.visibility = View.GONE
        } else {
            iv_vip_icon.visibility = View.VISIBLE
            iv_vip_icon.setImageResource(defaultRes)
        }
    }

    /**
     * This is the adapter hook called for each visible row; all the work is done in bindData.
     */
    override fun convert(holder: Holder, item: PlayRecord) {
        bindData(holder, item)
    }


    /**
     * Only sets the field. Rows already on screen show the new state only after they are bound
     * again.
     */
    fun setDownloadAlbumId(mDownloadAlbumId: Long?) {
        this.mDownloadAlbumId = mDownloadAlbumId
    }

    /**
     * Looks up the row's views once when the holder is created, so binds reuse the references.
     */
    inner class Holder(mView: View) : BaseViewHolder(mView) {
        var mAlbumIcon: ImageView = (mView as ViewGroup).findViewById(R.id.iv_album_icon)
        var mVIPIcon: ImageView = (mView as ViewGroup).findViewById(R.id.iv_vip_icon)
        var mReplaceAlbum: TextView = (mView as ViewGroup).findViewById(R.id.tv_replace_album)
        var mAlbumName: TextView = (mView as ViewGroup).findViewById(R.id.tv_album_name)
        var mTrackName: TextView = (mView as ViewGroup).findViewById(R.id.tv_track_name)
        var mAlbumTime: TextView = (mView as ViewGroup).findViewById(R.id.tv_album_time)
    }
}
