/*
 * Builds a photo filter panel. It reads filter groups from a JSON asset, shows each group as a
 * tab, and lists every filter in one flat horizontal list. The chosen GPU filter is applied to the
 * source bitmap in a GPUImageView, and a seek bar sets its strength. Tabs and list share flat
 * indexes: getPositionOfGroup maps a tab to the first item of its group, and findGroupIndex maps
 * an item back to its tab, while the scrolling flag keeps tab and list from driving each other.
 * onCreateView must run before any other callback because it builds the views, loads the filters
 * and creates the adapter. confirmEdit renders the filtered bitmap and reports an EditState only
 * when a filter is selected.
 */
package app.edit;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvevo.jtcamera.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import app.dialog.LoadingDialog;
import app.editor.OnItemClickListener;
import app.editor.SceneAdapter;
import app.filter.AdjusterHolder;
import app.filter.FilterFactory;
import app.util.StreamUtils;
import model.EditState;
import model.FilterGroup;
import model.FilterResource;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class FilterPanel extends EditViewModel implements View.OnClickListener, OnItemClickListener, View.OnTouchListener, TabLayout.OnTabSelectedListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Groups as parsed from the JSON; their order fixes the tab order, so tab index equals group
     * index.
     */
    public List<FilterGroup<FilterResource>> filterGroups;
    /**
     * All groups' resources joined in group order, so an item's index here is
     * getPositionOfGroup(group) plus its index inside the group.
     */
    public List<FilterResource> filters;
    public SceneAdapter adapter;
    public LinearLayoutManager layoutManager;
    public TabLayout tabLayout;
    public RecyclerView filterList;
    /**
     * The one item whose isSelect is true, or null when nothing is picked, for example after the
     * original button.
     */
    public FilterResource selectedFilter;
    public SeekBar seekBar;
    public ImageView originalView;
    public GPUImageView gpuView;
    /**
     * Wraps the current GPU filter so the seek bar can adjust it; null when the factory has no
     * filter for the chosen name.
     */
    public AdjusterHolder currentProcessor;
    /**
     * True while the list is not idle, set by the scroll listener in onCreateView.
     */
    public boolean scrolling = false;

    public FilterPanel(Context context, String editType, EditCallback editCallback) {
        super(context, editType, editCallback);
    }

    public FrameLayout seekContainer;
    public ConstraintLayout functionView;
    /**
     * Needs tabLayout already assigned because it adds one tab per group; an unreadable asset
     * surfaces as a RuntimeException.
     */
    private void loadFilters() {
        try {
            String listJson = StreamUtils.readStream(context.getAssets().open("data/edit/filter/filter.json"));
            Gson gson = new Gson();
            filterGroups = gson.fromJson(listJson, new TypeToken<List<FilterGroup<FilterResource>>>() {
            }.getType());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        filters = new ArrayList<>();
        for (int i = 0; i < filterGroups.size(); i++) {
            FilterGroup<FilterResource> group = filterGroups.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(group.name);
            tabLayout.addTab(tab);

            filters.addAll(group.resources);
        }
    }

    public ConstraintLayout previewView;
    @Override
    public void onCreateView() {
        super.onCreateView();
        functionView = (ConstraintLayout) LayoutInflater.from(
                context).inflate(R.layout.layout_edit_filters_function, null);
        functionView.findViewById(R.id.iv_close).setOnClickListener(this);
        functionView.findViewById(R.id.iv_config).setOnClickListener(this);
        functionView.findViewById(R.id.iv_original).setOnClickListener(this);

        previewView = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.layout_edit_filters_preview, null);
        seekContainer = previewView.findViewById(R.id.seek_container);
        seekBar = seekContainer.findViewById(R.id.beauty_seek);
        seekBar.setOnSeekBarChangeListener(this);
        FrameLayout surfaceContainer = previewView.findViewById(R.id.fl_surface_container);
        gpuView = surfaceContainer.findViewById(R.id.gpuImageview);
        gpuView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        // The preview starts with the unfiltered sourceBitmap, and each later filter is applied on
        // top of it.
        gpuView.setImage(sourceBitmap);

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabLayout = functionView.findViewById(R.id.tabs);
        tabLayout.addOnTabSelectedListener(this);
        filterList = functionView.findViewById(R.id.recyclerView);
        filterList.setLayoutManager(layoutManager);

        // Runs after tabLayout is found, which it fills, and before the adapter is built, which
        // takes the filters list it creates.
        loadFilters();
        filterList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = false;
                } else {
                    scrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keep the selected tab in sync with the group of the visible items
                if(scrolling) {
                    // Shifts the first visible index by 3 to choose the tab. For example, with
                    // group sizes 4 and 6, first visible item 5 gives 8, which is in group 1. An
                    // index past the last group maps to tab 0.
                    int position = layoutManager.findFirstVisibleItemPosition();
                    position += 3;
                    int realPosition = findGroupIndex(position);
                    tabLayout.getTabAt(realPosition).select();
                }
            }
        });
        adapter = new SceneAdapter(context, filters);
        adapter.setClickListener(this);
        filterList.setAdapter(adapter);

        filterList.addItemDecoration(createItemDecoration());

        originalView = previewView.findViewById(R.id.iv_original);
        setOriginalBitmap(sourceBitmap);
        // The original image stays hidden until the original button is pressed or the compare view
        // is held.
        originalView.setVisibility(View.GONE);
        functionView.findViewById(R.id.v_contrast).setOnTouchListener(this);
    }

    private void setOriginalBitmap(Bitmap originalBitmap) {
        originalView.setImageBitmap(originalBitmap);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    /**
     * finishEdit runs first in every case. If no bitmap is rendered or no filter is selected,
     * nothing else happens and no result is delivered.
     */
    public final void confirmEdit() {
        finishEdit();

        Bitmap bitmap = gpuView.getGPUImage().getBitmapWithFilterApplied();
        if(bitmap == null || this.selectedFilter == null) {
            return;
        }

        EditState editState = new EditState();
        editState.name = editType;
        // Value is editType followed by the filter id; for example "filter" and id 12 give
        // "filter12".
        editState.value = editType + this.selectedFilter.id;
        finishWithResult(bitmap, editState);
    }

    /**
     * Adds the sizes of all groups before groupPosition. With sizes 4, 6 and 5, group 2 starts at
     * 10, and group 0 always starts at 0.
     */
    public final int getPositionOfGroup(int groupPosition) {
        int position = 0;
        for (int i = 0; i < groupPosition; i++) {
            position += filterGroups.get(i).resources.size();
        }
        return position;
    }

    /**
     * Returns the first group whose running total exceeds globalIndex. With sizes 4, 6 and 5,
     * index 9 gives totals 4 then 10, so group 1. Index 15 or above falls through to group 0.
     */
    public final int findGroupIndex(int globalIndex) {
        int accumulatedSize = 0;
        for (int i = 0; i < filterGroups.size(); i++) {
            accumulatedSize += filterGroups.get(i).resources.size();
            if (globalIndex < accumulatedSize) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Log.e("JTFiltersViewModel", "onTabSelected");
        // While the list is scrolling, onScrolled is what selects tabs. Acting here would jump the
        // list back to the start of the group it is passing through.
        if(scrolling) {
            return;
        }
        int position = tab.getPosition();
        int realPosition = getPositionOfGroup(position);
        Log.e("JTFiltersViewModel", "realPosition = " + realPosition + " position = " + position);
        // Jumps without animation so that the group's first item sits at the list's leading edge.
        layoutManager.scrollToPositionWithOffset(realPosition, 0);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            finishEdit();
        } else if (id == R.id.iv_config) {
            confirmEdit();
            MobclickAgent.onEvent(context, "photo_edit_finish", editType);
        } else if (id == R.id.iv_original) {
            // Nothing stays selected, so a confirm that follows delivers no result.
            if (this.selectedFilter != null) {
                this.selectedFilter.isSelect = false;
                this.selectedFilter = null;
            }
            // Redraws the list so the cleared highlight disappears.
            adapter.setItems(filters);
            originalView.setVisibility(View.VISIBLE);
            gpuView.setVisibility(View.GONE);
            seekContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(int position) {
        // Clears the old highlight first so that only one item is ever marked selected.
        if (this.selectedFilter != null) {
            this.selectedFilter.isSelect = false;
        }

        FilterResource filter = filters.get(position);
        filter.isSelect = true;
        this.selectedFilter = filter;
        adapter.setItems(filters);

        // The factory maps the resource's filterName to a GPUImage filter instance.
        GPUImageFilter gpuFilter = FilterFactory.create(this.selectedFilter.filterName);
        if (gpuFilter == null) {
            // A name the factory does not map leaves no processor and shows the photo unfiltered.
            this.currentProcessor = null;
            gpuView.setFilter(new GPUImageFilter());
        } else {
            this.currentProcessor = new AdjusterHolder(gpuFilter);
            // Lookup filters also need a lookup-table bitmap read from the resource's filerPath
            // asset. If opening or decoding throws, the error is printed and bitmap stays null
            // when passed on.
            if(gpuFilter instanceof GPUImageLookupFilter) {
                Bitmap bitmap = null;
                InputStream inputStream = null;
                try {
                    inputStream = context.getAssets().open(filter.filerPath);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if(inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                this.currentProcessor.applyBitmap(bitmap);
            }
            // filterProgress is stored as a fraction and sent in hundredths. For example, 0.75
            // becomes 75, and the cast truncates 0.756 to 75.
            this.currentProcessor.apply((int)(selectedFilter.filterProgress * 100f));
            gpuView.setFilter(gpuFilter);
        }

        originalView.setVisibility(View.GONE);
        gpuView.setVisibility(View.VISIBLE);

        // The strength bar appears only when a processor exists and reports an adjuster.
        if (this.currentProcessor != null && this.currentProcessor.hasAdjuster()) {
            seekContainer.setVisibility(View.VISIBLE);
        } else {
            seekContainer.setVisibility(View.GONE);
        }

        // Moves the bar to the filter's remembered strength. SeekBar also calls onProgressChanged
        // for programmatic changes, which reapplies the same value.
        seekBar.setProgress((int)(selectedFilter.filterProgress * 100));

        Map<String, String> map = new HashMap<>();
        map.put("openType", editType);
        map.put("openId", String.valueOf(filter.id));
        MobclickAgent.onEvent(context, "photo_edit_sub_function_click", map);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps the bar position back to a fraction, so 40 becomes 0.4. It is stored on the filter
        // so that reselecting the filter restores it. The bar is only shown after onItemClick has
        // set selectedFilter.
        float realValue = progress / 100f;
        Log.e("JTFiltersViewModel", "progress = " + progress + " value = " + realValue);
        if(this.currentProcessor != null) {
            this.currentProcessor.apply(progress);
        }
        // Redraws the preview so the new filter parameters take effect.
        gpuView.requestRender();
        this.selectedFilter.filterProgress = realValue;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Holding the compare view shows the original image, and releasing or cancelling shows the
        // filtered one. Returning true consumes the DOWN so that the UP and CANCEL events still
        // arrive.
        if (v.getId() == R.id.v_contrast) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                originalView.setVisibility(View.VISIBLE);
                gpuView.setVisibility(View.GONE);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                originalView.setVisibility(View.GONE);
                gpuView.setVisibility(View.VISIBLE);
            }

            return true;
        }

        return false;
    }

    @Override
    public ViewGroup getPanelView() {
        return functionView;
    }

    @Override
    public ViewGroup getPreviewView() {
        return previewView;
    }

    @Override
    public void selectStyle(int style) {
        super.selectStyle(style);
        // Style 0 means no preset filter. Otherwise it looks for the resource whose id equals
        // style and computes its flat index in the same order as filters.
        if (style == 0) {
            return;
        }

        int index = 0;
        int targetIndex = -1;

        for (int i = 0; i < filterGroups.size(); i++) {
            FilterGroup<FilterResource> group = filterGroups.get(i);
            for (int j = 0; j < group.resources.size(); j++) {
                FilterResource res = group.resources.get(j);
                if (style == res.id) {
                    targetIndex = index;
                    // This break ends only the inner loop; the check just below ends the outer
                    // one.
                    break;
                }

                index++;
            }
            if(targetIndex != -1) {
                break;
            }
        }

        // An id found in no group leaves the panel unchanged.
        if(targetIndex == -1) {
            return;
        }
        final int position = targetIndex;

        // A loading dialog covers the 500 ms wait and the scroll that follows; scrollToFilter
        // dismisses it.
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToFilter(dialog, position);
            }
        }, 500);
    }

    /**
     * Starts a smooth scroll aimed two items beyond the target. 1500 ms later it selects the
     * target through onItemClick, the same path as a tap, and then dismisses the dialog.
     */
    public final void scrollToFilter(final LoadingDialog dialog, final int position) {
        LinearSmoothScroller smoothScroller = createSmoothScroller(position + 2, 1200);
        layoutManager.startSmoothScroll(smoothScroller);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onItemClick(position);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }, 1500);
    }
}
