/*
 * Shows one page of hot searches handed in as a serialized HotSearches argument. onViewCreated
 * reads the data back under the key newInstance wrote, then either inflates an empty-state layout
 * or binds a vertical RecyclerView to a HotSearchAdapter. Taps open the play page through the
 * parent fragment, and both taps and item binds are reported to SearchTracker according to the tab
 * position the adapter passes.
 */
package com.ximalaya.ting.kid.fragment.search

import app.navigation.Navigator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation.openPlayByTypeFragment
import app.trace2.SearchTracker
import com.ximalaya.ting.kid.AnalyticFragment
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.adapter.search.HotSearchAdapter
import com.ximalaya.ting.kid.domain.model.search.HotSearch
import com.ximalaya.ting.kid.domain.model.search.HotSearches
import com.ximalaya.ting.kid.fragmentui.BaseFragment

class HotSearchPageFragment : AnalyticFragment() {

    companion object {

        /**
         * The key written here must match the one read back in onViewCreated.
         */
        fun newInstance(data: HotSearches):HotSearchPageFragment {
            val bundle = Bundle()
            bundle.putSerializable("KEY_SEARCH_DATA", data)

            val f= HotSearchPageFragment()
            f.arguments=bundle
            return f
        }
    }

    lateinit var rv: RecyclerView
    /**
     * Inflated only on first access and attached straight into the fragment's root view, so it
     * must not be read before onViewCreated.
     */
    private val inflatedView by lazy {
        View.inflate(
            requireContext(),
            R.layout.layout_search_empty_view, view as ViewGroup
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val data = arguments?.getSerializable("KEY_SEARCH_DATA") as HotSearches
        // On a null or empty list the method returns before rv is assigned, so rv stays
        // uninitialized on this path.
        if (data.list.isNullOrEmpty()){
            getEmptyView()
            return
        }
        rv = view.findViewById(R.id.rv_hot_search)
        val layoutManager = LinearLayoutManager(requireContext())
        rv.layoutManager = layoutManager
        rv.isNestedScrollingEnabled = false
        val adapter = HotSearchAdapter(data)
        adapter.setListener(object :HotSearchAdapter.OnHotSearchClickListener{
            override fun onItemClick(adapter: HotSearchAdapter, position: Int, tabPosition: Int) {
                val hotSearch = adapter.getHotSearches().list[position]
                // Needs this fragment to be hosted as a child of a BaseFragment, since the parent
                // is cast to one to open the play page.
                Navigator.openPlayByTypeFragment(parentFragment as BaseFragment, hotSearch.albumType, hotSearch.albumId)
                // Tab 1 is tracked as a hot-search click and tab 2 as a show; any other tab opens
                // the page without tracking.
                when (tabPosition) {
                    1 -> {
                        SearchTracker.trackHotSearchClick(hotSearch)
                    }
                    2 -> {
                        SearchTracker.trackHotSearchShow(hotSearch)
                    }
                }
            }

            // Called for each bound item; maps tabs to the slip tracking events the same way
            // clicks are mapped.
            override fun onBindView(binder: HotSearch, tabPosition: Int) {
                when (tabPosition) {
                    1 -> {
                        SearchTracker.trackHotSearchClickSlip(binder)
                    }
                    2 -> {
                        SearchTracker.trackHotSearchShowSlip(binder)
                    }
                }
            }

        })
        rv.adapter = adapter
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun isDividerEnabled(): Boolean {
        return false
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.fragment_hot_search
    }

    override fun isChild(): Boolean {
        return true
    }

    override fun isLoadingEnabled(): Boolean {
        return false
    }

    fun getEmptyView(): View {
        return inflatedView
    }

    override fun canEdgeDrag() = false

}
