package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ximalaya.ting.kid.R;

/**
 * The content of the landscape banner view; the view finds its pager and indicator itself.
 */
public final class BannerViewLandBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    private BannerViewLandBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static BannerViewLandBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_banners_land, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new BannerViewLandBinding(root);
    }
}
