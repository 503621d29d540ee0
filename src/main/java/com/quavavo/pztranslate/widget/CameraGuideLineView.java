/*
 * Draws a three-by-three guide grid over the view: two horizontal and two vertical white lines
 * that split its current width and height into thirds. Line positions are recomputed on every
 * draw, so the grid follows any size change. Touch handling is left to the base View.
 */
package com.quavavo.pztranslate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quavavo.pztranslate.R;

import androidx.annotation.NonNull;

public class CameraGuideLineView extends View {

    public Paint paint;

    public CameraGuideLineView(Context context) {
        this(context,null);
    }

    public CameraGuideLineView(Context context, @NonNull AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CameraGuideLineView(Context context,
                               @NonNull AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        // getDimensionPixelSize turns the dimension into whole pixels for the stroke width.
        paint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.dp_0_5));
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 界面布局宽
        final int width = getWidth();
        // 界面布局高
        final int height = getHeight();
        // 单个宽,也是竖线的横坐标
        float wUnit = (float) width/3;
        // 单个高,也是横线的纵坐标
        float hUnit = (float) height/3;
        //画两横线
        for (int i = 1; i < 3; i++) {
            // With a height of 900, the lines fall at y = 300 and y = 600. The loop stops before
            // 3, so no line is drawn on the edges.
            canvas.drawLine(0, hUnit*i, width, hUnit*i , paint);
        }
        //画两竖线
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(wUnit*i, 0, wUnit*i , height, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Delegates unchanged, so the view takes touches only as a plain View would.
        return super.onTouchEvent(event);
    }

}
