/*
 * Binds a ConstraintLayout-rooted list screen. It holds a label, an inner ConstraintLayout, a
 * LottieAnimationView, a LinearLayout for the no-data state, a RecyclerView and four album-name
 * text views. bind resolves these nine children by ID in ascending order and throws on the first
 * that is missing. inflate creates the view tree and passes its root to bind. The fields are final
 * and set once by the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView tvLabel;

    /**
     * This is a descendant found by lookup, not the root, so it is a separate object from
     * rootView.
     */
    @NonNull
    public final ConstraintLayout item;

    @NonNull
    public final LottieAnimationView item2;

    /**
     * This field and rv are separate views, resolved independently, so either one missing makes
     * bind fail.
     */
    @NonNull
    public final LinearLayout llNoData;

    @NonNull
    public final RecyclerView rv;

    @NonNull
    public final TextView tvAlbumName;

    @NonNull
    public final TextView tvAlbumName2;

    @NonNull
    public final TextView tvAlbumName3;

    @NonNull
    public final TextView tvAlbumName4;

    /**
     * Stores the nine looked-up views and the root with no checks; only bind ensures that each one
     * exists.
     */
    public LottieListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvLabel,
            @NonNull ConstraintLayout item, @NonNull LottieAnimationView item2,
            @NonNull LinearLayout llNoData, @NonNull RecyclerView rv,
            @NonNull TextView tvAlbumName, @NonNull TextView tvAlbumName2,
            @NonNull TextView tvAlbumName3, @NonNull TextView tvAlbumName4) {
        this.rootView = rootView;
        this.tvLabel = tvLabel;
        this.item = item;
        this.item2 = item2;
        this.llNoData = llNoData;
        this.rv = rv;
        this.tvAlbumName = tvAlbumName;
        this.tvAlbumName2 = tvAlbumName2;
        this.tvAlbumName3 = tvAlbumName3;
        this.tvAlbumName4 = tvAlbumName4;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LottieListBinding bind(@NonNull View rootView) {
        int id;
        // Lookups go in a fixed order, each preceded by setting id. If rv is the first one
        // missing, id holds its ID at the break, and the four album-name text views are never
        // searched.
        missingId: {
            id = 2131362236;
            TextView tvLabel = ViewBindings.findChildViewById(rootView, 2131362236);
            if (tvLabel == null) {
                break missingId;
            }

            id = 2131362405;
            ConstraintLayout item = ViewBindings.findChildViewById(rootView, 2131362405);
            if (item == null) {
                break missingId;
            }

            id = 2131362847;
            LottieAnimationView item2 = ViewBindings.findChildViewById(rootView, 2131362847);
            if (item2 == null) {
                break missingId;
            }

            id = 2131363816;
            LinearLayout llNoData = ViewBindings.findChildViewById(rootView, 2131363816);
            if (llNoData == null) {
                break missingId;
            }

            id = 2131364589;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, 2131364589);
            if (rv == null) {
                break missingId;
            }

            id = 2131365129;
            TextView tvAlbumName = ViewBindings.findChildViewById(rootView, 2131365129);
            if (tvAlbumName == null) {
                break missingId;
            }

            id = 2131365236;
            TextView tvAlbumName2 = ViewBindings.findChildViewById(rootView, 2131365236);
            if (tvAlbumName2 == null) {
                break missingId;
            }

            id = 2131365268;
            TextView tvAlbumName3 = ViewBindings.findChildViewById(rootView, 2131365268);
            if (tvAlbumName3 == null) {
                break missingId;
            }

            id = 2131365272;
            TextView tvAlbumName4 = ViewBindings.findChildViewById(rootView, 2131365272);
            if (tvAlbumName4 == null) {
                break missingId;
            }

            // rootView is cast to ConstraintLayout only after all nine children are found. A root
            // of another type throws ClassCastException here.
            return new LottieListBinding((ConstraintLayout) rootView, tvLabel, item, item2, llNoData, rv,
                    tvAlbumName, tvAlbumName2, tvAlbumName3, tvAlbumName4);
        }
        // This runs only after a break and uses id from the failed step to name the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LottieListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false makes the call return the layout's own root for bind. Manual
        // attachment follows, and it needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(2131558656, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
