/*
 * Single-method callback that hands over a successful result of type T.
 */
package api.response;

/**
 * 请求回调接口
 */
public interface Callback2<T> {

    void onSuccess(T data);

}
