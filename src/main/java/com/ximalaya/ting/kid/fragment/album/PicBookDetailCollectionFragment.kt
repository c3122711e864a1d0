/*
 * Shows an album's picture-book records as a grid and marks one of them as selected. newInstance
 * packs the album id, the record list and the default selected id into the arguments, and onCreate
 * reads them back. onViewCreated builds a three-column grid with a spacing decoration and a
 * RecordAdapter that holds the fragment's own records list. A tap on an item goes through the
 * adapter's debounced click listener to this fragment, which highlights the record and passes the
 * event on to the parent fragment if the parent implements the same listener. setRecords needs
 * onViewCreated to have run first, while updateSelected does nothing until then.
 */
package com.ximalaya.ting.kid.fragment.album

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.NestedScrollBinding
import app.click.ClickDebounceListener
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.book.DalteNixDetail
import com.ximalaya.ting.kid.widget.AlbumTagImageView
import util2.DisplayUtils
import app.util4.ImageUtil
import app.util3.SubscriptionHelper
import app.core.ImageUrlResizer

class PicBookDetailCollectionFragment : Fragment(), OnPicBookRecordSelectedListener {

    /**
     * Fixed at 3 columns. Both the grid layout manager and the decoration's offset math read it.
     */
    private val spanCount by lazy { defaultSpanCount() }

    /**
     * Lazy because the decoration reads context and resources when it is built, and it is first
     * used in onViewCreated.
     */
    private val spacingDecoration by lazy { SpacingItemDecoration(this) }

    /**
     * Set in onCreateView. requireBinding throws if it is read before then.
     */
    private var binding: NestedScrollBinding? = null

    private var albumId = 0L
    /**
     * The adapter is given this same list instance, so setRecords changes it in place and then
     * notifies the adapter.
     */
    private lateinit var records: ArrayList<DalteNixDetail.Record>
    private lateinit var adapter: RecordAdapter
    /**
     * -1 stays when no default id is passed. The adapter also starts at -1, so no item is
     * highlighted unless a record's id is -1.
     */
    private var defaultSelectedId: Long = -1L

    companion object {

        fun newInstance(
            albumId: Long, list: ArrayList<DalteNixDetail.Record>,
            defaultSelectedId: Long
        ): PicBookDetailCollectionFragment {
            return PicBookDetailCollectionFragment().apply {
                arguments = bundleOf(
                    "arg.album_id" to albumId,
                    "arg.record_list" to list,
                    "arg.default_selected" to defaultSelectedId
                )
            }
        }
    }

    /**
     * Null when there is no parent fragment or the parent doesn't implement the listener. In that
     * case the event stops here.
     */
    private fun parentListener(): OnPicBookRecordSelectedListener? {
        return parentFragment as? OnPicBookRecordSelectedListener
    }

    fun setRecords(recordList: ArrayList<DalteNixDetail.Record>) {
        records.clear()
        records.addAll(recordList)
        adapter.notifyDataSetChanged()
    }

    fun updateSelected(id: Long) {
        // The parent may call this before onViewCreated has created the adapter.
        if (::adapter.isInitialized) {
            adapter.updateSelected(id)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            albumId = it.getLong("arg.album_id")
            records = it.get("arg.record_list") as ArrayList<DalteNixDetail.Record>
            // Keeps -1 when the key is absent.
            defaultSelectedId = it.getLong("arg.default_selected", defaultSelectedId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = NestedScrollBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onPicBookRecordSelected(
        record: DalteNixDetail.Record,
        auto: Boolean,
        position: Int
    ) {
        // The highlight is updated first, so it changes even when no parent listener exists.
        adapter.updateSelected(record.recordId)
        parentListener()?.onPicBookRecordSelected(record, auto, position)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ctx = context!!

        requireBinding().emptyText.text = getString(R.string.tips_has_no_record, records.size)
        requireBinding().recyclerView.layoutManager = GridLayoutManager(ctx, spanCount)
        requireBinding().recyclerView.addItemDecoration(spacingDecoration)
        adapter = RecordAdapter(ctx, records, this)
        // Setting the selection before attaching the adapter means the first bind already shows
        // the highlight.
        updateSelected(defaultSelectedId)
        requireBinding().recyclerView.adapter = adapter
    }

    private fun requireBinding() = binding!!

    private fun defaultSpanCount(): Int {
        return 3
    }

    class SpacingItemDecoration(private val fragment: PicBookDetailCollectionFragment) :
        RecyclerView.ItemDecoration() {

        private val screenWidth = DisplayUtils.getScreenShortSide(fragment.context)
        private val spacing = fragment.resources.getDimensionPixelSize(R.dimen.common_margin)
        /**
         * For example, with a short side of 1080 px and spacing of 40 px: availableWidth is 1080 −
         * 3·40 = 960, so itemWidth is 960 / 4 = 240 px.
         */
        private val itemWidth by lazy { availableWidth() / (fragment.spanCount + 1) }

        private val bottomSpacing = DisplayUtils.dp2px(fragment.context, 12f)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildLayoutPosition(view)
            // The column is the position modulo spanCount. Position 4 gives 1, a middle column,
            // which gets no side offset. The first column gets a left inset of itemWidth and the
            // last column a right inset.
            when (position % fragment.spanCount) {
                0 -> {
                    outRect.left = itemWidth
                    outRect.right = 0
                }
                fragment.spanCount - 1 -> {
                    outRect.left = 0
                    outRect.right = itemWidth
                }
                else -> {
                    outRect.left = 0
                    outRect.right = 0
                }
            }

            outRect.top = 0
            outRect.bottom = bottomSpacing
        }

        private fun availableWidth(): Int {
            return screenWidth - spacing * fragment.spanCount
        }
    }

    class RecordAdapter(
        private val context: Context,
        private val recordList: List<DalteNixDetail.Record>,
        private val listener: OnPicBookRecordSelectedListener
    ) : RecyclerView.Adapter<RecordAdapter.RecordViewHolder>() {

        private var selectedId: Long = -1

        class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tagImage: AlbumTagImageView = itemView.findViewById(R.id.image_view)
            val selectedIndicator: View = itemView.findViewById(R.id.selected_indicator)
            val titleView: TextView = itemView.findViewById(R.id.title_view)
        }

        /**
         * One listener is shared by all item views. It reads the record from the tag that
         * onBindViewHolder sets, and always reports auto = true and position 0, whichever item was
         * tapped.
         */
        private val clickListener = ClickDebounceListener { view ->
            val record = view.tag as DalteNixDetail.Record
            listener.onPicBookRecordSelected(record, true, 0)
        }

        override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
            val record = recordList[position]
            holder.itemView.tag = record

            ImageUtil.loadRequest(
                holder.tagImage, ImageUrlResizer.resizeThumb(record.coverPath),
                placeholderRes = R.drawable.placeholder_background_cover_dialog
            )

            // Only records that are neither try-out nor authorized show their labelType. All
            // others get label type 0.
            if (!record.isTryOut && !record.isAuthorized) {
                holder.tagImage.setLabelInfo(
                    record.labelType,
                    SubscriptionHelper.isEnabled()
                )
            } else {
                holder.tagImage.setLabelInfo(0, SubscriptionHelper.isEnabled())
            }

            // The single item whose id equals selectedId is highlighted. Rebinding clears the
            // highlight on all other items.
            holder.selectedIndicator.isSelected = record.recordId == selectedId
            holder.titleView.text = record.recordTitle
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder {
            val itemView =
                LayoutInflater.from(context)
                    .inflate(R.layout.item_pic_book_record_collection, parent, false)
            itemView.setOnClickListener(clickListener)

            return RecordViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return recordList.size
        }

        fun updateSelected(id: Long) {
            selectedId = id
            // The position of the previously selected item is not kept, so every item is rebound
            // to clear its old highlight.
            notifyDataSetChanged()
        }
    }
}
