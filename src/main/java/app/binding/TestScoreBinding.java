/*
 * Inflates or binds a layout with a FrameLayout root and thirteen required descendants, including
 * a custom progress bar and a custom score view group. inflate creates the root, attaches it only
 * on request and passes it to bind. bind resolves each descendant in a fixed order, stopping at
 * the first absent id with a NullPointerException that names the id. It then casts the root and
 * hands everything to the constructor, whose parameter order matches the field order.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.TestScoreViewGroup;
import com.ximalaya.ting.kid.widget.play.VideoPlayProgressBar;

public final class TestScoreBinding implements ViewBinding {

    /**
     * Returned by getRoot; it is the view passed to bind, and a root of any other type fails bind
     * with ClassCastException.
     */
    @NonNull public final FrameLayout rootLayout;
    @NonNull public final LinearLayout infoLayout;
    @NonNull public final ImageView coverImage;
    @NonNull public final ImageView backImage;
    @NonNull public final ImageView playImage;
    @NonNull public final ImageView shareImage;
    @NonNull public final ScrollView contentScroll;
    /**
     * Typed as the custom VideoPlayProgressBar, so the view under its id must be that class or a
     * subclass, or bind throws ClassCastException at assignment.
     */
    @NonNull public final VideoPlayProgressBar progressBar;
    @NonNull public final TextView titleText;
    @NonNull public final TextView subtitleText;
    @NonNull public final TextView timeText;
    @NonNull public final TextView scoreText;
    @NonNull public final TextView totalText;
    @NonNull public final TestScoreViewGroup scoreGroup;

    /**
     * Assigns each argument to the field of the same name without validation. Instances built here
     * directly do not get bind's presence checks.
     */
    public TestScoreBinding(
            @NonNull FrameLayout rootLayout,
            @NonNull LinearLayout infoLayout,
            @NonNull ImageView coverImage,
            @NonNull ImageView backImage,
            @NonNull ImageView playImage,
            @NonNull ImageView shareImage,
            @NonNull ScrollView contentScroll,
            @NonNull VideoPlayProgressBar progressBar,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull TextView timeText,
            @NonNull TextView scoreText,
            @NonNull TextView totalText,
            @NonNull TestScoreViewGroup scoreGroup
    ) {
        this.rootLayout = rootLayout;
        this.infoLayout = infoLayout;
        this.coverImage = coverImage;
        this.backImage = backImage;
        this.playImage = playImage;
        this.shareImage = shareImage;
        this.contentScroll = contentScroll;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.scoreText = scoreText;
        this.totalText = totalText;
        this.scoreGroup = scoreGroup;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates without attaching so the parent can supply layout params, then adds the root to
     * parent only when attachToParent is true; in that case parent must be non-null.
     */
    @NonNull
    public static TestScoreBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The inflated root is bound even when attached, so a failure in bind can leave the root
        // already added to parent.
        View root = inflater.inflate(2131558757, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in source order, not id order, and that order decides which failure is reported.
     * For example, if both scoreText and scoreGroup are absent, the exception names scoreText's id
     * because it is searched first.
     */
    @NonNull
    public static TestScoreBinding bind(@NonNull View rootView) {
        int id;

        // findChildViewById skips rootView itself and searches its children's subtrees, so none of
        // these ids may belong to the root.
        id = 2131362870;
        LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
        if (infoLayout == null) {
            throw missing(rootView, id);
        }

        id = 2131363270;
        ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
        if (coverImage == null) {
            throw missing(rootView, id);
        }

        id = 2131363272;
        ImageView backImage = ViewBindings.findChildViewById(rootView, id);
        if (backImage == null) {
            throw missing(rootView, id);
        }

        id = 2131363274;
        ImageView playImage = ViewBindings.findChildViewById(rootView, id);
        if (playImage == null) {
            throw missing(rootView, id);
        }

        id = 2131363275;
        ImageView shareImage = ViewBindings.findChildViewById(rootView, id);
        if (shareImage == null) {
            throw missing(rootView, id);
        }

        id = 2131363846;
        ScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
        if (contentScroll == null) {
            throw missing(rootView, id);
        }

        id = 2131364302;
        VideoPlayProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            throw missing(rootView, id);
        }

        id = 2131365485;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            throw missing(rootView, id);
        }

        id = 2131365487;
        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
            throw missing(rootView, id);
        }

        id = 2131365224;
        TextView timeText = ViewBindings.findChildViewById(rootView, id);
        if (timeText == null) {
            throw missing(rootView, id);
        }

        id = 2131365496;
        TextView scoreText = ViewBindings.findChildViewById(rootView, id);
        if (scoreText == null) {
            throw missing(rootView, id);
        }

        id = 2131365283;
        TextView totalText = ViewBindings.findChildViewById(rootView, id);
        if (totalText == null) {
            throw missing(rootView, id);
        }

        id = 2131365839;
        // The last required lookup; it is reached only when the twelve before it have all
        // succeeded.
        TestScoreViewGroup scoreGroup = ViewBindings.findChildViewById(rootView, id);
        if (scoreGroup == null) {
            throw missing(rootView, id);
        }

        // The FrameLayout cast happens here, after all lookups, so a root of the wrong type
        // reports no missing ids first.
        return new TestScoreBinding(
                (FrameLayout) rootView,
                infoLayout,
                coverImage,
                backImage,
                playImage,
                shareImage,
                contentScroll,
                progressBar,
                titleText,
                subtitleText,
                timeText,
                scoreText,
                totalText,
                scoreGroup
        );
    }

    /**
     * Shared failure path for bind: it converts the id to its resource name for the message and
     * returns the exception for the caller to throw.
     */
    private static NullPointerException missing(@NonNull View rootView, int missingId) {
        String name = rootView.getResources().getResourceName(missingId);
        String message = "Missing required view with ID: ".concat(name);
        return new NullPointerException(message);
    }
}
