/*
 * Binds a ConstraintLayout root and 25 required child views of text, image, progress, layout,
 * texture and plain view types to final fields. bind looks each child up by id in a fixed order,
 * stops at the first missing one and throws with its resource name. Otherwise it hands the views
 * to the constructor, which maps them by position onto fields whose names often differ from the
 * local names used in bind. inflate builds the tree from a layout id, optionally adds it to parent
 * and ends in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.AlbumTagImageLayout;

public final class VideoCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Filled from id 2131361959 as an AlbumTagImageLayout; the cast in bind fails with
     * ClassCastException if that child is another class.
     */
    @NonNull
    public final AlbumTagImageLayout albumCoverLayout;

    @NonNull
    public final ConstraintLayout albumInfoLayout;

    /**
     * Holds the TextView that bind reads as articleReadTime, id 2131361982.
     */
    @NonNull
    public final TextView albumIntroTv;

    /**
     * A TextView, taken from the child that bind calls date, id 2131361985.
     */
    @NonNull
    public final TextView albumLayout;

    @NonNull
    public final TextView albumRankTv;

    @NonNull
    public final TextView albumTitleTv;

    /**
     * A ConstraintLayout, not a TextView; it is the child that bind calls headerLayout, id
     * 2131361994.
     */
    @NonNull
    public final ConstraintLayout albumToListenTv;

    @NonNull
    public final TextView btnSetWallpaper;

    /**
     * A ProgressBar from id 2131362251, read in bind as progressBar.
     */
    @NonNull
    public final ProgressBar btnSetWallpaperBg;

    @NonNull
    public final FrameLayout pickHintLayout;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivWallpaper;

    @NonNull
    public final LinearLayout pickPhotoLayout;

    @NonNull
    public final ConstraintLayout videoArticleLayout;

    @NonNull
    public final ConstraintLayout videoContainer;

    @NonNull
    public final TextView title;

    @NonNull
    public final LinearLayout wallpaperInfoLayout;

    @NonNull
    public final TextView tvManageMemory;

    @NonNull
    public final TextView tvPickHint;

    @NonNull
    public final TextView tvUseCount;

    /**
     * A TextView, taken from videoLiveImgText at id 2131365290.
     */
    @NonNull
    public final TextView ivVip;

    @NonNull
    public final TextView tvWallpaperName;

    @NonNull
    public final TextView videoLiveText;

    /**
     * The TextureView read at id 2131365766 as videoTextureView.
     */
    @NonNull
    public final TextureView videoSurface;

    @NonNull
    public final View videoTextureViewOverlay;

    /**
     * Arguments are assigned by position, not by name, so reordering parameters here or in bind's
     * call moves views between fields of the same type and still compiles.
     */
    public VideoCardBinding(@NonNull ConstraintLayout rootView,
            @NonNull AlbumTagImageLayout albumImageLayout, @NonNull ConstraintLayout container,
            @NonNull TextView articleReadTime, @NonNull TextView date, @NonNull TextView hostName,
            @NonNull TextView readCount, @NonNull ConstraintLayout headerLayout,
            @NonNull TextView tag, @NonNull ProgressBar progressBar,
            @NonNull FrameLayout userLayout, @NonNull ImageView ivClose,
            @NonNull ImageView ivWallpaper, @NonNull LinearLayout usersLayout,
            @NonNull ConstraintLayout videoArticleLayout, @NonNull ConstraintLayout videoContainer,
            @NonNull TextView title, @NonNull LinearLayout footerLayout,
            @NonNull TextView userPlayTime, @NonNull TextView videoLength,
            @NonNull TextView videoLiveCaredCount, @NonNull TextView videoLiveImgText,
            @NonNull TextView videoLiveRemainingTime, @NonNull TextView videoLiveText,
            @NonNull TextureView videoTextureView, @NonNull View videoTextureViewOverlay) {
        this.rootView = rootView;
        this.albumCoverLayout = albumImageLayout;
        this.albumInfoLayout = container;
        this.albumIntroTv = articleReadTime;
        this.albumLayout = date;
        this.albumRankTv = hostName;
        this.albumTitleTv = readCount;
        this.albumToListenTv = headerLayout;
        this.btnSetWallpaper = tag;
        this.btnSetWallpaperBg = progressBar;
        this.pickHintLayout = userLayout;
        this.ivClose = ivClose;
        this.ivWallpaper = ivWallpaper;
        this.pickPhotoLayout = usersLayout;
        this.videoArticleLayout = videoArticleLayout;
        this.videoContainer = videoContainer;
        this.title = title;
        this.wallpaperInfoLayout = footerLayout;
        this.tvManageMemory = userPlayTime;
        this.tvPickHint = videoLength;
        this.tvUseCount = videoLiveCaredCount;
        this.ivVip = videoLiveImgText;
        this.tvWallpaperName = videoLiveRemainingTime;
        this.videoLiveText = videoLiveText;
        this.videoSurface = videoTextureView;
        this.videoTextureViewOverlay = videoTextureViewOverlay;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Ids are checked in ascending order, from 2131361959 to 2131365799, so the smallest missing
     * id is the one named in the exception and views after it are never looked up.
     */
    @NonNull
    public static VideoCardBinding bind(@NonNull View view) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = 2131361959;
            AlbumTagImageLayout albumImageLayout = ViewBindings.findChildViewById(view, id);
            if (albumImageLayout == null) {
                break missingId;
            }

            id = 2131361969;
            ConstraintLayout container = ViewBindings.findChildViewById(view, id);
            if (container == null) {
                break missingId;
            }

            id = 2131361982;
            TextView articleReadTime = ViewBindings.findChildViewById(view, id);
            if (articleReadTime == null) {
                break missingId;
            }

            id = 2131361985;
            TextView date = ViewBindings.findChildViewById(view, id);
            if (date == null) {
                break missingId;
            }

            id = 2131361992;
            TextView hostName = ViewBindings.findChildViewById(view, id);
            if (hostName == null) {
                break missingId;
            }

            id = 2131361993;
            TextView readCount = ViewBindings.findChildViewById(view, id);
            if (readCount == null) {
                break missingId;
            }

            id = 2131361994;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(view, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = 2131362250;
            TextView tag = ViewBindings.findChildViewById(view, id);
            if (tag == null) {
                break missingId;
            }

            id = 2131362251;
            ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
            if (progressBar == null) {
                break missingId;
            }

            id = 2131362848;
            FrameLayout userLayout = ViewBindings.findChildViewById(view, id);
            if (userLayout == null) {
                break missingId;
            }

            // The same id value as ProgressListBinding's first lookup, which stores that child in
            // its cover field.
            id = 2131363384;
            ImageView ivClose = ViewBindings.findChildViewById(view, id);
            if (ivClose == null) {
                break missingId;
            }

            id = 2131363448;
            ImageView ivWallpaper = ViewBindings.findChildViewById(view, id);
            if (ivWallpaper == null) {
                break missingId;
            }

            id = 2131363918;
            LinearLayout usersLayout = ViewBindings.findChildViewById(view, id);
            if (usersLayout == null) {
                break missingId;
            }

            id = 2131364206;
            ConstraintLayout videoArticleLayout = ViewBindings.findChildViewById(view, id);
            if (videoArticleLayout == null) {
                break missingId;
            }

            id = 2131364322;
            ConstraintLayout videoContainer = ViewBindings.findChildViewById(view, id);
            if (videoContainer == null) {
                break missingId;
            }

            id = 2131364998;
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title == null) {
                break missingId;
            }

            id = 2131365009;
            LinearLayout footerLayout = ViewBindings.findChildViewById(view, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = 2131365172;
            TextView userPlayTime = ViewBindings.findChildViewById(view, id);
            if (userPlayTime == null) {
                break missingId;
            }

            id = 2131365195;
            TextView videoLength = ViewBindings.findChildViewById(view, id);
            if (videoLength == null) {
                break missingId;
            }

            id = 2131365273;
            TextView videoLiveCaredCount = ViewBindings.findChildViewById(view, id);
            if (videoLiveCaredCount == null) {
                break missingId;
            }

            id = 2131365290;
            TextView videoLiveImgText = ViewBindings.findChildViewById(view, id);
            if (videoLiveImgText == null) {
                break missingId;
            }

            id = 2131365293;
            TextView videoLiveRemainingTime = ViewBindings.findChildViewById(view, id);
            if (videoLiveRemainingTime == null) {
                break missingId;
            }

            id = 2131365739;
            TextView videoLiveText = ViewBindings.findChildViewById(view, id);
            if (videoLiveText == null) {
                break missingId;
            }

            id = 2131365766;
            TextureView videoTextureView = ViewBindings.findChildViewById(view, id);
            if (videoTextureView == null) {
                break missingId;
            }

            id = 2131365799;
            View videoTextureViewOverlay = ViewBindings.findChildViewById(view, id);
            if (videoTextureViewOverlay == null) {
                break missingId;
            }

            // The root cast happens only after all 25 lookups succeed, so a root that is not a
            // ConstraintLayout fails with ClassCastException rather than with the missing-view
            // exception.
            return new VideoCardBinding((ConstraintLayout) view, albumImageLayout, container,
                    articleReadTime, date, hostName, readCount, headerLayout, tag, progressBar,
                    userLayout, ivClose, ivWallpaper, usersLayout, videoArticleLayout,
                    videoContainer, title, footerLayout, userPlayTime, videoLength,
                    videoLiveCaredCount, videoLiveImgText, videoLiveRemainingTime, videoLiveText,
                    videoTextureView, videoTextureViewOverlay);
        }
        // id keeps the value from before the failed lookup; if only videoTextureView is absent it
        // is 2131365766, whose resource name is reported.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Passes false to the inflater so parent only lends layout parameters; addView then attaches
     * the root when asked, which needs a non-null parent.
     */
    @NonNull
    public static VideoCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558527, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
