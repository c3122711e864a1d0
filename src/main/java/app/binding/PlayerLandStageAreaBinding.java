package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout;
import databinding.TrackPlayerStageEntryBinding;

/**
 * The top stage area of the landscape track player page: the cover, the stage view and entry, and
 * the knowledge and reading cards above it.
 */
public final class PlayerLandStageAreaBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AlbumTagImageLayout imgCover;

    @NonNull
    public final ImageView imgCoverCircle;

    @NonNull
    public final ImageView imgCoverDecoration;

    @NonNull
    public final TrackPlayerStageEntryBinding layoutStageEntry;

    @NonNull
    public final View stageView;

    @NonNull
    public final ConstraintLayout topKnowledgeLayout;

    @NonNull
    public final ConstraintLayout topReadingCardLayout;

    private PlayerLandStageAreaBinding(@NonNull ConstraintLayout rootView, @NonNull AlbumTagImageLayout imgCover, @NonNull ImageView imgCoverCircle, @NonNull ImageView imgCoverDecoration, @NonNull TrackPlayerStageEntryBinding layoutStageEntry, @NonNull View stageView, @NonNull ConstraintLayout topKnowledgeLayout, @NonNull ConstraintLayout topReadingCardLayout) {
        this.rootView = rootView;
        this.imgCover = imgCover;
        this.imgCoverCircle = imgCoverCircle;
        this.imgCoverDecoration = imgCoverDecoration;
        this.layoutStageEntry = layoutStageEntry;
        this.stageView = stageView;
        this.topKnowledgeLayout = topKnowledgeLayout;
        this.topReadingCardLayout = topReadingCardLayout;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerLandStageAreaBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.img_cover;
            AlbumTagImageLayout imgCover = ViewBindings.findChildViewById(rootView, id);
            if (imgCover == null) {
                break missingId;
            }
            id = R.id.img_cover_circle;
            ImageView imgCoverCircle = ViewBindings.findChildViewById(rootView, id);
            if (imgCoverCircle == null) {
                break missingId;
            }
            id = R.id.img_cover_decoration;
            ImageView imgCoverDecoration = ViewBindings.findChildViewById(rootView, id);
            if (imgCoverDecoration == null) {
                break missingId;
            }
            id = R.id.layoutStageEntry;
            View layoutStageEntryView = ViewBindings.findChildViewById(rootView, id);
            if (layoutStageEntryView == null) {
                break missingId;
            }
            TrackPlayerStageEntryBinding layoutStageEntry = TrackPlayerStageEntryBinding.bind(layoutStageEntryView);
            id = R.id.stageView;
            View stageView = ViewBindings.findChildViewById(rootView, id);
            if (stageView == null) {
                break missingId;
            }
            id = R.id.topKnowledgeLayout;
            ConstraintLayout topKnowledgeLayout = ViewBindings.findChildViewById(rootView, id);
            if (topKnowledgeLayout == null) {
                break missingId;
            }
            id = R.id.topReadingCardLayout;
            ConstraintLayout topReadingCardLayout = ViewBindings.findChildViewById(rootView, id);
            if (topReadingCardLayout == null) {
                break missingId;
            }
            return new PlayerLandStageAreaBinding((ConstraintLayout) rootView, imgCover, imgCoverCircle, imgCoverDecoration, layoutStageEntry, stageView, topKnowledgeLayout, topReadingCardLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
