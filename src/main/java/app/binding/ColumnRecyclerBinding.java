/*
 * Binds a layout whose children include three lists of one custom recycler type, a container, a
 * title and a nested header section. inflate creates the tree and hands it to bind, which resolves
 * each child by resource id in order. For the header, bind finds its root view and delegates to
 * ItemHeaderBinding.bind, so the header's own children are resolved too. Any missing view, here or
 * inside the header, ends in a NullPointerException naming the missing resource.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.adapter.column.AllLikeTingRecyclerView;

public final class ColumnRecyclerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AllLikeTingRecyclerView firstList;

    @NonNull
    public final AllLikeTingRecyclerView secondList;

    @NonNull
    public final AllLikeTingRecyclerView thirdList;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView titleView;

    /**
     * Nested binding rather than a view, so header children are reached through its fields, such
     * as header.leftIcon. header.getRoot() is the view found under the header id in bind.
     */
    @NonNull
    public final ItemHeaderBinding header;

    public ColumnRecyclerBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull AllLikeTingRecyclerView firstList,
                                  @NonNull AllLikeTingRecyclerView secondList,
                                  @NonNull AllLikeTingRecyclerView thirdList,
                                  @NonNull LinearLayout container,
                                  @NonNull TextView titleView,
                                  @NonNull ItemHeaderBinding header) {
        this.rootView = rootView;
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
        this.container = container;
        this.titleView = titleView;
        this.header = header;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Only the three-argument form exists here. attachToParent true needs a non-null parent,
     * because addView is called on it after inflating with attachToRoot false.
     */
    @NonNull
    public static ColumnRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558450, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColumnRecyclerBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = 2131362832;
            AllLikeTingRecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
            if (firstList == null) {
                break missingId;
            }

            id = 2131364586;
            AllLikeTingRecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
            if (secondList == null) {
                break missingId;
            }

            id = 2131364648;
            AllLikeTingRecyclerView thirdList = ViewBindings.findChildViewById(rootView, id);
            if (thirdList == null) {
                break missingId;
            }

            id = 2131364654;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = 2131364655;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // This id names the header's root. It is typed as a plain View because its inner
            // structure is checked by ItemHeaderBinding.bind rather than here.
            id = 2131365859;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // Can throw on its own, reporting the id of a missing header child rather than one of
            // this class's ids. It also requires the header root to be a LinearLayout, because of
            // the cast inside ItemHeaderBinding.bind.
            ItemHeaderBinding binding_header = ItemHeaderBinding.bind(header);

            return new ColumnRecyclerBinding((ConstraintLayout) rootView, firstList, secondList,
                    thirdList, container, titleView, binding_header);
        }
        // Reached only through a break, when id still holds the id whose lookup came back null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
