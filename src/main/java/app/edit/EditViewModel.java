/*
 * Serves as the base for edit panels and holds the context, edit type, source bitmap and callback.
 * The finish helpers forward to the callback only when it is non-null. onShow, onCreateView,
 * onHide and selectStyle do nothing here. It also builds a duration-capped smooth scroller and a
 * spacing decoration for the subclasses' horizontal lists.
 */
package app.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSmoothScroller;

import decoration.SpacingDecoration;
import model.EditState;
import app.util.DensityUtils;

public abstract class EditViewModel {
  public Context context;
  public String editType;
  public Bitmap sourceBitmap;
  public EditCallback callback;
  public EditViewModel(Context context, String editType, EditCallback callback) {
    this.context = context;
    this.editType = editType;
    this.callback = callback;
  }

  public void onShow() {
  }

  public void onCreateView() {
  }

  public void cancel() {
    if (callback != null) {
      callback.onCancel();
    }
  }

  public void finishWithResult(Bitmap bitmap, EditState state) {
    if (callback != null) {
      // The bitmap is attached to the state only when a callback exists. With no callback the
      // state is left unchanged.
      state.bitmap = bitmap;
      callback.onResult(state);
    }
  }

  public void finishEdit() {
    if (callback != null) {
      callback.onFinish();
    }
  }

  public void onHide() {
  }

  public abstract ViewGroup getPanelView();

  @NonNull
  public LinearSmoothScroller createSmoothScroller(int position, int duration) {
    LinearSmoothScroller smoothScroller =
        new LinearSmoothScroller(context) {
          @Override
          public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // 修改滚动速度
            return 120f / displayMetrics.densityDpi;
          }

          @Override
          public int calculateTimeForScrolling(int dx) {
            int calculateDuration = super.calculateTimeForScrolling(dx);
            // Caps the scroll time, for example a computed 1200 ms becomes 800 when duration is
            // 800.
            if (calculateDuration > duration) {
              return duration;
            }
            return calculateDuration; // 控制滑动时间
          }
        };
    smoothScroller.setTargetPosition(position); // 设置要滚动到的位置
    return smoothScroller;
  }

  public abstract ViewGroup getPreviewView();

  public SpacingDecoration createItemDecoration() {
    // Both non-zero spacing arguments are 2.5 dp converted to pixels. For every item position only
    // edges 0 and 2 are enabled.
    return new SpacingDecoration(DensityUtils.dpToPx(context, 2.5f), 0, DensityUtils.dpToPx(context, 2.5f), 0) {
      @Override
      public boolean[] getSpacingEdges(int itemPosition) {
        boolean[] edges = new boolean[4];
        edges[0] = true;
        edges[2] = true;
        return edges;
      }
    };
  }

  public void setSourceBitmap(Bitmap bitmap) {
    sourceBitmap = bitmap;
  }

  public void selectStyle(int styleId) {
  }

  public interface EditCallback {
    void onFinish();

    void onResult(EditState state);

    void onCancel();
  }
}
