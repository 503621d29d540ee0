/*
 * Static helpers that turn Android bitmaps into Base64 text, JPEG bytes, files and scaled or
 * merged copies, plus a column colour sampler and a black-or-white contrast picker. Every
 * bitmap-to-bytes step here uses JPEG, so alpha is not kept. Each scale helper builds a new bitmap
 * through a Matrix and Bitmap.createBitmap. scaleToWidthAndRecycle and scaleByConfig sit on top of
 * scaleToWidth and scaleToSize. The recycle variants free the source, so callers must drop their
 * reference to it. No state is shared between calls.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.quavavo.pztranslate.manager.ConfigManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class BitmapUtils {

    /**
     * Throws on every call, so the class is used only through its static methods.
     */
    public BitmapUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 从bas64 转bitmap
     *
     * @param img 编码图片字符串
     * @return bitmap图片数据
     */
    public static Bitmap decodeBase64ToBitmap(String img) {
        Bitmap bitmap;
        try {
            // A malformed Base64 string makes Base64.decode throw IllegalArgumentException, which
            // is caught below and gives null. Bytes that decode but are not a supported image also
            // give null, because decodeByteArray returns null for them.
            byte[] bytes = Base64.decode(img, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }


    /**
     * bitmap转base64
     *
     * @param bitmap 需要转换的图片
     * @return base64编码 string
     */
    public static String encodeBitmapToBase64(Bitmap bitmap) {
        // Stays null when bitmap is null or when an IOException is caught.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // JPEG at quality 100 keeps the most detail but drops any alpha channel, so
                // transparent pixels come out opaque.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                // ByteArrayOutputStream ignores close, so its bytes can still be read here, and
                // the second close in finally has no effect.
                byte[] bitmapBytes = baos.toByteArray();
                // NO_WRAP puts the whole result on one line with no line breaks.
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * sizeLimit is in KiB. Each pass re-encodes src at a lower quality rather than the previous
     * output. The returned bitmap is decoded from the final JPEG bytes, so it keeps src's
     * dimensions but carries the compression loss.
     */
    public static Bitmap compressToSizeLimit(Bitmap src,long sizeLimit) {
        int quality = 85;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // The size is compared in whole KiB, so up to 1023 extra bytes pass. For example, 1500
        // bytes against a limit of 1 gives 1 and stops. Quality 5 is the lowest tried.
        while (output.toByteArray().length / 1024 > sizeLimit && quality > 0){
            Log.d("Dev","执行一次压缩");
            // reset empties the buffer, so the next length check measures only the new encoding.
            output.reset();
            src.compress(Bitmap.CompressFormat.JPEG, quality, output);
            quality-=10;
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(output.toByteArray()), null, null);
    }

    public static String fileToBase64(String path) {
        String base64 = null;
        InputStream in = null;
        byte[] data = null;
        try {
            in = new FileInputStream(path);
            System.out.println("文件大小（字节）="+in.available());
            // available() is taken as the file size, and the buffer is filled by a single read
            // call. An IOException leaves data null, and then the method returns null.
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Below API 26, java.util.Base64 is absent, and like an unread file, gives null.
        if (data != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            base64 = java.util.Base64.getEncoder().encodeToString(data);
        }
        return base64;
    }

    /**
     * Averages one pixel column, not a rectangle. The column is l minus one, or 0 when l is 0.
     * Rows run from t to t + b - 1, so b acts as a row count, and r is not read. For l = 5, t = 10
     * and b = 4 it reads column 4, rows 10 to 13, and divides each channel sum by 4. An l outside
     * the width gives black. b = 0 divides by zero, and the catch also turns that into black.
     */
    public static int getAverageColor(Bitmap bitmap, int l, int t, int r, int b) {
        int sr = 0, sg = 0, sb = 0;
        try {
            if (l >= 0 && l < bitmap.getWidth()) {
                if (l > 0) {
                    l--;
                }
                for (int y = t; y < t + b; y++) {
                    if (y >= 0 && y < bitmap.getHeight()) {
                        int pixel = bitmap.getPixel(l, y);
                        sr += Color.red(pixel);
                        sg += Color.green(pixel);
                        sb += Color.blue(pixel);
                    }
                }
                return Color.rgb(sr / b, sg / b, sb / b);
            } else {
                return Color.BLACK;
            }
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    /**
     * Weights the channels by perceived brightness and returns black for light colours and white
     * for dark ones. Yellow (255, 255, 0) scores about 54 + 182 = 237, which is above 128, so it
     * gets black. Pure blue scores about 18, so it gets white.
     */
    public static int getContrastColor(int targetColor) {
        int r = Color.red(targetColor);
        int g = Color.green(targetColor);
        int b = Color.blue(targetColor);
        return (r * 0.213 + g * 0.715 + b * 0.072) > 128 ? Color.rgb(0, 0, 0) : Color.rgb(255, 255, 255);
    }

    /**
     * Stacks the bitmaps top to bottom in list order, aligned to the left. The canvas is as wide
     * as the widest bitmap and as tall as all heights summed. Given 100x50 and 80x30, the result
     * is 100x80 with the second drawn at y = 50, which leaves a transparent 20 pixel strip beside
     * it. An empty list asks for a 0x0 bitmap, which createBitmap rejects with
     * IllegalArgumentException.
     */
    public static Bitmap mergeVertically(List<Bitmap> list) {
        int width = 0;
        int height = 0;
        for (Bitmap bitmap : list) {
            if (bitmap.getWidth() > width) {
                width = bitmap.getWidth();
            }
            height += bitmap.getHeight();
        }
        Bitmap mergeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mergeBitmap);
// 开始绘制
        int start = 0;
        for (Bitmap bitmap : list) {
            canvas.drawBitmap(bitmap, 0, start, null);
            start += bitmap.getHeight();
        }
        return mergeBitmap;
    }

    public static void saveBase64ToFile(String imageString, String path) {
        // A decode error is not caught here and throws before any file is opened.
        byte[] decodedBytes = Base64.decode(imageString, Base64.DEFAULT);
        try {
            File file = new File(path);
            // FileOutputStream creates or truncates the file, so any existing content is replaced.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(decodedBytes);
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void saveBitmapToFile(File file, Bitmap bitmap) {
        // try-with-resources closes the stream on every exit, including when an exception is
        // thrown.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 等比缩放图片到指定宽度
     *
     * @param origin   原图
     * @param newWidth 目标宽度
     * @return 新的bitmap
     */
    public static Bitmap scaleToWidth(Bitmap origin, float newWidth) {
        // Both axes use the same factor, newWidth / width, so the aspect ratio is kept: 200x100
        // scaled to width 100 uses factor 0.5 and gives 100x50. The final true argument turns on
        // filtering for smoother scaling.
        float width = origin.getWidth();
        float height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(newWidth/width, newWidth/width);
        return Bitmap.createBitmap(origin, 0, 0, (int) width, (int) height, matrix, true);

    }

    public static Bitmap scaleToWidthAndRecycle(Bitmap origin, float newWidth,boolean recycle) {
        Bitmap newBitmap = scaleToWidth(origin,newWidth);
        if(recycle){
            // Recycling frees origin's pixel memory, so the caller must not draw or read origin
            // afterwards.
            origin.recycle();
        }
        return newBitmap;
    }

    public static Bitmap scaleByConfig(Bitmap bitmap){
        // The scale comes from the shared ConfigManager instance and is applied to both sides,
        // truncated to whole pixels. A 1080x720 bitmap with scale 0.5 becomes 540x360.
        double screenScale = ConfigManager.Companion.getInstance().computeScreenScale();

        return  scaleToSize(bitmap,(int) (bitmap.getWidth() * screenScale),(int) (bitmap.getHeight() * screenScale));
    }

    /**
     * 缩放到指定尺寸
     * @param origin 原图
     * @param width 目标宽度
     * @param height 目标高度
     * @return 新的bitmap
     */
    public static Bitmap scaleToSize(Bitmap origin,double width, double height){
        float w = origin.getWidth();
        float h = origin.getHeight();
        Matrix matrix = new Matrix();
        // Width and height get separate factors, so the aspect ratio can change: 300x200 scaled to
        // 150x150 uses 0.5 and 0.75.
        matrix.postScale((float)width/w, (float)height/h);
        return Bitmap.createBitmap(origin, 0, 0, (int) w, (int) h, matrix, true);
    }



    public static Bitmap scaleAndRecycle(Bitmap origin, float ratio) {
        float width = origin.getWidth();
        float height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, (int) width, (int) height, matrix, true);
        // origin is recycled unconditionally, so callers must keep only the returned bitmap.
        origin.recycle();
        return newBM;
    }

}
