package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ximalaya.ting.kid.R;

/**
 * One page of the landscape banner; its image (id banner) is looked up by the pager's holder.
 */
public final class BannerPageBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    private BannerPageBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static BannerPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_recommend_banners_item_land, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new BannerPageBinding(root);
    }
}
