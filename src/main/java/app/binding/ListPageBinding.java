/*
 * Binds a page layout with a cover image, a back icon, a recycler list, a spacer, several text
 * views, a divider and a ViewStub. inflate builds the tree and passes it to bind, which checks the
 * 12 children one after another by resource id. It builds the binding only when all are present.
 * Otherwise the first missing id is turned into a resource name and thrown in a
 * NullPointerException. The stub field gives callers the ViewStub so they can inflate that part of
 * the layout later.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListPageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final Space spacer;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView firstInfoText;

    @NonNull
    public final TextView secondInfoText;

    @NonNull
    public final TextView thirdInfoText;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final View divider;

    /**
     * Refers to the ViewStub itself. Once the stub is inflated it removes itself from the
     * hierarchy, so this field then points at a view that is no longer in the tree. The inflated
     * content is reached through the view that the stub's inflate() returns.
     */
    @NonNull
    public final ViewStub stubView;

    public ListPageBinding(@NonNull ConstraintLayout rootView,
                            @NonNull ImageView coverImage,
                            @NonNull ImageView backIcon,
                            @NonNull RecyclerView itemList,
                            @NonNull Space spacer,
                            @NonNull TextView titleText,
                            @NonNull TextView subtitleText,
                            @NonNull TextView firstInfoText,
                            @NonNull TextView secondInfoText,
                            @NonNull TextView thirdInfoText,
                            @NonNull TextView emptyText,
                            @NonNull View divider,
                            @NonNull ViewStub stubView) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.backIcon = backIcon;
        this.itemList = itemList;
        this.spacer = spacer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.firstInfoText = firstInfoText;
        this.secondInfoText = secondInfoText;
        this.thirdInfoText = thirdInfoText;
        this.emptyText = emptyText;
        this.divider = divider;
        this.stubView = stubView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * attachToParent true requires a non-null parent, since the root is added with addView.
     * Inflating with attachToRoot false keeps the returned view equal to the layout root, which is
     * the view bind expects.
     */
    @NonNull
    public static ListPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558559, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks children in the same order as the fields and stops at the first miss. id carries the
     * id being tried, so the message after the block names exactly that view.
     */
    @NonNull
    public static ListPageBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = 2131363384;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = 2131363422;
            ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            id = 2131364490;
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            id = 2131364729;
            Space spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            id = 2131365099;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131365207;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131365209;
            TextView firstInfoText = ViewBindings.findChildViewById(rootView, id);
            if (firstInfoText == null) {
                break missingId;
            }

            id = 2131365210;
            TextView secondInfoText = ViewBindings.findChildViewById(rootView, id);
            if (secondInfoText == null) {
                break missingId;
            }

            id = 2131365258;
            TextView thirdInfoText = ViewBindings.findChildViewById(rootView, id);
            if (thirdInfoText == null) {
                break missingId;
            }

            id = 2131365259;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = 2131365786;
            // Plain View type, so any view class with this id passes the lookup.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = 2131365798;
            // After the stub has been inflated it is no longer in the tree, so binding that same
            // tree again would stop at this lookup.
            ViewStub stubView = ViewBindings.findChildViewById(rootView, id);
            if (stubView == null) {
                break missingId;
            }

            // Only reached once all 12 lookups returned non-null. The cast requires the given root
            // to be a ConstraintLayout.
            return new ListPageBinding((ConstraintLayout) rootView, coverImage, backIcon, itemList,
                    spacer, titleText, subtitleText, firstInfoText, secondInfoText, thirdInfoText,
                    emptyText, divider, stubView);
        }
        // Resolves the numeric id left from the failed lookup to its resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
