package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ximalaya.ting.kid.domain.model.paid.PaidAlbum;
import com.ximalaya.ting.kid.domain.model.paid.PaidAlbums;
import com.ximalaya.ting.kid.domain.service.TingService;

import java.util.ArrayList;
import java.util.List;

import app.container.DomainContext;
import mvvm.Resource2;

/**
 * The albums the user has paid for: load() reads the paid orders page by page until the server
 * marks the last one and then publishes the whole list, or the first error. reset() drops the
 * pages gathered so far and any answer still on its way.
 */
public class PaidAlbumViewModel extends ViewModel {

    private static final int PAGE_SIZE = 20;

    private final MutableLiveData<Resource2<List<PaidAlbum>>> paidAlbums = new MutableLiveData<>();
    private final List<PaidAlbum> loaded = new ArrayList<>();
    private int generation = 0;

    public LiveData<Resource2<List<PaidAlbum>>> getPaidAlbums() {
        return paidAlbums;
    }

    public void reset() {
        generation++;
        loaded.clear();
    }

    public void load() {
        loadPage(1, generation);
    }

    private void loadPage(int page, int requestGeneration) {
        DomainContext.Companion.getInstance().getServiceManager().getPaymentService()
                .queryPaidOrder(page, PAGE_SIZE, new TingService.Callback2<PaidAlbums>() {
                    @Override
                    public void doOnSuccess(PaidAlbums result) {
                        if (requestGeneration != generation) {
                            return;
                        }
                        if (result.getContent() != null) {
                            loaded.addAll(result.getContent());
                        }
                        if (result.isLast()) {
                            paidAlbums.postValue(new Resource2<List<PaidAlbum>>().success(new ArrayList<>(loaded)));
                        } else {
                            loadPage(page + 1, requestGeneration);
                        }
                    }

                    @Override
                    public void doOnError(Throwable t) {
                        if (requestGeneration == generation) {
                            paidAlbums.postValue(new Resource2<List<PaidAlbum>>().error(t));
                        }
                    }
                });
    }
}
