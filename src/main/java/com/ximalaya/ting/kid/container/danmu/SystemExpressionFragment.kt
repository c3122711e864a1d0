/*
 * Shows the emoji items of one theme as a grid inside a child fragment that has no toolbar.
 * newInstance stores the album, track and theme in the arguments, and onCreate copies them into
 * the shared DanMuViewModel. Tapping textSecond runs onLoadFinished, which queries the theme's
 * emojis and then shows either the grid or the fallback container. Tapping an item invokes
 * onEmojiSelectedListener and reports the click, and the back image invokes onBackClickListener.
 * The binding exists only between onCreateView and onDestroyView.
 */
package com.ximalaya.ting.kid.container.danmu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.RecyclerItemBinding
import app.trace2.reportStickerClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.album.EmoijThemeBean
import com.ximalaya.ting.kid.domain.model.album.EmojiTheme
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import danmu.DanMuViewModel

class SystemExpressionFragment : UpstairsFragment() {
    companion object {
        /**
         * Puts album and track into the bundle as Serializable and the theme as Parcelable, under
         * the same keys that onCreate reads back.
         */
        fun newInstance(albumId: AlbumDetail, recordId: ConcreteTrack, theme: EmojiTheme): SystemExpressionFragment =
            SystemExpressionFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("arg_album", albumId)
                    putSerializable("arg_track", recordId)
                    putParcelable("arg_theme", theme)
                }
            }
    }

    /**
     * Throws NullPointerException if accessed before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    private var _binding: RecyclerItemBinding? = null
    private val viewModel by viewModels<DanMuViewModel>()

    private val adapter by lazy { ExpressionAdapter(viewModel) }
    var onEmojiSelectedListener: ((position: Int, emoij: EmoijThemeBean) -> Unit)? = null
    var onBackClickListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments, or a key is absent, the matching view-model field becomes
        // null.
        viewModel.album = arguments?.getSerializable("arg_album") as AlbumDetail?
        viewModel.track = arguments?.getSerializable("arg_track") as ConcreteTrack?
        viewModel.emojiTheme = arguments?.getParcelable("arg_theme")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Assigned before super.onCreateView because getCustomContentView returns binding.root and
        // would throw if _binding were still null.
        _binding = RecyclerItemBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, so any later binding access fails fast.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContainerBackgroundRes(R.color.transparent)
        initViews()
        // Each tap starts a new emoji query through onLoadFinished.
        binding.textSecond.setOnClickListener {
            onLoadFinished()
        }
    }

    /**
     * Exactly one of the grid and the fallback container is visible at a time.
     */
    private fun updateListVisibility(visible: Boolean) {
        if (visible) {
            binding.recyclerView.visibility = View.VISIBLE
            binding.container.visibility = View.GONE
        } else {
            binding.recyclerView.visibility = View.GONE
            binding.container.visibility = View.VISIBLE
        }
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        // On success the adapter list is replaced, and a null emojiItems clears it before the grid
        // is shown. On error the grid is hidden and the container is shown.
        viewModel.queryEmojiListByThemeId(onSuccess = {
            setEmojiList(it?.emojiItems)
            showLoading2()
            updateListVisibility(true)
        }, onError = {
            showLoading2()
            updateListVisibility(false)
        })
    }

    private fun initViews() {
        // Eight items per row.
        binding.recyclerView.layoutManager = GridLayoutManager(context, 8)
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val emojiTheme = this@SystemExpressionFragment.adapter.getItemOrNull(position) ?: return@setOnItemClickListener
            onEmojiSelectedListener?.invoke(position, emojiTheme)
            // Reports the album, the current theme, the clicked item and a fixed label.
            reportStickerClick(viewModel.album, viewModel.emojiTheme, emojiTheme, "表情包")
        }
        binding.imageFirst.setOnClickListener {
            onBackClickListener?.invoke()
        }
        // A null theme leaves the title text empty.
        binding.textThird.text = viewModel.emojiTheme?.themeName
    }

    override fun isToolbarEnabled() = false

    override fun isDividerEnabled() = false

    override fun isChild() = true

    fun setEmojiList(list: List<EmoijThemeBean>?) {
        adapter.setList(list)
    }

    override fun getCustomContentView(): View {
        return binding.root
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.fragment_system_emoji
    }

    class ExpressionAdapter(private val viewModel: DanMuViewModel) :
        BaseQuickAdapter<EmoijThemeBean, BaseViewHolder>(layoutResId = R.layout.emoji_item) {

        override fun convert(holder: BaseViewHolder, item: EmoijThemeBean) {
            holder.setText(R.id.text_name, item.emojiImageUrl)
        }
    }
}
