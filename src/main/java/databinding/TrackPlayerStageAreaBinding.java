package databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout;

/**
 * The top stage area of the portrait track player page: the cover, the stage animation and entry, and
 * the knowledge and reading cards above it.
 */
public final class TrackPlayerStageAreaBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AlbumTagImageLayout imgCover;

    @NonNull
    public final ImageView imgCoverCircle;

    @NonNull
    public final ImageView imgCoverDecoration;

    @NonNull
    public final View stageAnimView;

    @NonNull
    public final TrackPlayerStageEntryBinding stageEntry;

    @NonNull
    public final ConstraintLayout topKnowledgeLayout;

    @NonNull
    public final ConstraintLayout topReadingCardLayout;

    private TrackPlayerStageAreaBinding(@NonNull ConstraintLayout rootView, @NonNull AlbumTagImageLayout imgCover, @NonNull ImageView imgCoverCircle, @NonNull ImageView imgCoverDecoration, @NonNull View stageAnimView, @NonNull TrackPlayerStageEntryBinding stageEntry, @NonNull ConstraintLayout topKnowledgeLayout, @NonNull ConstraintLayout topReadingCardLayout) {
        this.rootView = rootView;
        this.imgCover = imgCover;
        this.imgCoverCircle = imgCoverCircle;
        this.imgCoverDecoration = imgCoverDecoration;
        this.stageAnimView = stageAnimView;
        this.stageEntry = stageEntry;
        this.topKnowledgeLayout = topKnowledgeLayout;
        this.topReadingCardLayout = topReadingCardLayout;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TrackPlayerStageAreaBinding bind(@NonNull View rootView) {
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
            id = R.id.stageAnimView;
            View stageAnimView = ViewBindings.findChildViewById(rootView, id);
            if (stageAnimView == null) {
                break missingId;
            }
            id = R.id.stageEntry;
            View stageEntryView = ViewBindings.findChildViewById(rootView, id);
            if (stageEntryView == null) {
                break missingId;
            }
            TrackPlayerStageEntryBinding stageEntry = TrackPlayerStageEntryBinding.bind(stageEntryView);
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
            return new TrackPlayerStageAreaBinding((ConstraintLayout) rootView, imgCover, imgCoverCircle, imgCoverDecoration, stageAnimView, stageEntry, topKnowledgeLayout, topReadingCardLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
