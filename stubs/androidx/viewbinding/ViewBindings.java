// Stands in for androidx.viewbinding.ViewBindings of the Android Gradle plugin's view binding
// runtime (androidx.databinding:viewbinding), which the reachable registries do not serve.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/** Lookups that the binding classes use. */
public final class ViewBindings {
    private ViewBindings() {
    }

    /**
     * The first view with the given id below rootView, searching each child's subtree in turn;
     * rootView itself is not matched. Null when rootView is not a group or nothing matches.
     */
    @Nullable
    public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0, n = group.getChildCount(); i < n; i++) {
            T view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
