/*
 * Concrete drawable resource that wraps any drawable, reports the drawable's runtime class,
 * estimates its size from its intrinsic dimensions and does nothing on recycle.
 */
package app.animdrawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

public final class SimpleDrawableResource extends DrawableResource<Drawable> {
    public SimpleDrawableResource(Drawable drawable) {
        super(drawable);
    }

    @Nullable
    public static Resource<Drawable> of(@Nullable Drawable drawable) {
        // A null drawable gives a null resource instead of failing in the superclass constructor's
        // null check.
        if (drawable != null) {
            return new SimpleDrawableResource(drawable);
        } else {
            return null;
        }
    }

    @Override
    @NonNull
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) drawable.getClass();
    }

    @Override
    public int getSize() {
        // Counts four bytes per pixel and never returns less than 1; for example, width -1 and
        // height 10 give -40, which is raised to 1.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
