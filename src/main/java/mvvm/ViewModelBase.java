package mvvm;

import androidx.lifecycle.ViewModel;

import analytics.ServiceManager;

import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.domain.service.ContentService;

/**
 * Base of the app's view models: gives them the account service, and the content service that
 * serves the child's subscriptions.
 */
public class ViewModelBase extends ViewModel {

    public AccountService getAccountService() {
        return ServiceManager.getInstance().getAccountService();
    }

    public ContentService getUserDataService() {
        return ServiceManager.getInstance().getContentService();
    }
}
