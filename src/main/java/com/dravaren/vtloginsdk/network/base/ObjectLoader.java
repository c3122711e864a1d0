package com.dravaren.vtloginsdk.network.base;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Scheduler;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ObjectLoader {
    private Scheduler scheduler = null;

    /**
     * Subscription and unsubscription both run on the scheduler from Schedulers.io(). Results are
     * delivered on the one from AndroidSchedulers.mainThread().
     */
    public <T> Observable<T> observe(Observable<T> observable){
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
