/*
 * Marker type with no methods, used as the observer parameter of RxCore.subscribe.
 */
package app.rx;

public interface Observer2<T>{}
