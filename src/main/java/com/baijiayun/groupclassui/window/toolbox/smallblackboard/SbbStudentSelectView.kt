/*
 * Builds a two-list picker for choosing online students. One list shows the live room's online
 * students and the other shows the chosen ones. createView inflates the layout into
 * contentContainer and links two SbbStudentAdapter instances, so a change in either list updates
 * the other, the count text and selectListener. It also subscribes to the online user stream to
 * refresh the full list. Scrolling to the last row asks for more users, and isLoading blocks
 * repeat requests until the stream emits again. createView must run before getSelectUsers or
 * setSelectList because both adapters are lateinit, and destroy ends the subscription and empties
 * the container.
 */
package com.baijiayun.groupclassui.window.toolbox.smallblackboard

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.groupclassui.R
import com.baijiayun.groupclassui.global.IRouter
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SbbStudentSelectView(val iRouter: IRouter, val contentContainer: FrameLayout) {

    /**
     * Kept so a later createView or destroy can drop the old subscription before it touches views
     * that were removed.
     */
    private var disposableOfOnlineUser: Disposable? = null
    /**
     * Called with the current chosen list after every selection change, including a clear.
     */
    var selectListener: SelectListener? = null
    private lateinit var studentSelectAdapter: SbbStudentAdapter
    private lateinit var studentAdapter: SbbStudentAdapter
    //是否在加载更多数据
    private var isLoading = false
    //列表最后一个item的position
    private var lastVisibleItem = 0

    @SuppressLint("ClickableViewAccessibility")
    fun createView() {
        // Inflating with a parent attaches the layout, so clearing first keeps repeated createView
        // calls from stacking layouts.
        contentContainer.removeAllViews()

        val context = contentContainer.context

        val view = LayoutInflater.from(context)
                .inflate(R.layout.bjy_group_layout_sbb_student_select, contentContainer)
        val studentSelectCountTv = view.findViewById<TextView>(R.id.sbb_student_select_count_tv)
        val studentCountTv = view.findViewById<TextView>(R.id.sbb_student_count_tv)
        val studentRecyclerView = view.findViewById<RecyclerView>(R.id.sbb_student_recycler_view)
        val studentSelectRecyclerView = view.findViewById<RecyclerView>(R.id.sbb_student_select_recycler_view)
        val noStudentIv = view.findViewById<ImageView>(R.id.sbb_no_student_iv)
        val noStudentTv = view.findViewById<TextView>(R.id.sbb_no_student_tv)

        //在线学生
        val studentList = iRouter.liveRoom.onlineUserVM.studentList

        // Starts at 0 because the chosen adapter below is created empty.
        studentSelectCountTv.text = context.getString(R.string.bjy_group_sbb_student_select_count, 0)
        studentCountTv.text = context.getString(R.string.bjy_group_sbb_student_count, studentList.size)

        //点名
        studentRecyclerView.layoutManager = LinearLayoutWrapManager(context)
        //已选
        studentSelectRecyclerView.layoutManager = LinearLayoutWrapManager(context)

        // toMutableList takes a snapshot, so this adapter only changes through setData when the online
        // user stream emits.
        studentAdapter = SbbStudentAdapter(studentList.toMutableList(), false)
        studentSelectAdapter = SbbStudentAdapter(mutableListOf(), true)
        studentRecyclerView.adapter = studentAdapter
        studentSelectRecyclerView.adapter = studentSelectAdapter

        // A change in the full list is mirrored into the chosen list: selected adds the user and
        // unselected removes them. The count and listener are then refreshed from the chosen
        // adapter's own list.
        studentAdapter.onSelectListener = object : SbbStudentAdapter.OnSelectListener {
            override fun select(userModel: IUserModel, selected: Boolean) {
                if (selected) {
                    studentSelectAdapter.notifyItemInserted(userModel)
                } else {
                    studentSelectAdapter.notifyItemRemoved(userModel)
                }
                studentSelectCountTv.text = context.getString(R.string.bjy_group_sbb_student_select_count,
                        studentSelectAdapter.itemCount)
                selectListener?.select(studentSelectAdapter.studentList)
            }

            override fun unSelect(users: List<IUserModel>) {
                studentSelectAdapter.notifyItemRemoved(users)
            }

        }
        // A change made in the chosen list only refreshes that user's row in the full list, so its
        // mark matches. The count and listener are then updated as above.
        studentSelectAdapter.onSelectListener = object : SbbStudentAdapter.OnSelectListener {
            override fun select(userModel: IUserModel, selected: Boolean) {
                studentAdapter.notifyItemChanged(userModel)
                studentSelectCountTv.text = context.getString(R.string.bjy_group_sbb_student_select_count, studentSelectAdapter.itemCount)
                selectListener?.select(studentSelectAdapter.studentList)
            }

            override fun unSelect(users: List<IUserModel>) {

            }

        }

        // Both adapters are cleared before reporting, so the listener gets the now-current chosen
        // list.
        view.findViewById<View>(R.id.sbb_student_clear_iv).setOnClickListener {
            studentSelectAdapter.clear()
            studentAdapter.clear()
            selectListener?.select(studentSelectAdapter.studentList)
        }

        /**
         * 学生加载更多
         */
        studentRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls trigger loading. For example, with 20 rows a request is
                // sent once the last visible position reaches 19, if no earlier request is
                // pending.
                if (dy > 0) {
                    val manager = recyclerView.layoutManager as LinearLayoutWrapManager
                    lastVisibleItem = manager.findLastVisibleItemPosition()
                    if (!isLoading && lastVisibleItem == studentAdapter.itemCount - 1) {
                        isLoading = true
                        iRouter.liveRoom.onlineUserVM.loadMoreUser()
                        studentAdapter.notifyDataSetChanged()
                    }
                }
            }
        })

        // Drops any subscription left by an earlier createView, so only one stream updates these
        // views.
        RxUtils.dispose(disposableOfOnlineUser)
        disposableOfOnlineUser = iRouter.liveRoom.onlineUserVM.observableOfOnlineUser.observeOn(AndroidSchedulers.mainThread()).subscribe {
            // Any emission ends loading, so the next scroll to the bottom can request again. A
            // fresh copy of the student list replaces the adapter data.
            isLoading = false
            val students = iRouter.liveRoom.onlineUserVM.studentList
            studentAdapter.setData(students.toList())
            if (studentAdapter.studentList.isEmpty()) {
                noStudentIv.visibility = View.VISIBLE
                noStudentTv.visibility = View.VISIBLE
            } else {
                noStudentIv.visibility = View.GONE
                noStudentTv.visibility = View.GONE
            }
        }

        // Sets the empty-state views from the initial snapshot, since the stream may not have
        // emitted yet.
        if (studentList.isEmpty()) {
            noStudentIv.visibility = View.VISIBLE
            noStudentTv.visibility = View.VISIBLE
        } else {
            noStudentIv.visibility = View.GONE
            noStudentTv.visibility = View.GONE
        }

    }

    fun destroy() {
        RxUtils.dispose(disposableOfOnlineUser)
        contentContainer.removeAllViews()
    }

    /**
     * Needs createView to have run first, or the lateinit adapter access throws.
     */
    fun getSelectUsers(): MutableList<IUserModel> {
        return studentSelectAdapter.studentList
    }

    /**
     * Gives both adapters the same selection so the marks in the full list match the chosen list.
     */
    fun setSelectList(selectList: List<IUserModel>) {
        studentSelectAdapter.setSelectList(selectList)
        studentAdapter.setSelectList(selectList)
    }

    interface SelectListener {
        fun select(users: List<IUserModel>)
    }
}
