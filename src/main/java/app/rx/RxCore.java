/*
 * Thin reactive-stream abstraction whose instances come from an ObservableFactory picked at
 * runtime. ensureImpl loads a wrapper class by reflection, preferring RxJava 1 when its Observable
 * class is on the classpath, then RxJava 2, and otherwise logs and throws. create calls ensureImpl
 * first, so the factory is resolved on the first create and kept in impl.
 */
package app.rx;

import android.util.Log;

import functions.ListsCarrier;
import reflect.ReflectUtils;

public abstract class RxCore<T> {
    public static ObservableFactory impl;

    public static void ensureImpl() {
        // Once impl is set, later calls do nothing; if neither library is present, every call logs
        // and throws a RuntimeException.
        if (impl == null)
            if (ReflectUtils.isPresent("rx.Observable")) {
                String instance = "com.fmxos.wrapper.rx.StaticObservableImpl";
                impl = (ObservableFactory) ReflectUtils.newInstance(instance);
            } else if (ReflectUtils.isPresent("io.reactivex.Observable")) {
                String instance = "com.fmxos.wrapper.rx2.StaticObservableImpl";
                impl = (ObservableFactory) ReflectUtils.newInstance(instance);
            } else {
                RuntimeException exception = new RuntimeException("RxJava not exist. please setting 1.xx or 2.xx version.");
                Log.e("AcmePlatformTAG", "RxCore checkStaticObservable()", exception);
                throw exception;
            }
    }

    public static <T> RxCore<T> create(ListsCarrier<Void, T> paramOnSubscribe) {
        ensureImpl();
        return impl.create(paramOnSubscribe);
    }

    public abstract <R> RxCore<R> flatMap(ListsCarrier<? super T, ? extends RxCore<? extends R>> paramFunc);

    public abstract Subscription2 subscribe(Observer2<? super T> paramObserver);
}
