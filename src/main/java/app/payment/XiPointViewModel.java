/*
 * Process-wide holder of the user's XiPoint balance as a Resource in LiveData. On construction it
 * registers for balance and account changes. Either change resets the value to empty on the main
 * thread and fetches it again. refreshXiPoint fetches only when the value is neither loading nor
 * successful and a user is logged in. reloadXiPoint forces a fresh fetch.
 */
package app.payment;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.domain.service.listener.XiPointListener;

import java.math.BigDecimal;

import viewmodel.Resource;
import mvvm.ViewModelBase;
import analytics.ServiceManager;

public class XiPointViewModel extends ViewModelBase {
    public MutableLiveData<Resource<BigDecimal>> xiPointBalance;
    public Handler handler;

    /**
     * Instance field initializers run before this body, so both listeners already exist when they
     * are registered.
     */
    private XiPointViewModel() {
        xiPointBalance = new MutableLiveData<>();
        xiPointBalance.setValue(new Resource<>());
        handler = new Handler(Looper.getMainLooper());
        // 监听余额被变更
        ServiceManager.getInstance().getAccountService().registerXiPointListener(xiPointListener);
        // 监听账户变更
        ServiceManager.getInstance().getAccountService().registerAccountListener(accountListener);
    }

    public static class InstanceHolder {
        /**
         * Built the first time getInstance touches the holder class, through class initialization.
         */
        public static XiPointViewModel INSTANCE = new XiPointViewModel();
    }

    public static XiPointViewModel getInstance() {
        return XiPointViewModel.InstanceHolder.INSTANCE;
    }

    @Override
    public void onCleared() {
        ServiceManager.getInstance().getAccountService().unregisterXiPointListener(xiPointListener);
        ServiceManager.getInstance().getAccountService().unregisterAccountListener(accountListener);
        super.onCleared();
    }

    public LiveData<Resource<BigDecimal>> getXiPointLiveData() {
        return xiPointBalance;
    }

    public AccountListener accountListener = new AccountListener() {
        @Override
        public void onAccountChanged() {
            // An account switch is treated like a balance change: the value is reset and fetched
            // again.
            xiPointListener.onXiPointChanged();
        }

        @Override
        public void onAccountStateChanged() {
        }
    };

    public XiPointListener xiPointListener = new XiPointListener() {
        @Override
        public void onXiPointChanged() {
            // Posted to the main looper so that setValue runs on the main thread, as LiveData
            // requires, whatever thread the listener is called on.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Clearing to an empty Resource first lets refreshXiPoint pass its loading and
                    // success check.
                    xiPointBalance.setValue(new Resource<>());
                    refreshXiPoint();
                }
            });
        }
    };

    public TingService.ServiceCallback<BigDecimal> xiPointCallback = new TingService.ServiceCallback<BigDecimal>() {
        @Override
        public void doOnSuccess(BigDecimal xiPoint) {
            xiPointBalance.postValue(new Resource<>(xiPoint));
        }

        @Override
        public void doOnError(Throwable e) {
            xiPointBalance.postValue(new Resource<>(e));

        }
    };

    public synchronized void refreshXiPoint() {
        // After a success, this returns at once. Only the reset paths, the listener and
        // reloadXiPoint, fetch again, while an error state allows a retry.
        if (xiPointBalance.getValue().isLoading() || xiPointBalance.getValue().isSuccess()) return;

        // When no user is logged in, the value stays as it was and no request is made.
        if (ServiceManager.getInstance().getAccountService().hasLogin()) {
            xiPointBalance.postValue(new Resource<>(true));
            ServiceManager.getInstance().getAccountService().getXiPoint(xiPointCallback);
        }
    }

    public void reloadXiPoint() {
        // Uses setValue, so callers must be on the main thread.
        xiPointBalance.setValue(new Resource<>());
        refreshXiPoint();
    }
}
