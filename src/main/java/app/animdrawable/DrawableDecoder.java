/*
 * Passes an already-built Drawable straight through as a Glide resource, and accepts every source
 * without checking it.
 */
package app.animdrawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {
    @Override
    @Nullable
    public Resource<Drawable> decode(
            @NonNull Drawable source, int width, int height, @NonNull Options options) {
        // The source is wrapped without being decoded or resized, so width, height and options
        // have no effect.
        return SimpleDrawableResource.of(source);
    }

    @Override
    public boolean handles(
            @NonNull Drawable source, @NonNull Options options) {
        return true;
    }
}
