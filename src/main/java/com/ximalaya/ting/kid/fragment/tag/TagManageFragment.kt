package com.ximalaya.ting.kid.fragment.tag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.content.task.MetaDataTask
import com.google.android.material.tabs.TabLayout
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.search.TagDetail
import com.ximalaya.ting.kid.fragment.UpstairsFragment

/**
 * All tags: a story tab and a study tab, each a TagDetailFragment that filters albums by the tags
 * of its group and by album type. "arg.show_item" picks the tab shown first.
 */
class TagManageFragment : UpstairsFragment() {

    private var content: LinearLayout? = null
    private var pager: ViewPager? = null
    private val metaDataTask by lazy { MetaDataTask() }
    private val tabs = listOf(TagDetailFragment(), TagDetailFragment())

    override fun getContentLayoutRes(): Int = R.layout.fragment_tag_detail

    override fun getCustomContentView(): View = content!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val tabLayout = TabLayout(context)
        pager = ViewPager(context).apply { id = View.generateViewId() }
        content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        pager?.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = tabs.size

            override fun getItem(position: Int): Fragment = tabs[position]

            override fun getPageTitle(position: Int): CharSequence = TITLES[position]
        }
        tabLayout.setupWithViewPager(pager)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoading2()
        val item = arguments?.getInt("arg.show_item", 0) ?: 0
        if (item in tabs.indices) {
            pager?.currentItem = item
        }
        metaDataTask.subscribe({ detail: TagDetail ->
            // The pager keeps both tabs created, so their views exist once this page has one.
            if (content == null) return@subscribe
            if (tabs[0].view != null) tabs[0].bindMetaData(detail.kidMetadatas, detail.albumTypes)
            if (tabs[1].view != null) tabs[1].bindMetaData(detail.studyMetadatas, detail.albumTypes)
        }, { showLoadError() })
    }

    override fun onDestroyView() {
        metaDataTask.release()
        super.onDestroyView()
        content = null
        pager = null
    }

    companion object {
        private val TITLES = arrayOf("听故事", "学知识")
    }
}
