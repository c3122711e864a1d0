/*
 * Shows an outline list backed by PPTOutlineAdapter and wires it to the activity-scoped
 * VideoPlayTripleViewModel. The IS_OUTLINE argument chooses between text-only rows and rows with
 * page images. The tripartite LiveData supplies the list, and playing-time updates move the
 * checked entry. A row click asks the view model to seek. The binding only exists between
 * onCreateView and onDestroyView.
 */
package com.baijiayun.videoplayer.ui.playback.ppt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbFragmentPptOutlineBinding
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager
import com.baijiayun.videoplayer.ui.viewmodel.VideoPlayTripleViewModel

class PPTOutlineFragment : Fragment() {
    private var _binding: BjyPbFragmentPptOutlineBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding: BjyPbFragmentPptOutlineBinding get() = _binding!!

    private var adapter: PPTOutlineAdapter? = null
    /**
     * Scoped to the activity, so every fragment in that activity that asks for this class shares
     * one instance. The activity!! throws if the fragment is first accessed while detached.
     */
    val viewModel: VideoPlayTripleViewModel by lazy {
        activity!!.let {
            ViewModelProvider(it, BaseViewModelFactory { VideoPlayTripleViewModel() })
                .get(VideoPlayTripleViewModel::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = layoutInflater.inflate(R.layout.bjy_pb_fragment_ppt_outline, container, false)
        _binding = BjyPbFragmentPptOutlineBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments count as false, which gives the adapter images.
        val isOutline = arguments?.getBoolean(IS_OUTLINE, false) ?: false
        adapter = PPTOutlineAdapter(!isOutline)
        adapter?.setListener {
            viewModel.seek(it)
        }
        binding.recyclerView.layoutManager = LinearLayoutWrapManager(view.context)
        binding.recyclerView.addItemDecoration(ListSpacingDecoration(getDp(12)))
        binding.recyclerView.adapter = adapter
        // Both observers use viewLifecycleOwner and ignore nulls. Each new data set resets the
        // check to the first entry until the next playing-time value moves it.
        viewModel.tripartiteScreenLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                adapter?.setData(it)
            }
        }
        viewModel.playingTimeLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                adapter?.setChecked(it)
            }
        }
    }

    companion object {
        const val IS_OUTLINE = "is_outline"

        /**
         * The flag goes into the arguments Bundle, so it survives the framework recreating the
         * fragment.
         */
        fun newInstance(isOutline: Boolean): PPTOutlineFragment {
            val args = Bundle().apply {
                putBoolean(IS_OUTLINE, isOutline)
            }
            val fragment = PPTOutlineFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
