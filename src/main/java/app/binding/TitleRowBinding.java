/*
 * Binds a LinearLayout row holding four text views, reached through typed fields. Only bind is
 * provided, so a caller must already have an inflated view tree to pass in. It resolves the four
 * children in order and throws on the first that is missing.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvatia.R;

public final class TitleRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView tvInfo;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvVersionInfo;

    /**
     * Stores the root and the four text views with no checks. Every argument comes from bind's
     * successful lookups.
     */
    public TitleRowBinding(@NonNull LinearLayout rootView, @NonNull TextView name,
            @NonNull TextView tvInfo, @NonNull TextView tvContent,
            @NonNull TextView tvVersionInfo) {
        this.rootView = rootView;
        this.name = name;
        this.tvInfo = tvInfo;
        this.tvContent = tvContent;
        this.tvVersionInfo = tvVersionInfo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleRowBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup is preceded by setting id, so a break leaves id at the first absent view.
        // For example, a missing tvContent reports its own ID, and tvVersionInfo is never
        // searched.
        missingId: {
            id = R.id.title;
            TextView name = ViewBindings.findChildViewById(rootView, R.id.title);
            if (name == null) {
                break missingId;
            }

            id = 2131365094;
            TextView tvInfo = ViewBindings.findChildViewById(rootView, 2131365094);
            if (tvInfo == null) {
                break missingId;
            }

            id = 2131365106;
            TextView tvContent = ViewBindings.findChildViewById(rootView, 2131365106);
            if (tvContent == null) {
                break missingId;
            }

            id = 2131365107;
            TextView tvVersionInfo = ViewBindings.findChildViewById(rootView, 2131365107);
            if (tvVersionInfo == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all four children are found, so a root
            // of another type throws ClassCastException here.
            return new TitleRowBinding((LinearLayout) rootView, name, tvInfo, tvContent,
                    tvVersionInfo);
        }
        // This is reached only through a break. The numeric id is converted to a resource name for
        // the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
