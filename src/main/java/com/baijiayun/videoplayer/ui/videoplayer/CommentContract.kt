package com.baijiayun.videoplayer.ui.videoplayer

import android.content.Context
import com.baijiayun.livebase.base.BasePresenter
import com.baijiayun.livebase.models.LPExpressionModel
import com.baijiayun.playback.bean.models.LPCommentDataModel
import com.baijiayun.videoplayer.ui.activity.PBRoomRouterListener

/**
 * The comments panel of a video: the view shows the presenter's list of comments, which the
 * presenter loads page by page and changes as comments are sent, liked and deleted.
 */
interface CommentContract {

    interface View {
        fun getViewContext(): Context?

        fun showMessage(message: String?)

        fun updateDelete(position: Int)

        fun updateLike(position: Int)

        fun updateList()

        fun updateView()

        fun setPresenter(presenter: Presenter)
    }

    interface Presenter : BasePresenter {
        val comments: ArrayList<LPCommentDataModel.LPCommentItemModel>

        val expressions: List<LPExpressionModel>?

        fun deleteComment(commentId: String, position: Int)

        fun hasMore(): Boolean

        fun likeComment(commentId: String, isLike: Boolean, position: Int)

        fun loadMoreComments()

        fun refreshComments()

        fun sendComment(comment: String)

        fun setRouter(router: PBRoomRouterListener)
    }
}
