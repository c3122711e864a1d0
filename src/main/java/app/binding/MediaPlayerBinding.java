/*
 * Holds typed references to a RelativeLayout-rooted layout with icons, nested frames and rows, a
 * scrolling title text view, several images, a Lottie animation view, a duration text view and a
 * ViewStub. inflate builds the tree and calls bind, which looks up the children by id in a fixed
 * order, breaks out on the first one not found and reports its resource name, and otherwise passes
 * all of them to the constructor. Unlike the other children, headerLayout is not looked up: it is
 * the root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.android.hms.push.R;
import com.ximalaya.ting.kid.widget.MarqueeTextView;

public final class MediaPlayerBinding implements ViewBinding {
@NonNull
public final RelativeLayout rootLayout;

@NonNull
public final ImageView iconLeft;

@NonNull
public final ImageView iconRight;

/**
 * Set by bind to the root view, so it refers to the same object as rootLayout; both names reach
 * one RelativeLayout.
 */
@NonNull
public final RelativeLayout headerLayout;

@NonNull
public final FrameLayout frame1;

@NonNull
public final RelativeLayout row1;

@NonNull
public final RelativeLayout row2;

@NonNull
public final LinearLayout linearRow;

@NonNull
public final FrameLayout frame2;

@NonNull
public final FrameLayout frame3;

@NonNull
public final MarqueeTextView marqueeTitle;

@NonNull
public final View divider;

@NonNull
public final ImageView imageA;

@NonNull
public final ImageView imageB;

@NonNull
public final ImageView imageC;

@NonNull
public final LottieAnimationView lottieView;

@NonNull
public final TextView durationText;

@NonNull
public final ViewStub stub;

/**
 * Assigns the eighteen arguments as given and checks none of them, so the non-null field contracts
 * rely on bind or the caller.
 */
public MediaPlayerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconLeft,
        @NonNull ImageView iconRight, @NonNull RelativeLayout headerLayout,
        @NonNull FrameLayout frame1, @NonNull RelativeLayout row1, @NonNull RelativeLayout row2,
        @NonNull LinearLayout linearRow, @NonNull FrameLayout frame2, @NonNull FrameLayout frame3,
        @NonNull MarqueeTextView marqueeTitle, @NonNull View divider, @NonNull ImageView imageA,
        @NonNull ImageView imageB, @NonNull ImageView imageC,
        @NonNull LottieAnimationView lottieView, @NonNull TextView durationText,
        @NonNull ViewStub stub) {
    this.rootLayout = rootView;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.headerLayout = headerLayout;
    this.frame1 = frame1;
    this.row1 = row1;
    this.row2 = row2;
    this.linearRow = linearRow;
    this.frame2 = frame2;
    this.frame3 = frame3;
    this.marqueeTitle = marqueeTitle;
    this.divider = divider;
    this.imageA = imageA;
    this.imageB = imageB;
    this.imageC = imageC;
    this.lottieView = lottieView;
    this.durationText = durationText;
    this.stub = stub;
}

@Override
@NonNull
public RelativeLayout getRoot() {
    return rootLayout;
}

@NonNull
public static MediaPlayerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand, so the view bind receives is the layout root, not
    // parent.
    View root = inflater.inflate(2131558724, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static MediaPlayerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
        // Lookups run in a fixed order; for example, if both iconRight and the Lottie view are
        // absent, only iconRight's id is reported, because the break happens on it first.
        id = 2131362030;
        ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
        if (iconLeft == null) {
            break missingId;
        }

        id = 2131362031;
        ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
        if (iconRight == null) {
            break missingId;
        }

        // The root is cast here, between lookups, so a root that is not a RelativeLayout fails
        // with ClassCastException once the two icon lookups have passed and before the remaining
        // children are checked.
        RelativeLayout headerLayout = (RelativeLayout) rootView;

        id = 2131362034;
        FrameLayout frame1 = ViewBindings.findChildViewById(rootView, id);
        if (frame1 == null) {
            break missingId;
        }

        id = 2131362035;
        RelativeLayout row1 = ViewBindings.findChildViewById(rootView, id);
        if (row1 == null) {
            break missingId;
        }

        id = 2131362036;
        RelativeLayout row2 = ViewBindings.findChildViewById(rootView, id);
        if (row2 == null) {
            break missingId;
        }

        id = 2131362037;
        LinearLayout linearRow = ViewBindings.findChildViewById(rootView, id);
        if (linearRow == null) {
            break missingId;
        }

        id = 2131362038;
        FrameLayout frame2 = ViewBindings.findChildViewById(rootView, id);
        if (frame2 == null) {
            break missingId;
        }

        id = 2131362039;
        FrameLayout frame3 = ViewBindings.findChildViewById(rootView, id);
        if (frame3 == null) {
            break missingId;
        }

        id = 2131362040;
        MarqueeTextView marqueeTitle = ViewBindings.findChildViewById(rootView, id);
        if (marqueeTitle == null) {
            break missingId;
        }

        // This id comes from a resource class of another package rather than a literal; it is
        // still stored in id first, so a missing divider is reported by name like the others.
        id = R.id.divider;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider == null) {
            break missingId;
        }

        id = 2131363169;
        ImageView imageA = ViewBindings.findChildViewById(rootView, id);
        if (imageA == null) {
            break missingId;
        }

        id = 2131363238;
        ImageView imageB = ViewBindings.findChildViewById(rootView, id);
        if (imageB == null) {
            break missingId;
        }

        id = 2131363239;
        ImageView imageC = ViewBindings.findChildViewById(rootView, id);
        if (imageC == null) {
            break missingId;
        }

        // The animation view is only looked up; bind does not start or configure the animation.
        id = 2131363913;
        LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
        if (lottieView == null) {
            break missingId;
        }

        id = 2131365676;
        TextView durationText = ViewBindings.findChildViewById(rootView, id);
        if (durationText == null) {
            break missingId;
        }

        // A ViewStub is found as the stub itself; once a stub has been inflated it replaces itself
        // in the tree, so binding such a tree again fails at this lookup.
        id = 2131365847;
        ViewStub stub = ViewBindings.findChildViewById(rootView, id);
        if (stub == null) {
            break missingId;
        }

        // headerLayout and rootLayout receive the same object here, since both arguments come from
        // rootView.
        return new MediaPlayerBinding((RelativeLayout) rootView, iconLeft, iconRight, headerLayout,
                frame1, row1, row2, linearRow, frame2, frame3, marqueeTitle, divider, imageA, imageB,
                imageC, lottieView, durationText, stub);
    }
    // Reached only through a break; id holds the last id tried, which is the one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
