/*
 * Shows a zoomable image with OCR line outlines on top and turns taps on those outlines into
 * selection. Each draw first caches scaleW, scaleH, dx and dy from the image matrix. drawTextLines
 * then applies the same translate and scale, so outlines given in image coordinates follow zoom
 * and pan. onTouchEvent uses those cached values to map a finger back to image coordinates and
 * hit-tests each line's four-point polygon on a lift after few moves. Depending on clickTrans, a
 * hit selects the line's index for the listener or toggles its checked flag, which getSelLineBeans
 * collects.
 */
package com.quavavo.pztranslate.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quavavo.pztranslate.R;
import com.quavavo.pztranslate.ocr.model.LineWordsOcrBean;

import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

import unnamed.CustomZoomScales;

/**
 * 图片界面的OCR和翻译结果展示
 * 支持放大和拖拽
 */
public class PhotoResultView extends SketchImageView {
    // 定位标注时的顶部偏移
    public int topOffset = 0;
    // OCR、翻译的结果
    public List<LineWordsOcrBean> lineBeans = new ArrayList<>();
    /**
     * Reused for every line and reset before each outline is built.
     */
    public Path path = new Path();
    public Paint paint;

    public float factor = 1;
    /**
     * Filled by obtainMatrixValues; only the scale and translation entries are read from it.
     */
    public float[] mMatrixValues = new float[9];

    //记录点击事件触发的时候，移动的次数，【用于在ActionUp触发点击事件，而非移动事件】
    public int tapCount = 0;
    public Bitmap bitmap;
    public CustomZoomScales zoomScales;
    public int firstDy;

    /**
     * Added to each point's x when outlines are drawn, but not when touches are hit-tested.
     */
    public int margin = 0;

    /**
     * When false, every outline is drawn; when true, only checked lines are outlined. Set through
     * setSelectedOnly.
     */
    public boolean showAll = false;
    /**
     * A value of -1 means no selection. drawTextLines compares it with each index to choose the
     * fill color.
     */
    public int selPosition = -1;
    public OnPointClickListener clickListener;
    /**
     * When true, a hit selects the line by index; when false, a hit toggles the line's checked
     * flag.
     */
    public boolean clickTrans = false;

    public PhotoResultView(Context context) {
        super(context);
        init();
    }

    public PhotoResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
        setZoomEnabled(true);

        topOffset = 0;

        // deselect later resets these same scale objects.
        zoomScales =new CustomZoomScales();
        getZoomer().setZoomScales(zoomScales);

        // 设置文本框的边框
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // drawTextLines overrides this width and color on every draw.
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dp_2));
        paint.setColor(Color.parseColor("#576DF9"));

    }

    /**
     * 设置显示的内容，多个单位为一个LineBean，有起止位置和尺寸信息
     *
     * @param lineBean
     */
    public void setLines(List<LineWordsOcrBean> lineBean) {
        lineBeans.clear();
        // Copies the references into the view's own list; the beans are shared, so checked flags
        // set here are visible to the caller.
        lineBeans.addAll(lineBean);
        invalidate();
    }

    /**
     * 当前界面的OCR行信息
     * @return
     */
    public List<LineWordsOcrBean> getLineBeans() {
        // Returns the live list, not a copy.
        return lineBeans;
    }

    public int getLineCount() {
        return lineBeans.size();
    }

    public LineWordsOcrBean getLineBean(int i) {
        if (i < 0 || i >= lineBeans.size()) {
            return null;
        }
        return lineBeans.get(i);
    }


    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.bitmap = bitmap;
        invalidate();
    }

    /**
     * 动态获取matrix中的各项值
     */
    public final void obtainMatrixValues() {
        // With no drawable, the previous values stay in place; they start at 0.
        if (getDrawable() != null) {
            getImageMatrix().getValues(mMatrixValues);

            scaleW = mMatrixValues[Matrix.MSCALE_X];
            scaleH = mMatrixValues[Matrix.MSCALE_Y];
            dx = mMatrixValues[Matrix.MTRANS_X];
            dy = mMatrixValues[Matrix.MTRANS_Y];
        }
    }

    /**
     * 判断点(x,y)是否在某个点击区域中
     *
     * @param x
     * @param y
     * @return 点在某个区域中返回true，否则返回false
     */
    public boolean doClickTextLine(int x, int y) {
        for (int i = 0; i < lineBeans.size(); i++) {
            LineWordsOcrBean lineBean = lineBeans.get(i);
            if (lineBean != null) {
                // Points 1 to 4 are the polygon's vertices, compared in image coordinates.
                if (isPointInPolygon(new int[][]{lineBean.getPoint1(), lineBean.getPoint2(), lineBean.getPoint3(), lineBean.getPoint4()}, x, y)) {
                    // The search stops at the first containing line, so with overlapping boxes the
                    // lowest index wins.
                    if (clickTrans) {
                        selPosition = i;
                        invalidate();
                    } else {
                        lineBean.setChecked(!lineBean.isChecked());
                    }

                    return true;
                }
            }
        }
        return false;
    }

    public List<LineWordsOcrBean> getSelLineBeans() {
        List<LineWordsOcrBean> list = new ArrayList<>();
        for (LineWordsOcrBean bean : lineBeans) {
            if (bean.isChecked()) {
                list.add(bean);
            }
        }
        return list;
    }


    public void setSelectMode(boolean b) {
        clickTrans = b;
        // Leaving select mode clears the selection but leaves checked flags as they are.
        if (!b) {
            selPosition = -1;
        }
        invalidate();
    }


    // 判断点是否在多边形内
    // 原理 统计该点做水平射线与多边形的交点数，奇数表示在内，偶数表示在外
    public static boolean isPointInPolygon(int[][] poly, int x, int y) {
        // a and b index the x and y entries of each point.
        int a = 0;
        int b = 1;
        int n = poly.length;
        int i, j;
        int count = 0, y_seg;
        double x_seg;
        // j trails i, so each pass tests the edge from vertex j to vertex i; the first pass tests
        // the closing edge from the last vertex to the first.
        for (i = 0, j = n - 1; i < n; j = i++) {
            if (poly[i][b] == poly[j][b])//排除射线和边共线的情况
                continue;

            y_seg = poly[i][b] < poly[j][b] ? poly[i][b] : poly[j][b];
            if (y < y_seg)//排除射线上面不相交的情况
                continue;

            // Together with the check above, this keeps y in the half-open range [min, max) of the
            // edge, so a vertex shared by two edges is counted once.
            y_seg = poly[i][b] < poly[j][b] ? poly[j][b] : poly[i][b];
            if (y >= y_seg)//排除射线下面不相交的情况
                continue;

            //计算射线和边的交点
            x_seg = (double) (y - poly[i][b]) * (poly[j][a] - poly[i][a]) / (poly[j][b] - poly[i][b])
                    + poly[i][a];
            // Only crossings strictly right of the point count. For the square 0..10 and the point
            // (5,5), only the edge at x = 10 counts, so count is 1 and the point is inside.
            if (x_seg > x)
                count++;
        }

        return count % 2 == 1;
    }

    public int getSelectedIndex() {
        return selPosition;
    }

    public float scaleW;
    public float scaleH;
    public float dx;
    public float dy;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 更新scale和偏移
        obtainMatrixValues();

        // 绘制OCR行
        drawTextLines(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            float x = event.getX();
            float y = event.getY();
            //手指在屏幕上的坐标换算为在原始图像上的坐标
            int imageX = (int) ((x - dx) / scaleW);
            int imageY = (int) ((y - dy) / scaleH);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    tapCount = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    tapCount++;
                    break;
                case MotionEvent.ACTION_UP:
                    // An up after at most 5 move events counts as a tap; more moves count as a
                    // drag and select nothing.
                    if (tapCount <= 5) {
                        if (doClickTextLine(imageX, imageY)) {
                            // In toggle mode the hit leaves selPosition unchanged, so the listener
                            // fires only if an earlier selection is still in range.
                            if (clickListener != null && selPosition >= 0 && selPosition < lineBeans.size()) {
                                clickListener.onPointClick(selPosition, lineBeans.get(selPosition));
                            }
                            invalidate();
                        }
                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The base always receives the event, so zoom and drag keep working alongside taps.
        return super.onTouchEvent(event);
    }

    public void selectLine(int pos) {
        // Stored even when out of range; the scroll below happens only for a valid index.
        selPosition = pos;
        if (pos >= 0 && pos < lineBeans.size()) {
            Rect rect = lineBeans.get(pos).getRect();
            // The target is the rect top minus topOffset, floored at 0: a top of 500 with an
            // offset of 120 gives 380.
            int top = rect.top < topOffset ? 0 : rect.top - topOffset;
            getZoomer().location(0, top, true);
        }

        invalidate();
    }

    /**
     * 绘制OCR Bean
     *
     * @param canvas
     */
    public void drawTextLines(Canvas canvas) {
        // Translation and then scale put the path coordinates below in image pixels.
        canvas.translate(dx, dy);
        canvas.scale(scaleW, scaleH);
        if (lineBeans.size() > 0) {
            for (int i = 0; i < lineBeans.size(); i++) {
                LineWordsOcrBean bean = lineBeans.get(i);
                path.reset();
                path.moveTo(bean.getPoint1()[0] + margin, bean.getPoint1()[1]);
                path.lineTo(bean.getPoint2()[0] + margin, bean.getPoint2()[1]);
                path.lineTo(bean.getPoint3()[0] + margin, bean.getPoint3()[1]);
                path.lineTo(bean.getPoint4()[0] + margin, bean.getPoint4()[1]);
                path.lineTo(bean.getPoint1()[0] + margin, bean.getPoint1()[1]);
                //只是画出矩形框，没有填充
                paint.setStyle(Paint.Style.STROKE);
                // This width is in image units after scaling, so the line thickens as the image is
                // zoomed in.
                paint.setStrokeWidth(1);
                paint.setColor(Color.parseColor("#576DF9"));
                if (!showAll) {
                    // 界面初始化，需要绘制全部的字符区域框
                    canvas.drawPath(path, paint);
                } else if (bean.isChecked()) {
                    // 该区域被点击选定，或显示
                    canvas.drawPath(path, paint);
                }

                // The eight-digit colors carry alpha first, so fills are translucent. The selected
                // index gets one tint and other checked lines the other.
                if (bean.isChecked()) {
                    // 绘制字符区域的填充
                    paint.setStyle(Paint.Style.FILL);
                    if (selPosition == i) {
                        paint.setColor(Color.parseColor("#33F35062"));
                    } else {
                        paint.setColor(Color.parseColor("#1A576DF9"));
                    }
                    canvas.drawPath(path, paint);
                }

            }
        }
    }

    public final boolean isInRect(float x, float y, float w, float h, float tox, float toy) {
        // Lower bounds are exclusive and upper bounds inclusive.
        return tox > x && tox <= x + w && toy > y && toy <= y + h;
    }

    public void setSelectedOnly(boolean showAll) {
        // true means only checked lines are outlined; the change shows on the next redraw.
        this.showAll = showAll;
    }

    public void setOnPointClickListener(OnPointClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnPointClickListener {
        void onPointClick(int position, LineWordsOcrBean bean);
    }


    public void deselect(LineWordsOcrBean infoBean) {
        // Resets the zoom scales and sets the factor to 0.2 even when infoBean is not in the list.
        zoomScales.clean();
        zoomScales.setZoomFactor(0.2f);
        for (int i = 0; i < lineBeans.size(); i++) {
            LineWordsOcrBean bean = lineBeans.get(i);
            // Matches by reference, so only this exact instance is unchecked, and only its first
            // occurrence.
            if (bean == infoBean) {
                bean.setChecked(false);
                break;
            }
        }
        invalidate();
    }
}
