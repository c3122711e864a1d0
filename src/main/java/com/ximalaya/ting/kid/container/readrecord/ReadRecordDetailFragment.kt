/*
 * Shows a reading-record screen with a collapsing header above a list and fades the title bar in
 * as the header scrolls away. onCreateView inflates the binding before calling super, so
 * binding.root is ready when getCustomContentView is asked for it. onViewCreated sets up the list,
 * sizes the toolbar after layout and attaches the scroll and row-click listeners. onLoadFinished
 * fills the list one second later with 41 generated rows. The binding is cleared in onDestroyView,
 * so any callback that can run later must check _binding first, as postToolbarSync does.
 */
package com.ximalaya.ting.kid.container.readrecord

import android.animation.ArgbEvaluator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.module.LoadMoreModuleFactory
import app.binding.ReadRecordDetailBinding
import app.util.AppLogger
import app.util3.ViewUtils as LayoutParamsUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.ximalaya.ting.kid.KidActivity
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.platform.SystemInsetSupportable

class ReadRecordDetailFragment : UpstairsFragment() {

    override fun getContentLayoutRes(): Int {
        return R.layout.fragment_read_record
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    /**
     * This throws if called before onCreateView assigns _binding or after onDestroyView clears it.
     */
    override fun getCustomContentView(): View? {
        return binding.root
    }

    private var _binding: ReadRecordDetailBinding? = null

    /**
     * The !! turns any use outside the view's lifetime into a NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Built on first use in setupViews and kept by the fragment, so it outlives each view it is
     * attached to.
     */
    private val contentAdapter by lazy { ContentAdapter() }
    private val argbEvaluator by lazy { ArgbEvaluator() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ReadRecordDetailBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        hideToolbar()

        setupViews()
        setupListeners()

    }


    override fun onLoadFinished() {
        // After 1000 ms, setList replaces any existing rows with createItems; the block itself
        // reads nothing from binding.
        binding.root.postDelayed({

            showLoading2()

            contentAdapter.setList(createItems())

        }, 1000)
    }


    private fun setupViews() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = contentAdapter
        }

        // The toolbar height depends on measured sizes, so it is computed in a callback posted to
        // run after layout.
        postToolbarSync()

        // The top padding equals the activity's top inset, which keeps the title bar below the
        // status bar; the cast throws if the host does not implement SystemInsetSupportable.
        binding.titleBar.setPadding(
            binding.titleBar.paddingLeft,
            (mBaseActivity as SystemInsetSupportable).topInset,
            binding.titleBar.paddingRight,
            binding.titleBar.paddingBottom
        )

        // The string template is filled with fixed arguments and parsed as HTML, so markup in the
        // resource is rendered.
        val text = TingApplication.getInstance().getString(
            R.string.read_record_template, "1", "123"
        )
        val html = Html.fromHtml(text)
        binding.header.summaryText.setText(
            html
        )
    }

    private fun setupListeners() {
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, vOffset ->
            val structVisibleHeight = binding.header.root.height-binding.toolbar.height

                    val offset = Math.abs(vOffset)

            // Example: a 600 px header and a 200 px toolbar give 400; at vOffset -100 the offset
            // is 100, positionScale is 300/400 = 0.75 and changeRatio is 0.25. Equal heights make
            // the divisor zero, which gives NaN or infinity.
            val positionScale = (structVisibleHeight - offset) * 1f / structVisibleHeight


            // 0 while fully expanded, 1 once collapsed
            val changeRatio = 1 - positionScale
            updateHeaderColors(changeRatio)

            AppLogger.logDebug(TAG, "-------setupListener scrollPercent $changeRatio")
        })

        // Every row starts the same ReadRecordItemFragment intent, and pos is only logged; the
        // cast throws if the host is not a KidActivity.
        contentAdapter.setOnItemClickListener { _, _, pos ->
            AppLogger.logDebug(TAG, "-------setupListener onItemClick $pos")

            val intent = Intent(context, ReadRecordItemFragment::class.java)
            (requireActivity() as KidActivity).startIntentForResult(intent)
        }
    }

    private fun postToolbarSync() {
        binding.toolbar.post {
            // Skips the work when the view was destroyed before this posted runnable ran.
            if (_binding == null) {
                return@post
            }
            val firstH = binding.header.summaryCard.height
            val secondH =  binding.titleBar.height
            // Example: a 300 px card and a 120 px title bar give a 420 px toolbar, and the scroll
            // listener subtracts this height from the header's.
            val h = firstH + secondH
            LayoutParamsUtils.setHeight(binding.toolbar, h)
        }
    }

    private fun createItems(): List<String> {
        // The range 0..40 is inclusive, so this makes 41 rows, "item 0" through "item 40".
        return (0..40).map { "item $it" }
    }

    private fun updateHeaderColors(scrollPercent: Float) {
        // At 0 the title bar is transparent and at 1 it is white; at 0.25 every ARGB channel is a
        // quarter of the way between them.
        val backgroundColor = argbEvaluator.evaluate(
            scrollPercent,
            Color.TRANSPARENT,
            Color.WHITE
        ) as Int
        binding.titleBar.setBackgroundColor(backgroundColor)

        // The card swaps its rounded drawable for plain white only once the ratio reaches 1, which
        // is full collapse.
        if (scrollPercent >= 1) {
            binding.header.summaryCard.setBackgroundResource(com.dortevio.ta_yxp_ac_sdk.R.color.white)
        } else {
            binding.header.summaryCard.setBackgroundResource(com.dortevio.ta_yxp_ac_sdk.R.drawable.background_common_18)
        }

        val toolbarTextColor = argbEvaluator.evaluate(
            scrollPercent,
            Color.TRANSPARENT,
            Color.BLACK
        ) as Int
        binding.titleText.setTextColor(toolbarTextColor)

        val toolbarIconColor = argbEvaluator.evaluate(
            scrollPercent,
            Color.WHITE,
            Color.BLACK
        ) as Int
        // mutate() gives this drawable its own state, so the tint doesn't reach other users of
        // icon_arrow_left; a new drawable is loaded on every offset change.
        val drawable = ContextCompat.getDrawable(
            TingApplication.getAppContext(),
            com.dortevio.ta_yxp_ac_sdk.R.drawable.icon_arrow_left
        )?.mutate()
        if (drawable != null) {
            DrawableCompat.setTint(drawable, toolbarIconColor)
            binding.backIcon.setImageDrawable(drawable)
        }
    }

    class ContentAdapter() : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.fragment_read_record_item, null
    ), LoadMoreModule {

        /**
         * The load-more module comes from LoadMoreModuleFactory, built for this adapter.
         */
        override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
            return LoadMoreModuleFactory.create(this, baseQuickAdapter)
        }

        override fun convert(holder: BaseViewHolder, item: String) {
            // getItemPosition looks the item up in the data list, so duplicate strings would all
            // show the first match's index; the unique rows from createItems get their 0-based
            // position.
            val vTvIndex = getItemPosition(item)
            holder.setText(R.id.vTvIndex, vTvIndex.toString())
            holder.setText(R.id.vTvTitle, item)
        }
    }

    companion object {
        private const val TAG = "ReadRecordDetailFragment"
    }
}
