package image.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import j3.j_2;

import p2.r_2;
import p2.v_2;

public abstract class BaseDrawableResource<T extends Drawable> implements v_2<T>, r_2 {

    public final T drawable;

    public BaseDrawableResource(T drawable) {
        this.drawable = (T) j_2.d(drawable);
    }

    @NonNull
    @Override
    public final T get() {
        // With a constant state, each caller gets its own new instance. Without one, every caller
        // shares this same drawable.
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
        // Uploads the bitmap ahead of the first draw. Other drawable types are left as they are.
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else if (drawable instanceof a3.b) {
            ((a3.b) drawable).e().prepareToDraw();
        }
    }
}
