/*
 * Binds a layout whose ConstraintLayout root holds one required Lottie animation view. inflate
 * builds the tree from a layout resource and passes the root to bind, which looks up the animation
 * child and throws, naming its id, when it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

public final class LoadingAnimationBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LottieAnimationView loadingAnimation;

    public LoadingAnimationBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull LottieAnimationView loadingAnimation) {
        this.rootLayout = rootLayout;
        this.loadingAnimation = loadingAnimation;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LoadingAnimationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingAnimationBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach flag is false so the call returns the inflated root; it is added by hand below,
        // which needs a non-null parent.
        View root = inflater.inflate(2131559118, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingAnimationBinding bind(@NonNull View rootView) {
        int id = 2131363900;
        LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
        if (loadingAnimation != null) {
            // The root is cast to ConstraintLayout only after the child is found.
            return new LoadingAnimationBinding((ConstraintLayout) rootView, loadingAnimation);
        }
        // getResourceName turns the numeric id into a readable name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
