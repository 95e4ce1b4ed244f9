// Stand-in for AChartEngine's DefaultRenderer (org.achartengine.renderer), which no registry
// serves: the chart-wide settings the app sets, and the slice renderers, which colour the
// series' slices by position. GraphicalView reads the getters.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {

    private boolean applyBackgroundColor;
    private int backgroundColor = Color.BLACK;
    private float labelsTextSize = 10;
    private int labelsColor = Color.LTGRAY;
    private int legendHeight;
    private boolean antialiasing = true;
    private boolean zoomEnabled = true;
    private boolean showLegend = true;
    private boolean fitLegend;
    private boolean clickEnabled;
    private float legendTextSize = 12;
    private float chartTitleTextSize = 15;
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();

    public void setApplyBackgroundColor(boolean apply) {
        this.applyBackgroundColor = apply;
    }

    public void setLabelsTextSize(float size) {
        this.labelsTextSize = size;
    }

    /** Legend height in pixels; 0 lets the chart size the legend from its text. */
    public void setLegendHeight(int height) {
        this.legendHeight = height;
    }

    public void setLabelsColor(int color) {
        this.labelsColor = color;
    }

    public void setAntialiasing(boolean antialiasing) {
        this.antialiasing = antialiasing;
    }

    /** Stored only: the stand-in chart does not zoom. */
    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    /** When true, legend text is shrunk so each entry fits the chart's width. */
    public void setFitLegend(boolean fit) {
        this.fitLegend = fit;
    }

    /** Stored only: clicks reach the view's own click listener. */
    public void setClickEnabled(boolean enabled) {
        this.clickEnabled = enabled;
    }

    public void setLegendTextSize(float size) {
        this.legendTextSize = size;
    }

    public void setChartTitleTextSize(float size) {
        this.chartTitleTextSize = size;
    }

    public synchronized void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public int getLegendHeight() {
        return legendHeight;
    }

    public boolean isAntialiasing() {
        return antialiasing;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    public boolean isFitLegend() {
        return fitLegend;
    }

    public float getLegendTextSize() {
        return legendTextSize;
    }

    public float getChartTitleTextSize() {
        return chartTitleTextSize;
    }

    public synchronized int getSeriesRendererCount() {
        return renderers.size();
    }

    public synchronized SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }
}
