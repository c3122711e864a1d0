/*
 * Holds typed references to the views of one layout whose root is a LinearLayout. inflate creates
 * the tree and passes its root to bind. bind looks up each required child by ID and throws a
 * NullPointerException naming the first missing ID. It then builds the binding, casting the root
 * to LinearLayout inside the constructor call. Fields are final and set once, and nothing else is
 * kept.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.RoundCornerImageView;
import com.ximalaya.ting.kid.widget.example.ExampleWaveView;

/**
 * A view binding for the round image wave layout.
 */
public final class RoundImageWaveBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final LinearLayout listLayout;

    @NonNull
    public final RoundCornerImageView imgExerciseCover;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Typed as a plain View, so whatever view class sits under its ID is accepted; bind performs
     * no cast for it.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final ExampleWaveView waveView;

    /**
     * Assigns each parameter to the field of the same position. titleText and subtitleText are
     * adjacent TextViews, so swapping them compiles without complaint.
     */
    public RoundImageWaveBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull ConstraintLayout contentLayout,
            @NonNull LinearLayout listLayout,
            @NonNull RoundCornerImageView imgExerciseCover,
            @NonNull ImageView iconImage,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull View divider,
            @NonNull ExampleWaveView waveView) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.listLayout = listLayout;
        this.imgExerciseCover = imgExerciseCover;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
        this.waveView = waveView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates without attaching so parent can supply layout parameters, then adds the view when
     * asked. attachToParent true with a null parent fails in addView.
     */
    @NonNull
    public static RoundImageWaveBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(2131559365, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any tree from the matching layout: a LinearLayout root with a view of the expected
     * type under every looked-up ID. The first missing ID ends the method with a
     * NullPointerException.
     */
    @NonNull
    public static RoundImageWaveBinding bind(@NonNull View rootView) {
        int viewId;

        viewId = 2131362456;
        // The cast throws ClassCastException if this ID holds a view that is not a
        // ConstraintLayout, a failure distinct from the missing-view case.
        ConstraintLayout clImageWithDesc = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (clImageWithDesc == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131363163;
        LinearLayout listTag = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (listTag == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131363184;
        RoundCornerImageView rivCard = (RoundCornerImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (rivCard == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131365147;
        ImageView textViewDescImage = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (textViewDescImage == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131365148;
        TextView textViewDescText = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (textViewDescText == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131365149;
        TextView textViewDecTitle = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (textViewDecTitle == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131365785;
        // The result is used as is, so only absence, never the view's class, can make this step
        // fail.
        View viewDescUp= ViewBindings.findChildViewById(rootView, viewId);
        if (viewDescUp== null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131365896;
        ExampleWaveView viewWave = (ExampleWaveView) ViewBindings.findChildViewById(rootView, viewId);
        if (viewWave == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        // rootView is cast to LinearLayout as the first argument, after every child lookup has
        // succeeded, so a wrong root type is reported last.
        return new RoundImageWaveBinding(
                (LinearLayout) rootView,
                clImageWithDesc,
                listTag,
                rivCard,
                textViewDescImage,
                textViewDescText,
                textViewDecTitle,
                viewDescUp,
                viewWave
        );
    }

    /**
     * Builds the error text from Resources.getResourceName. An ID unknown to these resources makes
     * that call throw Resources.NotFoundException instead.
     */
    @NonNull
    private static String getMissingViewMessage(@NonNull View rootView, int viewId) {
        String idName = rootView.getResources().getResourceName(viewId);
        return "Missing required view with ID: " + idName;
    }
}
