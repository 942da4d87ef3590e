package com.valtetor.dm78.common.transform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleCropTransformation extends BitmapTransformation {

    /**
     * Shared by every instance, and each constructor call overwrites it.
     */
    private static float radius = 0f;

    /**
     * true for the 1-arg constructor: a centred circle crop instead of a rounded rect.
     */
    private final boolean circle;

    /**
     * A true circle crop: the centred square of the source, drawn as a circle of its full width.
     */
    public CircleCropTransformation(final Context context) {
        super(context);
        circle = true;
    }

    public CircleCropTransformation(final Context context, final int dp) {
        super(context);
        circle = false;
        // Converted from dp using the system density. For example, density 3 and dp 8 give a
        // radius of 24 pixels.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    private static Bitmap roundBitmap(final BitmapPool pool, final Bitmap transform) {
        if (transform == null) {
            return null;
        }
        final Bitmap result = pool.get(transform.getWidth(), transform.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap bitmap;
        // When pool.get yields null, a new ARGB_8888 bitmap of the source size is created instead.
        if (result == null) {
            bitmap = Bitmap.createBitmap(transform.getWidth(), transform.getHeight(), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = result;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The shader is CLAMP on both axes, and the rect below matches the source size exactly.
        paint.setShader(new BitmapShader(transform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // 关键代码
        RectF arc = new RectF(0f, 0f, transform.getWidth(), transform.getHeight());
        // 关键代码
        canvas.drawRoundRect(arc, radius, radius, paint);
        return bitmap;
    }

    private static Bitmap circleBitmap(final BitmapPool pool, final Bitmap source) {
        if (source == null) {
            return null;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap bitmap = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            // Moves the centred square of the source to the origin.
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return bitmap;
    }

    /**
     * outWidth and outHeight are ignored, so the output keeps the source size (the circle crop: its
     * centred square). A null source gives null.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (circle) {
            return circleBitmap(pool, toTransform);
        }
        return roundBitmap(pool, toTransform);
    }

    // 此处的 final KEY 保证了 缓存的准确性,简单点 返回包名.类名 即可
    @Override
    public String getId() {
        return CircleCropTransformation.this.getClass().getName() + (circle ? ".circle" : "");
    }
}
