package app.agegroup;

import com.ximalaya.ting.kid.domain.service.AccountService;

import app.container.DomainContext;
import app.copyright.BaseSingleTask;

/**
 * Task on the account service: call() does the work in the background.
 */
public abstract class BaseLoadTask<R> extends BaseSingleTask<R> {

    /**
     * Looked up when each task is constructed, so DomainContext must be ready before any task is
     * created.
     */
    public AccountService accountService = DomainContext.Companion.getInstance().getServiceManager().getAccountService();

    public abstract R call() throws Throwable;

    @Override
    public R doInBackground() throws Throwable {
        return call();
    }
}
