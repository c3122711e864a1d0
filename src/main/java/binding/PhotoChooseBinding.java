package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ximalaya.ting.kid.R;

/**
 * The photo source chooser: album, camera and cancel buttons.
 */
public final class PhotoChooseBinding implements ViewBinding {

    @NonNull
    private final View rootView;
    @NonNull
    public final View btnAlbum;
    @NonNull
    public final View btnCamera;
    @NonNull
    public final View btnCancel;

    private PhotoChooseBinding(@NonNull View rootView, @NonNull View btnAlbum, @NonNull View btnCamera,
                               @NonNull View btnCancel) {
        this.rootView = rootView;
        this.btnAlbum = btnAlbum;
        this.btnCamera = btnCamera;
        this.btnCancel = btnCancel;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PhotoChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_photo_choose, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        int[] ids = {R.id.tv_open_album, R.id.tv_open_camera, R.id.tv_cancel};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = root.findViewById(ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
            }
        }
        return new PhotoChooseBinding(root, views[0], views[1], views[2]);
    }
}
