/*
 * Unlocks comments on one work through the content service; doInBackground returns Unit.INSTANCE
 * so the task still yields a non-null result.
 */
package app.content.task;

import kotlin.Unit;

public final class UnlockWorkCommentTask extends ContentTask {

    public long workId;

    @Override
    public Object doInBackground() throws Throwable {
        unlockComment();
        return Unit.INSTANCE;
    }

    public void unlockComment() throws Throwable {
        contentService.unlockWorkCommentTask(workId);
    }

    public final void setWorkId(long workId) {
        this.workId = workId;
    }
}
