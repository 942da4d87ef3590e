package com.valtetor.dm78.common.transform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.a.c;
import com.bumptech.glide.load.resource.bitmap.d;

public class CircleCropTransformation extends d {

    /**
     * Shared by every instance, and each constructor call overwrites it.
     */
    private static float radius = 0f;

    public CircleCropTransformation(final Context context, final int dp) {
        super(context);
        // Converted from dp using the system density. For example, density 3 and dp 8 give a
        // radius of 24 pixels.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    private static Bitmap roundBitmap(final c pool, final Bitmap transform) {
        if (transform == null) {
            return null;
        }
        final Bitmap result = pool.a(transform.getWidth(), transform.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap bitmap;
        // When pool.a yields null, a new ARGB_8888 bitmap of the source size is created instead.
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

    /**
     * outWidth and outHeight are ignored, so the output keeps the source size. A null source gives
     * null.
     */
    @Override
    protected Bitmap a(c pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);
    }

    // 此处的 final KEY 保证了 缓存的准确性,简单点 返回包名.类名 即可
    @Override
    public String a() {
        return CircleCropTransformation.this.getClass().getName();
    }
}
