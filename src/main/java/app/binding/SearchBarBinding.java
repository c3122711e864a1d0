/*
 * Holds typed, non-null references to the views of a search bar layout whose top view is a
 * RelativeLayout. inflate builds the layout from a resource, adds it to a parent only on request,
 * and passes it to bind. bind looks up each child in a fixed order, some by literal resource ids
 * and some by constants from an imported R class, and throws at the first one missing. On success,
 * the references land in final fields, including a ViewStub that callers can inflate later. root
 * and rootLayout hold the same RelativeLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.android.hms.push.R;
import com.ximalaya.ting.kid.widget.MarqueeTextView;

public final class SearchBarBinding implements ViewBinding {
    /**
     * Top view; bind fills it with the view it was given, cast to RelativeLayout.
     */
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    // Same view as root
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final FrameLayout firstFrame;

    @NonNull
    public final RelativeLayout firstRelativeLayout;

    @NonNull
    public final RelativeLayout secondRelativeLayout;

    @NonNull
    public final LinearLayout firstLinearLayout;

    @NonNull
    public final FrameLayout secondFrame;

    @NonNull
    public final FrameLayout thirdFrame;

    @NonNull
    public final MarqueeTextView marqueeText;

    @NonNull
    public final ImageView iconSearch;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView fourthImage;

    @NonNull
    public final ImageView fifthImage;

    @NonNull
    public final LinearLayout actionRow;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final EditText inputField;

    /**
     * Holds the stub itself. Once the stub is inflated, it replaces itself in its parent, so this
     * reference no longer points at a view in the tree.
     */
    @NonNull
    public final ViewStub viewStub;

    /**
     * Assigns each argument as given, without checks; bind is the path that ensures all of them
     * are non-null and match the layout.
     */
    public SearchBarBinding(@NonNull RelativeLayout root, @NonNull ImageView firstImage,
                            @NonNull ImageView secondImage, @NonNull RelativeLayout rootLayout, @NonNull FrameLayout firstFrame,
                            @NonNull RelativeLayout firstRelativeLayout, @NonNull RelativeLayout secondRelativeLayout,
                            @NonNull LinearLayout firstLinearLayout, @NonNull FrameLayout secondFrame,
                            @NonNull FrameLayout thirdFrame, @NonNull MarqueeTextView marqueeText,
                            @NonNull ImageView iconSearch, @NonNull TextView titleText, @NonNull View divider,
                            @NonNull ImageView fourthImage, @NonNull ImageView fifthImage, @NonNull LinearLayout actionRow,
                            @NonNull TextView secondText, @NonNull EditText inputField, @NonNull ViewStub viewStub) {
        this.root = root;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.rootLayout = rootLayout;
        this.firstFrame = firstFrame;
        this.firstRelativeLayout = firstRelativeLayout;
        this.secondRelativeLayout = secondRelativeLayout;
        this.firstLinearLayout = firstLinearLayout;
        this.secondFrame = secondFrame;
        this.thirdFrame = thirdFrame;
        this.marqueeText = marqueeText;
        this.iconSearch = iconSearch;
        this.titleText = titleText;
        this.divider = divider;
        this.fourthImage = fourthImage;
        this.fifthImage = fifthImage;
        this.actionRow = actionRow;
        this.secondText = secondText;
        this.inputField = inputField;
        this.viewStub = viewStub;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static SearchBarBinding bind(@NonNull View view) {
        // id is set before each lookup so the final throw names the view that was missing. For
        // example, if both images are found but firstFrame is not, id is 2131362034 at the throw.
        int id = 2131362030;
        ImageView firstImage = (ImageView) ViewBindings.findChildViewById(view, 2131362030);
        if (firstImage != null) {
            id = 2131362031;
            ImageView secondImage = (ImageView) ViewBindings.findChildViewById(view, 2131362031);
            if (secondImage != null) {
                // The root is cast after only two lookups, so a missing firstImage or secondImage
                // is reported first. Any other root type then fails here with ClassCastException
                // before the remaining children are searched.
                RelativeLayout rootLayout = (RelativeLayout) view;
                id = 2131362034;
                FrameLayout firstFrame = (FrameLayout) ViewBindings.findChildViewById(view, 2131362034);
                if (firstFrame != null) {
                    id = 2131362035;
                    RelativeLayout firstRelativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, 2131362035);
                    if (firstRelativeLayout != null) {
                        id = 2131362036;
                        RelativeLayout secondRelativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, 2131362036);
                        if (secondRelativeLayout != null) {
                            id = 2131362037;
                            LinearLayout firstLinearLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131362037);
                            if (firstLinearLayout != null) {
                                id = 2131362038;
                                FrameLayout secondFrame = (FrameLayout) ViewBindings.findChildViewById(view, 2131362038);
                                if (secondFrame != null) {
                                    id = 2131362039;
                                    FrameLayout thirdFrame = (FrameLayout) ViewBindings.findChildViewById(view, 2131362039);
                                    if (thirdFrame != null) {
                                        id = 2131362040;
                                        MarqueeTextView marqueeText = (MarqueeTextView) ViewBindings.findChildViewById(view, 2131362040);
                                        if (marqueeText != null) {
                                            // From here on, some lookups use constants from the
                                            // imported R class instead of literal numbers. id is
                                            // set to the same constant that is searched for, so
                                            // the message still names the right view.
                                            id = R.id.iconSearch;
                                            ImageView iconSearch = (ImageView) ViewBindings.findChildViewById(view, R.id.iconSearch);
                                            if (iconSearch != null) {
                                                id = R.id.titleText;
                                                TextView titleText = (TextView) ViewBindings.findChildViewById(view, R.id.titleText);
                                                if (titleText != null) {
                                                    id = R.id.divider;
                                                    // Fetched as a plain View with no cast, so any view
                                                    // type under this id is accepted.
                                                    View divider = ViewBindings.findChildViewById(view, R.id.divider);
                                                    if (divider != null) {
                                                        id = 2131363238;
                                                        ImageView fourthImage = (ImageView) ViewBindings.findChildViewById(view, 2131363238);
                                                        if (fourthImage != null) {
                                                            id = 2131363239;
                                                            ImageView fifthImage = (ImageView) ViewBindings.findChildViewById(view, 2131363239);
                                                            if (fifthImage != null) {
                                                                id = R.id.actionRow;
                                                                LinearLayout actionRow = (LinearLayout) ViewBindings.findChildViewById(view, R.id.actionRow);
                                                                if (actionRow != null) {
                                                                    id = 2131365676;
                                                                    TextView secondText = (TextView) ViewBindings.findChildViewById(view, 2131365676);
                                                                    if (secondText != null) {
                                                                        id = R.id.inputField;
                                                                        EditText inputField = (EditText) ViewBindings.findChildViewById(view, R.id.inputField);
                                                                        if (inputField != null) {
                                                                            id = 2131365847;
                                                                            ViewStub viewStub = (ViewStub) ViewBindings.findChildViewById(view, 2131365847);
                                                                            if (viewStub != null) {
                                                                                // rootLayout fills both the root and rootLayout
                                                                                // parameters.
                                                                                return new SearchBarBinding(rootLayout, firstImage, secondImage, rootLayout, firstFrame, firstRelativeLayout, secondRelativeLayout, firstLinearLayout, secondFrame, thirdFrame, marqueeText, iconSearch, titleText, divider, fourthImage, fifthImage, actionRow, secondText, inputField, viewStub);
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
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the resource name of the
        // recorded id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater layoutInflater, 
            @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false, so a given parent only supplies layout parameters; attaching is
        // decided by the flag below.
        View view = layoutInflater.inflate(2131558811, viewGroup, false);
        if (attachToParent) {
            // A true flag with a null viewGroup cannot succeed at this call.
            viewGroup.addView(view);
        }
        // The new view is bound whether or not it was attached.
        return bind(view);
    }
}
