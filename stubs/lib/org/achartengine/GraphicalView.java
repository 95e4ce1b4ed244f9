// Stand-in for AChartEngine's GraphicalView (org.achartengine), which no registry serves: a View
// that draws a pie chart of a CategorySeries. Slice i takes the colour of the renderer's i-th
// SimpleSeriesRenderer; each slice is labelled with its category outside the pie; the series
// title (if any) is drawn on top and a legend at the bottom when the renderer asks for one.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/**
 * Draws only a pie chart, itself, with no touch, zoom or pan handling, unlike AChartEngine's
 * GraphicalView, which draws whatever chart it was built with and supports those.
 */
public class GraphicalView extends View {

    private final CategorySeries series;
    private final DefaultRenderer renderer;
    private final Paint paint = new Paint();
    private final RectF oval = new RectF();

    GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
        super(context);
        this.series = series;
        this.renderer = renderer;
    }

    /** Redraws the chart with the series' and renderer's current contents. */
    public void repaint() {
        // Calls invalidate() directly, so this has to run on the UI thread, unlike AChartEngine,
        // whose repaint posts the invalidate through a Handler and may be called from another
        // thread.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int count = series.getItemCount();
        paint.reset();
        paint.setAntiAlias(renderer.isAntialiasing());
        if (renderer.isApplyBackgroundColor()) {
            canvas.drawColor(renderer.getBackgroundColor());
        }

        float top = 0;
        String title = series.getTitle();
        if (title != null && title.length() > 0) {
            paint.setColor(renderer.getLabelsColor());
            paint.setTextSize(renderer.getChartTitleTextSize());
            paint.setTextAlign(Paint.Align.CENTER);
            top = renderer.getChartTitleTextSize() * 1.5f;
            canvas.drawText(title, width / 2f, renderer.getChartTitleTextSize() * 1.1f, paint);
        }

        float bottom = height;
        if (renderer.isShowLegend() && count > 0) {
            bottom -= drawLegend(canvas, width, height, count);
        }

        double total = 0;
        for (int i = 0; i < count; i++) {
            total += Math.max(0, series.getValue(i));
        }
        if (total <= 0 || bottom <= top) {
            return;
        }

        float labelSize = renderer.getLabelsTextSize();
        float radius = Math.min(width * 0.3f, (bottom - top) / 2f - labelSize * 2);
        if (radius <= 0) {
            return;
        }
        float cx = width / 2f;
        float cy = (top + bottom) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float start = -90;
        for (int i = 0; i < count; i++) {
            double value = Math.max(0, series.getValue(i));
            float sweep = (float) (value * 360 / total);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colorAt(i));
            canvas.drawArc(oval, start, sweep, true, paint);

            // Label outside the slice's middle, joined by a short line.
            double middle = Math.toRadians(start + sweep / 2);
            float cos = (float) Math.cos(middle);
            float sin = (float) Math.sin(middle);
            float edgeX = cx + radius * cos;
            float edgeY = cy + radius * sin;
            float outX = cx + (radius + labelSize) * cos;
            float outY = cy + (radius + labelSize) * sin;
            float endX = outX + (cos >= 0 ? labelSize / 2 : -labelSize / 2);
            paint.setColor(renderer.getLabelsColor());
            paint.setStrokeWidth(1);
            canvas.drawLine(edgeX, edgeY, outX, outY, paint);
            canvas.drawLine(outX, outY, endX, outY, paint);
            paint.setTextSize(labelSize);
            paint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(series.getCategory(i), endX + (cos >= 0 ? 2 : -2), outY + labelSize / 3, paint);
            start += sweep;
        }
    }

    /** Draws one legend row per slice at the bottom; returns the height used. */
    private float drawLegend(Canvas canvas, int width, int height, int count) {
        float textSize = renderer.getLegendTextSize();
        paint.setTextSize(textSize);
        if (renderer.isFitLegend()) {
            float widest = 0;
            for (int i = 0; i < count; i++) {
                widest = Math.max(widest, paint.measureText(series.getCategory(i)));
            }
            float room = width - textSize * 2;
            if (widest > room && widest > 0 && room > 0) {
                textSize = textSize * room / widest;
                paint.setTextSize(textSize);
            }
        }
        float row = textSize * 1.5f;
        float legendHeight = renderer.getLegendHeight() > 0 ? renderer.getLegendHeight() : row * count;
        float y = height - legendHeight;
        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < count && y + row <= height + 0.5f; i++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colorAt(i));
            canvas.drawRect(textSize / 2, y + row * 0.2f, textSize * 1.3f, y + row * 0.2f + textSize * 0.8f, paint);
            paint.setColor(renderer.getLabelsColor());
            canvas.drawText(series.getCategory(i), textSize * 1.7f, y + textSize, paint);
            y += row;
        }
        return legendHeight;
    }

    private int colorAt(int index) {
        return index < renderer.getSeriesRendererCount()
                ? renderer.getSeriesRendererAt(index).getColor() : Color.GRAY;
    }
}
