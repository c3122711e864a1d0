/*
 * Returns the list of OperationAction objects from a single content-service call that takes no
 * parameters.
 */
package app.content.task;

import com.ximalaya.ting.kid.domain.model.operation.OperationAction;

import java.util.List;

public class OperationActionsTask extends ContentTask<List<OperationAction>> {
    @Override
    public List<OperationAction> doInBackground() throws Throwable {
        return contentService.getOperationActions();
    }
}
