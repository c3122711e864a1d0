/*
 * Glide resource wrapper around a non-null drawable that hands out fresh copies on get and
 * prepares bitmap-backed drawables for drawing when initialized.
 */
package image.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.engine.Resource;

public abstract class BaseDrawableResource<T extends Drawable> implements Resource<T>, Initializable {

    public final T drawable;

    public BaseDrawableResource(T drawable) {
        this.drawable = (T) Preconditions.checkNotNull(drawable);
    }

    @NonNull
    @Override
    public final T get() {
        // With a constant state, each call returns a new drawable sharing that state, so callers
        // can change bounds or alpha independently. Without one, the single wrapped instance is
        // shared by all callers.
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState == null) {
            return drawable;
        }
        @SuppressWarnings("unchecked")
        T result = (T) constantState.newDrawable();
        return result;
    }

    @Override
    public void initialize() {
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
        }
    }
}
