/*
 * Collects the views of a player control layout into final fields: a Lottie animation, several
 * images, text views, rotating image views, two guidelines, a progress view, a play toggle and a
 * marquee text. inflate builds the tree from a layout resource and hands the root to bind. bind
 * resolves the children by id in a fixed order. The root is kept as a plain View, and one image is
 * optional, so the layout may omit it and that field is then null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.kid.widget.MarqueeTextView;
import com.ximalaya.ting.kid.widget.RadioProgressView;
import com.ximalaya.ting.kid.widget.RotateImageView;
import com.ximalaya.ting.kid.widget.play.RotateCircleImgView;

/**
 * Binding class for player control view.
 */
public final class PlayerControlBinding implements ViewBinding {
    /**
     * Typed as a plain View because bind stores its argument without casting, so any root type is
     * accepted.
     */
    @NonNull
    public final View rootView;
    @NonNull
    public final LottieAnimationView animationView;
    /**
     * Null when the layout has no view with the id looked up for it; callers must check before
     * use.
     */
    @Nullable
    public final ImageView optionalImage;
    @NonNull
    public final ImageView imageOne;
    @NonNull
    public final ImageView imageTwo;
    @NonNull
    public final ImageView imageThree;
    @NonNull
    public final ImageView imageFour;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RotateImageView rotateImage;
    @NonNull
    public final Guideline guidelineStart;
    @NonNull
    public final Guideline guidelineEnd;
    @NonNull
    public final RadioProgressView radioProgress;
    @NonNull
    public final RotateCircleImgView circleImage;
    @NonNull
    public final ToggleButton playToggle;
    @NonNull
    public final MarqueeTextView marqueeText;
    @NonNull
    public final TextView durationText;

    /**
     * Stores each argument unchanged; the only nullable one is optionalImage.
     */
    public PlayerControlBinding(
        @NonNull View view,
        @NonNull LottieAnimationView animationView,
        @Nullable ImageView optionalImage,
        @NonNull ImageView imageOne,
        @NonNull ImageView imageTwo,
        @NonNull ImageView imageThree,
        @NonNull ImageView imageFour,
        @NonNull TextView titleText,
        @NonNull RotateImageView rotateImage,
        @NonNull Guideline guidelineStart,
        @NonNull Guideline guidelineEnd,
        @NonNull RadioProgressView radioProgress,
        @NonNull RotateCircleImgView circleImage,
        @NonNull ToggleButton playToggle,
        @NonNull MarqueeTextView marqueeText,
        @NonNull TextView durationText
    ) {
        this.rootView = view;
        this.animationView = animationView;
        this.optionalImage = optionalImage;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.titleText = titleText;
        this.rotateImage = rotateImage;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.radioProgress = radioProgress;
        this.circleImage = circleImage;
        this.playToggle = playToggle;
        this.marqueeText = marqueeText;
        this.durationText = durationText;
    }

    @Override
    public @NonNull View getRoot() {
        return this.rootView;
    }

    /**
     * The id variable always names the required lookup last attempted, so the final throw reports
     * the first required view found missing. Later lookups never run once one fails.
     */
    public static @NonNull PlayerControlBinding bind(@NonNull View view) {
        int id = 2131362021;

        LottieAnimationView animationView = ViewBindings.findChildViewById(view, 2131362021);

        if (animationView != null) {
            // This lookup is not checked and does not update id, so a null result is stored as is.
            // If imageOne is missing next, the message names imageOne's id, not this one.
            ImageView optionalImage = ViewBindings.findChildViewById(view, 2131362104);

            id = 2131362222;

            ImageView imageOne = ViewBindings.findChildViewById(view, 2131362222);

            if (imageOne != null) {
                id = 2131362223;

                ImageView imageTwo = ViewBindings.findChildViewById(view, 2131362223);

                if (imageTwo != null) {
                    id = 2131362232;

                    ImageView imageThree = ViewBindings.findChildViewById(view, 2131362232);

                    if (imageThree != null) {
                        id = 2131362234;

                        ImageView imageFour = ViewBindings.findChildViewById(view, 2131362234);

                        if (imageFour != null) {
                            id = 2131362258;

                            TextView titleText = ViewBindings.findChildViewById(view, 2131362258);

                            if (titleText != null) {
                                id = 2131362357;

                                // The lookup is generic, so the declared type decides the cast. A
                                // view of another class under this id throws ClassCastException
                                // instead of taking the null path.
                                RotateImageView rotateImage =
                                    ViewBindings.findChildViewById(view, 2131362357);

                                if (rotateImage != null) {
                                    id = 2131363056;

                                    // Guidelines are views too, so they are found by id the same
                                    // way, and a missing one fails bind like any other required
                                    // child.
                                    Guideline guidelineStart =
                                        ViewBindings.findChildViewById(view, 2131363056);

                                    if (guidelineStart != null) {
                                        id = 2131363057;

                                        Guideline guidelineEnd =
                                            ViewBindings.findChildViewById(view, 2131363057);

                                        if (guidelineEnd != null) {
                                            id = 2131364391;

                                            RadioProgressView radioProgress =
                                                ViewBindings.findChildViewById(view, 2131364391);

                                            if (radioProgress != null) {
                                                id = 2131364576;

                                                RotateCircleImgView circleImage =
                                                    ViewBindings.findChildViewById(view, 2131364576);

                                                if (circleImage != null) {
                                                    id = 2131364906;

                                                    // The toggle is looked up late in the chain, so its
                                                    // absence is reported only if every earlier required
                                                    // view exists.
                                                    ToggleButton playToggle =
                                                        ViewBindings.findChildViewById(view, 2131364906);

                                                    if (playToggle != null) {
                                                        id = 2131365663;

                                                        MarqueeTextView marqueeText =
                                                            ViewBindings.findChildViewById(view, 2131365663);

                                                        if (marqueeText != null) {
                                                            id = 2131365625;

                                                            TextView durationText =
                                                                ViewBindings.findChildViewById(view, 2131365625);

                                                            if (durationText != null) {
                                                                // Reached only after every required check passed.
                                                                // The argument order must match the constructor's
                                                                // parameter order; several arguments share a type,
                                                                // so a swap would still compile.
                                                                return new PlayerControlBinding(
                                                                    view, animationView,
                                                                        optionalImage, imageOne, imageTwo, imageThree, imageFour,
                                                                        titleText, rotateImage, guidelineStart, guidelineEnd,
                                                                        radioProgress, circleImage, playToggle, marqueeText,
                                                                    durationText
                                                                );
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
                    }
                }
            }
        }

        // Reached only when some required lookup returned null. getResourceName converts the id to
        // a readable name and throws its own Resources.NotFoundException if the id has no
        // resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static @NonNull PlayerControlBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup container,
        boolean attachToParent
    ) {
        // Passing false attaches nothing yet; container, if given, only supplies layout params for
        // the new root.
        View view = inflater.inflate(2131558705, container, false);

        // With attachToParent true the caller must pass a container, as it is dereferenced here.
        if (attachToParent) {
            container.addView(view);
        }

        // bind runs after any attachment, so a missing child throws with the view already added to
        // container.
        return PlayerControlBinding.bind(view);
    }
}
