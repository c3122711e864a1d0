/*
 * Holds one LiveData of Resource2-wrapped strings; nothing in this class posts to it, so callers
 * set and observe it.
 */
package ui.viewmodel;

import androidx.lifecycle.MutableLiveData;

import mvvm.Resource2;
import mvvm.ViewModelBase;

public class MessageViewModel extends ViewModelBase {

    public MutableLiveData<Resource2<String>> messageLiveData = new MutableLiveData<>();

    public MutableLiveData<Resource2<String>> getMessageLiveData() {
        return messageLiveData;
    }
}
