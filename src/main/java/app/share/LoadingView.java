/*
 * Declares two calls that an implementer provides to show and hide a loading state.
 */
package app.share;

public interface  LoadingView {
    void showLoading();
    void hideLoading();
}
