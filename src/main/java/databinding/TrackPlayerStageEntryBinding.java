package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The stage entry of the track player's top stage area; its callers use only the root.
 */
public final class TrackPlayerStageEntryBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    private TrackPlayerStageEntryBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TrackPlayerStageEntryBinding bind(@NonNull View rootView) {
        return new TrackPlayerStageEntryBinding((FrameLayout) rootView);
    }
}
