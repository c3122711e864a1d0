/*
 * Binds a list card whose ConstraintLayout root holds a checkbox, badge and icon images, name and
 * description texts, four share/download text actions, a spacer, a row LinearLayout, a divider, a
 * ViewStub and a content view. inflate() creates the tree unattached, adds it to the parent only
 * on request, and passes it to bind(). bind() resolves each child by ID in a set order, breaking
 * out at the first miss to throw with that ID's name. The root is cast rather than searched, and
 * it serves as both rootView and content.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvatia.R;

/**
 * Typed references to the views of one card item. bind() resolves all sixteen views or throws, so
 * no field is null afterward.
 */
public final class ItemCardBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final ImageView badgeView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView downloadTv;

    @NonNull
    public final TextView wxGroupShareTv;

    @NonNull
    public final TextView qqShareTv;

    @NonNull
    public final TextView wxShareTv;

    @NonNull
    public final View spacer;

    @NonNull
    public final LinearLayout rowLayout;

    /**
     * Always the same object as rootView, because bind() passes the cast root for both. Changes
     * made through either reference affect the one layout.
     */
    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final TextView descView;

    @NonNull
    public final View divider;

    /**
     * Points at the ViewStub itself. Inflating the stub replaces it in the tree with the inflated
     * layout, and this final field keeps referring to the stub, not the new view.
     */
    @NonNull
    public final ViewStub stubView;

    @NonNull
    public final View contentView;

    /**
     * Parameter order differs from field order: the four action TextViews come before checkBox,
     * and content follows iconView. Because several parameters share the TextView type, a swapped
     * argument still compiles.
     */
    public ItemCardBinding2(
            @NonNull ConstraintLayout constraintLayout,
            @NonNull TextView downloadTv,
            @NonNull TextView wxGroupShareTv,
            @NonNull TextView qqShareTv,
            @NonNull TextView wxShareTv,
            @NonNull CheckBox checkBox,
            @NonNull ImageView badgeView,
            @NonNull ImageView iconView,
            @NonNull ConstraintLayout content,
            @NonNull TextView nameView,
            @NonNull TextView descView,
            @NonNull View spacer,
            @NonNull LinearLayout rowLayout,
            @NonNull View divider,
            @NonNull ViewStub stubView,
            @NonNull View contentView) {
        this.rootView = constraintLayout;
        this.checkBox = checkBox;
        this.badgeView = badgeView;
        this.iconView = iconView;
        this.downloadTv = downloadTv;
        this.wxGroupShareTv = wxGroupShareTv;
        this.qqShareTv = qqShareTv;
        this.wxShareTv = wxShareTv;
        this.spacer = spacer;
        this.rowLayout = rowLayout;
        this.content = content;
        this.nameView = nameView;
        this.descView = descView;
        this.divider = divider;
        this.stubView = stubView;
        this.contentView = contentView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCardBinding2 bind(@NonNull View view) {
        int id;
        do {
            // downloadTv
            TextView downloadTv = ViewBindings.findChildViewById(view, id = R.id.downloadTv);
            if (downloadTv == null) {
                break;
            }
            // wxGroupShareTv
            TextView wxGroupShareTv = ViewBindings.findChildViewById(view, id = R.id.wxGroupShareTv);
            if (wxGroupShareTv == null) {
                break;
            }
            // qqShareTv
            TextView qqShareTv = ViewBindings.findChildViewById(view, id = R.id.qqShareTv);
            if (qqShareTv == null) {
                break;
            }
            // wxShareTv
            TextView wxShareTv = ViewBindings.findChildViewById(view, id = R.id.wxShareTv);
            if (wxShareTv == null) {
                break;
            }
            // checkBox
            CheckBox checkBox = ViewBindings.findChildViewById(view, id = R.id.checkbox);
            if (checkBox == null) {
                break;
            }
            // badgeView
            ImageView badgeView = ViewBindings.findChildViewById(view, id = 2131363482);
            if (badgeView == null) {
                break;
            }
            // iconView
            ImageView iconView = ViewBindings.findChildViewById(view, id = 2131363539);
            if (iconView == null) {
                break;
            }
            // content
            ConstraintLayout content = (ConstraintLayout) view;
            // nameView
            TextView nameView = ViewBindings.findChildViewById(view, id = 2131365217);
            if (nameView == null) {
                break;
            }
            // descView
            TextView descView = ViewBindings.findChildViewById(view, id = 2131365252);
            if (descView == null) {
                break;
            }
            // spacer
            View spacer = ViewBindings.findChildViewById(view, id = 2131365777);
            if (spacer == null) {
                break;
            }
            // rowLayout
            LinearLayout rowLayout = ViewBindings.findChildViewById(view, id = 2131365796);
            if (rowLayout == null) {
                break;
            }
            // divider
            View divider = ViewBindings.findChildViewById(view, id = 2131365842);
            if (divider == null) {
                break;
            }
            // stubView
            ViewStub stubView = ViewBindings.findChildViewById(view, id = 2131365845);
            if (stubView == null) {
                break;
            }
            // contentView is the last lookup, so its absence is reported only when every earlier
            // view is present.
            View contentView = ViewBindings.findChildViewById(view, id = R.id.contentView);
            if (contentView == null) {
                break;
            }

            return new ItemCardBinding2(content,
                    downloadTv,
                    wxGroupShareTv,
                    qqShareTv,
                    wxShareTv,
                    checkBox,
                    badgeView,
                    iconView,
                    content,
                    nameView,
                    descView,
                    spacer,
                    rowLayout,
                    divider,
                    stubView,
                    contentView);
        } while (false);
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ItemCardBinding2 inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so parent's layout parameters still apply. With
        // attachToParent true, parent must be non-null, because addView is called on it directly.
        View view = inflater.inflate(2131558760, parent, false);
        if (attachToParent) {
            parent.addView(view);

        }
        return bind(view);
    }
}
