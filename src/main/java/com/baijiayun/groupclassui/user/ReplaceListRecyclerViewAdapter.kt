/*
 * Binds the rows of a picker for replacing an on-stage user: activeUserListCur gives each row's
 * name and order, and camera/mic state comes from one of two places. One source is a teacher-free
 * copy of the live room's speak queue; the other is the player's per-user media map. The
 * constructor and notifyCurrentActiveUserChange both rebuild that filtered copy before rows bind,
 * and onBindViewHolder compares its size with the displayed list to choose a source. One selected
 * row is tracked by adapter position, and a click refreshes both the newly and previously selected
 * rows.
 */
package com.baijiayun.groupclassui.user

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.groupclassui.R
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.models.LPMediaModel
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.ximalaya.ting.android.xmtrace.PluginAgent

import kotlin.math.min

/**
 * 用于替换台上用户时所展示的台上用户列表数据的{link RecyclerView.Adapter}
 *
 * @property activeUserListCur 展示的台上用户列表
 * @property presenter 用于访问room,控制插麦下麦等行为
 *
 */
class ReplaceListRecyclerViewAdapter(var activeUserListCur: List<IUserModel>, val context: Context, val presenter: ReplacePresenter) : RecyclerView.Adapter<ReplaceListRecyclerViewAdapter.ViewHolder>() {
    /**
     * 台上用户包裹了音频视频状态信息的model列表(且排除了老师)
     */
    private var activeUserListWithStatus: List<IMediaModel>? = null
    /**
     * -1 means no row is chosen; only the row click handler writes it, while callers outside can
     * read which position was picked.
     */
    var selectedUserPosition = -1
        private set
    /**
     * Kept so the previously highlighted row can be redrawn with the normal background after a new
     * click.
     */
    private var selectedUserOldPosition = -1

    /**
     * Runs at construction so activeUserListWithStatus is non-null before any bind, which
     * getMediaModelFromSpeakList relies on through its non-null assertion.
     */
    init {
        filterTeacherFromSpeakUserList()
    }

    /**
     * 过滤掉台上用户列表中的老师
     */
    private fun filterTeacherFromSpeakUserList() {
        // Reads the room's speak queue rather than activeUserListCur, so the two lists can differ
        // in membership and order.
        val activeUserList = presenter.router.liveRoom.speakQueueVM.activeUserList
        val newList = mutableListOf<IMediaModel>()
        if (activeUserList != null) {
            for (iMediaModel in activeUserList) {
                // Identity comparison works here because enum constants are single instances; a
                // null queue simply leaves the filtered list empty.
                if (iMediaModel.user.type !== LPConstants.LPUserType.Teacher) {
                    newList.add(iMediaModel)
                }
            }
        }
        activeUserListWithStatus = newList
    }

    private fun getMediaModel(iUserModel: IUserModel): LPMediaModel? {
        // Looks the user up by userId in the player's media map; the nullable cast yields null
        // when the user has no entry.
        return presenter.router.liveRoom.player.chmUserMediaModel[iUserModel.userId] as LPMediaModel?
    }

    /**
     * 从台上用户列表{@link #activeUserListWithStatus}中根据对应的userId拿到{@link IMediaModel}的引用
     */
    private fun getMediaModelFromSpeakList(userId: String?): IMediaModel? {
        // Linear scan that returns the first model whose userId matches; a null userId only
        // matches a model whose userId is also null.
        for (mediaModel in activeUserListWithStatus!!) {
            if (userId == mediaModel.user.userId) return mediaModel
        }
        return null
    }

    /**
     * 判断当前用户是否为老师自己
     */
    private fun isSelf(iUserModel: IUserModel): Boolean {
        // TextUtils.equals also returns true when both ids are null.
        return TextUtils.equals(iUserModel.userId, presenter.router.liveRoom.currentUser.userId)
    }

    override fun getItemCount(): Int {
        // Example: with maxActiveUsers 6 and 8 users, 6 rows normally or 7 with 1v1 teacher
        // off-stage; with 3 users, 3 rows either way.
        return if (presenter.router.liveRoom.onlineUserVM.enable1v1TeacherOffStage()) {
            // 当启用1v1下台时,列表里需要加一个老师自己
            min(presenter.router.liveRoom.maxActiveUsers + 1, activeUserListCur.size)
        } else min(presenter.router.liveRoom.maxActiveUsers, activeUserListCur.size)
    }

    /**
     * 台上用户改变时调用,更新数据
     *
     * @param activeUserListCur 新的台上用户列表
     */
    fun notifyCurrentActiveUserChange(activeUserListCur: List<IUserModel>) {
        // Order matters: the new list is stored and the status list refiltered before notifying,
        // so every rebind sees both lists from the same update.
        this.activeUserListCur = activeUserListCur
        filterTeacherFromSpeakUserList()
        notifyDataSetChanged()
    }


    /**
     * The background is reset on every bind because recycled holders would otherwise keep a
     * previous row's highlight.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // 如果已经选中替换的角
        if (position == selectedUserPosition) {
            holder.replaceIv.setImageResource(R.drawable.bjy_group_replace_shape_rb_bg_selected)
        } else {
            holder.replaceIv.setImageResource(R.drawable.bjy_group_replace_shape_rb_bg_normal)
        }
        val data = activeUserListCur
        // The listener captures the bind-time position; this holds because data changes go through
        // notifyDataSetChanged, which rebinds every row.
        holder.itemView.setOnClickListener { view: View? ->
            PluginAgent.click(view)
            selectedUserOldPosition = selectedUserPosition
            // Gives immediate feedback on the tapped row before the notifyItemChanged calls below
            // rebind it.
            holder.replaceIv.setImageResource(R.drawable.bjy_group_replace_shape_rb_bg_selected)
            selectedUserPosition = position
            notifyItemChanged(position)
            // Redraws the previously selected row, whose bind now takes the normal-background
            // branch.
            notifyItemChanged(selectedUserOldPosition)
        }
        // 台上无人
        if (data.isEmpty()) {
            holder.replaceUserNameTv.text = context.resources.getString(R.string.bjy_group_activeuser_dialog_vacancy)
            holder.replaceIconContainer.visibility = View.GONE
            holder.replaceUserLabelTv.visibility = View.GONE
            return
        }
        if (position <= data.size - 1) {
            val iUserModel = data[position]
            holder.replaceUserNameTv.text = iUserModel.name
            holder.replaceIconContainer.visibility = View.VISIBLE
            // 可以拿到包含音视频状态信息的model列表(台上用户)
            if (activeUserListWithStatus != null && activeUserListWithStatus!!.size == data.size) {
                val userId = iUserModel.userId
                val mediaModelFromSpeakList = getMediaModelFromSpeakList(userId)
                // 当台上用户列表里有对应的userId,即在台上
                if (mediaModelFromSpeakList != null) {
                    // 根据台上用户里的音视频状态设置图标
                    holder.replaceUserCameraIv.isSelected = !mediaModelFromSpeakList.isVideoOn
                    holder.replaceUserMicIv.isSelected = !mediaModelFromSpeakList.isAudioOn
                } else if (isSelf(iUserModel)) { // 当前用户为老师自己
                    holder.replaceUserCameraIv.isSelected = !presenter.isSelfVideoOn
                    holder.replaceUserMicIv.isSelected = !presenter.isSelfAudioOn
                } else { // 如果无法拿到，默认画面都关闭
                    // The user is neither in the speak queue nor the current user, so both icons
                    // default to the off state.
                    holder.replaceUserCameraIv.isSelected = true
                    holder.replaceUserMicIv.isSelected = true
                }
            } else {
                val isOpenCamera: Boolean
                val isOpenMic: Boolean

                // 当前用户为老师自己
                if (isSelf(iUserModel)) {
                    isOpenMic = presenter.isSelfAudioOn
                    isOpenCamera = presenter.isSelfVideoOn
                } else {
                    // 其他用户 从CHM中获取音频视频状态，显示图标
                    val lpMediaModel = getMediaModel(iUserModel)
                    // With no media-map entry, both camera and mic are treated as off.
                    if (lpMediaModel != null) {
                        isOpenCamera = lpMediaModel.videoOn
                        isOpenMic = lpMediaModel.audioOn
                    } else {
                        isOpenMic = false
                        isOpenCamera = false
                    }
                }
                holder.replaceUserCameraIv.isSelected = !isOpenCamera
                holder.replaceUserMicIv.isSelected = !isOpenMic
            }
            // Only assistants get the custom label with a theme-derived background; every other
            // type hides it so recycled rows do not show a stale label.
            if (iUserModel.type === LPConstants.LPUserType.Assistant) {
                holder.replaceUserLabelTv.text = presenter.getAssistantCustomLabelText()
                holder.replaceUserLabelTv.background = ThemeDataUtil.getCustomLabelBg(context, ThemeDataUtil.getColorFromThemConfigByColorId(context, R.color.bjy_base_assistant_custom_label_bg_color))
                holder.replaceUserLabelTv.visibility = View.VISIBLE
            } else {
                holder.replaceUserLabelTv.visibility = View.GONE
            }
        } else {
            holder.replaceUserNameTv.text = context.resources.getString(R.string.bjy_group_activeuser_dialog_vacancy)
            holder.replaceIconContainer.visibility = View.GONE
            holder.replaceUserLabelTv.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated with the parent for layout params but not attached, as RecyclerView attaches
        // the view itself.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.bjy_group_item_replace_user, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up once per inflated row and reused on every bind of this holder.
         */
        var replaceIv: ImageView = view.findViewById(R.id.replace_iv)
        var replaceUserNameTv: TextView = view.findViewById(R.id.replace_user_name_tv)
        var replaceUserLabelTv: TextView = view.findViewById(R.id.replace_user_label_tv)
        var replaceIconContainer: LinearLayout = view.findViewById(R.id.replace_icon_container)
        var replaceUserCameraIv: ImageView = view.findViewById(R.id.replace_user_camera_iv)
        var replaceUserMicIv: ImageView = view.findViewById(R.id.replace_user_mic_iv)

    }
}
