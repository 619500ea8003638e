/*
 * Paints soft shadow pieces onto a Canvas from three alpha levels of one shadow color: drawEdge
 * fills a rectangle with a linear gradient, and drawCorner fills an arc with a radial gradient.
 * drawEdge, and drawCorner for outer corners, change the RectF they are given. Both write into
 * static color and stop arrays shared by every instance before building each gradient.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;

/** Renderer for a shadow.  */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ShadowRenderer {
  /**
   * Static scratch arrays shared by every instance; each draw call fills them just before building
   * its gradient.
   */
  public static final int[] edgeColors = new int[3];
  public static final float[] edgeStops = new float[] {0f, .5f, 1f};
  public static final int[] cornerColors = new int[4];
  /**
   * Stops 1 and 2 are rewritten for each corner from the offset; stops 0 and 3 stay at 0 and 1.
   */
  public static final float[] cornerStops = new float[] {0f, 0f, .5f, 1f};

  // Paints
  public final Path cornerPath = new Path();
  public final Paint clipPaint = new Paint();
  public final @NonNull  Paint paint;
  public final @NonNull Paint cornerPaint;
  public final @NonNull Paint edgePaint;

  // Colors
  public int lightColor;
  public int midColor;
  public int darkColor;

  /**
   * Renderer for a shadow that draws a black shadow.
   */
  public ShadowRenderer() {
    this(Color.BLACK);
  }

  /**
   * @param shadowColor color the shadow is drawn in
   */
  public ShadowRenderer(int shadowColor) {
    paint = new Paint();
    setShadowColor(shadowColor);
    clipPaint.setColor(Color.TRANSPARENT);

    cornerPaint = new Paint(Paint.DITHER_FLAG);
    cornerPaint.setStyle(Paint.Style.FILL);

    edgePaint = new Paint(cornerPaint);
  }

  /**
   * Draws a shadow corner inside the given bounds.
   *
   * @param startAngle the start angle of the corner
   * @param sweepAngle the sweep angle of the corner
   */
  public void drawCorner(
      @NonNull Canvas canvas,
      @Nullable Matrix transform,
      @NonNull RectF bounds,
      int shadowOffset,
      float startAngle,
      float sweepAngle) {

    // A negative sweep draws an inner corner; otherwise the bounds grow by the shadow offset.
    boolean inside = sweepAngle < 0;
    Path cornerPath = this.cornerPath;
    if (inside) {
      int[] colors = cornerColors;
      colors[0] = Color.TRANSPARENT;
      colors[1] = darkColor;
      colors[2] = midColor;
      colors[3] = lightColor;
    } else {
      cornerPath.rewind();
      cornerPath.moveTo(bounds.centerX(), bounds.centerY());
      cornerPath.arcTo(bounds, startAngle, sweepAngle);
      cornerPath.close();

      bounds.inset(-shadowOffset, -shadowOffset);

      int[] colors = cornerColors;
      colors[0] = Color.TRANSPARENT;
      colors[1] = lightColor;
      colors[2] = midColor;
      colors[3] = darkColor;
    }

    float radius = bounds.width() / 2f;
    // Returns before drawing, but for an outer corner the path and the caller's bounds have
    // already been changed.
    if (radius <= 0f) {
      return;
    }

    // Outer corner example: bounds 40 wide with offset 10 grow to 60 wide, radius 30, offsetRatio
    // 1 - 10/30 ≈ 0.667, stops {0, 0.667, 0.833, 1}, so the fade runs across the ring outside the
    // original arc.
    float offsetRatio = 1f - ((float) shadowOffset / radius);
    float[] cornerStops = ShadowRenderer.cornerStops;
    cornerStops[1] = offsetRatio;
    cornerStops[2] = offsetRatio + ((1f - offsetRatio) / 2f);
    RadialGradient shader = new RadialGradient(
        bounds.centerX(),
        bounds.centerY(),
        radius,
        cornerColors,
        cornerStops,
        Shader.TileMode.CLAMP);
    cornerPaint.setShader(shader);
    canvas.save();
    canvas.concat(transform);
    // The gradient is a circle with the width's radius; scaling y by height/width stretches it to
    // fit bounds that are not square.
    canvas.scale(1f, bounds.height() / bounds.width());

    if (!inside) {
      // Excludes the original wedge, so the shadow shows only outside the shape's own corner.
      canvas.clipPath(cornerPath, Region.Op.DIFFERENCE);
      canvas.drawPath(cornerPath, clipPaint);
    }
    canvas.drawArc(bounds, startAngle, sweepAngle, true, cornerPaint);
    canvas.restore();
  }

  /**
   * Draws a shadow edge inside the given bounds.
   */
  public void drawEdge(
      @NonNull Canvas canvas,
      @Nullable Matrix transform,
      @NonNull RectF bounds,
      int shadowOffset) {
    // Net effect moves the top up by the offset and keeps the bottom: top 100, bottom 120, offset
    // 8 become top 92, bottom 120, with darkColor at the top fading to lightColor at the bottom.
    bounds.bottom += shadowOffset;
    bounds.offset(0, -shadowOffset);
    int[] colors = edgeColors;
    colors[0] = darkColor;
    colors[1] = midColor;
    colors[2] = lightColor;
    edgePaint.setShader(
        new LinearGradient(bounds.left, bounds.top,
            bounds.left, bounds.bottom,
            colors, edgeStops,
            Shader.TileMode.CLAMP));
    canvas.save();
    canvas.concat(transform);
    canvas.drawRect(bounds, edgePaint);
    canvas.restore();
  }

  @NonNull
  public Paint getPaint() {
    return paint;
  }

  public void setShadowColor(int shadowColor) {
    // Alphas out of 255 are light 68, mid 20 and dark 0, so darkColor is fully transparent.
    lightColor = ColorUtils.setAlphaComponent(shadowColor, 68);
    midColor = ColorUtils.setAlphaComponent(shadowColor, 20);
    darkColor = ColorUtils.setAlphaComponent(shadowColor, 0);

    paint.setColor(lightColor);
  }
}
