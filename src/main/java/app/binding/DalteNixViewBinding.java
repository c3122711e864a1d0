/*
 * Wraps a layout whose root is a KidDalteNixView: inflate creates it from a layout resource and
 * bind casts that root, with no child lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ximalaya.ting.kid.daltenix.widget.KidDalteNixView;

/**
 * The layout root is itself the only bound view, so rootView and dalteNixView always hold the
 * same object.
 */
public final class DalteNixViewBinding implements ViewBinding {
    @NonNull
    public final KidDalteNixView rootView;

    @NonNull
    public final KidDalteNixView dalteNixView;

    public DalteNixViewBinding(
            @NonNull KidDalteNixView rootView,
            @NonNull KidDalteNixView dalteNixView) {
        this.rootView = rootView;
        this.dalteNixView = dalteNixView;
    }

    @Override
    @NonNull
    public KidDalteNixView getRoot() {
        return rootView;
    }

    @NonNull
    public static DalteNixViewBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Inflated unattached so the root itself is returned; it is added to parent only when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(2131558736, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DalteNixViewBinding bind(@NonNull View rootView) {
        // Gives a NullPointerException with the message rootView even when callers pass null
        // despite the annotation.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type fails here with ClassCastException.
        KidDalteNixView dalteNixView = (KidDalteNixView) rootView;

        return new DalteNixViewBinding(dalteNixView, dalteNixView);
    }
}
