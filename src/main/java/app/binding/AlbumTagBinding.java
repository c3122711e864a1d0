/*
 * Wraps an already inflated view in typed, non-null references to its children, each found by
 * resource id. With no inflate method here, callers must create the view elsewhere and pass it to
 * bind. bind checks each id in a fixed order and either builds the binding or throws, naming the
 * first id it could not find. getRoot returns the passed view itself, typed as ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.AlbumTagImageView;
import com.ximalaya.ting.kid.widget.AnimationImageView;
import com.ximalaya.ting.kid.widget.CircleProgressBar;

public final class AlbumTagBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AlbumTagImageView albumTag;

    @NonNull
    public final AnimationImageView animation;

    @NonNull
    public final CircleProgressBar progress;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final TextView textThree;

    @NonNull
    public final TextView textFour;

    @NonNull
    public final TextView fifthText;

    @NonNull
    public final TextView sixthText;

    /**
     * Assigns every argument without checking it; the non-null promise on the fields rests on bind
     * being the caller.
     */
    public AlbumTagBinding(@NonNull ConstraintLayout root, @NonNull AlbumTagImageView albumTag,
                            @NonNull AnimationImageView animation, @NonNull CircleProgressBar progress,
                            @NonNull TextView firstText, @NonNull TextView textTwo, @NonNull TextView textThree,
                            @NonNull TextView textFour, @NonNull TextView fifthText, @NonNull TextView sixthText) {
        this.root = root;
        this.albumTag = albumTag;
        this.animation = animation;
        this.progress = progress;
        this.firstText = firstText;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static AlbumTagBinding bind(@NonNull View view) {
        // id tracks the lookup in progress so the exception can name the missing view. If albumTag
        // and animation are found but the progress bar is not, id is 2131364273 at the throw.
        int id = 2131363231;
        AlbumTagImageView albumTag = (AlbumTagImageView) ViewBindings.findChildViewById(view, 2131363231);
        if (albumTag != null) {
            id = 2131363265;
            AnimationImageView animation = (AnimationImageView) ViewBindings.findChildViewById(view, 2131363265);
            if (animation != null) {
                id = 2131364273;
                CircleProgressBar progress = (CircleProgressBar) ViewBindings.findChildViewById(view, 2131364273);
                if (progress != null) {
                    id = 2131365426;
                    TextView firstText = (TextView) ViewBindings.findChildViewById(view, 2131365426);
                    if (firstText != null) {
                        id = 2131365663;
                        TextView textTwo = (TextView) ViewBindings.findChildViewById(view, 2131365663);
                        if (textTwo != null) {
                            id = 2131365675;
                            TextView textThree = (TextView) ViewBindings.findChildViewById(view, 2131365675);
                            if (textThree != null) {
                                id = 2131365683;
                                TextView textFour = (TextView) ViewBindings.findChildViewById(view, 2131365683);
                                if (textFour != null) {
                                    id = 2131365709;
                                    TextView fifthText = (TextView) ViewBindings.findChildViewById(view, 2131365709);
                                    if (fifthText != null) {
                                        id = 2131365710;
                                        TextView sixthText = (TextView) ViewBindings.findChildViewById(view, 2131365710);
                                        if (sixthText != null) {
                                            // The view is cast to ConstraintLayout only after all
                                            // nine child lookups succeed, so a missing child is
                                            // reported before a wrong root type, which fails with
                                            // ClassCastException.
                                            return new AlbumTagBinding((ConstraintLayout) view, albumTag, animation, progress, firstText, textTwo, textThree, textFour, fifthText, sixthText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs only when a lookup came back null; the message carries the resource name of the
        // recorded id rather than the raw number.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
