/*
 * Describes the page that owns a WebView: a liveness check, its activity or fragment, the WebView
 * itself, and a set of registered PageListener callbacks.
 */
package api.response;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.smtt.sdk.WebView;

import java.util.Set;

public interface BridgeHost {

    boolean isAlive();

    FragmentActivity getActivity();

    Fragment getFragment();

    WebView getWebView();

    void addPageListener(PageListener l);

    void removePageListener(PageListener l);

    Set<PageListener> getPageListeners();

}
