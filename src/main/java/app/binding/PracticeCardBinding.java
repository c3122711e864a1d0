/*
 * Binds a practice card layout: a ConstraintLayout root holding images, a divider, several
 * StrokeTextView views, a card list inside a NestedScrollContainer, previous and next question
 * text views, label layouts, a ViewPager2 and further constraint layouts. inflate creates the tree
 * from a layout resource and passes the root to bind. bind resolves twenty children by id one
 * after another, nesting each check inside the previous, so the first missing one stops the chain.
 * The root itself fills two fields, rootLayout and constraintTwo, and getRoot returns rootLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ximalaya.ting.kid.container.album.practice.ui.NestedScrollContainer;
import com.ximalaya.ting.kid.container.album.practice.ui.NoFlingSingleCardRecyclerView;
import com.ximalaya.ting.kid.widget.StrokeTextView;

/**
 * Binding class for practice card.
 */
public final class PracticeCardBinding implements ViewBinding {
    /**
     * Same object as constraintTwo after bind; both refer to the view passed in.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView imageOne;
    @NonNull
    public final ImageView imageTwo;
    @NonNull
    public final View dividerView;
    @NonNull
    public final StrokeTextView titleStrokeText;
    /**
     * Found by its own id among the root's descendants. bind does not check that it sits inside
     * cardListLayoutParent, only that both exist somewhere under the root.
     */
    @NonNull
    public final NoFlingSingleCardRecyclerView cardListLayout;
    @NonNull
    public final NestedScrollContainer cardListLayoutParent;
    @NonNull
    public final ImageView imageThree;
    @NonNull
    public final LinearLayout layoutOne;
    @NonNull
    public final TextView nextQuestionTv;
    @NonNull
    public final TextView preQuestionTv;
    @NonNull
    public final LinearLayout layoutTwo;
    @NonNull
    public final StrokeTextView strokeTextTwo;
    @NonNull
    public final LinearLayout questionLabelLayout;
    /**
     * A nested ConstraintLayout found by id, unlike constraintTwo, which is the root itself.
     */
    @NonNull
    public final ConstraintLayout constraintOne;
    @NonNull
    public final StrokeTextView strokeTextThree;
    @NonNull
    public final ViewPager2 pager;
    @NonNull
    public final StrokeTextView strokeTextFour;
    /**
     * Holds the root view itself, so changes made through it, such as visibility or padding, apply
     * to the whole card.
     */
    @NonNull
    public final ConstraintLayout constraintTwo;
    @NonNull
    public final TextView textThree;
    @NonNull
    public final TextView textFour;
    @NonNull
    public final ConstraintLayout constraintThree;

    /**
     * Takes the root and constraintTwo as separate parameters, yet bind passes the same view for
     * both; a caller building one by hand may pass different views.
     */
    public PracticeCardBinding(
        @NonNull ConstraintLayout rootLayout,
        @NonNull ImageView imageOne,
        @NonNull ImageView imageTwo,
        @NonNull View dividerView,
        @NonNull StrokeTextView titleStrokeText,
        @NonNull NoFlingSingleCardRecyclerView cardListLayout,
        @NonNull NestedScrollContainer cardListLayoutParent,
        @NonNull ImageView imageThree,
        @NonNull LinearLayout layoutOne,
        @NonNull TextView nextQuestionTv,
        @NonNull TextView preQuestionTv,
        @NonNull LinearLayout layoutTwo,
        @NonNull StrokeTextView strokeTextTwo,
        @NonNull LinearLayout questionLabelLayout,
        @NonNull ConstraintLayout constraintOne,
        @NonNull StrokeTextView strokeTextThree,
        @NonNull ViewPager2 pager,
        @NonNull StrokeTextView strokeTextFour,
        @NonNull ConstraintLayout constraintTwo,
        @NonNull TextView textThree,
        @NonNull TextView textFour,
        @NonNull ConstraintLayout constraintThree
    ) {
        // Fields are final and set once here, so a binding always refers to the views it was built
        // with.
        this.rootLayout = rootLayout;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.dividerView = dividerView;
        this.titleStrokeText = titleStrokeText;
        this.cardListLayout = cardListLayout;
        this.cardListLayoutParent = cardListLayoutParent;
        this.imageThree = imageThree;
        this.layoutOne = layoutOne;
        this.nextQuestionTv = nextQuestionTv;
        this.preQuestionTv = preQuestionTv;
        this.layoutTwo = layoutTwo;
        this.strokeTextTwo = strokeTextTwo;
        this.questionLabelLayout = questionLabelLayout;
        this.constraintOne = constraintOne;
        this.strokeTextThree = strokeTextThree;
        this.pager = pager;
        this.strokeTextFour = strokeTextFour;
        this.constraintTwo = constraintTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.constraintThree = constraintThree;
    }

    /**
     * Returns rootLayout, which is the very view bind received.
     */
    @Override
    public @NonNull ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * The id variable is set before each required lookup, so the throw at the end names the view
     * that was missing. For instance, if pager is absent, id holds pager's id and nothing after it
     * is looked up.
     */
    public static @NonNull PracticeCardBinding bind(@NonNull View view) {
        int id = 2131362076;

        ImageView imageOne =
            ViewBindings.findChildViewById(view, 2131362076);

        // Every later lookup sits inside this check, so if imageOne is missing none of the other
        // nineteen are attempted.
        if (imageOne != null) {
            id = 2131362103;

            ImageView imageTwo = ViewBindings.findChildViewById(view, 2131362103);

            if (imageTwo != null) {
                id = 2131362151;

                // Declared as plain View, so a widget of any class with this id satisfies the
                // lookup.
                View dividerView = ViewBindings.findChildViewById(view, 2131362151);

                if (dividerView != null) {
                    id = 2131362394;

                    StrokeTextView titleStrokeText = ViewBindings.findChildViewById(view, 2131362394);

                    if (titleStrokeText != null) {
                        id = 2131362400;

                        // The lookup is generic, so the declared type decides the cast. A view of
                        // another class under this id throws ClassCastException rather than taking
                        // the null path.
                        NoFlingSingleCardRecyclerView cardListLayout =
                            ViewBindings.findChildViewById(view, 2131362400);

                        if (cardListLayout != null) {
                            id = 2131362401;

                            NestedScrollContainer cardListLayoutParent =
                                ViewBindings.findChildViewById(view, 2131362401);

                            // Only presence is checked; bind sets no listeners or state on any
                            // view it finds.
                            if (cardListLayoutParent != null) {
                                id = 2131362404;

                                ImageView imageThree =
                                    ViewBindings.findChildViewById(view, 2131362404);

                                if (imageThree != null) {
                                    id = 2131362824;

                                    LinearLayout layoutOne = ViewBindings.findChildViewById(view, 2131362824);

                                    if (layoutOne != null) {
                                        id = 2131364126;

                                        // Lookups proceed in a fixed order. The order only affects
                                        // which missing view is reported first, not the result
                                        // when all exist.
                                        TextView nextQuestionTv = ViewBindings.findChildViewById(view, 2131364126);

                                        if (nextQuestionTv != null) {
                                            id = 2131364316;

                                            TextView preQuestionTv = ViewBindings.findChildViewById(view, 2131364316);

                                            if (preQuestionTv != null) {
                                                id = 2131364368;

                                                LinearLayout layoutTwo = ViewBindings.findChildViewById(view, 2131364368);

                                                if (layoutTwo != null) {
                                                    id = 2131364369;

                                                    StrokeTextView strokeTextTwo =
                                                        ViewBindings.findChildViewById(view, 2131364369);

                                                    if (strokeTextTwo != null) {
                                                        id = 2131364370;

                                                        LinearLayout questionLabelLayout =
                                                            ViewBindings.findChildViewById(view, 2131364370);

                                                        // Each child in this stretch is required and
                                                        // annotated NonNull, so callers can use the fields
                                                        // without null checks once bind returns.
                                                        if (questionLabelLayout != null) {
                                                            id = 2131364371;

                                                            ConstraintLayout constraintOne =
                                                                ViewBindings.findChildViewById(view, 2131364371);

                                                            if (constraintOne != null) {
                                                                id = 2131364372;

                                                                StrokeTextView strokeTextThree =
                                                                    ViewBindings.findChildViewById(view, 2131364372);

                                                                if (strokeTextThree != null) {
                                                                    id = 2131364375;

                                                                    ViewPager2 pager =
                                                                        ViewBindings.findChildViewById(view, 2131364375);

                                                                    // bind sets no adapter on pager; any adapter must
                                                                    // come from the code using this binding.
                                                                    if (pager != null) {
                                                                        id = 2131364377;

                                                                        StrokeTextView strokeTextFour =
                                                                            ViewBindings.findChildViewById(view, 2131364377);

                                                                        if (strokeTextFour != null) {
                                                                            // The root layout is bound a second time here
                                                                            ConstraintLayout constraintTwo = (ConstraintLayout) view;

                                                                            // Resumes id tracking for the remaining three
                                                                            // lookups.
                                                                            id = 2131364712;

                                                                            TextView textThree =
                                                                                ViewBindings.findChildViewById(view, 2131364712);

                                                                            if (textThree != null) {
                                                                                id = 2131364936;

                                                                                TextView textFour =
                                                                                    ViewBindings.findChildViewById(view, 2131364936);

                                                                                if (textFour != null) {
                                                                                    id = 2131365000;

                                                                                    ConstraintLayout constraintThree =
                                                                                        ViewBindings.findChildViewById(view, 2131365000);

                                                                                    // Last required lookup; the binding is constructed
                                                                                    // only when it succeeds.
                                                                                    if (constraintThree != null) {
                                                                                        // constraintTwo appears twice in the argument list,
                                                                                        // first as the root and later in its own slot, which
                                                                                        // is why rootLayout and constraintTwo are the same
                                                                                        // object.
                                                                                        return new PracticeCardBinding(
                                                                                            constraintTwo, imageOne, imageTwo,
                                                                                            dividerView, titleStrokeText, cardListLayout,
                                                                                            cardListLayoutParent, imageThree, layoutOne, nextQuestionTv,
                                                                                            preQuestionTv, layoutTwo, strokeTextTwo, questionLabelLayout,
                                                                                                constraintOne, strokeTextThree, pager,
                                                                                                strokeTextFour, constraintTwo, textThree,
                                                                                                textFour, constraintThree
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
                            }
                        }
                    }
                }
            }
        }

        // Reached only when some lookup returned null; id then holds the last id assigned, which
        // is that view's.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static @NonNull PracticeCardBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        boolean attachToParent
    ) {
        // Inflates without attaching; container, if not null, only provides layout params for the
        // root.
        View view = inflater.inflate(2131558783, container, false);

        // When attachToParent is true the container is dereferenced, so the caller must supply
        // one.
        if (attachToParent) {
            container.addView(view);
        }

        // bind runs after attachment, so a layout missing a required child throws even though the
        // view was already added to container.
        return PracticeCardBinding.bind(view);
    }
}
