/*
 * Collects the eleven required child views of a detail layout, including a NestedScrollView, under
 * a ConstraintLayout root into final typed fields. bind resolves the IDs one at a time. It either
 * builds the binding from all of them or throws an exception naming the first one not found. The
 * one-argument inflate produces a view with no parent, and the three-argument inflate optionally
 * attaches the view to a group. Both end in bind on the new view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.R;

public final class DetailScrollBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView descView;

    @NonNull
    public final TextView priceView;

    /**
     * Searched from the root like every other ID, so it may sit at any depth below the root
     * without affecting binding.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView tagView;

    @NonNull
    public final TextView infoView;

    @NonNull
    public final TextView actionView;

    @NonNull
    public final TextView footerView;

    /**
     * Performs no checks; only bind guarantees that each argument was found under the root.
     */
    public DetailScrollBinding(@NonNull final ConstraintLayout rootView, @NonNull final ConstraintLayout headerLayout, @NonNull final ConstraintLayout contentLayout, @NonNull final TextView titleVw, @NonNull final TextView subtitleVw, @NonNull final TextView descVw, @NonNull final TextView priceVw, @NonNull final NestedScrollView scrollView, @NonNull final TextView tagVw, @NonNull final TextView infoVw, @NonNull final TextView actionVw, @NonNull final TextView footerVw) {
        this.root = rootView;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.titleView = titleVw;
        this.subtitleView = subtitleVw;
        this.descView = descVw;
        this.priceView = priceVw;
        this.scrollView = scrollView;
        this.tagView = tagVw;
        this.infoView = infoVw;
        this.actionView = actionVw;
        this.footerView = footerVw;
    }

    @NonNull
    public static DetailScrollBinding bind(@NonNull final View view) {
        // id is updated before every lookup, so once a null result ends the nesting, the throw
        // reports the ID that was not found.
        int id = R.id.header_layout;
        final ConstraintLayout constraintLayout = ViewBindings.findChildViewById(view, R.id.header_layout);
        if (constraintLayout == null) {
        }
        else {
            id = R.id.content_layout;
            final ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(view, R.id.content_layout);
            if (constraintLayout2 == null) {
            }
            else {
                id = R.id.detail_title_view;
                final TextView titleVw = ViewBindings.findChildViewById(view, R.id.detail_title_view);
                if (titleVw == null) {
                }
                else {
                    id = R.id.detail_subtitle_view;
                    final TextView subtitleVw = ViewBindings.findChildViewById(view, R.id.detail_subtitle_view);
                    if (subtitleVw == null) {
                    }
                    else {
                        id = R.id.desc_view;
                        final TextView descVw = ViewBindings.findChildViewById(view, R.id.desc_view);
                        if (descVw == null) {
                        }
                        else {
                            id = R.id.detail_price_view;
                            final TextView priceVw = ViewBindings.findChildViewById(view, R.id.detail_price_view);
                            if (priceVw == null) {
                            }
                            else {
                                // Example: if scroll_view is missing, the six earlier lookups
                                // succeed, id is R.id.scroll_view at the throw, and none of the
                                // later four IDs is searched.
                                id = R.id.scroll_view;
                                final NestedScrollView nestedScrollView = ViewBindings.findChildViewById(view, R.id.scroll_view);
                                if (nestedScrollView == null) {
                                }
                                else {
                                    id = R.id.tag_view;
                                    final TextView tagVw = ViewBindings.findChildViewById(view, R.id.tag_view);
                                    if (tagVw == null) {
                                    }
                                    else {
                                        id = R.id.info_view;
                                        final TextView infoVw = ViewBindings.findChildViewById(view, R.id.info_view);
                                        if (infoVw == null) {
                                        }
                                        else {
                                            id = R.id.action_view;
                                            final TextView actionVw = ViewBindings.findChildViewById(view, R.id.action_view);
                                            if (actionVw == null) {
                                            }
                                            else {
                                                id = R.id.footer_view;
                                                final TextView footerVw = ViewBindings.findChildViewById(view, R.id.footer_view);
                                                if (footerVw != null) {
                                                    // The cast to ConstraintLayout is applied last, so a
                                                    // wrong root type is only detected after all eleven
                                                    // lookups succeed.
                                                    return new DetailScrollBinding((ConstraintLayout)view, constraintLayout, constraintLayout2, titleVw, subtitleVw, descVw, priceVw, nestedScrollView, tagVw, infoVw, actionVw, footerVw);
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
        // getResourceName turns the numeric ID into its full resource name for the exception
        // message.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static DetailScrollBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        // Passes no group and false, so the returned root is detached and the caller must add it
        // to a parent itself. With no parent given, the layout params written on the XML root are
        // not applied here.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DetailScrollBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        // Always inflates detached; attaching is handled by the flag so that bind always works on
        // the layout's own root.
        final View view = layoutInflater.inflate(R.layout.detail_scroll, viewGroup, false);
        // Requires a non-null viewGroup when true, since addView is called on it.
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
