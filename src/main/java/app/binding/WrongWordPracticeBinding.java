package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.WrongWordView;

/**
 * Holds the views of one inflated layout. Every field is non-null once bind returns, because bind
 * throws rather than build an instance with a missing view. clImage is the same object as
 * rootView, not a separate child.
 */
public final class WrongWordPracticeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clImage;

    @NonNull
    public final Group groupYes;

    @NonNull
    public final Group groupNo;

    @NonNull
    public final ImageView ivAbs;

    @NonNull
    public final LinearLayout llCounter;

    @NonNull
    public final ProgressBar pbPunch;

    @NonNull
    public final ProgressBar pbPunchSide;

    @NonNull
    public final ProgressBar pbPunchTop;

    @NonNull
    public final WrongWordView wwv;

    @NonNull
    public final TextView wwvChar1;

    @NonNull
    public final TextView wwvChar2;

    @NonNull
    public final TextView wwvChar3;

    @NonNull
    public final TextView wwvChar4;

    @NonNull
    public final TextView wwvChar5;

    @NonNull
    public final TextView wwvChar6;

    @NonNull
    public final TextView wwvChar7;

    @NonNull
    public final TextView wwvChar8;

    @NonNull
    public final TextView wwvChar9;

    @NonNull
    public final TextView wwvChar10;

    @NonNull
    public final TextView wwvChar11;

    @NonNull
    public final View wwvDivider;

    @NonNull
    public final View wwvInnerContainer;

    @NonNull
    public final View wwvOuterContainer;

    /**
     * Stores the views without checking them, so the non-null guarantee holds only for instances
     * built through bind.
     */
    public WrongWordPracticeBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clImage,
            @NonNull Group groupYes, @NonNull Group groupNo, @NonNull ImageView ivAbs,
            @NonNull LinearLayout llCounter, @NonNull ProgressBar pbPunch, @NonNull ProgressBar pbPunchSide,
            @NonNull ProgressBar pbPunchTop, @NonNull WrongWordView wwv, @NonNull TextView wwvChar1,
            @NonNull TextView wwvChar2, @NonNull TextView wwvChar3, @NonNull TextView wwvChar4,
            @NonNull TextView wwvChar5, @NonNull TextView wwvChar6, @NonNull TextView wwvChar7,
            @NonNull TextView wwvChar8, @NonNull TextView wwvChar9, @NonNull TextView wwvChar10,
            @NonNull TextView wwvChar11, @NonNull View wwvDivider, @NonNull View wwvInnerContainer,
            @NonNull View wwvOuterContainer) {
        this.rootView = rootView;
        this.clImage = clImage;
        this.groupYes = groupYes;
        this.groupNo = groupNo;
        this.ivAbs = ivAbs;
        this.llCounter = llCounter;
        this.pbPunch = pbPunch;
        this.pbPunchSide = pbPunchSide;
        this.pbPunchTop = pbPunchTop;
        this.wwv = wwv;
        this.wwvChar1 = wwvChar1;
        this.wwvChar2 = wwvChar2;
        this.wwvChar3 = wwvChar3;
        this.wwvChar4 = wwvChar4;
        this.wwvChar5 = wwvChar5;
        this.wwvChar6 = wwvChar6;
        this.wwvChar7 = wwvChar7;
        this.wwvChar8 = wwvChar8;
        this.wwvChar9 = wwvChar9;
        this.wwvChar10 = wwvChar10;
        this.wwvChar11 = wwvChar11;
        this.wwvDivider = wwvDivider;
        this.wwvInnerContainer = wwvInnerContainer;
        this.wwvOuterContainer = wwvOuterContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WrongWordPracticeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the inflated root instead of
        // parent, while parent still supplies LayoutParams for the root's layout attributes.
        View root = inflater.inflate(2131559530, parent, false);
        // parent is marked nullable, but passing true with a null parent throws
        // NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WrongWordPracticeBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so a break leaves id holding the first view not
        // found. Views are checked in the order below, and later ones are never looked up.
        missingId: {
            // The root doubles as clImage. This cast runs before any lookup, so a root that is not
            // a ConstraintLayout fails with ClassCastException before a missing child can be
            // reported.
            ConstraintLayout clImage = (ConstraintLayout) rootView;

            id = 2131363008;
            // findChildViewById searches only below rootView, so an id placed on the root itself
            // is not found.
            Group groupYes = ViewBindings.findChildViewById(rootView, id);
            if (groupYes == null) {
                break missingId;
            }

            id = 2131363009;
            Group groupNo = ViewBindings.findChildViewById(rootView, id);
            if (groupNo == null) {
                break missingId;
            }

            id = 2131363303;
            ImageView ivAbs = ViewBindings.findChildViewById(rootView, id);
            if (ivAbs == null) {
                break missingId;
            }

            id = 2131363814;
            LinearLayout llCounter = ViewBindings.findChildViewById(rootView, id);
            if (llCounter == null) {
                break missingId;
            }

            id = 2131364342;
            ProgressBar pbPunch = ViewBindings.findChildViewById(rootView, id);
            if (pbPunch == null) {
                break missingId;
            }

            id = 2131364343;
            ProgressBar pbPunchSide = ViewBindings.findChildViewById(rootView, id);
            if (pbPunchSide == null) {
                break missingId;
            }

            id = 2131364344;
            ProgressBar pbPunchTop = ViewBindings.findChildViewById(rootView, id);
            if (pbPunchTop == null) {
                break missingId;
            }

            id = 2131364859;
            WrongWordView wwv = ViewBindings.findChildViewById(rootView, id);
            if (wwv == null) {
                break missingId;
            }

            id = 2131365110;
            TextView wwvChar1 = ViewBindings.findChildViewById(rootView, id);
            if (wwvChar1 == null) {
                break missingId;
            }

            id = 2131365501;
            TextView wwvChar2 = ViewBindings.findChildViewById(rootView, id);
            if (wwvChar2 == null) {
                break missingId;
            }

            id = 2131365502;
            TextView wwvChar3 = ViewBindings.findChildViewById(rootView, id);
            if (wwvChar3 == null) {
                break missingId;
            }

            id = 2131365503;
            TextView wwvChar4 = ViewBindings.findChildViewById(rootView, id);
            if (wwvChar4 == null) {
                break missingId;
            }

            id = 2131365504;
            TextView wwvChar5 = ViewBindings.findChildViewById(rootView, id);
            if (wwvChar5 == null) {
                break missingId;
            }

            id = 2131365505;
            TextView wwvChar6 = ViewBindings.findChildViewById(rootView, id);
            if (wwvChar6 == null) {
                break missingId;
            }

            id = 2131365506;
            TextView wwvChar7 = ViewBindings.findChildViewById(rootView, id);
            if (wwvChar7 == null) {
                break missingId;
            }

            id = 2131365511;
            TextView wwvChar8 = ViewBindings.findChildViewById(rootView, id);
            if (wwvChar8 == null) {
                break missingId;
            }

            id = 2131365589;
            TextView wwvChar9 = ViewBindings.findChildViewById(rootView, id);
            if (wwvChar9 == null) {
                break missingId;
            }

            id = 2131365592;
            TextView wwvChar10 = ViewBindings.findChildViewById(rootView, id);
            if (wwvChar10 == null) {
                break missingId;
            }

            id = 2131365593;
            TextView wwvChar11 = ViewBindings.findChildViewById(rootView, id);
            if (wwvChar11 == null) {
                break missingId;
            }

            id = 2131365813;
            View wwvDivider = ViewBindings.findChildViewById(rootView, id);
            if (wwvDivider == null) {
                break missingId;
            }

            id = 2131365814;
            View wwvInnerContainer = ViewBindings.findChildViewById(rootView, id);
            if (wwvInnerContainer == null) {
                break missingId;
            }

            id = 2131365815;
            View wwvOuterContainer = ViewBindings.findChildViewById(rootView, id);
            if (wwvOuterContainer == null) {
                break missingId;
            }

            return new WrongWordPracticeBinding((ConstraintLayout) rootView, clImage, groupYes, groupNo,
                    ivAbs, llCounter, pbPunch, pbPunchSide, pbPunchTop, wwv, wwvChar1, wwvChar2, wwvChar3,
                    wwvChar4, wwvChar5, wwvChar6, wwvChar7, wwvChar8, wwvChar9, wwvChar10, wwvChar11,
                    wwvDivider, wwvInnerContainer, wwvOuterContainer);
        }
        // Reached only through a break. The message carries the resource name of the failing id,
        // not its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
