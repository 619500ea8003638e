/*
 * Decodes animated WebP, and animated AVIF on API 31 and later, into AnimatedImageDrawable
 * resources for Glide. BufferDecoder and StreamDecoder adapt ByteBuffer and InputStream sources to
 * one shared AnimatedImageDecoder, which holds the header parsers and array pool. Their handles()
 * methods check the header type through isAnimatedBuffer or isAnimatedStream. Their decode()
 * methods build an ImageDecoder.Source and pass it to the shared decode, which uses the header
 * listener to apply the requested size and options.
 */
package app.animdrawable;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;

import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.util.Util;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

@RequiresApi(Build.VERSION_CODES.P)
public final class AnimatedImageDecoder {
    /**
     * Header parsers that ImageHeaderParserUtils tries when detecting the image type for both
     * buffer and stream sources.
     */
    public final List<ImageHeaderParser> parsers;
    /**
     * Only isAnimatedStream uses this pool, passing it to ImageHeaderParserUtils.
     */
    public final ArrayPool arrayPool;

    public AnimatedImageDecoder(List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.arrayPool = arrayPool;
    }

    public static ResourceDecoder<ByteBuffer, Drawable>
    buildByteBufferDecoder(List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
        return new AnimatedImageDecoder.BufferDecoder(new AnimatedImageDecoder(parsers, arrayPool));
    }

    public static ResourceDecoder<InputStream, Drawable> buildStreamDecoder(List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
        return new AnimatedImageDecoder.StreamDecoder(new AnimatedImageDecoder(parsers, arrayPool));
    }

    public static final class AnimatedDrawableResource implements Resource<Drawable> {

        public final AnimatedImageDrawable drawable;

        public AnimatedDrawableResource(AnimatedImageDrawable drawable) {
            this.drawable = drawable;
        }

        @Override
        @NonNull
        public Class<Drawable> getResourceClass() {
            return Drawable.class;
        }

        @Override
        @NonNull
        public AnimatedImageDrawable get() {
            return drawable;
        }

        @Override
        public int getSize() {
            // Estimates four bytes per ARGB_8888 pixel, then doubles the result; for example, a
            // 100 by 50 image gives 100 * 50 * 4 * 2 = 40000.
            return drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * Util.getBytesPerPixel(Bitmap.Config.ARGB_8888) * 2;
        }

        @Override
        public void recycle() {
            // Stops playback and drops animation callbacks, so a recycled drawable no longer
            // notifies earlier listeners; the drawable itself is not released here.
            drawable.stop();
            drawable.clearAnimationCallbacks();
        }
    }

    public static final class BufferDecoder implements ResourceDecoder<ByteBuffer, Drawable> {
        public final AnimatedImageDecoder decoder;

        public BufferDecoder(AnimatedImageDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public Resource<Drawable> decode(@NonNull ByteBuffer source, int width, int height, @NonNull Options options)
                throws IOException {
            ImageDecoder.Source decodeSource = ImageDecoder.createSource(source);
            return decoder.decode(decodeSource, width, height, options);
        }

        @Override
        public boolean handles(@NonNull ByteBuffer source, @NonNull Options options) throws IOException {
            return decoder.isAnimatedBuffer(source);
        }
    }

    public static final class StreamDecoder implements ResourceDecoder<InputStream, Drawable> {
        public final AnimatedImageDecoder decoder;

        public StreamDecoder(AnimatedImageDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public Resource<Drawable> decode(@NonNull InputStream source, int width, int height, @NonNull Options options)
                throws IOException {
            // The whole stream is read into one buffer before decoding, so memory use grows with
            // the full encoded size of the image.
            ByteBuffer byteBuffer = ByteBufferUtil.fromStream(source);
            ImageDecoder.Source decodeSource = ImageDecoder.createSource(byteBuffer);
            return decoder.decode(decodeSource, width, height, options);
        }

        @Override
        public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
            return decoder.isAnimatedStream(source);
        }
    }

    public Resource<Drawable> decode(@NonNull ImageDecoder.Source source, int width, int height, @NonNull Options options) throws IOException {
        // The requested width, height and options reach the decoder through the header listener.
        Drawable result = ImageDecoder.decodeDrawable(source, new DefaultOnHeaderDecodedListener(width, height, options));
        // A still image or any other drawable type is rejected with an IOException instead of
        // being returned as a resource.
        if (result instanceof AnimatedImageDrawable) {
            return new AnimatedImageDecoder.AnimatedDrawableResource((AnimatedImageDrawable) result);
        } else {
            throw new IOException("Received unexpected drawable type for animated image, failing: " + result);
        }
    }

    public boolean isAnimatedStream(InputStream is) throws IOException {
        ImageHeaderParser.ImageType type = ImageHeaderParserUtils.getType(parsers, is, arrayPool);
        return isAnimatedType(type);
    }

    public boolean isAnimatedBuffer(ByteBuffer buffer) throws IOException {
        ImageHeaderParser.ImageType type =
                ImageHeaderParserUtils.getType(parsers, buffer);
        return isAnimatedType(type);
    }

    public final boolean isAnimatedType(ImageHeaderParser.ImageType type) {
        // Animated WebP is accepted at any level this class runs on, but animated AVIF only when
        // SDK_INT is at least 31; for example, ANIMATED_AVIF on API 30 gives false, so handles()
        // declines it.
        return type == ImageType.ANIMATED_WEBP ||
                (Build.VERSION.SDK_INT >= 31 && type == ImageType.ANIMATED_AVIF);
    }
}
