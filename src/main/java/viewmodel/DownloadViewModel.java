package viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;

import mvvm.Resource2;
import mvvm.ViewModelBase;

/**
 * Passes each download progress report of a track to the lists that show it. Reports from other
 * threads go through the main thread one by one, so none of a batch is dropped.
 */
public class DownloadViewModel extends ViewModelBase {

    private final MutableLiveData<Resource2<DownloadTrack>> downloadTrack = new MutableLiveData<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LiveData<Resource2<DownloadTrack>> getDownloadTrack() {
        return downloadTrack;
    }

    public void addDownloadTrack(DownloadTrack track) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            downloadTrack.setValue(new Resource2<DownloadTrack>().success(track));
        } else {
            mainHandler.post(() -> downloadTrack.setValue(new Resource2<DownloadTrack>().success(track)));
        }
    }
}
