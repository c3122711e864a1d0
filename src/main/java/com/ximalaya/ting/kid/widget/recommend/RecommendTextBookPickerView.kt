/*
 * Lets the user pick one book module for each education group, with one tab per group and a
 * three-column grid of the current group's modules. Choices are kept in selections, keyed by the
 * group's viewId and holding the chosen module's groupId, both as strings. The adapter reports
 * picks through onRecommendTextBookChanged, and updateSelection restores them whenever a tab is
 * shown. setDefault must be called before setData for its choices to be reused. confirm passes the
 * map to the picker callback once every group has a choice; otherwise it moves to a tab that still
 * lacks one.
 */
package com.ximalaya.ting.kid.widget.recommend

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.adapter.RecommendTextBookAdapter
import com.ximalaya.ting.kid.domain.model.column.EducationBookModule
import com.ximalaya.ting.kid.domain.model.column.EducationGroup
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import util2.DisplayUtils

class RecommendTextBookPickerView : ConstraintLayout,
    RecommendTextBookPickerIndicator.OnTabClickListener,
    RecommendTextBookAdapter.OnRecommendTextBookChangedListener {

    private val indicator: RecommendTextBookPickerIndicator
    private val recyclerView: RecyclerView
    private val confirmButton: Button

    private val groups = mutableListOf<EducationGroup>()
    private var currentGroup: EducationGroup? = null

    /**
     * The adapter is given this same list instance, so updateSelection refills it in place and
     * then notifies.
     */
    private val modules = mutableListOf<EducationBookModule>()
    private val adapter: RecommendTextBookAdapter
    private val selections = HashMap<String, String>()

    private var defaultSelection: Map<String, String>? = null
    /**
     * Index into groups of the visible tab, kept in step with indicator.selectedIndex.
     */
    private var selectedIndex = 0

    private var pickerCallback: ((Map<String, String>) -> Unit)? = null

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        inflate(context, 2131559469, this)
        indicator = findViewById(R.id.indicatorView)
        indicator.setOnTabClickListener(this)
        recyclerView = findViewById(R.id.recyclerView)
        confirmButton = findViewById(R.id.confirmButton)
        confirmButton.setOnClickListener {
            onConfirmClick(it)
        }
        recyclerView.layoutManager = GridLayoutManager(context, SPAN_COUNT)
        recyclerView.addItemDecoration(GridSpacingDecoration(context, SPAN_COUNT))
        adapter = RecommendTextBookAdapter(context, modules)
        adapter.setOnRecommendTextBookChangedListener(this)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
    }

    private fun onConfirmClick(v: View?) {
        confirm()
    }

    fun selectTab(index: Int) {
        selectedIndex = index
        updateSelection()
    }

    fun confirm() {
        // Complete when there is one entry per group; the callback receives the selections map
        // itself, not a copy.
        if (selections.size == groups.size) {
            pickerCallback?.invoke(selections)
        } else {
            // Searches forward from the current tab and then wraps to the start. For example, with
            // three groups, on tab 1 and only group 0 missing, the first loop finds nothing and
            // the second selects tab 0.
            for (index in selectedIndex until groups.size) {
                if (!selections.containsKey(groups[index].viewId.toString())) {
                    if (context is BaseActivity) {
                        if (index == selectedIndex) {
                            (context as BaseActivity).showMessage(
                                context.getString(
                                    2131953158,
                                    if (index != selectedIndex) groups[index].viewTitle else "本科目"
                                )
                            )
                        }
                    }
                    selectTab(index)
                    return
                }
            }
            for (index in 0 until selectedIndex) {
                if (!selections.containsKey(groups[index].viewId.toString())) {
                    if (context is BaseActivity) {
                        if (index == selectedIndex) {
                            (context as BaseActivity).showMessage(
                                context.getString(
                                    2131953158,
                                    if (index != selectedIndex) groups[index].viewTitle else "本科目"
                                )
                            )
                        }
                    }
                    selectTab(index)
                    return
                }
            }
        }
    }

    private fun updateSelection() {
        indicator.selectedIndex = selectedIndex
        modules.clear()
        // Needs selectedIndex to lie within groups, so an empty group list fails here.
        currentGroup = groups[selectedIndex].apply {
            this@RecommendTextBookPickerView.modules
                .addAll(this.content)
        }

        // A stored id that is not a number, or that names a module absent from this group, becomes
        // -1, meaning nothing is highlighted. For example, "12" stays 12 when the group holds a
        // module with groupId 12.
        selections[currentGroup!!.viewId.toString()]?.let {
            var selected = it.toLongOrNull() ?: -1L
            if (0 <= selected && !containsModule(selected, currentGroup!!.content)) {
                selected = -1L
            }
            adapter.selectedGroupId = selected
        } ?: kotlin.run {
            adapter.selectedGroupId = -1L
        }
        adapter.notifyDataSetChanged()
    }

    override fun onRecommendTextBookChanged(id: Long) {
        currentGroup?.let {
            // Records the pick for the visible group, then switches the button between two labels
            // depending on whether every group now has a choice.
            selections[it.viewId.toString()] = id.toString()
        }
        confirmButton.setText(if (selections.size == groups.size) 2131951958 else 2131952292)
    }

    override fun onTabClick(position: Int) {
        if (position == selectedIndex)
            return
        // Moving forward needs a highlighted module on the current tab, otherwise only a message
        // is shown; going back is always allowed.
        if (position > selectedIndex) {
            if (adapter.selectedGroupId != -1L) {
                selectTab(position)
                indicator.selectedIndex = position
            } else {
                if (context is BaseActivity) {
                    (context as BaseActivity).showMessage(
                        context.getString(
                            2131953158,
                            "本科目"
                        )
                    )
                }
            }
        } else {
            selectTab(position)
            indicator.selectedIndex = position
        }
    }

    fun setData(dataList: List<EducationGroup>) {
        groups.clear()
        groups.addAll(dataList)
        selections.clear()
        // A default is kept only when both its group and its module exist in the new data.
        defaultSelection?.forEach {
            val group = dataList.find { group -> group.viewId.toString() == it.key }
            val module =
                group?.content?.find { module -> module.groupId.toString() == it.value }
            if (module != null) {
                selections[it.key] = it.value
            }
        }
        // A group with a single module needs no choice: it gets that module automatically,
        // overriding any default.
        dataList.filter { it.content.size == 1 }.forEach {
            selections[it.viewId.toString()] = it.content[0].groupId.toString()
        }
        confirmButton.setText(if (selections.size == groups.size) 2131951958 else 2131952292)
        indicator.setDataList(dataList.map { it.viewTitle })
        // Opens the first group still lacking a choice, or the first tab when every group has one.
        selectTab(dataList.indexOfFirst { !selections.containsKey(it.viewId.toString()) }
            .let { if (it == -1) 0 else it })
    }

    fun setTextBookPicker(picker: (Map<String, String>) -> Unit) {
        pickerCallback = picker
    }

    fun setDefault(selection: Map<String, String>?) {
        defaultSelection = selection
    }

    /**
     * Linear search by groupId; a null list counts as not found.
     */
    fun containsModule(
        groupId: Long,
        list: List<EducationBookModule>?
    ): Boolean {
        list ?: return false
        for (i in list) {
            if (i.groupId == groupId) {
                return true
            }
        }
        return false
    }

    /**
     * 等分宽度 item
     */
    private class GridSpacingDecoration(
        context: Context,
        private val spanCount: Int
    ) : RecyclerView.ItemDecoration() {
        /**
         * Uses the screen's short side, so the offsets are the same in either orientation.
         */
        private val screenWidth = DisplayUtils.getScreenShortSide(context)
        private val spacing =
            context.resources.getDimensionPixelSize(2131166502)
        private val paddingSize = DisplayUtils.dp2px(context, 20f)

        private val bottom = DisplayUtils.dp2px(context, 15f)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The column comes from position modulo spanCount. The first column is offset only on
            // the right, the middle one by half on each side, and the last only on the left, each
            // by column width minus spacing. With spanCount above 3, every column from index 2 on
            // takes the last-column rule.
            when (parent.getChildLayoutPosition(view) % spanCount) {
                0 -> {
                    outRect.left = 0
                    outRect.right = (getColumnWidth() - spacing)
                }
                1 -> {
                    outRect.left = (getColumnWidth() - spacing) / 2
                    outRect.right = (getColumnWidth() - spacing) / 2
                }
                else -> {
                    outRect.left = getColumnWidth() - spacing
                    outRect.right = 0
                }
            }
            outRect.top = 0
            outRect.bottom = bottom
        }

        /**
         * Width of one column across the padded screen: a 1080px short side at 3x density loses 2
         * × 60px, leaving 960 / 3 = 320px.
         */
        private fun getColumnWidth() = (screenWidth - paddingSize * 2) / spanCount
    }

    companion object {
        private const val SPAN_COUNT = 3
    }
}
