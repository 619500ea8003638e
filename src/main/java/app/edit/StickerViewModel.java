/*
 * Drives the sticker editing screen: category tabs above a horizontal, page-snapping list built
 * from a bundled JSON asset, where each adapter position pairs with the tab of the same index.
 * Tapping an item decodes its image and adds it to the sticker layer, so stickers accumulate
 * instead of replacing each other, and the item's id is appended to a running list. Tabs and list
 * follow each other, with a scrolling flag preventing feedback between them. Confirming renders
 * the sticker layer over the source bitmap and returns it with an edit state built from the
 * collected ids.
 */
package app.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvevo.jtcamera.R;
import com.dorvevo.jtcamera.edit.view.StickerView;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import com.umeng.analytics.MobclickAgent;

import app.editor.StickerAdapter;
import app.util.StreamUtils;
import callback.ClickCallback;
import model.EditState;
import model.FilterGroup;
import model.StickerItem;
import render.RenderCallback;
import render.StickerRenderTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerViewModel extends EditViewModel implements View.OnClickListener, ClickCallback<StickerItem>, TabLayout.OnTabSelectedListener {
    public ConstraintLayout functionLayout;
    public ConstraintLayout previewLayout;
    public StickerAdapter adapter;
    public RecyclerView recyclerView;
    public boolean scrolling = false;
    public ImageViewTouch originalView;
    public StickerView stickerView;
    public TabLayout tabLayout;
    public List<FilterGroup<StickerItem>> categories;
    /**
     * Ids of tapped items, comma separated in tap order with repeats kept; taps on 5, 12 and 5
     * give "5,12,5". Items whose image failed to decode are still recorded.
     */
    public String appliedIds = "";

    public StickerViewModel(Context context, String editType, EditCallback callback) {
        super(context, editType, callback);
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        functionLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.layout_edit_sticker_function, null);
        ImageView close = functionLayout.findViewById(R.id.iv_close);
        close.setOnClickListener(this);
        ImageView config = functionLayout.findViewById(R.id.iv_config);
        config.setOnClickListener(this);

        //初始化tabs
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        tabLayout = functionLayout.findViewById(R.id.tabs);
        tabLayout.addOnTabSelectedListener(this);
        recyclerView = functionLayout.findViewById(R.id.recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The flag stays true through dragging and settling, and onTabSelected ignores tab
                // events meanwhile, so scroll-driven updates do not scroll the list again.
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
                    // The first visible adapter position is used directly as the tab index, the
                    // same one-to-one mapping that onTabSelected uses in reverse.
                    int position = layoutManager.findFirstVisibleItemPosition();
                    tabLayout.getTabAt(position).select();
                }
            }
        });
        // Must run after tabLayout is assigned, because it adds the tabs, and before the adapter
        // is built from categories.
        loadStickerList();
        recyclerView.setLayoutManager(layoutManager);

        adapter = new StickerAdapter(context, categories);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);

        // Snaps each fling to a single item, so scrolling always comes to rest on one adapter
        // position.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        previewLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.layout_edit_sticker_preview, null);
        originalView = previewLayout.findViewById(R.id.iv_original);
        originalView.setDoubleTapEnabled(false);
        originalView.setScaleEnabled(false);
        originalView.setImageBitmap(sourceBitmap);
        stickerView = previewLayout.findViewById(R.id.sticker_panel);
    }

    private void loadStickerList() {
        InputStream is;
        try {
            is = context.getAssets().open("data/edit/sticker/sticker.json");
            String json = StreamUtils.readStream(is);
            categories = new Gson().fromJson(json, new TypeToken<List<FilterGroup<StickerItem>>>() {
            }.getType());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        for (int i = 0; i < categories.size(); i++) {
            FilterGroup<StickerItem> group = categories.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(group.name);
            tabLayout.addTab(tab);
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

    @Override
    public void onClick(final View v) {
        int vid = v.getId();
        // Confirm renders first and then logs the event; close leaves without rendering.
        if (vid == R.id.iv_config) {
            applySticker();
            MobclickAgent.onEvent(context, "photo_edit_finish", editType);
        } else if (vid == R.id.iv_close) {
            // 退出编辑界面，回到主界面，什么都不用做
            finishEdit();
        }
    }

    /**
     * Adds the tapped image as a new sticker without removing earlier ones, so repeated taps stack
     * copies. A missing asset is rethrown unchecked.
     */
    @Override
    public void onClick(StickerItem item) {
        Bitmap bitmap;
        try (InputStream in = context.getAssets().open(item.filePath)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        if (bitmap != null) {
            stickerView.addSticker(bitmap);
        }

        Map<String, String> map = new HashMap<>();
        map.put("openType", editType);
        map.put("openId", String.valueOf(item.id));
        MobclickAgent.onEvent(context, "photo_edit_sub_function_click", map);
        if (appliedIds.isEmpty()) {
            appliedIds = appliedIds + item.id;
        } else {
            appliedIds = appliedIds + "," + item.id;
        }
    }

    /**
     * finishEdit runs before finishWithResult. A null render result closes the screen with nothing
     * passed back. The state value is editType followed directly by the comma-separated ids.
     */
    private void applySticker() {
        // 没有贴纸时直接退出，不生成新图
        Log.e("StickerViewModel", "stickerView.getBank() = " + stickerView.getBank());
        if (!stickerView.getBank().isEmpty()) {
            StickerRenderTask renderTask = new StickerRenderTask(context, originalView, stickerView.getBank());
            renderTask.setCallback(new RenderCallback() {
                @Override
                public void onRendered(Bitmap result) {
                    finishEdit();
                    if (result != null) {
                        EditState state = new EditState();
                        state.name = editType;
                        state.value = state.name + appliedIds;
                        finishWithResult(result, state);
                    }
                }
            });
            renderTask.execute(sourceBitmap);
        } else {
            finishEdit();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Ignored while the list is scrolling. Otherwise the list jumps, without animation, to the
     * adapter position equal to the tab index.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (scrolling) {
            return;
        }
        int position = tab.getPosition();
        recyclerView.scrollToPosition(position);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
