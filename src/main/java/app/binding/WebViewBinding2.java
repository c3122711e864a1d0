/*
 * Binds a FrameLayout-rooted layout holding a single WebView, exposed as a typed field. inflate
 * builds the layout and calls bind. bind finds the WebView by ID and throws if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebViewBinding2 implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final WebView webView;

    public WebViewBinding2(@NonNull FrameLayout rootView, @NonNull WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebViewBinding2 bind(@NonNull View rootView) {
        int id;
        // With one lookup, a break can only mean the WebView is missing, so the message always
        // names its ID.
        missingId: {
            id = 2131365897;
            WebView webView = ViewBindings.findChildViewById(rootView, 2131365897);
            if (webView == null) {
                break missingId;
            }

            // The FrameLayout cast happens after the lookup succeeds, and a root of another type
            // throws ClassCastException.
            return new WebViewBinding2((FrameLayout) rootView, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static WebViewBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached returns the layout root for bind. When attachToParent is true,
        // parent must be non-null for addView.
        View root = inflater.inflate(2131558725, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
