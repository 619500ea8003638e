package app.style;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Renders the photo with a style's values: styleValues[0] the contrast (1 keeps it),
 * styleValues[1] the saturation (1 keeps it, 0 is grey) and styleValues[2] a warm tint from 0 to
 * 1. Missing values keep the photo's own.
 */
public class StyleTransferTask extends BitmapTask {
    public float[] styleValues;

    public StyleTransferTask(Context context, float[] styleValues) {
        super(context);
        this.styleValues = styleValues == null ? new float[0] : styleValues;
    }

    public float value(int index, float fallback) {
        return index < styleValues.length ? styleValues[index] : fallback;
    }

    @Override
    public Bitmap render(Bitmap source) {
        float contrast = value(0, 1f), saturation = value(1, 1f), warmth = value(2, 0f);
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float grey = luminance(c);
            float[] rgb = {(c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff};
            for (int k = 0; k < 3; k++) {
                float saturated = grey + (rgb[k] - grey) * saturation;
                rgb[k] = (saturated - 128) * contrast + 128;
            }
            rgb[0] += 40 * warmth;
            rgb[2] -= 40 * warmth;
            pixels[i] = (c & 0xff000000) | (clamp(rgb[0]) << 16) | (clamp(rgb[1]) << 8) | clamp(rgb[2]);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }
}
