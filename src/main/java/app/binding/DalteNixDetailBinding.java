/*
 * Binds one inflated screen layout to typed fields so callers reach its widgets without repeated
 * lookups. inflate builds the view tree from a layout resource, optionally attaches it to a
 * parent, and hands the root to bind. bind looks up each required child by resource ID in a fixed
 * order, wraps four included sub-layouts in their own binding classes, and builds the instance
 * only if every lookup succeeds. The first missing view stops the chain and raises a
 * NullPointerException naming its resource. Fields are final and set once in the constructor, so
 * an instance never changes after bind returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvatia.R;
import com.ximalaya.ting.kid.widget.AppCommonDefaultView;

/**
 * All fields are public and final, so callers read widgets directly and cannot swap them after
 * binding.
 */
public final class DalteNixDetailBinding implements ViewBinding {
    /**
     * Root of the bound tree and the value getRoot returns; bind passes the same ConstraintLayout
     * for this field and for rootLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    /**
     * One of three RecyclerView fields; each is found by its own ID, so an adapter must be
     * attached through the matching field and not swapped between them.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final View dividerView;

    @NonNull
    public final ConstraintLayout headerView;

    /**
     * Built by ListHeaderBinding.bind from the child that bind looks up as footerViewView, so that
     * layout's inner widgets are reached through this nested binding rather than through fields
     * here.
     */
    @NonNull
    public final ListHeaderBinding sectionFourBinding;

    // Same view as rootView, also exposed under its own ID
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final ConstraintLayout detailLayout;

    @NonNull
    public final ImageView detailImage;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final AppCommonDefaultView emptyView;

    @NonNull
    public final LottieAnimationView animationView;

    /**
     * A ConstraintLayout Barrier is a helper whose position follows the edge of the views it
     * references; it is still looked up and cast like any child, so the layout must give it the
     * expected ID.
     */
    @NonNull
    public final Barrier barrier;

    /**
     * Looked up separately from marketingScrollImage; bind does not check that one contains the
     * other, only that both exist somewhere below the root.
     */
    @NonNull
    public final HorizontalScrollView marketingScrollContainer;

    @NonNull
    public final ImageView marketingScrollImage;

    @NonNull
    public final TextView countText;

    /**
     * Like sectionFourBinding, this is an included layout wrapped in its own binding.
     */
    @NonNull
    public final SectionTwoBinding sectionTwoBinding;

    /**
     * Wraps the child that bind finds as trendViewView, through ImageTextPairBinding.bind.
     */
    @NonNull
    public final ImageTextPairBinding sectionThreeBinding;

    @NonNull
    public final RecyclerView secondListView;

    @NonNull
    public final TextView itemTitleText;

    @NonNull
    public final LinearLayout leftPanel;

    @NonNull
    public final LinearLayout rightPanel;

    @NonNull
    public final TextView payContractText;

    @NonNull
    public final ImageView resourceLayout;

    /**
     * Filled from the lookup that uses R.id.scrollView, the only named constant among the IDs in
     * bind.
     */
    @NonNull
    public final ScrollView scrollContent;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final RecyclerView listRecyclerView;

    @NonNull
    public final TextView hintText;

    /**
     * Wraps the child that bind finds as bottomSectionViewView, through SimpleCardBinding.bind.
     */
    @NonNull
    public final SimpleCardBinding sectionOneBinding;

    @NonNull
    public final ImageView bottomImage;

    @NonNull
    public final TextView bottomTitleText;

    @NonNull
    public final TextView footnoteText;

    /**
     * Stores each argument unchanged with no checks; bind is the path that ensures every argument
     * is a non-null view from one tree, so calling this directly skips the lookups and the
     * missing-view error.
     */
    public DalteNixDetailBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView titleText,
            @NonNull RecyclerView recyclerView,
            @NonNull View dividerView,
            @NonNull ConstraintLayout headerView,
            @NonNull ListHeaderBinding sectionFourBinding,
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView captionText,
            @NonNull ConstraintLayout detailLayout,
            @NonNull ImageView detailImage,
            @NonNull TextView detailText,
            @NonNull AppCommonDefaultView emptyView,
            @NonNull LottieAnimationView animationView,
            @NonNull Barrier barrier,
            @NonNull HorizontalScrollView marketingScrollContainer,
            @NonNull ImageView marketingScrollImage,
            @NonNull TextView countText,
            @NonNull SectionTwoBinding sectionTwoBinding,
            @NonNull ImageTextPairBinding sectionThreeBinding,
            @NonNull RecyclerView secondListView,
            @NonNull TextView itemTitleText,
            @NonNull LinearLayout leftPanel,
            @NonNull LinearLayout rightPanel,
            @NonNull TextView payContractText,
            @NonNull ImageView resourceLayout,
            @NonNull ScrollView scrollContent,
            @NonNull ImageView coverImage,
            @NonNull TextView subtitleText,
            @NonNull RecyclerView listRecyclerView,
            @NonNull TextView hintText,
            @NonNull SimpleCardBinding sectionOneBinding,
            @NonNull ImageView bottomImage,
            @NonNull TextView bottomTitleText,
            @NonNull TextView footnoteText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.dividerView = dividerView;
        this.headerView = headerView;
        this.sectionFourBinding = sectionFourBinding;
        this.rootLayout = rootLayout;
        this.captionText = captionText;
        this.detailLayout = detailLayout;
        this.detailImage = detailImage;
        this.detailText = detailText;
        this.emptyView = emptyView;
        this.animationView = animationView;
        this.barrier = barrier;
        this.marketingScrollContainer = marketingScrollContainer;
        this.marketingScrollImage = marketingScrollImage;
        this.countText = countText;
        this.sectionTwoBinding = sectionTwoBinding;
        this.sectionThreeBinding = sectionThreeBinding;
        this.secondListView = secondListView;
        this.itemTitleText = itemTitleText;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.payContractText = payContractText;
        this.resourceLayout = resourceLayout;
        this.scrollContent = scrollContent;
        this.coverImage = coverImage;
        this.subtitleText = subtitleText;
        this.listRecyclerView = listRecyclerView;
        this.hintText = hintText;
        this.sectionOneBinding = sectionOneBinding;
        this.bottomImage = bottomImage;
        this.bottomTitleText = bottomTitleText;
        this.footnoteText = footnoteText;
    }

    /**
     * Satisfies ViewBinding and returns the same object as rootLayout, typed as ConstraintLayout
     * so callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Precondition: parent must be non-null when attachToParent is true, since it is dereferenced
     * to add the view. With a parent given and attachToParent false, the parent still supplies
     * layout parameters for the root but the view is not added.
     */
    @NonNull
    public static DalteNixDetailBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Passing false here and adding the view by hand below keeps the return value the inflated
        // root itself; LayoutInflater with true would return the parent instead, which bind could
        // not use.
        View root = inflater.inflate(2131558626, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind throws if the inflated layout lacks any required child; when attachToParent was
        // true the root is already inside parent at that point.
        return bind(root);
    }

    /**
     * Each lookup is guarded by a null check that nests the next one, so success means reaching
     * the innermost return; any failed check falls out through every closing brace to the shared
     * throw at the end.
     */
    @NonNull
    public static DalteNixDetailBinding bind(@NonNull View rootView) {
        // id always holds the resource being looked up, so when a lookup returns null it names
        // that view. Example: if titleText and recyclerView are found but dividerView is not, id
        // was last set to 2131362107 and the exception reports that resource's name.
        int id = 2131362060;
        // ViewBindings.findChildViewById searches below rootView, so the root's own ID never
        // matches; a child found with the right ID but another type throws ClassCastException here
        // instead of reaching the missing-view throw.
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, 2131362060);
        if (titleText != null) {
            id = 2131362099;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131362099);
            if (recyclerView != null) {
                id = 2131362107;
                View dividerView = ViewBindings.findChildViewById(rootView, 2131362107);
                if (dividerView != null) {
                    id = 2131362154;
                    ConstraintLayout headerView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131362154);
                    if (headerView != null) {
                        id = 2131362672;
                        // The include is looked up as a plain View because only its own binding
                        // class knows its inner structure; a null here is reported like any other
                        // missing view.
                        View footerViewView = ViewBindings.findChildViewById(rootView, 2131362672);
                        if (footerViewView != null) {
                            // The nested binding is built as soon as its view is found, before the
                            // remaining lookups; if a later view is missing, it is simply
                            // discarded.
                            ListHeaderBinding sectionFourBinding = ListHeaderBinding.bind(footerViewView);
                            // The root is cast, not looked up, so id is left unchanged; a root
                            // that is not a ConstraintLayout fails with ClassCastException rather
                            // than the missing-view message.
                            ConstraintLayout rootLayout = (ConstraintLayout) rootView;
                            id = 2131362717;
                            TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, 2131362717);
                            if (captionText != null) {
                                id = 2131362718;
                                ConstraintLayout detailLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131362718);
                                if (detailLayout != null) {
                                    id = 2131362719;
                                    ImageView detailImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131362719);
                                    if (detailImage != null) {
                                        id = 2131362720;
                                        TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, 2131362720);
                                        if (detailText != null) {
                                            id = 2131362778;
                                            AppCommonDefaultView emptyView = (AppCommonDefaultView) ViewBindings.findChildViewById(rootView, 2131362778);
                                            if (emptyView != null) {
                                                id = 2131363909;
                                                LottieAnimationView animationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, 2131363909);
                                                if (animationView != null) {
                                                    id = 2131363987;
                                                    Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, 2131363987);
                                                    if (barrier != null) {
                                                        id = 2131363988;
                                                        HorizontalScrollView marketingScrollContainer = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, 2131363988);
                                                        if (marketingScrollContainer != null) {
                                                            id = 2131363989;
                                                            ImageView marketingScrollImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131363989);
                                                            if (marketingScrollImage != null) {
                                                                id = 2131364059;
                                                                TextView countText = (TextView) ViewBindings.findChildViewById(rootView, 2131364059);
                                                                if (countText != null) {
                                                                    id = 2131364117;
                                                                    View topSectionViewView = ViewBindings.findChildViewById(rootView, 2131364117);
                                                                    if (topSectionViewView != null) {
                                                                        // Bound right after its null check, so any failure
                                                                        // inside SectionTwoBinding.bind surfaces before the
                                                                        // lookups that follow.
                                                                        SectionTwoBinding sectionTwoBinding = SectionTwoBinding.bind(topSectionViewView);
                                                                        id = 2131364159;
                                                                        // Same include pattern as the footer: a plain View
                                                                        // lookup, then ImageTextPairBinding.bind unwraps it
                                                                        // right after the null check.
                                                                        View trendViewView = ViewBindings.findChildViewById(rootView, 2131364159);
                                                                        if (trendViewView != null) {
                                                                            ImageTextPairBinding sectionThreeBinding = ImageTextPairBinding.bind(trendViewView);
                                                                            id = 2131364252;
                                                                            RecyclerView secondListView = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131364252);
                                                                            if (secondListView != null) {
                                                                                id = 2131364253;
                                                                                TextView itemTitleText = (TextView) ViewBindings.findChildViewById(rootView, 2131364253);
                                                                                if (itemTitleText != null) {
                                                                                    id = 2131364256;
                                                                                    LinearLayout leftPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131364256);
                                                                                    if (leftPanel != null) {
                                                                                        id = 2131364329;
                                                                                        LinearLayout rightPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131364329);
                                                                                        if (rightPanel != null) {
                                                                                            id = 2131364330;
                                                                                            TextView payContractText = (TextView) ViewBindings.findChildViewById(rootView, 2131364330);
                                                                                            if (payContractText != null) {
                                                                                                id = 2131364501;
                                                                                                ImageView resourceLayout = (ImageView) ViewBindings.findChildViewById(rootView, 2131364501);
                                                                                                if (resourceLayout != null) {
                                                                                                    // The missing-view message for this step resolves
                                                                                                    // R.id.scrollView through id exactly as the literal
                                                                                                    // IDs are resolved.
                                                                                                    id = R.id.scrollView;
                                                                                                    ScrollView scrollContent = (ScrollView) ViewBindings.findChildViewById(rootView, R.id.scrollView);
                                                                                                    if (scrollContent != null) {
                                                                                                        id = 2131364667;
                                                                                                        ImageView coverImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131364667);
                                                                                                        if (coverImage != null) {
                                                                                                            id = 2131364798;
                                                                                                            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, 2131364798);
                                                                                                            if (subtitleText != null) {
                                                                                                                id = 2131365865;
                                                                                                                RecyclerView listRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131365865);
                                                                                                                if (listRecyclerView != null) {
                                                                                                                    id = 2131365866;
                                                                                                                    TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, 2131365866);
                                                                                                                    if (hintText != null) {
                                                                                                                        id = 2131365869;
                                                                                                                        View bottomSectionViewView = ViewBindings.findChildViewById(rootView, 2131365869);
                                                                                                                        if (bottomSectionViewView != null) {
                                                                                                                            // The child named bottomSectionViewView becomes
                                                                                                                            // sectionOneBinding, so field names do not follow
                                                                                                                            // lookup order; match fields by the lookup variable
                                                                                                                            // when editing.
                                                                                                                            SimpleCardBinding sectionOneBinding = SimpleCardBinding.bind(bottomSectionViewView);
                                                                                                                            id = 2131365872;
                                                                                                                            ImageView bottomImage = (ImageView) ViewBindings.findChildViewById(rootView, 2131365872);
                                                                                                                            if (bottomImage != null) {
                                                                                                                                id = 2131365873;
                                                                                                                                TextView bottomTitleText = (TextView) ViewBindings.findChildViewById(rootView, 2131365873);
                                                                                                                                if (bottomTitleText != null) {
                                                                                                                                    id = 2131365876;
                                                                                                                                    TextView footnoteText = (TextView) ViewBindings.findChildViewById(rootView, 2131365876);
                                                                                                                                    if (footnoteText != null) {
                                                                                                                                        // rootLayout fills both the rootView and rootLayout
                                                                                                                                        // parameters, which is how the two fields end up
                                                                                                                                        // holding one object. Arguments follow the
                                                                                                                                        // constructor's parameter order, so adding a view
                                                                                                                                        // means changing both lists in step.
                                                                                                                                        return new DalteNixDetailBinding(rootLayout, titleText, recyclerView, dividerView, headerView, sectionFourBinding, rootLayout, captionText, detailLayout, detailImage, detailText, emptyView, animationView, barrier, marketingScrollContainer, marketingScrollImage, countText, sectionTwoBinding, sectionThreeBinding, secondListView, itemTitleText, leftPanel, rightPanel, payContractText, resourceLayout, scrollContent, coverImage, subtitleText, listRecyclerView, hintText, sectionOneBinding, bottomImage, bottomTitleText, footnoteText);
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
        // Reached only when some lookup returned null. getResourceName turns id into its
        // package:type/entry name; if id were not a resource it would throw
        // Resources.NotFoundException instead of this NullPointerException.
        String missingResName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResName));
    }
}
