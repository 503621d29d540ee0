/*
 * Lays translated text over an image as TextViews positioned by margins inside a FrameLayout.
 * addWordView divides one OCR line's box by the given scale to map it onto the displayed image. It
 * then searches for a text size by re-measuring a scratch TextView through measureTextHeight until
 * the text fits the box height. The size is then raised to the configured minimum where needed,
 * which widens the box. Colors come from the shared OverlayStyleConfig, or from the OCR line when
 * no background color is configured.
 */
package com.quavavo.pztranslate.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavavo.pztranslate.ocr.model.LineWordsOcrBean;

import androidx.annotation.NonNull;
import org.jetbrains.annotations.NotNull;
import unnamed.OverlayStyleConfig;
import unnamed.ScreenUtil;

public class OverlayResultLayout extends FrameLayout {

    public OverlayResultLayout(@NotNull Context context) {
        super(context);
    }

    public OverlayResultLayout(@NotNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlayResultLayout(@NotNull Context context, @NonNull AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 在覆盖布局上添加翻译结果
     * @param bean 某行的文字、翻译和位置信息
     * @param scale 客户端图片和真实图片的宽高比
     */
    public void addWordView(LineWordsOcrBean bean,double scale) {
        // 计算文本框的宽高，除以宽高比，还原客户端图像的尺寸
        final int width = (int) (bean.getWidth() / scale);
        // The casts truncate: at scale 2, a 301x61 box becomes 150x30.
        final int height = (int) (bean.getHeight() / scale);
        final FrameLayout.LayoutParams params = new FrameLayout.
                LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

        final TextView transWords = new TextView(getContext());
        // 设置文本框宽高
        transWords.setMinHeight(height);
        transWords.setMinWidth(width);
        transWords.setText(bean.getTrans());
        transWords.setTypeface(Typeface.DEFAULT_BOLD);

        // 动态测量转换后文本最适宜的字号
        final TextView tempText = new TextView(getContext());
        tempText.setText(bean.getTrans());
        // 测试最适宜的字号：80开始尝试，逐步缩小，直到小于原标注高度才停止
        int textSize = 80;
        // Loop example for a box height of 30: a measured 90 at size 80 is 60 too tall, so the
        // size drops by 3 to 77. Passes keep shrinking until the height is under 30 or the size
        // reaches the floor.
        while (true) {
            // 测量字号为textSize的文本的高度
            final double h = measureTextHeight(tempText, textSize,width);
            if (h < bean.getHeight()/scale) {
                // 符合条件
                break;
            } else if (h - bean.getHeight()/scale > 10) {
                // 变动较大，缩小跨度也快
                textSize -= 3;
            } else {
                // 变动较小，跨度也小，尽量适宜字号
                textSize -= 1;
            }
            // A step can overshoot the floor, for example 13 - 3 = 10. The value is then stored as
            // 12 and the loop ends without measuring again, so the text may still be taller than
            // the box.
            if (textSize < 12) {
                textSize = 12;
                break;
            }
        }
        final int left = (int) (bean.getLeft() / scale);
        params.setMargins(left,(int)(bean.getTop()/scale), 0, 0);
        // 完善透明背景的取色
        final OverlayStyleConfig style = OverlayStyleConfig.INSTANCE;
        if (textSize < style.getMinTextSize()) {
            // The width grows by the ratio of sizes: with a minimum of 20, a size of 16 and a
            // width of 100, newWidth is 125.
            final float newWidth = (float) style.getMinTextSize() / textSize * width;
            // If the widened box would pass the screen width, params.width stays WRAP_CONTENT.
            if (left + newWidth < ScreenUtil.getScreenWidth()) {
                // 控制覆盖的范围不要超出屏幕宽
                params.width = (int) newWidth;
            }
            textSize = style.getMinTextSize();
        } else {
            params.width = width;
        }
        transWords.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        transWords.setLayoutParams(params);
        final String backgroundStr = style.getBackgroundColor();
        final String fontStr = style.getTextColor();
        int alpha = style.getBackgroundAlpha();
        int backgroundColor = bean.getBackgroundColor();
        if(!TextUtils.isEmpty(backgroundStr)) {
            // 如果配置中提供了默认颜色，替换背景色
            backgroundColor = Color.parseColor(backgroundStr);
            // Text color is parsed only when a background color is configured, so the configured
            // text color must then be a string Color.parseColor accepts, or it throws.
            transWords.setTextColor(Color.parseColor(fontStr));
        } else {
            // 未提供默认背景色时，才使用捕获的色彩
            transWords.setTextColor(bean.getWordsColor());
        }
        // Turns a percentage into the 0-255 alpha range: 60 becomes 153. This configured alpha
        // applies even when the background color comes from the OCR line.
        alpha = alpha*255/100;
        // 设置覆盖层文本框的背景色
        transWords.setBackgroundColor(Color
                .argb(alpha,Color.red(backgroundColor),Color.green(backgroundColor),Color.blue(backgroundColor)));
        // 添加覆盖层文本框
        addView(transWords);
    }

    /**
     * Width is capped (AT_MOST) and height is unbounded, so longer text wraps into more lines and
     * measures taller. The passed view keeps the new text size.
     */
    public final int measureTextHeight(final TextView textView, int textSize, int width) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        textView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredHeight();
    }
}
