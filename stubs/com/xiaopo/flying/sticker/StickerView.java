/*
 * Stand-in for the sticker library's StickerView: a FrameLayout that draws its stickers over its
 * children, a frame round the current one (showBorder) and corner marks (showIcons); a finger
 * drags the sticker it touches.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    public static boolean showBorder;
    public static boolean showIcons;
    private static final float ICON_RADIUS = 8f;

    private final List<DrawableSticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawableSticker currentSticker;
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3f);
    }

    public void addSticker(DrawableSticker sticker) {
        // Only centres the sticker; the library's addSticker also scales it to fit the view and
        // waits for layout before placing it.
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f,
                (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    public DrawableSticker getCurrentSticker() {
        return currentSticker;
    }

    public void removeAllStickers() {
        stickers.clear();
        currentSticker = null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (DrawableSticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker == null || !(showBorder || showIcons)) {
            return;
        }
        RectF bounds = new RectF(0, 0, currentSticker.getWidth(), currentSticker.getHeight());
        currentSticker.matrix.mapRect(bounds);
        if (showBorder) {
            borderPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(bounds, borderPaint);
        }
        if (showIcons) {
            borderPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(bounds.left, bounds.top, ICON_RADIUS, borderPaint);
            canvas.drawCircle(bounds.right, bounds.top, ICON_RADIUS, borderPaint);
            canvas.drawCircle(bounds.left, bounds.bottom, ICON_RADIUS, borderPaint);
            canvas.drawCircle(bounds.right, bounds.bottom, ICON_RADIUS, borderPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && findSticker(event.getX(), event.getY()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // One finger only drags here; the library's StickerView also zooms and rotates the current
        // sticker with two fingers and acts on its corner icons.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentSticker = findSticker(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentSticker != null) {
                    currentSticker.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                }
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        return currentSticker != null;
    }

    private DrawableSticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }
}
