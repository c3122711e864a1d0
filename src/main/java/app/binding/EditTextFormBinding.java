/*
 * Holds typed references to the views of one inflated layout so callers reach them through fields
 * instead of their own ID lookups. inflate builds the view tree from a layout resource and hands
 * its root to bind. bind finds each required child by ID and throws a NullPointerException naming
 * the ID of the first one that is absent. It then passes the found views to the constructor. The
 * root is cast to ConstraintLayout and stored in both rootLayout and formLayout, and the binding
 * keeps no state beyond its final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditTextFormBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView iconBack;

    /** The same view as the root layout. */
    @NonNull
    public final ConstraintLayout formLayout;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final FrameLayout danMuContentContainer;

    /**
     * Set from the constructor parameter frameTwo, so anyone building this binding by hand must
     * pass this container in that position.
     */
    @NonNull
    public final FrameLayout expressContentContainer;

    /**
     * Set from the constructor parameter iconOne; bind fills it with the ImageView it holds in the
     * local ivGoReload.
     */
    @NonNull
    public final ImageView expressDotView;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final EditText inputEt;

    @NonNull
    public final ConstraintLayout actionLayout;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    /**
     * Stores the given views with no checks. Argument order matters: iconOne, iconTwo and
     * iconThree are three ImageViews in a row, and labelOne and labelTwo are two TextViews at the
     * end, so swapped arguments still compile but bind the wrong views.
     */
    public EditTextFormBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView titleText,
            @NonNull ImageView iconBack,
            @NonNull ConstraintLayout formLayout,
            @NonNull TextView hintText,
            @NonNull FrameLayout danMuContentContainer,
            @NonNull FrameLayout frameTwo,
            @NonNull ImageView iconOne,
            @NonNull ImageView iconTwo,
            @NonNull ImageView iconThree,
            @NonNull EditText inputEt,
            @NonNull ConstraintLayout actionLayout,
            @NonNull TextView labelOne,
            @NonNull TextView labelTwo) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.iconBack = iconBack;
        this.formLayout = formLayout;
        this.hintText = hintText;
        this.danMuContentContainer = danMuContentContainer;
        this.expressContentContainer = frameTwo;
        this.expressDotView = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.inputEt = inputEt;
        this.actionLayout = actionLayout;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
    }

    /**
     * Returns the outermost view of the layout, the object callers add to a window or parent view.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with the attach flag set to false so the inflater can build layout parameters from
     * parent without adding the view, then adds it here only when asked. parent must be non-null
     * when attachToParent is true, since addView is called on it.
     */
    @NonNull
    public static EditTextFormBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With the attach flag false, inflate returns the layout's own root view rather than
        // parent, which is the view bind expects.
        View root = inflater.inflate(2131558541, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The lookups happen in bind, so a layout lacking a required child fails here rather than
        // later, when a field is first used.
        return bind(root);
    }

    /**
     * Also binds a tree inflated elsewhere, as long as its root is a ConstraintLayout and a view
     * of the expected type sits under every looked-up ID. Lookups run in a fixed order and stop at
     * the first missing ID.
     */
    @NonNull
    public static EditTextFormBinding bind(@NonNull View rootView) {
        // viewId is reused for each lookup so that the exception after a failed lookup can name
        // the ID that was just tried.
        int viewId;

        viewId = 2131362385;
        // findChildViewById searches below rootView, not rootView itself. The cast throws
        // ClassCastException if the view under this ID is not a TextView, which is a different
        // failure from a missing view.
        TextView tvReloadTitle = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (tvReloadTitle == null) {
            // Throwing here, with a readable message, keeps null out of the non-null fields.
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131362387;
        ImageView tvSureOutSchool = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (tvSureOutSchool == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        // The root is not looked up by ID but cast directly. A root that is not a ConstraintLayout
        // therefore fails with ClassCastException, and only after the first two lookups have
        // succeeded.
        ConstraintLayout clDialogContainer = (ConstraintLayout) rootView;

        viewId = 2131362645;
        TextView etDialogReloadInput = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (etDialogReloadInput == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131362651;
        FrameLayout danMuContentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (danMuContentContainer == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131362809;
        FrameLayout frameTwo = (FrameLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (frameTwo == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131362810;
        ImageView ivGoReload = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (ivGoReload == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131362811;
        ImageView ivGoReloadFront = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (ivGoReloadFront == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131363131;
        ImageView ivGoReloadBack = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (ivGoReloadBack == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131363318;
        EditText tvReloadInput = (EditText) ViewBindings.findChildViewById(rootView, viewId);
        if (tvReloadInput == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131363319;
        ConstraintLayout flTalkContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (flTalkContainer == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131364017;
        TextView tvReloadingAfter = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (tvReloadingAfter == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131364365;
        TextView tvReloadSkip = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (tvReloadSkip == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        // The cast root appears twice, filling rootLayout and formLayout. frameTwo and ivGoReload
        // end up in expressContentContainer and expressDotView.
        return new EditTextFormBinding(
                clDialogContainer,
                tvReloadTitle,
                tvSureOutSchool,
                clDialogContainer,
                etDialogReloadInput,
                danMuContentContainer,
                frameTwo,
                ivGoReload,
                ivGoReloadFront,
                ivGoReloadBack,
                tvReloadInput,
                flTalkContainer,
                tvReloadingAfter,
                tvReloadSkip
        );
    }

    /**
     * Turns the numeric ID into its resource name through Resources.getResourceName, in a
     * package:type/entry form. If these resources do not know the ID, that call throws
     * Resources.NotFoundException, which replaces the intended NullPointerException.
     */
    @NonNull
    private static String getMissingViewMessage(@NonNull View rootView, int viewId) {
        String idName = rootView.getResources().getResourceName(viewId);
        return "Missing required view with ID: " + idName;
    }
}
