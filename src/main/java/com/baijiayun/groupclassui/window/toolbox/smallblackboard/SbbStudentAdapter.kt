/*
 * Drives a RecyclerView of students in one of two modes chosen by isSelectPage. On the selected
 * page, tapping a row's icon removes that student. On the all-students page, tapping toggles a
 * check mark kept in selectMap. The passed-in studentList is mutated in place. Selection is keyed
 * by IUserModel, so it depends on that type's equals and hashCode. Taps and setData report changes
 * to onSelectListener, and the overloaded notify methods let callers change one student and
 * refresh only that row.
 */
package com.baijiayun.groupclassui.window.toolbox.smallblackboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.groupclassui.R
import com.baijiayun.livebase.models.imodels.IUserModel

/**
 * 学生列表适配器
 * @param isSelectPage true代表已选学生列表，false代表全部学生列表
 */
class SbbStudentAdapter(val studentList: MutableList<IUserModel>
                        , val isSelectPage: Boolean = false) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A missing key counts as unselected. Entries can outlive their rows, because setData only
     * sets them to false.
     */
    private var selectMap = hashMapOf<IUserModel, Boolean>()
    /**
     * While true, the last position is bound as the loading row instead of a student.
     */
    var isLoading = false

    companion object {
        private const val VIEW_TYPE_USER = 0  //学生列表子项
        private const val VIEW_TYPE_LOADING = 1 //加载更多
    }

    var onSelectListener: OnSelectListener? = null

    /**
     * On the selected page this empties the rows. On the all-students page it keeps the rows and
     * only clears the check marks. The listener is not told in either case.
     */
    fun clear() {
        if (isSelectPage) {
            studentList.clear()
        } else {
            selectMap.clear()
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return studentList.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (isLoading && position == itemCount - 1) {
            //加载更多view
            VIEW_TYPE_LOADING
        } else {
            VIEW_TYPE_USER
        }
    }

    /**
     * Besides refreshing, this also unchecks the student. Only the first equal row is affected.
     */
    fun notifyItemChanged(userModel: IUserModel) {
        for ((i, it) in studentList.withIndex()) {
            if (it == userModel) {
                selectMap[it] = false
                notifyItemChanged(i)
                break
            }
        }
    }

    fun notifyItemInserted(userModel: IUserModel) {
        studentList.add(userModel)
        notifyItemInserted(itemCount - 1)
    }

    fun notifyItemRemoved(userModel: IUserModel) {
        // The index is taken before removal so the notification targets the row the student
        // occupied. Unknown students are ignored.
        val index = studentList.indexOf(userModel)
        if (index != -1) {
            studentList.remove(userModel)
            selectMap.remove(userModel)
            notifyItemRemoved(index)
        }
    }

    /**
     * The removed rows may be scattered, so the whole list is redrawn.
     */
    fun notifyItemRemoved(userModels: List<IUserModel>) {
        userModels.forEach {
            selectMap.remove(it)
        }
        studentList.removeAll(userModels)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SbbStudentViewHolder) {
            studentList[position].let { student ->
                holder.nameTv.text = student.name
                //已选页面删除为选中为取消
                holder.selectIv.setImageResource(if (isSelectPage) R.drawable.bjy_group_ic_sbb_close else R.drawable.bjy_group_sel_sbb_student_select)
                holder.selectIv.isSelected = selectMap[student] ?: false
                holder.selectIv.setOnClickListener {
                    // A missing entry counts as false, so the first tap stores true.
                    selectMap[student] = !(selectMap[student] ?: false)
                    if (isSelectPage) {
                        // The index is looked up at tap time because the bound position goes stale
                        // once earlier rows are removed.
                        val index = studentList.indexOf(student)
                        studentList.remove(student)
                        notifyItemRemoved(index)
                    } else {
                        notifyItemChanged(position)
                    }
                    // The listener gets the state after the toggle.
                    onSelectListener?.select(student, selectMap[student] ?: false)
                }
            }
        } else {
            holder as SbbLoadingViewHolder
            holder.progressBar.isIndeterminate = true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = if (viewType == VIEW_TYPE_USER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.bjy_group_item_sbb_student, parent, false)
            SbbStudentViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.bjy_group_item_online_user_loadmore, parent, false)
            SbbLoadingViewHolder(view)
        }
        return holder
    }


    class SbbStudentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTv = itemView.findViewById<TextView>(R.id.sbb_name_tv)!!
        val selectIv = itemView.findViewById<ImageView>(R.id.sbb_select_iv)!!
    }

    class SbbLoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var progressBar: ProgressBar = view.findViewById(R.id.item_online_user_progress)
    }


    fun setData(userModels: List<IUserModel>) {
        studentList.run {
            clear()
            addAll(userModels)
        }
        val unselectList = mutableListOf<IUserModel>()
        // Writing to an existing key is not a structural change to the HashMap, so updating during
        // forEach is allowed. Example: with selections {A, B} and new data [B, C], A is set to
        // false and unSelect([A]) is called.
        selectMap.forEach {
            val userModel = it.key
            if (!studentList.contains(userModel)) {
                unselectList.add(userModel)
                selectMap[userModel] = false
            }
        }
        // This is called even when no selection dropped out, passing an empty list.
        onSelectListener?.unSelect(unselectList)
        notifyDataSetChanged()
    }

    fun setSelectList(selectList: List<IUserModel>) {
        if (isSelectPage) {
            studentList.run {
                clear()
                addAll(selectList)
            }
        } else {
            // Adds to the existing check marks without clearing others, and does not notify the
            // listener.
            selectList.forEach {
                selectMap[it] = true
            }
        }
        notifyDataSetChanged()
    }

    interface OnSelectListener {
        fun select(userModel: IUserModel, isSelect: Boolean)
        fun unSelect(userModels: List<IUserModel>)
    }

}
