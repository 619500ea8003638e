/*
 * Shows a horizontal list of cartoon styles read from a JSON asset and previews the chosen one.
 * Type 2 items apply a GPUImage filter live. Type 1 runs a CartoonTask, and any other type runs a
 * StyleTransferTask, whose callback stores and shows filteredBitmap. Confirming captures the GPU
 * output for type 2, reports filteredBitmap with a state, then finishes. A contrast view shows the
 * source while held, and the original button clears the selection. selectStyle lets the caller
 * preselect a style by id through a delayed scroll and click.
 */
package app.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dorvevo.jtcamera.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import app.dialog.LoadingDialog;
import app.editor.CartoonAdapter;
import app.editor.OnItemClickListener;
import app.filter.AdjusterHolder;
import app.filter.FilterFactory;
import model.CartoonItem;
import model.EditState;
import app.style.BitmapTask;
import app.style.CartoonTask;
import render.RenderCallback;
import app.style.StyleTransferTask;
import app.util.StreamUtils;
import com.google.gson.reflect.TypeToken;

public class CartoonViewModel extends EditViewModel
    implements View.OnClickListener, OnItemClickListener, View.OnTouchListener {
  public ConstraintLayout panel;
  public ConstraintLayout preview;
  public ImageView originalImage;
  public CartoonAdapter adapter;
  public RecyclerView recyclerView;
  public LinearLayoutManager layoutManager;
  public List<CartoonItem> styles;
  public CartoonItem selectedStyle;
  public Bitmap filteredBitmap;
  public GPUImageView gpuImageView;
  public LoadingDialog loadingDialog;

  public CartoonViewModel(Context context, String editType, EditCallback callback) {
    super(context, editType, callback);

  }

  /**
   * Must run after adapter is created, because it pushes the parsed list straight into it. A read
   * failure is rethrown unchecked.
   */
  private void loadStyles() {
    try {
      String assetsJson =
          StreamUtils.readStream(context.getAssets().open("data/edit/cartoon/cartoon.json"));
      Gson gson = new Gson();
      styles = gson.fromJson(assetsJson, new TypeToken<List<CartoonItem>>() {}.getType());
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    adapter.setItems(styles);
  }

  @Override
  public void onShow() {
    super.onShow();
  }

  @Override
  public void onCreateView() {
    super.onCreateView();

    LayoutInflater inflaterLeft = LayoutInflater.from(context);
    panel = (ConstraintLayout) inflaterLeft.inflate(R.layout.layout_edit_cartoon_function, null);
    ImageView closeView = panel.findViewById(R.id.iv_close);
    closeView.setOnClickListener(this);
    ImageView configView = panel.findViewById(R.id.iv_config);
    configView.setOnClickListener(this);
    ImageView contrastView = panel.findViewById(R.id.iv_original);
    contrastView.setOnClickListener(this);
    ImageView contrastBg = panel.findViewById(R.id.v_contrast);
    contrastBg.setOnTouchListener(this);
    recyclerView = panel.findViewById(R.id.recyclerView);
    layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(RecyclerView.HORIZONTAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(createItemDecoration());
    adapter = new CartoonAdapter(context);
    adapter.setClickListener(this);
    recyclerView.setAdapter(adapter);

    LayoutInflater inflaterRight = LayoutInflater.from(context);
    preview = (ConstraintLayout) inflaterRight.inflate(R.layout.layout_edit_cartoon_preview, null);
    originalImage = preview.findViewById(R.id.iv_original);
    // originalImage shows the source at first, so sourceBitmap must be set before onCreateView.
    // gpuImageView gets the same source but stays hidden until a type 2 style is picked.
    setPreviewBitmap(sourceBitmap);
    gpuImageView = preview.findViewById(R.id.gpuImageview);
    gpuImageView.setScaleType(jp.co.cyberagent.android.gpuimage.GPUImage.ScaleType.CENTER_INSIDE);
    gpuImageView.setImage(sourceBitmap);
    gpuImageView.setVisibility(View.GONE);

    // 加载数据
    loadStyles();

  }

  /**
   * Scrolls toward position + 2, capped at 800 ms. After 1000 ms it selects position itself, so
   * the click happens after the scroll has had time to finish.
   */
  public final void scrollAndSelect(final int position) {
    LinearSmoothScroller smoothScroller = createSmoothScroller(position + 2, 800);
    layoutManager.startSmoothScroll(smoothScroller);

    Handler handler = new Handler();
    handler.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            onItemClick(position);
          }
        },
        1000);
  }
  public final void setPreviewBitmap(Bitmap bitmap) {
    originalImage.setImageBitmap(bitmap);
  }

  /**
   * Clears the old selection flag, sets the new one and re-sends the list so the adapter redraws.
   * The GPU view is hidden first and shown again only for type 2.
   */
  @Override
  public void onItemClick(int position) {
    if (selectedStyle != null) {
      selectedStyle.isSelect = false;
    }
    CartoonItem item = styles.get(position);
    Log.e("JTCartoonViewModel", "styleValues = " + Arrays.toString(item.styleValues));
    item.isSelect = true;
    selectedStyle = item;
    adapter.setItems(styles);
    gpuImageView.setVisibility(View.GONE);
    if (item.type == 2) {
      gpuImageView.setVisibility(View.VISIBLE);
      GPUImageFilter gpuFilter = FilterFactory.create(item.filterName);
      AdjusterHolder adjusterHolder = new AdjusterHolder(gpuFilter);
      // The filter gets a fixed value of 40 through AdjusterHolder before it is set on the view.
      adjusterHolder.apply(40);
      gpuImageView.setFilter(gpuFilter);
    } else {
      // Type 1 uses CartoonTask. Every type other than 1 and 2 uses StyleTransferTask with the
      // item's styleValues. The result arrives in onRendered, which stores it as filteredBitmap.
      BitmapTask task = item.type == 1 ? new CartoonTask(context) : new StyleTransferTask(context, item.styleValues);
      task.setLoadingDialog(loadingDialog);
      task.setCallback(new RenderCallback() {
        @Override
        public void onRendered(Bitmap bitmap) {
          filteredBitmap = bitmap;
          setPreviewBitmap(filteredBitmap);
        }
      });
      task.execute(sourceBitmap);
    }
    // 埋点
    HashMap<String, String> paramsMap = new HashMap<>();
    paramsMap.put("openType", editType);
    paramsMap.put("openId", String.valueOf(item.id));
    MobclickAgent.onEvent(context, "photo_edit_sub_function_click", paramsMap);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.iv_close) {
      finishEdit();
    } else if (id == R.id.iv_config) {
      // For type 2 the result is read from the GPU view at confirm time. filteredBitmap is only
      // filled asynchronously for the other types.
      if (selectedStyle != null && selectedStyle.type == 2) {
        filteredBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
      }
      // 结果回调
      if (filteredBitmap != null) {
        EditState state = new EditState();
        state.name = editType;
        // Joins the edit type and the style id, for example "cartoon" and id 3 give "cartoon3".
        state.value = state.name + selectedStyle.id;
        finishWithResult(filteredBitmap, state);
      }
      // The edit finishes even when no result was delivered.
      finishEdit();

      // 埋点
      MobclickAgent.onEvent(context, "photo_edit_finish", editType);
    } else if (id == R.id.iv_original) {
      // Nothing stays selected, so a confirm that follows delivers no result.
      if (selectedStyle != null) {
        selectedStyle.isSelect = false;
        selectedStyle = null;
      }
      adapter.setItems(styles);

      // 清除已选滤镜
      gpuImageView.setVisibility(View.GONE);
      // Clearing filteredBitmap makes the contrast release in onTouch fall back to the source.
      setPreviewBitmap(sourceBitmap);
      filteredBitmap = null;
    }
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (v.getId() == R.id.v_contrast) {
      // Holding the contrast view shows the source, and releasing shows filteredBitmap again, or
      // the source while nothing was rendered.
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        setPreviewBitmap(sourceBitmap);
      } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
        setPreviewBitmap(filteredBitmap != null ? filteredBitmap : sourceBitmap);
      }
      // Consuming the event means this view keeps receiving the rest of the gesture, including the
      // ACTION_UP that restores the preview.
      return true;
    }
    return false;
  }

  @Override
  public ViewGroup getPanelView() {
    return panel;
  }

  @Override
  public ViewGroup getPreviewView() {
    return preview;
  }

  @Override
  public void selectStyle(int styleId) {
    super.selectStyle(styleId);
    // An id of 0 selects nothing. Otherwise the first style with a matching id is used, and an
    // unmatched id does nothing.
    if (styleId == 0) return;
    int position = -1;
    for (int i = 0; i < styles.size(); i++) {
      if (styleId == styles.get(i).id) {
        position = i;
        break;
      }
    }
    if (position != -1) {
      // The dialog is handed to the render task in onItemClick. The 500 ms delay here plus the
      // 1000 ms in scrollAndSelect puts the click about 1.5 s after this call.
      loadingDialog = new LoadingDialog(context);
      loadingDialog.show();
      final int finalPosition = position;
      Handler handler = new Handler();
      handler.postDelayed(
              new Runnable() {
                @Override
                public void run() {
                  // 执行需要延迟的操作
                  scrollAndSelect(finalPosition);
                }
              },
              500);

    }
  }
}
