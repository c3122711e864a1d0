/*
 * Binds one track recommendation card: a title, a sideways-scrolling three-row grid of tracks and
 * a one-key play button that opens the listen player at the first track. Each bind removes this
 * instance's previous share from a companion AI-track counter and recounts, and onDetached takes
 * the share back out; this counter is separate from the one in AlbumBigCardAdapter. Row binds and
 * play clicks go to AiStoryTracker with the card name from SoundMadeCardCache.
 */
package com.ximalaya.ting.kid.container.player.pelvoza

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.recommend.TrackRecommendInfo
import com.ximalaya.ting.kid.domain.model.track.TrackPlayInfo

import app.recommend.BaseColumnListAdapter
import app.pelvoza.SoundMadeCardCache
import app.trace2.AiStoryTracker
import app.navigation.Navigator
import app.util5.Logger2

/**
 * 普通卡片封面 样式
 */
class AlbumRecommendAdapter(
    private val context: Context?,
    private val pageCard: AgePageView.PageCard?,
    private val item: RecommendCItem
) : BaseColumnListAdapter<TrackRecommendInfo, BaseViewHolder>(
    context,
    pageCard,
    item
) {
    /** 本实例上次计入的 ai 数 */
    private var boundAiCount = 0

    override fun bindViewHolder(helper: BaseViewHolder, position: Int, itemData: TrackRecommendInfo?) {
        // Null data returns early and leaves this instance's earlier count in the shared counter.
        itemData ?: return

        val trackInfo = itemData.trackList

        // This instance's previous count is removed before the tracks are counted again.
        aiTrackCount -= boundAiCount
        boundAiCount = 0
        val tracks: MutableList<TrackPlayInfo> = ArrayList()
        for (i in trackInfo.indices) {
            val aiStatus = trackInfo[i].aiStatus
            if (aiStatus != null) {
                // Only aiStatus 1 counts; for statuses [1, null, 0, 1] the counter and
                // boundAiCount each rise by 2.
                if (aiStatus == 1) {
                    aiTrackCount++
                    boundAiCount++
                }
            }

            // Null ids become 0 and a null title an empty string.
            val playInfo = TrackPlayInfo(
                trackInfo[i].trackId ?: 0,
                trackInfo[i].albumId ?: 0,
                trackInfo[i].title ?: ""
            )
            tracks.add(playInfo)
        }




        helper.setText(com.dortevio.ta_yxp_ac_sdk.R.id.tv_title, itemData.title)

        val trackRecyclerView: RecyclerView = helper.getView(R.id.track_recommend_recycler_view)
        val trackAdapter = TrackRecommendItemAdapter(item, itemData)
        // With horizontal orientation the span count sets rows, so tracks fill three rows and
        // scroll sideways.
        trackRecyclerView.layoutManager =
            GridLayoutManager(trackRecyclerView.context, 3, GridLayoutManager.HORIZONTAL, false)
        trackRecyclerView.isNestedScrollingEnabled = true
        trackRecyclerView.adapter = trackAdapter
        trackAdapter.setList(itemData.trackList)
        // Called for each row the item adapter binds; the track title fills both title slots of
        // the event and aiStatus both status slots.
        trackAdapter.onItemBound = { _, trackInfo ->
            AiStoryTracker.events.reportDrillSlip(
                SoundMadeCardCache.getCardName(),
                item.itemId,
                trackInfo.albumId,
                trackInfo.title,
                trackInfo.trackId,
                trackInfo.title,
                trackInfo.aiStatus,
                trackInfo.aiStatus,
            )
        }



        //一键播放
        val tvOneKeyPlay: TextView = helper.getView(R.id.tv_one_key_play)

        tvOneKeyPlay.setOnClickListener {
            if (!OneClickHelper.getInstance().onClick(it)) {
                return@setOnClickListener
            }

            try {
                // On an empty track list this index access throws, the catch logs it, and neither
                // the event nor navigation happens.
                val it = itemData.trackList[0]

                // Reported before the id check, so a click on a track with a null or negative id
                // is still recorded.
                AiStoryTracker.events.reportDrillClick(
                    SoundMadeCardCache.getCardName(),
                    item.itemId,
                    it.albumId,
                    it.title,
                    it.trackId,
                    it.title,
                    it.aiStatus,
                    0,
                    it.aiStatus
                )


                val trackId = it.trackId
                if (trackId == null || trackId < 0L) {
                    return@setOnClickListener
                } else {

                    val activity =
                        (TingApplication.getInstance().currentActivity as KidActivity).topFragment



                    // A null listenId falls back to 0 and a null albumId to 0L.
                    Navigator.openListenTrack(
                        activity,
                        itemData.listenId?: 0,
                        trackId,
                        it.albumId ?: 0L
                    )


                }
            } catch (e: Exception) {

                Logger2.e(
                    "AlbumRecommendAdapter",
                    "tv_one_key_play err: ${e.message}"
                )
            }


        }

    }

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(
                R.layout.item_track_recommendt_card,
                parent,
                false
            )



        return BaseViewHolder(view)
    }

    /**
     * Position is ignored; a null trackRecommend makes bindViewHolder return early.
     */
    override fun getItem(position: Int): TrackRecommendInfo? {
        return item.trackRecommend
    }

    override fun getItemViewType(position: Int): Int {
        return 114
    }

    /**
     * One card per adapter, so a single boundAiCount tracks this instance's share.
     */
    override fun getItemCount2(): Int {
        return 1
    }

    override fun onDetached() {
        super.onDetached()
        // Removes only this instance's share; zeroing it makes a repeated detach subtract nothing.
        aiTrackCount -= boundAiCount
        boundAiCount = 0
    }

    companion object {
        /**
         * ai 轨道.
         * Callers may overwrite the shared counter, for example resetting it to 0.
         */
        var aiTrackCount = 0
    }
}
