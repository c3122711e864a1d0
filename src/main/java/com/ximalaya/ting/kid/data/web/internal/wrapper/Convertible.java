package com.ximalaya.ting.kid.data.web.internal.wrapper;

/**
 * A wrapper of the server's JSON, or a database row, that turns itself into a domain model.
 */
public interface Convertible<T> {

    T convert();
}
