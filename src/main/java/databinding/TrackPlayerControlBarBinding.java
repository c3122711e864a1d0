package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * The control bar of the portrait track player page (the controlBar container of fragment_kid_track_player).
 */
public final class TrackPlayerControlBarBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnPlayPause;

    @NonNull
    public final ImageView btnTimer;

    @NonNull
    public final ImageView btnTrackBackward;

    @NonNull
    public final ImageView btnTrackForward;

    @NonNull
    public final ImageView btnTrackList;

    @NonNull
    public final TextView tvTimer;

    private TrackPlayerControlBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnPlayPause, @NonNull ImageView btnTimer, @NonNull ImageView btnTrackBackward, @NonNull ImageView btnTrackForward, @NonNull ImageView btnTrackList, @NonNull TextView tvTimer) {
        this.rootView = rootView;
        this.btnPlayPause = btnPlayPause;
        this.btnTimer = btnTimer;
        this.btnTrackBackward = btnTrackBackward;
        this.btnTrackForward = btnTrackForward;
        this.btnTrackList = btnTrackList;
        this.tvTimer = tvTimer;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TrackPlayerControlBarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btnPlayPause;
            ImageView btnPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (btnPlayPause == null) {
                break missingId;
            }
            id = R.id.btnTimer;
            ImageView btnTimer = ViewBindings.findChildViewById(rootView, id);
            if (btnTimer == null) {
                break missingId;
            }
            id = R.id.btnTrackBackward;
            ImageView btnTrackBackward = ViewBindings.findChildViewById(rootView, id);
            if (btnTrackBackward == null) {
                break missingId;
            }
            id = R.id.btnTrackForward;
            ImageView btnTrackForward = ViewBindings.findChildViewById(rootView, id);
            if (btnTrackForward == null) {
                break missingId;
            }
            id = R.id.btnTrackList;
            ImageView btnTrackList = ViewBindings.findChildViewById(rootView, id);
            if (btnTrackList == null) {
                break missingId;
            }
            id = R.id.tvTimer;
            TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
            if (tvTimer == null) {
                break missingId;
            }
            return new TrackPlayerControlBarBinding((LinearLayout) rootView, btnPlayPause, btnTimer, btnTrackBackward, btnTrackForward, btnTrackList, tvTimer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
