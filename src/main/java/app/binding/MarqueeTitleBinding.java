/*
 * Binds an already inflated title block whose LinearLayout root holds a MarqueeTextView title and
 * a TextView subtitle. Only bind exists, so the caller inflates or locates the view tree first and
 * passes in its root. bind checks the title before the subtitle and throws NullPointerException
 * naming whichever is missing first.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.MarqueeTextView;

public final class MarqueeTitleBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final MarqueeTextView titleView;

    public MarqueeTitleBinding(@NonNull LinearLayout rootView, @NonNull MarqueeTextView titleView,
            @NonNull TextView subtitleView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MarqueeTitleBinding bind(@NonNull View rootView) {
        // Required children break out with their id so the error can name the missing view.
        int id;
        missingId: {
            id = 2131364810;
            // The view under this id is cast to MarqueeTextView on assignment; a plain TextView
            // there throws ClassCastException, not the missing-view error.
            MarqueeTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = 2131364812;
            TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here, only after both
            // children were found.
            return new MarqueeTitleBinding((LinearLayout) rootView, titleView, subtitleView);
        }
        // If both children are absent, only the title id is named, because its check runs first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
