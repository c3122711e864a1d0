/*
 * Fetches hot search words through an injected UserDataService and posts the result, or the error,
 * wrapped in Resource2 to one LiveData. setUserDataService must be called before loadHotWords,
 * which dereferences the service without a check.
 */
package ui.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.ximalaya.ting.kid.domain.model.search.HotWord;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.domain.service.UserDataService;

import java.util.List;

import mvvm.Resource2;
import mvvm.ViewModelBase;

public class HotWordsViewModel extends ViewModelBase {

    public MutableLiveData<Resource2<List<HotWord>>> hotWordsLiveData = new MutableLiveData<>();

    public UserDataService userDataService;

    /**
     * Both outcomes go through postValue, so the service may answer on any thread, and observers
     * get only the latest result.
     */
    public TingService.Callback<List<HotWord>> hotWordsCallback = new TingService.CallbackAdapter<List<HotWord>>() {
        @Override
        public void doOnSuccess(List<HotWord> result) {
            hotWordsLiveData.postValue(new Resource2<List<HotWord>>().success(result));
        }

        @Override
        public void doOnError(Throwable t) {
            hotWordsLiveData.postValue(new Resource2<List<HotWord>>().error(t));
        }
    };

    public MutableLiveData<Resource2<List<HotWord>>> getHotWordsLiveData() {
        return hotWordsLiveData;
    }

    public void loadHotWords() {
        userDataService.getHotWords(hotWordsCallback);
    }

    public void setUserDataService(UserDataService userDataService) {
        this.userDataService = userDataService;
    }
}
