package com.garnobex.util;

import java.util.Vector;

/**
 * @name 贝塞尔曲线
 */
public class BezierCurve {

    //点集合
    private Vector<Pointd> mPointVector = new Vector<>();

    /**
     * @param x1 控制点坐标 x
     * @param y1 控制点坐标 y
     * @param x2 控制点坐标 x
     * @param y2 控制点坐标 y
     */
    public BezierCurve(double x1, double y1, double x2, double y2) {
        mPointVector.clear();
        // Samples t in 0.01 steps, about 100 points; t equal to 1 itself is never sampled.
        for (double t = 0; t < 1; t += 0.01) {
            final double x = cubicBezier(x1, x2, t);
            final double y = cubicBezier(y1, y2, t);
            mPointVector.add(new Pointd(x, y));
        }
    }

    /**
     * 三次贝塞尔方程
     *
     * @param p1 控制点
     * @param p2 控制点
     * @param t  参数
     * @return 点坐标
     */
    private double cubicBezier(double p1, double p2, double t) {
        // End points are fixed at 0 and 1, so the curve runs from (0,0) to (1,1). At t=0.5 this
        // gives 0.375*(p1+p2)+0.125.
        return 3 * t * Math.pow((1 - t), 2) * p1
                + 3 * Math.pow(t, 2) * (1 - t) * p2 + Math.pow(t, 3);
    }

    /**
     * 求出 x 所在点集的区间，并按线性插值返回 y
     */
    public double yoffsetAt(double x) {
        if (x > 1.0) return 1.0;
        if (x < 0.0) return 0.0;

        int startIndex = -1;
        if (mPointVector.size() > 0) {
            int i = 0;
            for (i = 0; i < mPointVector.size() - 1; ++i) {
                if (mPointVector.get(i).x >= x) {
                    // The segment that ends at the first sample reaching x contains x.
                    startIndex = Math.max(i - 1, 0);
                    break;
                }
            }
            // No sampled x reaches the target, so the last segment is used.
            if (startIndex < 0) {
                startIndex = mPointVector.size() - 2;
            }
            // 获取最接近的两个坐标
            Pointd start = mPointVector.get(startIndex);
            Pointd end = mPointVector.get(startIndex + 1);
            // 获取到kb值
            double kb = (end.y - start.y) / (end.x - start.x);
            // Line through end with slope kb, that is kb*(x-end.x)+end.y.
            return kb * x + end.y - kb * end.x;
        }
        return 0.0;
    }

}
