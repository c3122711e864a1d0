/*
 * Provides typed access to a panel laid out in a ConstraintLayout: a header layout, three images,
 * four text views, a LinearLayoutCompat action bar and a RecyclerView for items. inflate builds
 * the panel from its layout resource, optionally attaches it to the parent, then calls bind. bind
 * locates all ten children by resource ID and either returns the filled holder or throws, naming
 * the first absent view. All state lives in public final fields that the constructor sets once.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListPanelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final LinearLayoutCompat actionBar;
    @NonNull
    public final ImageView ivBoboCardSkin;
    @NonNull
    public final ImageView ivCardHeadImg;
    @NonNull
    public final TextView countText;
    @NonNull
    public final ImageView rivAlbumCover;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView timeText;

    /**
     * Argument order matches the order in which bind looks views up, and it differs from the field
     * declarations. Swapping two arguments of the same type, such as nameText and timeText, would
     * compile but bind the wrong views.
     */
    public ListPanelBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout headerLayout, @NonNull ImageView ivBoboCardSkin, @NonNull ImageView ivCardHeadImg, @NonNull TextView nameText, @NonNull TextView timeText, @NonNull LinearLayoutCompat actionBar, @NonNull RecyclerView itemList, @NonNull ImageView rivAlbumCover, @NonNull TextView countText, @NonNull TextView statusText) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.ivBoboCardSkin = ivBoboCardSkin;
        this.ivCardHeadImg = ivCardHeadImg;
        this.nameText = nameText;
        this.timeText = timeText;
        this.actionBar = actionBar;
        this.itemList = itemList;
        this.rivAlbumCover = rivAlbumCover;
        this.countText = countText;
        this.statusText = statusText;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ListPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false, so the root gets layout parameters from the parent but
        // is not yet added to it; addView then attaches it only when attachToParent is true.
        View root = inflater.inflate(2131559354, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListPanelBinding bind(@NonNull View rootView) {
        // Ten lookups run in a fixed order, each preceded by setting id. If, say, the first nine
        // succeed and statusText returns null, id is 2131365079 and the thrown message names that
        // resource. Each cast also assumes the view with that ID has the declared type.
        int id = 2131362136;
        ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131362136);
        if (headerLayout != null) {
            id = 2131363375;
            ImageView ivBoboCardSkin = (ImageView) ViewBindings.findChildViewById(rootView, 2131363375);
            if (ivBoboCardSkin != null) {
                id = 2131363382;
                ImageView ivCardHeadImg = (ImageView) ViewBindings.findChildViewById(rootView, 2131363382);
                if (ivCardHeadImg != null) {
                    id = 2131363383;
                    TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, 2131363383);
                    if (nameText != null) {
                        id = 2131363441;
                        TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, 2131363441);
                        if (timeText != null) {
                            id = 2131363783;
                            LinearLayoutCompat actionBar = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, 2131363783);
                            if (actionBar != null) {
                                id = 2131364424;
                                RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131364424);
                                if (itemList != null) {
                                    id = 2131364548;
                                    ImageView rivAlbumCover = (ImageView) ViewBindings.findChildViewById(rootView, 2131364548);
                                    if (rivAlbumCover != null) {
                                        id = 2131365078;
                                        TextView countText = (TextView) ViewBindings.findChildViewById(rootView, 2131365078);
                                        if (countText != null) {
                                            id = 2131365079;
                                            TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, 2131365079);
                                            if (statusText != null) {
                                                // All ten children exist at this point; the root
                                                // itself must be a ConstraintLayout or the cast
                                                // throws ClassCastException.
                                                return new ListPanelBinding((ConstraintLayout) rootView, headerLayout, ivBoboCardSkin, ivCardHeadImg, nameText, timeText, actionBar, itemList, rivAlbumCover, countText, statusText);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Shared failure path for every nested null check; reaching it means id holds the ID whose
        // lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
