/*
 * Removes the resource in resId from the collection of the currently selected child and returns
 * the Boolean from the user data service.
 */
package app.collection;

import com.ximalaya.ting.kid.domain.model.ResId;

import app.agegroup.BaseLoadTask;

public class RemoveCollectTask extends BaseLoadTask<Boolean> {

    public ResId resId;

    @Override
    public Boolean call() throws Throwable {
        return accountService.getUserDataService(accountService.getSelectedChild()).removeCollection(resId);
    }

    /**
     * Builds a new task carrying the same resId, so the same removal can be run again on a fresh
     * instance.
     */
    public RemoveCollectTask copy() {
        return new RemoveCollectTask()
                .setResId(resId);
    }

    public RemoveCollectTask setResId(ResId resId) {
        this.resId = resId;
        return this;
    }
}
