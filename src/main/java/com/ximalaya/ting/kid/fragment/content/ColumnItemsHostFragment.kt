/*
 * Hosts one ColumnItemsFragment per sub-column in a ViewPager with tabs. The parent id, the title
 * and an optional preselected column id come from the arguments. onLoadFinished fetches the column
 * list from ColumnsTask, builds the pager adapter and links the tabs to the pager on the UI
 * thread. Reselecting a tab scrolls that page back to the top.
 */
package com.ximalaya.ting.kid.fragment.content

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.ximalaya.ting.kid.domain.model.column.Columns
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.listener.IScrollUp
import app.binding.ColumnItemsHostBinding
import app.content.task.ColumnsTask
import app.util3.ViewUtils
import app.util4.LogUtil

class ColumnItemsHostFragment : UpstairsFragment() {

    private val viewModel by lazy { ColumnsTask() }

    var type: Long = 0L
        private set

    var name: String? = null
        private set

    /**
     * Id of the column to open first; a negative value means no preselection.
     */
    private var selection = -1L

    private lateinit var binding: ColumnItemsHostBinding

    private fun showLoadError(e: Throwable) {
        showError(e)
        reportPageErrorOnce(false, e)
        LogUtil.instance.logError(logTag, e)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument Bundle is required; the non-null assertion throws if the fragment was made
        // without one.
        type = arguments!!.getLong(ARG_TYPE)
        name = arguments!!.getString(ARG_NAME)
        selection = arguments!!.getLong(ARG_SELECTION)
        // The host's type argument is used as the id whose sub-columns are loaded.
        viewModel.columnId = type
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = ColumnItemsHostBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        // The task is released in onDestroy rather than onDestroyView, so it lasts across view
        // rebuilds for as long as the fragment lives.
        viewModel.release()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(name)
        binding.tabLayout
                .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                    override fun onTabReselected(tab: TabLayout.Tab?) {
                        // Tabs only exist after setupWithViewPager, so the adapter is already set
                        // when a reselect arrives; each page it returns is a ColumnItemsFragment,
                        // which implements IScrollUp.
                        val item = adapter.getItem(tab!!.position)
                        (item as IScrollUp).scroll2Top()
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                    }

                    override fun onTabSelected(tab: TabLayout.Tab?) {
                    }
                })
    }

    private lateinit var adapter: ColumnItemsPagerAdapter

    /**
     * Finds the index of the column whose id equals selection and moves the pager there. It does
     * nothing when selection is negative or no column matches; for example, ids 10, 20, 30 with
     * selection 20 give position 1.
     */
    private fun selectInitialColumn(columns: Columns) {
        if (selection < 0) {
            return
        }
        var position = -1
        for ((index, item) in columns.columns.withIndex()) {
            if (item.id == selection) {
                position = index
                break
            }
        }
        if (position < 0) {
            return
        }
        ViewUtils.setCurrentItem(binding.viewPager, position)
    }

    override fun canResumeView() = false

    override fun isDividerEnabled() = false

    fun getLayoutMode() = 1

    override fun onLoadFinished() {
        viewModel.apply {
            subscribe({
                postToUi(Runnable {
                    LogUtil.instance.logDebug(logTag, it.toString())
                    // The column list's own name is used as the title only when no name was passed
                    // in.
                    if (TextUtils.isEmpty(name)) {
                        setTitle(it.name)
                    }
                    selectInitialColumn(it)
                    adapter =
                        ColumnItemsPagerAdapter(childFragmentManager, it.columns, type, name)
                    binding.viewPager.adapter = adapter
                    binding.tabLayout.setupWithViewPager(binding.viewPager)
                    showLoading2()
                    reportPageErrorOnce(true, null)
                })
            }, {
                showLoadError(it)
            })
        }
    }

    override fun getCustomContentView(): View = binding.root

    override fun getContentLayoutRes() = 2131558666

    companion object {

        private const val ARG_TYPE = "arg.type"

        private const val ARG_NAME = "arg.name"

        private const val ARG_SELECTION = "arg.selection"
    }
}
