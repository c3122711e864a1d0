package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.picture.lib.R;

/**
 * Holds the views of one inflated layout, each looked up once in bind, so callers get typed,
 * non-null references instead of repeated findViewById calls.
 */
public final class ItemSelectionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView item;

    @NonNull
    public final ImageView item2;

    @NonNull
    public final Button itemSelection1;

    @NonNull
    public final LinearLayout itemSelection2;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final LinearLayout llNoConnect;

    @NonNull
    public final LinearLayout llServerLoginFailed;

    @NonNull
    public final LottieRowBinding loading;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView tvSubTitle;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTitle2;

    /**
     * Every argument must already be non-null; bind calls this only after all lookups have
     * succeeded.
     */
    public ItemSelectionBinding(@NonNull LinearLayout rootView, @NonNull ImageView item,
            @NonNull ImageView item2, @NonNull Button itemSelection1,
            @NonNull LinearLayout itemSelection2, @NonNull LinearLayout llContent,
            @NonNull LinearLayout llNoConnect, @NonNull LinearLayout llServerLoginFailed,
            @NonNull LottieRowBinding loading,
            @NonNull TextView name, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle,
            @NonNull TextView tvTitle2) {
        this.rootView = rootView;
        this.item = item;
        this.item2 = item2;
        this.itemSelection1 = itemSelection1;
        this.itemSelection2 = itemSelection2;
        this.llContent = llContent;
        this.llNoConnect = llNoConnect;
        this.llServerLoginFailed = llServerLoginFailed;
        this.loading = loading;
        this.name = name;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
        this.tvTitle2 = tvTitle2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSelectionBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it on the first view that was not found.
        // Views after that one are never searched.
        missingId: {
            id = 2131362266;
            ImageView item = ViewBindings.findChildViewById(rootView, 2131362266);
            if (item == null) {
                break missingId;
            }

            id = 2131362275;
            ImageView item2 = ViewBindings.findChildViewById(rootView, 2131362275);
            if (item2 == null) {
                break missingId;
            }

            id = 2131362309;
            Button itemSelection1 = ViewBindings.findChildViewById(rootView, 2131362309);
            if (itemSelection1 == null) {
                break missingId;
            }

            id = 2131363020;
            LinearLayout itemSelection2 = ViewBindings.findChildViewById(rootView, 2131363020);
            if (itemSelection2 == null) {
                break missingId;
            }

            id = 2131363027;
            LinearLayout llContent = ViewBindings.findChildViewById(rootView, 2131363027);
            if (llContent == null) {
                break missingId;
            }

            id = 2131363041;
            LinearLayout llNoConnect = ViewBindings.findChildViewById(rootView, 2131363041);
            if (llNoConnect == null) {
                break missingId;
            }

            id = 2131363042;
            LinearLayout llServerLoginFailed = ViewBindings.findChildViewById(rootView, 2131363042);
            if (llServerLoginFailed == null) {
                break missingId;
            }

            // This view is found by an ID from a library R class rather than a literal. Its
            // subtree is then bound as a nested LottieRowBinding.
            id = R.id.loading;
            View loading = ViewBindings.findChildViewById(rootView, R.id.loading);
            if (loading == null) {
                break missingId;
            }
            // The nested bind runs its own lookups and can throw its own missing-view exception
            // before the remaining views here are checked.
            LottieRowBinding binding_llSwitchNet2 = LottieRowBinding.bind(loading);

            id = 2131365665;
            TextView name = ViewBindings.findChildViewById(rootView, 2131365665);
            if (name == null) {
                break missingId;
            }

            id = 2131365686;
            TextView tvSubTitle = ViewBindings.findChildViewById(rootView, 2131365686);
            if (tvSubTitle == null) {
                break missingId;
            }

            id = 2131365696;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, 2131365696);
            if (tvTitle == null) {
                break missingId;
            }

            id = 2131365707;
            TextView tvTitle2 = ViewBindings.findChildViewById(rootView, 2131365707);
            if (tvTitle2 == null) {
                break missingId;
            }

            // The root cast runs only after every lookup has passed. A root that is not a
            // LinearLayout fails here with ClassCastException.
            return new ItemSelectionBinding((LinearLayout) rootView, item, item2, itemSelection1,
                    itemSelection2, llContent, llNoConnect, llServerLoginFailed,
                    binding_llSwitchNet2, name, tvSubTitle, tvTitle, tvTitle2);
        }
        // getResourceName turns the numeric ID into a readable package:type/name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached makes the call return the new root rather than parent, and bind
        // needs that root. Parent still supplies the layout params. When attachToParent is true,
        // parent must be non-null.
        View root = inflater.inflate(2131559412, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
