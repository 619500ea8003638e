/*
 * Custom view that holds a list of StickerItem layers, draws them in list order so later items sit
 * on top, and hands touches out from the top down. Each touch is offered to the items in turn
 * until one returns true; the view then moves the selected flag and selectedItem to that item, or
 * clears them. addSticker centres a new bitmap, while addStickerWithMatrix lets the caller place
 * it. Removal arrives through onItemRemove when an item's delete handle is tapped.
 */
package com.dorvevo.jtcamera.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

//添加编辑层(贴纸图层)的自定义view，继承自View
public class StickerView extends View implements StickerItem.OnItemRemoveListener {

    //贴纸对象list
    public List<StickerItem> items = new ArrayList<>();

    //上下文
    public Context context;

    //选中的贴纸图层
    public StickerItem selectedItem;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    public final void initContext(Context context) {
        this.context = context;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    //下面的方法是控件滑动事件的处理方法（拖动，缩放，旋转等）
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        StickerItem touchItem = null;
        // Walks from the last added, topmost item down, so among overlapping stickers the one
        // drawn above gets the touch; items below the first claimer get no event, and every item
        // above it has already run its own onTouchEvent.
        for (int i = items.size() - 1; i >= 0; i--) {
            StickerItem item =  items.get(i);
            Log.e("StickerView", "item.name = " + item.name);

            //贴纸图层调用它自己的onTouchEvent处理
            boolean handled = item.onTouchEvent(event);
            if (handled) {
                //它自己处理了，我们就这处理对象
                touchItem = item;
                break;
            }

            //处理完了再挨个调用后续的项
        }

        //------------以下判断item是否已选中---------------

        if (selectedItem != null) {
            // The previous selection loses its flag when nothing, or a different item, claimed
            // this touch.
            if (touchItem == null) {
                //之前选中过选中，但是这次触摸点没有在之前选中的StickerItem内部，设为未选中状态
                selectedItem.selected = false;
            } else if (selectedItem != touchItem){
                //刚刚选中的和之前选中的不一致，把之前选中的设为未选中
                selectedItem.selected = false;
            }
        }

        //更换选中贴图
        if (touchItem != selectedItem) {
            //更新选中的StickerItem
            selectedItem = touchItem;
        }
        invalidate();

        // Always consuming keeps move and up events coming to this view after every down, even one
        // that hit no sticker.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // List order is paint order, so the last item draws on top, matching the top-down hit test
        // in onTouchEvent.
        for (StickerItem item: items) {
            item.draw(canvas);
        }
    }

    public void clearStickers() {
        items.clear();
        this.invalidate();
    }

    public void addSticker(Bitmap bitmap) {
        // Centers the bitmap in the view. For example, a 1080-wide view and a 200-wide bitmap give
        // left = 440. A bitmap larger than the view gives a negative offset.
        int left = (getWidth() - bitmap.getWidth()) / 2;
        // getWidth and getHeight are 0 before layout, so a sticker added then gets a negative
        // offset.
        int top = (getHeight() - bitmap.getHeight()) / 2;

        //初始位置居中
        Matrix matrix = new Matrix();
        matrix.postTranslate(left,top);

        addStickerWithMatrix(bitmap, matrix);
    }

    public void addStickerWithMatrix(Bitmap bitmap, Matrix matrix) {
        //创建一个贴纸对象
        StickerItem sticker = new StickerItem(getContext());
        //初始化他的矩阵，bitmap数据
        sticker.setBitmap(bitmap, matrix);
        if (selectedItem != null) {
            //这里是切换选中贴纸图层，新增一个，本来选中的失去选中状态
            selectedItem.selected = false;
        }
        selectedItem = sticker;
        sticker.setListener(this);
        // The name comes from the list size at the time of adding, so after a removal two items
        // can share a name.
        sticker.name = "item" + items.size();
        //add到数组
        items.add(sticker);
        this.invalidate();
    }

    public List<StickerItem> getBank() {
        return items;
    }

    @Override
    public void onItemRemove(StickerItem item) {
        // Called during the item's own touch handling; the redraw comes from the invalidate at the
        // end of the onTouchEvent that delivered the tap.
        items.remove(item);
    }
}
