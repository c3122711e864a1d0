/*
 * Binds a grid of digit keys whose label and reported value both come from each item's position,
 * so the list's contents are ignored and only its size counts. A tap calls the registered listener
 * with the position as both value and position. With no listener set, taps do nothing.
 */
package com.albera.xmdisney.module.childrenlock

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ximalaya.ting.kid.ort.R

/**
 * @Des:儿童键盘适配器
 */
class ChildrenLockNumListAdapter(private val dataList: List<Int?>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(value: Int, position: Int)
    }


    class NumKeyboardVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var numTv: TextView

        init {
            numTv = itemView.findViewById(R.id.numTv)
        }
    }

    /**
     * A null list yields no keys.
     */
    override fun getItemCount() = dataList?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NumKeyboardVH -> {
                holder.numTv.text = position.toString()
                // The click listener captures the position at bind time; the adapter never changes
                // its list, so that position stays correct.
                holder.itemView.setOnClickListener {
                    listener?.onItemClick(position, position)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_children_lock_num, parent, false)
        return NumKeyboardVH(inflate)
    }

    private var listener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener

    }
}
