/*
 * Displays a list of example sections as rounded, colour-filled cards and passes taps to the
 * listener. Each holder makes its rounded background once, and every bind recolours it, loads a
 * cover, sets the cover state and fills the label according to the section type. The bound section
 * is kept as the item view's tag, and the shared debounced click callback reads that tag back to
 * find the tapped section.
 */
package com.ximalaya.ting.kid.adapter.exampleclass

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickDebounceListener
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.example.ExampleSection
import com.ximalaya.ting.kid.widget.ExampleSectionImageView
import com.ximalaya.ting.kid.widget.example.ExampleStarView
import util2.DisplayUtils
import app.util4.ImageUtil

class ExampleSectionAdapter(
    private val mContext: Context,
    private val mListener: ExampleSmallClassAdapter.OnItemClickListener,
    private val sections: MutableList<ExampleSection> = ArrayList()
) :
    RecyclerView.Adapter<ExampleSectionAdapter.ExampleSectionViewHolder>() {

    /**
     * One instance is attached to every item view, so any debounce state it keeps spans all items.
     */
    private val clickCallback: ClickDebounceListener =
        ClickDebounceListener { v -> onSectionClick(v) }

    class ExampleSectionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val coverView: ExampleSectionImageView = itemView.findViewById(R.id.cover_view)
        val titleView: TextView = itemView.findViewById(R.id.title_view)
        val starView: ExampleStarView = itemView.findViewById(R.id.star_view)
        val labelView: TextView = itemView.findViewById(R.id.label_view)

        /**
         * The background is built once per holder with 20dp corners. Binds only change its colour,
         * so recycled holders reuse it.
         */
        init {
            val background = GradientDrawable()
            background.shape = GradientDrawable.RECTANGLE
            background.cornerRadius = DisplayUtils.dp2px(itemView.context, 20f).toFloat()
            itemView.background = background
        }
    }

    private fun onSectionClick(v: View) {
        // A view without an ExampleSection tag is ignored.
        val section = v.tag as? ExampleSection ?: return
        mListener.onClickSection(section)
    }

    override fun onBindViewHolder(holder: ExampleSectionViewHolder, position: Int) {
        val section = sections[position]
        // This is set on every bind because holders are recycled; otherwise a tap would report the
        // section the view showed before.
        holder.itemView.tag = section


        val background: Drawable? = holder.itemView.background
        // If the background is no longer a GradientDrawable, the colour is left unchanged.
        if (background is GradientDrawable) {
            background.setColor(section.backgroundInt)
            holder.itemView.background = background
        }

        holder.titleView.text = section.title



        // Type 6 always shows the bundled work background and ignores coverPath. Every other type
        // loads coverPath, with the default cover shown while loading and on error.
        if (section.type != 6) {
            ImageUtil.loadImage(
                holder.coverView, section.coverPath,
                placeholder = R.drawable.host_main_module_default_cover,
                error = R.drawable.host_main_module_default_cover
            )
        } else {
            ImageUtil.loadRequest(
                holder.coverView, drawableRes = R.drawable.vp_work_bg,
                placeholderRes = R.drawable.host_main_module_default_cover,
                sizeRes = R.drawable.host_main_module_default_cover
            )
        }




        // An accessible section with finishStatus 1 resets the cover, and one with finishStatus 2
        // sets state 1. Anything else, including every section that is not accessible, sets state
        // 2.
        if (section.isAccess() && section.finishStatus == 1) {
            holder.coverView.reset()
        } else if (section.isAccess() && section.finishStatus == 2) {
            holder.coverView.setSectionState(1)
        } else {
            holder.coverView.setSectionState(2)
        }

        // Every branch sets both visibilities, so a recycled holder keeps nothing from its
        // previous item; the star view is never shown.
        if (section.type == 3 || section.type == 5) {
            holder.starView.visibility = View.INVISIBLE
            holder.labelView.visibility = View.INVISIBLE
        } else if (section.type == 4) {
            holder.starView.visibility = View.INVISIBLE
            holder.labelView.visibility = View.VISIBLE

            // Scored when there is score info or a non-negative overall score
            var scored =
                section.ugcInfo?.scoreInfo != null || (section.ugcInfo?._overall ?: -1) >= 0
            // Example: a null ugcInfo gives -1, so scored is false, while an _overall of 0 counts
            // as scored. Both branches reset colour, typeface, drawables and text because the
            // label view is reused.
            if (scored) {
                holder.labelView.setTextColor(Color.WHITE)
                holder.labelView.typeface = Typeface.DEFAULT_BOLD
                holder.labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                holder.labelView.text = ""
            } else {
                holder.labelView.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.host_albumv2_text_album_subtitle
                    )
                )
                holder.labelView.setTypeface(Typeface.DEFAULT)
                holder.labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                holder.labelView.setText(R.string.host_text_needed_ugc_ex_how_share)
            }
        } else if (section.type == 6) {
            holder.starView.visibility = View.INVISIBLE
            holder.labelView.visibility = View.VISIBLE
            holder.labelView.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.host_albumv2_text_album_subtitle
                )
            )
            holder.labelView.setTypeface(Typeface.DEFAULT)
            holder.labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            // The fixed label appears only when correctionStatus is 2. A null workCorrection or
            // any other status leaves the label visible but empty.
            holder.labelView.text = if (section.workCorrection?.correctionStatus == 2) "点评完成" else ""

        } else {
            holder.starView.visibility = View.INVISIBLE
            holder.labelView.visibility = View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExampleSectionViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.host_item_rv_exp_section, parent, false)
        val viewHolder = ExampleSectionViewHolder(view)
        viewHolder.itemView.setOnClickListener(clickCallback)
        return viewHolder
    }

    fun replaceSections(sections: List<ExampleSection>) {
        // Copying first keeps this working when the caller passes this adapter's own list; without
        // the copy, clear() would empty the source before addAll reads it.
        val newSections = ArrayList(sections)
        this.sections.clear()
        this.sections.addAll(newSections)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return sections.size
    }
}
