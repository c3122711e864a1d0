/*
 * Adds the resource in resId to the collection of the currently selected child and returns the
 * Boolean from the user data service.
 */
package app.collection;

import app.agegroup.BaseLoadTask;

import com.ximalaya.ting.kid.domain.model.ResId;

public class AddCollectTask extends BaseLoadTask<Boolean> {

    public ResId resId;

    @Override
    public Boolean call() throws Throwable {
        return accountService.getUserDataService(accountService.getSelectedChild()).addCollection(resId);
    }

    /**
     * Builds a new task carrying the same resId, so the same add can be run again on a fresh
     * instance.
     */
    public AddCollectTask copy() {
        return new AddCollectTask()
                .setResId(resId);
    }

    public AddCollectTask setResId(ResId resId) {
        this.resId = resId;
        return this;
    }
}
