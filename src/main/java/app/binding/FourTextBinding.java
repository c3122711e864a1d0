/*
 * Gives typed access to four TextViews inside a ConstraintLayout root. inflate builds the view
 * tree and delegates to bind, which finds the four views by id in a fixed order, throws naming the
 * first missing one, and otherwise passes them with the cast root to the constructor.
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

public final class FourTextBinding implements ViewBinding {
@NonNull
public final ConstraintLayout rootLayout;

@NonNull
public final TextView firstText;

@NonNull
public final TextView secondText;

@NonNull
public final TextView thirdText;

@NonNull
public final TextView fourthText;

public FourTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView firstText,
        @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView fourthText) {
    this.rootLayout = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    return rootLayout;
}

@NonNull
public static FourTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null and false makes the three-argument form skip attaching and return a detached
    // root.
    return inflate(inflater, null, false);
}

@NonNull
public static FourTextBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached and added to parent by hand, so bind receives the layout root
    // rather than parent.
    View root = inflater.inflate(2131558611, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static FourTextBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
        // Each id is written before its lookup; breaking out of the labeled block leaves it
        // holding the id of the absent view.
        id = 2131362386;
        TextView firstText = ViewBindings.findChildViewById(rootView, id);
        if (firstText == null) {
            break missingId;
        }

        id = 2131362551;
        TextView secondText = ViewBindings.findChildViewById(rootView, id);
        if (secondText == null) {
            break missingId;
        }

        id = 2131364800;
        TextView thirdText = ViewBindings.findChildViewById(rootView, id);
        if (thirdText == null) {
            break missingId;
        }

        id = 2131364935;
        TextView fourthText = ViewBindings.findChildViewById(rootView, id);
        if (fourthText == null) {
            break missingId;
        }

        // The root is cast only after all four lookups succeed, so a missing child is reported
        // before any type mismatch of the root.
        return new FourTextBinding((ConstraintLayout) rootView, firstText, secondText, thirdText,
                fourthText);
    }
    // Reached only through a break, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
