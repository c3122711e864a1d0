/*
 * Binds a list row with a RelativeLayout root containing an icon ImageView, three LinearLayouts
 * (left, middle, right) and five TextViews for title, subtitle, time, value and status. inflate()
 * creates the row unattached, adds it to the parent when asked, and passes it to bind(). bind()
 * looks up all nine children by ID and throws on the first missing one with its resource name. It
 * casts the root rather than searching for it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RelativeItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final LinearLayout leftLayout;

    @NonNull
    public final TextView timeView;

    @NonNull
    public final TextView statusView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView valueView;

    @NonNull
    public final LinearLayout middleLayout;

    @NonNull
    public final LinearLayout rightLayout;

    /**
     * Parameter order puts the layouts before the texts and differs from field order: timeView is
     * the eighth parameter but the third field declared. Five TextView parameters in a row mean a
     * swap still compiles and fills the wrong field.
     */
    public RelativeItemBinding(
            @NonNull RelativeLayout relativeLayout,
            @NonNull ImageView iconView,
            @NonNull LinearLayout leftLayout,
            @NonNull LinearLayout middleLayout,
            @NonNull LinearLayout rightLayout,
            @NonNull TextView titleView,
            @NonNull TextView subtitleView,
            @NonNull TextView timeView,
            @NonNull TextView valueView,
            @NonNull TextView statusView) {
        this.rootView = relativeLayout;
        this.iconView = iconView;
        this.leftLayout = leftLayout;
        this.timeView = timeView;
        this.statusView = statusView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
        this.middleLayout = middleLayout;
        this.rightLayout = rightLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RelativeItemBinding bind(@NonNull View view) {
        int id;
        // id is assigned only inside each lookup call, and every break follows such an assignment.
        // The throw after the loop therefore always reads the ID of the lookup that returned null.
        do {
            // iconView
            ImageView iconView = ViewBindings.findChildViewById(view, id = 2131363511);
            if (iconView == null) {
                break;
            }
            // leftLayout
            LinearLayout leftLayout = ViewBindings.findChildViewById(view, id = 2131363843);
            if (leftLayout == null) {
                break;
            }
            // middleLayout
            LinearLayout middleLayout = ViewBindings.findChildViewById(view, id = 2131363859);
            if (middleLayout == null) {
                break;
            }
            // rightLayout
            LinearLayout rightLayout = ViewBindings.findChildViewById(view, id = 2131363864);
            if (rightLayout == null) {
                break;
            }
            // titleView
            TextView titleView = ViewBindings.findChildViewById(view, id = 2131365357);
            if (titleView == null) {
                break;
            }
            // subtitleView
            TextView subtitleView = ViewBindings.findChildViewById(view, id = 2131365402);
            if (subtitleView == null) {
                break;
            }
            // timeView
            TextView timeView = ViewBindings.findChildViewById(view, id = 2131365180);
            if (timeView == null) {
                break;
            }
            // valueView
            TextView valueView = ViewBindings.findChildViewById(view, id = 2131365300);
            if (valueView == null) {
                break;
            }
            // statusView
            TextView statusView = ViewBindings.findChildViewById(view, id = 2131365301);
            if (statusView == null) {
                break;
            }

            // A root that is not a RelativeLayout throws ClassCastException here, only after all
            // nine children were found.
            return new RelativeItemBinding((RelativeLayout) view,
                    iconView,
                    leftLayout,
                    middleLayout,
                    rightLayout,
                    titleView,
                    subtitleView,
                    timeView,
                    valueView,
                    statusView);
        } while (false);
        // getResourceName turns the failing ID into its resource name, so the NullPointerException
        // text names the view rather than a bare integer.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static RelativeItemBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The row is inflated unattached. With attachToParent true, parent must be non-null for
        // addView.
        View view = inflater.inflate(2131558812, parent, false);
        if (attachToParent) {
            parent.addView(view);

        }
        return bind(view);
    }
}
