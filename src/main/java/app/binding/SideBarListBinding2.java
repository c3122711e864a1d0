/*
 * Exposes the views of a ConstraintLayout section: an icon, a RecyclerView, a SideBar, a title, an
 * inner ConstraintLayout and a subtitle. inflate builds the layout from its resource and hands the
 * root to bind. bind looks up the six children by resource ID and throws on the first missing one.
 * The returned object keeps only references, held in public final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.SideBar;

public final class SideBarListBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SideBar sideBar;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;

    /**
     * Parameter order follows the lookup order in bind, so title comes before contentLayout and
     * subtitle comes last, unlike the field order.
     */
    public SideBarListBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView icon, @NonNull RecyclerView recyclerView, @NonNull SideBar sideBar, @NonNull TextView title, @NonNull ConstraintLayout contentLayout, @NonNull TextView subtitle) {
        this.rootView = rootView;
        this.icon = icon;
        this.recyclerView = recyclerView;
        this.sideBar = sideBar;
        this.title = title;
        this.contentLayout = contentLayout;
        this.subtitle = subtitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SideBarListBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters during inflation; when attachToParent is
        // true, the root is added to it explicitly before bind.
        View root = inflater.inflate(2131558663, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SideBarListBinding2 bind(@NonNull View rootView) {
        // id is set just before each lookup. For example, if icon, recyclerView and sideBar are
        // found but title is null, id is 2131363759 and the exception names that resource.
        int id = 2131362076;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, 2131362076);
        if (icon != null) {
            id = 2131362599;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131362599);
            if (recyclerView != null) {
                id = 2131362600;
                SideBar sideBar = (SideBar) ViewBindings.findChildViewById(rootView, 2131362600);
                if (sideBar != null) {
                    id = 2131363759;
                    TextView title = (TextView) ViewBindings.findChildViewById(rootView, 2131363759);
                    if (title != null) {
                        id = 2131364927;
                        ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131364927);
                        if (contentLayout != null) {
                            id = 2131364936;
                            TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, 2131364936);
                            if (subtitle != null) {
                                // All six children were found; the root cast throws
                                // ClassCastException if the view passed in is not a
                                // ConstraintLayout.
                                return new SideBarListBinding2((ConstraintLayout) rootView, icon, recyclerView, sideBar, title, contentLayout, subtitle);
                            }
                        }
                    }
                }
            }
        }
        // Single exit for every failed lookup in the nested checks above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
