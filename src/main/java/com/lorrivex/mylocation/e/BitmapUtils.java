/*
 * Bitmap helpers that stamp a two-part text label onto a picture and turn a picture gray.
 * drawWatermark finds the picture's average color through dominantColor and paints a rounded box
 * in that color at the bottom left. It then draws the title, and a smaller message beside it, in
 * the inverse color.
 */
package com.lorrivex.mylocation.e;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

public class BitmapUtils {

    /**
     * 加水印
     *
     * @param src     目标图片
     * @param title   行首
     * @param msg     行末
     * @return 水印图
     */
    public static Bitmap drawWatermark(Context context, Bitmap src, String title, String msg) {
        // Density scales the base text size of 28, so at density 2 the title is 56 px and the
        // message 37 px.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;

        // create a mutable bitmap
        Bitmap.Config bitmapConfig = src.getConfig();
        // set default bitmap config if none
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        src = src.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(src);
        // new antialised Paint
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // text size in pixels
        int textSize = (int) (28 * density);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);

        Rect boundsTitle = new Rect();
        paint.getTextBounds(title, 0, title.length(), boundsTitle);
        int leftX = boundsTitle.height() / 3;
        int startY = src.getHeight() - boundsTitle.height() / 6;
        // The text color is the RGB inverse of the background, so an average of (200,100,50) gives
        // text of (55,155,205).
        int color = dominantColor(src);
        int textColor = Color.rgb(255 - Color.red(color), 255 - Color.green(color), 255 - Color.blue(color));
        int rectTop = startY - boundsTitle.height() - boundsTitle.height() / 12;
        int rectBottom = startY + boundsTitle.height() / 12;
        int smallTextSize = textSize * 2 / 3;
        paint.setTextSize(smallTextSize);

        Rect boundsContent = new Rect();
        paint.getTextBounds(msg, 0, msg.length(), boundsContent);

        paint.setColor(color);
        // The box reaches one sixth of the title height past each outer edge of the text and spans
        // the two-sixths gap between title and message. It also extends one twelfth of that height
        // above and below the title.
        RectF rectF = new RectF(leftX - boundsTitle.height() / 6,
                rectTop,
                leftX + boundsTitle.width() + boundsTitle.height() / 6 + boundsTitle.height() / 6 + boundsContent.width() + boundsTitle.height() / 6,
                rectBottom);
        canvas.drawRoundRect(rectF, textSize / 6, textSize / 6, paint);

        paint.setTextSize(textSize);
        paint.setColor(textColor);
        canvas.drawText(title, leftX, startY, paint);

        paint.setTextSize(smallTextSize);
        paint.setColor(textColor);
        // The message baseline is raised by 5/12 of the size difference; at 56 and 37 px that is
        // 19*5/12, which truncates to 7 px.
        canvas.drawText(msg, leftX + boundsTitle.width() + boundsTitle.height() / 6 + boundsTitle.height() / 6, startY - (textSize - smallTextSize) * 5 / 12, paint);

        return src;
    }

    /**
     * 将彩色图转换为灰度图
     *
     * @param img 位图
     */
    public static Bitmap toGrayscale(Bitmap img) {
        // Draws the input through a zero-saturation color matrix into a new ARGB_8888 bitmap of
        // the same size, leaving the input unchanged.
        int height = img.getHeight();
        int width = img.getWidth();
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(img, 0, 0, paint);
        return bmpGrayscale;
    }

    /**
     * 随机取50个像素求平均色
     */
    public static int dominantColor(Bitmap bitmap) {
        // Averages 50 randomly chosen pixels, so repeated calls on one bitmap can give slightly
        // different colors. Each sum stays at or below 50*255 = 12750.
        long redBucket = 0, greenBucket = 0, blueBucket = 0;
        int maxWidth, maxHeight;

        maxHeight = bitmap.getHeight();
        maxWidth = bitmap.getWidth();

        for (int i = 0; i < 50; i++) {
            int x = (int) (Math.random() * maxWidth);
            int y = (int) (Math.random() * maxHeight);
            int color = bitmap.getPixel(x, y);
            redBucket += Color.red(color);
            greenBucket += Color.green(color);
            blueBucket += Color.blue(color);
        }

        // Each sum is divided by 50 as an integer, and alpha is fixed at 240, so the box drawn
        // with this color is slightly see-through.
        return Color.argb(240, (int) redBucket / 50, (int) greenBucket / 50, (int) blueBucket / 50);
    }
}
