/*
 * Collects the views of one layout into final fields, including a nested binding for an included
 * sub-layout. inflate builds the tree and passes its root to bind. bind looks up each required ID
 * in turn and throws a NullPointerException naming the first one that is missing. One lookup
 * yields a plain View that goes to IncludedLayoutBinding.bind, and the resulting binding object is
 * stored in its place. The root is cast to ConstraintLayout only after the lookups, and the
 * constructor just assigns fields.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvatia.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout;

public final class RefreshListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final TextView textThree;

    @NonNull
    public final AlbumTagImageLayout tagImageLayout;

    @NonNull
    public final TextView textFour;

    /**
     * Holds the object returned by IncludedLayoutBinding.bind, not a view. The included view found
     * by ID is not kept in any field of this class.
     */
    @NonNull
    public final IncludedLayoutBinding includedLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView textFive;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView textSix;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView textSeven;

    /**
     * Assigns fields in parameter order. textOne, textTwo and textThree are adjacent TextViews,
     * and so are textFive and textSix around bottomLayout's neighbours, so a misplaced argument
     * still compiles and silently binds the wrong view.
     */
    public RefreshListBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView titleText,
            @NonNull ConstraintLayout headerLayout,
            @NonNull TextView textOne,
            @NonNull TextView textTwo,
            @NonNull TextView textThree,
            @NonNull AlbumTagImageLayout tagImageLayout,
            @NonNull TextView textFour,
            @NonNull IncludedLayoutBinding includedLayout,
            @NonNull ConstraintLayout contentLayout,
            @NonNull ImageView iconView,
            @NonNull TextView textFive,
            @NonNull ConstraintLayout bottomLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView textSix,
            @NonNull SmartRefreshLayout refreshLayout,
            @NonNull NestedScrollView scrollView,
            @NonNull TextView textSeven) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.headerLayout = headerLayout;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.tagImageLayout = tagImageLayout;
        this.textFour = textFour;
        this.includedLayout = includedLayout;
        this.contentLayout = contentLayout;
        this.iconView = iconView;
        this.textFive = textFive;
        this.bottomLayout = bottomLayout;
        this.recyclerView = recyclerView;
        this.textSix = textSix;
        this.refreshLayout = refreshLayout;
        this.scrollView = scrollView;
        this.textSeven = textSeven;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout that bind cast from the root view passed to it.
        return rootLayout;
    }

    /**
     * Inflates without attaching so parent only supplies layout parameters, then adds the view
     * itself when attachToParent is true. In that case parent must not be null, because addView is
     * called on it.
     */
    @NonNull
    public static RefreshListBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With the attach flag false, the returned view is the layout's own root, the view bind
        // needs.
        View root = inflater.inflate(2131558591, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any tree built from the matching layout: every looked-up ID must resolve below
     * rootView to a view of the cast type, and rootView itself must be a ConstraintLayout.
     */
    @NonNull
    public static RefreshListBinding bind(@NonNull View rootView) {
        // viewId holds the ID currently being looked up, so the error message always names the
        // failing one.
        int viewId;

        viewId = 2131361961;
        // findChildViewById searches the descendants of rootView. A view of the wrong type under
        // this ID surfaces as ClassCastException, not as the missing-view error.
        TextView tvPredictTitle = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (tvPredictTitle == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131361975;
        ConstraintLayout data = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (data == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131361992;
        TextView tvLanguageCourse = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (tvLanguageCourse == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131362055;
        TextView tvComprehensive = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (tvComprehensive == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131362062;
        TextView tvTitleThinking = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (tvTitleThinking == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131363699;
        AlbumTagImageLayout searchTagLayout = (AlbumTagImageLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (searchTagLayout == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131364125;
        TextView tvSearchCount = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (tvSearchCount == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131364131;
        // No cast is applied; the view is only passed on to IncludedLayoutBinding.bind and is not
        // stored by itself.
        View cvFullRepresentation = ViewBindings.findChildViewById(rootView, viewId);
        if (cvFullRepresentation == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }
        // This runs before the remaining lookups. If the nested bind throws, the later IDs in this
        // layout are never checked, and that exception, not a missing-view message from this
        // class, is what reaches the caller.
        IncludedLayoutBinding includedFullRepresentation = IncludedLayoutBinding.bind(cvFullRepresentation);

        viewId = 2131364284;
        ConstraintLayout ivFlyingClassTraceless = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (ivFlyingClassTraceless == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131364289;
        ImageView ivCloudParty = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (ivCloudParty == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131364292;
        TextView tvTestTag = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (tvTestTag == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131364460;
        ConstraintLayout flContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (flContainer == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131364461;
        RecyclerView rvLayerList = (RecyclerView) ViewBindings.findChildViewById(rootView, viewId);
        if (rvLayerList == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131364462;
        TextView tvErrorBook = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (tvErrorBook == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131364497;
        // SmartRefreshLayout is the library's pull-to-refresh container; the cast requires that
        // exact class or a subclass under this ID.
        SmartRefreshLayout swipeRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (swipeRefreshLayout == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        // This ID comes from the com.lanvatia R class rather than a literal, so it resolves from
        // that class's constant. The lookup still searches this layout's tree.
        viewId = R.id.scrollView;
        NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, viewId);
        if (scrollView == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        viewId = 2131364936;
        TextView tvClassTitle = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (tvClassTitle == null) {
            throw new NullPointerException(getMissingViewMessage(rootView, viewId));
        }

        // The root cast comes last, so a root of the wrong type is reported only after every
        // required child was found.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

        // Order must follow the constructor. The nested binding goes in the ninth position,
        // between tvSearchCount and ivFlyingClassTraceless.
        return new RefreshListBinding(
                constraintLayout,
                tvPredictTitle,
                data,
                tvLanguageCourse,
                tvComprehensive,
                tvTitleThinking,
                searchTagLayout,
                tvSearchCount,
                includedFullRepresentation,
                ivFlyingClassTraceless,
                ivCloudParty,
                tvTestTag,
                flContainer,
                rvLayerList,
                tvErrorBook,
                swipeRefreshLayout,
                scrollView,
                tvClassTitle
        );
    }

    /**
     * Resolves the ID to its resource name via Resources.getResourceName. For an ID these
     * resources do not contain, that call throws Resources.NotFoundException instead of producing
     * the message.
     */
    @NonNull
    private static String getMissingViewMessage(@NonNull View rootView, int viewId) {
        String idName = rootView.getResources().getResourceName(viewId);
        return "Missing required view with ID: " + idName;
    }
}
