/*
 * A replacement span drawn as a rounded badge: getSize reserves the text width plus padding on
 * both sides, and draw fills that same width in red, then writes the text in white.
 */
package com.sellanex.abclittlepreschool.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws the spanned text (a count) in white on a rounded red badge.
 */
public class BadgeBackgroundSpan extends ReplacementSpan {

    private final float radius;
    private final float padding;

    /**
     * Radius and padding are in dp, turned into pixels; at density 2, radius is 16 px and padding
     * 8 px.
     */
    public BadgeBackgroundSpan(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        radius = 8 * density;
        padding = 4 * density;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // A 10 px wide count with 8 px padding takes 10 + 2×8 = 26 px; fm is left unchanged, so
        // the line height follows the font.
        return Math.round(paint.measureText(text, start, end) + 2 * padding);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The Paint is shared with the rest of the line, so its colour is saved here and set back
        // once the badge is drawn.
        int textColor = paint.getColor();
        float width = paint.measureText(text, start, end) + 2 * padding;
        paint.setColor(Color.RED);
        // The badge fills the line from top to bottom.
        canvas.drawRoundRect(new RectF(x, top, x + width, bottom), radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The text starts one padding in from the badge's left edge, on the line's baseline y.
        canvas.drawText(text, start, end, x + padding, y, paint);
        paint.setColor(textColor);
    }
}
