/*
 * Shows a list of Child profiles, marks the currently selected one, and lets the user switch to
 * another child or edit one. setData must run before the list is laid out, because getItemCount
 * reads the lateinit list. Tapping the switch button on an unselected child opens
 * BabyChangeDialog. Only the dialog's confirm callback moves the selection, redraws every row and
 * reports the new child through OnEditClickListener. The edit button goes straight to the
 * listener, and all holders share one rounded, stroked background drawable built once in init.
 */
package com.ximalaya.ting.kid.adapter

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.widget.dialog.baby.BabyChangeDialog
import app.core.ImageUrlResizer
import app.util4.ImageUtil
import app.util4.ResourceUtils

@SuppressLint("WrongConstant")
class ChildManagerAdapter(private val activity: FragmentActivity) :
    RecyclerView.Adapter<ChildManagerAdapter.ChildViewHolder>() {

    /**
     * Built once in init and assigned to every holder's selectedMark, so all rows point at this
     * same instance.
     */
    private var backgroundDrawable: MaterialShapeDrawable
    private lateinit var data: List<Child>
    /**
     * Compared with each row's Child using ==, which goes through Child.equals; null means no row
     * is shown as selected.
     */
    private var selectedChild: Child? = null
    /**
     * Optional: when null, a confirmed switch still updates the selection, but edit taps do
     * nothing.
     */
    private var editClickListener: OnEditClickListener? = null

    /**
     * Corner radius, stroke width and shadow radius come from dimension resources. Shadows are
     * forced on with SHADOW_COMPAT_MODE_ALWAYS, and the elevation overlay is set up from the
     * activity.
     */
    init {
        val shapeModel = ShapeAppearanceModel.builder()
            .setAllCorners(RoundedCornerTreatment())
            .setAllCornerSizes(ResourceUtils.getDimensionPixelSize(R.dimen.corner_10).toFloat())
            .build()
        val shapeDrawable = MaterialShapeDrawable()
        shapeDrawable.shapeAppearanceModel = shapeModel
        shapeDrawable.fillColor = ColorStateList.valueOf(Color.WHITE)
        shapeDrawable.setPaintStyle(Paint.Style.FILL_AND_STROKE)
        shapeDrawable.strokeColor = ColorStateList.valueOf(Color.parseColor("#FFE045"))
        shapeDrawable.strokeWidth =
            ResourceUtils.getDimensionPixelSize(R.dimen.px6_750_middle).toFloat()
        shapeDrawable.setShadowCompatibilityMode(MaterialShapeDrawable.SHADOW_COMPAT_MODE_ALWAYS)
        shapeDrawable.initializeElevationOverlay(activity)
        shapeDrawable.setShadowRadius(ResourceUtils.getDimensionPixelSize(R.dimen.corner_10))
        shapeDrawable.setShadowColor(Color.parseColor("#08B0AFAF"))
        backgroundDrawable = shapeDrawable
    }

    /**
     * Replaces both the list and the selection, then rebinds every row. It keeps a reference to
     * the caller's list rather than copying it.
     */
    fun setData(data: List<Child>, selectedChild: Child?) {
        this.data = data
        this.selectedChild = selectedChild
        notifyDataSetChanged()
    }

    fun setOnEditClickListener(listener: OnEditClickListener) {
        this.editClickListener = listener
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildViewHolder {
        val itemView =
            LayoutInflater.from(activity).inflate(R.layout.view_holder_child_manage, parent, false)
        return ChildViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) {
        val child = data[position]
        // For the placeholder avatar, Female gets the girl drawable and any other sex value gets
        // the boy drawable.
        ImageUtil.loadImage(
            holder.avatarView,
            ImageUrlResizer.resizeThumb(child.avatar),
            placeholder = if (child.sex == Child.Sex.Female) R.drawable.user_ic_avatar_baby_girl else R.drawable.user_ic_avatar_baby_boy
        )
        holder.nameView.text = child.name
        holder.itemView.tag = child
        // Both branches set all four views, so a recycled holder never keeps the previous child's
        // selection state. The selected row shows its mark and status icon, drops the card
        // background and disables its switch button.
        if (selectedChild == child) {
            holder.selectedMark.visibility = View.VISIBLE
            holder.cardContainer.background = null
            holder.statusIcon.visibility = View.VISIBLE
            holder.switchButton.isEnabled = false
        } else {
            holder.selectedMark.visibility = View.GONE
            holder.cardContainer.background = ContextCompat.getDrawable(
                holder.itemView.context,
                R.drawable.shape_child_manage_item_choose
            )
            holder.statusIcon.visibility = View.GONE
            holder.switchButton.isEnabled = true
        }
        // Listeners are reassigned on each bind so the lambdas capture this row's child rather
        // than the child a recycled holder showed before.
        holder.switchButton.setOnClickListener {
            onChildItemClick(child, it)
        }
        holder.editButton.setOnClickListener {
            onEditChildClick(child, it)
        }
    }

    /**
     * Tapping the already-selected child does nothing; for any other child the switch waits for
     * the dialog's confirm callback.
     */
    private fun onChildItemClick(child: Child, clickView: View) {
        if (selectedChild == child) {
            return
        }
        // 确认提示
        BabyChangeDialog.show(activity) {
            confirmSwitchChild(child, it)
        }
    }

    /**
     * The selection changes before the full refresh so both the old and the new selected rows
     * redraw. The listener is told last, after the list already shows the new child.
     */
    private fun confirmSwitchChild(child: Child, clickView: View) {
        this.selectedChild = child
        this.notifyDataSetChanged()
        this.editClickListener?.onSwitchChild(child)
    }

    private fun onEditChildClick(child: Child, clickView: View) {
        editClickListener?.onEditClick(child)
    }

    /**
     * Declared inner so its init can reach the adapter's shared backgroundDrawable.
     */
    inner class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val selectedMark: ViewGroup = itemView.findViewById(R.id.task_selected_mark)
        val cardContainer: ViewGroup = itemView.findViewById(R.id.card_container)
        val avatarView: ImageView = itemView.findViewById(R.id.user_iv_avatar)
        val nameView: TextView = itemView.findViewById(R.id.user_tv_child_name)
        val switchButton: TextView = itemView.findViewById(R.id.user_btn_switch_child)
        val editButton: TextView = itemView.findViewById(R.id.user_btn_edit_child)
        val statusIcon: ImageView = itemView.findViewById(R.id.user_iv_status)

        init {
            selectedMark.background = backgroundDrawable
        }
    }

    /**
     * onSwitchChild fires only after a confirmed switch to a different child. onEditClick fires on
     * every edit tap, including on the selected child.
     */
    interface OnEditClickListener {
        fun onSwitchChild(child: Child)
        fun onEditClick(child: Child)
    }
}
