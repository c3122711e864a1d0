/*
 * Locks comments on one work through the content service; doInBackground returns Unit.INSTANCE so
 * the task still yields a non-null result.
 */
package app.content.task;

import kotlin.Unit;

public final class LockWorkCommentTask extends ContentTask {

    public long workId;

    @Override
    public Object doInBackground() throws Throwable {
        lockComment();
        return Unit.INSTANCE;
    }

    public void lockComment() throws Throwable {
        contentService.lockWorkCommentTask(workId);
    }


    public final void setWorkId(long workId) {
        this.workId = workId;
    }
}
