/*
 * Binds a ConstraintLayout holding two text views. bind is the only factory here and finds both
 * views by resource ID. It returns a holder whose rootView and innerLayout are the same root
 * object, or throws, naming whichever text view is missing.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextPairBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final ConstraintLayout innerLayout;
    @NonNull
    public final TextView secondText;

    public TextPairBinding(@NonNull ConstraintLayout rootView, @NonNull TextView firstText, @NonNull ConstraintLayout innerLayout, @NonNull TextView secondText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.innerLayout = innerLayout;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static TextPairBinding bind(@NonNull View rootView) {
        int id = 2131362086;
        TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, 2131362086);
        if (firstText != null) {
            // The root cast happens only after the first text view is found, and the root doubles
            // as innerLayout.
            ConstraintLayout innerLayout = (ConstraintLayout) rootView;
            id = 2131365932;
            TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, 2131365932);
            if (secondText != null) {
                // innerLayout is passed twice, so rootView and innerLayout both hold the same
                // view.
                return new TextPairBinding(innerLayout, firstText, innerLayout, secondText);
            }
        }
        // Reached with id set to the first text view's ID if that lookup failed, and to the
        // second's otherwise.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
