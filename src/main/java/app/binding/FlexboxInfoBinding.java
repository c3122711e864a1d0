/*
 * Binds a ConstraintLayout-rooted layout holding a FlexboxLayout, an image, a RecyclerView and two
 * text views to final fields. Both inflate overloads end in bind, which checks each child id in
 * order and throws on the first absent one; the constructor only stores what bind found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

public final class FlexboxInfoBinding implements ViewBinding {
@NonNull
public final ConstraintLayout rootLayout;

@NonNull
public final FlexboxLayout flexbox;

@NonNull
public final ImageView image;

@NonNull
public final RecyclerView recycler;

@NonNull
public final TextView titleText;

@NonNull
public final TextView subtitleText;

public FlexboxInfoBinding(@NonNull ConstraintLayout rootView, @NonNull FlexboxLayout flexbox,
        @NonNull ImageView image, @NonNull RecyclerView recycler,
        @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootLayout = rootView;
    this.flexbox = flexbox;
    this.image = image;
    this.recycler = recycler;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    return rootLayout;
}

@NonNull
public static FlexboxInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout parameters, and
    // nothing is attached.
    return inflate(inflater, null, false);
}

@NonNull
public static FlexboxInfoBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself, so the view returned is the layout root that bind
    // expects, not parent.
    View root = inflater.inflate(2131558562, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static FlexboxInfoBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
        // The order of lookups decides which id is reported when several views are absent: only
        // the first missing one in this sequence appears in the exception.
        id = 2131362886;
        FlexboxLayout flexbox = ViewBindings.findChildViewById(rootView, id);
        if (flexbox == null) {
            break missingId;
        }

        id = 2131363384;
        ImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image == null) {
            break missingId;
        }

        id = 2131364590;
        RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
        if (recycler == null) {
            break missingId;
        }

        id = 2131365268;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            break missingId;
        }

        id = 2131365273;
        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
            break missingId;
        }

        // The root is cast only after all five children were found, so a missing child is reported
        // before any type mismatch of the root.
        return new FlexboxInfoBinding((ConstraintLayout) rootView, flexbox, image, recycler,
                titleText, subtitleText);
    }
    // id still holds the value whose lookup failed, so getResourceName names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
