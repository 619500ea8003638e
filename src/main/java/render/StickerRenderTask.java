package render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.ImageView;

import com.dorvevo.jtcamera.edit.view.StickerItem;

import java.util.ArrayList;
import java.util.List;

import app.style.BitmapTask;
import app.util.Matrix3;

/**
 * Draws the StickerView's items onto a copy of the source bitmap. A sticker's matrix places it in
 * view coordinates; the inverse of the image view's matrix (which fits the bitmap into the view
 * by scale and translation) brings it into bitmap coordinates.
 */
public class StickerRenderTask extends BitmapTask {
    public Matrix viewToBitmap = new Matrix();
    public List<StickerItem> items;

    public StickerRenderTask(Context context, ImageView imageView, List<StickerItem> items) {
        super(context);
        float[] values = new float[9];
        imageView.getImageMatrix().getValues(values);
        viewToBitmap.setValues(new Matrix3(values).invert().toArray());
        // A copy, so stickers removed while rendering don't change this rendering.
        this.items = new ArrayList<>(items);
    }

    @Override
    public Bitmap render(Bitmap source) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        for (StickerItem item : items) {
            Matrix matrix = new Matrix(item.matrix);
            matrix.postConcat(viewToBitmap);
            canvas.drawBitmap(item.bitmap, matrix, paint);
        }
        return result;
    }
}
