/*
 * Lists recommended textbook modules with a cover, a title and an indicator for the selected
 * group. Tapping a row stores its groupId in selectedGroupId, rebinds every row so only matching
 * indicators stay selected, and then tells the listener. Each row's module reaches the click
 * listener through the item view's tag, which onBindViewHolder sets.
 */
package com.ximalaya.ting.kid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.column.EducationBookModule
import app.util4.ImageUtil
import util2.DisplayUtils
import app.core.ImageUrlResizer

class RecommendTextBookAdapter(private val context: Context, private val modules: List<EducationBookModule>) : RecyclerView.Adapter<RecommendTextBookAdapter.TextBookViewHolder>() {

    /**
     * Starts at -1, so no indicator is selected until a module's groupId matches. Assigning it
     * directly does not refresh the list.
     */
    var selectedGroupId: Long = -1L

    private var listener: OnRecommendTextBookChangedListener? = null

    /**
     * The as? cast makes a tap on a view without a module tag do nothing.
     */
    private val clickListener = View.OnClickListener { view ->
        (view.tag as? EducationBookModule)?.let { module ->
            selectedGroupId = module.groupId
            notifyDataSetChanged()
            listener?.onRecommendTextBookChanged(module.groupId)
        }
    }

    override fun onBindViewHolder(holder: TextBookViewHolder, position: Int) {
        val module = modules[position]
        holder.itemView.tag = module
        // The cover's corner radius is 8 dp converted to pixels. A missing educationBook leaves
        // both the cover path and the title null.
        val cornerRadius = DisplayUtils.dp2px(context, 8f).toFloat()
        ImageUtil.loadRequest(target = holder.coverImage,
                url = ImageUrlResizer.resizeThumb(module.educationBook?.coverPath),
                sizeRes = R.drawable.im_default_education_cover,
                cornerRadius = cornerRadius)

        // If several modules share the selected groupId, all of them show as selected.
        holder.indicatorView.isSelected = module.groupId == selectedGroupId
        holder.titleView.text = module.educationBook?.title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextBookViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.rv_item_recommend_text_book, parent, false)
        val holder = TextBookViewHolder(view)
        holder.itemView.setOnClickListener(clickListener)
        return holder
    }

    override fun getItemCount(): Int {
        return modules.size
    }

    fun setOnRecommendTextBookChangedListener(listener: OnRecommendTextBookChangedListener?) {
        this.listener = listener
    }

    class TextBookViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverImage: ImageView = itemView.findViewById(R.id.iv_cover)
        val indicatorView: View = itemView.findViewById(R.id.v_indicator)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
    }

    interface OnRecommendTextBookChangedListener {
        fun onRecommendTextBookChanged(groupId: Long)
    }
}
