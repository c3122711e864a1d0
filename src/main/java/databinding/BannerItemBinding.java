package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ximalaya.ting.kid.R;

/**
 * One page of the portrait banner: a frame holding the banner image (id image).
 */
public final class BannerItemBinding implements ViewBinding {

    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView image;

    private BannerItemBinding(@NonNull View rootView, @NonNull ImageView image) {
        this.rootView = rootView;
        this.image = image;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static BannerItemBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.item_home_banner_layout, null, false);
        ImageView image = root.findViewById(R.id.image);
        if (image == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.image));
        }
        return new BannerItemBinding(root, image);
    }
}
