/*
 * Builds a context for a Material widget that carries its theme overlay and any theme set on the
 * view. The overlay style is read from materialThemeOverlay through the given attrs, default style
 * attribute and default style. That style is wrapped around the context unless it is 0 or already
 * the wrapper's theme. The view's own android:theme or app:theme is then applied on top.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class ThemeOverlayResolver {
  public static final int[] THEME_ATTRS = {android.R.attr.theme, R.attr.theme};
  public static final int[] OVERLAY_ATTRS = {R.attr.materialThemeOverlay};

  @StyleRes
  public static int resolveThemeStyle(@NonNull Context context, AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs, THEME_ATTRS);
    int androidThemeId = a.getResourceId(0, 0);
    int appThemeId = a.getResourceId(1, 0);
    a.recycle();
    // android:theme takes precedence over app:theme. The result is 0 when neither is set.
    return androidThemeId != 0 ? androidThemeId : appThemeId;
  }

  @StyleRes
  public static int resolveOverlayStyle(
      @NonNull Context context,
      @Nullable AttributeSet attrs,
      @AttrRes int attributeSetStyle,
      @StyleRes int defaultStyle) {
    TypedArray a =
        context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, attributeSetStyle, defaultStyle);
    // Returns 0 when no overlay is found, and wrapWithOverlay uses that 0 to skip wrapping.
    int overlayStyle = a.getResourceId(0, 0);
    a.recycle();
    return overlayStyle;
  }

  @NonNull
  public static Context wrapWithOverlay(
      @NonNull Context themedContext,
      @Nullable AttributeSet attrs,
      @AttrRes int attributeSetStyle,
      @StyleRes int defaultStyle) {
    int overlayStyle =
        ThemeOverlayResolver.resolveOverlayStyle(
            themedContext, attrs, attributeSetStyle, defaultStyle);

    // Skip wrapping when the overlay is already the wrapper's theme
    boolean isOverlayAlreadyApplied =
        themedContext instanceof ContextThemeWrapper
            && ((ContextThemeWrapper) themedContext).getThemeResId() == overlayStyle;
    if (overlayStyle == 0 || isOverlayAlreadyApplied) {
      return themedContext;
    }

    Context wrappedContext = new ContextThemeWrapper(themedContext, overlayStyle);
    int viewThemeStyle = resolveThemeStyle(themedContext, attrs);
    if (viewThemeStyle != 0) {
      // Forcing the style lets the view's own theme attributes override the same attributes from
      // the overlay.
      wrappedContext.getTheme().applyStyle(viewThemeStyle, true);
    }
    return wrappedContext;
  }
}
