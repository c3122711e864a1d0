/*
 * Fetches the XiPoint SKU list at most once at a time and publishes it as a Resource in LiveData.
 * The Resource is empty at first, then loading, then holds either the list or an error. loadSkus
 * skips the request while a load is in progress or after a success. An error clears the requested
 * flag so a later call can retry.
 */
package app.payment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ximalaya.ting.kid.domain.model.payment.XiPointSku;
import com.ximalaya.ting.kid.domain.service.TingService;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import viewmodel.Resource;
import mvvm.ViewModelBase;
import analytics.ServiceManager;

public class SkuViewModel extends ViewModelBase {

    public MutableLiveData<Resource<List<XiPointSku>>> skuList;

    private final AtomicBoolean requested = new AtomicBoolean(false);

    public SkuViewModel() {
        skuList = new MutableLiveData<>();
        // Set synchronously here so that getValue in loadSkus is never null.
        skuList.setValue(new Resource<>());
    }

    public LiveData<Resource<List<XiPointSku>>> getSkuLiveData() {
        return skuList;
    }

    public TingService.ServiceCallback<List<XiPointSku>> skuCallback = new TingService.ServiceCallback<List<XiPointSku>>() {
        @Override
        public void doOnSuccess(List<XiPointSku> skus) {
            skuList.postValue(new Resource<>(skus));
        }

        @Override
        public void doOnError(Throwable e) {
            // Cleared before the error is posted, so the next loadSkus call can start a new
            // request.
            requested.set(false);
            skuList.postValue(new Resource<>(e));

        }
    };

    public void loadSkus() {
        if (skuList.getValue().isLoading() || skuList.getValue().isSuccess()) return;
        // postValue reaches LiveData only later, so the state check alone can miss a request that
        // has just started. compareAndSet lets exactly one caller through, and a success never
        // clears the flag.
        if (!requested.compareAndSet(false, true)) return;
        skuList.postValue(new Resource<>(true));
        ServiceManager.getInstance().getPaymentService().getXiPointSkus(skuCallback);
    }
}
