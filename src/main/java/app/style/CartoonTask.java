/*
 * Builds a cartoon look in two passes over the pixel array. The first pass computes each pixel's
 * luminance. The second finds the Sobel gradient of that luminance grid at each pixel. Pixels
 * whose gradient exceeds EDGE_THRESHOLD become black with their alpha kept. The rest have each
 * channel snapped to the middle of one of LEVELS bands. The result is a new ARGB_8888 bitmap; the
 * source is only read.
 */
package app.style;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Cartoon rendering: colours reduced to four levels a channel, and dark outlines where the
 * brightness changes sharply (a Sobel edge over the luminance).
 */
public class CartoonTask extends BitmapTask {
    public static final int LEVELS = 4;
    public static final int EDGE_THRESHOLD = 96;

    public CartoonTask(Context context) {
        super(context);
    }

    @Override
    public Bitmap render(Bitmap source) {
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] lum = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            lum[i] = luminance(pixels[i]);
        }
        // With LEVELS 4, the step is 64, giving the bands 0-63, 64-127, 128-191 and 192-255.
        int step = 256 / LEVELS;
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int c = pixels[i];
                if (edge(lum, w, h, x, y) > EDGE_THRESHOLD) {
                    // Keeps only the alpha byte, so the outline is opaque black wherever the
                    // source was opaque.
                    out[i] = c & 0xff000000;
                    continue;
                }
                // Integer division floors to the band, then adds half a step: 200 / 64 = 3, 3 * 64
                // + 32 = 224. 0 maps to 32 and 255 to 224, so no channel ends at pure 0 or 255.
                int r = ((c >> 16) & 0xff) / step * step + step / 2;
                int g = ((c >> 8) & 0xff) / step * step + step / 2;
                int b = (c & 0xff) / step * step + step / 2;
                out[i] = (c & 0xff000000) | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Sobel gradient magnitude at (x, y), with the border pixels repeated outward.
     */
    public static int edge(int[] lum, int w, int h, int x, int y) {
        int gx = 0, gy = 0;
        int[] kx = {-1, 0, 1, -2, 0, 2, -1, 0, 1};
        int[] ky = {-1, -2, -1, 0, 0, 0, 1, 2, 1};
        for (int j = -1; j <= 1; j++) {
            for (int i = -1; i <= 1; i++) {
                // Clamping the neighbour coordinates repeats the border: at x = 0, the column x -
                // 1 reads column 0 again.
                int px = Math.min(w - 1, Math.max(0, x + i));
                int py = Math.min(h - 1, Math.max(0, y + j));
                // Row-major index into the 3x3 kernels: the top-left neighbour (i = -1, j = -1) is
                // 0, the centre is 4, and the bottom-right is 8.
                int k = (j + 1) * 3 + (i + 1);
                gx += kx[k] * lum[py * w + px];
                gy += ky[k] * lum[py * w + px];
            }
        }
        // For a sharp vertical step from luminance 0 on the left to 255 on the right, gx = 255 +
        // 510 + 255 = 1020 and gy = 0, so the magnitude 1020 is far above the threshold of 96.
        return (int) Math.sqrt(gx * gx + gy * gy);
    }
}
