package com.ximalaya.ting.kid.container.album.practice

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.launchIn
import practice.TextReaderPagerAdapter

/**
 * The text reader of a practice album: the album's tracks as pages in a pager, earlier and later
 * tracks loaded as the reader reaches either end, a button to put the album on the bookshelf, and a
 * one-time hint over the first page.
 */
class PracticeTextReaderFragment : UpstairsFragment() {

    /**
     * e: the page pager, i: the bookshelf button, k: the dimmed layer under the hint.
     */
    class Binding(val root: FrameLayout, val e: ViewPager2, val i: TextView, val k: View, val hint: TextView)

    var _binding: Binding? = null
    val binding: Binding
        get() = _binding!!

    var pageAdapter: TextReaderPagerAdapter? = null

    private val viewModel by viewModels<PracticeTextReaderViewModel>()

    override fun getContentLayoutRes(): Int = R.layout.fragment_practice_text_reader

    override fun getCustomContentView(): View = binding.root

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val root = FrameLayout(context)
        val pager = ViewPager2(context)
        root.addView(pager, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val bookshelf = TextView(context).apply {
            textSize = 14f
            setPadding(24, 12, 24, 12)
        }
        root.addView(bookshelf, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        val mask = View(context).apply {
            setBackgroundColor(Color.argb(0x99, 0, 0, 0))
            visibility = View.GONE
        }
        root.addView(mask, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val hint = TextView(context).apply {
            text = "左右滑动翻页"
            setTextColor(Color.WHITE)
            textSize = 18f
            gravity = Gravity.CENTER
            visibility = View.GONE
        }
        root.addView(hint, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        _binding = Binding(root, pager, bookshelf, mask, hint)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.albumId = arguments?.getLong(ARG_ALBUM_ID, 0L) ?: 0L
        viewModel.resumeRecordId = arguments?.getLong(ARG_TRACK_ID, 0L) ?: 0L
        binding.i.setOnClickListener { onBookshelfClick() }
        binding.hint.setOnClickListener { hideHint() }
        loadReader()
    }

    private fun loadReader() {
        viewModel.loadCurrentTrack(false, {
            if (_binding == null) return@loadCurrentTrack
            showLoading2()
            showPages()
            updateBookshelf(viewModel.albumDetail?.albumInfoResult?.isInBookshelf == true)
        }, {
            if (_binding == null) return@loadCurrentTrack
            showLoadError()
        })
    }

    private fun showPages() {
        val adapter = TextReaderPagerAdapter(this, viewModel.readerPages)
        // The finish page runs this on each tap of its quizzes and cards: the bookshelf button gives way.
        adapter.setFinishAction(Runnable { binding.i.visibility = View.GONE })
        adapter.setClickListener(View.OnClickListener {
            binding.i.visibility = if (binding.i.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        })
        pageAdapter = adapter
        binding.e.adapter = adapter
        binding.e.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // A chapter counts as read once its finish page shows: the reader reports it then.
                val page = viewModel.readerPages.getOrNull(position)
                if (page?.isFinishPage == true) {
                    FlowApi.reportPracticeReadingBehavior(viewModel.albumId, page.trackInfo.recordId, page.trackInfo.recordName,
                        page.segmentInfo.segments?.lastOrNull()?.seqId ?: "")
                        .doOnNext { reportReadingBehaviorSuspend(it) }.doOnError {}.launchIn(lifecycleScope)
                }
                if (position == viewModel.readerPages.size - 1) {
                    viewModel.loadNextRecordSegments(position, DataSetChangedCallback(this@PracticeTextReaderFragment))
                } else if (position == 0 && viewModel.readerPages.isNotEmpty()) {
                    viewModel.loadPreRecordSegments(position, ItemsInsertedCallback(this@PracticeTextReaderFragment))
                }
            }
        })
        showHintOnce()
    }

    private fun showHintOnce() {
        val prefs = requireContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getBoolean(KEY_HINT_SHOWN, false)) return
        prefs.edit().putBoolean(KEY_HINT_SHOWN, true).apply()
        binding.k.visibility = View.VISIBLE
        binding.hint.visibility = View.VISIBLE
    }

    private fun hideHint() {
        val hint = binding.hint
        hint.animate().translationY(hint.height / 4f).alpha(0f)
            .setListener(HideAnimatorListener(hint, this) { hint.alpha = 1f })
            .start()
        binding.k.animate().alpha(0f).start()
    }

    private fun onBookshelfClick() {
        binding.i.isEnabled = false
        if (viewModel.albumDetail?.albumInfoResult?.isInBookshelf == true) {
            viewModel.cancelCollect(JoinCancelCallback(this))
        } else {
            viewModel.addCollect { success ->
                if (_binding == null) return@addCollect
                binding.i.isEnabled = true
                if (success) {
                    updateBookshelf(true)
                    showToastInCenter("已加入书架")
                }
            }
        }
    }

    fun updateBookshelf(inBookshelf: Boolean) {
        val view = _binding?.i ?: return
        view.text = if (inBookshelf) "已在书架" else "加入书架"
        view.isSelected = inBookshelf
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pageAdapter = null
        _binding = null
    }

    companion object {
        private const val ARG_ALBUM_ID = "arg_album_id"
        private const val ARG_TRACK_ID = "arg_track_id"
        private const val PREFS = "practice_text_reader"
        private const val KEY_HINT_SHOWN = "page_hint_shown"
    }
}
