/*
 * One sticker on the editing canvas: a bitmap placed by the Matrix object handed in (stored, not
 * copied), which collects every move, rotate and scale, plus its selection state and handles.
 * setBitmap must run before draw or any touch method, since it supplies the matrix and the local
 * corner array. draw maps corners and bounds through the matrix, and the hit tests read those
 * mapped values from the last draw. onTouchEvent reads one finger as a handle press, a drag or a
 * rotate-and-scale about a computed center, and two fingers as a pinch with twist; scale is kept
 * between 0.2 and 3.0.
 */
package com.dorvevo.jtcamera.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;

import com.dorvevo.jtcamera.R;

public class StickerItem {

    //移动，缩放，旋转等参数的信息是放进matrix矩阵里面

    //matrix矩阵
    public Matrix matrix;

    /**
     * Drawn through matrix; its width and height fix localPoints and tempBounds in setBitmap, so
     * changing it without setBitmap leaves the hit tests sized for the old bitmap.
     */
    public Bitmap bitmap;

    // 4个点 + 中心点(translation)
    public float[] localPoints;

    /**
     * Running product of every applied scale factor, checked against the 0.2 to 3.0 range before
     * each postScale; rotation leaves it unchanged.
     */
    public float scale = 1.0f;  // 初始放缩比例为1

    //贴纸原始尺寸的矩形
    public RectF tempBounds;

    public RectF bounds = new RectF();

    //边框画笔
    public Paint borderPaint = new Paint();

    //经过 matrix 变换的 4 个顶点和中心点
    public float[] mappedPoints;

    //经过 matrix 变换的贴纸矩形
    public RectF mappedBounds;

    //确定center point
    public PointF center;

    //图标
    public static Bitmap rotateIcon;
    public static Bitmap deleteIcon;

    /**
     * Added to only by the two-finger twist; the one-finger rotate handle does not update it.
     */
    public float rotation = 0.0f;

    //选中
    public boolean selected = false;

    //删除回调
    public OnItemRemoveListener listener;

    //移动标记，便于点击移动和缩放的处理区别
    public boolean isDragging;

    //图标的宽度和高度
    public float rotateIconWidth;
    public float rotateIconHeight;
    public float deleteIconWidth;
    public float deleteIconHeight;

    //上一个点的X 和 Y 坐标
    public float lastX;
    /**
     * Last single-finger position, used for drag deltas and as the start angle in computeRotation;
     * set to 0 on up or cancel.
     */
    public float lastY;

    //两根手指触摸屏幕时，第一个和第二个手指的 X、Y 坐标
    public float pinchX1;
    /**
     * Finger positions from the previous two-finger event, replaced after each move so scale and
     * angle are applied as increments.
     */
    public float pinchY1;
    public float pinchX2;
    public float pinchY2;

    /////////////进行操作时的标记///////////////

    //贴纸图层已进入缩放或旋转状态
    public boolean isTransforming;

    //用来标记是否施加了移动操作
    public boolean hasMoved;

    //删除操作过程标记
    public boolean isDeleting;

    public String name;

    /**
     * Decodes both handle icons and records their sizes for the hit tests. The icon fields are
     * static, so each new sticker replaces the bitmaps that every sticker draws with.
     */
    public StickerItem(Context context) {
        //画笔初始化
        borderPaint.setColor(Color.WHITE); // 颜色
        borderPaint.setStyle(Paint.Style.STROKE); // 空心模式
        borderPaint.setAntiAlias(true); // 抗锯齿
        borderPaint.setStrokeWidth(4.0f);

        //初始化点
        center = new PointF();

        //初始化图标
        rotateIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_rotate);
        rotateIconWidth = rotateIcon.getWidth();
        rotateIconHeight = rotateIcon.getHeight();

        deleteIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_delete);
        deleteIconWidth = deleteIcon.getWidth();
        deleteIconHeight = deleteIcon.getHeight();
    }

    //到旋转中心点的距离
    public final float distanceTo(float x, float y) {
        // Euclidean distance from center; before updateCenter has run, center is (0, 0).
        return (float) Math.sqrt((x - center.x) * (x - center.x)
                + (y - center.y) * (y - center.y));
    }

    //相对旋转中心点的角度
    public final float angleTo(float x, float y) {
        // Angle in degrees between -180 and 180 with y growing downward as on screen: a point
        // directly right of center gives 0 and one directly below gives 90.
        return (float) Math.toDegrees(Math.atan2(y - center.y, x - center.x));
    }

    //画
    public void draw(Canvas canvas) {

        //进行matrix变换
        matrix.mapPoints(mappedPoints,localPoints);
        //mapPoints后
        matrix.mapRect(mappedBounds,tempBounds);

        //上面的一句，mapPoints完之后，矩形图层的4个边框点就会按照matrix的变换发生相应的移动或者缩放
        if (selected) {
            //画边框
            canvas.drawLine(mappedPoints[0],mappedPoints[1],mappedPoints[2],mappedPoints[3],borderPaint);
            // Together these lines close the outline through the mapped corners in order, so it
            // turns with the sticker; the rotate icon is then centred on the bottom-right corner
            // and the delete icon on the top-left, the same points the two handle hit tests use.
            canvas.drawLine(mappedPoints[2],mappedPoints[3],mappedPoints[4],mappedPoints[5],borderPaint);
            canvas.drawLine(mappedPoints[4],mappedPoints[5],mappedPoints[6],mappedPoints[7],borderPaint);
            canvas.drawLine(mappedPoints[6],mappedPoints[7],mappedPoints[0],mappedPoints[1],borderPaint);

            //画旋转的手柄
            canvas.drawBitmap(rotateIcon,mappedPoints[4]-rotateIconWidth/2,mappedPoints[5]-rotateIconHeight/2,null);
            //画删除的手柄
            canvas.drawBitmap(deleteIcon,mappedPoints[0] - deleteIconWidth/2,mappedPoints[1] - deleteIconHeight/2,null);
        }
        //画贴图
        canvas.drawBitmap(bitmap,matrix,null);
    }


    /**
     * Must run before draw or any touch handling; it keeps the given matrix itself, so later
     * transforms also change the caller's object, and it marks the sticker selected. The local
     * points list the four corners clockwise on screen from top-left, then the centre; a 200 by
     * 100 bitmap gives (0,0), (200,0), (200,100), (0,100), (100,50).
     */
    public void setBitmap(Bitmap bitmap,Matrix matrix) {
        this.bitmap = bitmap;

        this.matrix = matrix;
        //添加的贴纸就是被选中状态
        this.selected = true;

        float width = bitmap.getWidth();
        float height = bitmap.getHeight();

        //向数组中添加图标的4个顶点和中心点坐标信息
        localPoints = new float[]{
                0,
                0,
                width,
                0,
                width,
                height,
                0,
                height,
                width/2,
                height/2,
        };

        // Same length as localPoints, ten values, refilled on each draw.
        mappedPoints = new float[localPoints.length];
        tempBounds = new RectF(0, 0, width, height);
        mappedBounds = new RectF();
    }

    //接下来实现touch手势，拖动，放缩，点击，旋转的操作

    //是否触摸点在贴纸图层内部
    public boolean containsPoint(float x, float y) {
        // Reads mappedPoints from the last draw, truncated to whole pixels.
        Point a = new Point((int)mappedPoints[0] , (int)mappedPoints[1]);
        Point b = new Point((int)mappedPoints[2] , (int)mappedPoints[3]);
        Point c = new Point((int)mappedPoints[4] , (int)mappedPoints[5]);
        Point d = new Point((int)mappedPoints[6] , (int)mappedPoints[7]);

        //触摸点 p(x, y) 与四条边的外积
        // 如果四个外积都 > 0 或都 < 0 , P 点在四边形内部
        int pa = (int) ((b.x - a.x) * (y - a.y) - (b.y - a.y) * (x - a.x));
        int pb = (int) ((c.x - b.x) * (y - b.y) - (c.y - b.y) * (x - b.x));
        int pc = (int) ((d.x - c.x) * (y - c.y) - (d.y - c.y) * (x - c.x));
        int pd = (int) ((a.x - d.x) * (y - d.y) - (a.y - d.y) * (x - d.x));
        // Each value is the cross product of an edge with the vector to the touch, so its sign
        // tells which side of that edge the point lies on; one sign on all four means inside,
        // whichever way the corners wind after rotation. A point exactly on an edge gives zero and
        // counts as outside. For example, an unrotated square from 0 to 100 touched at (50, 50)
        // gives pa = 100*50 - 0*50 = 5000, and pb, pc and pd are also 5000.
        if ((pa > 0 && pb > 0 && pc > 0 && pd > 0)
                || (pa < 0 && pb < 0 && pc < 0 && pd < 0)) {
            return true;
        } else {
            return false;
        }
    }

    //是否在旋转操作上
    public boolean isOnRotateHandle(float x, float y) {
        //使用处理好的mappedPoints数组
        float centerX = mappedPoints[4];
        float centerY = mappedPoints[5];
        // The hit box is axis-aligned and the size of the icon, centred on the mapped bottom-right
        // corner where draw places the icon; it does not turn with the sticker.
        RectF rotateRect = new RectF(
                centerX - rotateIconWidth/2,
                centerY - rotateIconHeight/2,
                centerX + rotateIconWidth/2,
                centerY + rotateIconHeight/2
        );
        return rotateRect.contains(x, y);
    }

    public boolean isOnDeleteHandle(float x, float y) {
        //使用处理好的mappedPoints数组
        float centerX = mappedPoints[0];
        float centerY = mappedPoints[1];
        // Same box test, centred on the mapped top-left corner where draw places the delete icon.
        RectF deleteRect = new RectF(
                centerX - deleteIconWidth/2,
                centerY - deleteIconHeight/2,
                centerX + deleteIconWidth/2,
                centerY + deleteIconHeight/2
        );
        return deleteRect.contains(x, y);
    }

    //旋转中心点取贴图左上角顶点与触摸点的中点
    public void updateCenter(float touchX, float touchY) {
        // values[2] and values[5] are the matrix translation, which is where local (0, 0), the
        // top-left corner, lands; the zero products below add nothing to them.
        float[] values = new float[9];
        //赋值给上面的空数组
        matrix.getValues(values);
        //图片原图左上角顶点经过matrix变换后的位置
        float left = values[0] * 0.0f + values[1] * 0.0f + values[2];
        float top = values[3] * 0.0f + values[4] * 0.0f + values[5];
        //左上角和触摸点求中心点
        float centerX = (left + touchX) / 2;
        float centerY = (top + touchY) / 2;
        // For example, a top-left corner at (100, 200) and a touch at (300, 400) put the center at
        // (200, 300).
        center.set(centerX, centerY);
    }

    /**
     * Returns whether the sticker is selected after this event, which StickerView uses to decide
     * which sticker claimed the touch; the other exits are true on a handle press and false when a
     * pinch starts outside the sticker.
     */
    public boolean onTouchEvent(MotionEvent event) {

        //当一根手指触摸在屏幕上时，才会有旋转，拖动，和点击删除
        //当两根手指触摸在屏幕上时，会进行缩放
        if (event.getPointerCount() == 1) {
            //交给图层自己来处理
            float x = event.getX();
            float y = event.getY();

            // 根据操作行为，调用合适的处理方法
            switch (MotionEventCompat.getActionMasked(event)) {
                // The rotate handle is tested before delete and the body, so it wins where they
                // overlap. Handles are drawn only on the selected sticker, and only there do they
                // react.
                case MotionEvent.ACTION_DOWN:
                    //检查点击事件是否在图标位置
                    if (selected && isOnRotateHandle(x, y)) {
                        //是旋转操作
                        isTransforming = true;
                        // These become the start angle for computeRotation on the next move.
                        lastX = x;
                        lastY = y;
                        //计算旋转中心点
                        updateCenter(x, y);
                        return true;
                    } else if(selected && isOnDeleteHandle(x,y)) {
                        //是删除操作
                        isDeleting = true;
                        return true;
                    } else {
                        // Outside the handles, a press inside the outline selects the sticker and
                        // starts a drag; a press outside clears the selection.
                        if(containsPoint(x, y)){
                            //触摸点在贴图图片内部
                            selected = true;
                            lastX = x;
                            lastY = y;
                            isDragging = true;
                        } else {
                            //触摸点不在选中的贴图显示图层内部
                            //所以未选中
                            selected = false;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // With the rotate handle held, the sticker turns by the angle the finger swept
                    // around center and scales by the finger's distance from center compared with
                    // the handle corner's.
                    if(isTransforming){
                        // 旋转操作
                        matrix.postRotate(computeRotation(event), center.x, center.y);

                        //旋转中心点到右下角顶点及到当前触摸点的距离
                        float originalDistance = distanceTo(mappedPoints[4], mappedPoints[5]);
                        float currentDistance = distanceTo(event.getX(), event.getY());

                        // 距离有变化时才缩放
                        if ((float) Math.sqrt((originalDistance - currentDistance)
                                * (originalDistance - currentDistance)) > 0) {
                            // mappedPoints still hold the last draw, but the rotation just posted
                            // turns about center and keeps the corner's distance from it, so the
                            // ratio holds. For example, a corner 100 px from center and a finger
                            // 120 px away give 1.2; with scale at 2.8 that would make 3.36, over
                            // the cap, so no scaling is applied on this move.
                            float currentScale = (currentDistance / originalDistance);
                            //要乘上原来的scale值，计算缩放时，也要作为因素加入
                            float newScale = scale * currentScale;
                            //如果超过设定的区域就不再进行缩放
                            if (newScale >= 0.2f && newScale <= 3.0f) {
                                //更新缩放比例
                                matrix.postScale(currentScale, currentScale, center.x, center.y);
                                scale = newScale;
                            }
                        }
                        // Moving the reference point makes the next computeRotation measure only
                        // the new sweep, so rotation is applied in steps.
                        lastX = x;
                        lastY = y;
                        return selected;
                    }
                    // A drag moves by the delta since the last event, so the sticker follows the
                    // finger; hasMoved turns true once either delta reaches half a pixel, and this
                    // method never clears it.
                    if (isDragging) {
                        // 移动
                        float dx = x - lastX;
                        float dy = y - lastY;

                        isTransforming = false;

                        // 之前未移动且移动距离小于0.5像素时，不算移动
                        if (!hasMoved && Math.abs(dx) < 0.5f && Math.abs(dy) < 0.5f) {
                            hasMoved = false;
                        } else {
                            hasMoved = true;
                        }

                        matrix.postTranslate(dx, dy);
                        lastX = x;
                        lastY = y;
                    }
                    break;
                // UP falls through into CANCEL so both share the reset of the gesture flags;
                // selected is kept, so the sticker stays highlighted after release.
                case MotionEvent.ACTION_UP:
                    //触摸手指抬起没有其他操作
                    isTransforming = false;
                    // Delete fires only when the press both started and ended on the delete
                    // handle, tested against the mapped points from the last draw.
                    if (isOnDeleteHandle(x, y) && isDeleting) {
                        //触发删除操作
                        isDeleting = false;
                        if(listener != null){
                            listener.onItemRemove(this);
                        }
                    }
                    // 继续执行下面的状态重置
                case MotionEvent.ACTION_CANCEL:
                    //手指抬起或取消时，重新设置默认状态
                    lastX = 0.0f;
                    lastY = 0.0f;
                    isTransforming = false;
                    isDragging = false;
                    isDeleting = false;
                    break;
            }

        } else {
            // With two or more pointers only the first two are read; the masked action tells pinch
            // start, pinch end and move apart.
            int action = event.getAction();
            int index = action & MotionEvent.ACTION_MASK;
            switch (index) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    float downX1 = event.getX(0);
                    float downX2 = event.getX(1);
                    float downY1 = event.getY(0);
                    float downY2 = event.getY(1);
                    //检测触摸位置是否在bitmap内
                    if (!this.mappedBounds.contains(downX1, downY1)  && !this.mappedBounds.contains(downX2, downY2)) {
                        selected = false;
                        return false;
                    }
                    // 自选中
                    selected = true;
                    //第一次进入屏幕的两根手指的初始位置坐标信息保存好
                    isTransforming = true;
                    pinchX1 = downX1;
                    pinchY1 = downY1;
                    pinchX2 = downX2;
                    pinchY2 = downY2;
                    break;
                // Lifting one finger ends the pinch; the finger left on screen then reaches the
                // one-finger branch with no drag flag set, so it moves nothing until a new down.
                case MotionEvent.ACTION_POINTER_UP:
                    isTransforming = false;
                    isDragging = false;
                    isDeleting = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x1 = event.getX(0);
                    float x2 = event.getX(1);
                    float y1 = event.getY(0);
                    float y2 = event.getY(1);
                    if (isTransforming) {
                        // 同时缩放
                        float oldDiffx = pinchX2 - pinchX1;
                        float oldDiffy = pinchY2 - pinchY1;
                        float diffx = x2 - x1;
                        float diffy = y2 - y1;
                        //两指之间的距离
                        float dist0 = (float) Math.sqrt(oldDiffx * oldDiffx + oldDiffy * oldDiffy);
                        float dist = (float) Math.sqrt(diffx * diffx + diffy * diffy);

                        // The scale factor is the finger gap now divided by the gap at the last
                        // event: gaps of 200 then 220 give s = 1.1, applied about the centre of
                        // mappedBounds when the running scale stays inside 0.2 to 3.0. The twist
                        // below sits in the same block, so a move that keeps the gap exactly the
                        // same rotates nothing.
                        float diffScale = (dist0 - dist);
                        if (Math.sqrt(diffScale * diffScale) > 0) {
                            float s = dist / dist0;
                            float newScale = scale * s;
                            // 总体scale在0.2~3.0之间可以进行放缩
                            if (newScale >= 0.2f && newScale <= 3.0f) { // 只有图层在可操作内才可以
                                matrix.postScale(s, s, mappedBounds.centerX(), mappedBounds.centerY());
                                scale = newScale;
                            }
                            // 同时旋转
                            //向量点乘
                            float dotProduct = oldDiffx * diffx + oldDiffy * diffy;
                            //向量叉乘
                            float crossProduct = oldDiffx * diffy - diffx * oldDiffy;
                            // The twist angle comes from the two finger vectors: acos of the
                            // normalised dot product gives its size and the sign of the cross
                            // product its direction, positive meaning clockwise on screen. For
                            // example, a gap vector turning from (100, 0) to (0, 100) gives dot 0,
                            // cross 10000 and an angle of +90.
                            float cosvalue = dotProduct / (dist * dist0);
                            // 浮点误差可能使余弦值超出反余弦的定义域
                            if (cosvalue > 1 || cosvalue < -1)
                                cosvalue = Math.signum(cosvalue);
                            float angle = (crossProduct > 0 ? 1 : -1) * (float) Math.toDegrees(Math.acos(cosvalue));

                            //累计旋转角度
                            rotation += angle;

                            // Turns about the bounds centre as it stood at the last draw, since
                            // mappedBounds is refreshed only in draw.
                            matrix.postRotate(angle,mappedBounds.centerX(),mappedBounds.centerY());

                        }
                        // Storing the current fingers makes each move apply only the change since
                        // the previous one.
                        pinchX1 = x1;
                        pinchY1 = y1;
                        pinchX2 = x2;
                        pinchY2 = y2;
                    } else {
                        isTransforming = false;
                        isDragging = false;
                        isDeleting = false;
                    }
                    break;
            }
        }

        return selected;
    }

    /**
     * 计算旋转角度
     */
    public final float computeRotation(MotionEvent e) {
        // The result is the turn from the previous touch to this one around center, in degrees:
        // previous at 10 and current at 25 gives 15. Crossing the ±180 line gives a value near
        // ±360 away, which postRotate turns to the same final angle.
        float angleFrom = angleTo(lastX, lastY);
        float angleTo = angleTo(e.getX(), e.getY());
        return angleTo - angleFrom;
    }

    public void setListener (OnItemRemoveListener l) {
        listener = l;
    }

    //定义一个回调接口
    public interface OnItemRemoveListener {
        /**
         * Called from the one-finger up branch with this sticker; what removal means is up to the
         * receiver.
         */
        void onItemRemove(StickerItem item);
    }
}
