/*
 * Holds typed references to the views of one layout whose root is a ConstraintLayout. The static
 * inflate methods create that layout and pass its root to bind. bind looks up seven required child
 * views by resource ID and stops at the first one it cannot find, throwing an exception that names
 * that ID's resource. The constructor is called only when every lookup succeeds, so an instance
 * carries all eight views, each final and set once.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.AlbumTagImageLayout;

public final class AlbumTagBinding4 implements ViewBinding {
    /**
     * This is the same object that was handed to bind, and getRoot returns it.
     */
    @NonNull public final ConstraintLayout root;
    @NonNull public final Button playButton;
    @NonNull public final ImageView coverImage;
    @NonNull public final AlbumTagImageLayout albumTagLayout;
    @NonNull public final TextView titleText;
    @NonNull public final ImageView badgeImage;
    @NonNull public final ImageView iconImage;
    @NonNull public final TextView durationText;

    public AlbumTagBinding4(@NonNull ConstraintLayout root, @NonNull Button playButton, @NonNull ImageView coverImage, @NonNull AlbumTagImageLayout albumTagLayout, @NonNull TextView titleText, @NonNull ImageView badgeImage, @NonNull ImageView iconImage, @NonNull TextView durationText) {
        this.root = root;
        this.playButton = playButton;
        this.coverImage = coverImage;
        this.albumTagLayout = albumTagLayout;
        this.titleText = titleText;
        this.badgeImage = badgeImage;
        this.iconImage = iconImage;
        this.durationText = durationText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() { return root; }

    @NonNull
    public static AlbumTagBinding4 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than parent, which bind
        // needs in order to cast it; parent still supplies the root's layout params, and attaching
        // happens on the next lines instead.
        View root = inflater.inflate(2131558567, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlbumTagBinding4 inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AlbumTagBinding4 bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the ID of the
        // lookup that failed.
        int id;
        // Each failed lookup breaks out of this block, and the block ends in a return, so code
        // after it runs only on failure.
        read: {
            id = 2131362549;
            Button playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break read;
            }
            id = 2131362616;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break read;
            }
            id = 2131362618;
            AlbumTagImageLayout albumTagLayout = ViewBindings.findChildViewById(rootView, id);
            if (albumTagLayout == null) {
                break read;
            }
            id = 2131364801;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break read;
            }
            id = 2131364926;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break read;
            }
            id = 2131364932;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break read;
            }
            id = 2131364936;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break read;
            }

            // The cast throws ClassCastException if rootView is not a ConstraintLayout.
            return new AlbumTagBinding4(
                (ConstraintLayout) rootView,
                playButton,
                coverImage,
                albumTagLayout,
                titleText,
                badgeImage,
                iconImage,
                durationText
            );
        }

        // Example: if the button and cover image are found but the album tag layout is not, id
        // still holds the third ID, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
