package app.collection;

import com.ximalaya.ting.kid.domain.service.UserDataService;

import app.copyright.BaseSingleTask;

/**
 * Base for single tasks that need a UserDataService, which callers assign to the public field
 * before the task runs.
 */
public abstract class UserDataTask<R> extends BaseSingleTask<R> {

    public UserDataService userDataService;

}
