/*
 * Binds one large album card in a recommendation column: cover, titles, a track list that folds to
 * four rows, a one-key play button and a background tinted from the cover's dominant color.
 * bindViewHolder drives it all. It resets the fold state, recounts AI tracks into a counter shared
 * by all instances, and wires the track list and click handlers. It then starts an asynchronous
 * cover load whose color feeds applyBackground and then refreshes the track rows. The fold toggle
 * reuses getVisibleTracks and updateToggleText so label, arrow and row count stay in step, and
 * onDetached takes this instance's share back out of the shared counter.
 */
package com.ximalaya.ting.kid.container.player.pelvoza

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.MainThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.base.activity.BaseFragmentActivity
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.recommend.AlbumGigCardInfo
import com.ximalaya.ting.kid.domain.model.recommend.TrackInfo
import com.ximalaya.ting.kid.domain.model.track.TrackIndex
import com.ximalaya.ting.kid.domain.model.track.TrackPlayInfo
import com.ximalaya.ting.kid.util.GetMainColorUtil

import app.recommend.BaseColumnListAdapter
import app.trace2.AiStoryTracker
import app.navigation.Navigator
import app.util5.Logger2
import app.util4.BitmapHelper
import app.util4.ImageUtil
import app.core.ImageUrlResizer
import app.util2.LandModeHelper
import app.image.ImageLoadListener

/**
 *    大封面卡片 adapter
 */
class AlbumBigCardAdapter(
    private val context: Context?,
    private val pageCard: AgePageView.PageCard?,
    private val item: RecommendCItem?
) : BaseColumnListAdapter<AlbumGigCardInfo, BaseViewHolder>(context, pageCard, item) {

    /** 是否展开状态 */
    private var expanded = false

    /** 本实例上次计入的 ai 数 */
    private var boundAiCount = 0

    @SuppressLint("NotifyDataSetChanged")
    override fun bindViewHolder(helper: BaseViewHolder, position: Int, itemData: AlbumGigCardInfo?) {
        // A null card leaves the holder untouched, and the shared counter keeps this instance's
        // earlier contribution.
        itemData ?: return
        // Each bind starts folded, so rebinding shows at most four tracks even if the previous
        // data had been expanded.
        expanded = false


        //计算当前的 ai 数
        val list = itemData.trackList

        // Counts tracks whose aiStatus is 1 into the companion counter. It is shared by every
        // instance of this class, and this instance's previous count is removed first.
        aiTrackCount -= boundAiCount
        // Example: if the previous bind counted 2 AI tracks and this list holds 3, the shared
        // total first drops by 2, then rises by 3, and boundAiCount ends at 3.
        boundAiCount = 0
        list.forEach {
            val aiStatus = it.aiStatus
            // A null aiStatus or any value other than 1 adds nothing.
            if (aiStatus != null) {
                if (aiStatus == 1) {
                    aiTrackCount++
                    boundAiCount++
                }
            }
        }


        val tracks: MutableList<TrackPlayInfo> = ArrayList()
        for (i in itemData.trackList.indices) {

            // Null ids fall back to 0 and a null title to an empty string.
            val trackInfo = TrackPlayInfo(
                itemData.trackList[i].trackId ?: 0,
                itemData.trackList[i].albumId ?: 0,
                itemData.trackList[i].title ?: ""
            )

            tracks.add(trackInfo)
        }

        val ivCover: ImageView = helper.getView(R.id.iv_cover)
        // The visible cover is a resized thumbnail with the default album image as placeholder;
        // the color pass below loads the unresized path separately.
        ImageUtil.loadImage(
            ivCover,
            ImageUrlResizer.resizeThumb(itemData.albumCoverPath),
            R.drawable.host_default_album
        )
        helper.setText(com.dortevio.ta_yxp_ac_sdk.R.id.tv_title, itemData.albumTitle)
        helper.setText(R.id.tv_subtitle, itemData.albumSubTitle)

        val trackRecyclerView: RecyclerView = helper.getView(R.id.track_recycler_view)
        // A new item adapter is made on every bind, so the callbacks set on it below belong to
        // this bind only.
        val trackAdapter = AlbumBigCardItemAdapter(item, itemData)

        // Landscape lays tracks out in two columns and attaches no toggle listener below, so the
        // list stays folded there; portrait uses a vertical list.
        if (LandModeHelper.isLandscapeMode()) {
            trackRecyclerView.layoutManager = GridLayoutManager(trackRecyclerView.context, 2)
        } else {
            trackRecyclerView.layoutManager =
                LinearLayoutManager(trackRecyclerView.context, LinearLayoutManager.VERTICAL, false)
            trackRecyclerView.isNestedScrollingEnabled = true
        }


        trackRecyclerView.setHasFixedSize(true)
        trackRecyclerView.adapter = trackAdapter



        // Runs after expanded was reset, so the first list shown is the folded one.
        trackAdapter.setList(getVisibleTracks(itemData))

        // Reported for each track row the item adapter binds, with the row's aiStatus passed in
        // both positions the tracker takes.
        trackAdapter.bindCallback = { _, item ->
            AiStoryTracker.events.reportSoundDrillSlip(
                item.aiStatus,
                getRecommendItem()?.itemId,
                itemData.albumTitle,
                item.albumId,
                item.trackId,
                item.title,
                item.aiStatus
            )
        }


        updateToggleText(helper) // 初始化文本


        if (!LandModeHelper.isLandscapeMode()) {
            val toggleLayout: FrameLayout = helper.getView(R.id.fl_toggle_more)
            toggleLayout.setOnClickListener {
                // Flipping the flag and then refreshing text and list keeps label, arrow and row
                // count consistent; for 7 tracks the rows go 4, 7, 4 on repeated taps.
                expanded = !expanded
                updateToggleText(helper)
                trackAdapter.setList(getVisibleTracks(itemData))
            }
        }

        val tvOneKeyPlay: TextView = helper.getView(R.id.tv_one_key_play)
        //一键播放
        tvOneKeyPlay.setOnClickListener(View.OnClickListener {

            // Clicks that OneClickHelper rejects are dropped before any reporting.
            if (!OneClickHelper.getInstance().onClick(it)) {
                return@OnClickListener
            }


            //首先判断是不是有效数据
            if ((itemData.albumId ?: 0) < 0) {
                return@OnClickListener
            }

            // An empty track list ends the click with no event and no navigation.
            val firstInfo = itemData.trackList.firstOrNull() ?: return@OnClickListener

            // The event is sent before the track id is checked, so it is reported even when no
            // player opens.
            AiStoryTracker.events.reportSoundDrill(
                firstInfo.aiStatus /*第一首音频的 ai 状态*/,
                item?.itemId,
                itemData.albumTitle,
                itemData.albumId,
                firstInfo.trackId,
                itemData.title,
                firstInfo.aiStatus,
                0
            )


            // If the current activity is not a KidActivity the cast throws, the catch only logs
            // it, and the button does nothing.
            try {
                val trackId = itemData.trackList[0].trackId
                // A null or negative first-track id skips navigation.
                if (trackId != null && trackId >= 0) {

                    val activity =
                        (TingApplication.getInstance().currentActivity as KidActivity).topFragment

                    // The first track's id fills both track positions of the index; the album id
                    // falls back to 0.
                    val index = TrackIndex(
                        trackId,
                        itemData.albumId ?: 0,
                        trackId
                    )

                    Navigator.openTrackIndexPlayer(activity, index)

                }
            } catch (e: Exception) {

                Logger2.e(
                    "AlbumBigCardAdapter",
                    "tv_one_key_play err: ${e.message}"
                )
            }


        })


        //拿到封面图的颜色
        loadCoverColor(helper, itemData) {
            // Runs only after the background colors are applied, so the track rows rebind against
            // the new card colors.
            trackAdapter.notifyDataSetChanged()
        }

    }

    /**
     * 根据状态返回轨道列表
     */
    private fun getVisibleTracks(itemData: AlbumGigCardInfo): List<TrackInfo> {
        // Example: 6 tracks folded give the first 4, 6 unfolded give all 6, and 3 tracks give all
        // 3 in either state.
        val all = itemData.trackList
        return if (all.size > 4 && !expanded) {
            all.subList(0, 4)
        } else {
            all
        }
    }

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(
                R.layout.item_big_card_album_item,
                parent,
                false
            )

        return BaseViewHolder(view)
    }

    /**
     * Position is ignored; the adapter shows its item's single big-card payload, and null here
     * makes bindViewHolder return early.
     */
    override fun getItem(position: Int): AlbumGigCardInfo? {
        return item?.albumGigCard
    }

    override fun getItemViewType(position: Int): Int {
        return 113
    }

    /**
     * Exactly one card per adapter, which is why one expanded flag and one boundAiCount are
     * enough.
     */
    override fun getItemCount2(): Int {
        return 1
    }

    /**
     * Removes only this instance's contribution so other bound cards keep theirs; zeroing it makes
     * a second detach subtract nothing.
     */
    override fun onDetached() {
        super.onDetached()
        aiTrackCount -= boundAiCount
        boundAiCount = 0
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updateToggleText(helper: BaseViewHolder) {

        // Both arrows are loaded on every call; expanded shows the collapse label with the upward
        // arrow, otherwise the expand label with the downward arrow, drawn at the right end of the
        // text.
        val tv = helper.getView<TextView>(R.id.tv_toggle_more)
        val down = ResourcesCompat.getDrawable(
            TingApplication.getAppContext().resources,
            R.drawable.sdk_arrow_downard_line,
            null
        )

        val up = ResourcesCompat.getDrawable(
            TingApplication.getAppContext().resources,
            R.drawable.sdk_arrow_upward_line,
            null
        )

        if (expanded) {
            tv.text = "收起声音"
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, up, null)
        } else {
            tv.text = "展开更多声音"
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, down, null)
        }
    }

    /**
     * 获取主题颜色
     */
    private fun loadCoverColor(
        helper: BaseViewHolder,
        itemData: AlbumGigCardInfo,
        callback: () -> Unit
    ) {
        val albumCoverPath = itemData.albumCoverPath
        val app = TingApplication.getAppContext()

        // Captured before the async load and used only when loading fails.
        val defaulColor = backgroundColor

        // The cover is fetched through a listener rather than into a view, since only the outcome
        // matters here.
        ImageUtil.loadImageWithContext(app, object : ImageLoadListener {
            override fun onSuccess(drawable: Drawable) {
                super.onSuccess(drawable)
                val bitmap = BitmapHelper.toBitmap(drawable)

                // Inside the extraction callback the color is applied first and the refresh
                // callback runs second.
                GetMainColorUtil.extractDominantColor(bitmap) { color ->
                    applyBackground(helper, color)
                    callback.invoke()
                }
            }

            override fun onError(errorDrawable: Drawable?) {
                super.onError(errorDrawable)
                // A failed load still tints the card with the fallback color and still refreshes
                // the rows.
                applyBackground(helper, defaulColor)
                callback.invoke()
            }


            @MainThread
            override fun onStart(placeHolderDrawable: Drawable?) {
                super.onStart(placeHolderDrawable)
            }

        }, albumCoverPath)
    }


    /**
     * 判断是明亮还是暗黑模式 并设置合适的渐变色
     */
    private fun applyBackground(helper: BaseViewHolder, color: Int) {



        // The dark branch uses stronger saturation and lower luminance (0.4/0.2 and 0.2/0.25) than
        // the light branch (0.07 or 0.03 with luminance 1).
        if (BaseFragmentActivity.sIsDarkMode) {


            // Eight values as x/y pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the top corners get a 20 dp radius.
            val roundedRadius = floatArrayOf(
                BaseUtil.dp2px(context, 20f).toFloat(),
                BaseUtil.dp2px(context, 20f).toFloat(),
                BaseUtil.dp2px(context, 20f).toFloat(),
                BaseUtil.dp2px(context, 20f).toFloat(),
                0f,
                0f,
                0f,
                0f
            )



            // The reverse of roundedRadius: only the bottom corners are rounded, used for the
            // toggle strip.
            val bottomRoundedRadius = floatArrayOf(
                0f,
                0f,
                0f,
                0f,
                BaseUtil.dp2px(context, 20f).toFloat(),
                BaseUtil.dp2px(context, 20f).toFloat(),
                BaseUtil.dp2px(context, 20f).toFloat(),
                BaseUtil.dp2px(context, 20f).toFloat()
            )




            //暗黑

            //外框
            val out = GradientDrawable()
            out.cornerRadii = roundedRadius

            out.setColor(
                blendColor(color, 1f, 0.4f, 0.2f)
            )
            (helper.getView<View>(R.id.card) as ConstraintLayout).background = out


            //展开按钮
            val top = GradientDrawable()
            top.cornerRadii = bottomRoundedRadius

            top.setColor(
                blendColor(color, 1f, 0.4f, 0.2f)
            )
            (helper.getView<View>(R.id.fl_toggle_more) as FrameLayout).background = top

            //内框
            val bg = GradientDrawable()

            // The track list background gets no corner radii.
            bg.setColor(
                blendColor(color, 1f, 0.2f, 0.25f)
            )

            (helper.getView<View>(R.id.track_recycler_view) as RecyclerView).background = bg


        } else {
            /**亮色模式 */

            val roundedRadius = floatArrayOf(
                BaseUtil.dp2px(context, 20f).toFloat(),
                BaseUtil.dp2px(context, 20f).toFloat(),
                BaseUtil.dp2px(context, 20f).toFloat(),
                BaseUtil.dp2px(context, 20f).toFloat(),
                0f,
                0f,
                0f,
                0f
            )



            val bottomRoundedRadius = floatArrayOf(
                0f,
                0f,
                0f,
                0f,
                BaseUtil.dp2px(context, 20f).toFloat(),
                BaseUtil.dp2px(context, 20f).toFloat(),
                BaseUtil.dp2px(context, 20f).toFloat(),
                BaseUtil.dp2px(context, 20f).toFloat()
            )




            //外框
            val out = GradientDrawable()
            out.cornerRadii = roundedRadius
            out.setColor(
                blendColor(color, 1f, 0.07f, 1f)
            )
            (helper.getView<View>(R.id.card) as ConstraintLayout).background = out


            //展开按钮
            val top = GradientDrawable()
            top.cornerRadii = bottomRoundedRadius

            // In landscape the toggle strip takes the track list's 0.03 saturation; in portrait it
            // matches the outer card's 0.07.
            top.setColor(
                blendColor(
                    color, 1f, if (LandModeHelper.isLandscapeMode()) 0.03f else 0.07f, 1f
                )
            )

            (helper.getView<View>(R.id.fl_toggle_more) as FrameLayout).background = top

            //内框
            val bg = GradientDrawable()
            bg.setColor(
                blendColor(color, 1f, 0.03f, 1f)
            )


            (helper.getView<View>(R.id.track_recycler_view) as RecyclerView).background = bg
        }


    }


    companion object  {

        /**
         * Shared across all instances. It is adjusted on each bind and on detach, and is read
         * through getAiTrackCount.
         */
        private var aiTrackCount = 0

        private val backgroundColor = Color.parseColor("#FFF0ED")

        /**
         * Sum of AI tracks over every instance that has bound data and not yet detached.
         */
        fun getAiTrackCount(): Int {
            return aiTrackCount
        }

        /**
         * 控制颜色深浅。
         * @param baseColor
         * @param alpha 透明度
         * @param saturationFactor 饱和度
         * @param luminanceFactor  亮度
         */
        fun blendColor(
            baseColor: Int,
            alpha: Float,
            saturationFactor: Float,
            luminanceFactor: Float
        ): Int {
            // Example: alpha 1f gives 255, and 0.5f gives 127 because toInt truncates 127.5.
            val alphaInt = (alpha * 255).toInt()
            return GetMainColorUtil.withSaturationValue(
                baseColor,// 原始基础
                alphaInt,
                saturationFactor,
                luminanceFactor
            )
        }
    }


    /**
     * 获取 item .
     */
    fun getRecommendItem(): RecommendCItem? {
        return item
    }
}
