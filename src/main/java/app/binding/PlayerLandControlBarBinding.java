package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.R;

/**
 * The play control bar of the landscape track player page: timer, track back/forward, play/pause,
 * play mode and play list buttons.
 */
public final class PlayerLandControlBarBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnPlayList;

    @NonNull
    public final ImageView btnPlayMode;

    @NonNull
    public final ImageView btnPlayPause;

    @NonNull
    public final ImageView btnTimer;

    @NonNull
    public final ImageView btnTrackBackward;

    @NonNull
    public final ImageView btnTrackForward;

    @NonNull
    public final TextView txtTimer;

    private PlayerLandControlBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnPlayList, @NonNull ImageView btnPlayMode, @NonNull ImageView btnPlayPause, @NonNull ImageView btnTimer, @NonNull ImageView btnTrackBackward, @NonNull ImageView btnTrackForward, @NonNull TextView txtTimer) {
        this.rootView = rootView;
        this.btnPlayList = btnPlayList;
        this.btnPlayMode = btnPlayMode;
        this.btnPlayPause = btnPlayPause;
        this.btnTimer = btnTimer;
        this.btnTrackBackward = btnTrackBackward;
        this.btnTrackForward = btnTrackForward;
        this.txtTimer = txtTimer;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerLandControlBarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_play_list;
            ImageView btnPlayList = ViewBindings.findChildViewById(rootView, id);
            if (btnPlayList == null) {
                break missingId;
            }
            id = R.id.btn_play_mode;
            ImageView btnPlayMode = ViewBindings.findChildViewById(rootView, id);
            if (btnPlayMode == null) {
                break missingId;
            }
            id = R.id.btnPlayPause;
            ImageView btnPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (btnPlayPause == null) {
                break missingId;
            }
            id = R.id.btn_timer;
            ImageView btnTimer = ViewBindings.findChildViewById(rootView, id);
            if (btnTimer == null) {
                break missingId;
            }
            id = R.id.btn_track_backward;
            ImageView btnTrackBackward = ViewBindings.findChildViewById(rootView, id);
            if (btnTrackBackward == null) {
                break missingId;
            }
            id = R.id.btn_track_forward;
            ImageView btnTrackForward = ViewBindings.findChildViewById(rootView, id);
            if (btnTrackForward == null) {
                break missingId;
            }
            id = R.id.txtTimer;
            TextView txtTimer = ViewBindings.findChildViewById(rootView, id);
            if (txtTimer == null) {
                break missingId;
            }
            return new PlayerLandControlBarBinding((LinearLayout) rootView, btnPlayList, btnPlayMode, btnPlayPause, btnTimer, btnTrackBackward, btnTrackForward, txtTimer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
