/*
 * Receives error messages as plain strings through one callback.
 */
package garvefen;

/**
 * 错误监听
 */
public interface ErrorListener {
    void onError(String errorMessage);
}
