package lib.shared.kid.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The views of one quiz option row: the row itself, its state icon, its letter label and its text.
 */
public final class OptionViewBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView label;
    @NonNull
    public final TextView optionText;

    public OptionViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull TextView label,
                             @NonNull TextView optionText) {
        this.rootView = rootView;
        this.icon = icon;
        this.label = label;
        this.optionText = optionText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
