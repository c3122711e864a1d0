/*
 * Concrete drawable resource for any Drawable, with a size estimate from its intrinsic dimensions
 * and nothing to release on recycle.
 */
package image.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

public final class DefaultDrawableResource extends BaseDrawableResource<Drawable> {

    public DefaultDrawableResource(Drawable drawable) {
        super(drawable);
    }

    @NonNull
    @Override
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) drawable.getClass();
    }

    @Override
    public int getSize() {
        // Estimates 4 bytes per pixel, so 100x50 gives 20000. An unknown dimension reported as -1
        // can make the product negative (-1 x 100 gives -400), and max clamps it to 1.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {
        // Do nothing.
    }

    @Nullable
    public static Resource<Drawable> wrap(@Nullable Drawable drawable) {
        if (drawable != null) {
            return new DefaultDrawableResource(drawable);
        }
        return null;
    }
}
