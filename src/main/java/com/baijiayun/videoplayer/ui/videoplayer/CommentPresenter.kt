/*
 * Keeps an in-memory, paged list of one video's comments for a view and changes it through the
 * data loader. Refresh replaces the list from page 1, load more appends the next page, and send,
 * like and delete call the server before the list changes. Each request sends the login token as a
 * bearer header, and each result tells the view either which row changed or to redraw everything.
 * unSubscribe disposes all of the Rx subscriptions.
 */
package com.baijiayun.videoplayer.ui.videoplayer

import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.models.LPExpressionModel
import com.baijiayun.playback.bean.models.LPCommentDataModel
import com.baijiayun.playback.dataloader.PlayerDataLoader
import com.baijiayun.playback.util.PBUtils
import com.baijiayun.videoplayer.ui.activity.PBRoomRouterListener
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class CommentPresenter(val view: CommentContract.View, val videoId: String, private val loginToken: String, private var avatar: String? = null)
    : CommentContract.Presenter {
    /**
     * Built on first use because it needs the view's context for the user-agent string, so the
     * view must be able to supply a context by the first request.
     */
    private val playerDataLoader: PlayerDataLoader by lazy {
        PlayerDataLoader(PBUtils.getUAString(view.getViewContext()))
    }
    /**
     * The last page merged into comments; it starts at 1 and every refresh sets it back to 1.
     */
    private var page = 1
    private val PAGE_SIZE = 10
    /**
     * Only a refresh sets this to true, and a load more clears it once its page reaches the
     * server's total; hasMore reports it.
     */
    private var hasMoreComments = false
    /**
     * The view gets this same list instance and it is changed in place, so the view reads rows by
     * the indexes passed to its update calls.
     */
    override val comments: ArrayList<LPCommentDataModel.LPCommentItemModel> = ArrayList()
    override val expressions: List<LPExpressionModel>? = null
    private var disposeOfGetComments: Disposable? = null
    private var disposeOfSendComment: Disposable? = null
    private var disposeOfLikeComment: Disposable? = null
    private var disposeOfDeleteComment: Disposable? = null
    /**
     * Holds superseded like and delete requests so they can still finish, and unSubscribe disposes
     * them together.
     */
    private val pendingChanges = CompositeDisposable()

    override fun deleteComment(commentId: String, position: Int) {
        // An earlier delete still in flight is kept, so its result also reaches the list.
        disposeOfDeleteComment?.let { pendingChanges.add(it) }
        disposeOfDeleteComment = playerDataLoader.deleteComment("Bearer $loginToken", videoId, commentId)
                .subscribe({
                    // An earlier delete may have landed since the request started and moved the
                    // rows, so the comment is found again by its id.
                    val index = comments.indexOfFirst { comment -> comment.id == commentId }
                    // A false result, or a comment no longer in the list (for example after a
                    // refresh), leaves the list untouched.
                    if (it && index >= 0) {
                        comments.removeAt(index)
                        // Removing the last row redraws the whole list instead of reporting one
                        // removal.
                        if (comments.size == 0) {
                            view.updateList()
                        } else {
                            view.updateDelete(index)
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
        // As with deletes, a like still pending is kept rather than cancelled.
        disposeOfLikeComment?.let { pendingChanges.add(it) }
        disposeOfLikeComment = playerDataLoader.likeComment("Bearer $loginToken", videoId, commentId, isLike)
                .subscribe({
                    val index = comments.indexOfFirst { comment -> comment.id == commentId }
                    // Once the call returns true, the flag is set from the requested value, not
                    // from anything the server sends back.
                    if (it && index >= 0) {
                        comments[index].isLike = isLike
                        view.updateLike(index)
                    }
                }, {
                    view.showMessage(it.message)
                })
    }

    override fun loadMoreComments() {
        // The call fetches the next unseen page; the page is advanced only when it arrives.
        val nextPage = page + 1
        // Any fetch in flight, from a refresh or an earlier load more, is cancelled, so only one
        // page request runs at a time.
        RxUtils.dispose(disposeOfGetComments)
        disposeOfGetComments = playerDataLoader.getVideoCommentList("Bearer $loginToken", videoId, nextPage, PAGE_SIZE)
                .subscribe({
                    page = nextPage
                    // With a total of 25 and 10 per page, page 2 covers 20 rows and leaves the
                    // flag set, while page 3 covers 30 and clears it.
                    if (it.total <= page * PAGE_SIZE) {
                        hasMoreComments = false
                    }
                    // An empty page still advances page but skips the redraw.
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
        hasMoreComments = true
        // The view is updated before the request goes out, while the old rows are still in
        // comments.
        view.updateView()
        RxUtils.dispose(disposeOfGetComments)
        disposeOfGetComments = playerDataLoader.getVideoCommentList("Bearer $loginToken", videoId, page, PAGE_SIZE)
                .subscribe({
                    // The list is cleared only when page 1 arrives, so a failed refresh keeps the
                    // old rows.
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
                        // A new comment appears by reloading from page 1 rather than being
                        // inserted into the list locally.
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
        // clear disposes every held request and leaves the container usable for a later subscribe.
        pendingChanges.clear()
    }

    override fun destroy() {

    }
    override fun setRouter(router: PBRoomRouterListener) {}
}
