/*
 * Stand-in for the sticker library's DrawableSticker: a drawable placed by a matrix. One made
 * while ColorBoolean is set is drawn tinted with colorseffects.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Wraps a mutated drawable placed by matrix; contains() maps a point back through the inverted
 * matrix and checks it against intrinsic bounds.
 */
public class DrawableSticker {

    public static boolean ColorBoolean;
    public static String colorseffects;

    final Matrix matrix = new Matrix();
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable.mutate();
        this.drawable.setBounds(0, 0, getWidth(), getHeight());
        if (ColorBoolean) {
            this.drawable.setColorFilter(Color.parseColor(colorseffects), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawable.draw(canvas);
        canvas.restore();
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }
}
