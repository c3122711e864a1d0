package com.baijiayun.videoplayer.ui.videoplayer

import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.models.LPExpressionModel
import com.baijiayun.playback.bean.models.LPCommentDataModel
import com.baijiayun.playback.dataloader.PlayerDataLoader
import com.baijiayun.playback.util.PBUtils
import com.baijiayun.videoplayer.ui.activity.PBRoomRouterListener
import io.reactivex.disposables.Disposable

/**
 * Keeps one growing list of comments across pages. Each request type holds its own Disposable, so
 * a new call cancels only the earlier call of that type.
 */
class CommentPresenter(val view: CommentContract.View, val videoId: String, private val loginToken: String, private var avatar: String? = null)
    : CommentContract.Presenter {
    private val playerDataLoader: PlayerDataLoader by lazy {
        PlayerDataLoader(PBUtils.getUAString(view.getViewContext()))
    }
    private var page = 1
    private val PAGE_SIZE = 10
    private var hasMoreComments = false
    override val comments: ArrayList<LPCommentDataModel.LPCommentItemModel> = ArrayList()
    override val expressions: List<LPExpressionModel>? = null
    private var disposeOfGetComments: Disposable? = null
    private var disposeOfSendComment: Disposable? = null
    private var disposeOfLikeComment: Disposable? = null
    private var disposeOfDeleteComment: Disposable? = null

    override fun deleteComment(commentId: String, position: Int) {
        // Cancels any delete still in flight, so only the latest delete's result touches the list.
        RxUtils.dispose(disposeOfDeleteComment)
        disposeOfDeleteComment = playerDataLoader.deleteComment("Bearer $loginToken", videoId, commentId)
                .subscribe({
                    // The list may have shrunk since the request started, so the index is checked
                    // before removal.
                    if (it && comments.size > position) {
                        comments.removeAt(position)
                        // When the last item goes, the whole list is redrawn instead of animating
                        // one removal.
                        if (comments.size == 0) {
                            view.updateList()
                        } else {
                            view.updateDelete(position)
                        }
                    }
                }, {
                    view.showMessage(it.message)
                })
    }

    override fun hasMore(): Boolean {
        return hasMoreComments
    }

    override fun likeComment(commentId: String, isLike: Boolean, position: Int) {
        RxUtils.dispose(disposeOfLikeComment)
        disposeOfLikeComment = playerDataLoader.likeComment("Bearer $loginToken", videoId, commentId, isLike)
                .subscribe({
                    if (it && comments.size > position) {
                        comments[position].isLike = isLike
                        view.updateLike(position)
                    }
                }, {
                    view.showMessage(it.message)
                })
    }

    override fun loadMoreComments() {
        // The page is advanced before the request, so the call fetches the next unseen page.
        page++
        RxUtils.dispose(disposeOfGetComments)
        disposeOfGetComments = playerDataLoader.getVideoCommentList("Bearer $loginToken", videoId, page, PAGE_SIZE)
                .subscribe({
                    // With a total of 25 and page 3, 3 * 10 = 30 covers everything, so paging
                    // stops.
                    if (it.total <= page * PAGE_SIZE) {
                        hasMoreComments = false
                    }
                    if (!it.comments.isEmpty()) {
                        comments.addAll(it.comments)
                        view.updateList()
                    }
                }, {
                    view.showMessage(it.message)
                })
    }

    override fun refreshComments() {
        page = 1
        // Assumes more pages until a load-more response shows the total is reached.
        hasMoreComments = true
        view.updateView()
        RxUtils.dispose(disposeOfGetComments)
        disposeOfGetComments = playerDataLoader.getVideoCommentList("Bearer $loginToken", videoId, page, PAGE_SIZE)
                .subscribe({
                    // The list is cleared only when the new first page arrives, so old items stay
                    // shown meanwhile.
                    comments.clear()
                    comments.addAll(it.comments)
                    view.updateList()
                }, {
                    view.showMessage(it.message)
                })
    }

    override fun sendComment(comment: String) {
        RxUtils.dispose(disposeOfSendComment)
        disposeOfSendComment = playerDataLoader.postComment("Bearer $loginToken", videoId, comment, avatar)
                .subscribe({
                    if (it) {
                        // A posted comment is not added locally; the list is reloaded from page 1.
                        refreshComments()
                    }
                }, {
                    view.showMessage(it.message)
                })
    }

    override fun subscribe() {
        refreshComments()
    }

    override fun unSubscribe() {
        RxUtils.dispose(disposeOfGetComments)
        RxUtils.dispose(disposeOfSendComment)
        RxUtils.dispose(disposeOfLikeComment)
        RxUtils.dispose(disposeOfDeleteComment)
    }

    override fun destroy() {

    }
    override fun setRouter(router: PBRoomRouterListener) {}
}
