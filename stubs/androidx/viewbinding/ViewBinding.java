// Stands in for androidx.viewbinding.ViewBinding of the Android Gradle plugin's view binding
// runtime (androidx.databinding:viewbinding), which the reachable registries do not serve.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A class that holds the views of one inflated layout. */
public interface ViewBinding {
    /** The outermost view of the layout. */
    @NonNull
    View getRoot();
}
