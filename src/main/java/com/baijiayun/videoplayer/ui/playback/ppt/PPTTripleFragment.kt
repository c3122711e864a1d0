/*
 * Hosts a two-page ViewPager with tabs. Page 0 is a text-only outline and page 1 is an image
 * preview, both built as PPTOutlineFragment instances. Since both pages resolve the same
 * activity-scoped view model, they follow the same data and playback time. The tab colours and
 * indicator are set here, and the tabs are then generated from the pager's titles.
 */
package com.baijiayun.videoplayer.ui.playback.ppt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbFragmentPptTripleBinding

/**
 * 三分屏
 */
class PPTTripleFragment : Fragment() {
    private var _binding: BjyPbFragmentPptTripleBinding? = null
    private val binding: BjyPbFragmentPptTripleBinding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.bjy_pb_fragment_ppt_triple, container, false)
        _binding = BjyPbFragmentPptTripleBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pages belong to childFragmentManager, and getItem is only called for a page the manager
        // does not already hold. The positions in getItem and getPageTitle must agree, and
        // getCount fixes the number of pages at 2.
        binding.viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return if (position == 0) {
                    PPTOutlineFragment.newInstance(true)
                } else {
                    PPTOutlineFragment.newInstance(false)
                }
            }

            override fun getPageTitle(position: Int): CharSequence? {
                val id = if (position == 0) R.string.bjy_player_video_ppt_outline else R.string.bjy_player_video_ppt_preview
                return getString(id)
            }

            override fun getCount(): Int {
                return 2
            }
        }
        // The first colour applies to unselected tab text and the second to selected tab text,
        // which matches the indicator colour.
        binding.tab.setTabTextColors(
            ContextCompat.getColor(view.context, R.color.pb_main_color),
            ContextCompat.getColor(view.context, R.color.pb_product_color)
        )
        binding.tab.setSelectedTabIndicatorColor(ContextCompat.getColor(view.context, R.color.pb_product_color))
        // Must run after the adapter is set, because the tabs are built from the adapter's page
        // count and titles.
        binding.tab.setupWithViewPager(binding.viewPager)
    }

    companion object {
        /**
         * Attaches an empty arguments Bundle, since this fragment reads no parameters.
         */
        fun newInstance(): PPTTripleFragment {
            val args = Bundle()
            val fragment = PPTTripleFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
