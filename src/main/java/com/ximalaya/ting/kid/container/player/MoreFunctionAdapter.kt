/*
 * Binds the grid cells of the more-functions menu, choosing a layout by item type. Type 2 uses a
 * download layout with a progress bar and lock icon. Types 1 and 3 to 6 share one layout that
 * shows a title, an icon and an optional dot. The download cell's opacity records whether the
 * current track may be downloaded, and MoreFunctionBottomDialog reads that alpha back on click, so
 * full opacity must keep meaning that download is allowed. bindDownloadProgress is also called
 * from the dialog to refresh the bar in place without rebinding.
 */
package com.ximalaya.ting.kid.container.player

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack
import com.ximalaya.ting.kid.widget.CircleProgressBar
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import app.trace2.reportEntranceSlide

class MoreFunctionAdapter(private val albumDetail: AlbumDetail?, private val concreteTrack: ConcreteTrack?) : BaseMultiItemQuickAdapter<MoreFunctionEntity, BaseViewHolder>() {

    // 1 播放速度, 2 下载, 3 弹幕, 4 皮肤, 5 错误反馈, 6 定时
    init {
        addItemType(1, R.layout.more_function_item_layout)
        addItemType(2, R.layout.more_function_download_item_layout)
        addItemType(3, R.layout.more_function_item_layout)
        addItemType(4, R.layout.more_function_item_layout)
        addItemType(5, R.layout.more_function_item_layout)
        addItemType(6, R.layout.more_function_item_layout)

    }

    override fun convert(helper: BaseViewHolder, item: MoreFunctionEntity) {
        val entity: MoreFunctionCommonEntity? = item.data as? MoreFunctionCommonEntity
        when (helper.itemViewType) {
            1 -> {
                bindCommonItem(entity, helper)
            }
            2 -> {
                val downloadTrackBar = helper.getView<CircleProgressBar>(R.id.download_track_btn)
                // Without a track the download cell is left as inflated, with neither lock state
                // nor progress set.
                val mTrack = concreteTrack ?: return
                // Full opacity for authorized albums and for sample or free tracks; otherwise half
                // opacity, with the lock icon shown only for member or bundle-member tracks.
                if (albumDetail?.isAuthorized == true || mTrack.isSample || mTrack.isFreeType) {
                    downloadTrackBar.alpha = 1f
                    helper.setGone(R.id.lock_img, true)
                } else {
                    if (mTrack.isMemberType || mTrack.isBundleMemberType) {
                        helper.setGone(R.id.lock_img, false)
                    } else {
                        helper.setGone(R.id.lock_img, true)
                    }
                    downloadTrackBar.alpha = 0.5f
                }
                // When the download service has no record, a new DownloadTrack carrying only the
                // track and album ids is bound instead.
                val downloadTrack = TingApplication.getTingApplication().serviceManager.downloadService.queryDownloadTrack(mTrack.trackId)
                bindDownloadProgress(downloadTrack ?: DownloadTrack().setTrackId(mTrack.trackId).setAlbumId(mTrack.albumId), downloadTrackBar)
            }
            3 -> {
                bindCommonItem(entity, helper)
            }
            4 -> {
                bindCommonItem(entity, helper)
                // Reports on every bind of this cell, so a rebind reports again.
                reportEntranceSlide(albumDetail, concreteTrack, "二级入口")
            }
            5 -> {
                bindCommonItem(entity, helper)
            }
            6 -> {
                bindCommonItem(entity, helper)
            }

        }
    }

    fun bindDownloadProgress(downloadTrack: DownloadTrack?, downloadTrackBar: CircleProgressBar) {
        // Maps the download state onto the bar's own state code: for example, state 1 becomes bar
        // state 2, 0 becomes 1 and -1 becomes 0. A null track or an unlisted state leaves the bar
        // unchanged.
        when (downloadTrack?.downloadState) {
            1 -> {
                downloadTrackBar.setStateAndProgress(2, downloadTrack.downloadProgress)
            }
            0 -> {
                downloadTrackBar.setStateAndProgress(1, downloadTrack.downloadProgress)
            }
            2 -> {
                downloadTrackBar.setStateAndProgress(3, downloadTrack.downloadProgress)
            }
            3 -> {
                downloadTrackBar.setStateAndProgress(4, downloadTrack.downloadProgress)
            }
            -1 -> {
                downloadTrackBar.setStateAndProgress(0, downloadTrack.downloadProgress)
            }

        }
    }


    private fun bindCommonItem(entity: MoreFunctionCommonEntity?, helper: BaseViewHolder) {
        // A null entity, for example an item built without data, leaves the cell unbound.
        entity ?: return
        helper.setText(R.id.title_txt, entity.iconName)
        helper.setImageResource(R.id.icon_img, entity.iconRes)
        // The dot is hidden whenever showDot is false.
        helper.setGone(R.id.dot_order, !entity.showDot)
    }
}
