/*
 * Shows a practice album's knowledge-card book as one tab page per card type, with an overall
 * unlocked-cards progress bar. The companion's show fetches album details through FlowApi and
 * navigates here with the result. onCreate reads the album info from the arguments, and
 * onCreateView inflates the binding that getCustomContentView exposes. onViewCreated leaves the
 * page when that info is missing. Once the base class calls onLoadFinished, the tab list is
 * requested through the view model, and a non-empty result builds the ViewPager2 and TabLayout
 * pairing and fills in the counts.
 */
package com.ximalaya.ting.kid.container.album.practice

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.binding.PagerTabBinding
import app.util4.doOnError
import app.util4.doOnNext
import app.knowledge.TrackKnowledgeViewModel
import app.navigation.Navigator
import app.util3.ViewUtils
import app.util3.WindowUiHelper
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsBasicInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumKnowledgeCardInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeKnowledgeCardTypeTab
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn

class PracticeKnowledgeBookFragment : UpstairsFragment() {

    /**
     * Valid only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: PagerTabBinding? = null

    /**
     * Filled from the "arg_album_detail" argument in onCreate; if it stays null, onViewCreated
     * leaves the page.
     */
    var albumDetailsInfo: PracticeAlbumDetailsBasicInfo? = null
    /**
     * Latest tab-list response; null until loadKnowledgeCards succeeds, and tab selections are
     * ignored until then.
     */
    var knowledgeCardInfo: PracticeAlbumKnowledgeCardInfo? = null

    private val viewModel: TrackKnowledgeViewModel by viewModels()

    companion object {

        // Loads the album details and opens the knowledge book page for it
        fun show(activity: BaseActivity, albumId: Long) {
            // Collected in a fresh MainScope, so navigation runs on the main thread, and it
            // happens only when the response carries albumInfoResult.
            FlowApi.getPracticeAlbumDetails(albumId)
                .doOnNext {
                    it.data?.albumInfoResult?.let { albumInfoResult ->
                        Navigator.openPracticeKnowledgeBook(
                            activity,
                            albumInfoResult
                        )
                    }
                }
                .doOnError {
                }
                .launchIn(MainScope())
                .start()
        }
    }

    override fun getContentLayoutRes() = R.layout.pager_tab

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            albumDetailsInfo = it.getParcelable("arg_album_detail")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // super's view is what gets returned; this binding's root is what getCustomContentView
        // exposes.
        _binding = PagerTabBinding.inflate(
            inflater,
            container,
            false
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without album info there is nothing to show or load, so the page goes back and skips the
        // remaining setup.
        if (albumDetailsInfo == null) {
            mBaseActivity?.onBackPressed()
            return
        }
        binding.countText.text = albumDetailsInfo?.albumName
        // Root spacing is 46 dp in landscape and 18 dp in portrait, converted to pixels with the
        // application context.
        if (WindowUiHelper.isLandscape(activity)) {
            ViewUtils.updateSpacing(
                binding.root,
                BaseUtil.dp2px(TingApplication.getInstance(), 46)
            )
        } else {
            ViewUtils.updateSpacing(
                binding.root,
                BaseUtil.dp2px(TingApplication.getInstance(), 18)
            )
        }
    }

    private val binding
        get() = _binding!!

    override fun getCustomContentView(): ConstraintLayout? {
        return _binding?.root
    }

    override fun isDividerEnabled(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding views after they are destroyed.
        _binding = null
    }

    override fun onLoadFinished() {
        loadKnowledgeCards()
    }

    private fun setupTabListener() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                // tab.position indexes typeTabs directly, because the mediator created the tabs in
                // that same list order.
                val knowledgeBookInfo = knowledgeCardInfo ?: return
                val typeTabs = knowledgeBookInfo.typeTabs
                if (typeTabs.isNullOrEmpty()) {
                    return
                }
                val tabInfo = typeTabs[tab.position]

                PracticeAlbumTracker.trackCardTabClick(albumDetailsInfo, tabInfo.knowledgeTypeName)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    private fun loadKnowledgeCards() {
        // Without an album id no request is made.
        val albumId = albumDetailsInfo?.albumId ?: return
        viewModel.getPracticeKnowledgeTabList(
            albumId,
            {
                knowledgeCardInfo = it
                val typeTabs = it.typeTabs
                // A null or empty tab list is treated like a failed request, which guarantees
                // renderKnowledgeBook always sees at least one tab, so typeTabs[0] exists.
                if (typeTabs.isNullOrEmpty()) {
                    showLoadError()
                } else {
                    renderKnowledgeBook()

                    showLoading2()
                }
            },
            {
                showLoadError()
            }
        )
    }

    @SuppressLint("SetTextI18n")
    private fun renderKnowledgeBook() {
        setTitle("我的知识卡册")
        val knowledgeBookInfo = knowledgeCardInfo ?: return
        val typeTabs = knowledgeBookInfo.typeTabs ?: return
        binding.viewPager.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        // The adapter, mediator and listener are created only on the first render; later renders
        // refresh counts and tracking, while the pages keep the typeTabs list the adapter was
        // built with.
        if (binding.viewPager.adapter == null) {
            binding.viewPager.adapter = TabPagerAdapter(
                this,
                albumDetailsInfo,
                typeTabs
            )

            TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                bindTabText(typeTabs, tab, position)
            }.attach()

            setupTabListener()
        }
        // Missing counts fall back to 0; for example, 3 unlocked of 10 sets progress 3, max 10 and
        // the subtitle "(3/10)".
        val unlockedCount = knowledgeCardInfo?.unlockedCount ?: 0
        val totalKnowledgeCount = knowledgeCardInfo?.totalKnowledgeCount ?: 0

        binding.progressBar.progress = unlockedCount
        binding.progressBar.max = totalKnowledgeCount
        binding.subtitleText.text = "(${unlockedCount}/${totalKnowledgeCount})"

        // The type at position 0 is reported together with the overall counts.
        PracticeAlbumTracker.trackKnowledgeCountShow(albumDetailsInfo, totalKnowledgeCount, unlockedCount, typeTabs[0].knowledgeTypeName)

        // One slip event per card type is sent on every render.
        typeTabs.forEach { it ->
            PracticeAlbumTracker.trackCardTabSlip(albumDetailsInfo, it.knowledgeTypeName)
        }
    }

    private fun bindTabText(
        typeTabs: List<PracticeKnowledgeCardTypeTab>,
        tab: TabLayout.Tab,
        position: Int
    ) {
        val tabInfo = typeTabs[position]

        // A type named Animals with 2 of 5 unlocked is labelled "Animals(2/5)".
        tab.text = "${tabInfo.knowledgeTypeName}(${tabInfo.unlockedCount}/${tabInfo.totalCount})"
    }

    /**
     * One page per card type; each page receives only the album info and its position, not the tab
     * object.
     */
    class TabPagerAdapter(
        fragment: Fragment,
        val albumInfo: PracticeAlbumDetailsBasicInfo?,
        val typeTabs: List<PracticeKnowledgeCardTypeTab>
    ) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int {
            return typeTabs.size
        }

        /**
         * Pages are built from album info and position alone, so FragmentStateAdapter can recreate
         * them.
         */
        override fun createFragment(position: Int): PracticeKnowledgeBookTabFragment {
            return PracticeKnowledgeBookTabFragment.newInstance(
                albumInfo,
                position
            )
        }
    }
}
