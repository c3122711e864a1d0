/*
 * Wraps the views of one item layout with a ConstraintLayout root as typed final fields. bind
 * looks up twelve child IDs one after another. The first miss stops the search and ends in an
 * exception naming that ID, and only a complete set produces an instance. inflate builds the
 * layout detached, optionally adds it to the given group, and then binds the new view. getRoot
 * returns the same ConstraintLayout that bind was given.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout;

public final class AlbumTagBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AlbumTagImageLayout albumTagLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ImageView coverView;

    /**
     * Filled from the view with ID album_info_layout.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Filled from line_view, which bind accepts as a plain View of any type.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView subtitleView;

    /**
     * Filled from the view with ID play_count_ic.
     */
    @NonNull
    public final ImageView imageIv;

    @NonNull
    public final TextView playCountView;

    @NonNull
    public final TextView durationView;

    @NonNull
    public final TextView dateView;

    /**
     * Filled from the view with ID tv_publish_time.
     */
    @NonNull
    public final TextView authorView;

    /**
     * Filled from the view with ID track_info_layout.
     */
    @NonNull
    public final ConstraintLayout footerLayout;

    /**
     * Stores the given views without any checks; bind is the path that guarantees each one was
     * actually found in the layout.
     */
    public AlbumTagBinding2(@NonNull final ConstraintLayout rootView, @NonNull final AlbumTagImageLayout albumTagImageLayout, @NonNull final TextView titleVw, @NonNull final ImageView coverVw, @NonNull final ConstraintLayout infoLayout, @NonNull final View divider, @NonNull final TextView subtitleVw, @NonNull final ImageView iconVw, @NonNull final TextView playCountVw, @NonNull final TextView durationVw, @NonNull final TextView dateVw, @NonNull final TextView authorVw, @NonNull final ConstraintLayout footerLayout) {
        this.root = rootView;
        this.albumTagLayout = albumTagImageLayout;
        this.titleView = titleVw;
        this.coverView = coverVw;
        this.contentLayout = infoLayout;
        this.divider = divider;
        this.subtitleView = subtitleVw;
        this.imageIv = iconVw;
        this.playCountView = playCountVw;
        this.durationView = durationVw;
        this.dateView = dateVw;
        this.authorView = authorVw;
        this.footerLayout = footerLayout;
    }

    @NonNull
    public static AlbumTagBinding2 bind(@NonNull final View rootView) {
        // The id variable always holds the ID currently being looked up. A null result at any
        // depth therefore leaves it pointing at the missing view when control reaches the throw
        // after the nested blocks.
        int id = R.id.album_img;
        final AlbumTagImageLayout albumTagImageLayout = ViewBindings.findChildViewById(rootView, R.id.album_img);
        if (albumTagImageLayout == null) {
        }
        else {
            id = R.id.album_name_view;
            final TextView titleVw = ViewBindings.findChildViewById(rootView, R.id.album_name_view);
            if (titleVw == null) {
            }
            else {
                id = R.id.cover_view;
                final ImageView coverVw = ViewBindings.findChildViewById(rootView, R.id.cover_view);
                if (coverVw == null) {
                }
                else {
                    id = R.id.album_info_layout;
                    final ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, R.id.album_info_layout);
                    if (infoLayout == null) {
                    }
                    else {
                        // Looked up as a plain View, so any view type carrying this ID satisfies
                        // this step.
                        id = R.id.line_view;
                        final View viewById = ViewBindings.findChildViewById(rootView, R.id.line_view);
                        if (viewById == null) {
                        }
                        else {
                            id = R.id.track_name_view;
                            final TextView subtitleVw = ViewBindings.findChildViewById(rootView, R.id.track_name_view);
                            if (subtitleVw == null) {
                            }
                            else {
                                id = R.id.play_count_ic;
                                final ImageView iconVw = ViewBindings.findChildViewById(rootView, R.id.play_count_ic);
                                if (iconVw == null) {
                                }
                                else {
                                    id = R.id.play_count_view;
                                    final TextView playCountVw = ViewBindings.findChildViewById(rootView, R.id.play_count_view);
                                    if (playCountVw == null) {
                                    }
                                    else {
                                        id = R.id.tv_duration;
                                        final TextView durationVw = ViewBindings.findChildViewById(rootView, R.id.tv_duration);
                                        if (durationVw == null) {
                                        }
                                        else {
                                            id = R.id.tv_publish_date;
                                            final TextView dateVw = ViewBindings.findChildViewById(rootView, R.id.tv_publish_date);
                                            if (dateVw == null) {
                                            }
                                            else {
                                                id = R.id.tv_publish_time;
                                                final TextView authorVw = ViewBindings.findChildViewById(rootView, R.id.tv_publish_time);
                                                if (authorVw == null) {
                                                }
                                                else {
                                                    id = R.id.track_info_layout;
                                                    final ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, R.id.track_info_layout);
                                                    if (constraintLayout != null) {
                                                        // The root cast happens only after all twelve
                                                        // lookups succeed. A root that is not a
                                                        // ConstraintLayout therefore fails here with a
                                                        // ClassCastException rather than the missing-view
                                                        // message.
                                                        return new AlbumTagBinding2((ConstraintLayout)rootView, albumTagImageLayout, titleVw, coverVw, infoLayout, viewById, subtitleVw, iconVw, playCountVw, durationVw, dateVw, authorVw, constraintLayout);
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
        // Example: if tv_duration is the first absent ID, the eight earlier lookups pass, id
        // equals R.id.tv_duration, and the exception text is the fixed prefix followed by that
        // ID's full resource name.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static AlbumTagBinding2 inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        // Inflating with attachToRoot false still lets a non-null group supply layout params for
        // the new root. Attaching is left to the flag below.
        final View view = layoutInflater.inflate(R.layout.album_ting_2, viewGroup, false);
        // A true flag needs a non-null group, since addView is called on it directly.
        if (attachToParent) {
            viewGroup.addView(view);
        }
        // bind receives the newly inflated view, not the group, so lookups stay inside this item's
        // own tree.
        return bind(view);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
