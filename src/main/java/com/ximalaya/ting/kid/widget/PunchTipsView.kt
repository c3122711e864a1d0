/*
 * Shows a tappable card with the cover of the first qualifying punch-in item and opens that item's
 * punch page when tapped. Items arrive through updateItems, either directly or from a
 * ConditionReachedPunchInfoTask via onItemsChanged. Every change to the items, itemFilter or
 * pageVisibility goes through refreshView, which picks an item with getValidItem. onClick picks
 * again with the same rules, so a tap acts on the item whose cover is shown. An item qualifies
 * only while pageVisibility is true, by itemFilter if one is set, and otherwise only if its album
 * type is not 3.
 */
package com.ximalaya.ting.kid.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.userdata.PunchInfo
import app.navigation.Navigator
import app.punch.ConditionReachedPunchInfoTask
import app.core.ImageUrlResizer
import util2.DisplayUtils
import app.util4.ImageUtil

class PunchTipsView constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    /**
     * Supplies whether tips are enabled and their bottom and right margins; an implementer that
     * overrides nothing gets true, 120 and 10.
     */
    interface PunchTipsController {

        val isPunchTipsEnabled: Boolean
            get() = true

        val punchTipsMarginBottom: Int
            get() = 120

        val punchTipsMarginRight: Int
            get() = 10
    }

    /**
     * Lets a host set the tip's distance from the bottom and right edges, its item filter and its
     * visibility.
     */
    interface PunchTipsContainer {

        fun setPunchTipsLocation(distanceBottom: Int, distanceRight: Int)

        fun setPunchInfoFilter(filter: PunchTipsFilter?)

        fun setPunchInfoVisibility(visible: Boolean)
    }

    fun interface PunchTipsFilter {

        fun filter(punchInfo: PunchInfo): Boolean
    }

    /**
     * The setter refreshes at once, even when the same filter or null is assigned again, because
     * unlike pageVisibility it has no equality check.
     */
    var itemFilter: PunchTipsFilter? = null
        set(value) {
            field = value
            refreshView()
        }

    private lateinit var conditionHandle: ConditionReachedPunchInfoTask

    private val items = mutableListOf<PunchInfo>()

    /**
     * While false, getValidItem returns null, so the view stays invisible and taps do nothing; the
     * equality check skips a refresh that would change nothing.
     */
    var pageVisibility = false
        set(value) {
            if (field == value) return
            field = value
            refreshView()
        }

    init {
        inflate(getContext(), R.layout.view_punch_tips, this)
        setBackgroundResource(R.drawable.bg_ff6046_r12_un)
        orientation = VERTICAL
        setPadding(
            DisplayUtils.dp2px(context, 10f),
            DisplayUtils.dp2px(context, 6f),
            DisplayUtils.dp2px(context, 10f),
            DisplayUtils.dp2px(context, 6f)
        )
        setOnClickListener(::onClick)
    }

    /**
     * Items of album type 3 open the course punch page and all others open the ordinary punch
     * page; when no item qualifies nothing happens.
     */
    private fun onClick(view: View?) {
        val target = getValidItem() ?: return
        if (target.albumType != 3) {
            Navigator.openPunchPage(target.entryId)
        } else {
            Navigator.openCoursePunchPage(target.entryId)
        }
    }

    private fun onItemsChanged(list: List<PunchInfo>?) {
        updateItems(list!!)
    }

    /**
     * Returns the first match in list order, so the loader's order sets priority. Example: items
     * [A of type 3, B of type 1] with no filter give B, while a filter that accepts everything
     * gives A.
     */
    private fun getValidItem(): PunchInfo? {
        if (!pageVisibility) return null
        val filter = itemFilter
        for (item in items) {
            val valid = if (filter != null) {
                filter.filter(item)
            } else {
                // without a filter, items of album type 3 are skipped
                item.albumType != 3
            }
            if (valid) {
                return item
            }
        }
        return null
    }

    fun updateItems(list: List<PunchInfo>) {
        // Clearing first makes the list hold only the latest batch rather than growing with each
        // load.
        items.clear()
        items.addAll(list)
        refreshView()
    }

    fun refreshView() {
        // INVISIBLE rather than GONE keeps the view's layout space while no item qualifies.
        visibility = INVISIBLE
        val item = getValidItem()
        if (item != null) {
            visibility = VISIBLE
            val cover = findViewById<ImageView>(R.id.iv_punch_tips_cover)
            // RGB_565 uses two bytes per pixel instead of four and drops alpha, which keeps the
            // small thumbnail cheap in memory.
            ImageUtil.loadRequest(
                target = cover,
                url = ImageUrlResizer.resizeThumb(item.coverPath),
                placeholderRes = 2131231682,
                bitmapConfig = Bitmap.Config.RGB_565
            )
        }
    }

    /**
     * Each loaded list goes through onItemsChanged into updateItems, replacing the current items
     * and refreshing the view.
     */
    fun setObserveConditionReachedPunchInfoItems(handle: ConditionReachedPunchInfoTask) {
        conditionHandle = handle
        // errors are ignored
        conditionHandle.load(::onItemsChanged) { }
    }

    companion object
}
