/*
 * Holds typed references to a ConstraintLayout root and its two children, a play/pause
 * AnimationImageView and a TextView. inflate() builds the view tree from a layout resource and
 * hands it to bind(). bind() looks up each child by ID and either returns a complete binding or
 * throws, naming the first ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.AnimationImageView;

public final class AnimationBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AnimationImageView playPauseFlagIv;

    @NonNull
    public final TextView textTv;

    public AnimationBinding(
            @NonNull ConstraintLayout constraintLayout,
            @NonNull AnimationImageView playPauseFlagIv,
            @NonNull TextView textView) {
        this.rootView = constraintLayout;
        this.playPauseFlagIv = playPauseFlagIv;
        this.textTv = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AnimationBinding bind(@NonNull View view) {
        int id;
        do {
            // playPauseFlagIv
            AnimationImageView playPauseFlagIv = ViewBindings.findChildViewById(view, id = 2131364299);
            if (playPauseFlagIv == null) {
                break;
            }
            // textView
            TextView textView = ViewBindings.findChildViewById(view, id = 2131364872);
            if (textView == null) {
                break;
            }

            // The root itself is cast rather than looked up. A root that is not a ConstraintLayout
            // throws ClassCastException here, after both children were found.
            return new AnimationBinding(
                    (ConstraintLayout) view,
                    playPauseFlagIv,
                    textView);
        } while (false);
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static AnimationBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToRoot false, so parent supplies layout parameters
        // without the view being added. Attachment happens below only when requested, and then
        // parent must be non-null or addView throws NullPointerException.
        View view = inflater.inflate(2131559108, parent, false);
        if (attachToParent) {
            parent.addView(view);

        }
        return bind(view);
    }
}
