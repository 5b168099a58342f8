/*
 * Glide bitmap transformation that draws the source image into a same-sized bitmap with rounded
 * corners, then paints back the square corners chosen in setExceptCorner. The radius and the four
 * flags also make up getId, which Glide uses to tell cached results apart.
 */
package com.garvenix.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 设置指定圆角，setExceptCorner 中为 true 的角保持直角
 */
public class CornerTransform extends BitmapTransformation {

    private final float radius;
    /**
     * All four flags start false, so every corner is rounded until setExceptCorner is called.
     */
    private boolean exceptLeftTop, exceptRightTop, exceptLeftBottom, exceptRightBottom;

    public CornerTransform(Context context, float radius) {
        super(Glide.get(context).getBitmapPool());
        this.radius = radius;
    }

    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        exceptLeftTop = leftTop;
        exceptRightTop = rightTop;
        exceptLeftBottom = leftBottom;
        exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output takes the source's own size, not outWidth and outHeight. A pooled bitmap is
        // reused when one of that size and config is available.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps source pixels onto whatever shape is drawn, so the later squares repaint
        // the image itself rather than a flat color.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        if (exceptLeftTop) canvas.drawRect(0, 0, radius, radius, paint);
        // Each excepted corner gets a radius-sized square drawn over it. With radius 20 and width
        // 200, the top-right square spans x 180 to 200 and y 0 to 20, covering the rounded cut.
        if (exceptRightTop) canvas.drawRect(width - radius, 0, width, radius, paint);
        if (exceptLeftBottom) canvas.drawRect(0, height - radius, radius, height, paint);
        if (exceptRightBottom) canvas.drawRect(width - radius, height - radius, width, height, paint);
        return result;
    }

    @Override
    public String getId() {
        // For example, radius 20 with only the top-left corner kept square gives
        // "CornerTransform20.0truefalsefalsefalse".
        return "CornerTransform" + radius + exceptLeftTop + exceptRightTop + exceptLeftBottom + exceptRightBottom;
    }
}
