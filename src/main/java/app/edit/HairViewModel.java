/*
 * Drives the hair-style editing screen. It shows category tabs above a horizontal list of hair
 * items read from a bundled JSON asset. When an item is tapped, it decodes that item's image,
 * finds a face in the source photo with a face detector created asynchronously, and places the
 * image on a sticker layer using a matrix built from the face key points. Tabs and list stay in
 * step through a flat item list kept in category order, and a scrolling flag stops each side from
 * driving the other. A style chosen before the detector exists is kept as pending and replayed
 * once both are available. Confirming renders the sticker layer over the source bitmap and returns
 * it with an edit state.
 */
package app.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.mnnkit.actor.FaceDetector;
import com.alibaba.android.mnnkit.entity.FaceDetectionReport;
import com.alibaba.android.mnnkit.entity.MNNFlipType;
import com.alibaba.android.mnnkit.intf.InstanceCreatedListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvevo.jtcamera.R;
import com.dorvevo.jtcamera.edit.view.StickerView;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.umeng.analytics.MobclickAgent;

import app.editor.HairAdapter;
import app.util.StreamUtils;
import callback.ClickCallback;
import model.EditState;
import model.FilterGroup;
import model.HairItem;
import render.RenderCallback;
import render.StickerRenderTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This one instance receives three kinds of event: clicks on the close and confirm buttons,
 * category tab changes, and taps on hair items.
 */
public class HairViewModel extends EditViewModel implements View.OnClickListener, TabLayout.OnTabSelectedListener, ClickCallback<HairItem> {

    public ConstraintLayout functionLayout;
    public ConstraintLayout previewLayout;
    public HairAdapter adapter;
    public TabLayout tabLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * True while the list is dragging or settling. onScrolled moves the tab only while it is set,
     * and onTabSelected ignores tab changes while it is set, so scrolling and tab selection do not
     * feed back into each other.
     */
    public boolean scrolling = false;
    public ImageViewTouch originalView;
    public StickerView stickerView;
    /**
     * Categories as parsed from the asset. resources holds the same items flattened in category
     * order, so a category's first flat index is the sum of the sizes of the categories before it.
     */
    public List<FilterGroup<HairItem>> categories;
    public List<HairItem> resources;
    /**
     * The item whose image is on the sticker layer. applyStickerToFace reads its left and right
     * anchor points, so it must be assigned before that method runs.
     */
    public HairItem selectedResource;

    /**
     * Null until asynchronous creation succeeds, and it stays null if creation fails.
     * applyStickerToFace returns without doing anything while it is null.
     */
    public FaceDetector faceDetector;
    public SurfaceHolder surfaceHolder;
    /**
     * Result of the latest inference; placement uses only the first report.
     */
    public FaceDetectionReport[] faceReports;
    public Paint borderPaint = new Paint();
    public Paint pointPaint = new Paint();
    /**
     * Item chosen through selectStyle, kept so the choice can be applied once the detector becomes
     * available.
     */
    public HairItem pendingResource;

    public HairViewModel(Context context, String editType, EditCallback callback) {
        super(context, editType, callback);
        FaceDetector.FaceDetectorCreateConfig config = new FaceDetector.FaceDetectorCreateConfig();
        config.mode = FaceDetector.FaceDetectMode.MOBILE_DETECT_MODE_IMAGE;
        // Whichever finishes last, detector creation or selectStyle, finds both pendingResource
        // and faceDetector set and triggers the delayed apply.
        FaceDetector.createInstanceAsync(context, config, new InstanceCreatedListener<FaceDetector>() {

            @Override
            public void onSucceeded(FaceDetector detector) {
                faceDetector = detector;
                applyPendingDelayed();
            }

            @Override
            public void onFailed(int code, Error error) {
                // On failure the detector stays null, so later taps neither place a hair image nor
                // show the no-face message.
                Log.e("JTHairViewModel", "create face detetector failed: " + error.getMessage());
            }
        });

        borderPaint.setColor(Color.DKGRAY);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setTextSize(58f);

        pointPaint.setColor(Color.RED);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setStrokeWidth(2f);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        functionLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.layout_edit_hair_function, null);
        ImageView close = functionLayout.findViewById(R.id.iv_close);
        close.setOnClickListener(this);
        ImageView config = functionLayout.findViewById(R.id.iv_config);
        config.setOnClickListener(this);
        previewLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.layout_edit_hair_preview, null);

        // 初始化 tabs
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        tabLayout = functionLayout.findViewById(R.id.tabs);
        tabLayout.addOnTabSelectedListener(this);
        recyclerView = functionLayout.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        // Must run after tabLayout is assigned, because it adds one tab per category, and before
        // the adapter is built, because it fills resources.
        loadCategories();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 说明停止了滚动
                    scrolling = false;
                } else {
                    scrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrolling) {
                    // The tab follows the item three places past the first visible one. tabIndexOf
                    // falls back to tab 0 when that index runs past the end of the list.
                    int position = layoutManager.findFirstVisibleItemPosition();
                    position += 3;
                    int tabPosition = tabIndexOf(position);
                    Log.e("JTHairViewModel", "position = " + position + " tabPosition = " + tabPosition);
                    tabLayout.getTabAt(tabPosition).select();
                }
            }
        });
        // 初始化展示的列表
        adapter = new HairAdapter(context, resources);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(createItemDecoration());

        originalView = previewLayout.findViewById(R.id.iv_original);
        // Fitted to the preview, small photos included, with zoom and double-tap off, so the image
        // keeps the size and position that applyStickerToFace's scale and offset arithmetic assume.
        originalView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        originalView.setDoubleTapEnabled(false);
        originalView.setScaleEnabled(false);
        originalView.setImageBitmap(sourceBitmap);
        stickerView = previewLayout.findViewById(R.id.sticker_panel);

        ImageView imageView = previewLayout.findViewById(R.id.imageView);
        imageView.setImageBitmap(sourceBitmap);

        // Placed above the window with a transparent pixel format, so the surface sits on top of
        // the preview and shows through wherever nothing is painted.
        SurfaceView surfaceView = previewLayout.findViewById(R.id.points_view);
        surfaceView.setZOrderOnTop(true);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder = surfaceView.getHolder();
    }

    /**
     * Adds tabs in the same order as the categories and flattens their items in that order, so tab
     * index, category index and flat-position arithmetic all agree. A read failure is rethrown
     * unchecked, which aborts view creation.
     */
    private void loadCategories() {
        InputStream is;
        try {
            is = context.getAssets().open("data/edit/hair/hair.json");
            String json = StreamUtils.readStream(is);
            categories = new Gson().fromJson(json, new TypeToken<List<FilterGroup<HairItem>>>() {
            }.getType());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        resources = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            FilterGroup<HairItem> group = categories.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(group.name);
            tabLayout.addTab(tab);
            resources.addAll(group.resources);
        }
    }

    @Override
    public ViewGroup getPanelView() {
        return functionLayout;
    }

    @Override
    public ViewGroup getPreviewView() {
        return previewLayout;
    }

    /**
     * Maps the first detected face into preview coordinates and places the hair image over it. The
     * photo is treated as fitted with its aspect ratio kept: first scaled to full width, then, if
     * that is too tall, refitted to full height and centred horizontally.
     */
    public final void applyStickerToFace(Bitmap original, Bitmap bitmap) {
        if (faceDetector == null) {
            return;
        }
        faceReports = faceDetector.inference(original, 0, 0, 0, MNNFlipType.FLIP_NONE);
        // A null result or no faces shows a message and adds nothing; onClick has already cleared
        // the layer.
        if (faceReports == null || faceReports.length <= 0) {
            showNoFaceToast();
            return;
        }
        int originalWidth = original.getWidth();
        int originalHeight = original.getHeight();

        int viewWidth = previewLayout.getWidth(), viewHeight;
        float offsetX = 0, offsetY = 0;

        // 按宽度等比缩放后的高度若超出预览区域，则改为按高度适配，并计算水平偏移
        viewHeight = (int) (viewWidth * originalHeight / (float) originalWidth);
        offsetY = (previewLayout.getHeight() - viewHeight) / 2f;

        // Example: a 1080x1500 preview and a 1000x2000 photo give viewHeight 2160, which is at
        // least 1500. That makes percent 660/2160, about 0.306, so offsetX is about 165, viewWidth
        // about 750, viewHeight 1500 and offsetY 0. A 2000x1000 photo instead gives viewHeight
        // 540, offsetY 480 and no horizontal offset.
        if (viewHeight >= previewLayout.getHeight()) {
            float percent = (viewHeight - previewLayout.getHeight()) / (float) viewHeight;
            offsetX = viewWidth * percent / 2;
            viewWidth = (int) (viewWidth * (1 - percent));
            viewHeight = previewLayout.getHeight();
            offsetY = 0;
        }

        // Because the aspect ratio is kept, both scales come out about equal; in the tall example
        // both are 0.75.
        float scaleX = viewWidth / (float) originalWidth;
        float scaleY = viewHeight / (float) originalHeight;

        Matrix matrix = new Matrix();

        Log.e("JTHairViewModel", "offsetX = " + offsetX + "offsetY" + offsetY);

        float width = bitmap.getWidth(), height = bitmap.getHeight();

        // Key points are read as x at an even index and y at the next odd index, then scaled from
        // photo pixels to fitted-view pixels.
        float keyPoint1_x = faceReports[0].keyPoints[2] * scaleX;
        float keyPoint1_y = faceReports[0].keyPoints[3] * scaleY;
        float keyPoint31_x = faceReports[0].keyPoints[62] * scaleX;
        float keyPoint31_y = faceReports[0].keyPoints[63] * scaleY;
        // Face width is the detection rectangle's width in view pixels. The hair image is scaled
        // so the distance between its left and right anchors matches this width.
        float face_distance = (faceReports[0].rect.right - faceReports[0].rect.left) * scaleX;
        float hairLeftPoint_x = selectedResource.getLeftPoint().x;
        float hairLeftPoint_y = selectedResource.getLeftPoint().y;
        float hairRightPoint_x = selectedResource.getRightPoint().x;
        float hairPointTempSize = hairRightPoint_x - hairLeftPoint_x;
        // Simplifies to face_distance divided by the anchor distance: a 300-pixel face with
        // anchors 200 apart gives 1.5. Equal anchor x values give a zero divisor and an infinite
        // or NaN scale.
        float toScale = 1 + (face_distance - hairPointTempSize) / hairPointTempSize;
        Log.e("JTHairViewModel", "face_distance = " + face_distance + " toScale = " + toScale);
        Log.e("JTHairViewModel", "keyPoint1_x = " + keyPoint1_x + "keyPoint1_y = " + keyPoint1_y + " keyPoint31_x = " + keyPoint31_x + " keyPoint31_y = " + keyPoint31_y);
        matrix.postScale(toScale, toScale);
        // Shifts the image so the scaled left anchor lands on the key point. An anchor at (40,
        // 60), scale 1.5 and key point (300, 400) give a shift of (240, 310).
        float translateX = keyPoint1_x - hairLeftPoint_x * toScale;
        float translateY = keyPoint1_y - hairLeftPoint_y * toScale;
        matrix.postTranslate(translateX, translateY);
        Log.e("JTHairViewModel", "translateX = " + translateX + " translateY = " + translateY);
        // The angle uses raw photo coordinates truncated to int; the uniform scale into the view
        // does not change it.
        double rotateAngle = angleBetween((int) faceReports[0].keyPoints[70], (int) faceReports[0].keyPoints[71],
                (int) faceReports[0].keyPoints[80], (int) faceReports[0].keyPoints[81]);
        // After these additions the two values mark the centre of the scaled, translated image, so
        // the next three steps rotate it about its own centre rather than the view origin.
        translateX += width * toScale / 2f;
        translateY += height * toScale / 2f;
        matrix.postTranslate(-translateX, -translateY);
        matrix.postRotate((float) rotateAngle);
        matrix.postTranslate(translateX, translateY);
        // Added last because every earlier value is measured from the fitted image's corner, not
        // from the preview's corner.
        matrix.postTranslate(offsetX, offsetY);
        stickerView.addStickerWithMatrix(bitmap, matrix);
    }

    @Override
    public void onClick(final View v) {
        int vid = v.getId();
        if (vid == R.id.iv_close) {
            // 退出编辑界面，回到主界面，什么都不用做
            finishEdit();
        } else if (vid == R.id.iv_config) {
            MobclickAgent.onEvent(context, "photo_edit_finish", editType);

            saveResult();
        }
    }

    /**
     * finishEdit runs before finishWithResult. A null render result closes the screen with nothing
     * passed back. The state value is editType followed directly by the selected item's id, with
     * no separator.
     */
    public final void saveResult() {
        // 没有贴纸时直接退出，不生成新图
        Log.e("JTHairViewModel", "stickerView.getBank() = " + stickerView.getBank());
        if (!stickerView.getBank().isEmpty()) {
            StickerRenderTask renderTask = new StickerRenderTask(context, originalView, stickerView.getBank());
            renderTask.setCallback(new RenderCallback() {
                @Override
                public void onRendered(Bitmap result) {
                    finishEdit();
                    if (result != null) {
                        EditState state = new EditState();
                        state.name = editType;
                        state.value = state.name + selectedResource.id;
                        finishWithResult(result, state);
                    }
                }
            });
            renderTask.execute(sourceBitmap);
        } else {
            finishEdit();
        }
    }

    /**
     * Flat index of a category's first item, found by summing the sizes of all earlier categories.
     * With sizes 4, 6 and 5, tab 2 starts at 10.
     */
    private int firstPositionOfTab(int tabPosition) {
        int tabIndex = 0;
        for (int i = 0; i < tabPosition; i++) {
            tabIndex += categories.get(i).resources.size();
        }
        return tabIndex;
    }

    /**
     * Inverse of firstPositionOfTab: returns the first category whose running total exceeds the
     * position. With sizes 4, 6 and 5, position 7 maps to tab 1, and position 15 or more matches
     * none and returns 0.
     */
    private int tabIndexOf(int dataPosition) {
        int tabIndex = 0;
        int itemPosition = 0;
        // 当前 dataPosition 是在哪一个分类里面
        for (int i = 0; i < categories.size(); i++) {
            FilterGroup<HairItem> group = categories.get(i);
            itemPosition += group.resources.size();
            if (dataPosition < itemPosition) {
                // 当前的dataPosition未超出当前分类的最大值
                tabIndex = i;
                break;
            }
        }

        return tabIndex;
    }

    /**
     * Does nothing until both a pending item and the detector exist. The tap is then replayed
     * after 300 ms through onClick(HairItem), using a handler on the calling thread's looper, so
     * selection, clearing and placement happen as for a real tap. pendingResource is not cleared,
     * so each call repeats the same item.
     */
    public final void applyPendingDelayed() {
        if (pendingResource == null || faceDetector == null) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onClick(pendingResource);
            }
        }, 300);
    }

    /**
     * Returns the angle in degrees of the line from the start point to the centre point, taken as
     * the atan of the slope. The result lies between -90 and 90, and a line and its reverse give
     * the same angle. A vertical line gives plus or minus 90, and two equal points give NaN.
     */
    public double angleBetween(int start_point_x, int start_point_y, int center_point_x, int center_point_y) {
        double yy = (center_point_y - start_point_y);
        double xx = (center_point_x - start_point_x);
        return Math.toDegrees(Math.atan(yy / xx));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Scrolls the list so the tapped category's first item sits at the start, unless the tab
     * change came from the list's own scrolling.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (scrolling) {
            return;
        }
        int position = tab.getPosition();
        int realPosition = firstPositionOfTab(position);
        Log.e("JTHairViewModel", "realPosition = " + realPosition + " position = " + position);
        //这是将指定项滚动到屏幕顶端的方法,同时之前出现在顶端的项也不会置底。
        layoutManager.scrollToPositionWithOffset(realPosition, 0);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Re-tapping the selected item is ignored only while a sticker is present; otherwise the image
     * is decoded and placed again. A missing asset is rethrown unchecked. An image that fails to
     * decode leaves selection and stickers unchanged, but the analytics event is still sent.
     */
    @Override
    public void onClick(HairItem resource) {
        if (!stickerView.getBank().isEmpty() && resource == this.selectedResource) {
            return;
        }
        Bitmap bitmap;
        try (InputStream in = context.getAssets().open(resource.filePath)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        if (bitmap != null) {
            if (this.selectedResource != null) {
                this.selectedResource.isSelect = false;
            }
            resource.isSelect = true;
            this.selectedResource = resource;
            adapter.notifyDataSetChanged();
            // 清除之前的发型贴图
            stickerView.clearStickers();
            // selectedResource is assigned above first because placement reads its anchor points.
            applyStickerToFace(sourceBitmap, bitmap);
        }

        Map<String, String> map = new HashMap<>();
        map.put("openType", editType);
        map.put("openId", String.valueOf(resource.id));
        MobclickAgent.onEvent(context, "photo_edit_sub_function_click", map);
    }

    public final void showNoFaceToast() {
        Toast.makeText(context, context.getString(R.string.edit_no_face_tips), Toast.LENGTH_LONG).show();
    }

    /**
     * Preselects a style by id, where 0 means none and an unknown id changes nothing. Selecting
     * the tab scrolls to the category's start, and the second scroll then moves to the item
     * itself. The pending item is applied once the detector is ready.
     */
    @Override
    public void selectStyle(int style) {
        super.selectStyle(style);
        if (style == 0) {
            return;
        }
        int resPosition = -1;
        int realPosition = -1;
        // 资源在整个列表中的位置
        int itemPosition = 0;
        for (int i = 0; i < categories.size(); i++) {
            FilterGroup<HairItem> group = categories.get(i);
            for (int j = 0; j < group.resources.size(); j++) {
                HairItem resItem = group.resources.get(j);
                if (style == resItem.id) {
                    resPosition = itemPosition;
                    realPosition = i;
                    pendingResource = resItem;
                    break;
                }
                // Counts only items that did not match, so on a match itemPosition holds that
                // item's flat index.
                itemPosition++;
            }
            if (resPosition != -1) {
                break;
            }
        }
        if (resPosition != -1) {
            tabLayout.getTabAt(realPosition).select();
            //这是将指定项滚动到屏幕顶端的方法,同时之前出现在顶端的项也不会置底。
            layoutManager.scrollToPositionWithOffset(resPosition, 0);
            applyPendingDelayed();
        }
    }
}
