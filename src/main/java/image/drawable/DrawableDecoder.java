package image.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import m2.i_2;
import m2.k_2;

import p2.v_2;

public class DrawableDecoder implements k_2<Drawable, Drawable> {

    @Nullable
    @Override
    public v_2<Drawable> a(@NonNull Drawable source, int width, int height, @NonNull i_2 options) {
        // Passes the source through unchanged; width, height and options are ignored.
        return DefaultDrawableResource.wrap(source);
    }

    @Override
    public boolean b(@NonNull Drawable source, @NonNull i_2 options) {
        // Accepts every source.
        return true;
    }
}
