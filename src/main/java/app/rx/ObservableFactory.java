/*
 * Builds an RxCore from a subscribe function; RxCore.ensureImpl chooses which implementation backs
 * it at runtime.
 */
package app.rx;

import functions.ListsCarrier;

public abstract interface ObservableFactory {
    public abstract <T> RxCore<T> create(ListsCarrier<Void, T> onSubscribe);
}
