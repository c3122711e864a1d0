/*
 * Posts one work comment through contentService; workComment must be assigned before the task runs
 * or submit is called, or the lateinit read throws.
 */
package app.content.task

import com.ximalaya.ting.kid.domain.model.comment.WorkComment

class PostWorkCommentTask : ContentTask<Unit>() {

    lateinit var workComment: WorkComment

    @Throws(Throwable::class)
    override fun doInBackground() {
        submit()
    }

    @Throws(Throwable::class)
    fun submit() {
        contentService.postWorkComment(workComment)
    }
}
